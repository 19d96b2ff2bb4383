/*
 * Runs the startup resource update as a state machine that paint advances once per frame through
 * logic. A background thread first copies the files listed in the local config from the packaged
 * resources into app storage, then sets state -2 so logic waits for the gateway connection. The
 * reply handlers registered in the constructor drive the later steps. The version reply moves to
 * 99, which either starts an app update or asks for the resource list (5, then 1). Each file named
 * by SourceManage is then requested (2) and received in chunks by the "8" reply, which returns to
 * 2; zip archives are unpacked (3) before the module hands over to Start (4). The byte state is
 * shared by the frame loop, worker threads and reply handlers, and -1 means wait for one of them
 * to set the next step.
 */
package A.begin;

import A.begin.backdrop.Light2;
import A.begin.backdrop.Title;
import A.begin.downBar.DownBarControl;

import HD.tool.Config;

import JObject.JObject;
import JObject.RgbObject;

import android.os.NetworkOnMainThreadException;
import android.tools.UpDataApp;

import engineModule.GameCanvas;

import fileServer.FileBuffer;
import fileServer.FileManage;

import gateway.Gateway;
import gateway.Reply1;
import gateway.source.Source;
import gateway.source.SourceManage;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameManage;
import main.Shield;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ysj.main.GameActivity;

import telvoNex.Zip;

public class CheckUpdata extends engineModule.Module {
	private SourceManage sourceManage;
	/**
	 * Starts at -1 so logic does nothing until the local-check thread sets -2.
	 */
	private byte state = -1;
	/**
	 * Archive names unpacked in state 3. They come from checkList.zip, plus any downloaded name
	 * containing ".zip"; only that second path checks for duplicates.
	 */
	private Vector zip = new Vector();

	private Begin begin;

	private Light2 light2;

	private Title title;

	private DownBarControl downBarControl;

	private Log log;

	private Gateway gateWay;

	private Bar bar;

	private Context context;

	private Reply1 checkList;
	/**
	 * Kept as a field so state 99 can read the version fields this reply fills in.
	 */
	private VersionInfoReply versionInfo;

	public CheckUpdata(Begin begin, Light2 light2, Title title,
			DownBarControl downBarControl, Log log, Gateway gateWay) {
		this.begin = begin;
		this.light2 = light2;
		this.title = title;
		this.downBarControl = downBarControl;
		this.log = log;
		this.gateWay = gateWay;
		bar = new Bar();
		context = new Context(GameCanvas.width >> 1, GameCanvas.height
				- bar.getHeight() - 16, 33);

		checkList = new Reply1();
		versionInfo = new VersionInfoReply();
		// Replies are registered before the local-check thread lets the state machine send
		// anything, so every response has a handler.
		gateWay.net.addReply(checkList);
		gateWay.net.addReply(new AcceptFileReply());
		gateWay.net.addReply(new FileInfoReply());
		gateWay.net.addReply(versionInfo);

		// The local file check runs off the paint thread; until it ends, state stays -1 and each
		// frame only paints.
		new Thread(new Runnable() {
			public void run() {
				context.setText("正在检测本地资源信息，请稍后…");
				checkLocalSource();
				context.setText("正在连接网关服务器，请稍后…");
				state = -2;
			}
		}).start();

	}

	public void paint(Graphics g) {
		title.paint(g);
		bar.paint(g);
		downBarControl.paint2(g);
		if (log != null) {
			// paint2 ignores isShow, so the log image still draws and fades here.
			log.setShow(false);
			log.paint2(g);
		}
		context.paint(g);
		// logic is driven from paint, so the update advances exactly once per frame.
		logic();
	}

