/*
 * Applies a stored turn value to an effect when end() runs, changing nothing else.
 */
package battle.superaction.cableend;

import battle.effect.EffectConnect;

public class CableEnd3 implements CableEnd{
	private EffectConnect effect;
	private byte turn;
	
	public CableEnd3(EffectConnect effect,byte turn){
		this.effect=effect;
		this.turn=turn;
	}
	
	//作用
	public void end(){
		effect.setTurn(turn);
	}
}
