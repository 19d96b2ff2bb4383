/*
 * Callback set a screen implements to receive the function-bar button presses.
 */
package HD.screen.blackmarket;

public abstract interface BlackMarketFunctionBarEventConnect
{
  public abstract void auctionEvent();

  public abstract void consignEvent();

  public abstract void redemptionEvent();

  public abstract void exitEvent();
}
