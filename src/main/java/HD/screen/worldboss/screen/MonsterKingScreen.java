/*
 * Shows a list of boss levels as pages of up to four rows, each with an attempt count, a challenge
 * button and reward boxes, and talks to the server under one message key. Construction registers a
 * reply handler and asks for the level list. When the list arrives, the handler fills the middle
 * canvas and sets the flag that finish() reports from the next paint on. The arrows page the
 * canvas. The challenge button and ready rewards send requests that lock the screen until the
 * handler unlocks it, and other rewards open a list of their props. released() unregisters the
 * handler and drops the shared grayscale icon.
 */
package HD.screen.worldboss.screen;

import HD.data.PropBaseInfo;
import HD.data.prop.Prop;
import HD.layout.Component;
import HD.messagebox.MessageBox;
import HD.screen.RewardListScreen;
import HD.screen.component.ButtonArea;
import HD.screen.component.GlassButton;
import HD.screen.connect.Screen;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.SendStream;
import HD.ui.object.button.JButton;
import HD.ui.object.number.NumberV;

import JObject.ImageObject;
import JObject.JObject;
import JObject.LinearClipObject;
import JObject.RgbObject;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

// 魔神
public class MonsterKingScreen extends JObject implements Screen {
	/**
	 * Latches true on the first paint after the list reply has set data.finish, and finish()
	 * reports it; nothing sets it back to false.
	 */
	private boolean allfinish;
	/**
	 * Cache key for the grayscale reward icon, built by the first RewardComponent and shared by
	 * every later one until released() removes it.
	 */
	private final String GARY_IMAGE = "gray_box";
	private WorldBossBaseScreen sbs;
	private Image title;
	private LeftArrow leftArrow;
	private RightArrow rightArrow;
	private ButtonArea btnArea;
	private MidCanvas midCanvas;

	private Data data;

