/*
 * A drawable element that receives pointer press, drag and release at x, y, answers an x, y hit
 * test, and paints onto a Java ME lcdui Graphics. It also has an argument-free movement step and a
 * boolean finish query.
 */
package HD.connect;

import javax.microedition.lcdui.Graphics;

public abstract interface PlayerInfomationConnect
{
  public abstract void pointerPressed(final int x, final int y);
  
  public abstract void pointerDragged(final int x, final int y);
  
  public abstract void pointerReleased(final int x, final int y);
  
  public abstract boolean collideWish(final int x, final int y);
  
  public abstract void paint(final Graphics g);
  
  public abstract void movement();
  
  public abstract boolean finish();
}
