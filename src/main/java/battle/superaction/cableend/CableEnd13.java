/*
 * Follow-up for a role that has been hit: once its action is no longer act1, end() switches it to
 * act2 (type 1 also moves it to x1,y1) and appends a CablePerform2 that carries springTime and a
 * CableEnd1 for act3 (with x2,y2 in type 1).
 */
package battle.superaction.cableend;

import battle.superaction.BattleRoleConnect;
import battle.superaction.cableperform.CablePerform2;

import java.util.Vector;

public class CableEnd13 implements CableEnd{
	private Vector vecRun;
	private BattleRoleConnect battleRole; //角色
	private int act1;
	private int act2;
	private int springTime;
	private int act3;
	
	private byte type;
	private int x1,y1,x2,y2;
	
	public CableEnd13(Vector vecRun,BattleRoleConnect battleRole,int act1,int act2,int springTime,int act3){//动作
		this.vecRun=vecRun;
		this.battleRole=battleRole;
		this.act1=act1;
		this.act2=act2;
		this.springTime=springTime;
		this.act3=act3;
		
		this.type=0;
	}
	
	public CableEnd13(Vector vecRun,BattleRoleConnect battleRole,int act1,int act2,int x1,int y1,int springTime,int act3,int x2,int y2){//动作,位置
		this.vecRun=vecRun;
		this.battleRole=battleRole;
		this.act1=act1;
		this.act2=act2;
		this.x1=x1;
		this.y1=y1;
		this.springTime=springTime;
		this.act3=act3;
		this.x2=x2;
		this.y2=y2;
		
		this.type=1;
	}
	
	//作用
	public void end(){
		// While the role is still in act1, nothing is changed or queued on this call.
		if(battleRole.getAct()==act1){//被打动作没有走完
			return;
		}
		switch(type){
		case 0:
			battleRole.setAct(act2);
			vecRun.addElement(new CablePerform2(vecRun,new CableEnd1(battleRole,act3),springTime));
			break;
		case 1:
			battleRole.setAct(act2);
			battleRole.setX(x1);
			battleRole.setY(y1);
			vecRun.addElement(new CablePerform2(vecRun,new CableEnd1(battleRole,act3,x2,y2),springTime));
			break;
		}
	}
}
