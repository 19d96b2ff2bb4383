/*
 * Contract for a screen: a finish check, pointer press, release and drag, paint, and clear.
 */
package HD.screen.connect;

import javax.microedition.lcdui.Graphics;

public interface Screen {
    boolean finish();

    void pointerPressed(int x, int y);

    void pointerReleased(int x, int y);

    void pointerDragged(int x, int y);

    void paint(Graphics g);

    void clear();
}
