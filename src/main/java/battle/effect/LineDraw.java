/*
 * Draws a horizontal bar of a set total width from a left cap, repeated middle tiles and a right
 * cap, each painted with a colour through ImagePart.
 */
package battle.effect;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

public class LineDraw {

	private ImagePart left;
	private ImagePart middle;
	private ImagePart right;
	private int middleWidth;
	private int middleLoop;
	private int clipWidth;

	public LineDraw(ImagePart left, ImagePart middle, ImagePart right,
			int width) {
		this.left = left;
		this.middle = middle;
		this.right = right;

		// Example: width 90 with 10 px caps and a 16 px tile gives middleWidth 70 and middleLoop
		// 5, which is four full tiles and a fifth clipped to clipWidth 6.
		middleWidth = width - left.getWidth() - right.getWidth();
		middleLoop = middleWidth / middle.getWidth() + 1;
		clipWidth = middleWidth
				- (middleWidth / middle.getWidth()) * middle.getWidth();
	}

	/** 绘制线条 */
	public void paint(Graphics g, int x, int y, int color) {
		left.paint(g, x, y, color);
		for (int i = 0; i < middleLoop; i++) {
			if (i == middleLoop - 1) {
				g.setClip(x + left.getWidth() + i * middle.getWidth(), y,
						clipWidth, middle.getHeight());
			}
			middle.paint(g, x + left.getWidth() + i * middle.getWidth(), y,
					color);
		}
		// The clip is reset to the whole canvas, not to whatever the caller had set.
		g.setClip(0, 0, GameCanvas.width, GameCanvas.height);
		right.paint(g, x + left.getWidth() + middleWidth, y, color);
	}
}
