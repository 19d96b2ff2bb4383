/*
 * Shows a money amount as a pressable strip: a background stretched to 90 pixels, a gold icon at
 * the left and the number in white at the right. setMoney stores the amount, paint reads it on
 * every frame, and action passes a press on to the handler given to setEvent.
 */
package HD.ui.object.stripframe;

import HD.connect.EventConnect;
import HD.tool.ImageReader;
import HD.ui.object.button.JButton;
import HD.ui.object.viewframe.LinearFrame;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MoneyStrip extends JButton{
	private EventConnect event;
	private LinearFrame back;
	private Image icon;
	private int money;
	
	public MoneyStrip(int x,int y,int anchor){
		// The button's bounds below come from this frame's width and height, so the press area
		// matches the drawn strip.
		back= new LinearFrame(getImage("strip_small.png", ImageReader.UI),90);
		icon= getImage("gold.png", ImageReader.UI);
		this.initialization(x, y, back.getWidth(), back.getHeight(), anchor);
	}
	
	@Override
	public void paint(Graphics g) {
		// The background is positioned again on each paint, so it follows any later change to this
		// button's x, y or anchor.
		back.position(x, y, anchor);
		back.paint(g);
		g.drawImage(icon, this.getLeft()+8, this.getMiddleY(), Graphics.HCENTER| Graphics.VCENTER);
		g.setColor(0xffffff);
		// The text is anchored at its top, so half the font height is subtracted to centre it
		// vertically on the strip.
		g.drawString(money+"", this.getRight()-4, this.getMiddleY()-(GameCanvas.fontHeight>>1), Graphics.RIGHT| Graphics.TOP);
	}
	
	
	public void setEvent(EventConnect event) {
		this.event = event;
	}
	
	public void setMoney(int money) {
		this.money = money;
	}
	
	public int getMoney(){
		return money;
	}
	
	@Override
	public void action() {
		// With no handler set, a press does nothing.
		if(event!= null){
			event.action();
		}
	}

}
