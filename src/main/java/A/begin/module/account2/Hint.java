/*
 * Draws a gray italic prompt with a line image 25 pixels below it. One paint uses a given origin
 * plus the stored pixel offsets; the other uses the object's own position.
 */
package A.begin.module.account2;

import HD.tool.ImageReader;
import JObject.JObject;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Hint extends JObject {
    private String str = "完善信息使你的信息更安全！现在完善？";
    // 位置
    private int pixelX, pixelY;
    // 图片
    private Image imgLine;
    // 字体
    private Font font;

    public Hint(int pixelX, int pixelY) {
        this.pixelX = pixelX;
        this.pixelY = pixelY;
        // 线
        imgLine = getImage("line5.png", ImageReader.A_BEGIN);
        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_ITALIC, 20);
    }

    // 外部调用
    public void paint(Graphics g, int x, int y) {
        g.setColor(0xa0a0a0);
        g.setFont(font);
        // The text starts 35 pixels right of the line's left edge.
        g.drawString(str, pixelX + x + 35, pixelY + y, Graphics.TOP
                | Graphics.LEFT);
        // 线
        g.drawImage(imgLine, x + pixelX, y + pixelY + 25, Graphics.TOP
                | Graphics.LEFT);
    }

    public void paint(Graphics g) {
        g.setColor(0xa0a0a0);
        g.setFont(font);
        // Ignores pixelX and pixelY; only the object's own x and y apply here.
        g.drawString(str, x + 35, y, Graphics.TOP | Graphics.LEFT);
        // 线
        g.drawImage(imgLine, x, y + 25, Graphics.TOP | Graphics.LEFT);
    }
}
