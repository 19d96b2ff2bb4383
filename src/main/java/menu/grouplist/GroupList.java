/*
 * Lays out a row of GroupConnect icons spaced a fixed step apart and slides them into place, one
 * frame per run call. init or initmid computes four target x values, one per mode, and reset
 * primes the counters. run is then called each frame until mode becomes STOP. Modes 0 and 1 move
 * icons by their left edges in index order; modes 2 and 3 move them by their right edges, starting
 * from the last index. The pointer methods flag pressed icons and record the icon hit on release.
 */
package menu.grouplist;

import JObject.JObject;

import engineModule.GameCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class GroupList extends JObject
{
	private Vector iconvec;
	/**
	 * Target x values indexed by mode: off-screen left, centred left edge, centred right edge,
	 * off-screen right.
	 */
	private int[] position;
	private int midy;
	/**
	 * Distance between neighbouring icons' leading edges.
	 */
	private int singleW;
	public final byte STOP = -1;
	/**
	 * Added to an icon's speed on every frame it still moves, so the motion accelerates.
	 */
	private int speedac = 40;
	/**
	 * Picks both the target in position and the direction. STOP (-1) makes run do nothing.
	 */
	private byte mode = 1;


	private byte maxnum;
	/**
	 * Number of icons taking part. moveLeft raises it by one per call and moveRight lowers it by
	 * one, so icons start one frame apart.
	 */
	private byte num;
	private GroupConnect selectIcon;


	private GroupConnect pressedIcon;
	/**
	 * Set by a hit on press or on release; cleared only at the start of pointerPressed.
	 */
	private boolean push;


	private int clipw;

	public GroupList(int singleW, int midy)
	{
		this.singleW = singleW;
		this.iconvec = new Vector();
		this.midy = midy;
	}

	public void add(GroupConnect icon)
	{
		this.iconvec.addElement(icon);
	}

	/**
	 * Runs only while position is null, so a repeat call, or an earlier setPosition, changes
	 * nothing. An empty Vector makes firstElement throw. Example: screen width 240, first icon 60
	 * wide, 3 icons and singleW 50 give lengthW 160 and targets -180, 40, 200 and 400.
	 */
	public void init()
	{
		if (this.position != null) {
			return;
		}
		int lengthW = ((GroupConnect) this.iconvec.firstElement()).getWidth() + (this.iconvec.size() - 1) * this.singleW;
		this.maxnum = ((byte) this.iconvec.size());
		this.position = new int[4];
		this.position[0] = (-lengthW - 20);
		this.position[1] = ((GameCanvas.width - lengthW) / 2);
		this.position[2] = (GameCanvas.width - this.position[1]);
		this.position[3] = (GameCanvas.width + lengthW);
		super.initialization(this.position[1], this.midy, lengthW, ((GroupConnect) this.iconvec.firstElement()).getHeight(), Graphics.VCENTER | Graphics.LEFT);
	}

	/**
	 * Same targets as init, but the inherited bounds that getMiddleY reads are not set here.
	 */
	public void initmid()
	{
		if (this.position != null) {
			return;
		}
		int lengthW = ((GroupConnect) this.iconvec.firstElement()).getWidth() + (this.iconvec.size() - 1) * this.singleW;
		this.maxnum = ((byte) this.iconvec.size());
		this.position = new int[4];
		this.position[0] = (-lengthW - 20);
		this.position[1] = ((GameCanvas.width - lengthW) / 2);
		this.position[2] = (GameCanvas.width - this.position[1]);
		this.position[3] = (GameCanvas.width + lengthW);
	}

	/**
	 * i must be 0 to 3. Allocating the array here makes any later init or initmid return at once.
	 */
	public void setPosition(int v, int i)
	{
		if (this.position == null) {
			this.position = new int[4];
		}
		this.position[i] = v;
	}

	public void setWay(int i)
	{
		this.mode = ((byte) i);
	}

	public byte getWay()
	{
		return this.mode;
	}

	public int getsize()
	{
		return this.iconvec.size();
	}


	/**
	 * Call before animating. Left modes start with no icon moving. Right modes start num at
	 * maxnum, so the first moveRight brings in only the last icon. Speeds are zeroed because moveL
	 * and moveR only ever add to them.
	 */
	public void reset()
	{
		if ((this.mode == 0) || (this.mode == 1)) {
			this.num = 0;
		} else if ((this.mode == 2) || (this.mode == 3)) {
			this.num = this.maxnum;
		}
		for (int i = 0; i < this.iconvec.size(); i++) {
			((GroupConnect) this.iconvec.elementAt(i)).setspeed(0);
		}
	}

	/**
	 * Anchor 6 is VCENTER|LEFT, so every icon's left edge lands on the right screen border.
	 */
	public void resetSite()
	{
		for (int i = 0; i < this.iconvec.size(); i++) {
			GroupConnect m = (GroupConnect) this.iconvec.elementAt(i);
			m.position(GameCanvas.width, m.getMiddleY(), 6);
		}
	}

	public void paint(Graphics g)
	{
		if (this.clipw > 0) {
			g.setClip(0, super.getTop(), this.clipw, super.getHeight());
		}
		for (int i = 0; i < this.iconvec.size(); i++) {
			((GroupConnect) this.iconvec.elementAt(i)).paint(g);
		}
		if (this.clipw > 0) {
			g.setClip(0, 0, GameCanvas.width, GameCanvas.height);
		}
	}

	/**
	 * Sets the final layout for the current mode in one step, with no speeds and no STOP. Anchor
	 * 10 is VCENTER|RIGHT.
	 */
	public void run2()
	{
		GroupConnect m = null;
		if ((this.mode == 0) || (this.mode == 1)) {
			for (int i = 0; i < this.maxnum; i++) {
				GroupConnect m1 = (GroupConnect) this.iconvec.elementAt(i);
				if (m == null) {
					m1.position(this.position[this.mode], super.getMiddleY(), 6);
				} else {
					m1.position(m.getLeft() + this.singleW, super.getMiddleY(), 6);
				}
				m = m1;
			}
		} else if ((this.mode == 2) || (this.mode == 3)) {
			for (int i = this.maxnum - 1; i >= 0; i--) {
				GroupConnect m1 = (GroupConnect) this.iconvec.elementAt(i);
				if (m == null) {
					m1.position(this.position[this.mode], super.getMiddleY(), 10);
				} else {
					m1.position(m.getRight() - this.singleW, super.getMiddleY(), 10);
				}
				m = m1;
			}
		}
	}

	public void run()
	{
		if ((this.mode == 0) || (this.mode == 1)) {
			moveLeft();
		} else if ((this.mode == 2) || (this.mode == 3)) {
			moveRight();
		}
	}

	public void moveRight()
	{
		if (this.num > 0) {
			this.num = ((byte) (this.num - 1));
		}
		GroupConnect m = null;
		// Each target follows the previous icon's current right edge, not a fixed slot.
		for (int i = this.maxnum - 1; i >= this.num; i--) {
			GroupConnect m1 = (GroupConnect) this.iconvec.elementAt(i);
			if (m == null) {
				moveR(m1, this.position[this.mode], i);
			} else {
				moveR(m1, m.getRight() - this.singleW, i);
			}
			m = m1;
		}
	}

	/**
	 * Mirror of moveL using right edges. It ends when icon 0 sits at position[mode] - singleW *
	 * (maxnum - 1).
	 */
	public void moveR(GroupConnect m1, int rightx, int i)
	{
		if (m1.getRight() < rightx) {
			int speed = m1.getspeed() + this.speedac;
			if (m1.getRight() + speed > rightx + 5) {
				m1.position(rightx + 5, super.getMiddleY(), 10);
			} else {
				m1.position(m1.getRight() + speed, super.getMiddleY(), 10);
			}
			m1.setspeed(speed);
		} else {
			m1.position(rightx, super.getMiddleY(), 10);
			if ((i == 0) && (m1.getRight() == this.position[this.mode] - this.singleW * (this.maxnum - 1))) {
				this.mode = -1;
			}
		}
	}

	public void moveLeft()
	{
		if (this.num < this.maxnum) {
			this.num = ((byte) (this.num + 1));
		}
		GroupConnect m = null;
		for (int i = 0; i < this.num; i++) {
			GroupConnect m1 = (GroupConnect) this.iconvec.elementAt(i);
			if (m == null) {
				moveL(m1, this.position[this.mode], i);
			} else {
				moveL(m1, m.getLeft() + this.singleW, i);
			}
			m = m1;
		}
	}

	/**
	 * Overshoots by 5 px, then snaps back. Example with a target of 40: a left edge of 300 goes to
	 * 260, 180 and 60; then 60 - 160 is below 35, so it clamps at 35 and snaps to 40 on the next
	 * frame. STOP is set only when the last icon sits at position[mode] + singleW * (maxnum - 1).
	 */
	private void moveL(GroupConnect m1, int leftx, int i)
	{
		if (m1.getLeft() > leftx) {
			int speed = m1.getspeed() + this.speedac;
			if (m1.getLeft() - speed < leftx - 5) {
				m1.position(leftx - 5, super.getMiddleY(), 6);
			} else {
				m1.position(m1.getLeft() - speed, super.getMiddleY(), 6);
			}
			m1.setspeed(speed);
		} else {
			m1.position(leftx, super.getMiddleY(), 6);
			if ((i == this.maxnum - 1) && (m1.getLeft() == this.position[this.mode] + this.singleW * (this.maxnum - 1))) {
				this.mode = -1;
			}
		}
	}


	/**
	 * Only the first icon hit is flagged and kept in pressedIcon.
	 */
	public void pointerPressed(int x, int y)
	{
		this.push = false;
		this.pressedIcon = null;
		for (int i = 0; i < this.iconvec.size(); i++) {
			GroupConnect lab = (GroupConnect) this.iconvec.elementAt(i);
			if (lab.collide(x, y)) {
				lab.push(true);
				this.push = true;
				this.pressedIcon = lab;
				break;
			}
		}
	}

	public void DraggedReleased(int x, int y)
	{
		for (int i = 0; i < this.iconvec.size(); i++) {
			GroupConnect lab = (GroupConnect) this.iconvec.elementAt(i);
			lab.push(false);
		}
	}

	/**
	 * A miss clears selectIcon but leaves push as the press set it.
	 */
	public void pointerReleased(int x, int y)
	{
		this.selectIcon = null;
		for (int i = 0; i < this.iconvec.size(); i++) {
			GroupConnect lab = (GroupConnect) this.iconvec.elementAt(i);
			if (lab.collideselect(x, y)) {
				this.selectIcon = lab;
				lab.push(false);
				this.push = true;
				break;
			}
		}
	}

	public void DraggedA(int x, int y)
	{
		for (int i = 0; i < this.iconvec.size(); i++) {
			GroupConnect lab = (GroupConnect) this.iconvec.elementAt(i);
			if (!lab.collide(x, y)) {
				lab.push(false);
			}
		}
	}

	public GroupConnect getCurrentIcon(int x, int y)
	{
		for (int i = 0; i < this.iconvec.size(); i++) {
			GroupConnect lab = (GroupConnect) this.iconvec.elementAt(i);
			if (lab.collide(x, y)) {
				return lab;
			}
		}
		return null;
	}

	public boolean havepush()
	{
		return this.selectIcon != null;
	}

	public GroupConnect getSelectLab()
	{
		return this.selectIcon;
	}

	/**
	 * Returns 0 both with no selection and for the first icon; havepush tells the two apart.
	 */
	public int getselectindex()
	{
		if (this.selectIcon == null) {
			return 0;
		}
		return this.iconvec.indexOf(this.selectIcon);
	}

	public GroupConnect getselectIcon()
	{
		return this.selectIcon;
	}

	public GroupConnect getpressedIcon()
	{
		return this.pressedIcon;
	}

	public void released()
	{
		for (int i = 0; i < this.iconvec.size(); i++) {
			((GroupConnect) this.iconvec.elementAt(i)).clear();
		}
	}

	public boolean ispush()
	{
		return this.push;
	}
}
