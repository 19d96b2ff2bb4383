/*
 * Queues a camera action on one role, then a SuperAction80 that receives the HP amount and the
 * angerQigong value.
 */
package battle.script;

import battle.BattleCam;
import battle.ShowConnect;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction57;
import battle.superaction.SuperAction80;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

public class Script45 extends Script{
    public final int scriptNo = 45;

    public Script45(Vector vecScript,Hashtable htRole,Vector vecSortShow,Vector vecUnSortShow,BattleCam battleCam,ImageManage effImgManage,int roleNo,int addHp,int angerQigong){
        super(vecScript);
        BattleRoleConnect battleRole = (BattleRoleConnect)htRole.get(String.valueOf(roleNo));
        
        vecRole.addElement(new Integer(roleNo));
        // The role must implement ShowConnect for the camera cast.
        vecSuperAction.addElement(new SuperAction57(vecSuperAction,battleCam,(ShowConnect)battleRole));
        vecSuperAction.addElement(new SuperAction80(vecSuperAction,vecSortShow,vecUnSortShow,battleRole,effImgManage,addHp,angerQigong));
    }
	@Override
	public int getScriptNo(){
		return scriptNo;
	}
}
