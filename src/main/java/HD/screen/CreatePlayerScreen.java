/*
 * Runs the character-creation flow: it asks the server (request 15) for the creatable character
 * templates, lists them in a scrollable table, opens a detail window for the row that is tapped,
 * and sends the chosen look, constellation, name and job as request 10. The outer module ignores
 * all pointer input while `later` is non-null; the list reply clears it once the rows have been
 * added. Each `JAction` built for a row gets a random hair, cloth and weapon through its
 * `TmpAction`. The detail window reuses that same connector, so the look shown in the list is the
 * look encoded in the create packet. The server's status byte for request 10 either moves to
 * `PreviewScreen` or shows an error message.
 */
package HD.screen;

import AndroidInput.AndroidInput;
import AndroidInput.InputAction;

import HD.Scenario;
import HD.data.ConstellationData;
import HD.data.JobData;
import HD.data.instance.Player;
import HD.layout.Component;
import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.Tool;
import HD.ui.object.button.JButton;
import HD.ui.object.button.menubtn.AutoButton;
import HD.ui.object.button.menubtn.ReturnButton;
import HD.ui.object.frame.BigPlate;
import HD.ui.object.frame.Plate;
import HD.ui.object.viewframe.LinearFrame;

import JObject.JList;
import JObject.JObject;
import JObject.ViewClipObject;

import action.Action;
import action.ActionRoleConnect;

import android.widget.EditText;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import telderen.game.main.R;

import torveRo.NetReply;

import npc.Role;

import other.Slip;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;

import ysj.main.GameActivity;

/** 创建人物场景 **/
public class CreatePlayerScreen extends engineModule.Module {
	/** 后续事件 **/
	private Later later;
	/** 底板 **/
	private JPlate plate;
	/** 返回按钮 **/
	private BackButton backBtn;
	/** 内容面板 **/
	private Context context;
	/** 背景场景 **/
	private Scenario scenario;
	/** 人物数据 **/
	private Role role;

	/**
	 * @param scenario
	 *            背景场景
	 */
	public CreatePlayerScreen(Scenario scenario) {
		// The scenario is kept so that the back button and a successful create can both build a
		// `PreviewScreen` over the same background.
		this.scenario = scenario;
		this.later = new Later();
		// Centres the plate on screen and moves it down 24 px; for example, an 800x480 canvas
		// gives (400, 264). The back button and content panel below take their positions from the
		// plate's edges, so the plate must be built first.
		this.plate = new JPlate(GameCanvas.width >> 1,
				(GameCanvas.height >> 1) + 24, 3);
		this.backBtn = new BackButton(plate.getRight() - 24, plate.getTop(),
				3);
		this.context = new Context(plate.getMiddleX() + 4, plate.getTop() + 84,
				740, 320, 17);
		// 从服务器获得可创建的人物信息
		new Data();
	}

	/** 创建可选角色 **/
	private void create(Data data) {
		// Rows are added in the order the server sent them. An empty array adds nothing and leaves
		// an empty list.
		for (int i = 0; i < data.p.length; i++) {
			context.add(data.p[i]);
		}
	}

	@Override
	public void paint(Graphics g) {
		// Paint order sets the layering: background, plate, back button, the table, and `later` on
		// top of all of them.
		scenario.paint(g);
		plate.paint(g);
		backBtn.paint(g);
		context.paint(g);
		// `later` is non-null from construction until the role-list reply has been read. While it
		// is set, it is painted and advanced every frame.
		if (later != null) {
			later.paint(g);
			later.movement();
		}
	}

