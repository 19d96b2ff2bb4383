/*
 * Builds a revive sequence: a camera action on the reviver, a 复活 label, and a SuperAction32 on the
 * reviver. After these come the actions for the revived role or roles. The single-target form
 * hands both roles and the HP and MP amounts to a SuperAction78. The array form turns the camera
 * to the first target and passes every target id, with the per-target MP array, to a
 * SuperAction79.
 */
package battle.script;

import battle.BattleCam;
import battle.ShowConnect;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction32;
import battle.superaction.SuperAction57;
import battle.superaction.SuperAction78;
import battle.superaction.SuperAction79;
import battle.superaction.SuperAction81;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

public class Script44 extends Script{
    public final int scriptNo = 44;
    /**
     * 复活（复活者，被复活者）
     */
    public Script44(Vector vecScript,Hashtable htRole,Vector vecSortShow,Vector vecUnSortShow,BattleCam battleCam,ImageManage effImgManage,int roleNo,int nextRoleNo,int addHp,int addMp){
        super(vecScript);
        BattleRoleConnect battleRole = (BattleRoleConnect)htRole.get(String.valueOf(roleNo));
        BattleRoleConnect nextRole = (BattleRoleConnect)htRole.get(String.valueOf(nextRoleNo));
        // The reviver is recorded first, then the revived role.
        vecRole.addElement(new Integer(roleNo));
        vecRole.addElement(new Integer(nextRoleNo));
        vecSuperAction.addElement(new SuperAction57(vecSuperAction,battleCam,(ShowConnect)battleRole));
        //提示复活
        vecSuperAction.addElement(new SuperAction81(vecSuperAction,effImgManage,"复活",vecScriptRun,vecUnSortShow,battleRole));
        vecSuperAction.addElement(new SuperAction32(vecSuperAction,vecSortShow,battleRole,effImgManage));
        // addHp and addMp are passed as single values for the single target.
        vecSuperAction.addElement(new SuperAction78(vecSuperAction,vecSortShow,vecUnSortShow,battleRole,nextRole,effImgManage,addHp,addMp));
    }
    public Script44(Vector vecScript,Hashtable htRole,Vector vecSortShow,Vector vecUnSortShow,BattleCam battleCam,ImageManage effImgManage,int roleNo,int nextRoleNo[],int addHp,int addMp[]){
    	super(vecScript);
        BattleRoleConnect battleRole = (BattleRoleConnect)htRole.get(String.valueOf(roleNo));
        // Only the first id is looked up here, for the camera; an empty nextRoleNo array throws an
        // ArrayIndexOutOfBoundsException at this line.
        BattleRoleConnect nextRole = (BattleRoleConnect)htRole.get(String.valueOf(nextRoleNo[0]));
        vecRole.addElement(new Integer(roleNo));
        // Every target id is recorded in array order, after the reviver.
        for (int i=0;i<nextRoleNo.length;i++) {
        	vecRole.addElement(new Integer(nextRoleNo[i]));
        }
        vecSuperAction.addElement(new SuperAction57(vecSuperAction,battleCam,(ShowConnect)battleRole));
        //提示复活
        vecSuperAction.addElement(new SuperAction81(vecSuperAction,effImgManage,"复活",vecScriptRun,vecUnSortShow,battleRole));
        vecSuperAction.addElement(new SuperAction32(vecSuperAction,vecSortShow,battleRole,effImgManage));
        // A second camera action moves to the first revived role before the group revive.
        vecSuperAction.addElement(new SuperAction57(vecSuperAction,battleCam,(ShowConnect)nextRole));
        // SuperAction79 receives htRole and the raw ids, rather than resolved roles, together with
        // one addHp value and the addMp array.
        vecSuperAction.addElement(new SuperAction79(vecSuperAction,htRole,vecSortShow,vecUnSortShow,effImgManage,roleNo,nextRoleNo,addHp,addMp));
    }
	@Override
	public int getScriptNo(){
		return scriptNo;
	}
}
