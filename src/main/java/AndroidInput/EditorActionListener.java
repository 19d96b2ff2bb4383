/*
 * Links an edit field's keyboard Done action and its hardware keys to an InputAction callback,
 * then clears the game's overlay views. Enter and Done run the callback before clearing, while
 * Back only clears. Both handlers return false, so the event still reaches the field's default
 * handling.
 */
package AndroidInput;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import ysj.main.GameActivity;

public class EditorActionListener implements TextView.OnEditorActionListener,View.OnKeyListener
{
	private EditText et;
	private InputAction ia;
	public EditorActionListener(EditText et,InputAction ia){
		this.et=et;
		this.ia=ia;
	}
	@Override
	public boolean onEditorAction(TextView p1,int p2,KeyEvent p3)
	{
		if(p2==EditorInfo.IME_ACTION_DONE){
			ia.action(et);
			GameActivity.viewClean();
		}
		return false;
	}

	@Override
	public boolean onKey(View p1,int p2,KeyEvent p3)
	{
		if(p2==KeyEvent.KEYCODE_ENTER){
			ia.action(et);
			GameActivity.viewClean();
		}else if(p2==KeyEvent.KEYCODE_BACK){
			GameActivity.viewClean();
		}
		return false;
	}

}
