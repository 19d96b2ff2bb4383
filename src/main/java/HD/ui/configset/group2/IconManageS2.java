/*
 * Draws a settings tile in layers: the background, then an optional icon, the switch label and the
 * caption image. While the tile is pressed, the background moves 2 pixels down and right.
 * Subclasses supply the icon, WordSwitch and caption and override action. This class only forwards
 * presses to the background.
 */
package HD.ui.configset.group2;

import HD.battle.ui.menulistbar.IconManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class IconManageS2 extends IconManage
{
    protected WordSwitch wordswt;
    protected Image imgword;
    
    public IconManageS2(final int x, final int y, final int anchor) {
        super(x, y, anchor);
    }
    
    @Override
    protected void render(final Graphics g) {
    }
    
    @Override
    public void paint(final Graphics g) {
        // The 2-pixel shift in both axes marks the pressed state. Anchor 3 (HCENTER|VCENTER)
        // centres the background on the tile.
        if (this.bk.ispush()) {
            this.bk.position(this.getMiddleX() + 2, this.getMiddleY() + 2, 3);
        }
        else {
            this.bk.position(this.getMiddleX(), this.getMiddleY(), 3);
        }
        this.bk.render1(g);
        if (this.icon != null) {
            this.icon.position(this.bk.getMiddleX() - 2, this.bk.getMiddleY() - 1, 3);
            this.icon.paint(g);
        }
        this.bk.render2(g);
        if (this.wordswt != null) {
            this.wordswt.position(this.bk.getMiddleX(), this.bk.getMiddleY() + 32, 3);
            this.wordswt.paint(g);
        }
        if (this.imgword != null) {
            // Anchor 24 is TOP|RIGHT, so the caption's top-right corner sits 25 pixels in from the
            // background's right and top edges.
            g.drawImage(this.imgword, this.bk.getRight() - 25, this.bk.getTop() + 25, 24);
        }
    }
    
    @Override
    public void push(final boolean b) {
        this.bk.push(b);
    }
    
    @Override
    public void action() {
    }
    
    @Override
    public void close() {
    }
}
