/*
 * Callback with no arguments that Button runs when a click ends inside it.
 */
package A.others;

public interface Event {
	
	/**事件*/
	void event();
}
