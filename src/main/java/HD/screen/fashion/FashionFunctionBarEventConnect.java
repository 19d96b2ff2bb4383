/*
 * Callbacks fired by the four active buttons of the fashion function bar.
 */
package HD.screen.fashion;

public interface FashionFunctionBarEventConnect {

	public void fusionEvent();
	
	public void evolutionEvent();
	
	public void resetEvent();
	
	public void exitEvent();
	
}
