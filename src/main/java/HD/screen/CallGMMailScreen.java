/*
 * Opens an Android dialog for writing a message to the GM and sends it over the game network. The
 * constructor builds the view and shows it immediately. The confirm listener reads the two text
 * boxes and registers a SendMailReply. It then writes the message into a byte stream and sends it.
 * When the response arrives, that reply shows a success or failure toast and unregisters itself.
 */
package HD.screen;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.method.ScrollingMovementMethod;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import main.GameManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ysj.main.GameActivity;

public class CallGMMailScreen {

	private AlertDialog.Builder builder; // 对话框
	
	public CallGMMailScreen() {
		super();
		
		// The dialog is built and shown as soon as the object is constructed, so creating an
		// instance is all a caller needs to do to open it.
		builder = createView();
		
		builder.show(); // 显示对话框
	}
	
	private AlertDialog.Builder createView() {
		LinearLayout ll = new LinearLayout(GameActivity.activity);
		ll.setOrientation(LinearLayout.VERTICAL);
		
		EditText etTitle = new EditText(GameActivity.activity);
		etTitle.setHint("主题");
		etTitle.setWidth(480);
		etTitle.setHeight(160);
		etTitle.setSingleLine();
		// The title is capped at 8 characters on one line; the content box below allows 75
		// characters over four scrolling lines.
		etTitle.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
		ll.addView(etTitle);
		
		EditText etText = new EditText(GameActivity.activity);
		etText.setHint("内容");
		etText.setWidth(480);
		etText.setHeight(160);
		etText.setLines(4);
		etText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(75)});
		etText.setMovementMethod(new ScrollingMovementMethod());
		ll.addView(etText);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(GameActivity.activity);
		
		// The dialog is not cancelable, so back or outside taps do not close it; only the two
		// buttons dismiss it.
		builder.setCancelable(false);
		builder.setTitle("联系GM");
		
		builder.setPositiveButton("确定", new ConfirmClickListener(etTitle,etText));
		builder.setNeutralButton("放弃", new CancelClickListener());
		builder.setView(ll);
		
		return builder;
	}
	
	private class ConfirmClickListener implements DialogInterface.OnClickListener {

		private EditText etTitle;
		private EditText etText;
		
		public ConfirmClickListener(EditText etTitle, EditText etText) {
			super();
			this.etTitle = etTitle;
			this.etText = etText;
		}
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// 得到主题
			String title = etTitle.getText().toString().trim();
			
			// 得到内容
			String text = etText.getText().toString().trim();
			
			System.out.println(title+","+text);
			
			// 如果内容空，则不提交
			if(text.equals("")) return;
			
			// 发送
			try {
				// The handler is registered before the data goes out, so a response has a listener
				// waiting; each send adds a new handler, which removes itself when the response
				// arrives.
				GameManage.net.addReply(new SendMailReply());
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GameDataOutputStream gdos = new GameDataOutputStream(baos);
				
				// Payload order: recipient name, title, content, then an empty int array.
				gdos.writeUTF("Master");
				gdos.writeUTF(title.equals("")? "无主题" : title);
				gdos.writeUTF(text);
				
				int[] ia = {};
				
				gdos.wirteIntArray(ia);
				
				gdos.close();
				
				byte[] ba = baos.toByteArray();
				
				GameManage.net.sendData((byte)-122, ba);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}

	}

	private class CancelClickListener implements DialogInterface.OnClickListener {
	
		@Override
		public void onClick(DialogInterface dialog, int which) {
		}
	
	}

	private class SendMailReply implements NetReply {
	
		@Override
		public String getKey() {
			// 134 is the unsigned value of the byte -122 used when sending (256 - 122 = 134).
			return String.valueOf(134);
		}
	
		@Override
		public void readData(ByteArrayInputStream data) {
			try {
				GameDataInputStream gdis = new GameDataInputStream(data);
				
				// A result byte of 0 means success; any other value shows the failure toast.
				int code = gdis.readByte();
				
				if(code != 0){
					// 失败
					Toast.makeText(GameActivity.activity, "发送失败", Toast.LENGTH_LONG).show();
				}else{
					// 成功
					Toast.makeText(GameActivity.activity, "发送成功！", Toast.LENGTH_LONG).show();
				}
				
				gdis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// This sits after the try block, so the handler is unregistered even when reading
			// fails.
			GameManage.net.removeReply(this.getKey());
		}
	
	}
}
