/*
 * Plays out one attack between an attacker (battleRole1) and a target (battleRole2) as a timeline
 * of role actions and visual effects, with up to two hits. The constructor builds only the effects
 * that the outcome in state2 needs and queues the base acts on the roles. start() then picks the
 * branch for the attacker's facing (getSiteDirect 0 or 1) and for state2. It registers damage
 * numbers and effect steps against time values in vecPerform and vecScriptRun. The private helpers
 * (injure, recovery, rebound, xishou; suffix 1 for facing 0, 2 for facing 1) read the fields the
 * constructor filled, so the effects built for a state2 must cover what the matching helper uses.
 */
package battle.superaction;

import battle.DamageShow;
import battle.Tools;
import battle.effect.BiZha;
import battle.effect.DaoFeng;
import battle.effect.Disappear;
import battle.effect.EffectConnect;
import battle.effect.LingDong;
import battle.effect.Mirror;
import battle.effect.NormalEffect;
import battle.effect.Reel;
import battle.effect.StepSmoke;

import torleNia.ImageManage;

import java.util.Vector;

/**
 * 给对方造成伤害
 */
public class SuperAction129 extends SuperAction {

    /**
     * Death act id read from the role passed to initReel through getDied(). It is set only when
     * isDied holds and that role's type is 0. The death branches of the helpers pass it as the act
     * to take once the role reaches its home site.
     */
    private int dieAct;

    /**
     * Built by initReel only when isDied holds and the dying role's type is 0's counterpart, type
     * 1; otherwise it stays null. Only the type 1 death branches read it.
     */
    private Disappear disappear;
    /**
     * Filled by initXiShou for the absorb outcome. It holds one effect per damageValue entry, or
     * is an empty array when every entry is zero, in which case the loops in xishou1 and xishou2
     * draw nothing.
     */
    private EffectConnect[] number;//伤害数值

    /**
     * Set by initReel for a dying role of type 0. The death branches pass it with state 1 when the
     * reel act starts and with state 0 when the role arrives back at its home site.
     */
    private EffectConnect reel;
    /**
     * Created only for state2 4, by initXiShou. It is anchored with value 3 at the target's centre
     * and played from time 16 by xishou1 or xishou2.
     */
    private EffectConnect xishou;//吸收效果
    /**
     * Only handed to the Disappear effect. start() schedules nothing on it directly.
     */
    private Vector vecRun;
    /**
     * Draw list for effects that must be depth-sorted against roles. The shield, the mirror, the
     * first bifeng pass, lingdong, the disappear effect and some daofeng passes go here, usually
     * right after setSortY has set their key.
     */
    private Vector vecSortShow;
    /**
     * Draw list for effects painted without depth sorting. Smoke, fire, halo, bizha, the absorb
     * numbers and most daofeng passes go here.
     */
    private Vector vecUnSortShow;
    /**
     * Timeline that receives most scheduled steps. The attacker's act changes in start() and much
     * of the rebound helpers go to the inherited vecPerform instead.
     */
    private Vector vecScriptRun;
    private BattleRoleConnect battleRole1;//攻击方
    private BattleRoleConnect battleRole2;//被攻击方
    /**
     * Shared by every damage number and damage word that start(), initDamageValue and
     * initDamageWord add.
     */
    private DamageShow damageShow;
    /**
     * Chooses how each damage entry is shown. Values 0, 1, 4 and 5 add a number whose type is that
     * same value, 2 adds a word, and any other value adds nothing. initXiShou also maps 0, 1, 4, 5
     * and 6 to number styles.
     */
    private byte state1;
    /**
     * Outcome of the exchange. Both the constructor and start() switch on it with labels 0 to 5.
     * The constructor builds no optional effects for 1, because the dodge branches in start() use
     * none.
     */
    private byte state2;
    /**
     * Read once per hit. start() pairs entry i with randomNum[i], so the array may hold at most
     * two entries. The dodge and lingdong cases read entry 0, so it must then hold at least one.
     */
    private short[] damageValue;//被攻击方的伤害数值
    /**
     * Only a positive value is shown, as an extra type 4 number at time 7 over whichever role
     * takes the damage. Zero or a negative value adds nothing, and the absorb case ignores it.
     */
    private short mpdamage;
    /**
     * Decides whether initReel builds death effects. It also decides whether the helpers schedule
     * the death sequence or the survivor's return to stand.
     */
    private boolean isDied;
    /**
     * Only compared with 39, in recovery1 and recovery2. It chooses whether a surviving defender
     * is reset to its home site or to the position it had when start() ran.
     */
    private byte orderType;
    /**
     * Built for every outcome. It is drawn near the attacker in recovery1, rebound1 and xishou1,
     * each time after its sort key has been set to the attacker's y plus 1.
     */
    private EffectConnect bifeng;
    /**
     * Built for every outcome. It is played briefly, from time 6 to 8, near the attacker in
     * rebound1, rebound2, recovery2, xishou1 and xishou2.
     */
    private EffectConnect zhuanguang;
    /**
     * One instance is shared. Each helper sets its start point, angle and speed immediately before
     * scheduling it.
     */
    private StepSmoke stepSmoke;//  冲击效果
    /**
     * Only built for state2 5, bound to the target. start() adds it to the sorted list and removes
     * it when it ends.
     */
    private EffectConnect lingdong;

    private EffectConnect fire;//被碰撞的特效
    private EffectConnect halo;//被碰撞的特效
    private BiZha bizha;//果壳爆炸效果
    private DaoFeng daofeng;//被打角色身上刀风特效
    private EffectConnect shield;//防御大盾
    private EffectConnect mirror;//镜子效果

    /**
     * Added to every time value in injure1 and injure2. When it is non-zero, start() also skips
     * scheduling the attacker's second act at time 6.
     */
    private byte delaytime;//延迟时间

    /**
     * 给对方造成伤害
     *
     * @param vecSuperAction 	游戏指令控制数组 -- Vector
     * @param vecRun    		实时控制数组 -- Vector
     * @param vecSortShow   	排序画图数组- Vector
     * @param vecUnSortShow 	排序画图数组- Vector
     * @param vecScriptRun  	角色脚本可执行数组
     * @param battleRole1   	攻击方
     * @param battleRole2   	被攻击方
     * @param effImgManage  	特征图片管理对象
     * @param damageValue   	伤害数值
     */
    public SuperAction129(Vector vecSuperAction, Vector vecRun, Vector vecSortShow,
                          Vector vecUnSortShow,
                          Vector vecScriptRun,
                          BattleRoleConnect battleRole1, BattleRoleConnect battleRole2,
                          ImageManage effImgManage, DamageShow damageShow, byte state1, byte state2,
                          short[] damageValue, boolean isDied, byte orderType, short mpdamage) {
        // The outcome flags and vectors are stored before any effect is built. initReel and
        // initXiShou below read isDied, state1, damageValue, vecRun and vecSortShow from these
        // fields.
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
        // These three effects are needed by helpers of several outcomes and both facings, so they
        // are built whatever state2 holds.
        bifeng = new NormalEffect(effImgManage, "bifeng", 2);
        zhuanguang = new NormalEffect(effImgManage, "zhuanguang");
        stepSmoke = new StepSmoke(effImgManage);
        // Offset tables shared by every fire and halo built below. Both facings use the same
        // values.
        byte[][] fireSite = {{0, 0}, {-8, -4}, {-7, -5}};
        byte[][] haloSite = {{0, 0}, {-6, -6}, {-10, -11}, {-11, -11}};
        // Only facings 0 and 1 are handled. Any other value leaves every optional effect null and
        // queues no acts, and start() then schedules nothing either.
        if (battleRole1.getSiteDirect() == 0) {
            byte[][] bizhaSite = {{0, 0}, {-3, 0}, {-9, -6}};
            byte[] frame = {0, 2, 1};
            // For facing 0, queues attacker acts 23 then 18. start() switches to them at times 1
            // and 6.
            battleRole1.addAct(23);
            battleRole1.addAct(18);
            switch (state2) {
                case 0://普通攻击
                    // Normal hit: the death effects go on the target, and the target gets its
                    // injure-recede and injure acts queued in that order. These are the acts that
                    // injure1 and injure2 switch to at their first two steps.
                    initReel(battleRole2, effImgManage);
                    fire = new NormalEffect(effImgManage, "fire", 3, 1, fireSite);
                    halo = new NormalEffect(effImgManage, "halo", 4, 1, haloSite);
                    bizha = new BiZha(effImgManage, "bizha", 3);
                    daofeng = new DaoFeng(effImgManage, "fengb", 2);
                    battleRole2.addAct(battleRole2.getInjureRecede());
                    battleRole2.addAct(battleRole2.getInjure());
                    break;
                // Defend: initReel still targets the target, but no injure acts are queued on it.
                // A shield is built instead, shield1 for this facing and shield0 for facing 1.
                // bizha uses the frame order {0, 2, 1} with the bizhaSite offsets.
                case 2://防御
                    initReel(battleRole2, effImgManage);
                    fire = new NormalEffect(effImgManage, "fire", 3, 1, fireSite);
                    halo = new NormalEffect(effImgManage, "halo", 4, 1, haloSite);
                    bizha = new BiZha(effImgManage, "bizha", frame, 1, bizhaSite);
                    shield = new NormalEffect(effImgManage, "shield1");
                    daofeng = new DaoFeng(effImgManage, "fengb", 2);
                    break;
                case 3: //反震
                    // Rebound: initReel targets the attacker, because here the attacker may die
                    // and takes the injure acts. The mirror sits 24 left of and 30 above the
                    // target's centre, the same w and h that rebound1 subtracts. Example: target
                    // at (100, 200), width 60, height 80 puts it at (106, 210).
                    initReel(battleRole1, effImgManage);
                    fire = new NormalEffect(effImgManage, "fire", 3, 1, fireSite);
                    halo = new NormalEffect(effImgManage, "halo", 4, 1, haloSite);
                    bizha = new BiZha(effImgManage, "bizha", frame, 1, bizhaSite);
                    shield = new NormalEffect(effImgManage, "shield1");
                    daofeng = new DaoFeng(effImgManage, "fengb", 2);
                    mirror = new Mirror(effImgManage, (byte) 1, battleRole2.getX() + (battleRole2.getWidth() >> 1) - 24,
                            battleRole2.getY() + (battleRole2.getHeight() >> 1) - 30, (byte) 1);
                    battleRole1.addAct(battleRole1.getInjureRecede());
                    battleRole1.addAct(battleRole1.getInjure());
                    break;
                // Absorb: initReel is not called, so reel and disappear stay null. initXiShou
                // builds the numbers and the xishou effect over the target.
                case 4://吸收
                    fire = new NormalEffect(effImgManage, "fire", 3, 1, fireSite);
                    halo = new NormalEffect(effImgManage, "halo", 4, 1, haloSite);
                    bizha = new BiZha(effImgManage, "bizha", frame, 1, bizhaSite);
                    daofeng = new DaoFeng(effImgManage, "fengb", 2);
                    initXiShou(effImgManage, battleRole2);
                    break;
                // Only lingdong is built. fire, halo, bizha, daofeng and shield stay null, and
                // start() case 5 touches nothing but lingdong.
                case 5://凌冻术
                    lingdong = new LingDong(battleRole2, 0, 3);
                    break;
            }
        } else if (battleRole1.getSiteDirect() == 1) {
            byte[][] bizhaSite = {{0, 0}, {-3, 0}, {-9, -6}};
            byte[] frame = {0, 2, 1};
            // Facing 1 queues attacker acts 24 and 13 instead of 23 and 18.
            battleRole1.addAct(24);
            battleRole1.addAct(13);
            switch (state2) {
                case 0://普通攻击
                    initReel(battleRole2, effImgManage);
                    fire = new NormalEffect(effImgManage, "fire", 3, 1, fireSite);
                    halo = new NormalEffect(effImgManage, "halo", 4, 1, haloSite);
                    bizha = new BiZha(effImgManage, "bizha", 3);
                    // For facing 1, cases 0, 2 and 4 call setTurn(4) on bizha. Case 3 builds bizha
                    // with another constructor and does not call it.
                    bizha.setTurn((byte) 4);
                    daofeng = new DaoFeng(effImgManage, "fengb", 2);
                    battleRole2.addAct(battleRole2.getInjureRecede());
                    battleRole2.addAct(battleRole2.getInjure());
                    break;
                case 2://防御
                    initReel(battleRole2, effImgManage);
                    fire = new NormalEffect(effImgManage, "fire", 3, 1, fireSite);
                    halo = new NormalEffect(effImgManage, "halo", 4, 1, haloSite);
                    bizha = new BiZha(effImgManage, "bizha", frame, 1, bizhaSite);
                    bizha.setTurn((byte) 4);
                    shield = new NormalEffect(effImgManage, "shield0");
                    daofeng = new DaoFeng(effImgManage, "fengb", 2);
                    break;
                case 3: //反震
                    initReel(battleRole1, effImgManage);
                    fire = new NormalEffect(effImgManage, "fire", 3, 1, fireSite);
                    halo = new NormalEffect(effImgManage, "halo", 4, 1, haloSite);
                    shield = new NormalEffect(effImgManage, "shield0");
                    daofeng = new DaoFeng(effImgManage, "fengb", 2);
                    bizha = new BiZha(effImgManage, "bizha", 3, frame);
                    // The facing 1 mirror sits 5 right of and 13 above the target's centre, the
                    // same fw and fh offsets that rebound2 recomputes.
                    mirror = new Mirror(effImgManage, (byte) 0, battleRole2.getX() + (battleRole2.getWidth() >> 1) + 5,
                            battleRole2.getY() + (battleRole2.getHeight() >> 1) - 13, (byte) 1);
                    battleRole1.addAct(battleRole1.getInjureRecede());
                    battleRole1.addAct(battleRole1.getInjure());
                    break;
                case 4://吸收
                    fire = new NormalEffect(effImgManage, "fire", 3, 1, fireSite);
                    halo = new NormalEffect(effImgManage, "halo", 4, 1, haloSite);
                    bizha = new BiZha(effImgManage, "bizha", frame, 1, bizhaSite);
                    bizha.setTurn((byte) 4);
                    daofeng = new DaoFeng(effImgManage, "fengb", 2);
                    initXiShou(effImgManage, battleRole2);
                    break;
                case 5://凌冻术
                    lingdong = new LingDong(battleRole2, 0, 3);
                    break;
            }
        }
    }

