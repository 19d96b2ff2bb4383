/*
 * Ends a flash: start returns the combatant to its facing act (9 for facing 0, 14 for facing 1)
 * and removes the given BaoGuang from the run and sort lists.
 */
package battle.superaction;

import battle.effect.BaoGuang;

import java.util.Vector;

public class SuperAction13 extends SuperAction{
	private Vector vecRun;
	private Vector vecSortShow;
	private BattleRoleConnect battleRole;
	private BaoGuang baoguang;
	
	public SuperAction13(Vector v,Vector run,Vector sortShow,BattleRoleConnect br,BaoGuang baoguang){
		super(v);
		
		vecRun = run;
		vecSortShow = sortShow;
		battleRole = br;
		this.baoguang = baoguang;
	}
	void start(){
		// Facings other than 0 and 1 keep the current act, but the flash is still removed.
		if(battleRole.getSiteDirect() == 0){
			battleRole.setAct(9);
		}else if(battleRole.getSiteDirect() == 1){
			battleRole.setAct(14);
		}	
		removeEffect(vecRun,vecSortShow,baoguang);
	}
}
