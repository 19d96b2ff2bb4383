/*
 * Shows a status marker over a map object: for types 4, 10, 13 and 15 each paint centres a
 * StatusWen animation on its own middle, draws it and advances it. Any other type draws nothing.
 */
package map.cellobj;

import JObject.JObject;

import javax.microedition.lcdui.Graphics;

public class ObjectHeadShow extends JObject{
	private byte type;
	private StatusWen wen;
	
	public ObjectHeadShow(int _type){
		this.type = (byte)_type;
		wen = new StatusWen();
		// Sized to the animation, so the middle used in paint is also the animation's centre.
		initialization(x, y, wen.getWidth(), wen.getHeight(), 20);
	}
	
	public void paint(Graphics g) {
		switch(type){
		case 10:
		case 13:
			wen.position(this.getMiddleX(), this.getMiddleY(),Graphics.HCENTER|Graphics.VCENTER);
			wen.paint(g);
			wen.run();
			break;
		case 15:
			wen.position(this.getMiddleX(), this.getMiddleY(),Graphics.HCENTER|Graphics.VCENTER);
			wen.paint(g);
			wen.run();
			break;
		case 4:
			wen.position(this.getMiddleX(), this.getMiddleY(),Graphics.HCENTER|Graphics.VCENTER);
			wen.paint(g);
			wen.run();
			break;
		}
	}

}
