/*
 * Builds script 22 for a single attacker: camera, skill-name and attack steps for the attacker,
 * then a defender step that receives the success flag or flags. The single-target constructor
 * always adds every step and ends with SuperAction38 for one defender. The multi-target
 * constructor lets isAddCam drop both camera steps and isShowName drop the name step. It ends with
 * SuperAction28, which receives htRole, the defNo array and the isSucceed array. getSkillName
 * turns skillID into the displayed name.
 */
package battle.script;

import battle.BattleCam;
import battle.ShowConnect;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction28;
import battle.superaction.SuperAction32;
import battle.superaction.SuperAction38;
import battle.superaction.SuperAction57;
import battle.superaction.SuperAction81;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

/*
此Scrip的攻击者是：单人
 */
public class Script22 extends Script {
    /**
     * Constant 22, exposed by getScriptNo.
     */
    public final int scriptNo = 22;

    public Script22(Vector vecScript, Hashtable htRole, Vector vecSortShow,
                    Vector vecUnSortShow, BattleCam battleCam,
                    ImageManage effImgManage, int atkNo, int defNo,boolean isSucceed, byte skillID) {
        super(vecScript);
        BattleRoleConnect atker = (BattleRoleConnect) htRole.get(String.valueOf(atkNo));
        // Looked up by the decimal-string key of defNo; used only for the defender camera and for
        // SuperAction38.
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
        vecSuperAction.addElement(new SuperAction38(vecSuperAction, vecUnSortShow , defer, effImgManage,isSucceed));
    }

    //多人
    public Script22(Vector vecScript, Hashtable htRole, Vector vecSortShow,
                    Vector vecUnSortShow, BattleCam battleCam,
                    ImageManage effImgManage, int atkNo, int[] defNo,boolean[] isSucceed,boolean isAddCam,
                    boolean isShowName, byte skillID) {
        super(vecScript);
        BattleRoleConnect atker = (BattleRoleConnect) htRole.get(String.valueOf(atkNo));
        // defNo[0] is read even when isAddCam is false and this role goes unused, so an empty
        // defNo array throws before any step is added.
        BattleRoleConnect defer = (BattleRoleConnect) htRole.get(String.valueOf(defNo[0]));
        vecRole.addElement(new Integer(atkNo));
        for (int i = 0; i < defNo.length; i++) {
            vecRole.addElement(new Integer(defNo[i]));
        }


        // With isAddCam true the order is attacker camera, optional name, attack, camera on the
        // first defender, then the defender step. With it false it is the same minus both cameras.
        // isSucceed is handed over whole, and its length is not checked against defNo here.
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
            vecSuperAction.addElement(new SuperAction32(vecSuperAction, vecSortShow,
                    atker, effImgManage));
            //第二个镜头对着第一个被打者
            vecSuperAction.addElement(new SuperAction57(vecSuperAction, battleCam, (ShowConnect) defer));
            //防守者做血腥动作
            vecSuperAction.addElement(new SuperAction28(vecSuperAction,
                    htRole,
                    vecUnSortShow, effImgManage, defNo, isSucceed));
        }
        else
        {
            // The name step depends on isShowName alone, whichever camera choice was made.
            if(isShowName)
            {
                //攻击者喊招名
                vecSuperAction.addElement(new SuperAction81(vecSuperAction,
                        effImgManage,
                        getSkillName(skillID),
                        vecScriptRun,
                        vecUnSortShow,
                        atker));
            }
            //攻击者攻击动作
            vecSuperAction.addElement(new SuperAction32(vecSuperAction, vecSortShow,
                    atker, effImgManage));
            //防守者做血腥动作
            vecSuperAction.addElement(new SuperAction28(vecSuperAction,
                    htRole,
                    vecUnSortShow, effImgManage, defNo, isSucceed));
        }
    }

    /**
     * 0 and 1 pick their own names; any other skillID, e.g. 5, returns the third.
     */
    private String getSkillName(byte skillID) {
        if (skillID == 0) {
            return "祈祷";
        } else if (skillID == 1) {
            return "圣水术";
        } else {
            return "洁净仪式";
        }
    }

    public int getScriptNo() {
        return scriptNo;
    }
}
