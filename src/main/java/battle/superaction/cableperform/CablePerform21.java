/*
 * Plays an effect attached to a role for a fixed number of calls. Each call advances the effect,
 * re-pins it at the role position plus the offset, and counts. After springTime calls the optional
 * CableEnd fires and the task leaves vecRun; the constructor pins the effect once so it starts in
 * place.
 */
package battle.superaction.cableperform;

import battle.RunConnect;
import battle.effect.EffectConnect;
import battle.superaction.BattleRoleConnect;
import battle.superaction.cableend.CableEnd;

import java.util.Vector;

/**
 * 播放1个伴随某个对象的特效,播放固定的帧数
 * 
 *
 */
public class CablePerform21 implements RunConnect {
	private Vector vecRun;
	private CableEnd cableEnd;
	private EffectConnect effect;
	private BattleRoleConnect role;
	//特效位置修正
	private int effCorrectX,effCorrectY;
	
	//持续时间
	private int springTime;
	private int time;
	
	public CablePerform21(Vector vecRun, CableEnd cableEnd,
			EffectConnect effect, BattleRoleConnect role,int effCorrectX,
			int effCorrectY, int springTime) {
		super();
		this.vecRun = vecRun;
		this.cableEnd = cableEnd;
		this.effect = effect;
		this.role = role;
		this.effCorrectX = effCorrectX;
		this.effCorrectY = effCorrectY;
		this.springTime = springTime;
		effect.setX(role.getX()+effCorrectX);
		effect.setY(role.getY()+effCorrectY);
	}
	
	@Override
	public void run() {
		effect.run();
		effect.setX(role.getX()+effCorrectX);
		effect.setY(role.getY()+effCorrectY);
		// time is tested after incrementing, so springTime 5 advances the effect five times. With
		// 0 or less it runs once.
		time++;
		if(time>=springTime){
			if (cableEnd != null) {
				cableEnd.end();
			}
			vecRun.removeElement(this);
		}
		
	}
}
