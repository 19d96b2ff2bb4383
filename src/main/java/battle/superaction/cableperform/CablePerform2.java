/*
 * Counts calls as a frame delay; once springTime is reached, it fires the optional CableEnd and
 * leaves vecRun.
 */
package battle.superaction.cableperform;

import battle.RunConnect;
import battle.superaction.cableend.CableEnd;

import java.util.Vector;

/**
 * 等待一定帧数以后结束
 * 
 *
 */
public class CablePerform2 implements RunConnect {
	private Vector vecRun;
	private CableEnd cableEnd;
	private int time;
	private int springTime;

	public CablePerform2(Vector vecRun, CableEnd cableEnd, int springTime) {

		this.vecRun = vecRun;
		this.cableEnd = cableEnd;
		this.springTime = springTime;
	}

	public void run() {
		try {
			// time is incremented before the test, so springTime 1, or any value of 0 or less,
			// ends on the first call. An exception from end() is printed and skips removal, so the
			// task runs again on the next call.
			time++;
			if (time >= springTime) {
				if (cableEnd != null) {
					cableEnd.end();
				}
				vecRun.removeElement(this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
