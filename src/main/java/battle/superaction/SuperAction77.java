/*
 * Shows a rising level-up or skill-up image over a role: type 0 picks "levelup.png" and type 1
 * picks "skillup.png". The Up starts at the role's centre, and its last value is the role's y
 * minus 5. start adds it to vecPerform and the unsorted list and queues its removal when it ends.
 */
package battle.superaction;

import battle.effect.EffectConnect;
import battle.effect.Up;

import torleNia.ImageManage;

import java.util.Vector;

/**
 * 提升类
 */
public class SuperAction77 extends SuperAction {

    private Vector vecUnSortShow; // 不排序显示对象列表
    private EffectConnect up; // 提升物件

    public SuperAction77(Vector vecSuperAction, Vector vecUnSortShow,
                         BattleRoleConnect br, ImageManage effImgManage,
                         byte type) {
        super(vecSuperAction);
        this.vecUnSortShow = vecUnSortShow;
        switch (type) {
            case 0:
                // Positions are taken in the constructor, not in start: y 80 and height 60 give a
                // start y of 110 and a last value of 75.
                up = new Up(effImgManage, "levelup.png", br.getX()
                        + (br.getWidth() >> 1), br.getY()
                        + (br.getHeight() >> 1), br.getY() - 5);
                break;
            case 1:
                up = new Up(effImgManage, "skillup.png", br.getX()
                        + (br.getWidth() >> 1), br.getY()
                        + (br.getHeight() >> 1), br.getY() - 5);
                break;
        }
    }

    void start() {
        addEffectRunPaint(vecPerform, vecUnSortShow, up);
        removeEffectEnd(vecPerform, vecUnSortShow, up);
    }
}
