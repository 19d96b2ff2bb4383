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
	 * Negative so that lines move left; it is applied once per paint call, so the speed depends on
	 * how often paint runs.
	 */
	final private  int SPEED=-60;//像素

	public LineControl(int w,int h) {
		super();
		initialization(x, y, w, h, anchor);
		lines = new Vector();
		this.imgLine = new Image[3];
		for (int i = 0; i < imgLine.length; i++) {

			this.imgLine[i] = ImageReader.getImage("line" + i + ".png",
					ImageReader.BATTLE);
		}
	
	}

	private void RandomLine() {
		int x=getWidth()+Tools.getRandom(20);
		// Subtracting 10 from the height keeps new lines out of the bottom strip of the area.
		int y=getTop()+Tools.getRandom(getHeight()-10);
		
		// Each line object reuses one of the loaded images instead of loading a new one.
		ImageObject object=new ImageObject(imgLine[Tools.getRandom(imgLine.length)]);
		object.position(x, y, TOP|LEFT);
		lines.addElement(object);
	}

	/**
	 * Every call moves all lines and then adds a new one; lines that have moved past the left
	 * edge of the screen are removed.
	 */
	public void paint(Graphics g) {
		for (int i = 0; i < lines.size(); i++) {
			ImageObject object = (ImageObject) lines.elementAt(i);	
			object.position(object.getLeft()+SPEED, object.getTop(), TOP|LEFT);
			if (object.getLeft() + object.getWidth() < 0) {
				// The post-decrement keeps i on the element that shifts into the removed slot, so
				// that element is not skipped.
				lines.removeElementAt(i--);
				continue;
			}
			object.paint(g);	
		}
		RandomLine();

	}

}
