/*
 * Callbacks that the blessing function bar's buttons forward to.
 */
package HD.screen.blessing;

public interface BlessingFunctionBarEventConnect {
	public void reshapeEvent();
	public void playerImageEvent();
	public void smeltingeEvent();
	public void exitEvent();
}
