/*
 * Shows a two-slot role preview screen before entering the game; each RoleInfomation slot draws a
 * role's model, name, job, constellation and record stats, with login and delete buttons. Login
 * sends the role name under command 12, and LoadDataReply stores the returned key and answers with
 * the screen size under command 70. StartGameReply, registered at construction under key 27, fills
 * the map fields of the role held in tmpRole, computes its view layout and switches to the map
 * desk. tmpRole is shared between the login button and StartGameReply, so login must set it before
 * the start reply arrives.
 */
package A.begin;

import A.others.RData2;

import HD.AskScreen;
import HD.Scenario;
import HD.data.JobData;
import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.SendStream;
import HD.tool.Tool;
import HD.ui.chat.friendLine.FriendPing;
import HD.ui.object.button.JButton;
import HD.ui.object.button.menubtn.ReturnButton;
import HD.ui.object.button.menubtn.TransButton;
import HD.ui.object.frame.PackPlate;
import HD.ui.object.viewframe.LinearFrame;

import JObject.ImageObject;
import JObject.JObject;

import action.Action;
import action.ActionRoleConnect;

import engineModule.GameCanvas;
import engineModule.Manage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.ChangeMap;
import map.MapManage;

import torveRo.NetReply;

import npc.Role;

import other.GameConfig;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import toolPack.Record;

import ui.OutMedia;

import ysj.main.GameActivity;

public class PreviewScreen2 extends engineModule.Module {

	/**
	 * Pointer input is handled only while this is null; it is painted last, over the plate and
	 * both slots.
	 */
	private Later later;
	private JPalte plate;
	private RoleInfomation leftRole, rightRole;
	private ReturnBtn backBtn;
	/**
	 * Role chosen by the last login press; StartGameReply reads and fills this role.
	 */
	private Role tmpRole;

	public PreviewScreen2(Scenario scenario) {
		later = new Later();
		// Plate is centred horizontally and sits 24px below the vertical centre of the canvas.
		plate = new JPalte(GameCanvas.width >> 1, (GameCanvas.height >> 1) + 24, 3);
		backBtn = new ReturnBtn(plate.getRight() - 24, plate.getTop(), 3);
		// Both slots are placed 252px in from opposite plate edges and 88px below its top,
		// mirroring each other.
		leftRole = new RoleInfomation(plate.getLeft() + 252, plate.getTop() + 88, 17);
		rightRole = new RoleInfomation(plate.getRight() - 252, plate.getTop() + 88, 17);

		// Registered for the screen's whole life and never removed in readData, so every key-27
		// packet is handled.
		GameManage.net.addReply(new StartGameReply());

		new Data();

		Config.specialUnlock();
	}

	/**
	 * Starts login for a slot as if its login button were tapped; tag 1 is the left slot, tag 2
	 * the right, and any other value does nothing.
	 */
	public void sendLoadRole(int tag) {
		if (tag == 1) {
			leftRole.sendLoadRole();
		} else if (tag == 2) {
			rightRole.sendLoadRole();
		}
	}

	/**
	 * Index 0 fills the left slot and every later index overwrites the right one, so with three
	 * roles the last one wins; rd must be at least as long as role.
	 */
	public void setRoleData(Role[] role, RData2[] rd) {
		for (int i = 0; i < role.length; i++) {
			if (i == 0) {
				leftRole.setData(role[i], rd[i]);
			} else {
				rightRole.setData(role[i], rd[i]);
			}
		}
	}

	public void setTmpRole(Role role) {
		tmpRole = role;
	}

	@Override
	public void paint(Graphics g) {
		plate.paint(g);
		backBtn.paint(g);
		leftRole.paint(g);
		rightRole.paint(g);

		if (later != null) {
			later.paint(g);
		}
	}

