/*
 * Scripts a two-role battle animation: battleRole1 has two acts queued and, when state2 is 2, the
 * target battleRole2 shows a shield with a burst, step smoke and per-hit damage figures, plus a
 * death or vanish sequence if isDied is set. The constructor reads battleRole1.getSiteDirect() and
 * queues acts 23 and 18 for direction 0, or 24 and 13 for direction 1. Only when state2 is 2 does
 * it also build the death effect, bizha, shield and daofeng. start() reads the same direction and
 * state2 again, then schedules the damage display and the recovery1 or recovery2 timeline into
 * vecScriptRun, drawing through vecSortShow and vecUnSortShow. Those effects exist only for the
 * branch taken at construction, so start() relies on direction and state2 being unchanged in
 * between; for a direction other than 0 or 1 nothing is queued or scheduled.
 */
package battle.superaction;

import battle.DamageShow;
import battle.Tools;
import battle.effect.BiZha;
import battle.effect.DaoFeng;
import battle.effect.Disappear;
import battle.effect.EffectConnect;
import battle.effect.NormalEffect;
import battle.effect.Reel;
import battle.effect.StepSmoke;

import torleNia.ImageManage;

import java.util.Vector;

/**
 * SA096
 */
public class SuperAction96 extends SuperAction {

    /**
     * 镜像效果。
     */
    private EffectConnect mirror;

    /**
     * Turning-light effect built in the constructor; only the paint steps in rebound1 use it.
     */
    private EffectConnect zhuanguang;
    /**
     * 吸收数值的显示效果。
     */
    private EffectConnect[] number;
    /**
     * 吸收效果。
     */
    private EffectConnect xishou;

    /**
     * Run list handed to Disappear in initReel together with vecSortShow.
     */
    private Vector vecRun;
    private Vector vecSortShow;
    private Vector vecUnSortShow;
    /**
     * Script list that receives the damage steps scheduled by start() and every step of recovery1
     * and recovery2.
     */
    private Vector vecScriptRun;
    /**
     * Acting role: its site direction picks both the act pair and the timeline.
     */
    private BattleRoleConnect battleRole1;
    /**
     * Target role whose position, size, body and type place the effects.
     */
    private BattleRoleConnect battleRole2;
    private DamageShow damageShow;
    /**
     * state1 chooses how each hit's value is shown in initDamageValue; state2 equal to 2 gates all
     * target effects and the damage display.
     */
    private byte state1;
    private byte state2;
    /**
     * One entry per hit; its length sets how many values and words start() schedules, and an empty
     * array schedules none.
     */
    private int[] damageValue;
    private short mpdamage;//魔法伤害
    private boolean isDied;
    /**
     * orderType 39 makes a surviving target return to its home site instead of staying at its
     * current coordinates.
     */
    private byte orderType;//指令类型

    private EffectConnect bifeng;//鼻子喷气

    private EffectConnect reel;
    /**
     * Death act read once from the target in initReel, so the same act is queued at once and
     * replayed after the reel.
     */
    private int dieAct;
    private Disappear disappear;//死亡从视野消失

    private StepSmoke stepSmoke;//步子的烟
    private BiZha bizha;
    private EffectConnect shield;//护盾效果
    private DaoFeng daofeng;//刀风
    private EffectConnect lingdong;

