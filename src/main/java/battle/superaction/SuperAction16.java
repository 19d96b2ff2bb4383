/*
 * Builds the scripted animation for one sword attack by battleRole1 on battleRole2, for one
 * outcome code in state2. It queues role actions and effects into vectors the caller owns. The
 * constructor picks the attacker's action and the effect sprites from the facing returned by
 * getSiteDirect(), 0 or 1, and creates only the effects that outcome needs: reel or disappear,
 * shield, mirror, absorb and number, or lingdong. start() then calls the matching helper for that
 * facing. Each outcome calls attack1 or attack2 to queue the blade and flying-sword effects.
 * state1 separately decides which damage number or damage word is added, so a later helper reads
 * an effect field only if the constructor built it for the same state2 and facing.
 */
package battle.superaction;

import battle.DamageShow;
import battle.Tools;
import battle.effect.Disappear;
import battle.effect.EffectConnect;
import battle.effect.LingDong;
import battle.effect.Mirror;
import battle.effect.NormalEffect;
import battle.effect.Reel;
import battle.effect.StepSmoke;
import battle.effect.SwordStar;

import torleNia.ImageManage;

import java.util.Vector;

/**
 * Extends SuperAction, which supplies vecPerform and the queueing helpers. Facing 0 uses the
 * helpers ending in 1 and facing 1 uses those ending in 2, with mirrored offsets and angles.
 */
public class SuperAction16 extends SuperAction {
    //濒死动作开头值
    private int dieAct;
    //打退后消失的效果
    private Disappear disappear;
    //数字显示帧动画实现的
    private EffectConnect number;
    //角色死亡
    private EffectConnect reel;
    //吸收
    private EffectConnect xishou;
    /**
     * Passed with 2 to the "fenga" NormalEffect that becomes daofeng; the class reads it nowhere
     * else.
     */
    private byte[] nameList = {0, 1, 3};
    /**
     * The four vectors belong to the caller. Effects are added to vecSortShow (y-sorted drawing)
     * or vecUnSortShow, while timed steps go into vecScriptRun or the inherited vecPerform.
     */
    private Vector vecRun;
    private Vector vecSortShow;
    private Vector vecUnSortShow;
    private Vector vecScriptRun;
    private BattleRoleConnect battleRole1;
    private BattleRoleConnect battleRole2;
    private DamageShow damageShow;
    /**
     * Picks the damage display: 0, 1, 4 and 5 add a number, 2 and 3 add a word, and 6 or any other
     * value adds nothing.
     */
    private byte state1;
    /**
     * Outcome selector for both the constructor and start(), covering cases 0 through 6. Any other
     * value only sets the attacker's action and adds nothing else.
     */
    private byte state2;
    /**
     * Drawn by the number effect in the absorb outcome, which skips that number when the value is
     * 0.
     */
    private int damageValue;
    //魔法伤害值
    private short mpdamage;
    /**
     * When set, the hit role gets a death sequence: a reel and death action for getType() 0, or a
     * Disappear effect for type 1.
     */
    private boolean isDied;
    /**
     * Only the value 38 is tested. In the recovery helpers it sends a surviving target back to its
     * home site rather than to its current position.
     */
    private byte orderType;
    //移动尘土
    private StepSmoke stepSmoke;
    //刀风
    private battle.effect.EffectConnect daofeng;
    //刀剑飞出去
    private battle.effect.EffectConnect swordStar;
    //灵动
    private EffectConnect lingdong;
    //反弹振动
    private EffectConnect mirror;
    //圆圈
    private EffectConnect shield;

