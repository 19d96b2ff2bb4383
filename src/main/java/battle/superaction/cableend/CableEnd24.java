/*
 * When end() runs, adds a coin entry to the damage display at the stored point and direction.
 */
package battle.superaction.cableend;

import battle.DamageShow;
import battle.Tools;
import battle.superaction.BattleRoleConnect;

public class CableEnd24 implements CableEnd{
	
	private DamageShow damageShow; //伤害
	private int value;  //伤害的数值
	private int x,y;//伤害点
	private int dir;//方向
	private int typeDamage; //类型
	private BattleRoleConnect battleRole; //角色
	public CableEnd24(DamageShow damageShow,int value,int x,int y,int dir,int typeDamage,BattleRoleConnect battleRole){
		this.damageShow=damageShow;
		this.value=value;
		this.x=x;
		this.y=y;
		this.dir=dir;
		this.typeDamage=typeDamage;
		this.battleRole=battleRole;
	}
	
	//作用
	public void end(){
		// The fourth argument is the negation of Tools.getRandom(6,8), computed anew on each end()
		// call.
		damageShow.addCoin(x,y,dir,-Tools.getRandom(6,8),9);
	}
}
