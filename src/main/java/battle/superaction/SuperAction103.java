/*
 * Moves a combatant to a given point while it plays act 11. SuperAction1 creates it with speed 5
 * for bodies 27 to 34, aimed 10 left of and 60 above the role's position.
 */
package battle.superaction;

import battle.effect.StepSmoke;

import torleNia.ImageManage;

import java.util.Vector;

public class SuperAction103 extends SuperAction{
	private Vector vecScriptRun;
	private Vector vecSortShow;
	private BattleRoleConnect battleRole;
	private int speed;
	private int targetX;
	private int targetY;
	private int effCorrectX;
	private int effCorrectY;
	private StepSmoke stepSmoke;
		
	public SuperAction103(Vector v,Vector sortShow,Vector scriptRun,BattleRoleConnect br,ImageManage image
			,int speed,int x,int y){

		super(v);
		vecSortShow = sortShow;
		vecScriptRun = scriptRun;
		this.battleRole = br;
		this.speed = speed;
		targetX = x;
		targetY = y;
		// Facings other than 0 and 1 leave the offsets at 0, the same as facing 0.
		if(battleRole.getSiteDirect() == 0){
			effCorrectX = 0;
			effCorrectY = 0;
		}else if(battleRole.getSiteDirect() == 1){
			effCorrectX = 16;
			effCorrectY = 38;
		}
		stepSmoke = new StepSmoke(image,battleRole,effCorrectX,effCorrectY);		
		
		// Registers act 11 at construction; start switches the role to the same act before moving
		// it.
		br.addAct(11);
				
	}
	void start(){	
		setRoleAct(battleRole,11);	
		
		
		setRoleRunTarget(vecPerform
				,battleRole
				,targetX, targetY, speed);
	}
}
