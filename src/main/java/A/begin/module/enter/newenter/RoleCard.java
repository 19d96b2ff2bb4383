/*
 * Draws a character card for the login screen: a background, a name tag, an animated role preview,
 * nine labelled info rows and a row of buttons along the bottom. setData fills the rows from a
 * CardData and rebuilds the buttons. A normal role gets start and delete, while an old-server role
 * gets unlock and a lock icon. A button is armed when pressed and fires on release if the pointer
 * is still inside it. Create, delete and unlock call EventConnect objects set by the owner, while
 * start sends login request 12 and answers its reply with the screen size under code 70.
 */
package A.begin.module.enter.newenter;

import A.begin.PreviewScreen2;
import A.begin.card.CardData;

import HD.ActRole;
import HD.connect.EventConnect;
import HD.data.ConstellationData;
import HD.data.JobData;
import HD.effect.ReincarnationEffect;
import HD.screen.component.LagerGlassButton;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.object.button.JButton;
import HD.ui.object.viewframe.ViewFrame;

import JObject.ImageObject;
import JObject.JObject;

import android.util.Log;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.MapManage;

import torveRo.NetReply;

import other.EMLoad;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;

/**
 * 登陆角色卡
 * 
 *
 */
public class RoleCard extends JObject {

	/**
	 * 信息标题与坐标
	 */
	private final int[][] OPTION_POSITION = { { 160, 104 }, { 160, 138 }, { 160, 172 }, // 姓名，等级，经验
			{ 50, 224 }, { 50, 258 }, { 50, 292 }, // 职业，星座，骑士团
			{ 228, 224 }, { 228, 258 }, { 228, 292 } };// 声望，死亡，活跃

	/**
	 * 背景面板
	 */
	private ImageObject bg;

	/**
	 * 名字
	 */
	private ImageObject title;

	/**
	 * 锁
	 */
	private ImageObject lock;

	/**
	 * 按钮
	 */
	private Vector btns;

	/**
	 * 动作
	 */
	private RoleRect act;

	/**
	 * 老服名
	 */
	private CString oldServerName;

	/**
	 * 选项数组
	 */
	private Option[] options;

	/**
	 * 当前数据储存
	 */
	private CardData data;

	/**
	 * Called by the delete button; while it is null, pressing the button only plays the sound. The
	 * create and unlock events below behave the same way.
	 */
	private EventConnect deleteEvent;
	private EventConnect createEvent;

	private EventConnect unlockEvent;

	/**
	 * Sizes the card from the given width and height instead of from the background image.
	 */
	public RoleCard(int w, int h) {
		init();
		initialization(x, y, w, h, anchor);
	}

	/**
	 * Sizes the card to the background image, which init has to load first.
	 */
	public RoleCard() {
		this.init();
		this.initialization(x, y, this.bg.getWidth(), this.bg.getHeight(), anchor);
	}

	public void setUnlockEvent(EventConnect ec) {
		this.unlockEvent = ec;
	}

	public void setCreateEvent(EventConnect ec) {
		this.createEvent = ec;
	}

	public void setDeleteEvent(EventConnect ec) {
		this.deleteEvent = ec;
	}

	/**
	 * Builds the nine rows in the order that OPTION_POSITION indexes them; until setData runs, the
	 * card holds only the create button.
	 */
	private void init() {
		this.bg = new ImageObject(getImage("frame1.png", ImageReader.A_BEGIN));
		this.title = new ImageObject(getImage("role_tag1.png", ImageReader.A_BEGIN));
		this.btns = new Vector();

		this.act = new RoleRect();

		this.options = new Option[9];
		this.options[0] = new Option(getImage("name.png", ImageReader.A_BEGIN), getImage("line1.png", ImageReader.A_BEGIN));
		this.options[1] = new Option(getImage("level.png", ImageReader.A_BEGIN), getImage("line1.png", ImageReader.A_BEGIN));
		this.options[2] = new Option(getImage("next.png", ImageReader.A_BEGIN), getImage("line1.png", ImageReader.A_BEGIN));
		this.options[3] = new Option(getImage("profess2.png", ImageReader.A_BEGIN));
		this.options[4] = new Option(getImage("constellation2.png", ImageReader.A_BEGIN));
		this.options[5] = new Option(getImage("knighthood.png", ImageReader.A_BEGIN));
		this.options[6] = new Option(getImage("prestige.png", ImageReader.A_BEGIN));
		this.options[7] = new Option(getImage("xe.png", ImageReader.A_BEGIN));
		this.options[8] = new Option(getImage("active.png", ImageReader.A_BEGIN));

		this.addBtn(new CreateBtn());
	}

