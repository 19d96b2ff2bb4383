/*
 * Shows a "plaint" effect 24 pixels above the role in vecUnSortShow and removes it when it ends.
 * Facing 1 shifts the effect 10 pixels right and turns it with setTurn 1.
 */
package battle.superaction;

import battle.effect.EffectConnect;
import battle.effect.NormalEffect;

import torleNia.ImageManage;

import java.util.Vector;

/**
 * 在角色头顶播放 plaint 特效
 */
public class SuperAction24 extends SuperAction
{
    public SuperAction24(Vector vecSuperAction, Vector vecUnSortShow,
            BattleRoleConnect battleRole, ImageManage effImgManage)
    {
        super(vecSuperAction);
        this.vecUnSortShow = vecUnSortShow;
        this.battleRole = battleRole;
        // The wh table is passed unchanged as the last argument of NormalEffect.
        byte[][] wh =
        { { 0, 0 }, { -7, -10 } };
        plaint = new NormalEffect(effImgManage, "plaint",
                2, 3, wh);
    }

    @Override
    void start()
    {
        if (battleRole.getSiteDirect() == 0)
        {
            addEffectRunPaint(vecPerform, vecUnSortShow, plaint, battleRole
                    .getX(), battleRole.getY() - 24);
            removeEffectEnd(vecPerform, vecUnSortShow, plaint);
        }
        else if (battleRole.getSiteDirect() == 1)
        {
            // The turn is set only for facing 1. Because the effect object is created once, the
            // turn it receives here persists if start runs again.
            plaint.setTurn((byte) 1);
            addEffectRunPaint(vecPerform, vecUnSortShow, plaint, battleRole
                    .getX() + 10, battleRole.getY() - 24);
            removeEffectEnd(vecPerform, vecUnSortShow, plaint);
        }
    }

    private BattleRoleConnect battleRole;
    private Vector vecUnSortShow;
    private EffectConnect plaint;
}
