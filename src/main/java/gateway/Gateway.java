/*
 * Opens the gateway connection and routes its replies. The constructor resets the file table,
 * creates the Net helper with a connection-event handler, and registers handlers for the connect
 * status, the server list and the token reply. start connects only once until a failure or close
 * clears the once flag. A failure retries through the SDK; after the SDK reports its last retry,
 * the next failure shows a screen that ends the game.
 */
package gateway;

import HD.tool.Config;
import HD.ui.askframe.SingleRequestFrame;

import engineModule.GameCanvas;
import engineModule.Module;

import fileServer.FileManage;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import torveRo.InfoConnect;
import torveRo.Net;
import torveRo.NetReply;

import other.GameConfig;

import ui.OutMedia;

import ysj.main.GameActivity;

/**
 * 网关，请求服务器列表
 */
public class Gateway {
	public static final byte COM_REPLY0 = 11;// 服务器列表
	public static final byte COM_REPLY1 = 12;// 文件URI
	public static final byte COM_REPLY2 = 13;
	public static final byte COM_REPLY3 = 14;
	public static final byte COM_REPLY4 = 15;

	public Net net;// 网络相关

	public Reply0 serverList;// 消息回复0

	/**
	 * Keeps start from opening a second connection; close and a failed connect both clear it.
	 */
	private boolean once = false;// 仅当一次

	private boolean hasConnect;// 是否已连接服务器

	private boolean reconnect = false;// 断线重连

	public Gateway() {
		new FileManage();
		net = new Net(new InfoEvent());// 实例化网络包辅助类
		serverList = new Reply0();// 服务器列表

		net.addReply(new ConnectReply());
		net.addReply(serverList);
		net.addReply(new Reply4());
	}

	public void close() {
		if (net != null) {
			net.close();
			net.clear();
			net = null;
		}
		once = false;
	}

	public boolean isConnect() {
		return hasConnect;
	}

	public Vector getGatewayData() {
		return serverList.getData();
	}

	public String getNotice() {
		return serverList.getNotice();
	}

	public void start() {
		if (once == false) {
			once = true;
			// 渠道号为0时使用默认网关地址
			if (GameActivity.getSDK().getChannelID() == 0) {
				net.connection(GameConfig.GATEWAY_ADDRESS[0].address,
						String.valueOf(GameConfig.GATEWAY_ADDRESS[0].port));
			} else {
				net.connection(GameActivity.getSDK().getAddress(), GameActivity.getSDK().getPort());
			}
		}
	}

	private class InfoEvent implements InfoConnect {

		public void connectFail(Exception exception) {
			exception.printStackTrace();
			OutMedia.playVoice(OutMedia.VOICE_MISTAKE, 1);

			// Once reconnect is set, this failure is final and the error screen is loaded instead
			// of retrying.
			if (reconnect) {
				GameManage.loadModule(new BreakConnectScreen());
			} else {
				if (GameActivity.getSDK().isLastReconnect()) reconnect = true;
				once = false;
				GameActivity.getSDK().reconnect();
			}
		}

		public void eofexception(Exception exception) {
			System.out.println("EOFException");
			exception.printStackTrace();
		}

		public void replyException(Exception exception, String message) {
			System.out.println("replyException");
			exception.printStackTrace();
		}

		public void unbeknown(Exception exception) {
			System.out.println("unbeknown");
			exception.printStackTrace();
		}

		/** 无法连接服务器界面 */
		private class BreakConnectScreen extends Module {
			private SingleRequestFrame f = new SingleRequestFrame("无法连接服务器",
					GameCanvas.width >> 1, GameCanvas.height >> 1,
					Graphics.HCENTER | Graphics.VCENTER) {
				@Override
				public void action() {
					OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
					GameActivity.destroyGame();
				};
			};

			public BreakConnectScreen() {}

			@Override
			public void paint(Graphics g) {
				GameManage.updataAll();
				Config.renderBackGround(g);
				f.paint(g);
			}

			@Override
			public void pointerPressed(int x, int y) {
				// Presses outside the frame are ignored, while releases are always forwarded.
				if (f.collideWish(x, y)) f.pointerPressed(x, y);
			}

			@Override
			public void pointerReleased(int x, int y) {
				f.pointerReleased(x, y);
			}
		}
	}

	/**
	 * 回复0，用于连接状态的回复
	 */
	private class ConnectReply implements NetReply {
		@Override
		public String getKey() {
			return "0";
		}

		@Override
		public void readData(ByteArrayInputStream data) {
			// Counts as connected only when the first byte is 0; an empty stream reads -1 and so
			// counts as not connected.
			hasConnect = data.read() == 0 ? true : false;
		}
	}
}
