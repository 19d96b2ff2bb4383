/*
 * Moves a battle role one step per call from its current position toward xEnd, yEnd at a fixed
 * speed. On arrival it fires the optional CableEnd and removes itself from the shared vecRun list.
 */
package battle.superaction.cableperform;

import battle.RunConnect;
import battle.superaction.BattleRoleConnect;
import battle.superaction.cableend.CableEnd;

import java.util.Vector;

import melviRa.Triangle;

/**
 * 从当前的推到指定的位置。
 *
 */
public class CablePerform1 implements RunConnect {
	private Vector vecRun;
	private CableEnd cableEnd;
	private BattleRoleConnect battleRole;
	private int speed;
	/***推到的坐标*/
	private int xEnd, yEnd;
	private int angle;

	public CablePerform1(Vector vecRun, BattleRoleConnect battleRole,int xEnd, int yEnd, int speed) {
		
		init(vecRun, battleRole, xEnd, yEnd, speed);
	}
	/**
	 * cableEnd is set after init, which never touches it. The other constructor leaves it null, so
	 * arrival then only removes the task.
	 */
	public CablePerform1(Vector vecRun, CableEnd cableEnd,BattleRoleConnect battleRole, int xEnd, int yEnd, int speed) {
		init(vecRun, battleRole, xEnd, yEnd, speed);
		this.cableEnd = cableEnd;
	}
	
	private void init(Vector vecRun, BattleRoleConnect battleRole, int xEnd, int yEnd, int speed) {
		this.vecRun = vecRun;
		this.battleRole = battleRole;
		this.xEnd = xEnd;
		this.yEnd = yEnd;
		this.speed = speed;
	}

	public void run() {
		// The angle is recomputed from the role's current position on every call, so the path
		// adapts if something else moves the role.
		angle = Triangle.angle(xEnd, yEnd, battleRole.getX(), battleRole.getY());
		// Each axis snaps to its end once within speed of it: x 100, xEnd 104, speed 5 sets x to
		// 104. Both axes must match exactly before the end fires.
		if (Math.abs(xEnd - battleRole.getX()) > speed) {
			battleRole.setX(battleRole.getX() - Triangle.cos(angle, speed));
		} else {
			battleRole.setX(xEnd);
		}
		if (Math.abs(yEnd - battleRole.getY()) > speed) {
			battleRole.setY(battleRole.getY() - Triangle.sin(angle, speed));
		} else {
			battleRole.setY(yEnd);
		}
		/*如果到达结束地点，*/
		if (battleRole.getX() == xEnd && battleRole.getY() == yEnd) {
			if (cableEnd != null)
				cableEnd.end();
			vecRun.removeElement(this);
		}
	}

}
