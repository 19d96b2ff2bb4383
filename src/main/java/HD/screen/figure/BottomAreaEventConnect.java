/*
 * Lets a bottom area supply the listener that receives its function bar's button events.
 */
package HD.screen.figure;

public interface BottomAreaEventConnect {

	public FigureFunctionBarEventConnect getFunctionBarEvent();
}
