/*
 * Shows a qidao effect over a second role and follows it with a cure. The constructor builds both
 * effects from br2's position. start first applies correctHp1 to the first role, then adds qidao
 * to vecPerform and the unsorted list with removal at its end. It hangs a simultaneous group on an
 * EvEffState built on qidao with state 3; the group runs EvIsDied with false, sets br2 standing
 * and adds the cure to vecPerform.
 */
package battle.superaction;

import battle.effect.Cure;
import battle.effect.QiDao;
import battle.superaction.event.EvAct;
import battle.superaction.event.EvAddEffRun;
import battle.superaction.event.EvEffState;
import battle.superaction.event.EvIsDied;
import battle.superaction.event.EvSimultaneity;

import torleNia.ImageManage;

import java.util.Vector;

/**
 * 感叹动画类
 */
public class SuperAction78 extends SuperAction {

    private Vector vecUnSortShow; // 不排序显示列表
    private BattleRoleConnect battleRole1; // 角色1
    private BattleRoleConnect battleRole2; // 角色2
    private QiDao qidao;
    private Cure cure;
    private int correctHp1; // 修正值1

    public SuperAction78(Vector vecSuperAction, Vector vecSortShow,
                         Vector vecUnSortShow, BattleRoleConnect br1,
                         BattleRoleConnect br2, ImageManage effImgManage,
                         int correctHp1, int correctHp2) {
        super(vecSuperAction);
        this.vecUnSortShow = vecUnSortShow;
        this.battleRole1 = br1;
        this.battleRole2 = br2;
        this.correctHp1 = correctHp1;
        qidao = new QiDao(effImgManage, br2.getX() + (br2.getWidth() >> 1), br2
                .getY()
                - 13, 100, 100, 100, br2, correctHp2);
        // The sort y is one past br2's bottom edge, so y 80 and height 60 give 141.
        qidao.setSortY(br2.getY() + br2.getHeight() + 1);
        // The cure gets vecPerform and the sortable list, with y values taken from br2's bottom
        // edge and from its y minus 3.
        cure = new Cure(vecPerform, vecSortShow, effImgManage, br2.getX()
                + (br2.getWidth() >> 1), br2.getY() + br2.getHeight(), br2.getY() - 3,
                0, 0, 0, (byte) 0);

    }

    void start() {
        // A zero correction skips setHp; SuperAction79 passes 0 here and applies its own
        // correction once.
        if (correctHp1 != 0) {
            battleRole1.setHp(battleRole1.getHp() + correctHp1);
        }
        addEffectRunPaint(vecPerform, vecUnSortShow, qidao);
        removeEffectEnd(vecPerform, vecUnSortShow, qidao);
        EvEffState evEffState = new EvEffState(vecPerform, qidao, (byte) 3);
        EvSimultaneity evSimultaneity = new EvSimultaneity();
        EvIsDied evIsDied = new EvIsDied(battleRole2, false);
        EvAct evAct = new EvAct(battleRole2, battleRole2.getStand());
        EvAddEffRun evAddEffRun = new EvAddEffRun(vecPerform, cure);
        evSimultaneity.addEvent(evIsDied);
        evSimultaneity.addEvent(evAct);
        evSimultaneity.addEvent(evAddEffRun);
        evEffState.setEvent(evSimultaneity);
        vecPerform.addElement(evEffState);
    }
}
