/*
 * Draws a health bar: a track image, a fill image clipped to the shown percentage, an icon, an
 * "hp/max" number and an optional refill button. setRatio stores the target percentage, and each
 * paint moves the shown value runratio toward it with Tool.wave, so the fill animates instead of
 * jumping.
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

public class HPStrip extends JObject {

	private ImageObject strip;
	private ImageObject hp;
	/**
	 * Target fill, computed as hp*100/max, or 0 when the maximum is not positive.
	 */
	private int ratio; 
	/**
	 * Shown fill percent, which trails ratio across paints.
	 */
	private int runratio; 
	private Image icon;
	private NumberH number;
	private ImageObject imgjia;
	private boolean hpbag;
	private int vHp;
	private int vMaxHp;
	
	public HPStrip() {
		this(0, 0, TOP | LEFT);
	}
	
	public HPStrip(int x, int y, int anchor) {
		strip = new ImageObject(getImage("strip.png", ImageReader.UI));
		initialization(x, y, strip.getWidth(), strip.getHeight(), anchor);
		hp = new ImageObject(getImage("hp_strip.png", ImageReader.UI));
		icon = getImage("hp.png", ImageReader.UI);
		number = new NumberH();
	}
	
	public void paint(Graphics g) {
		if (runratio != ratio) {
			runratio = Tool.wave(ratio, runratio);
		}
		strip.position(getLeft(), getTop(), TOP | LEFT);
		strip.paint(g);
		
		hp.position(strip.getLeft() + 1, strip.getMiddleY(), LEFT | VCENTER);

		// 控制剪切区域
		g
				.setClip(hp.getLeft() + 1, hp.getTop(), hp.getWidth() * runratio
						/ 100, hp.getHeight());
		// The clip keeps only the left runratio percent of the fill, starting 1 px in; for
		// example, a 100 px fill at 25 shows 25 px.
		hp.paint(g);
		// The clip is reset before the icon and button so they are not cut by the fill's clip.
		Config.resetClip(g);

		g.drawImage(icon, hp.getLeft(), hp.getBottom() - 2, BOTTOM | HCENTER);

		// 血包补充按钮
		if (hpbag) {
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
	 * For example, 30 of 120 gives 30*100/120 = 25, while a maximum of 0 gives 0 instead of
	 * dividing by zero.
	 */
	public void setRatio(int hp, int maxhp) {
		this.number.setNumber(hp + "/" + maxhp);
		vHp = hp;
		vMaxHp = maxhp;
		if (maxhp > 0) {
			this.ratio = hp * 100 / maxhp;
		} else
			this.ratio = 0;
	}

	public void setHpBag(boolean bool) {
		this.hpbag = bool;
	}

	/**
	 * Zeroing both values makes the fill grow from empty after the next setRatio.
	 */
	public void reset() {
		ratio = 0;
		runratio = 0;
	}

	/**
	 * Clears and drops each image and the number; paint uses these fields, so it must not run
	 * after this.
	 */
	public void released() {
		if (strip != null) {
			strip.clear();
			strip = null;
		}
		if (hp != null) {
			hp.clear();
			hp = null;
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
