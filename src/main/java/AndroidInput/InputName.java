/*
 * Opens a character-name prompt over the game. It clears existing overlay views, inflates the chat
 * input layout into the game's view container, and limits the field to five characters with a Done
 * action. It then shows the soft keyboard and attaches a nested listener that hands the field to
 * the given InputAction. Unlike the package-level listener, this nested one runs the callback on
 * Back as well as on Enter.
 */
package AndroidInput;

import android.content.Context;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import telderen.game.main.R;

import ysj.main.GameActivity;

public class InputName
{
	public InputName(InputAction ia){
		GameActivity.viewClean();
		LinearLayout ll=(LinearLayout)GameActivity.activity.getLayoutInflater().inflate(R.layout.chatinput, null);
		GameActivity.addView(ll);
		// The lookup goes through the whole activity, so the layout must already be added by the
		// line above or the field would not be found.
		EditText et=(EditText)GameActivity.activity.findViewById(R.id.chatEditText);
		et.setFocusable(true);
		et.setFocusableInTouchMode(true);
		et.requestFocus();
		et.setHint("请输入您的角色名称");
		// Typed or pasted text beyond five characters is cut off, so the callback never sees a
		// longer name.
		et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
		et.setImeOptions(EditorInfo.IME_ACTION_DONE);
		InputMethodManager imm=(InputMethodManager)(GameActivity.activity.getSystemService(Context.INPUT_METHOD_SERVICE));//显示输入文本框
		imm.showSoftInput(et,0);
		EditorActionListener eal=new EditorActionListener(et,ia);
		et.setOnEditorActionListener(eal);
		et.setOnKeyListener(eal);
	}
	private class EditorActionListener implements TextView.OnEditorActionListener,View.OnKeyListener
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
			// Back counts as confirming here, so dismissing the prompt still submits whatever was
			// typed, including an empty name.
			if(p2==KeyEvent.KEYCODE_BACK||p2==KeyEvent.KEYCODE_ENTER){
				ia.action(et);
				GameActivity.viewClean();
			}
			return false;
		}

	}
}
