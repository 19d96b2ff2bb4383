/*
 * Moves the camera centre toward a ShowConnect's centre point, re-reading that point on every call
 * so the camera follows a moving target. Each axis takes a Triangle step while farther than speed
 * away and snaps otherwise. When both axes match, the optional CableEnd fires and the task leaves
 * vecRun.
 */
package battle.superaction.cableperform;

import battle.CamObject;
import battle.RunConnect;
import battle.ShowConnect;
import battle.superaction.cableend.CableEnd;

import java.util.Vector;

import melviRa.Triangle;

/**
 * 移动摄像机到其他的角色身上
 * 
 *
 */
public class CablePerform19 implements RunConnect {
	private Vector vecRun;
	private CableEnd cableEnd;
	private CamObject camObject;
	private int speed;
	private int angle;
	private ShowConnect camRole;
	
	public CablePerform19(Vector vecRun, CableEnd cableEnd, CamObject camObject, ShowConnect camRole, int speed) {
		super();
		this.vecRun = vecRun;
		this.cableEnd = cableEnd;
		this.camObject = camObject;
		this.camRole = camRole;
		this.speed = speed;
	}
	
	
	@Override
	public void run() {
		
		angle = Triangle.angle(camRole.getCenterX(), camRole.getCenterY(), camObject.centerX, camObject.centerY);
		if (Math.abs(camRole.getCenterX() - camObject.centerX) > speed) {
			camObject.centerX -= Triangle.cos(angle, speed);
		} else {
			camObject.centerX = camRole.getCenterX();
		}
		if (Math.abs(camRole.getCenterY() - camObject.centerY) > speed) {
			camObject.centerY -= Triangle.sin(angle, speed);
		} else {
			camObject.centerY = camRole.getCenterY();
		}
		// The arrival test re-reads the target's centre after the move. A target that keeps moving
		// more than speed per call keeps this task running.
		if (camObject.centerX == camRole.getCenterX() && camObject.centerY == camRole.getCenterY()) {
			if (cableEnd != null)
				cableEnd.end();
			vecRun.removeElement(this);
		}
	}

}
