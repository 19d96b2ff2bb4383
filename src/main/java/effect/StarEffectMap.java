/*
 * Plays a one-shot star animation after a delay: start() stamps the time, and once showtime
 * milliseconds have passed each paint() draws one of 15 frames, mapped through array onto four
 * images, then raises finish for callers of finish().
 */
package effect;

import HD.effect.connect.EffectConnect;
import HD.tool.ImageReader;

import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 星星效果
 *
 */
public class StarEffectMap extends JObject implements EffectConnect
{
	private Image[] img;
	
	private int frame;
	
	/**
	 * Frame order; each entry indexes img, so every value must stay within 0..3.
	 */
	private byte [] array = {0,3,0,0,3,3,2,2,2,1,1,1,1,0,0};
	private byte length;
	
	private int count;
	
	/**
	 * 待显示时间
	 */
	private long showtime;
	
	private boolean finish;
	
	private long timecount;
	/**
	 * 开始显示
	 */
	private boolean start;
	/**
	 * 经过等待后显示
	 */
	private boolean render;
	
	public StarEffectMap(long showtime)
	{
		this.showtime = showtime;
		//加载效果图片
		img = new Image[4];
		for (int i = 0; i < img.length; i++) 
		{
			img[i] = getImage("zhuanzhu"+i+".png",ImageReader.BATTLEEFFECT);
		}
		length = (byte) array.length;
		initialization(x, y, 10, 10, anchor);
	}
	
	@Override
	public void paint(Graphics g) 
	{
		//如果开始显示准备动画，但是已经等待够了，则为显示待时间到，开启效果
		if(start == true && System.currentTimeMillis()-timecount>showtime)
		{
			render = true;
		}
		//开启效果
		if(render == true)
		{
			//显示图片
			g.drawImage(img[array[frame]], getMiddleX(), getMiddleY(), 3);
			
			//显示频率，1一次
			if(start == true)
			{
				// count starts at 0 and is only ever set back to 0, so the frame advances on every
				// paint.
				if(count<0)
				{
					count++;
				}
				else
				{
					count = 0;
					// Frames 0..13 step forward; once frame 14 has been drawn, the run ends and
					// the flags clear.
					if(frame < length-1)
					{
						frame++;
					}
					else
					{
						frame = 0;
						start = false;
						finish = true;
						render = false;
					}
				}
			}
		}
	}
	
	/**
	 * 开始显示，调用改方法，开启等待时间
	 */
	public void start()
	{
		start = true;
		timecount = System.currentTimeMillis();
	}
	
	/**
	 * 显示结束
	 * @return
	 */
	public boolean finish()
	{
		return finish;
	}
	/**
	 * 从新设置时间
	 * @param time
	 */
	public void setShowTime(long time)
	{
		this.showtime = time;
	}
	
	/**
	 * Restarts the delay clock and clears finish; start is not set here.
	 */
	public void reset()
	{
		finish = false;
		timecount = System.currentTimeMillis();
	}
}
