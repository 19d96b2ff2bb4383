/*
 * Abstract button that draws a frame image, a highlight while pressed, and a word image supplied
 * by a subclass. It draws directly by default, or, after setScale, through an off-screen buffer
 * scaled by a matrix.
 */
package HD.screen.component;

import HD.tool.ImageReader;
import HD.ui.object.button.JButton;

import JObject.ImageObject;

import android.graphics.Matrix;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

public abstract class GlassButton extends JButton {
	protected ImageObject bg = new ImageObject(getImage("frame_button1.png", ImageReader.UI));
	protected Image imgLight = getImage("frame_button1_light.png", ImageReader.UI);
	protected Image word;
	private Image buffImg;
	private Graphics gBuff;
	private Matrix matrix;
	private float sx,sy;

    public GlassButton(){
    	// getWordImage runs inside this constructor, before a subclass's own field initializers,
    	// so it cannot rely on them.
    	word = getWordImage();
    	initialization(x, y, bg.getWidth() - 24, bg.getHeight() - 24, anchor);
    }
   
    public void setScale(float sx,float sy){
    	this.sx = sx;
    	this.sy = sy;
    	if(matrix==null)
    		matrix = new Matrix();
    	// The buffer and matrix are created only on the first setScale; later calls change only
    	// the factors and the size.
    	if(buffImg==null){
    		buffImg = GameManage.shadeImage(bg.getWidth(),bg.getHeight());
    		gBuff = buffImg.getGraphics();
    	}
    	matrix.setScale(sx, sy);
    	// A 200x80 frame with scale 0.5 gives w 100 and h 40.
    	w = (int)(bg.getWidth()*sx);
    	h = (int)(bg.getHeight()*sy);
    }
    
    public abstract Image getWordImage();
    
    public void paint(Graphics g) {
    	if(matrix!=null){
    		// draw into the buffer first, then paint the buffer scaled
    		draw(gBuff, buffImg.getWidth()>>1, buffImg.getHeight()>>1, Graphics.HCENTER|Graphics.VCENTER);
    		g.setColor(0xffff00);
    		// This centres the scaled buffer on the button: with a 200-pixel-wide buffer and sx
    		// 0.5, x is getMiddleX() - 50.
    		int x = getMiddleX()-(int)(buffImg.getWidth()*sx)/2;
    		int y = getMiddleY()-(int)(buffImg.getHeight()*sy)/2;
    		g.translate(x, y);
    		g.drawImage(buffImg, matrix);
    		g.translate(-x, -y);
    		gBuff.createBitmap();
    	}else{
    		// Before setScale the matrix is null, so the button draws unscaled at its own centre.
    		draw(g, getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
    	}
	}

	private void draw(Graphics g, int x, int y, int anchor) {
		if (ispush()) {
			bg.position(x + 1, y + 1, anchor);
			g.drawImage(imgLight, bg.getMiddleX(), bg.getMiddleY(),anchor);
		} else {
			bg.position(x, y, anchor);
		}
		bg.paint(g);
		if (word != null)
			g.drawImage(word, bg.getMiddleX(), bg.getMiddleY(), anchor);
	}
}
