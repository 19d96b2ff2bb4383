/*
 * Abstract timed status icon. The constructor records the creation time. Each paint computes the
 * seconds left from the duration and the time elapsed since then.
 */
package HD.ui.map.buff;

import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class Buff extends JObject{
	private long time;
	private long count;
	private Image buff;
	private boolean push;
	private boolean over;
	private boolean show;
	private int blinkCounter;
	private byte starttime;
	private byte startcount;
	
	public Buff(long time) {
		this(time, 0, 0, 20);
	}
	
	public Buff(long time, int x, int y, int anchor) {
		this.time=time;
		buff=getImage();
		initialization(x, y, buff.getWidth(), buff.getHeight(), anchor);
		count=System.currentTimeMillis();
	}
	
	public abstract Image getImage();
	public abstract int getValue();
	public abstract byte getType();
	
	@Override
	public void paint(Graphics g) {
		// Duration and elapsed time are both in milliseconds, so the integer division yields whole
		// seconds. Example: time=15000 with 6000 ms elapsed gives 9, which takes the blinking
		// branch.
		int second=(int)((time-(System.currentTimeMillis()-count))/1000);
		if(second<10){
			if(second>0){
				int flashTime=second*2;
				// The icon is drawn on the first half of each cycle of second*2 paints, so it
				// blinks faster as time runs out. Example: with 3 seconds left, flashTime is 6 and
				// the icon shows on 3 of every 6 paints.
				if(blinkCounter++%flashTime<flashTime>>1)g.drawImage(buff,getLeft(),getTop(),20);
			}else{
				// Once the remaining time reaches zero, nothing more is drawn and over() reports
				// true for the owner to poll.
				over=true;
			}
		}else{
			// With 10 or more seconds left, the icon first toggles every third paint for ten
			// toggles, then stays visible.
			if(startcount<10){
				if(++starttime%3==0){
					show=!show;
					startcount++;
				}
			}else{
				show=true;
			}
			if(show)renderBuff(g);
		}
	}
	
	private void renderBuff(Graphics g){
		if(push){
			g.drawImage(buff,getLeft()+1,getTop()+1,20);
		}else{
			g.drawImage(buff,getLeft(),getTop(),20);
		}
	}
	
	public void push(boolean b){
		push=b;
	}
	
	public boolean ispush(){
		return push;
	}
	
	public boolean over(){
		return over;
	}
	
	public void addTime(long l){
		time+=l;
	}
	
	/**
	 * Reloads the image only when a bitmap is still held but its underlying data has been
	 * released.
	 */
	public void ResetGetImage(){
		if(buff!=null&&buff.getBitmap()==null){
			buff=null;
			buff=getImage();
		}
	}
	
	public boolean isResetImage(){
		return buff!=null&&buff.getBitmap()==null;
	}
}
