/*
 * Queues one CablePerform2 carrying the given delay, with null as its second argument, each time
 * start runs.
 */
package battle.superaction;

import battle.superaction.cableperform.CablePerform2;

import java.util.Vector;

public class SuperAction87 extends SuperAction {

	private int delay;

	/**
	 * 
	 * @param vecSuperAction
	 * @param delay 时间点
	 */
	public SuperAction87(Vector vecSuperAction, int delay) {
		super(vecSuperAction);
		this.delay = delay;
	}

	@Override
	void start() {
		vecPerform.addElement(new CablePerform2(vecPerform, null, delay));
	}

}
