/*
 * Deferred setter for one battle role: each constructor stores a subset of action, position and
 * facing and records which subset in type, and end() writes exactly that subset to the role,
 * leaving its other properties untouched.
 */
package battle.superaction.cableend;

import battle.superaction.BattleRoleConnect;

public class CableEnd1 implements CableEnd{
	
	private BattleRoleConnect battleRole;//角色
	private byte siteDirect; //方向
	private int act; //角色动作
	private int x; //角色位置
	private int y;
	
	/**
	 * Selects the branch in end(): 0 action, 1 position, 2 direction, 3 action and position, 4
	 * action and direction.
	 */
	private byte type;
	
	public CableEnd1(BattleRoleConnect battleRole,int act){//动作
		this.battleRole=battleRole;
		this.act=act;
		this.type=0;
	}
	
	public CableEnd1(BattleRoleConnect battleRole,int x,int y){//位置
		this.battleRole=battleRole;
		this.x=x;
		this.y=y;
		this.type=1;
	}
	
	public CableEnd1(BattleRoleConnect battleRole,byte siteDirect){//方向
		this.battleRole=battleRole;
		this.siteDirect=siteDirect;
		this.type=2;
	}
	
	public CableEnd1(BattleRoleConnect battleRole,int act,int x,int y){//动作,位置
		this.battleRole=battleRole;
		this.act=act;
		this.x=x;
		this.y=y;
		this.type=3;
	}
	
	public CableEnd1(BattleRoleConnect battleRole,int act,byte siteDirect){//动作,方向
		this.battleRole=battleRole;
		this.act=act;
		this.siteDirect=siteDirect;
		this.type=4;
	}
	
	//作用
	public void end(){
		// Fields outside the chosen subset keep their default zero but are never written to the
		// role.
		switch(type){
		case 0:
			battleRole.setAct(act);
			break;
		case 1:
			battleRole.setX(x);
			battleRole.setY(y);
			break;
		case 2:
			battleRole.setSiteDirect(this.siteDirect);
			break;
		case 3:
			battleRole.setAct(act);
			battleRole.setX(x);
			battleRole.setY(y);
			break;
		case 4:
			battleRole.setAct(act);
			battleRole.setSiteDirect(this.siteDirect);
			break;
		}
	}
}
