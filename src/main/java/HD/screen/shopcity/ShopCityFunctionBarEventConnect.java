/*
 * Declares the five callbacks the shop city bar calls, one per button.
 */
package HD.screen.shopcity;

public interface ShopCityFunctionBarEventConnect {
	public void shopCityEvent();
	public void honorShopEvent();
	public void exchangeShopEvent();
	public void mysticShopEvent();
	public void exitEvent();
}
