/*
 * Paints a backdrop in three layers, in order: a background image fitted to the canvas width, an
 * RgbObject fill the size of the canvas, and a star field inside a fixed rectangle.
 */
package A.begin.backdrop;

import HD.tool.ImageReader;
import JObject.ImageObject;
import JObject.JObject;
import JObject.RgbObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Backdrop extends JObject
{
	private ImageObject		bg;
	private FlashStar		star;
	private RgbObject		rgb;

	public Backdrop()
	{
		//初始化矩形区域
		initialization(0, 0, GameCanvas.width, GameCanvas.height, TOP | LEFT);

		Image image = getImage("background.png", ImageReader.A_BEGIN);
		// Both axes are scaled by the width ratio, so the aspect ratio is kept; a 480-wide image
		// on a 960-wide canvas becomes twice as tall.
		if (image.getWidth()!= GameCanvas.width)//宽度与设置的是否一致如果不一致则扩展图片
		{
			float rateW = (float) GameCanvas.width / image.getWidth();
			image = Image.createImage(image, (int) (image.getWidth() * rateW), (int) (image.getHeight() * rateW));
		}
		bg = new ImageObject(image);
		star = new FlashStar(50, 16, GameCanvas.width - 100, 200, TOP | LEFT);
		rgb = new RgbObject(GameCanvas.width, GameCanvas.height, 0x32000000);
	}

	@Override
	public void paint(Graphics g)
	{
		bg.position(getMiddleX(), getMiddleY(), 3);
		bg.paint(g);

		rgb.position(getMiddleX(), getMiddleY(), 3);
		rgb.paint(g);

		star.paint(g);
	}

}
