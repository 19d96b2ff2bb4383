/*
 * Shows a point amount as a pressable strip: a background stretched to 90 pixels, a gem icon at
 * the left and the number in white at the right. setPoint stores the value, paint reads it on
 * every frame, and action forwards a press to the handler from setEvent.
 */
package HD.ui.object.stripframe;

import HD.connect.EventConnect;
import HD.tool.ImageReader;
import HD.ui.object.button.JButton;
import HD.ui.object.viewframe.LinearFrame;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class PointStrip extends JButton{
	private EventConnect event;
	private LinearFrame back;
	private Image icon;
	private int point;
	
	public PointStrip(int x,int y,int anchor){
		// The button's bounds come from this frame, so the press area is as large as the drawn
		// background.
		back= new LinearFrame(getImage("strip_small.png", ImageReader.UI),90);
		icon= getImage("gem.png", ImageReader.UI);
		this.initialization(x, y, back.getWidth(), back.getHeight(), anchor);
	}
	
	@Override
	public void paint(Graphics g) {
		// The background is positioned again on each paint, so a moved button redraws in its new
		// place.
		back.position(x, y, anchor);
		back.paint(g);
		g.drawImage(icon, this.getLeft()+8, this.getMiddleY(), Graphics.HCENTER| Graphics.VCENTER);
		g.setColor(0xffffff);
		// Subtracting half the font height centres the top-anchored text vertically.
		g.drawString(point+"", this.getRight()-4, this.getMiddleY()-(GameCanvas.fontHeight>>1), Graphics.RIGHT| Graphics.TOP);
	}
	
	
	public void setEvent(EventConnect event) {
		this.event = event;
	}
	
	public void setPoint(int point) {
		this.point = point;
	}
	
	public int getPoint(){
		return point;
	}
	
	@Override
	public void action() {
		// Without a handler, action is a no-op.
		if(event!= null){
			event.action();
		}
	}

}
