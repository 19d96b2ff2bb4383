/*
 * Shows a paged list of recorded cross-server battles for one team and lets the player ask for a
 * replay of any entry. The constructor calls init, which builds the Plate tree (Plate, then
 * Context, then BattleTeamListArea rows plus InfoArea) and requests the first page on message 186.
 * A BattleListReply registered before each send parses the answer into list and pushes it down
 * through Context.init. The start offset is shared state: send records it, rows derive their
 * absolute index from it, and the arrow buttons page from it.
 */
package HD.crossservice;

import HD.BackScreen;
import HD.connect.EventConnect;
import HD.data.instance.Mercenary;
import HD.layout.Component;
import HD.messagebox.MessageBox;
import HD.screen.component.InfoPlate;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.SendStream;
import HD.tool.Tool;
import HD.ui.RoleImage;
import HD.ui.object.button.JButton;
import HD.ui.object.viewframe.ViewFrame;

import JObject.ImageObject;
import JObject.JObject;
import JObject.RgbObject;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torleNia.FlipConnect;
import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;

public class BattleListScreen extends BackScreen {

	/**
	 * Entries of the latest non-empty page as BattleTeamInfoData; stays null until the first list
	 * reply with entries.
	 */
	protected Vector list;
	protected Plate plate;
	/**
	 * Offset of the first entry on the current page; send sets it before the request goes out, so
	 * it already holds the new offset while the reply is pending.
	 */
	private int start;
	/**
	 * Page size: a request asks for start to start + 3, and the arrows move start by this amount.
	 */
	private final byte LIMIT = 3;
	protected ServerTeamData data;

	public BattleListScreen(ServerTeamData data) {
		this.data = data;
		init();
	}

	/**
	 * Rebuilds the rows from the cached list without a request; list must be non-null, since the
	 * row area calls list.size().
	 */
	public void backRefresh() {
		plate.context.init(list);
	}

	/**
	 * Runs from the constructor after data is assigned, which Plate needs for its title.
	 */
	protected void init() {
		plate = new Plate();
		send(start);
	}