    /**
     * 大动作96的构造函数。
     *
     * @param vecSuperAction 大动作集合
     * @param vecRun         运行效果集合
     * @param vecSortShow    排序显示集合
     * @param vecUnSortShow  非排序显示集合
     * @param vecScriptRun   脚本运行集合
     * @param battleRole1    角色1
     * @param battleRole2    角色2
     * @param effImgManage   行动效果图库
     * @param damageShow     伤害表现
     * @param state1         状态1
     * @param state2         状态2
     * @param damageValue    损伤值
     * @param isDied         是否死亡
     * @param orderType      指令类型
     * @param mpdamage       mp损伤值
     */
    public SuperAction96(Vector vecSuperAction, Vector vecRun, Vector vecSortShow, Vector vecUnSortShow, Vector vecScriptRun,
                         BattleRoleConnect battleRole1, BattleRoleConnect battleRole2, ImageManage effImgManage,
                         DamageShow damageShow, byte state1, byte state2, int[] damageValue, boolean isDied, byte orderType, short mpdamage) {
        // Only the superaction collection goes to the base class; the lists and roles are kept
        // here for the scheduling calls.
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

        // bifeng and zhuanguang are built for every direction and state, unlike the effects below,
        // which exist only when state2 is 2.
        bifeng = new NormalEffect(effImgManage, "bifeng", 2);
        zhuanguang = new NormalEffect(effImgManage, "zhuanguang");

        stepSmoke = new StepSmoke(effImgManage);
        // Per-frame offsets for BiZha, used with the frame order given on the next line.
        byte[][] xy = {{0, 0}, {-3, 0}, {-9, -6}};
        byte[] bizhaFrame = {0, 2, 1};//帧顺序为0，2，1
        // Target effects are built only when state2 is 2, which matches start(), where they are
        // used under the same condition.
        if (battleRole1.getSiteDirect() == 0) {
            battleRole1.addAct(23);
            battleRole1.addAct(18);
            if (state2 == 2) {
                initReel(battleRole2, effImgManage);
                bizha = new BiZha(effImgManage, "bizha", bizhaFrame, 1, xy);
                // Direction 0 uses the shield1 image and direction 1 uses shield0; apart from
                // that, the branches differ only by the setTurn call.
                shield = new NormalEffect(effImgManage, "shield1");
                daofeng = new DaoFeng(effImgManage, "fengb", 2);
            }
        } else if (battleRole1.getSiteDirect() == 1) {
            battleRole1.addAct(24);
            battleRole1.addAct(13);
            if (state2 == 2) {
                initReel(battleRole2, effImgManage);
                bizha = new BiZha(effImgManage, "bizha", bizhaFrame, 1, xy);
                bizha.setTurn((byte) 4);
                shield = new NormalEffect(effImgManage, "shield0");
                daofeng = new DaoFeng(effImgManage, "fengb", 2);
            }
        }
    }

    @Override
    void start() {
        // Each hit gets a random side, 0 or 1, drawn once so that its value and its status word
        // below share one draw.
        int count = damageValue.length;
        int[] dirDamShow = new int[count];
        for (int i = 0; i < count; i++) {
            dirDamShow[i] = Tools.getRandom(0, 1);//伤害随机左边还是右边
        }
        if (battleRole1.getSiteDirect() == 0) {
            if (state2 == 2) {
                for (int i = 0; i < damageValue.length; i++) {
                    // Hits are spaced 8 apart starting at 6, so three values are scheduled at 6,
                    // 14 and 22.
                    initDamageValue(battleRole2, 6 + i * 8, damageValue[i], dirDamShow[i]);
                }

                for (int i = 0; i < count; i++) {
                    // A status word of kind 3 goes with every hit, whatever state1 is, at the same
                    // time as that hit's value.
                    initDamageWord(6 + i * 8, dirDamShow[i]);
                }

                // MP loss is shown once, at 7, as kind 4 at the target's centre with its own
                // random side; zero or negative mpdamage shows nothing.
                if (mpdamage > 0) {//mp损伤表现
                    addDamageValue(vecScriptRun, damageShow, 7, mpdamage,
                            battleRole2.getX() + (battleRole2.getWidth() >> 1),
                            battleRole2.getY() + (battleRole2.getHeight() >> 1),
                            Tools.getRandom(0, 1), 4, battleRole2);
                }
                // Direction 0 runs the fixed-offset shield timeline; direction 1 below uses
                // recovery2, which places the shield by body type.
                recovery1();
            }
        } else if (battleRole1.getSiteDirect() == 1) {
            if (state2 == 2) {
                for (int i = 0; i < damageValue.length; i++) {
                    initDamageValue(battleRole2, 6 + i * 8, damageValue[i], dirDamShow[i]);
                }

                for (int i = 0; i < count; i++) {
                    initDamageWord(6 + i * 8, dirDamShow[i]);
                }

                if (mpdamage > 0) {//mp损伤表现
                    addDamageValue(vecScriptRun, damageShow, 7, mpdamage,
                            battleRole2.getX() + (battleRole2.getWidth() >> 1),
                            battleRole2.getY() + (battleRole2.getHeight() >> 1),
                            Tools.getRandom(0, 1), 4, battleRole2);
                }
                recovery2();
            }
        }
    }

