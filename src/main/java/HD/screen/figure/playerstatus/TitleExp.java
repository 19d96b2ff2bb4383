/*
 * Draws an experience bar: an "Exp" caption, a full-width shadow strip, and a fill strip on top
 * whose length is present's share of total. The present/total text is right-aligned just above the
 * strip. The constructor picks the text and font, and paint sets them on the Graphics and then
 * restores the canvas font.
 */
package HD.screen.figure.playerstatus;

import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.object.viewframe.LinearFrame;

import JObject.JObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import other.Tools;

public class TitleExp extends JObject {
    private LinearFrame line;
    private LinearFrame lineshadow;
    private CString csexp;
    private int expColor = 0xffffff;
    private Font expFont = Config.FONT_16;
    private String exp;
    private int expw;

    public TitleExp(int width, int height, int present, int total) {
        Font f = Font.getFont(0, 2, 18);
        // With no experience data, the fill width is computed as 1 out of 1 and the text becomes
        // --/--.
        if (total == 0 && present == 0) {
            exp = "--/--";
            expw = Tools.getPercent(1, 1, width);
        } else {
            exp = present + "/" + total;
            // Longer text switches to the smaller font. For example, "1234567/12345678" has 16
            // characters.
            if (exp.length() > 12) expFont = Config.FONT_12;
            expw = Tools.getPercent(present, total, width);
        }
        line = new LinearFrame(this.getImage("exp_strip.png", ImageReader.UI)
                , Math.min(width, expw));
        lineshadow = new LinearFrame(this.getImage("exp_strip_shadow.png", ImageReader.UI), width);
        csexp = new CString(f, "Exp");
        csexp.setInsideColor(0xffffff);
        initialization(x, y, width, height, anchor);

    }

    public void setColor(int c) {
        csexp.setInsideColor(c);
        expColor = c;
    }

    public void paint(Graphics g) {
        csexp.position(getLeft(), getTop() - 2, Graphics.TOP | Graphics.LEFT);
        csexp.paint(g);
        line.position(getLeft(), csexp.getBottom() + 3, Graphics.TOP | Graphics.LEFT);
        lineshadow.position(getLeft(), csexp.getBottom() + 3, Graphics.TOP | Graphics.LEFT);
        // The shadow is drawn first so the fill overlays it.
        lineshadow.paint(g);
        line.paint(g);
        g.setColor(expColor);
        g.setFont(expFont);
        g.drawString(exp, getRight() - 6, line.getTop() - 3, Graphics.BOTTOM | Graphics.RIGHT);
        // Puts back the shared canvas font so later drawing does not inherit the exp font.
        g.setFont(GameCanvas.font);
    }

    public void released() {
        if (line != null) {
            line.clear();
        }
        if (lineshadow != null) {
            lineshadow.clear();
        }
    }
}
