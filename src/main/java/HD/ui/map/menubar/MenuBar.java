/*
 * Draws and drives a round on-screen menu: a disc with a draggable centre knob, six GameMenuButton
 * entries placed around its rim, and a corner arrow that collapses or restores the whole menu
 * through the global Config.b_rightIncome flag. A sector is picked either by pressing outside the
 * knob or by dragging the knob to the rim. The picked button is highlighted, a ShowBar caption
 * appears above the disc, and on release the button is queued in vec so that paint fires its
 * action a frame later. When an item or NPC show button is set, it takes the disc centre, the rim
 * highlight cycles, and a tap on the disc sends its item or NPC function. The inner Disc, ShowBar
 * and ArrowRound classes read and write MenuBar's fields directly, and push and waipush, set on
 * press and cleared on release, decide what drags and releases do.
 */
package HD.ui.map.menubar;

import HD.newhand.NewHandManage;
import HD.newhand.connect.useitem_block.UseItemBlockManage;
import HD.newhand.connect.useitem_block.event0.UseItemEventScreen0;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.Tool;
import HD.ui.map.menubar.menubtn.GameMenuButton;
import HD.ui.map.menubar.menubtn.MenuButtonSystem;
import HD.ui.map.menubar.menubtn.MenuButton_Action;
import HD.ui.map.menubar.menubtn.MenuButton_Bag;
import HD.ui.map.menubar.menubtn.MenuButton_Dungoen;
import HD.ui.map.menubar.menubtn.MenuButton_Figure;
import HD.ui.map.menubar.menubtn.MenuButton_Friend;
import HD.ui.map.menubar.menubtn.MenuButton_Pk;
import HD.ui.map.menubar.menubtn.ObjectShowButton;
import HD.ui.map.uiinterface.UIConnect;
import HD.ui.object.button.JButton;

import JObject.ImageObject;
import JObject.JObject;

import engineModule.GameCanvas;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import melviRa.Triangle;

import other.Tools;

public class MenuBar extends JObject implements UIConnect {

	private Disc disc;

	/**
	 * expandR, expandcount, expandtime, singlerange and singleangle drive startexpand's unfold:
	 * the radius and the rotation grow by a fixed step per call for expandtime calls.
	 */
	private int expandR;
	private byte expandcount;
	private byte expandtime;
	private byte singlerange;
	private byte singleangle;
	/**
	 * Angular spacing between buttons in degrees, 360 divided by the button count, so 60 for six
	 * buttons.
	 */
	private short angle;
	/**
	 * Rotation offset added to every button's angle; it is -120 before unfolding, and flyARC
	 * swings it between -limitangle and +limitangle.
	 */
	private byte flyangle;
	/**
	 * Ring buttons in sector order; the index in this Vector is the sector index used by initIcon,
	 * pointerPressed and ShowBar's SOURCE rows.
	 */
	private Vector v;
	/**
	 * True from a press that lands on the disc in menu mode until the next release; drags do
	 * nothing unless it is set.
	 */
	private boolean push;

	/**
	 * modeleft and moderight mark the return half of a swing in flyARC, countM counts finished
	 * half swings, and count and delay pace the steps.
	 */
	private boolean modeleft;
	private boolean moderight;
	private byte countM;
	private byte delay;
	private byte count;
	private byte delaycount1 = 2;
	private byte delaycount2 = 1;
	private boolean flyright;
	private byte limitangle = 4;

	public MenuButton_Bag bagBtn;
	private ShowBar showbar;
	/**
	 * Button picked by the current press or drag; release queues it for its action, and null means
	 * the centre system button.
	 */
	private GameMenuButton jb;

	/**
	 * Pause length in ms chosen by check, and when that pause started; time 0 means no pause is
	 * pending.
	 */
	private short time;
	private long currenttime;
	private byte maxcountM = 1;
	private byte delaytime = 8;
	/**
	 * Set when a press picked a sector directly; waix and waiy keep the press point so that small
	 * drags can be ignored.
	 */
	private boolean waipush;
	private int waix;
	private int waiy;

	/**
	 * While either show button is non-null, the disc leaves menu mode and shows that button in its
	 * centre.
	 */
	private ObjectShowButton objshowbutton;

	private ObjectShowButton npcshowbutton;

	/**
	 * Buttons waiting for their action; paint fires the first one once it is no longer pushed, and
	 * vecnum counts the frames waited.
	 */
	private Vector vec;
	private byte vecnum;

