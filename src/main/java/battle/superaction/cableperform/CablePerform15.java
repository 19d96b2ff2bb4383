/*
 * Polls a role on each call; once its effect state equals the requested byte, it fires the
 * optional CableEnd and leaves vecRun. It changes nothing itself, so the task stays in the list
 * until something else puts the role into that state.
 */
package battle.superaction.cableperform;

import battle.RunConnect;
import battle.superaction.BattleRoleConnect;
import battle.superaction.cableend.CableEnd;

import java.util.Vector;

/**
 * 防御类技法执行这个方法知道对象处于specialstate 中。
 *
 */
public class CablePerform15  implements RunConnect {
	private Vector vecRun;
	private CableEnd cableEnd;
	private BattleRoleConnect battleRole;
	private byte effectState;
	
	public CablePerform15(Vector vecRun, CableEnd cableEnd,BattleRoleConnect battleRole, byte effectState) {

		this.vecRun = vecRun;
		this.cableEnd = cableEnd;
		this.battleRole = battleRole;
		this.effectState = effectState;
	
	
	}
	
	@Override
	public void run() {
		if(battleRole.getEffectState() == effectState){
			if (cableEnd != null) {
				cableEnd.end();
			}
			vecRun.removeElement(this);
		}
	}
	
}
