/*
 * Builds script 24 for a single attacker, in the same shape as script 22 but with damageShow and
 * an isShowDamage flag forwarded to the defender step. The single-target constructor always adds
 * attacker camera, skill name, attack, defender camera and SuperAction48, which also receives
 * vecSortShow. The multi-target constructor uses isAddCam to include or omit both camera steps and
 * isShowName to include or omit the name. It ends with SuperAction49 over the whole defNo and
 * isSucceed arrays.
 */
package battle.script;

import battle.BattleCam;
import battle.DamageShow;
import battle.ShowConnect;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction32;
import battle.superaction.SuperAction48;
import battle.superaction.SuperAction49;
import battle.superaction.SuperAction57;
import battle.superaction.SuperAction81;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

/*
此Scrip的攻击者是：单人
 */
public class Script24 extends Script {
    /**
     * Constant 24, returned by getScriptNo.
     */
    public final int scriptNo = 24;

    /**
     * isSucceed and isShowDamage are not read here; both are only passed on to SuperAction48.
     */
    public Script24(Vector vecScript, Hashtable htRole, Vector vecSortShow, Vector vecUnSortShow,
                    BattleCam battleCam, ImageManage effImgManage, DamageShow damageShow,
                    int atkNo, int defNo,boolean isSucceed, boolean isShowDamage, byte skillID) {
        super(vecScript);
        BattleRoleConnect atker = (BattleRoleConnect) htRole.get(String.valueOf(atkNo));
        BattleRoleConnect defer = (BattleRoleConnect) htRole.get(String.valueOf(defNo));
        vecRole.addElement(new Integer(atkNo));
        vecRole.addElement(new Integer(defNo));
        //攻击者镜头
        vecSuperAction.addElement(new SuperAction57(vecSuperAction, battleCam, (ShowConnect) atker));
        //攻击者喊招名
        vecSuperAction.addElement(new SuperAction81(vecSuperAction,
                effImgManage,
                getSkillName(skillID),
                vecScriptRun,
                vecUnSortShow,
                atker));
        //攻击者攻击动作
        vecSuperAction.addElement(new SuperAction32(vecSuperAction, vecSortShow, atker, effImgManage));
        //防守者镜头
        vecSuperAction.addElement(new SuperAction57(vecSuperAction, battleCam, (ShowConnect) defer));
        //防守者做血腥动作
        vecSuperAction.addElement(new SuperAction48(vecSuperAction,vecSortShow, vecUnSortShow,
                defer, effImgManage,damageShow,isSucceed,isShowDamage));
    }

    public Script24(Vector vecScript, Hashtable htRole, Vector vecSortShow, Vector vecUnSortShow,
                    BattleCam battleCam, ImageManage effImgManage, DamageShow damageShow,
                    int atkNo, int[] defNo,boolean[] isSucceed, boolean isAddCam,boolean isShowDamage,
                    boolean isShowName, byte skillID) {
        super(vecScript);
        BattleRoleConnect atker = (BattleRoleConnect) htRole.get(String.valueOf(atkNo));
        // defNo[0] is needed only for the camera in the isAddCam branch but is read first
        // regardless, so defNo must be non-empty.
        BattleRoleConnect defer = (BattleRoleConnect) htRole.get(String.valueOf(defNo[0]));
        vecRole.addElement(new Integer(atkNo));
        for(int i=0;i<defNo.length;i++)
        {vecRole.addElement(new Integer(defNo[i]));}

        // isAddCam true yields five or four steps depending on isShowName; false yields three or
        // two, with no camera at all. For example, isAddCam false and isShowName true gives name,
        // attack, SuperAction49.
        if(isAddCam) {
            //攻击者镜头
            vecSuperAction.addElement(new SuperAction57(vecSuperAction, battleCam, (ShowConnect) atker));
            //攻击者喊招名
            if (isShowName) {
                vecSuperAction.addElement(new SuperAction81(vecSuperAction,
                        effImgManage,
                        getSkillName(skillID),
                        vecScriptRun,
                        vecUnSortShow,
                        atker));
            }
            //攻击者攻击动作
            vecSuperAction.addElement(new SuperAction32(vecSuperAction, vecSortShow, atker, effImgManage));
            //防守者镜头，对着第一个防守者
            vecSuperAction.addElement(new SuperAction57(vecSuperAction, battleCam, (ShowConnect) defer));
            //防守者做血腥动作
            vecSuperAction.addElement(new SuperAction49(vecSuperAction, htRole,
                    vecSortShow, vecUnSortShow, effImgManage, damageShow, defNo, isSucceed, isShowDamage));
        }

        else
        {
            // Here the name step is controlled by isShowName alone, independent of the camera
            // choice.
            if(isShowName)
            {vecSuperAction.addElement(new SuperAction81(vecSuperAction,
                    effImgManage,
                    getSkillName(skillID),
                    vecScriptRun,
                    vecUnSortShow,
                    atker));
            }

            //攻击者攻击动作
            vecSuperAction.addElement(new SuperAction32(vecSuperAction, vecSortShow, atker, effImgManage));
            //防守者做血腥动作
            vecSuperAction.addElement(new SuperAction49(vecSuperAction, htRole,vecSortShow, vecUnSortShow , effImgManage,damageShow,defNo,isSucceed,isShowDamage));
        }


    }



    /**
     * skillID 0 and 1 have dedicated names; every other value returns the third.
     */
    private String getSkillName(byte skillID) {
        if (skillID == 0) {
            return "石化";
        } else if (skillID == 1) {
            return "石之诅咒";
        } else {
            return "凝视之眼";
        }
    }

    /**
     * Returns the constant field, 24.
     */
    public int getScriptNo() {
        return scriptNo;
    }
}
