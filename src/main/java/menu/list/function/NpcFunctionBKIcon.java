/*
 * Button frame for a list entry, sized by d_rect1.png. When unpressed it draws only d_rect2.png.
 * When pressed it draws d_rect1.png centred over d_rect2.png as a highlight.
 */
package menu.list.function;

import HD.tool.ImageReader;
import HD.ui.object.button.JButton;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class NpcFunctionBKIcon extends JButton{
	private Image frame1;
	private Image frame2;
	
	public NpcFunctionBKIcon(int x,int y,int anchor){
		frame1 = getImage("d_rect1.png",ImageReader.NPCFUNCTION);
		frame2 = getImage("d_rect2.png",ImageReader.NPCFUNCTION);
		initialization(x, y, frame1.getWidth(), frame1.getHeight(), anchor);
	}
	public void paint(Graphics g){
		if(ispush()){
			g.drawImage(frame2, getMiddleX(), getMiddleY(), Graphics.VCENTER|Graphics.HCENTER);
			g.drawImage(frame1, getMiddleX(), getMiddleY(), Graphics.VCENTER|Graphics.HCENTER);
		}else{
			g.drawImage(frame2, getMiddleX(), getMiddleY(), Graphics.VCENTER|Graphics.HCENTER);
		}
	}
	public void action() {
	
	}

	/**
	 * Drops both frames, so paint must not run after this call.
	 */
	public void released() {
		frame1 = null;
		frame2 = null;
	}

}
