/*
 * Sets a battle role's act value, either as a one-shot event or as a run-list entry that applies
 * it once and drops out.
 */
package battle.superaction.event;

import battle.superaction.BattleRoleConnect;

import java.util.Vector;

public class EvAct extends Event {

	private BattleRoleConnect battleRole;
	
	private int act;
	
	private Vector vecRun;
	
	public EvAct(Vector vecRun, BattleRoleConnect battleRole, int act) {
		this.vecRun = vecRun;
		this.battleRole = battleRole;
		this.act = act;
	}
	
	public EvAct(BattleRoleConnect battleRole, int act) {
		this.battleRole = battleRole;
		this.act = act;
	}
	
	/**
	 * Applies the act on the first tick, then removes itself from the run list.
	 */
	public void run() {
		battleRole.setAct(act);
		vecRun.removeElement(this);
	}
	
	public void event() {
		battleRole.setAct(act);
	}

}