    /**
     * 初始化死亡效果。
     *
     * @param role   攻击目标角色
     * @param manage 动画库
     */
    private void initReel(BattleRoleConnect role, ImageManage manage) {
        // Nothing is built unless the target dies; types other than 0 and 1 get neither effect,
        // and the recovery timelines test the same types before using reel or disappear.
        if (isDied) {
            if (role.getType() == 0) {
                // Type 0 gets a reel effect with offsets (width / 2 + 1, -3), e.g. (31, -3) for a
                // 60-wide role, and its death act then its reel act are queued right away.
                reel = new Reel(manage, role, (role.getWidth() >> 1) + 1, -3);
                dieAct = role.getDied();
                role.addAct(dieAct);
                role.addAct(role.getReel());
            } else if (role.getType() == 1) {//消失
                // Type 1 fades out through a Disappear built on the run and sorted lists; the
                // three 100 values are passed as given.
                disappear = new Disappear(manage, vecRun, vecSortShow, role, 100, 100, 100);
            }
        }
    }

    /**
     * 初始化吸收效果。
     *
     * @param manage 行动效果动画库
     * @param role   行动的目标
     */
    private void initXiShou(ImageManage manage, BattleRoleConnect role) {
        // Builds one floating number per hit at the role's centre, 7 higher, also passing the
        // role's top minus 10. state1 0, 1 and 6 pass 0 and 1, while 4 and 5 pass 1 and 2. Any
        // other state leaves that slot null.
        number = new EffectConnect[damageValue.length];
        for (int i = 0; i < damageValue.length; i++) {
            switch (state1) {
                case 0:
                case 1:
                case 6:
                    number[i] = new battle.effect.Number(manage, damageValue[i],
                            role.getX() + (role.getWidth() >> 1),
                            role.getY() + (role.getHeight() >> 1) - 7,
                            role.getY() - 10, role, (byte) 0, 1);
                    break;
                case 4:
                case 5:
                    number[i] = new battle.effect.Number(manage, damageValue[i],
                            role.getX() + (role.getWidth() >> 1),
                            role.getY() + (role.getHeight() >> 1) - 7,
                            role.getY() - 10, role, (byte) 1, 2);
                    break;
            }
        }
        // The bin effect uses anchor 3 and sits on the role's centre, e.g. (120, 230) for a role
        // at (100, 200) sized 40 by 60.
        xishou = new NormalEffect(manage, "bin", 6, 2);
        xishou.setAnchor(3);
        xishou.setX(role.getX() + (role.getWidth() >> 1));
        xishou.setY(role.getY() + (role.getHeight() >> 1));
    }

