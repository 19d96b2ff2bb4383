/*
 * Runs queued RunConnect entries one after another.
 */
package battle.superaction.event;

import battle.RunConnect;

import java.util.Vector;

public class EvList extends Event {

	private Vector vecRun;
	
	public Vector vecList;
	
	public EvList(Vector vecRun) {
		this.vecRun = vecRun;
		vecList = new Vector();
	}
	
	/**
	 * Only the head runs each tick, and it stays until something removes it from vecList; an empty
	 * list ends this entry.
	 */
	public void run() {
		if (!vecList.isEmpty()) {
			((RunConnect) vecList.firstElement()).run();
		} else {
			vecRun.removeElement(this);
		}
	}
	
	public void addEvent(RunConnect event) {
		vecList.addElement(event);
	}

}
