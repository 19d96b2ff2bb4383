/*
 * Offers paid damage multipliers before a world boss fight and talks to the server with command
 * byte -98. The leader constructor registers a reply handler, asks for the option list with sub
 * command 4 and shows a Later overlay until a reply arrives, when logic() builds the layout; the
 * member constructor receives the options and current multiplier and builds at once. Replies under
 * key "158" are split by their first byte: 4 fills the list, 5 answers a purchase, 1 answers the
 * request to enter the fight. end() removes that handler.
 */
package HD.screen.worldboss.screen.challenge;

import HD.effect.connect.WordJumpEffect;
import HD.layout.Component;
import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.screen.component.Background;
import HD.screen.component.GlassButton;
import HD.screen.newtype.NotEnoughGemScreen;
import HD.screen.worldboss.screen.WorldBossBaseScreen;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.fitting.GemPrice;
import HD.ui.fitting.GoldPrice;
import HD.ui.object.ChoiceBlock;
import HD.ui.object.button.JButton;

import JObject.JObject;
import JObject.RgbObject;

import engineModule.GameCanvas;
import engineModule.Module;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;

import ysj.main.GameActivity;

/**
 * 双倍伤害
 */
public class DoubleDamageScreen extends Module {

	/**
	 * Fixed texts: the current multiplier left of the confirm button, the hint right of it, and
	 * the headline at the panel top.
	 */
	private CString old /** 旧 */
	, tip/** 提示 */
	, title;
	private JButton confirm;
	/**
	 * Translucent black panel, 96 pixels shorter than the background, behind the headline and
	 * options.
	 */
	private RgbObject bg;
	private Background background;

	/**
	 * The chosen option or null; at most one ChoiceBlock is selected at a time.
	 */
	private Option selected;
	private Option options[];

	private Data data;// 数据

	/**
	 * Set only in the leader's flow while the list is awaited; while set, paint draws only it and
	 * presses are ignored.
	 */
	private Later later;// 随后

	/**
	 * Base screen closed along with this one on exit; null for members.
	 */
	private WorldBossBaseScreen sbs;

	/**
	 * True only for the requesting constructor; decides whether a confirm without a choice, or a
	 * successful purchase, sends the enter request or just closes the screen.
	 */
	private boolean leader;

	private int bossIndex;

	public DoubleDamageScreen(WorldBossBaseScreen sbs, int index) {
		this.sbs = sbs;
		this.bossIndex = index;
		later = new Later();
		data = new Data();
		leader = true;
	}

	public DoubleDamageScreen(DoubleDamageInfo[] info, int old) {
		data = new Data(info);
		// Multiplier is kept in hundredths: 150 is shown as 150 / 100 = 1.5.
		data.oldDamange = old;
		init(data);
		leader = false;
	}

	private void init(Data data) {

		// Height grows 44 pixels per option, e.g. 3 options give 172 + 3 * 44 = 304.
		background = new Background(172 + data.info.length * 44);

		background.position(GameCanvas.width >> 1, GameCanvas.height >> 1,
				Graphics.HCENTER | Graphics.VCENTER);

		confirm = new ConfirmButton(background.getMiddleX(),
				background.getBottom() - 8, Graphics.HCENTER | Graphics.BOTTOM);

		bg = new RgbObject(background.getWidth(), background.getHeight() - 96,
				0xe5000000);

		title = new CString(Config.FONT_20, "温馨提示：即将进入BOSS战，赶快强化自身，让挑战更加轻松！");
		title.setInsideColor(0xffff00);

		options = new Option[data.info.length];
		for (int i = 0; i < options.length; i++) {
			options[i] = new Option(data.info[i]);
		}

		tip = new CString(
				Config.FONT_14,
				"小提示：如果您是小队队长，您可以稍后再点击确定，让您的队友拥有足够的时间强化自身。",
				224);
		tip.setInsideColor(0xc0c0c0);

		old = new CString(Config.FONT_20, "当前伤害倍率：\u00a400ff00" + ((float) data.oldDamange / 100));
		old.setInsideColor(0x1e90ff);

	}

