/*
 * One callback per function bar button, called by ItemFunctionBar's actions.
 */
package HD.screen.item;

public interface ItemFunctionBarEventConnect {
	public void propEvent();
	public void createEvent();
	public void treasureEvent();
	public void mallEvent();
	public void exitEvent();
}
