/*
 * Plays a bow skill: the role switches to a cast action, and an arrow effect appears at an offset
 * from the role, then flies to a fixed target. At the same time a ball effect shows near the role
 * and is then removed. The facing decides every offset and action number: facing 0 uses action 32
 * and facing 1 uses 33, each registered in the constructor so start can set it. The caller
 * supplies the arrow, while the ball is built here; when isAddCam is true, the arrow is handed to
 * the battle camera first.
 */
package battle.superaction;

import battle.BattleCam;
import battle.ShowConnect;
import battle.effect.EffectConnect;
import battle.effect.NormalEffect;

import torleNia.ImageManage;

import java.util.Vector;

/**
 * 弓步术类 先在人物施法的同时出现箭气，在人物脚下出现光波，然后，箭气移至目标。
 */
public class SuperAction8 extends SuperAction {

    private Vector vecSortShow; // 可排序显示列表
    private Vector vecUnSortShow; // 不可排序显示列表
    private Vector vecScriptRun; // 剧本列表
    private BattleCam battleCam; // 战斗相机连接口
    private BattleRoleConnect battleRole; // 角色
    private EffectConnect arrow; // 箭气物件
    private EffectConnect ball; // 光波物件
    private int targetX; // 目标坐标X
    private int targetY; // 目标坐标Y
    private int speed; // 速度
    private byte state1; // 状态1
    private byte state2; // 状态2
    private boolean isAddCam; // 是否加入战斗相机

    /**
     * @param vecSuperAction
     *            运行列表
     * @param vecSortShow
     *            可排序显示列表
     * @param vecUnSortShow
     *            不可排序显示列表
     * @param vecScriptRun
     *            剧本列表
     * @param battleCam
     *            战斗相机
     * @param battleRole
     *            角色
     * @param arrow
     *            箭气物件
     * @param targetX
     *            目标坐标X
     * @param targetY
     *            目标坐标Y
     * @param speed
     *            速度
     * @param isAddCam
     *            是否可加入战斗相机
     */
    public SuperAction8(Vector vecSuperAction, Vector vecSortShow,
                        Vector vecUnSortShow, Vector vecScriptRun,
                        BattleCam battleCam, ImageManage effImgManage,
                        BattleRoleConnect battleRole, EffectConnect arrow, int targetX,
                        int targetY, int speed, boolean isAddCam) {
        super(vecSuperAction);
        this.vecSortShow = vecSortShow;
        this.vecUnSortShow = vecUnSortShow;
        this.vecScriptRun = vecScriptRun;
        this.battleCam = battleCam;
        this.battleRole = battleRole;
        this.arrow = arrow;
        this.targetX = targetX;
        this.targetY = targetY;
        this.speed = speed;
        this.state1 = state1;
        this.state2 = state2;
        this.isAddCam = isAddCam;
        // The ball is built once with anchor 3 and goes into the unsorted list, from which it is
        // removed after each play.
        ball = new NormalEffect(effImgManage, "ball", 3, 1);
        ball.setAnchor(3);

        // A facing other than 0 or 1 registers no action, and start then queues nothing but the
        // optional camera step.
        if (battleRole.getSiteDirect() == 0) {
            battleRole.addAct(32);
        } else if (battleRole.getSiteDirect() == 1) {
            battleRole.addAct(33);
        }
    }

    void start() {
        if (isAddCam) { // 加入战斗相机
            // The arrow is cast to ShowConnect here, so an arrow passed with isAddCam true must
            // implement that interface or the cast throws.
            addCamObject(vecPerform, battleCam, (ShowConnect) arrow, 10);
        }
        if (battleRole.getSiteDirect() == 0) {
            // Offsets are taken from the role's position at start time: a role at 100,50 facing 0
            // gets the arrow at 107,64 and the ball at 120,71.
            int correctArrowX = battleRole.getX() + 7; // 修正箭气X坐标
            int correctArrowY = battleRole.getY() + 14; // 修正箭气Y坐标
            int correctBallX = battleRole.getX() + 20; // 修正光波X坐标
            int correctBallY = battleRole.getY() + 21; // 修正光波Y坐标
            battleRole.setAct(32);
            setRoleAct(vecScriptRun, battleRole, 15, 9);
            // The arrow's sort y is the role's y plus 300 for facing 0 but plus 38 for facing 1.
            // The arrow goes into the sortable list and the ball into the unsorted one.
            arrow.setSortY(battleRole.getY() + 300);
            addEffectPaint(vecPerform, vecSortShow, arrow, 3, correctArrowX, correctArrowY);
            setEffectRunTarget(vecPerform, arrow, 9, targetX,
                    targetY, speed, false);
            addEffectRunPaint(vecPerform, vecUnSortShow, ball, 3, correctBallX, correctBallY);
            removeEffect(vecPerform, vecUnSortShow, ball, 9);
        } else if (battleRole.getSiteDirect() == 1) {
            // Facing 1 offsets point the other way: a role at 100,50 gets the arrow at 85,54 and
            // the ball at 91,58.
            int correctArrowX = battleRole.getX() - 15; // 修正箭气X坐标
            int correctArrowY = battleRole.getY() + 4; // 修正箭气Y坐标
            int correctBallX = battleRole.getX() - 9; // 修正光波X坐标
            int correctBallY = battleRole.getY() + 8; // 修正光波Y坐标
            battleRole.setAct(33);
            setRoleAct(vecScriptRun, battleRole, 15, 14);
            arrow.setSortY(battleRole.getY() + 38);
            addEffectPaint(vecPerform, vecSortShow, arrow, 3, correctArrowX, correctArrowY);
            setEffectRunTarget(vecPerform, arrow, 9, targetX, targetY, speed,
                    false);
            addEffectRunPaint(vecPerform, vecUnSortShow, ball, 3, correctBallX, correctBallY);
            removeEffect(vecPerform, vecUnSortShow, ball, 9);
        }
    }
}
