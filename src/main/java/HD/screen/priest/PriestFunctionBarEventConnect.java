/*
 * Callbacks that PriestFunctionBar fires from its immolate and exit slots.
 */
package HD.screen.priest;

public interface PriestFunctionBarEventConnect {

	public void immolateEvent();
	
	public void exitEvent();
	
}
