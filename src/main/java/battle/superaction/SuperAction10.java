/*
 * Runs a combatant to a target point with a BaoGuang flash and step smoke. Unlike SuperAction1,
 * the caller supplies the smoke offsets. start sets a facing-specific act (9 for facing 0, 14 for
 * facing 1). It shows the flash in the perform list until it ends, sends the smoke toward the
 * target in the script-run list, and moves the role there.
 */
package battle.superaction;

import battle.effect.BaoGuang;
import battle.effect.StepSmoke;

import torleNia.ImageManage;

import java.util.Vector;

import melviRa.Triangle;

public class SuperAction10 extends SuperAction{
	private Vector vecScriptRun;
	private Vector vecSortShow;
	private BattleRoleConnect battleRole;
	private int speed;
	private int targetX;
	private int targetY;
	private int effCorrectX;
	private int effCorrectY;
	private BaoGuang baoguang;
	private StepSmoke stepSmoke;
		
	public SuperAction10(Vector v,Vector sortShow,Vector scriptRun,BattleRoleConnect br
			,ImageManage image,int speed,int x,int y,int effCorrectX,int effCorrectY){
		super(v);
		vecSortShow = sortShow;
		vecScriptRun = scriptRun;
		this.battleRole = br;
		this.speed = speed;
		targetX = x;
		targetY = y;
		this.effCorrectX = effCorrectX;
		this.effCorrectY = effCorrectY;
		baoguang = new BaoGuang(image,br);
		stepSmoke = new StepSmoke(image,battleRole,effCorrectX,effCorrectY);
		br.addAct(br.getRun());
	}
	void start(){
		// Facings other than 0 and 1 leave the current act unchanged.
		if(battleRole.getSiteDirect() == 0){
			battleRole.setAct(9);
		}else if(battleRole.getSiteDirect() == 1){
			battleRole.setAct(14);
		}
		// The flash lives in vecPerform and is removed when it ends, while the smoke runs in
		// vecScriptRun and is removed when the role reaches the target.
		addEffectRunPaint(vecPerform,vecSortShow,baoguang);
		removeEffectEnd(vecPerform,vecSortShow,baoguang);	
		setEffectSiteAngleSpeed(stepSmoke,
				battleRole.getX()+effCorrectX,battleRole.getY()+effCorrectY,
				Triangle.angle(//角度
						targetX, targetY, 
						battleRole.getX()+effCorrectX, 
						battleRole.getY()+effCorrectY), 2);
		addEffectRunPaint(vecScriptRun,vecSortShow,stepSmoke);
		removeEffectRoleTarget(vecScriptRun,vecSortShow, stepSmoke, battleRole, targetX, targetY);
		// Act 14 and the run act are passed alongside the target and speed. The final false is
		// handed on unchanged to the helper.
		setRoleActTarget(vecPerform, battleRole,14,battleRole.getRun()
				,targetX, targetY, speed,false);
	}
}
