/*
 * Draws and handles touch for a status area made of the local player's frame with a reincarnation
 * effect, a two-tab menu, and a panel showing either team member frames or a task-trace plate. A
 * pull-back arrow collapses or expands the panel through the static pullback flag. Adding or
 * removing members by role code changes collideHeight and resets this object's bounds through
 * initialization. A touch starts in pointerPressed, which chooses a target, continues in
 * pointerDragged, which moves a chosen frame through Selected, and ends in pointerReleased. There,
 * a frame dropped below the area opens an exit confirmation, which sends message 81 built by
 * transOrder; any other release goes to the event handler.
 */
package HD.ui.map;

import HD.battle.connect.RoleConnect;
import HD.connect.EventConnect;
import HD.connect.HeadAreaEventConnect;
import HD.effect.ReincarnationEffect;
import HD.screen.RequestScreen;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.Tool;
import HD.ui.map.player.HeadFrameInterface;
import HD.ui.map.player.MemberFrame;
import HD.ui.map.player.PlayerFrame;
import HD.ui.map.uiinterface.UIConnect;
import HD.ui.object.button.JButton;

import JObject.ImageObject;
import JObject.JObject;

import engineModule.GameCanvas;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import main.GameManage;

import map.MapManage;

import npc.Npc;

import jalteRen.GameDataOutputStream;

/**
 * 组队成员框
 */
public class HeadArea extends JObject implements UIConnect {
	/**
	 * Static, so every HeadArea shares it; PullBackBtn.action flips it. When true, only the local
	 * frame and the arrow take touches and are drawn.
	 */
	public static boolean pullback;
	/**
	 * Static, so a newly built Menu starts on the last chosen tab: true means member frames, false
	 * means the task plate.
	 */
	public static boolean selectedTeam;
	/**
	 * Sum of each added member frame's height plus 2; it is added to the local frame's height
	 * whenever bounds are reset.
	 */
	private int collideHeight;
	/**
	 * Optional receiver for a frame released without being dropped below the area; when null, such
	 * releases do nothing.
	 */
	private HeadAreaEventConnect event;
	/**
	 * When true, the arrow is neither drawn nor hit while collapsed.
	 */
	private boolean noList;
	private final byte DELAY = 2;
	private PlayerFrame local;
	private Selected select;
	private ReincarnationEffect effect;
	private Vector v;
	private Vector tmp;
	private Menu menu;
	private PullBackBtn backBtn;
	private TraceTaskPlate traceTaskPlate;