    /**
     * 给对方造成伤害
     *
     * @param vecSuperAction 游戏指令控制数组 -- Vector
     * @param vecRun         实时控制数组 -- Vector
     * @param vecSortShow    排序画图数组- Vector
     * @param vecUnSortShow  排序画图数组- Vector
     * @param vecScriptRun   角色脚本可执行数组
     * @param battleRole1    攻击方
     * @param battleRole2    被攻击方
     * @param effImgManage   特征图片管理对象
     * @param damageValue    伤害数值
     */

    public SuperAction129(Vector vecSuperAction, Vector vecRun, Vector vecSortShow,
                          Vector vecUnSortShow,
                          Vector vecScriptRun,
                          BattleRoleConnect battleRole1, BattleRoleConnect battleRole2,
                          ImageManage effImgManage, DamageShow damageShow, byte state1, byte state2,
                          short[] damageValue, boolean isDied, byte orderType, short mpdamage, int delaytime) {
        // Everything except delaytime is delegated to the main constructor. The effects built
        // there do not read delaytime, so setting it afterwards is enough.
        this(vecSuperAction, vecRun, vecSortShow, vecUnSortShow, vecScriptRun, battleRole1, battleRole2,
                effImgManage, damageShow, state1, state2, damageValue, isDied, orderType, mpdamage);
        // The byte cast wraps values outside -128..127; for example 200 becomes -56.
        this.delaytime = (byte) delaytime;
    }