    /**
     * Stores the shared vectors and values, then prepares every effect that start() will queue. It
     * must run first, because the helpers read shield, mirror, xishou, number, lingdong, reel and
     * disappear without building them.
     */
    public SuperAction16(Vector vecSuperAction, Vector vecRun, Vector vecSortShow,
                         Vector vecUnSortShow, Vector vecScriptRun,
                         BattleRoleConnect battleRole1, BattleRoleConnect battleRole2,
                         ImageManage effImgManage, DamageShow damageShow,
                         byte state1, byte state2, int damageValue,
                         boolean isDied, byte orderType, short mpdamage) {
        super(vecSuperAction);
        this.vecRun = vecRun;
        this.vecSortShow = vecSortShow;
        this.vecUnSortShow = vecUnSortShow;
        this.vecScriptRun = vecScriptRun;
        this.battleRole1 = battleRole1;
        this.battleRole2 = battleRole2;
        this.damageShow = damageShow;
        this.state1 = state1;
        this.state2 = state2;
        this.damageValue = damageValue;
        this.mpdamage = mpdamage;
        this.isDied = isDied;
        this.orderType = orderType;
        // Shared by several outcomes; each use first resets its position, angle and speed with
        // setEffectSiteAngleSpeed.
        stepSmoke = new StepSmoke(effImgManage);
        daofeng = new NormalEffect(effImgManage, "fenga", nameList, 2);

        // A facing other than 0 or 1 leaves swordStar unset and adds no attacker action, and
        // start() then queues nothing.
        if (battleRole1.getSiteDirect() == 0) {
            swordStar = new SwordStar(effImgManage, (byte) 0);
            // Queues the attacker's action 34; attack1 also sets 34 directly when start() runs.
            battleRole1.addAct(34);
            switch (state2) {
                case 0:
                    // Outcome 0 is a normal hit, so a death reel is prepared for the target, and
                    // the target also gets its injure-recede action.
                    initReel(battleRole2, effImgManage);
                    this.battleRole2.addAct(this.battleRole2.getInjureRecede());
                    break;
                case 1:
                    break;
                case 2:
                    initReel(battleRole2, effImgManage);
                    // Outcome 2 uses the "shield1" sprite here, and recovery1 moves it with the
                    // target.
                    shield = new NormalEffect(effImgManage, "shield1");
                    break;
                case 3:
                    // In outcome 3 the damage bounces back, so the reel is built for the attacker,
                    // who also gets injure-recede and injure actions.
                    initReel(battleRole1, effImgManage);
                    // Sets the mirror at the target's centre shifted by -24, -30; for example, a
                    // target at x 100 with width 40 gives x 100 + 20 - 24 = 96. rebound1 uses the
                    // same offsets when it adds the effect.
                    mirror = new Mirror(effImgManage, (byte) 1,
                            battleRole2.getX() + (battleRole2.getWidth() >> 1) - 24,
                            battleRole2.getY() + (battleRole2.getHeight() >> 1) - 30, (byte) 1);
                    battleRole1.addAct(battleRole1.getInjureRecede());
                    battleRole1.addAct(battleRole1.getInjure());
                    break;
                case 4:
                    // Outcome 4 builds the absorb effect and, depending on state1, the number
                    // shown over the target.
                    initXiShou(effImgManage, battleRole2);
                    break;
                case 5:
                    // Outcome 5 builds LingDong around the target, and start() adds and removes it
                    // in the same step.
                    lingdong = new LingDong(battleRole2, 6, 5);
                    break;
                case 6:
                    break;
                default:
                    break;
            }
        } else if (battleRole1.getSiteDirect() == 1) {
            // The facing-1 version of the setup: the sword star uses variant 4 and the blade
            // effect is turned by setTurn(1).
            swordStar = new SwordStar(effImgManage, (byte) 4);
            daofeng.setTurn((byte) 1);
            // Queues the attacker's action 35, and attack2 sets it again. The shield uses
            // "shield0" for this facing.
            battleRole1.addAct(35);
            switch (state2) {
                case 0:
                    initReel(battleRole2, effImgManage);
                    battleRole2.addAct(battleRole2.getInjureRecede());
                    break;
                case 1:
                    break;
                case 2:
                    initReel(battleRole2, effImgManage);
                    shield = new NormalEffect(effImgManage, "shield0");
                    break;
                case 3:
                    initReel(battleRole1, effImgManage);
                    mirror = new Mirror(effImgManage, (byte) 0,
                            battleRole2.getX() + (battleRole2.getWidth() >> 1) + 5,
                            battleRole2.getY() + (battleRole2.getHeight() >> 1) - 13, (byte) 1);
                    battleRole1.addAct(battleRole1.getInjureRecede());
                    battleRole1.addAct(battleRole1.getInjure());
                    break;
                case 4:
                    initXiShou(effImgManage, battleRole2);
                    break;
                case 5:
                    lingdong = new LingDong(battleRole2, 6, 5);
                    break;
                case 6:
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Same as the main constructor with mpdamage set to 0, so addDamageValueMP then receives no
     * magic damage.
     */
    public SuperAction16(Vector vecSuperAction, Vector vecRun, Vector vecSortShow,
                         Vector vecUnSortShow, Vector vecScriptRun,
                         BattleRoleConnect battleRole1, BattleRoleConnect battleRole2,
                         ImageManage effImgManage, DamageShow damageShow,
                         byte state1, byte state2, int damageValue, boolean isDied, byte orderType) {
        this(vecSuperAction, vecRun, vecSortShow, vecUnSortShow, vecScriptRun, battleRole1,
                battleRole2, effImgManage, damageShow, state1, state2, damageValue, isDied, orderType, (short) 0);
    }

    /**
     * Builds the absorb effect at the target's centre with anchor 3. It creates number only when
     * state1 is 0, 1 or 6 (style 0, last argument 1) or 4 or 5 (style 1, argument 2); for any
     * other state1, number stays unset.
     */
    private void initXiShou(ImageManage effImgManage, BattleRoleConnect battleRole2) {
        xishou = new NormalEffect(effImgManage, "bin", 6, 2);
        xishou.setAnchor(3);
        xishou.setX(battleRole2.getX() + (battleRole2.getWidth() >> 1));
        xishou.setY(battleRole2.getY() + (battleRole2.getHeight() >> 1));
        switch (state1) {
            case 0:
            case 1:
            case 6:
                // The number starts 7 pixels above the target's centre; the extra argument getY()
                // - 10 sits 10 pixels above the target's top.
                number = new battle.effect.Number(effImgManage,
                        this.damageValue,
                        battleRole2.getX() + (battleRole2.getWidth() >> 1),
                        battleRole2.getY() + (battleRole2.getHeight() >> 1) - 7,
                        battleRole2.getY() - 10,
                        battleRole2, (byte) 0, 1);
                break;
            case 4:
            case 5:
                number = new battle.effect.Number(effImgManage,
                        this.damageValue,
                        battleRole2.getX() + (battleRole2.getWidth() >> 1),
                        battleRole2.getY() + (battleRole2.getHeight() >> 1) - 7,
                        battleRole2.getY() - 10,
                        battleRole2, (byte) 1, 2);
                break;
            default:
                break;
        }
    }

    /**
     * Builds the whole timeline once. One random value, damageIfFront, is drawn and shared by the
     * damage number and the damage word so both use the same roll. Outcome 4 adds no
     * initDamageValue display; its number comes from xishou1.
     */
    @Override
    void start() {
        //动作改变
        int damageIfFront = Tools.getRandom(0, 1);
        // Outcome 3 shows its damage on battleRole1 with the value 15 rather than 6, matching the
        // rebound timing, where the attacker's injure action is queued at 15.
        if (battleRole1.getSiteDirect() == 0) {
            switch (state2) {
                case 0:
                    initDamageValue(battleRole2, 6, damageIfFront);
                    injure1();
                    // Masks the body id with 255 so it is read as an unsigned byte. Ids 27 to 34
                    // inclusive get the end delay on vecPerform; the same test follows each case,
                    // and only facing 0 applies it.
                    if (((battleRole1.getBody() & 255) >= 27 && (battleRole1.getBody() & 255) <= 34)) {
                        //让人物停顿一下
                        setRoleRunEndDelay(vecPerform, battleRole1, 8, 3, 0, false, 10);
                    }
                    break;
                case 1:
                    initDamageValue(battleRole2, 6, damageIfFront);
                    obviate1();
                    if (((battleRole1.getBody() & 255) >= 27 && (battleRole1.getBody() & 255) <= 34)) {
                        //让人物停顿一下
                        setRoleRunEndDelay(vecPerform, battleRole1, 8, 3, 0, false, 10);
                    }
                    break;
                case 2:
                    // Outcome 2 adds two displays from one roll: the state1 number or word from
                    // initDamageValue, then the word type 3 from initDamageWord.
                    initDamageValue(battleRole2, 6, damageIfFront);
                    initDamageWord(damageIfFront);
                    recovery1();
                    if (((battleRole1.getBody() & 255) >= 27 && (battleRole1.getBody() & 255) <= 34)) {
                        //让人物停顿一下
                        setRoleRunEndDelay(vecPerform, battleRole1, 8, 3, 0, false, 10);
                    }
                    break;
                case 3:
                    initDamageValue(battleRole1, 15, damageIfFront);
                    rebound1();
                    if (((battleRole1.getBody() & 255) >= 27 && (battleRole1.getBody() & 255) <= 34)) {
                        //让人物停顿一下
                        setRoleRunEndDelay(vecPerform, battleRole1, 8, 3, 0, false, 10);
                    }
                    break;
                case 4:
                    // No initDamageValue here; the absorb helper adds its own number.
                    xishou1();
                    if (((battleRole1.getBody() & 255) >= 27 && (battleRole1.getBody() & 255) <= 34)) {
                        //让人物停顿一下
                        setRoleRunEndDelay(vecPerform, battleRole1, 8, 3, 0, false, 10);
                    }
                    break;
                case 5:
                    initDamageValue(battleRole2, 6, damageIfFront);
                    // lingdong is added and removed together with the attack; it was built in the
                    // constructor only for outcome 5.
                    addEffectRunPaint(vecScriptRun, vecSortShow, lingdong);
                    removeEffectEnd(vecScriptRun, vecSortShow, lingdong);
                    attack1();
                    if (((battleRole1.getBody() & 255) >= 27 && (battleRole1.getBody() & 255) <= 34)) {
                        //让人物停顿一下
                        setRoleRunEndDelay(vecPerform, battleRole1, 8, 3, 0, false, 10);
                    }
                    break;
                case 6:
                    initDamageValue(battleRole2, 6, damageIfFront);
                    lapse1();
                    if (((battleRole1.getBody() & 255) >= 27 && (battleRole1.getBody() & 255) <= 34)) {
                        //让人物停顿一下
                        setRoleRunEndDelay(vecPerform, battleRole1, 8, 3, 0, false, 10);
                    }
                    break;
                default:
                    break;
            }
        } else if (battleRole1.getSiteDirect() == 1) {
            // Same outcome mapping as facing 0, but every helper ends in 2 and the attacker's body
            // test for an end delay is not applied.
            switch (state2) {
                case 0:
                    initDamageValue(battleRole2, 6, damageIfFront);
                    injure2();
                    break;
                case 1:
                    initDamageValue(battleRole2, 6, damageIfFront);
                    obviate2();
                    break;
                case 2:
                    initDamageValue(battleRole2, 6, damageIfFront);
                    initDamageWord(damageIfFront);
                    recovery2();
                    break;
                case 3:
                    initDamageValue(battleRole1, 15, damageIfFront);
                    rebound2();
                    break;
                case 4:
                    xishou2();
                    break;
                case 5:
                    initDamageValue(battleRole2, 6, damageIfFront);
                    addEffectRunPaint(vecScriptRun, vecSortShow, lingdong);
                    removeEffectEnd(vecScriptRun, vecSortShow, lingdong);
                    attack2();
                    break;
                case 6:
                    initDamageValue(battleRole2, 6, damageIfFront);
                    lapse2();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 初始化特效
     *
     * @param effImgManage 图片
     */
    private void initReel(BattleRoleConnect battleRole, ImageManage effImgManage) {
        // Creates nothing when the role survives, so reel, disappear and dieAct stay at their
        // defaults unless isDied is set.
        if (isDied) {
            // Role type 0 falls and reels, type 1 fades through Disappear; any other type gets
            // neither.
            if (battleRole.getType() == 0) {
                reel = new Reel(effImgManage, battleRole, (battleRole.getWidth() >> 1) + 1, -3);
                // Kept in a field because the injure, recovery and rebound helpers pass it to
                // setRoleTargetActEffectState as the final action after the reel.
                dieAct = battleRole.getDied();
                battleRole.addAct(dieAct);
                battleRole.addAct(battleRole.getReel());
            } else if (battleRole.getType() == 1) {
                // The three 100 arguments go straight to Disappear; the class passes no other
                // values.
                disappear = new Disappear(effImgManage, vecRun, vecSortShow,
                        battleRole, 100, 100, 100);
            }
        }
    }

    /**
     * 按 state1 加入伤害数字或伤害文字
     */
    private void initDamageValue(BattleRoleConnect battleRole, int springTime, int dirDamShow) {
        // Picks the display from state1: codes 0, 1, 4 and 5 add a number with the same value
        // passed as its type and a new random value of their own; 2 adds word type 2, 3 adds word
        // type 6, and 6 adds nothing.
        switch (this.state1) {
            case 0:
                // Placed at the given role's centre. For a role at 100, 50 sized 40 by 60, that is
                // 120, 80.
                addDamageValueMP(vecScriptRun, damageShow, springTime,
                        damageValue,
                        battleRole.getX() + (battleRole.getWidth() >> 1),
                        battleRole.getY() + (battleRole.getHeight() >> 1),
                        dirDamShow, 0, battleRole, mpdamage, Tools.getRandom(0, 1));
                break;
            case 1:
                addDamageValueMP(vecScriptRun, damageShow, springTime, this.damageValue,
                        battleRole.getX() + (battleRole.getWidth() >> 1),
                        battleRole.getY() + (battleRole.getHeight() >> 1),
                        dirDamShow, 1, battleRole, mpdamage, Tools.getRandom(0, 1));
                break;
            case 2:
                // Words carry no damage value; only the position, step and direction are passed.
                addDamageWord(vecScriptRun, damageShow, springTime,
                        battleRole.getX() + (battleRole.getWidth() >> 1),
                        battleRole.getY() + (battleRole.getHeight() >> 1),
                        dirDamShow, 2);
                break;
            case 3:
                addDamageWord(vecScriptRun, damageShow, springTime,
                        battleRole.getX() + (battleRole.getWidth() >> 1),
                        battleRole.getY() + (battleRole.getHeight() >> 1),
                        dirDamShow, 6);
                break;
            case 4:
                addDamageValueMP(vecScriptRun, damageShow, springTime, this.damageValue,
                        battleRole.getX() + (battleRole.getWidth() >> 1),
                        battleRole.getY() + (battleRole.getHeight() >> 1),
                        dirDamShow, 4, battleRole, mpdamage, Tools.getRandom(0, 1));
                break;
            case 5:
                addDamageValueMP(vecScriptRun, damageShow, springTime, this.damageValue,
                        battleRole.getX() + (battleRole.getWidth() >> 1),
                        battleRole.getY() + (battleRole.getHeight() >> 1),
                        dirDamShow, 5, battleRole, mpdamage, Tools.getRandom(0, 1));
                break;
            case 6:
                break;
            default:
                break;
        }

    }

    /**
     * 初始化伤害效果
     */
    private void initDamageWord(int dirDamage) {
        // Always adds word type 3 at the target's centre with the value 6. A roll of 0 passes
        // direction 1 and any other roll passes 0, the opposite of the value initDamageValue got
        // from the same roll.
        if (dirDamage == 0) {
            addDamageWord(vecScriptRun, damageShow, 6,
                    this.battleRole2.getX() + (this.battleRole2.getWidth() >> 1),
                    this.battleRole2.getY() + (this.battleRole2.getHeight() >> 1),
                    1, 3);
        } else {
            addDamageWord(vecScriptRun, damageShow, 6,
                    this.battleRole2.getX() + (this.battleRole2.getWidth() >> 1),
                    this.battleRole2.getY() + (this.battleRole2.getHeight() >> 1),
                    0, 3);
        }
    }

    /**
     * 受到攻击伤痕
     */
    private void injure1() {
        // Queues the recoil action with 10 before the outcome-specific action with 18, so the
        // target recoils first.
        setRoleAct(vecScriptRun, battleRole2, 10, battleRole2.getInjureRecede());
        if (isDied) {
            if (this.battleRole2.getType() == 0) {
                // A dying type-0 target switches to its reel action displaced by +21, +12. It
                // starts the reel effect with 18, runs back to its home site with 28 at speed 3,
                // and ends on dieAct.
                setRoleActSite(vecScriptRun, battleRole2, 18, battleRole2.getReel(),
                        this.battleRole2.getX() + 21,
                        this.battleRole2.getY() + 12);
                setRoleEffectState(vecScriptRun, battleRole2, reel, 18, 1);

                setRoleRunTarget(vecScriptRun, battleRole2, 28,
                        this.battleRole2.getXSite(), this.battleRole2.getYSite(), 3, false);

                setRoleTargetActEffectState(vecScriptRun, battleRole2, reel,
                        this.battleRole2.getXSite(), this.battleRole2.getYSite(),
                        28, dieAct, 0);
            } else if (this.battleRole2.getType() == 1) {
                // A dying type-1 target shows its stand picture while Disappear is reset, painted
                // and removed at the same step, 18.
                setRoleActPicSit(vecScriptRun, battleRole2, 18,
                        this.battleRole2.getStand());
                addEffectResetRunPaint(vecScriptRun, vecSortShow,
                        disappear, 18);
                removeEffectEnd(vecScriptRun, vecSortShow, disappear, 18);
            }
        } else {
            // A surviving target simply returns to its stand action.
            setRoleAct(vecScriptRun, battleRole2, 18,
                    this.battleRole2.getStand());
        }
        // Smoke starts at the target's bottom-left corner, at angle 250 and speed 2; injure2 uses
        // the bottom-right corner and 310 for the other facing.
        setEffectSiteAngleSpeed(stepSmoke,
                this.battleRole2.getX(),
                this.battleRole2.getY() + this.battleRole2.getHeight(),
                250, 2);
        addEffectRunPaint(vecScriptRun, vecUnSortShow,
                stepSmoke, 2);
        removeEffectEnd(vecScriptRun, vecUnSortShow, stepSmoke);
        //攻击
        attack1();
    }


    /**
     * 回复
     */
    private void recovery1() {
        // The shield sits 15 pixels left of the target and 16 above its vertical centre, and
        // setEffectFollowRoleStep keeps these offsets while the target moves.
        int dirShieldX = -15;
        int dirShieldY = (this.battleRole2.getHeight() >> 1) - 16;

        // One pixel above the target's y, so in the sorted list the shield sorts just above the
        // target.
        shield.setSortY(this.battleRole2.getY() - 1);
        // Pushes the target at angle 40, speed 3, for 8. The shield is added with the same 6 and
        // is removed with 14, which equals 6 + 8.
        setRoleRunAngle(vecScriptRun, battleRole2, 6, 40, 3, 8, false);
        addEffectPaint(vecScriptRun, vecSortShow, shield,
                6, this.battleRole2.getX() + dirShieldX,
                this.battleRole2.getY() + dirShieldY);
        setEffectFollowRoleStep(vecScriptRun, shield, battleRole2,
                6, dirShieldX, dirShieldY, 8);
        removeEffect(vecScriptRun, vecSortShow, shield, 14);

        if (isDied) {
            if (this.battleRole2.getType() == 0) {
                // The death steps go into a separate vector that addCablePerform adds to
                // vecScriptRun. This setRoleTargetActEffectState call has no step argument, unlike
                // the one in injure1.
                Vector tmpByte = new Vector();
                setRoleActEffectState(tmpByte, battleRole2, reel, 14,
                        this.battleRole2.getReel(), 1);
                setRoleRunTarget(tmpByte, battleRole2, 10,
                        this.battleRole2.getXSite(), this.battleRole2.getYSite(), 3, true);
                setRoleTargetActEffectState(tmpByte, battleRole2, reel,
                        this.battleRole2.getXSite(), this.battleRole2.getYSite(),
                        dieAct, 0);
                addCablePerform(vecScriptRun, tmpByte);
            } else if (this.battleRole2.getType() == 1) {
                setRoleActPicSit(vecScriptRun, battleRole2, 10,
                        this.battleRole2.getStand());
                addEffectResetRunPaint(vecScriptRun, vecSortShow,
                        disappear, 10);
                removeEffectEnd(vecScriptRun, vecSortShow, disappear, 10);
            }
        } else {
            // getX() and getY() are read while the script is built, before the queued push runs.
            // So a target that survives without order 38 is set back to where it stood; with 38 it
            // goes to its home site.
            if (orderType == 38) {
                setRoleSite(vecScriptRun, battleRole2,
                        16, battleRole2.getXSite(),
                        battleRole2.getYSite());
            } else {
                setRoleSite(vecScriptRun, battleRole2,
                        16, battleRole2.getX(), battleRole2.getY());
            }
        }

        // The same smoke as in injure1, but added with 2 after the shield sequence.
        setEffectSiteAngleSpeed(stepSmoke,
                this.battleRole2.getX(),
                this.battleRole2.getY() + this.battleRole2.getHeight(),
                250, 2);
        addEffectRunPaint(vecScriptRun, vecUnSortShow,
                stepSmoke, 2);
        removeEffectEnd(vecScriptRun, vecUnSortShow, stepSmoke);
        //攻击
        attack1();
    }


    /**
     * 反弹
     */
    private void rebound1() {
        //镜子的位置
        int dirMirrorX = (battleRole2.getWidth() >> 1) - 24;
        // Same mirror offsets as the constructor; the effect is placed relative to the target, not
        // the attacker.
        int dirMirrorY = (battleRole2.getHeight() >> 1) - 30;
        {
            //反弹产生的时候人物攻击动作
            if (state1 == 2) {
                // When state1 is 2 the attacker just stands at 15. Otherwise it recoils at 15,
                // shows the injure picture at 23 and gets smoke.
                setRoleAct(vecPerform, battleRole1, 15,
                        battleRole1.getStand());
            } else {
                // Unlike the other outcomes, these attacker steps go into vecPerform while the
                // smoke goes into vecScriptRun.
                setRoleAct(vecPerform, battleRole1, 15,
                        battleRole1.getInjureRecede());
                setRoleActPicSit(vecPerform, battleRole1, 23, battleRole1.getInjure());

                //被反弹的人物在移动尘土效果
                setEffectSiteAngleSpeed(stepSmoke,
                        this.battleRole1.getX() + this.battleRole1.getWidth() - 10,
                        this.battleRole1.getY() + this.battleRole1.getHeight() - 10,
                        330, 4);
                // The smoke starts 10 pixels inside the attacker's bottom-right corner at angle
                // 330, speed 4. It goes into the sorted list here, while the injure helpers use
                // the unsorted one.
                addEffectRunPaint(vecScriptRun, vecSortShow,
                        stepSmoke, 11);
                removeEffectEnd(vecScriptRun, vecSortShow, stepSmoke);
            }

            //濒死
            if (isDied) {
                if (this.battleRole1.getType() == 0) {
                    // The reel picture comes from battleRole2.getReel() while battleRole1 is the
                    // role changed. The attacker's run home is queued with 34, after the injure
                    // picture at 23.
                    setRoleActPicSit(vecScriptRun, battleRole1, 24, battleRole2.getReel());
                    setRoleEffectState(vecScriptRun, battleRole1, reel, 24, 1);

                    setRoleRunTarget(vecScriptRun, battleRole1, 34,
                            this.battleRole1.getXSite(), this.battleRole1.getYSite(), 3, false);

                    setRoleTargetActEffectState(vecScriptRun, battleRole1, reel,
                            this.battleRole1.getXSite(), this.battleRole1.getYSite(),
                            34, dieAct, 0);
                } else if (this.battleRole1.getType() == 1) {
                    setRoleActPicSit(vecScriptRun, battleRole1, 24,
                            this.battleRole1.getStand());
                    addEffectResetRunPaint(vecScriptRun, vecSortShow,
                            disappear, 24);
                    removeEffectEnd(vecScriptRun, vecSortShow, disappear, 24);
                }
            }

            // Sorts the mirror 5 pixels above the target's bottom edge.
            mirror.setSortY(battleRole2.getY() + battleRole2.getHeight() - 5);
            // The mirror is painted with 6, set to frame 1 with 15 (when the attacker recoils) and
            // removed with 23.
            addEffectRunPaint(vecPerform, vecSortShow, mirror, 6,
                    battleRole2.getX() + dirMirrorX,
                    battleRole2.getY() + dirMirrorY);
            setEffectFrame(vecPerform, mirror, 15, 1);
            removeEffect(vecPerform, vecSortShow, mirror, 23);

            //最后交代攻击
            attack1();
        }
    }


    /**
     * Queues the attack first, then the absorb effect with 10 at the target's centre.
     */
    private void xishou1() {
        //最后交代攻击
        attack1();

        addEffectRunPaint(vecScriptRun, vecUnSortShow, xishou, 10,
                battleRole2.getX() + (battleRole2.getWidth() >> 1),
                battleRole2.getY() + (battleRole2.getHeight() >> 1));
        removeEffectEnd(vecScriptRun, vecUnSortShow, xishou, 10);
        // Zero damage adds no number. Otherwise number must have been built by initXiShou, which
        // happens only for state1 0, 1, 4, 5 or 6.
        if (damageValue != 0) {
            addEffectRunPaint(vecScriptRun, vecUnSortShow,
                    number, 10,
                    battleRole2.getX() + (battleRole2.getWidth() >> 1),
                    battleRole2.getY() + (battleRole2.getHeight() >> 1) - 7);
            removeEffectEnd(vecScriptRun, vecUnSortShow, number);
        }
    }


    /**
     * 闪避
     */
    private void obviate1() {
        // The dodge sets the target at home plus 10, -6 with 6 and back at home with 15; obviate2
        // uses the same offsets for the other facing.
        setRoleSite(vecScriptRun, battleRole2, 6,
                battleRole2.getXSite() + 10,
                battleRole2.getYSite() - 6);
        setRoleSite(vecScriptRun, battleRole2, 15,
                battleRole2.getXSite(),
                battleRole2.getYSite());
        //攻击
        attack1();
    }


    /**
     * 解除魔法
     */
    private void lapse1() {
        // Outcome 6 queues only the attack; start() still adds the state1 display through
        // initDamageValue.
        attack1();
    }


    /**
     * 攻击
     */
    private void attack1() {
        // Sets the action at once instead of queueing it, matching the action the constructor
        // queued.
        battleRole1.setAct(34);
        // Blade wind steps through three positions relative to the attacker: frame 0 at -20, -22
        // with 2, frame 1 at +10, -6 with 6, frame 2 at -18, +27 with 8, then removal with 14. It
        // uses the unsorted list.
        addEffectPaint(vecPerform, vecUnSortShow, daofeng,
                2, battleRole1.getX() - 20, battleRole1.getY() - 22);

        setEffectFrameSite(vecPerform, daofeng, 6,
                1, battleRole1.getX() + 10, battleRole1.getY() - 6);
        setEffectFrameSite(vecPerform, daofeng, 8,
                2, battleRole1.getX() - 18, battleRole1.getY() + 27);
        removeEffect(vecPerform, vecUnSortShow, daofeng, 14);


        // The flying sword starts at the attacker plus 18, 13 and is removed with the same value,
        // 6, that added it.
        addEffectRunPaint(vecScriptRun, vecUnSortShow, swordStar,
                6, battleRole1.getX() + 18, battleRole1.getY() + 13);
        removeEffectEnd(vecScriptRun, vecUnSortShow, swordStar, 6);
    }


    /**
     * 受到攻击伤痕
     */
    private void injure2() {
        // Mirror of injure1: the reel offset is -20, -12, and the smoke comes from the
        // bottom-right corner at 310 with 10 instead of 2.
        setRoleAct(vecScriptRun, battleRole2, 10, battleRole2.getInjureRecede());
        if (isDied) {
            if (this.battleRole2.getType() == 0) {
                setRoleActSite(vecScriptRun, battleRole2, 18, battleRole2.getReel(),
                        this.battleRole2.getX() - 20,
                        this.battleRole2.getY() - 12);
                setRoleEffectState(vecScriptRun, battleRole2, reel, 18, 1);

                setRoleRunTarget(vecScriptRun, battleRole2, 28,
                        this.battleRole2.getXSite(), this.battleRole2.getYSite(), 3, false);

                setRoleTargetActEffectState(vecScriptRun, battleRole2, reel,
                        this.battleRole2.getXSite(), this.battleRole2.getYSite(),
                        28, dieAct, 0);
            } else if (this.battleRole2.getType() == 1) {
                setRoleActPicSit(vecScriptRun, battleRole2, 18,
                        this.battleRole2.getStand());
                addEffectResetRunPaint(vecScriptRun, vecSortShow,
                        disappear, 18);
                removeEffectEnd(vecScriptRun, vecSortShow, disappear, 18);
            }
        } else {
            setRoleAct(vecScriptRun, battleRole2, 18,
                    this.battleRole2.getStand());
        }
        // The smoke starts at the target's bottom-right corner at angle 310, speed 2.
        setEffectSiteAngleSpeed(stepSmoke,
                this.battleRole2.getX() + this.battleRole2.getWidth(),
                this.battleRole2.getY() + this.battleRole2.getHeight(),
                310, 2);
        addEffectRunPaint(vecScriptRun, vecUnSortShow,
                stepSmoke, 10);
        removeEffectEnd(vecScriptRun, vecUnSortShow, stepSmoke);
        //攻击
        attack2();
    }


    /**
     * 回复
     */
    private void recovery2() {
        // Starts from -8, 0 and adjusts by the target's unmasked getBody() range. For example,
        // body 16 gives dx 0, dy 5, and body 40 gives dx 0, dy 12.
        int dirShiledX = -8;
        int dirShiledY = 0;
        // Ranges 15-18, 23-26, 31-34 and 35-58 are tested in that order. Any other body sets dx to
        // 0 and keeps dy at 0.
        if (this.battleRole2.getBody() >= 15 && this.battleRole2.getBody() <= 18) {
            dirShiledX = 0;
            dirShiledY += 5;
        } else if (this.battleRole2.getBody() >= 23 && this.battleRole2.getBody() <= 26) {
            dirShiledX = 0;
            dirShiledY -= 8;
        } else if (this.battleRole2.getBody() >= 31 && this.battleRole2.getBody() <= 34) {
            dirShiledX = -8;
            dirShiledY += 0;
        } else if (this.battleRole2.getBody() >= 35 && this.battleRole2.getBody() <= 58) {
            dirShiledX = 0;
            dirShiledY = dirShiledY + 12;
        } else {
            dirShiledX = 0;
        }
        // Sets the shield from the target's right side: width 40 with a shield 30 wide and body 16
        // gives 40 - 30 + 12 + 0 = 22.
        dirShiledX = this.battleRole2.getWidth() - shield.getWidth() + 12 + dirShiledX;
        // Vertical: half the height minus 14 plus the body adjustment. A height of 60 with body 16
        // gives 30 - 14 + 5 = 21.
        dirShiledY = (this.battleRole2.getHeight() >> 1) - 14 + dirShiledY;

        // Sorts one pixel below the target's bottom edge, unlike recovery1, which uses the
        // target's y - 1.
        shield.setSortY(this.battleRole2.getY() + this.battleRole2.getHeight() + 1);
        // Same push as recovery1, but at angle 220.
        setRoleRunAngle(vecScriptRun, battleRole2, 6, 220, 3, 8, false);
        addEffectPaint(vecScriptRun, vecSortShow, shield,
                6, this.battleRole2.getX() + dirShiledX,
                this.battleRole2.getY() + dirShiledY);
        setEffectFollowRoleStep(vecScriptRun, shield, battleRole2,
                6, dirShiledX, dirShiledY, 8);
        removeEffect(vecScriptRun, vecSortShow, shield, 14);

        if (isDied) {
            if (this.battleRole2.getType() == 0) {
                // The same death sequence as recovery1, collected separately and added through
                // addCablePerform.
                Vector tmpByte = new Vector();
                setRoleActEffectState(tmpByte, battleRole2, reel, 14,
                        this.battleRole2.getReel(), 1);
                setRoleRunTarget(tmpByte, battleRole2, 10,
                        this.battleRole2.getXSite(), this.battleRole2.getYSite(), 3, true);
                setRoleTargetActEffectState(tmpByte, battleRole2, reel,
                        this.battleRole2.getXSite(), this.battleRole2.getYSite(),
                        dieAct, 0);
                addCablePerform(vecScriptRun, tmpByte);
            } else if (this.battleRole2.getType() == 1) {
                setRoleActPicSit(vecScriptRun, battleRole2, 10,
                        this.battleRole2.getStand());
                addEffectResetRunPaint(vecScriptRun, vecSortShow,
                        disappear, 10);
                removeEffectEnd(vecScriptRun, vecSortShow, disappear, 10);
            }
        } else {
            // As in recovery1: order 38 goes to the home site, and any other order goes to the
            // position read now, before the queued push.
            if (orderType == 38) {
                setRoleSite(vecScriptRun, battleRole2,
                        16, battleRole2.getXSite(),
                        battleRole2.getYSite());
            } else {
                setRoleSite(vecScriptRun, battleRole2,
                        16, battleRole2.getX(), battleRole2.getY());
            }
        }

        // The same smoke as in injure2: bottom-right corner, angle 310, added with 10.
        setEffectSiteAngleSpeed(stepSmoke,
                this.battleRole2.getX() + this.battleRole2.getWidth(),
                this.battleRole2.getY() + this.battleRole2.getHeight(),
                310, 2);
        addEffectRunPaint(vecScriptRun, vecUnSortShow,
                stepSmoke, 10);
        removeEffectEnd(vecScriptRun, vecUnSortShow, stepSmoke);
        //攻击
        attack2();
    }


    /**
     * 反弹
     */
    private void rebound2() {
        //镜子的位置
        int dirMirrorX = (battleRole2.getWidth() >> 1) + 5;
        // The mirror is placed at the target's centre shifted by +5, -13, as in the facing-1
        // constructor.
        int dirmirrorY = (battleRole2.getHeight() >> 1) - 13;
        {
            //反弹产生的时候人物攻击动作
            if (state1 == 2) {
                // The same branching on state1 as rebound1, for the other facing.
                setRoleAct(vecPerform, battleRole1, 15,
                        battleRole1.getStand());
            } else {
                setRoleAct(vecPerform, battleRole1, 15,
                        battleRole1.getInjureRecede());
                setRoleActPicSit(vecPerform, battleRole1, 23,
                        battleRole1.getInjure());

                //被反弹的人物在移动尘土效果
                setEffectSiteAngleSpeed(stepSmoke,
                        this.battleRole1.getX(),
                        this.battleRole1.getY() + this.battleRole1.getHeight(),
                        230, 4);
                // Smoke starts at the attacker's bottom-left corner at angle 230, speed 4, in the
                // sorted list.
                addEffectRunPaint(vecScriptRun, vecSortShow,
                        stepSmoke, 11);
                removeEffectEnd(vecScriptRun, vecSortShow, stepSmoke);
            }

            //濒死
            if (isDied) {
                if (this.battleRole1.getType() == 0) {
                    setRoleActPicSit(vecScriptRun, battleRole1, 24,
                            battleRole2.getReel());
                    setRoleEffectState(vecScriptRun, battleRole1, reel, 24, 1);

                    setRoleRunTarget(vecScriptRun, battleRole1, 34,
                            this.battleRole1.getXSite(), this.battleRole1.getYSite(), 3, false);

                    setRoleTargetActEffectState(vecScriptRun, battleRole1, reel,
                            this.battleRole1.getXSite(), this.battleRole1.getYSite(),
                            34, dieAct, 0);
                } else if (this.battleRole1.getType() == 1) {
                    setRoleActPicSit(vecScriptRun, battleRole1, 24,
                            this.battleRole1.getStand());
                    addEffectResetRunPaint(vecScriptRun, vecSortShow,
                            disappear, 24);
                    removeEffectEnd(vecScriptRun, vecSortShow, disappear, 24);
                }
            }

            // Sorts 5 pixels below the target's bottom edge, while rebound1 uses 5 above.
            mirror.setSortY(battleRole2.getY() + battleRole2.getHeight() + 5);
            addEffectRunPaint(vecPerform, vecSortShow, mirror, 6,
                    battleRole2.getX() + dirMirrorX,
                    battleRole2.getY() + dirmirrorY);
            setEffectFrame(vecPerform, mirror, 15, 1);
            removeEffect(vecPerform, vecSortShow, mirror, 23);

            //最后交代攻击
            attack2();
        }

    }


    /**
     * Mirror of xishou1: the attack comes first, then the absorb effect and, for nonzero damage,
     * the number.
     */
    private void xishou2() {
        //最后交代攻击
        attack2();

        addEffectRunPaint(vecScriptRun, vecUnSortShow, xishou, 10,
                battleRole2.getX() + (battleRole2.getWidth() >> 1),
                battleRole2.getY() + (battleRole2.getHeight() >> 1));
        removeEffectEnd(vecScriptRun, vecUnSortShow, xishou, 10);
        // Zero damage skips the number. The number effect exists only if initXiShou built it for
        // this state1.
        if (damageValue != 0) {
            addEffectRunPaint(vecScriptRun, vecUnSortShow,
                    number, 10,
                    battleRole2.getX() + (battleRole2.getWidth() >> 1),
                    battleRole2.getY() + (battleRole2.getHeight() >> 1) - 7);
            removeEffectEnd(vecScriptRun, vecUnSortShow, number);
        }
    }

    /**
     * 闪避
     */
    private void obviate2() {
        // The same dodge offsets as obviate1, +10, -6, then back home; the facing does not change
        // them.
        setRoleSite(vecScriptRun, battleRole2, 6,
                battleRole2.getXSite() + 10,
                battleRole2.getYSite() - 6);
        setRoleSite(vecScriptRun, battleRole2, 15,
                battleRole2.getXSite(),
                battleRole2.getYSite());
        //攻击
        attack2();
    }


    /**
     * 解除魔法
     */
    private void lapse2() {
        //攻击
        attack2();
    }


    /**
     * 攻击
     */
    private void attack2() {
        // Sets action 35 at once, matching the action the constructor queued for facing 1.
        battleRole1.setAct(35);
        // Blade wind goes into the sorted list for this facing, so it is sorted one pixel above
        // the attacker's y.
        daofeng.setSortY(battleRole1.getY() - 1);
        // Frame 0 at -9, -25 with 2, frame 1 at -23, -24 with 6, frame 2 at -17, +25 with 8, then
        // removal with 14.
        addEffectPaint(vecPerform, vecSortShow, daofeng,
                2, battleRole1.getX() - 9, battleRole1.getY() - 25);

        setEffectFrameSite(vecPerform, daofeng, 6,
                1, battleRole1.getX() - 23, battleRole1.getY() - 24);
        setEffectFrameSite(vecPerform, daofeng, 8,
                2, battleRole1.getX() - 17, battleRole1.getY() + 25);
        removeEffect(vecPerform, vecSortShow, daofeng, 14);

        // The flying sword starts at the attacker minus 30, 10, mirrored from attack1's +18, +13.
        addEffectRunPaint(vecScriptRun, vecUnSortShow, swordStar,
                6, battleRole1.getX() - 30, battleRole1.getY() - 10);
        removeEffectEnd(vecScriptRun, vecUnSortShow, swordStar, 6);
    }

}
