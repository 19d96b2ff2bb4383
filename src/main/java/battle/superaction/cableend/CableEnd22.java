/*
 * Defers building a CablePerform21 until end(): the run list, effect, role, correction offsets and
 * springTime captured here are passed through unchanged, and the new performer is appended to the
 * same run list.
 */
package battle.superaction.cableend;

import battle.effect.EffectConnect;
import battle.superaction.BattleRoleConnect;
import battle.superaction.cableperform.CablePerform21;

import java.util.Vector;

public class CableEnd22 implements CableEnd{
	
	private Vector vecRun;
	private EffectConnect effect;
	private BattleRoleConnect role;
	
	private int effCorrectX;
	private int effCorrectY;
	private int springTime;
	
	public CableEnd22(Vector vecRun,EffectConnect effect,BattleRoleConnect role,int effCorrectX,int effCorrectY,int springTime){
		this.vecRun=vecRun;
		this.effect=effect;
		this.role=role;
		this.effCorrectX=effCorrectX;
		this.effCorrectY=effCorrectY;
		this.springTime=springTime;
	}
	
	//作用
	public void end(){
		// Null goes in the performer's second argument.
		vecRun.addElement(new CablePerform21(vecRun, null,effect, role,effCorrectX, effCorrectY,springTime));
	}
}
