/*
 * Queues two actions for one role: a SuperAction57 built with the camera and the role, then a
 * SuperAction74 that gets the experience amount and the effect flag.
 */
package battle.script;

import battle.BattleCam;
import battle.DamageShow;
import battle.ShowConnect;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction57;
import battle.superaction.SuperAction74;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

public class Script41 extends Script{
    public final int scriptNo = 41;

    public Script41(Vector vecScript,Hashtable htRole,Vector vecRun,Vector vecSortShow,BattleCam battleCam,ImageManage effImgManage,DamageShow damageShow,int roleNo,int addExp,boolean effect){
        super(vecScript);
        BattleRoleConnect battleRole = (BattleRoleConnect)htRole.get(String.valueOf(roleNo));
        
        vecRole.addElement(new Integer(roleNo));
        // The role must also implement ShowConnect, or this cast throws a ClassCastException.
        vecSuperAction.addElement(new SuperAction57(vecSuperAction,battleCam,(ShowConnect)battleRole));
        // addExp and effect are passed through unchanged, along with the run and show lists and
        // this script's vecScriptRun.
        vecSuperAction.addElement(new SuperAction74(vecSuperAction,vecRun,vecSortShow,vecScriptRun,battleRole,effImgManage,damageShow,addExp,effect));
    }
	@Override
	public int getScriptNo(){
		return scriptNo;
	}
}
