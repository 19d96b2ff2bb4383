/*
 * Plays a role leaving the field. The constructor sets smoke offsets, a move angle and a turn
 * action from the role's facing. start shows the turn action, sends step smoke the opposite way to
 * the move angle, and queues an EvList on vecPerform that waits, then either moves the role out
 * along angleRole or puts it back to standing. Both branches end with an EvAddEvent that hands the
 * smoke-removal event to the script list.
 */
package battle.superaction;

import battle.effect.StepSmoke;
import battle.superaction.event.EvAct;
import battle.superaction.event.EvAddEvent;
import battle.superaction.event.EvDelay;
import battle.superaction.event.EvList;
import battle.superaction.event.EvMoveRoleOut;
import battle.superaction.event.EvRemoveEffEd;

import torleNia.ImageManage;

import java.util.Vector;

/**
 * 离场类，若成功，角色移出场外，不成功，角色恢复站立动作
 */
public class SuperAction76 extends SuperAction {

    private Vector vecRun;
    private Vector vecSortShow;
    private Vector vecScriptRun;
    private BattleRoleConnect battleRole;
    private boolean isSucced; // 是否成功
    private int effCorrectX; // 烟修正值 X
    private int effCorrectY; // 烟修正值 Y
    private int angleRole; // 角色角度值
    private int actTurnRun; // 转身动作
    private StepSmoke stepSmoke;

    public SuperAction76(Vector vecSuperAction, Vector vecRun,
                         Vector vecSortShow, Vector vecScriptRun,
                         BattleRoleConnect br, ImageManage effImgManage,
                         boolean isSucced) {
        super(vecSuperAction);
        this.vecRun = vecRun;
        this.vecSortShow = vecSortShow;
        this.vecScriptRun = vecScriptRun;
        this.battleRole = br;
        this.isSucced = isSucced;
        if (br.getSiteDirect() == 0) {
            effCorrectX = 16;
            effCorrectY = 38;
            angleRole = 220;
            actTurnRun = 18;
        } else if (br.getSiteDirect() == 1) {
            effCorrectX = -10;
            effCorrectY = 30;
            angleRole = 40;
            actTurnRun = 13;
        }
        // The turn action is registered here, before start sets it directly with setAct.
        br.addAct(actTurnRun); // 加上转身动作
        stepSmoke = new StepSmoke(effImgManage, br, effCorrectX, effCorrectY);
    }

    void start() {
        battleRole.setAct(actTurnRun);
        // The smoke heads opposite to the role: facing 0 gives the smoke 220 + 180 = 400 against
        // the role's 220, and facing 1 gives 220 against 40.
        setEffectSiteAngleSpeed(stepSmoke,
                battleRole.getX() + effCorrectX,
                battleRole.getY() + effCorrectY,
                angleRole + 180,
                2);
        addEffectRunPaint(vecScriptRun, vecSortShow, stepSmoke);
        EvList list = new EvList(vecPerform);
        // ev2 is shared by both branches and is never put in a list directly; it only reaches
        // vecScriptRun through EvAddEvent.
        EvRemoveEffEd ev2 = new EvRemoveEffEd(vecScriptRun, vecScriptRun,
                vecSortShow, stepSmoke);
        list.addEvent(new EvDelay(list.vecList, 20));
        if (!isSucced) {
            list.addEvent(new EvAct(list.vecList, battleRole, battleRole
                    .getStand()));
            list.addEvent(new EvAddEvent(list.vecList, vecScriptRun, ev2));
        } else {
            list.addEvent(new EvMoveRoleOut(list.vecList, battleRole,
                    angleRole, 8, vecRun, vecSortShow));
            list.addEvent(new EvAddEvent(list.vecList, vecScriptRun, ev2));
        }
        vecPerform.addElement(list);
    }
}
