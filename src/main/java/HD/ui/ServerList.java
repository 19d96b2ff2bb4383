/*
 * Builds a server-selection screen: a scrollable list of server buttons, a notice panel, a refresh
 * button and a function bar, all drawn on one plate. Creating the Gateway starts a background
 * thread that gets a socket, reads one length-prefixed packet and fills the buttons and the notice
 * from it. While `later` is non-null, all pointer input is ignored and its animation is painted;
 * the thread clears it once the packet has been parsed. Releasing a pointer on a button for an
 * open server calls command, which hands that server's label, address and port to CoverManage.
 */
package HD.ui;

import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.Tool;
import HD.ui.object.button.JButton;
import HD.ui.object.button.menubtn.RectButton;
import HD.ui.object.button.menubtn.RefreshButton;
import HD.ui.object.button.menubtn.TransButton;
import HD.ui.object.frame.PackPlate;
import HD.ui.object.viewframe.ViewFrame;

import JObject.ImageObject;
import JObject.JList;
import JObject.JObject;

import cover2.CoverManage;
import cover2.Reconnect;
import cover2.ServerContext;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.SocketConnection;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import other.Slip;

import jalteRen.GameDataInputStream;

import ui.OutMedia;

public class ServerList extends JObject {
	private JList layout;
	private Slip slip;
	private Notice notice;
	private PackPlate plate;
	private MainMenuFunctionBar fb;
	private CoverManage cm;
	private Gateway gateway;
	private Later later;
	private JButton closeBtn;

	/**
	 * The plate is centred horizontally and sits 24 px below the screen centre; this object's own
	 * bounds are copied from the plate, so hit tests on the whole screen match the plate.
	 */
	public ServerList(CoverManage coverManage) {
		this.cm = coverManage;
		plate = new PackPlate(GameCanvas.width >> 1, (GameCanvas.height >> 1) + 24, 3);
		initialization(plate.getLeft(), plate.getTop(), plate.getWidth(), plate.getHeight(), 20);
		init();
	}

	@Override
	public void paint(Graphics g) {
		plate.paint(g);
		closeBtn.paint(g);
		layout.paint(g);
		// The scrollbar is synced to the list's scroll state on every frame, so it follows drags
		// and items added later by the loader thread.
		slip.updata(layout.getSurplusHeight(), layout.getMoveHeight());
		slip.paint(g);
		notice.paint(g);
		fb.paint(g);
		// Painted last so the loading animation overlays everything; movement() advances it once
		// per frame.
		if (later != null) {
			later.movement();
			later.paint(g);
		}
	}

	@Override
	public void pointerPressed(int x, int y) {
		// Input is blocked while loading; the same guard opens pointerReleased and pointerDragged.
		if (later != null) return;
		// Only the first component hit, in this order, receives the press.
		if (layout.collideWish(x, y)) {
			layout.pointerPressed(x, y);
		} else if (notice.collideWish(x, y)) {
			notice.pointerPressed(x, y);
		} else if (closeBtn.collideWish(x, y)) {
			closeBtn.push(true);
		} else if (fb.collideWish(x, y)) {
			fb.pointerPressed(x, y);
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		if (later != null) return;
		if(closeBtn.ispush() && closeBtn.collideWish(x, y)) {
			closeBtn.action();
		}
		// Every component gets the release even if it was not pressed, so each can clear its own
		// pressed state.
		closeBtn.push(false);
		layout.pointerReleased(x, y);
		notice.pointerReleased(x, y);
		fb.pointerReleased(x, y);
	}

	@Override
	public void pointerDragged(int x, int y) {
		if (later != null) return;
		layout.pointerDragged(x, y);
		notice.pointerDragged(x, y);
	}

	/**
	 * Only creates the members that are null, so refresh() can rebuild the loader, the list and
	 * the loading overlay while keeping the scrollbar, notice, close button and function bar.
	 */
	private void init() {
		if (later == null) {
			later = new Later();
		}
		if (layout == null) {
			// Starts with five empty placeholder buttons that the loader thread fills in.
			layout = new JList(plate.getLeft() + 88, plate.getTop() + 80, 344, 312, 20);
			for (int i = 0; i < 5; i++) {
				layout.addOption(new ServerButton());
			}
		}
		if (slip == null) {
			slip = new Slip(layout.getRight(), layout.getMiddleY(), layout.getHeight() - 32, 10);
		}
		if (notice == null) {
			notice = new Notice();
		}
		if (closeBtn == null) {
			closeBtn = new RefreshBtn(plate.getRight() - 24, plate.getTop(), 3);
		}
		if (fb == null) {
			fb = new MainMenuFunctionBar(plate.getRight() - 128, plate.getBottom() - 16, 720, 110, 10);
		}
		if (gateway == null) {
			gateway = new Gateway();
		}
	}

	/**
	 * Marks the loader as paused, then passes the chosen server to CoverManage; select is reset to
	 * -1 here and on both failure paths in Gateway.run.
	 */
	public void command(String label, String ip, String port) {
		gateway.close();
		cm.FW_String = label;
		cm.initNet(ip, port);
		cm.select = -1;
	}

	/**
	 * Nulling gateway, later and layout before init() creates a fresh loader thread, a new loading
	 * overlay and five new empty buttons; the old Gateway is only flagged, not joined.
	 */
	private void refresh() {
		gateway.close();
		this.gateway = null;
		this.later = null;
		this.layout = null;
		init();
	}

	private class RefreshBtn extends RefreshButton {

		public RefreshBtn(int x, int y, int anchor) {
			super(x, y, anchor);
		}

		@Override
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			ServerList.this.refresh();
		}

	}