	private ArrowRound arrowRound;
	/**
	 * Call counter for zhuan; the highlight moves on every third call.
	 */
	private byte zhuancount;

	private byte offR = 1;// 改变位置偏移量

	private Image arrowOn;
	private Image arrowOff;

	public MenuBar(int x, int y, int anchor) {

		// The pushed arrow image is the income arrow rotated 180 degrees; arrowOff is the
		// unrotated image.
		arrowOn = new Image(
				Image.rotationImage(getImage("income_arrow.png", ImageReader.UI).getBitmap(), 180));
		arrowOff = getImage("income_arrow.png", ImageReader.UI);
		arrowRound = new ArrowRound();

		disc = new Disc(x, y, anchor);

		bagBtn = new MenuButton_Bag();

		// Insertion order fixes sector order, and it must match the six offset entries in
		// initangle and the rows of ShowBar.SOURCE.
		v = new Vector();
		addButton(new MenuButton_Dungoen());
		addButton(new MenuButton_Action());
		addButton(new MenuButton_Pk());
		addButton(bagBtn);
		addButton(new MenuButton_Figure());
		addButton(new MenuButton_Friend());

		initialization(x, y, disc.getWidth(), disc.getHeight(), anchor);

		initangle();

		vec = new Vector();

	}

	private void addButton(GameMenuButton b) {
		v.addElement(b);
	}

	/**
	 * Places each button at a fixed offset from the disc's top-left corner and sets the unfold
	 * step sizes. The offset tables hold six entries, so a seventh button would throw
	 * ArrayIndexOutOfBoundsException. With expandtime 10, singleangle is 120 / 10 = 12 degrees per
	 * step, and singlerange is a tenth of the disc radius, e.g. 10 px for a 200 px disc.
	 */
	private void initangle() {
		int[] x = new int[] { 127, 89, 12, 0, 11, 89 };
		int[] y = new int[] { 49, 107, 108, 49, 3, 3 };
		angle = (short) (360 / v.size());
		expandR = 0;
		flyangle = -120;
		expandtime = 10;
		int size = v.size();
		for (int i = 0; i < size; i++) {
			((GameMenuButton) v.elementAt(i)).position(disc.getLeft() + x[i],
					disc.getTop() + y[i], 20);
		}
		singleangle = (byte) (-flyangle / expandtime);
		singlerange = (byte) ((disc.getWidth() / 2) / expandtime);

	}

	/**
	 * Picks the sector from the knob's drag angle; sectors are centred on multiples of angle. With
	 * angle 60, half is 30, so an angle of 100 gives 100 / 30 + 1 = 4, halved to 2. An angle of
	 * 340 gives 12, halved to 6, which wraps to 0.
	 */
	private void initIcon() {
		int half = angle / 2;
		int index = disc.getMoveAngle() / half + 1;
		index = index / 2;

		if (index >= v.size()) {
			index = 0;
		}

		// If the knob's edge reaches the rim, that button is selected; otherwise the centre system
		// button is shown as ShowBar row 6.
		if (disc.getMoveR() + disc.getradius() >= disc.getWidth() / 2) {

			int size = v.size();
			for (int j = 0; j < size; j++) {
				((GameMenuButton) v.elementAt(j)).push(false);
			}

			((GameMenuButton) v.elementAt(index)).push(true);
			jb = null;
			GameMenuButton g = (GameMenuButton) v.elementAt(index);
			jb = g;
			if (showbar == null) {
				showbar = new ShowBar(g, index);
			} else {
				showbar.createBar(g, index);
			}
		} else {
			int size = v.size();
			for (int j = 0; j < size; j++) {
				((GameMenuButton) v.elementAt(j)).push(false);
			}
			jb = null;
			if (showbar == null) {
				showbar = new ShowBar(disc.mid, 6);
			} else {
				showbar.createBar(disc.mid, 6);
			}
		}
	}

