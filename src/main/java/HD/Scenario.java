/*
 * Draws a full-screen title backdrop: scrolling clouds, then the sea along the bottom, a dragon on
 * the right edge, a light placed from the dragon's position, and the title image last. Every paint
 * call moves the clouds one pixel left, so scrolling speed follows the frame rate.
 */
package HD;

import HD.tool.ImageReader;
import JObject.ImageObject;
import JObject.JObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Scenario extends JObject{
	private Cloud cloud;
	private Image sea, word;
	private ImageObject dragon, light;

	public Scenario() {
		super();
		super.initialization(0, 0, GameCanvas.width, GameCanvas.height, Graphics.TOP | Graphics.LEFT);
		cloud = new Cloud(0, 0, 20);
		sea = super.getImage("sea.png", ImageReader.SCENARIO);
		word = super.getImage("gametitle.png", ImageReader.SCENARIO);
		dragon = new ImageObject(super.getImage("dragon.png", ImageReader.SCENARIO));
		light =  new ImageObject(super.getImage("light.png", ImageReader.SCENARIO));
	}

	@Override
	public void paint(Graphics g) {
		cloud.paint(g);
		g.drawImage(sea, getMiddleX(), getBottom(), Graphics.HCENTER | Graphics.BOTTOM);
		
		// The dragon is placed before the light because the light's position is read from the
		// dragon's left edge and top.
		dragon.position(getRight(), getTop() + 136, Graphics.RIGHT | Graphics.TOP);
		dragon.paint(g);
		
		light.position(dragon.getLeft(), dragon.getTop() + 48, Graphics.HCENTER | Graphics.VCENTER);
		light.paint(g);

		g.drawImage(word, getLeft() + 24, getTop() + 40, Graphics.LEFT | Graphics.TOP);
	}


	private class Cloud extends JObject{
		private ImageObject buff1;
		private ImageObject buff2;

		/**
		 * Anchor 20 from Scenario is Graphics.TOP | LEFT; two copies of one image start side by
		 * side at the strip's left.
		 */
		public Cloud(int x, int y, int anchor) {
			super();
			super.initialization(x, y, 960, 396, anchor);
			Image image = super.getImage("cloud.png", ImageReader.SCENARIO);
			buff1 = new ImageObject(image, getLeft(), getTop(), Graphics.LEFT | Graphics.TOP);
			buff2 = new ImageObject(image, buff1.getRight(), getTop(), Graphics.LEFT | Graphics.TOP);
		}

		@Override
		public void paint(Graphics g) {
			// A copy whose right edge has reached 0 or less is moved to start at the strip's right
			// edge before the one-pixel shift.
			if (buff1.getRight() <= 0 ) buff1.position(getRight(), getTop(), Graphics.LEFT | Graphics.TOP);
			buff1.setLeft(buff1.getLeft() - 1);
			if (buff2.getRight() <= 0) buff2.position(getRight(), getTop(), Graphics.LEFT | Graphics.TOP);
			buff2.setLeft(buff2.getLeft() - 1);
			buff1.paint(g);
			buff2.paint(g);
		}
	}
}
