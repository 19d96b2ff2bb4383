/*
 * Paints two full-width strips from bar.png, one at the top edge and one flush with the bottom
 * edge. The top copy has setTurn(5) applied.
 */
package A.begin;

import A.others.ImagePart;
import A.others.LineDraw;
import HD.tool.ImageReader;

import JObject.JObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

public class Bar extends JObject {

	private LineDraw lineDraw1, lineDraw2;
	private int height2;

	public Bar() {
		ImagePart image = new ImagePart(getImage("bar.png", ImageReader.A_BEGIN));
		image.setTurn(5);
		lineDraw1 = new LineDraw(image, image, image, GameCanvas.width);
		ImagePart image2 = new ImagePart(getImage("bar.png", ImageReader.A_BEGIN));
		height2 = image2.getHeight();
		lineDraw2 = new LineDraw(image2, image2, image2, GameCanvas.width);
	}

	public void paint(Graphics g) {
		lineDraw1.paint(g, 0, 0);
		lineDraw2.paint(g, 0, GameCanvas.height - height2);
	}

	@Override
	public int getHeight() {
		// Reports the bottom strip's height, which also sets that strip's y offset in paint.
		return height2;
	}
}