    @Override
    void start() {
        // One random value per possible hit, taken from Tools.getRandom(0, 1). The damage loops
        // index this array by hit number, which caps damageValue at two entries.
        int[] randomNum = new int[2];
        for (int i = 0; i < randomNum.length; i++) {
            randomNum[i] = Tools.getRandom(0, 1);
        }
        // Every coordinate below is read from the roles when start() runs. Positions and targets
        // are therefore snapshots taken at start, not when each step fires.
        if (battleRole1.getSiteDirect() == 0) {
            setRoleAct(vecPerform, battleRole1, 1, 23);
            // With a delay the attacker keeps act 23, while injure1 pushes the target's reaction
            // back by delaytime.
            if (delaytime == 0) {
                setRoleAct(vecPerform, battleRole1, 6, 18);
            }
            switch (state2) {
                case 0://普通攻击
                    // Hit i shows at time 6 + i * 8, so two entries show at 6 and 14, the same
                    // times injure1 starts its two effect bursts. The numbers are not shifted by
                    // delaytime.
                    for (int i = 0; i < damageValue.length; i++) {
                        initDamageValue(battleRole2, 6 + i * 8, damageValue[i], randomNum[i]);
                    }
                    /**
                     * 掉法
                     */
                    if (mpdamage > 0) {
                        // The extra number is centred on the target (x 100, width 60 gives x 130)
                        // with a fresh random direction.
                        addDamageValue(vecScriptRun, damageShow, 7, mpdamage,
                                battleRole2.getX() + (battleRole2.getWidth() >> 1),
                                battleRole2.getY() + (battleRole2.getHeight() >> 1),
                                Tools.getRandom(0, 1), 4, battleRole2);
                    }
                    injure1();
                    // getBody() is masked with 0xff so it is compared as 0..255. Values 27 to 34
                    // add an end delay on the attacker. Only facing 0 does this.
                    if ((battleRole1.getBody() & 0xff) >= 27
                                    && (battleRole1.getBody() & 0xff) <= 34) {
                        setRoleRunEndDelay(vecPerform, battleRole1,
                                8, 3, 0, false, 10);
                    }
                    break;
                case 1://躲闪
                    // Dodge shows only the first entry and adds no effects.
                    initDamageValue(battleRole2, 6, damageValue[0], randomNum[0]);
                    /**
                     * 掉法
                     */
                    if (mpdamage > 0) {
                        addDamageValue(vecScriptRun, damageShow, 7, mpdamage,
                                battleRole2.getX() + (battleRole2.getWidth() >> 1),
                                battleRole2.getY() + (battleRole2.getHeight() >> 1),
                                Tools.getRandom(0, 1), 4, battleRole2);
                    }
                    /**
                     * 设置角色画图y值
                     */
                    battleRole1.setSortModulus(battleRole2.getY() - battleRole1.getY() + 1);
                    // The sort modulus set just above is the y gap plus 1; for example target y
                    // 200 and attacker y 180 give 21, and it is reset to 0 at time 8. Meanwhile
                    // the target steps 10 right and 6 up at time 2 and returns at time 8 to its
                    // start-time position.
                    setRoleSite(vecScriptRun, battleRole2, 2,
                            battleRole2.getX() + 10, battleRole2.getY() - 6);
                    setRoleSite(vecScriptRun, battleRole2, 8,
                            battleRole2.getX(), battleRole2.getY());
                    setRoleSortModulus(vecScriptRun, battleRole1, 8, 0);
                    if ((battleRole1.getBody() & 0xff) >= 27
                                    && (battleRole1.getBody() & 0xff) <= 34) {
                        setRoleRunEndDelay(vecPerform, battleRole1,
                                8, 3, 0, false, 10);
                    }
                    break;
                case 2://防御
                    for (int i = 0; i < damageValue.length; i++) {
                        initDamageValue(battleRole2, 6 + i * 8, damageValue[i], randomNum[i]);
                    }
                    // initDamageWord runs for exactly two hits whatever the length of damageValue.
                    // It uses the same times 6 and 14 and the same random directions, so each hit
                    // gets both a number and a word.
                    for (int i = 0; i < 2; i++) {
                        initDamageWord(6 + i * 8, randomNum[i]);
                    }
                    /**
                     * 掉法
                     */
                    if (mpdamage > 0) {
                        addDamageValue(vecScriptRun, damageShow, 7, mpdamage,
                                battleRole2.getX() + (battleRole2.getWidth() >> 1),
                                battleRole2.getY() + (battleRole2.getHeight() >> 1),
                                Tools.getRandom(0, 1), 4, battleRole2);
                    }
                    recovery1();
                    if ((battleRole1.getBody() & 0xff) >= 27
                                    && (battleRole1.getBody() & 0xff) <= 34) {
                        setRoleRunEndDelay(vecPerform, battleRole1,
                                8, 3, 0, false, 10);
                    }
                    break;
                case 3: //反震
                    for (int i = 0; i < damageValue.length; i++) {
                        // Rebound damage lands on the attacker, shifted 20 left and 12 up from its
                        // centre. Facing 1 shifts it 21 right and 12 down instead.
                        initDamageValue(battleRole1, 6 + i * 8,
                                damageValue[i], randomNum[i], -20, -12);
                    }
                    /**
                     * 掉法
                     */
                    if (mpdamage > 0) {
                        addDamageValue(vecScriptRun, damageShow, 7, mpdamage,
                                battleRole1.getX() + (battleRole1.getWidth() >> 1),
                                battleRole1.getY() + (battleRole1.getHeight() >> 1),
                                Tools.getRandom(0, 1), 4, battleRole1);
                    }
                    rebound1();
                    if ((battleRole1.getBody() & 0xff) >= 27
                                    && (battleRole1.getBody() & 0xff) <= 34) {
                        setRoleRunEndDelay(vecPerform, battleRole1,
                                8, 3, 0, false, 10);
                    }
                    break;
                case 4://吸收
                    // Absorb draws its own numbers in xishou1, so initDamageValue is not called
                    // here and mpdamage is not shown.
                    xishou1();
                    if ((battleRole1.getBody() & 0xff) >= 27
                                    && (battleRole1.getBody() & 0xff) <= 34) {
                        setRoleRunEndDelay(vecPerform, battleRole1,
                                8, 3, 0, false, 10);
                    }
                    break;
                case 5://凌冻术
                    // Shows the first entry only. The sort modulus below uses a gap of 10 rather
                    // than dodge's 1 and returns to 0 at time 8, while lingdong is added now and
                    // removed when it ends.
                    initDamageValue(battleRole2, 6, damageValue[0], randomNum[0]);
                    /**
                     * 掉法
                     */
                    if (mpdamage > 0) {
                        addDamageValue(vecScriptRun, damageShow, 7, mpdamage,
                                battleRole2.getX() + (battleRole2.getWidth() >> 1),
                                battleRole2.getY() + (battleRole2.getHeight() >> 1),
                                Tools.getRandom(0, 1), 4, battleRole2);
                    }
                    /**
                     * 设置角色画图y值
                     */
                    battleRole1.setSortModulus(battleRole2.getY() - battleRole1.getY() + 10);
                    addEffectRunPaint(vecScriptRun, vecSortShow, lingdong);
                    removeEffectEnd(vecScriptRun, vecSortShow, lingdong);
                    setRoleSortModulus(vecScriptRun, battleRole1, 8, 0);
                    if ((battleRole1.getBody() & 0xff) >= 27
                                    && (battleRole1.getBody() & 0xff) <= 34) {
                        setRoleRunEndDelay(vecPerform, battleRole1,
                                8, 3, 0, false, 10);
                    }
                    break;
            }
        } else if (battleRole1.getSiteDirect() == 1) {
            // Facing 1 sets act 24 at once rather than scheduling it, so there is no time 1 step
            // as in facing 0.
            battleRole1.setAct(24);
            if (delaytime == 0) {
                setRoleAct(vecPerform, battleRole1, 6, 13);
            }
            switch (state2) {
                case 0://普通攻击
                    for (int i = 0; i < damageValue.length; i++) {
                        initDamageValue(battleRole2, 6 + i * 8, damageValue[i], randomNum[i]);
                    }
                    /**
                     * 掉法
                     */
                    if (mpdamage > 0) {
                        addDamageValue(vecScriptRun, damageShow, 7, mpdamage,
                                battleRole2.getX() + (battleRole2.getWidth() >> 1),
                                battleRole2.getY() + (battleRole2.getHeight() >> 1),
                                Tools.getRandom(0, 1), 4, battleRole2);
                    }
                    injure2();
                    break;
                case 1://躲闪
                    initDamageValue(battleRole2, 6, damageValue[0], randomNum[0]);
                    /**
                     * 掉法
                     */
                    if (mpdamage > 0) {
                        addDamageValue(vecScriptRun, damageShow, 7, mpdamage,
                                battleRole2.getX() + (battleRole2.getWidth() >> 1),
                                battleRole2.getY() + (battleRole2.getHeight() >> 1),
                                Tools.getRandom(0, 1), 4, battleRole2);
                    }
                    // The target moves the same way as in the facing 0 dodge, but the attacker's
                    // sort modulus and end delay are left alone.
                    setRoleSite(vecScriptRun, battleRole2, 2,
                            battleRole2.getX() + 10, battleRole2.getY() - 6);
                    setRoleSite(vecScriptRun, battleRole2, 8,
                            battleRole2.getX(), battleRole2.getY());
                    break;
                case 2://防御
                    for (int i = 0; i < damageValue.length; i++) {
                        initDamageValue(battleRole2, 6 + i * 8, damageValue[i], randomNum[i]);
                    }
                    for (int i = 0; i < 2; i++) {
                        initDamageWord(6 + i * 8, randomNum[i]);
                    }
                    /**
                     * 掉法
                     */
                    if (mpdamage > 0) {
                        addDamageValue(vecScriptRun, damageShow, 7, mpdamage,
                                battleRole2.getX() + (battleRole2.getWidth() >> 1),
                                battleRole2.getY() + (battleRole2.getHeight() >> 1),
                                Tools.getRandom(0, 1), 4, battleRole2);
                    }
                    recovery2();
                    break;
                case 3: //反震
                    for (int i = 0; i < damageValue.length; i++) {
                        initDamageValue(battleRole1, 6 + i * 8,
                                damageValue[i], randomNum[i], 21, 12);
                    }
                    /**
                     * 掉法
                     */
                    if (mpdamage > 0) {
                        addDamageValue(vecScriptRun, damageShow, 7, mpdamage,
                                battleRole1.getX() + (battleRole1.getWidth() >> 1),
                                battleRole1.getY() + (battleRole1.getHeight() >> 1),
                                Tools.getRandom(0, 1), 4, battleRole1);
                    }
                    rebound2();
                    break;
                case 4:
                    // Same absorb outcome as facing 0 case 4, drawn on the other side by xishou2.
                    xishou2();
                    break;
                case 5://凌冻术
                    initDamageValue(battleRole2, 6, damageValue[0], randomNum[0]);
                    /**
                     * 掉法
                     */
                    if (mpdamage > 0) {
                        addDamageValue(vecScriptRun, damageShow, 7, mpdamage,
                                battleRole2.getX() + (battleRole2.getWidth() >> 1),
                                battleRole2.getY() + (battleRole2.getHeight() >> 1),
                                Tools.getRandom(0, 1), 4, battleRole2);
                    }
                    /**
                     * 设置角色画图y值
                     */
                    battleRole1.setSortModulus(battleRole2.getY() - battleRole1.getY() + 10);
                    addEffectRunPaint(vecScriptRun, vecSortShow, lingdong);
                    removeEffectEnd(vecScriptRun, vecSortShow, lingdong);
                    setRoleSortModulus(vecScriptRun, battleRole1, 8, 0);
                    break;
            }
        }

    }

    /**
     * 初始化死亡效果
     *
     * @param battleRole   target for die*
     * @param effImgManage using for paint*
     */
    private void initReel(BattleRoleConnect battleRole, ImageManage effImgManage) {
        // Does nothing unless isDied holds. A type 0 role gets a Reel effect at half its width
        // plus 1 and 3 up, and has its died and reel acts queued in that order. A type 1 role gets
        // a Disappear effect over vecRun and vecSortShow. Any other type gets neither.
        if (isDied) {
            if (battleRole.getType() == 0) {
                reel = new Reel(effImgManage, battleRole, (battleRole.getWidth() >> 1) + 1, -3);
                dieAct = battleRole.getDied();
                battleRole.addAct(dieAct);
                battleRole.addAct(battleRole.getReel());
            } else if (battleRole.getType() == 1) {
                disappear = new Disappear(effImgManage, vecRun, vecSortShow, battleRole,
                        100, 100, 100);
            }
        }

    }

    /**
     * 初始化吸收特效
     *
     * @param effImgManage
     */
    private void initXiShou(ImageManage effImgManage, BattleRoleConnect battleRole) {
        // isNotMP stays true only when every entry is zero or the array is empty; the first
        // non-zero entry ends the scan.
        boolean isNotMP = true;
        for (int i = 0; i < damageValue.length; i++) {
            if (damageValue[i] != 0) {
                isNotMP = false;
                break;
            }
        }
        if (!isNotMP) {
            // Each number sits at the role's centre, raised by 7, with the role's y minus 10 as a
            // further coordinate. state1 0, 1 and 6 pass style values 0 and 1; state1 4 and 5 pass
            // 1 and 2.
            number = new EffectConnect[damageValue.length];
            for (int i = 0; i < damageValue.length; i++) {
                switch (state1) {
                    case 0:
                    case 1:
                        number[i] = new battle.effect.Number(effImgManage, damageValue[i],
                                battleRole.getX() + (battleRole.getWidth() >> 1),
                                battleRole.getY() + (battleRole.getHeight() >> 1) - 7,
                                battleRole.getY() - 10, battleRole, (byte) 0, 1);
                        break;
                    case 4:
                    case 5:
                        number[i] = new battle.effect.Number(effImgManage, damageValue[i],
                                battleRole.getX() + (battleRole.getWidth() >> 1),
                                battleRole.getY() + (battleRole.getHeight() >> 1) - 7,
                                battleRole.getY() - 10, battleRole, (byte) 1, 2);
                        break;
                    case 6:
                        number[i] = new battle.effect.Number(effImgManage, damageValue[i],
                                battleRole.getX() + (battleRole.getWidth() >> 1),
                                battleRole.getY() + (battleRole.getHeight() >> 1) - 7,
                                battleRole.getY() - 10, battleRole, (byte) 0, 1);
                        break;
                }
            }
        } else {
            // An empty array rather than null lets the number loops in xishou1 and xishou2 run
            // zero times.
            number = new EffectConnect[0];
        }
        // The effect is positioned on the role's centre here and again when it is scheduled; for
        // example x 100 and width 60 give x 130.
        xishou = new NormalEffect(effImgManage, "bin", 6, 2);
        xishou.setAnchor(3);
        xishou.setX(battleRole.getX() + (battleRole.getWidth() >> 1));
        xishou.setY(battleRole.getY() + (battleRole.getHeight() >> 1));
    }

