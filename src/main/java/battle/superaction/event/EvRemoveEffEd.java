/*
 * Polls an effect each tick and, once isEnd reports true, removes the effect from the run and
 * paint lists and itself from the monitor list.
 */
package battle.superaction.event;

import battle.effect.EffectConnect;

import java.util.Vector;

public class EvRemoveEffEd extends Event {

	private Vector vecMonitor;
	
	private Vector vecRunEff;
	
	private Vector vecPaint;
	
	private EffectConnect effect;
	
	public EvRemoveEffEd(Vector vecMonitor, Vector vecRunEff, Vector vecPaint, EffectConnect effect) {
		this.vecMonitor = vecMonitor;
		this.vecRunEff = vecRunEff;
		this.vecPaint = vecPaint;
		this.effect = effect;
	}
	
	public void run() {
		if(effect.isEnd()) {
			vecRunEff.removeElement(effect);
			vecPaint.removeElement(effect);
			vecMonitor.removeElement(this);
		}
	}

}
