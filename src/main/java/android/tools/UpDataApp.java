/*
 * Offers a game update in a dialog the player cannot dismiss. On consent it either opens the
 * download URL in a browser and ends the game, or downloads the package to a download folder on
 * external storage and starts the system installer. Both constructors build and show the dialog at
 * once. The second constructor has a fixed message and always downloads in-app. The download
 * thread reports through UpdataHandler with what codes 0, 1 and 2, and the handler updates the
 * ProgressDialog and calls update when the code is 2. Choosing exit, pressing the progress
 * dialog's cancel button, or taking the browser path all end the game through
 * GameActivity.destroyGame.
 */
package android.tools;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.State;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import ysj.main.GameActivity;

@SuppressWarnings("deprecation")
public class UpDataApp {
	private ProgressDialog pd;
	/**
	 * Set by the progress dialog's cancel button and checked by the download loop after each chunk
	 * is written.
	 */
	private boolean cancelUpdate;
	private String mSavePath;
	private int downloadSize;
	private int fileSize;
	private UpdataHandler handler;
	private final String UPDATE_SERVERAPK = "TheDifferentWorld.apk";
	private String DOWNLOAD_URL;
	/**
	 * When true, the positive button sends DOWNLOAD_URL to GameActivity.gotoURL and ends the game
	 * instead of downloading in-app.
	 */
	private boolean isBrower;

	public UpDataApp(String URL,int versionCode, String versionName,boolean browser) {
		isBrower = browser;
		//更新地址
		DOWNLOAD_URL = URL;
		// Created here, so it binds to the Looper of the thread that constructs this object, and
		// messages from the download thread are delivered on that thread.
		handler = new UpdataHandler();
		// 弹出对话框
		StringBuffer sb = new StringBuffer();
		sb.append("当前版本: ");
		sb.append(GameActivity.versionName);//版本名 
		sb.append("\n");
		sb.append("发现版本: ");
		sb.append(versionName);
		sb.append("，");
		ConnectivityManager connectivityManager = (ConnectivityManager) (GameActivity.activity).getSystemService(Context.CONNECTIVITY_SERVICE);
		State state = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
		sb.append("是否更新？");
		// The tip about uninstalling the old app first is added only when the update goes through
		// the browser.
		if(browser)
		sb.append("\n小贴士：下载完成后请卸载原有游戏app再进行安装，否则安装可能不成功");
		Dialog dialog = new AlertDialog.Builder(GameActivity.activity)
				.setTitle("软件更新").setMessage(sb.toString())// 更新内容
				.setPositiveButton("更新", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,	int which) {
								if(isBrower) {
								    GameActivity.gotoURL(DOWNLOAD_URL);
								    GameActivity.destroyGame();
								} else {
									// 进入下载界面
								pd = new ProgressDialog(GameActivity.activity);
								pd.setTitle("正在下载");
								pd.setMessage("应用程序下载中，请稍后…");
								pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
								pd.setButton("取消更新",new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialogInterface,int i) {
												cancelUpdate = true;
												// 取消后结束游戏
												GameActivity.destroyGame();
											}
										});
								pd.show();// 显示进度条
								download(DOWNLOAD_URL);// 下载安装包
								}

							}
						})
				.setNegativeButton("退出",new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// 关闭游戏
								GameActivity.destroyGame();
							}
						}).create();
		// 强制弹出
		dialog.setCancelable(false);
		// Because the dialog was made non-cancelable just above, the back key cannot close it, so
		// the player must pick update or exit.
		dialog.show();
	}
	
	/**
	 * Uses the same in-app download flow as the other constructor, but shows a fixed message
	 * asking the player to download the client again, with no version details.
	 */
	public UpDataApp(String msg) {
		DOWNLOAD_URL = msg;
		handler = new UpdataHandler();
		StringBuffer sb = new StringBuffer();
		sb.append("游戏异常，请重新下载客户端");
		 Dialog dialog = new AlertDialog.Builder(GameActivity.activity)
		.setTitle("软件更新")
		.setMessage(sb.toString())// 更新内容
		.setPositiveButton("更新", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,	int which) {
						// 进入下载界面
				   pd = new ProgressDialog(GameActivity.activity);
				   pd.setTitle("正在下载");
				   pd.setMessage("应用程序下载中，请稍后…");
				   pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				   pd.setButton("取消更新",new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialogInterface,int i) {
									cancelUpdate = true;
									// 取消后结束游戏
									GameActivity.destroyGame();
								}
								});
								pd.show();// 显示进度条
								download(DOWNLOAD_URL);// 下载安装包
					}
				})
				.setNegativeButton("退出",new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
						// 关闭游戏
					    GameActivity.destroyGame();
				}
			}).create();
		// 强制弹出
		dialog.setCancelable(false);
		dialog.show();
		
	}
	
	//下载
	private void download(final String url) {
		new Thread() {
			public void run() {
				try {
					// If external storage is not mounted, the package has nowhere to be saved, so
					// the URL is handed to GameActivity.gotoURL instead.
					if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
						String sdPath = (Environment.getExternalStorageDirectory() + "/");
						mSavePath = (sdPath + "download");
						URL fileURL = new URL(DOWNLOAD_URL);
						HttpURLConnection conn = (HttpURLConnection) fileURL.openConnection();
						conn.connect();
						fileSize = conn.getContentLength();
						sendMessage(0);
						InputStream is = conn.getInputStream();
						File file = new File(mSavePath);
						if (!file.exists())
							file.mkdir();
						File apkFile = new File(mSavePath, UPDATE_SERVERAPK);
						FileOutputStream fos = new FileOutputStream(apkFile);
						byte[] buffer = new byte[1024];
						int temp = 0;
						while ((temp = is.read(buffer)) != -1) {
							fos.write(buffer, 0, temp);
							//累计记录已下载文件大小
							downloadSize += temp;
							//更新进度
							sendMessage(1);
							// Cancel is checked only after a chunk has been written and counted.
							// Breaking out still falls through to message 2 below.
							if (cancelUpdate)
								break;
						}
						sendMessage(2);
						fos.close();
						is.close();
					}else {
					   GameActivity.gotoURL(DOWNLOAD_URL);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
	
	//安装
	private void update() {
		// mSavePath is set only by download after the storage check passes. If it is still null,
		// new File(null, name) resolves to the bare file name, and the exists check shows the
		// toast.
		File apkFile = new File(mSavePath, UPDATE_SERVERAPK);
		if (!apkFile.exists()) {
			 Toast.makeText(GameActivity.activity,"没有找到apk文件", Toast.LENGTH_LONG).show();
			 return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// A file URI with the package-archive MIME type asks the system to open its installer for
		// the saved file.
		intent.setDataAndType(Uri.parse("file://" + apkFile.toString()),
				"application/vnd.android.package-archive");
		(GameActivity.activity).startActivity(intent);
	}
	
	// 通过handler传递消息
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
					update(); // 调用安装方法
					break;
				}
			}
			super.handleMessage(msg);
		}
	}
}
