/*
 * Plays a hit on one role and, when isDied is set, its death. The constructor registers the
 * injure-recede action and, through initReel, prepares death objects chosen by role type. start
 * then passes the damage to checkzhan, switches the role to recede and queues follow-up steps on
 * vecPerform. Type 0 roles are knocked down with a Reel and end in their died action, type 1 roles
 * fade out through a Disappear, and survivors go back to standing.
 */
package battle.superaction;

import battle.DamageShow;
import battle.Tools;
import battle.effect.Disappear;
import battle.effect.Reel;

import torleNia.ImageManage;

import java.util.Vector;

/**
 * 伤害类
 */
public class SuperAction74 extends SuperAction {

    private Vector vecRun; // 运行列表
    private Vector vecSortShow; // 排序显示列表
    private Vector vecScriptRun; // 剧本列表
    private BattleRoleConnect battleRole;
    private DamageShow damageShow; // 伤害显示对象
    private Reel reel; // 击落接口
    private Disappear disappear; // 消失物件
    private int dieAct; // 死亡动作
    private int damageValue; // 伤害值
    private boolean isDied; // 是否死亡动画

    /**
     * @param vecSuperAction
     *            运行列表
     * @param vecSortShow
     *            可排序显示列表
     * @param vecScriptRun
     *            剧本动作列表
     * @param battleRole
     *            角色
     * @param damageShow
     *            血量显示对象
     * @param damageValue
     *            伤害值
     * @param isDied
     *            是否死亡动画
     */
    public SuperAction74(Vector vecSuperAction, Vector vecRun,
                         Vector vecSortShow, Vector vecScriptRun,
                         BattleRoleConnect battleRole, ImageManage effImgManage,
                         DamageShow damageShow, int damageValue, boolean isDied) {
        super(vecSuperAction);
        this.vecRun = vecRun;
        this.vecSortShow = vecSortShow;
        this.vecScriptRun = vecScriptRun;
        this.battleRole = battleRole;
        this.damageShow = damageShow;
        this.damageValue = damageValue;
        this.isDied = isDied;
        // Actions are registered with addAct here, before start switches to them with setRoleAct.
        battleRole.addAct(battleRole.getInjureRecede());
        // initReel reads isDied, vecRun and vecSortShow, so it has to run after those fields are
        // assigned.
        initReel(battleRole, effImgManage);
    }

    void start() {
        Tools.getRandom(0, 1);
        battleRole.checkzhan(damageShow, damageValue, 0);
        setRoleAct(battleRole, battleRole.getInjureRecede());
        if (isDied) {
            // With isDied set, a role type other than 0 or 1 only gets the recede action and no
            // follow-up steps.
            if (battleRole.getType() == 0) {
                setRoleActPicSit(vecPerform, battleRole, 9, battleRole
                        .getReel());
                setRoleEffectState(vecPerform, battleRole, reel, 9, 1);
                setRoleRunTarget(vecPerform, battleRole, 19, battleRole
                        .getXSite(), battleRole.getYSite(), 3, false);
                // The last step takes the role and reel to the role's own site with dieAct, which
                // initReel sets only for type 0.
                setRoleTargetActEffectState(vecPerform, battleRole, reel,
                        battleRole.getXSite(), battleRole.getYSite(), 19,
                        dieAct, 0);
            } else if (battleRole.getType() == 1) {
                setRoleActPicSit(vecPerform, battleRole, 9, battleRole
                        .getStand());
                addEffectResetRunPaint(vecPerform, vecSortShow, disappear, 9);
                removeEffectEnd(vecPerform, vecSortShow, disappear, 9);
            }

        } else {
            setRoleAct(vecPerform, battleRole, 9, battleRole.getStand());
        }
    }

    /** 初始化击落接口 */
    private void initReel(BattleRoleConnect br, ImageManage effImgManage) {
        if (isDied) {
            if (br.getType() == 0) {
                // The reel's x offset is half the width plus one, so a width of 40 gives 21; the y
                // offset is -3.
                reel = new Reel(effImgManage, br, (br.getWidth() >> 1) + 1, -3);
                dieAct = br.getDied();
                br.addAct(dieAct);
                br.addAct(br.getReel());
            } else if (br.getType() == 1) {
                disappear = new Disappear(effImgManage, vecRun, vecSortShow,
                        br, 100, 100, 100);
            }
        }
    }
}
