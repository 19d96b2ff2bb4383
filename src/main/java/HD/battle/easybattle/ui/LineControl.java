package HD.battle.easybattle.ui;

import HD.tool.ImageReader;

import JObject.ImageObject;
import JObject.JObject;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import other.Tools;

public class LineControl extends JObject {
	private Vector lines;
	private Image[] imgLine;
	/**
	 * Each line moves 60 pixels to the left per paint call.
	 */
	final private  int SPEED=-60;//像素

	public LineControl(int w,int h) {
		super();
		initialization(x, y, w, h, anchor);
		lines = new Vector();
		this.imgLine = new Image[3];
		for (int i = 0; i < imgLine.length; i++) {

			this.imgLine[i] = ImageReader.getImage("line" + i + ".png",
					12);
		}
	
	}

	private void RandomLine() {
		// New lines start 0 to 19 pixels past the right edge, so they enter from the right.
		int x=getWidth()+Tools.getRandom(20);
		// Subtracting 10 keeps a line's top inside the panel; the height must be more than 10.
		int y=getTop()+Tools.getRandom(getHeight()-10);
		
		ImageObject object=new ImageObject(imgLine[Tools.getRandom(imgLine.length)]);
		object.position(x, y, TOP|LEFT);
		lines.addElement(object);
	}

	/**
	 * Every call moves all lines and then adds a new one; lines are never removed, so the vector
	 * grows on every frame.
	 */
	public void paint(Graphics g) {
		Enumeration enu = lines.elements();
		while (enu.hasMoreElements()) {
			ImageObject object = (ImageObject) enu.nextElement();	
			object.position(object.getLeft()+SPEED, object.getTop(), TOP|LEFT);
			object.paint(g);	
		}
		RandomLine();

	}

}
