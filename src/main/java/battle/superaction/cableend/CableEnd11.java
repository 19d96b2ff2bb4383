/*
 * Defers creation of a CablePerform12 until end(): the two effects, correction offsets and target
 * position captured at construction are passed through unchanged, and the new performer is
 * appended to the run list it was given.
 */
package battle.superaction.cableend;

import battle.effect.EffectConnect;
import battle.superaction.cableperform.CablePerform12;

import java.util.Vector;

public class CableEnd11 implements CableEnd{
	private Vector vecRun;
	private EffectConnect effect1;
	private EffectConnect effect2;
	
	private int effCorrectX;
	private int effCorrectY;
	
	private int targetX;//目标位置
	private int targetY;
	
	public CableEnd11(Vector vecRun,EffectConnect effect1,EffectConnect effect2,int effCorrectX,int effCorrectY,int targetX,int targetY){
		this.vecRun=vecRun;
		this.effect1=effect1;
		this.effect2=effect2;
		this.effCorrectX=effCorrectX;
		this.effCorrectY=effCorrectY;
		
		this.targetX=targetX;
		this.targetY=targetY;
	}
	
	//作用
	public void end(){
		vecRun.addElement(new CablePerform12(vecRun, effect1,effect2,effCorrectX, effCorrectY,targetX,targetY));
	}
}
