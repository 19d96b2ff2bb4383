/*
 * Downloads a URL into the private app file "a.dat" on a background thread, shows progress in a
 * horizontal ProgressDialog, then opens the file again to read it. The worker thread never touches
 * the dialog. It posts what codes through UpdataHandler: 0 when the size is known, 1 after each
 * chunk and 2 when finished. The handler applies each one on the thread that called download. The
 * fields fileSize and downloadSize are written by the worker and read by the handler when each
 * message arrives.
 */
package android.tools;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import ysj.main.GameActivity;

public class FileUpdata {
	private ProgressDialog pd;
	private int downloadSize;
	private int fileSize;
	private UpdataHandler handler;	
	
	//下载
	public void download(final String url){
		// A Handler built with no Looper argument binds to the calling thread's Looper, so
		// download must be called from a thread that has one, such as the UI thread.
		handler = new UpdataHandler();
		pd = new ProgressDialog(GameActivity.activity);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.show();
		new Thread() {
			public void run() {
				try {
					URL fileURL = new URL(url);
					URLConnection conn = fileURL.openConnection();
					conn.connect();
					InputStream is = conn.getInputStream();
					// getContentLength returns -1 when the server sends no length, and that value
					// then becomes the progress bar maximum in message 0.
					fileSize = conn.getContentLength();
					sendMessage(0);
					if (is != null) {
						FileOutputStream fos = (GameActivity.activity).openFileOutput("a.dat",Context.MODE_PRIVATE);
						DataOutputStream dos = new DataOutputStream(fos);
						byte[] buffer = new byte[1024];
						int temp = 0;
						while ((temp = is.read(buffer)) != -1) { // 读取到文件流最后时，返回值为-1
							dos.write(buffer, 0, temp); // 将下载下来的数据写入文件输出流
							downloadSize += temp; // 累计记录已下载文件大小
							sendMessage(1); // 更新进度
						}
						dos.flush(); dos.close();
					}
					sendMessage(2); // 下载完毕
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
	
	//读取下载的文件
	private void update() {
		try {
			DataInputStream dis = new DataInputStream(GameActivity.activity.openFileInput("a.dat"));
			int length = dis.available();
			byte[] buffer = new byte[length];
			dis.read(buffer);
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Only the code sent matters; the handler reads the current values of fileSize and
	 * downloadSize when it processes the message.
	 */
	private void sendMessage(int what) {
		Message message = new Message();
		message.what = what;
		handler.sendMessage(message);
	}
	
	private class UpdataHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			if (!Thread.currentThread().isInterrupted()) {
				switch (msg.what) {
				case 0: // 开始下载
					pd.setMax(fileSize); // 初始化进度条长度
					break;
				case 1:
					pd.setProgress(downloadSize); // 更新进度条
					break;
				case 2:
					pd.cancel(); // 下载完毕关闭对话框
					update(); // 读取下载的文件
					break;
				}
			}
			super.handleMessage(msg);
		}
	}
}
