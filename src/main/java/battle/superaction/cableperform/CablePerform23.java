/*
 * Waits for an effect to report isEnd, then counts springTime further calls before firing the
 * optional CableEnd and leaving vecRun.
 */
package battle.superaction.cableperform;

import battle.RunConnect;
import battle.effect.EffectConnect;
import battle.superaction.cableend.CableEnd;

import java.util.Vector;

/**
 * 等待所有的特效播放完毕以后再播放
 * 
 *
 */
public class CablePerform23 implements RunConnect {
	private Vector vecRun;
	private CableEnd cableEnd;
	private int time;
	private int springTime;
	private boolean isend;
	private EffectConnect effect;
	public CablePerform23(Vector vecRun, CableEnd cableEnd,  int springTime, EffectConnect effect) {
		super();
		this.vecRun = vecRun;
		this.cableEnd = cableEnd;
		this.springTime = springTime;
		this.effect = effect;
	}
	
	@Override
	public void run() {
		if(effect.isEnd()){
			// isend latches, so the count continues even if isEnd later turns false. The call that
			// first sees isEnd also counts, so springTime 2 ends on the next call.
			isend=true;
		}
		if (isend){
			time++;
			if (time>=springTime) {
				if (cableEnd != null) {
					cableEnd.end();
				}
				vecRun.removeElement(this);
				
			}
		}
		
	}
}
