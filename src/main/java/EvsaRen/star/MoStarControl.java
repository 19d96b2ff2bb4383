/*
 * Plays a row of seven star animations that start one per paint call, spaced gapx apart. Each
 * paint draws and advances every live star, adds the next one until all seven have been added,
 * then drops stars whose animation has ended. finish turns true on a later paint that finds all
 * stars added and none left.
 */
package EvsaRen.star;

import JObject.JObject;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class MoStarControl extends JObject
{

	/**
	 * vec holds the stars now playing; vec2 holds the seven start offsets, read in order through
	 * index.
	 */
	private Vector vec;
	private Vector vec2 = new Vector();
	private byte index, num, count;
	private boolean finish;

	public MoStarControl(int X, int Y, int width, int gapx, int Anc)
	{
		vec = new Vector();
		num = 7;
		// 7个星星的构造数据
		for (int i = 0; i < num; i++)
		{
			vec2.addElement(new Data(gapx * i, 0));
		}
		initialization(X, Y, width, 58, Anc);
	}

	public void paint(Graphics g)
	{

		for (Enumeration e = vec.elements(); e.hasMoreElements();)
		{
			MoStar mostar = (MoStar) e.nextElement();

			mostar.position(getLeft() + mostar.px, getTop() + mostar.py, 0x03);
			mostar.paint(g);
			// A star is drawn before it runs, so it shows frames 0 to 8 and is removed in the call
			// where its ninth run sets finish.
			mostar.run();

		}

		count = 0;
		if (index < num)// 每帧加入一个星星，直到全部加入
		{
			Data data = (Data) vec2.elementAt(index);
			MoStar mosta = new MoStar(data.getx(), data.gety(), 0x03);// 新建星星动画并传进参数
			vec.addElement(mosta);
			index++;
		} else if (vec.isEmpty() && !finish)
		{
			finish = true;
		}
		
		for (Enumeration e = vec.elements(); e.hasMoreElements();)
		{
			MoStar mostars = (MoStar) e.nextElement();
			if (mostars.isend())
			{
				mostars.clear();
				vec.removeElement(mostars);
			}
		}

	}

	/**
	 * Walks from the end so removing an element does not shift the ones still to visit.
	 */
	public void released()
	{
		if (vec != null)
		{
			for (int i = vec.size() - 1; i >= 0; i--)
			{
				MoStar mostars = (MoStar) vec.elementAt(i);
				mostars.clear();
				vec.removeElement(mostars);
			}
		}
	}

	public boolean isfinish()
	{
		return finish;
	}

	private class Data
	{
		private int mx;
		private int my;

		public Data(int x, int y)
		{
			mx = x;
			my = y;
		}

		public int getx()
		{
			return mx;
		}

		public int gety()
		{
			return my;
		}
	}
	public void run() {
	}
}