	public HeadArea(RoleConnect r, int x, int y, int anchor) {
		// Placed using this area's position before its bounds are set; it is placed again once
		// initialization has sized the area from this frame.
		local = new PlayerFrame(r, this.getLeft(), this.getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
		select = new Selected();
		// The effect level is one below the role's reincarnation level, e.g. level 1 gives 0.
		effect = new ReincarnationEffect(r.getReincarnationLevel() - 1);
		effect.play(false);
		v = new Vector<MemberFrame>();
		tmp = new Vector<MemberFrame>();
		menu = new Menu();
		backBtn = new PullBackBtn();
		// Bounds start as exactly the local frame's size; member frames later extend the height.
		this.initialization(x, y, local.getWidth(), local.getHeight(), anchor);
		local.position(this.getLeft(), this.getTop(), Graphics.TOP | Graphics.LEFT);
		// The task plate sits at x 12, 52 pixels below the local frame's bottom.
		traceTaskPlate = new TraceTaskPlate(12, local.getBottom() + 52, Graphics.TOP | Graphics.LEFT);
	}

	public void setEvent(HeadAreaEventConnect e) {
		this.event = e;
	}

	public PlayerFrame getLocal() {
		return local;
	}

	public void noList(boolean noList) {
		// Chained assignment: setting noList also sets the shared pullback flag, so true collapses
		// the panel and false expands it.
		pullback = this.noList = noList;
	}

	public int getsize() {
		return (v != null) ? v.size() : 0;
	}

	/**
	 * Tests only what paint shows. Collapsed: the arrow (if a list is allowed) or the local frame.
	 * Expanded: the arrow, the local frame, the menu (only if a member or task entry exists), then
	 * the member frames or the plate, depending on the tab.
	 */
	@Override
	public boolean collideWish(int mx, int my) {
		if (pullback) {
			if (backBtn.collideWish(mx, my) && !noList)
				return true;
			else if (local.collideWish(mx, my))
				return true;
		} else {
			if (backBtn.collideWish(mx, my))
				return true;
			else if (local.collideWish(mx, my))
				return true;
			else if (menu.collideWish(mx, my) && (v.size() > 0 || traceTaskPlate.size() > 0))
				return true;
			else {
				// pointerPressed tests !missionBtn.selected instead; the menu events keep the two
				// flags opposite, so both mean the team tab.
				if (menu.teamBtn.selected) {
					for (int i = 0; i < v.size(); i++)
						if (((HeadFrameInterface) v.elementAt(i)).collideWish(mx, my))
							return true;
				} else if (traceTaskPlate.collideWish(mx, my))
					return true;
			}
		}
		return false;
	}

	@Override
	public void paint(Graphics g) {
		local.paint(g);
		// The effect is bottom-aligned with the local frame, 28 pixels to its left.
		effect.position(local.getLeft() - 28, this.local.getBottom(), Graphics.BOTTOM | Graphics.LEFT);
		effect.paint(g);
		MemberFrame frame;
		// Repositioned every frame at a fixed spot (centre x 108, top 88); the arrow is then put 4
		// pixels left of it.
		menu.position(108, 88, Graphics.TOP | Graphics.HCENTER);
		if (pullback) {
			if (!noList) {
				backBtn.position(menu.getLeft() - 4, menu.getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
				backBtn.paint(g);
			}
		} else {
			if (menu.teamBtn.selected) {
				for (int i = 0; i < v.size(); i++) {
					frame = (MemberFrame) v.elementAt(i);
					// Frames are laid out only while no drag is active, so a dragged frame keeps
					// the position Selected gives it. Rows are 58 pixels apart from 12 below the
					// menu, e.g. i = 2 lands at menu bottom + 128.
					if (!select.hasElement())
						frame.position(local.getLeft() - 4, menu.getBottom() + 12 + (i * 58), Graphics.TOP | Graphics.LEFT);
					frame.paint(g);
				}
			} else
				traceTaskPlate.paint(g);
			// The menu and arrow appear only when there is a member or a task entry to show.
			if (v.size() > 0 || traceTaskPlate.size() > 0) {
				menu.paint(g);
				backBtn.position(menu.getLeft() - 4, menu.getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
				backBtn.paint(g);
			}
		}
	}

	/**
	 * Expands the bounds to cover the member list; close shrinks them back to the local frame,
	 * keeping x, y and anchor.
	 */
	public void open() {
		int x = this.x;
		int y = this.y;
		int w = local.getWidth();
		int h = local.getHeight() + collideHeight;
		initialization(x, y, w, h, this.anchor);
	}

	public void close() {
		initialization(x, y, local.getWidth(), local.getHeight(), this.anchor);
	}

	public void removeAllElement() {
		// Both vectors are cleared and the height sum zeroed, so the bounds fall back to the local
		// frame.
		collideHeight = 0;
		v.removeAllElements();
		tmp.removeAllElements();
		initialization(x, y, local.getWidth(), local.getHeight() + collideHeight, this.anchor);
	}

	public void addElement(RoleConnect r) {
		MemberFrame member = new MemberFrame(r);
		v.addElement(member);
		// The 2-pixel gap added here is subtracted again by removeElement, keeping collideHeight
		// balanced.
		collideHeight += member.getHeight() + 2;
		initialization(x, y, local.getWidth(), local.getHeight() + collideHeight, this.anchor);
	}

	/**
	 * Removes only the first frame with a matching role code. With no match, the list and height
	 * stay as they are, though the bounds are still reset.
	 */
	public void removeElement(int code) {
		MemberFrame e;
		for (int i = 0; i < v.size(); i++) {
			e = (MemberFrame) v.elementAt(i);
			if (e.getRole().getCode() == code) {
				v.removeElement(e);
				collideHeight -= e.getHeight() + 2;
				break;
			}
		}
		initialization(x, y, local.getWidth(), local.getHeight() + collideHeight, this.anchor);
	}

	@Override
	public void pointerPressed(int mx, int my) {
		MemberFrame e;
		if (backBtn.collideWish(mx, my))
			backBtn.push(true);
		else if (local.collideWish(mx, my)) {
			// A press on the frame's vip region sends the vip time request instead of starting a
			// drag.
			if (local.vipCollide(mx, my))
				Config.sendVipTime();
			else {
				// set stores the frame's original top-left for reset; start stores the press point
				// as the drag origin.
				select.set(local);
				select.start(mx, my);
			}
		} else if (menu.collideWish(mx, my)) {
			menu.pointerPressed(mx, my);
		} else {
			if (!menu.missionBtn.selected) {
				for (int i = 0; i < v.size(); i++) {
					e = (MemberFrame) v.elementAt(i);
					if (e.collideWish(mx, my)) {
						select.set(e);
						select.start(mx, my);
						break;
					}
				}
			} else {
				if (traceTaskPlate.collideWish(mx, my))
					traceTaskPlate.pointerPressed(mx,my);
			}
		}
	}

	@Override
	public void pointerReleased(int mx, int my) {
		if (select.hasElement()) {
			// A drag counts as a drop out of the area when the frame's top ends below this area's
			// bottom.
			if (select.getElement().getTop() > this.getBottom()) {
				String name;
				Npc teamnpc;
				int key;
				// With isTeamC, the member's team npc (looked up by code as a string) gives the
				// name and key, or an empty name and key 0 when absent. Dropping one's own frame
				// asks to leave; dropping another's asks to remove that member. Otherwise only
				// one's own frame can be dropped to leave.
				if(MapManage.role.team!=null){
					if (MapManage.role.isTeamC()) {
						teamnpc = MapManage.role.team.getTeamNpc(String.valueOf(select.getElement().getRole().getCode()));
						if (teamnpc != null) {
							name = teamnpc.name;
							key = teamnpc.key;
						} else {
							name = "";
							key = 0;
						}
						if (select.getElement().getRole().getCode() == MapManage.role.getCode()) {
							GameManage.loadModule(new TeamExitRequest());
						} else {
							GameManage.loadModule(new TeamPlayerExitRequest(name, key));
						}
					} else {
						if (select.getElement().getRole().getCode() == MapManage.role.getCode())
							GameManage.loadModule(new TeamExitRequest());
					}
				}
			} else {
				if (event != null)
					event.action(select.getElement());
			}
			// The frame always returns to its original place, whether or not a request was opened.
			select.reset();
		} else {
			// Menu and arrow releases are handled only when no frame was being dragged.
			menu.pointerReleased(mx, my);
			if (backBtn.ispush() && backBtn.collideWish(mx, my))
				backBtn.action();
		}
		// The arrow's pushed state is cleared on every release, and the plate always receives the
		// release.
		backBtn.push(false);
		traceTaskPlate.pointerReleased(mx, my);
	}

	@Override
	public void pointerDragged(int mx, int my) {
		if (select.hasElement())
			select.move(mx, my);
		// The plate gets drags only while the task tab is selected.
		if(menu.missionBtn.selected)
			traceTaskPlate.pointerDragged(mx,my);
	}

	/**
	 * Payload is one flag byte then the int key. Leaving sends flag 0 with the player's own key;
	 * removing a member sends flag 1 with that member's key.
	 */
	private byte[] transOrder(int _key, byte ii) {
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		GameDataOutputStream out = new GameDataOutputStream(bout);
		try {
			out.writeByte(ii);
			out.writeInt(_key);
		} catch (Exception ex) {
		}
		return bout.toByteArray();
	}

	/**
	 * 正在拖动的成员框
	 */
	private class Selected {
		private int anchor;
		/**
		 * The frame being dragged; null means no drag is in progress.
		 */
		private HeadFrameInterface select;
		private int startX;
		private int startY;
		/**
		 * Original top-left recorded by set; reset moves the frame back here.
		 */
		private int x;
		private int y;

		public void set(HeadFrameInterface select) {
			this.select = select;
			this.x = select.getLeft();
			this.y = select.getTop();
			this.anchor = Graphics.TOP | Graphics.LEFT;
		}

		public void start(int startX, int startY) {
			this.startX = startX;
			this.startY = startY;
		}

		public boolean hasElement() {
			return select != null;
		}

		/**
		 * Callers check hasElement first, since a null select would throw NullPointerException
		 * here.
		 */
		public void reset() {
			select.position(x, y, anchor);
			select = null;
		}

		/**
		 * Moves by the change since the last point, e.g. origin (100,50) dragged to (110,45)
		 * shifts the frame by +10,-5, and (110,45) becomes the new origin.
		 */
		public void move(int mx, int my) {
			select.position(select.getLeft() + mx - startX, select.getTop()+ my - startY,Graphics.TOP | Graphics.LEFT);
			startX = mx;
			startY = my;
		}

		public HeadFrameInterface getElement() {
			return select;
		}
	}

	public class Label extends JObject {
		private boolean change;
		private int limit;
		private int number;
		private byte state;
		private Piece[] piece;

		public Label(int x, int y, int anchor) {
			// A 52x52 box with one image piece pinned at its top-right corner and one at its
			// bottom-left.
			initialization(x, y, 52, 52, anchor);
			piece = new Piece[2];
			piece[0] = new Piece(getRight(), getTop(), Graphics.TOP| Graphics.RIGHT);
			piece[0].updata(getImage("skip_2.png", ImageReader.ICON));
			piece[1] = new Piece(getLeft(), getBottom(), Graphics.BOTTOM| Graphics.LEFT);
			piece[1].updata(getImage("skip_1.png", ImageReader.ICON));
		}

		@Override
		public void paint(Graphics g) {
			for (int i = 0; i < piece.length; i++)
				piece[i].paint(g);
		}

		@Override
		public void movement() {
			// While change is set, state 0 eases each piece's centre onto its corner with
			// Tool.wave, then swaps which image sits at which corner. State 1 eases the edges back
			// into alignment with the box, then stops the animation.
			if (change) {
				switch (state) {
				case 0:
					if (piece[0].getMiddleX() == getRight()&& piece[0].getMiddleY() == getTop()&& piece[1].getMiddleX() == getLeft()&& piece[1].getMiddleY() == getBottom()) {
						state = 1;
						Piece p = piece[0];
						piece[0] = piece[1];
						piece[1] = p;
					} else {
						piece[0].setMiddleX(Tool.wave(getRight(), piece[0].getMiddleX()));
						piece[0].setMiddleY(Tool.wave(getTop(), piece[0].getMiddleY()));
						piece[1].setMiddleX(Tool.wave(getLeft(), piece[1].getMiddleX()));
						piece[1].setMiddleY(Tool.wave(getBottom(), piece[1].getMiddleY()));
					}
					break;
				case 1:
					if (piece[0].getRight() == getRight()&& piece[0].getTop() == getTop()&& piece[1].getLeft() == getLeft()&& piece[1].getBottom() == getBottom()) {
						change = false;
						state = 0;
					} else {
						piece[0].setRight(Tool.wave(getRight(), piece[0].getRight()));
						piece[0].setTop(Tool.wave(getTop(), piece[0].getTop()));
						piece[1].setLeft(Tool.wave(getLeft(), piece[1].getLeft()));
						piece[1].setBottom(Tool.wave(getBottom(), piece[1].getBottom()));
					}
					break;
				}
			}
		}

		public int getNumber() {
			return number;
		}

		public void setLimit(int limit) {
			this.limit = limit;
		}

		public int getLimit() {
			return limit;
		}

		public void updata() {
			// Works only with limit > 1. number cycles from 0 to limit-1, and piece 1 shows the
			// next image, wrapping to 1, e.g. limit 3, number 1 becomes 2, showing skip_3 and
			// skip_1.
			if (limit > 1) {
				state = 0;
				piece[0].setRight(getRight());
				piece[0].setTop(getTop());
				piece[1].setLeft(getLeft());
				piece[1].setBottom(getBottom());
				if (number < limit - 1)
					number++;
				else
					number = 0;
				piece[0].updata(getImage("skip_" + (number + 1) + ".png", ImageReader.ICON));
				piece[1].updata(getImage("skip_"+ ((number < limit - 1) ? (number + 2) : 1)+ ".png", ImageReader.ICON));
				change = true;
			}
		}

		private class Piece extends JObject {
			private Image img;

			public Piece(int x, int y, int anchor) {
				initialization(x, y, w, h, anchor);
			}

			@Override
			public void paint(Graphics g) {
				if (img != null)
					g.drawImage(img,this.getMiddleX(),this.getMiddleY(),Graphics.VCENTER| Graphics.HCENTER);
			}

			public void updata(Image img) {
				// img must be non-null, since its size is read at once.
				this.img = img;
				w = img.getWidth();
				h = img.getHeight();
			}

		}
	}

	private class PullBackBtn extends JButton {
		private ImageObject left;
		private ImageObject right;

		public PullBackBtn() {
			// The collapsed-state arrow is a horizontally mirrored copy drawn into a shade image
			// of the same size.
			Image i = ImageReader.getImage("arrow.png", ImageReader.TOP_BUTTON);
			Image img2 = GameManage.shadeImage(i.getWidth(), i.getHeight());
			img2.getGraphics().drawRegion(i, 0, 0, i.getWidth(),i.getHeight(), Sprite.TRANS_MIRROR, 0, 0,Graphics.TOP| Graphics.LEFT);
			left = new ImageObject(i);
			right = new ImageObject(img2);
			// Four pixels wider than the arrow, leaving room for the 2-pixel shift while pushed.
			this.initialization(x,y,left.getWidth()+4,left.getHeight(),anchor);
		}

		@Override
		public void action() {
			pullback = !pullback;
		}

		@Override
		public void paint(Graphics g) {
			// The mirrored arrow shows while collapsed and shifts 2 pixels right when pushed; the
			// plain arrow shifts 2 pixels left.
			if (pullback) {
				if (ispush())
					right.position(this.getMiddleX() + 2,this.getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
				else
					right.position(this.getMiddleX(), this.getMiddleY(),Graphics.VCENTER | Graphics.HCENTER);
				right.paint(g);
			} else {
				if (ispush())
					left.position(this.getMiddleX() - 2,this.getMiddleY(),Graphics.VCENTER | Graphics.HCENTER);
				else
					left.position(this.getMiddleX(),this.getMiddleY(),Graphics.VCENTER | Graphics.HCENTER);
				left.paint(g);
			}
		}
	}

	private class Menu extends JObject {
		private ImageObject bg = new ImageObject(getImage("ui_button_back.png",ImageReader.UI));
		private TitleBtn teamBtn;
		private TitleBtn missionBtn;

		public Menu() {
			teamBtn = new TitleBtn(getImage("ui_word_team_on.png", ImageReader.UI),getImage("ui_word_team_off.png", ImageReader.UI));
			// Both tabs start from the one static flag, so exactly one is selected.
			teamBtn.selected = selectedTeam;
			teamBtn.addEvent(new EventConnect() {
				@Override
				public void action() {
					// Updating the static flag and both buttons together keeps exactly one tab
					// selected and remembers the choice.
					selectedTeam = true;
					teamBtn.selected = selectedTeam;
					missionBtn.selected = !selectedTeam;
				}
			});
			missionBtn = new TitleBtn(getImage("ui_word_task_on.png", ImageReader.UI),getImage("ui_word_task_off.png", ImageReader.UI));
			missionBtn.selected = !selectedTeam;
			missionBtn.addEvent(new EventConnect() {
				@Override
				public void action() {
					selectedTeam = false;
					teamBtn.selected = selectedTeam;
					missionBtn.selected = !selectedTeam;
				}
			});
			this.initialization(x,y,bg.getWidth(),bg.getHeight(),anchor);
		}

		@Override
		public void paint(Graphics g) {
			bg.position(this.getMiddleX(), this.getMiddleY(),Graphics.VCENTER | Graphics.HCENTER);
			bg.paint(g);
			// The team button is right-aligned and the task button left-aligned to the
			// background's centre, so they sit side by side.
			teamBtn.position(bg.getMiddleX(), bg.getMiddleY(),Graphics.VCENTER | Graphics.RIGHT);
			teamBtn.paint(g);
			missionBtn.position(bg.getMiddleX(), bg.getMiddleY(),Graphics.VCENTER | Graphics.LEFT);
			missionBtn.paint(g);
		}

		@Override
		public void pointerPressed(int mx, int my) {
			if (teamBtn.collideWish(mx, my))
				teamBtn.push(true);
			else if (missionBtn.collideWish(mx, my))
				missionBtn.push(true);
		}

		@Override
		public void pointerReleased(int mx, int my) {
			// A tab fires only when both press and release land on it; pushed states are cleared
			// afterwards either way.
			if (teamBtn.ispush() && teamBtn.collideWish(mx, my))
				teamBtn.action();
			else if (missionBtn.ispush() && missionBtn.collideWish(mx, my))
				missionBtn.action();
			missionBtn.push(false);
			teamBtn.push(false);
		}

		private class TitleBtn extends JButton {
			private ImageObject on = new ImageObject(getImage("ui_button_on.png", ImageReader.UI));
			private ImageObject off = new ImageObject(getImage("ui_button_off.png", ImageReader.UI));
			private ImageObject word_on;
			private ImageObject word_off;
			private EventConnect event;
			private boolean selected;

			public TitleBtn(Image word_on, Image word_off) {
				this.word_on = new ImageObject(word_on);
				this.word_off = new ImageObject(word_off);
				this.initialization(x, y, on.getWidth(), on.getHeight(), anchor);
			}

			public void addEvent(EventConnect e) {
				this.event = e;
			}

			@Override
			public void paint(Graphics g) {
				if (selected) {
					on.position(this.getMiddleX(), this.getMiddleY(),Graphics.VCENTER | Graphics.HCENTER);
					on.paint(g);
					word_on.position(this.getMiddleX(), this.getMiddleY() + 2,Graphics.VCENTER | Graphics.HCENTER);
					word_on.paint(g);
				} else {
					off.position(this.getMiddleX(), this.getMiddleY(),Graphics.VCENTER | Graphics.HCENTER);
					off.paint(g);
					word_off.position(this.getMiddleX(), this.getMiddleY() + 2,Graphics.VCENTER | Graphics.HCENTER);
					word_off.paint(g);
				}
			}

			@Override
			public void action() {
				if (event != null)
					event.action();
			}
		}
	}

	private class TeamExitRequest extends RequestScreen {
		public TeamExitRequest() {
			// Centred on screen; confirm closes the module and then sends the leave request with
			// flag 0.
			super(GameCanvas.width >> 1, GameCanvas.height >> 1,
					Graphics.VCENTER | Graphics.HCENTER);
		}

		@Override
		protected void confirm() {
			GameManage.loadModule(null);
			try {
				GameManage.net.sendData((byte) 81,
						transOrder(MapManage.role.key, (byte) 0));
			} catch (IOException ex1) {
				ex1.printStackTrace();
			}
		}

		@Override
		protected void cancel() {
			GameManage.loadModule(null);
		}

		@Override
		protected String getContext() {
			return "是否退出队伍？";
		}
	}

	private class TeamPlayerExitRequest extends RequestScreen {
		private String name = "";
		private int exitkey;

		/**
		 * Opened for another member's frame. An empty name comes from a missing team npc and gives
		 * the generic prompt.
		 */
		public TeamPlayerExitRequest(String name, int exitkey) {
			this.name = name;
			this.exitkey = exitkey;
			this.init(GameCanvas.width >> 1, GameCanvas.height >> 1,
					Graphics.VCENTER | Graphics.HCENTER);
		}

		@Override
		protected String getContext() {
			if (name.length() == 0)
				return "是否让此队员离开队伍？";
			else {
				return "是否让 " + name + " 离开队伍？";
			}
		}

		@Override
		protected void confirm() {
			// Unlike TeamExitRequest, this screen removes itself rather than loading a null
			// module.
			GameManage.remove(this);
			try {
				GameManage.net.sendData((byte) 81, transOrder(exitkey, (byte) 1));
			} catch (IOException ex1) {
				ex1.printStackTrace();
			}
		}

		@Override
		protected void cancel() {
			GameManage.remove(this);
		}

	}

}
