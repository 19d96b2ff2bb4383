/*
 * Makes two roles run by wrapping each in its own SuperAction3 that shares vecPerform,
 * vecSortShow, vecScriptRun, the image manager and speed. start() adds both to vecPerform, first
 * role before the second.
 */
package battle.superaction;

import torleNia.ImageManage;

import java.util.Vector;

/**
 * 两个角色各自跑动
 */
public class SuperAction67 extends SuperAction
{
    private SuperAction3 runRole1;
    private SuperAction3 runRole2;

    /** 两个角色各自跑动
     */
    public SuperAction67( Vector vecSuperAction, Vector vecSortShow, Vector vecScriptRun,
                          BattleRoleConnect battleRole1, BattleRoleConnect battleRole2, ImageManage imageManage, int speed )
    {
        super( vecSuperAction );
        runRole1 = new SuperAction3( vecPerform, vecSortShow, vecScriptRun, battleRole1, imageManage, speed );
        runRole2 = new SuperAction3( vecPerform, vecSortShow, vecScriptRun, battleRole2, imageManage, speed );
    }

    /** 实际开始执行脚本
     */
    @Override
    void start()
    {
        vecPerform.addElement( runRole1 );
        vecPerform.addElement( runRole2 );
    }
}
