/*
 * Moves a role by a fixed Triangle step along an angle on each call, with no end point. It removes
 * itself after a set number of steps and has no CableEnd.
 */
package battle.superaction.cableperform;

import battle.RunConnect;
import battle.superaction.BattleRoleConnect;

import java.util.Vector;

import melviRa.Triangle;

/**
 * 当前攻击的人向指定的方向移动,没有终点,移动固定的帧数
 *
 */
public class CablePerform20 implements RunConnect {
	/**时间轴*/
	private Vector vecRun;
	private BattleRoleConnect battleRole;
	/**BattleRole移动速度*/
	private int speed;
	/**移动角度*/
	private int angle;
	/**帧数*/
	private int step, stepMax;
	
	public CablePerform20(Vector vecRun, BattleRoleConnect battleRole, int angle, int speed, int stepMax) {
		this.vecRun = vecRun;
		this.battleRole = battleRole;
		this.angle=angle;
		this.speed = speed;
		this.stepMax = stepMax;
	}
	public void run() {
		// Here the step is added to the position, whereas the point movers subtract it.
		battleRole.setX(battleRole.getX()+Triangle.cos(angle, this.speed));
		battleRole.setY(battleRole.getY() + Triangle.sin(angle, this.speed));
		step++;
		// The test is strictly greater than stepMax, so stepMax 2 moves the role three times
		// before removal.
		if (step > stepMax) {
			vecRun.removeElement(this);
		}
	}

}
