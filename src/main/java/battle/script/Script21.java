/*
 * Builds script 21, a sequence with one attacker and one defender. A camera step on the attacker,
 * a SuperAction81 with one fixed label and a SuperAction36 are appended to vecSuperAction,
 * followed by a whole nested script chosen from the attacker's weapon. Each nested Script1 to
 * Script6 is constructed with this script's vecSuperAction as its own vecScript argument and is
 * then appended to that same vector. The two constructors differ only in that the second forwards
 * sSSoulPower as an extra argument to the child. The defender is never looked up here; defNo and
 * the damage data are only passed through to the child.
 */
package battle.script;

import battle.BattleCam;
import battle.DamageShow;
import battle.ShowConnect;
import battle.effect2.ZData;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction36;
import battle.superaction.SuperAction57;
import battle.superaction.SuperAction81;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

/*
此Scrip的攻击者是：单人
 */
public class Script21 extends Script {
    /**
     * Constant 21 for every instance, read through getScriptNo.
     */
    public final int scriptNo = 21;

    /**
     * atkNo must be a key in htRole: the attacker is dereferenced by getWeapon below, so a missing
     * role throws NullPointerException instead of being passed on as null.
     */
    public Script21(Vector vecScript, Hashtable htRole, Vector vecRun,Vector vecSortShow,
                    Vector vecUnSortShow, BattleCam battleCam,
                    ImageManage effImgManage, DamageShow damageShow, int atkNo, int defNo,byte weaponAtk, byte weaponDef,
                    int gotEpFromAtk, boolean defFlyRightNow,ZData[] zDatas ,short shadowAttacked ) {
        super(vecScript);
        BattleRoleConnect atker = (BattleRoleConnect) htRole.get(String.valueOf(atkNo));
        vecRole.addElement(new Integer(atkNo));
        vecRole.addElement(new Integer(defNo));
        //攻击者镜头
        vecSuperAction.addElement(new SuperAction57(vecSuperAction, battleCam, (ShowConnect) atker));


        // The label is a fixed literal, so this script has no skill-name lookup.
        vecSuperAction.addElement(new SuperAction81(vecSuperAction,
                 effImgManage,
                 "凝神一击",
                 vecScriptRun,
                 vecUnSortShow,
                 atker));
        //攻击者攻击动作
        vecSuperAction.addElement(new SuperAction36(vecSuperAction, vecUnSortShow, atker, effImgManage));

        //按攻击者武器类型选择攻击脚本
        switch(atker.getWeapon()) {
                // The branch follows the role's own getWeapon value, not the weaponAtk argument,
                // which is only forwarded. Weapon 0 maps to Script1, 1 to Script2, 2–3 to Script3,
                // 4–5 to Script4, 6 to Script5 and 7–9 to Script6. Any other value appends no
                // child, so the sequence ends after SuperAction36.
                case 0:
                    // Every child receives vecSuperAction as its vecScript, the same vecRun and
                    // display vectors, and the byte constant 7 in the position just before zDatas.
                    vecSuperAction.addElement(new Script1(vecSuperAction,htRole,vecRun,
                            vecSortShow,vecUnSortShow,battleCam,effImgManage,damageShow,atkNo,defNo,
                            weaponAtk,weaponDef,gotEpFromAtk,defFlyRightNow,false,false,(byte)7,zDatas,shadowAttacked));
                    break;
                case 1:
                    vecSuperAction.addElement(new Script2(vecSuperAction,htRole,vecRun,
                            vecSortShow,vecUnSortShow,battleCam,effImgManage,damageShow,atkNo,defNo,
                            weaponAtk,weaponDef,gotEpFromAtk,defFlyRightNow,false,false,(byte)7,zDatas,shadowAttacked));
                    break;

                case 2:
                case 3:
                    vecSuperAction.addElement(new Script3(vecSuperAction,htRole,vecRun,
                            vecSortShow,vecUnSortShow,battleCam,effImgManage,damageShow,atkNo,defNo,
                            weaponAtk,weaponDef,gotEpFromAtk,defFlyRightNow,false,false,(byte)7,zDatas,shadowAttacked));
                    break;

                // Script4 and Script5 take a different argument order: a byte 1 sits before
                // defFlyRightNow in place of the two false flags, and Script4 also takes a
                // trailing false after shadowAttacked.
                case 4:
                case 5:
                    vecSuperAction.addElement(new Script4(vecSuperAction,htRole,vecRun,
                            vecSortShow,vecUnSortShow,battleCam,effImgManage,damageShow,atkNo,defNo,
                            weaponAtk,weaponDef,gotEpFromAtk,(byte)1,defFlyRightNow,(byte)7,zDatas,shadowAttacked,false));
                    break;

                case 6:
                    vecSuperAction.addElement(new Script5(vecSuperAction,htRole,vecRun,
                            vecSortShow,vecUnSortShow,battleCam,effImgManage,damageShow,atkNo,defNo,
                            weaponAtk,weaponDef,gotEpFromAtk,(byte)1,defFlyRightNow,(byte)7,zDatas,shadowAttacked));
                    break;

                case 7:
                case 8:
                case 9:
                    vecSuperAction.addElement(new Script6(vecSuperAction,htRole,vecRun,
                            vecSortShow,vecUnSortShow,battleCam,effImgManage,damageShow,atkNo,defNo,
                            weaponAtk,weaponDef,gotEpFromAtk,defFlyRightNow,false,false,(byte)7,zDatas,shadowAttacked));
                    break;



            }



    }



