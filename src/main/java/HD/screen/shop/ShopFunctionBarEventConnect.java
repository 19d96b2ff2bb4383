/*
 * Callbacks the shop function bar calls for buy, sell and exit.
 */
package HD.screen.shop;

public interface ShopFunctionBarEventConnect{
    public void buyEvent();
    public void sellEvent();
    public void exitEvent();
}
