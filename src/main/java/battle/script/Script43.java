/*
 * Queues a camera action for one role, followed by a SuperAction77 that receives the qigongType
 * byte and the unsorted show list.
 */
package battle.script;

import battle.BattleCam;
import battle.ShowConnect;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction57;
import battle.superaction.SuperAction77;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

public class Script43 extends Script{
    public final int scriptNo = 43;

    public Script43(Vector vecScript,Hashtable htRole,Vector vecUnSortShow,BattleCam battleCam,ImageManage effImgManage,int roleNo,byte qigongType){
        super(vecScript);
        BattleRoleConnect battleRole = (BattleRoleConnect)htRole.get(String.valueOf(roleNo));

        vecRole.addElement(new Integer(roleNo));
        // The camera action comes first, and the role must implement ShowConnect for this cast to
        // succeed.
        vecSuperAction.addElement(new SuperAction57(vecSuperAction,battleCam,(ShowConnect)battleRole));
        vecSuperAction.addElement(new SuperAction77(vecSuperAction,vecUnSortShow,battleRole,effImgManage,qigongType));
    }
	@Override
	public int getScriptNo(){
		return scriptNo;
	}
}
