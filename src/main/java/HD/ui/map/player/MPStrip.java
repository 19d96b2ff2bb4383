/*
 * Draws a mana bar: a track image, a fill clipped to the shown percentage, an icon, an "mp/max"
 * number and an optional refill button. setRatio sets the target percentage, and each paint eases
 * runratio toward it with Tool.wave, so the fill slides rather than jumps.
 */
package HD.ui.map.player;

import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.Tool;
import HD.ui.object.number.NumberH;

import JObject.ImageObject;
import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MPStrip extends JObject {

	private ImageObject strip;
	private ImageObject mp;
	private Image icon;
	private int ratio; 
	/**
	 * Shown fill percent, which trails ratio across paints.
	 */
	private int runratio; 
	private NumberH number;
	private ImageObject imgjia;
	private boolean mpbag;
	
	public MPStrip() {
		this(0, 0, TOP | LEFT);
	}
	
	public MPStrip(int x, int y, int anchor) {
		strip = new ImageObject(getImage("strip.png", ImageReader.UI));
		initialization(x, y, strip.getWidth(), strip.getHeight(), anchor);
		mp = new ImageObject(getImage("mp_strip.png", ImageReader.UI));
		icon = getImage("mp.png", ImageReader.UI);
		number = new NumberH();
	}

	public void paint(Graphics g) {
		if (runratio != ratio) {
			runratio = Tool.wave(ratio, runratio);
		}
		strip.position(getLeft(), getTop(), TOP | LEFT);
		strip.paint(g);

		mp.position(strip.getLeft() + 1, strip.getMiddleY(), LEFT | VCENTER);
		// Only the left runratio percent of the fill shows, starting 1 px in; for example, an 80
		// px fill at 50 is clipped to 40 px.
		g
				.setClip(mp.getLeft() + 1, mp.getTop(), mp.getWidth() * runratio
						/ 100, mp.getHeight());
		mp.paint(g);
		// Restoring the clip here keeps the icon, button and number whole.
		Config.resetClip(g);

		g.drawImage(icon, mp.getLeft(), mp.getBottom() - 2, BOTTOM | HCENTER);

		// 蓝包补充按钮
		if (mpbag) {
			if (imgjia == null) {
				imgjia = new ImageObject(getImage("bagjia.png", ImageReader.ICON));
			}
			imgjia.position(strip.getRight(), strip.getTop() + 7, HCENTER | VCENTER);
			imgjia.paint(g);
		}

		number.position(strip.getMiddleX() + 4, strip.getMiddleY() - 1, HCENTER
				| VCENTER);
		number.paint(g);
	}
	
	/**
	 * For example, 50 of 200 gives 25, while a maximum of 0 or less gives 0 instead of dividing by
	 * zero.
	 */
	public void setRatio(int mp, int maxmp) {
		if (maxmp > 0) {
			this.ratio = mp * 100 / maxmp;
		} else
			this.ratio = 0;
		this.number.setNumber(mp + "/" + maxmp);
	}

	public void setMpBag(boolean bool) {
		this.mpbag = bool;
	}

	/**
	 * Zeroing both values makes the fill grow from empty after the next setRatio.
	 */
	public void reset() {
		ratio = 0;
		runratio = 0;
	}
	
	/**
	 * Clears and nulls every image and the number; paint must not run after this.
	 */
	public void released() {
		if (strip != null) {
			strip.clear();
			strip = null;
		}
		if (mp != null) {
			mp.clear();
			mp = null;
		}
		icon = null;
		if (this.number != null) {
			number.clear();
			number = null;
		}
		if (this.imgjia != null) {
			imgjia.clear();
			imgjia = null;
		}
	}
}
