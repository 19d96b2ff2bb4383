/*
 * Draws a compact frame holding the green animated icon, then a level number followed by the title
 * image, laid out like CpvContext. The width is the icon plus the label plus 10 px, and the frame
 * is 5 px narrower. While ispush reports pressed, the frame shifts one pixel right and down, and
 * the other parts follow its vertical center.
 */
package competitive;

import HD.layout.Component;
import HD.tool.ImageReader;
import HD.ui.object.lv.LevelC;

import JObject.ImageObject;
import JObject.JObject;

import javax.microedition.lcdui.Graphics;

public class CpvSingle extends Component {
	
	private CpvIconB cpviconb;
	private LvCpv lvcpv;
	private CpvFrame frame;

	public CpvSingle() {
		cpviconb=new CpvIconB();
		lvcpv=new LvCpv();
		int w = getw();
		frame = new CpvFrame(w - 5);
		initialization(x, y, w, frame.getHeight(), anchor);
	}

	private int getw() {
		return cpviconb.getWidth()+lvcpv.getWidth()+10;
	}

	/**
	 * Only the inner label resizes; this component keeps the width it was built with.
	 */
	public void setLv(int d) {
		lvcpv.setLv(d);
	}

	public void paint(Graphics cmp) {
		if (ispush())
			frame.position(getLeft() + 24, getMiddleY() + 1, Graphics.LEFT | Graphics.VCENTER);
		else
			frame.position(getLeft() + 23, getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
		cpviconb.position(getLeft(), frame.getMiddleY() - 8, Graphics.LEFT | Graphics.VCENTER);
		lvcpv.position(cpviconb.getRight()+13, frame.getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
		frame.paint(cmp);
		cpviconb.paint(cmp);
		lvcpv.paint(cmp);
	}

	private class LvCpv extends JObject
	{
		public LvCpv() {
			// lv is assigned by its field initializer, which runs before this constructor body
			// even though it is declared below.
			lv.set(String.valueOf(1));
			wordchang=new ImageObject(getImage("wordchang.png", ImageReader.COMPETITIVE));
			initialization(x, y, lv.getWidth()+wordchang.getWidth()+10, wordchang.getHeight(), Graphics.LEFT | Graphics.VCENTER);
		}
		
		private LevelC lv=new LevelC();
		private ImageObject wordchang;
		public void paint(Graphics cmp)
		{
			lv.position(getLeft(), getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
			wordchang.position(lv.getRight()+2, lv.getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
			lv.paint(cmp);
			wordchang.paint(cmp);
		}
		
		public void setLv(int d)
		{
			lv.set(String.valueOf(d));
			// After a level change the label is resized to number plus image plus 30 px, but only
			// when that differs from its current width.
			if(lv.getWidth()+wordchang.getWidth()+30!=getWidth())
			{
				initialization(x, y, lv.getWidth()+wordchang.getWidth()+30, wordchang.getHeight(), Graphics.LEFT | Graphics.VCENTER);
			}
		}
	}
}
