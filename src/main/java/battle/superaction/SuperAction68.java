/*
 * Puts a role into a shared run list: the constructor only stores the list and the role, and
 * start() appends the role to it. Vector allows duplicates, so a second start() call appends it
 * again.
 */
package battle.superaction;

import java.util.Vector;

/**
 * 正常：转为可MOVE
 * 
 */
public class SuperAction68 extends SuperAction
{
    private Vector vecRun;
    private BattleRoleConnect battleRole;

    /** 将角色加入运行队列
     */
    public SuperAction68( Vector vecSuperAction, Vector vecRun, BattleRoleConnect battleRole )
    {
        super( vecSuperAction );
        this.vecRun = vecRun;
        this.battleRole = battleRole;
    }

    /** 实际开始执行脚本
     */
    @Override
    void start()
    {
        vecRun.addElement( battleRole );
    }
}
