/*
 * Callbacks for the exchange function bar: auction, record, consign and exit.
 */
package HD.screen.exchange.inferface;

public interface ExchangeFunctionBarEventConnect {
	
	public void auctionEvent();
	
	public void recordEvent();
	
	public void consignEvent();
	
	public void exitEvent();
	
}