    /**
     * 初始化损伤值。
     *
     * @param role        损伤目标
     * @param springTime  出现时间
     * @param damageValue 损伤值
     * @param dirDamShow  出现损伤面
     */
    private void initDamageValue(BattleRoleConnect role, int springTime, int damageValue, int dirDamShow) {
        // state1 0, 1, 4 and 5 show the number, using that same state as its kind; 2 shows a word
        // of kind 2 without the number; 3, 6 and any other value show nothing. The point is the
        // role's centre, so x 100 with width 40 gives 120.
        switch (state1) {
            case 0:
                addDamageValue(vecScriptRun, damageShow, springTime, damageValue,
                        role.getX() + (role.getWidth() >> 1),
                        role.getY() + (role.getHeight() >> 1), dirDamShow, 0, role);
                break;
            case 1:
                addDamageValue(vecScriptRun, damageShow, springTime, damageValue,
                        role.getX() + (role.getWidth() >> 1),
                        role.getY() + (role.getHeight() >> 1), dirDamShow, 1, role);
                break;
            case 2:
                addDamageWord(vecScriptRun, damageShow, springTime,
                        role.getX() + (role.getWidth() >> 1),
                        role.getY() + (role.getHeight() >> 1), dirDamShow, 2);
                break;
            case 3:
                break;
            case 4:
                addDamageValue(vecScriptRun, damageShow, springTime, damageValue,
                        role.getX() + (role.getWidth() >> 1),
                        role.getY() + (role.getHeight() >> 1), dirDamShow, 4, role);
                break;
            case 5:
                addDamageValue(vecScriptRun, damageShow, springTime, damageValue,
                        role.getX() + (role.getWidth() >> 1),
                        role.getY() + (role.getHeight() >> 1), dirDamShow, 5, role);
                break;
            case 6:
                break;
        }
    }

    /**
     * 初始化损伤值。
     *
     * @param role        损伤目标
     * @param springTime  出现时间
     * @param damageValue 损伤值
     * @param dirDamShow  出现损伤面
     * @param addX        横轴加修正
     * @param addY        纵轴加修正
     */
    private void initDamageValue(BattleRoleConnect role, int springTime,
                                 short damageValue, int dirDamShow, int addX, int addY) {
        // Makes the same choice by state1 as the overload above, with addX and addY added to the
        // centre point, e.g. centre x 120 plus addX -5 gives 115.
        switch (state1) {
            case 0:
                addDamageValue(vecScriptRun, damageShow, springTime, damageValue,
                        role.getX() + (role.getWidth() >> 1) + addX,
                        role.getY() + (role.getHeight() >> 1) + addY,
                        dirDamShow, 0, role);
                break;
            case 1:
                addDamageValue(vecScriptRun, damageShow, springTime, damageValue,
                        role.getX() + (role.getWidth() >> 1) + addX,
                        role.getY() + (role.getHeight() >> 1) + addY,
                        dirDamShow, 1, role);
                break;
            case 2:
                addDamageWord(vecScriptRun, damageShow, springTime,
                        role.getX() + (role.getWidth() >> 1) + addX,
                        role.getY() + (role.getHeight() >> 1) + addY,
                        dirDamShow, 2);
                break;
            case 3:
                break;
            case 4:
                addDamageValue(vecScriptRun, damageShow, springTime, damageValue,
                        role.getX() + (role.getWidth() >> 1) + addX,
                        role.getY() + (role.getHeight() >> 1) + addY,
                        dirDamShow, 4, role);
                break;
            case 5:
                addDamageValue(vecScriptRun, damageShow, springTime, damageValue,
                        role.getX() + (role.getWidth() >> 1) + addX,
                        role.getY() + (role.getHeight() >> 1) + addY,
                        dirDamShow, 5, role);
                break;
            case 6:
                break;
        }
    }

    /**
     * 添加非数值状态的。
     *
     * @param springTime 出现时间
     * @param dirDamShow 出现损伤面
     */
    private void initDamageWord(int springTime, int dirDamShow) {
        // The word takes the flipped side value, 0 becoming 1 and anything else 0, at a fixed
        // point 8 right of and 20 below the target's corner.
        if (dirDamShow == 0) {
            addDamageWord(vecScriptRun, damageShow, springTime,
                    battleRole2.getX() + 8, battleRole2.getY() + 20, 1, 3);
        } else {
            addDamageWord(vecScriptRun, damageShow, springTime,
                    battleRole2.getX() + 8, battleRole2.getY() + 20, 0, 3);
        }
    }

