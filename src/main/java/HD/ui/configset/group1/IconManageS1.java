/*
 * Base tile for the settings buttons: it draws the inherited background bk, then the optional icon
 * and caption image placed from bk's centre, and forwards push state to bk.
 */
package HD.ui.configset.group1;

import HD.battle.ui.menulistbar.IconManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 关于设置 相关按钮使用的的IconManage
 *
 */
public class IconManageS1 extends IconManage{
	
	
	protected Image imgword;
	
	public IconManageS1(int ptx,int pty,int mp) {
		super(ptx,pty,mp);
		
	}
	
	public void paint(Graphics g) {
		// A pushed tile shifts its background 2 right and 2 down; the icon and caption follow
		// because they are placed from bk's centre.
		if (bk.ispush()) {
            bk.position(this.getMiddleX() + 2, this.getMiddleY() + 2, 3);
        } else {
            bk.position(this.getMiddleX(), this.getMiddleY(), 3);
        }
		bk.paint(g);
		
		if(icon != null){ 
			icon.position(bk.getMiddleX() - 2, bk.getMiddleY() - 13, 3);
			icon.paint(g);
		}
		
		if(imgword !=null ){
			// Anchor 3 is Graphics.HCENTER|VCENTER, so the caption is centred 32 below bk's
			// centre.
			g.drawImage(imgword, bk.getMiddleX(), bk.getMiddleY()+32, 3);
		}
	}

	@Override
	protected void render(Graphics g) {
		
	}

	@Override
	public void close() {
		
	}

	@Override
	public void action() {
		
	}

	@Override
	public void push(boolean bool) {
		bk.push(bool);
	}
	
}
