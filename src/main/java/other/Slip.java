/*
 * Vertical scroll bar: a thin track between two arrow images, with a block cursor offset by move
 * pixels from the track's top. The offset is set only by updata from a text's total height and
 * scroll offset, and is kept within 0 to length.
 */
package other;

import HD.tool.ImageReader;
import JObject.JObject;

import engineModule.GameCanvas;

import torleNia.FlipConnect;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Slip extends JObject
{
	private Image cursor,arrow;
	private int length,move;
	private boolean push;
	
	public Slip(int h)
	{this(0,0,h,20);}
	
	public Slip(int x,int y,int h,int anchor)
	{
		arrow=getImage("slip_arrow.png",ImageReader.UI);
		cursor=getImage("slip_block.png",ImageReader.UI);
		
		// The images load first because the track's height is h minus two arrow heights, which
		// leaves room for the arrows drawn above and below it.
		initialization(x,y,24,h-(arrow.getHeight()*2),anchor);
		length=this.getHeight()-cursor.getHeight();
	}
	public void paint(Graphics g)
	{
		g.setColor(0x754F3C);
		g.fillRect(this.getMiddleX()-1,this.getTop(),3,this.getHeight());
		g.drawImage(arrow,this.getMiddleX(),this.getTop(),Graphics.HCENTER|Graphics.BOTTOM);
		GameCanvas.flipConnect.drawImage(g,arrow,this.getMiddleX()-(arrow.getWidth()>>1),this.getBottom(),FlipConnect.ROT_180);
		g.drawImage(cursor,this.getMiddleX(),this.getTop()+move,Graphics.HCENTER|Graphics.TOP);
	}

	public void reset()
	{move=0;}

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
