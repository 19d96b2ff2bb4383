/*
 * Target contract BattleCam centres on; paint draws at given coordinates.
 */
package battle;

import javax.microedition.lcdui.Graphics;

public interface ShowConnect {
	public int getCenterX();

	public int getCenterY();
	public int getSortY();

	public void paint(Graphics g, int _x, int _y);
}
