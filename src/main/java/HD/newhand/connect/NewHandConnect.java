/*
 * A single step of a tutorial screen: EventScreen calls init once until initFinish is true,
 * forwards paint and pointer events to it, and calls clear when the step is removed.
 */
package HD.newhand.connect;

import javax.microedition.lcdui.Graphics;

public interface NewHandConnect {

    public void init();

    public boolean initFinish();

    public void paint(Graphics g);

    public void pointerPressed(int px, int py);

    public void pointerReleased(int px, int py);

    public void pointerDragged(int px, int py);

    public void clear();
}