	/**
	 * Advances the unfold one step, rotating the buttons from -120 toward 0 degrees while their
	 * radius grows. After expandtime calls both values are snapped exactly, which absorbs the
	 * rounding loss in singlerange, and later calls return at once.
	 */
	private void startexpand() {
		if (flyangle == 0) {
			return;
		}
		expandcount++;
		flyangle += singleangle;
		if (expandR < disc.getWidth() / 2) {
			expandR += singlerange;
		}
		if (expandcount >= expandtime) {
			flyangle = 0;
			expandR = disc.getWidth() / 2;
		}
		int size = v.size();
		for (int i = 0; i < size; i++) {
			GameMenuButton b = ((GameMenuButton) v.elementAt(i));
			// Each button sits on a circle around the disc centre at angle*i + flyangle degrees,
			// at radius expandR + offR, shifted by -1 and +1 pixels.
			b.position(
					(int) (disc.getMiddleX() + Math.cos(Math
							.toRadians(angle * i + flyangle))
							* (expandR + offR) - 1),
					(int) (disc.getMiddleY() + Math.sin(Math
							.toRadians(angle * i + flyangle))
							* (expandR + offR) + 1), 3);

		}
	}

	/**
	 * Puts the buttons back in the folded start state, at offR from the centre with flyangle -120,
	 * so that startexpand can run again.
	 */
	public void resetexpand() {
		expandR = 0;
		flyangle = -120;
		expandcount = 0;
		int size = v.size();
		for (int i = 0; i < size; i++) {
			GameMenuButton b = ((GameMenuButton) v.elementAt(i));
			b.position(
					(int) (disc.getMiddleX() + Math.cos(Math
							.toRadians(angle * i + flyangle))
							* (expandR + offR) - 1),
					(int) (disc.getMiddleY() + Math.sin(Math
							.toRadians(angle * i + flyangle))
							* (expandR + offR) + 1), 3);

		}

	}

	@Override
	public void movement() {

	}

	@Override
	public void paint(Graphics g) {
		// In collapsed mode only the arrow is drawn.
		if (!Config.b_rightIncome) {
			disc.paint(g);
			int size = v.size();
			for (int i = 0; i < size; i++) {
				((GameMenuButton) v.elementAt(i)).paint(g);
			}

			if (showbar != null) {
				showbar.paint(g);
			}

			// Deferred action: the first paint after the queued button is unpushed only raises
			// vecnum, and the next paint calls action and empties the queue, so the button is
			// drawn released before its action runs.
			if (!vec.isEmpty()) {
				if (!((GameMenuButton) vec.firstElement()).ispush()) {
					if (vecnum >= 1) {
						((GameMenuButton) vec.firstElement()).action();
						vec.removeAllElements();
						vecnum = 0;
					} else {
						vecnum++;
					}
				}
			}
			// A show button that appears during a press cancels the press; with no show button,
			// any leftover cycling highlight is cleared.
			if (objshowbutton != null || npcshowbutton != null) {
				if (push) {
					push = false;
					if (showbar != null) {
						showbar.setShow(false);
					}
					disc.reset();
				}
			} else {
				stopzhuan();
			}

			// Hands this bar to the new-hand use-item guide when that guide is active and on
			// screen 0.
			if (NewHandManage.canStart() && NewHandManage.hasActive(NewHandManage.USEITEM_BLOCK)
					&& UseItemBlockManage.screen == 0)
				UseItemBlockManage.next(new UseItemEventScreen0(this));

		}
		// The arrow's hit box is moved every frame, so collideWish follows the current canvas
		// size.
		arrowRound.position(GameCanvas.width + 8, GameCanvas.height + 8, 40);
		arrowRound.paint(g);

	}

	private boolean objshow; // 物品显示
	private byte showindex; // 物品显示图标索引

	/**
	 * Cycles the ring highlight while a show button holds the centre. zhuancount runs 0, 1, 2, so
	 * showindex advances on every third call and wraps from 5 to 0; only that button is pushed.
	 * Sets objshow so stopzhuan knows there is a highlight to clear, and loops over six buttons
	 * whatever v's size is.
	 */
	private void zhuan() {
		int size;
		GameMenuButton item;
		objshow = true;
		if (zhuancount < 2) {
			zhuancount++;
		} else {
			zhuancount = 0;
			if (++showindex > 5) {
				showindex = 0;
			}
		}
		size = 6;

		for (int i = 0; i < size; i++) {
			item = (GameMenuButton) v.elementAt(i);
			item.push(false);
			if (i == showindex) {
				item.push(true);
			}
		}

	}