    /**
     * 反弹，方向为0时的表现。
     */
    private void recovery1() {
        // Vertical shield offset is half the target's height less 16, e.g. 14 for a 60-high
        // target; the horizontal offset is a fixed -15.
        int addY1 = (battleRole2.getHeight() >> 1) - 16;
        // Sort depth is one less than the target's y.
        shield.setSortY(battleRole2.getY() - 1);
        addEffectPaint(vecScriptRun, vecSortShow, shield, 2, battleRole2.getX() - 15, battleRole2.getY() + addY1);
        // The shield appears at 2 and follows the target's steps from 2 with the same offsets,
        // passing 8 as the last argument; it is removed at 21.
        setEffectFollowRoleStep(vecScriptRun, shield, battleRole2, 2, -15, addY1, 8);
        removeEffect(vecScriptRun, vecSortShow, shield, 21);

        // A dying type-0 target switches to its reel act with the reel effect at 20, runs back to
        // its home site by 29 and then takes the death act stored by initReel; a type-1 target
        // stands at 20 and vanishes.
        if (isDied) {
            if (battleRole2.getType() == 0) {
                setRoleActEffectState(vecScriptRun, battleRole2, reel, 20, battleRole2.getReel(), 1);
                setRoleRunTarget(vecScriptRun, battleRole2, 29, battleRole2.getXSite(), battleRole2.getYSite(), 3, false);
                setRoleTargetActEffectState(vecScriptRun, battleRole2, reel,
                        battleRole2.getXSite(), battleRole2.getYSite(), 29, dieAct, 0);
            } else if (battleRole2.getType() == 1) {//消失
                setRoleActPicSit(vecScriptRun, battleRole2, 20, battleRole2.getStand());
                addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear, 20);
                removeEffectEnd(vecScriptRun, vecSortShow, disappear, 20);
            }
        } else {
            // A survivor is placed at 21, the time the shield is removed: order 39 sends it to its
            // home site, and any other order keeps its current coordinates.
            if (orderType == 39) {
                setRoleSite(vecScriptRun, battleRole2, 21, battleRole2.getXSite(), battleRole2.getYSite());
            } else {
                setRoleSite(vecScriptRun, battleRole2, 21, battleRole2.getX(), battleRole2.getY());
            }
        }

        // The burst plays from 2, tracks the shield with offset (1, 3) and is removed at 10.
        addEffectRunPaint(vecScriptRun, vecUnSortShow, bizha, 2);
        setEffectFollowEffectStep(vecScriptRun, bizha, shield, 2, 1, 3, 8);
        removeEffect(vecScriptRun, vecUnSortShow, bizha, 10);