    /**
     * 增加伤害数值
     *
     * @param battleRole     定位
     * @param springTime     时间
     * @param damageValue    被攻击方的伤害数值
     * @param dirDamShow     伤害数值爆炸的方向
     * @param correctX       增加数字x位移值
     * @param correctY       增加数字y位移值
     */
    private void initDamageValue(BattleRoleConnect battleRole,
                                 int springTime, short damageValue, int dirDamShow,
                                 int correctX, int correctY) {
        // Each number is centred on the role plus the corrections; with x 100, width 60 and
        // correctX -20 it starts at x 110. state1 2 shows a type 2 word and ignores the value.
        // state1 3 and any unlisted value show nothing.
        switch (state1) {
            case 0:
                addDamageValue(vecScriptRun, damageShow, springTime, damageValue,
                        battleRole.getX() + (battleRole.getWidth() >> 1) + correctX,
                        battleRole.getY() + (battleRole.getHeight() >> 1) + correctY,
                        dirDamShow, 0, battleRole);
                break;
            case 1:
                addDamageValue(vecScriptRun, damageShow, springTime, damageValue,
                        battleRole.getX() + (battleRole.getWidth() >> 1) + correctX,
                        battleRole.getY() + (battleRole.getHeight() >> 1) + correctY,
                        dirDamShow, 1, battleRole);
                break;
            case 2:
                addDamageWord(vecScriptRun, damageShow, springTime,
                        battleRole.getX() + (battleRole.getWidth() >> 1) + correctX,
                        battleRole.getY() + (battleRole.getHeight() >> 1) + correctY,
                        dirDamShow, 2);
                break;
            case 4:
                addDamageValue(vecScriptRun, damageShow, springTime, damageValue,
                        battleRole.getX() + (battleRole.getWidth() >> 1) + correctX,
                        battleRole.getY() + (battleRole.getHeight() >> 1) + correctY,
                        dirDamShow, 4, battleRole);
                break;
            case 5:
                addDamageValue(vecScriptRun, damageShow, springTime, damageValue,
                        battleRole.getX() + (battleRole.getWidth() >> 1) + correctX,
                        battleRole.getY() + (battleRole.getHeight() >> 1) + correctY,
                        dirDamShow, 5, battleRole);
                break;
        }
    }

    /**
     * 增加伤害数值
     *
     * @param battleRole     定位
     * @param springTime     时间
     * @param damageValue    被攻击方的伤害数值
     * @param dirDamShow     伤害数值爆炸的方向
     */
    private void initDamageValue(BattleRoleConnect battleRole,
                                 int springTime, short damageValue, int dirDamShow) {
        // Same mapping as the overload above with both corrections zero, so the number is centred
        // exactly on the role.
        switch (state1) {
            case 0:
                addDamageValue(vecScriptRun, damageShow, springTime, damageValue,
                        battleRole.getX() + (battleRole.getWidth() >> 1),
                        battleRole.getY() + (battleRole.getHeight() >> 1),
                        dirDamShow, 0, battleRole);
                break;
            case 1:
                addDamageValue(vecScriptRun, damageShow, springTime, damageValue,
                        battleRole.getX() + (battleRole.getWidth() >> 1),
                        battleRole.getY() + (battleRole.getHeight() >> 1),
                        dirDamShow, 1, battleRole);
                break;
            case 2:
                addDamageWord(vecScriptRun, damageShow, springTime,
                        battleRole.getX() + (battleRole.getWidth() >> 1),
                        battleRole.getY() + (battleRole.getHeight() >> 1),
                        dirDamShow, 2);
                break;
            case 4:
                addDamageValue(vecScriptRun, damageShow, springTime, damageValue,
                        battleRole.getX() + (battleRole.getWidth() >> 1),
                        battleRole.getY() + (battleRole.getHeight() >> 1),
                        dirDamShow, 4, battleRole);
                break;
            case 5:
                addDamageValue(vecScriptRun, damageShow, springTime, damageValue,
                        battleRole.getX() + (battleRole.getWidth() >> 1),
                        battleRole.getY() + (battleRole.getHeight() >> 1),
                        dirDamShow, 5, battleRole);
                break;
        }
    }

    /**
     * 初始化伤害数值飘散的方向
     *
     * @param springTime  开始时间
     * @param dirDamShow  伤害数值爆炸的方向
     */
    private void initDamageWord(int springTime, int dirDamShow) {
        // Flips the random direction: 0 gives word direction 1, anything else gives 0. The word
        // always has type 3 and sits 8 right of and 20 below battleRole2's x and y, not its
        // centre.
        if (dirDamShow == 0) {
            addDamageWord(vecScriptRun, damageShow, springTime,
                    battleRole2.getX() + 8, battleRole2.getY() + 20, 1, 3);
        } else {
            addDamageWord(vecScriptRun, damageShow, springTime,
                    battleRole2.getX() + 8, battleRole2.getY() + 20, 0, 3);
        }
    }

