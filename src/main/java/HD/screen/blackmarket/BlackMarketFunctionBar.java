/*
 * Builds a bottom button bar whose icons come from getSource and whose buttons at indices 0, 1 and
 * 4 forward presses to the listener given to setEvent. Each private action class calls back
 * through the enclosing instance's event field, so setEvent must run before any bound button
 * fires.
 */
package HD.screen.blackmarket;

import HD.connect.EventConnect;
import HD.screen.component.bottombtn.FunctionBar;
import HD.tool.ImageReader;

import javax.microedition.lcdui.Image;

public class BlackMarketFunctionBar extends FunctionBar
{
  private BlackMarketFunctionBarEventConnect event;

  public BlackMarketFunctionBar()
  {
    // Indices match getSource: slot 0 is auction, 1 is consign and 4 is exit, while slots 2 and 3
    // get no action.
    this.fm[0].setEvent(new AuctionAction());
    this.fm[1].setEvent(new ConsignAction());
    this.fm[4].setEvent(new ExitAction());
  }

  protected Image[] getSource()
  {
    // The array keeps five entries, with nulls in slots 2 and 3, so its indices line up with the
    // fm slots bound in the constructor.
    return new Image[] { getImage("function_icon_auction.png", ImageReader.UI), 
      getImage("function_icon_consign.png", ImageReader.UI), 
      null, 
      null, 
      getImage("function_icon_exit.png", ImageReader.UI) };
  }

  public void setEvent(BlackMarketFunctionBarEventConnect e)
  {
    this.event = e;
  }

   private class RedemptionAction
    implements EventConnect
  {
    private RedemptionAction()
    {
    }

    public void action()
    {
      BlackMarketFunctionBar.this.event.redemptionEvent();
    }
  }


  
  private class ExitAction
    implements EventConnect
  {
    private ExitAction()
    {
    }

    public void action()
    {
      BlackMarketFunctionBar.this.event.exitEvent();
    }
  }

  private class ConsignAction
    implements EventConnect
  {
    private ConsignAction()
    {
    }

    public void action()
    {
      BlackMarketFunctionBar.this.event.consignEvent();
    }
  }

  private class AuctionAction
    implements EventConnect
  {
    private AuctionAction()
    {
    }

    public void action()
    {
      BlackMarketFunctionBar.this.event.auctionEvent();
    }
  }
}
