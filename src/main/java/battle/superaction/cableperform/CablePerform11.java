/*
 * Waits, without moving anything, until an effect's position equals targetX, targetY. It then
 * leaves vecRun and fires the optional CableEnd. Something else must move the effect; this task
 * only polls it on each call.
 */
package battle.superaction.cableperform;

import battle.RunConnect;
import battle.effect.EffectConnect;
import battle.superaction.cableend.CableEnd;

import java.util.Vector;

/**
 * 等待特效到达指定位置,作用只有一个就是等待
 * 
 *
 */
public class CablePerform11 implements RunConnect {
	
	private Vector vecRun;
	private CableEnd cableEnd;
	private EffectConnect effect;
	//目标位置
	private int targetX,targetY;
	public CablePerform11(Vector vecRun, CableEnd cableEnd,
			EffectConnect effect, int targetX, int targetY) {
		super();
		this.vecRun = vecRun;
		this.cableEnd = cableEnd;
		this.effect = effect;
		this.targetX = targetX;
		this.targetY = targetY;
	}
	@Override
	public void run() {
		// Here removal from vecRun happens before end() is called.
		if(effect.getX() == targetX && effect.getY() == targetY){
			vecRun.removeElement(this);
			if (cableEnd != null) {
				cableEnd.end();
			}
			
		}
		
	}
}
