/*
 * One-shot event that puts an effect on both the effect run list and the paint list, so it is
 * updated and drawn.
 */
package battle.superaction.event;

import battle.effect.EffectConnect;

import java.util.Vector;

public class EvAddEffect extends Event {

	private Vector vecRunEff;
	
	private Vector vecPaint;
	
	private EffectConnect effect;
	
	public EvAddEffect(Vector vecRunEff, Vector vecPaint, EffectConnect effect) {
		this.vecRunEff = vecRunEff;
		this.vecPaint = vecPaint;
		this.effect = effect;
	}
	
	public void event() {
		vecRunEff.addElement(effect);
		vecPaint.addElement(effect);
	}

}
