/*
 * Builds an appearance-change screen with three parts. A Center panel shows a scaled preview of
 * the player's role. Arrow-driven Option rows step through table positions for action, hair, cloth
 * and weapon, plus wings, head and cap in test mode, and each step rebuilds the preview's ActRole.
 * The position fields on the outer class are shared by every option and by the direction arrows,
 * and they index per-direction byte tables. Construction sends a price request, and paint polls
 * Data until the reply arrives, then passes the price to Explain. Confirming opens a dialog that
 * sends the chosen hair and cloth and routes the server's result code to a success frame, a
 * message or a not-enough-gem screen.
 */
package HD.screen.blessing.screen;

import A.begin.Begin;

import HD.ActRole;
import HD.connect.EventConnect;
import HD.messagebox.MessageBox;
import HD.screen.RequestScreen;
import HD.screen.connect.Screen;
import HD.screen.connect.ScreenEventConnect;
import HD.screen.newtype.NotEnoughGemScreen;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.askframe.SingleRequestFrame;
import HD.ui.fitting.GemPrice;
import HD.ui.object.button.JButton;
import HD.ui.object.number.NumberP;
import HD.ui.object.viewframe.ViewFrame;

import JObject.ImageObject;
import JObject.JObject;

import action.Action;

import android.graphics.Matrix;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import main.GameManage;

import map.MapManage;

import torveRo.NetReply;

import other.GameConfig;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;

public class PlayerImageScreen extends JObject implements Screen {
	/**
	 * Indexed as [direction][weapon row][action position]; the weapon row is WEAPON[0][weapon],
	 * whose values run 0..9 for the ten rows here. Rows hold 8 or 10 action codes, which is why
	 * weapon and equipment changes reset action to 0.
	 */
	private final byte[][][] ACTIONS = new byte[][][] {
			new byte[][] { { 9, 11, 13, 19, 21, 25, 27, 28 },
					{ 9, 11, 23, 13, 21, 25, 27, 28 },
					{ 9, 11, 10, 34, 36, 13, 21, 25, 27, 28 },
					{ 9, 11, 10, 34, 36, 13, 21, 25, 27, 28 },
					{ 9, 11, 12, 13, 21, 25, 27, 28 },
					{ 9, 11, 32, 13, 21, 25, 27, 28 },
					{ 9, 11, 12, 13, 21, 25, 27, 28 },
					{ 9, 11, 10, 34, 36, 13, 21, 25, 27, 28 },
					{ 9, 11, 10, 34, 36, 13, 21, 25, 27, 28 },
					{ 9, 11, 10, 34, 36, 13, 21, 25, 27, 28 } },
			new byte[][] { { 14, 16, 18, 20, 22, 26, 27, 30 },
					{ 14, 16, 24, 18, 22, 26, 27, 30 },
					{ 14, 16, 15, 35, 37, 18, 22, 26, 27, 30 },
					{ 14, 16, 15, 35, 37, 18, 22, 26, 27, 30 },
					{ 14, 16, 17, 18, 22, 26, 27, 30 },
					{ 14, 16, 33, 18, 22, 26, 27, 30 },
					{ 14, 16, 17, 18, 22, 26, 27, 30 },
					{ 14, 16, 15, 35, 37, 18, 22, 26, 27, 30 },
					{ 14, 16, 15, 35, 37, 18, 22, 26, 27, 30 },
					{ 14, 16, 15, 35, 37, 18, 22, 26, 27, 30 } }, };
	/**
	 * Body code per direction, passed to ActRole whenever the direction flips.
	 */
	private final byte[] BODY = new byte[] { 2, 3 };
	/**
	 * Each table has one row per direction. The hair, cloth, weapon, wings, head and cap fields
	 * are positions within a row, and the byte at that position is the code handed to ActRole.
	 * Both rows of every table have the same length, so a position stays valid when direction
	 * flips.
	 */
	private byte[][] HAIR = new byte[][] { { 11, 13, 15, 17, 9, 19, 21, 23, 0 },
			{ 12, 14, 16, 18, 10, 20, 22, 24, 0 } };
	private byte[][] CLOTH = new byte[][] {
			{ 11, 13, 17, 15, 9, 19, 21, 23 },
			{ 12, 14, 18, 16, 10, 20, 22, 24 } };
	private byte[][] WEAPON = new byte[][] {
			{ 0, 1, 2, 3, 4, 5, 6, 7, 8, 9 },
			{ 0, 10, 11, 12, 13, 14, 15, 16, 17, 18} };
	private byte[][] WINGS = new byte[][] {
			{ 0, 2, 5, 8, 11, 14, 17, 20, 23, 26, 29 },
			{ 0, 3, 6, 9, 12, 15, 18, 21, 24, 27, 30} };
	private byte[][] HEAD = new byte[][] { { 0, 2, 5, 8, 11, 14, 17, 20 },
			{ 0, 3, 6, 9, 12, 15, 18, 21 } };
	private byte[][] CAP = new byte[][] { { 0, 2, 5, 8 }, { 0, 3, 6, 9 } };
	/**
	 * 0 or 1; toggled by the arrows under the preview and used as the first index into every
	 * table.
	 */
	private int direction;
	private int cloth;
	private int hair;
	private int weapon;
	private int wings;
	private int head;
	private int cap;
	/**
	 * Position within ACTIONS[direction][WEAPON[0][weapon]], not an action code.
	 */
	private int action;
	/**
	 * Colour fields are zeroed whenever the cloth or hair position changes.
	 */
	private int clothR;
	private int clothG;
	private int clothB;
	private int hairR;
	private int hairG;
	private int hairB;
	/**
	 * Set once in logic() after the price reply; finish() reports it, and it keeps init from
	 * running twice.
	 */
	private boolean allfinish;
	private ScreenEventConnect sbs;

