/*
 * Slides a UpBar2 banner in from y = -115 and forwards touches to it. In state 0 the banner is
 * hidden. resetSite sets state 1, in which each run() moves the banner down 10 px until it snaps
 * to 0 and the state becomes 2.
 */
package A.begin.upBar;

import javax.microedition.lcdui.Graphics;

/**
 * 控制上方区域的滑入
 */
public class UpBarControl {
	private byte state;
	private UpBarConnect upBar;
	private byte type;

	public UpBarControl() {
		upBar = new UpBar2(0, -115);
	}

	public void run() {
		if (state == 1) {
			if (upBar.getPositionY() + 10 < 0) {
				upBar.setY(upBar.getPositionY() + 10);
			} else {
				upBar.setY(0);
				state = 2;
			}
		}
		// The banner's own animation runs in every state, even while it is hidden.
		upBar.run();
	}

	public void paint(Graphics g)
	{
		if (state > 0)
			upBar.paint(g);
	}

	public void pointerPressed(int x, int y)
	{
		if (upBar.collideWish(x, y))
			upBar.pointerPressed(x, y);
	}

	public void pointerReleased(int x, int y)
	{
		if (upBar.collideWish(x, y)) {
			System.out.println("upBarControl pointerReleased");
			upBar.pointerReleased(x, y);
		}
	}

	public void pointerDragged(int x, int y)
	{
		// Drags are forwarded without a hit test, unlike presses and releases.
		upBar.pointerDragged(x, y);
	}

	public void resetSite() {
		upBar.setY(-115);
		state = 1;
	}
}