	public void paint(Graphics g) {
		if (later == null) {
			background.paint(g);
			confirm.paint(g);

			bg.position(background.getMiddleX(), getOrigin(),
					Graphics.HCENTER | Graphics.VCENTER);
			bg.paint(g);

			for (int i = 0; i < options.length; i++) {
				// Options are stacked 44 pixels apart, starting 48 pixels below the panel top.
				options[i].position(bg.getMiddleX(), bg.getTop() + 48 + i * 44,
						Graphics.HCENTER | Graphics.TOP);
				options[i].paint(g);
			}

			title.position(bg.getLeft() + 48, bg.getTop() + 20,
					Graphics.LEFT | Graphics.VCENTER);
			title.paint(g);

			tip.position(confirm.getRight() + 24, confirm.getMiddleY(),
					Graphics.LEFT | Graphics.VCENTER);
			tip.paint(g);

			old.position(confirm.getLeft() - 24, confirm.getMiddleY(),
					Graphics.RIGHT | Graphics.VCENTER);
			old.paint(g);
		} else {
			later.paint(g);
		}

		// Runs after drawing, so the layout built here is first drawn on the next frame.
		logic();
	}

	private void logic() {
		if (later != null) {
			// finish is set after any reply under key "158", and the layout is then built from
			// whatever info holds.
			if (data != null && data.finish) {
				init(data);
				later = null;
			}
		}
	}

	public void pointerPressed(int x, int y) {
		if (later != null)
			return;
		if (confirm.collideWish(x, y)) {
			confirm.push(true);
		} else {
			// Only the first option under the point is pressed.
			for (int i = 0; i < options.length; i++) {
				if (options[i].cb.collideWish(x, y)) {
					options[i].cb.push(true);
					return;
				}
			}
		}
	}

	public void pointerReleased(int x, int y) {
		if (later != null)
			return;
		if (confirm.ispush() && confirm.collideWish(x, y)) {
			confirm.action();
		} else {
			for (int i = 0; i < options.length; i++) {
				if (options[i].cb.ispush()
						&& options[i].cb.collideWish(x, y)) {
					// Clicking another option moves the selection; clicking the selected one again
					// clears it, e.g. A selected, click A: A is unselected and selected becomes
					// null.
					if (selected != null) {
						selected.cb.select(false);
					}
					if (selected != options[i]) {
						selected = options[i];
						selected.cb.select(true);
					} else {
						selected = null;
					}
				}
				// Every option's pressed state is reset on release, whether it was hit or not.
				options[i].cb.push(false);
			}
		}
		confirm.push(false);
	}

	@Override
	public void end() {
		// Removes the handler registered under the key "158" that UpReply reports.
		GameManage.net.removeReply(String.valueOf(158));
	}

	private void exit() {
		if (sbs != null) {
			sbs.exit();
		}
		GameManage.remove(this);
	}

	/**
	 * Vertical midpoint between the background top and the confirm button top, e.g. tops 100 and
	 * 300 give 200.
	 */
	public int getOrigin() {
		return background.getTop() + ((confirm.getTop() -background.getTop())>>1);
	}

	private class Option extends Component {

		private CString context;

		public ChoiceBlock cb;
		private JObject price;

		public int index;

		public Option(DoubleDamageInfo info) {
			this.index = info.index;
			context = new CString(Config.FONT_24, "伤害提升\u00a400ff00" + info.damange
					+ "\u00a4ffffff倍");
			context.setInsideColor(0xffffff);

			cb = new ChoiceBlock(40, 40);

			// Type 0 shows a gold price; any other value shows a gem price.
			if (info.type == 0) {
				price = new GoldPrice(info.price);
			} else {
				price = new GemPrice(info.price);
			}

			initialization(x, y, 480, 44, anchor);
		}