	public CardData getData() {
		return this.data;
	}

	/**
	 * Replaces the role preview and all row texts; it may be called again for another role.
	 */
	public void setData(CardData data) {
		this.data = data;
		this.act.reset(data.getClothing(), data.getHair(), 0);
		this.act.setReincarnationLevel(data.getReincarnationLevel());

		// A negative PK value switches row 7 to a different title and underline, and the row shows
		// the absolute value, so -5 is displayed as 5 under that title.
		if (data.getPK() < 0) {
			options[7] = new Option(getImage("sl.png", ImageReader.A_BEGIN), getImage("line2.png", ImageReader.A_BEGIN));
		}
		this.options[0].setContext(data.getName());
		this.options[1].setContext(String.valueOf(data.getLevel()));
		this.options[2].setContext(String.valueOf(data.getExp()));
		this.options[3].setContext(JobData.getName(data.getProfess()));
		this.options[4].setContext(ConstellationData.getConstellation(data.getConstellation()));
		this.options[5].setContext(data.getKnighthood());
		this.options[6].setContext(String.valueOf(data.getPrestige()));
		this.options[7].setContext(String.valueOf(Math.abs(data.getPK())));
		this.options[8].setContext(String.valueOf(data.getActive()));

		// 老服名字
		if (data.getOldServerName() != null && !data.getOldServerName().equals("")) {
			this.oldServerName = new CString(Config.FONT_16, data.getOldServerName());
			this.oldServerName.setInsideColor(0xff00);
		}

		// 添加按钮
		this.removeAllBtn();
		if (!data.isOldServer()) {
			this.addBtn(new StartBtn());
			this.addBtn(new DeleteBtn());
		} else {
			this.lock = new ImageObject(getImage("lock.png", ImageReader.UI));
			this.addBtn(new UnlockBtn());
		}
	}

	public void addBtn(JButton btn) {
		this.btns.addElement(btn);
	}

	public void removeAllBtn() {
		btns.removeAllElements();
	}