	/**
	 * Requests one page from the given offset; without team data nothing is sent and start is
	 * unchanged. The reply handler is registered before sending, and the screen stays locked until
	 * BattleListReply.readData unlocks it.
	 */
	protected void send(int start) {
		if (data == null)
			return;
		this.start = start;
		GameManage.net.addReply(new BattleListReply());
		Config.lockScreen();
		try {
			SendStream message = new SendStream();
			GameDataOutputStream out = message.getGdos();
			out.writeByte(8);
			out.writeUTF(data.getTeamId());
			out.writeInt(start);
			// Bounds are start and start + LIMIT, e.g. start 3 sends 3 and 6.
			out.writeInt(start + LIMIT);
			message.send((byte) 186);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Asks the server to replay the entry at an absolute index (start + row); on reply code 0 the
	 * handler stores this screen in Config.battleBackModule, which the close listener clears.
	 */
	protected void watch(int index) {
		Config.lockScreen();
		try {
			GameManage.net.addReply(new BattleListReply());
			SendStream message = new SendStream();
			GameDataOutputStream out = message.getGdos();
			out.writeByte(7);
			out.writeUTF(data.getTeamId());
			out.writeInt(index);
			message.send((byte) 186);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void paint(Graphics g) {
		// 3 is MIDP's HCENTER | VCENTER, so the plate is centred on the canvas every frame.
		plate.position(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
		plate.paint(g);
	}

	public void pointerPressed(int x, int y) {
		plate.pointerPressed(x, y);
	}

	public void pointerReleased(int x, int y) {
		plate.pointerReleased(x, y);
	}

	public void pointerDragged(int x, int y) {
		plate.pointerDragged(x, y);
	}

	/**
	 * One-shot handler for key 186: it unregisters itself when a packet arrives, so each request
	 * registers a fresh instance.
	 */
	protected class BattleListReply implements NetReply {

		public String getKey() {
			return String.valueOf(186);
		}

		public void readData(ByteArrayInputStream package_) {
			GameManage.net.removeReply(getKey());
			try {
				GameDataInputStream in = new GameDataInputStream(package_);
				// The first byte echoes the sub-command: 7 and 13 answer replay requests, 8 and 12
				// answer list requests; other types are not read further.
				byte type = in.readByte();
				switch (type) {
				case 7:
				case 13:
					switch (in.readByte()) {
					case 0:
						Config.battleBackModule = BattleListScreen.this;
						break;
					case 1:
						MessageBox.getInstance().sendMessage("队伍不存在");
						break;
					case 2:
						MessageBox.getInstance().sendMessage("索引错误");
						break;
					default:
						MessageBox.getInstance().sendMessage("未知错误");
					}
					break;
				case 8:
				case 12:
					switch (in.readByte()) {
					case 0:
						// A count of zero keeps the current list and rows and only shows a
						// no-more-records message.
						int length = in.readInt();
						if (length > 0) {
							list = new Vector();
							for (int i = 0; i < length; i++) {
								BattleTeamInfoData data = new BattleTeamInfoData(
										in);
								list.add(data);
							}
							// Row indexes come from start, which send already moved to this page's
							// offset.
							plate.context.init(list);
						} else {
							MessageBox.getInstance().sendMessage("没有更多的战斗记录了");
						}
						break;
					case 1:
						MessageBox.getInstance().sendMessage("您还没有队伍参赛");
						break;
					default:
						MessageBox.getInstance().sendMessage("未知错误");
					}
				}
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Outside the try, so the screen is unlocked even when parsing throws.
			Config.UnlockScreen();
		}
	}

	/**
	 * 800×480 outer panel; its close listener returns to TeamListScreen and clears the stored back
	 * module.
	 */
	protected class Plate extends InfoPlate {

		private Context context;

		public Plate() {
			super(800, 480);
			context = new Context();
			setContext(context);
			setOnCloseListener(new EventConnect() {
				public void action() {
					GameManage.remove(BattleListScreen.this);
					GameManage.loadModule(new TeamListScreen());
					Config.battleBackModule = null;
				}
			});
			if (data != null) {
				CString title = new CString(Config.FONT_BLOD_ITALIC_28,
						" \u00b7 " + data.getTeamName() + "的战斗记录");
				title.setInsideColor(0xffffff);
				setTitle(title);
			}
		}
	}

	/**
	 * 784×384 body: the 520-wide list is pinned top-left and the info panel bottom-right; pointer
	 * events go to both.
	 */
	private class Context extends JObject {

		private InfoArea infoArea;
		private BattleTeamListArea teamListArea;

		public Context() {
			initialization(x, y, 784, 384, anchor);
			teamListArea = new BattleTeamListArea();
			infoArea = new InfoArea();
			if (data != null)
				infoArea.setData(data);
		}

		public void init(Vector list) {
			teamListArea.init(list);
			if (data != null)
				infoArea.setData(data);
		}

		public void paint(Graphics g) {
			teamListArea.position(getLeft(), getTop(), LEFT | TOP);
			teamListArea.paint(g);
			infoArea.position(getRight(), getBottom(), BOTTOM | RIGHT);
			infoArea.paint(g);
		}

		public void pointerPressed(int x, int y) {
			teamListArea.pointerPressed(x, y);
			infoArea.pointerPressed(x, y);
		}

		public void pointerReleased(int x, int y) {
			teamListArea.pointerReleased(x, y);
			infoArea.pointerReleased(x, y);
		}

		public void pointerDragged(int x, int y) {
			teamListArea.pointerDragged(x, y);
			infoArea.pointerDragged(x, y);
		}
	}

	/**
	 * Stacks the page's rows 112 px apart, or shows a grey no-records tip when empty; the arrows
	 * are drawn only when rows exist.
	 */
	private class BattleTeamListArea extends JObject {

		private Vector render;
		private JButton upBtn, downBtn;
		private int page;
		private CString tip;

		public BattleTeamListArea() {
			initialization(x, y, 520, 384, anchor);
			render = new Vector();
			upBtn = new Up();
			downBtn = new Down();
			tip = new CString(Config.FONT_16, "暂无任何战斗记录");
			tip.setInsideColor(0xc0c0c0);
		}

		/**
		 * Row i gets absolute index start + i, e.g. start 6 gives rows 6, 7, 8, which watch sends
		 * to the server.
		 */
		public void init(Vector list) {
			render.removeAllElements();
			for (int i = 0; i < list.size(); i++) {
				BattleTeamInfoData data = (BattleTeamInfoData) list
						.elementAt(i);
				BattleTeamComponent component = new BattleTeamComponent(data,
						start + i);
				render.add(component);
			}
		}

		public void paint(Graphics g) {
			if (render.isEmpty()) {
				tip.position(getMiddleX(), getMiddleY(), VCENTER | HCENTER);
				tip.paint(g);
			} else {
				for (int i = 0; i < render.size(); i++) {
					BattleTeamComponent component = (BattleTeamComponent) render
							.elementAt(i);
					component.position(getLeft(), getTop() + i * 112, LEFT
							| TOP);
					component.paint(g);
				}
				upBtn.position(getMiddleX() - 16, getBottom(), BOTTOM
						| RIGHT);
				upBtn.paint(g);
				downBtn.position(getMiddleX() + 16, getBottom(), BOTTOM
						| LEFT);
				downBtn.paint(g);
			}
		}

		public void pointerPressed(int x, int y) {
			// A press on an arrow only arms it; rows see the press only when no arrow was hit.
			if (upBtn.collideWish(x, y)) {
				upBtn.push(true);
			} else if (downBtn.collideWish(x, y)) {
				downBtn.push(true);
			} else {
				for (int i = 0; i < render.size(); i++) {
					BattleTeamComponent component = (BattleTeamComponent) render
							.elementAt(i);
					component.pointerPressed(x, y);
				}
			}
		}

		public void pointerReleased(int x, int y) {
			// An arrow fires only if armed and still under the pointer on release; both are
			// disarmed either way.
			if (upBtn.ispush() && upBtn.collideWish(x, y)) {
				upBtn.action();
			} else if (downBtn.ispush() && downBtn.collideWish(x, y)) {
				downBtn.action();
			} else {
				for (int i = 0; i < render.size(); i++) {
					BattleTeamComponent component = (BattleTeamComponent) render
							.elementAt(i);
					component.pointerReleased(x, y);
				}
			}
			upBtn.push(false);
			downBtn.push(false);
		}

		/**
		 * The shared arrow image rotated 270° into a blank buffer; it sinks 2 px while pressed.
		 */
		private class Down extends JButton {
			private ImageObject img;

			public Down() {
				try {
					Image img = getImage("arrowbtn.png", ImageReader.UI);
					Image shadeImg = GameManage.shadeImage(img.getWidth(), img
							.getHeight());
					GameCanvas.flipConnect.drawImage(shadeImg.getGraphics(),
							img, 0, 0, FlipConnect.ROT_270);
					this.img = new ImageObject(shadeImg);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// img here is the field, because the local image went out of scope with the try
				// block.
				initialization(x, y, img.getWidth(), img.getHeight(), anchor);
			}

			public void paint(Graphics g) {
				if (ispush()) {
					img.position(getLeft(), getTop() + 2, LEFT | TOP);
				} else {
					img.position(getLeft(), getTop(), LEFT | TOP);
				}
				img.paint(g);
			}

			/**
			 * Requests the page at start + 3; if the server returns no entries the current rows
			 * stay and a message appears.
			 */
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				send(start + LIMIT);
			}
		}

		private class Up extends JButton {
			private ImageObject img;

			public Up() {
				try {
					Image img = getImage("arrowbtn.png", ImageReader.UI);
					Image shadeImg = GameManage.shadeImage(img.getWidth(), img
							.getHeight());
					GameCanvas.flipConnect.drawImage(shadeImg.getGraphics(),
							img, 0, 0, FlipConnect.ROT_90);
					this.img = new ImageObject(shadeImg);
				} catch (Exception e) {
					e.printStackTrace();
				}
				initialization(x, y, img.getWidth(), img.getHeight(), anchor);
			}

			public void paint(Graphics g) {
				if (ispush()) {
					img.position(getLeft(), getTop() - 2, LEFT | TOP);
				} else {
					img.position(getLeft(), getTop(), LEFT | TOP);
				}
				img.paint(g);
			}

			/**
			 * Pages back only from a positive offset and clamps at zero: start 2 requests 0, start
			 * 6 requests 3.
			 */
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				if (start > 0) {
					send(Math.max(0, start - LIMIT));
				}
			}
		}
	}

	/**
	 * One 520×112 row: time and match type on top, team names, result labels and detail button in
	 * the middle, lineups facing each other at the bottom.
	 */
	private class BattleTeamComponent extends Component {

		private BattleTeamInfoData data;
		private int index;
		private RgbObject bg;
		private ImageObject line;
		private Members left, right;
		private Image imgBuff;
		private Graphics gBuff;
		private VS vs;
		private CString battletime;
		private CString battletype;
		private CString leftinfo;
		private CString rightinfo;
		private WatchBtn watchBtn;
		private CString leftState;
		private CString rightState;

		public BattleTeamComponent(BattleTeamInfoData data, int index) {
			initialization(x, y, 520, 112, anchor);
			this.data = data;
			this.index = index;
			bg = new RgbObject(getWidth(), 48, 0x33000000);
			line = new ImageObject(getImage("line11.png", ImageReader.UI));
			left = new Members();
			for (int i = 0; i < data.leftTeam.size(); i++) {
				left.add((Mercenary) data.leftTeam.elementAt(i));
			}
			right = new Members();
			for (int i = 0; i < data.rightTeam.size(); i++) {
				right.add((Mercenary) data.rightTeam.elementAt(i));
			}
			// Buffer for the right lineup with a 24 px margin on each side, e.g. three units
			// (138×64) give 186×112.
			imgBuff = GameManage.shadeImage(right.getWidth() + 48, right
					.getHeight()
					+ 48);
			gBuff = imgBuff.getGraphics();
			vs = new VS();
			battletime = new CString(Config.FONT_14BLODIT, Tool
					.getTimeInCnMeticulous(data.battletime));
			battletime.setInsideColor(0xffffff);
			battletype = new CString(Config.FONT_14BLODIT, "赛事类型：¤0505ff"
					+ (data.battletype == 1 ? "周赛" : "日赛"));
			battletype.setInsideColor(0xffffff);
			leftinfo = new CString(Config.FONT_14BLODIT, data.leftTeamName
					+ "<¤aff301" + data.leftTeamServer + "¤ffffff>");
			leftinfo.setInsideColor(0xffffff);
			rightinfo = new CString(Config.FONT_14BLODIT, data.rightTeamName
					+ "<¤aff301" + data.rightTeamServer + "¤ffffff>");
			rightinfo.setInsideColor(0xffffff);
			watchBtn = new WatchBtn();
			// result 1 means the left team won, 2 the right team; any other value shows a draw on
			// both sides.
			switch (data.result) {
			case 1:
				leftState = new CString(Config.FONT_12BLODIT, "胜利");
				leftState.setInsideColor(0xffff00);
				rightState = new CString(Config.FONT_12BLODIT, "败北");
				rightState.setInsideColor(0xff0000);
				break;
			case 2:
				leftState = new CString(Config.FONT_12BLODIT, "败北");
				leftState.setInsideColor(0xff0000);
				rightState = new CString(Config.FONT_12BLODIT, "胜利");
				rightState.setInsideColor(0xffff00);
				break;
			default:
				leftState = new CString(Config.FONT_12BLODIT, "平局");
				leftState.setInsideColor(0xffffff);
				rightState = new CString(Config.FONT_12BLODIT, "平局");
				rightState.setInsideColor(0xffffff);
			}
		}

		public void paint(Graphics g) {
			bg.position(getMiddleX(), getBottom(), BOTTOM | HCENTER);
			bg.paint(g);
			line.position(getMiddleX(), getBottom(), BOTTOM | HCENTER);
			line.paint(g);
			vs.position(getMiddleX(), getBottom() - 40, VCENTER | HCENTER);
			vs.paint(g);
			left.position(getMiddleX() - 12, getBottom(), RIGHT | BOTTOM);
			left.paint(g);
			left.drawLevel(g, 0, 0, false);
			// The right lineup is painted centred in the buffer and drawn mirrored so it faces
			// left; drawing at middle + 12 − 24 and bottom − height + 24 cancels the margin, so
			// the units start 12 px right of centre and end on the row's bottom, like the left
			// side.
			right.position(imgBuff.getWidth() >> 1,
					imgBuff.getHeight() >> 1, VCENTER | HCENTER);
			right.paint(gBuff);
			GameCanvas.flipConnect.drawImage(g, imgBuff, getMiddleX() + 12
					- 24, getBottom() - imgBuff.getHeight() + 24,
					FlipConnect.MIRROR);
			// With three units the lineup's bottom in the buffer is 88 and the y offset is bottom
			// − 88, so labels land at bottom − 60, matching the left side.
			right.drawLevel(g, getMiddleX() + 12 - 24, getBottom()
					- imgBuff.getHeight() + 24, true);
			gBuff.createBitmap();
			battletime.position(getLeft(), getTop() + 2, LEFT | TOP);
			battletime.paint(g);
			battletype.position(getRight(), getTop() + 2, RIGHT | TOP);
			battletype.paint(g);
			leftinfo.position(getLeft(), getBottom() - 78, LEFT | BOTTOM);
			leftinfo.paint(g);
			rightinfo
					.position(getRight(), getBottom() - 78, RIGHT | BOTTOM);
			rightinfo.paint(g);
			leftState.position(left.getRight() - 16, getBottom() - 76,
					RIGHT | BOTTOM);
			leftState.paint(g);
			rightState.position(getMiddleX() + 12 + 16, getBottom() - 76,
					LEFT | BOTTOM);
			rightState.paint(g);
			watchBtn.position(getMiddleX(), getBottom() - 76, BOTTOM
					| HCENTER);
			watchBtn.paint(g);
		}

		public void pointerPressed(int x, int y) {
			if (watchBtn.collideWish(x, y)) {
				watchBtn.push(true);
			}
		}

		public void pointerReleased(int x, int y) {
			if (watchBtn.ispush() && watchBtn.collideWish(x, y)) {
				watchBtn.action();
			}
			watchBtn.push(false);
		}

		/**
		 * On release it calls watch with this row's absolute index.
		 */
		private class WatchBtn extends BtnMatrix {

			public WatchBtn() {
				super(40, 24, 0.5f);
			}

			protected Image getBg() {
				return getImage("frame_button1.png", ImageReader.UI);
			}

			protected Image getBgLight() {
				return getImage("frame_button1_light.png", ImageReader.UI);
			}

			public Image getContext() {
				return getImage("word_detailed.png", ImageReader.WORD);
			}

			public void action() {
				watch(BattleTeamComponent.this.index);
			}
		}
	}

	private class Members extends JObject {

		private ImageObject bg;
		private Vector images;

		public Members() {
			images = new Vector();
			bg = new ImageObject(new ViewFrame(
					ImageReader.getImage("r.png", ImageReader.UI), 52, 72).getImage());
		}

		public void add(Mercenary m) {
			RoleImage image = new RoleImage();
			image.init(m);
			images.add(image);
			// Resizes on each add: width is n × 50 − 12, e.g. 3 units give 138; height stays 64.
			initialization(x, y, images.size() * 50 - 12, 64, anchor);
		}

		public void paint(Graphics g) {
			for (int i = 0; i < images.size(); i++) {
				RoleImage image = (RoleImage) images.elementAt(i);
				// Unit i is centred at left + 20 + 50·i with the frame drawn 4 px above its
				// bottom.
				image.position(getLeft() + 20 + i * 50, getBottom(), BOTTOM
						| HCENTER);
				bg.position(image.getMiddleX(), image.getBottom() - 4,
						BOTTOM | HCENTER);
				bg.paint(g);
				image.paint(g);
			}
		}

		/**
		 * Draws level labels at slot positions shifted by (x, y); ismirror reverses the order
		 * (slot i shows unit size − 1 − i) to match a mirrored drawing.
		 */
		public void drawLevel(Graphics g, int x, int y, boolean ismirror) {
			for (int i = 0; i < images.size(); i++) {
				int index = ismirror ? images.size() - i - 1 : i;
				RoleImage image = (RoleImage) images.elementAt(index);
				Tool.shadowString(g, Config.FONT_12, "Lv."
						+ image.getData().getLevel(), getLeft() + x + 4
						+ i * 50, getBottom() + y - 60, BOTTOM | LEFT, 0xffffff,
						0xcccccc);
			}
		}
	}

	/**
	 * Framed panel that passes data and input to TeamInfoArea, drawn 8 px below the frame's top.
	 */
	private class InfoArea extends JObject {

		private ImageObject bg;
		private TeamInfoArea info;

		public InfoArea() {
			Image img = new ViewFrame(ImageReader.getImage("rect12.png", ImageReader.UI),
					256, 384).getImage();
			bg = new ImageObject(img);
			info = new TeamInfoArea();
			initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
		}

		public void setData(ServerTeamData data) {
			info.setData(data);
		}

		public void paint(Graphics g) {
			bg.position(getLeft(), getTop(), TOP | LEFT);
			bg.paint(g);
			info.position(bg.getMiddleX(), bg.getTop() + 8, TOP | HCENTER);
			info.paint(g);
		}

		public void pointerPressed(int x, int y) {
			info.pointerPressed(x, y);
		}

		public void pointerReleased(int x, int y) {
			info.pointerReleased(x, y);
		}

		public void pointerDragged(int x, int y) {
			info.pointerReleased(x, y);
		}
	}

	private class VS extends JObject {

		private CString label;

		public VS() {
			label = new CString(Config.FONT_22BLODIT, "vs");
			label.setStyle(4);
			label.setColor(0xffff00, 0xf0f0f0);
			initialization(x, y, label.getWidth(), label.getHeight(), anchor);
		}

		public void paint(Graphics g) {
			label
					.position(getMiddleX(), getMiddleY(), VCENTER | HCENTER);
			label.paint(g);
		}
	}
}
