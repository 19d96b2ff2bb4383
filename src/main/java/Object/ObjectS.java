/*
 * Base for drawable map objects: subclasses advance their state in run, draw at a position and
 * direction, and report their size.
 */
package Object;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class ObjectS {
    public Image image;
    public Image[] a_image;
    public abstract void run();

    public abstract void paint(Graphics g, int direction, int x, int y);

    public abstract void paint(Graphics g, int direction, int x, int y, int roll, int colArea,
                               int rowArea);

    public abstract int getWidth();

    public abstract int getHeight();
}
