/*
 * Folds a role's picture offset into its position, then sets its action and, for type 1, also
 * attaches an effect and effect state.
 */
package battle.superaction.cableend;

import battle.effect.EffectConnect;
import battle.superaction.BattleRoleConnect;

public class CableEnd15 implements CableEnd{
	
	private BattleRoleConnect battleRole; //角色
	private int act; //角色动作
	private byte type;
	
	private EffectConnect effect;
	private byte effectState;
	
	/**
	 * Type 0 leaves effect and effectState unset.
	 */
	public CableEnd15(BattleRoleConnect battleRole,int act){//动作
		this.battleRole=battleRole;
		this.act=act;
		this.type=0;
	}
	
	public CableEnd15(BattleRoleConnect battleRole,int act,EffectConnect effect,byte effectState){//动作,特效
		this.battleRole=battleRole;
		this.act=act;
		this.effect=effect;
		this.effectState=effectState;
		this.type=1;
	}
	
	//作用
	public void end(){
		// The offset is added for both types before the switch; for example x 100 with picSitX -20
		// becomes 80.
		battleRole.setX(battleRole.getX()+battleRole.getPicSitX());
		battleRole.setY(battleRole.getY()+battleRole.getPicSitY());
		switch(type){
		case 0:
			battleRole.setAct(act);
			break;
		case 1:
			battleRole.setAct(act);
			battleRole.setEffect(this.effect);
			battleRole.setEffectState(effectState);
			break;
		}
	}
}
