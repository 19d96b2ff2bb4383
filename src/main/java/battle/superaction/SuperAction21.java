/*
 * Plays a Lamp2 effect in vecUnSortShow. The effect is created in start rather than in the
 * constructor, with the role's facing (0 or 1) as its third argument, then queued for drawing and
 * removed when it ends.
 */
package battle.superaction;

import battle.effect.Lamp2;

import torleNia.ImageManage;

import java.util.Vector;

/**
 * 按角色方向播放 Lamp2 特效
 */
public class SuperAction21 extends SuperAction
{
    public SuperAction21(Vector vecSuperAction, Vector vecUnSortShow,
            BattleRoleConnect battleRole, ImageManage effImgManage)
    {
        super(vecSuperAction);
        this.vecUnSortShow = vecUnSortShow;
        this.battleRole = battleRole;
        this.effImgManage = effImgManage;
    }

    @Override
    void start()
    {
        if (battleRole.getSiteDirect() == 0)
        {
            // For a facing other than 0 or 1 no Lamp2 is created here, so lamp2 keeps whatever
            // value it already had.
            lamp2 = new Lamp2(effImgManage, battleRole, 0);
        }
        else if (battleRole.getSiteDirect() == 1)
        {
            lamp2 = new Lamp2(effImgManage, battleRole, 1);
        }
        addEffectRunPaint(vecPerform, vecUnSortShow, lamp2);
        removeEffectEnd(vecPerform, vecUnSortShow, lamp2);
    }

    private Vector vecUnSortShow;
    private Lamp2 lamp2;
    private BattleRoleConnect battleRole;
    private ImageManage effImgManage;
}
