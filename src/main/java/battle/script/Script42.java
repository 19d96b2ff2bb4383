/*
 * Queues a camera action and an escape action for one role. When the escape succeeds, it also
 * marks the role as run away at once.
 */
package battle.script;

import battle.BattleCam;
import battle.ShowConnect;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction57;
import battle.superaction.SuperAction76;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

public class Script42 extends Script{
    public final int scriptNo = 42;
    /**
     * 逃跑(逃跑角色，逃跑是否成功)
     */
    public Script42(Vector vecScript,Hashtable htRole,Vector vecRun,Vector vecSortShow,BattleCam battleCam,ImageManage effImgManage,int roleNo,boolean succeed){
        super(vecScript);
        BattleRoleConnect battleRole = (BattleRoleConnect)htRole.get(String.valueOf(roleNo));
        vecRole.addElement(new Integer(roleNo));
        // The role is cast to ShowConnect for the camera action, so it must implement that type.
        vecSuperAction.addElement(new SuperAction57(vecSuperAction,battleCam,(ShowConnect)battleRole));
        vecSuperAction.addElement(new SuperAction76(vecSuperAction,vecRun,vecSortShow,vecScriptRun,battleRole,effImgManage,succeed));
        // runAway(true) is called while the script is being built, before any queued action has
        // run; a failed escape leaves the role untouched.
        if(succeed)
            battleRole.runAway(true);
    }
	@Override
	public int getScriptNo(){
		return scriptNo;
	}
}
