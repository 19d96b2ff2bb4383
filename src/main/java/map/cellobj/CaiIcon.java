/*
 * Shows a collection icon chosen by index, drawn either normally or mirrored through the canvas
 * flip helper.
 */
package map.cellobj;

import HD.tool.ImageReader;
import JObject.JObject;

import engineModule.GameCanvas;

import torleNia.FlipConnect;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CaiIcon extends JObject{
	private byte index;
	private Image icon;
	public CaiIcon(int _index) {
    index = (byte)_index;
		// Index 4 selects one image, and indices 10, 13 and 15 select the other, both from the
		// collection image set.
		if(_index==4){
			icon = getImage("chutou.png",ImageReader.COLLECTHEAD);
		}else if(_index==10||_index==13||_index==15){
			icon = getImage("box.png",ImageReader.COLLECTHEAD);
		} 
		initialization(x,y,icon.getWidth(),icon.getHeight(),anchor);
	}
	public void paint(Graphics g) {
    g.drawImage(icon,getMiddleX()-6, getMiddleY(), 3);
	}
	
	/**
	 * The mirrored draw sits 4 px right of the left edge, while paint draws 6 px left of the
	 * middle.
	 */
	public void paintf(Graphics g){
		FlipConnect flipConnect = GameCanvas.flipConnect;
		flipConnect.drawImage(g, icon, getLeft()+4, getTop(), FlipConnect.MIRROR);
	}
}
