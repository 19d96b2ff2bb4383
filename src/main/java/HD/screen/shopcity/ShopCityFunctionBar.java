/*
 * Provides a five-button bottom bar whose buttons each forward a press to one method of the
 * listener given to setEvent.
 */
package HD.screen.shopcity;

import HD.connect.EventConnect;
import HD.screen.component.bottombtn.FunctionBar;
import HD.tool.ImageReader;

import javax.microedition.lcdui.Image;

public class ShopCityFunctionBar extends FunctionBar {
	private ShopCityFunctionBarEventConnect event;

	public ShopCityFunctionBar() {
		// setEvent must be called before any press, because each action reads the event field only
		// when pressed, and it starts null.
		fm[0].setEvent(new ShopCityAction());
		fm[1].setEvent(new HonorShopAction());
		fm[2].setEvent(new ExchangeShopAction());
		fm[3].setEvent(new MysticShopAction());
		fm[4].setEvent(new ExitAction());
	}

	/**
	 * The icon order must match the fm indices wired in the constructor.
	 */
	protected Image[] getSource() {
		return new Image[] {
				getImage("function_icon_mall.png", ImageReader.UI),
				getImage("function_icon_honor.png", ImageReader.UI),
				getImage("function_icon_exchangeshop.png", ImageReader.UI),
				getImage("function_icon_mysticshop.png", ImageReader.UI),
				getImage("function_icon_exit.png", ImageReader.UI)
				};
	}

	public void setEvent(ShopCityFunctionBarEventConnect event) {
		this.event = event;
	}

	private class ShopCityAction implements EventConnect {
		public void action() {
			event.shopCityEvent();
		}
	}

	private class HonorShopAction implements EventConnect {
		public void action() {
			event.honorShopEvent();
		}
	}

	private class ExchangeShopAction implements EventConnect {
		public void action() {
			event.exchangeShopEvent();
		}
	}
	
	private class MysticShopAction implements EventConnect {
		public void action() {
			event.mysticShopEvent();
		}
	}

	private class ExitAction implements EventConnect {
		public void action() {
			event.exitEvent();
		}
	}
}
