/*
 * Base event with no-op hooks: run for per-tick work, event for one-shot firing.
 */
package battle.superaction.event;

import battle.RunConnect;

public class Event implements RunConnect {

	public void run() {
		
	}
	
	public void event() {
		
	}
	
}