	/**
	 * Unpushes all six buttons once after cycling ends; later calls do nothing until zhuan runs
	 * again.
	 */
	private void stopzhuan() {

		if (objshow) {
			objshow = false;

			int w = 6;
			for (int j = 0; j < w; j++) {
				((GameMenuButton) v.elementAt(j)).push(false);
			}
		}

	}

	/**
	 * While collapsed only the arrow can be hit; otherwise a hit is the arrow or the bar's own
	 * bounds.
	 */
	public boolean collideWish(int x, int y) {
		if (Config.b_rightIncome) {
			return arrowRound.collideWish(x, y);
		}
		if (arrowRound.collideWish(x, y)) {
			return true;
		}
		return super.collideWish(x, y);
	}

	/**
	 * Caption bar above the menu showing the big icon and word image of the selected sector. mark
	 * is the SOURCE row loaded; row 6 is the centre system button, drawn as a MenuButtonSystem
	 * instead of an icon.
	 */
	private class ShowBar extends JObject {

		private ImageObject linear;
		private ImageObject showicon;
		private ImageObject showword;

		private MenuButtonSystem showmid;
		/**
		 * Rows follow v's sector order; only the word image of row 6 is used.
		 */
		private final String[][] SOURCE = {
				{ "menu_icon_dun_big.png", "map_word_menubar_6.png" },
				{ "menu_icon_action_big.png", "map_word_menubar_1.png" },
				{ "menu_icon_guild_big.png", "map_word_menubar_8.png" },
				{ "menu_icon_bag_big.png", "map_word_menubar_3.png" },
				{ "menu_icon_figure_big.png", "map_word_menubar_4.png" },
				{ "menu_icon_friend_big.png", "map_word_menubar_5.png" },
				{ "menu_icon_friend_big.png", "map_word_menubar_7.png" } };

		private boolean show;
		private byte mark = -1;

		/**
		 * createBar runs before showmid exists, which works because createBar never touches
		 * showmid.
		 */
		public ShowBar(JButton g, int m) {
			createBar(g, m);
			show = true;
			showmid = new MenuButtonSystem();
		}

		public void paint(Graphics g) {
			if (!show) {
				return;
			}
			// Placed 50 px above the bar's top on every paint, so it follows the bar.
			linear.position(MenuBar.this.getMiddleX(), MenuBar.this.getTop() - 50, 33);
			showword.position(linear.getMiddleX(), linear.getMiddleY(), 6);

			linear.paint(g);
			if (mark == 6) {
				showmid.position(linear.getMiddleX() - 5,
						linear.getMiddleY(), 10);
				showmid.paint(g);
			} else {
				showicon.position(linear.getMiddleX() - 5,
						linear.getMiddleY(), 10);
				showicon.paint(g);
			}
			showword.paint(g);
		}

		/**
		 * Loads images only when the row changes, clearing the old ones first. A null button keeps
		 * the current images but still shows the bar, and the linear background is loaded once and
		 * kept.
		 */
		public void createBar(JButton g, int m) {
			if (linear == null) {
				linear = new ImageObject(getImage("map_menubar_linear.png", ImageReader.LICON));
			}

			if (g != null && mark != m) {
				mark = (byte) m;
				if (showicon != null) {
					showicon.clear();
					showicon = null;
				}
				if (showword != null) {
					showword.clear();
					showword = null;
				}
				if (mark != 6) {
					showicon = new ImageObject(getImage(SOURCE[mark][0], ImageReader.LICON));
				}
				showword = new ImageObject(getImage(SOURCE[mark][1], ImageReader.LICON));
			}
			show = true;
		}

		public void setShow(boolean bool) {
			show = bool;
		}
	}

	/**
	 * The draggable knob. Its images are scaled 1.2 times at canvas width 1200 and 1.5 times at
	 * 1440, and used at native size at other widths.
	 */
	private class MidRound extends JButton {

		private ImageObject round;
		private ImageObject roundpush;

