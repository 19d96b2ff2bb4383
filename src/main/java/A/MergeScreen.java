/*
 * Runs a server-merge screen: the player picks a target server, browses the roles returned for it,
 * and unlocks one for transfer, giving it a new name if the server asks for one. Every request
 * goes through GameManage.net.sendData with command byte -90 and a leading type byte. One reply
 * handler, registered when the screen is built, routes replies by the same type byte: 2 fills the
 * server list, 3 fills the role cards, 0 answers an unlock request, and 1 or 4 report the final
 * result. The later field is a busy marker: reload sets it before a request, the handler sets
 * data.finish, and logic clears it after each paint; RoleInfo ignores touches while it is set.
 */
package A;

import A.begin.Begin;
import A.begin.card.CardData;
import A.begin.module.enter.ModuleEnter;
import A.others.RData2;

import AndroidInput.AndroidInput;
import AndroidInput.InputAction;

import HD.ActRole;
import HD.data.ConstellationData;
import HD.data.JobData;
import HD.effect.connect.WordJumpEffect;
import HD.layout.Component;
import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.component.LagerGlassButton;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.object.button.JButton;
import HD.ui.object.number.NumberF;
import HD.ui.object.viewframe.ViewFrame;

import JObject.ImageObject;
import JObject.JObject;

import android.content.DialogInterface;
import android.widget.EditText;

import engineModule.GameCanvas;
import engineModule.Module;

import torleNia.FlipConnect;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;
import main.Shield;

import torveRo.NetReply;

import npc.Role;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;

public class MergeScreen extends Module {

	/**
	 * Busy overlay for a pending unlock or merge; UnlockBtn or InputName creates or reloads it,
	 * and each result branch of the reply handler removes it.
	 */
	private WaitScreen waitscreen;
	private Begin begin;
	private Plate plate;
	private Data data;
	/**
	 * Non-null while a request is outstanding; RoleInfo drops all presses and releases until logic
	 * clears it.
	 */
	private Later later;

	/**
	 * plate must exist before data, because Data's constructor registers the reply handler and
	 * sends the first request, and every reply case reaches into plate.center. later starts
	 * non-null, so the role buttons stay locked until the first reply arrives.
	 */
	public MergeScreen(Begin begin) {
		this.begin = begin;
		plate = new Plate();
		data = new Data();
		later = new Later();
	}

	private void exit() {
		GameManage.remove(this);
	}