	/**
	 * Dialog shown when no connection could be made in under one second; its only button closes
	 * the app.
	 */
	private class ConnectExit extends engineModule.Module {
		protected ViewFrame background;
		private JButton btn;
		private CString[] message;
		public ConnectExit() {
			initialization(GameCanvas.width >> 1, GameCanvas.height >> 1, 320, 144, 3);
			background = new ViewFrame(getImage("ff.png", ImageReader.UI), x, y, w, h, anchor);
			btn = new Btn(background.getMiddleX(), background.getBottom() - 16, Graphics.HCENTER | Graphics.BOTTOM);
			String[] messageStr = new String[]{
					"未查找到网络连接", 
					"请检查您的网络设置"};
			message = new CString[messageStr.length];
			// Two lines with a 24 px font give offset 48, so the first line's top is origin - 24
			// and the second's is origin, centring the block on getOrigin().
			int offset = message.length * GameCanvas.fontHeight;
			for (int i = 0; i < message.length; i++) {
				message[i] = new CString(GameCanvas.font, messageStr[i], getMiddleX(), getOrigin() - (offset >> 1) + i * GameCanvas.fontHeight, Graphics.HCENTER | Graphics.TOP);
				message[i].setStyle(3);
				message[i].setInsideColor(0x683f27);
				message[i].setOutsideColor(0xffffff);
			}
		}
		
		/**
		 * Shift binds looser than minus, so this is top + (btn.top - top) / 2: halfway between the
		 * dialog top and the button top.
		 */
		public int getOrigin() {
			return getTop() + (btn.getTop() - getTop() >> 1);
		}

		@Override
		public void paint(Graphics g) {
			background.paint(g);
			btn.paint(g);
			for (int i = 0; i < message.length; i++) {
				message[i].paint(g);
			}
		}

		@Override
		public void pointerPressed(int x, int y) {
			if (btn.collideWish(x, y)) {
				btn.push(true);
			}
		}

		@Override
		public void pointerReleased(int x, int y) {
			if (btn.ispush()) {
				if (btn.collideWish(x, y)) {
					btn.action();
				}
			}
			btn.push(false);
		}
		
		private class Btn extends RectButton {

			public Btn(int x, int y, int anchor) {
				super(x, y, anchor);
			}

			@Override
			public void action() {
				GameCanvas.closeApp();
			}
			
			@Override
			protected Image getWord() {
				return getImage("word_confirm.png", ImageReader.WORD);
			}
		}
		
	}

	/**
	 * Wraps one connection attempt to a ServerContext; getSocket() is only meaningful after
	 * start() has returned true.
	 */
	private class TryConnect {
		private ServerContext SC;
		private SocketConnection socket;

		public TryConnect(ServerContext sc) {
			this.SC = sc;
		}

		public boolean start() {
			try {
				socket = (SocketConnection) Connector.open("socket://" + SC.address + ":" + SC.port);
				// Disables Nagle's algorithm, lingers up to 5 seconds on close, turns keep-alive
				// off and uses 2048-byte send and receive buffers.
				socket.setSocketOption(SocketConnection.DELAY, 0);
				socket.setSocketOption(SocketConnection.LINGER, 5);
				socket.setSocketOption(SocketConnection.KEEPALIVE, 0);
				socket.setSocketOption(SocketConnection.RCVBUF, 2048);
				socket.setSocketOption(SocketConnection.SNDBUF, 2048);
				return true;
			} catch (IOException e) {
				// A failed attempt is only logged; the caller moves on to the next candidate.
				System.err.println(SC.address + " 连接失败");
			}
			return false;
		}

