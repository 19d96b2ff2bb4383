/*
 * Plays SuperAction3 (argument 12, true) for two roles. battleRole1 gets it in vecPerform as soon
 * as start runs. battleRole2 gets it only after CablePerform8 has moved that role to (targetX,
 * targetY).
 */
package battle.superaction;

import battle.superaction.cableperform.CablePerform8;

import torleNia.ImageManage;

import java.util.Vector;

/**
 * 第一个角色播放 SuperAction3，第二个角色移到目标点后再播放 SuperAction3
 */
public class SuperAction27 extends SuperAction
{
    public SuperAction27(Vector vecSuperAction, Vector vecSortShow,
            Vector vecScriptRun, BattleRoleConnect battleRole1, BattleRoleConnect battleRole2,
            ImageManage effImgManage, int targetX, int targetY)
    {
        super(vecSuperAction);
        this.vecSortShow = vecSortShow;
        this.vecScriptRun = vecScriptRun;
        this.battleRole1 = battleRole1;
        this.effImgManage = effImgManage;
        vecCable = new Vector();
        // The move must precede battleRole2's SuperAction3 in vecCable, so the effect plays at the
        // destination.
        vecCable.addElement(new CablePerform8(vecCable, null, battleRole2, targetX, targetY));
        vecCable.addElement(new SuperAction3(vecCable, vecSortShow, vecScriptRun, battleRole2,
                effImgManage, 12, true));
    }

    @Override
    void start()
    {
        vecPerform.addElement(new SuperAction3(vecPerform, vecSortShow, vecScriptRun, battleRole1,
                effImgManage, 12, true));
        // The chain goes into vecPerform beside battleRole1's action, so both proceed in the same
        // performer list.
        addCablePerform(vecPerform, vecCable);
    }
    
    private ImageManage effImgManage;
    private BattleRoleConnect battleRole1;
    private Vector vecSortShow, vecScriptRun, vecCable;
}
