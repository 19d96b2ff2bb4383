/*
 * Shows a one-shot "lixing" effect at the role. The constructor creates the effect. start()
 * positions it by facing, adds it to vecPerform and to a display list, and registers its removal
 * at the end of the effect. Facing 0 uses vecUnSortShow at offset (+16, +34); facing 1 uses
 * vecSortShow at offset (-1, +7).
 */
package battle.superaction;

import battle.effect.EffectConnect;
import battle.effect.NormalEffect;

import torleNia.ImageManage;

import java.util.Vector;

/**
 * 在角色位置播放 lixing 特效
 */
public class SuperAction18 extends SuperAction
{
    /** 特效位置和所在的显示队列随角色方向不同 */
    public SuperAction18(Vector vecSuperAction, Vector vecSortShow, Vector vecUnSortShow,
            BattleRoleConnect battleRole, ImageManage effImgManage)
    {
        super(vecSuperAction);
        this.vecSortShow = vecSortShow;
        this.vecUnSortShow = vecUnSortShow;
        this.battleRole = battleRole;
        // The effect is built once with anchor 3 and is only placed and shown in start.
        star = new NormalEffect(effImgManage, "lixing", 6, 2);
        star.setAnchor(3);
    }

    @Override
    void start()
    {
        if (battleRole.getSiteDirect() == 0)
        {
            this.star.setX(battleRole.getX() + 16);
            this.star.setY(battleRole.getY() + 34);
            vecPerform.addElement(this.star);
            vecUnSortShow.addElement(this.star);
            // Removal is registered against the same display list the effect was added to, so the
            // effect leaves the list it actually sits in.
            removeEffectEnd(vecPerform, vecUnSortShow, this.star);
        }
        else if (battleRole.getSiteDirect() == 1)
        {
            this.star.setX(battleRole.getX() - 1);
            this.star.setY(battleRole.getY() + 7);
            this.star.setY(star.getY());
            vecPerform.addElement(this.star);
            vecSortShow.addElement(this.star);
            removeEffectEnd(vecPerform, vecSortShow, this.star);
        }
    }

    private EffectConnect star;
    private BattleRoleConnect battleRole;
    private Vector vecSortShow, vecUnSortShow;
}
