/*
 * Contract for a dialog managed by DialogConFunction: drawing at a point, touch handling, hit
 * testing and end state.
 */
package menu.list.function.dialog;

import javax.microedition.lcdui.Graphics;

public interface NpcDialogConnect {
public void paint(Graphics g,int x,int y);
public void pointerPressed(int x,int y);
public void pointerReleased(int x,int y);
public void willend();
public boolean isend();
public boolean collidewish(int x,int y);
}
