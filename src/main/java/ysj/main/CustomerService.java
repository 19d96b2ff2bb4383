/*
 * Opens a contact-GM flow: the constructor shows a cancelable spinner and starts itself on a new
 * thread, which connects to a fixed server and reads one status byte. A status of 0 closes the
 * connection, while 1 shows an input dialog on the UI thread. Confirm sends the trimmed text as
 * one UTF string and then closes. The worker thread and the dialog callbacks share the connection
 * streams and the hasConnect flag.
 */
package ysj.main;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.text.method.ScrollingMovementMethod;
import android.widget.EditText;
import android.widget.TextView;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * 客服系统
 */
public class CustomerService implements Runnable {

	/**
	 * Set by the worker once the status byte arrives; the spinner's cancel listener reads it to
	 * decide whether to close.
	 */
	private boolean hasConnect;

	private Socket socket;
	private InputStream is;
	private OutputStream os;

	/**
	 * Built during field initialisation, before the constructor runs, but only shown once the
	 * status is 1.
	 */
	private AlertDialog.Builder builder = createView();

	private ProgressDialog mypDialog = new ProgressDialog(GameActivity.activity);

	public CustomerService() {
		mypDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mypDialog.setMessage("请稍后");
		mypDialog.setIndeterminate(false);
		mypDialog.setCancelable(true);
		mypDialog.show();
		mypDialog.setCanceledOnTouchOutside(false);
		mypDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			public void onCancel(DialogInterface dialog) {
				if (!hasConnect) exit();
			}
		});
		new Thread(this).start();
	}

	public void run() {

		try {

			this.socket = new Socket("203.0.113.10", 11333);
			this.is = this.socket.getInputStream();
			this.os = this.socket.getOutputStream();

			// read() returns -1 at end of stream, in which case neither branch below runs.
			int state = new DataInputStream(this.is).read();

			this.hasConnect = true;
			// hasConnect is set before this cancel, so the cancel listener skips exit() here.
			this.mypDialog.cancel();

			if (state == 0)
				exit();
			else if (state == 1) GameActivity.activity.runOnUiThread(new Runnable() {

				public void run() {
					builder.show();
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private AlertDialog.Builder createView() {

		EditText et = new EditText(GameActivity.activity);

		TextView tv = new TextView(GameActivity.activity);
		tv.setWidth(480);
		tv.setHeight(160);
		tv.setMovementMethod(new ScrollingMovementMethod());

		AlertDialog.Builder builder = new AlertDialog.Builder(GameActivity.activity);
		builder.setCancelable(false);
		builder.setTitle("联系GM");

		builder.setPositiveButton("确定", new ConfirmClickListener(et));
		builder.setNeutralButton("放弃", new CancelClickListener());
		builder.setView(et);

		return builder;
	}

	/**
	 * 放弃按钮
	 */
	private class CancelClickListener implements DialogInterface.OnClickListener {
		/**
		 * Does nothing beyond the dialog's own dismissal.
		 */
		public void onClick(DialogInterface dialog, int which) {
		}
	}

	/**
	 * 确定按钮
	 */
	private class ConfirmClickListener implements DialogInterface.OnClickListener {

		private EditText et;

		public ConfirmClickListener(EditText et) {
			this.et = et;
		}

		public void onClick(DialogInterface dialog, int which) {
			// Whitespace-only input trims to empty, so nothing is sent and exit() is skipped.
			String talkText = et.getText().toString().trim();
			if (!talkText.equals("")) {
				try {

					DataOutputStream dos = new DataOutputStream(os);
					// writeUTF sends a two-byte length followed by modified UTF-8 bytes.
					dos.writeUTF(talkText);

				} catch (IOException e) {
					e.printStackTrace();
				}

				// Closing right after sending limits each connection to one message.
				exit();
			}
		}
	}

	private void exit() {
		try {

			// Null checks cover a cancel that happens before the worker has created the socket or
			// streams.
			if (is != null) is.close();
			if (os != null) os.close();
			if (socket != null) socket.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
