/*
 * Animates drawing and firing an arrow. The constructor registers the facing's shooting act: 12
 * for facing 0, 17 for facing 1. start sets that act, gives the arrow a sort Y, and schedules it
 * on the perform list to appear at the release point at step 3, move behind the role at 7, return
 * at 11 and fly to the target at step 13. The release and back points are offsets from the role's
 * position that depend on the facing.
 */
package battle.superaction;

import battle.effect.EffectConnect;

import java.util.Vector;

public class SuperAction12 extends SuperAction{
	private Vector vecSortShow;
	private BattleRoleConnect battleRole;
	private EffectConnect arrow;
	private int targetX;
	private int targetY;
	private int speed;
	private byte state1;
	private byte state2;
		
	public SuperAction12(Vector v,Vector sortShow,BattleRoleConnect br,EffectConnect d
			,int x,int y,int speed){
		super(v);
		vecSortShow = sortShow;
		battleRole = br;
		arrow = d;
		targetX = x;
		targetY = y;
		this.speed = speed;
		this.state1 = state1;
		this.state2 = state2;
		// Facings other than 0 and 1 register no act, and start then schedules nothing.
		if(battleRole.getSiteDirect() == 0){
			br.addAct(12);
		}else if(battleRole.getSiteDirect() == 1){
			br.addAct(17);
		}		
	}
	void start(){
		if(battleRole.getSiteDirect() == 0){
			//角色箭的X坐标
			int init_x = battleRole.getX()+5;
			// Weapons other than 4 and 5 leave the release Y at 0.
			int init_y = 0;
			int x_y_arrow_back = battleRole.getX()-5;
			int back_y_arrow_back = battleRole.getY()+11;
			
			if(battleRole.getWeapon() == 4){
				init_y = battleRole.getY()+16;
			}else if(battleRole.getWeapon() == 5){
				init_y = battleRole.getY()+18;
			}
												
			battleRole.setAct(12);
												//角色箭由后到达目标点 
			arrow.setSortY(battleRole.getY()+300);
			addEffectPaint(vecPerform,vecSortShow,arrow,3,init_x,init_y);		//箭在执行动作3开始显示在vecPerform
			setEffectSite(vecPerform,arrow,7,x_y_arrow_back,back_y_arrow_back);		//箭在执行动作7时被把位置换成角色后方
			setEffectSite(vecPerform,arrow,11,init_x,init_y);		//箭在执行动作11时被把位置换成角色身前
			setEffectRunTarget(vecPerform,arrow,13,targetX,targetY,speed,false);   //箭在执行动作13时射向目标位置targetX,targetY
		}else if(battleRole.getSiteDirect() == 1){
			//角色箭的X坐标
			int init_x = battleRole.getX()-25;
			int init_y = battleRole.getY()+8;
			
			int x_y_arrow_back = battleRole.getX()-15;
			int back_y_arrow_back = battleRole.getY()+12;
			
			battleRole.setAct(17);
			
			arrow.setSortY(battleRole.getY()+38);
			
			addEffectPaint(vecPerform,vecSortShow,arrow,3,init_x,init_y);
			
			setEffectSite(vecPerform,arrow,7,x_y_arrow_back,back_y_arrow_back);
			
			setEffectSite(vecPerform,arrow,11,init_x,init_y);
			
			setEffectRunTarget(vecPerform,arrow,13,targetX,targetY,speed,false);
		}
	}
}
