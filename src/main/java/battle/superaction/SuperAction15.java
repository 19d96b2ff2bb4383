/*
 * Plays an archer's shot. The constructor creates a "ball" NormalEffect and registers act 32
 * (facing 0) or 33 (facing 1) with addAct. start() switches the role to that act, optionally
 * attaches the camera to the arrow, and draws the arrow at an offset from the role. It then sends
 * the arrow toward (targetX, targetY) at the given speed and shows the ball at a second offset
 * before removing it. Every placement depends on getSiteDirect being 0 or 1.
 */
package battle.superaction;

import battle.BattleCam;
import battle.ShowConnect;
import battle.effect.EffectConnect;
import battle.effect.NormalEffect;

import torleNia.ImageManage;

import java.util.Vector;

/**
 * 弓箭手的攻击动作
 */
public class SuperAction15 extends SuperAction
{
    /** 射出箭并飞向目标点，同时在出手位置播放 ball 特效 */
    public SuperAction15(Vector vecSuperAction, Vector vecSortShow, Vector vecUnSortShow,
            BattleCam battleCam, ImageManage effImgManage, BattleRoleConnect battleRole,
            EffectConnect arrow, int targetX, int targetY, int speed, boolean isAddCam)
    {
        super(vecSuperAction);
        this.vecSortShow    = vecSortShow;
        this.vecUnSortShow  = vecUnSortShow;
        this.battleCam      = battleCam;
        this.battleRole     = battleRole;
        this.arrow          = arrow;
        this.targetX        = targetX;
        this.targetY        = targetY;
        this.speed          = speed;
        this.isAddCam       = isAddCam;
        // The ball effect uses anchor 3 and is positioned at sx2/sy2 in start.
        ball                = new NormalEffect(effImgManage, "ball", 3, 1);
        ball.setAnchor(3);
        // The act numbers given to addAct here must match the ones passed to setAct in start.
        if (battleRole.getSiteDirect() == 0)
        {
            battleRole.addAct(32);
        }
        else if (battleRole.getSiteDirect() == 1)
        {
            battleRole.addAct(33);
        }
    }

    @Override
    void start()
    {
        if (isAddCam)
        { 
            // The cast requires the arrow to also implement ShowConnect; otherwise a
            // ClassCastException is thrown when isAddCam is true.
            addCamObject(vecPerform, battleCam, (ShowConnect) arrow, 10);
        }
        int sx = 0, sy = 0;
        int sx2 = 0, sy2 = 0;
        if (battleRole.getSiteDirect() == 0)
        {
            sx = battleRole.getX() + 7;
            sy = battleRole.getY() + 14;
            
            sx2 = battleRole.getX() + 20;
            sy2 = battleRole.getY() + 21;
            
            battleRole.setAct(32);
            // The arrow's sort key is set to y + 300 for facing 0 but only y + 38 for facing 1,
            // which changes where it is layered in vecSortShow.
            arrow.setSortY(battleRole.getY() + 300);
            addEffectPaint(vecPerform, vecSortShow, arrow, 3, sx, sy);
            setEffectRunTarget(vecPerform, arrow, 9, targetX, targetY, speed, false);
            
            // The ball goes into vecUnSortShow, so it is not ordered with the sorted arrow.
            addEffectRunPaint(vecPerform, vecUnSortShow, ball, 3, sx2, sy2);
            removeEffect(vecPerform, vecUnSortShow, ball, 9);
        }
        else if (battleRole.getSiteDirect() == 1)
        {
            sx = battleRole.getX() - 15;
            sy = battleRole.getY() + 4;

            sx2 = battleRole.getX() - 9;
            sy2 = battleRole.getY() + 8;
            
            battleRole.setAct(33);
            arrow.setSortY(battleRole.getY() + 38);
            addEffectPaint(vecPerform, vecSortShow, arrow, 3, sx, sy);
            setEffectRunTarget(vecPerform, arrow, 9, targetX, targetY, speed, false);
            
            addEffectRunPaint(vecPerform, vecUnSortShow, ball, 3, sx2, sy2);
            removeEffect(vecPerform, vecUnSortShow, ball, 9);
        }
    }

    private BattleRoleConnect battleRole;
    private EffectConnect arrow, ball;
    private int targetX, targetY;
    private Vector vecSortShow, vecUnSortShow;
    private int speed;
    private BattleCam battleCam;
    private byte state1, state2;
    private boolean isAddCam;
}
