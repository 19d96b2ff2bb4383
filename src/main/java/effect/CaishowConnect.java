/*
 * Contract for a display entry that is placed on a map tile, drawn each frame and removed once
 * finished.
 */
package effect;

import javax.microedition.lcdui.Graphics;

public interface CaishowConnect {
	public void setsx(int x);

	public void setsy(int y);

	public int getObjCol();

	public int getObjRow();

	public void paint(Graphics g);

	public boolean isfinish();

	public void clean();
	
	public boolean canup();


}
