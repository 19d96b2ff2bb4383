/*
 * Wraps a level number display, showing ∞ for level 0. The object resizes itself to the display's
 * bounds whenever the value changes. getValue returns the raw number, not the displayed text.
 */
package HD.screen.figure.playerstatus;

import HD.ui.object.lv.LevelA;

import JObject.JObject;

import javax.microedition.lcdui.Graphics;

public class TitleLv extends JObject {
    private int lv;
    private LevelA lev;

    public TitleLv(int d) {
        lv = d;
        lev = new LevelA();
        if (d == 0) {
            lev.set("\u221e");
        } else {
            lev.set(String.valueOf(d));
        }
        initialization(x, y, lev.getWidth(), lev.getHeight(), anchor);
    }

    public int getValue() {
        return lv;
    }

    public void set(int data) {
        lv = data;
        if (lv == 0) {
            lev.set("\u221e");
        } else {
            lev.set(String.valueOf(lv));
        }
        // Initialization runs again so that width and height follow the size of the new text.
        initialization(x, y, lev.getWidth(), lev.getHeight(), anchor);
    }


    public void paint(Graphics g) {
        lev.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
        lev.paint(g);
    }

    public void released() {
        if (lev != null) {
            lev.clear();
        }
    }
}
