/*
 * Builds, when constructed, the ordered list of actions for one role attacking another, appending
 * each to vecSuperAction, which is inherited from Script together with vecRole and vecScriptRun.
 * Every constructor looks up three roles and computes a first stopping point beside role2. It then
 * computes a second point beside role3 through getRunTargetX and getRunTargetY, and queues camera
 * moves, approach, strike and a follow-up between these steps. The strike comes from
 * generalAttack, keyed by skill and the attacker's weapon, or, in the two array-based
 * constructors, from SuperAction19 or SuperAction17. Each action receives vecSuperAction itself,
 * so the order of the addElement calls fixes the order of the list.
 */
package battle.script;

import battle.BattleCam;
import battle.DamageShow;
import battle.ShowConnect;
import battle.Tools;
import battle.effect2.ZData;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction1;
import battle.superaction.SuperAction16;
import battle.superaction.SuperAction17;
import battle.superaction.SuperAction18;
import battle.superaction.SuperAction19;
import battle.superaction.SuperAction2;
import battle.superaction.SuperAction20;
import battle.superaction.SuperAction24;
import battle.superaction.SuperAction25;
import battle.superaction.SuperAction26;
import battle.superaction.SuperAction27;
import battle.superaction.SuperAction3;
import battle.superaction.SuperAction36;
import battle.superaction.SuperAction39;
import battle.superaction.SuperAction4;
import battle.superaction.SuperAction5;
import battle.superaction.SuperAction57;
import battle.superaction.SuperAction81;
import battle.superaction.SuperAction9;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

import melviRa.Triangle;

/**
 * 攻击类的脚本
 **/
public class Script13 extends Script {
    /**
     * Fixed script number reported by getScriptNo; declared final with the value 13, so every
     * instance reports the same number.
     */
    public final int scriptNo = 13;

