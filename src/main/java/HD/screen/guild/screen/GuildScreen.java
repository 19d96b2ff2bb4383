/*
 * Shows a guild's information panel: name, member count against the limit, level, leader,
 * territory count, up to two alliance and two hostile guild names, and the viewing role's rank.
 * The no-argument constructor requests the data from the server and shows a Later overlay that
 * blocks all pointer input. It also calls logic() on every paint until GuildInfoReply has parsed
 * the answer and raised finish. logic() then either fills the panel or, when no guild data
 * arrived, swaps this module for the guild list. The GuildData constructor is an invitation view:
 * no request, no lower-left buttons, no rank. Most buttons remove this module before loading
 * another guild screen.
 */
package HD.screen.guild.screen;

import HD.data.ConstellationData;
import HD.layout.Component;
import HD.messagebox.Later;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.component.LagerGlassButton;
import HD.screen.guild.GuildData;
import HD.screen.guild.GuildMember;
import HD.screen.guild.screen.list.GuildApplyListScreen;
import HD.screen.guild.screen.list.GuildListScreen;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.object.button.JButton;
import HD.ui.object.viewframe.ViewFrame;

import JObject.ImageObject;
import JObject.JList;
import JObject.JObject;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.MapManage;

import torveRo.NetReply;

import other.JSlipC;

import jalteRen.GameDataInputStream;

import ui.OutMedia;

public class GuildScreen extends engineModule.Module {
	/**
	 * Static, so it survives across screens: the announcement pops up by itself once after
	 * loading, and only CloseBtn sets it back to true.
	 */
	public static boolean showNotice = true;

	private boolean finish;
	private Plate plate;
	private Later later;
	private GuildData guildData;
	private boolean isInvie;

