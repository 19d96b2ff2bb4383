/*
 * Builds an arrow attack as a chain of sub-actions kept in vecCable: a SuperAction15 that draws
 * and flies the arrow, then a SuperAction7 that plays the hit at the arrow's endpoint. The
 * endpoint is worked out from the attacker's facing (getSiteDirect 0 or 1) and the target state
 * state2. The second constructor adds a SuperAction94 that shows the damage on a third role. In
 * that case the SuperAction7 hit on the second role gets state 4, zero damage and isDied false.
 * start() hands the finished chain to vecScriptRun and then removes this action from vecPerform,
 * so both constructors must fill vecCable before start runs.
 */
package battle.superaction;

import battle.BattleCam;
import battle.DamageShow;
import battle.effect.Arrow;
import battle.effect.EffectConnect;
import battle.effect2.ZData;

import torleNia.ImageManage;

import java.util.Vector;

import melviRa.Triangle;

/**
 * 射箭攻击
 */
public class SuperAction14 extends SuperAction
{
    /** 根据攻击方向求出箭的终点坐标，然后放上射箭动作和命中表现 */
    public SuperAction14(Vector vecSuperAction, Vector vecRun, Vector vecSortShow, Vector vecUnSortShow,
            Vector vecScriptRun, BattleCam battleCam, BattleRoleConnect battleRole1, BattleRoleConnect battleRole2,
            ImageManage effImgManage, DamageShow damageShow, byte state1, byte state2, int damage,
            byte arrowType, boolean isDied, boolean isAddCam, short mpdamage)
    {
        super(vecSuperAction);
        this.vecScriptRun = vecScriptRun;
        vecCable = new Vector();
        // One Arrow instance is shared by both sub-actions: SuperAction15 moves it, and
        // SuperAction7 receives the same object together with its endpoint.
        EffectConnect ec = new Arrow(effImgManage, (byte) 0);
        // Facing 0 puts the endpoint on the target's left side. A facing other than 0 or 1 queues
        // nothing, so vecCable stays empty and start hands over an empty chain.
        if (battleRole1.getSiteDirect() == 0)
        {
            int x = 0;
            int y = 0;
            // For states 0, 1, 4 and 5 the arrow's right and bottom edges meet the target's left
            // edge at mid-height. For example, a target at (100, 50) with height 40 and an arrow
            // 30×10 gives x = 100 - 30 = 70 and y = 50 - 10 + 20 = 60.
            if (state2 == 0 || state2 == 1 || state2 == 4 || state2 == 5)
            {
                x = battleRole2.getX() - ec.getWidth();
                y = battleRole2.getY() - ec.getHeight() + (battleRole2.getHeight() >> 1);
            }
            else if (state2 == 2)
            {
                // States 2 and 3 use a fixed 45-pixel left offset and differ only in the y offset
                // (-21 or -25). Any other state2 leaves x and y at 0.
                x = battleRole2.getX() - 45;
                y = battleRole2.getY() + (battleRole2.getHeight() >> 1) - 21;
            }
            else if (state2 == 3)
            {
                x = battleRole2.getX() - 45;
                y = battleRole2.getY() + (battleRole2.getHeight() >> 1) - 25;
            }
            // The arrow's turn is found with Triangle.angle, from a point 5 right and 16 below the
            // target's origin to the endpoint. It is passed only to SuperAction7.
            int turn = Triangle.angle(battleRole2.getX() + 5, /*射线起点*/
                    battleRole2.getY() + 16,
                    x,
                    y);
            // The flight must come before the hit in vecCable, so the hit plays after the arrow
            // has travelled at speed 40.
            vecCable.addElement(new SuperAction15(vecCable, vecSortShow, vecUnSortShow,
                    battleCam, effImgManage,
                    battleRole1, /*角色*/
                    ec, /*箭*/
                    x, y, /*终点*/
                    40, /*速度*/
                    isAddCam));/*是否添加镜头*/
            vecCable.addElement(new SuperAction7(
                    vecCable, vecRun, vecSortShow, vecUnSortShow, vecScriptRun,
                    battleCam, battleRole1,
                    battleRole2, effImgManage, damageShow, ec,
                    x, y,/*箭的终点*/
                    turn, state1, state2, damage, arrowType, isDied, isAddCam,
                    (byte) 32, new ZData[0],
                    mpdamage));
        }
        else if (battleRole1.getSiteDirect() == 1)
        {
            // Facing 1 turns the arrow with setTurn 4 and puts the endpoint on the target's right
            // edge.
            ec.setTurn((byte) 4);
            int x = 0;
            int y = 0;
            if (state2 == 0 || state2 == 1 || state2 == 4 || state2 == 5)
            {
                x = battleRole2.getX() + battleRole2.getWidth();
                y = battleRole2.getY() + (battleRole2.getHeight() >> 1);
            }
            else if (state2 == 2)
            {
                // The x offsets -17 + 12 + 17 add up to +12 past the right edge. For example, x
                // 200 and width 30 give 242. The y offset is -16 + 15 = -1 here and -16 + 23 = +7
                // for state 3.
                x = battleRole2.getX() + battleRole2.getWidth() - 17 + 12 + 17;
                y = battleRole2.getY() + (battleRole2.getHeight() >> 1) - 16 + 15;
            }
            else if (state2 == 3)
            {
                x = battleRole2.getX() + battleRole2.getWidth() - 17 + 12 + 17;
                y = battleRole2.getY() + (battleRole2.getHeight() >> 1) - 16 + 23;
            }
            // For this facing the angle starts 25 pixels left of and 8 below the target's origin.
            int turn = Triangle.angle(battleRole2.getX() - 25,
                    battleRole2.getY() + 8,
                    x,
                    y);
            vecCable.addElement(new SuperAction15(vecCable, vecSortShow, vecUnSortShow, battleCam, effImgManage,
                    battleRole1, ec, x, y, 40, isAddCam));
            vecCable.addElement(new SuperAction7(vecCable, vecRun, vecSortShow, vecUnSortShow, vecScriptRun,
                    battleCam, battleRole1, battleRole2, effImgManage, damageShow, ec, x, y, turn, state1,
                    state2, damage, arrowType, isDied, isAddCam, (byte) 32, new ZData[0],
                    mpdamage));
        }
    }
    
