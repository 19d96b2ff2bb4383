/*
 * Moves one role to a point beside another while a step-smoke effect travels the same way. The
 * constructor picks smoke offsets from the mover's facing and registers its run action. start
 * takes the target from the second role's current position plus the given correction, and aims the
 * smoke from the mover's offset position toward that target with Triangle.angle. It then queues
 * the smoke on the script list, to be removed once the role reaches the target, while the role's
 * own run is queued on vecPerform.
 */
package battle.superaction;

import battle.effect.StepSmoke;

import torleNia.ImageManage;

import java.util.Vector;

import melviRa.Triangle;

/**
 * 走向打击类，角色走向打击点，烟到打击点后消失。
 */
public class SuperAction75 extends SuperAction {

    private Vector vecSortShow; // 排序显示列表
    private Vector vecScriptRun; // 剧本列表
    private BattleRoleConnect battleRole1; // 角色1
    private BattleRoleConnect battleRole2; // 角色2
    private int targetX; // 目标点坐标
    private int targetY;
    private int speed; // 速度
    private int roleCorrectX; // 角色向X坐标修正值
    private int roleCorrectY; // 角色向Y坐标修正值
    private int effCorrectX; // 烟修正值 X
    private int effCorrectY; // 烟修正值 Y
    private StepSmoke stepSmoke;

    public SuperAction75(Vector vecSuperAction, Vector vecSortShow,
                         Vector vecScriptRun, BattleRoleConnect br1,
                         BattleRoleConnect br2, ImageManage effImgManage, int speed,
                         int roleCorrectX, int roleCorrectY) {
        super(vecSuperAction);
        this.vecSortShow = vecSortShow;
        this.vecScriptRun = vecScriptRun;
        this.battleRole1 = br1;
        this.battleRole2 = br2;
        this.speed = speed;
        this.roleCorrectX = roleCorrectX;
        this.roleCorrectY = roleCorrectY;
        // A facing other than 0 or 1 leaves both smoke offsets at their default of 0.
        if (br1.getSiteDirect() == 0) {
            effCorrectX = -10;
            effCorrectY = 30;
        } else if (br1.getSiteDirect() == 1) {
            effCorrectX = 16;
            effCorrectY = 38;
        }
        stepSmoke = new StepSmoke(effImgManage, br1, effCorrectX, effCorrectY);
        br1.addAct(br1.getRun());
    }

    void start() {
        // The target is read in start, so it follows where the second role stands when the action
        // begins: at x 200 with roleCorrectX -30, the role runs to x 170.
        targetX = battleRole2.getX() + roleCorrectX;
        targetY = battleRole2.getY() + roleCorrectY;
        setEffectSiteAngleSpeed(stepSmoke, battleRole1.getX() + effCorrectX,
                battleRole1.getY() + effCorrectY, Triangle.angle(targetX,
                        targetY, battleRole1.getX() + effCorrectX, battleRole1
                                .getY()
                                + effCorrectY), 2);
        addEffectRunPaint(vecScriptRun, vecSortShow, stepSmoke);
        removeEffectRoleTarget(vecScriptRun, vecSortShow, stepSmoke,
                battleRole1, targetX, targetY);

        setRoleAct(battleRole1, battleRole1.getRun());
        setRoleRunTarget(vecPerform, battleRole1, targetX, targetY, speed);
    }
}
