/*
 * Run-list entry that, on its first tick, moves a queued RunConnect into the event list and
 * removes itself.
 */
package battle.superaction.event;

import battle.RunConnect;

import java.util.Vector;

public class EvAddEvent extends Event {

	private Vector vecRun;
	
	private Vector vecEvent;
	
	private RunConnect event;
	
	public EvAddEvent(Vector vecRun, Vector vecEvent, RunConnect event) {
		this.vecRun = vecRun;
		this.vecEvent = vecEvent;
		this.event = event;
	}
	
	public void run() {
		vecEvent.addElement(event);
		vecRun.removeElement(this);
	}

}
