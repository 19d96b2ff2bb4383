/*
 * Applies a stored sort modulus to a role when end() runs; the value is passed on as given,
 * without checks.
 */
package battle.superaction.cableend;

import battle.superaction.BattleRoleConnect;

public class CableEnd14 implements CableEnd{
	
	private BattleRoleConnect battleRole;//角色
	private int sortModulus;
	
	public CableEnd14(BattleRoleConnect battleRole,int sortModulus){
		this.battleRole=battleRole;
		this.sortModulus=sortModulus;
	}
	
	//作用
	public void end(){
		battleRole.setSortModulus(sortModulus);
	}
}
