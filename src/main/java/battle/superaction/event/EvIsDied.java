/*
 * One-shot event that sets a battle role's died flag to the value given at construction.
 */
package battle.superaction.event;

import battle.superaction.BattleRoleConnect;

public class EvIsDied extends Event {
	
	private BattleRoleConnect battleRole;
	
	private boolean isDied;
	
	public EvIsDied(BattleRoleConnect battleRole, boolean isDied) {
		this.battleRole = battleRole;
		this.isDied = isDied;
	}
	
	public void event() {
		battleRole.setIsDied(isDied);
	}

}
