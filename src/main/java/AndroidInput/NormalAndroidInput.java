/*
 * Builds a general bottom input bar. It inflates a layout, optionally prefills text, uses the
 * title as the hint, caps the length and adds the bar to the game's view container. Input can be
 * confirmed from the keyboard through EditorActionListener or by tapping the bar's button.
 */
package AndroidInput;

import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import telderen.game.main.R;

import ysj.main.GameActivity;

public class NormalAndroidInput
{
	public NormalAndroidInput(String title,int maxlenth,final InputAction ia){
		// A null message leaves the field empty, so only the hint shows.
		this(null,title,maxlenth,ia);
	}
	public NormalAndroidInput(String message,String title,int maxlenth,final InputAction ia){
		View view=LayoutInflater.from(GameActivity.activity).inflate(R.layout.bottom_edit,null);
		// Tapping the bar's root view outside its children clears all overlays without running the
		// callback.
		view.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
					GameActivity.viewClean();
				}
			});
		final EditText et=(EditText)view.findViewById(R.id.normal_input_edittext);
		et.setFocusable(true);
		et.setFocusableInTouchMode(true);
		et.requestFocus();
		et.setHint(title);
		if(message!=null){
			et.setText(message);
		}
		et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxlenth)});
		Button button=(Button)view.findViewById(R.id.normal_input_button);
		GameActivity.addView(view);
		EditorActionListener eal=new EditorActionListener(et,ia);
		et.setOnEditorActionListener(eal);
		et.setOnKeyListener(eal);
		button.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
					ia.action(et);
					// Removes only the last child of the container, which is this bar only if
					// nothing was added after it.
					GameActivity.removeView(GameActivity.fl.getChildCount()-1);
				}
			});
	}
}
