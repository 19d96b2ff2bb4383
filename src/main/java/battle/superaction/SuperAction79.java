/*
 * Runs SuperAction78 for one source role and several targets. The constructor looks each role up
 * by its decimal-string id and builds one sub-action per target with that target's correctHp2
 * entry. start applies correctHp1 to the source once, then queues every sub-action on vecPerform
 * with a random value from 5 to five times the target count.
 */
package battle.superaction;

import battle.RunConnect;
import battle.Tools;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

/**
 * 群体感叹动画类，集合SuperAction78。
 */
public class SuperAction79 extends SuperAction {

    private RunConnect[] superAction; // 子类列表
    private BattleRoleConnect br1;
    private int correctHp1; // 修正值1

    public SuperAction79(Vector vecSuperAction, Hashtable htRole,
                         Vector vecSortShow, Vector vecUnSortShow,
                         ImageManage effImgManage, int t1, int[] t2, int correctHp1,
                         int[] correctHp2) {
        super(vecSuperAction);
        br1 = (BattleRoleConnect) htRole.get(String.valueOf(t1));
        this.correctHp1 = correctHp1;
        superAction = new RunConnect[t2.length];
        // correctHp2 must be at least as long as t2. Each sub-action gets 0 as its first
        // correction, so the source's hp changes once and not once per target.
        for (int i = 0; i < t2.length; i++) {
            superAction[i] = new SuperAction78(vecPerform, vecSortShow, vecUnSortShow,
                    br1, (BattleRoleConnect) htRole.get(String.valueOf(t2[i])),
                    effImgManage, 0, correctHp2[i]);
        }
    }

    void start() {
        br1.setHp(br1.getHp() + correctHp1);
        for (int i = 0; i < superAction.length; i++) {
            addRunPerform(vecPerform, superAction[i], Tools.getRandom(5,
                            superAction.length * 5),
                    false);
        }
    }
}
