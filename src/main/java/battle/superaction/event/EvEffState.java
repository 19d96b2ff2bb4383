/*
 * Watches an effect each tick until its frame equals state, then removes itself from the monitor
 * list and fires the attached event once, if one was set.
 */
package battle.superaction.event;

import battle.effect.EffectConnect;

import java.util.Vector;

public class EvEffState extends Event {

	private Vector vecMonitor;
	
	private EffectConnect effect;
	
	private byte state;
	
	private Event event;
	 
	public EvEffState(Vector vecMonitor, EffectConnect effect, byte state) {
		this.vecMonitor = vecMonitor;
		this.effect = effect;
		this.state = state;
	}
	
	public void run() {
		if (effect.getFrame() == state) {
			vecMonitor.removeElement(this);
			if (event != null) {
				event.event();
			}
		}
	}
	
	public void setEvent(Event event) {
		this.event = event;
	}

}
