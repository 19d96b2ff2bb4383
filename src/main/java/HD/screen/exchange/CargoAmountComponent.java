/*
 * Draws one row of the purchase-info panel: a translucent rounded strip, a label image, and a 160
 * px spinner that steps an amount between 1 and limit. Touches in the spinner's middle, excluding
 * 28 px at each end, go to the amount event when one is set. Touches elsewhere on the spinner are
 * passed to the spinner itself. Layout offsets (label at +16, control at +104) match the sibling
 * message and price rows so their columns line up.
 */
package HD.screen.exchange;

import HD.connect.EventConnect;
import HD.tool.ImageReader;
import HD.ui.pack.AmountComponent;

import JObject.ImageObject;
import JObject.JObject;
import JObject.RgbObject;

import javax.microedition.lcdui.Graphics;

/**
 * 购买信息中的数量选择器
 * 
 *
 */
public class CargoAmountComponent extends JObject
{

	/**
	 * Spinner whose down step never goes below 1 and whose up step never exceeds limit; at limit,
	 * add leaves the value unchanged.
	 */
	private class Amount extends AmountComponent
	{

		public Amount(int w)
		{
			super(w);
		}

		@Override
		protected void cut()
		{
			amount = Math.max(1, amount - 1);
		}

		@Override
		protected void add()
		{
			amount = Math.min(limit, amount + 1);
		}

		@Override
		public int getAmount()
		{
			return amount;
		}

	}

	private EventConnect  event; //点击数量区域的事件
	/**
	 * Starts at 1; only setAmount changes this field, and getAmount returns it directly.
	 */
	private int           amount    = 1;
	private int           limit;
	private RgbObject     bg;                        //面板背景
	private ImageObject   word;                      //字标
	private AmountComponent amountComponent;		 //数量选择器

	public CargoAmountComponent(int limit)
	{
		super.initialization(x, y, 272, 28, anchor);
		this.limit = limit;

		bg = new RgbObject(getWidth(), getHeight(), 0x4CDAA569); //背景
		bg.setStyle((byte) 1);
		bg.setRoundValue(20, 20);
		word = new ImageObject(getImage("word_exchange_amount.png", ImageReader.WORD)); //字标
		amountComponent = new Amount(160);

	}

	public void setAmountEvent(EventConnect e)
	{
		event = e;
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

	}

	public void setAmount(int amount)
	{
		this.amount = amount;
	}

	public int getAmount()
	{
		return amount;
	}

	@Override
	public void pointerPressed(int x, int y)
	{
		// The middle check runs first, so with an event set a tap in the centre strip opens the
		// amount event instead of reaching the spinner; with no event, the same tap falls through
		// to the spinner.
		if (event != null && x > amountComponent.getLeft() + 28 && x < amountComponent.getRight() - 28 && y > amountComponent.getTop() && y < amountComponent.getBottom())
		{
			event.action();
		} else if (amountComponent.collideWish(x, y))
		{
			amountComponent.pointerPressed(x, y);
		}
	}

	@Override
	public void pointerReleased(int x, int y)
	{
		// Release is always forwarded so the spinner can clear its pressed state even when the
		// finger ends outside it.
		amountComponent.pointerReleased(x, y);
	}

}
