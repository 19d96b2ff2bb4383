/*
 * Connects three of the inherited bar's slots to an icon and a click action: 0 is buy, 1 is sell
 * and 4 is exit. Each action forwards to the ShopFunctionBarEventConnect listener. Slots 2 and 3
 * get neither an icon nor an action.
 */
package HD.screen.shop;

import HD.connect.EventConnect;
import HD.screen.component.bottombtn.FunctionBar;
import HD.tool.ImageReader;

import javax.microedition.lcdui.Image;

public class ShopFunctionBar extends FunctionBar{
    private ShopFunctionBarEventConnect event;

    public ShopFunctionBar() {
	fm[0].setEvent(new BuyAction());
	fm[1].setEvent(new SellAction());
	fm[4].setEvent(new ExitAction());
    }
    protected Image[] getSource() {
	Image[] source= new Image[5];
	
	source[0] = getImage("function_icon_buy.png", ImageReader.UI);
	source[1] = getImage("function_icon_sell.png", ImageReader.UI);
	source[4] = getImage("function_icon_exit.png", ImageReader.UI);

	return source;
    }

    /**
     * Must be called before any button is pressed, because each action dereferences this listener
     * without a null check.
     */
    public void setEvent(ShopFunctionBarEventConnect event) {
	this.event = event; 
    }

    private class ExitAction implements EventConnect{
	public void action(){
	    event.exitEvent();
	}
    }

    private class BuyAction implements EventConnect{
	public void action(){
	    event.buyEvent();
	}
    }

    private class SellAction implements EventConnect{
	public void action(){
	    event.sellEvent();
	}
    }

}
