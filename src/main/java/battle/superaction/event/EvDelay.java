/*
 * Run-list entry that only waits; with delay 3 it leaves on its third run, and with 0 or 1 on its
 * first.
 */
package battle.superaction.event;

import java.util.Vector;

public class EvDelay extends Event {

	private Vector vecRun;
	
	private int time;
	
	private int delay;
	
	public EvDelay(Vector vecRun, int delay) {
		this.vecRun = vecRun;
		this.delay = delay;
	}
	
	public void run() {
		time++;
		if (time >= delay) {
			vecRun.removeElement(this);
		}
	}

}
