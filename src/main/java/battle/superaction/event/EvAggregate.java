/*
 * Groups RunConnect entries and runs each of them once, in insertion order, on a single tick, then
 * removes itself from the run list.
 */
package battle.superaction.event;

import battle.RunConnect;

import java.util.Vector;

public class EvAggregate extends Event {

	private Vector vecRun;
	
	private Vector vecEvent;
	
	public EvAggregate(Vector vecRun) {
		this.vecRun = vecRun;
		vecEvent = new Vector();
	}
	
	public void run() {
		for(int i = 0; i < vecEvent.size(); i++) {
			((RunConnect) vecEvent.elementAt(i)).run();
		}
		vecRun.removeElement(this);
	}
	
	public void addEvent(RunConnect event) {
		vecEvent.addElement(event);
	}

}
