/*
 * Renders one exchange listing as a framed row: item icon, bold white name, and a rounded price
 * strip showing a gold or gem price, or a "not for sale" label. The constructor builds these parts
 * only when the cargo has a prop. Rendering and touch handling skip the missing parts, so a
 * prop-less row is just its background. Presses on the icon report the prop for inspection;
 * presses elsewhere on the row report the whole cargo. render is split from paint so subclasses
 * can reuse the row body with extra overlays.
 */
package HD.screen.exchange;

import HD.layout.Component;
import HD.screen.exchange.data.ExchangeCargo;
import HD.screen.exchange.inferface.ExchangeCargoEventConnect;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.fitting.GemPrice;
import HD.ui.fitting.GoldPrice;
import HD.ui.object.viewframe.ViewFrame;
import HD.ui.pack.CompItem;
import HD.ui.pack.ItemBlock;

import JObject.ImageObject;
import JObject.JObject;
import JObject.RgbObject;

import javax.microedition.lcdui.Graphics;

public class CargoComponent extends Component
{

	private ExchangeCargoEventConnect event;
	private ExchangeCargo             cargo;
	protected ImageObject             bg;
	protected ItemBlock               icon; //物品图标
	protected CString                 cargoName;
	protected RgbObject               priceBg;
	protected JObject                 price; //拍卖价格

	/**
	 * Default row width is 320 px; the height is always 88 px from the frame.
	 */
	public CargoComponent(ExchangeCargo cargo)
	{
		this(cargo, 320);
	}

	public CargoComponent(ExchangeCargo cargo, int w)
	{
		this.cargo = cargo;

		bg = new ImageObject(new ViewFrame(ImageReader.getImage("rect3.png", ImageReader.UI), w, 44 * 2).getImage()); //背景
		if (cargo.getProp() != null)
		{
			icon = new ItemBlock();
			CompItem item = new CompItem(cargo.getProp()); //该物品小图标
			item.showName(false);
			item.showLock(false);
			item.showAmount(false);
			icon.add(item);
			cargoName = new CString(Config.FONT_BLOD_18, cargo.getProp().getName());
			cargoName.setInsideColor(0xFFFFFF);

			priceBg = new RgbObject(72 * 2, 12 * 2, 0x4CC0C0C0);
			priceBg.setStyle((byte) 1);
			priceBg.setRoundValue(20, 20);
			// Price is shown only when the prop has a positive amount; a currency type other than
			// 0 or 1 leaves price null, and render then draws no price.
			if (cargo.getProp().getAmounts() > 0)
			{
				//物品的购买货币标志
				byte cType = cargo.getProp().getCurrencyType();
				switch (cType)
				{
					case 0:
						price = new GoldPrice(cargo.getProp().getBuyPrice()); //金钱
						break;
					case 1:
						price = new GemPrice(cargo.getProp().getBuyPrice()); //宝石
						break;
				}
			} else
			{
				CString c = new CString(Config.FONT_BLOD_ITALIC_18, "暂无出售");
				c.setInsideColor(0xFFFFCD); //暂无出售
				price = c;
			}

		}
		super.initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
	}

	public void setEvent(ExchangeCargoEventConnect e)
	{
		this.event = e;
	}

	@Override
	public void paint(Graphics g)
	{
		// While pushed, the background shifts one pixel down and right as press feedback; render
		// positions the other parts from bg, so they move with it.
		if (ispush())
		{
			bg.position(getLeft() + 1, getTop() + 1, Graphics.TOP | Graphics.LEFT);
		} else
		{
			bg.position(getLeft(), getTop(), Graphics.TOP | Graphics.LEFT);
		}
		bg.paint(g);

		render(g);
	}

	protected void render(Graphics g)
	{
		if (cargo.getProp() != null)
		{
			icon.position(bg.getLeft() + 44, bg.getMiddleY() - 3, 3);
			icon.paint(g);
			// Anchor 33 is HCENTER|BOTTOM: the name is centred between the icon's right edge and
			// the row's right edge, with its baseline 7 px above the row's middle.
			cargoName.position(icon.getRight() + (bg.getRight() - icon.getRight()) / 2, bg.getMiddleY() - 7 + 0, 33);
			cargoName.paint(g);

			// Anchor 17 is HCENTER|TOP, so the price strip hangs just below the row's middle under
			// the name.
			priceBg.position(cargoName.getMiddleX(), bg.getMiddleY() + 1, 17);
			priceBg.paint(g);

			if (price != null)
			{
				price.position(priceBg.getMiddleX(), priceBg.getMiddleY(), 3);
				price.paint(g);
			}
		}
	}

	public ExchangeCargo getCargo()
	{
		return cargo;
	}

	@Override
	public void pointerPressed(int x, int y)
	{
		// The icon takes priority; a press inside it pushes only the icon, not the row.
		if (icon != null && icon.collideWish(x, y))
		{
			icon.push(true);
		} else if (collideWish(x, y))
		{
			push(true);
		}
	}

	@Override
	public void pointerReleased(int x, int y)
	{
		// Icon release reports the prop; a row release reports the cargo. Both need the press and
		// the release to fall on the same target.
		if (icon != null && icon.ispush() && icon.collideWish(x, y))
		{
			if (event != null && cargo.getProp() != null)
				event.checkProp(cargo.getProp());
		} else if (ispush() && collideWish(x, y))
		{
			if (event != null)
				event.action(cargo);
		}

		if (icon != null)
			icon.push(false);
		push(false);
	}

}