	private Image title;
	private Image arrow;
	private Center center;
	private Data data;

	public PlayerImageScreen(final ScreenEventConnect sbs, final int x,
			final int y, final int width, final int height, final int anchor) {
		// test() runs before the index lookups so that, in test mode, the role's hair and cloth
		// are searched in the wider tables.
		initialization(x, y, width, height, anchor);
		test();
		this.sbs = sbs;
		this.title = getImage("screen_title_design_larger.png", ImageReader.UI);
		// arrow must be loaded before Center is built, because every Option and both direction
		// arrows take it.
		this.arrow = Image.createImage(getImage("arrowbtn.png", ImageReader.UI), 32,
				32);
		// direction is still 0 here, so row 0 is searched; a role hair code 15, for example, gives
		// hair = 2. A code not in the row leaves hair at its default 0.
		hair = getHairIndex(MapManage.role.getHair());
		cloth = getClothIndex(MapManage.role.getCloth());
		// Center is created after hair and cloth are set because its RoleArea builds its first
		// ActRole from them.
		this.center = new Center(getWidth() - 96, getHeight() - 236);
		// Data's constructor sends the price request at once; the reply is picked up later by
		// logic().
		data = new Data();
	}

	/**
	 * Only when the static _test flag is set, this swaps in longer hair and cloth tables and a
	 * weapon table; it must run before any table lookup.
	 */
	private void test() {
		if (!_test) {
			return;
		}
		HAIR = new byte[][] {
				{ 11, 13, 15, 17, 9, 19, 21, 23, 32, 35, 0 },
				{ 12, 14, 16, 18, 10, 20, 22, 24, 33, 36, 0 } };
		CLOTH = new byte[][] {
				{ 11, 13, 17, 15, 9, 19, 21, 23, 30, 33, 36, 39, 42, 45, 48, 51, 54, 57, 60, 63, 66, 69, 72 },
				{ 12, 14, 18, 16, 10, 20, 22, 24, 31, 34, 37, 40, 43, 46, 49, 52, 55, 58, 61, 64, 67, 70, 73 } };
		WEAPON = new byte[][] {
				{ 0, 1, 2, 3, 4, 5, 6, 7, 8, 9 },
				{ 0, 10, 11, 12, 13, 14, 15, 16, 17, 18} };
	}

	private void init(final Data data) {
		center.init(data);
	}

	/**
	 * Read by test() and the Center constructor when building, and by Center.paint on every frame
	 * for row spacing.
	 */
	public static boolean _test = false;
	
	/**
	 * Linear search of the current direction's row for a hair code, returning its position; if the
	 * code is absent, the current hair position is returned unchanged.
	 */
	private int getHairIndex(final int hair) {
		for (int i = 0; i < HAIR[direction].length; i++) {
			if (hair == HAIR[direction][i]) {
				return i;
			}
		}
		return this.hair;
	}

	/**
	 * Same search over CLOTH; cloth code 17 in row 0, for example, gives position 2.
	 */
	private int getClothIndex(final int cloth) {
		for (int i = 0; i < CLOTH[direction].length; i++) {
			if (cloth == CLOTH[direction][i]) {
				return i;
			}
		}
		return this.cloth;
	}

	@Override
	public void paint(final Graphics g) {
		// Anchor 3 is HCENTER|VCENTER, so the title is centred on the point; Center is then
		// anchored by its top centre (17) below it.
		g.drawImage(this.title, getLeft() + 128, getTop() + 54, 3);
		center.position(getMiddleX(), getTop() + 112, 17);
		center.paint(g);
		// logic runs after painting, so the price reaches the button on the frame after the reply
		// has been seen.
		logic();
	}

	private void logic() {
		// Polled every frame. data.finish is set by the network reply, and allfinish ensures the
		// price is passed to Center only once.
		if (!allfinish && data != null && data.finish) {
			init(data);
			allfinish = true;
		}
	}

	@Override
	public void pointerPressed(int x, int y) {
		// Presses are forwarded only inside Center, but releases and drags are forwarded
		// unconditionally so pushed buttons are cleared even when the pointer lifts outside.
		if (center.collideWish(x, y)) {
			center.pointerPressed(x, y);
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		center.pointerReleased(x, y);
	}

	@Override
	public void pointerDragged(int x, int y) {
		center.pointerDragged(x, y);
	}

	@Override
	public boolean finish() {
		return allfinish;
	}

	@Override
	protected void released() {

	}

	/**
	 * Arrow button drawn from the shared arrow image. Once held past 500 ms, its event fires again
	 * on every paint until release, because time is recorded only when the push starts.
	 */
	private class RightArrow extends JButton{
		private Image img;
		private EventConnect event;
		private long time;
		public RightArrow(final Image img, final EventConnect event) {
			this.event = event;
			this.img = img;
			initialization(x, y, img.getWidth(), img.getHeight(), anchor);
		}

		@Override
		public void paint(Graphics g) {
			// A pushed button is drawn one pixel down and right to look pressed.
			if (ispush()) {
				// Sprite.TRANS_MIRROR mirrors the shared arrow image horizontally, so one image serves as
				// both the left and the right arrow.
				g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(),
						Sprite.TRANS_MIRROR,
						getMiddleX() + 1, getMiddleY() + 1,
						3);
			} else {
				g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(),
						Sprite.TRANS_MIRROR, getMiddleX(),
						getMiddleY(), 3);
			}
			// Hold-to-repeat works from here: past the threshold the event fires each paint until
			// pointerReleased clears the push.
			if (ispush()
					&& System.currentTimeMillis() - time > 500) {
				repeatEvent();
			}
		}

