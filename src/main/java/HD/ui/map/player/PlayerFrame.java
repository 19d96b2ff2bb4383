/*
 * Lays out one role's status panel: a background strip, the portrait badge on the left, health and
 * mana bars on the right, and a buff row just below the background beside the badge. Each paint
 * first centres the background on this object and then places every part relative to it. The bars
 * re-read the role's health and mana on every paint.
 */
package HD.ui.map.player;

import HD.battle.connect.RoleConnect;
import HD.tool.ImageReader;
import HD.ui.map.buff.BuffArea;
import HD.ui.map.uiinterface.UIConnect;

import JObject.JObject;
import JObject.ViewClipObject;

import android.util.Log;

import javax.microedition.lcdui.Graphics;

import map.MapManage;

/**
 * 角色框
 * 
 */
public class PlayerFrame extends JObject implements UIConnect, HeadFrameInterface {

	private HP_MP hpmp;
	private BuffArea buffarea;
	private ViewClipObject background;
	private FlagFrame ff;
	private RoleConnect r;

	public PlayerFrame(RoleConnect r, int x, int y, int anchor) {
		this.r = r;
		background = new ViewClipObject(getImage("r.png", ImageReader.UI), 203, 63);

		hpmp = new HP_MP();
		ff = new FlagFrame(r);
		// This starting position is replaced on every paint by the one set there.
		buffarea = new BuffArea(r, background.getLeft() + 64,
				background.getBottom() - 8, background.getWidth() - 72, 40, 20);
		// The panel takes the background's width but a fixed height of 72 px.
		initialization(x, y, background.getWidth(), 72, anchor);
		Log.i("telderen", r.getName()+"   "+r.getHair());
	}

	public PlayerFrame(RoleConnect r) {
		this(r, 0, 0, TOP | LEFT);
	}

	public RoleConnect getRole() {
		return this.r;
	}
	
	public void paint(Graphics g) {
		background.position(getMiddleX(), getMiddleY(), HCENTER | VCENTER);
		background.paint(g);

		ff.position(background.getLeft() + 44, background.getTop() + 38, HCENTER|VCENTER);
		ff.paint(g);

		// The bar pair is right-aligned 10 px inside the panel's right edge, 2 px below its
		// middle.
		hpmp.position(getRight() - 10, getMiddleY() + 2, VCENTER | RIGHT);
		hpmp.paint(g);

		// The buff row starts at the badge's right edge, 1 px under the background.
		buffarea.position(ff.getRight(), background.getBottom() + 1, TOP | LEFT);
		buffarea.paint(g);

	}

	public void reset() {
		hpmp.reset();
	}

	public boolean vipCollide(int x, int y) {
		return ff.vipCollide(x, y);
	}
	
	/**
	 * Each part is released through clear.
	 */
	public void released() {
		background.clear();
		hpmp.clear();
		ff.clear();
		buffarea.clear();
	}

	private class HP_MP extends JObject {
		private HPStrip hpstrip;
		private MPStrip mpstrip;

		public HP_MP() {
			// This is a 96x40 box: the health bar ends 2 px above its middle and the mana bar
			// starts 2 px below it, 3 px further left.
			initialization(x, y, 96, 40, anchor);

			hpstrip = new HPStrip();
			mpstrip = new MPStrip();

		}

		/*
		 * 画 血条 和 魔法条
		 */
		public void paint(Graphics g) {
			hpstrip.position(getRight(), getMiddleY() - 2, RIGHT | BOTTOM);
			hpstrip.setRatio(r.getHp(), r.getHpMax());
			// Refill buttons are toggled only when this role's code equals the map player's key;
			// other roles keep whatever was set before, false by default.
			if (r.getCode() == MapManage.role.key) {
				if (MapManage.role.hpbag > 0) {
					hpstrip.setHpBag(true);
				} else {
					hpstrip.setHpBag(false);
				}
			}
			hpstrip.paint(g);

			mpstrip.position(getRight() - 3, getMiddleY() + 2, RIGHT | TOP);
			mpstrip.setRatio(r.getMp(), r.getMpMax());
			if (r.getCode() == MapManage.role.key) {
				if (MapManage.role.mpbag > 0) {
					mpstrip.setMpBag(true);
				} else {
					mpstrip.setMpBag(false);
				}
			}
			mpstrip.paint(g);

		}

		public void released() {
			hpstrip.clear();
			mpstrip.clear();
		}

		/**
		 * Both bars restart their fill animation from empty.
		 */
		public void reset() {
			hpstrip.reset();
			mpstrip.reset();
		}
	}

}
