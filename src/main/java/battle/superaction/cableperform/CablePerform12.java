/*
 * Pins effect1 to effect2 at a fixed offset on each call and removes itself once effect1 lands
 * exactly on targetX, targetY. It has no CableEnd, so finishing only drops the task from vecRun.
 * The constructor also places effect1, so it is in position before the first call.
 */
package battle.superaction.cableperform;

import battle.RunConnect;
import battle.effect.EffectConnect;

import java.util.Vector;

/**
 * 一个特效到达到另一个特效位置
 * 
 *
 */
public class CablePerform12 implements RunConnect {
	private Vector vecRun;
	private EffectConnect effect1,effect2;
	//特效位置修正
	private int effCorrectX,effCorrectY;
	//effect1的目标位置xy
	private int targetX,targetY;
	public CablePerform12(Vector vecRun, EffectConnect effect1,
			EffectConnect effect2, int effCorrectX, int effCorrectY,
			int targetX, int targetY) {
		super();
		this.vecRun = vecRun;
		this.effect1 = effect1;
		this.effect2 = effect2;
		this.effCorrectX = effCorrectX;
		this.effCorrectY = effCorrectY;
		this.targetX = targetX;
		this.targetY = targetY;
		effect1.setX(effect2.getX()+effCorrectX);
		effect1.setY(effect2.getY()+effCorrectY);
	}
	
	@Override
	public void run() {
		effect1.setX(effect2.getX()+effCorrectX);
		effect1.setY(effect2.getY()+effCorrectY);
		// The test uses effect1 after re-pinning. With effect2 at x 50 and offset 10, it matches a
		// targetX of 60.
		if(effect1.getX()==targetX && effect1.getY()==targetY){
			vecRun.removeElement(this);
		}
	}
	
}
