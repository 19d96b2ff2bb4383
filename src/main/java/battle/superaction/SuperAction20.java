/*
 * Plays a BaoGuang effect built from the role in vecSortShow and switches the role to act 11
 * (facing 0) or 16 (facing 1). The act is registered with addAct in the constructor and applied
 * with setAct in start.
 */
package battle.superaction;

import battle.effect.BaoGuang;

import torleNia.ImageManage;

import java.util.Vector;

/**
 * 播放 BaoGuang 特效并切换角色动作
 */
public class SuperAction20 extends SuperAction
{
    public SuperAction20(Vector vecSuperAction, Vector vecSortShow,
            BattleRoleConnect battleRole, ImageManage effImgManage)
    {
        super(vecSuperAction);
        this.vecSortShow = vecSortShow;
        this.battleRole = battleRole;
        baoguang = new BaoGuang(effImgManage, battleRole);
        if (battleRole.getSiteDirect() == 0)
        {
            battleRole.addAct(11);
        }
        else if (battleRole.getSiteDirect() == 1)
        {
            battleRole.addAct(16);
        }
    }

    @Override
    void start()
    {
        addEffectRunPaint(vecPerform, vecSortShow, baoguang);
        // Removal takes the extra argument 16, unlike the plain removeEffectEnd calls in the other
        // actions.
        removeEffectEnd(vecPerform, vecSortShow, baoguang, 16);
        // The act switch happens after the effect is queued, and each facing uses the same number
        // it passed to addAct.
        if (battleRole.getSiteDirect() == 0)
        {
            battleRole.setAct(11);
        }
        else if (battleRole.getSiteDirect() == 1)
        {
            battleRole.setAct(16);
        }
    }
    
    private BaoGuang baoguang;
    private Vector vecSortShow;
    private BattleRoleConnect battleRole;
}