	@Override
	public void pointerPressed(int x, int y) {
		// Input is dropped until the list arrives, so no row can be tapped before the table is
		// filled.
		if (later != null) {
			return;
		}
		// Only one target is pressed per touch. The back button is checked first, so it wins where
		// it overlaps the table.
		if (backBtn.collideWish(x, y)) {
			backBtn.push(true);
		} else if (context.collideWish(x, y)) {
			context.pointerPressed(x, y);
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		if (later != null) {
			return;
		}
		// The button fires only if it was pressed and the finger is still on it when lifted, so a
		// drag off the button cancels the tap.
		if (backBtn.ispush() && backBtn.collideWish(x, y)) {
			backBtn.action();
		}
		// The table gets every release, even one outside its bounds, so that a pressed row or a
		// list drag always ends.
		context.pointerReleased(x, y);
		backBtn.push(false);
	}

	@Override
	public void pointerDragged(int x, int y) {
		if (later != null) {
			return;
		}
		context.pointerDragged(x, y);
	}

	/** 底板 **/
	private class JPlate extends Plate {
		/** 大底板 **/
		private BigPlate bigPlate;

		/**
		 * 位置
		 * 
		 * @param x
		 * @param y
		 * @param anchor
		 */
		public JPlate(int x, int y, int anchor) {
			// The plate takes its size from `BigPlate`, so the edge and middle values used for
			// layout match the drawn artwork.
			bigPlate = new BigPlate(x, y, anchor);
			initialization(x, y, bigPlate.getWidth(), bigPlate.getHeight(),
					anchor);
		}

		@Override
		public void paint(Graphics g) {
			bigPlate.paint(g);
		}
	}

	/** 创建人物窗口 **/
	private class CreatePlate extends engineModule.Module {
		/** 窗口 **/
		private ViewClipObject frame;
		/** 名称项 **/
		private NameItem name;
		/** 职业 **/
		private DataItem job;
		/** 星座 **/
		private DataItem constellation;
		/** 力量 **/
		private DataItem str;
		/** 体质 **/
		private DataItem con;
		/** 精神 **/
		private DataItem spi;
		/** 睿智 **/
		private DataItem wis;
		/** 敏捷 **/
		private DataItem agi;
		/** 幸运 **/
		private DataItem luk;
		/** 动作 **/
		private JAction act;
		/** 完成按钮 **/
		private FinishButton finishBtn;
		/** 取消按钮 **/
		private CancelBtn cancelBtn;

		/**
		 * @param action
		 *            人物动作
		 * @param x
		 * @param y
		 * @param anchor
		 */
		public CreatePlate(JAction action, int x, int y, int anchor) {
			// The detail window is a fixed 320x280 frame. Every item below is placed relative to
			// its edges or to the item above it.
			frame = new ViewClipObject(ImageReader.getImage("ff.png",
					ImageReader.UI), x, y, 320, 280, anchor);
			// `job` and `constellation` reuse the name item's left edge and size and stack under
			// it through `getBottom()`, making one right-hand column.
			name = new NameItem(frame.getRight() - 24, frame.getTop() + 24, 160,
					32, 24);
			job = new DataItem("职业",
					JobData.getName(action.getData().getJob()), name.getLeft(),
					name.getBottom(), name.getWidth(), name.getHeight(),
					20);
			constellation = new DataItem("星座", action.getData()
					.getConstellation(), job.getLeft(), job.getBottom(),
					job.getWidth(), job.getHeight(), 20);
			// The strength, constitution and spirit values form a 128x32 column at the left edge,
			// starting under the constellation row.
			str = new DataItem("力量", String.valueOf(action.getData().getStr()),
					frame.getLeft() + 24, constellation.getBottom(), 128, 32,
					20);
			con = new DataItem("体质", String.valueOf(action.getData().getCon()),
					str.getLeft(), str.getBottom(), str.getWidth(),
					str.getHeight(), 20);
			spi = new DataItem("精神", String.valueOf(action.getData().getSpi()),
					con.getLeft(), con.getBottom(), con.getWidth(),
					con.getHeight(), 20);
			// Wisdom, agility and luck form a second column at the right edge, on the same rows as
			// the left column.
			wis = new DataItem("睿智", String.valueOf(action.getData().getWis()),
					frame.getRight() - 24, str.getBottom(), str.getWidth(),
					str.getHeight(), 40);
			agi = new DataItem("敏捷", String.valueOf(action.getData().getAgi()),
					wis.getLeft(), wis.getBottom(), wis.getWidth(),
					wis.getHeight(), 20);
			luk = new DataItem("幸运", String.valueOf(action.getData().getLuk()),
					agi.getLeft(), agi.getBottom(), agi.getWidth(),
					agi.getHeight(), 20);
			// Wraps the row's `JAction` at 96x96. It shares that row's hair, cloth and weapon
			// connector, so the preview matches what the create packet sends.
			this.act = new JAction(action, 96, 96);
			this.act.position(frame.getLeft() + 80, frame.getTop() + 80,
					3);
			// The finish and cancel buttons sit 8 px to each side of the frame's centre line, 12
			// px above its bottom.
			this.finishBtn = new FinishButton(frame.getMiddleX() - 8,
					frame.getBottom() - 12, 40);
			this.cancelBtn = new CancelBtn(frame.getMiddleX() + 8,
					frame.getBottom() - 12, 36);
		}

		@Override
		public void paint(Graphics g) {
			// The background is painted first so the window covers whatever module lies beneath
			// it.
			Config.renderBackGround(g);
			frame.paint(g);
			act.paint(g);
			name.paint(g);
			job.paint(g);
			constellation.paint(g);
			str.paint(g);
			con.paint(g);
			spi.paint(g);
			wis.paint(g);
			agi.paint(g);
			luk.paint(g);
			finishBtn.paint(g);
			cancelBtn.paint(g);
		}

		@Override
		public void pointerPressed(int x, int y) {
			// At most one of the three targets is pressed per touch, checked in this priority
			// order.
			if (finishBtn.collideWish(x, y)) {
				finishBtn.push(true);
			} else if (cancelBtn.collideWish(x, y)) {
				cancelBtn.push(true);
			} else if (name.collideWish(x, y)) {
				name.push(true);
			}
		}

		@Override
		public void pointerReleased(int x, int y) {
			// Only the target that was pressed and is still under the finger acts. All three push
			// states are then cleared, whatever happened.
			if (finishBtn.ispush() && finishBtn.collideWish(x, y)) {
				finishBtn.action();
			} else if (cancelBtn.ispush() && cancelBtn.collideWish(x, y)) {
				cancelBtn.action();
			} else if (name.ispush() && name.collideWish(x, y)) {
				name.action();
			}
			finishBtn.push(false);
			cancelBtn.push(false);
			name.push(false);
		}

		/** 数据项 **/
		private class DataItem extends JObject {
			/** 线 **/
			private LinearFrame line;
			/** 标题 **/
			private CString title;
			/** 内容 **/
			private String context;

			/**
			 * @param t
			 *            标题
			 * @param c
			 *            内容
			 * @param x
			 * @param y
			 * @param w
			 * @param h
			 * @param anchor
			 */
			public DataItem(String t, String c, int x, int y, int w, int h,
					int anchor) {
				initialization(x, y, w, h, anchor);
				// The divider is centred on the item's bottom edge. In `javax.microedition.lcdui`,
				// anchor 33 is HCENTER|BOTTOM.
				this.line = new LinearFrame(getImage("line.png", ImageReader.UI),
						getMiddleX(), getBottom(), w, 33);
				// The title is drawn 16 px in from the left edge and 4 px above the bottom line.
				this.title = new CString(Config.FONT_16, t, getLeft() + 16,
						getBottom() - 4, 36);
				this.title.setInsideColor(0xffffff);
				this.context = c;
			}

			@Override
			public void paint(Graphics g) {
				line.paint(g);
				title.paint(g);
				g.setColor(0x504624);
				// The value is centred in the space between the title's right edge and the item's
				// right edge; with title right 100 and item right 300 it is drawn at x = 200.
				g.drawString(context, title.getRight()
						+ ((getRight() - title.getRight()) >> 1), getBottom()
						- 4, 33);
			}
		}

		/** 取消按钮 **/
		private class CancelBtn extends AutoButton {
			/**
			 * 位置
			 * 
			 * @param x
			 * @param y
			 * @param anchor
			 */
			public CancelBtn(int x, int y, int anchor) {
				super(x, y, 96, 32, anchor);
			}

			@Override
			public void paint(Graphics g) {
				super.paint(g);
				// The label is centred horizontally (anchor 17 = HCENTER|TOP). Its top is half a
				// font height above the button's middle, which centres it vertically.
				Tool.borderString2(g, GameCanvas.font, "返回", getMiddleX(), getMiddleY()
						- (GameCanvas.fontHeight >> 1), 17, 0, 0xffffff);
			}

			@Override
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
				GameManage.loadModule(null);
			}
		}

		/** 完成按钮 **/
		private class FinishButton extends AutoButton {
			/**
			 * 位置
			 * 
			 * @param x
			 * @param y
			 * @param anchor
			 */
			public FinishButton(int x, int y, int anchor) {
				super(x, y, 96, 32, anchor);
			}

			@Override
			public void paint(Graphics g) {
				super.paint(g);
				Tool.borderString2(g, GameCanvas.font, "完成", getMiddleX(), getMiddleY()
						- (GameCanvas.fontHeight >> 1), 17, 0, 0xffffff);
			}

			@Override
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				// The name is still null until the player has confirmed non-empty text. Both null
				// and "" are rejected here before anything is sent.
				if (name.context == null || name.context.equals("")) {
					MessageBox.getInstance().sendMessage("该人物名称非法");
					return;
				}
				// Input stays locked until `CreateReply.readData` unlocks it, whether the server
				// accepts or rejects the request.
				Config.lockScreen();
				// 创建人物
				int data[] = new int[7];
				// The local `Role` is built before sending so the reply handler can pass it to the
				// SDK on success. Only the first three slots are set and the remaining four stay
				// 0; this array holds cloth before hair, which is the reverse of the packet order
				// below.
				data[0] = 1;
				data[1] = changeCloth(act.getConnect().getClothing());
				data[2] = changeHair(act.getConnect().getHair());
				role = new Role(data, (byte) 5);
				role.name = name.context;
				role.job = act.getData().getJob();
				role.level = 1;
				try {
					// The reply handler is registered before the request is sent, so a fast
					// response cannot arrive with no handler in place.
					GameManage.net.addReply(new CreateReply());
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					GameDataOutputStream dos = new GameDataOutputStream(baos);
					// Packet layout: hair byte, cloth byte, constellation id byte, UTF name, job
					// byte. The server must read the fields in this same order.
					dos.writeByte(changeHair(act.getConnect().getHair()));
					dos.writeByte(changeCloth(act.getConnect().getClothing()));
					dos.writeByte(ConstellationData.getConstellationID(act
							.getData().getConstellation()));
					dos.writeUTF(name.context);
					dos.writeByte(act.getData().getJob());
					byte[] b = baos.toByteArray();
					baos.close();
					baos.close();
					GameManage.net.sendData((byte) 10, b);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			/**
			 * 转换衣服编号
			 * 
			 * @param id
			 *            衣服编号
			 */
			private int changeCloth(int id) {
				// Converts the cloth value chosen by `TmpAction` into the number sent to the
				// server. Any value not listed gives 0; for example 15 gives 4 and 17 gives 3.
				switch (id) {
				case 11:
					return 1;
				case 13:
					return 2;
				case 15:
					return 4;
				case 17:
					return 3;
				case 19:
					return 6;
				case 21:
					return 7;
				case 23:
					return 8;
				case 9:
					return 5;
				}
				return 0;
			}

			/**
			 * 转换发型编号
			 * 
			 * @param id
			 *            发型编号
			 */
			private int changeHair(int id) {
				// Converts the hair value in the same way. It differs from `changeCloth` only for
				// 15 and 17: here 15 gives 3 and 17 gives 4.
				switch (id) {
				case 11:
					return 1;
				case 13:
					return 2;
				case 15:
					return 3;
				case 17:
					return 4;
				case 19:
					return 6;
				case 21:
					return 7;
				case 23:
					return 8;
				case 9:
					return 5;
				}
				return 0;
			}

			/** 创建反馈 **/
			private class CreateReply implements NetReply {
				@Override
				public String getKey() {
					// The key matches the request code 10 used in `sendData`, which lets the net
					// layer route the response here.
					return String.valueOf(10);
				}

				@Override
				public void readData(ByteArrayInputStream bais) {
					try {
						// Unlocking comes first, so the screen is usable again even if reading the
						// status byte throws.
						Config.UnlockScreen();
						GameDataInputStream dis = new GameDataInputStream(bais);
						// Status 0 means success; 1 to 5 each show their own message. Any other
						// value shows nothing and only unlocks the screen.
						switch (dis.readByte()) {
						case 0:
							// The SDK hook is optional. When it is present it receives the `Role`
							// that was prepared before sending.
							if (GameActivity.getSDK() != null) {
								GameActivity.getSDK().onCreateRole(
										GameActivity.activity, role);
							}
							GameManage.changeDesk(new PreviewScreen(scenario));
							break;
						case 1:
							MessageBox.getInstance().sendMessage("头发编号错误");
							break;
						case 2:
							MessageBox.getInstance().sendMessage("衣服编号错误");
							break;
						case 3:
							MessageBox.getInstance().sendMessage("星座编号错误");
							break;
						case 4:
							MessageBox.getInstance().sendMessage("名称含有非法词汇");
							break;
						case 5:
							MessageBox.getInstance().sendMessage("人物创建错误");
							break;
						}
						dis.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
					// The handler removes itself whatever the result, so each create request gets
					// exactly one handled response.
					GameManage.net.removeReply(getKey());
				}
			}
		}

		/** 名称项 **/
		private class NameItem extends JButton {
			/** 背面字符 **/
			private String back;
			/** 节线 **/
			private LinearFrame line;
			/** 内容 **/
			public String context;

			/**
			 * 位置
			 * 
			 * @param x
			 * @param y
			 * @param w
			 * @param h
			 * @param anchor
			 */
			public NameItem(int x, int y, int w, int h, int anchor) {
				// The hint text is shown only while `context` is null. Rejected or empty input
				// never sets `context`, so the hint stays until a real name has been entered.
				back = "<点触输入名称>";
				initialization(x, y, w, h, anchor);
				this.line = new LinearFrame(getImage("line.png", ImageReader.UI),
						getMiddleX(), getBottom(), w, 33);
			}

			@Override
			public void paint(Graphics g) {
				line.paint(g);
				if (context == null) {
					g.setColor(0x907d45);
					g.drawString(back, getMiddleX(), getBottom() - 4,
							33);
				} else {
					// A confirmed name is drawn bottom-centred with a border, in different colours
					// from the grey hint.
					Tool.borderString2(g, GameCanvas.font, context, getMiddleX(),
							getBottom() - 4, 33, 0x504624, 0xbd9206);
				}
			}

			@Override
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				// 启动文本输入
				new AndroidInput("输入你的昵称", R.layout.chatinput,
						R.id.chatEditText, 5,
						new InputAction() {
							@Override
							public void action(EditText et) {
								// Input is trimmed, and blank input keeps the previous name
								// instead of clearing it.
								String context = et.getText().toString().trim();
								if (context != null && !context.equals("")) {
									NameItem.this.context = context;
								}
								// Removes the last child of `GameActivity.fl`. This relies on the
								// input view being the most recent child added.
								GameActivity.removeView(GameActivity.fl
										.getChildCount() - 1);
							}
						});
			}
		}
	}

	/** 内容面板 **/
	private class Context extends JObject {
		/** 角色形象 **/
		private TitleRect figureRect;
		/** 职业矩形 **/
		private TitleRect jobRect;
		/** 星座 **/
		private TitleRect constellationRect;
		/** 力量矩形 **/
		private TitleRect strRect;
		/** 体质 矩形 **/
		private TitleRect conRect;
		/** 精神 矩形 **/
		private TitleRect spiRect;
		/** 睿智 矩形 **/
		private TitleRect wisRect;
		/** 敏捷 矩形 **/
		private TitleRect agiRect;
		/** 幸运 矩形 **/
		private TitleRect lukRect;
		/** 标题集 **/
		private TitleRect titles[];
		/** 人物列表 **/
		private JList list;
		/** 滑条 **/
		private Slip slip;

		/**
		 * 位置
		 * 
		 * @param x
		 * @param y
		 * @param w
		 * @param h
		 * @param anchor
		 */
		public Context(int x, int y, int w, int h, int anchor) {
			// Builds nine column headers (figure, job, constellation and six stats). Each row
			// later centres its values under the middle X of these headers.
			initialization(x, y, w, h, anchor);
			figureRect = new TitleRect("形象", 100);
			jobRect = new TitleRect("职业", 88);
			constellationRect = new TitleRect("星座", 88);
			strRect = new TitleRect("力量", 68);
			conRect = new TitleRect("体质", 68);
			spiRect = new TitleRect("精神", 68);
			wisRect = new TitleRect("睿智", 68);
			agiRect = new TitleRect("敏捷", 68);
			lukRect = new TitleRect("幸运", 68);
			titles = new TitleRect[9];
			titles[0] = figureRect;
			titles[1] = jobRect;
			titles[2] = constellationRect;
			titles[3] = strRect;
			titles[4] = conRect;
			titles[5] = spiRect;
			titles[6] = wisRect;
			titles[7] = agiRect;
			titles[8] = lukRect;
			for (int i = 0; i < titles.length; i++) {
				// The headers sit side by side, each starting at the previous header's right edge;
				// the first starts 40 px in from the panel's left. The total width is the sum of
				// the widths given above.
				titles[i].position(i == 0 ? getLeft() + 40 : titles[i - 1]
						.getRight(), getTop(), 20);
			}
			// The list starts 44 px below the panel top, under the header strip, and is 716x260.
			this.list = new JList(getRight(), getTop() + 44, 716, 260, 24);
			this.list.setSeparator(new LinearFrame(getImage("line.png",
					ImageReader.UI), this.list.getWidth() - 32));
			this.list.setDelay(8);
			// The scroll slider sits at the panel's left edge, is vertically centred on the list,
			// and is as tall as the list.
			slip = new Slip(getLeft(), list.getMiddleY(), list.getHeight(),
					6);
		}

		/**
		 * 添加人物项
		 * 
		 * @param p
		 *            添加元素
		 */
		public void add(Player p) {
			// Aligns each of the row's values to the centre of its header before the row is added
			// to the list.
			RoleComponent component = new RoleComponent(p);
			component.setFigureSit(figureRect.getMiddleX());
			component.setJobSit(jobRect.getMiddleX());
			component.setConstellation(constellationRect.getMiddleX());
			component.setStrSit(strRect.getMiddleX());
			component.setConSit(conRect.getMiddleX());
			component.setSpiSit(spiRect.getMiddleX());
			component.setWisSit(wisRect.getMiddleX());
			component.setAgiSit(agiRect.getMiddleX());
			component.setLukSit(lukRect.getMiddleX());
			list.addOption(component);
		}

		@Override
		public void paint(Graphics g) {
			for (int i = 0; i < titles.length; i++) {
				titles[i].paint(g);
			}
			// The slider is updated from the list's scroll values each frame before it is drawn,
			// so it follows list drags without any separate event.
			slip.updata(list.getSurplusHeight(), list.getMoveHeight());
			slip.paint(g);
			list.paint(g);
		}

		@Override
		public void pointerPressed(int x, int y) {
			// A press starts a list interaction only inside the list. Releases and drags are
			// always forwarded so that one already under way can finish.
			if (list.collideWish(x, y)) {
				list.pointerPressed(x, y);
			}
		}

		@Override
		public void pointerReleased(int x, int y) {
			list.pointerReleased(x, y);
		}

		@Override
		public void pointerDragged(int x, int y) {
			list.pointerDragged(x, y);
		}

		/** 人物项 **/
		private class RoleComponent extends Component {
			/** 框 **/
			private ViewClipObject frame;
			/** 动作 **/
			private JAction action;
			/** 职业 **/
			private CString job;
			/** 星座 **/
			private CString constellation;
			/** 力量 **/
			private CString str;
			/** 体质 **/
			private CString con;
			/** 精神 **/
			private CString spi;
			/** 睿智 **/
			private CString wis;
			/** 敏捷 **/
			private CString agi;
			/** 幸运 **/
			private CString luk;

			/**
			 * @param p
			 *            人物数据
			 */
			public RoleComponent(Player p) {
				// Each row is as wide as the list and 56 px high.
				initialization(x, y, list.getWidth(), 56, anchor);
				frame = new ViewClipObject(getImage("wg.png", ImageReader.UI),
						getWidth(), getHeight());
				action = new JAction(p);
				job = new CString(Config.FONT_20, JobData.getName(p.getJob()));
				job.setInsideColor(0xffffff);
				constellation = new CString(Config.FONT_20,
						p.getConstellation());
				constellation.setInsideColor(0xffffff);
				str = new CString(Config.FONT_20, String.valueOf(p.getStr()));
				str.setInsideColor(0xffffff);
				con = new CString(Config.FONT_20, String.valueOf(p.getCon()));
				con.setInsideColor(0xffffff);
				spi = new CString(Config.FONT_20, String.valueOf(p.getSpi()));
				spi.setInsideColor(0xffffff);
				wis = new CString(Config.FONT_20, String.valueOf(p.getWis()));
				wis.setInsideColor(0xffffff);
				agi = new CString(Config.FONT_20, String.valueOf(p.getAgi()));
				agi.setInsideColor(0xffffff);
				luk = new CString(Config.FONT_20, String.valueOf(p.getLuk()));
				luk.setInsideColor(0xffffff);
			}

			/**
			 * 形象位置
			 * 
			 * @param x
			 *            位置
			 */
			public void setFigureSit(int x) {
				// The set*Sit methods fix only the horizontal centre. The y of 0 is replaced on
				// every paint by the row's current bottom.
				action.position(x, 0, 3);
			}

			/**
			 * 职业位置
			 * 
			 * @param x
			 *            位置
			 */
			public void setJobSit(int x) {
				job.position(x, 0, 3);
			}

			/**
			 * 星座位置
			 * 
			 * @param x
			 *            位置
			 */
			public void setConstellation(int x) {
				constellation.position(x, 0, 3);
			}

			/**
			 * 力量位置
			 * 
			 * @param x
			 *            位置
			 */
			public void setStrSit(int x) {
				str.position(x, 0, 3);
			}

			/**
			 * 体质位置
			 * 
			 * @param x
			 *            位置
			 */
			public void setConSit(int x) {
				con.position(x, 0, 3);
			}

			/**
			 * 精神位置
			 * 
			 * @param x
			 *            位置
			 */
			public void setSpiSit(int x) {
				spi.position(x, 0, 3);
			}

			/**
			 * 睿智位置
			 * 
			 * @param x
			 *            位置
			 */
			public void setWisSit(int x) {
				wis.position(x, 0, 3);
			}

			/**
			 * 敏捷位置
			 * 
			 * @param x
			 *            位置
			 */
			public void setAgiSit(int x) {
				agi.position(x, 0, 3);
			}

			/**
			 * 幸运位置
			 * 
			 * @param x
			 *            位置
			 */
			public void setLukSit(int x) {
				luk.position(x, 0, 3);
			}

			@Override
			public void paint(Graphics g) {
				// The highlight frame is drawn only while the row is pressed.
				if (ispush()) {
					frame.position(getMiddleX(), getMiddleY(), 3);
					frame.paint(g);
				}
				// Each element keeps the middle X set by its set*Sit call and is bottom-anchored
				// (33) to the row's current bottom. This keeps the columns aligned as the list
				// scrolls.
				action.position(action.getMiddleX(), getBottom(), 33);
				action.paint(g);
				job.position(job.getMiddleX(), getBottom(), 33);
				job.paint(g);
				constellation.position(constellation.getMiddleX(), getBottom(),
						33);
				constellation.paint(g);
				str.position(str.getMiddleX(), getBottom(), 33);
				str.paint(g);
				con.position(con.getMiddleX(), getBottom(), 33);
				con.paint(g);
				spi.position(spi.getMiddleX(), getBottom(), 33);
				spi.paint(g);
				wis.position(wis.getMiddleX(), getBottom(), 33);
				wis.paint(g);
				agi.position(agi.getMiddleX(), getBottom(), 33);
				agi.paint(g);
				luk.position(luk.getMiddleX(), getBottom(), 33);
				luk.paint(g);
			}

			@Override
			public void pointerPressed(int x, int y) {
				push(true);
			}

			@Override
			public void pointerReleased(int x, int y) {
				// Opens the detail window for this row, centred on the plate. The row's own
				// `JAction` is passed so its random look carries over.
				if (ispush() && collideWish(x, y)) {
					OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
					GameManage.loadModule(new CreatePlate(action, plate
							.getMiddleX(), plate.getMiddleY(), 3));
				}
				push(false);
			}

			@Override
			protected void released() {
				frame.clear();
			}
		}

		/** 项标题 **/
		private class TitleRect extends JObject {
			/** 文字 **/
			private CString word;
			/** 框 **/
			private LinearFrame frame;

			/**
			 * 位置
			 * 
			 * @param s
			 *            文字
			 * @param w
			 *            宽度
			 */
			public TitleRect(String s, int w) {
				// The header's size comes from the 'strip_small' frame of width `w`, so the width
				// given to the constructor is what places the next header.
				word = new CString(Config.FONT_18, s);
				word.setInsideColor(0xffffff);
				frame = new LinearFrame(getImage("strip_small.png",
						ImageReader.UI), w);
				initialization(x, y, frame.getWidth(), frame.getHeight(),
						anchor);
			}

			@Override
			public void paint(Graphics g) {
				// The frame is redrawn at the header's top-left every time, so a later `position`
				// call on the header moves both the frame and its text.
				frame.position(getLeft(), getTop(), 20);
				frame.paint(g);
				if (word != null) {
					word.position(getMiddleX(), getMiddleY() - 2, 3);
					word.paint(g);
				}
			}
		}
	}

	/** 动作 **/
	private class JAction extends Component {
		/** 动作体 **/
		private Action action;
		/** 影子 **/
		private Image shadow;
		/** 真实动作 **/
		private ActionRoleConnect tmpAction;
		/** 真实数据 **/
		private Player p;
		/** 动作数据 **/
		private final byte ACTION[][] = new byte[21][];
		{
			// Each row is indexed by job; for the job being shown, one entry is picked at random
			// as the animation id. A job must be a valid index into this 21-row table.
			ACTION[0] = new byte[] {};
			ACTION[1] = new byte[] { 10, 11, 13 };
			ACTION[2] = new byte[] { 10, 13 };
			ACTION[3] = new byte[] { 10, 13 };
			ACTION[4] = new byte[] { 11, 12, 13 };
			ACTION[5] = new byte[] { 10, 11, 13, 36 };
			ACTION[6] = new byte[] { 10, 11, 13, 36 };
			ACTION[7] = new byte[] { 10, 11, 13, 36 };
			ACTION[8] = new byte[] { 10, 13 };
			ACTION[9] = new byte[] { 10, 11, 13 };
			ACTION[10] = new byte[] { 10, 11, 13 };
			ACTION[11] = new byte[] { 10, 11, 13 };
			ACTION[12] = new byte[] { 10, 13 };
			ACTION[13] = new byte[] { 10, 13 };
			ACTION[14] = new byte[] { 11, 32, 13 };
			ACTION[15] = new byte[] { 10, 11, 13, 36 };
			ACTION[16] = new byte[] { 10, 11, 13, 36 };
			ACTION[17] = new byte[] { 10, 11, 13, 36 };
			ACTION[18] = new byte[] { 10, 11, 13 };
			ACTION[19] = new byte[] { 10, 13 };
			ACTION[20] = new byte[] { 10, 13 };
		}

		/**
		 * @param p
		 *            真实数据
		 */
		public JAction(Player p) {
			this.p = p;
			shadow = getImage("shadow1.png", ImageReader.UI);
			// The first constructor makes a new random look for the player's job. The second
			// constructor reuses an existing connector instead.
			tmpAction = new TmpAction(p.getJob());
			changeAction(p);
			initialization(x, y, action.getWidth(),
					action.getHeight() + 8, anchor);
		}

		/**
		 * 替换构造函数
		 * 
		 * @param action
		 *            替换动作
		 * @param w
		 *            宽
		 * @param h
		 *            高
		 */
		public JAction(JAction action, int w, int h) {
			// The copy shares the source's `Player` and connector, so the look stays the same, but
			// it picks its own random animation and uses the size given.
			this.p = action.getData();
			shadow = getImage("shadow1.png", ImageReader.UI);
			tmpAction = action.getConnect();
			changeAction(p);
			initialization(x, y, w, h, anchor);
		}

		/**
		 * 改变动作
		 * 
		 * @param p
		 *            真实数据
		 */
		private void changeAction(Player p) {
			// When the job's row is empty, `action` is not replaced and keeps its previous value.
			if (ACTION[p.getJob()].length > 0) {
				// Picks a random index within the job's row; for a 3-entry row this is 0 to 2.
				int ad = Tool.getRandom(0, ACTION[p.getJob()].length - 1);
				action = new Action(p.getActionData(), ACTION[p.getJob()][ad]);
			}
		}

		@Override
		public void paint(Graphics g) {
			if (action != null) {
				// The shadow is centred (anchor 3 = HCENTER|VCENTER) near the sprite's lower edge,
				// 2 px up and left.
				g.drawImage(shadow, getMiddleX() - 2, getMiddleY()
						+ (action.getHeight() >> 1) - 2, 3);
				// The animation is re-centred on this component every frame before it is drawn and
				// advanced, so moving the component moves the sprite.
				action.setX(getMiddleX() - (action.getWidth() >> 1));
				action.setY(getMiddleY() - (action.getHeight() >> 1));
				action.paint(g);
				action.run();
				// 判断该动作循环是否超过3次，如果是，则换一个动作继续
				if (action.getLoop() > 3) {
					// The new pick is random and may be the same animation again.
					changeAction(p);
				}
			}
		}

		/**
		 * 获得动作连接器
		 * 
		 * @return 动作连接器
		 */
		public ActionRoleConnect getConnect() {
			return tmpAction;
		}

		/** 获得真实数据 **/
		public Player getData() {
			return p;
		}

		/** 真实动作 **/
		private class TmpAction implements ActionRoleConnect {
			/** 头发 **/
			private int hair;
			/** 衣服 **/
			private int cloth;
			/** 武器 **/
			private int weapon;
			/** 武器连接 **/
			private final byte WEAPON[][] = new byte[16][];
			/** 头发 **/
			private final byte HAIR[][] = new byte[][] {
					{ 11, 13, 15, 17 }, { 9, 19, 21, 23 } };
			/** 衣服 **/
			private final byte CLOTH[][] = new byte[][] {
					{ 11, 13, 17, 15 }, { 9, 19, 21, 23 } };
			{
				// Indexed by job: each row lists the weapon values a character of that job may be
				// given at random. Only jobs 1 to 15 are looked up.
				WEAPON[0] = new byte[] {};
				WEAPON[1] = new byte[] { 1 };
				WEAPON[2] = new byte[] { 2, 3 };
				WEAPON[3] = new byte[] { 2 };
				WEAPON[4] = new byte[] { 4, 5 };
				WEAPON[5] = new byte[] { 7, 8, 9 };
				WEAPON[6] = new byte[] { 7, 8, 9 };
				WEAPON[7] = new byte[] { 7, 8, 9 };
				WEAPON[8] = new byte[] { 1, 2, 4, 5 };
				WEAPON[9] = new byte[] { 1, 2 };
				WEAPON[10] = new byte[] { 1 };
				WEAPON[11] = new byte[] { 1 };
				WEAPON[12] = new byte[] { 2, 3 };
				WEAPON[13] = new byte[] { 2, 3 };
				WEAPON[14] = new byte[] { 2, 3 };
				WEAPON[15] = new byte[] { 1 };
			}

			/**
			 * 动作连接
			 * 
			 * @param job
			 *            职业
			 */
			public TmpAction(int job) {
				// 发型，衣服随机化
				int rd = Tool.getRandom(0, 1);
				// Hair and cloth are drawn from the same row `rd`, so they always come from the
				// same group. `changeHair` and `changeCloth` later convert them.
				hair = HAIR[rd][Tool.getRandom(0, HAIR[rd].length - 1)];
				cloth = CLOTH[rd][Tool.getRandom(0, CLOTH[rd].length - 1)];
				// 武器随机化
				if (job != 0) {
					// Job 0 is skipped because its row is empty and there would be no index to
					// pick.
					weapon = WEAPON[job][Tool.getRandom(0, WEAPON[job].length
							- 1)];
				} else {
					weapon = 0;
				}
			}

			@Override
			public int getClothing() {
				return cloth;
			}

			@Override
			public int getHair() {
				return hair;
			}

			@Override
			public int getWeapon() {
				return weapon;
			}

			@Override
			public int getBody() {
				// Always reports body type 2, whatever the job.
				return 2;
			}
		}
	}

	/** 返回按钮 **/
	private class BackButton extends ReturnButton {
		/**
		 * @param x
		 * @param y
		 * @param anchor
		 */
		public BackButton(int x, int y, int anchor) {
			super(x, y, anchor);
		}

		@Override
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
			// Goes back to the preview screen over the same background scenario.
			GameManage.changeDesk(new PreviewScreen(scenario));
		}
	}

