/*
 * Horizontal slider: a thin bar between two arrow images, with a block cursor offset by move
 * pixels from the bar's left edge. The offset runs from 0 to length, which is the bar width minus
 * the cursor width. Pointer events move the cursor by dragging it or by tapping the bar. getRatio
 * reports the offset as a percentage, and updata instead sets it from a scrolled text's total
 * height and offset.
 */
package other;

import HD.tool.ImageReader;
import JObject.ImageObject;
import JObject.JObject;

import engineModule.GameCanvas;

import torleNia.FlipConnect;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

public class LinearSlip extends JObject
{
	private ImageObject cursor;
	private boolean dragged,hasDragged,push;
	private int length,move;
	
	private Image arrow;
	
	/**
	 * Anchor 20 is Graphics.TOP|Graphics.LEFT.
	 */
	public LinearSlip(int w)
	{this(0,0,w,20);}
	
	/**
	 * Both images are turned a quarter turn into new images with width and height swapped. length
	 * is set last because it depends on the turned block's width.
	 */
	public LinearSlip(int x,int y,int w,int anchor)
	{
		initialization(x,y,w,24,anchor);
		
		Image obj_img=this.getImage("slip_arrow.png",ImageReader.UI);
		
		arrow=GameManage.shadeImage(obj_img.getHeight(),obj_img.getWidth());
		
		GameCanvas.flipConnect.drawImage(arrow.getGraphics(),obj_img,0,0,FlipConnect.ROT_270);
		
		obj_img=this.getImage("slip_block.png",ImageReader.UI);
		
		Image block=GameManage.shadeImage(obj_img.getHeight(),obj_img.getWidth());
		
		GameCanvas.flipConnect.drawImage(block.getGraphics(),obj_img,0,0,FlipConnect.ROT_90);
		
		cursor=new ImageObject(block);
		this.length=this.getWidth()-cursor.getWidth();
	}
	public void paint(Graphics g)
	{
		g.setColor(0x754F3C);
		g.fillRect(this.getLeft(),this.getMiddleY()-1,this.getWidth(),3);
		g.drawImage(this.arrow,this.getLeft(),this.getMiddleY(),Graphics.RIGHT|Graphics.VCENTER);
		GameCanvas.flipConnect.drawImage(g,this.arrow,this.getRight(),this.getMiddleY()-(this.arrow.getHeight()>>1),FlipConnect.ROT_180);
		cursor.position(this.getLeft()+move,this.getMiddleY(),Graphics.LEFT|Graphics.VCENTER);
		cursor.paint(g);
	}
	/**
	 * A tap off the cursor puts the cursor's right edge at the tap. With left 10, cursor width 16
	 * and a tap at 50, move becomes 24.
	 */
	public void pointerPressed(int px,int py)
	{
		if(cursor.collideWish(px,py))
		{dragged=true;}
		else
		{move=Math.max(0,px-(this.getLeft()+cursor.getWidth()));}
	}
	public void pointerReleased(int px,int py)
	{
		dragged=false;
		hasDragged=false;
	}
	/**
	 * hasDragged turns true only once a drag moves the grabbed cursor, and pointerReleased clears
	 * it.
	 */
	public void pointerDragged(int px,int py)
	{
		if(dragged)
		{
			hasDragged=true;
			move=Math.min(this.getWidth()-cursor.getWidth(),Math.max(0,px-(this.getLeft()+cursor.getWidth())));
		}
	}
	public boolean hasDragged()
	{return hasDragged;}
	public int getRatio()
	{return move*100/(this.getWidth()-cursor.getWidth());}
	public void reset()
	{move=0;}
	/**
	 * Scales the text offset to the cursor range. texth 200, offset 50 and length 100 give 25.
	 * texth 0 leaves the cursor where it is.
	 */
	public void updata(int texth, int textmoveh) 
	{
		if(texth==0)
			return;
		int move=textmoveh*length*100/texth/100;
		if(move<0)
			move=0;
		else if(move>length)
			move=length;
		this.move=move;
	}
	public void push(boolean p){push=p;}
	public boolean ispush(){return push;}
}
