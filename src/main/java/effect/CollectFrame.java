/*
 * Builds a banner from a left cap, a middle strip stretched to fit an icon and a text, and a right
 * cap, and draws it once into an offscreen image while constructing. paint and rendera only copy
 * that image. After setdisappear(true), or on each rendera call, they lower a shared alpha until
 * it reaches 0 and getfinish turns true. The first constructor loads an item icon and draws it at
 * three quarters size. The others take an icon path and category and draw it at full size, and the
 * last one also sets a vertical offset, cofy.
 */
package effect;

import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;

import JObject.ImageObject;
import JObject.JObject;
import JObject.LinearClipObject;

import android.graphics.Matrix;
import android.graphics.Paint;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

/**采集框
 *
 */
public class CollectFrame extends JObject {

	private ImageObject imgleft;

	private ImageObject imgmid;

	private Image imgright;

	private CString cs;

	private Image imgbuffer;

	private short alpha = 255;

	private boolean disappear;

	private boolean finish;

	private Image itemicon;

	private String itemiconNo = "1.png";

	private Matrix matrix;

	private int iconw, iconh;

	private int offx;

	private LinearClipObject linear;

	private byte cofy;
	public CollectFrame(String cainame, int iconno) {
		itemiconNo = iconno + ".png";
		imgleft = new ImageObject(getImage("caileft.png", ImageReader.COLLECTHEAD));
		imgmid = new ImageObject(getImage("caimid.png", ImageReader.COLLECTHEAD));
		imgright = getImage("cairight.png", ImageReader.COLLECTHEAD);

		cs = new CString(Config.FONT_20BLOD, cainame);
		cs.setInsideColor(0xffffff);
		itemicon = getImage(iconno + ".png", ImageReader.ITEM_ICON);
		if (itemicon != null) {
			// The icon takes up 75% of its image size, matching the 0.75 scale the matrix applies
			// in render.
			this.iconw = (int) (itemicon.getWidth() * 0.75F);
			this.iconh = (int) (itemicon.getHeight() * 0.75F);
		}
		// Example: caps of 20 and 20, text 100 and icon 40 give w = 20 + 20 + 100 + 40 + 4 = 184.
		// The strip covers the text, the icon and 4 spare pixels.
		int w = imgleft.getWidth() + imgright.getWidth() + cs.getWidth() + iconw + 4;

		linear = new LinearClipObject(imgmid.getImage(), cs.getWidth() + iconw + 4);
		offx = (w - (cs.getWidth() + iconw)) / 2;

		int h = imgmid.getHeight();
		// Height is the larger of the strip and the icon.
		h = iconh > h ? iconh : h;
		// Anchor 20 is TOP|LEFT, so x and y give the top-left corner.
		initialization(x, y, w, h, 20);
		matrix = new Matrix();
		matrix.postScale(0.75F, 0.75F);
		imgbuffer = GameManage.shadeImage(getWidth(), getHeight());
		this.render(imgbuffer.getGraphics());
	}

	public CollectFrame(String cainame, String iconno, int ii) {
		itemiconNo = iconno;
		imgleft = new ImageObject(getImage("caileft.png", ImageReader.COLLECTHEAD));
		imgmid = new ImageObject(getImage("caimid.png", ImageReader.COLLECTHEAD));
		imgright = getImage("cairight.png", ImageReader.COLLECTHEAD);

		cs = new CString(Config.FONT_20BLOD, cainame);
		cs.setInsideColor(0xffffff);
		itemicon = getImage(iconno, ii);
		if (itemicon != null) {
			this.iconw = itemicon.getWidth();
			this.iconh = itemicon.getHeight();
		}
		int w = imgleft.getWidth() + imgright.getWidth() + cs.getWidth() + iconw + 4;

		linear = new LinearClipObject(imgmid.getImage(), cs.getWidth() + iconw + 4);
		offx = (w - (cs.getWidth() + iconw)) / 2;

		int h = imgmid.getHeight();
		h = iconh > h ? iconh : h;
		initialization(x, y, w, h, 20);
		imgbuffer = GameManage.shadeImage(getWidth(), getHeight());
		this.render2(imgbuffer.getGraphics());
	}