	/** 数据 **/
	private class Data {
		/** 角色 **/
		public Player p[];

		public Data() {
			try {
				// The handler is registered before request 15 is sent, so the reply cannot arrive
				// before its handler exists.
				GameManage.net.addReply(new GetRoleListReply());
				GameManage.net.sendData((byte) 15);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		/** 获得创建列表反馈 **/
		private class GetRoleListReply implements NetReply {
			@Override
			public String getKey() {
				return String.valueOf(15);
			}

			@Override
			public void readData(ByteArrayInputStream bais) {
				GameDataInputStream dis = new GameDataInputStream(bais);
				try {
					// The count is a signed byte. If reading fails anywhere in this block,
					// `create` is not called, `later` stays set, and the screen keeps ignoring
					// pointer input.
					p = new Player[dis.readByte()];
					for (int i = 0; i < p.length; i++) {
						p[i] = new Player();
						// Fields for each template, in stream order: constellation id byte, six
						// shorts for the stats, then an int for the next experience value.
						p[i].setConstellation(ConstellationData
								.getConstellation(dis.readByte()));
						p[i].setStr(dis.readShort());
						p[i].setCon(dis.readShort());
						p[i].setSpi(dis.readShort());
						p[i].setWis(dis.readShort());
						p[i].setAgi(dis.readShort());
						p[i].setLuk(dis.readShort());
						p[i].setNextexp(dis.readInt());
					}
					// After the templates comes a byte count of job ids and then the ids
					// themselves.
					byte job[] = new byte[dis.readByte()];
					for (int i = 0; i < job.length; i++) {
						job[i] = dis.readByte();
						System.out.println(job[i]);
					}
					for (int i = 0; i < p.length; i++) {
						// Each template gets one job chosen at random from the list the server
						// sent, so two templates may share a job.
						p[i].setJob(job[Tool.getRandom(0, job.length - 1)]);
					}
					dis.close();
					// Rows are added only after the whole reply has been read. Setting `later` to
					// null then turns pointer input on in the outer screen.
					create(Data.this);
					later = null;
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The handler removes itself whether or not parsing succeeded.
				GameManage.net.removeReply(getKey());
			}
		}
	}
}
