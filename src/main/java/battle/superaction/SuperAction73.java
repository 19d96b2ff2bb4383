/*
 * Fades one role out: the constructor builds a Disappear tied to the run and sortable lists. start
 * resets it, adds it to both the sortable display list and vecPerform, then queues its removal
 * from the sortable list once it ends.
 */
package battle.superaction;

import battle.effect.Disappear;

import torleNia.ImageManage;

import java.util.Vector;

/**
 * 消失类
 */
public class SuperAction73 extends SuperAction {

    private Vector vecSortShow; // 排序显示列表
    private Disappear disappear; // 消失物件

    /**
     * @param vecRun        运行列表
     * @param vecSortShow   可排序显示列表
     * @param br            角色
     */
    public SuperAction73(Vector vecSuperAction, Vector vecRun,
                         Vector vecSortShow, BattleRoleConnect br,
                         ImageManage effImgManage) {
        super(vecSuperAction);
        this.vecSortShow = vecSortShow;
        disappear = new Disappear(effImgManage, vecRun, vecSortShow, br, 100,
                100, 100);
    }

    void start() {
        disappear.reset();
        vecSortShow.addElement(disappear);
        vecPerform.addElement(disappear);
        removeEffectEnd(vecPerform, vecSortShow, disappear);
    }
}