	public void logic() {
		if (log != null) {
			log.run();
		}

		switch (state) {
		case -1:
			break;
		case -2:
			// 连接
			if (gateWay.isConnect()) {
				sourceManage = new SourceManage();// 初始化游戏资源缓存器
				context.setText("连接网关服务器成功");
				state = 0;
			}
			break;
		case 0:// 检测远程是否有游戏内容更新
			context.setText("正在检测更新内容，请稍后…");
			// Set to -1 before sending so command 14 goes out only once; the version reply later
			// sets 99.
			state = -1;
			try {
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				GameDataOutputStream out = new GameDataOutputStream(stream);
				out.writeShort(GameActivity.getSDK().getChannelID());// 渠道ID
				byte[] sendData = stream.toByteArray();
				stream.close();
				out.close();
				gateWay.net.sendData((byte) 14, sendData);
			} catch (NetworkOnMainThreadException e) {
				e.printStackTrace();
				state = -1;
			} catch (Exception e) {
				e.printStackTrace();
				StackTraceElement[] trace = e.getStackTrace();
				GameActivity.msg.addElement(e.toString());
				GameActivity.msg.addElement(e.getMessage());
				for (int i = 0; i < trace.length; i++) {
					GameActivity.msg.addElement(trace[i].toString());
				}

			}
			break;
		case 1:// 准备资源列表
			context.setText("正在准备更新资源文件，请稍后…");
			// Polled until the list reply finishes; its archive names are moved into zip and then
			// cleared from checkList.zip.
			if (checkList.finish()) {
				sourceManage.create(checkList.getData());// 创建资源缓存器
				for (int i = 0; i < checkList.zip.size(); i++) {
					zip.add(checkList.zip.elementAt(i));
				}
				checkList.zip.removeAllElements();
				state = 2;
			}
			break;
		case 2:// 请求更新列表文件
			// A null name means nothing is left to download, so unpacking starts.
			String fileName = sourceManage.getDownloadFileName();
			if (fileName == null) {
				state = 3;
			} else {
				if (fileName.indexOf(".zip") != -1) {
					boolean has = false;
					for (int i = 0; i < zip.size(); i++) {
						if (((String) zip.elementAt(i)).equals(fileName)) {
							has = true;
							break;
						}
					}
					if (!has)
						zip.add(fileName);
				}
				try {
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					GameDataOutputStream out = new GameDataOutputStream(stream);
					out.writeUTF(fileName);
					byte[] sendData = stream.toByteArray();
					// Command 13 carries the file name; state -1 then waits until AcceptFileReply
					// sets 2 once the whole file has arrived.
					gateWay.net.sendData((byte) 13, sendData);
				} catch (IOException e) {
					e.printStackTrace();
				}
				state = -1;
			}
			break;
		case 3:// 完成更新
			context.setText("正在解压资源文件，请稍后…");
			if (!zip.isEmpty()) {
				// Unpacks into the app's internal files directory on a worker thread, and sets
				// state 4 only after every archive in zip is done.
				final String FILEPATH = "/data/data/"
						+ GameActivity.activity.getPackageName() + "/files/";
				state = -1;
				new Thread() {
					public void run() {
						for (int i = 0; i < zip.size(); i++) {
							Zip.Unzip((String) zip.elementAt(i), FILEPATH);
						}
						state = 4;
					}
				}.start();
			} else {
				context.setText("资源更新完成，祝您游戏愉快！");
				try {
					// Blocks the calling frame for 500 ms before moving to state 4.
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				state = 4;
			}
			break;
		case 4:// 退出资源更新模块，进入start模块
			new Thread() {
				public void run() {
					// Shield.init runs on its own thread while this module is swapped for Start,
					// which gets the same shared objects.
					Shield.init();
				}
			}.start();
			GameManage.remove(CheckUpdata.this);
			GameManage.loadModule(new Start(begin, light2, title, downBarControl, log, gateWay));
			break;
		case 5:// 请求资源列表
			// Set to 1 before sending command 12, so the following frames poll checkList for the
			// list.
			state = 1;
			try {
				gateWay.net.sendData((byte) 12);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 99:// 检查客户端版本
			context.setText("正在检测最新版本…");
			// An update needs both the server flag and a strictly newer code: a server code of 12
			// against a local 11 updates, while 11 against 11 goes on to the resource list. An
			// empty or null URL also falls through to 5.
			if (versionInfo.isUpdata && versionInfo.versionCode > GameActivity.versionCode) {
				if (versionInfo.downloadURL != null
						&& versionInfo.downloadURL.length() > 0) {
					state = -1;
					new UpDataApp(versionInfo.downloadURL,
							versionInfo.versionCode, versionInfo.versionName,
							versionInfo.isBrower);
					// After the app update starts, the gateway is closed and state stays -1, so
					// the resource download never begins.
					gateWay.close();
				} else {
					state = 5;
				}
			} else {
				state = 5;
			}
			break;
		}

	}

	/**
	 * Text banner drawn centred on a fixed 400x40 background whose size sets the object's bounds.
	 */
	private class Context extends JObject {
		private String s = "";
		private RgbObject bg = new RgbObject(400, 40, 0x4C000000);

		public Context(int x, int y, int anchor) {
			initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
		}

		public void setText(String s) {
			this.s = s;
		}

		public void paint(Graphics g) {
			bg.position(getMiddleX(), getMiddleY(), Graphics.HCENTER
					| Graphics.VCENTER);
			bg.paint(g);
			g.setFont(Config.FONT_20);
			g.setColor(0xFFFFFF);
			g.drawString(s, bg.getMiddleX(), bg.getMiddleY(), Graphics.HCENTER
					| Graphics.VCENTER);
			// Restores the canvas font so later drawing does not inherit FONT_20.
			g.setFont(GameCanvas.font);
		}
	}

	/**
	 * Builds the file list from _config.txt in app storage. If that file is missing, the packaged
	 * config is copied there and read instead. Each line keeps its trimmed text before '=', so
	 * "a.bin = 3" gives "a.bin". A line with no '=' throws, and reading stops at that line.
	 */
	private void checkLocalSource() 
	{
		Vector res = new Vector();
		// 从文件系统找到并读出配置文件
		InputStream in = null;
		try {
			in = GameActivity.activity.openFileInput("_config.txt");
		} catch (Exception e) {
			System.out.println("未找到本地配置文件<_config.txt>");
			try {
				in = GameManage.getResourceAsStream("/res/source/config.txt");
				byte[] data = new byte[in.available()];
				in.read(data);
				FileOutputStream out = GameActivity.activity.openFileOutput(
						"_config.txt", 0);
				out.write(data);
				out.flush();
				in.reset();
			} catch (Exception e2) {
				System.out.println("未找到apk中配置文件<config.txt>");
			}
		}
		if (in != null) {
			try {
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(in));
				String str = null;
				while ((str = reader.readLine()) != null) {
					str = str.substring(0, str.indexOf('='));
					str = str.trim();
					res.addElement(str);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// 逐个检查配置中列出的文件
		for (int i = 0; i < res.size(); i++) {
			String fileName = (String) res.elementAt(i);
			InputStream input = null;
			try {
				input = GameActivity.activity.openFileInput(fileName);
			} catch (Exception e) {
				System.out.println("未找到本地文件<" + fileName + ">");
			}
			if (input == null) {
				try {
					input = GameManage.getResourceAsStream("/res/source/"
							+ fileName);
				} catch (Exception e) {
					System.out.println("未找到apk中的文件<" + fileName + ">");
				}
				if (input != null) {
					// 将文件数据写入文件系统
					try {
						byte[] data = new byte[input.available()];
						input.read(data);
						FileOutputStream output = GameActivity.activity
								.openFileOutput(fileName, 0);
						output.write(data);
						output.flush();
						System.out.println("文件<" + fileName + ">写入完成！");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else {
				System.out.println("已有本地文件<" + fileName + ">");
			}
		}
	}

	/**
	 * Reply 13 finds the first list entry with the same name and records the size the server
	 * reported.
	 */
	private class FileInfoReply implements NetReply {

		public String getKey() {
			return String.valueOf(13);
		}

		public void readData(ByteArrayInputStream bais) {
			try {
				// 解析数据
				GameDataInputStream da = new GameDataInputStream(bais);
				String fileName = da.readUTF();
				int available = da.readInt();
				Vector<Source> data = checkList.getData();
				for (int i = 0; i < data.size(); i++) {
					Source source = data.elementAt(i);
					if (fileName.equals(source.getFileName())) {
						source.setAvailable(available);
						break;
					}
				}
				da.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private class VersionInfoReply implements NetReply {

		public int versionCode;
		public String versionName;
		public String downloadURL;
		public boolean isBrower;
		public boolean isUpdata;

		public String getKey() {
			return String.valueOf(14);
		}

		public void readData(ByteArrayInputStream bais) {
			try {
				// 解析数据
				GameDataInputStream da = new GameDataInputStream(bais);
				// Fields are read in the server's order: int, UTF, UTF, boolean, boolean.
				versionCode = da.readInt();
				versionName = da.readUTF();
				downloadURL = da.readUTF();
				isUpdata = da.readBoolean();
				isBrower = da.readBoolean();
				System.out.println("版本号:" + versionCode);
				System.out.println("版本名:" + versionName);
				System.out.println("下载地址:" + downloadURL);
				System.out.println("是否更新:" + isUpdata);
				System.out.println("是否使用浏览器更新:" + isBrower);
				da.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Set even if parsing fails, so the check in state 99 runs on whatever the fields
			// hold.
			state = 99;
		}
	}

	private class AcceptFileReply implements NetReply {

		public void readData(ByteArrayInputStream bais) {
			// Cleared first, so a failing chunk leaves the machine waiting instead of asking for
			// the next file.
			state = -1;
			try {
				FileBuffer bf = FileManage.acceptFile(bais);
				if (bf.isComplete()) {
					byte[] data = bf.getBitFile();
					context.setText(bf.getFileName() + "    接收完成，正在保存资源...");
					sourceManage.fileUpdata(bf.getFileName(), data);
					context.setText(bf.getFileName() + "    完成！");
					// Only a complete file is saved; state 2 then requests the next one.
					state = 2;
				} else {
					context.setText(bf.getFileName() + "    "
							+ bf.getLoadPercent() + "%");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public String getKey() {
			return "8";
		}
	}

}
