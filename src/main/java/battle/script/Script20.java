/*
 * Builds the action sequence for battle script 20. Each constructor looks up role objects in
 * htRole by the decimal string of their number, records the attacker and then every defender
 * number in the inherited vecRole, and appends SuperAction steps to the inherited vecSuperAction
 * in the order they are created. The single-target and multi-target constructors share an attacker
 * prelude: a SuperAction57 built from battleCam and the attacker, then a skillID switch that
 * decides whether the name step (SuperAction81) and the attack step (SuperAction32) are added.
 * Both end with a SuperAction57 on the first defender and a defender step. The third constructor
 * has no camera or name steps.
 */
package battle.script;

import battle.BattleCam;
import battle.ShowConnect;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction32;
import battle.superaction.SuperAction35;
import battle.superaction.SuperAction37;
import battle.superaction.SuperAction57;
import battle.superaction.SuperAction81;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

/*
此Scrip的攻击者是：单人
 */
public class Script20 extends Script {
    /**
     * Fixed at 20 for every instance; getScriptNo returns it.
     */
    public final int scriptNo = 20;

    /**
     * Single-target form: skillID both selects the attacker steps in the switch below and is
     * forwarded, with deathGetEp, to the closing SuperAction35 defender step.
     */
    public Script20(Vector vecScript, Hashtable htRole, Vector vecSortShow,
                    Vector vecUnSortShow, BattleCam battleCam,
                    ImageManage effImgManage, int atkNo, int defNo, int deathGetEp, byte skillID, byte soulID) {
        super(vecScript);
        // Roles are keyed by String.valueOf of the number, so atkNo 3 is looked up as "3"; a
        // missing key yields null, which is cast and handed to the actions unchanged.
        BattleRoleConnect atker = (BattleRoleConnect) htRole.get(String.valueOf(atkNo));
        BattleRoleConnect defer = (BattleRoleConnect) htRole.get(String.valueOf(defNo));
        // The attacker goes into vecRole first, ahead of the defender.
        vecRole.addElement(new Integer(atkNo));
        vecRole.addElement(new Integer(defNo));

        //攻击者镜头
        vecSuperAction.addElement(new SuperAction57(vecSuperAction, battleCam, (ShowConnect) atker));
        //攻击者喊招名
        switch (skillID) {
            // Case 1 is the only case whose label is computed: getSkillName is fed soulID, not
            // skillID. Any skillID outside 1 to 5 matches no case, so the attacker camera is
            // followed directly by the defender steps.
            case 1:
                vecSuperAction.addElement(new SuperAction81(vecSuperAction,
                        effImgManage,
                        getSkillName(soulID),
                        vecScriptRun,
                        vecUnSortShow,
                        atker));
                //攻击者攻击动作
                vecSuperAction.addElement(new SuperAction32(vecSuperAction, vecSortShow,
                        atker, effImgManage));
                break;
            // In this constructor case 2 adds only the attack action with no name step; the
            // multi-target constructor adds a fixed-label name step for the same case.
            case 2:
                vecSuperAction.addElement(new SuperAction32(vecSuperAction, vecSortShow,
                        atker, effImgManage));
                break;

            // Cases 3 to 5 add only a SuperAction81 with a fixed label and no SuperAction32 attack
            // step.
            case 3:
                vecSuperAction.addElement(new SuperAction81(vecSuperAction,
                        effImgManage,
                        "红药瓶",
                        vecScriptRun,
                        vecUnSortShow,
                        atker));
                break;

            case 4:
                vecSuperAction.addElement(new SuperAction81(vecSuperAction,
                        effImgManage,
                        "魔法瓶",
                        vecScriptRun,
                        vecUnSortShow,
                        atker));
                break;
            case 5:
                vecSuperAction.addElement(new SuperAction81(vecSuperAction,
                        effImgManage,
                        "使用道具",
                        vecScriptRun,
                        vecUnSortShow,
                        atker));
                break;

        }

        //防守者镜头
        vecSuperAction.addElement(new SuperAction57(vecSuperAction, battleCam, (ShowConnect) defer));
        //防守者防御
        vecSuperAction.addElement(new SuperAction35(vecSuperAction, vecSortShow,  vecUnSortShow , defer, effImgManage,deathGetEp,skillID));


    }

