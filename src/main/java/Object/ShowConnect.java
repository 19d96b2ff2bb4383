/*
 * Contract for objects placed on map cells: grid position, offsets, type, key, drawing, maximum y
 * and screen position setters.
 */
package Object;

import javax.microedition.lcdui.Graphics;

public interface ShowConnect {
  public short getCldRow();
  public short getCldCol();
  public int getObjRow();
  public int getObjCol();
  public byte getOffrow();
  public byte getOffcol();
  public byte getType();
  public String getKey();
  public void run();
  public void paint(Graphics g);
  public int getmaxy();
  public void setsx(int sx);
  public void setsy(int sy);
}
