/*
 * Replaces the camera's showconnect field with the stored object when end() runs; a null stored
 * object is assigned as null.
 */
package battle.superaction.cableend;

import battle.BattleCam;
import battle.ShowConnect;

public class CableEnd20 implements CableEnd{
	
	private BattleCam battleCam;
	private ShowConnect showObject;
	
	public CableEnd20(BattleCam battleCam,ShowConnect showObject){
		this.battleCam=battleCam;
		this.showObject=showObject;
	}
	
	//作用
	public void end(){
		battleCam.showconnect=showObject;
	}
}