    /**
     * Single-value form: one damage value and one state1 byte, with no ZData, so generalAttack
     * receives an empty ZData array. role1 is the attacker, role2 only sets the first stopping
     * point, and role3 is the second role handed to the strike and follow-up actions; state2 and
     * isDied choose the follow-up step.
     */
    public Script13(Vector vecScript, Hashtable htRole, Vector vecRun, Vector vecSortShow, Vector vecUnSortShow, BattleCam battleCam
            , ImageManage effImgManage, DamageShow damageShow, int role1, int role2, int role3, byte state1, byte state2,
                    int damageValue, byte skill, boolean isDied) {
        // Hands the shared script list to Script; the lists used below without a local declaration
        // are inherited from that superclass.
        super(vecScript);
        // Roles are keyed in htRole by the decimal string of their id, so each id must be present;
        // Hashtable.get returns null for a missing key, and the later getSiteDirect or getX call
        // on that role then throws a NullPointerException.
        BattleRoleConnect battleRole1 = (BattleRoleConnect) htRole.get(String.valueOf(role1));
        BattleRoleConnect battleRole2 = (BattleRoleConnect) htRole.get(String.valueOf(role2));
        BattleRoleConnect battleRole3 = (BattleRoleConnect) htRole.get(String.valueOf(role3));
        // Records the three ids, boxed, in vecRole in the order attacker, first-point role, second
        // role.
        vecRole.addElement(new Integer(role1));
        vecRole.addElement(new Integer(role2));
        vecRole.addElement(new Integer(role3));
        // First queued step: a camera action on the attacker, ahead of any label or movement
        // action.
        vecSuperAction.addElement(new SuperAction57(vecSuperAction, battleCam, (ShowConnect) battleRole1));
        // state1 values 4 and 5 add one extra label action ahead of the skill label, so skill 7
        // with state1 4 queues two SuperAction81 entries back to back.
        if (state1 == 4 || state1 == 5)
            vecSuperAction.addElement(new SuperAction81(vecSuperAction, effImgManage, "破魔", vecScriptRun, vecUnSortShow, battleRole1));
        // Only skills 7 and 33 add actions here: 7 adds a label plus SuperAction36, 33 adds a
        // label only, and any other skill adds nothing.
        switch (skill) {
            case 7: {
                vecSuperAction.addElement(new SuperAction81(vecSuperAction, effImgManage, "凝神一击", vecScriptRun, vecUnSortShow, battleRole1));
                vecSuperAction.addElement(new SuperAction36(vecSuperAction, vecUnSortShow, battleRole1, effImgManage));
            }
            break;
            case 33: {
                vecSuperAction.addElement(new SuperAction81(vecSuperAction, effImgManage, "力斩", vecScriptRun, vecUnSortShow, battleRole1));
            }
            break;
        }

        //求出跑到这个人第一个点的坐标
        int runTargetX1 = 0;
        // Both coordinates stay 0 when the attacker's getSiteDirect is neither 0 nor 1, since only
        // those two branches assign them.
        int runTargetY1 = 0;
        // Aim point for a left-side attacker: left of role2 by the attacker's width plus 14, and
        // at role2's y plus half its height minus 37. For example, role2 at (200, 80) with height
        // 60 and an attacker 30 wide gives (200 - 44, 80 + 30 - 37) = (156, 73). The distance to
        // that point is shortened by 30 before use.
        if (battleRole1.getSiteDirect() == 0) {//人位于左边
            int firstPointLength = Tools.pointDistance(battleRole1.getX(), battleRole1.getY(), battleRole2.getX() - (battleRole1.getWidth() + 14),
                    battleRole2.getY() + (battleRole2.getHeight() >> 1) - 27 - 10) - 30;
            //先得到角度
            int pointRoleAngle = Triangle.angle(battleRole2.getX() - (battleRole1.getWidth() + 14),
                    battleRole2.getY() + (battleRole2.getHeight() >> 1) - 27 - 10,
                    battleRole1.getX(), battleRole1.getY());
            // The stopping point is reached by stepping from the attacker's own position along the
            // angle from Triangle.angle, scaled by the shortened distance, with both components
            // subtracted from the attacker's coordinates.
            runTargetX1 = battleRole1.getX() - Triangle.cos(pointRoleAngle, firstPointLength);
            runTargetY1 = battleRole1.getY() - Triangle.sin(pointRoleAngle, firstPointLength);
        } else {
            // Aim point for a right-side attacker: right of role2's right edge by the attacker's
            // width plus 14, and at role2's y minus half its height plus 37. With role2 at (100,
            // 80), width 40, height 60 and an attacker 30 wide, this is (100 + 40 + 44, 80 - 30 +
            // 37) = (184, 87).
            if (battleRole1.getSiteDirect() == 1) {//人位于右边
                int firstPointLength = Tools.pointDistance(battleRole1.getX(), battleRole1.getY(),
                        battleRole2.getX() + battleRole2.getWidth() + (battleRole1.getWidth() + 14),
                        battleRole2.getY() - (battleRole2.getHeight() >> 1) + 37) - 30;
                //先得到角度
                int pointRoleAngle = Triangle.angle(battleRole2.getX() + battleRole2.getWidth() + (battleRole1.getWidth() + 14),
                        battleRole2.getY() - (battleRole2.getHeight() >> 1) + 37,
                        battleRole1.getX(), battleRole1.getY());
                runTargetX1 = battleRole1.getX() - Triangle.cos(pointRoleAngle, firstPointLength);
                runTargetY1 = battleRole1.getY() - Triangle.sin(pointRoleAngle, firstPointLength);
            }
        }
        // Queues the attacker's move to the first stopping point; the integer argument is 12 here
        // and in the next two constructors, while the array-of-states constructor passes 8.
        vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecSortShow, vecScriptRun, battleRole1, effImgManage,
                12, runTargetX1, runTargetY1));
        // SuperAction25 receives vecRun and the attacker; it sits between the first move and the
        // camera switch to role3.
        vecSuperAction.addElement(new SuperAction25(vecSuperAction, vecRun, battleRole1));
        // The camera switches to role3 before the second movement, and SuperAction24 then works on
        // role3 with the effect images.
        vecSuperAction.addElement(new SuperAction57(vecSuperAction, battleCam, (ShowConnect) battleRole3));
        vecSuperAction.addElement(new SuperAction24(vecSuperAction, vecUnSortShow, battleRole3, effImgManage));
        //求出跑到对方身上的坐标
        int runTargetX = getRunTargetX(battleRole1, battleRole3, runTargetX1, skill);
        // The second point is derived from the first stopping point, not from the attacker's
        // starting position, so it depends on the values computed above; for an unlisted skill or
        // weapon, or a site direction other than 0 and 1, each helper returns 0.
        int runTargetY = getRunTargetY(battleRole1, battleRole3, runTargetY1, skill);
        // Both branches queue the same SuperAction1 for role3 with argument 20, so the action is
        // queued exactly when role3's site direction is 0 or 1 and is skipped for any other value.
        if (battleRole3.getSiteDirect() == 0) {//人位于左边
            vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecSortShow, vecScriptRun, battleRole3, effImgManage,
                    20, runTargetX, runTargetY));
        } else {
            if (battleRole3.getSiteDirect() == 1) {//人位于右边
                vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecSortShow, vecScriptRun, battleRole3, effImgManage,
                        20, runTargetX, runTargetY));
            }
        }
        // Camera action with the attacker, argument 8, role3 and role3's stand value, followed by
        // SuperAction26 with the same roles and stand value; both are queued before the strike, so
        // they precede it in the list.
        vecSuperAction.addElement(new SuperAction57(vecSuperAction, battleCam, (ShowConnect) battleRole1, 8, battleRole3, battleRole3.getStand()));
        vecSuperAction.addElement(new SuperAction26(vecSuperAction, vecRun, battleRole1, battleRole3, battleRole3.getStand()));
        //通用攻击接口
        generalAttack(vecRun, vecSortShow, vecUnSortShow, battleRole1, battleRole3, effImgManage, damageShow, damageValue, state1, state2, skill, isDied, new ZData[0]);
        // The follow-up depends on isDied and state2. When isDied is false, states 2, 3 and 6
        // queue SuperAction27 with the second point as its coordinates, and state 4 queues
        // SuperAction39 with the skill; any other state adds nothing.
        if (!isDied) {
            switch (state2) {
                case 2:
                case 3:
                case 6:
                    vecSuperAction.addElement(new SuperAction27(vecSuperAction, vecSortShow, vecScriptRun, battleRole1, battleRole3, effImgManage, runTargetX, runTargetY));
                    break;
                case 4:
                    vecSuperAction.addElement(new SuperAction39(vecSuperAction, vecSortShow, vecScriptRun, battleRole1, battleRole3,
                            effImgManage, skill));
                    break;
            }
        } else {
            // When isDied is true, states 2 and 4 queue SuperAction3 for the attacker and state 3
            // queues it for role3, each with argument 12; other states, including 6, add nothing.
            switch (state2) {
                case 2:
                case 4:
                    vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecSortShow, vecScriptRun, battleRole1, effImgManage, 12));
                    break;
                case 3:
                    vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecSortShow, vecScriptRun, battleRole3, effImgManage, 12));
                    break;
            }
        }
    }

    /**
     * Same sequence as the single-value constructor, except that the caller's ZData array is
     * passed through to generalAttack instead of an empty one. The skill 33 strike does not take
     * it, so zdata only reaches the weapon-based strikes.
     */
    public Script13(Vector vecScript, Hashtable htRole, Vector vecRun, Vector vecSortShow, Vector vecUnSortShow, BattleCam battleCam
            , ImageManage effImgManage, DamageShow damageShow, int role1, int role2, int role3,
                    byte state1, byte state2, int damageValue, byte skill, boolean isDied, ZData[] zdata) {
        super(vecScript);
        BattleRoleConnect battleRole1 = (BattleRoleConnect) htRole.get(String.valueOf(role1));
        BattleRoleConnect battleRole2 = (BattleRoleConnect) htRole.get(String.valueOf(role2));
        BattleRoleConnect battleRole3 = (BattleRoleConnect) htRole.get(String.valueOf(role3));
        vecRole.addElement(new Integer(role1));
        vecRole.addElement(new Integer(role2));
        vecRole.addElement(new Integer(role3));
        // Opening steps, the state1 check and the skill labels match the first constructor case
        // for case.
        vecSuperAction.addElement(new SuperAction57(vecSuperAction, battleCam, (ShowConnect) battleRole1));
        if (state1 == 4 || state1 == 5)
            vecSuperAction.addElement(new SuperAction81(vecSuperAction, effImgManage, "破魔", vecScriptRun, vecUnSortShow, battleRole1));
        switch (skill) {
            case 7: {
                vecSuperAction.addElement(new SuperAction81(vecSuperAction, effImgManage, "凝神一击", vecScriptRun, vecUnSortShow, battleRole1));
                vecSuperAction.addElement(new SuperAction36(vecSuperAction, vecUnSortShow, battleRole1, effImgManage));
            }
            break;
            case 33: {
                vecSuperAction.addElement(new SuperAction81(vecSuperAction, effImgManage, "力斩", vecScriptRun, vecUnSortShow, battleRole1));
            }
            break;
        }
        //求出跑到这个人第一个点的坐标
        int runTargetX1 = 0;
        int runTargetY1 = 0;
        // Geometry is identical to the first constructor, so the same role positions give the same
        // first stopping point.
        if (battleRole1.getSiteDirect() == 0) {//人位于左边
            int firstPointLength = Tools.pointDistance(battleRole1.getX(), battleRole1.getY(), battleRole2.getX() - (battleRole1.getWidth() + 14),
                    battleRole2.getY() + (battleRole2.getHeight() >> 1) - 27 - 10) - 30;
            //先得到角度
            int pointRoleAngle = Triangle.angle(battleRole2.getX() - (battleRole1.getWidth() + 14),
                    battleRole2.getY() + (battleRole2.getHeight() >> 1) - 27 - 10,
                    battleRole1.getX(), battleRole1.getY());
            runTargetX1 = battleRole1.getX() - Triangle.cos(pointRoleAngle, firstPointLength);
            runTargetY1 = battleRole1.getY() - Triangle.sin(pointRoleAngle, firstPointLength);
        } else {
            if (battleRole1.getSiteDirect() == 1) {//人位于右边
                int firstPointLength = Tools.pointDistance(battleRole1.getX(), battleRole1.getY(),
                        battleRole2.getX() + battleRole2.getWidth() + (battleRole1.getWidth() + 14),
                        battleRole2.getY() - (battleRole2.getHeight() >> 1) + 37) - 30;
                //先得到角度
                int pointRoleAngle = Triangle.angle(battleRole2.getX() + battleRole2.getWidth() + (battleRole1.getWidth() + 14),
                        battleRole2.getY() - (battleRole2.getHeight() >> 1) + 37,
                        battleRole1.getX(), battleRole1.getY());
                runTargetX1 = battleRole1.getX() - Triangle.cos(pointRoleAngle, firstPointLength);
                runTargetY1 = battleRole1.getY() - Triangle.sin(pointRoleAngle, firstPointLength);
            }
        }
        // Attacker move argument 12, then SuperAction25, the camera switch to role3 and
        // SuperAction24, in the same order as before.
        vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecSortShow, vecScriptRun, battleRole1, effImgManage,
                12, runTargetX1, runTargetY1));
        vecSuperAction.addElement(new SuperAction25(vecSuperAction, vecRun, battleRole1));
        vecSuperAction.addElement(new SuperAction57(vecSuperAction, battleCam, (ShowConnect) battleRole3));
        vecSuperAction.addElement(new SuperAction24(vecSuperAction, vecUnSortShow, battleRole3, effImgManage));
        //求出跑到对方身上的坐标
        int runTargetX = getRunTargetX(battleRole1, battleRole3, runTargetX1, skill);
        int runTargetY = getRunTargetY(battleRole1, battleRole3, runTargetY1, skill);
        // Again queued only for site direction 0 or 1, with argument 20 and the second point from
        // the helpers.
        if (battleRole3.getSiteDirect() == 0) {//人位于左边
            vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecSortShow, vecScriptRun, battleRole3, effImgManage,
                    20, runTargetX, runTargetY));
        } else {
            if (battleRole3.getSiteDirect() == 1) {//人位于右边
                vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecSortShow, vecScriptRun, battleRole3, effImgManage,
                        20, runTargetX, runTargetY));
            }
        }
        vecSuperAction.addElement(new SuperAction57(vecSuperAction, battleCam, (ShowConnect) battleRole1, 8, battleRole3, battleRole3.getStand()));
        vecSuperAction.addElement(new SuperAction26(vecSuperAction, vecRun, battleRole1, battleRole3, battleRole3.getStand()));
        // zdata goes to SuperAction2, 4, 5 or 9 when the skill and weapon select one of them; when
        // nothing is selected, the array is unused.
        generalAttack(vecRun, vecSortShow, vecUnSortShow, battleRole1, battleRole3, effImgManage, damageShow, damageValue, state1, state2, skill, isDied, zdata);
        if (!isDied) {
            switch (state2) {
                case 2:
                case 3:
                case 6:
                    vecSuperAction.addElement(new SuperAction27(vecSuperAction, vecSortShow, vecScriptRun, battleRole1, battleRole3, effImgManage, runTargetX, runTargetY));
                    break;
                case 4:
                    vecSuperAction.addElement(new SuperAction39(vecSuperAction, vecSortShow, vecScriptRun, battleRole1, battleRole3,
                            effImgManage, skill));
                    break;
            }
        } else {
            switch (state2) {
                case 2:
                case 4:
                    vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecSortShow, vecScriptRun, battleRole1, effImgManage, 12));
                    break;
                case 3:
                    vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecSortShow, vecScriptRun, battleRole3, effImgManage, 12));
                    break;
            }
        }

    }

    /**
     * Fixed-skill form taking an int array of damage values. The label and SuperAction20 are
     * queued whatever the skill, and the strike is SuperAction19 with the whole array rather than
     * a choice by weapon. skill still feeds getRunTargetX, getRunTargetY and SuperAction39, so a
     * skill outside their lists makes the second point (0, 0).
     */
    public Script13(Vector vecScript, Hashtable htRole, Vector vecRun, Vector vecSortShow, Vector vecUnSortShow, BattleCam battleCam
            , ImageManage effImgManage, DamageShow damageShow, int role1, int role2, int role3,
                    byte state1, byte state2, int[] damageValue, byte skill, boolean isDied) {
        super(vecScript);
        BattleRoleConnect battleRole1 = (BattleRoleConnect) htRole.get(String.valueOf(role1));
        BattleRoleConnect battleRole2 = (BattleRoleConnect) htRole.get(String.valueOf(role2));
        BattleRoleConnect battleRole3 = (BattleRoleConnect) htRole.get(String.valueOf(role3));
        vecRole.addElement(new Integer(role1));
        vecRole.addElement(new Integer(role2));
        vecRole.addElement(new Integer(role3));
        // Unlike the other constructors, the camera call takes an extra argument of 15, and no
        // state1 check precedes the label, so state1 never adds an entry here.
        vecSuperAction.addElement(new SuperAction57(vecSuperAction, battleCam, (ShowConnect) battleRole1, 15));//低角度固定视角
        vecSuperAction.addElement(new SuperAction81(vecSuperAction, effImgManage, "爆裂斩", vecScriptRun, vecUnSortShow, battleRole1));
        //求出跑到这个人第一个点的坐标
        int runTargetX1 = 0;
        int runTargetY1 = 0;
        if (battleRole1.getSiteDirect() == 0) {//人位于左边
            int firstPointLength = Tools.pointDistance(battleRole1.getX(), battleRole1.getY(), battleRole2.getX() - (battleRole1.getWidth() + 14),
                    battleRole2.getY() + (battleRole2.getHeight() >> 1) - 27 - 10) - 30;
            //先得到角度
            int pointRoleAngle = Triangle.angle(battleRole2.getX() - (battleRole1.getWidth() + 14),
                    battleRole2.getY() + (battleRole2.getHeight() >> 1) - 27 - 10,
                    battleRole1.getX(), battleRole1.getY());
            runTargetX1 = battleRole1.getX() - Triangle.cos(pointRoleAngle, firstPointLength);
            runTargetY1 = battleRole1.getY() - Triangle.sin(pointRoleAngle, firstPointLength);
        } else {
            if (battleRole1.getSiteDirect() == 1) {//人位于右边
                int firstPointLength = Tools.pointDistance(battleRole1.getX(), battleRole1.getY(),
                        battleRole2.getX() + battleRole2.getWidth() + (battleRole1.getWidth() + 14),
                        battleRole2.getY() - (battleRole2.getHeight() >> 1) + 37) - 30;
                //先得到角度
                int pointRoleAngle = Triangle.angle(battleRole2.getX() + battleRole2.getWidth() + (battleRole1.getWidth() + 14),
                        battleRole2.getY() - (battleRole2.getHeight() >> 1) + 37,
                        battleRole1.getX(), battleRole1.getY());
                runTargetX1 = battleRole1.getX() - Triangle.cos(pointRoleAngle, firstPointLength);
                runTargetY1 = battleRole1.getY() - Triangle.sin(pointRoleAngle, firstPointLength);
            }
        }
        // SuperAction20 is queued ahead of the first move, so in the list it comes right after the
        // label and before SuperAction1.
        vecSuperAction.addElement(new SuperAction20(vecSuperAction, vecSortShow, battleRole1, effImgManage));//播放特效
        vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecSortShow, vecScriptRun, battleRole1, effImgManage,
                12, runTargetX1, runTargetY1));
        vecSuperAction.addElement(new SuperAction25(vecSuperAction, vecRun, battleRole1));
        vecSuperAction.addElement(new SuperAction57(vecSuperAction, battleCam, (ShowConnect) battleRole3));
        vecSuperAction.addElement(new SuperAction24(vecSuperAction, vecUnSortShow, battleRole3, effImgManage));
        //求出跑到对方身上的坐标
        int runTargetX = getRunTargetX(battleRole1, battleRole3, runTargetX1, skill);
        int runTargetY = getRunTargetY(battleRole1, battleRole3, runTargetY1, skill);
        if (battleRole3.getSiteDirect() == 0) {//人位于左边
            vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecSortShow, vecScriptRun, battleRole3, effImgManage,
                    20, runTargetX, runTargetY));
        } else {
            if (battleRole3.getSiteDirect() == 1) {//人位于右边
                vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecSortShow, vecScriptRun, battleRole3, effImgManage,
                        20, runTargetX, runTargetY));
            }
        }
        vecSuperAction.addElement(new SuperAction57(vecSuperAction, battleCam, (ShowConnect) battleRole1, 8, battleRole3, battleRole3.getStand()));
        vecSuperAction.addElement(new SuperAction26(vecSuperAction, vecRun, battleRole1, battleRole3, battleRole3.getStand()));
        // The strike action receives the whole damage array together with byte 14 and short 0, in
        // place of generalAttack; it is queued whatever the skill or weapon.
        vecSuperAction.addElement(new SuperAction19(vecSuperAction, vecRun, vecSortShow, vecUnSortShow, vecScriptRun, battleRole1, battleRole3, effImgManage, damageShow,
                state1, state2, damageValue, isDied, (byte) 14, (short) 0));
            // The follow-up here covers states 2, 3 and 4 only; state 6, which the single-value
            // constructors handle, adds nothing in this form.
            if (!isDied) {
                switch (state2) {
                    case 2:
                    case 3:
                        vecSuperAction.addElement(new SuperAction27(vecSuperAction, vecSortShow, vecScriptRun, battleRole1, battleRole3, effImgManage, runTargetX, runTargetY));
                        break;
                    case 4:
                        vecSuperAction.addElement(new SuperAction39(vecSuperAction, vecSortShow, vecScriptRun, battleRole1, battleRole3,
                                effImgManage, skill));
                        break;
                }
            } else {
                switch (state2) {
                    case 2:
                    case 4:
                        vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecSortShow, vecScriptRun, battleRole1, effImgManage, 12));
                        break;
                    case 3:
                        vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecSortShow, vecScriptRun, battleRole3, effImgManage, 12));
                        break;
                }
            }

    }


    /**
     * Multi-state form: state1 is a byte array and damage an int array, both handed whole to
     * SuperAction17 with null as its last argument. Because state1 is an array, the single-byte
     * check for 4 or 5 does not apply and no extra label is queued.
     */
    public Script13(Vector vecScript, Hashtable htRole, Vector vecRun, Vector vecSortShow, Vector vecUnSortShow, BattleCam battleCam
            , ImageManage effImgManage, DamageShow damageShow, int role1, int role2, int role3,
                    byte[] state1, byte state2, int[] damageValue, byte skill, boolean isDied) {
        super(vecScript);
        BattleRoleConnect battleRole1 = (BattleRoleConnect) htRole.get(String.valueOf(role1));
        BattleRoleConnect battleRole2 = (BattleRoleConnect) htRole.get(String.valueOf(role2));
        BattleRoleConnect battleRole3 = (BattleRoleConnect) htRole.get(String.valueOf(role3));
        vecRole.addElement(new Integer(role1));
        vecRole.addElement(new Integer(role2));
        vecRole.addElement(new Integer(role3));
        vecSuperAction.addElement(new SuperAction57(vecSuperAction, battleCam, (ShowConnect) battleRole1));
        // The label action is unconditional, so it is queued for every skill value.
        vecSuperAction.addElement(new SuperAction81(vecSuperAction, effImgManage, "剑刃之舞", vecScriptRun, vecUnSortShow, battleRole1));
        //求出跑到这个人第一个点的坐标
        int runTargetX1 = 0;
        int runTargetY1 = 0;
        if (battleRole1.getSiteDirect() == 0) {//人位于左边
            int firstPointLength = Tools.pointDistance(battleRole1.getX(), battleRole1.getY(), battleRole2.getX() - (battleRole1.getWidth() + 14),
                    battleRole2.getY() + (battleRole2.getHeight() >> 1) - 27 - 10) - 30;
            //先得到角度
            int pointRoleAngle = Triangle.angle(battleRole2.getX() - (battleRole1.getWidth() + 14),
                    battleRole2.getY() + (battleRole2.getHeight() >> 1) - 27 - 10,
                    battleRole1.getX(), battleRole1.getY());
            runTargetX1 = battleRole1.getX() - Triangle.cos(pointRoleAngle, firstPointLength);
            runTargetY1 = battleRole1.getY() - Triangle.sin(pointRoleAngle, firstPointLength);
        } else {
            if (battleRole1.getSiteDirect() == 1) {//人位于右边
                int firstPointLength = Tools.pointDistance(battleRole1.getX(), battleRole1.getY(),
                        battleRole2.getX() + battleRole2.getWidth() + (battleRole1.getWidth() + 14),
                        battleRole2.getY() - (battleRole2.getHeight() >> 1) + 37) - 30;
                //先得到角度
                int pointRoleAngle = Triangle.angle(battleRole2.getX() + battleRole2.getWidth() + (battleRole1.getWidth() + 14),
                        battleRole2.getY() - (battleRole2.getHeight() >> 1) + 37,
                        battleRole1.getX(), battleRole1.getY());
                runTargetX1 = battleRole1.getX() - Triangle.cos(pointRoleAngle, firstPointLength);
                runTargetY1 = battleRole1.getY() - Triangle.sin(pointRoleAngle, firstPointLength);
            }
        }
        // SuperAction18 is queued before the first move, and that move passes 8 as its integer
        // argument where the other constructors pass 12.
        vecSuperAction.addElement(new SuperAction18(vecSuperAction, vecSortShow, vecUnSortShow, battleRole1, effImgManage));
        vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecSortShow, vecScriptRun, battleRole1, effImgManage,
                8, runTargetX1, runTargetY1));
        vecSuperAction.addElement(new SuperAction25(vecSuperAction, vecRun, battleRole1));
        vecSuperAction.addElement(new SuperAction57(vecSuperAction, battleCam, (ShowConnect) battleRole3));
        vecSuperAction.addElement(new SuperAction24(vecSuperAction, vecUnSortShow, battleRole3, effImgManage));
        //求出跑到对方身上的坐标
        int runTargetX = getRunTargetX(battleRole1, battleRole3, runTargetX1, skill);
        int runTargetY = getRunTargetY(battleRole1, battleRole3, runTargetY1, skill);
        if (battleRole3.getSiteDirect() == 0) {//人位于左边
            vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecSortShow, vecScriptRun, battleRole3, effImgManage,
                    20, runTargetX, runTargetY));
        } else {
            if (battleRole3.getSiteDirect() == 1) {//人位于右边
                vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecSortShow, vecScriptRun, battleRole3, effImgManage,
                        20, runTargetX, runTargetY));
            }
        }
        vecSuperAction.addElement(new SuperAction57(vecSuperAction, battleCam, (ShowConnect) battleRole1, 8, battleRole3, battleRole3.getStand()));
        vecSuperAction.addElement(new SuperAction26(vecSuperAction, vecRun, battleRole1, battleRole3, battleRole3.getStand()));
        // Strike step without any skill or weapon choice: it is always queued after SuperAction26
        // and before the follow-up.
        vecSuperAction.addElement(new SuperAction17(vecSuperAction, vecRun, vecSortShow, vecUnSortShow, vecScriptRun, battleRole1, battleRole3, effImgManage, damageShow,
                state1, state2, damageValue, isDied, null));
        // Same follow-up rules as the fixed-skill constructor: states 2 and 3 queue SuperAction27
        // and state 4 queues SuperAction39 while isDied is false.
        if (!isDied) {
            switch (state2) {
                case 2:
                case 3:
                    vecSuperAction.addElement(new SuperAction27(vecSuperAction, vecSortShow, vecScriptRun, battleRole1, battleRole3, effImgManage, runTargetX, runTargetY));
                    break;
                case 4:
                    vecSuperAction.addElement(new SuperAction39(vecSuperAction, vecSortShow, vecScriptRun, battleRole1, battleRole3,
                            effImgManage, skill));
                    break;
            }
        } else {
            switch (state2) {
                case 2:
                case 4:
                    vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecSortShow, vecScriptRun, battleRole1, effImgManage, 12));
                    break;
                case 3:
                    vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecSortShow, vecScriptRun, battleRole3, effImgManage, 12));
                    break;
            }
        }

    }

    /**
     * Returns the constant 13 held in scriptNo.
     */
    @Override
    public int getScriptNo() {
        return scriptNo;
    }

    /**
     * Returns the y of the second stopping point: runY minus half role3's height, plus a constant
     * chosen by role3's site direction, the skill and, for the weapon-keyed group, the attacker's
     * weapon. On the right side (direction 1) the constant is 37 for weapon 0, 42 for weapon 1,
     * skill 8 and skill 34, and 32 for weapons 2, 3, 7 to 9 and skill 33; on the left side it is 4
     * in every listed case. Example: runY 200, height 60, right side, weapon 1 gives 200 - 30 + 42
     * = 212.
     */
    private int getRunTargetY(BattleRoleConnect battleRole1, BattleRoleConnect battleRole3, int runY, byte skill) {
        if (battleRole3.getSiteDirect() == 1) {//人位于右边
            switch (skill) {
                case 31:
                case 17:
                case 7:
                case 9:
                case 47:
                case 49:
                    // Only weapon types 0 to 3 and 7 to 9 have a case; any other weapon breaks out
                    // of the skill switch and reaches the final return of 0.
                    byte weaponType = battleRole1.getWeapon();
                    switch (weaponType) {
                        case 0:
                            return runY - (battleRole3.getHeight() >> 1) + 37;
                        case 1:
                            return runY - (battleRole3.getHeight() >> 1) + 42;
                        case 2:
                        case 3:
                            return runY - (battleRole3.getHeight() >> 1) + 32;
                        case 7:
                        case 8:
                        case 9:
                            return runY - (battleRole3.getHeight() >> 1) + 32;
                    }
                    break;
                case 33://力斩
                    return runY - (battleRole3.getHeight() >> 1) + 32;
                case 8:
                    return runY - (battleRole3.getHeight() >> 1) + 42;
                case 34:
                    return runY - (battleRole3.getHeight() >> 1) + 42;
            }
        } else {
            if (battleRole3.getSiteDirect() == 0) {//人位于左边
                switch (skill) {
                    case 31:
                    case 17:
                    case 7:
                    case 9:
                    case 47:
                    case 49:
                        byte weaponType = battleRole1.getWeapon();
                        switch (weaponType) {
                            case 0:
                                return runY - (battleRole3.getHeight() >> 1) + 4;
                            case 1:
                                return runY - (battleRole3.getHeight() >> 1) + 4;
                            case 2:
                            case 3:
                                return runY - (battleRole3.getHeight() >> 1) + 4;
                            case 7:
                            case 8:
                            case 9:
                                return runY - (battleRole3.getHeight() >> 1) + 4;
                        }
                        break;
                    case 33://力斩
                        return runY - (battleRole3.getHeight() >> 1) + 4;
                    case 8:
                        return runY - (battleRole3.getHeight() >> 1) + 4;
                    case 34:
                        return runY - (battleRole3.getHeight() >> 1) + 4;
                }
            }
        }
        // Reached for an unlisted skill, an unlisted weapon, or a site direction other than 0 and
        // 1; the caller then uses 0 as the y coordinate.
        return 0;
    }

    /**
     * Returns the x of the second stopping point from the first stopping point runX. On the right
     * side (direction 1) every listed case adds 30; on the left side (direction 0) it subtracts
     * role3's width plus 16, or plus 22 for skill 34. Example: runX 150 and role3 width 40 gives
     * 180 on the right and 150 - 40 - 16 = 94 on the left, or 88 for skill 34. The skill and
     * weapon lists match getRunTargetY's, so both helpers return 0 for the same inputs.
     */
    private int getRunTargetX(BattleRoleConnect battleRole1, BattleRoleConnect battleRole3, int runX, byte skill) {
        if (battleRole3.getSiteDirect() == 1) {//人位于右边
            switch (skill) {
                case 31:
                case 17:
                case 7:
                case 9:
                case 47:
                case 49:
                    byte weaponType = battleRole1.getWeapon();
                    switch (weaponType) {
                        case 0:
                            return runX + 30;
                        case 1:
                            return runX + 30;
                        case 2:
                        case 3:
                            return runX + 30;
                        case 7:
                        case 8:
                        case 9:
                            return runX + 30;
                    }
                    // Same fall-through as in getRunTargetY: an unlisted weapon leaves the switch
                    // and returns 0.
                    break;
                case 33://力斩
                    return runX + 30;
                case 8:
                    return runX + 30;
                case 34:
                    return runX + 30;
            }
        } else {
            if (battleRole3.getSiteDirect() == 0) {//人位于左边
                switch (skill) {
                    case 31:
                    case 17:
                    case 7:
                    case 9:
                    case 47:
                    case 49:
                        byte weaponType = battleRole1.getWeapon();
                        switch (weaponType) {
                            case 0:
                                return runX - battleRole3.getWidth() - 16;
                            case 1:
                                return runX - battleRole3.getWidth() - 16;
                            case 2:
                            case 3:
                                return runX - battleRole3.getWidth() - 16;
                            case 7:
                            case 8:
                            case 9:
                                return runX - battleRole3.getWidth() - 16;
                        }
                        break;
                    case 33://力斩
                        return runX - battleRole3.getWidth() - 16;
                    case 8:
                        return runX - battleRole3.getWidth() - 16;
                    case 34:
                        return runX - battleRole3.getWidth() - 22;
                }
            }
        }
        // Default 0 when no case matches; the caller uses it as the x coordinate of the second
        // point.
        return 0;
    }

    /**
     * Queues at most one strike action. Skills 31, 17, 7, 9, 47 and 49 choose by the attacker's
     * weapon: type 0 gives SuperAction2, 1 gives SuperAction4, 2 or 3 give SuperAction5, and 7 to
     * 9 give SuperAction9, each with byte 14 and zdata. Skill 33 gives SuperAction16. Any other
     * skill or weapon queues nothing, so the follow-up entry then comes straight after
     * SuperAction26. The parameter named battleRole2 receives the constructors' role3.
     */
    private void generalAttack(Vector vecRun, Vector vecSortShow, Vector vecUnSortShow, BattleRoleConnect battleRole1,
                               BattleRoleConnect battleRole2, ImageManage effImgManage, DamageShow damageShow,
                               int damageValue, byte state1, byte state2, byte skill, boolean isDied, ZData[] zdata) {
        switch (skill) {
            case 31:
            case 17:
            case 7:
            case 9:
            case 47:
            case 49:
                // The weapon is read from the attacker only; the other role's weapon plays no part
                // in the choice.
                byte weaponType = battleRole1.getWeapon();
                switch (weaponType) {
                    case 0:
                        vecSuperAction.addElement(new SuperAction2(vecSuperAction, vecRun, vecSortShow, vecUnSortShow, vecScriptRun, battleRole1, battleRole2, effImgManage, damageShow, state1, state2, damageValue, isDied, (byte) 14, zdata));
                        break;
                    case 1:
                        vecSuperAction.addElement(new SuperAction4(vecSuperAction, vecRun, vecSortShow, vecUnSortShow, vecScriptRun, battleRole1, battleRole2, effImgManage, damageShow, state1, state2, damageValue, isDied, (byte) 14, zdata));
                        break;
                    case 2:
                    case 3:
                        vecSuperAction.addElement(new SuperAction5(vecSuperAction, vecRun, vecSortShow, vecUnSortShow, vecScriptRun, battleRole1, battleRole2, effImgManage, damageShow, state1, state2, damageValue, isDied, (byte) 14, zdata));
                        break;
                    case 7:
                    case 8:
                    case 9:
                        vecSuperAction.addElement(new SuperAction9(vecSuperAction, vecRun, vecSortShow, vecUnSortShow, vecScriptRun, battleRole1, battleRole2, effImgManage, damageShow, state1, state2, damageValue, isDied, (byte) 14, zdata));
                        break;
                }
                break;
            // Skill 33 ignores the weapon and never receives zdata, so its strike is the same for
            // every weapon type.
            case 33://力斩
                vecSuperAction.addElement(new SuperAction16(vecSuperAction, vecRun, vecSortShow, vecUnSortShow, vecScriptRun, battleRole1, battleRole2, effImgManage, damageShow, state1, state2, damageValue, isDied, (byte) 14));
                break;
        }
    }


}