     /**
      * Same sequence as the first constructor. sSSoulPower is appended as the last argument of
      * every child constructor.
      */
     public Script21(Vector vecScript, Hashtable htRole, Vector vecRun,Vector vecSortShow,
                    Vector vecUnSortShow, BattleCam battleCam,
                    ImageManage effImgManage, DamageShow damageShow, int atkNo, int defNo,byte weaponAtk, byte weaponDef,
                    int gotEpFromAtk, boolean defFlyRightNow,ZData[] zDatas ,short shadowAttacked ,int sSSoulPower) {
        super(vecScript);
        // As in the first constructor, a missing attacker key makes the getWeapon call throw.
        BattleRoleConnect atker = (BattleRoleConnect) htRole.get(String.valueOf(atkNo));
        vecRole.addElement(new Integer(atkNo));
        vecRole.addElement(new Integer(defNo));
        //攻击者镜头
        vecSuperAction.addElement(new SuperAction57(vecSuperAction, battleCam, (ShowConnect) atker));


        vecSuperAction.addElement(new SuperAction81(vecSuperAction,
                 effImgManage,
                 "凝神一击",
                 vecScriptRun,
                 vecUnSortShow,
                 atker));
        //攻击者攻击动作
        vecSuperAction.addElement(new SuperAction36(vecSuperAction, vecUnSortShow, atker, effImgManage));


        //按攻击者武器类型选择攻击脚本
        switch(atker.getWeapon()) {
                // The weapon-to-child mapping matches the first constructor case for case, so a
                // change to one switch has to be mirrored in the other.
                case 0:
                    vecSuperAction.addElement(new Script1(vecSuperAction,htRole,vecRun,
                            vecSortShow,vecUnSortShow,battleCam,effImgManage,damageShow,atkNo,defNo,
                            weaponAtk,weaponDef,gotEpFromAtk,defFlyRightNow,false,false,(byte)7,zDatas,shadowAttacked,sSSoulPower));
                    break;
                case 1:
                    vecSuperAction.addElement(new Script2(vecSuperAction,htRole,vecRun,
                            vecSortShow,vecUnSortShow,battleCam,effImgManage,damageShow,atkNo,defNo,
                            weaponAtk,weaponDef,gotEpFromAtk,defFlyRightNow,false,false,(byte)7,zDatas,shadowAttacked,sSSoulPower));
                    break;

                case 2:
                case 3:
                    vecSuperAction.addElement(new Script3(vecSuperAction,htRole,vecRun,
                            vecSortShow,vecUnSortShow,battleCam,effImgManage,damageShow,atkNo,defNo,
                            weaponAtk,weaponDef,gotEpFromAtk,defFlyRightNow,false,false,(byte)7,zDatas,shadowAttacked,sSSoulPower));
                    break;

                case 4:
                case 5:
                    // Here sSSoulPower comes after Script4's trailing false flag, as the last of
                    // its arguments.
                    vecSuperAction.addElement(new Script4(vecSuperAction,htRole,vecRun,
                            vecSortShow,vecUnSortShow,battleCam,effImgManage,damageShow,atkNo,defNo,
                            weaponAtk,weaponDef,gotEpFromAtk,(byte)1,defFlyRightNow,(byte)7,zDatas,shadowAttacked,false,sSSoulPower));
                    break;

                case 6:
                    vecSuperAction.addElement(new Script5(vecSuperAction,htRole,vecRun,
                            vecSortShow,vecUnSortShow,battleCam,effImgManage,damageShow,atkNo,defNo,
                            weaponAtk,weaponDef,gotEpFromAtk,(byte)1,defFlyRightNow,(byte)7,zDatas,shadowAttacked,sSSoulPower) );
                    break;

                case 7:
                case 8:
                case 9:
                    vecSuperAction.addElement(new Script6(vecSuperAction,htRole,vecRun,
                            vecSortShow,vecUnSortShow,battleCam,effImgManage,damageShow,atkNo,defNo,
                            weaponAtk,weaponDef,gotEpFromAtk,defFlyRightNow,false,false,(byte)7,zDatas,shadowAttacked,sSSoulPower));
                    break;



            }



    }

    /**
     * Returns the constant field, 21.
     */
    public int getScriptNo() {
        return scriptNo;
    }
}
