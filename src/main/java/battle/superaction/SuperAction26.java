/*
 * Registers act2 on battleRole2 at construction. In start it applies that act and appends
 * battleRole1 to vecRun. Vector allows duplicates, so a role that is already present ends up
 * listed twice.
 */
package battle.superaction;

import java.util.Vector;

/**
 * 设置第二个角色的动作，并把第一个角色加入运行队列
 */
public class SuperAction26 extends SuperAction
{
    public SuperAction26(Vector vecSuperAction, Vector vecRun,
            BattleRoleConnect battleRole1, BattleRoleConnect battleRole2,
            int act2)
    {
        super(vecSuperAction);
        this.vecRun = vecRun;
        this.battleRole1 = battleRole1;
        this.battleRole2 = battleRole2;
        this.act2 = act2;
        battleRole2.addAct(act2);
    }

    @Override
    void start()
    {
        battleRole2.setAct(act2);
        vecRun.addElement(battleRole1);
    }

    private Vector vecRun;
    private BattleRoleConnect battleRole1, battleRole2;
    private int act2;
}