	public GuildScreen() {
		plate = new Plate(344);
		plate.addFunctionBtn(new CloseBtn());
		plate.addFunctionBtn(new IntroductionBtn());
		plate.addFunctionBtn(new AnnouncementBtn());
		later = new Later();
		try {
			// The reply handler is registered before the request is sent, so it is in place when
			// the answer arrives.
			GameManage.net.addReply(new GuildInfoReply());
			GameManage.net.sendData((byte) -76);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public GuildScreen(GuildData guildData) {
		this.guildData = guildData;
		// Must be set before the Plate is built, because the Plate constructor reads isInvie to
		// leave out the lower-left buttons.
		isInvie = true;
		plate = new Plate(344);
		plate.addFunctionBtn(new CloseBtn());
		plate.addFunctionBtn(new IntroductionBtn());
		plate.init(guildData);
	}

	public void paint(Graphics g) {
		Config.renderBackGround(g);
		// Runs before drawing so that a finished load fills the panel in the same frame in which
		// the overlay disappears.
		logic();
		if (guildData != null) {
			plate.paint(g);
		}
		if (later != null) {
			later.paint(g);
		}
	}

	private void logic() {
		// Clearing later makes this body run only once; finish is set by GuildInfoReply even when
		// the server answered with a failure status.
		if (later != null && finish) {
			later = null;
			// A failure status leaves guildData null, so the player is sent to the guild list
			// instead.
			if (guildData == null) {
				GameManage.remove(this);
				GameManage.loadModule(new GuildListScreen());
			} else {
				plate.init(guildData);
				if (showNotice && guildData.getAnnouncement() != null
						&& !guildData.getAnnouncement().trim().equals("")) {
					showNotice = false;
					GameManage.loadModule(new GuildAnnouncementScreen(
							guildData));
				}
			}
		}
	}

	public void pointerPressed(int x, int y) {
		if (later != null) {
			return;
		}
		// A press only reaches the panel when it lands inside it, but release and drag are always
		// forwarded so a press can still be cleared.
		if (plate.collideWish(x, y)) {
			plate.pointerPressed(x, y);
		}
	}

	public void pointerReleased(int x, int y) {
		if (later != null) {
			return;
		}
		plate.pointerReleased(x, y);
	}

	public void pointerDragged(int x, int y) {
		if (later != null) {
			return;
		}
		plate.pointerDragged(x, y);
	}

	private void exit() {
		GameManage.remove(this);
	}

	private class Plate extends InfoPlate {
		private Title title;
		private Center center;
		private RightBottom rb;
		private LeftBottom lb;

		public Plate(int height) {
			// The panel is centred on the screen.
			super(GameCanvas.width >> 1, GameCanvas.height >> 1, height, 3);
			// The strip is drawn onto a shaded 232x30 image that becomes the bottom area's
			// background; anchor 20 is Graphics.TOP | Graphics.LEFT.
			Image plateBottom = GameManage.shadeImage(232, 30);
			plateBottom.getGraphics().drawImage(getImage("strip7.png", ImageReader.UI), 0, 0,
					 20);
			title = new Title();
			center = new Center();
			rb = new RightBottom();
			lb = new LeftBottom();
			setTitle(title);
			setContext(center);
			setBottomContext(rb, plateBottom);
			if (!isInvie) {
				setLeftBottomContext(lb);
			}
		}

		/**
		 * The invitation view shows no rank: the invited role is no member of that guild yet.
		 */
		public void init(GuildData guildData) {
			title.set(guildData.getName());
			center.init(guildData);
			// The rank text is the purview name of the member whose name equals the current role's
			// name.
			if (!isInvie) {
				rb.init(guildData.getMemberInfo(MapManage.role.getName())
						.getPurviewName());
			}
		}

		private class LeftBottom extends JObject {
			/**
			 * Horizontal spacing between buttons; with three buttons the area is 3 * 128 = 384
			 * pixels wide.
			 */
			private final int DES = 128;
			private Vector btns;

			public LeftBottom() {
				btns = new Vector();
				btns.addElement(new MemberBtn());
				btns.addElement(new StationBtn());
				btns.addElement(new FunctionBtn());
				initialization(x, y, btns.size() * DES, 64, anchor);
			}

			public void paint(Graphics g) {
				for (int i = 0; i < btns.size(); ++i) {
					JButton btn = (JButton) btns.elementAt(i);
					btn.position(getLeft() + i * DES, getMiddleY(),
							Graphics.LEFT | Graphics.VCENTER);
					btn.paint(g);
				}
			}

			/**
			 * Only the first button under the pointer is pushed.
			 */
			public void pointerPressed(int x, int y) {
				for (int i = 0; i < btns.size(); ++i) {
					JButton btn = (JButton) btns.elementAt(i);
					if (btn.collideWish(x, y)) {
						btn.push(true);
						break;
					}
				}
			}

			/**
			 * A button acts only if it was pushed and the release is still over it; every button
			 * is un-pushed afterwards, so dragging off a button cancels it.
			 */
			public void pointerReleased(int x, int y) {
				for (int i = 0; i < btns.size(); ++i) {
					JButton btn = (JButton) btns.elementAt(i);
					if (btn.ispush() && btn.collideWish(x, y)) {
						btn.action();
					}
					btn.push(false);
				}
			}
		}

		private class RightBottom extends JObject {
			private CString post;
			private ImageObject word;

			public RightBottom() {
				word = new ImageObject(getImage("word_post.png", ImageReader.WORD));
				initialization(x, y, 160, 24, anchor);
			}

			/**
			 * Rebuilds the text object, so calling init again replaces the shown rank.
			 */
			public void init(String post) {
				this.post = new CString(Config.FONT_ITALIC_22, post);
				// 16777215 is 0xFFFFFF, white.
				this.post.setInsideColor(16777215);
			}

			public void paint(Graphics g) {
				word.position(getLeft(), getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
				word.paint(g);
				if (post != null) {
					post.position(word.getRight() + 8, word.getMiddleY(), Graphics.LEFT
							| Graphics.VCENTER);
					post.paint(g);
				}
			}
		}

		private class Title extends JObject {
			private CString word;

			public Title() {
				word = new CString(Config.FONT_28, "");
				word.setInsideColor(16777215);
				initialization(x, y, 240, 32, anchor);
			}

			private void set(String name) {
				word.setString(name);
			}

			public void paint(Graphics g) {
				word.position(getLeft(), getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
				word.paint(g);
			}
		}

		private class Center extends JObject {
			private GuildData data;
			/**
			 * COL is the vertical step between rows and ROW the horizontal step between the two
			 * columns; the area is 560 wide and 40 * 4 + 8 * 3 = 184 tall.
			 */
			private final int COL = 40, ROW = 280;
			private GuildInfoComponent[] components;

			public Center() {
				initialization(x, y, ROW * 2, COL * 4 + COL / 5 * 3, anchor);
				components = new GuildInfoComponent[8];
				components[0] = new GuildInfoComponent(getImage(
						"word_title_guildmember.png", ImageReader.WORD));
				components[1] = new GuildInfoComponent(getImage(
						"word_title_guildlevel.png", ImageReader.WORD));
				components[2] = new GuildInfoComponent(getImage(
						"word_title_guildleader.png", ImageReader.WORD));
				components[3] = new GuildInfoComponent(getImage(
						"word_title_guildterritory.png", ImageReader.WORD));
				components[4] = new GuildInfoComponent(getImage(
						"word_title_guildalliance.png", ImageReader.WORD));
				// Rows 5 and 7 have no label: they hold the second alliance and the second hostile
				// guild under the labelled rows 4 and 6.
				components[5] = new GuildInfoComponent(null);
				components[6] = new GuildInfoComponent(getImage(
						"word_title_guildhostility.png", ImageReader.WORD));
				components[7] = new GuildInfoComponent(null);
			}

			public void init(GuildData data) {
				this.data = data;
				components[0].setContext(data.getMemberAmount() + "/"
						+ data.getMemberLimit());
				components[1].setContext(String.valueOf(data.getLevel()));
				components[2].setContext(data.getLeader());
				components[3].setContext(String.valueOf(data.getAreaAmount()));
				// Only the first and last names are shown, so with three or more alliances the
				// ones in between do not appear; the same holds for hostile guilds below.
				components[4].setContext(data.getAlliance().isEmpty() ? ""
						: (String) data.getAlliance().firstElement());
				components[5].setContext(data.getAlliance().size() > 1 ? (String) data
						.getAlliance().lastElement()
						: "");
				components[6].setContext(data.getHostile().isEmpty() ? ""
						: (String) data.getHostile().firstElement());
				components[7].setContext(data.getHostile().size() > 1 ? (String) data
						.getHostile().lastElement()
						: "");
			}

			public void paint(Graphics g) {
				for (int i = 0; i < components.length; ++i) {
					// Indices 0 to 3 fill the left column and 4 to 7 the right one; for example i
					// = 6 gives x = left + 280 and y = top + 80.
					components[i].position(getLeft() + i / 4 * ROW, getTop()
							+ i % 4 * COL, Graphics.TOP | Graphics.LEFT);
					components[i].paint(g);
				}
			}

			/**
			 * Only the two hostile rows respond to touch.
			 */
			public void pointerPressed(int x, int y) {
				if (components[6].collideWish(x, y)) {
					components[6].push(true);
				} else if (components[7].collideWish(x, y)) {
					components[7].push(true);
				}
			}

			/**
			 * A release on either hostile row opens the same popup with the full hostile list,
			 * anchored at the centre of row 6.
			 */
			public void pointerReleased(int x, int y) {
				if (components[6].ispush() && components[6].collideWish(x, y)) {
					if (data != null) {
						GameManage.loadModule(new HostileListScreen(data
								.getHostile(), components[6].getMiddleX(),
								components[6].getMiddleY()));
					}
				} else if (components[7].ispush()
						&& components[7].collideWish(x, y)) {
					if (data != null) {
						GameManage.loadModule(new HostileListScreen(data
								.getHostile(), components[6].getMiddleX(),
								components[6].getMiddleY()));
					}
				}
				// Both flags are cleared on every release, so a press never stays pending.
				components[6].push(false);
				components[7].push(false);
			}

			private class HostileListScreen extends engineModule.Module {
				private boolean push;
				private int sx, sy;
				private ImageObject bg;
				private JList list;
				private JSlipC slip;

				/**
				 * The popup's top-left corner is placed at (x, y); its list is 40 pixels narrower
				 * and 64 shorter than the 160x240 frame, and the scroll bar track is 5/7 of the
				 * list's height.
				 */
				public HostileListScreen(Vector vec, int x, int y) {
					sx = x;
					sy = y;
					Image bg = new ViewFrame(Center.this.getImage("rect5.png", ImageReader.UI), 160,
							240).getImage();
					this.bg = new ImageObject(bg);
					list = new JList(this.bg.getWidth() - 40,
							this.bg.getHeight() - 64);
					list.setDelay(8);
					slip = new JSlipC(list.getHeight() * 5 / 7);
					for (int i = 0; i < vec.size(); ++i) {
						String temp = (String) vec.elementAt(i);
						CString element = new CString(Config.FONT_20, temp);
						element.setInsideColor(16777215);
						list.addOption(element);
					}
				}

				public void paint(Graphics g) {
					bg.position(sx, sy, Graphics.TOP | Graphics.LEFT);
					bg.paint(g);
					list.position(bg.getMiddleX(), bg.getMiddleY(), Graphics.HCENTER
							| Graphics.VCENTER);
					list.paint(g);
					// The scroll bar needs the first element's top, so it is drawn only when the
					// list has entries.
					if (!list.isEmpty()) {
						slip.position(list.getRight() + 16, list.getMiddleY(),
								Graphics.HCENTER | Graphics.VCENTER);
						slip.updataradio(list.getTop(), list.firstElement()
								.getTop(), list.getTotalHeight(), list
								.getHeight(), list.getMoveHeight());
						slip.paint(g);
					}
				}

				public void pointerPressed(int x, int y) {
					if (list.collideWish(x, y)) {
						list.pointerPressed(x, y);
					}
					// A press outside the frame only marks the popup for closing; it closes on the
					// following release.
					if (!bg.collideWish(x, y)) {
						push = true;
					}
				}

				public void pointerReleased(int x, int y) {
					list.pointerReleased(x, y);
					if (push) {
						push = false;
						GameManage.remove(this);
					}
				}

				public void pointerDragged(int x, int y) {
					list.pointerDragged(x, y);
					// The scroll bar's timer restarts only while the list is actually being
					// dragged.
					if (list.isDragged()) {
						slip.startTime();
					}
				}
			}
		}
	}

	private class GuildInfoComponent extends Component {
		private ImageObject word, line;
		private CString context;

		/**
		 * A null image gives a row with a value but no label.
		 */
		public GuildInfoComponent(Image image) {
			if (image != null) {
				word = new ImageObject(image);
			}
			line = new ImageObject(getImage("line4.png", ImageReader.UI));
			context = new CString(Config.FONT_20, "");
			context.setInsideColor(16777215);
			initialization(x, y, 256, 28, anchor);
		}

		public void setContext(String context) {
			this.context.setString(context);
		}

		public void paint(Graphics g) {
			if (word != null) {
				word.position(getLeft(), getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
				word.paint(g);
			}
			// The underline sits at the bottom-right of the 256x28 row; the value text is
			// bottom-anchored 24 pixels in from the line's left end and 2 pixels above it.
			line.position(getRight(), getBottom(), Graphics.RIGHT | Graphics.BOTTOM);
			line.paint(g);
			if (context != null) {
				context.position(line.getLeft() + 24, line.getTop() - 2,
						Graphics.LEFT | Graphics.BOTTOM);
				context.paint(g);
			}
		}
	}

	private class AnnouncementBtn extends GlassButton {
		public Image getWordImage() {
			return getImage("word_announcement.png", ImageReader.WORD);
		}

		/**
		 * The announcement opens on top of this screen without removing it.
		 */
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			GameManage.loadModule(new GuildAnnouncementScreen(guildData));
		}
	}

	private class IntroductionBtn extends GlassButton {
		public Image getWordImage() {
			return getImage("word_introduction.png", ImageReader.WORD);
		}

		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			// The invitation flag is passed on so the introduction screen knows which view it came
			// from.
			exit();
			GameManage.loadModule(new GuildIntroductionScreen(guildData,
					isInvie));
		}
	}

	private class CloseBtn extends GlassButton {
		public Image getWordImage() {
			return getImage("word_close.png", ImageReader.WORD);
		}

		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
			exit();
			// Resetting the flag lets the announcement pop up again the next time this screen
			// loads.
			showNotice = true;
		}
	}

	/**
	 * Only created by GuildInfoReply, when the viewing role's purview has bit 0 set; building it
	 * sends its own request for the pending application list.
	 */
	private class ApplyListBtn extends GlassButton {
		private ImageObject tips;

		public ApplyListBtn() {
			try {
				GameManage.net.addReply(new ApplyListReply());
				GameManage.net.sendData((byte) -77, (byte) 5);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		public void tips() {
			tips = new ImageObject(getImage("roundtips.png", ImageReader.UI));
		}

		/**
		 * bg is the button background from GlassButton; the badge is centred 20 pixels in from its
		 * top-right corner.
		 */
		public void paint(Graphics g) {
			super.paint(g);
			if (tips != null) {
				tips.position(bg.getRight() - 20, bg.getTop() + 20, Graphics.HCENTER
						| Graphics.VCENTER);
				tips.paint(g);
			}
		}

		public Image getWordImage() {
			return getImage("word_apply.png", ImageReader.WORD);
		}

		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			exit();
			GameManage.loadModule(new GuildApplyListScreen());
		}

		private class ApplyListReply implements NetReply {
			public String getKey() {
				return String.valueOf(179);
			}

			/**
			 * The handler removes itself first, so it handles a single answer. The first byte must
			 * echo the sub-request 5 and the second must be status 0. A positive count of pending
			 * applications then shows the badge; any other answer leaves the button plain.
			 */
			public void readData(ByteArrayInputStream bais) {
				GameManage.net.removeReply(getKey());
				try {
					GameDataInputStream gdis = new GameDataInputStream(bais);
					if (gdis.readByte() == 5) {
						if (gdis.readByte() == 0) {
							int size = gdis.readInt();
							if (size > 0) {
								tips();
							}
						}
					}
					gdis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	private class FunctionBtn extends LagerGlassButton {
		public Image getWordImage() {
			return getImage("function_icon_function.png", ImageReader.UI);
		}

		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			// A role that is not listed among the members gets only the click sound; the screen
			// stays open.
			if (guildData.getMemberInfo(MapManage.role.getName()) == null) {
				return;
			}
			exit();
			GameManage.loadModule(new GuildFunctionListScreen(guildData));
		}
	}

	private class StationBtn extends LagerGlassButton {
		public Image getWordImage() {
			return getImage("function_icon_station.png", ImageReader.UI);
		}

		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			exit();
			GameManage.loadModule(new GuildStationScreen());
		}
	}

	private class MemberBtn extends LagerGlassButton {
		public Image getWordImage() {
			return getImage("function_icon_member.png", ImageReader.UI);
		}

		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			exit();
			GameManage.loadModule(new GuildMemberScreen(guildData));
		}
	}

	private class GuildInfoReply implements NetReply {
		public String getKey() {
			return String.valueOf(180);
		}

		/**
		 * Removes itself so only one answer is parsed. Fields are read in a fixed order that must
		 * match the server's layout: status, guild fields, alliance names, hostile names, then
		 * members. Status 0 means success; any other status leaves guildData null but still sets
		 * finish.
		 */
		public void readData(ByteArrayInputStream bais) {
			GameManage.net.removeReply(getKey());
			try {
				GameDataInputStream gdis = new GameDataInputStream(bais);
				if (gdis.readByte() == 0) {
					guildData = new GuildData();
					guildData.setName(gdis.readUTF());
					guildData.setLevel(gdis.readInt());
					guildData.setRank(gdis.readInt());
					guildData.setMemberAmount(gdis.readInt());
					guildData.setMemberLimit(gdis.readInt());
					guildData.setIntroduction(gdis.readUTF());
					guildData.setAnnouncement(gdis.readUTF());
					guildData.setLeader(gdis.readUTF());
					// Territory count is a single signed byte.
					guildData.setAreaAmount(gdis.readByte());
					int count = gdis.readInt();
					for (int i = 0; i < count; ++i) {
						guildData.addAlliance(gdis.readUTF());
					}
					count = gdis.readInt();
					for (int i = 0; i < count; ++i) {
						guildData.addHostile(gdis.readUTF());
					}
					Vector temp = new Vector();
					count = gdis.readInt();
					for (int i = 0; i < count; ++i) {
						GuildMember info = new GuildMember();
						info.setName(gdis.readUTF());
						info.setPurviewLevel(gdis.readInt());
						boolean online = gdis.readBoolean();
						info.setOnline(online);
						// Offline members carry only name, purview level and the online flag; the
						// remaining fields are sent just for online members.
						if (online) {
							info.setLevel(gdis.readShort());
							// The & 0xFF reads these bytes as unsigned 0 to 255.
							info.setJob(gdis.readByte() & 0xFF);
							info.setJobLevel(gdis.readByte() & 0xFF);
							info.setConstellation(ConstellationData
									.getConstellation(gdis.readByte() & 0xFF));
							info.setPurview(gdis.readInt());
							info.setPurviewName(gdis.readUTF());
							if (info.getName().equals(MapManage.role.getName())) {
								// Bit 0 of the viewer's own purview adds the application-list
								// button to the panel.
								if ((info.getPurview() & 0x01) == 1) {
									plate.addFunctionBtn(new ApplyListBtn());
								}
							}
						}
						temp.addElement(info);
					}
					Vector 	vec = sort(temp);
					for (int i = 0; i < vec.size(); ++i) {
						GuildMember info = (GuildMember) vec.elementAt(i);
						guildData.addMember(info);
					}
				}
				finish = true;
				gdis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Binary insertion sort by ascending level. Equal levels go after existing ones, so
		 * members of the same level keep the order they arrived in. Example with levels 5, 3, 5,
		 * 1: [5]; 3 goes to index 0, giving [3, 5]; the second 5 goes after the first, giving [3,
		 * 5, 5]; 1 goes to index 0, giving [1, 3, 5, 5].
		 */
		private Vector sort(Vector vec) {
			Vector temp = new Vector();
			if (!vec.isEmpty()) {
				temp.addElement(vec.firstElement());
			}
			for (int i = 1; i < vec.size(); ++i) {
				GuildMember info = (GuildMember) vec.elementAt(i);
				int low = 0;
				int high = temp.size() - 1;
				boolean front = false;
				int mid = 0;
				while (low <= high) {
					mid = (low + high) >> 1;
					GuildMember e = (GuildMember) temp.elementAt(mid);
					if (info.getLevel() < e.getLevel()) {
						high = mid - 1;
						front = true;
					} else {
						low = mid + 1;
						front = false;
					}
				}
				// front records the last comparison: if the new level was lower than temp[mid], it
				// goes before mid, otherwise after it.
				if (front) {
					temp.insertElementAt(vec.elementAt(i), mid);
				} else {
					temp.insertElementAt(vec.elementAt(i), mid + 1);
				}
			}
			return temp;
		}
	}
}
