/*
 * One-shot event that appends an effect to the effect run list without adding it to the paint
 * list.
 */
package battle.superaction.event;

import battle.effect.EffectConnect;

import java.util.Vector;

public class EvAddEffRun extends Event {

	private Vector vecRunEff;
	
	private EffectConnect effect;
	
	public EvAddEffRun(Vector vecRunEff, EffectConnect effect) {
		this.vecRunEff = vecRunEff;
		this.effect = effect;
	}
	
	public void event() {
		vecRunEff.addElement(effect);
	}

}
