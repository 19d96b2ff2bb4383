/*
 * Receives the figure function bar's button actions: state, job, rune, soul and exit.
 */
package HD.screen.figure;

public interface FigureFunctionBarEventConnect {

	public void stateEvent();
	public void jobEvent();
	public void runeEvent();
	public void soulEvent();
	public void exitEvent();
}
