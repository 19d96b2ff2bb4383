/*
 * Waits until an effect's current frame equals the given frame, then fires the optional CableEnd
 * and leaves vecRun. It does not advance the effect itself.
 */
package battle.superaction.cableperform;

import battle.RunConnect;
import battle.effect.EffectConnect;
import battle.superaction.cableend.CableEnd;

import java.util.Vector;

/**
 * 播放特效到达某一帧数停止
 * 
 *
 */
public class CablePerform16 implements RunConnect {
	private Vector vecRun;
	private CableEnd cableEnd;
	
	private EffectConnect effect;
	private byte frame;

	public CablePerform16(Vector vecRun, CableEnd cableEnd,
			EffectConnect effect,  byte frame) {
		super();
		this.vecRun = vecRun;
		this.cableEnd = cableEnd;
		this.effect = effect;
		this.frame = frame;
	}
	
	@Override
	public void run() {
		System.out.println(frame+" effect.geFrame() "+ effect.getFrame());
		// Only exact equality ends the wait, so a frame the effect never shows keeps this task in
		// vecRun.
		if(effect.getFrame()==frame){
			if (cableEnd != null) {
				cableEnd.end();
			}
			vecRun.removeElement(this);
		}
	}
}
