/*
 * Tile contract: draw at a screen position, and advance one animation tick.
 */
package map.mapcell;

import javax.microedition.lcdui.Graphics;

public interface FormConnect{
   public void paint(Graphics g, int x, int y);
   public void run(); 
}
