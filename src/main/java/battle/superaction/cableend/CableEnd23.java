/*
 * Defers building a CablePerform22 for two effects until end(), passing the stored correction
 * offsets and springTime through unchanged and appending the result to the run list it was given.
 */
package battle.superaction.cableend;

import battle.effect.EffectConnect;
import battle.superaction.cableperform.CablePerform22;

import java.util.Vector;

public class CableEnd23 implements CableEnd{
	
	private Vector vecRun;
	private EffectConnect effect1;
	private EffectConnect effect2;
	
	private int effCorrectX;
	private int effCorrectY;
	private int springTime;
	
	public CableEnd23(Vector vecRun,EffectConnect effect1,EffectConnect effect2,int effCorrectX,int effCorrectY,int springTime){
		this.vecRun=vecRun;
		this.effect1=effect1;
		this.effect2=effect2;
		this.effCorrectX=effCorrectX;
		this.effCorrectY=effCorrectY;
		this.springTime=springTime;
	}
	
	//作用
	public void end(){
		vecRun.addElement(new CablePerform22(vecRun, effect1,effect2,effCorrectX, effCorrectY,springTime));
	}
}
