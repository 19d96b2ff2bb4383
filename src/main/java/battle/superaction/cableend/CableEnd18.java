/*
 * Places a role at a stored position and then appends it to the paint list; calling end() twice
 * appends it twice.
 */
package battle.superaction.cableend;

import battle.superaction.BattleRoleConnect;

import java.util.Vector;

public class CableEnd18 implements CableEnd{
	private Vector vecPaint;
	private BattleRoleConnect battleRole;
	private int x,y;
	public CableEnd18(Vector vecPaint,BattleRoleConnect battleRole,int x,int y){
		this.vecPaint=vecPaint;
		this.battleRole=battleRole;
		this.x=x;
		this.y=y;
	}
	//作用
	public void end(){
		battleRole.setX(x);
		battleRole.setY(y);
		vecPaint.addElement(battleRole);
	}
}