		public MidRound(int x, int y, int anchor) {
			Image rocker;
			Image rockerpush;

			rocker = getImage("rocker.png", ImageReader.LICON);
			rockerpush = getImage("rockerpush.png", ImageReader.LICON);

			boolean needScale = false;
			float scaleX = 1;
			float scaleY = 1;
			switch (GameCanvas.width) {
			case 1200:
				needScale = true;
				scaleX = 1.2f;
				scaleY = 1.2f;
				break;
			case 1440:
				needScale = true;
				scaleX = 1.5f;
				scaleY = 1.5f;
				break;
			}
			if (needScale) {
				rocker = Image
						.createImage(rocker, (int) (rocker.getWidth() * scaleX),
								(int) (rocker.getHeight() * scaleY));
				rockerpush = Image.createImage(rockerpush,
						(int) (rockerpush.getWidth() * scaleX),
						(int) (rockerpush.getHeight() * scaleY));
			}
			round = new ImageObject(rocker, x, y, anchor);
			roundpush = new ImageObject(rockerpush, x, y, anchor);
			// Hit bounds use the scaled image size.
			initialization(x, y, round.getWidth(), round.getHeight(), 20);
		}

		public void paint(Graphics g) {
			if (!ispush()) {
				roundpush.position(getMiddleX(), getMiddleY(), 3);
				roundpush.paint(g);
			} else {
				round.position(getMiddleX(), getMiddleY(), 3);
				round.paint(g);
			}
		}

		public void action() {

		}
	}

	/**
	 * Disc image holding the knob and the centre system button. It tracks the press point and the
	 * knob's unclamped distance and angle from the disc centre, which initIcon uses to pick a
	 * sector.
	 */
	private class Disc extends JObject {

		private ImageObject disc;
		private MidRound round;
		private MenuButtonSystem mid;

		private boolean discpush;
		private int originX;
		private int originY;
		private int discx;
		private int discy;
		private int moveR;
		private int moveangle;
		/**
		 * Radius is half the disc width and radius is half the knob width; the knob centre is kept
		 * within Radius - radius of the disc centre.
		 */
		private int Radius;
		private int radius;

		private byte mark;

		public Disc(int x, int y, int anchor) {
			disc = new ImageObject(getImage("disc.png", ImageReader.LICON), x, y, anchor);
			round = new MidRound(disc.getMiddleX(), disc.getMiddleY(), 3);
			mid = new MenuButtonSystem();

			initialization(x, y, disc.getWidth(), disc.getHeight(), anchor);
			mid.position(disc.getMiddleX() + 2, disc.getMiddleY(), 3);
			originX = disc.getMiddleX();
			originY = disc.getMiddleY();
			Radius = disc.getWidth() / 2;
			radius = round.getWidth() / 2;

		}

		public void paint(Graphics g) {
			disc.paint(g);
			// mid follows the knob, so the system button moves with it.
			mid.position(round.getMiddleX() + 2, round.getMiddleY(), 3);
			// An item button with isCaiJin false, or an NPC button with isNpcDialog false, takes
			// the disc centre and cycles the ring; otherwise the system button is drawn.
			if (objshowbutton != null) {
				if (objshowbutton.isCaiJin()) {
					mid.paint(g);
					stopzhuan();
				} else {
					objshowbutton.position(disc.getMiddleX() + 2,
							disc.getMiddleY(), 3);
					objshowbutton.paint(g);
					zhuan();
				}

			} else {
				if (npcshowbutton != null) {
					if (npcshowbutton.isNpcDialog()) {
						mid.paint(g);
						stopzhuan();
					} else {
						npcshowbutton.position(disc.getMiddleX() + 2,
								disc.getMiddleY(), 3);
						npcshowbutton.paint(g);
						zhuan();
					}
				} else {
					mid.paint(g);
				}
			}

			round.paint(g);
			render(g);
			// let the knob drift back to the disc centre when not held
			if (!MenuBar.this.push) {
				if (originX != round.getMiddleX()
						|| originY != round.getMiddleY()) {
					round.setMiddleX(Tools.wavex(originX, getMiddleX()));
					round.setMiddleY(Tools.wavex(originY, getMiddleY()));
					mark = 0;
				}
			}

		}

		public void action() {
			mid.action();
		}

		/**
		 * Keeps the press point so that drags move the knob by the pointer's offset instead of
		 * snapping it to the pointer.
		 */
		public void pointerPressed(int x, int y) {
			round.push(true);
			discx = x;
			discy = y;

		}

		private void render(Graphics g) {
		}

		public void pointerReleased(int x, int y) {
			round.push(false);
		}

		public void pointerDragged(int x, int y) {
			initXY(x, y);
			checkdirect(getMoveAngle());
		}

		/**
		 * Clears the drag distance and angle, so an initIcon call with no drag since then picks
		 * the centre button.
		 */
		public void reset() {
			moveR = 0;
			moveangle = 0;
		}

