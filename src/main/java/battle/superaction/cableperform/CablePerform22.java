/*
 * Keeps effect1 at effect2's position plus a fixed offset for springTime calls, then removes
 * itself from vecRun. Only positions are set; neither effect's run is called here. There is no
 * CableEnd.
 */
package battle.superaction.cableperform;

import battle.RunConnect;
import battle.effect.EffectConnect;

import java.util.Vector;

/**
 * 1个特效跟着另1个特效移动,只跟位置 不用播放自己的控制方法
 * 
 *
 */
public class CablePerform22  implements RunConnect {
	private Vector vecRun;
	private EffectConnect effect1,effect2;
	//特效位置修正
	private int effCorrectX,effCorrectY;
	//持续时间
	private int springTime;
	private int time;
	public CablePerform22(Vector vecRun, EffectConnect effect1,
			EffectConnect effect2, int effCorrectX, int effCorrectY,
			int springTime) {
		super();
		this.vecRun = vecRun;
		this.effect1 = effect1;
		this.effect2 = effect2;
		this.effCorrectX = effCorrectX;
		this.effCorrectY = effCorrectY;
		this.springTime = springTime;
		effect1.setX(effect2.getX()+effCorrectX);
		effect1.setY(effect2.getY()+effCorrectY);
	}
	
	@Override
	public void run() {
		effect1.setX(effect2.getX()+effCorrectX);
		effect1.setY(effect2.getY()+effCorrectY);
		// springTime 3 repositions effect1 on three calls; with the constructor's placement that
		// makes four placements in all.
		time++;
		if(time>=springTime){
			vecRun.removeElement(this);
		}
		
	}
}