	@Override
	public void paint(Graphics g) {
		Config.renderBackGround(g);
		plate.position(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
		plate.paint(g);
		// Runs after drawing, so a reply handled during this frame releases input from the next
		// frame on.
		logic();
	}

	/**
	 * Consumes the finish flag: once a reply has been processed, later is dropped so RoleInfo
	 * takes touches again, and finish is reset. If later is already null, finish is left set until
	 * the next reload clears it.
	 */
	private void logic() {
		if (later != null && data != null) {
			if (data.finish) {
				later = null;
				data.finish = false;
			}
		}
	}

	/**
	 * finish is cleared before later is set, so a leftover flag from an earlier reply cannot
	 * release the new lock on the next frame.
	 */
	private void reload() {
		data.finish = false;
		later = new Later();
	}

	/**
	 * Presses only count inside the plate, but releases and drags are always forwarded, so a
	 * button pressed inside can clear its pushed state even when the finger lifts outside.
	 */
	@Override
	public void pointerPressed(int x, int y) {
		if (plate.collideWish(x, y)) {
			plate.pointerPressed(x, y);
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		plate.pointerReleased(x, y);
	}

	@Override
	public void pointerDragged(int x, int y) {
		plate.pointerDragged(x, y);
	}

	/**
	 * Sends a type 4 merge request that keeps the role's name: roleName fills both the old-name
	 * and new-name slots that the three-argument overload fills separately. Called when the reply
	 * to an unlock request allows the current name.
	 */
	private void sendMerge(String serVerName, String roleName) {
		try {
			reload();
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			GameDataOutputStream dop = new GameDataOutputStream(bo);
			dop.writeByte(4);
			dop.writeUTF(serVerName);
			dop.writeUTF(roleName);
			dop.writeUTF(roleName);
			byte bs[] = bo.toByteArray();
			bo.close();
			dop.close();
			GameManage.net.sendData((byte) -90, bs);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends a type 4 merge request with the role's current name and the name the player typed
	 * after the server asked for a rename; reload locks role input until the reply.
	 */
	private void sendMerge(String serVerName, String oldRole, String newRole) {
		try {
			reload();
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			GameDataOutputStream dop = new GameDataOutputStream(bo);
			dop.writeByte(4);
			dop.writeUTF(serVerName);
			dop.writeUTF(oldRole);
			dop.writeUTF(newRole);
			byte bs[] = bo.toByteArray();
			bo.close();
			dop.close();
			GameManage.net.sendData((byte) -90, bs);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Module shown over the screen while a merge is pending: a centred frame with animated text
	 * that reads "transferring, please wait". The effect is started in the constructor, so it
	 * animates from the first frame.
	 */
	private class WaitScreen extends Module {

		private ImageObject bg;
		private WordJumpEffect f;

		public WaitScreen() {
			bg = new ImageObject(ImageReader.getImage("frame2.png", ImageReader.A_BEGIN));
			f = new WordJumpEffect(Config.FONT_24, "转移中，请稍后...", 0xffffff);
			f.start();
		}

		@Override
		public void paint(Graphics g) {
			bg.position(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
			bg.paint(g);
			f.position(bg.getMiddleX(), bg.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
			f.paint(g);
		}
	}

	/**
	 * Owns the reply handler and the finish flag; building it registers MergeReply and at once
	 * requests the server list with type 2, which starts the screen's network exchange.
	 */
	private class Data {

		/**
		 * Set after every reply, including ones that fail to parse, and consumed by logic.
		 */
		public boolean finish;

		public Data() {
			try {
				GameManage.net.addReply(new MergeReply());
				GameManage.net.sendData((byte) -90, (byte) 2);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		private class MergeReply implements NetReply {

			@Override
			public String getKey() {
				// 166 is the byte -90 read as unsigned (256 - 90), the command byte that every
				// request in this screen uses.
				return String.valueOf(166);
			}

			@Override
			public void readData(ByteArrayInputStream bis) {
				GameDataInputStream is = new GameDataInputStream(bis);
				try {
					// The first byte picks the reply kind; the following bytes depend on it, and a
					// type with no case only sets finish.
					byte type = is.readByte();
					switch (type) {
					case 0:
						byte result = is.readByte();
						switch (result) {
						// Unlock allowed: the merge is sent with the selected server and the shown
						// card's name, and the wait screen stays up until the type 4 result
						// arrives.
						case 0:
							String serverName = plate.center.labelList.selected.getContext();
							String roleName = plate.center.roleInfo.card.data.getName();
							sendMerge(serverName, roleName);
							break;
						case 1:
							// The wait screen is taken down so the rename dialog opened by
							// InputName is visible; InputName loads it again after a name is sent.
							if (waitscreen != null) {
								GameManage.remove(waitscreen);
							}
							GameManage.loadModule(new InputName());
							break;

						default:
							if (waitscreen != null) {
								GameManage.remove(waitscreen);
							}
							MessageBox.getInstance().sendMessage("未知异常，请重新登陆或联系客服");
							break;
						}
						break;
					// Result handling matches type 4: 0 closes this screen, re-enters the previous
					// module through ModuleEnter and reports success, 1 reports that the name
					// already exists, and anything else reports an unknown error. Every branch
					// removes the wait screen first.
					case 1:
						result = is.readByte();
						switch (result) {
						case 0:
							if (waitscreen != null) {
								GameManage.remove(waitscreen);
							}
							exit();
							new ModuleEnter(begin).enter(begin.getPrevious());
							MessageBox.getInstance().sendMessage("解锁成功");
							break;
						case 1:
							if (waitscreen != null) {
								GameManage.remove(waitscreen);
							}
							MessageBox.getInstance().sendMessage("角色名称已存在");
							break;

						default:
							if (waitscreen != null) {
								GameManage.remove(waitscreen);
							}
							MessageBox.getInstance().sendMessage("未知异常，请重新登陆或联系客服");
							break;
						}
						break;
					case 2:
						// Server list: an int count, then one UTF name per entry, appended to the
						// label list.
						int count = is.readInt();
						String labels[] = new String[count];
						for (int i = 0; i < count; i++) {
							labels[i] = is.readUTF();
						}
						plate.center.labelList.init(labels);
						break;
					case 3:
						// Role list: an int count, then one byte array per role, parsed with its
						// own stream. Values read and thrown away still have to be read so that
						// later fields line up.
						count = is.readInt();
						Role r[] = new Role[count];
						RData2 info[] = new RData2[count];
						Object oldSererInfo[][] = new Object[count][2];
						for (int i = 0; i < count; i++) {
							byte[] data = is.readByteArray();
							ByteArrayInputStream bi = new ByteArrayInputStream(data);
							GameDataInputStream i2 = new GameDataInputStream(bi);
							String name = i2.readUTF();
							i2.readByte();
							byte profess = i2.readByte();
							byte level = i2.readByte();
							i2.readByte();
							int exprience = i2.readInt();
							int maxExprience = i2.readInt();
							int prestige = i2.readInt();
							int pkValue = i2.readInt();
							String knighthood = i2.readUTF();
							int active = i2.readInt();
							int lastlogin = i2.readInt();
							// nested appearance block
							data = i2.readByteArray();
							// The nested block gets its own stream i3 while i2 carries on past it.
							// Inside the block come the constellation byte, a byte-counted run of
							// skipped bytes, two skipped bytes, and a byte-counted list of ints
							// that is passed to Role.
							GameDataInputStream i3 = new GameDataInputStream(new ByteArrayInputStream(data));
							byte c = i3.readByte();
							byte actLength = i3.readByte();
							for (int a = 0; a < actLength; a++) {
								i3.readByte();
							}
							i3.readByte();
							i3.readByte();
							byte ChangedLength = i3.readByte();
							int changed[] = new int[ChangedLength];
							for (int a = 0; a < ChangedLength; a++) {
								changed[a] = i3.readInt();
							}
							// These two fields follow the nested block in the outer record, so
							// they are read from i2, not i3.
							boolean oldSercer = i2.readBoolean();
							String severName = i2.readUTF();
							r[i] = new Role(changed, (byte) 5);
							r[i].name = name;
							r[i].level = level;
							r[i].star = c;
							r[i].job = profess;
							r[i].loginTime = lastlogin;
							r[i].pkValue = pkValue;
							info[i] = new RData2();
							info[i].prestige = prestige;
							info[i].pk = pkValue;
							info[i].rank = knighthood;
							info[i].active = active;
							info[i].exp = exprience;
							info[i].nextExp = maxExprience;
							// The old-server flag is boxed because the pair array holds Objects:
							// slot 0 is the flag and slot 1 is the server name.
							oldSererInfo[i][0] = new Boolean(oldSercer);
							oldSererInfo[i][1] = severName;
							bi.close();
							i2.close();
						}
						// A second pass copies the parsed Role and RData2 values into the CardData
						// objects that RoleInfo displays.
						CardData cd[] = new CardData[count];
						for (int i = 0; i < count; i++) {
							cd[i] = new CardData();
						}
						for (int i = 0; i < count; i++) {
							cd[i].setActionData(r[i].getActionData());
							cd[i].setName(r[i].name);
							cd[i].setLevel(r[i].level);
							// Shows the experience still needed: exp 300 with maxExp 1000 shows
							// 700.
							cd[i].setExp(info[i].nextExp - info[i].exp);
							cd[i].setProfess(r[i].job);
							cd[i].setConstellation(r[i].star);
							cd[i].setKnighthood(info[i].rank);
							cd[i].setPrestige(info[i].prestige);
							cd[i].setPK(info[i].pk);
							cd[i].setActive(info[i].active);
							cd[i].setOldServer((Boolean) oldSererInfo[i][0]);
							cd[i].setOldServerName((String) oldSererInfo[i][1]);
							cd[i].setRole(r[i]);
						}
						// With a count of zero the array is empty, so init leaves RoleInfo in
						// EMPTY and it shows the "no role can change server" message.
						plate.center.roleInfo.init(cd);
						break;
					case 4:
						// Final merge result, with the same three branches as type 1.
						result = is.readByte();
						switch (result) {
						case 0:
							if (waitscreen != null) {
								GameManage.remove(waitscreen);
							}
							exit();
							new ModuleEnter(begin).enter(begin.getPrevious());
							MessageBox.getInstance().sendMessage("解锁成功");
							break;
						case 1:
							if (waitscreen != null) {
								GameManage.remove(waitscreen);
							}
							MessageBox.getInstance().sendMessage("角色名称已存在");
							break;

						default:
							if (waitscreen != null) {
								GameManage.remove(waitscreen);
							}
							MessageBox.getInstance().sendMessage("未知异常，请重新登陆或联系客服");
							break;
						}
						break;

					}
					is.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Set even after an exception or an unknown type, so later is always released and
				// the screen cannot stay locked.
				finish = true;
			}
		}
	}

	/**
	 * Module that only opens a text-input dialog on its first frame; once stops it from reopening,
	 * since paint runs every frame. All three callbacks remove this module.
	 */
	private class InputName extends Module {

		private boolean once;

		@Override
		public void paint(Graphics g) {
			if (!once) {
				once = true;
				new AndroidInput("请输入新的名称", 100, new InputAction() {

					@Override
					public void action(EditText input) {
						GameManage.remove(InputName.this);
						// The input is trimmed. Text containing blocked words gets a message and
						// nothing is sent; blank text closes the dialog without sending.
						String data = input.getText().toString().trim();
						if (Shield.hasWord(data)) {
							MessageBox.getInstance().sendMessage("内容非法，请重新输入");
						} else if (!data.equals("")) {
							String serverName = plate.center.labelList.selected.getContext();
							String oldRole = plate.center.roleInfo.card.data.getName();
							sendMerge(serverName, oldRole, data);
							// The wait screen from UnlockBtn usually exists already, having been
							// removed by the reply; removing it again before loadModule keeps it
							// from being loaded twice.
							if (waitscreen == null) {
								waitscreen = new WaitScreen();
							} else {
								GameManage.remove(waitscreen);
							}
							GameManage.loadModule(waitscreen);
						}
					}
				}, new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						System.out.println("onCancel");
						GameManage.remove(InputName.this);
					}
				}, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						System.out.println("onCancelonClick");
						GameManage.remove(InputName.this);
					}
				});
			}
		}
	}

	/**
	 * Fixed 415x369 panel for one role: an animated figure near the top-left and nine labelled
	 * values placed at offsets from the card's top-left corner.
	 */
	private class RoleCard extends JObject {

		private CardData data;
		/**
		 * Entry i is the (x, y) offset of options[i]: the first three stack at x 160, and the
		 * other six form two columns of three at x 50 and x 228.
		 */
		private final int OPTION_POSITION[][] = { { 160, 16 }, { 160, 50 }, { 160, 84 }, { 50, 136 },
				{ 50, 190 }, { 50, 244 }, { 228, 136 }, { 228, 190 }, { 228, 244 }, };
		private RoleRect act;
		private Option options[];

		public RoleCard() {
			initialization(x, y, 415, 369, anchor);
			act = new RoleRect();
			options = new Option[9];
			options[0] = new Option(getImage("name.png", ImageReader.A_BEGIN), getImage("line1.png", ImageReader.A_BEGIN));
			options[1] = new Option(getImage("level.png", ImageReader.A_BEGIN), getImage("line1.png", ImageReader.A_BEGIN));
			options[2] = new Option(getImage("next.png", ImageReader.A_BEGIN), getImage("line1.png", ImageReader.A_BEGIN));
			options[3] = new Option(getImage("profess2.png", ImageReader.A_BEGIN));
			options[4] = new Option(getImage("constellation2.png", ImageReader.A_BEGIN));
			options[5] = new Option(getImage("knighthood.png", ImageReader.A_BEGIN));
			options[6] = new Option(getImage("prestige.png", ImageReader.A_BEGIN));
			options[7] = new Option(getImage("xe.png", ImageReader.A_BEGIN));
			options[8] = new Option(getImage("active.png", ImageReader.A_BEGIN));
		}

		public CardData getData() {
			return data;
		}

		/**
		 * Fills the card from one CardData and rebuilds the figure from clothing and hair with
		 * weapon 0. A negative PK swaps option 7 for a different title with left-aligned text and
		 * shows the magnitude, so PK -12 shows 12.
		 */
		public void setData(CardData data) {
			this.data = data;
			act.reset(data.getClothing(), data.getHair(), 0);
			if (data.getPK() < 0) {
				options[7] = new Option(getImage("sl.png", ImageReader.A_BEGIN), getImage("line2.png", ImageReader.A_BEGIN));
			}
			options[0].setContext(data.getName());
			options[1].setContext(String.valueOf(data.getLevel()));
			options[2].setContext(String.valueOf(data.getExp()));
			// Profession and constellation codes are turned into display names through JobData and
			// ConstellationData.
			options[3].setContext(JobData.getName(data.getProfess()));
			options[4].setContext(ConstellationData.getConstellation(data.getConstellation()));
			options[5].setContext(data.getKnighthood());
			options[6].setContext(String.valueOf(data.getPrestige()));
			options[7].setContext(String.valueOf(Math.abs(data.getPK())));
			options[8].setContext(String.valueOf(data.getActive()));
		}

		@Override
		public void paint(Graphics g) {
			act.position(getLeft() + 50, getTop() + 24, Graphics.TOP | Graphics.LEFT);
			act.paint(g);
			for (int i = 0; i < options.length; i++) {
				options[i].position(getLeft() + OPTION_POSITION[i][0], getTop() + OPTION_POSITION[i][1],
						Graphics.TOP | Graphics.LEFT);
				options[i].paint(g);
			}
		}

		/**
		 * Empty handlers leave the card inert; only RoleInfo's buttons react to touches.
		 */
		@Override
		public void pointerPressed(int x, int y) {
		}

		@Override
		public void pointerReleased(int x, int y) {
		}

		/**
		 * One labelled value: the title image on the left and an underline image ending at the
		 * right edge, with a width of both plus 4 and a height of 32.
		 */
		private class Option extends JObject {

			private ImageObject title;
			private ImageObject line;
			private CString context;
			private boolean left;

			/**
			 * left is true here, so the text sits 24 pixels after the title; the one-argument form
			 * leaves it false and right-aligns the text 8 pixels inside the underline.
			 */
			public Option(Image imgTitle, Image line) {
				title = new ImageObject(imgTitle);
				this.line = new ImageObject(line);
				left = true;
				initialization(x, y, title.getWidth() + line.getWidth() + 4, 32, anchor);
			}

			public Option(Image imgTitle) {
				title = new ImageObject(imgTitle);
				line = new ImageObject(getImage("line2.png", ImageReader.A_BEGIN));
				initialization(x, y, title.getWidth() + line.getWidth() + 4, 32, anchor);
			}

			public void setContext(String context) {
				this.context = new CString(Config.FONT_20, context);
				this.context.setInsideColor(0xffffff);
			}

			@Override
			public void paint(Graphics g) {
				// The title sits 2 pixels above the bottom edge so it clears the underline.
				title.position(getLeft(), getBottom() - 2, Graphics.BOTTOM | Graphics.LEFT);
				title.paint(g);
				line.position(getRight(), getBottom(), Graphics.BOTTOM | Graphics.RIGHT);
				line.paint(g);
				if (context != null) {
					if (left) {
						context.position(title.getRight() + 24, title.getMiddleY(), Graphics.VCENTER | Graphics.LEFT);
					} else {
						context.position(line.getRight() - 8, title.getMiddleY(), Graphics.VCENTER | Graphics.RIGHT);
					}
					context.paint(g);
				}
			}
		}

		/**
		 * Role figure drawn over an 89x112 frame built with ViewFrame, with a shadow under its
		 * feet.
		 */
		private class RoleRect extends JObject {

			private ImageObject actBg;
			private ImageObject shadowImg;
			private ActRole act;

			public RoleRect() {
				actBg = new ImageObject(new ViewFrame(ImageReader.getImage("r.png", ImageReader.UI), 89, 112).getImage());
				shadowImg = new ImageObject(getImage("shadow.png", ImageReader.UI));
				act = new ActRole(0, 0, 0);
				initialization(x, y, actBg.getWidth(), actBg.getHeight(), anchor);
			}

			/**
			 * 重置人物动画
			 * 
			 * @param cloth
			 *            衣服类型
			 * @param hair
			 *            头发类型
			 * @param weapon
			 *            武器类型
			 */
			public void reset(int cloth, int hair, int weapon) {
				// Builds a new ActRole instead of changing the existing one, so the animation
				// restarts for the new outfit.
				act = new ActRole(cloth, hair, weapon);
			}

			@Override
			public void paint(Graphics g) {
				actBg.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
				actBg.paint(g);
				act.position(actBg.getMiddleX(), actBg.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
				// The shadow goes at the figure's feet and is painted first so the figure covers
				// it; movement after paint advances the animation one step per frame.
				shadowImg.position(act.getMiddleX(), act.getBottom() - 2, Graphics.HCENTER | Graphics.VCENTER);
				shadowImg.paint(g);
				act.paint(g);
				act.movement();
			}
		}
	}

	/**
	 * Pages through the CardData list of the selected server. state decides whether a status
	 * message or the card with its buttons is drawn.
	 */
	private class RoleInfo extends JObject {

		private int page;
		private byte state = EMPTY;
		private static final byte EMPTY = 0;
		private static final byte RETRIEVAL = 1;
		private static final byte FINISH = 2;
		private Vector total = new Vector();
		private RoleCard card;
		private JButton upBtn;
		private JButton downBtn;
		private NumberF n;
		private UnlockBtn unlockBtn;

		public RoleInfo() {
			card = new RoleCard();
			upBtn = new Up();
			downBtn = new Down();
			n = new NumberF();
			unlockBtn = new UnlockBtn();
			initialization(x, y, card.getWidth(), card.getHeight(), anchor);
		}

		/**
		 * Called when a new server is picked: clears the roles and starts an empty card whose data
		 * is null, so UnlockBtn sends nothing until roles load; the caller then sets RETRIEVAL.
		 */
		public void reset() {
			total.removeAllElements();
			card = new RoleCard();
			page = 0;
			state = EMPTY;
		}

		/**
		 * A null or empty array sets EMPTY and returns before touching total or page; otherwise
		 * the list is copied and the first role is shown.
		 */
		public void init(CardData cd[]) {
			if (cd == null || cd.length <= 0) {
				state = EMPTY;
				return;
			}
			page = 0;
			total.removeAllElements();
			for (int i = 0; i < cd.length; i++) {
				total.addElement(cd[i]);
			}
			card.setData(cd[page]);
			state = FINISH;
		}

		public RoleCard getCard() {
			return card;
		}

		@Override
		public void paint(Graphics g) {
			// "Select a server first" wins when no server is selected, then "retrieving roles",
			// otherwise "no role can change server".
			if (state != FINISH) {
				String context = "";
				if (plate.center.labelList.selected == null) {
					context = "请先选择需要合入的服务器";
				} else if (state == RETRIEVAL) {
					context = "正在检索角色中...";
				} else {
					context = "没有可转服的角色";
				}
				g.setColor(0xffffff);
				g.setFont(Config.FONT_20);
				// A TOP anchor placed half a font height above the middle centres the text
				// vertically; the default font is restored afterwards for other painters.
				g.drawString(context, getMiddleX(), getMiddleY() - (Config.FONT_20.getHeight() >> 1),
						Graphics.HCENTER | Graphics.TOP);
				g.setFont(GameCanvas.font);
			} else {
				card.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
				card.paint(g);
				unlockBtn.position(getRight(), getBottom() - 8, Graphics.BOTTOM | Graphics.RIGHT);
				unlockBtn.paint(g);
				// The arrows flank the page number: up ends at left + 88, down starts at left +
				// 192, and the number is centred at left + 136.
				upBtn.position(getLeft() + 88, unlockBtn.getMiddleY(), Graphics.VCENTER | Graphics.RIGHT);
				upBtn.paint(g);
				downBtn.position(getLeft() + 192, unlockBtn.getMiddleY(), Graphics.VCENTER | Graphics.LEFT);
				downBtn.paint(g);
				// Page 0 of 3 roles reads 1/3; max keeps the total at 1 or more.
				n.setNumber((page + 1) + "/" + Math.max(1, total.size()), getLeft() + 136, upBtn.getMiddleY(),
						Graphics.HCENTER | Graphics.VCENTER);
				n.paint(g);
			}
		}

		@Override
		public void pointerPressed(int x, int y) {
			if (later != null) {
				return;
			}
			if (upBtn.collideWish(x, y)) {
				upBtn.push(true);
			} else if (downBtn.collideWish(x, y)) {
				downBtn.push(true);
			} else if (unlockBtn.collideWish(x, y)) {
				unlockBtn.push(true);
			}
		}

		/**
		 * A button acts only if it was pressed and the release lands on it; all pushes are cleared
		 * afterwards so none stays down.
		 */
		@Override
		public void pointerReleased(int x, int y) {
			if (later != null) {
				return;
			}
			if (upBtn.ispush() && upBtn.collideWish(x, y)) {
				upBtn.action();
			} else if (downBtn.ispush() && downBtn.collideWish(x, y)) {
				downBtn.action();
			} else if (unlockBtn.ispush() && unlockBtn.collideWish(x, y)) {
				unlockBtn.action();
			}
			unlockBtn.push(false);
			upBtn.push(false);
			downBtn.push(false);

		}

		private class Up extends JButton {

			private ImageObject img;

			public Up() {
				try {
					Image image = getImage("arrowbtn.png", ImageReader.UI);
					// The arrow is drawn rotated 90 degrees into a blank image of the same size;
					// Down uses 270 to point the other way.
					Image image2 = GameManage.shadeImage(image.getWidth(), image.getHeight());
					GameCanvas.flipConnect.drawImage(image2.getGraphics(), image, 0, 0, FlipConnect.ROT_90);
					img = new ImageObject(image2);
				} catch (Exception e) {
					e.printStackTrace();
				}
				initialization(x, y, img.getWidth(), img.getHeight(), anchor);
			}

			@Override
			public void paint(Graphics g) {
				if (ispush()) {
					img.position(getLeft(), getTop() - 2, Graphics.TOP | Graphics.LEFT);
				} else {
					img.position(getLeft(), getTop(), Graphics.TOP | Graphics.LEFT);
				}
				img.paint(g);
			}

			@Override
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				// Does nothing on the first page. A fresh RoleCard is used so option 7's
				// negative-PK swap does not carry over to the next role.
				if (page > 0) {
					page--;
					card = new RoleCard();
					card.setData((CardData) total.elementAt(page));
				}
			}
		}

		private class Down extends JButton {

			private ImageObject img;

			public Down() {
				try {
					Image image = getImage("arrowbtn.png", ImageReader.UI);
					Image image2 = GameManage.shadeImage(image.getWidth(), image.getHeight());
					GameCanvas.flipConnect.drawImage(image2.getGraphics(), image, 0, 0, FlipConnect.ROT_270);
					img = new ImageObject(image2);
				} catch (Exception e) {
					e.printStackTrace();
				}
				initialization(x, y, img.getWidth(), img.getHeight(), anchor);
			}

			@Override
			public void paint(Graphics g) {
				if (ispush()) {
					img.position(getLeft(), getTop() + 2, Graphics.TOP | Graphics.LEFT);
				} else {
					img.position(getLeft(), getTop(), Graphics.TOP | Graphics.LEFT);
				}
				img.paint(g);
			}

			@Override
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				// Stops at the last index, so with 3 roles page never passes 2.
				if (page < total.size() - 1) {
					page++;
					card = new RoleCard();
					card.setData((CardData) total.elementAt(page));
				}
			}

		}
	}

	/**
	 * Paged list of server names, seven per page, in rows 44 pixels tall; picking a name requests
	 * that server's roles.
	 */
	private class LabelList extends JObject {

		private int page;
		private final byte PAGE_LIMIT = 7;
		private Vector total;
		private Vector render;
		/**
		 * The chosen Label. It stays referenced after a page change replaces render, so its name
		 * can still be read by the reply handler and the unlock flow.
		 */
		private Label selected;
		private JButton upBtn;
		private JButton downBtn;

		public LabelList(int w, int h) {
			initialization(x, y, w, h, anchor);
			total = new Vector();
			render = new Vector();
			upBtn = new Up();
			downBtn = new Down();
		}

		/**
		 * reload locks RoleInfo and reset clears old roles, then type 3 is sent with the server
		 * name. RETRIEVAL keeps the "retrieving" message up until the type 3 reply calls init.
		 */
		public void action(Label label) {
			reload();
			plate.center.roleInfo.reset();
			try {
				ByteArrayOutputStream bo = new ByteArrayOutputStream();
				GameDataOutputStream dop = new GameDataOutputStream(bo);
				dop.writeByte(3);
				dop.writeUTF(label.getContext());
				byte bs[] = bo.toByteArray();
				bo.close();
				dop.close();
				GameManage.net.sendData((byte) -90, bs);
			} catch (Exception e) {
				e.printStackTrace();
			}
			plate.center.roleInfo.state = RoleInfo.RETRIEVAL;
		}

		/**
		 * Appends to total rather than replacing it, then builds the labels for the current page.
		 */
		public void init(String server[]) {
			for (int i = 0; i < server.length; i++) {
				total.addElement(server[i]);
			}
			refresh();
		}

		@Override
		public void paint(Graphics g) {
			for (int i = 0; i < render.size(); i++) {
				Label label = (Label) render.elementAt(i);
				label.position(getLeft(), getTop() + i * 44, Graphics.TOP | Graphics.LEFT);
				label.paint(g);
			}
			upBtn.position(getMiddleX() - 16, getBottom(), Graphics.BOTTOM | Graphics.RIGHT);
			upBtn.paint(g);
			downBtn.position(getMiddleX() + 16, getBottom(), Graphics.BOTTOM | Graphics.LEFT);
			downBtn.paint(g);
			// Rebuilds the page when it shows fewer than seven labels although later entries
			// exist: page 0 with 10 names and 3 shown refreshes to 7.
			if (((page + 1) * PAGE_LIMIT < total.size()) && render.size() < PAGE_LIMIT) {
				refresh();
			}
		}

		@Override
		public void pointerPressed(int x, int y) {
			if (upBtn.collideWish(x, y)) {
				upBtn.push(true);
				return;
			}
			if (downBtn.collideWish(x, y)) {
				downBtn.push(true);
				return;
			}
			// Only the first label under the point is pressed.
			for (int i = 0; i < render.size(); i++) {
				Label label = (Label) render.elementAt(i);
				if (label.collideWish(x, y)) {
					label.push(true);
					return;
				}
			}
		}

		@Override
		public void pointerReleased(int x, int y) {
			if (upBtn.ispush() && upBtn.collideWish(x, y)) {
				upBtn.action();
			} else if (downBtn.ispush() && downBtn.collideWish(x, y)) {
				downBtn.action();
			} else {
				for (int i = 0; i < render.size(); i++) {
					Label label = (Label) render.elementAt(i);
					if (label.ispush() && label.collideWish(x, y)) {
						// Tapping the label that is already selected sends nothing again.
						if (label != selected) {
							if (selected != null) {
								selected.light(false);
							}
							selected = label;
							label.light(true);
							action(selected);
							break;
						}
					}
				}
			}
			upBtn.push(false);
			downBtn.push(false);
			if (selected != null) {
				selected.push(false);
			}
		}

		/**
		 * Start is 7 * page and end is start + min(7, size - start): page 1 with 10 names shows
		 * indices 7 to 9. If start is at or past the end of the list, the page stays empty.
		 */
		private void refresh() {
			render.removeAllElements();
			if ((PAGE_LIMIT * page) < total.size()) {
				int end = (PAGE_LIMIT * page) + Math.min(PAGE_LIMIT, total.size() - (PAGE_LIMIT * page));
				for (int i = (PAGE_LIMIT * page); i < end; i++) {
					render.addElement(new Label((String) total.elementAt(i)));
				}
			}

		}

		/**
		 * Builds new Label objects, so none of them is lit even when the selected server is on
		 * this page.
		 */
		public void pageUp() {
			if (page > 0) {
				page--;
				render.removeAllElements();
				int end = (PAGE_LIMIT * page) + Math.min(PAGE_LIMIT, total.size() - (PAGE_LIMIT * page));
				for (int i = (PAGE_LIMIT * page); i < end; i++) {
					render.addElement(new Label((String) total.elementAt(i)));
				}
			}
		}

		public void pageDown() {
			// Moves only when a later page has entries: with 14 names page 0 goes to page 1 (7 to
			// 13), and from page 1 the test 14 < 14 fails.
			if (((page + 1) * PAGE_LIMIT < total.size())) {
				render.removeAllElements();
				page++;
				int end = (PAGE_LIMIT * page) + Math.min(PAGE_LIMIT, total.size() - (PAGE_LIMIT * page));
				for (int i = (PAGE_LIMIT * page); i < end; i++) {
					render.addElement(new Label((String) total.elementAt(i)));
				}
			}
		}

		public int getPage() {
			return page;
		}

		public int getPageLimit() {
			// Ceiling division: 10 names give 2 pages, 14 give 2, and 0 give 0.
			return total.size() / PAGE_LIMIT + (total.size() % PAGE_LIMIT == 0 ? 0 : 1);
		}

		private class Up extends JButton {

			private ImageObject img;

			public Up() {
				try {
					Image image = getImage("arrowbtn.png", ImageReader.UI);
					Image image2 = GameManage.shadeImage(image.getWidth(), image.getHeight());
					GameCanvas.flipConnect.drawImage(image2.getGraphics(), image, 0, 0, FlipConnect.ROT_90);
					img = new ImageObject(image2);
				} catch (Exception e) {
					e.printStackTrace();
				}
				initialization(x, y, img.getWidth(), img.getHeight(), anchor);
			}

			@Override
			public void paint(Graphics g) {

				if (ispush()) {
					img.position(getLeft(), getTop() - 2, Graphics.TOP | Graphics.LEFT);
				} else {
					img.position(getLeft(), getTop(), Graphics.TOP | Graphics.LEFT);
				}
				img.paint(g);

			}

			@Override
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				pageUp();
			}

		}

		private class Down extends JButton {

			private ImageObject img;

			public Down() {
				try {
					Image image = getImage("arrowbtn.png", ImageReader.UI);
					Image image2 = GameManage.shadeImage(image.getWidth(), image.getHeight());
					GameCanvas.flipConnect.drawImage(image2.getGraphics(), image, 0, 0, FlipConnect.ROT_270);
					img = new ImageObject(image2);
				} catch (Exception e) {
					e.printStackTrace();
				}
				initialization(x, y, img.getWidth(), img.getHeight(), anchor);
			}

			@Override
			public void paint(Graphics g) {
				if (ispush()) {
					img.position(getLeft(), getTop() + 2, Graphics.TOP | Graphics.LEFT);
				} else {
					img.position(getLeft(), getTop(), Graphics.TOP | Graphics.LEFT);
				}
				img.paint(g);
			}

			@Override
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				pageDown();
			}

		}

		/**
		 * 200x44 row; the name is drawn gold while lit and white otherwise.
		 */
		private class Label extends Component {

			private ImageObject bg;
			private CString context;

			public Label(String context) {
				bg = new ImageObject(getImage("title_bottom.png", ImageReader.UI));
				this.context = new CString(Config.FONT_22BLODIT, context);
				initialization(x, y, 200, 44, anchor);
			}

			public String getContext() {
				return context.getString();
			}

			@Override
			public void paint(Graphics g) {
				bg.position(getLeft(), getBottom(), Graphics.BOTTOM | Graphics.LEFT);
				bg.paint(g);
				if (islight()) {
					context.setInsideColor(0xffcc33);
				} else {
					context.setInsideColor(0xffffff);
				}
				context.position(bg.getLeft() + 40, bg.getTop() + 8, Graphics.BOTTOM | Graphics.LEFT);
				context.paint(g);
			}
		}
	}

	/**
	 * Starts the unlock flow for the role on the card.
	 */
	private class UnlockBtn extends LagerGlassButton {

		@Override
		public Image getWordImage() {
			return getImage("unlock.png", ImageReader.A_BEGIN);
		}

		@Override
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			// The empty card made by reset has null data, so no request goes out before roles
			// load. Otherwise the wait screen is shown, input is locked, and type 0 is sent with
			// the role name.
			if (plate.center.roleInfo == null) {
				return;
			}
			if (plate.center.roleInfo.card == null) {
				return;
			}
			if (plate.center.roleInfo.card.data == null) {
				return;
			}
			waitscreen = new WaitScreen();
			GameManage.loadModule(waitscreen);
			try {
				reload();
				ByteArrayOutputStream bo = new ByteArrayOutputStream();
				GameDataOutputStream dop = new GameDataOutputStream(bo);
				dop.writeByte(0);
				dop.writeUTF(plate.center.roleInfo.card.data.getName());
				byte bs[] = bo.toByteArray();
				bo.close();
				dop.close();
				GameManage.net.sendData((byte) -90, bs);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Framed panel, 480 passed to InfoPlate, holding the title, the Center content and a close
	 * button.
	 */
	private class Plate extends InfoPlate {

		public Center center = new Center();

		public Plate() {
			super(480);
			setTitle(new Title());
			setContext(center);
			addFunctionBtn(new CloseBtn());
		}

		private class CloseBtn extends GlassButton {

			@Override
			public Image getWordImage() {
				return getImage("word_close.png", ImageReader.WORD);
			}

			@Override
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				// Removes the screen from GameManage without sending any request.
				exit();
			}

		}

		private class Title extends JObject {

			private CString context;

			public Title() {
				context = new CString(Config.FONT_28, " ● 合服角色信息");
				context.setInsideColor(0xffffff);
				initialization(x, y, context.getWidth(), context.getHeight(), anchor);
			}

			@Override
			public void paint(Graphics g) {
				context.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
				context.paint(g);
			}

		}

		private class Center extends JObject {

			public LabelList labelList;
			public RoleInfo roleInfo;
			private Image line;

			public Center() {
				// Center is the plate less 48 in width and 80 in height; the server list is 200
				// wide and 24 shorter, with the role panel on the right.
				initialization(x, y, Plate.this.getWidth() - 48, Plate.this.getHeight() - 80, anchor);
				labelList = new LabelList(200, getHeight() - 24);
				roleInfo = new RoleInfo();
				line = getImage("line2.png", ImageReader.UI);
			}

			@Override
			public void paint(Graphics g) {
				labelList.position(getLeft(), getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
				labelList.paint(g);
				roleInfo.position(getRight(), getMiddleY(), Graphics.VCENTER | Graphics.RIGHT);
				roleInfo.paint(g);
				// Draws line2.png rotated 90 degrees just right of the server list as a divider.
				GameCanvas.flipConnect.drawImage(g, line, labelList.getRight() + 4, getMiddleY() - 206, FlipConnect.ROT_90);

			}

			@Override
			public void pointerPressed(int x, int y) {
				// A press goes to only the child under it; releases and drags go to both, so
				// either can clear its pushed buttons.
				if (labelList.collideWish(x, y)) {
					labelList.pointerPressed(x, y);
				} else if (roleInfo.collideWish(x, y)) {
					roleInfo.pointerPressed(x, y);
				}
			}

			@Override
			public void pointerReleased(int x, int y) {
				labelList.pointerReleased(x, y);
				roleInfo.pointerReleased(x, y);
			}

			@Override
			public void pointerDragged(int x, int y) {
				labelList.pointerDragged(x, y);
				roleInfo.pointerDragged(x, y);
			}
		}
	}
}
