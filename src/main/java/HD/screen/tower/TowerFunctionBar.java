/*
 * Bottom function bar for the tower screen: slots 0, 1 and 4 get info, shop and exit actions, each
 * forwarding to the TowerFunctionBarEventConnect given through setEvent.
 */
package HD.screen.tower;

import HD.connect.EventConnect;
import HD.screen.component.bottombtn.FunctionBar;
import HD.tool.ImageReader;

import javax.microedition.lcdui.Image;

/**
 * 镇妖塔功能栏
 *
 */
public class TowerFunctionBar extends FunctionBar {

    public TowerFunctionBar() {


        fm[0].setEvent(new InfoAction());

        fm[1].setEvent(new ShopAction());

        fm[4].setEvent(new ExitAction());

    }

    protected Image[] getSource() {
        // Slots 2 and 3 have no icon and no event; the icon positions match the indices wired in
        // the constructor.
        Image[] sources = {getImage("function_icon_info.png", ImageReader.UI),
                getImage("function_icon_shop.png", ImageReader.UI),
                null,
                null,
                getImage("function_icon_exit.png", ImageReader.UI)};
        return sources;
    }

    private class InfoAction implements EventConnect {

        public void action() {
            event.infoEvent();
        }
    }

    private class ShopAction implements EventConnect {

        public void action() {
            event.shopEvent();
        }
    }

    private class ExitAction implements EventConnect {

        public void action() {
            event.exitEvent();
        }
    }

    /**
     * Must be set before a slot is pressed, since every action calls it directly.
     */
    private TowerFunctionBarEventConnect event;

    public void setEvent(TowerFunctionBarEventConnect event) {
        this.event = event;
    }
}
