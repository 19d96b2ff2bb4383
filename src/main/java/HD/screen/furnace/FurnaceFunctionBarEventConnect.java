/*
 * Callbacks the furnace bar fires, one per wired slot: 0, 1, 2 and 4.
 */
package HD.screen.furnace;

public interface FurnaceFunctionBarEventConnect
{
	public void furnaceEvent();
	public void advancedEvent();
	public void OrnamentResetEvent();
	public void exitEvent();
}
