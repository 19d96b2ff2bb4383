/*
 * Resets an effect and then appends it to both the paint list and the run list, in that order,
 * when end() runs.
 */
package battle.superaction.cableend;

import battle.effect.EffectConnect;

import java.util.Vector;

public class CableEnd21 implements CableEnd{
	
	private Vector vecRun,vecPaint;
	private EffectConnect effect;
	
	public CableEnd21(Vector vecRun,Vector vecPaint,EffectConnect effect){
		this.vecRun=vecRun;
		this.vecPaint=vecPaint;
		this.effect=effect;
	}
	
	//作用
	public void end(){
		effect.reset();
		vecPaint.addElement(effect);
		vecRun.addElement(effect);
	}
}