		public SocketConnection getSocket() {
			return socket;
		}
	}
	
	/**
	 * Loader that runs once per instance on its own thread; the constructor starts it immediately,
	 * so a Gateway is live as soon as it is created.
	 */
	private class Gateway implements Runnable {
		private boolean pause;
		private long time;
		public Gateway() {
			start();
		}
		
		@Override
		public void run() {
			// The start time is taken just before connecting, so the one-second check below
			// measures only how long the connection attempts took.
			time = System.currentTimeMillis();
			SocketConnection socket = getSocket();
			if (socket == null) {
				// A failure within one second shows the exit dialog; a slower failure shows the
				// Reconnect module instead. Both first unload the current module with
				// loadModule(null).
				if (System.currentTimeMillis() - time < 1000) {
					cm.select = -1;
					GameManage.loadModule(null);
					GameManage.loadModule(new ConnectExit());
				} else {
					cm.select = -1;
					GameManage.loadModule(null);
					GameManage.loadModule(new Reconnect(cm));
				}
				return;
			}
			GameDataInputStream dis = null;
			try {
				dis = new GameDataInputStream(socket.openInputStream());
			} catch (IOException e) {
				e.printStackTrace();
				return;
			}
			try {
				// The packet is an int length followed by that many bytes, which are then parsed
				// from memory rather than from the socket.
				byte[] b = readPacket(dis, dis.readInt());
				ByteArrayInputStream bais = new ByteArrayInputStream(b);
				DataInputStream gbdis = new DataInputStream(bais);
				// Read as a signed byte, so a count above 127 comes out negative and no entries
				// are read.
				byte size = gbdis.readByte();
				for (int i = 0; i < size; i++) {
					boolean showState = gbdis.readBoolean();
					String label = gbdis.readUTF();
					String ip = gbdis.readUTF();
					int port = gbdis.readInt();
					// this value is read but not used
					gbdis.readInt();
					String versionCode = gbdis.readUTF();
					String versionName = gbdis.readUTF();
					// Entries 0 to 3 fill the existing placeholder buttons; with five
					// placeholders, size()-1 is 4, so from the fifth entry on each entry gets a
					// newly appended button, and size() grows with each one.
					if (i < layout.getOptions().size() - 1) {
						ServerButton serverBtn = (ServerButton) layout.getOptions().elementAt(i);
						int state;
						if (showState) {
							state = 1;
						} else {
							state = 0;
						}
						// The status is 1 for shown servers and 0 otherwise, so only the first two
						// colours of getStatusColor are reached from here.
						serverBtn.setData(new ServerData(versionCode, versionName, label, ip, port, getStatusColor(state), showState ? 1 : 0));
					} else {
						ServerButton serverBtn = new ServerButton();
						serverBtn.setData(new ServerData(versionCode, versionName, label, ip, port, getStatusColor(showState ? 1 : 0), showState ? 1 : 0));
						layout.addOption(serverBtn);
					}
				}
				// this value is read but not used
				gbdis.readUTF();
				StringBuffer noticeStr = new StringBuffer();
				// The notice is sent as a short count of UTF strings; three strings "a", "b", "c"
				// become "a$b$c".
				short noticeStrSum = gbdis.readShort();
				System.out.println(noticeStrSum);
				for (int i = 0; i < noticeStrSum; i++) {
					noticeStr.append(gbdis.readUTF());
					if (i < noticeStrSum - 1) {
						noticeStr.append('$');
					}
				}
				notice.setNotice(noticeStr.toString());
				// Clearing later ends the loading overlay and re-enables input; it happens only
				// when parsing succeeds.
				if (later != null) {
					later = null;
				}
			} catch (IOException e) {
				// Any read or parse failure, including a truncated packet hitting end of stream,
				// marks the loader paused and falls through to closing the streams.
				pause = true;
			}
			try {
				dis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (socket != null) {
				try {
					socket.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		public void start() {
			pause = false;
			new Thread(this).start();
		}
		
		/**
		 * Reads exactly length bytes in chunks of at most 2048, or fewer if the stream ends first.
		 * For length 5000, requests are 2048, 2048, then 904 bytes if each read fills its buffer.
		 * A negative length is rejected before any allocation.
		 */
		private byte[] readPacket(GameDataInputStream in, int length) throws IOException {
			if (length < 0) {
				throw new IOException("invalid length: " + length);
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(length, 2048));
			while (out.size() < length) {
				byte[] buf = new byte[Math.min(2048, length - out.size())];
				int n = in.read(buf);
				// End of stream stops the loop early, and the short array is returned to the
				// caller.
				if (n < 0) {
					break;
				}
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		}
		
		public void close() {
			pause = true;
		}
		
		/**
		 * Tries each candidate in list order and returns the first socket that opens, or null if
		 * every attempt fails or the list is empty.
		 */
		private SocketConnection getSocket() {
			Vector vector = getTryConnectList();
			for (int i = 0; i < vector.size(); i++) {
				TryConnect tc = (TryConnect) vector.elementAt(i);
				if (tc.start()) {
					return tc.getSocket();
				}
			}
			return null;
		}
		
		private Vector getTryConnectList() {
			return new Vector();
		}
		
		/**
		 * Maps 0 to "closed", 1 to "smooth", 2 to "busy" and any other value to "full".
		 */
		private String getServerStatus(int status) {
			switch (status) {
			case 0:
				return "关闭";
			case 1:
				return "流畅";
			case 2:
				return "繁忙";
			default:
				return "爆满";
			}
		}

		/**
		 * Same status codes as getServerStatus: 0 dark red, 1 green, 2 orange, anything else
		 * bright red.
		 */
		private int getStatusColor(int status) {
			switch (status) {
			case 0:
				return 0xaa0000;
			case 1:
				return 0x005500;
			case 2:
				return 0xff6100;
			default:
				return 0xff0000;
			}
		}
	}

	/**
	 * Immutable record of one server entry from the packet; status is narrowed to a byte, and 0
	 * means the server is closed.
	 */
	private class ServerData {
		private String versionCode;
		private String versionName;
		private String name;
		private String ip;
		private int port;
		private int statusColor;
		private byte status;

		public ServerData(String versionCode, String versionName, String name, String ip, int port, int statusColor, int status) {
			this.versionCode = versionCode;
			this.versionName = versionName;
			this.name = name;
			this.ip = ip;
			this.port = port;
			this.statusColor = statusColor;
			this.status = (byte) status;
		}

		public String versionCode() {
			return versionCode;
		}

		public String versionName() {
			return versionName;
		}

		public String getName() {
			return name;
		}

		public String getIP() {
			return ip;
		}

		public int getPort() {
			return port;
		}

		public int getStatusColor() {
			return statusColor;
		}
		
		public byte getStatus() {
			return status;
		}
	}

	private class ServerButton extends JObject {
		private BackRect rect;
		private Light light;
		private ServerData data;
		private ImageObject icon;

		/**
		 * The button is 14 px taller than its background bar; paint() anchors the bar to the
		 * bottom, leaving the extra space above it.
		 */
		public ServerButton() {
			rect = new BackRect();
			initialization(x, y, rect.getWidth(), rect.getHeight() + 14, Graphics.VCENTER | Graphics.HCENTER);
		}

		public void paint(Graphics g) {
			rect.position(getMiddleX(), getBottom(), Graphics.BOTTOM | Graphics.HCENTER);
			rect.paint(g);
			// The pressed state shifts the light and icon by one pixel (light 15 instead of 16
			// from the right, icon 17 instead of 16 from the left and 1 instead of 2 from the
			// bottom) so the content moves with the pressed bar.
			if (rect.ispush()) {
				if (data != null) {
					light.position(rect.getRight() - 15, rect.getMiddleY() + 1, Graphics.RIGHT | Graphics.VCENTER);
					icon.position(rect.getLeft() + 17, rect.getBottom() - 1, Graphics.BOTTOM | Graphics.LEFT);
				}
			} else {
				if (data != null) {
					light.position(rect.getRight() - 16, rect.getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
					icon.position(rect.getLeft() + 16, rect.getBottom() - 2, Graphics.BOTTOM | Graphics.LEFT);
				}
			}
			// An empty placeholder paints only its bar until setData has run.
			if (data != null) {
				icon.paint(g);
				light.paint(g);
				Tool.borderString(g, Config.FONT_24, data.name,
						icon.getRight() + 16, rect.getMiddleY() - (Config.FONT_24.getHeight() >> 1), Graphics.TOP | Graphics.LEFT, 0x7b3900, 0xffffff);
			}
		}
		
		public void setData(ServerData data) {
			// The first character's code mod 6 picks one of six icons; a name starting with 'A'
			// (65) gives 65 % 6 = 5, so server_icon_5.png.
			Image image = getImage("server_icon_" + data.name.charAt(0) % 6 + ".png", ImageReader.SCENARIO);
			// Closed servers get a greyscale icon.
			if (data.status == 0) {
				image = Image.createGrayscaleImage(image);
			}
			icon = new ImageObject(image, 64, 64);
			light = new Light(data.status);
			this.data = data;
		}

		/**
		 * Any press that reaches the button plays the click sound and shows it pressed; the action
		 * is decided on release.
		 */
		@Override
		public void pointerPressed(int x, int y) {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			rect.push(true);
		}

		@Override
		public void pointerReleased(int x, int y) {
			// Acts only if the press began on this button and the release is still inside it;
			// closed servers show a "server not opened" message instead of connecting.
			if (rect.ispush()) {
				if (collideWish(x, y)) {
					if (data != null) {
						if (data.status != 0) {
							ServerList.this.command(data.name, data.ip, String.valueOf(data.port));
						} else {
							MessageBox.getInstance().sendMessage("服务器未开启");
						}
					}
				}
			}
			rect.push(false);
		}
		
		private class BackRect extends TransButton {

			public BackRect() {
				super(304, 48);
			}

			@Override
			public Image getImage() {
				return getImage("linear.png", ImageReader.UI);
			}

			@Override
			public void action() {
			}
			
		}

		private class Light extends JObject {
			/**
			 * The twelve frames show the three images as 0,1,2,1, three frames each, so the light
			 * pulses with a 12-frame period.
			 */
			private final byte[] DELAY = new byte[] { 0, 0, 0, 1, 1, 1, 2, 2, 2, 1, 1, 1 };
			private Image light[];
			private byte frame;

			public Light(int type) {
				light = new Image[3];
				for (int i = 0; i < light.length; i++) {
					// The file name joins the status and the frame index, so status 1 loads
					// server_state_10.png, server_state_11.png and server_state_12.png.
					light[i] = getImage("server_state_" + type + i + ".png", ImageReader.ICON);
				}
				initialization(this.x, this.y, light[0].getWidth(), light[0].getHeight(), anchor);
			}

			/**
			 * The frame counter advances on each paint, so the animation speed follows the repaint
			 * rate, wrapping from 11 back to 0.
			 */
			public void paint(Graphics g) {
				g.drawImage(light[DELAY[frame]], getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
				if (frame < DELAY.length - 1) {
					frame++;
				} else {
					frame = 0;
				}
			}
		}
	}

	private class Notice extends JObject {
		private ImageObject line;
		private CString title;
		private CString notice;
		private JList noticeArea;

		public Notice() {
			// The panel's layout is fixed at construction from the plate, so the plate must exist
			// before Notice is created.
			initialization(plate.getRight() - 72, plate.getMiddleY() + 8, 360, 342, 10);
			title = new CString(Config.FONT_24, "公告", getMiddleX(), getTop(), Graphics.HCENTER | Graphics.TOP);
			title.setStyle(3);
			title.setInsideColor(0x683f27);
			title.setOutsideColor(0xffffff);
			line = new ImageObject(getImage("title_line.png", ImageReader.UI), title.getMiddleX(), title.getBottom() + 2, Graphics.HCENTER | Graphics.TOP);
			noticeArea = new JList(line.getMiddleX(), line.getBottom() + 8, 342, 280, Graphics.HCENTER | Graphics.TOP);
		}

		/**
		 * Clears the area first so each call replaces the previous text; null or "" leaves no
		 * notice, and paint then shows the "no notice yet" placeholder.
		 */
		public void setNotice(String notice) {
			noticeArea.clear();
			this.notice = null;
			if (notice == null || notice.equals("")) {
				return;
			}
			// A single text block wrapped to the area's width, added as the list's only item so
			// long notices scroll.
			this.notice = new CString(GameCanvas.font, notice, noticeArea.getWidth());
			this.notice.setStyle(3);
			this.notice.setInsideColor(0x683f27);
			this.notice.setOutsideColor(0xffffff);
			noticeArea.addOption(this.notice);
		}

		public void paint(Graphics g) {
			title.paint(g);
			line.paint(g);
			noticeArea.paint(g);
			if (notice == null) {
				Tool.borderString(g, "暂无公告", noticeArea.getMiddleX(),
						noticeArea.getMiddleY(), Graphics.BOTTOM | Graphics.HCENTER, 0x593a2e, 0xf0c767);
			}
		}

		public void pointerPressed(int x, int y) {
			if (noticeArea.collideWish(x, y)) {
				noticeArea.pointerPressed(x, y);
			}
		}

		public void pointerReleased(int x, int y) {
			noticeArea.pointerReleased(x, y);
		}

		public void pointerDragged(int x, int y) {
			noticeArea.pointerDragged(x, y);
		}
	}
}
