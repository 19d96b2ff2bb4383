/*
 * Modal notice built from the notice layout, with a filtered message, a checkbox and a close
 * button. When the dialog is closed with the checkbox ticked, today's day of year is saved to the
 * "notice_show" record. Closing also clears GameActivity.noticeDialog, so the activity drops its
 * reference. The dialog is created in the constructor but appears only when showDialog is called.
 */
package ysj.main;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

import telderen.game.main.R;

import toolPack.Record;

public class NoticeDialog{
	private Dialog loadingDialog; // 提示框对象
	private Context mContext;
	private View view;
	private TextView text;
	private Button right;
	private CheckBox left;
	private LayoutInflater layoutInflater;
	
	public NoticeDialog(String message) {
		// Uses the game activity as the context, so GameActivity.activity must be set before this
		// is constructed.
		mContext = GameActivity.activity;
		layoutInflater=LayoutInflater.from(mContext);
		onCreateView(message);
	}
	
	 //初始化布局文件
	 public void onCreateView(String message) {
		 view = layoutInflater.inflate(R.layout.notice, null);  
		 text = (TextView) view.findViewById(R.id.notice_content);
		 text.setTextColor(Color.BLACK);
		 text.setTextSize(14f);
		 text.setText(filter(message));
		 left = (CheckBox) view.findViewById(R.id.notice_checkBox);
		 right = (Button) view.findViewById(R.id.notice_close_btn);
		 right.setOnClickListener(new RightEvent());
		 loadingDialog=new Dialog(mContext,R.style.mydialog); // 创建Dialog并设置样式主题
		 loadingDialog.setContentView(view);// 设置布局
	 }
	 
	 //显示Dialog
	 public void showDialog() {
	     loadingDialog.show();
	 }
	 //关闭Dialog
	 public void closeDialog() {
	     loadingDialog.dismiss();
	 }
	 //Dialog关闭的条件
	 private class RightEvent implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			// Saves only the day of year (1 to 366), not the year.
			if(left.isChecked()){				
				Calendar now = Calendar.getInstance();
				now.setTime(new Date(System.currentTimeMillis()));
				Record.saveDate("notice_show", now.get(Calendar.DAY_OF_YEAR), 1);
			}
			closeDialog();
			// Drops the activity's reference, so a later notice has to build a new dialog.
			GameActivity.noticeDialog = null;
		}
		 
	 }
	 /**
	  * Converts '$' into a newline and drops each '¤' together with the six characters after it,
	  * e.g. "a$b" becomes "a" newline "b".
	  */
	 private String filter(String ss){
		 StringBuffer sb = new StringBuffer();
		 char cc[] = ss.toCharArray();
		 for(int i = 0;i<cc.length;i++){
			 if(cc[i]=='¤'){
				// Together with the loop's i++, this skips the marker and the next six characters;
				// a marker near the end simply ends the loop.
				i+=6;
			 }else if(cc[i]=='$'){
				sb.append('\n');
			 }else{
				sb.append(cc[i]);
			 }
		 }
		 return sb.toString();
	 }
}
