/*
 * Builds script 23 for a single attacker: attacker camera, skill-name and attack steps, then a
 * camera on the first defender and a defender step that also receives damageShow and the success
 * flag or flags. Unlike scripts 22 and 24, both constructors always add every step and have no
 * flags to drop the cameras or the name. The single form ends with SuperAction40 for one role. The
 * multi form ends with SuperAction47, which receives htRole, all defender numbers and the
 * isSucceed array.
 */
package battle.script;

import battle.BattleCam;
import battle.DamageShow;
import battle.ShowConnect;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction32;
import battle.superaction.SuperAction40;
import battle.superaction.SuperAction47;
import battle.superaction.SuperAction57;
import battle.superaction.SuperAction81;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

/*
此Scrip的攻击者是：单人
 */
public class Script23 extends Script {
    /**
     * Constant 23, returned by getScriptNo.
     */
    public final int scriptNo = 23;

    public Script23(Vector vecScript, Hashtable htRole, Vector vecSortShow, Vector vecUnSortShow,
                    BattleCam battleCam, ImageManage effImgManage, DamageShow damageShow,
                    int atkNo, int defNo,boolean isSucceed, byte skillID) {
        super(vecScript);
        BattleRoleConnect atker = (BattleRoleConnect) htRole.get(String.valueOf(atkNo));
        // A missing key gives null here, and it is passed unchanged to both the camera step and
        // SuperAction40.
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
        vecSuperAction.addElement(new SuperAction40(vecSuperAction, vecUnSortShow, defer, effImgManage,damageShow,isSucceed));

    }

    //多人
    public Script23(Vector vecScript, Hashtable htRole, Vector vecSortShow, Vector vecUnSortShow,
                    BattleCam battleCam, ImageManage effImgManage, DamageShow damageShow,
                    int atkNo, int[] defNo,boolean[] isSucceed, byte skillID) {
        super(vecScript);
        BattleRoleConnect atker = (BattleRoleConnect) htRole.get(String.valueOf(atkNo));
        // Requires at least one defender: the camera is aimed only at defNo[0], while
        // SuperAction47 gets the full array.
        BattleRoleConnect defer = (BattleRoleConnect) htRole.get(String.valueOf(defNo[0]));
        vecRole.addElement(new Integer(atkNo));
        // vecRole ends up as atkNo followed by each defender, e.g. 2, 6, 7 for atkNo 2 and defNo
        // {6,7}.
        for(int i=0;i<defNo.length;i++)
        {vecRole.addElement(new Integer(defNo[i]));}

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
        //防守者镜头，对着第一个防守者
        vecSuperAction.addElement(new SuperAction57(vecSuperAction, battleCam, (ShowConnect) defer));
        //防守者做血腥动作
        vecSuperAction.addElement(new SuperAction47(vecSuperAction, htRole,
                vecUnSortShow, effImgManage, damageShow, defNo, isSucceed));

    }


    /**
     * The same three-way mapping as the other scripts: 0, 1, or any other value for the third
     * name.
     */
    private String getSkillName(byte skillID) {
        if (skillID == 0) {
            return "昏睡";
        } else if (skillID == 1) {
            return "睡眠术";
        } else {
            return "沉睡之云";
        }
    }

    public int getScriptNo() {
        return scriptNo;
    }
}