    /** 射箭攻击后，再对第三个角色播放 SuperAction94 的伤害表现 */
    public SuperAction14(Vector vecSuperAction, Vector vecRun, Vector vecSortShow, Vector vecUnSortShow,
            Vector vecScriptRun, BattleCam battleCam, BattleRoleConnect battleRole1, BattleRoleConnect battleRole2,
            ImageManage effImgManage, DamageShow damageShow, byte state1, byte state2, int damage,
            byte arrowType, boolean isDied, boolean isAddCam, short mpdamage, BattleRoleConnect battleRole3)
    {
        // The endpoint selection in this constructor matches the first constructor; only the chain
        // it builds differs.
        super(vecSuperAction);
        this.vecScriptRun = vecScriptRun;
        vecCable = new Vector();
        // 箭
        EffectConnect ec = new Arrow(effImgManage, (byte) 0);
        if (battleRole1.getSiteDirect() == 0)
        {
            int x = 0;
            int y = 0;
            if (state2 == 0 || state2 == 1
                    || state2 == 4 || state2 == 5)
            {
                x = battleRole2.getX() - ec.getWidth();
                y = battleRole2.getY() - ec.getHeight()
                        + (battleRole2.getHeight() >> 1);
            } else if (state2 == 2)
            {
                x = battleRole2.getX() - 45;
                y = battleRole2.getY() + (battleRole2.getHeight() >> 1) - 21;
                
            } else if (state2 == 3)
            {
                x = battleRole2.getX() - 45;
                y = battleRole2.getY() + (battleRole2.getHeight() >> 1) - 25;
                
            }
            // From here the chain is: flight, then a SuperAction7 with state 4, damage 0 and
            // isDied false on battleRole2, then a SuperAction94 that carries the real damage,
            // isDied and mpdamage onto battleRole3.
            int turn = Triangle.angle(battleRole2.getX() + 5,
                    battleRole2.getY() + 16, x, y);
            // 普通攻击动作
            vecCable.addElement(new SuperAction15(vecCable, vecSortShow, vecUnSortShow, battleCam, effImgManage,
                    battleRole1, ec, x, y, 40, isAddCam));
            // 普通攻击表现
            vecCable.addElement(new SuperAction7(vecCable, vecRun, vecSortShow,
                    vecUnSortShow, vecScriptRun, battleCam, battleRole1, battleRole2, effImgManage,
                    damageShow, ec, x, y, turn, state1, (byte) 4,
                    0, arrowType, false, isAddCam, (byte) 32,
                    new ZData[0], mpdamage));
            // 第三个角色的伤害表现
            vecCable.addElement(new SuperAction94(
                    vecCable, vecRun, vecSortShow, vecUnSortShow, vecScriptRun, battleRole1,
                    battleRole3,
                    effImgManage, damageShow, state1,
                    (byte) 2,
                    damage, isDied, (byte) 0, null, mpdamage, 0, 20));
        } else if (battleRole1.getSiteDirect() == 1)
        {
            ec.setTurn((byte) 4);
            int x = 0;
            int y = 0;
            if (state2 == 0 || state2 == 1
                    || state2 == 4 || state2 == 5)
            {
                x = battleRole2.getX()
                        + battleRole2.getWidth();
                y = battleRole2.getY() + (battleRole2.getHeight() >> 1);
            } else if (state2 == 2)
            {
                x = battleRole2.getX() + battleRole2.getWidth() - 17
                        + 12 + 17;
                y = battleRole2.getY() + (battleRole2.getHeight() >> 1) - 16 + 15;
            } else if (state2 == 3)
            {
                x = battleRole2.getX() + battleRole2.getWidth() - 17
                        + 12 + 17;
                y = battleRole2.getY() + (battleRole2.getHeight() >> 1) - 16 + 23;
            }
            int turn = Triangle.angle(battleRole2.getX() - 25,
                    battleRole2.getY() + 8, x, y);
            // 普通攻击动作
            SuperAction15 sa = new SuperAction15(vecCable, vecSortShow,
                    vecUnSortShow, battleCam, effImgManage, battleRole1, ec, x, y,
                    40, isAddCam);
            // The same three-step chain as for facing 0 follows: the hit on battleRole2 shows no
            // damage or death, and the SuperAction94 applies damage and isDied to battleRole3.
            vecCable.addElement(sa);
            // 普通攻击表现
            vecCable.addElement(new SuperAction7(vecCable, vecRun, vecSortShow,
                    vecUnSortShow, vecScriptRun, battleCam, battleRole1, battleRole2, effImgManage,
                    damageShow, ec, x, y, turn, state1, (byte) 4,
                    0, arrowType, false, isAddCam, (byte) 32,
                    new ZData[0], mpdamage));
            
            // 第三个角色的伤害表现
            vecCable.addElement(new SuperAction94(
                    vecCable, vecRun, vecSortShow, vecUnSortShow, vecScriptRun,
                    battleRole1, battleRole3,
                    effImgManage, damageShow, state1,
                    (byte) 2,
                    damage, isDied, (byte) 0, null, mpdamage, 0, 20));

            
        }
    }

    /** 把连接动作加入脚本队列，并移除自身 */
    @Override
    void start()
    {
        // The chain is handed to the script queue before this action takes itself out of
        // vecPerform with removeObject.
        addCablePerform(vecScriptRun, vecCable);
        removeObject(vecPerform, this, 13);
    }

    private Vector vecScriptRun;
    /**
     * Filled only by the constructors and consumed once in start.
     */
    private Vector vecCable;
}
