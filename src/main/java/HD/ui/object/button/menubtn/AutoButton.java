/*
 * Abstract button sized by width and height. The two-argument constructor places it at the origin
 * with a top-left anchor.
 */
package HD.ui.object.button.menubtn;

import HD.ui.object.button.JButton;

import javax.microedition.lcdui.Graphics;

public abstract class AutoButton
		extends JButton {

    public AutoButton(int w, int h) {
        this(0, 0, w, h, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * create runs inside the constructor, so an override runs before the subclass's own fields are
     * set.
     */
    public AutoButton(int x, int y, int w, int h, int anchor){
        create(x, y, w, h, anchor);
    }

    protected void create(int x, int y, int w, int h, int anchor){
    }

    public void paint(Graphics g){
    }

}