        // Smoke starts at the target's left foot with 230 and 2 passed as angle and speed;
        // recovery2 uses the right edge and 310 instead.
        setEffectSiteAngleSpeed(stepSmoke, battleRole2.getX(), battleRole2.getY() + battleRole2.getHeight(), 230, 2);
        addEffectRunPaint(vecScriptRun, vecUnSortShow, stepSmoke, 2);
        removeEffectEnd(vecScriptRun, vecUnSortShow, stepSmoke);
    }

    /**
     * 组合效果是反弹与鼻孔喷气。
     */
    private void rebound1() {
        // Offsets from the target's corner: a 60 by 80 target gives sx1 6 and sy1 10, so the first
        // daofeng starts at x - 1, y - 15 and the second 16 further right.
        int sx1 = (battleRole2.getWidth() >> 1) - 24;
        int sy1 = (battleRole2.getHeight() >> 1) - 30;

        int fx1 = battleRole2.getX() + sx1 - 7;
        int fy1 = battleRole2.getY() + sy1 - 25;

        int fx2 = battleRole2.getX() + sx1 + 9;
        int fy2 = battleRole2.getY() + sy1 - 25;

        // The acting role recoils at 6 and shows its injured picture at 15, scheduled on
        // vecPerform rather than the script list.
        setRoleAct(vecPerform, battleRole1, 6, battleRole1.getInjureRecede());
        setRoleActPicSit(vecPerform, battleRole1, 15, battleRole1.getInjure());

        if (isDied) {
            if (battleRole1.getType() == 0) {
                setRoleActPicSit(vecScriptRun, battleRole1, 31, battleRole2.getReel());
                setRoleEffectState(vecScriptRun, battleRole1, reel, 31, 1);
                setRoleRunTarget(vecScriptRun, battleRole1, 41, battleRole1.getXSite(), battleRole1.getYSite(), 3, false);
                setRoleTargetActEffectState(vecScriptRun, battleRole1, reel,
                        battleRole1.getXSite(), battleRole1.getYSite(), 41, dieAct, 0);
            } else if (battleRole1.getType() == 1) {//消失
                setRoleActPicSit(vecScriptRun, battleRole1, 31, battleRole1.getStand());
                addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear, 31);
                removeEffectEnd(vecScriptRun, vecSortShow, disappear, 31);
            }
        }

        //镜像效果
        mirror.setSortY(battleRole2.getY() + battleRole2.getHeight() - 5);
        addEffectRunPaint(vecPerform, vecSortShow, mirror, 6,
                battleRole2.getX() + sx1, battleRole2.getY() + sy1);
        setEffectFrame(vecPerform, mirror, 15, 1);
        removeEffect(vecPerform, vecSortShow, mirror, 23);

        //步子的烟
        setEffectSiteAngleSpeed(stepSmoke, battleRole1.getX() + battleRole1.getWidth() - 10,
                battleRole1.getY() + battleRole1.getHeight() - 10, 330, 4);
        // Smoke leaves from 10 inside the acting role's bottom-right corner at 11, after the
        // recoil has started, using 330 and speed 4.
        addEffectRunPaint(vecScriptRun, vecUnSortShow, stepSmoke, 11);
        removeEffectEnd(vecScriptRun, vecUnSortShow, stepSmoke);

        // The burst moves up and left in two steps, at 10 and 12 with frames 1 and 2, then is
        // removed at 14.
        addEffectPaint(vecScriptRun, vecUnSortShow, bizha, 8,
                battleRole1.getX() + battleRole1.getWidth() - 22, battleRole1.getY() + 9);
        setEffectFrameSite(vecScriptRun, bizha, 10, 1,
                battleRole1.getX() + battleRole1.getWidth() - 30, battleRole1.getY() + 2);
        setEffectFrameSite(vecScriptRun, bizha, 12, 2,
                battleRole1.getX() + battleRole1.getWidth() - 38, battleRole1.getY() - 4);
        removeEffect(vecScriptRun, vecUnSortShow, bizha, 14);

        //鼻孔喷气扩散效果
        bifeng.setSortY(battleRole1.getY() + 1);
        // The nose-puff effect sits at (12, 28) from the acting role's corner at 2, shifts to (32,
        // 36) with frame 1 at 4, and is removed at 6.
        addEffectPaint(vecPerform, vecSortShow, bifeng, 2,
                battleRole1.getX() + 10 + 2, battleRole1.getY() + 8 + 20);
        setEffectFrameSite(vecPerform, bifeng, 4, 1,
                battleRole1.getX() + 28 + 4, battleRole1.getY() + 18 + 18);
        removeEffect(vecPerform, vecSortShow, bifeng, 6);

        // zhuanguang shows from 6 to 8, placed 3 left of and 15 below the acting role's corner.
        addEffectPaint(vecPerform, vecUnSortShow, zhuanguang, 6,
                battleRole1.getX() - 3, battleRole1.getY() + 15);
        removeEffect(vecPerform, vecUnSortShow, zhuanguang, 8);

        //上下刀风
        addEffectPaint(vecPerform, vecUnSortShow, daofeng, 6, 1, fx1, fy1);
        // The first sweep starts at 6 and moves down and right at 8 and 10 before removal at 12.
        setEffectFrameSite(vecPerform, daofeng, 8, 0, fx1 + 6, fy1 + 14);
        setEffectFrameSite(vecPerform, daofeng, 10, 1, fx1 + 20, fy1 + 50);
        removeEffect(vecPerform, vecUnSortShow, daofeng, 12);

        // The second sweep, passed the extra byte 1, runs from 14 to 20 moving down and left, so
        // the shared daofeng object is never shown twice at once.
        addEffectPaint(vecPerform, vecUnSortShow, daofeng, 14, 1, fx2, fy2, (byte) 1);
        setEffectFrameSite(vecPerform, daofeng, 16, 0, fx2 - 12, fy2 + 14);
        setEffectFrameSite(vecPerform, daofeng, 18, 1, fx2 - 18, fy2 + 50);
        removeEffect(vecPerform, vecUnSortShow, daofeng, 20);
    }

    /**
     * 反弹，方向为1时的表现。
     */
    private void recovery2() {
        // Bodies 7 to 58 raise the shield's sort depth by 30.
        int addY = 0;
        //根据目标的身体类型来调整
        if (battleRole2.getBody() >= 7 && battleRole2.getBody() <= 58) {
            addY = 30;
        } else {
            addY = 0;
        }
        // Horizontal nudge by body: 7-11 and 15-18 give 5, 23-26 give -3, 31-34 give -8.
        int addX = 0;
        if (battleRole2.getBody() >= 7 && battleRole2.getBody() <= 11 ||
                battleRole2.getBody() >= 15 && battleRole2.getBody() <= 18) {
            addX = 5;
        } else if (battleRole2.getBody() >= 23 && battleRole2.getBody() <= 26) {
            addX = -3;
        } else if (battleRole2.getBody() >= 31 && battleRole2.getBody() <= 34) {
            addX = -8;
        } else {
            addX = 0;
        }

        // Vertical nudge by body: 7-11 and 15-18 give 5, 23-26 give -8, 35-58 give 8.
        int addY1 = 5;
        if (battleRole2.getBody() >= 7 && battleRole2.getBody() <= 11 ||
                battleRole2.getBody() >= 15 && battleRole2.getBody() <= 18) {
            addY1 = 5;
        } else if (battleRole2.getBody() >= 23 && battleRole2.getBody() <= 26) {
            addY1 = -8;
        } else if (battleRole2.getBody() >= 35 && battleRole2.getBody() <= 58) {
            addY1 = 8;
        } else if (battleRole2.getBody() >= 39 && battleRole2.getBody() <= 58) {
            addX = 5;
            addY1 = 3;
        } else {
            addY1 = 0;
        }

        // Final offsets: the shield's right edge lands 12 plus the nudge past the target's width,
        // and the vertical offset is half the height less 14 plus the nudge. Body 8 with width 50,
        // shield width 40 and height 60 gives (27, 21).
        addX = battleRole2.getWidth() - shield.getWidth() + 12 + addX;
        addY1 = (battleRole2.getHeight() >> 1) - 14 + addY1;
        shield.setSortY(battleRole2.getY() - 1 + addY);
        addEffectPaint(vecScriptRun, vecSortShow, shield, 2, battleRole2.getX() + addX, battleRole2.getY() + addY1);
        setEffectFollowRoleStep(vecScriptRun, shield, battleRole2, 2, addX, addY1, 8);
        removeEffect(vecScriptRun, vecSortShow, shield, 21);

        // Death and survivor handling match recovery1 at the same times.
        if (isDied) {
            if (battleRole2.getType() == 0) {
                setRoleActEffectState(vecScriptRun, battleRole2, reel, 20, battleRole2.getReel(), 1);
                setRoleRunTarget(vecScriptRun, battleRole2, 29, battleRole2.getXSite(), battleRole2.getYSite(), 3, false);
                setRoleTargetActEffectState(vecScriptRun, battleRole2, reel,
                        battleRole2.getXSite(), battleRole2.getYSite(), 29, dieAct, 0);
            } else if (battleRole2.getType() == 1) {//消失
                setRoleActPicSit(vecScriptRun, battleRole2, 20, battleRole2.getStand());
                addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear, 20);
                removeEffectEnd(vecScriptRun, vecSortShow, disappear, 20);
            }
        } else {
            if (orderType == 39) {
                setRoleSite(vecScriptRun, battleRole2, 21, battleRole2.getXSite(), battleRole2.getYSite());
            } else {
                setRoleSite(vecScriptRun, battleRole2, 21, battleRole2.getX(), battleRole2.getY());
            }
        }

        // The burst timing matches recovery1, but it tracks the shield with a y offset of 5 rather
        // than 3.
        addEffectRunPaint(vecScriptRun, vecUnSortShow, bizha, 2);
        setEffectFollowEffectStep(vecScriptRun, bizha, shield, 2, 1, 5, 8);//修正y坐标5
        removeEffect(vecScriptRun, vecUnSortShow, bizha, 10);

        // Smoke starts at the target's bottom-right corner with 310 in place of recovery1's 230.
        setEffectSiteAngleSpeed(stepSmoke, battleRole2.getX() + battleRole2.getWidth(),
                battleRole2.getY() + battleRole2.getHeight(), 310, 2);
        addEffectRunPaint(vecScriptRun, vecUnSortShow, stepSmoke, 2);
        removeEffectEnd(vecScriptRun, vecUnSortShow, stepSmoke);
    }

    /**
     * 反弹的表现。
     */
    private void rebound2() {
        // Offsets from the target's corner: a 60 by 80 target gives sx 35 and sy 27.
        int sx = (battleRole2.getWidth() >> 1) + 5;
        int sy = (battleRole2.getHeight() >> 1) - 13;

        // Recoil timing matches rebound1: act at 6, injured picture at 15.
        setRoleAct(vecPerform, battleRole1, 6, battleRole1.getInjureRecede());
        setRoleActPicSit(vecPerform, battleRole1, 15, battleRole1.getInjure());

        if (isDied) {
            if (battleRole1.getType() == 0) {
                setRoleActPicSit(vecScriptRun, battleRole1, 31, battleRole2.getReel());
                setRoleEffectState(vecScriptRun, battleRole1, reel, 31, 1);
                setRoleRunTarget(vecScriptRun, battleRole1, 41, battleRole1.getXSite(), battleRole1.getYSite(), 3, false);
                setRoleTargetActEffectState(vecScriptRun, battleRole1, reel,
                        battleRole1.getXSite(), battleRole1.getYSite(), 41, dieAct, 0);
            } else if (battleRole1.getType() == 1) {//消失
                setRoleActPicSit(vecScriptRun, battleRole1, 31, battleRole1.getStand());
                addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear, 31);
                removeEffectEnd(vecScriptRun, vecSortShow, disappear, 31);
            }
        }

        //镜像效果
        mirror.setSortY(battleRole2.getY() + battleRole2.getHeight() + 5);
        addEffectRunPaint(vecPerform, vecSortShow, mirror, 6,
                battleRole2.getX() + sx, battleRole2.getY() + sy);
        setEffectFrame(vecPerform, mirror, 15, 1);
        removeEffect(vecPerform, vecSortShow, mirror, 23);

        //步子的烟
        setEffectSiteAngleSpeed(stepSmoke, battleRole1.getX(), battleRole1.getY() + battleRole1.getHeight(), 230, 4);
        // Smoke leaves the acting role's bottom-left at 11, using 230 and speed 4.
        addEffectRunPaint(vecScriptRun, vecUnSortShow, stepSmoke, 11);
        removeEffectEnd(vecScriptRun, vecUnSortShow, stepSmoke);
    }
}
