/*
 * Animates a rotating light flare: six images lie on one ray from a fixed focus point, the ray
 * turns with angle, and its length and opacity change with that angle. run advances angle and
 * alpha and recomputes every element position; paint draws only after setShow(true), while paint2
 * draws regardless. Both drawing methods set alpha on the shared Paint and restore it to 0xFF
 * afterwards.
 */
package A.begin.backdrop;

import HD.tool.ImageReader;
import JObject.JObject;

import android.graphics.Paint;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

import melviRa.Triangle;

public class Light2 extends JObject
{
	private int				angle;					// 角度

	/**
	 * Base ray length that getLengthTotal stretches according to the angle.
	 */
	private int				initLength	= 100;

	private int				speed		= 1;

	private boolean			isShow;								// 动画展示

	private int				alpha		= 255;

	private int				delay;									// 延迟

	private int				delayMax	= 1;

	/**
	 * Focus point the ray rotates around; element positions are offsets from it.
	 */
	private int				initX		= GameCanvas.width - 10;	// 焦点坐标

	private int				initY		= 120;

	private ShowElement[]	showElement;

	public Light2()
	{
		// 展示元素
		showElement = new ShowElement[6];
		showElement[0] = new ShowElement(getImage("huan2.png", ImageReader.A_BEGIN));
		showElement[1] = new ShowElement(getImage("guang2.png", ImageReader.A_BEGIN));
		showElement[2] = new ShowElement(getImage("huan1.png", ImageReader.A_BEGIN));
		showElement[3] = new ShowElement(getImage("guang1.png", ImageReader.A_BEGIN));
		showElement[4] = new ShowElement(getImage("huan0.png", ImageReader.A_BEGIN));
		showElement[5] = new ShowElement(getImage("guang0.png", ImageReader.A_BEGIN));

		// 倍率初始化
		showElement[0].radioRate = 0;
		showElement[1].radioRate = 5;
		showElement[2].radioRate = 15;
		showElement[3].radioRate = 35;
		showElement[4].radioRate = 65;
		showElement[5].radioRate = 100;

		// 元素位置
		showElementSite();
	}

	@Override
	public void paint(Graphics g)
	{
		if (isShow)
		{
			Paint paint = g.getPaint();
			paint.setAlpha(alpha);

			for (int i = 0; i < showElement.length; i++)
			{
				showElement[i].paint(g, paint);
			}

			paint.setAlpha(0xFF);// 复位
		}
	}

	public void paint2(Graphics g)
	{
		Paint paint = g.getPaint();
		paint.setAlpha(alpha);

		for (int i = 0; i < showElement.length; i++)
		{
			showElement[i].paint(g, paint);
		}
		paint.setAlpha(0xFF);// 复位
	}

	public void run()
	{
		// 角度
		delay++;

		// angle advances once every delayMax + 1 calls: every second call normally, and every call
		// between 70 and 110 degrees, so the sweep speeds up there.
		if (delay > delayMax)
		{
			delay = 0;
			angle += speed;
			// angle stays within 0..360 and wraps to 0 after passing 360.
			if (angle > 360)
			{
				angle = 0;
			}
		}

		if (angle >= 70 && angle <= 110)
		{
			delayMax = 0;
		}
		else
		{
			delayMax = 1;
		}

		// Between 110 and 170 degrees alpha rises 20 per call up to 255, and elsewhere it falls 20
		// per call; from 255 it reaches the clamp at 0 on the 13th call.
		if (angle >= 110 && angle <= 170)
		{
			alpha += 20;
			if (alpha > 0xFF)
			{
				alpha = 0xFF;
			}
		}
		else
		{

			alpha -= 20;
			if (alpha < 0)
			{
				alpha = 0;
			}
		}

		// 元素位置
		showElementSite();
	}

	public void setShow(boolean isShow)
	{
		this.isShow = isShow;
	}

	/**
	 * 元素位置
	 */
	private void showElementSite()
	{
		for (int i = 0; i < showElement.length; i++)
		{
			// Each element is offset through Triangle.cos and Triangle.sin of angle, using a
			// radius of radioRate percent of the current total length.
			showElement[i].x = initX + Triangle.cos(angle, getRadius(showElement[i].radioRate));
			showElement[i].y = initY + Triangle.sin(angle, getRadius(showElement[i].radioRate));
		}
	}

	/**
	 * 半径
	 * 
	 * @param radioRate
	 * @return
	 */
	private int getRadius(int radioRate)
	{
		return (getLengthTotal() * radioRate) / 100;
	}

	/**
	 * 长度增减Rate：角度0--180时递增，180以上时递减
	 * 
	 * @return
	 */
	private int getLengthRate()
	{
		// The rate grows by 6 per degree up to 180 and shrinks symmetrically after; angle 90 and
		// angle 270 both give 540.
		if (angle <= 180)
		{
			return angle * 6;
		}
		else
		{
			return (180 - (angle - 180)) * 6;
		}
	}

	/**
	 * 总长度
	 * 
	 * @return
	 */
	private int getLengthTotal()
	{
		// At angle 90 the total is 100 + 100 * 540 / 100 = 640, so an element with radioRate 35
		// sits 224 from the focus.
		return initLength + (initLength * getLengthRate()) / 100;
	}

}
