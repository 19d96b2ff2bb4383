/*
 * Draws the unit-price row of the purchase-info panel: a spinner that steps through a fixed array
 * of allowed prices rather than free numbers. setPrice installs the array and starts at its middle
 * entry. The inner Price spinner moves index within the array's bounds and displays getPrice. An
 * optional currency icon is drawn midway between the label and the spinner once setCurrency is
 * called.
 */
package HD.screen.exchange;

import HD.tool.ImageReader;
import HD.ui.pack.AmountComponent;

import JObject.ImageObject;
import JObject.JObject;
import JObject.RgbObject;

import javax.microedition.lcdui.Graphics;

/**
 * 购买信息中的单价选择器
 * 
 *
 */
public class CargoSinglePriceComponent extends JObject
{

	private class Price extends AmountComponent
	{

		public Price(int w)
		{
			super(w);
		}

		@Override
		protected void cut()
		{
			// Index stops at 0 and at the last entry, so stepping past either end leaves the price
			// unchanged.
			if (index > 0)
				index--;
		}

		@Override
		protected void add()
		{
			if (index < (price.length - 1))
				index++;
		}

		@Override
		public int getAmount()
		{
			// The spinner shows the selected price from the array, not a count.
			return getPrice();
		}

	}

	private int         index;
	/**
	 * Defaults to a single 0 so getPrice has an entry at index 0 before setPrice is called.
	 */
	private int[]       price     = { 0 };
	private RgbObject   bg;                  //面板背景
	private ImageObject word;                //字标
	private AmountComponent amountComponent;   //数量选择器

	private ImageObject currencyIcon;

	public CargoSinglePriceComponent()
	{
		super.initialization(x, y, 272, 28, anchor);
		bg = new RgbObject(getWidth(), getHeight(), 0x4CDAA569); //背景
		bg.setStyle((byte) 1);
		bg.setRoundValue(20, 20);

		word = new ImageObject(getImage("word_exchange_singleprice.png", ImageReader.WORD)); //字标
		amountComponent = new Price(160);
	}

	@Override
	public void paint(Graphics g)
	{
		bg.position(getLeft(), getTop(), Graphics.TOP | Graphics.LEFT);
		bg.paint(g);
		word.position(getLeft() + 16, getMiddleY(), Graphics.VCENTER | Graphics.LEFT);
		word.paint(g);
		amountComponent.position(getLeft() + 104, getMiddleY() + 1, Graphics.VCENTER | Graphics.LEFT);
		amountComponent.paint(g);

		if (currencyIcon != null)
		{
			// Centres the icon in the gap between the label's right edge and the spinner's left
			// edge.
			int x = word.getRight() + (amountComponent.getLeft() - word.getRight()) / 2;
			currencyIcon.position(x, getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
			currencyIcon.paint(g);
		}

	}

	/**
	 * Types other than 0 and 1 leave the current icon as it is, which means none if none was set
	 * before.
	 */
	public void setCurrency(int currencyType)
	{
		switch (currencyType)
		{
			case 0:
				currencyIcon = new ImageObject(getImage("icon_money.png", ImageReader.ICON));
				break;
			case 1:
				currencyIcon = new ImageObject(getImage("icon_gem.png", ImageReader.ICON));
				break;
		}
	}

	public void setPrice(int[] price)
	{
		this.price = price;
		// Starts at the middle entry: 5 prices give index 2, and 4 prices also give index 2. price
		// must hold at least one entry for getPrice to read.
		index = price.length / 2;
	}

	public int getPrice()
	{
		return price[index];
	}

	@Override
	public void pointerPressed(int x, int y)
	{
		if (amountComponent.collideWish(x, y))
		{
			amountComponent.pointerPressed(x, y);
		}
	}

	@Override
	public void pointerReleased(int x, int y)
	{
		amountComponent.pointerReleased(x, y);
	}

}
