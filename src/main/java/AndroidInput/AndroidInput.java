/*
 * Collects a line of text from the player in one of two ways. One is an EditText inside a layout
 * added to the game activity, with an EditorActionListener that passes Done or Enter to the
 * InputAction. The other is an EditText placed in an AlertDialog whose confirm button hands the
 * field to InputAction.action. Every constructor stores its field in et, so setText and
 * setSingleLine work on whichever field this instance built.
 */
package AndroidInput;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import main.GameManage;

import ysj.main.GameActivity;

/**
 * Text-entry helpers: either an inflated layout with an IME Done/Enter handler, or a modal
 * AlertDialog whose OK button hands the EditText to the InputAction.
 */
public class AndroidInput
{
	/**
	 * Assigned by every constructor, either to the field found in the inflated layout or to the
	 * dialog's own new EditText.
	 */
	private EditText et;
	/**
	 * Layout variant with no starting text. It passes a null message on, so the field keeps
	 * whatever text the layout gives it.
	 */
	public AndroidInput(String title,int view,int id,int maxlenth,InputAction ia){
		this(null,title,view,id,maxlenth,ia);
	}
	/**
	 * Clears any overlay first, then inflates the given layout; the id must name an EditText
	 * inside it, since it is looked up on the activity only after the view is added.
	 */
	public AndroidInput(String message,String title,int view,int id,int maxlenth,InputAction ia){
		GameActivity.viewClean();
		LinearLayout ll=(LinearLayout)GameActivity.activity.getLayoutInflater().inflate(view, null);
		GameActivity.addView(ll);
		et=(EditText)GameActivity.activity.findViewById(id);
		// A null message leaves the layout's own text in place.
		if(message!=null)
			et.setText(message);
		et.setFocusable(true);
		et.setFocusableInTouchMode(true);
		et.requestFocus();
		et.setHint(title);
		// Replaces any filters from the layout; input is capped at maxlenth characters.
		et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxlenth)});
		et.setImeOptions(EditorInfo.IME_ACTION_DONE);
		// Asks for the soft keyboard right after focus is requested, so the field is ready for
		// typing.
		InputMethodManager imm=(InputMethodManager)(GameActivity.activity.getSystemService(Context.INPUT_METHOD_SERVICE));//显示输入文本框
		imm.showSoftInput(et,0);
		// The same listener object is registered for editor actions and for key events, so both
		// paths reach one EditorActionListener bound to et and ia.
		EditorActionListener eal=new EditorActionListener(et,ia);
		et.setOnEditorActionListener(eal);
		et.setOnKeyListener(eal);
	}
	/**
	 * Dialog variant with an empty field. It passes a null message on to the full dialog
	 * constructor.
	 */
	public AndroidInput(String title,int maxlenth,InputAction ia){
		this(null,title,maxlenth,ia);
	}
	/**
	 * Dialog variant: the dialog cannot be cancelled by back or outside touch, so it closes only
	 * through one of its two buttons.
	 */
	public AndroidInput(String message,String title,int maxlenth,InputAction ia){
		// The dialog builds its own EditText, so no layout or view id is involved here.
		et=new EditText(GameActivity.activity);
		if(message!=null)
			et.setText(message);
		final AlertDialog.Builder builder=new AlertDialog.Builder(GameActivity.activity);
		// When a converter is set, the title and button labels pass through s2t before display.
		if(GameManage.chineseConvertor!=null){
			builder.setTitle(GameManage.chineseConvertor.s2t(title));
			builder.setPositiveButton(GameManage.chineseConvertor.s2t("确定"), new DefineClickListener(et,maxlenth,ia));
			// Empty handler: the dialog closes itself after the button click, so nothing else is
			// needed.
			builder.setNegativeButton(GameManage.chineseConvertor.s2t("关闭"), new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface p1,int p2)
					{
					}
				});
		}else{
			builder.setTitle(title);
			builder.setPositiveButton("确定", new DefineClickListener(et,maxlenth,ia));
			builder.setNegativeButton("关闭", new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface p1,int p2)
					{
					}
				});
		}
		
		// Single-line mode and the length cap are set before show(), so the dialog opens with the
		// field already limited to maxlenth characters.
		et.setSingleLine();
		et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxlenth)});
		builder.setView(et);
		builder.setCancelable(false);
		builder.show();
	}
	/**
	 * Same dialog, but the close button runs onCancelEvent; cancelEvent is registered even though
	 * setCancelable(false) blocks back and outside-touch cancelling.
	 */
	public AndroidInput(String title,int maxlenth,InputAction ia,final DialogInterface.OnCancelListener cancelEvent,final DialogInterface.OnClickListener onCancelEvent){
		// This variant takes no starting message, so its field always opens empty.
		et=new EditText(GameActivity.activity);
		final AlertDialog.Builder builder=new AlertDialog.Builder(GameActivity.activity);
		if(GameManage.chineseConvertor!=null){
			builder.setTitle(GameManage.chineseConvertor.s2t(title));
			builder.setPositiveButton(GameManage.chineseConvertor.s2t("确定"), new DefineClickListener(et,maxlenth,ia));
			builder.setNegativeButton(GameManage.chineseConvertor.s2t("关闭"), onCancelEvent);
		}else{
			builder.setTitle(title);
			builder.setPositiveButton("确定", new DefineClickListener(et,maxlenth,ia));
			builder.setNegativeButton("关闭", onCancelEvent);
		}
		
		// Same single-line and length setup as the other dialog, applied before the builder shows
		// the dialog.
		et.setSingleLine();
		et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxlenth)});
		builder.setOnCancelListener(cancelEvent);
		builder.setView(et);
		builder.setCancelable(false);
		builder.show();
	}
	/**
	 * Changes the text of whichever field the constructor built, either the layout field or the
	 * dialog field.
	 */
	public void setText(String str){
		et.setText(str);
	}
	/**
	 * Called after a dialog constructor, this overrides the setSingleLine() call that constructor
	 * made.
	 */
	public void setSingleLine(boolean sl)
	{
		et.setSingleLine(sl);
	}
	private class DefineClickListener implements android.content.DialogInterface.OnClickListener{
		private EditText et;
		private InputAction ia;
		/**
		 * maxlenth is accepted but unused; the length cap is set on the EditText itself.
		 */
		public DefineClickListener(EditText et,int maxlenth,InputAction ia){
			this.et=et;
			this.ia=ia;
		}
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Passes the EditText, not its text, so the action reads the current contents itself.
			ia.action(et);
		}
	}
}
