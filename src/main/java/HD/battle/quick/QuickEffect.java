/*
 * Plays one animation centered at a fixed point. The first time it finishes, it starts a
 * random-mode shake of the QuickAuto panel; on the following run it frees the animation and
 * removes itself from the shared vector.
 */
package HD.battle.quick;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import other.Picture2;
import other.PictureControl;
import other.Tools;

public class QuickEffect implements QuickEffConnect
{
	private int x,y;
	private Vector vec;
	private String path;
	private Picture2 pic;
	private QuickAuto quickauto;
	private byte start;
	private byte move=20;
	private byte trans;
	
	public QuickEffect(int x,int y,Vector vec,String path,QuickAuto quickauto,int trans)
	{
		this.x=x;
		this.y=y;
		this.vec=vec;
		this.path=path;
		this.pic=PictureControl.getPicture(path);
		this.quickauto=quickauto;
		this.trans=(byte)trans;
	}
	
	public void setPlayTime(int interval)
	{
		pic.setPlayTime(interval);
	}
	
	public void paint(Graphics g)
	{
        pic.paint(g, x, y, 3, trans);
	}

	public void run()
	{
		if(pic.getState()==2)
		{
			pic.clear();
			PictureControl.delPicture(path);
			vec.removeElement(this);
		}
		pic.run();
		// The start flag makes the shake trigger only once.
		if(start==0&&pic.getState()==2)
		{
			start=1;
			quickauto.setMode(Tools.getRandom(8)+1);
			quickauto.setstart(true);
		}		
	}
}
