/*
 * Draws a read-only row of the purchase-info panel: a translucent rounded strip with a label image
 * at the left and a NumberC value at the same +104 column the other panel rows use. Either set
 * overload replaces the shown value.
 */
package HD.screen.exchange;

import HD.ui.object.number.NumberC;

import JObject.ImageObject;
import JObject.JObject;
import JObject.RgbObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 购买信息中的信息面板
 * 
 *
 */
public class CargoMessageComponent extends JObject
{

	private RgbObject   bg;        //面板背景
	private ImageObject word;      //字标
	private NumberC     number;    //数值

	public CargoMessageComponent(Image _word)
	{
		super.initialization(x, y, 272, 28, anchor);
		bg = new RgbObject(getWidth(), getHeight(), 0x4CDAA569); //背景
		bg.setStyle((byte) 1);
		bg.setRoundValue(20, 20);

		word = new ImageObject(_word); //字标
		number = new NumberC();

	}

	/**
	 * 设置值
	 * @param amount
	 */
	public void set(int amount)
	{
		// The int is turned into its decimal text, so both overloads feed NumberC the same way.
		number.setNumber(String.valueOf(amount));
	}

	/**
	 * 设置值
	 * @param d
	 */
	public void set(String d)
	{
		number.setNumber(d);
	}

	@Override
	public void paint(Graphics g)
	{
		bg.position(getLeft(), getTop(), Graphics.TOP | Graphics.LEFT);
		bg.paint(g);
		word.position(getLeft() + 16, getMiddleY(), Graphics.VCENTER | Graphics.LEFT);
		word.paint(g);
		// The +104 offset keeps this value aligned with the spinner columns of the amount and
		// unit-price rows.
		number.position(getLeft() + 104, getMiddleY() + 1, Graphics.VCENTER | Graphics.LEFT);
		number.paint(g);
	}

}