		@Override
		public void paint(Graphics g) {
			context.position(getLeft(), getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
			context.paint(g);

			cb.position(getRight(), getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
			cb.paint(g);

			if (price != null) {
				// Price starts at the row's centre, between the text on the left and the box on
				// the right.
				price.position(getMiddleX(), getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
				price.paint(g);
			}
		}

	}

	private class ConfirmButton extends GlassButton {

		public ConfirmButton(int x, int y, int anchor) {
			position(x, y, anchor);
		}

		@Override
		public Image getWordImage() {
			return getImage("word_confirm.png", ImageReader.WORD);
		}

		@Override
		public void action() {
			GameActivity.quickBattle = false;
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			if (selected != null) {
				try {
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					GameDataOutputStream dos = new GameDataOutputStream(baos);
					// Purchase request: sub command 5 with the chosen option's index; the reply's
					// flag decides what follows.
					dos.writeByte(5);
					dos.writeByte(selected.index);
					byte[] tep = baos.toByteArray();
					dos.close();
					baos.close();
					GameManage.net.sendData((byte) -98, tep);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// With nothing chosen a member's screen closes, while the leader sends sub
				// command 1 with the boss index and the screen stays until the reply answers.
				if (!leader) {
					exit();
				}
				if (leader) {
					try {
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						GameDataOutputStream dos = new GameDataOutputStream(
								baos);
						dos.writeByte(1);
						dos.writeByte(bossIndex);
						byte[] tep = baos.toByteArray();
						dos.close();
						baos.close();
						GameManage.net.sendData((byte) -98, tep);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}
		}

	}

	private class Data {
		public DoubleDamageInfo[] info;
		public int oldDamange;
		public boolean finish;

		/**
		 * Options are already known here, so only the reply handler is registered.
		 */
		public Data(DoubleDamageInfo[] infos) {
			info = infos;
			GameManage.net.addReply(new UpReply());
		}

		public Data() {
			GameManage.net.addReply(new UpReply());
			try {
				// Sub command 4 has no payload and asks for the option list.
				GameManage.net.sendData((byte) -98, (byte) 4);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		private class UpReply implements NetReply {

			public String getKey() {
				return String.valueOf(158);
			}

			public void readData(ByteArrayInputStream bais) {
				try {

					GameDataInputStream dis = new GameDataInputStream(bais);

					// The first byte names which sub command the reply answers.
					byte guideIndex = dis.readByte();

					if (guideIndex == 1) {

						byte flag = dis.readByte();
						// Flag 0 closes both screens; 1 to 5 show a message and keep the screen;
						// other values do nothing.
						switch (flag) {
						case 0:
							exit();
							break;
						case 1:
							MessageBox.getInstance().sendMessage("你不是队长");
							break;
						case 2:
							MessageBox.getInstance().sendMessage("您正处于繁忙状态");
							break;
						case 3:
							MessageBox.getInstance().sendMessage(
									"您或者队伍队员挑战次数已耗尽");
							break;
						case 4:
							MessageBox.getInstance().sendMessage("该BOSS暂时无法挑战");
							break;
						case 5:
							MessageBox.getInstance().sendMessage("未知的信息");
							break;
						}
					} else if (guideIndex == 4) {
						// Sub command 4 layout: a count byte, then per option an index byte, a
						// price type byte, the damage as an int in hundredths (e.g. 200 becomes
						// 2.0) and an int price, then the current multiplier as an int in
						// hundredths.
						int len = dis.readByte();
						info = new DoubleDamageInfo[len];
						for (int i = 0; i < info.length; i++) {
							info[i] = new DoubleDamageInfo();
							info[i].index = dis.readByte();
							info[i].type = dis.readByte();
							info[i].damange = (float) dis.readInt() / 100;
							info[i].price = dis.readInt();
						}
						oldDamange = dis.readInt();
					} else if (guideIndex == 5) {
						byte flag = dis.readByte();
						switch (flag) {
						// Purchase succeeded: a member closes, while the leader sends the same sub
						// command 1 enter request that a confirm without a choice sends.
						case 0:
							if (!leader) {
								exit();
							} else {
								// 队长执行
								try {
									ByteArrayOutputStream baos = new ByteArrayOutputStream();
									GameDataOutputStream dos = new GameDataOutputStream(
											baos);
									dos.writeByte(1);
									dos.writeByte(bossIndex);
									byte[] tep = baos.toByteArray();
									dos.close();
									baos.close();
									GameManage.net.sendData((byte) -98,
											tep);
								} catch (Exception e) {
									e.printStackTrace();
								}

							}
							break;
						case 1:
							// Flag 1 opens the not-enough-gem screen and leaves this one open.
							GameManage.loadModule(new NotEnoughGemScreen(-1));
							break;
						}
					}

					dis.close();

				} catch (Exception e) {
					e.printStackTrace();
				}

				// Set after the catch as well, so even a reply that fails to parse ends the
				// overlay.
				finish = true;
			}

		}

	}

	/**
	 * Centred panel with jumping text asking the player to wait for the leader to confirm entering
	 * the fight.
	 */
	private class WaitScreen extends Module {

		private WordJumpEffect effect;

		private Background bg;

		public WaitScreen() {
			bg = new Background(128);
			effect = new WordJumpEffect(Config.FONT_24, "等待队长确认进入战斗，请稍后...",
					0xffffff);
		}

		@Override
		public void paint(Graphics g) {
			bg.position(GameCanvas.width >> 1, GameCanvas.height >> 1,
					Graphics.HCENTER | Graphics.VCENTER);
			bg.paint(g);

			effect.position(bg.getMiddleX(), bg.getMiddleY(),
					Graphics.HCENTER | Graphics.VCENTER);
			effect.paint(g);
		}

	}

}
