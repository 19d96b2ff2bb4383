/*
 * Keeps an effect pinned to a role at a fixed offset, advancing the effect on each call. It
 * finishes once role position plus offset equals targetX, targetY exactly, then fires the optional
 * CableEnd and leaves vecRun. The constructor pins the effect once so it is in place before the
 * first call.
 */
package battle.superaction.cableperform;

import battle.RunConnect;
import battle.effect.EffectConnect;
import battle.superaction.BattleRoleConnect;
import battle.superaction.cableend.CableEnd;

import java.util.Vector;

/**
 * 特效在某个对象上播放完毕以后特效到达指定位置上播放.
 * 通过有x,y的差来设置
 * 
 *
 */
public class CablePerform10 implements RunConnect {
	private Vector vecRun;
	private CableEnd cableEnd;
	private EffectConnect effect;
	private BattleRoleConnect role;
	//特效位置修正
	private int effCorrectX,effCorrectY;
	//目标位置
	private int targetX,targetY;
	
	public CablePerform10(Vector vecRun, CableEnd cableEnd,
			EffectConnect effect, BattleRoleConnect role,int effCorrectX,
			int effCorrectY, int targetX, int targetY) {
		super();
		this.vecRun = vecRun;
		this.cableEnd = cableEnd;
		this.effect = effect;
		this.role = role;
		this.effCorrectX = effCorrectX;
		this.effCorrectY = effCorrectY;
		this.targetX = targetX;
		this.targetY = targetY;
		effect.setX(role.getX()+effCorrectX);
		effect.setY(role.getY()+effCorrectY);
	}



	@Override
	public void run() {
		// The effect is advanced before being re-pinned, so any x and y its own run sets are
		// replaced by the role position plus offset.
		effect.run();
		effect.setX(role.getX()+effCorrectX);
		effect.setY(role.getY()+effCorrectY);
		if(effect.getX()==targetX && effect.getY()==targetY){
			if (cableEnd != null) {
				cableEnd.end();
			}
			vecRun.removeElement(this);
		}
		
	}

}
