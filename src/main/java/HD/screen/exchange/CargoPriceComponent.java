/*
 * Draws the total-price row of the purchase-info panel: the same rounded strip and label as its
 * sibling rows, plus a price widget chosen once by currency type. Type 0 gives gold and type 1
 * gives gems. Any other type leaves total null, so nothing is drawn and set has no effect.
 */
package HD.screen.exchange;

import HD.ui.fitting.GemPrice;
import HD.ui.fitting.GoldPrice;

import JObject.ImageObject;
import JObject.JObject;
import JObject.RgbObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 购买信息中的价格面板
 * 
 *
 */
public class CargoPriceComponent extends JObject
{

	private RgbObject   bg;      //面板背景
	private ImageObject word;    //字标
	/**
	 * Declared as JObject so either price widget fits; set therefore has to test the concrete
	 * type.
	 */
	private JObject    total;   //总价

	public CargoPriceComponent(Image _word, int currencyType)
	{
		super.initialization(x, y, 272, 28, anchor);
		bg = new RgbObject(getWidth(), getHeight(), 0x4CDAA569); //背景
		bg.setStyle((byte) 1);
		bg.setRoundValue(20, 20);

		word = new ImageObject(_word); //字标

		//物品的购买货币标志
		switch (currencyType)
		{
			case 0:
				// Starts at 0 until set supplies the real total.
				total = new GoldPrice(0); //金钱
				break;
			case 1:
				total = new GemPrice(0); //宝石
				break;
		}
	}

	@Override
	public void paint(Graphics g)
	{
		bg.position(getLeft(), getTop(), Graphics.TOP | Graphics.LEFT);
		bg.paint(g);
		word.position(getLeft() + 16, getMiddleY(), Graphics.VCENTER | Graphics.LEFT);
		word.paint(g);
		if (total != null)
		{
			total.position(getLeft() + 104, getMiddleY() + 1, Graphics.VCENTER | Graphics.LEFT);
			total.paint(g);
		}
	}

	/**
	 * 设置总价
	 * @param p
	 */
	public void set(int p)
	{
		// The instanceof checks route the value to whichever price widget was built; when total is
		// null both tests fail and the call does nothing.
		if (total instanceof GoldPrice)
			((GoldPrice) total).setPrice(p);
		else if (total instanceof GemPrice)
			((GemPrice) total).setPrice(p);
	}
}
