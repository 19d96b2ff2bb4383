/*
 * Sets a role's effect state when end() runs, together with, depending on the constructor's type
 * code, its action, an effect object or effect correction offsets; afterwards a state of zero
 * removes the role's effect.
 */
package battle.superaction.cableend;

import battle.effect.EffectConnect;
import battle.superaction.BattleRoleConnect;

public class CableEnd4 implements CableEnd{
	
	private BattleRoleConnect battleRole; //角色
	/**
	 * Every constructor narrows the int effectState to a byte, so 256 becomes 0 and then triggers
	 * the removal in end().
	 */
	private byte effectState;
	
	private byte type;
	
	private int act;
	
	private EffectConnect effect;
	
	private int effectCorrectX;
	private int effectCorrectY;
	
	public CableEnd4(BattleRoleConnect battleRole,int effectState){
		this.battleRole=battleRole;
		this.effectState=(byte)effectState;
		this.type=0;
	}
	
	public CableEnd4(BattleRoleConnect battleRole,int act,int effectState){
		this.battleRole=battleRole;
		this.act=act;
		this.effectState=(byte)effectState;
		this.type=1;
	}
	
	public CableEnd4(BattleRoleConnect battleRole,EffectConnect effect,int effectState){
		this.battleRole=battleRole;
		this.effect=effect;
		this.effectState=(byte)effectState;
		this.type=2;
	}
	
	public CableEnd4(BattleRoleConnect battleRole,EffectConnect effect,int act,int effectState){
		this.battleRole=battleRole;
		this.effect=effect;
		this.act=act;
		this.effectState=(byte)effectState;
		this.type=3;
	}
	
	public CableEnd4(BattleRoleConnect battleRole,EffectConnect effect,int effectState,int effectCorrectX,int effectCorrectY){
		this.battleRole=battleRole;
		this.effect=effect;
		this.effectState=(byte)effectState;
		this.effectCorrectX=effectCorrectX;
		this.effectCorrectY=effectCorrectY;
		this.type=4;
	}
	
	//作用
	public void end(){
		switch(type){
		case 0:
			battleRole.setEffectState(effectState);
			break;
		case 1:
			battleRole.setEffectState(effectState);
			battleRole.setAct(act);
			break;
		case 2:
			// Types 2 and 4 use the two-argument setEffectState, while type 3 sets action, effect
			// and state through separate calls.
			battleRole.setEffectState(effect,effectState);
			break;
		case 3:
			battleRole.setAct(act);
			battleRole.setEffect(this.effect);
			battleRole.setEffectState(effectState);
			break;
		case 4:
			// Offsets are written first, so they are already set when setEffectState is called.
			battleRole.setEffectCorrectX(effectCorrectX);
			battleRole.setEffectCorrectY(effectCorrectY);
			battleRole.setEffectState(effect,effectState);
			break;
		}
		// Runs after every type, so a zero state removes the effect even right after one was
		// attached in types 2 to 4.
		if(effectState==0){ //清空特效动作
			battleRole.removeEffect();
		}
	}
}
