/*
 * Draws the title image and two gears turning in opposite directions into a 700 by 250 offscreen
 * buffer, then draws that buffer scaled by 0.65 at offset (30, 30). run turns both gears one
 * degree per call and, after setState(1), fades alpha in steps of 30 until it reaches 0 and state
 * becomes 2. PointerQ draws the title image scaled by its own factors at its own position.
 */
package A.begin.backdrop;

import HD.tool.ImageReader;
import JObject.JObject;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

public class Title extends JObject
{
	private boolean		isShow;

	private int			alpha			= 0xFF;

	private int			x, y;

	private Image		imgTitle;

	private Image		imgGear1;

	private Image		imgGear2;

	private int			angle;

	private byte		state;

	// 旋转齿轮
	private int			angle2			= 360;

	private Image		buffer			= GameManage.shadeImage(700, 250);									// 缓冲

	private Graphics	gBuffer			= buffer.getGraphics();

	private Matrix		matrix			= new Matrix();

	public Title()
	{
		matrix.setScale(0.650f, 0.650f);
	}

	private void draw(Graphics g)
	{

		// Images are fetched and x, y are reset to 0 on every draw, so the layout always starts at
		// the buffer's top-left.
		imgTitle = getImage("title.png", ImageReader.A_BEGIN);
		x = 0;
		y = 0;

		// 齿轮
		imgGear1 = getImage("gear1.png", ImageReader.A_BEGIN);
		imgGear2 = getImage("gear2.png", ImageReader.A_BEGIN);

		Paint paint = g.getPaint();
		paint.setAlpha(alpha);

		// 自己转
		Canvas canvas = g.getGraphics();
		canvas.save();
		// Translating to the pivot, rotating, then drawing the bitmap offset by half its size
		// spins the gear about its own centre at (205, 118).
		canvas.translate(x + 205, y + 118);
		canvas.rotate(angle);
		canvas.drawBitmap(imgGear1.getBitmap(), -(imgGear1.getWidth() >> 1), -(imgGear1.getHeight() >> 1), paint);
		canvas.restore();

		// 旋转
		canvas.save();
		canvas.translate(x + 335, y + 70);
		canvas.rotate(angle2);
		canvas.drawBitmap(imgGear2.getBitmap(), -(imgGear2.getWidth() >> 1), -(imgGear2.getHeight() >> 1), paint);
		canvas.restore();
		// The title is drawn after both gears so it lies on top of them.
		g.drawImage(imgTitle, x, y, TOP | LEFT);

		// 复位
		paint.setAlpha(0xFF);

	}

	@Override
	public void paint(Graphics g)
	{
		// 先画到缓冲，再缩放绘制
		draw(gBuffer);
		g.translate(30, 30);
		g.drawImage(buffer, matrix);
		g.translate(-30, -30);
		gBuffer.createBitmap();
	}

	public void run()
	{
		if (state == 1)
		{
			// Alpha falls 255, 225, 195 and so on down to 15; the ninth step gives -15, which is
			// clamped to 0 and moves state to 2.
			if ((alpha -= 30) < 0)
			{
				alpha = 0x00;
				state = 2;
			}
		}

		if (++angle > 360)
		{
			angle = 0;
		}

		// angle2 counts down from 360 while angle counts up, so the two gears rotate in opposite
		// directions.
		if (--angle2 < 0)
		{
			angle2 = 360;
		}
	}

	public int getAlpha()
	{
		return alpha;
	}

	public void setState(byte state)
	{
		this.state = state;
	}

	public void setShow(boolean isShow)
	{
		this.isShow = isShow;
	}

	private class PointerQ extends JObject
	{

		private boolean	into;

		private float	fx;

		private float	fy;

		private Matrix	matrix;

		public PointerQ(float fx, float fy)
		{
			this.fx = fx;
			this.fy = fy;

			matrix = new Matrix();

			// Sizes come from imgTitle, so draw must already have loaded it before a PointerQ is
			// built.
			int w = (int) (imgTitle.getWidth() * fx);
			int h = (int) (imgTitle.getHeight() * fy);
			initialization(x, y, w, h, TOP | LEFT);
		}

		public void reset()
		{
			into = false;
		}

		@Override
		public void paint(Graphics g)
		{
			// The matrix is built once, on the first paint; reset clears into so that the next
			// paint rebuilds it from the current scale and position.
			if (!into)
			{
				into = true;
				matrix.setScale(fx, fy);
				matrix.postTranslate(getLeft(), getTop());

			}

			g.drawImage(imgTitle, matrix);
		}

	}

}