	@Override
	public void paint(Graphics g) {
		// All other parts are placed relative to bg on every frame, so the card follows any change
		// to its own position.
		this.bg.position(this.getMiddleX(), this.getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
		this.bg.paint(g);

		this.title.position(bg.getLeft() + 28, bg.getTop() + 48, Graphics.LEFT | Graphics.TOP);

		int titleRight = this.title.getWidth() - 12;
		short titleLeft = GameCanvas.height;

		// The clip starts at the tag's left edge, spans the tag's width minus 12 and covers the
		// full canvas height, so only the tag's right end is trimmed.
		g.setClip(this.title.getLeft(), 0, titleRight, titleLeft);
		/**
		 * 角色名称
		 */
		this.title.paint(g);
		// The clip is restored before the role preview, so later drawing is not trimmed.
		Config.resetClip(g);

		this.act.position(bg.getLeft() + 50, bg.getTop() + 104, Graphics.LEFT | Graphics.TOP);
		/**
		 * 角色人物
		 */
		this.act.paint(g);

		// Row i is placed at bg's top-left plus OPTION_POSITION[i]; row 3, the profession row,
		// sits 50 pixels right and 224 down.
		for (int i = 0; i < this.options.length; i++) {
			this.options[i].position(bg.getLeft() + OPTION_POSITION[i][0], bg.getTop() + OPTION_POSITION[i][1],
					Graphics.LEFT | Graphics.TOP);

			this.options[i].paint(g);
		}

		// Only old-server cards have a lock; the name is right-aligned 24 pixels inside bg's right
		// edge, and the lock sits 16 pixels left of the name.
		if (this.lock != null && this.oldServerName != null) {
			this.oldServerName.position(bg.getRight() - 24, title.getMiddleY() + 2, Graphics.RIGHT | Graphics.VCENTER);
			this.oldServerName.paint(g);
			this.lock.position(this.oldServerName.getLeft() - 16, this.oldServerName.getMiddleY(),
					Graphics.RIGHT | Graphics.VCENTER);
			this.lock.paint(g);
		}

		for (int i = 0; i < btns.size(); i++) {
			JButton btn = ((JButton) btns.elementAt(i));
			// Buttons are centred as a row of 160-pixel slots: with two buttons and a bg centre of
			// 400, x = 400 - 4 - 160 = 236, so the button centres fall at 316 and 476.
			int x = bg.getMiddleX() - 4 - (btns.size() * 160 >> 1);
			btn.position(x + 80 + i * 160, bg.getBottom() - 32, Graphics.HCENTER | Graphics.BOTTOM);
			btn.paint(g);
		}
	}

	@Override
	public void pointerPressed(int x, int y) {
		// Only the first button hit is armed, and the loop stops there, so two overlapping buttons
		// are never pushed together.
		for (int i = 0; i < btns.size(); i++) {
			JButton btn = ((JButton) btns.elementAt(i));
			if (btn.collideWish(x, y)) {
				btn.push(true);
				break;
			}
		}

	}

	@Override
	public void pointerReleased(int x, int y) {
		// A button fires only if it was pressed and the release point is still inside it; every
		// button is then disarmed, so dragging off a button cancels it.
		for (int i = 0; i < btns.size(); i++) {
			JButton btn = ((JButton) btns.elementAt(i));
			if (btn.ispush()) {
				if (btn.collideWish(x, y)) {
					btn.action();
				}
			}
			btn.push(false);
		}
	}

	/**
	 * 创建按钮 创建角色
	 * 
	 *
	 */
	private class CreateBtn extends LagerGlassButton {

		@Override
		public Image getWordImage() {
			return getImage("create.png", ImageReader.A_BEGIN);
		}

		@Override
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);// 响应按钮音效
			if (createEvent != null) {
				createEvent.action();
			}
		};

	}

	/**
	 * 登入按钮 进入游戏
	 * 
	 *
	 */
	private class StartBtn extends LagerGlassButton {

		@Override
		public Image getWordImage() {
			return getImage("start.png", ImageReader.A_BEGIN);
		}

		@Override
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);// 响应按钮音效
			// The map loader and its network are created only once and reused while the static
			// field holds them.
			if (MapManage.emload == null) {
				MapManage.emload = new EMLoad();
				MapManage.emload.createNet();
			}
			Log.i("telderen", "start");
			// The card's role is handed to a new PreviewScreen2 before the login request is sent.
			new PreviewScreen2(null).setTmpRole(data.getRole());
			sendLogin();
		};

		/**
		 * 发送登入
		 */
		private void sendLogin() {
			try {
				Config.lockScreen();
				// Registered before code 12 is sent, so the reply is matched; the screen stays
				// locked until LoadDataReply unlocks it.
				GameManage.net.addReply(new LoadDataReply());

				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GameDataOutputStream dos = new GameDataOutputStream(baos);
				// The request body is only the role name, written as a UTF string.
				dos.writeUTF(data.getName());

				byte[] buf = baos.toByteArray();
				baos.close();
				dos.close();

				GameManage.net.sendData((byte) 12, buf);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * 登陆回复 服务器已处理信息
		 * 
		 *
		 */
		private class LoadDataReply implements NetReply {

			@Override
			public String getKey() {
				return String.valueOf(12);
			}

			@Override
			public void readData(ByteArrayInputStream bais) {
				Config.UnlockScreen();

				try {
					GameDataInputStream dis = new GameDataInputStream(bais);
					// The first int of the reply is stored as the role's key.
					int mapId = dis.readInt();
					data.getRole().key = mapId;

					dis.close();

					// 回报屏幕尺寸
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					GameDataOutputStream dos = new GameDataOutputStream(baos);
					dos.writeShort(GameCanvas.width);
					dos.writeShort(GameCanvas.height);

					byte[] bs = baos.toByteArray();
					baos.close();
					dos.close();
					GameManage.net.sendData((byte) 70, bs);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Removed after handling, even when reading fails.
				GameManage.net.removeReply(getKey());
			}
		}

	}

	/**
	 * 解锁 账号解锁
	 * 
	 *
	 */
	private class UnlockBtn extends LagerGlassButton {

		@Override
		public Image getWordImage() {
			return getImage("unlock.png", ImageReader.A_BEGIN);
		}

		@Override
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);// 响应按钮音效
			if (unlockEvent != null) {
				unlockEvent.action();
			}
		}
	}

	/**
	 * 删除按钮 删除角色
	 * 
	 *
	 */
	private class DeleteBtn extends LagerGlassButton {

		@Override
		public Image getWordImage() {
			return getImage("delete.png", ImageReader.A_BEGIN);
		}

		@Override
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);// 响应按钮音效
			if (deleteEvent != null) {
				deleteEvent.action();
			}
		}

	}

	/**
	 * 信息
	 * 
	 *
	 */
	private class Option extends JObject {
		private ImageObject title;
		private ImageObject line;
		private CString context;
		private boolean left;

		/**
		 * Rows built with two images left-align their value 24 pixels after the title;
		 * single-image rows use line2.png and right-align it.
		 */
		public Option(Image imgTitle, Image line) {
			this.title = new ImageObject(imgTitle);
			this.line = new ImageObject(line);
			this.left = true;

			// The width is the title plus the underline plus 4 pixels, and the height is fixed at
			// 32.
			initialization(x, y, title.getWidth() + line.getWidth() + 4, 32, anchor);
		}

		public Option(Image imgTitle) {
			this.title = new ImageObject(imgTitle);
			this.line = new ImageObject(getImage("line2.png", ImageReader.A_BEGIN));
			initialization(x, y, title.getWidth() + line.getWidth() + 4, 32, anchor);
		}

		/**
		 * Each call replaces the text object; a row that never gets setContext draws no value.
		 */
		public void setContext(String str) {
			this.context = new CString(Config.FONT_20, str);
			this.context.setInsideColor(0x00ffffff);
		}

		@Override
		public void paint(Graphics g) {

			title.position(this.getLeft(), this.getBottom() - 2, Graphics.BOTTOM | Graphics.LEFT);
			title.paint(g);

			// The underline is anchored to the row's bottom-right, while the title sits at the
			// bottom-left, 2 pixels higher.
			line.position(this.getRight(), this.getBottom(), Graphics.BOTTOM | Graphics.RIGHT);
			line.paint(g);

			if (context != null) {
				if (this.left) {
					context.position(title.getRight() + 24, title.getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
				} else {

					// Right-aligned values end 8 pixels inside the underline's right edge.
					context.position(line.getRight() - 8, title.getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
				}
				context.paint(g);
			}
		}

	}

	/**
	 * 角色动作显示
	 * 
	 *
	 */
	private class RoleRect extends JObject {
		private ImageObject actBg;
		private ReincarnationEffect effect;
		private ActRole act;
		private ImageObject shadow;

		/**
		 * 初始化雏形角色，衣服0，头发0，武器0
		 */
		public RoleRect() {
			// The preview frame is an 89 by 112 view built from r.png, and the role box takes its
			// size from it.
			this.actBg = new ImageObject(
					new ViewFrame(ImageReader.getImage("r.png", ImageReader.UI), 89, 112).getImage());
			this.shadow = new ImageObject(getImage("shadow.png", ImageReader.UI));
			this.act = new ActRole(0, 0, 0);

			initialization(x, y, actBg.getWidth(), actBg.getHeight(), anchor);
		}

		public void reset(int cloth, int hair, int weapon) {
			this.act = new ActRole(cloth, hair, weapon);
		}

		/**
		 * The effect is built with level minus one, so level 1 becomes 0; once set, paint draws it
		 * every frame.
		 */
		public void setReincarnationLevel(int level) {
			effect = new ReincarnationEffect(level - 1);
		}

		@Override
		public void paint(Graphics g) {
			this.actBg.position(this.getMiddleX(), this.getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
			this.actBg.paint(g);

			this.act.position(this.actBg.getMiddleX(), this.actBg.getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);

			// The shadow is drawn before the figure so the figure covers it, and movement()
			// advances the animation once per paint.
			this.shadow.position(this.act.getMiddleX(), this.act.getBottom() - 2, Graphics.VCENTER | Graphics.HCENTER);
			this.shadow.paint(g);
			this.act.paint(g);
			this.act.movement();

			if (this.effect != null) {
				// The effect sits 24 pixels left of the frame, aligned to the box's bottom.
				this.effect.position(actBg.getLeft() - 24, this.getBottom(), Graphics.LEFT | Graphics.BOTTOM);
				this.effect.paint(g);
			}

		}
	}
}
