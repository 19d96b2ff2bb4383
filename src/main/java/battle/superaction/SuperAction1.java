/*
 * Runs a combatant to a target point with step smoke trailing from it. The constructor chooses the
 * smoke offset from the facing and registers the run act. For body values 27 to 34 it also appends
 * a SuperAction103 to the same list and raises the speed to 30. start then launches the smoke
 * along the angle toward the target and sends the role there at the stored speed.
 */
package battle.superaction;

import battle.effect.StepSmoke;

import torleNia.ImageManage;

import java.util.Vector;

import melviRa.Triangle;

public class SuperAction1 extends SuperAction{
	private Vector vecScriptRun;
	private Vector vecSortShow;
	private BattleRoleConnect battleRole;
	private int speed;
	private int targetX;
	private int targetY;
	private int effCorrectX;
	private int effCorrectY;
	private StepSmoke stepSmoke;
		
	public SuperAction1(Vector v,Vector sortShow,Vector scriptRun,BattleRoleConnect br,ImageManage iamge,int speed,int x,int y){
		super(v);
		vecSortShow = sortShow;
		vecScriptRun = scriptRun;
		this.battleRole = br;
		this.speed = speed;
		targetX = x;
		targetY = y;
		// Facings other than 0 and 1 leave both offsets at 0.
		if(battleRole.getSiteDirect() == 0){
			effCorrectX = -10;
			effCorrectY = 30;
		}else if(battleRole.getSiteDirect() == 1){
			effCorrectX = 16;
			effCorrectY = 38;
		}
		
		stepSmoke = new StepSmoke(iamge,battleRole,effCorrectX,effCorrectY);
		
		battleRole.addAct(br.getRun());
		// Only the low byte counts. For example, a body of 0x11E gives 30, which falls in range.
		if((battleRole.getBody()&0xff) >= 27 && (battleRole.getBody()&0xff) <= 34){
			v.addElement(new SuperAction103(v,sortShow,scriptRun,br,iamge,5,br.getX()-10,br.getY()-60));
			// Overrides the speed passed in, so the caller's value is ignored for these bodies.
			this.speed = 30;
		}
	}
	void start(){
		// The angle runs from the smoke origin (role position plus offset) to the target. The
		// smoke travels at 2 per step.
		setEffectSiteAngleSpeed(stepSmoke,
				battleRole.getX()+effCorrectX,battleRole.getY()+effCorrectY,
				Triangle.angle(//角度
						targetX, targetY, 
						battleRole.getX()+effCorrectX, 
						battleRole.getY()+effCorrectY), 2);
		addEffectRunPaint(vecScriptRun,vecSortShow,stepSmoke);
		removeEffectRoleTarget(vecScriptRun,vecSortShow, stepSmoke, battleRole, targetX, targetY);
		setRoleAct(battleRole,battleRole.getRun());
		setRoleRunTarget(vecPerform,battleRole
				,targetX, targetY, speed);
	}
}
