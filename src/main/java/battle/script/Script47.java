/*
 * Shows a status on a group of roles for state 22 only: it queues a 瘟疫 label on the acting role
 * and a SuperAction91 over every affected id.
 */
package battle.script;

import battle.BattleCam;
import battle.DamageShow;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction81;
import battle.superaction.SuperAction91;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

public class Script47 extends Script{
    public final int scriptNo = 47;
    /**
     * 状态显示（某人，被影响的人，状态） 支持群体显示
     */
    public Script47(Vector vecScript,Hashtable htRole,Vector vecSortShow,Vector vecUnSortShow,BattleCam battleCam,ImageManage effImgManage,DamageShow damageShow,int roleNo,int[] avoidRole,byte state){
        super(vecScript);
        BattleRoleConnect battleRole = (BattleRoleConnect)htRole.get(String.valueOf(roleNo));
        // An empty avoidRole array throws an ArrayIndexOutOfBoundsException here, before any id is
        // recorded.
        BattleRoleConnect avRole = (BattleRoleConnect)htRole.get(String.valueOf(avoidRole[0]));
        vecRole.addElement(new Integer(roleNo));
        // The acting role is recorded first, then each affected id in array order.
        for (int i=0;i<avoidRole.length;i++) {
        	vecRole.addElement(new Integer(avoidRole[i]));
        }
        System.out.println();
        // Any state other than 22 leaves vecSuperAction empty, although the role ids are still
        // recorded.
        if(state==22){
        	vecSuperAction.addElement(new SuperAction81(vecSuperAction,effImgManage,"瘟疫",vecScriptRun,vecUnSortShow,battleRole));
        	vecSuperAction.addElement(new SuperAction91(vecSuperAction,htRole,vecUnSortShow,effImgManage,damageShow,avoidRole));
        }
    }
	@Override
	public int getScriptNo(){
		return scriptNo;
	}
}
