/*
 * Moves an effect to a stored position and then resets it, so the reset runs after the new
 * coordinates are set.
 */
package battle.superaction.cableend;

import battle.effect.EffectConnect;

public class CableEnd19 implements CableEnd{
	private EffectConnect effect;
	private int x;
	private int y;
	public CableEnd19(EffectConnect effect,int x,int y){
		this.effect=effect;
		this.x=x;
		this.y=y;
	}
	//作用
	public void end(){
		effect.setX(x);
		effect.setY(y);
		effect.reset();  //重设特效
	}
}
