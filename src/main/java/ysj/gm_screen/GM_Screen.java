/*
 * Shows a one-line input dialog for a GM broadcast; 确定 sends the trimmed text as command byte -27
 * with a payload built by getOrderByteArray. Blank input sends nothing, and 关闭 just closes the
 * dialog.
 */
package ysj.gm_screen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import main.GameManage;

import jalteRen.GameDataOutputStream;

public class GM_Screen {
	private EditText input;
	public GM_Screen(Activity activity) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("广播");
		
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// input is assigned after the listeners are set up; this works because the
						// field is read only when the button is clicked.
						String msg = input.getText().toString().trim();
						if (!msg.equals("")) {
							try {
								GameManage.net.sendData((byte) -27,
										getOrderByteArray(msg));
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				});
		
		builder.setNegativeButton("关闭",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		input = new EditText(activity);
		input.setSingleLine();
		
		builder.setView(input);
		builder.show();
	}
	
	/**
	 * Payload layout: a type byte of 1, a sender UTF string, then the message as a UTF string. The
	 * bytes are taken after flush, so nothing buffered is left out.
	 */
	private byte[] getOrderByteArray(String msg) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		GameDataOutputStream dos = new GameDataOutputStream(bos);
		dos.writeByte(1);// 告诉服务器是GM公告
		dos.writeUTF(""); // 发件人：现为空
		dos.writeUTF(msg);// 公告内容
		dos.flush();
		byte[] ANS = bos.toByteArray();
		dos.close();
		bos.close();
		
		return ANS;
	}
}