    private void injure1() {//攻击方位于被攻击方的左侧
        // The target recoils at time 2, and at time 6 takes its injure act 21 right and 12 down.
        // Every step here is pushed back by delaytime; delaytime 4 moves these two to 6 and 10.
        setRoleAct(vecScriptRun, battleRole2, 2 + delaytime,
                battleRole2.getInjureRecede());
        setRoleActSite(vecScriptRun, battleRole2, 6 + delaytime,
                battleRole2.getInjure(), battleRole2.getX() + 21, battleRole2.getY() + 12);
        if (isDied) {
            if (battleRole2.getType() == 0) {//只适用于人物
                // Type 0: at 21 the reel act starts at the same knocked-back spot and the reel
                // effect is passed state 1. At 31 the role runs back to its home site with the
                // values 3 and false, then takes dieAct and the reel effect is passed state 0.
                setRoleActSite(vecScriptRun, battleRole2, 21 + delaytime,
                        battleRole2.getReel(), battleRole2.getX() + 21, battleRole2.getY() + 12);
                setRoleEffectState(vecScriptRun, battleRole2, reel,
                        21 + delaytime, 1);
                setRoleRunTarget(vecScriptRun, battleRole2,
                        31 + delaytime, battleRole2.getXSite(),
                        battleRole2.getYSite(), 3, false);
                setRoleTargetActEffectState(vecScriptRun, battleRole2, reel,
                        battleRole2.getXSite(), battleRole2.getYSite(), 31 + delaytime,
                        dieAct, 0);
            } else if (battleRole2.getType() == 1) {//只适用于怪物
                // Type 1: the stand picture is shown, and the disappear effect is reset, drawn and
                // removed at its end, all keyed to time 21.
                setRoleActPicSit(vecScriptRun, battleRole2, 21 + delaytime, battleRole2.getStand());
                addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear, 21 + delaytime);
                removeEffectEnd(vecScriptRun, vecSortShow, disappear, 21 + delaytime);
            }
        } else {
            // A surviving target returns to its home site in the stand act at 22, when the last
            // halo of the second burst is removed.
            setRoleActSite(vecScriptRun, battleRole2, 22 + delaytime,
                    battleRole2.getStand(), battleRole2.getXSite(), battleRole2.getYSite());
        }
        // The smoke starts at the target's bottom-left corner with angle 230 and speed 2 at time
        // 2, and is removed when it ends.
        setEffectSiteAngleSpeed(stepSmoke, battleRole2.getX(),
                battleRole2.getY() + battleRole2.getHeight(), 230, 2);
        addEffectRunPaint(vecScriptRun, vecUnSortShow, stepSmoke, 2 + delaytime);
        removeEffectEnd(vecScriptRun, vecUnSortShow, stepSmoke);
        //刀风特效
        addEffectPaint(vecScriptRun, vecUnSortShow, daofeng, 6 + delaytime, 1,
                battleRole2.getX() + 45 - 35, battleRole2.getY() + 5 - 30);
        // Each literal offset has 35 taken from x and 30 from y. The three daofeng frames at 6, 8
        // and 10 therefore move from (x+10, y-25) to (x+16, y-11) to (x+30, y+25) relative to the
        // target. It is removed at 12 and reused for the second pass at 14.
        setEffectFrameSite(vecScriptRun, daofeng, 8 + delaytime, 0,
                battleRole2.getX() + 51 - 35, battleRole2.getY() + 19 - 30);
        setEffectFrameSite(vecScriptRun, daofeng, 10 + delaytime, 1,
                battleRole2.getX() + 65 - 35, battleRole2.getY() + 55 - 30);
        removeEffect(vecScriptRun, vecUnSortShow, daofeng, 12 + delaytime);
        //火焰
        addEffectRunPaint(vecScriptRun, vecUnSortShow, fire, 6 + delaytime,
                battleRole2.getX() + 19 + 31 + 8 - 35, battleRole2.getY() + 10 + 35 + 4 - 30);
        // Fire starts at (x+23, y+19) and moves 2 right and 2 down at 8. Halo follows the same
        // path without the extra 8 and 4, from (x+15, y+15).
        setEffectSite(vecScriptRun, fire, 8 + delaytime,
                battleRole2.getX() + 21 + 31 + 8 - 35, battleRole2.getY() + 12 + 35 + 4 - 30);
        removeEffect(vecScriptRun, vecUnSortShow, fire, 12 + delaytime);
        //光环
        addEffectRunPaint(vecScriptRun, vecUnSortShow, halo, 6 + delaytime,
                battleRole2.getX() + 19 + 31 - 35, battleRole2.getY() + 10 + 35 - 30);
        setEffectSite(vecScriptRun, halo, 8 + delaytime,
                battleRole2.getX() + 21 + 31 - 35, battleRole2.getY() + 12 + 35 - 30);
        // In each burst the halo outlives the fire by two time units: 14 against 12, then 22
        // against 20.
        removeEffect(vecScriptRun, vecUnSortShow, halo, 14 + delaytime);
        //刀风特效
        addEffectPaint(vecScriptRun, vecUnSortShow, daofeng, 14 + delaytime, 1,
                battleRole2.getX() + 70 - 35, battleRole2.getY() + 5 - 30, (byte) 1);
        // The second daofeng pass is added with flag 1 and runs back leftward, through x+35, x+23
        // and x+17 at 14, 16 and 18, with the same y values as the first pass.
        setEffectFrameSite(vecScriptRun, daofeng, 16 + delaytime, 0,
                battleRole2.getX() + 58 - 35, battleRole2.getY() + 19 - 30);
        setEffectFrameSite(vecScriptRun, daofeng, 18 + delaytime, 1,
                battleRole2.getX() + 52 - 35, battleRole2.getY() + 55 - 30);
        removeEffect(vecScriptRun, vecUnSortShow, daofeng, 20 + delaytime);
        //火焰
        addEffectRunPaint(vecScriptRun, vecUnSortShow, fire, 14 + delaytime,
                battleRole2.getX() + 19 + 31 + 8 - 35, battleRole2.getY() + 10 + 35 + 4 - 30);
        // The second fire reuses the first fire's start point from 14 to 20. The halo added next
        // gets only flag 1 and no new coordinates.
        removeEffect(vecScriptRun, vecUnSortShow, fire, 20 + delaytime);
        //光环
        addEffectRunPaint(vecScriptRun, vecUnSortShow, halo, 14 + delaytime, (byte) 1);
        removeEffect(vecScriptRun, vecUnSortShow, halo, 22 + delaytime);
    }

    /*
     * 防御效果
	 */
    private void recovery1() {
        /*
         * 角色定位
		 */
        int y = (battleRole2.getHeight() >> 1) - 16;
        // y is the shield's vertical offset, half the defender's height less 16; height 80 gives
        // 24. The shield's sort key is one less than the defender's y.
        shield.setSortY(battleRole2.getY() - 1);
        // From time 2 the defender runs at angle 40 with the values 3 and 8. The shield is drawn
        // 15 left of it and follows it with the same offsets until it is removed at 21.
        setRoleRunAngle(vecScriptRun, battleRole2, 2, 40, 3, 8, false);
        addEffectPaint(vecScriptRun, vecSortShow, shield, 2,
                battleRole2.getX() - 15, battleRole2.getY() + y);
        setEffectFollowRoleStep(vecScriptRun, shield, battleRole2, 2, -15, y, 8);
        removeEffect(vecScriptRun, vecSortShow, shield, 21);
        // In the defend outcome the death sequence starts at 20 and the return home at 29, one
        // step earlier than after a normal hit, and delaytime is not added.
        if (isDied) {
            if (battleRole2.getType() == 0) {//只适用于人物
                setRoleActEffectState(vecScriptRun, battleRole2, reel,
                        20, battleRole2.getReel(), 1);
                setRoleRunTarget(vecScriptRun, battleRole2,
                        29, battleRole2.getXSite(), battleRole2.getYSite(), 3, false);
                setRoleTargetActEffectState(vecScriptRun, battleRole2, reel,
                        battleRole2.getXSite(), battleRole2.getYSite(), 29, dieAct, 0);
            } else if (battleRole2.getType() == 1) {
                setRoleActPicSit(vecScriptRun, battleRole2, 20, battleRole2.getStand());
                addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear, 20);
                removeEffectEnd(vecScriptRun, vecSortShow, disappear, 20);
            }
        } else {
            // orderType 39 resets a survivor to its home site. Any other value puts it back at the
            // x and y captured when start() ran.
            if (orderType == 39) {
                setRoleSite(vecScriptRun, battleRole2, 21,
                        battleRole2.getXSite(), battleRole2.getYSite());
            } else {
                setRoleSite(vecScriptRun, battleRole2, 21,
                        battleRole2.getX(), battleRole2.getY());
            }
        }
        // bizha follows the shield from time 2 with the values 1, 3 and 8, and is removed at 10.
        addEffectRunPaint(vecScriptRun, vecUnSortShow, bizha, 2);
        setEffectFollowEffectStep(vecScriptRun, bizha, shield, 2, 1, 3, 8);
        removeEffect(vecScriptRun, vecUnSortShow, bizha, 10);
        setEffectSiteAngleSpeed(stepSmoke, battleRole2.getX(),
                battleRole2.getY() + battleRole2.getHeight(), 230, 2);
        addEffectRunPaint(vecScriptRun, vecUnSortShow, stepSmoke, 2);
        removeEffectEnd(vecScriptRun, vecUnSortShow, stepSmoke);
        // bifeng is drawn sorted near the attacker at 2, switches to frame 1 at 4 and is removed
        // at 6. It is then drawn unsorted from 6 to 8 at (x-3, y+15).
        bifeng.setSortY(battleRole1.getY() + 1);
        addEffectPaint(vecScriptRun, vecSortShow, bifeng, 2,
                battleRole1.getX() + 10 + 2, battleRole1.getY() + 8 + 20);
        setEffectFrameSite(vecScriptRun, bifeng, 4, 1, battleRole1.getX() + 28 + 4,
                battleRole1.getY() + 18 + 18);
        removeEffect(vecScriptRun, vecSortShow, bifeng, 6);
        addEffectPaint(vecScriptRun, vecUnSortShow, bifeng, 6, battleRole1.getX() - 3,
                battleRole1.getY() + 15);
        removeEffect(vecScriptRun, vecUnSortShow, bifeng, 8);
        // The two strike bursts at 6 and 14 repeat injure1's pattern around the attacker instead,
        // with fire at (x+44, y+47) and halo at (x+36, y+43). No delaytime is added.
        addEffectPaint(vecScriptRun, vecUnSortShow, daofeng, 6, 1,
                battleRole1.getX() + 31, battleRole1.getY() + 7);
        setEffectFrameSite(vecScriptRun, daofeng, 8, 0, battleRole1.getX() + 37,
                battleRole1.getY() + 21);
        setEffectFrameSite(vecScriptRun, daofeng, 10, 1, battleRole1.getX() + 51,
                battleRole1.getY() + 57);
        removeEffect(vecScriptRun, vecUnSortShow, daofeng, 12);
        addEffectRunPaint(vecScriptRun, vecUnSortShow, fire, 6,
                battleRole1.getX() + 19 + 17 + 8, battleRole1.getY() + 10 + 33 + 4);
        setEffectSite(vecScriptRun, fire, 8, battleRole1.getX() + 21 + 17 + 8,
                battleRole1.getY() + 12 + 33 + 4);
        removeEffect(vecScriptRun, vecUnSortShow, fire, 12);
        addEffectRunPaint(vecScriptRun, vecUnSortShow, halo, 6,
                battleRole1.getX() + 19 + 17, battleRole1.getY() + 10 + 33);
        setEffectSite(vecScriptRun, halo, 8, battleRole1.getX() + 21 + 17,
                battleRole1.getY() + 12 + 33);
        removeEffect(vecScriptRun, vecUnSortShow, halo, 14);
        // The second daofeng pass, flagged 1, runs leftward through x+56, x+44 and x+38 at 14, 16
        // and 18.
        addEffectPaint(vecScriptRun, vecUnSortShow, daofeng, 14, 1, battleRole1.getX()
                + 56, battleRole1.getY() + 7, (byte) 1);
        setEffectFrameSite(vecScriptRun, daofeng, 16, 0, battleRole1.getX()
                + 44, battleRole1.getY() + 21);
        setEffectFrameSite(vecScriptRun, daofeng, 18, 1, battleRole1.getX()
                + 38, battleRole1.getY() + 57);
        removeEffect(vecScriptRun, vecUnSortShow, daofeng, 20);
        addEffectRunPaint(vecScriptRun, vecUnSortShow, fire, 14, battleRole1.getX()
                + 19 + 17 + 8, battleRole1.getY() + 10 + 33 + 4);
        removeEffect(vecScriptRun, vecUnSortShow, fire, 20);
        addEffectRunPaint(vecScriptRun, vecUnSortShow, halo, 14, (byte) 1);
        removeEffect(vecScriptRun, vecUnSortShow, halo, 21);
    }

    /*
     * 反震效果
	 */
    private void rebound1() {
        /**
         * 角色自身位移
         */
        int w = 24;
        // w and h match the mirror offsets the constructor used for facing 0. With the target at
        // (100, 200), width 60 and height 80, fw 30 and fh 40 give: mirror (106, 210), daofeng
        // starts (99, 185) and (115, 185), halo (101, 220) and fire (109, 224).
        int h = 30;
        int fw = battleRole2.getWidth() >> 1;
        int fh = battleRole2.getHeight() >> 1;
        int dx1 = battleRole2.getX() + fw - w - 7;
        int dy1 = battleRole2.getY() + fh - h - 20 - 5;
        int dx2 = battleRole2.getX() + fw - w + 9;
        int dy2 = battleRole2.getY() + fh - h - 20 - 5;
        int hx = battleRole2.getX() + fw - w - 5;
        int hy = battleRole2.getY() + fh - h + 10;
        int x = battleRole2.getX() + fw - w - 5 + 8;
        int y = battleRole2.getY() + fh - h + 10 + 4;
        // The attacker recoils at 6 and shows its injure picture at 15, both on vecPerform.
        setRoleAct(vecPerform, battleRole1, 6, battleRole1.getInjureRecede());
        setRoleActPicSit(vecPerform, battleRole1, 15, battleRole1.getInjure());
        // Attacker death in a rebound starts at 31 and the return home at 41, later than the
        // target's death in the other outcomes.
        if (isDied) {
            if (battleRole1.getType() == 0) {
                setRoleActPicSit(vecScriptRun, battleRole1, 31, battleRole2.getReel());
                setRoleEffectState(vecScriptRun, battleRole1, reel, 31, 1);
                setRoleRunTarget(vecScriptRun, battleRole1, 41, battleRole1.getXSite(),
                        battleRole1.getYSite(), 3, false);
                setRoleTargetActEffectState(vecScriptRun, battleRole1, reel,
                        battleRole1.getXSite(), battleRole1.getYSite(), 41, dieAct, 0);
            } else if (battleRole1.getType() == 1) {
                setRoleActPicSit(vecScriptRun, battleRole1, 31, battleRole1.getStand());
                addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear, 31);
                removeEffectEnd(vecScriptRun, vecSortShow, disappear, 31);
            }
        }
        // The mirror's sort key is the target's bottom minus 5. It appears at 6, switches to frame
        // 1 at 15 and is removed at 23.
        mirror.setSortY(battleRole2.getY() + battleRole2.getHeight() - 5);
        addEffectRunPaint(vecPerform, vecSortShow, mirror, 6,
                battleRole2.getX() + fw - w, battleRole2.getY() + fh - h);
        setEffectFrame(vecPerform, mirror, 15, 1);
        removeEffect(vecPerform, vecSortShow, mirror, 23);
        // The smoke starts 10 in from the attacker's bottom-right corner, with angle 330 and speed
        // 4, at time 11.
        setEffectSiteAngleSpeed(stepSmoke, battleRole1.getX() + battleRole1.getWidth() - 10,
                battleRole1.getY() + battleRole1.getHeight() - 10, 330, 4);
        addEffectRunPaint(vecScriptRun, vecUnSortShow, stepSmoke, 11);
        removeEffectEnd(vecScriptRun, vecUnSortShow, stepSmoke);
        // bizha steps up and left through frames 0, 1 and 2 at 8, 10 and 12. It moves from the
        // attacker's right edge less 22 to less 38, and from y+9 to y-4.
        addEffectPaint(vecScriptRun, vecUnSortShow, bizha, 8,
                battleRole1.getX() + battleRole1.getWidth() - 22, battleRole1.getY() + 9);
        setEffectFrameSite(vecScriptRun, bizha, 10, 1,
                battleRole1.getX() + battleRole1.getWidth() - 30, battleRole1.getY() + 2);
        setEffectFrameSite(vecScriptRun, bizha, 12, 2,
                battleRole1.getX() + battleRole1.getWidth() - 38, battleRole1.getY() - 4);
        removeEffect(vecScriptRun, vecUnSortShow, bizha, 14);

        // Same bifeng sequence as recovery1, but scheduled on vecPerform.
        bifeng.setSortY(battleRole1.getY() + 1);
        addEffectPaint(vecPerform, vecSortShow, bifeng, 2,
                battleRole1.getX() + 10 + 2, battleRole1.getY() + 8 + 20);
        setEffectFrameSite(vecPerform, bifeng, 4, 1, battleRole1.getX() + 28 + 4,
                battleRole1.getY() + 18 + 18);
        removeEffect(vecPerform, vecSortShow, bifeng, 6);
        addEffectPaint(vecPerform, vecUnSortShow, zhuanguang, 6,
                battleRole1.getX() - 3, battleRole1.getY() + 15);
        removeEffect(vecPerform, vecUnSortShow, zhuanguang, 8);
        // The daofeng passes start at dx1 and dx2 and shift by the listed amounts per frame. For
        // example the first pass goes (99, 185), (105, 199), (119, 235) with the numbers from the
        // example above.
        addEffectPaint(vecPerform, vecUnSortShow, daofeng, 6, 1, dx1, dy1);
        setEffectFrameSite(vecPerform, daofeng, 8, 0, dx1 + 6, dy1 + 14);
        setEffectFrameSite(vecPerform, daofeng, 10, 1, dx1 + 20, dy1 + 50);
        removeEffect(vecPerform, vecUnSortShow, daofeng, 12);
        addEffectRunPaint(vecPerform, vecUnSortShow, fire, 6, x, y);
        setEffectSite(vecPerform, fire, 8, x + 2, y + 2);
        removeEffect(vecPerform, vecUnSortShow, fire, 12);
        addEffectRunPaint(vecPerform, vecUnSortShow, halo, 6, hx, hy);
        setEffectSite(vecPerform, halo, 8, hx + 2, hy + 2);
        removeEffect(vecPerform, vecUnSortShow, halo, 14);
        addEffectPaint(vecPerform, vecUnSortShow, daofeng, 14, 1, dx2, dy2, (byte) 1);
        setEffectFrameSite(vecPerform, daofeng, 16, 0, dx2 - 12, dy2 + 14);
        setEffectFrameSite(vecPerform, daofeng, 18, 1, dx2 - 18, dy2 + 50);
        removeEffect(vecPerform, vecUnSortShow, daofeng, 20);
        addEffectRunPaint(vecPerform, vecUnSortShow, fire, 14, x, y);
        removeEffect(vecPerform, vecUnSortShow, fire, 20);
        addEffectRunPaint(vecPerform, vecUnSortShow, halo, 14, (byte) 1);
        removeEffect(vecPerform, vecUnSortShow, halo, 21);
    }

    /**
     * 吸收效果
     */
    private void xishou1() {
        // bizha plays once from time 2 beside the attacker's right edge, at (x + width + 16, y +
        // 33), and is removed when it ends.
        addEffectRunPaint(vecScriptRun, vecUnSortShow, bizha, 2,
                battleRole1.getX() + battleRole1.getWidth() + 16, battleRole1.getY() + 33);
        removeEffectEnd(vecScriptRun, vecUnSortShow, bizha, 2);
        bifeng.setSortY(battleRole1.getY() + 1);
        addEffectPaint(vecScriptRun, vecSortShow, bifeng, 2,
                battleRole1.getX() + 10 + 2, battleRole1.getY() + 8 + 20);
        setEffectFrameSite(vecScriptRun, bifeng, 4, 1, battleRole1.getX() + 28 + 4,
                battleRole1.getY() + 18 + 18);
        removeEffect(vecScriptRun, vecSortShow, bifeng, 6);
        addEffectPaint(vecScriptRun, vecUnSortShow, zhuanguang, 6,
                battleRole1.getX() - 3, battleRole1.getY() + 15);
        removeEffect(vecScriptRun, vecUnSortShow, zhuanguang, 8);
        //刀风特效
        addEffectPaint(vecScriptRun, vecUnSortShow, daofeng, 6, 1,
                battleRole1.getX() + 31 - 8, battleRole1.getY() + 7 - 8);
        // All daofeng, fire and halo coordinates here are recovery1's values shifted 8 left and 8
        // up. For example the first daofeng frame is (x+23, y-1) and the fire starts at (x+36,
        // y+39).
        setEffectFrameSite(vecScriptRun, daofeng, 8, 0, battleRole1.getX() + 37 - 8,
                battleRole1.getY() + 21 - 8);
        setEffectFrameSite(vecScriptRun, daofeng, 10, 1, battleRole1.getX() + 51 - 8,
                battleRole1.getY() + 57 - 8);
        removeEffect(vecScriptRun, vecUnSortShow, daofeng, 12);
        //火焰
        addEffectRunPaint(vecScriptRun, vecUnSortShow, fire, 6,
                battleRole1.getX() + 19 + 17 + 8 - 8, battleRole1.getY() + 10 + 33 + 4 - 8);
        setEffectSite(vecScriptRun, fire, 8, battleRole1.getX() + 21 + 17 + 8 - 8,
                battleRole1.getY() + 12 + 33 + 4 - 8);
        removeEffect(vecScriptRun, vecUnSortShow, fire, 12);
        //光环
        addEffectRunPaint(vecScriptRun, vecUnSortShow, halo, 6,
                battleRole1.getX() + 19 + 17 - 8, battleRole1.getY() + 10 + 33 - 8);
        setEffectSite(vecScriptRun, halo, 8, battleRole1.getX() + 21 + 17 - 8,
                battleRole1.getY() + 12 + 33 - 8);
        removeEffect(vecScriptRun, vecUnSortShow, halo, 14);
        //刀风特效
        addEffectPaint(vecScriptRun, vecUnSortShow, daofeng, 14, 1,
                battleRole1.getX() + 56 - 8, battleRole1.getY() + 7 - 8, (byte) 1);
        setEffectFrameSite(vecScriptRun, daofeng, 16, 0, battleRole1.getX() + 44 - 8,
                battleRole1.getY() + 21 - 8);
        setEffectFrameSite(vecScriptRun, daofeng, 18, 1, battleRole1.getX() + 38 - 8,
                battleRole1.getY() + 57 - 8);
        removeEffect(vecScriptRun, vecUnSortShow, daofeng, 20);
        //火焰
        addEffectRunPaint(vecScriptRun, vecUnSortShow, fire, 14,
                battleRole1.getX() + 19 + 17 + 8 - 8, battleRole1.getY() + 10 + 33 + 4 - 8);
        removeEffect(vecScriptRun, vecUnSortShow, fire, 20);
        //光环
        addEffectRunPaint(vecScriptRun, vecUnSortShow, halo, 14, (byte) 1);
        removeEffect(vecScriptRun, vecUnSortShow, halo, 21);
        /**
         * 被攻击方效果
         */
        addEffectRunPaint(vecScriptRun, vecUnSortShow, xishou, 16,
                battleRole2.getX() + (battleRole2.getWidth() >> 1), battleRole2.getY() + (battleRole2.getHeight() >> 1));
        // xishou starts at 16 on the target's centre, after both strike bursts have begun.
        removeEffectEnd(vecScriptRun, vecUnSortShow, xishou, 16);
        // Number i starts at 6 + i * 8 (6 and 14 for two entries), 7 above the target's centre,
        // and each is removed when it ends.
        for (int i = 0; i < number.length; i++) {
            addEffectRunPaint(vecScriptRun, vecUnSortShow, number[i], 6 + i * 8,
                    battleRole2.getX() + (battleRole2.getWidth() >> 1), battleRole2.getY() + (battleRole2.getHeight() >> 1) - 7);
            removeEffectEnd(vecScriptRun, vecUnSortShow, number[i], 6 + i * 8);
        }
    }


    private void injure2() {
        // The first two target steps run six time units earlier than in injure1; with delaytime 6
        // they fall at 2 and 6, as in injure1 with no delay. The knockback goes 20 left and 12 up.
        // The death, return and effect times keep the plain delaytime offset.
        setRoleAct(vecScriptRun, battleRole2, 2 + delaytime - 6,
                battleRole2.getInjureRecede());
        setRoleActSite(vecScriptRun, battleRole2, 6 + delaytime - 6,
                battleRole2.getInjure(), battleRole2.getX() - 20, battleRole2.getY() - 12);
        if (isDied) {
            if (battleRole2.getType() == 0) {//只适用于人物
                setRoleActSite(vecScriptRun, battleRole2, 21 + delaytime,
                        battleRole2.getReel(), battleRole2.getX() - 20, battleRole2.getY() - 12);
                setRoleEffectState(vecScriptRun, battleRole2, reel,
                        21 + delaytime, 1);
                setRoleRunTarget(vecScriptRun, battleRole2,
                        31 + delaytime, battleRole2.getXSite(),
                        battleRole2.getYSite(), 3, false);
                setRoleTargetActEffectState(vecScriptRun, battleRole2, reel,
                        battleRole2.getXSite(), battleRole2.getYSite(), 31 + delaytime, dieAct, 0);
            } else if (battleRole2.getType() == 1) {//只适用于怪物
                setRoleActPicSit(vecScriptRun, battleRole2, 21 + delaytime, battleRole2.getStand());
                addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear, 21 + delaytime);
                removeEffectEnd(vecScriptRun, vecSortShow, disappear, 21 + delaytime);
            }
        } else {
            setRoleActSite(vecScriptRun, battleRole2, 22 + delaytime, battleRole2.getStand(),
                    battleRole2.getXSite(), battleRole2.getYSite());
        }
        //刀风特效
        daofeng.setSortY(battleRole2.getY() + battleRole2.getHeight() + 1);
        // The first daofeng pass is drawn sorted, with its key just below the target's bottom. Its
        // frames at 6, 8 and 10 plus delaytime are (x-5, y-40), (x-15, y-30) and (x-20, y). The
        // second pass is unsorted and runs (x-28, y-40), (x-24, y-30), (x-11, y).
        addEffectPaint(vecScriptRun, vecSortShow, daofeng, 6 + delaytime, 1,
                battleRole2.getX() - 35 + 30, battleRole2.getY() - 55 + 15, (byte) 1);
        setEffectFrameSite(vecScriptRun, daofeng, 8 + delaytime, 0,
                battleRole2.getX() - 45 + 30, battleRole2.getY() - 45 + 15);
        setEffectFrameSite(vecScriptRun, daofeng, 10 + delaytime, 1,
                battleRole2.getX() - 50 + 30, battleRole2.getY() - 15 + 15);
        removeEffect(vecScriptRun, vecSortShow, daofeng, 12 + delaytime);
        //火焰
        addEffectRunPaint(vecScriptRun, vecUnSortShow, fire, 6 + delaytime,
                battleRole2.getX() - 47 + 8 + 30, battleRole2.getY() - 15 + 4 + 15);
        setEffectSite(vecScriptRun, fire, 8 + delaytime,
                battleRole2.getX() - 49 + 8 + 30, battleRole2.getY() - 17 + 4 + 15);
        removeEffect(vecScriptRun, vecUnSortShow, fire, 12 + delaytime);
        //光环
        addEffectRunPaint(vecScriptRun, vecUnSortShow, halo, 6,
                battleRole2.getX() - 47 + 30, battleRole2.getY() - 15 + 15, (byte) 1);
        // The first halo is added at a plain time 6, while its move at 8 and its removal at 14
        // include delaytime.
        setEffectSite(vecScriptRun, halo, 8 + delaytime,
                battleRole2.getX() - 49 + 30, battleRole2.getY() - 17 + 15);
        removeEffect(vecScriptRun, vecUnSortShow, halo, 14 + delaytime);
        //刀风特效
        addEffectPaint(vecScriptRun, vecUnSortShow, daofeng, 14 + delaytime, 1,
                battleRole2.getX() - 58 + 30, battleRole2.getY() - 55 + 15, (byte) 0);
        setEffectFrameSite(vecScriptRun, daofeng, 16 + delaytime, 0,
                battleRole2.getX() - 54 + 30, battleRole2.getY() - 45 + 15);
        setEffectFrameSite(vecScriptRun, daofeng, 18 + delaytime, 1,
                battleRole2.getX() - 41 + 30, battleRole2.getY() - 15 + 15);
        removeEffect(vecScriptRun, vecUnSortShow, daofeng, 20 + delaytime);
        //火焰
        addEffectRunPaint(vecScriptRun, vecUnSortShow, fire, 14 + delaytime,
                battleRole2.getX() - 49 + 8 + 30, battleRole2.getY() - 17 + 4 + 15);
        removeEffect(vecScriptRun, vecUnSortShow, fire, 20 + delaytime);
        //光环
        addEffectRunPaint(vecScriptRun, vecUnSortShow, halo, 14 + delaytime, (byte) 0);
        removeEffect(vecScriptRun, vecUnSortShow, halo, 21 + delaytime);
    }

    /*
     * 防御效果
	 */
    private void recovery2() {
        /*
         * 角色定位
		 */
        int modulus = 0;
        // modulus raises the shield's sort key by 30 for body values 7 to 58.
        if (battleRole2.getBody() >= 7 && battleRole2.getBody() <= 58) {
            modulus = 30;
        }

        int corX = 0;
        int corY = 5;
        // The first matching range sets the shield correction. Body 9 gives corX 5, corY 5; body
        // 24 gives -3, -8; body 33 gives -8, 0; body 40 gives 0, 8. Body 12 or 20 reaches the last
        // branch and gives 0, 0.
        if (battleRole2.getBody() >= 7 && battleRole2.getBody() <= 11
                || battleRole2.getBody() >= 15 && battleRole2.getBody() <= 18) {//考虑图片
            corX = 5;
        } else if (battleRole2.getBody() >= 23 && battleRole2.getBody() <= 26) {
            corX = -3;
            corY = -8;
        } else if (battleRole2.getBody() >= 31 && battleRole2.getBody() <= 34) {
            corX = -8;
            corY = 0;
        } else if (battleRole2.getBody() >= 35 && battleRole2.getBody() <= 58) {
            corY = 8;
        } else if (battleRole2.getBody() >= 39 && battleRole2.getBody() <= 58) {
            corX = 5;
            corY = 3;
        } else {
            corY = 0;
        }
        System.out.println("corx" + corX);
        // x places the shield from the defender's right edge; width 60, shield width 40 and corX 5
        // give 60 - 40 + 12 + 5 = 37. y is half the height less 14 plus corY, so height 80 and
        // corY 5 give 31. shield must already exist, as the constructor builds it for state2 2.
        int x = battleRole2.getWidth() - shield.getWidth() + 12 + corX;
        int y = (battleRole2.getHeight() >> 1) - 14 + corY;
        shield.setSortY(battleRole2.getY() - 1 + modulus);
        // The defender runs at angle 220 rather than recovery1's 40. The shield follows at (x, y)
        // until it is removed at 21.
        setRoleRunAngle(vecScriptRun, battleRole2, 2, 220, 3, 8, false);
        addEffectPaint(vecScriptRun, vecSortShow, shield, 2,
                battleRole2.getX() + x, battleRole2.getY() + y);
        setEffectFollowRoleStep(vecScriptRun, shield, battleRole2, 2, x, y, 8);
        removeEffect(vecScriptRun, vecSortShow, shield, 21);
        if (isDied) {
            if (battleRole2.getType() == 0) {//只适用于人物
                setRoleActEffectState(vecScriptRun, battleRole2, reel,
                        20, battleRole2.getReel(), 1);
                setRoleRunTarget(vecScriptRun, battleRole2,
                        29, battleRole2.getXSite(), battleRole2.getYSite(), 3, false);
                setRoleTargetActEffectState(vecScriptRun, battleRole2, reel,
                        battleRole2.getXSite(), battleRole2.getYSite(), 29, dieAct, 0);
            } else if (battleRole2.getType() == 1) {
                setRoleActPicSit(vecScriptRun, battleRole2, 20, battleRole2.getStand());
                addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear, 20);
                removeEffectEnd(vecScriptRun, vecSortShow, disappear, 20);
            }
        } else {
            if (orderType == 39) {
                setRoleSite(vecScriptRun, battleRole2, 21,
                        battleRole2.getXSite(), battleRole2.getYSite());
            } else {
                setRoleSite(vecScriptRun, battleRole2, 21,
                        battleRole2.getX(), battleRole2.getY());
            }
        }
        addEffectRunPaint(vecScriptRun, vecUnSortShow, bizha, 2);
        // bizha follows the shield with 5 where recovery1 passes 3, and is removed at 10.
        setEffectFollowEffectStep(vecScriptRun, bizha, shield, 2, 1, 5, 8);
        removeEffect(vecScriptRun, vecUnSortShow, bizha, 10);
        // The smoke starts at the defender's bottom-right corner with angle 310.
        setEffectSiteAngleSpeed(stepSmoke, battleRole2.getX() + battleRole2.getWidth(),
                battleRole2.getY() + battleRole2.getHeight(), 310, 2);
        addEffectRunPaint(vecScriptRun, vecUnSortShow, stepSmoke, 2);
        removeEffectEnd(vecScriptRun, vecUnSortShow, stepSmoke);
        //增加发射效果
        addEffectPaint(vecScriptRun, vecUnSortShow, zhuanguang, 6,
                battleRole1.getX(), battleRole1.getY() + 17);
        removeEffect(vecScriptRun, vecUnSortShow, zhuanguang, 8);
        //刀风特效
        daofeng.setSortY(battleRole2.getY() + battleRole2.getHeight() + 1);
        // The sort key uses the defender's bottom, but daofeng, fire and halo are placed up and
        // left of the attacker. The daofeng starts at (x-37, y-55), the fire at (x-41, y-16) and
        // the halo at (x-47, y-20).
        addEffectPaint(vecScriptRun, vecSortShow, daofeng, 6, 1,
                battleRole1.getX() - 37, battleRole1.getY() - 55, (byte) 1);
        setEffectFrameSite(vecScriptRun, daofeng, 8, 0, battleRole1.getX() - 50,
                battleRole1.getY() - 45);
        setEffectFrameSite(vecScriptRun, daofeng, 10, 1, battleRole1.getX() - 52,
                battleRole1.getY() - 15);
        removeEffect(vecScriptRun, vecSortShow, daofeng, 12);
        //火焰
        addEffectRunPaint(vecScriptRun, vecUnSortShow, fire, 6,
                battleRole1.getX() - 49 + 8, battleRole1.getY() - 20 + 4);
        setEffectSite(vecScriptRun, fire, 8, battleRole1.getX() - 51 + 8,
                battleRole1.getY() - 22 + 4);
        removeEffect(vecScriptRun, vecUnSortShow, fire, 12);
        //光环
        addEffectRunPaint(vecScriptRun, vecUnSortShow, halo, 6,
                battleRole1.getX() - 47, battleRole1.getY() - 20, (byte) 1);
        setEffectSite(vecScriptRun, halo, 8, battleRole1.getX() - 49,
                battleRole1.getY() - 22);
        removeEffect(vecScriptRun, vecUnSortShow, halo, 14);
        //刀风特效
        addEffectPaint(vecScriptRun, vecUnSortShow, daofeng, 14, 1,
                battleRole1.getX() - 57, battleRole1.getY() - 55, (byte) 0);
        setEffectFrameSite(vecScriptRun, daofeng, 16, 0, battleRole1.getX() - 52,
                battleRole1.getY() - 45);
        setEffectFrameSite(vecScriptRun, daofeng, 18, 1, battleRole1.getX() - 42,
                battleRole1.getY() - 15);
        removeEffect(vecScriptRun, vecUnSortShow, daofeng, 20);
        //火焰
        addEffectRunPaint(vecScriptRun, vecUnSortShow, fire, 14,
                battleRole1.getX() - 51 + 8, battleRole1.getY() - 22 + 4);
        removeEffect(vecScriptRun, vecUnSortShow, fire, 20);
        //光环
        addEffectRunPaint(vecScriptRun, vecUnSortShow, halo, 14, (byte) 0);
        removeEffect(vecScriptRun, vecUnSortShow, halo, 21);
    }

    /**
     * 反震效果
     */
    private void rebound2() {
        /**
         * 角色自身位移
         */
        int fw = (battleRole2.getWidth() >> 1) + 5;
        // fw and fh repeat the constructor's facing 1 mirror offsets. With the target at (100,
        // 200), width 60 and height 80 they are 35 and 27, giving: mirror (135, 227), daofeng
        // starts (148, 207) and (134, 207), halo (140, 238) and fire (146, 242).
        int fh = (battleRole2.getHeight() >> 1) - 13;
        int dx1 = battleRole2.getX() + fw + 13;
        int dy1 = battleRole2.getY() + fh - 20;
        int dx2 = battleRole2.getX() + fw - 1;
        int dy2 = battleRole2.getY() + fh - 20;
        int hx = battleRole2.getX() + fw + 5;
        int hy = battleRole2.getY() + fh + 11;
        int x = battleRole2.getX() + fw + 5 + 6;
        int y = battleRole2.getY() + fh + 11 + 4;
        // Same attacker timing as rebound1: recoil at 6, injure picture at 15, death from 31 and
        // return home at 41.
        setRoleAct(vecPerform, battleRole1, 6, battleRole1.getInjureRecede());
        setRoleActPicSit(vecPerform, battleRole1, 15, battleRole1.getInjure());
        if (isDied) {
            if (battleRole1.getType() == 0) {
                setRoleActPicSit(vecScriptRun, battleRole1, 31, battleRole2.getReel());
                setRoleEffectState(vecScriptRun, battleRole1, reel, 31, 1);
                setRoleRunTarget(vecScriptRun, battleRole1, 41, battleRole1.getXSite(),
                        battleRole1.getYSite(), 3, false);
                setRoleTargetActEffectState(vecScriptRun, battleRole1, reel,
                        battleRole1.getXSite(), battleRole1.getYSite(), 41, dieAct, 0);
            } else if (battleRole1.getType() == 1) {
                setRoleActPicSit(vecScriptRun, battleRole1, 31, battleRole1.getStand());
                addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear, 31);
                removeEffectEnd(vecScriptRun, vecSortShow, disappear, 31);
            }
        }
        // The mirror's sort key is the target's bottom plus 5, where rebound1 uses minus 5.
        mirror.setSortY(battleRole2.getY() + battleRole2.getHeight() + 5);
        addEffectRunPaint(vecPerform, vecSortShow, mirror, 6,
                battleRole2.getX() + fw, battleRole2.getY() + fh);
        setEffectFrame(vecPerform, mirror, 15, 1);
        removeEffect(vecPerform, vecSortShow, mirror, 23);
        // The smoke starts at the attacker's bottom-left corner, angle 230, speed 4, at time 11.
        setEffectSiteAngleSpeed(stepSmoke, battleRole1.getX(),
                battleRole1.getY() + battleRole1.getHeight(), 230, 4);
        addEffectRunPaint(vecScriptRun, vecUnSortShow, stepSmoke, 11);
        removeEffectEnd(vecScriptRun, vecUnSortShow, stepSmoke);
        // Unlike rebound1, bizha is scheduled on vecPerform here. It steps through (x+13, y+20),
        // (x+22, y+24) and (x+29, y+20).
        addEffectPaint(vecPerform, vecUnSortShow, bizha, 8,
                battleRole1.getX() + 13, battleRole1.getY() + 15 + 5);
        setEffectFrameSite(vecPerform, bizha, 10, 1, battleRole1.getX() + 9 + 13,
                battleRole1.getY() + 13 + 11);
        setEffectFrameSite(vecPerform, bizha, 12, 2, battleRole1.getX() + 16 + 13,
                battleRole1.getY() + 9 + 11);
        removeEffect(vecPerform, vecUnSortShow, bizha, 14);
        addEffectPaint(vecScriptRun, vecUnSortShow, zhuanguang, 6,
                battleRole1.getX(), battleRole1.getY() + 17);
        removeEffect(vecScriptRun, vecUnSortShow, zhuanguang, 8);
        // Both daofeng passes are sorted here, with a key 6 below the target's bottom.
        daofeng.setSortY(battleRole2.getY() + battleRole2.getHeight() + 6);
        addEffectPaint(vecPerform, vecSortShow, daofeng, 6, 1, dx1, dy1, (byte) 1);
        setEffectFrameSite(vecPerform, daofeng, 8, 0, dx1 - 13, dy1 + 10);
        setEffectFrameSite(vecPerform, daofeng, 10, 1, dx1 - 15, dy1 + 40);
        removeEffect(vecPerform, vecSortShow, daofeng, 12);
        // Fire and halo each move 2 up and 2 left at 8, the mirror image of rebound1's shift.
        addEffectRunPaint(vecPerform, vecUnSortShow, fire, 6, x, y);
        setEffectSite(vecPerform, fire, 8, x - 2, y - 2);
        removeEffect(vecPerform, vecUnSortShow, fire, 12);
        addEffectRunPaint(vecPerform, vecUnSortShow, halo, 6, hx, hy, (byte) 1);
        setEffectSite(vecPerform, halo, 8, hx - 2, hy - 2);
        removeEffect(vecPerform, vecUnSortShow, halo, 14);
        addEffectPaint(vecPerform, vecSortShow, daofeng, 14, 1, dx2, dy2, (byte) 0);
        setEffectFrameSite(vecPerform, daofeng, 16, 0, dx2 + 5, dy2 + 10);
        setEffectFrameSite(vecPerform, daofeng, 18, 1, dx2 + 15, dy2 + 40);
        removeEffect(vecPerform, vecSortShow, daofeng, 20);
        addEffectRunPaint(vecPerform, vecUnSortShow, fire, 14, x, y);
        removeEffect(vecPerform, vecUnSortShow, fire, 20);
        addEffectRunPaint(vecPerform, vecUnSortShow, halo, 14, (byte) 0);
        removeEffect(vecPerform, vecUnSortShow, halo, 21);
    }

    /**
     * 吸收效果
     */
    private void xishou2() {
        // bizha plays once from time 2 at (x-30, y-3) from the attacker and is removed when it
        // ends.
        addEffectRunPaint(vecScriptRun, vecUnSortShow, bizha, 2,
                battleRole1.getX() - 30, battleRole1.getY() - 3);
        removeEffectEnd(vecScriptRun, vecUnSortShow, bizha, 2);
        addEffectPaint(vecScriptRun, vecUnSortShow, zhuanguang, 6,
                battleRole1.getX(), battleRole1.getY() + 17);
        removeEffect(vecScriptRun, vecUnSortShow, zhuanguang, 8);
        //刀风特效
        daofeng.setSortY(battleRole2.getY() + battleRole2.getHeight() + 1);
        // Coordinates here are recovery2's attacker-relative values shifted 13 right and 13 down.
        // For example the daofeng starts at (x-24, y-42) and the fire at (x-28, y-3).
        addEffectPaint(vecScriptRun, vecSortShow, daofeng, 6, 1,
                battleRole1.getX() - 37 + 13, battleRole1.getY() - 55 + 13, (byte) 1);
        setEffectFrameSite(vecScriptRun, daofeng, 8, 0, battleRole1.getX() - 50 + 13,
                battleRole1.getY() - 45 + 13);
        setEffectFrameSite(vecScriptRun, daofeng, 10, 1, battleRole1.getX() - 52 + 13,
                battleRole1.getY() - 15 + 13);
        removeEffect(vecScriptRun, vecSortShow, daofeng, 12);
        //火焰
        addEffectRunPaint(vecScriptRun, vecUnSortShow, fire, 6,
                battleRole1.getX() - 49 + 8 + 13, battleRole1.getY() - 20 + 4 + 13);
        setEffectSite(vecScriptRun, fire, 8, battleRole1.getX() - 51 + 8 + 13,
                battleRole1.getY() - 22 + 4 + 13);
        removeEffect(vecScriptRun, vecUnSortShow, fire, 12);
        //光环
        addEffectRunPaint(vecScriptRun, vecUnSortShow, halo, 6,
                battleRole1.getX() - 47 + 13, battleRole1.getY() - 20 + 13, (byte) 1);
        setEffectSite(vecScriptRun, halo, 8, battleRole1.getX() - 49 + 13,
                battleRole1.getY() - 22 + 13);
        removeEffect(vecScriptRun, vecUnSortShow, halo, 14);
        //刀风特效
        addEffectPaint(vecScriptRun, vecUnSortShow, daofeng, 14, 1,
                battleRole1.getX() - 57 + 13, battleRole1.getY() - 55 + 13, (byte) 0);
        setEffectFrameSite(vecScriptRun, daofeng, 16, 0, battleRole1.getX() - 52 + 13,
                battleRole1.getY() - 45 + 13);
        setEffectFrameSite(vecScriptRun, daofeng, 18, 1, battleRole1.getX() - 42 + 13,
                battleRole1.getY() - 15 + 13);
        removeEffect(vecScriptRun, vecUnSortShow, daofeng, 20);
        //火焰
        addEffectRunPaint(vecScriptRun, vecUnSortShow, fire, 14,
                battleRole1.getX() - 51 + 8 + 13, battleRole1.getY() - 22 + 4 + 13);
        removeEffect(vecScriptRun, vecUnSortShow, fire, 20);
        //光环
        addEffectRunPaint(vecScriptRun, vecUnSortShow, halo, 14, (byte) 0);
        removeEffect(vecScriptRun, vecUnSortShow, halo, 21);
        /**
         * 被攻击方效果
         */
        addEffectRunPaint(vecScriptRun, vecUnSortShow, xishou, 16,
                battleRole2.getX() + (battleRole2.getWidth() >> 1), battleRole2.getY() + (battleRole2.getHeight() >> 1));
        removeEffectEnd(vecScriptRun, vecUnSortShow, xishou, 16);
        for (int i = 0; i < number.length; i++) {
            // Numbers here start at 4 + i * 4 (4 and 8 for two entries), earlier and closer
            // together than xishou1's 6 and 14.
            addEffectRunPaint(vecScriptRun, vecUnSortShow, number[i], 4 + i * 4,
                    battleRole2.getX() + (battleRole2.getWidth() >> 1),
                    battleRole2.getY() + (battleRole2.getHeight() >> 1) - 7);
            removeEffectEnd(vecScriptRun, vecUnSortShow, number[i], 4 + i * 4);
        }
    }
}
