/*
 * Wraps an image with an optional turn value. Width is clamped to at least 1, so LineDraw can
 * divide by it without a zero divisor.
 */
package A.others;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**一部分图像*/
public class ImagePart {

	private Image image;
	/**旋转*/
	private int turn;
	
	private int width;
	
	public ImagePart(Image image){
		this.image = image;
		width = image.getWidth();
		if (width < 1)
			width = 1;		// 宽度不能为0
	}
	
	public void setTurn(int turn){
		this.turn = turn;
	}
	
	public int getWidth(){return width;}
	public int getHeight(){return image.getHeight();}
	
	/**绘制*/
	public void paint(Graphics g, int x, int y){
		// turn 0 draws the image as is; any other value is handed to GameCanvas.flipConnect.
		if(turn == 0){
			g.drawImage(image, x, y, Graphics.TOP | Graphics.LEFT);
		} else {
			GameCanvas.flipConnect.drawImage(g, image, x, y, turn);
		}
	}
}