		/**
		 * Moves the knob by the drag offset from the disc centre and clamps it to the rim. With
		 * Radius 100 and radius 20, a 150 px drag stores moveR 150 but places the knob 80 px out
		 * along the same angle.
		 */
		private void initXY(int x, int y) {
			x = originX + (x - discx);
			y = originY + (y - discy);
			int moveR1 = getradius(x, y);
			int moveangle1 = Triangle.angle(originX, originY, x, y);
			this.moveR = moveR1;
			this.moveangle = moveangle1;
			if (moveR1 + radius > Radius) {
				x = Triangle.cos(moveangle1, Radius - radius) + originX;
				y = Triangle.sin(moveangle1, Radius - radius) + originY;
				round.setMiddleX(x);
				round.setMiddleY(y);

			} else {
				round.setMiddleX(x);
				round.setMiddleY(y);
			}
		}

		/**
		 * Distance of a point from the disc centre, truncated to int.
		 */
		private int getradius(int x, int y) {
			return (int) Math.sqrt((x - originX) * (x - originX) + (y - originY)
					* (y - originY));
		}

		public int getMoveAngle() {
			return moveangle;
		}

		public int getMoveR() {
			return moveR;
		}

		public int getradius() {
			return radius;
		}

		public JButton getSysButton() {
			return mid;
		}

		/**
		 * Sorts the angle into four 90-degree quadrants centred on 0, 90, 180 and 270 and stores
		 * the result in mark; 45 maps to 2 and 315 maps to 4.
		 */
		private void checkdirect(int angle) {
			if (angle >= 315 || angle < 45) {
				mark = 4;
			} else if (angle >= 45 && angle < 135) {
				mark = 2;
			} else if (angle >= 225 && angle < 315) {
				mark = 1;
			} else if (angle >= 135 && angle < 225) {
				mark = 3;
			}

		}

	}

	/**
	 * The arrow comes first: a press on it toggles collapsed mode and nothing else happens.
	 */
	public void pointerPressed(int x, int y) {
		if (arrowRound.collideWish(x, y)) {
			arrowRound.check();
			arrowRound.push(true);
			return;
		}
		int index;
		waipush = false;
		// With a show button set, only the disc matters; discpush records the press for the
		// release.
		if (objshowbutton != null || npcshowbutton != null) {
			if (disc.collideWish(x, y)) {
				disc.discpush = true;
				disc.pointerPressed(x, y);
			}
		} else {
			if (!disc.collideWish(x, y)) {
				return;
			}
			push = true;
			disc.pointerPressed(x, y);
			// A press outside the knob picks a sector straight from its angle, using the same
			// arithmetic as initIcon, and keeps the point so that small drags keep the choice.
			if (disc.getradius(x, y) > disc.getradius()
					&& disc.getradius() < (disc.Radius)) {
				index = Triangle.angle(disc.originX, disc.originY, x, y)
						/ (angle / 2) + 1;
				index = index / 2;
				if (index >= v.size()) {
					index = 0;
				}
				((GameMenuButton) v.elementAt(index)).push(true);
				jb = null;
				GameMenuButton g = (GameMenuButton) v.elementAt(index);
				jb = g;
				if (showbar == null) {
					showbar = new ShowBar(g, index);
				} else {
					showbar.createBar(g, index);
				}
				waipush = true;
				waix = x;
				waiy = y;
			} else {
				// On the knob itself: moveR was cleared by the last release, so initIcon takes the
				// centre-button branch unless the knob is as wide as the disc.
				initIcon();
			}
		}
	}

