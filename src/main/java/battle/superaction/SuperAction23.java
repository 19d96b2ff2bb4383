/*
 * Switches the role to act, which is registered with addAct at construction, then queues a
 * CablePerform2 built with springTime in vecPerform. This holds the sequence while the role shows
 * the new act.
 */
package battle.superaction;

import battle.superaction.cableperform.CablePerform2;

import java.util.Vector;

/**
 * 切换角色动作，并等待 springTime
 */
public class SuperAction23 extends SuperAction
{
    public SuperAction23(Vector vecSuperAction, BattleRoleConnect battleRole,
            int act, int springTime)
    {
        super(vecSuperAction);
        this.battleRole = battleRole;
        this.act = act;
        this.springTime = springTime;
        battleRole.addAct(act);
    }

    @Override
    void start()
    {
        battleRole.setAct(act);
        vecPerform.addElement(new CablePerform2(vecPerform, null, springTime));
    }
    
    private BattleRoleConnect battleRole;
    private int act, springTime;
}
