/*
 * Paints a white double-line frame around the screen and a blinking white caption, moving the
 * blink on by one step on each paint call.
 */
package npc.autowalk;

import HD.tool.CString;
import HD.tool.Config;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

/**
 * 自动战斗的大字
 */

public class AutoFilm
{
    private byte incount;
    private CString cs;

    public AutoFilm(String word)
    {
        cs = new CString(Config.FONT_24BLODIT, word, 20, (byte) 20, (byte) 20);
        cs.setInsideColor(0xffffff);
    }

    public void paint(Graphics g)
    {
        g.setColor(0xffffff);
        g.drawRect(0, 0, GameCanvas.width, GameCanvas.height);
        g.drawRect(1, 1, GameCanvas.width - 2, GameCanvas.height - 2);

        // The text shows while incount is 0 to 10, which is 11 calls. After that it rises by two
        // per call, hiding the text for 5 calls until it passes 19 and resets to 0.
        if (incount++ > 10)
        {
            if (incount++ > 19)
                incount = 0;
        }
        else
        {
            cs.paint(g);
        }
    }
}