	/**
	 * Carries out what the press picked and resets the press state; in collapsed mode it returns
	 * before any reset.
	 */
	public void pointerReleased(int x, int y) {
		if (Config.b_rightIncome) {
			return;
		}
		if (objshowbutton != null) {
			if (disc.discpush && disc.collideWish(x, y)) {
				try {
					disc.discpush = false;
					if (!objshowbutton.isCaiJin()) {
						// sendItemFun may throw IOException, which is only printed.
						objshowbutton.sendItemFun();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} else {
			if (npcshowbutton != null) {
				if (disc.discpush && disc.collideWish(x, y)) {
					disc.discpush = false;
					if (!npcshowbutton.isNpcDialog()) {
						npcshowbutton.sendNpcFun();
					}
				}
			} else {
				// After a knob drag, the sector is picked again from the final knob position; a
				// direct sector press keeps its choice.
				if (!waipush) {
					initIcon();
				}

				int size = v.size();
				for (int i = 0; i < size; i++) {
					((GameMenuButton) v.elementAt(i)).push(false);
				}

				// A picked button is queued for paint to fire; with no pick, a press that began
				// and ended on the disc runs the system button.
				if (jb != null) {
					vec.addElement(jb);
					vecnum = 0;
				} else {
					if (push) {
						if (disc.collideWish(x, y)) {
							disc.action();
						}
					}
				}
				if (showbar != null) {
					showbar.setShow(false);
				}
			}
		}
		push = false;
		waipush = false;
		disc.reset();
		disc.pointerReleased(x, y);
		arrowRound.push(false);
	}

	/**
	 * Knob drags happen only in menu mode during a press, and drags over the arrow are dropped.
	 */
	public void pointerDragged(int x, int y) {
		if (Config.b_rightIncome) {
			return;
		}
		if (arrowRound.collideWish(x, y)) {
			return;
		}
		if (objshowbutton != null || npcshowbutton != null) {
			return;
		} else {
			if (!push) {
				return;
			}
			if (waipush) {
				// A direct sector press survives jitter of up to 3 px on each axis; moving further
				// switches to knob dragging from the original press point.
				if (Math.abs(waix - x) > 3 || Math.abs(waiy - y) > 3) {
					waipush = false;
				} else {
					return;
				}
			}
		}
		disc.pointerDragged(x, y);
		initIcon();
	}

	/**
	 * Cancels a press without firing anything: it clears jb and the highlights and hides the bar,
	 * where pointerReleased would queue jb. With no pointer coordinates, it tests the disc against
	 * this bar's own x and y fields.
	 */
	public void resetpointerReleased() {
		if (objshowbutton != null || npcshowbutton != null) {

			if (disc.discpush && disc.collideWish(x, y)) {
				disc.discpush = false;
			}
		} else {

			push = false;
			jb = null;
			int size = v.size();
			for (int i = 0; i < size; i++) {
				((GameMenuButton) v.elementAt(i)).push(false);
			}
			if (showbar != null) {
				showbar.setShow(false);
			}
		}
		disc.reset();
		disc.pointerReleased(x, y);
	}

	public ObjectShowButton getshowbutton() {
		return objshowbutton;
	}

	/**
	 * Clears the previous show button before replacing it; passing null returns the disc to menu
	 * mode.
	 */
	public void setObjectShowButton(ObjectShowButton objshowbutton1) {
		if (this.objshowbutton != null) {
			this.objshowbutton.clear();
		}
		this.objshowbutton = objshowbutton1;

	}

	public ObjectShowButton getNpcshowbutton() {
		return npcshowbutton;
	}

	public void setNpcShowButton(ObjectShowButton npcshowbutton) {
		if (this.npcshowbutton != null) {
			this.npcshowbutton.clear();
		}
		this.npcshowbutton = npcshowbutton;
	}

	/**
	 * Releasing the middle key does what a disc tap does when a show button is set; the item
	 * button takes precedence over the NPC button.
	 */
	public void KeyReleasedTV(int keyCode) {
		if (keyCode == GameCanvas.KEY_MIDDLE) {
			if (objshowbutton != null) {
				try {
					if (!objshowbutton.isCaiJin()) {
						objshowbutton.sendItemFun();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				if (npcshowbutton != null) {
					if (!npcshowbutton.isNpcDialog()) {
						npcshowbutton.sendNpcFun();
					}
				}
			}
		}
	}

	/**
	 * Sways the rim buttons by a few degrees: flyangle moves out to plus or minus limitangle,
	 * comes back to 0, and then the direction flips. Steps at 0 and at the turn points happen
	 * every delaycount1 (2) calls and other steps every call, which eases the motion. At the far
	 * end the swing holds for delaytime + 1 = 9 calls before returning.
	 */
	public void flyARC() {
		GameMenuButton b;
		int radius;
		int offsetAngle;

		int bz = v.size();
		for (int i = 0; i < bz; i++) {
			b = ((GameMenuButton) v.elementAt(i));
			radius = disc.getWidth() / 2 + offR;
			offsetAngle = angle * i + flyangle;
			b.position(
					(int) (disc.getMiddleX() + Math.cos(Math
							.toRadians(offsetAngle)) * radius - 1),
					(int) (disc.getMiddleY() + Math.sin(Math
							.toRadians(offsetAngle)) * radius + 1), 3);
		}

		if (flyright) { // 往右动
			if (moderight) {
				if (flyangle > 0) {
					count++;
					if (flyangle != 1 && flyangle != (limitangle - 1)) {
						if (count % delaycount2 == 0) {
							flyangle -= 1;
							count = 0;
						}

					} else {
						if (count % delaycount1 == 0) {
							flyangle -= 1;
							count = 0;
						}
					}

				} else {
					// Back at 0, the direction flips and a half swing is counted; count is preset
					// to delaycount1 - 1 so that the next swing's first step happens on the very
					// next call.
					moderight = false;
					flyright = !flyright;
					delay = 0;
					count = 0;
					countM++;
					count = (byte) (delaycount1 - 1);
				}
			} else {
				if (flyangle < limitangle) {
					count++;
					if (flyangle == 0 || flyangle == (limitangle - 1)) {
						if (count % delaycount1 == 0) {
							flyangle += 1;
							count = 0;
						}

					} else {
						if (count % delaycount2 == 0) {
							flyangle += 1;
							count = 0;
						}
					}

				} else {
					if (++delay > delaytime) {
						moderight = true;
						delay = 0;
						count = 0;
					}
				}
			}
		} else { // 往左动
			if (modeleft) {
				if (flyangle < 0) {
					count++;
					if (flyangle == (-limitangle + 1) || flyangle == -1) {
						if (count % delaycount1 == 0) {
							flyangle += 1;
							count = 0;
						}

					} else {
						if (count % delaycount2 == 0) {
							flyangle += 1;
							count = 0;
						}
					}
				} else {
					flyright = !flyright;
					delay = 0;
					count = 0;
					modeleft = false;
					count = (byte) (delaycount1 - 1);
					countM++;
				}
			} else {
				if (flyangle > -limitangle) {
					count++;
					if (flyangle == 0 || flyangle == (-limitangle + 1)) {
						if (count % delaycount1 == 0) {
							flyangle -= 1;
							count = 0;
						}

					} else {
						if (count % delaycount2 == 0) {
							flyangle -= 1;
							count = 0;
						}
					}

				} else {
					if (++delay > delaytime) {
						modeleft = true;
						delay = 0;
						count = 0;
					}
				}
			}
		}

	}

	/**
	 * Once countM reaches 2 * maxcountM half swings (two with the defaults), starts a pause of
	 * Tool.getRandom(1, 2) * 1000 ms; it does nothing while a pause is pending.
	 */
	private void check() {
		if (time == 0) {
			if (countM / 2 >= maxcountM) {
				time = (short) (Tool.getRandom(1, 2) * 1000);
				currenttime = System.currentTimeMillis();
			}
		}
	}

	/**
	 * Returns true when no pause is set and false until a pause has elapsed. When the pause ends
	 * it clears the pause, resets countM, picks a random direction and returns true.
	 */
	private boolean isStart() {
		if (time != 0) {
			if (System.currentTimeMillis() - currenttime >= time) {
				time = 0;
				countM = 0;
				if (Tool.getRandom(0, 1) == 0) {
					flyright = true;
				} else {
					flyright = false;
				}
				return true;
			} else {
				return false;
			}
		} else {
			return true;
		}

	}

	/**
	 * Corner toggle for collapsed mode; its image follows Config.b_rightIncome and is rebuilt
	 * whenever check flips that flag.
	 */
	private class ArrowRound extends JButton {

		private ImageObject incomeArrow;

		public ArrowRound() {
			incomeArrow = new ImageObject(Config.b_rightIncome ? arrowOff : arrowOn,
					48, 48);
			// x and y here are this button's own inherited fields; MenuBar.paint moves it on every
			// frame.
			initialization(x, y, incomeArrow.getWidth(), incomeArrow.getHeight(), 20);
		}

		public void check() {
			Config.b_rightIncome = !Config.b_rightIncome;
			incomeArrow = new ImageObject(Config.b_rightIncome ? arrowOff : arrowOn,
					48, 48);
		}

		public void paint(Graphics g) {
			incomeArrow.position(GameCanvas.width + 8, GameCanvas.height + 8, 40);
			incomeArrow.paint(g);
		}

		public void action() {

		}
	}
}
