/*
 * Builds the queued animation steps for one attack by an acting role on a target. Each constructor
 * looks up both roles by id, records their ids, and appends step objects to the inherited
 * vecSuperAction list in the order they should play: optional camera and name steps, then
 * SuperAction20, then a SuperAction1/SuperAction19/SuperAction3 group whose coordinates depend on
 * the actor's facing, by_Direction and body value. The second constructor can also add a secondary
 * target, which then receives the damage through SuperAction96. All steps share the same display
 * vectors, image manager and script-run list.
 */
package battle.script;

import battle.BattleCam;
import battle.DamageShow;
import battle.ShowConnect;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction1;
import battle.superaction.SuperAction19;
import battle.superaction.SuperAction20;
import battle.superaction.SuperAction3;
import battle.superaction.SuperAction57;
import battle.superaction.SuperAction81;
import battle.superaction.SuperAction96;
import battle.superaction.SuperAction97;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Each instance is one ready-made step list; after construction the only state it adds is the
 * fixed script number.
 */
public class Script11 extends Script
{
    /**
     * Instance constant returned by getScriptNo, so every Script11 reports 11.
     */
    public final int scriptNo = 11;

    /**
     * Returns the scriptNo field, which is always 11.
     */
    public int getScriptNo()        { return scriptNo; }
    /**
     * Single-target form: the damage in nHurt, the result byte and the death flag all go to the
     * one target through SuperAction19. A by_Direction outside 0..5, or a getSiteDirect other than
     * 0 or 1, queues only the opening steps and no movement or hit.
     */
    public Script11(Vector vecScript, Hashtable htRole, Vector vecRun, Vector vecSortShow, Vector vecUnSortShow, BattleCam cam, ImageManage effImgManage, DamageShow damageShow, int nAction, int nTarget, byte by_Result, byte by_Direction, int nHurt[], boolean bDead,boolean bOpenCam,boolean bShowName, byte cam_type,short mphurt)
    {
        super(vecScript);

        // Extra shift for the destination point; only the left-facing branch below adds it, so the
        // right-facing coordinates never change with body value.
        int nOffY = 0;
        int nOffX = 0;

        // Roles are keyed by the decimal string of the id. Hashtable.get returns null for an
        // unknown key, and the first getBody call on a null actor then throws a
        // NullPointerException.
        BattleRoleConnect action = (BattleRoleConnect) htRole.get(String.valueOf(nAction));
        BattleRoleConnect target = (BattleRoleConnect) htRole.get(String.valueOf(nTarget));

        // Ids are stored actor first, then target.
        vecRole.addElement(new Integer(nAction));
        vecRole.addElement(new Integer(nTarget));

        // Queued first, so any camera step precedes every other step of this script.
        if (bOpenCam)
            vecSuperAction.addElement(new SuperAction57(vecSuperAction, cam, (ShowConnect) action));

        // Passes a fixed name string and the unsorted display list; skipped entirely when
        // bShowName is false.
        if (bShowName)
            vecSuperAction.addElement(new SuperAction81(vecSuperAction, effImgManage, "爆裂斩",vecScriptRun,vecUnSortShow,action));

        // Always queued, after the optional camera and name steps and before any movement step.
        vecSuperAction.addElement(new SuperAction20(vecSuperAction, vecSortShow, action, effImgManage));

        // The three tested body ranges, 35–38, 39–42 and 43–46, together cover 35–46. Only case 3
        // treats them separately. Body values outside 35–46, or a direction outside 0..5, leave
        // both offsets at 0.
        switch (by_Direction)
        {
            case 0:
            case 1:
                if ((action.getBody() >= 35 && action.getBody() <= 38) || (action.getBody() >= 39 && action.getBody() <= 42) || (action.getBody() >= 43 && action.getBody() <= 46))
                {
                    nOffY = 6;
                    nOffX = -5;
                }
                else
                {
                    nOffX = 0;
                }
                break;
            case 2:
                if ((action.getBody() >= 35 && action.getBody() <= 38) || (action.getBody() >= 39 && action.getBody() <= 42) || (action.getBody() >= 43 && action.getBody() <= 46))
                {
                    nOffY = 10;
                    nOffX = 0;
                }
                else
                {
                    nOffX = 0;
                }
                break;
            // For example, body 37 gives (x −5, y +2), body 40 gives (x −5, y 0), and body 45
            // gives (x −5, y −2).
            case 3:
                if ((action.getBody() >= 35 && action.getBody() <= 38))
                {
                    nOffY = 2;
                    nOffX = -5;
                }
                else if ((action.getBody() >= 39 && action.getBody() <= 42))
                {
                    nOffX = -5;
                }
                else if ((action.getBody() >= 43 && action.getBody() <= 46))
                {
                    nOffY = -2;
                    nOffX = -5;
                }
                else
                {
                    nOffX = 0;
                }
                break;
            case 4:
            case 5:
                if ((action.getBody() >= 35 && action.getBody() <= 38) || (action.getBody() >= 39 && action.getBody() <= 42) || (action.getBody() >= 43 && action.getBody() <= 46))
                {
                    nOffY = 6;
                    nOffX = -5;
                }
                else
                {
                    nOffX = 0;
                }
                break;
        }

        // The destination is placed left of the target's x. The y is the target's vertical
        // midpoint, height >> 1, minus a fixed lift, plus the offsets.
        if (action.getSiteDirect() == 0)    //向左移动
        {
            switch (by_Direction)
            {
                case 0:	//不腿人
                case 1:
                    // Example: target x=100, y=200, height 60, body 36, direction 0 gives x =
                    // 100−30−5 = 65 and y = 200+30−42+6 = 194. With body 20 it gives x 70 and y
                    // 188.
                    vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecSortShow, vecScriptRun, action, effImgManage, 12, target.getX() - 30 + nOffX, target.getY() + (target.getHeight() >> 1) - 42 + nOffY));
                    vecSuperAction.addElement(new SuperAction19(vecSuperAction, vecRun, vecSortShow, vecUnSortShow, vecScriptRun, action, target, effImgManage, damageShow, by_Result, by_Direction, nHurt, bDead,cam_type,mphurt));
                    vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecSortShow, vecScriptRun, action, effImgManage, 12));

                    // This test masks the body to its low 8 bits and spans 35–58, a wider range
                    // than the offset switch uses. SuperAction97 is only ever added in the
                    // left-facing branch.
                    if ((action.getBody() & 0xff) >= 35 && (action.getBody() & 0xff) <= 58)
                        vecSuperAction.addElement(new SuperAction97(vecSuperAction, vecSortShow, vecScriptRun, action, effImgManage, 12));
                    break;

                // Uses larger constants than cases 0/1. With the same example target and body 36
                // (offsets 0, +10), x = 100−48 = 52 and y = 200+30−52+10 = 188.
                case 2:	//防御
                    vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecSortShow, vecScriptRun, action, effImgManage, 12, target.getX() - 48 + nOffX, target.getY() + (target.getHeight() >> 1) - 52 + nOffY));
                    vecSuperAction.addElement(new SuperAction19(vecSuperAction, vecRun, vecSortShow, vecUnSortShow, vecScriptRun, action, target, effImgManage, damageShow, by_Result, by_Direction, nHurt, bDead,cam_type,mphurt));
                    vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecSortShow, vecScriptRun, action, effImgManage, 12));

                    if ((action.getBody() & 0xff) >= 35 && (action.getBody() & 0xff) <= 58)
                        vecSuperAction.addElement(new SuperAction97(vecSuperAction, vecSortShow, vecScriptRun, action, effImgManage, 12));
                    break;

                case 3: //防反
                    vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecSortShow, vecScriptRun, action, effImgManage, 12, target.getX() - 48 + nOffX, target.getY() + (target.getHeight() >> 1) - 52 + nOffY));
                    vecSuperAction.addElement(new SuperAction19(vecSuperAction, vecRun, vecSortShow, vecUnSortShow, vecScriptRun, action, target, effImgManage, damageShow, by_Result, by_Direction, nHurt, bDead,cam_type,mphurt));

                    // When the hit is fatal, SuperAction3 and SuperAction97 are both left out, so
                    // the list ends with the damage step.
                    if (bDead == false)
                    {
                        vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecSortShow, vecScriptRun, action, effImgManage, 12));

                        if ((action.getBody() & 0xff) >= 35 && (action.getBody() & 0xff) <= 58)
                            vecSuperAction.addElement(new SuperAction97(vecSuperAction, vecSortShow, vecScriptRun, action, effImgManage, 12));
                    }
                    break;

                case 4:  //反击
                case 5:  //必杀
                    vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecSortShow, vecScriptRun, action, effImgManage, 12, target.getX() - 30 + nOffX, target.getY() + (target.getHeight() >> 1) - 42 + nOffY));
                    vecSuperAction.addElement(new SuperAction19(vecSuperAction, vecRun, vecSortShow, vecUnSortShow, vecScriptRun, action, target, effImgManage, damageShow, by_Result, by_Direction, nHurt, bDead,cam_type,mphurt));
                    vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecSortShow, vecScriptRun, action, effImgManage, 12));

                    if ((action.getBody() & 0xff) >= 35 && (action.getBody() & 0xff) <= 58)
                        vecSuperAction.addElement(new SuperAction97(vecSuperAction, vecSortShow, vecScriptRun, action, effImgManage, 12));
                    break;
            }
        }
        else if (action.getSiteDirect() == 1) //向右移动
        {
            switch (by_Direction)
            {
                case 0:   //不腿人
                case 1:
                    // Example: target x=100, width 40, y=200, height 60 gives x = 100+40+16 = 156
                    // and y = 200+30−4 = 226.
                    vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecSortShow, vecScriptRun, action, effImgManage, 12, target.getX() + target.getWidth() + 16, target.getY() + (target.getHeight() >> 1) - 4));
                    vecSuperAction.addElement(new SuperAction19(vecSuperAction, vecRun, vecSortShow, vecUnSortShow, vecScriptRun, action, target, effImgManage, damageShow, by_Result, by_Direction, nHurt, bDead,cam_type,mphurt));
                    vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecSortShow, vecScriptRun, action, effImgManage, 12));
                    break;
                case 2:
                    // Cases 2 and 3 stand 20 further right and 10 lower than cases 0/1: for the
                    // same target, x = 176 and y = 236.
                    vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecSortShow, vecScriptRun, action, effImgManage, 12, target.getX() + target.getWidth() + 36, target.getY() + (target.getHeight() >> 1) + 6));
                    vecSuperAction.addElement(new SuperAction19(vecSuperAction, vecRun, vecSortShow, vecUnSortShow, vecScriptRun, action, target, effImgManage, damageShow, by_Result, by_Direction, nHurt, bDead,cam_type,mphurt));
                    vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecSortShow, vecScriptRun, action, effImgManage, 12));
                    break;

                case 3: //防反
                    vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecSortShow, vecScriptRun, action, effImgManage, 12, target.getX() + target.getWidth() + 36, target.getY() + (target.getHeight() >> 1) + 6));
                    vecSuperAction.addElement(new SuperAction19(vecSuperAction, vecRun, vecSortShow, vecUnSortShow, vecScriptRun, action, target, effImgManage, damageShow, by_Result, by_Direction, nHurt, bDead,cam_type,mphurt));

                    // Same fatal-hit rule as on the left side; there is no SuperAction97 step to
                    // skip here.
                    if (bDead == false)
                        vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecSortShow, vecScriptRun, action, effImgManage, 12));

                    break;

                case 4:  //反击
                case 5:  //必杀
                    vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecSortShow, vecScriptRun, action, effImgManage, 12, target.getX() + target.getWidth() + 16, target.getY() + (target.getHeight() >> 1) - 4));
                    vecSuperAction.addElement(new SuperAction19(vecSuperAction, vecRun, vecSortShow, vecUnSortShow, vecScriptRun, action, target, effImgManage, damageShow, by_Result, by_Direction, nHurt, bDead,cam_type,mphurt));
                    vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecSortShow, vecScriptRun, action, effImgManage, 12));
                    break;
            }
        }
    }

    /**
     * Two-target form. When dire_target is non-zero, the primary target is hit for show with
     * zeroed damage, and the secondary role receives nHurt, the original death flag and the
     * SuperAction96 step. When dire_target is 0, the primary target keeps the original direction
     * and death flag, as in the single-target constructor.
     */
    public Script11(Vector vecScript, Hashtable htRole, Vector vecRun, Vector vecSortShow, Vector vecUnSortShow, BattleCam cam, ImageManage effImgManage, DamageShow damageShow, int nAction, int nTarget, byte by_Result, byte by_Direction, int nHurt[], boolean bDead,boolean bOpenCam,boolean bShowName, byte cam_type,short mphurt,int dire_target)
    {
        super(vecScript);

        int nOffY = 0;
        int nOffX = 0;

        BattleRoleConnect action = (BattleRoleConnect) htRole.get(String.valueOf(nAction));
        BattleRoleConnect target = (BattleRoleConnect) htRole.get(String.valueOf(nTarget));

        // Stays null unless dire_target is non-zero.
        BattleRoleConnect dire_target_role=null;
        boolean dire_dead=false;

        vecRole.addElement(new Integer(nAction));
        vecRole.addElement(new Integer(nTarget));

        // The death flag moves to the secondary target and is cleared for the primary, so
        // SuperAction19 is never told the primary dies and the case 3 fatal-hit skip cannot
        // trigger through it. The secondary id is appended third in vecRole.
        if (dire_target!=0)
        {
            dire_target_role = (BattleRoleConnect) htRole.get(String.valueOf(dire_target));
            dire_dead=bDead;
            bDead=false;
            vecRole.addElement(new Integer(dire_target));
            // Forcing 4 means that, with a secondary target, both the offset switch and the step
            // switch take the case 4/5 path, whatever direction the caller passed.
            by_Direction=4;
        }

        if (bOpenCam)
            vecSuperAction.addElement(new SuperAction57(vecSuperAction, cam, (ShowConnect) action));

        if (bShowName)
            vecSuperAction.addElement(new SuperAction81(vecSuperAction, effImgManage, "爆裂斩",vecScriptRun,vecUnSortShow,action));

        vecSuperAction.addElement(new SuperAction20(vecSuperAction, vecSortShow, action, effImgManage));

        // Same offset table as the single-target constructor, but evaluated after by_Direction may
        // have been forced to 4.
        switch (by_Direction)
        {
            case 0:
            case 1:
                if ((action.getBody() >= 35 && action.getBody() <= 38) || (action.getBody() >= 39 && action.getBody() <= 42) || (action.getBody() >= 43 && action.getBody() <= 46))
                {
                    nOffY = 6;
                    nOffX = -5;
                }
                else
                {
                    nOffX = 0;
                }
                break;
            case 2:
                if ((action.getBody() >= 35 && action.getBody() <= 38) || (action.getBody() >= 39 && action.getBody() <= 42) || (action.getBody() >= 43 && action.getBody() <= 46))
                {
                    nOffY = 10;
                    nOffX = 0;
                }
                else
                {
                    nOffX = 0;
                }
                break;
            case 3:
                if ((action.getBody() >= 35 && action.getBody() <= 38))
                {
                    nOffY = 2;
                    nOffX = -5;
                }
                else if ((action.getBody() >= 39 && action.getBody() <= 42))
                {
                    nOffX = -5;
                }
                else if ((action.getBody() >= 43 && action.getBody() <= 46))
                {
                    nOffY = -2;
                    nOffX = -5;
                }
                else
                {
                    nOffX = 0;
                }
                break;
            case 4:
            case 5:
                if ((action.getBody() >= 35 && action.getBody() <= 38) || (action.getBody() >= 39 && action.getBody() <= 42) || (action.getBody() >= 43 && action.getBody() <= 46))
                {
                    nOffY = 6;
                    nOffX = -5;
                }
                else
                {
                    nOffX = 0;
                }
                break;
        }

        // Same left-side coordinates as the single-target form. Only the damage routing in cases
        // 0, 1, 4 and 5 differs.
        if (action.getSiteDirect() == 0)    //向左移动
        {
            switch (by_Direction)
            {
                case 0:	//不腿人
                case 1:
                    vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecSortShow, vecScriptRun, action, effImgManage, 12, target.getX() - 30 + nOffX, target.getY() + (target.getHeight() >> 1) - 42 + nOffY));
                    // the first target shows no damage; the full damage goes to the second target
                    vecSuperAction.addElement(new SuperAction19(vecSuperAction, vecRun, vecSortShow, vecUnSortShow, vecScriptRun, action, target, effImgManage, damageShow, by_Result, by_Direction, new int[nHurt.length], bDead,cam_type,mphurt));
                    // Queued right after the zero-damage SuperAction19, so the secondary hit
                    // follows the primary one. It always receives direction byte 2, the real nHurt
                    // array, and dire_dead rather than bDead.
                    vecSuperAction.addElement(new SuperAction96(vecSuperAction, vecRun, vecSortShow, vecUnSortShow, vecScriptRun, action, dire_target_role, effImgManage, damageShow, by_Result, (byte)2, nHurt, dire_dead, cam_type, mphurt));
                    vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecSortShow, vecScriptRun, action, effImgManage, 12));

                    if ((action.getBody() & 0xff) >= 35 && (action.getBody() & 0xff) <= 58)
                        vecSuperAction.addElement(new SuperAction97(vecSuperAction, vecSortShow, vecScriptRun, action, effImgManage, 12));
                    break;

                // Cases 2 and 3 are reached only when dire_target is 0, since a secondary target
                // forces case 4. They queue no SuperAction96 and pass nHurt and bDead to the
                // primary unchanged.
                case 2:	//防御
                    vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecSortShow, vecScriptRun, action, effImgManage, 12, target.getX() - 48 + nOffX, target.getY() + (target.getHeight() >> 1) - 52 + nOffY));
                    vecSuperAction.addElement(new SuperAction19(vecSuperAction, vecRun, vecSortShow, vecUnSortShow, vecScriptRun, action, target, effImgManage, damageShow, by_Result, by_Direction, nHurt, bDead,cam_type,mphurt));
                    vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecSortShow, vecScriptRun, action, effImgManage, 12));

                    if ((action.getBody() & 0xff) >= 35 && (action.getBody() & 0xff) <= 58)
                        vecSuperAction.addElement(new SuperAction97(vecSuperAction, vecSortShow, vecScriptRun, action, effImgManage, 12));
                    break;

                case 3: //防反
                    vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecSortShow, vecScriptRun, action, effImgManage, 12, target.getX() - 48 + nOffX, target.getY() + (target.getHeight() >> 1) - 52 + nOffY));
                    vecSuperAction.addElement(new SuperAction19(vecSuperAction, vecRun, vecSortShow, vecUnSortShow, vecScriptRun, action, target, effImgManage, damageShow, by_Result, by_Direction, nHurt, bDead,cam_type,mphurt));

                    // Here bDead is still the caller's value, because this case is only reached
                    // without a secondary target.
                    if (bDead == false)
                    {
                        vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecSortShow, vecScriptRun, action, effImgManage, 12));

                        if ((action.getBody() & 0xff) >= 35 && (action.getBody() & 0xff) <= 58)
                            vecSuperAction.addElement(new SuperAction97(vecSuperAction, vecSortShow, vecScriptRun, action, effImgManage, 12));
                    }
                    break;

                case 4:  //反击
                case 5:  //必杀
                    vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecSortShow, vecScriptRun, action, effImgManage, 12, target.getX() - 30 + nOffX, target.getY() + (target.getHeight() >> 1) - 42 + nOffY));
                    // new int[nHurt.length] is zero-filled and the same length as nHurt, so the
                    // primary step sees the same number of hits with value 0. A null nHurt would
                    // throw here.
                    vecSuperAction.addElement(new SuperAction19(vecSuperAction, vecRun, vecSortShow, vecUnSortShow, vecScriptRun, action, target, effImgManage, damageShow, by_Result, by_Direction, new int[nHurt.length], bDead,cam_type,mphurt));
                    vecSuperAction.addElement(new SuperAction96(vecSuperAction, vecRun, vecSortShow, vecUnSortShow, vecScriptRun, action, dire_target_role, effImgManage, damageShow, by_Result, (byte)2, nHurt, dire_dead, cam_type, mphurt));
                    vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecSortShow, vecScriptRun, action, effImgManage, 12));

                    if ((action.getBody() & 0xff) >= 35 && (action.getBody() & 0xff) <= 58)
                        vecSuperAction.addElement(new SuperAction97(vecSuperAction, vecSortShow, vecScriptRun, action, effImgManage, 12));
                    break;
            }
        }
        else if (action.getSiteDirect() == 1) //向右移动
        {
            // Right-facing branch with the same edge-based placement as before; the offsets are
            // unused.
            switch (by_Direction)
            {
                case 0:   //不腿人
                case 1:
                    vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecSortShow, vecScriptRun, action, effImgManage, 12, target.getX() + target.getWidth() + 16, target.getY() + (target.getHeight() >> 1) - 4));
                    // The primary target gets zeros of the same length; the real amounts follow in
                    // the SuperAction96 step on the next line.
                    vecSuperAction.addElement(new SuperAction19(vecSuperAction, vecRun, vecSortShow, vecUnSortShow, vecScriptRun, action, target, effImgManage, damageShow, by_Result, by_Direction, new int[nHurt.length], bDead,cam_type,mphurt));
                    vecSuperAction.addElement(new SuperAction96(vecSuperAction, vecRun, vecSortShow, vecUnSortShow, vecScriptRun, action, dire_target_role, effImgManage, damageShow, by_Result, (byte)2, nHurt, dire_dead, cam_type, mphurt));
                    vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecSortShow, vecScriptRun, action, effImgManage, 12));
                    break;
                case 2:
                    vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecSortShow, vecScriptRun, action, effImgManage, 12, target.getX() + target.getWidth() + 36, target.getY() + (target.getHeight() >> 1) + 6));
                    // Reached only without a secondary target, so this matches the single-target
                    // case 2 exactly.
                    vecSuperAction.addElement(new SuperAction19(vecSuperAction, vecRun, vecSortShow, vecUnSortShow, vecScriptRun, action, target, effImgManage, damageShow, by_Result, by_Direction, nHurt, bDead,cam_type,mphurt));
                    vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecSortShow, vecScriptRun, action, effImgManage, 12));
                    break;

                case 3: //防反
                    vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecSortShow, vecScriptRun, action, effImgManage, 12, target.getX() + target.getWidth() + 36, target.getY() + (target.getHeight() >> 1) + 6));
                    vecSuperAction.addElement(new SuperAction19(vecSuperAction, vecRun, vecSortShow, vecUnSortShow, vecScriptRun, action, target, effImgManage, damageShow, by_Result, by_Direction, nHurt, bDead,cam_type,mphurt));

                    // Skips the closing SuperAction3 when the caller marked the hit fatal; this is
                    // reachable only when dire_target is 0.
                    if (bDead == false)
                        vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecSortShow, vecScriptRun, action, effImgManage, 12));

                    break;

                case 4:  //反击
                case 5:  //必杀
                    vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecSortShow, vecScriptRun, action, effImgManage, 12, target.getX() + target.getWidth() + 16, target.getY() + (target.getHeight() >> 1) - 4));
                    vecSuperAction.addElement(new SuperAction19(vecSuperAction, vecRun, vecSortShow, vecUnSortShow, vecScriptRun, action, target, effImgManage, damageShow, by_Result, by_Direction, new int[nHurt.length], bDead,cam_type,mphurt));
                    // Mirrors the left-side case 4/5 order: primary zero-damage step, then the
                    // secondary hit with direction 2, then SuperAction3, with no SuperAction97 on
                    // this side.
                    vecSuperAction.addElement(new SuperAction96(vecSuperAction, vecRun, vecSortShow, vecUnSortShow, vecScriptRun, action, dire_target_role, effImgManage, damageShow, by_Result, (byte)2, nHurt, dire_dead, cam_type, mphurt));
                    vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecSortShow, vecScriptRun, action, effImgManage, 12));
                    break;
            }
        }
    }
}
