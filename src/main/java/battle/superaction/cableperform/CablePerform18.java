/*
 * Raises or lowers the camera's upoffset by speed on each call until it equals the target byte. It
 * then fires the optional CableEnd and leaves vecRun.
 */
package battle.superaction.cableperform;

import battle.BattleCam;
import battle.RunConnect;
import battle.superaction.cableend.CableEnd;

import java.util.Vector;

/**
 * 升降摄像机的高度
 * 
 *
 */
public class CablePerform18 implements RunConnect {
	
	private Vector vecRun;
	private CableEnd cableEnd;
	private BattleCam battleCam;
	private byte upoffset;
	private int speed; 
	
	public CablePerform18(Vector vecRun, CableEnd cableEnd, BattleCam battleCam, byte upoffset, int speed) {
		super();
		this.vecRun = vecRun;
		this.cableEnd = cableEnd;
		this.battleCam = battleCam;
		this.upoffset = upoffset;
		this.speed = speed;
	}
	
	
	@Override
	public void run() {
		// Each branch clamps any overshoot to the target. Starting at 0 with target 10 and speed
		// 4, upoffset goes 4, 8, then 12 clamped to 10, so it ends on the third call.
		if(battleCam.upoffset<upoffset){
			battleCam.upoffset+=speed;
			if(battleCam.upoffset>upoffset){
				battleCam.upoffset=upoffset;
			}
		}else if(battleCam.upoffset>upoffset){
			battleCam.upoffset-=speed;
			if(battleCam.upoffset<upoffset){
				battleCam.upoffset=upoffset;
			}
		}
		// If upoffset already equals the target, both branches are skipped and the task ends on
		// its first call.
		if(battleCam.upoffset==upoffset){
			if (cableEnd != null) {
				cableEnd.end();
			}
			vecRun.removeElement(this);
		}
		
	}
	
	
	
	
}