		protected void repeatEvent() {
			if(event != null) {
				event.action();
			}
		}

		@Override
		public void push(boolean sign) {
			super.push(sign);
			// Only the start of a push records time, so the hold is measured from the press.
			if(sign) {
				time = System.currentTimeMillis();
			}
		}

		@Override
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND,1);
			if (event != null) {
				event.action();
			}
		}
	}

	/**
	 * Works like RightArrow, but is drawn unmirrored and waits 1000 ms before repeating.
	 */
	private class LeftArrow extends JButton {
		private Image img;
		private EventConnect event;
		private long time;
		public LeftArrow(final Image img, final EventConnect event) {
			this.event = event;
			this.img = img;
			initialization(x, y, img.getWidth(), img.getHeight(), anchor);
		}

		@Override
		public void paint(Graphics g) {
			if (ispush()) {
				g.drawImage(img, getMiddleX() + 1, getMiddleY() + 1,
						3);
			} else {
				g.drawImage(img, getMiddleX(), getMiddleY(), 3);
			}
			if (ispush()
					&& System.currentTimeMillis() - time > 1000) {
				repeatEvent();
			}
		}

		protected void repeatEvent() {
			if(event != null) {
				event.action();
			}
		}

		@Override
		public void push(boolean sign) {
			super.push(sign);
			if(sign) {
				time = System.currentTimeMillis();
			}
		}

		@Override
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND,1);
			if (event != null) {
				event.action();
			}
		}
	}

	/**
	 * One labelled row, 296 by 48. The title sits at the left, and the 1-based position number is
	 * centred 96 pixels from the right edge, between the two arrows. Subclasses move one shared
	 * position and rebuild the preview in leftEvent and rightEvent, while refresh rewrites the
	 * number.
	 */
	private abstract class Option extends JObject {
		private NumberP context;
		private CString title;
		private LeftArrow leftArrow;
		private RightArrow rightArrow;

		public Option(final String title) {
			initialization(x, y, 296, 48, anchor);
			this.title = new CString(Config.FONT_24BLODIT, title);
			this.title.setInsideColor(0xffffff);
			// Each arrow calls back into the abstract leftEvent or rightEvent, so each subclass
			// decides what a step changes.
			this.leftArrow = new LeftArrow(arrow,new EventConnect() {
					@Override
					public void action() {
						leftEvent();
					}
				});
			this.rightArrow = new RightArrow(arrow,new EventConnect() {
					@Override
					public void action() {
						rightEvent();
					}
				});
		}

		/**
		 * A new NumberP is built on every refresh.
		 */
		protected void setContext(final String context) {
			this.context = new NumberP(context);
		}

		@Override
		public void paint(Graphics g) {
			title.position(getLeft(), getMiddleY(), 6);
			title.paint(g);
			if (context != null) {
				context.position(getRight() - 96, getMiddleY(),
						3);
				context.paint(g);
			}
			// Anchor 6 is LEFT|VCENTER and 10 is RIGHT|VCENTER, so the left arrow starts 192
			// pixels from the right edge and the right arrow ends at that edge.
			leftArrow.position(getRight() - 192, getMiddleY(),6);
			leftArrow.paint(g);
			rightArrow.position(getRight(), getMiddleY(),10);
			rightArrow.paint(g);
		}

		@Override
		public void pointerPressed(int x, int y) {
			// else-if: a single press arms at most one arrow.
			if (leftArrow.collideWish(x, y)) {
				leftArrow.push(true);
			} else if (rightArrow.collideWish(x, y)) {
				rightArrow.push(true);
			}
		}

		@Override
		public void pointerReleased(int x, int y) {
			// A step happens only if the same arrow was pressed and the pointer is still over it;
			// both arrows are cleared afterwards whatever happened.
			if (leftArrow.ispush() && leftArrow.collideWish(x, y)) {
				leftArrow.action();
			} else if (rightArrow.ispush() && rightArrow.collideWish(x, y)) {
				rightArrow.action();
			}
			leftArrow.push(false);
			rightArrow.push(false);
		}

		/**
		 * 图片向左轮换
		 */
		protected abstract void leftEvent();

		/**
		 * 图片向右轮换
		 */
		protected abstract void rightEvent();

		/**
		 * 刷新
		 */
		public abstract void refresh();
	}

	/**
	 * Cycles cloth through CLOTH[direction], wrapping at both ends, and swaps only the clothing
	 * code in the preview.
	 */
	private class ClothOption extends Option {

		public ClothOption() {
			super("服饰：");
			refresh();
		}

		@Override
		protected void leftEvent() {
			// Wraps: from position 0, a left step goes to the last position, which is 7 in the
			// normal 8-entry table.
			if (cloth > 0) {
				cloth--;
			} else {
				cloth = CLOTH[direction].length - 1;
			}
			// refreshOption redraws every row's number, not only this one.
			clothR = clothG = clothB = 0;
			center.refreshOption();
			refresh();
			// The other parts and the current action code are read back from the live Action, so
			// only clothing changes.
			final Action act = center.roleArea.getAct().getAct();
			center.roleArea.getAct().reset(CLOTH[direction][cloth],
					act.getHair(), act.getWeapon(), act.getWings(),
					act.getHead(), act.getCap(), act.getBody(), act.getAct());
		}

		@Override
		protected void rightEvent() {
			if (cloth < CLOTH[direction].length - 1) {
				cloth++;
			} else {
				cloth = 0;
			}
			clothR = clothG = clothB = 0;
			center.refreshOption();
			refresh();
			final Action act = center.roleArea.getAct().getAct();
			center.roleArea.getAct().reset(CLOTH[direction][cloth],
					act.getHair(), act.getWeapon(), act.getWings(),
					act.getHead(), act.getCap(), act.getBody(), act.getAct());
		}

		@Override
		public void refresh() {
			setContext(String.valueOf(cloth + 1));
		}
	}

	/**
	 * Mirrors ClothOption for hair: wraps over HAIR[direction], zeroes the hair colour fields and
	 * swaps only the hair code.
	 */
	private class HairOption extends Option {

		public HairOption() {
			super("发型：");
			refresh();
		}

		@Override
		protected void leftEvent() {
			if (hair > 0) {
				hair--;
			} else {
				hair = HAIR[direction].length - 1;
			}
			hairR = hairG = hairB = 0;
			center.refreshOption();
			refresh();
			final Action act = center.roleArea.getAct().getAct();
			center.roleArea.getAct().reset(act.getClothing(),
					HAIR[direction][hair], act.getWeapon(), act.getWings(),
					act.getHead(), act.getCap(), act.getBody(), act.getAct());
		}

		@Override
		protected void rightEvent() {
			if (hair < HAIR[direction].length - 1) {
				hair++;
			} else {
				hair = 0;
			}
			hairR = hairG = hairB = 0;
			center.refreshOption();
			refresh();
			final Action act = center.roleArea.getAct().getAct();
			center.roleArea.getAct().reset(act.getClothing(),
					HAIR[direction][hair], act.getWeapon(), act.getWings(),
					act.getHead(), act.getCap(), act.getBody(), act.getAct());
		}

		@Override
		public void refresh() {
			setContext(String.valueOf(hair + 1));
		}
	}

	/**
	 * Steps through the action codes allowed for the current weapon row and resets the preview
	 * with the chosen code, keeping every part.
	 */
	private class ActionOption extends Option {

		public ActionOption() {
			super("动作：");
			refresh();
		}

		@Override
		protected void leftEvent() {
			if (action > 0) {
				action--;
			} else {
				// The row length depends on weapon. For weapon position 2, ACTIONS[direction][2]
				// has 10 codes, so wrapping left from 0 gives 9; for position 0 it has 8, giving
				// 7.
				action = ACTIONS[direction][WEAPON[0][weapon]].length - 1;
			}
			refresh();
			final Action act = center.roleArea.getAct().getAct();
			center.roleArea.getAct().reset(act.getClothing(), act.getHair(),
					act.getWeapon(), act.getWings(), act.getHead(), act.getCap(),
					act.getBody(), ACTIONS[direction][WEAPON[0][weapon]][action]);
		}

		@Override
		protected void rightEvent() {
			if (action < ACTIONS[direction][WEAPON[0][weapon]].length - 1) {
				action++;
			} else {
				action = 0;
			}
			refresh();
			final Action act = center.roleArea.getAct().getAct();
			center.roleArea.getAct().reset(act.getClothing(),
					act.getHair(), act.getWeapon(), act.getWings(),
					act.getHead(), act.getCap(), act.getBody(),
					ACTIONS[direction][WEAPON[0][weapon]][action]);
		}

		@Override
		public void refresh() {
			setContext(String.valueOf(action + 1));
		}
	}
	
	/**
	 * Cycles weapon and shows the new weapon code with the first action of its row.
	 */
	private class WeaponOption extends Option {

		public WeaponOption() {
			super("武器：");
			refresh();
		}

		@Override
		protected void leftEvent() {
			if (weapon > 0) {
				weapon--;
			} else {
				weapon = WEAPON[direction].length - 1;
			}
			// action returns to 0 because the new weapon row can be shorter: moving from a 10-code
			// row to an 8-code row with action 9 would index past its end.
			action = 0;
			// refreshOption also makes the action row show 1 again after the reset.
			center.refreshOption();
			refresh();
			final Action act = center.roleArea.getAct().getAct();
			center.roleArea.getAct().reset(act.getClothing(),
					act.getHair(), WEAPON[direction][weapon], act.getWings(), act.getHead(),
					act.getCap(), act.getBody(), ACTIONS[direction][WEAPON[0][weapon]][action]);
		}

		@Override
		protected void rightEvent() {
			if (weapon < WEAPON[direction].length - 1) {
				weapon++;
			} else {
				weapon = 0;
			}
			action = 0;
			center.refreshOption();
			refresh();
			final Action act = center.roleArea.getAct().getAct();
			center.roleArea.getAct().reset(act.getClothing(),
					act.getHair(), WEAPON[direction][weapon], act.getWings(), act.getHead(), act.getCap(),
					act.getBody(), ACTIONS[direction][WEAPON[0][weapon]][action]);
		}

		@Override
		public void refresh() {
			setContext(String.valueOf(weapon + 1));
		}
	}
	
	/**
	 * Created only in test mode; cycles wings through WINGS[direction] and also restarts action at
	 * 0.
	 */
	private class WingsOption extends Option {

		public WingsOption() {
			super("翅膀：");
			refresh();
		}

		@Override
		protected void leftEvent() {
			if (wings > 0) {
				wings--;
			} else {
				wings = WINGS[direction].length - 1;
			}
			action = 0;
			center.refreshOption();
			refresh();
			final Action act = center.roleArea.getAct().getAct();
			center.roleArea.getAct().reset(act.getClothing(),
					act.getHair(), act.getWeapon(), WINGS[direction][wings], act.getHead(), act.getCap(),
					act.getBody(), ACTIONS[direction][WEAPON[0][weapon]][action]);
		}

		@Override
		protected void rightEvent() {
			if (wings < WINGS[direction].length - 1) {
				wings++;
			} else {
				wings = 0;
			}
			action = 0;
			center.refreshOption();
			refresh();
			final Action act = center.roleArea.getAct().getAct();
			center.roleArea.getAct().reset(act.getClothing(),
					act.getHair(), act.getWeapon(), WINGS[direction][wings], act.getHead(), act.getCap(),
					act.getBody(), ACTIONS[direction][WEAPON[0][weapon]][action]);
		}

		@Override
		public void refresh() {
			setContext(String.valueOf(wings + 1));
		}
	}
	
	/**
	 * Created only in test mode; cycles head through HEAD[direction] with the same action reset.
	 */
	private class HeadOption extends Option {

		public HeadOption() {
			super("头盔：");
			refresh();
		}

		@Override
		protected void leftEvent() {
			if (head > 0) {
				head--;
			} else {
				head = HEAD[direction].length - 1;
			}
			action = 0;
			center.refreshOption();
			refresh();
			final Action act = center.roleArea.getAct().getAct();
			center.roleArea.getAct().reset(act.getClothing(),
					act.getHair(), act.getWeapon(), act.getWings(), HEAD[direction][head], act.getCap(),
					act.getBody(), ACTIONS[direction][WEAPON[0][weapon]][action]);
		}

		@Override
		protected void rightEvent() {
			if (head < HEAD[direction].length - 1) {
				head++;
			} else {
				head = 0;
			}
			action = 0;
			center.refreshOption();
			refresh();
			final Action act = center.roleArea.getAct().getAct();
			center.roleArea.getAct().reset(act.getClothing(),
					act.getHair(), act.getWeapon(), act.getWings(), HEAD[direction][head], act.getCap(),
					act.getBody(), ACTIONS[direction][WEAPON[0][weapon]][action]);
		}

		@Override
		public void refresh() {
			setContext(String.valueOf(head + 1));
		}
	}
	
	/**
	 * Created only in test mode; cycles cap through the four-entry CAP rows with the same action
	 * reset.
	 */
	private class CapOption extends Option {

		public CapOption() {
			super("帽子：");
			refresh();
		}

		@Override
		protected void leftEvent() {
			if (cap > 0) {
				cap--;
			} else {
				cap = CAP[direction].length - 1;
			}
			action = 0;
			center.refreshOption();
			refresh();
			final Action act = center.roleArea.getAct().getAct();
			center.roleArea.getAct().reset(act.getClothing(),
					act.getHair(), act.getWeapon(), act.getWings(), act.getHead(), CAP[direction][cap],
					act.getBody(), ACTIONS[direction][WEAPON[0][weapon]][action]);
		}

		@Override
		protected void rightEvent() {
			if (cap < CAP[direction].length - 1) {
				cap++;
			} else {
				cap = 0;
			}
			action = 0;
			center.refreshOption();
			refresh();
			final Action act = center.roleArea.getAct().getAct();
			center.roleArea.getAct().reset(act.getClothing(),
					act.getHair(), act.getWeapon(), act.getWings(), act.getHead(), CAP[direction][cap],
					act.getBody(), ACTIONS[direction][WEAPON[0][weapon]][action]);
		}

		@Override
		public void refresh() {
			setContext(String.valueOf(cap + 1));
		}
	}
	
	/**
	 * Holds the preview, zoom buttons, direction arrows, price panel and option rows, and routes
	 * pointer events among them in a fixed priority order.
	 */
	private class Center extends JObject {
		private RoleArea roleArea;
		private Enlarge enlarge;
		private Narrow narrow;
		private LeftArrow left;
		private RightArrow right;
		private Explain explain;
		private Vector options;

		public Center(final int width, final int height) {
			initialization(x, y, width, height, anchor);
			roleArea = new RoleArea();
			enlarge = new Enlarge();
			narrow = new Narrow();
			left = new LeftArrow(arrow,new EventConnect() {
					@Override
					public void action() {
						// Both arrows do the same thing: flip direction and build a new ActRole
						// from every stored position, so positions carry over and only the
						// per-direction codes change.
						direction = direction == 0 ? 1 : 0;
						roleArea
								.setAct(new ActRole(
										CLOTH[direction][cloth],
										HAIR[direction][hair],
										WEAPON[direction][weapon],
										WINGS[direction][wings],
										HEAD[direction][head],
										CAP[direction][cap],
										BODY[direction],
										ACTIONS[direction][WEAPON[0][weapon]][action]));
					}
				});
			right = new RightArrow(arrow,new EventConnect() {
					@Override
					public void action() {
						direction = direction == 0 ? 1 : 0;
						roleArea
								.setAct(new ActRole(
										CLOTH[direction][cloth],
										HAIR[direction][hair],
										WEAPON[direction][weapon],
										WINGS[direction][wings],
										HEAD[direction][head],
										CAP[direction][cap],
										BODY[direction],
										ACTIONS[direction][WEAPON[0][weapon]][action]));
					}
				});
			explain = new Explain();
			// Four rows normally, seven with _test; this order is the drawing order from top to
			// bottom.
			options = new Vector();
			options.addElement(new ActionOption());
			options.addElement(new HairOption());
			options.addElement(new ClothOption());
			options.addElement(new WeaponOption());
			if(_test) {
				options.addElement(new WingsOption());
				options.addElement(new HeadOption());
				options.addElement(new CapOption());
			}
		}
		
		/**
		 * Called once from logic() when the price has arrived.
		 */
		public void init(final Data data) {
			explain.init(data.price);
		}

		@Override
		public void paint(Graphics g) {
			roleArea.position(getMiddleX(), getMiddleY(),
					3);
			roleArea.paint(g);
			// Anchor 24 is RIGHT|TOP, 36 LEFT|BOTTOM and 40 RIGHT|BOTTOM. The zoom buttons
			// therefore sit at the preview's top right and the direction arrows at its bottom
			// corners, each inset 4 pixels.
			narrow.position(roleArea.getRight() - 4, roleArea.getTop() + 4, 24);
			narrow.paint(g);
			enlarge.position(narrow.getMiddleX(), narrow.getBottom() + 8, 17);
			enlarge.paint(g);
			left.position(roleArea.getLeft() + 4, roleArea.getBottom() - 4, 36);
			left.paint(g);
			right.position(roleArea.getRight() - 4, roleArea.getBottom() - 4, 40);
			right.paint(g);
			explain.position(getRight(), getMiddleY(), 10);
			explain.paint(g);
			// Rows start 16 pixels below the top, spaced 40 apart when seven are present and 80
			// apart when four are.
			if(_test) {
				for (int i = 0; i < options.size(); i++) {
					final Option option = (Option) options.elementAt(i);
					option.position(getLeft(), getTop() + 16 + i * 40, 20);
					option.paint(g);
				}
			} else {
				for (int i = 0; i < options.size(); i++) {
					final Option option = (Option) options.elementAt(i);
					option.position(getLeft(), getTop() + 16 + i * 80, 20);
					option.paint(g);
				}
			}
		}

		/**
		 * Rewrites every row's number from the shared fields; this is needed because a step in one
		 * row can change another row's field, such as action.
		 */
		private void refreshOption() {
			for (int i = 0; i < options.size(); i++) {
				final Option option = (Option) options.elementAt(i);
				option.refresh();
			}
		}

		@Override
		public void pointerPressed(int x, int y) {
			// The first control hit takes the press; option rows are reached only when no button
			// and not the price panel is hit.
			if (enlarge.collideWish(x, y)) {
				enlarge.push(true);
			} else if (narrow.collideWish(x, y)) {
				narrow.push(true);
			} else if (left.collideWish(x, y)) {
				left.push(true);
			} else if (right.collideWish(x, y)) {
				right.push(true);
			} else if (explain.collideWish(x, y)) {
				explain.pointerPressed(x, y);
			} else {
				for (int i = 0; i < options.size(); i++) {
					final Option option = (Option) options.elementAt(i);
					if (option.collideWish(x, y)) {
						option.pointerPressed(x, y);
					}
				}
			}
		}

		@Override
		public void pointerReleased(int x, int y) {
			// Only a control that was pressed and is still under the pointer acts. Explain and the
			// options see the release only when no button acted, and every push is cleared
			// afterwards, so dragging off a button cancels it.
			if (enlarge.ispush() && enlarge.collideWish(x, y)) {
				enlarge.action();
			} else if (narrow.ispush() && narrow.collideWish(x, y)) {
				narrow.action();
			} else if (left.ispush() && left.collideWish(x, y)) {
				left.action();
			} else if (right.ispush() && right.collideWish(x, y)) {
				right.action();
			} else {
				explain.pointerReleased(x, y);
				for (int i = 0; i < options.size(); i++) {
					final Option option = (Option) options.elementAt(i);
					if (option.collideWish(x, y)) {
						option.pointerReleased(x, y);
					}
				}
			}
			enlarge.push(false);
			narrow.push(false);
			left.push(false);
			right.push(false);
		}

		/**
		 * Draws the role into an offscreen canvas 120 pixels larger than the role in each
		 * dimension, then paints that canvas through a scale matrix centred in a 200-wide area.
		 */
		private class RoleArea extends JObject {
			private ImageObject bg;
			private Matrix matrix;
			/**
			 * Zoom factor, kept between 1.0 and 4.0 in steps of 0.5 by enlarge and narrow.
			 */
			private float scale = 2.0f;
			private ActRole act;
			private Image canvas;
			private Graphics cg;

			public RoleArea() {
				initialization(x, y, 200, Center.this.getHeight(), anchor);
				final Image image = new ViewFrame(getImage("block.png",
						ImageReader.UI), getWidth(), getHeight()).getImage();
				bg = new ImageObject(image);
				matrix = new Matrix();
				matrix.setScale(scale, scale);
				// The canvas size is fixed from this first act and does not change when setAct
				// swaps in another.
				act = new ActRole(CLOTH[direction][cloth],
						HAIR[direction][hair], WEAPON[direction][weapon]);
				canvas = GameManage.shadeImage(
						act.getWidth() + 120, act.getHeight() + 120);
				cg = canvas.getGraphics();
			}

			public void setAct(final ActRole act) {
				this.act = act;
			}

			public ActRole getAct() {
				return act;
			}

			public void enlarge() {
				if (scale < 4.0f) {
					// From the start value of 2.0, four presses reach 4.0; a further press leaves
					// it there.
					scale += 0.5f;
				}
				matrix.setScale(scale, scale);
			}

			public void narrow() {
				if (scale > 1.0f) {
					scale -= 0.5f;
				}
				matrix.setScale(scale, scale);
			}

			@Override
			public void paint(Graphics g) {
				bg.position(getLeft(), getTop(), 20);
				bg.paint(g);
				// Centres the scaled canvas. A 200-wide canvas at scale 2.0 is 400 wide, so x =
				// (200 - 400) >> 1 = -100 and the image overhangs both sides by 100; y is pushed
				// down a further 16.
				int x = (getWidth() - (int) (canvas.getWidth() * scale)) >> 1;
				x += getLeft();
				int y = (getHeight() - (int) (canvas.getHeight() * scale)) >> 1;
				y += getTop() + 16;
				// The origin is moved to that corner for the matrix draw and moved back afterwards
				// so later drawing is unaffected.
				g.translate(x, y);
				cg.createBitmap();
				draw(cg);
				g.drawImage(canvas, matrix);
				g.translate(-x, -y);
			}

			/**
			 * Centres the role on the canvas with anchor 3, then calls movement() once per paint.
			 */
			private void draw(final Graphics g) {
				if (act != null) {
					act.position(canvas.getWidth() >> 1, canvas
							.getHeight() >> 1, 3);
					act.paint(g);
					act.movement();
				}
			}
		}

		/**
		 * Zoom-in button; each tap raises the preview scale by 0.5, up to 4.0.
		 */
		private class Enlarge extends JButton {
			private Image img;

			public Enlarge() {
				img = Image.createImage(getImage("amount_plus.png", ImageReader.UI), 32, 32);
				initialization(x, y, img.getWidth(), img.getHeight(), anchor);
			}

			@Override
			public void paint(Graphics g) {
				if (ispush()) {
					g.drawImage(img, getMiddleX() + 1, getMiddleY() + 1,
							3);
				} else {
					g.drawImage(img, getMiddleX(), getMiddleY(), 3);
				}
			}

			@Override
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND,1);
				roleArea.enlarge();
			}
		}

		/**
		 * Zoom-out button; each tap lowers the preview scale by 0.5, down to 1.0.
		 */
		private class Narrow extends JButton {
			private Image img;

			public Narrow() {
				img = Image.createImage(getImage("amount_minus.png", ImageReader.UI), 32, 32);
				initialization(x, y, img.getWidth(), img.getHeight(), anchor);
			}

			@Override
			public void paint(Graphics g) {
				if (ispush()) {
					g.drawImage(img, getMiddleX() + 1, getMiddleY() + 1,
							3);
				} else {
					g.drawImage(img, getMiddleX(), getMiddleY(), 3);
				}
			}

			@Override
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND,1);
				roleArea.narrow();
			}
		}

		/**
		 * A 320 by 240 panel with framed text and the confirm button anchored to its bottom centre
		 * (33); init stores the price for both the button label and the dialog.
		 */
		private class Explain extends JObject {
			private ImageObject bg;
			private CString context;
			private ConfirmBtn confirmBtn;
			private int iPrice;

			public Explain() {
				initialization(x, y, 320, 240, anchor);
				bg = new ImageObject(getImage("frame1.png", ImageReader.UI));
				confirmBtn = new ConfirmBtn();
				final StringBuffer buffer = new StringBuffer();
				buffer.append("对自己的形象不满意吗？");
				buffer.append('$');
				buffer.append("那就赶快在这里改头换面一下吧！");
				// Text wraps to the frame width less 48 pixels.
				context = new CString(Config.FONT_20, buffer.toString(), bg
						.getWidth() - 48, 4);
				context.setInsideColor(0xffffff);
			}
			
			public void init(final int price) {
				iPrice = price;
				confirmBtn.setPrice(price);
			}

			@Override
			public void paint(Graphics g) {
				bg.position(getMiddleX(), getTop(), 17);
				bg.paint(g);
				context.position(bg.getMiddleX(), bg.getTop() + 16,
						17);
				context.paint(g);
				confirmBtn.position(getMiddleX(), getBottom(), 33);
				confirmBtn.paint(g);
			}
			
			@Override
			public void pointerPressed(int x, int y) {
				if(confirmBtn.collideWish(x, y)) {
					confirmBtn.push(true);
				}
			}
			
			@Override
			public void pointerReleased(int x, int y) {
				if(confirmBtn.ispush() && confirmBtn.collideWish(x, y)) {
					confirmBtn.action();
				}
				confirmBtn.push(false);
			}

			/**
			 * The hit area is 8 pixels narrower than the frame image. The highlight is drawn
			 * beneath the frame while pushed, and the price appears only after setPrice.
			 */
			private class ConfirmBtn extends JButton {
				private ImageObject frame;
				private Image imgLight;
				private ImageObject word;
				private GemPrice price;

				public ConfirmBtn() {
					frame = new ImageObject(getImage("frame_button2.png",
							ImageReader.UI));
					imgLight = getImage("frame_button2_light.png", ImageReader.UI);
					word = new ImageObject(getImage("word_confirm.png", ImageReader.WORD));
					initialization(x, y, frame.getWidth() - 8, frame.getHeight(),
							anchor);
				}

				public void setPrice(final int price) {
					this.price = new GemPrice(price);
				}

				@Override
				public void paint(Graphics g) {
					if (ispush()) {
						g.drawImage(imgLight, getMiddleX(), getMiddleY(),
								3);
					}
					frame.position(getMiddleX(), getMiddleY(),3);
					frame.paint(g);
					word.position(getLeft() + 32, getMiddleY(),6);
					word.paint(g);
					if (price != null) {
						price.position(word.getRight() + 8,word.getMiddleY(),6);
						price.paint(g);
					}
				}
				
				@Override
				public void action() {
					OutMedia.playVoice(OutMedia.VOICE_DEFIND,1);
					// Opens the confirmation dialog with the price held by Explain; nothing is
					// sent until the dialog is confirmed.
					GameManage.loadModule(new Request(iPrice));
				}
			}

			/**
			 * Dialog centred on the canvas that shows the price and, on confirm, sends the change
			 * request.
			 */
			private class Request extends RequestScreen {

				private int price;

				public Request(final int price) {
					this.price = price;
					super.init(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
				}

				@Override
				protected String getContext() {
					final StringBuffer buffer = new StringBuffer();
					buffer.append("为人物更改形象需");
					buffer.append("\u00a466cccc");
					buffer.append(price + "宝石");
					buffer.append('$');
					buffer.append("\u00a4ffffff");
					buffer.append("确定继续操作吗？");
					return buffer.toString();
				}

				@Override
				protected void confirm() {
					// The dialog removes itself first; the screen then stays locked until
					// ChangeReply unlocks it.
					GameManage.remove(this);
					Config.lockScreen();
					try {
						// The reply handler is registered before sending, so it is in place when
						// the reply arrives.
						GameManage.net.addReply(new ChangeReply());
						final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
						final GameDataOutputStream out = new GameDataOutputStream(buffer);
						// Sub-type 1 marks a change request, matching the t == 1 check in
						// ChangeReply; Data's price request sends sub-type 0.
						out.writeByte(1);
						
						// The hair and cloth codes are taken from the live preview and converted
						// by Config before writing; wings, head and cap are not written.
						out.writeInt(Config.getHair_45to90(center.roleArea.getAct()
								.getAct().getHair()));
						out.writeInt(Config.getCloth_45to90(center.roleArea.getAct()
								.getAct().getClothing()));
						
						final byte[] outData = buffer.toByteArray();
						buffer.close();
						out.close();
						GameManage.net.sendData((byte) -97,outData);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				protected void cancel() {
					GameManage.remove(this);
				}

				/**
				 * Uses key 159, the same key as PriceReply; 159 is the unsigned value of the byte
				 * -97 used when sending.
				 */
				private class ChangeReply implements NetReply {

					@Override
					public String getKey() {
						return String.valueOf(159);
					}

					@Override
					public void readData(final ByteArrayInputStream bais) {
						// Removes itself and unlocks the screen before parsing, so the lock is
						// released even if reading throws.
						GameManage.net.removeReply(getKey());
						Config.UnlockScreen();
						try {
							final GameDataInputStream dis = new GameDataInputStream(bais);
							final byte t = dis.readByte();
							if (t == 1) {
								
								// Result byte 0 shows the success frame, 1 a failure message, 2
								// the not-enough-gem screen, and any other value an unknown-error
								// message. Replies whose first byte is not 1 change nothing on
								// screen.
								switch (dis.readByte()) {
								case 0:
									GameManage.loadModule(new DefinedScreen());
									break;
								case 1:
									MessageBox.getInstance().sendMessage("更改形象失败");
									break;
								case 2:
									GameManage.loadModule(new NotEnoughGemScreen(1));
									break;
								default:
									MessageBox.getInstance().sendMessage("未知错误");
									break;
								}
							}
							dis.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				
				/**
				 * Module holding the success frame; presses are forwarded only inside the frame,
				 * releases always.
				 */
				private class DefinedScreen extends engineModule.Module {
					private Defined defined;
					
					public DefinedScreen() {
						defined = new Defined(GameCanvas.width >> 1,
								GameCanvas.height >> 1, 3);
					}

					@Override
					public void paint(Graphics g) {
						defined.paint(g);
					}
					
					@Override
					public void pointerPressed(int x, int y) {
						if(defined.collideWish(x, y)) {
							defined.pointerPressed(x, y);
						}
					}
					
					@Override
					public void pointerReleased(int x, int y) {
						defined.pointerReleased(x, y);
					}
					
					private class Defined extends SingleRequestFrame {

						public Defined(int x, int y, int anchor) {
							super("形象更改成功，请重新登录游戏",x, y, anchor);
						}

						/**
						 * Acknowledging the frame closes the game session and returns to the Begin
						 * desk, as the frame's message asks for a new login.
						 */
						@Override
						public void action() {
							GameConfig.GameClose();
							GameManage.changeDesk(new Begin());
						}
						
					}
				}
			}
		}
	}
	
	/**
	 * Requests the price at construction and records it from the reply. finish becomes true after
	 * any reply, so price stays 0 when the sub-type is not 0 or reading fails.
	 */
	private class Data {
		public boolean finish;
		public int price;
		
		public Data() {
			try {
				GameManage.net.addReply(new PriceReply());
				// Sub-type 0 asks for the price.
				GameManage.net.sendData((byte) -97, (byte) 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		private class PriceReply implements NetReply {

			@Override
			public String getKey() {
				return String.valueOf(159);
			}

			@Override
			public void readData(ByteArrayInputStream bais) {
				GameManage.net.removeReply(getKey());
				try {
					final GameDataInputStream in = new GameDataInputStream(bais);
					switch(in.readByte()) {
					case 0:
						price = in.readInt();
						break;
					default:
						break;
					}
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Set outside the try so logic() proceeds even after a read error, with price left
				// at 0.
				finish = true;
			}
		}
	}
}