	/**
	 * 
	 * @param cainame
	 * @param iconno
	 * @param ii
	 * @param cofy
	 *            调用render2偏移
	 */
	public CollectFrame(String cainame, String iconno, int ii, int cofy) {
		itemiconNo = iconno;
		this.cofy = (byte) cofy;
		imgleft = new ImageObject(getImage("caileft.png", ImageReader.COLLECTHEAD));
		imgmid = new ImageObject(getImage("caimid.png", ImageReader.COLLECTHEAD));
		imgright = getImage("cairight.png", ImageReader.COLLECTHEAD);

		cs = new CString(Config.FONT_20BLOD, cainame);
		cs.setInsideColor(0xffffff);
		itemicon = getImage(iconno, ii);
		if (itemicon != null) {
			this.iconw = itemicon.getWidth();
			this.iconh = itemicon.getHeight();
		}
		int w = imgleft.getWidth() + imgright.getWidth() + cs.getWidth() + iconw + 4;

		linear = new LinearClipObject(imgmid.getImage(), cs.getWidth() + iconw + 4);
		offx = (w - (cs.getWidth() + iconw)) / 2;

		int h = imgmid.getHeight();
		h = iconh > h ? iconh : h;
		initialization(x, y, w, h, 20);
		imgbuffer = GameManage.shadeImage(getWidth(), getHeight());
		this.render2(imgbuffer.getGraphics());
	}

	public String getIconPath() {
		return itemiconNo;
	}

	public void paint(Graphics g) {
		if (disappear) {
			// From 255, alpha falls by 10 per frame: 245, ..., 15, 5. At 5 it is set to 0 and
			// finish turns true, 25 frames in all.
			if (alpha > 11) {
				alpha -= 10;
			}
			if (alpha < 10) {
				alpha = 0;
				finish = true;
			}
			Paint p = g.getPaint();
			// Alpha is set on the Paint from g.getPaint() and put back to 255 after the copy, so
			// later draws on g are not faded.
			p.setAlpha(alpha);
			g.drawImage(imgbuffer, getLeft(), getTop(), 20);
			p.setAlpha(255);
		} else {
			g.drawImage(imgbuffer, getLeft(), getTop(), 20);
		}

	}

	private void render(Graphics g) {
		imgleft.position(getLeft(), getMiddleY(), 6);
		imgleft.paint(g);

		linear.position(imgleft.getRight(), getMiddleY(), 6);
		linear.paint(g);

		g.drawImage(imgright, getRight(), getMiddleY(), 10);
		if (itemicon == null) {
			cs.position(getMiddleX(), getMiddleY(), 3);
		} else {

			// The matrix already scales by 0.75, so translating after it puts the scaled icon's
			// corner at the strip's left edge and the banner top.
			matrix.postTranslate(linear.getLeft(), getTop());
			g.drawImage(itemicon, matrix);
			cs.position(linear.getLeft() + iconw + 2, getMiddleY(), 6);
		}
		cs.paint(g);
	}

	/**
	 * 特效出现。
	 */
	private void render2(Graphics g) {
		// cofy shifts the caps, the strip and the text vertically, but not the icon, nor the text
		// drawn when there is no icon.
		imgleft.position(getLeft(), getMiddleY() + cofy, 6);
		imgleft.paint(g);

		linear.position(imgleft.getRight(), getMiddleY() + cofy, 6);
		linear.paint(g);

		g.drawImage(imgright, getRight(), getMiddleY() + cofy, 10);
		if (itemicon == null) {
			cs.position(getMiddleX(), getMiddleY(), 3);
		} else {

			g.drawImage(itemicon, linear.getLeft(), getMiddleY(), 6);
			cs.position(linear.getLeft() + iconw + 2, getMiddleY() + cofy, 6);
		}
		cs.paint(g);
	}

	public boolean getfinish() {
		return finish;
	}

	public void setdisappear(boolean b) {
		disappear = b;
	}

	public void rendera(Graphics g) {
		// Here alpha falls by 5: 255 reaches 10 after 49 frames, and the 50th sets it to 0 and
		// finishes. paint and rendera use the same alpha.
		if (alpha > 10) {
			alpha -= 5;
		} else {
			alpha = 0;
			finish = true;
		}
		Paint p = g.getPaint();
		p.setAlpha(alpha);
		g.drawImage(imgbuffer, getLeft(), getTop(), 20);
		p.setAlpha(255);
	}
}
