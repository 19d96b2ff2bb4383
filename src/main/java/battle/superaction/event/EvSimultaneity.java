/*
 * One-shot event that fires each added event's event() in insertion order within a single call.
 */
package battle.superaction.event;

import java.util.Vector;

public class EvSimultaneity extends Event {

	private Vector vecEvent;
	
	public EvSimultaneity() {
		vecEvent = new Vector();
	}
	
	public void addEvent(Event event) {
		vecEvent.addElement(event);
	}
	
	public void event() {
		for (int i = 0; i < vecEvent.size(); i++) {
			((Event) vecEvent.elementAt(i)).event();
		}
	}

}
