/*
 * Moves the camera centre, held in CamObject's centerX and centerY fields, toward a fixed point at
 * a set speed on each call. It uses the same per-axis stepping and snapping as the role mover.
 * When both coordinates equal the end point, the optional CableEnd fires and the task leaves
 * vecRun.
 */
package battle.superaction.cableperform;

import battle.CamObject;
import battle.RunConnect;
import battle.superaction.cableend.CableEnd;

import java.util.Vector;

import melviRa.Triangle;

/**
 * 摄像机直接移动到某点上
 * 
 *
 */
public class CablePerform17  implements RunConnect {
	private Vector vecRun;
	private CableEnd cableEnd;
	private CamObject camObject;
	/**终点*/
	private int xEnd, yEnd;
	private int speed;
	private int angle;
	
	public CablePerform17(Vector vecRun, CableEnd cableEnd, CamObject camObject, int xEnd, int yEnd, int speed) {
		super();
		this.vecRun = vecRun;
		this.cableEnd = cableEnd;
		this.camObject = camObject;
		this.xEnd = xEnd;
		this.yEnd = yEnd;
		this.speed = speed;
	}
	
	
	@Override
	public void run() {
		
		angle = Triangle.angle(xEnd, yEnd, camObject.centerX, camObject.centerY);
		// An axis within speed of its end snaps straight to it. centerY 200, yEnd 197, speed 4
		// sets centerY to 197, so the last approach lands exactly on the end value.
		if (Math.abs(xEnd - camObject.centerX) > speed) {
			camObject.centerX -= Triangle.cos(angle, speed);
		} else {
			camObject.centerX = xEnd;
		}
		if (Math.abs(yEnd - camObject.centerY) > speed) {
			camObject.centerY -= Triangle.sin(angle, speed);
		} else {
			camObject.centerY = yEnd;
		}
		if (camObject.centerX == xEnd && camObject.centerY == yEnd) {
			if (cableEnd != null)
				cableEnd.end();
			vecRun.removeElement(this);
		}
	}
	
	
}