	@Override
	public void pointerPressed(int x, int y) {
		// Hit tests run in order back, left, right, so only the first widget under the point is
		// pressed.
		if (later == null) {
			if (backBtn.collideWish(x, y)) {
				backBtn.push(true);
			} else if (leftRole.collideWish(x, y)) {
				leftRole.pointerPressed(x, y);
			} else if (rightRole.collideWish(x, y)) {
				rightRole.pointerPressed(x, y);
			}
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		// Back acts only when both pressed and released on it; both slots always receive the
		// release so their own pressed states are reset.
		if (later == null) {
			if (backBtn.ispush()) {
				if (backBtn.collideWish(x, y)) {
					backBtn.action();
				}
			}
			backBtn.push(false);

			leftRole.pointerReleased(x, y);
			rightRole.pointerReleased(x, y);
		}
	}

	private class JPalte extends PackPlate {

		private Image border;

		public JPalte(int x, int y, int anchor) {
			super(x, y, anchor);
		}

		@Override
		public void paint(Graphics g) {
			super.paint(g);
		}

	}

	private class StartGameReply implements NetReply {
		private byte screenCol;
		private byte screenRow;

		@Override
		public String getKey() {
			return String.valueOf(27);
		}

		@Override
		public void readData(ByteArrayInputStream bais) {
			try {
				GameDataInputStream gdis = new GameDataInputStream(bais);

				// Set by StartButton.action; if it is still null the first field write throws and
				// the catch below swallows it.
				Role role = PreviewScreen2.this.tmpRole;

				// Field order must match the packet: map type byte, map number int, column, row,
				// cell type, then the two fuben bytes.
				role.mapType = gdis.readByte();
				role.mapNO = gdis.readInt();

				System.out.println("地图类型previe2：" + role.mapType + " 地图编号：" + role.mapNO);

				// Masking with 0xFF reads the byte as 0–255, so a raw byte of -56 gives 200.
				role.mapCol = gdis.readByte() & 0xFF;
				role.mapRow = gdis.readByte() & 0xFF;
				role.cellType = gdis.readByte();

				role.fubencol = (short) (gdis.readByte() & 0xFF);
				role.fubenrow = (short) (gdis.readByte() & 0xFF);

				// Layout and movement settings are applied to the role before it is handed to the
				// map desk below.
				role.adjustNameW();

				createLayout(role);
				role.setOpenKey(0);
				role.setoutBattle(true);

				role.speed = role.speedDef;

				ImageReader.release();

				role.dir = 1;

				FriendPing.init();
				// Both local record stores are deleted before the map desk is created.
				Record.deleteRecordStore("RadMap");
				Record.deleteRecordStore("TowerMap");

				GameActivity.getSDK().onCreateRole(Begin.serverName, role, GameActivity.activity);
				SendStream ss = new SendStream();
				GameDataOutputStream gdos = ss.getGdos();
				// Sends byte 7 and int 1 under command -42 right after the SDK is told about the
				// role.
				gdos.writeByte(7);
				gdos.writeInt(1);
				ss.send((byte) -42);

				// Replaces the current desk with the map manager; the gateway connection is closed
				// only after that.
				Manage.changeDesk(new MapManage(role, new ChangeMap()));

				if (Begin.gateway != null) {
					Begin.gateway.close();
					Begin.gateway = null;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Number of 48px cells that cover half the screen, plus a margin
		private void ScreenInit() {
			screenCol = (byte) (GameCanvas.width / 48);
			if (GameCanvas.width % 48 != 0) {
				screenCol++;
			}

			screenRow = (byte) (GameCanvas.height / 48);
			if (GameCanvas.height % 48 != 0) {
				screenRow++;
			}

			// Example at 800x480: columns 800/48 is 16 with remainder 32, rounded up to 17, halved
			// to 8, plus 6 gives 14; rows 480/48 is exactly 10, halved to 5, plus 6 gives 11.
			screenRow = (byte) ((screenRow >> 1) + 3 + 2 + 1);
			screenCol = (byte) ((screenCol >> 1) + 3 + 2 + 1);
		}

		/**
		 * Each value is derived from the one before it; with the 14 by 11 example, FanweiCol 13,
		 * FanweiRow 10, NoneCol 12, NoneRow 9, AddCol 10, AddRow 7, screencol 7 and screenrow 4.
		 */
		private void createLayout(Role role) {
			ScreenInit();
			role.FanweiCol = (byte) (screenCol - 1);
			role.FanweiRow = (byte) (screenRow - 1);
			role.NoneRow = (byte) (role.FanweiRow - 1);
			role.NoneCol = (byte) (role.FanweiCol - 1);
			role.AddRow = (byte) (role.NoneRow - 2);
			role.AddCol = (byte) (role.NoneCol - 2);
			role.screenrow = (byte) (screenRow - 7);
			role.screencol = (byte) (screenCol - 7);
		}
	}

	/**
	 * One role slot in a 300x312 box: model tile, name and info strips, a login or create button
	 * and a delete button.
	 */
	private class RoleInfomation extends JObject {

		// 左 , 右 玩家数据显示

		private Model model;
		private Name name;
		private Info rank, prestige, kill, active;
		private Info constellation, job;
		private JButton confrim, delete;

		private Role role;

		public RoleInfomation(int x, int y, int anchor) {
			// Every widget below is positioned from the one built before it, so construction order
			// sets the layout.
			this.initialization(x, y, 300, 312, anchor);

			model = new Model(getLeft(), getTop(), 20);

			// Starts as a create button whose action does nothing; setData replaces it with a
			// login button.
			confrim = new CreateButton();
			delete = new DeleteButton();

			constellation = new Info(getImage("word_strip_constellation.png", ImageReader.WORD), model.getRight() + 16,
					model.getBottom() - 2, 168, 40, 36);

			job = new Info(getImage("word_strip_job.png", ImageReader.WORD), constellation.getMiddleX(), constellation.getTop(), 168,
					40, 33);

			name = new Name(job.getMiddleX(), job.getTop(), 168, 40, 33);

			rank = new Info(getImage("word_strip_title.png", ImageReader.WORD), model.getLeft(), model.getBottom(), 145, 56, 20);
			prestige = new Info(getImage("word_strip_prestige.png", ImageReader.WORD), rank.getRight(), rank.getBottom(), 145, 56, 36);

			kill = new Info(getImage("word_strip_pk.png", ImageReader.WORD), rank.getLeft(), rank.getBottom(), 145, 56, 20);
			active = new Info(getImage("word_strip_active.png", ImageReader.WORD), kill.getRight(), kill.getBottom(), 145, 56, 36);

		}

		public void sendLoadRole()
		{
			new StartButton().action();
		}
		
		@Override
		public void paint(Graphics g) {
			model.paint(g);

			// Buttons are repositioned on every paint because setData can swap confrim for a new
			// instance with no position.
			confrim.position(getLeft() + 16, getBottom(), 36);
			confrim.paint(g);

			delete.position(getRight() - 20, getBottom(), 40);
			delete.paint(g);

			name.paint(g);
			job.paint(g);
			constellation.paint(g);
			rank.paint(g);
			prestige.paint(g);

			kill.paint(g);
			active.paint(g);

		}

		public void setData(Role role, RData2 rd) {
			this.role = role;

			model.setData(role);
			// Once a role is set, the button acts as login for that role.
			confrim = new StartButton();
			name.set(role.name);
			job.set(JobData.getName(role.job));

			// Twelve constellation names indexed by role.star, which must be 0–11 or the lookup
			// throws.
			String[] ss = { "牧羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "室女座", "天秤座", "天蝎座", "射手座", "摩羯座", "宝瓶座",
					"双鱼座" };

			constellation.set(ss[role.star]);

			rank.set(rd.rank);
			prestige.set(String.valueOf(rd.prestige));
			kill.set(String.valueOf(rd.pk));
			active.set(String.valueOf(rd.active));

		}

		@Override
		public void pointerPressed(int x, int y) {

			// Tapping the model cycles its facing direction; only the first widget hit is pressed.
			if (model.collideWish(x, y)) {
				model.push(true);
			} else if (confrim.collideWish(x, y)) {
				confrim.push(true);
			} else if (delete.collideWish(x, y)) {
				delete.push(true);
			}

		}

		@Override
		public void pointerReleased(int x, int y) {

			// An action fires only if the same widget was pressed and released on; all pressed
			// states are cleared afterwards whatever happened.
			if (model.ispush() && model.collideWish(x, y)) {
				model.action();
			} else if (confrim.ispush() && confrim.collideWish(x, y)) {
				confrim.action();
			} else if (delete.ispush() && delete.collideWish(x, y)) {
				delete.action();
			}

			model.push(false);
			confrim.push(false);
			delete.push(false);

		}

		@Override
		public void pointerDragged(int x, int y) {
		}

		private class StartButton extends TransButton {
			private Image word;

			public StartButton() {
				super(190, 40);
				word = getImage("word_button_login.png", ImageReader.WORD);
			}

			@Override
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				// Records the slot's role so StartGameReply can fill it when the game starts.
				PreviewScreen2.this.tmpRole = RoleInfomation.this.role;

				// Screen stays locked until LoadDataReply unlocks it.
				Config.lockScreen();

				try {
					// Reply is registered before sending so a fast answer is not missed.
					GameManage.net.addReply(new LoadDataReply());

					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					GameDataOutputStream gdos = new GameDataOutputStream(baos);

					gdos.writeUTF(RoleInfomation.this.role.getName());

					byte[] data = baos.toByteArray();

					baos.close();
					gdos.close();

					GameManage.net.sendData((byte) 12, data);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public Image getImage() {
				return getImage("linear.png", ImageReader.UI);
			}

			@Override
			public void paint(Graphics g) {
				super.paint(g);

				if (ispush()) {
					g.drawImage(word, getMiddleX() + 1, getMiddleY() - 1, 3);
				} else {
					g.drawImage(word, getMiddleX(), getMiddleY() - 2, 3);
				}
			}
		}

		private class CreateButton extends TransButton {
			private Image word;

			public CreateButton() {
				super(190, 40);
				word = getImage("word_button_create.png", ImageReader.WORD);
			}

			@Override
			public void action() {
			}

			@Override
			public Image getImage() {
				return getImage("linear.png", ImageReader.UI);
			}

			@Override
			public void paint(Graphics g) {
				super.paint(g);

				if (ispush()) {
					g.drawImage(word, getMiddleX() + 1, getMiddleY() - 1, 3);
				} else {
					g.drawImage(word, getMiddleX(), getMiddleY() - 2, 3);
				}
			}
		}

		private class DeleteButton extends JButton {
			private Image off, on;

			public DeleteButton() {
				this.off = getImage("x_off.png", ImageReader.UI);
				this.on = getImage("x_on.png", ImageReader.UI);

				initialization(x, y, off.getWidth(), off.getHeight(), anchor);
			}

			@Override
			public void action() {
				if (RoleInfomation.this.role != null) {
					OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
					// Opens a modal confirmation module; nothing happens if the slot has no role.
					Manage.loadModule(new AskModule(RoleInfomation.this.role));
				}
			}

			@Override
			public void paint(Graphics g) {
				if (ispush()) {
					g.drawImage(on, getMiddleX(), getMiddleY(), 3);
				} else {
					g.drawImage(off, getMiddleX(), getMiddleY(), 3);
				}
			}

			private class AskModule extends engineModule.Module {

				private Ask ask;
				private Role role;

				public AskModule(Role role) {
					this.role = role;
					String s = "¤000000是否删除人物¤1e90ff" + role.getName();
					ask = new Ask(s, plate.getMiddleX(), plate.getMiddleY(), 3);
				}

				@Override
				public void paint(Graphics g) {
					ask.paint(g);
				}

				@Override
				public void pointerPressed(int x, int y) {
					if (ask.collideWish(x, y)) {
						ask.pointerPressed(x, y);
					}
				}

				@Override
				public void pointerReleased(int x, int y) {
					ask.pointerReleased(x, y);
				}

				private class Ask extends AskScreen {

					public Ask(String s, int x, int y, int anchor) {
						super(s, x, y, anchor);
					}

					@Override
					public void confirm() {

						// Closes the dialog module before locking the screen and sending the
						// delete request.
						Manage.loadModule(null);
						Config.lockScreen();
						OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);

						try {

							// Registered before sending; it removes itself after one reply.
							GameManage.net.addReply(new DeletePlayerReply());

							ByteArrayOutputStream baos = new ByteArrayOutputStream();

							GameDataOutputStream gdos = new GameDataOutputStream(baos);
							gdos.writeUTF(role.getName());
							gdos.writeUTF("");

							byte[] data = baos.toByteArray();

							gdos.close();
							baos.close();

							GameManage.net.sendData((byte) 11, data);
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

					@Override
					public void cancel() {
						OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
						Manage.loadModule(null);
					}

				}

			}

			private class DeletePlayerReply implements NetReply {

				@Override
				public void readData(ByteArrayInputStream bais) {
					// Unlocks first so the screen is released even if reading the reply fails.
					Config.UnlockScreen();
					try {
						GameDataInputStream gdis = new GameDataInputStream(bais);

						final int success = 1;

						// Reads one status byte and shows the message only when it equals 1.
						if (gdis.readByte() == success) {

							MessageBox.getInstance().sendMessage("密码错误");

						}

					} catch (Exception e) {
						e.printStackTrace();
					}
					// Self-removal means each delete request handles exactly one key-11 reply.
					GameManage.net.removeReply(getKey());

				}

				@Override
				public String getKey() {
					return String.valueOf(11);
				}

			}

		}

		private class LoadDataReply implements NetReply {

			@Override
			public void readData(ByteArrayInputStream bais) {

				Config.UnlockScreen();

				try {
					GameDataInputStream gdis = new GameDataInputStream(bais);

					// Stores the key returned for the chosen role, then answers with the canvas
					// width and height as two shorts.
					RoleInfomation.this.role.key = gdis.readInt();

					gdis.close();

					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					GameDataOutputStream gdos = new GameDataOutputStream(baos);

					gdos.writeShort(GameCanvas.width);
					gdos.writeShort(GameCanvas.height);

					byte[] data = baos.toByteArray();

					baos.close();
					gdos.close();

					GameManage.net.sendData((byte) 70, data);

				} catch (Exception e) {
					e.printStackTrace();
				}

				// Removed after one reply, so every login press registers a fresh instance.
				GameManage.net.removeReply(getKey());

			}

			@Override
			public String getKey() {
				return String.valueOf(12);
			}

		}

		private class Model extends TransButton {

			private Role p;
			private Image shadow;
			private byte act;
			/**
			 * Facing directions cycled by act, which indexes this table from 0 to 3.
			 */
			private final byte[] DIRECTION = { 1, 3, 4, 2 };

			public Model(int x, int y, int anchor) {
				super(x, y, 104, 128, anchor);
				shadow = getImage("shadow.png", ImageReader.UI);
			}

			public void setData(Role p) {
				this.p = p;
				// A new Action is built on each call so the new facing takes effect; it is centred
				// horizontally with its feet 24px above the tile bottom, so a 60px-wide sprite in
				// a 104px tile starts 30px left of the middle.
				p.ac = new Action(p.getActionData(), DIRECTION[act]);
				this.p.ac.setX(getMiddleX() - (p.ac.getWidth() >> 1));
				this.p.ac.setY(getBottom() - 24 - p.ac.getHeight());
			}

			@Override
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
				// act steps 0, 1, 2, 3 and then back to 0.
				if (act < DIRECTION.length - 1) {
					act++;
				} else {
					act = 0;
				}

				if (this.p != null) {
					setData(this.p);
				}
			}

			@Override
			public Image getImage() {
				return getImage("linear.png", ImageReader.UI);
			}

			@Override
			public void paint(Graphics g) {
				super.paint(g);

				if (this.p != null) {

					g.drawImage(shadow, this.getMiddleX(), this.getBottom() - 28, 3);
					// Advances the animation one step per paint, so its speed follows the frame
					// rate.
					this.p.ac.run();
					this.p.ac.paint(g);
					Tool.borderString2(g, Config.FONT_20, "Lv." + p.getLevel(), getLeft() + 8, this.getBottom() - 6, 36,
							0x683f27, 0xffffff);
				}
			}

			private class RoleConnect implements ActionRoleConnect {

				private Role p;

				public RoleConnect(Role p) {
					this.p = p;
				}

				@Override
				public int getBody() {
					return p.getBody();
				}

				@Override
				public int getClothing() {
					return p.getCloth();
				}

				@Override
				public int getHair() {
					return p.getHair();
				}

				@Override
				public int getWeapon() {
					// Weapon is always reported as 0.
					return 0;
				}
			}

		}

		private class Name extends JObject {

			private String s;
			private LinearFrame line;

			public Name(int x, int y, int w, int h, int anchor) {
				initialization(x, y, w, h, anchor);
				line = new LinearFrame(getImage("line.png", ImageReader.UI), w);
			}

			@Override
			public void paint(Graphics g) {
				// Underline is repositioned on every paint; the name is drawn 4px above the bottom
				// only once set.
				line.position(this.getMiddleX(), this.getBottom(), 33);
				line.paint(g);
				if (s != null) {
					Tool.borderString2(g, Config.FONT_24, s, this.getMiddleX(), this.getBottom() - 4, 33, 0x683f27,
							0xffffff);
				}
			}

			public void set(String s) {
				this.s = s;
			}

		}

		private class Info extends JObject {

			private LinearFrame line;
			private ImageObject icon;

			private String context;

			public Info(Image icon, int x, int y, int w, int h, int anchor) {
				initialization(x, y, w, h, anchor);
			}

			public void set(String context) {
				this.context = context;
			}

			@Override
			public void paint(Graphics g) {
			}
		}
	}

	private class ReturnBtn extends ReturnButton {

		public ReturnBtn(int x, int y, int anchor) {
			super(x, y, anchor);
		}

		@Override
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
			// Back closes the whole game rather than returning to an earlier screen.
			GameConfig.GameClose();
		}

	}

	private class Data {
		private RData[] rd;
		private Role[] role;

		public Data() {

		}

	}

	private class RData {

		public String rank;
		public int prestige;
		public int active;
		public byte pk;

		public RData() {

		}

	}
}
