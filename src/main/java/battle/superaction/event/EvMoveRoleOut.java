/*
 * Moves a battle role each tick along a fixed angle at a fixed speed until it leaves the screen,
 * then drops the role from its run and paint lists and ends itself.
 */
package battle.superaction.event;

import battle.Tools;
import battle.superaction.BattleRoleConnect;

import engineModule.GameCanvas;

import java.util.Vector;

import melviRa.Triangle;

public class EvMoveRoleOut extends Event {

	private Vector vecRun;
	
	private BattleRoleConnect battleRole;
	
	private int angle;
	
	private int speed;
	
	private Vector vecRunRole;
	
	private Vector vecPaint;
	
	public EvMoveRoleOut(Vector vecRun, BattleRoleConnect battleRole,
			int angle, int speed, Vector vecRunRole, Vector vecPaint) {
		this.vecRun = vecRun;
		this.battleRole = battleRole;
		this.angle = angle;
		this.speed = speed;
		this.vecRunRole = vecRunRole;
		this.vecPaint = vecPaint;
	}
	
	public void run() {
		battleRole.setX(battleRole.getX() + Triangle.cos(angle, speed));
		battleRole.setY(battleRole.getY() + Triangle.sin(angle, speed));
		// The role's bounding box is tested against the screen rectangle from 0,0 to
		// GameCanvas.width by GameCanvas.height, so removal happens only once no part of it
		// overlaps.
		if (!Tools.IsRectCrossing(battleRole.getX(), battleRole.getY(),
				battleRole.getX() + battleRole.getWidth(), battleRole.getY() + battleRole.getHeight(),
				0, 0, GameCanvas.width, GameCanvas.height)) {
			vecRunRole.removeElement(battleRole);
			vecPaint.removeElement(battleRole);
			vecRun.removeElement(this);
		}
	}

}
