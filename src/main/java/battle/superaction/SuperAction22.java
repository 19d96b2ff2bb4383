/*
 * Sets battleRole1's act directly when start runs. It then queues a CablePerform7 in vecPerform
 * that sets battleRole2 to act2, so the second role changes only when that performer runs. Unlike
 * several sibling actions, neither act is registered with addAct.
 */
package battle.superaction;

import battle.superaction.cableperform.CablePerform7;

import java.util.Vector;

/**
 * 设置第一个角色的动作，并通过 CablePerform7 设置第二个角色的动作
 */
public class SuperAction22 extends SuperAction
{
    public SuperAction22(Vector vecSuperAction, BattleRoleConnect battleRole1,
            BattleRoleConnect battleRole2, int act1, int act2)
    {
        super(vecSuperAction);
        this.battleRole1 = battleRole1;
        this.battleRole2 = battleRole2;
        this.act1 = act1;
        this.act2 = act2;
    }

    @Override
    void start()
    {
        battleRole1.setAct(act1);
        vecPerform.addElement(new CablePerform7(vecPerform, null, battleRole2, act2));
    }
    
    private BattleRoleConnect battleRole1, battleRole2;
    private int act1, act2;
}
