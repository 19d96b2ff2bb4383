/*
 * Takes the role out of vecRun when start runs. Vector.removeElement removes only the first
 * occurrence and does nothing if the role is absent.
 */
package battle.superaction;

import java.util.Vector;

/**
 * 把角色从运行队列中移除
 */
public class SuperAction25 extends SuperAction
{
    public SuperAction25(Vector vecSuperAction, Vector vecRun,
            BattleRoleConnect battleRole)
    {
        super(vecSuperAction);
        this.vecRun = vecRun;
        this.battleRole = battleRole;
    }

    @Override
    void start()
    {
        vecRun.removeElement(battleRole);
    }
    
    private Vector vecRun;
    private BattleRoleConnect battleRole;
}