	public MonsterKingScreen(WorldBossBaseScreen sbs, int x, int y, int w, int h, int anchor) {
		initialization(x, y, w, h, anchor);
		this.sbs = sbs;
		title = getImage("screen_title_divine_larger.png", ImageReader.UI);
		leftArrow = new LeftArrow();
		rightArrow = new RightArrow();
		btnArea = new ButtonArea();
		midCanvas = new MidCanvas();

		// Data's constructor registers the reply handler before sendListReply sends the request.
		// midCanvas is created first because the list reply calls midCanvas.init.
		data = new Data();
		data.sendListReply();
	}
	public void paint(Graphics g) {
		// 标题
		g.drawImage(title, getLeft() + 128, getTop() +54, 3);
		// 按钮区域
		btnArea.position(getRight() - 16, getTop() +96, 40);
		btnArea.paint(g);
		// 中间画布
		midCanvas.position(getMiddleX() , getMiddleY() -4, 3);
		midCanvas.paint(g);
		// 左侧箭头
		leftArrow.position(getLeft() +40, getMiddleY(), 3);
		leftArrow.paint(g);
		// 右侧箭头
		rightArrow.position(getRight() -40, getMiddleY(), 3);
		rightArrow.paint(g);
		// Runs after drawing, so finish() turns true on the paint after the list reply arrives.
		logic();
	}
	private void logic() {
		if (!allfinish) {
			if (data != null && data.finish) {
				allfinish = true;
			}
		}
	}
	/**
	 * Only the first hit target, in this order, gets the press; the arrows just mark themselves
	 * pushed and act on release.
	 */
	public void pointerPressed(int x, int y) {
		if (leftArrow.collideWish(x, y)) {
			leftArrow.push(true);
		} else if (rightArrow.collideWish(x, y)) {
			rightArrow.push(true);
		} else if (midCanvas.collideWish(x, y)) {
			midCanvas.pointerPressed(x, y);
		} else if (btnArea.collideWish(x, y)) {
			btnArea.pointerPressed(x, y);
		}
	}
	/**
	 * An arrow acts only if it was pressed and the pointer is still over it. The button area and
	 * canvas always get the release so they can clear their own pushed state, and then both arrows
	 * are reset.
	 */
	public void pointerReleased(int x, int y) {
		if (leftArrow.ispush() && leftArrow.collideWish(x, y)) {
			leftArrow.action();
		} else if (rightArrow.ispush() && rightArrow.collideWish(x, y)) {
			rightArrow.action();
		}
		btnArea.pointerReleased(x, y);
		midCanvas.pointerReleased(x, y);
		leftArrow.push(false);
		rightArrow.push(false);
	}
	public void pointerDragged(int x, int y) {
		midCanvas.pointerDragged(x, y);
	}
	public boolean finish() {
		return allfinish;
	}
	/**
	 * Unregistering the handler stops later replies under KEY from reaching this screen.
	 */
	protected void released() {
		ImageReader.removeTemporaryImage(GARY_IMAGE);
		GameManage.net.removeReply(data.reply);
	}
	// 奖励组件
	private class RewardComponent extends Component {
		private RewardData rd;
		private byte state;
		private ImageObject bg;
		private ImageObject icon;
		private ImageObject grayIcon;
		private RgbObject rect;
		private CString word;
		private StarPoint star;
		public RewardComponent(RewardData rd) {
			this.rd = rd;
			// The state is copied from the reward data so setState can mark a reward received
			// without changing rd.
			state = rd.state;
			bg = new ImageObject(getImage("block.png", ImageReader.UI));
			icon = new ImageObject(getImage("box_gold.png", ImageReader.ICON));
			// The gray icon is made once from the gold box image and cached under GARY_IMAGE;
			// later components reuse the cached copy.
			Image gray = ImageReader.getTemporaryImage(GARY_IMAGE);
			if (gray == null) {
				gray = Image.createGrayscaleImage(icon.getImage());
				ImageReader.addTemporaryImage(GARY_IMAGE, gray);
			}
			grayIcon = new ImageObject(gray);
			rect = new RgbObject(64, 64, 0x66000000);
			word = new CString(Config.FONT_14BLODIT, "已领取");
			word.setStyle(1);
			word.setColor(0x24E06F, 0xFFFFFF);
			star = new StarPoint(rd.point);
			initialization( x, y, bg.getWidth(), bg.getHeight(), anchor);
		}
		public RewardData getData() {
			return rd;
		}
		public void setState(int state) {
			this.state = (byte) state;
		}
		public void paint(Graphics g) {
			// A pressed reward draws its background one pixel down and to the right as press
			// feedback.
			if (ispush()) {
				bg.position(getMiddleX() +1, getMiddleY() +1, 3);
			} else {
				bg.position(getMiddleX(), getMiddleY(), 3);
			}
			bg.paint(g);
			// State 0 shows the gray icon, 1 the gold box, and 2 the gold box under a translucent
			// dark square with the received label.
			if (isActivity()) {
				icon.position(bg.getMiddleX(), bg.getMiddleY(), 3);
				icon.paint(g);
				if (isRecive()) {
					rect.position(bg.getMiddleX(), bg.getMiddleY(), 3);
					rect.paint(g);
					word.position(bg.getMiddleX(), bg.getMiddleY() + 4, 3);
					word.paint(g);
				}
			} else {
				grayIcon.position(bg.getMiddleX(), bg.getMiddleY(), 3);
				grayIcon.paint(g);
			}
			star.position(getMiddleX(), getBottom() +6, 33);
			star.paint(g);
		}
		public boolean isActivity() {
			return state > 0;
		}
		public boolean isRecive() {
			return state == 2;
		}
	}
	// 星点
	private class StarPoint extends JObject {
		private ImageObject star;
		private NumberV num;
		public StarPoint(int point) {
			star = new ImageObject(getImage("star.png", ImageReader.UI));
			num = new NumberV(String.valueOf(point));
			// The width is the star's width plus the number's width, and the height is the taller
			// of the two, so paint can put the star flush left and the number flush right.
			initialization( x, y,
					star.getWidth() + num.getWidth(),
					Math.max(star.getHeight(), num.getHeight()), anchor);
		}
		public void paint(Graphics g) {
			star.position(getLeft(), getMiddleY(), 6);
			star.paint(g);
			num.position(getRight(), getMiddleY(), 10);
			num.paint(g);
		}
	}
	// 挑战组件
	private class InfoComponent extends Component {
		private InfoData info;
		// 背景
		private LinearClipObject bg;
		// 图标
		private ImageObject icon;
		// 名字
		private CString title;
		// 次数
		private CString times;
		// 星点
		private StarPoint point;
		// 挑战按钮
		private JButton challengeBtn;
		// 奖励
		private RewardComponent[] rewards;
		// 锁定
		private RgbObject lock;
		public InfoComponent(InfoData data) {
			info = data;
			bg = new LinearClipObject(getImage("rect7.png", ImageReader.UI), 816);
			icon = new ImageObject(getImage("mk_icon_" + data.level + ".png", ImageReader.ICON));
			title = new CString(Config.FONT_22BLODIT, data.name);
			title.setStyle(1);
			title.setColor(0xFFFFFF, 0xC0C0C0);
			times = new CString(Config.FONT_16, "攻略次数：\u00a400FF00" +
					data.times + "\u00a4A6A6A6/" +data.limit);
			times.setInsideColor(0xA6A6A6);
			// The star count shown on each row is the level's attempt count, not a reward's point
			// value.
			point = new StarPoint(data.times);
			challengeBtn = new ChallengeBtn(data.level);
			// Rewards keep the server's order, so the array index is the position sent when
			// receiving and the one echoed back in the reply.
			rewards = new RewardComponent[data.rewardData.length];
			for (int i = 0; i < rewards.length; i++) {
				rewards[i] = new RewardComponent(data.rewardData[i]);
			}
			// Level state 0 means locked: a dark overlay the size of the background is made, and
			// its presence alone makes the row ignore every press and release.
			if (data.state == 0) {
				lock = new RgbObject(bg.getWidth(), bg.getHeight(), 0x7F000000);
			}
			initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
		}
		public InfoData getData() {
			return info;
		}
		public void paint(Graphics g) {
			bg.position(getMiddleX(), getMiddleY(), 3);
			bg.paint(g);
			icon.position(bg.getLeft() +56, bg.getMiddleY(), 3);
			icon.paint(g);
			title.position(bg.getLeft() +128, bg.getMiddleY() -4, 36);
			title.paint(g);
			times.position(bg.getLeft() +384, bg.getBottom() -14, 40);
			times.paint(g);
			point.position(bg.getLeft() +152, times.getMiddleY(), 6);
			point.paint(g);
			challengeBtn.position(bg.getRight() -24, getMiddleY() -4, 10);
			challengeBtn.paint(g);
			for (int i = 0; i < rewards.length; i++) {
				// Rewards sit 66 pixels apart starting at left+424; for example, the third one (i
				// = 2) is at left+556.
				rewards[i].position(bg.getLeft() +424 +(i*66), bg.getBottom() -16, 36);
				rewards[i].paint(g);
			}
			if (lock != null) {
				lock.position(getLeft(), getTop(), 20);
				lock.paint(g);
			}
		}
		public void pointerPressed(int x, int y) {
			if (lock != null) {
				return;
			}
			if (challengeBtn.collideWish(x, y)) {
				challengeBtn.push(true);
			} else {
				for (int i = 0; i < rewards.length; i++) {
					if (rewards[i].collideWish(x, y)) {
						rewards[i].push(true);
						break;
					}
				}
			}
		}
		public void pointerReleased(int x, int y) {
			if (lock != null) {
				return;
			}
			// The challenge button is checked first, and the rewards are looked at only if it did
			// not fire.
			if (challengeBtn.ispush() && challengeBtn.collideWish(x, y)) {
				challengeBtn.action();
			} else {
				for (int i = 0; i < rewards.length; i++) {
					if (rewards[i].ispush() && rewards[i].collideWish(x, y)) {
						// This reads the component's own state, so once a successful receive sets
						// it to 2, the next tap opens the prop list instead of sending again.
						// Here, data is the enclosing screen's Data, not this row's InfoData.
						if (rewards[i].state == 1) {
							// 领取
							data.sendReciveReward(info.level, i);
						} else {
							// 查看
						    GameManage.loadModule(new RewardListScreen("· 奖励一览表", rewards[i].getData().props));
						}
					}
					// Every reward's pushed flag is cleared, whether or not it was hit.
					rewards[i].push(false);
				}
			}
			challengeBtn.push(false);
		}
	}
	// 挑战按钮
	private class ChallengeBtn extends GlassButton {
		private int level;
		public ChallengeBtn(int _level) {
			level = _level;
		}
		public Image getWordImage() {
			return getImage("word_challenge.png", ImageReader.WORD);
		}
		public void action() {
			// Here, data is the enclosing screen's Data; this sends a challenge for the level this
			// button was built with.
			data.sendChallenge(level);
		}
	}
	// 中间画布
	private class MidCanvas extends JObject {
		/**
		 * Holds only the current page's rows, rebuilt from data on each page change.
		 */
		private Vector<InfoComponent> render;
		private InfoData[] data;
		/**
		 * Four rows of 83 pixels each fill the 332-pixel canvas height set below.
		 */
		private final byte RENDER_LIMIT = 4;
		private int page;
		public MidCanvas() {
			render = new Vector<>();
			initialization( x, y, MonsterKingScreen.this.getWidth() -112, 332, anchor);
		}
		public void init(InfoData[] data) {
			this.data = data;
			// Shows the first page, which is fewer rows when there are fewer than four levels.
			for (int i = 0; i < Math.min(RENDER_LIMIT, data.length); i++) {
				render.add(new InfoComponent(data[i]));
			}
		}
		/**
		 * Searches only the rows on the current page, so it returns null for a level shown on
		 * another page.
		 */
		public InfoComponent getInfoComponent(int level) {
			for (int i = 0; i < render.size(); i++) {
				InfoComponent ic = render.elementAt(i);
				if (ic.getData().level == level) {
					return ic;
				}
			}
			return null;
		}
		// 上翻页
		public void pageUp() {
			if (page > 0) {
				page--;
				render.removeAllElements();
				// The end is the first index plus the rows left, capped at four; with 10 levels,
				// page 2 covers indices 8 and 9.
				int end = (page * RENDER_LIMIT) + Math.min(RENDER_LIMIT, data.length -page *RENDER_LIMIT);
				for (int i = page * RENDER_LIMIT; i < end; i++) {
					render.addElement(new InfoComponent(data[i]));
				}
			}
		}
		// 下翻页
		public void pageDown() {
			// Moves on only if the next page has at least one level. With 10 levels, page 1 to 2
			// passes (8 < 10) but page 2 to 3 does not (12 < 10 fails). It reads data, so init
			// must have run.
			if ((page +1) * RENDER_LIMIT < data.length) {
				render.removeAllElements();
				page++;
				int end = (page * RENDER_LIMIT) + Math.min(RENDER_LIMIT, data.length -page *RENDER_LIMIT);
				for (int i = page * RENDER_LIMIT; i < end; i++) {
					render.addElement(new InfoComponent(data[i]));
				}
			}
		}
		public void paint(Graphics g) {
			for (int i = 0; i < render.size(); i++) {
				InfoComponent c = render.elementAt(i);
				// Row i's top sits at the canvas top plus i*83.
				c.position(getMiddleX(), getTop() + (i * 83), 17);
				c.paint(g);
			}
		}
		public void pointerPressed(int x, int y) {
			for (int i = 0; i < render.size(); i++) {
				InfoComponent c = render.elementAt(i);
				if (c.collideWish(x, y)) {
					c.pointerPressed(x, y);
				}
			}
		}
		public void pointerReleased(int x, int y) {
			// Every row gets the release, not only the one under the pointer, so a row that was
			// pressed and then left still clears its pushed flags.
			for (int i = 0; i < render.size(); i++) {
				InfoComponent c = render.elementAt(i);
				c.pointerReleased(x, y);
			}
		}
		public void pointerDragged(int x, int y) {
		}
	}
	// 左侧箭头
	private class LeftArrow extends JButton {
		private Image img;
		public LeftArrow() {
			img = ImageReader.getImage("big_arrow_left.png", ImageReader.WORLDBOSS);
			// The touch area is 16 pixels wider than the image, which gives a bigger target.
			initialization(x, y, img.getWidth() +16, img.getHeight(), anchor);
		}
		public void paint(Graphics g) {
			if (ispush()) {
				// When pressed, the arrow is drawn 3 pixels toward the way it points.
				g.drawImage(img, getMiddleX() -3, getMiddleY(), 3);
			} else {
				g.drawImage(img, getMiddleX(), getMiddleY(), 3);
			}
		}
		public void action() {
			midCanvas.pageUp();
		}
	}
	// 右侧箭头
	private class RightArrow extends JButton {
		private Image img;
		public RightArrow() {
			img = getImage("big_arrow_right.png", ImageReader.WORLDBOSS);
			initialization(x, y, img.getWidth() +16, img.getHeight(), anchor);
		}
		public void paint(Graphics g) {
			if (ispush()) {
				g.drawImage(img, getMiddleX() +3, getMiddleY(), 3);
			} else {
				g.drawImage(img, getMiddleX(), getMiddleY(), 3);
			}
		}
		public void action() {
			midCanvas.pageDown();
		}
	}
	// 传输奖励数据
	private class RewardData {
		public byte state;// 状态(0:未激活， 1：激活，2：已领取)
		public byte point;// 星点
		public Prop[] props;// 道具
	}
	// 传输信息数据
	private class InfoData {
		public byte level;
		/**
		 * A state of 0 locks the row in InfoComponent.
		 */
		public byte state;
		public String name;
		public short limit;
		public short times;
		public RewardData[] rewardData;
	}
	// 数据
	private class Data {
		/**
		 * One key carries the list, challenge and receive requests, and getKey reports the same
		 * key for replies. The first byte of a request picks 0 for list, 1 for challenge or 2 for
		 * receive, and the reply's first byte uses the same values.
		 */
		private final byte KEY = 46;
		public InfoData[] data;
		public boolean finish;
		public NetReply reply;
		public Data() {
			reply = new MonsterKingAttackReply();
			GameManage.net.addReply(reply);
		}
		// 列表
		public void sendListReply() {
			try {
				// The list request is just the sub-key byte. It does not lock the screen, but its
				// reply still unlocks it.
				GameManage.net.sendData(KEY, (byte) 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// 挑战
		public void sendChallenge(int level) {
			// Blocks input until readData unlocks it once the reply comes.
			Config.lockScreen();
			try {
				SendStream ss = new SendStream();
				GameDataOutputStream gdos = ss.getGdos();
				gdos.writeByte(1);
				gdos.writeByte(level);
				ss.send(KEY);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// 领取
		public void sendReciveReward(int level, int pos) {
			Config.lockScreen();
			try {
				SendStream ss = new SendStream();
				GameDataOutputStream gdos = ss.getGdos();
				// The layout is sub-key 2, the level byte, then the reward index byte.
				gdos.writeByte(2);
				gdos.writeByte(level);
				gdos.writeByte(pos);
				ss.send(KEY);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		private class MonsterKingAttackReply implements NetReply {
			public String getKey() {
				return String.valueOf(KEY);
			}
			public void readData(ByteArrayInputStream bais) {
				try {
					GameDataInputStream gdis = new GameDataInputStream(bais);
					byte subKey = gdis.readByte();
					switch (subKey) {
					case 0:
					{
						// 列表
						switch (gdis.readByte()) {
						case 0:
						{
							// The layout is a count byte, then for each level: level, state, name
							// as UTF, limit and times shorts, and a reward count. Each reward has
							// a state, a point and a prop count, and each prop has a type, a
							// subtype, an amount short and a level.
							data = new InfoData[gdis.readByte()];
							for (int i = 0; i < data.length; i++) {
								data[i] = new InfoData();
								data[i].level = gdis.readByte();
								data[i].state = gdis.readByte();
								data[i].name = gdis.readUTF();
								data[i].limit = gdis.readShort();
								data[i].times = gdis.readShort();
								data[i].rewardData = new RewardData[gdis.readByte()];
								for (int j = 0; j < data[i].rewardData.length; j++) {
									data[i].rewardData[j] = new RewardData();
									data[i].rewardData[j].state = gdis.readByte();
									data[i].rewardData[j].point = gdis.readByte();
									data[i].rewardData[j].props = new Prop[gdis.readByte()];
									for (int k = 0; k < data[i].rewardData[j].props.length; k++) {
										byte type = gdis.readByte();
										// The subtype is read as unsigned, so a byte of -56
										// becomes 200.
										int sub = gdis.readByte() & 0xFF;
										short amounts = gdis.readShort();
										byte level = gdis.readByte();
										Prop p = PropBaseInfo.getInstance().getProp(type, sub);
										p.setAmounts(amounts);
										p.setLevel(level);
										data[i].rewardData[j].props[k] = p;
									}
								}
							}
							midCanvas.init(data);
							break;
						}
						case 1:
						{
							MessageBox.getInstance().sendMessage("加载数据失败");
							break;
						}
						}
						finish = true;
						break;
					}
					case 1:
					{
						// 挑战
						switch (gdis.readByte()) {
						case 1:
						{
							// 操作失败
							MessageBox.getInstance().sendMessage("操作失败");
							break;
						}
						case 2:
						{
							// 攻略次数已耗尽
							MessageBox.getInstance().sendMessage("攻略次数已耗尽");
							break;
						}
						case 3:
						{
							// 该层副本尚未激活
							MessageBox.getInstance().sendMessage("该层副本尚未激活");
							break;
						}
						case 4:
						{
							// 组队不可进入
							MessageBox.getInstance().sendMessage("组队不可进入");
							break;
						}
						case 6:
						{
							// 该地图不可战斗
							MessageBox.getInstance().sendMessage("该地图不可战斗");
							break;
						}
						}
						break;
					}
					case 2:
					{
						// 领取
						switch (gdis.readByte()) {
						case 0:
						{
							// 成功
							byte level = gdis.readByte();
							int pos = gdis.readByte();
							byte type = gdis.readByte();
							int subtype = gdis.readByte() & 0xFF;
							int amounts = gdis.readInt() & 0xFF;
							Prop prop = PropBaseInfo.getInstance().getProp(type, subtype);
							if (prop != null) {
								prop.setAmounts(amounts);
							}
							MessageBox.getInstance().sendGetPropMessage(prop);
							// Marks the reward received on the current page's row for that level,
							// so it repaints with the received overlay.
							InfoComponent ic = midCanvas.getInfoComponent(level);
							RewardComponent rc = ic.rewards[pos];
							rc.setState(2);
							break;
						}
						case 1:
						{
							// 操作失败
							MessageBox.getInstance().sendMessage("操作失败");
							break;
						}
						case 2:
						{
							// 攻略次数已耗尽
							MessageBox.getInstance().sendMessage("攻略次数已耗尽");
							break;
						}
						case 3:
						{
							// 该层副本尚未激活
							MessageBox.getInstance().sendMessage("该层副本尚未激活");
							break;
						}
						case 4:
						{
							// 组队不可进入
							MessageBox.getInstance().sendMessage("组队不可进入");
							break;
						}
						}
						break;
					}
					}
					gdis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// This sits outside the try, so the screen is unlocked after every reply,
				// including one that failed to parse.
				Config.UnlockScreen();
			}
		}
	}
}
