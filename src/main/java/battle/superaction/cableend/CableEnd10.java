/*
 * Defers creation of a CablePerform10 until end() is called rather than at construction; the
 * stored run list, effect, role, effect correction offsets and target position are handed over
 * unchanged.
 */
package battle.superaction.cableend;

import battle.effect.EffectConnect;
import battle.superaction.BattleRoleConnect;
import battle.superaction.cableperform.CablePerform10;

import java.util.Vector;

public class CableEnd10 implements CableEnd{
	private Vector vecRun;
	private EffectConnect effect;
	private BattleRoleConnect role;
	
	private int effCorrectX;
	private int effCorrectY;
	
	private int targetX;//目标位置
	private int targetY;
	
	public CableEnd10(Vector vecRun,EffectConnect effect,BattleRoleConnect role,int effCorrectX,int effCorrectY,int targetX,int targetY){
		this.vecRun=vecRun;
		this.effect=effect;
		this.role=role;
		this.effCorrectX=effCorrectX;
		this.effCorrectY=effCorrectY;
		
		this.targetX=targetX;
		this.targetY=targetY;
	}
	
	//作用
	public void end(){
		// The new performer gets vecRun itself and null as its second argument.
		vecRun.addElement(new CablePerform10(vecRun, null,effect, role,effCorrectX, effCorrectY,targetX,targetY));
	}
}
