/*
 * Runs SuperAction72 on several roles: the constructor builds one per id, looking each role up in
 * htRole by the id's decimal string and giving it this action's vecPerform as its list. start
 * queues them all on vecPerform, each with a random value between 5 and five times the role count.
 */
package battle.superaction;

import battle.RunConnect;
import battle.Tools;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

/**
 * 群体吸取
 */
public class SuperAction72_More extends SuperAction {

    private RunConnect[] superAction; // 子类列表

    public SuperAction72_More(Vector vecSuperAction, Hashtable htRole,
                              Vector vecSortShow, ImageManage effImgManage, int[] role,
                              byte type) {
        super(vecSuperAction);
        superAction = new RunConnect[role.length];
        for (int i = 0; i < role.length; i++) {
            superAction[i] = new SuperAction72(vecPerform, vecSortShow, (BattleRoleConnect) htRole.get(String
                    .valueOf(role[i])), effImgManage, type);
        }

    }

    void start() {
        for (int i = 0; i < superAction.length; i++) {
            // Four roles give the bounds 5 and 20, so the spread grows with the group size.
            addRunPerform(vecPerform, superAction[i], Tools.getRandom(5,
                            superAction.length * 5),
                    false);
        }
    }
}
