/*
 * Callback that receives the edit field whose text was confirmed.
 */
package AndroidInput;

import android.widget.EditText;

public interface InputAction
{
	void action(EditText et);
}