    //多人
    public Script20(Vector vecScript, Hashtable htRole, Vector vecSortShow,
                    Vector vecUnSortShow, BattleCam battleCam,
                    ImageManage effImgManage, int atkNo, int[] defNo, int[]  deathGetEp, byte skillID, byte soulID) {
        // Multi-target form: the whole defNo and deathGetEp arrays go to SuperAction37, while only
        // the first defender gets a camera step.
        super(vecScript);
        BattleRoleConnect atker = (BattleRoleConnect) htRole.get(String.valueOf(atkNo));
        // defNo[0] is read unconditionally, so an empty defNo array throws
        // ArrayIndexOutOfBoundsException before anything is added to vecRole.
        BattleRoleConnect defer = (BattleRoleConnect) htRole.get(String.valueOf(defNo[0]));
        vecRole.addElement(new Integer(atkNo));

        // Defender numbers follow the attacker in array order, e.g. atkNo 1 and defNo {4,5} give
        // vecRole 1, 4, 5.
        for(int i=0;i< defNo.length;i++)
        {vecRole.addElement(new Integer(defNo[i]));}

        //攻击者镜头
        vecSuperAction.addElement(new SuperAction57(vecSuperAction, battleCam, (ShowConnect) atker));
        //攻击者喊招名
        switch (skillID) {
            case 1:
                vecSuperAction.addElement(new SuperAction81(vecSuperAction,
                        effImgManage,
                        getSkillName(soulID),
                        vecScriptRun,
                        vecUnSortShow,
                        atker));
                //攻击者攻击动作
                vecSuperAction.addElement(new SuperAction32(vecSuperAction, vecSortShow,
                        atker, effImgManage));
                break;

            // Unlike case 2 in the single-target constructor, this adds a SuperAction81 with a
            // fixed label before the attack action.
            case 2:

                vecSuperAction.addElement(new SuperAction81(vecSuperAction,
                        effImgManage,
                        "回魔",
                        vecScriptRun,
                        vecUnSortShow,
                        atker));
                //攻击者攻击动作
                vecSuperAction.addElement(new SuperAction32(vecSuperAction, vecSortShow,
                        atker, effImgManage));
                break;

            case 3:
                vecSuperAction.addElement(new SuperAction81(vecSuperAction,
                        effImgManage,
                        "红药瓶",
                        vecScriptRun,
                        vecUnSortShow,
                        atker));
                break;

            case 4:
                vecSuperAction.addElement(new SuperAction81(vecSuperAction,
                        effImgManage,
                        "魔法瓶",
                        vecScriptRun,
                        vecUnSortShow,
                        atker));
                break;
            case 5:
                vecSuperAction.addElement(new SuperAction81(vecSuperAction,
                        effImgManage,
                        "使用道具",
                        vecScriptRun,
                        vecUnSortShow,
                        atker));
                break;

        }

        //防守者镜头
        vecSuperAction.addElement(new SuperAction57(vecSuperAction, battleCam, (ShowConnect) defer));
        //防守者防御
        vecSuperAction.addElement(new SuperAction37(vecSuperAction, htRole,vecSortShow, vecUnSortShow , effImgManage,atkNo,defNo,deathGetEp,skillID));


    }



    /**
     * Bare multi-target form: only the attack action and a SuperAction37 overload that takes
     * htRole and defNo without the other arrays. It never indexes defNo, so an empty array is
     * accepted and leaves only atkNo in vecRole.
     */
    public Script20(Vector vecScript, Hashtable htRole, Vector vecSortShow,
                    Vector vecUnSortShow, ImageManage effImgManage, int atkNo, int[] defNo) {
        super(vecScript);
        BattleRoleConnect atker = (BattleRoleConnect) htRole.get(String.valueOf(atkNo));
        vecRole.addElement(new Integer(atkNo));
        for(int i=0;i< defNo.length;i++)
        {vecRole.addElement(new Integer(defNo[i]));}



        //攻击者攻击动作
        vecSuperAction.addElement(new SuperAction32(vecSuperAction, vecSortShow,
                atker, effImgManage));

        //防守者防御
        vecSuperAction.addElement(new SuperAction37(vecSuperAction, htRole,vecSortShow, vecUnSortShow , effImgManage,defNo));
    }

    /**
     * The parameter is named skillID, but the callers in this class pass soulID. Values 0 and 1
     * have their own names, and every other value, negative ones included, falls to the last
     * branch.
     */
    private String getSkillName(byte skillID) {
        if (skillID == 0) {
            return "恢复";
        } else if (skillID == 1) {
            return "恢复之泉";
        } else {
            return "大地复苏";
        }
    }


    public int getScriptNo() {
        return scriptNo;
    }
}
