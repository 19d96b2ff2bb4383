/*
 * A bare camera target: BattleCam follows whatever centerX and centerY hold, and this object draws
 * nothing and has sort key 0.
 */
package battle;

import javax.microedition.lcdui.Graphics;

public class CamObject implements ShowConnect {
	public int centerX;
	public int centerY;

	@Override
	public int getCenterX() {
		return centerX;
	}

	@Override
	public int getCenterY() {
		return centerY;
	}

	@Override
	public int getSortY() {
		return 0;
	}

	@Override
	public void paint(Graphics g, int x, int y) {

	}

}
