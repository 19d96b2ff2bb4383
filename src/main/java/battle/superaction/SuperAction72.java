/*
 * Plays an absorb effect on one role: the constructor builds a NormalEffect from the "bin" images
 * with anchor 3, and start adds it at the role's centre, then queues its removal when it ends. For
 * example, x 100 and width 40 give 100 + (40 >> 1) = 120.
 */
package battle.superaction;

import battle.effect.EffectConnect;
import battle.effect.NormalEffect;

import torleNia.ImageManage;

import java.util.Vector;

/**
 * 吸取类
 */
public class SuperAction72 extends SuperAction {

    private Vector vecUnSortShow; // 不排序显示对象列表
    private BattleRoleConnect battleRole; // 角色连接口
    private EffectConnect xishou; // 吸收特效

    public SuperAction72(Vector vecSuperAction, Vector vecUnSortShow,
                         BattleRoleConnect battleRole, ImageManage effImgManage,
                         byte type) {
        super(vecSuperAction);
        this.vecUnSortShow = vecUnSortShow;
        this.battleRole = battleRole;
        // Types 1 and 2 build the same effect and differ only in the last three arguments, 0,0,0
        // against 100,100,100.
        if (type == 1) {
            xishou = new NormalEffect(effImgManage, "bin", 6, 2, 0, 0, 0);
        } else if (type == 2) {
            xishou = new NormalEffect(effImgManage, "bin", 6, 2, 100, 100,
                    100);
        }
        xishou.setAnchor(3);
    }

    void start() {
        addEffectRunPaint(vecPerform, vecUnSortShow, xishou, battleRole.getX()
                + (battleRole.getWidth() >> 1), battleRole.getY()
                + (battleRole.getHeight() >> 1));
        removeEffectEnd(vecPerform, vecUnSortShow, xishou);
    }
}
