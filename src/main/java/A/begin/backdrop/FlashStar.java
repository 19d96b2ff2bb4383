/*
 * Scatters 200 animated stars at random points inside its rectangle and recycles each one after
 * its animation ends. A star waits a delay drawn by Tool.getRandom(1000, 20000), compared against
 * milliseconds since its timer was set, then steps through four frames and holds each for four
 * paint calls. All timing and recycling happen inside paint, so stars only advance while the field
 * is being painted.
 */
package A.begin.backdrop;

import HD.tool.ImageReader;
import HD.tool.Tool;

import JObject.ImageObject;
import JObject.JObject;

import javax.microedition.lcdui.Graphics;

public class FlashStar extends JObject
{
	private Star[]	stars;

	public FlashStar(int x, int y, int w, int h, int anchor)
	{
		initialization(x, y, w, h, anchor);
		stars = new Star[200];

		for (int M = 0; M < stars.length; M++)
		{
			stars[M] = new Star();
			stars[M].setTimetask(Tool.getRandom(1000, 20000));
			stars[M].position(getLeft() + Tool.getRandom(0, getWidth()), getTop()
					+ Tool.getRandom(0, getHeight()), 3);
		}

	}

	@Override
	public void paint(Graphics g)
	{
		for (int M = 0; M < stars.length; M++)
		{
			stars[M].paint(g);

			// A finished star gets a fresh delay and a new random position, and its wait restarts
			// from the current time.
			if (stars[M].finish())
			{
				stars[M].setTimetask(Tool.getRandom(1000, 20000));
				stars[M].position(getLeft() + Tool.getRandom(0, getWidth()), getTop()
						+ Tool.getRandom(0, getHeight()), 3);
			}
		}
	}

	private class Star extends JObject
	{
		private ImageObject[]	star;
		private long			time;
		private long			timetask;
		/**
		 * Counts paint calls spent on the current frame; at 3 it wraps to 0 and the frame
		 * advances, so each frame lasts four paints.
		 */
		private byte			count;
		private byte			frame;
		private boolean			finish;	// 结束，

		public void setTimetask(long timetask)
		{
			this.timetask = timetask;
			this.time = System.currentTimeMillis();
			frame = 0;
			finish = false;

		}

		public Star()
		{
			// 星星形象
			star = new ImageObject[4];
			for (int M = 0; M < star.length; M++)
			{
				star[M] = new ImageObject(getImage("zhuanzhu" + M + ".png", ImageReader.BATTLEEFFECT));
			}

			// 星星创建时间
			time = System.currentTimeMillis();

			// 绘制位置初始化
			initialization(x, y, star[0].getWidth(), star[0].getHeight(), anchor);

		}

		@Override
		public void paint(Graphics g)
		{
			// 在一定延时后创建
			if (System.currentTimeMillis() - time > timetask)
			{
				star[frame].position(getMiddleX(), getMiddleY(), 3);
				star[frame].paint(g);

				if (count < 3)
				{
					count++;
				}
				else
				{
					count = 0;

					if (frame < star.length - 1)
					{
						frame++;
					}
					else
					{
						// The frame index is left at the last frame until setTimetask resets it for
						// reuse.
						finish = true;
					}
				}

			}

		}

		public boolean finish()
		{
			return finish;
		}

	}
}
