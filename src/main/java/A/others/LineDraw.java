/*
 * Draws a horizontal bar of a given width from a left cap, the middle image repeated, and a right
 * cap, clipping the last middle tile to fit.
 */
package A.others;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

public class LineDraw {

	private ImagePart left;
	private ImagePart middle;
	private ImagePart right;
	private int middleWidth;
	private int middleLoop;
	
	private int clipWidth;
	
	public LineDraw(ImagePart left, ImagePart middle, ImagePart right, int width){
		this.left = left;
		this.middle = middle;
		this.right = right;
		
		middleWidth = width - left.getWidth() - right.getWidth();
		// Example: width 100, caps 10 each, middle 15 gives middleWidth 80, six tiles and
		// clipWidth 80 - 75 = 5.
		middleLoop = middleWidth/middle.getWidth() + 1;
		
		// 给clip上
		clipWidth = middleWidth - (middleWidth/middle.getWidth())*middle.getWidth();
	}
	
	/**绘制*/
	public void paint(Graphics g, int x, int y){
		// 左
		left.paint(g, x, y);
		// 中
		for(int i = 0; i<middleLoop; i++){
			// Only the last tile is clipped, in absolute coordinates; afterwards the clip is reset
			// to the whole screen, replacing any clip the caller set.
			if(i == middleLoop - 1){
				g.setClip(left.getWidth() + x + middle.getWidth()*i, y, clipWidth, middle.getHeight());
			}
			
			middle.paint(g, left.getWidth() + x + middle.getWidth()*i, y);
		}
		// 恢复
		g.setClip(0, 0, GameCanvas.width, GameCanvas.height);
		// 右
		right.paint(g, x + left.getWidth() + middleWidth, y);
	}
	
	
}
