/*
 * Two-image label that draws img1 while pushed and img2 otherwise, centred on its own middle
 * point.
 */
package HD.ui.configset.group2;

import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class WordSwitch extends JObject
{
    private boolean push;
    private Image img1;
    private Image img2;
    
    public WordSwitch(final Image img1, final Image img2) {
        this.img1 = img1;
        this.img2 = img2;
        // Bounds come from img1 alone, so img1 must be non-null, and img2 is drawn centred at the
        // same point whatever its size.
        this.initialization(this.x, this.y, img1.getWidth(), img1.getHeight(), this.anchor);
    }
    
    @Override
    public void paint(final Graphics graphics) {
        if (this.push) {
            graphics.drawImage(this.img1, this.getMiddleX(), this.getMiddleY(), 3);
        }
        else {
            graphics.drawImage(this.img2, this.getMiddleX(), this.getMiddleY(), 3);
        }
    }
    
    public void push(final boolean push) {
        this.push = push;
    }
    
    public boolean ispush() {
        return this.push;
    }
}
