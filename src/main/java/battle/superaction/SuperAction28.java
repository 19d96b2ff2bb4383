/*
 * Builds one SuperAction38 per role id in role2, finding each role in htRole under
 * String.valueOf(id) and passing isSucceed at the same index. start() registers each action with a
 * random delay. isSucceed must be at least as long as role2.
 */
package battle.superaction;

import battle.RunConnect;
import battle.Tools;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

/**
 * 对多个角色分别使用 SuperAction38，以随机延时依次启动
 */
public class SuperAction28 extends SuperAction
{
    public SuperAction28(Vector vecSuperAction, Hashtable htRole, Vector vecUnSortShow,
            ImageManage effImgManage, int[] role2, boolean[] isSucceed)
    {
        super(vecSuperAction);
        superAction = new RunConnect[role2.length];
        for (int i = 0; i < role2.length; i++)
        {
            // An id with no entry in htRole gives a null role, which is passed on as is.
            superAction[i] = new SuperAction38(vecPerform, vecUnSortShow,
                    (BattleRoleConnect) htRole.get(String.valueOf(role2[i])),
                    effImgManage, isSucceed[i]);
        }
    }

    @Override
    void start()
    {
        for (int i = 0; i < superAction.length; i++)
        {
            // Each delay is drawn with bounds 5 and length × 5; for example, three roles give
            // getRandom(5, 15). An empty role2 registers nothing.
            addRunPerform(vecPerform, superAction[i], Tools.getRandom(5, superAction.length * 5), false);
        }
    }
    
    private RunConnect[] superAction;
}
