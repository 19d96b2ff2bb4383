/*
 * Shows a map-name image above a white line that fades in, holds and fades out, then reports
 * itself finished so its owner can drop it.
 */
package HD.ui.map;

import HD.tool.ImageReader;
import HD.ui.map.uiinterface.DynamicUIConnect;

import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 *地图名字
 */
public class MapTitle extends JObject implements DynamicUIConnect {
	private Image img;
	private Image line;
	/**透明度*/
	private int alpha = 10,state,holdTicks;
	private boolean finish;
	/**
	 * @param maptype 地图类型，用作图片名
	 * @param x
	 * @param y
	 * @param anchor
	 */
	public MapTitle(int maptype, int x, int y, int anchor) {
		initialization(x, y, 400, 100, anchor);
		img = getImage(maptype + ".png", ImageReader.MAPNAME);
		line = getImage("white_line.png", ImageReader.MAPNAME);
	}
	public void paint(Graphics g) {
		if(img!=null)
		{
			g.setAlphaValue(alpha);
			g.drawImage(img, getMiddleX(), getBottom()-6, Graphics.HCENTER|Graphics.BOTTOM);
			g.drawImage(line, getMiddleX(), getBottom(), Graphics.HCENTER|Graphics.BOTTOM);
			g.setAlphaValue(255);
		}
	}

	/**
	 * Per tick, alpha rises by 10 from 10 until it passes 255 after 25 ticks (260 clamped to 255).
	 * It then holds for 21 ticks and drops by 10 per tick until 5 falls below 10, snaps to 0 and
	 * finishes.
	 */
	public void movement() {
		switch (state) {
		case 0:
			alpha += 10;
			if (alpha > 255) {
				alpha = 255;
				state = 1;
			}
			break;
		case 1:
			holdTicks++;
			if (holdTicks > 20) {
				state = 2;
			}
			break;
		case 2:
			alpha -= 10;
			if (alpha < 10) {
				alpha = 0;
				finish = true;
			}
			break;
		}
	}

	public boolean finish() {
		return finish;
	}

	/**透明处理*/
	private int[] fadeImage(Image img, int alpha) {
		int w = img.getWidth();
		int h = img.getHeight();
		int rgbData[] = new int[w * h];
		img.getRGB(rgbData, 0, w, 0, 0, w, h);
		int rgba[] = new int[w * h];
		int rgb[] = new int[w * h];
		for (int i = 0; i < w * h; i++) {
			rgba[i] = rgbData[i] & 0xff000000;
			rgb[i] = rgbData[i] & 0xffffff;
		}
		for (int i = 0; i < w * h; i++) {
			rgba[i] = alpha > (rgba[i] >>> 24) ? rgba[i] : alpha << 24;
			rgbData[i] = rgb[i] | rgba[i];
		}
		return rgbData;
	}
}
