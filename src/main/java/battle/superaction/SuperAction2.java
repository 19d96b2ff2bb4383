/*
 * Schedules one battle hit as timed steps. The constructor builds the effect objects a reaction
 * needs. start() then turns them into entries on vecScriptRun or vecPerform, which are painted
 * through vecSortShow or vecUnSortShow. Both stages branch on battleRole1's site direction (0 or
 * 1) and on state2, so the private helpers ending in 1 serve direction 0 and those ending in 2
 * serve direction 1. The effect fields are shared between the two stages, and each is set only
 * when its branch needs it. After the main reaction, addZeffect appends one extra effect for each
 * zdata entry.
 */
package battle.superaction;

import battle.DamageShow;
import battle.RunConnect;
import battle.Tools;
import battle.effect.BiZha;
import battle.effect.Cure;
import battle.effect.Disappear;
import battle.effect.EffectConnect;
import battle.effect.LingDong;
import battle.effect.Mirror;
import battle.effect.NingBi;
import battle.effect.NormalEffect;
import battle.effect.PoMo;
import battle.effect.Reel;
import battle.effect.StepSmoke;
import battle.effect2.ZData;
import battle.effect2.ZEffect;
import battle.effect2.ZIce;
import battle.effect2.ZNumber;
import battle.effect2.showeffect.SDu;
import battle.effect2.showeffect.SHunLuan;
import battle.effect2.showeffect.SMoney;
import battle.effect2.showeffect.SShiHua;
import battle.effect2.showeffect.SShui;

import torleNia.ImageManage;

import java.util.Vector;

/**
 * Relies on SuperAction's scheduling helpers (setRoleAct, addEffectPaint, removeEffect and the
 * like) and on its vecPerform list. The small integers passed to them act as spring times, as the
 * springTime parameters of pomo and initDamageValue show, so the relative timing between calls
 * shapes the animation.
 */
public class SuperAction2 extends SuperAction {

    /**
     * Only handed to Disappear in initReel; all scheduling in this class goes through the other
     * lists.
     */
    private Vector vecRun;

    /**
     * Display list for effects whose draw order is set through setSortY, such as shield, mirror,
     * pomo, nbs and disappear.
     */
    private Vector vecSortShow;

    /**
     * Display list for effects painted without a sort key, such as bizha, zhuanguang, most
     * stepSmoke uses and the zdata effects.
     */
    private Vector vecUnSortShow;

    /**
     * Main timeline: most role moves and effect adds and removes are queued here. rebound1,
     * rebound2, the cure branches and index 4 of addZeffect use vecPerform instead.
     */
    private Vector vecScriptRun;

    /**
     * Passed to every damage-value, damage-word, coin and zeffect call, so all numbers go through
     * this one display.
     */
    private DamageShow damageShow;

    /**
     * battleRole1 plays the acting animations and takes the damage in the state2 == 3 branch;
     * battleRole2 reacts in every other branch. battleRole3 is never assigned here, because the
     * constructor that takes one uses its parameter directly.
     */
    private BattleRoleConnect battleRole1,battleRole2,battleRole3;

    /**
     * Forwarded to addDamageValueMP beside damageValue; the shortest constructor fixes it at 0.
     */
    private short mpdamage;

    /**
     * Chooses how damage is shown. Values 0, 1, 4 and 5 go to addDamageValueMP with the same value
     * as type, and 2 shows a damage word. 4 and 5 also enable pomo, and 0, 1, 4, 5 and 6 pick a
     * Number style in initXiShou.
     */
    private byte state1;

    /**
     * Selects the branch in both the constructor and start(). 0 runs injure, 1 only shifts
     * battleRole2 and back, 2 runs recovery with a shield, 3 runs rebound with a mirror, 4 runs
     * xishou and 5 runs lingdong.
     */
    private byte state2;

    /**
     * Shown by addDamageValueMP, initCoinValue and the Number built in initXiShou. xishou1 and
     * xishou2 skip the number when it is 0.
     */
    private int damageValue;

    /**
     * Read in two places: 7 together with isDied creates nbs, and 35 or 42 sends a surviving
     * shielded role back to its home site rather than its current position.
     */
    private byte orderType;
    //攻击描写所用图片
    private ImageManage effImgManage;

    /**
     * isDied decides initReel and every death branch, and is passed on to the status show calls in
     * addZeffect.
     */
    private boolean isDied,isDied3;

    /**
     * Set by initReel to getDied() for a dying type-0 role, and played once that role reaches its
     * home site; it stays 0 otherwise.
     */
    private int dieAct;

    /**
     * Extra effect data. Entry j must line up with element j of zeffect.getEffectVec(), because
     * addZeffect indexes both with the same j.
     */
    private ZData[] zdata;
    //特效
    private StepSmoke stepSmoke;
    /**
     * Built in every state2 branch except 1 and 5. The BiZha constructor form and the setTurn(4)
     * call differ by branch and direction.
     */
    private BiZha bizha;
    /**
     * Each stays null unless its branch built it. quanguang exists only for direction 0 and
     * zhuanguang for both; shield is built for state2 2, mirror for 3 and lingdong for 5. xishou
     * and number come from initXiShou, pomo from initPoMo and reel from initReel.
     */
    private EffectConnect reel, quanguang, zhuanguang,
            lingdong, mirror, shield, number, pomo,xishou;

    /**
     * Guard read by pomo(). It is true exactly when initPoMo built pomo, so callers can call
     * pomo() in every branch without checking.
     */
    private boolean isPoMo;

    /**
     * Left null when zdata is empty or when the branch never calls initZEffect; addZeffect returns
     * early in that case.
     */
    private ZEffect zeffect;

    private  byte addstate;

    /**
     * Built instead of reel when the dying role has type 1. It is reset, painted and removed at
     * the death step.
     */
    private Disappear disappear;
    private RunConnect runconnect;

    /**
     * Present only for a dying battleRole2 with orderType 7 in state2 0 or 2. Its presence makes
     * the injure and recovery helpers delay the target's steps through yi.
     */
    private NingBi nbs;
/**
 * When true, start() skips the extra run-end delay for bodies 27 to 34 in direction 0.
 */
private boolean isfanji;
    /**
     * Short form: delegates with mpdamage 0, leaving isfanji false and runconnect null.
     */
    public SuperAction2(Vector vecSuperAction, Vector vecRun,
                        Vector vecSortShow, Vector vecUnSortShow,
                        Vector vecScriptRun, BattleRoleConnect battleRole1,
                        BattleRoleConnect battleRole2,ImageManage effImgManage, DamageShow damageShow, byte state1,
                        byte state2, int damageValue, boolean isDied, byte orderType,ZData[] _zdata)
    {
        this(vecSuperAction, vecRun, vecSortShow, vecUnSortShow, vecScriptRun, battleRole1, battleRole2,effImgManage, damageShow, state1, state2, damageValue, isDied, orderType,_zdata,(short) 0);
    }

    /**
     * Extended form with a third role and a death flag for it.
     */
    public SuperAction2(Vector vecSuperAction, Vector vecRun,
                        Vector vecSortShow, Vector vecUnSortShow,
                        Vector vecScriptRun, BattleRoleConnect battleRole1,
                        BattleRoleConnect battleRole2,ImageManage effImgManage, DamageShow damageShow,
                        byte state1, byte state2, int damageValue,
                        boolean isDied, byte orderType,ZData[] _zdata,short mpdamage,BattleRoleConnect battleRole3, boolean isdie3)
    {
       this(vecSuperAction, vecRun, vecSortShow, vecUnSortShow, vecScriptRun, battleRole1, battleRole2,effImgManage, damageShow, state1, state2, damageValue, isDied, orderType,_zdata,mpdamage);
         // Stored after the delegated setup; nothing else in this class reads it.
         this.isDied3=isdie3;
        // Runs after the full setup, so the xishou and number it builds at battleRole3 replace any
        // that state2 4 built at battleRole2.
        if(battleRole3!=null){
            initXiShou(effImgManage,battleRole3);
        }

    }
    /**
     * Same setup plus isfanji, which is set after delegation and read only in start().
     */
    public SuperAction2(Vector vecSuperAction, Vector vecRun,
                        Vector vecSortShow, Vector vecUnSortShow,
                        Vector vecScriptRun, BattleRoleConnect battleRole1,
                        BattleRoleConnect battleRole2,ImageManage effImgManage, DamageShow damageShow,
                        byte state1, byte state2, int damageValue,
                        boolean isDied, byte orderType,ZData[] _zdata,short mpdamage,boolean isfanji)
    {
        this(vecSuperAction, vecRun, vecSortShow, vecUnSortShow, vecScriptRun, battleRole1, battleRole2,effImgManage, damageShow, state1, state2, damageValue, isDied, orderType,_zdata,mpdamage);
        this.isfanji=isfanji;
    }
    /**
     * Stores the shared lists, roles and values, then prebuilds the effects for the chosen
     * direction and state2. A state2 of 1 gets only stepSmoke, zhuanguang and (for direction 0)
     * quanguang, because start() uses no effects for it.
     */
    public SuperAction2(Vector vecSuperAction, Vector vecRun,
                        Vector vecSortShow, Vector vecUnSortShow,
                        Vector vecScriptRun, BattleRoleConnect battleRole1,
                        BattleRoleConnect battleRole2,ImageManage effImgManage, DamageShow damageShow,
                        byte state1, byte state2, int damageValue,
                        boolean isDied, byte orderType,ZData[] _zdata,short mpdamage){
        super(vecSuperAction);
        this.vecRun = vecRun;
        this.vecSortShow = vecSortShow;
        this.vecUnSortShow = vecUnSortShow;
        this.vecScriptRun = vecScriptRun;
        this.battleRole1 = battleRole1;
        this.battleRole2 = battleRole2;
        this.damageShow = damageShow;
        this.mpdamage = mpdamage;
        this.state1 = state1;
        this.state2 = state2;
        this.isDied = isDied;
        this.damageValue = damageValue;
        this.orderType = orderType;
        this.effImgManage = effImgManage;
        zdata=_zdata;
        // Built for every branch; the helpers reposition it with setEffectSiteAngleSpeed before
        // each use.
        stepSmoke = new StepSmoke(effImgManage);
        // Three-entry offset table handed to some of the BiZha constructors below.
        byte[][] site = {
                {0, 0}, {-9, -6},
                {-3, 0}};
        // The direction 0 and 1 branches mirror each other. Any other direction builds only
        // stepSmoke, and start() schedules nothing for it either.
        if (battleRole1.getSiteDirect() == 0)
        {
            quanguang = new NormalEffect(effImgManage, "quanguang");
            zhuanguang = new NormalEffect(effImgManage, "zhuanguang");
            // Registers acts 19 and 18, the same acts start() sets and schedules for this
            // direction.
            battleRole1.addAct(19);
            battleRole1.addAct(18);
            switch (state2){
                case 0:
                // nbs sits 4 pixels right of battleRole2's horizontal centre and 10 below its
                // feet, and direction 1 uses 4 to the left. For example, x 100 with width 40 gives
                // x 124 here.
                if (isDied && orderType==7){
                    nbs=new NingBi(effImgManage,battleRole2.getX()+(battleRole2.getWidth()>>1)+4,battleRole2.getY()+battleRole2.getHeight()+10);
                }
                    // battleRole2 may die in this branch, so its reel or disappear is prepared
                    // now.
                    initReel(battleRole2,effImgManage);
                    bizha = new BiZha(effImgManage, "bizha",3);
                    // Registers battleRole2's recede act, which injure1 and injure2 schedule at
                    // yi+2.
                    battleRole2.addAct(battleRole2.getInjureRecede());
                    initPoMo(effImgManage);
                    initZEffect(battleRole2,effImgManage,(byte)1,zdata);
                    break;

                case 2:
                    if (isDied && orderType==7){
                        nbs=new NingBi(effImgManage,battleRole2.getX()+(battleRole2.getWidth()>>1)+4,battleRole2.getY()+battleRole2.getHeight()+10);
                    }
                    initReel(battleRole2,effImgManage);
                    bizha = new BiZha(effImgManage, "bizha",3,1);
                    // shield1 is used here and shield0 in direction 1; recovery1 and recovery2
                    // position, move and remove it.
                    shield = new NormalEffect(effImgManage, "shield1");
                    initPoMo(effImgManage);
                    initZEffect(battleRole2,effImgManage,(byte)1,zdata);
                    break;

                case 3:
                    // In the mirror branch it is battleRole1 that is hurt and may die, so its
                    // reel, recede and injure acts are prepared instead.
                    initReel(battleRole1,effImgManage);
                    bizha = new BiZha(effImgManage, "bizha",3,1,site);
                    bizha.setTurn((byte) 4);
                    // Mirror is placed 24 left and 30 above battleRole2's centre, the same offsets
                    // rebound1 uses when painting it. For example, x 100 with width 40 gives 100 +
                    // 20 - 24 = 96.
                    mirror = new Mirror(effImgManage, (byte) 1, battleRole2.getX()
                            + (battleRole2.getWidth() >> 1) - 24, battleRole2.getY()
                            + (battleRole2.getHeight() >> 1) - 30, (byte) 1);
                    battleRole1.addAct(battleRole1.getInjureRecede());
                    battleRole1.addAct(battleRole1.getInjure());
                    initPoMo(effImgManage);
                    initZEffect(battleRole2,effImgManage,(byte)1,zdata);
                    break;
                case 4:
                    // xishou and number are positioned at battleRole2's centre here.
                    initPoMo(effImgManage); initXiShou(effImgManage,battleRole2);
                    bizha = new BiZha(effImgManage, "bizha",3,1,site);
                    initZEffect(battleRole2,effImgManage,(byte)1,zdata);
                    break;




                // LingDong is given battleRole2 directly; no reel, bizha, pomo or zeffect is built
                // for this case.
                case 5: //灵动
                    lingdong=new LingDong(battleRole2, 1, 3);
            }

        } else if (battleRole1.getSiteDirect() == 1)
        {
            zhuanguang = new NormalEffect(effImgManage, "zhuanguang");
            // Acts 20 and 13 match the setAct and setRoleAct calls start() makes for direction 1.
            battleRole1.addAct(20);
            battleRole1.addAct(13);
            switch (state2){
                case 0:
                    if (isDied && orderType==7){
                        // Mirror image of the direction-0 nbs: 4 pixels left of centre instead of
                        // right.
                        nbs=new NingBi(effImgManage,battleRole2.getX()+(battleRole2.getWidth()>>1)-4,battleRole2.getY()+battleRole2.getHeight()+10);
                    }
                    initReel(battleRole2,effImgManage);
                    bizha = new BiZha(effImgManage, "bizha",3);
                    bizha.setTurn((byte) 4);
                    battleRole2.addAct(battleRole2.getInjureRecede());
                    initPoMo(effImgManage);
                    initZEffect(battleRole2,effImgManage,(byte)1,zdata);
                    break;
                case 2:  if (isDied && orderType==7){
                    nbs=new NingBi(effImgManage,battleRole2.getX()+(battleRole2.getWidth()>>1)-4,battleRole2.getY()+battleRole2.getHeight()+10);
                }
                    initReel(battleRole2,effImgManage);
                    bizha = new BiZha(effImgManage, "bizha",3,1,site);
                    bizha.setTurn((byte) 4);
                    shield = new NormalEffect(effImgManage, "shield0");
                    initPoMo(effImgManage);
                    initZEffect(battleRole2,effImgManage,(byte)1,zdata);
                    break;
                case 3:
                    initReel(battleRole1,effImgManage);
                    bizha = new BiZha(effImgManage, "bizha",3,1);
                    // Offsets here are 5 right and 13 up of battleRole2's centre, the same ones
                    // rebound2 uses to repaint it.
                    mirror = new Mirror(effImgManage, (byte) 0, battleRole2.getX()
                            + (battleRole2.getWidth() >> 1) + 5, battleRole2.getY()
                            + (battleRole2.getHeight() >> 1) - 13, (byte) 1);
                    battleRole1.addAct(battleRole1.getInjureRecede());
                    battleRole1.addAct(battleRole1.getInjure());
                    initPoMo(effImgManage);
                    initZEffect(battleRole2,effImgManage,(byte)1,zdata);
                    break;


                case 4:
                    initPoMo(effImgManage);
                    initXiShou(effImgManage,battleRole2);
                    // Same build as direction 0 but turned with setTurn(4), like the other
                    // direction-1 bizha uses in state2 0 and 2.
                    bizha = new BiZha(effImgManage, "bizha",3,1,site);
                    bizha.setTurn((byte) 4);
                    initZEffect(battleRole2,effImgManage,(byte)1,zdata);
                    break;
                case 5:
                    lingdong=new LingDong(battleRole2, 1, 3);
                    break;
            }

        }
    }

    /**
     * Same setup; the RunConnect is only stored.
     */
    public SuperAction2(Vector vecSuperAction, Vector vecRun,
                        Vector vecSortShow, Vector vecUnSortShow,
                        Vector vecScriptRun, BattleRoleConnect battleRole1,
                        BattleRoleConnect battleRole2,ImageManage effImgManage, DamageShow damageShow,
                        byte state1, byte state2, int damageValue,
                        boolean isDied, byte orderType,ZData[] _zdata,short mpdamage,RunConnect runconnect){
        this(vecSuperAction, vecRun, vecSortShow, vecUnSortShow, vecScriptRun, battleRole1, battleRole2,effImgManage, damageShow, state1, state2, damageValue, isDied, orderType,_zdata,mpdamage);
        this.runconnect=runconnect;
    }
    /**
     * Reads the effect fields the constructor built. It picks dirDamShow at random (0 or 1) as the
     * damage display side, starts battleRole1's act and schedules the state2 branch. Most branches
     * end by appending the zdata effects through addZeffect.
     */
    @Override
    void start()
    {
        int dirDamShow = Tools.getRandom(0, 1);
        if (battleRole1.getSiteDirect() == 0)
        {
            battleRole1.setAct(19);
            // Body is read as an unsigned byte. Bodies 35 to 58 switch to act 18 at step 15
            // instead of step 6.
            if ((battleRole1.getBody() & 0xFF) >= 35 && (battleRole1.getBody() & 0xFF) <= 58)
            {
                setRoleAct(vecPerform, battleRole1, 15, 18);
            } else {
                setRoleAct(vecPerform, battleRole1, 6, 18);
            }
            switch (state2){
                case 0:
                    initDamageValue(battleRole2, 2, dirDamShow);
                    injure1();
                    // For bodies 27 to 34, unless isfanji is set, battleRole1 gets an extra
                    // run-end delay from step 8. The same check repeats in each direction-0 case,
                    // and direction 1 never adds it.
                    if (!isfanji){
                    if ((battleRole1.getBody() & 0xFF) >= 27 && (battleRole1.getBody() & 0xFF) <= 34)
                    {
                        setRoleRunEndDelay(vecPerform, battleRole1, 8, 3, 0, false, 10);
                    }
                    }

                    addZeffect(battleRole2);
                    break;
                case 1:
                    initDamageValue(battleRole2, 2, dirDamShow);
                    // No effects in this case. battleRole1's sort modulus becomes the vertical gap
                    // plus 1 and is cleared at step 8. battleRole2 shifts 10 right and 6 up at
                    // step 2 and returns at step 8, for example from (100, 50) to (110, 44) and
                    // back, using coordinates read now.
                    battleRole1.setSortModulus(battleRole2.getY() - battleRole1.getY() + 1);
                    setRoleSite(vecScriptRun, battleRole2, 2, battleRole2.getX() + 10, battleRole2.getY() - 6);
                    setRoleSite(vecScriptRun, battleRole2, 8, battleRole2.getX(), battleRole2.getY());
                    setRoleSortModulus(vecScriptRun, battleRole1, 8, 0);
                    if (!isfanji){
                    if ((battleRole1.getBody() & 0xFF) >= 27 && (battleRole1.getBody() & 0xFF) <= 34)
                    {
                        setRoleRunEndDelay(vecPerform, battleRole1, 8, 3, 0, false, 10);
                    }
                    }
                    break;

                case 2:
                    initDamageValue(battleRole2, 2, dirDamShow);
                    // Shows both the state1 display and a type-3 damage word; initDamageWord puts
                    // the word on the side opposite dirDamShow.
                    initDamageWord(dirDamShow);
                    recovery1();
                    addZeffect(battleRole2);
                    if (!isfanji){
                    if ((battleRole1.getBody() & 0xFF) >= 27 && (battleRole1.getBody() & 0xFF) <= 34)
                    {
                        setRoleRunEndDelay(vecPerform, battleRole1, 8, 3, 0, false, 10);
                    }
                    }

                    break;

                case 3:
                    // Damage is shown on battleRole1 at step 8, the step at which rebound1 starts
                    // its recede.
                    initDamageValue(battleRole1, 8, dirDamShow);
                    rebound1();
                    addZeffect(battleRole2);
                    if (!isfanji){
                    if ((battleRole1.getBody() & 0xFF) >= 27 && (battleRole1.getBody() & 0xFF) <= 34)
                    {
                        setRoleRunEndDelay(vecPerform, battleRole1, 8, 3, 0, false, 10);
                    }
                    }
                    break;
                case 4:


                    // No initDamageValue call here; xishou1 shows its own Number when damageValue
                    // is not 0.
                    xishou1();
                    addZeffect(battleRole2);
                    if (!isfanji){
                    if ((battleRole1.getBody() & 0xFF) >= 27 && (battleRole1.getBody() & 0xFF) <= 34)
                    {
                        setRoleRunEndDelay(vecPerform, battleRole1, 8, 3, 0, false, 10);
                    }
                    }
                    break;
                case 5:
                    initDamageValue(battleRole2, 2, dirDamShow);
                    // Uses a gap plus 10 this time, cleared at step 8 as in case 1; lingdong is
                    // painted and removed when it ends.
                    battleRole1.setSortModulus(battleRole2.getY() - battleRole1.getY() + 10);
                    addEffectRunPaint(vecScriptRun, vecSortShow, lingdong);
                    removeEffectEnd(vecScriptRun, vecSortShow, lingdong);
                    setRoleSortModulus(vecScriptRun, battleRole1, 8, 0);
                    if (!isfanji){
                    if ((battleRole1.getBody() & 0xFF) >= 27 && (battleRole1.getBody() & 0xFF) <= 34)
                    {
                        setRoleRunEndDelay(vecPerform, battleRole1, 8, 3, 0, false, 10);
                    }
                    }
                    break;

            }


        } else if (battleRole1.getSiteDirect() == 1)
        {
            battleRole1.setAct(20);
            // Direction 1 has no body-based act choice and no run-end delay.
            setRoleAct(vecPerform, battleRole1, 6, 13);
            switch (state2){
                case 0:
                    initDamageValue(battleRole2, 2, dirDamShow);
                    injure2();


                    addZeffect(battleRole2);
                    break;
                case 1:
                    initDamageValue(battleRole2, 2, dirDamShow);
                    // Same shift and return as direction 0, without the sort modulus change.
                    setRoleSite(vecScriptRun, battleRole2, 2, battleRole2.getX() + 10, battleRole2.getY() - 6);
                    setRoleSite(vecScriptRun, battleRole2, 8, battleRole2.getX(), battleRole2.getY());
                    break;

                case 2:
                    initDamageValue(battleRole2, 2, dirDamShow);
                    initDamageWord(dirDamShow);
                    recovery2();
                    addZeffect(battleRole2);
                    break;

                case 3:
                    // As in direction 0, the displayed damage lands on battleRole1 at step 8.
                    initDamageValue(battleRole1, 8, dirDamShow);
                    rebound2();
                   addZeffect(battleRole2);
                    break;

                case 4:
                    xishou2();
                    addZeffect(battleRole2);
                    break;
                case 5:
                    initDamageValue(battleRole2, 2, dirDamShow);
                    battleRole1.setSortModulus(battleRole2.getY() - battleRole1.getY() + 10);
                    addEffectRunPaint(vecScriptRun, vecSortShow, lingdong);
                    removeEffectEnd(vecScriptRun, vecSortShow, lingdong);
                    setRoleSortModulus(vecScriptRun, battleRole1, 8, 0);
                    break;


            }


        }
    }

    /**
     * Builds pomo only for state1 4 or 5 and sets isPoMo, so pomo() schedules nothing for other
     * values.
     */
    private void initPoMo(ImageManage effImgManage){
        if (state1 == 4 || state1 == 5)
        {
            pomo = new PoMo(effImgManage);
            isPoMo = true;

        }
    }
    /**
     * Places xishou at roleConnect's centre with anchor 3. It then builds a Number for damageValue
     * 7 pixels above that centre, ending 10 above the role's top. state1 4 and 5 use style (1, 2)
     * and 0, 1 and 6 use (0, 1); other values leave number as it was.
     */
    private void initXiShou(ImageManage effImgManage,BattleRoleConnect roleConnect){
        xishou =new NormalEffect(effImgManage,"bin",6,2);
        xishou.setAnchor(3);
        xishou.setX(roleConnect.getX()+
                (roleConnect.getWidth()>>1));
        xishou.setY(roleConnect.getY()+(roleConnect.getHeight()>>1));
        if (state1 == 0 || state1 == 1)
        {
            number = new battle.effect.Number(effImgManage, damageValue, roleConnect.getX()+(roleConnect
                    .getWidth()>>1), roleConnect.getY()
                    +(roleConnect.getHeight()>>1) - 7,
                    roleConnect.getY() - 10, roleConnect, (byte) 0, 1);

        } else if (state1 == 4 || state1 == 5)
        {
            number = new battle.effect.Number(effImgManage, damageValue, roleConnect.getX()+(roleConnect
                    .getWidth()>>1), roleConnect.getY()
                    +(roleConnect.getHeight()>>1) - 7,
                    roleConnect.getY() - 10, roleConnect, (byte) 1, 2);

        } else if (state1 == 6)
        {
            number = new battle.effect.Number(effImgManage, damageValue, roleConnect.getX()+(roleConnect
                    .getWidth()>>1), roleConnect.getY()
                    +(roleConnect.getHeight()>>1) - 7,
                    roleConnect.getY() - 10, roleConnect, (byte) 0, 1);

        }
    }
    /**
     * Acts only for a dying role. Type 0 gets a Reel offset half its width plus 1 and 3 up,
     * records getDied() in dieAct and registers both the died and reel acts. Type 1 gets a
     * Disappear instead, and any other type gets nothing.
     */
    private void initReel(BattleRoleConnect battleRole,ImageManage effImgManage)
    {
        if(isDied){
            if (battleRole.getType() == 0)
            {
                reel = new Reel(effImgManage,battleRole, (battleRole.getWidth() >> 1)+1, -3);
                dieAct = battleRole.getDied();
                battleRole.addAct(dieAct);

                battleRole.addAct(battleRole.getReel());
            } else if (battleRole.getType() == 1)
            {
                disappear=new Disappear(effImgManage,vecRun,vecSortShow,battleRole,100,100,100);
            }
        }
    }
    /**
     * Maps state1 to a display at the role's centre. 0, 1, 4 and 5 call addDamageValueMP with
     * state1 as the type and a fresh random 0 or 1, and 2 shows word type 2. Any other state1,
     * such as 3 or 6, shows nothing. For example, x 100 with width 40 centres at 120.
     */
    private void initDamageValue(BattleRoleConnect battleRole,int springTime,int dirDamShow){
        switch (state1)
        {
            case 0:

                addDamageValueMP(vecScriptRun, damageShow, springTime, damageValue, battleRole.getX() + (battleRole.getWidth() >> 1), battleRole.getY() + (battleRole.getHeight() >> 1), dirDamShow, 0, battleRole, mpdamage,Tools.getRandom(0,1));
                break;

            case 1:
                addDamageValueMP(vecScriptRun, damageShow, springTime, damageValue, battleRole.getX() + (battleRole.getWidth() >> 1), battleRole.getY() + (battleRole.getHeight() >> 1), dirDamShow, 1, battleRole, mpdamage,Tools.getRandom(0,1));
                break;

            case 2:
                addDamageWord(vecScriptRun, damageShow, springTime, battleRole.getX() + (battleRole.getWidth() >> 1), battleRole.getY() + (battleRole.getHeight() >> 1), dirDamShow, 2);
                break;

            case 4:

                addDamageValueMP(vecScriptRun, damageShow, springTime, damageValue, battleRole.getX() + (battleRole.getWidth() >> 1), battleRole.getY() + (battleRole.getHeight() >> 1), dirDamShow, 4, battleRole, mpdamage,Tools.getRandom(0,1));
                break;
            case 5:
                addDamageValueMP(vecScriptRun, damageShow, springTime, damageValue, battleRole.getX() + (battleRole.getWidth() >> 1), battleRole.getY() + (battleRole.getHeight() >> 1), dirDamShow, 5, battleRole, mpdamage,Tools.getRandom(0,1));
                break;
        }
    }

    /**
     * Always on battleRole2 at step 2 with word type 3, with the side flipped: dirDamShow 0 gives
     * 1 and anything else gives 0, so the word lands opposite initDamageValue's display.
     */
    private void initDamageWord(int dirDamShow){
        if (dirDamShow == 0)
        {
            addDamageWord(vecScriptRun, damageShow, 2, battleRole2.getX() + (battleRole2.getWidth() >> 1), battleRole2.getY() + (battleRole2.getHeight() >> 1), 1, 3);

        } else
        {
            addDamageWord(vecScriptRun, damageShow, 2, battleRole2.getX() + (battleRole2.getWidth() >> 1), battleRole2.getY() + (battleRole2.getHeight() >> 1), 0, 3);

        }
    }
    /**
     * Schedules battleRole2's hit reaction and battleRole1's strike effects for direction 0. yi
     * delays only the target's steps by 8 when nbs is present: recede at 2, reel or stand at 9 and
     * the run home at 19 become 10, 17 and 27.
     */
    private void injure1(){
        int yi=nbs!=null?8:0;
//受击攻防
        pomo(battleRole2.getX() + (battleRole2.getWidth() >> 1)+15, battleRole2.getY() + (battleRole2.getHeight() >> 1)+10, battleRole2.getY() + battleRole2.getHeight() + 1,
                yi+2);
        setRoleAct(vecScriptRun, battleRole2, yi+2, battleRole2.getInjureRecede());

        if (isDied)
        {
            if (battleRole2.getType() == 0)
            {
                // Type 0 death: the reel picture and reel effect start at yi+9, then the role runs
                // to its home site (xSite, ySite) and plays dieAct there at yi+19.
                setRoleActPicSit(vecScriptRun, battleRole2, yi+9, battleRole2.getReel());
                setRoleEffectState(vecScriptRun, battleRole2, reel, yi+9, 1);
                setRoleRunTarget(vecScriptRun, battleRole2, 19+yi, battleRole2.getXSite(), battleRole2.getYSite(), 3, false);
                setRoleTargetActEffectState(vecScriptRun, battleRole2, reel, battleRole2.getXSite(), battleRole2.getYSite(), yi+19, dieAct, 0);
            } else if (battleRole2.getType() == 1)
            {
              // Type 1 death: the stand picture is shown, then Disappear is reset and painted at
              // yi+9 and removed when it ends.
              setRoleActPicSit(vecScriptRun, battleRole2, yi+9, battleRole2.getStand());
                addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear, yi+9);
                removeEffectEnd(vecScriptRun, vecSortShow, disappear, yi+9);
            }
        } else
        {

                // A survivor simply returns to its stand act at yi+9.
                setRoleAct(vecScriptRun, battleRole2,yi+9, battleRole2.getStand());
        }
//起脚攻描写
        int w=0;
        // The three ranges are adjacent, so every body from 35 to 46 lifts quanguang and bizha by
        // 10 pixels.
        if ((battleRole1.getBody() >= 35 && battleRole1.getBody() <= 38) ||
                (battleRole1.getBody() >= 39 && battleRole1.getBody() <= 42) ||
                (battleRole1.getBody() >= 43 && battleRole1.getBody() <= 46)){
            w=-10;
        }
        // stepSmoke starts at battleRole2's bottom-left with angle 230 and speed 2; injure2 uses
        // the bottom-right with 310.
        setEffectSiteAngleSpeed(stepSmoke, battleRole2.getX(), battleRole2.getY() + battleRole2.getHeight(), 230, 2);
        addEffectRunPaint(vecScriptRun, vecUnSortShow, stepSmoke, 2);
        removeEffectEnd(vecScriptRun, vecUnSortShow, stepSmoke);
        if(nbs!=null) {
            // nbs is painted on the sorted list and removed when it ends, from the start of the
            // script, before the delayed target steps.
            addEffectRunPaint(vecScriptRun, vecSortShow, nbs);
            removeEffectEnd(vecScriptRun, vecSortShow, nbs);
        }
        // quanguang appears at step 2, moves at step 4 and is gone at 6. For example, battleRole1
        // at (100, 50) with w 0 gives (114, 76) and then (132, 86).
        addEffectPaint(vecScriptRun, vecUnSortShow, quanguang, 2, battleRole1.getX() + 10 + 4, battleRole1.getY() + 8 + 18+w);
        setEffectSite(vecScriptRun, quanguang, 4, battleRole1.getX() + 28 + 4, battleRole1.getY() + 18 + 18+w);
        removeEffect(vecScriptRun, vecUnSortShow, quanguang, 6);
        // bizha appears at step 2, frames 1 and 2 take new sites at steps 2 and 4, and it is
        // removed at 8. From (100, 50) it goes (120, 79), (137, 78), (150, 96).
        addEffectPaint(vecScriptRun, vecUnSortShow, bizha, 2, battleRole1.getX() + 10 + 10, battleRole1.getY() + 8 + 21+w);
        setEffectFrameSite(vecScriptRun, bizha, 2, 1, battleRole1.getX() + 28 + 9, battleRole1.getY() + 18 + 10 +w);
        setEffectFrameSite(vecScriptRun, bizha, 4, 2, battleRole1.getX() +
                50, battleRole1.getY() + 46+w);
        removeEffect(vecScriptRun, vecUnSortShow, bizha, 8);

    }

    /**
     * Shield reaction for direction 0. battleRole2 runs at angle 40 from yi+2 while the shield
     * follows it at offset (-15, y) for 8 steps, and the shield is removed at yi+10. yi is 5 when
     * nbs exists, so these start at 7.
     */
    private void recovery1(){
        int yi=nbs!=null?5:0;
        // Vertical shield offset from the role's top: height 60 gives 30 - 16 = 14.
        int y=((battleRole2.getHeight())>>1)-16;
        pomo(battleRole2.getX() + (battleRole2.getWidth() >> 1)+8, battleRole2.getY() + (battleRole2.getHeight() >> 1), battleRole2.getY() + battleRole2.getHeight() + 10,
                yi+2);

        // Sort key one pixel above battleRole2's top.
        shield.setSortY(battleRole2.getY() - 1);
        setRoleRunAngle(vecScriptRun, battleRole2, yi+2, 40, 3, 8, false);
        addEffectPaint(vecScriptRun, vecSortShow, shield, yi+2, battleRole2.getX() - 15, battleRole2.getY() + y);
        setEffectFollowRoleStep(vecScriptRun, shield, battleRole2, yi+2, -15, y, 8);
        removeEffect(vecScriptRun, vecSortShow, shield, yi+10);


        if (isDied)
        {
            if (battleRole2.getType() == 0)
            {
                // A type-0 death builds its own step list starting at yi+10, when the shield is
                // removed, and attaches it with addCablePerform; the run home here passes true
                // rather than false.
                Vector vec = new Vector();
                setRoleActEffectState(vec, battleRole2, reel, yi+10, battleRole2.getReel(), 1);
                setRoleRunTarget(vec, battleRole2, yi+10, battleRole2.getXSite(), battleRole2.getYSite(),
                        3, true);
                setRoleTargetActEffectState(vec, battleRole2, reel, battleRole2.getXSite(), battleRole2.getYSite(),
                        dieAct, 0);
                addCablePerform(vecScriptRun, vec);
            } else if (battleRole2.getType() == 1)
            {

                setRoleActPicSit(vecScriptRun, battleRole2, yi+10, battleRole2.getStand());
                addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear, yi+10);
                removeEffectEnd(vecScriptRun, vecSortShow, disappear, yi+10);
            }
        } else
        {
            // Survivors are put back at step 12, which is not shifted by yi. orderType 35 or 42
            // return to the home site; any other returns to the position read now, before the run
            // moves the role.
            if (orderType == 35 || orderType == 42)
            {
                setRoleSite(vecScriptRun, battleRole2, 12, battleRole2.getXSite(), battleRole2.getYSite());
            } else
            {
                setRoleSite(vecScriptRun, battleRole2, 12, battleRole2.getX(), battleRole2.getY());
            }
        }
        // bizha is painted from step 2, tied to the shield's movement and removed at 10.
        addEffectRunPaint(vecScriptRun, vecUnSortShow, bizha, 2);
        setEffectFollowEffectStep(vecScriptRun, bizha, shield, 2, 1, 3, 8);
        removeEffect(vecScriptRun, vecUnSortShow, bizha, 10);
        setEffectSiteAngleSpeed(stepSmoke, battleRole2.getX(), battleRole2.getY() + battleRole2.getHeight(), 230, 2);
        addEffectRunPaint(vecScriptRun, vecUnSortShow, stepSmoke, 2);
        removeEffectEnd(vecScriptRun, vecUnSortShow, stepSmoke);
        if(nbs!=null) {
            addEffectRunPaint(vecScriptRun, vecSortShow, nbs);
            removeEffectEnd(vecScriptRun, vecSortShow, nbs);
        }
        // Here quanguang sorts just below battleRole1's feet and goes to the sorted list, unlike
        // in injure1.
        quanguang.setSortY(battleRole1.getY() + battleRole1.getHeight() + 1);
        addEffectPaint(vecScriptRun, vecSortShow, quanguang, 2, battleRole1.getX() + 10 + 4, battleRole1.getY() + 8 + 18);
        setEffectSite(vecScriptRun, quanguang, 4, battleRole1.getX() + 28 + 4, battleRole1.getY() + 18 + 18);
        removeEffect(vecScriptRun, vecSortShow, quanguang, 6);
        // zhuanguang shows from step 6 to 8 just left of battleRole1.
        addEffectPaint(vecScriptRun, vecUnSortShow, zhuanguang, 6, battleRole1.getX() - 3, battleRole1.getY() + 15);
        removeEffect(vecScriptRun, vecUnSortShow, zhuanguang, 8);

    }

    /**
     * Mirror reaction for direction 0, where battleRole1 is the one hurt. Its recede at 8 and
     * injure at 16 go to vecPerform, while a death is scheduled on vecScriptRun at 17 and 27. w
     * and h repeat the constructor's Mirror offsets so the paint lands at the same spot.
     */
    private void rebound1(){
        int w = (battleRole2.getWidth() >> 1) - 24;
        int h = (battleRole2.getHeight() >> 1) - 30;
        // pomo is placed on battleRole1 at spring 8, together with the recede.
        pomo(battleRole1.getX() + (battleRole1.getWidth() >> 1) - 10, battleRole1.getY() + (battleRole1.getHeight() >> 1), battleRole1.getY() + battleRole1.getHeight() + 10, 8);
        setRoleAct(vecPerform, battleRole1, 8, battleRole1.getInjureRecede());
        setRoleActPicSit(vecPerform, battleRole1, 16, battleRole1.getInjure());
        if (isDied)
        {
            if (battleRole1.getType() == 0)
            {
                setRoleActPicSit(vecScriptRun, battleRole1, 17, battleRole2.getReel());
                setRoleEffectState(vecScriptRun, battleRole1, reel, 17, 1);
                setRoleRunTarget(vecScriptRun, battleRole1, 27, battleRole1.getXSite(), battleRole1.getYSite(), 3, false);
                setRoleTargetActEffectState(vecScriptRun, battleRole1, reel, battleRole1.getXSite(), battleRole1.getYSite(), 27, dieAct, 0);
            } else if (battleRole1.getType() == 1)
            {
setRoleActPicSit(vecScriptRun, battleRole1, 17, battleRole1.getStand());
                addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear, 17);
                removeEffectEnd(vecScriptRun, vecSortShow, disappear, 17);
            }
        }
        // Mirror sorts 5 above battleRole2's bottom (rebound2 uses 5 below). It is painted at
        // once, set to frame 1 at 8 and removed at 16.
        mirror.setSortY(battleRole2.getY() + battleRole2.getHeight() - 5);
        addEffectRunPaint(vecPerform, vecSortShow, mirror, battleRole2.getX() + w, battleRole2.getY() + h);
        setEffectFrame(vecPerform, mirror, 8, 1);
        removeEffect(vecPerform, vecSortShow, mirror, 16);
        quanguang.setSortY(battleRole1.getY() + battleRole1.getHeight() + 1);
        addEffectPaint(vecPerform, vecSortShow, quanguang, 2, battleRole1.getX() + 10 + 4, battleRole1.getY() + 8 + 18);
        setEffectSite(vecPerform, quanguang, 4, battleRole1.getX() + 28 + 4, battleRole1.getY() + 18 + 18);
        removeEffect(vecPerform, vecSortShow, quanguang, 6);
        addEffectPaint(vecScriptRun, vecUnSortShow, zhuanguang, 6, battleRole1.getX() - 3, battleRole1.getY() + 15);
        removeEffect(vecScriptRun, vecUnSortShow, zhuanguang, 8);
        // stepSmoke starts near battleRole1's lower-right corner with angle 330 and speed 4.
        setEffectSiteAngleSpeed(stepSmoke, battleRole1.getX() + battleRole1.getWidth() - 10, battleRole1.getY() + battleRole1.getHeight() - 10, 330, 4);
        addEffectRunPaint(vecScriptRun, vecSortShow, stepSmoke, 2);
        removeEffectEnd(vecScriptRun, vecSortShow, stepSmoke);
        // bizha shows from 8, with frames at 10 and 12 moving left and up from battleRole1's right
        // edge, and is removed at 14. For example, x 100 with width 40 gives x 131, 113 and 102.
        addEffectPaint(vecScriptRun, vecUnSortShow, bizha, 8, battleRole1.getX() + battleRole1.getWidth() - 9, battleRole1.getY() + 12);
        setEffectFrameSite(vecScriptRun, bizha, 10, 1, battleRole1.getX() + battleRole1.getWidth() - 27, battleRole1.getY() + 5);
        setEffectFrameSite(vecScriptRun, bizha, 12, 2, battleRole1.getX() + battleRole1.getWidth() - 38, battleRole1.getY() - 4);
        removeEffect(vecScriptRun, vecUnSortShow, bizha, 14);

    }


    /**
     * Direction 0 xishou reaction. quanguang and bizha are nudged by body: 35 to 38 moves them 8
     * right and 10 up, and 39 to 46 moves them 15 right and 10 up. xishou plays at battleRole2's
     * centre.
     */
    private void xishou1(){
        int w=0;
        int h=0;
        if ((battleRole1.getBody() >= 35 && battleRole1.getBody() <= 38)){
           w=8; h=-10;
        }else if((battleRole1.getBody() >= 39 && battleRole1.getBody() <= 42)||(battleRole1.getBody() >= 43 && battleRole1.getBody() <= 46)){
           w=15; h=-10;
        }
        addEffectPaint(vecScriptRun, vecUnSortShow, quanguang, 2,
        battleRole1.getX() + 10 + 4+w ,
        battleRole1.getY() + 8 + 18+h );
setEffectSite(vecScriptRun, quanguang, 4,
battleRole1.getX() + 28 + 4+w, battleRole1.getY() + 18 + 18+h);
removeEffect(vecScriptRun, vecUnSortShow, quanguang, 6);

// bizha is painted at step 2 and removed when it ends, instead of at a fixed step.
addEffectRunPaint(vecScriptRun, vecUnSortShow, bizha, 2,
battleRole1.getX() + 30+w , battleRole1.getY() + 30 +h);
removeEffectEnd(vecScriptRun, vecUnSortShow, bizha, 2);

        addEffectRunPaint(vecScriptRun, vecUnSortShow, xishou, 2, battleRole2.getX()
               + (battleRole2.getWidth()>>1), battleRole2.getY()
               + (battleRole2.getHeight()>>1));
       removeEffectEnd(vecScriptRun,vecUnSortShow,xishou,2);
       // The Number is painted 7 pixels above xishou, and only for a nonzero damageValue.
       if (damageValue!=0) {
           addEffectRunPaint(vecScriptRun, vecUnSortShow, number, 2, battleRole2.getX()
                   + (battleRole2.getWidth()>>1), battleRole2.getY()
                   + (battleRole2.getHeight()>>1) -7);
           removeEffectEnd(vecScriptRun,vecUnSortShow,number);
       }
        // zhuanguang shows from step 6 to 8 near battleRole1, as in the other direction-0 helpers.
        addEffectPaint(vecScriptRun, vecUnSortShow, zhuanguang, 6, battleRole1.getX() - 3, battleRole1.getY() + 15);
        removeEffect(vecScriptRun, vecUnSortShow, zhuanguang, 8);

    }

    /**
     * Direction 1 counterpart of injure1, with the same yi delay of 8 when nbs exists but no
     * quanguang. bizha steps left and up from battleRole1 at 2, 4 and 6: from (100, 50) it goes
     * (74, 44), (53, 30), (51, 30).
     */
    private void injure2(){
        //受击攻防
        int yi=nbs!=null?8:0;
        // pomo sits 10 left of and 3 above battleRole2's centre.
        pomo(battleRole2.getX() + (battleRole2.getWidth() >> 1)-10, battleRole2.getY() + (battleRole2.getHeight() >> 1)-3, battleRole2.getY() + battleRole2.getHeight() + 10, yi+2);
        setRoleAct(vecScriptRun, battleRole2,yi+2, battleRole2.getInjureRecede());

        if (isDied)
        {
            if (battleRole2.getType() == 0)
            {
                setRoleActPicSit(vecScriptRun, battleRole2, yi+9, battleRole2.getReel());
                setRoleEffectState(vecScriptRun, battleRole2, reel, yi+9, 1);
                setRoleRunTarget(vecScriptRun, battleRole2, yi+19, battleRole2.getXSite(), battleRole2.getYSite(), 3, false);
                setRoleTargetActEffectState(vecScriptRun, battleRole2, reel, battleRole2.getXSite(), battleRole2.getYSite(), yi+19, dieAct, 0);
            } else if (battleRole2.getType() == 1)
            {
                setRoleActPicSit(vecScriptRun, battleRole2, yi+9, battleRole2.getStand());
                addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear, yi+9);
                removeEffectEnd(vecScriptRun, vecSortShow, disappear, yi+9);
            }
        } else
        {

                setRoleAct(vecScriptRun, battleRole2, yi+9, battleRole2.getStand());

        }
        //起脚攻描写
        setEffectSiteAngleSpeed(stepSmoke, battleRole2.getX() + battleRole2.getWidth(),
                battleRole2.getY() + battleRole2.getHeight(), 310, 2);
        addEffectRunPaint(vecScriptRun, vecUnSortShow, stepSmoke, 2);
        removeEffectEnd(vecScriptRun, vecUnSortShow, stepSmoke);
        if(nbs!=null) {
            addEffectRunPaint(vecScriptRun, vecSortShow, nbs);
            removeEffectEnd(vecScriptRun, vecSortShow, nbs);
        }
        addEffectPaint(vecScriptRun, vecUnSortShow, bizha, 2, battleRole1.getX() - 10 - 16, battleRole1.getY() +
                1-7);
        setEffectFrameSite(vecScriptRun, bizha, 4, 1, battleRole1.getX() - 18 - 29, battleRole1.getY() - 5 -15);
        setEffectFrameSite(vecScriptRun, bizha, 6, 2, battleRole1.getX() - 49, battleRole1.getY
                () - 20);
        removeEffect(vecScriptRun, vecUnSortShow, bizha, 8);
        addEffectPaint(vecScriptRun, vecUnSortShow, zhuanguang, 6, battleRole1.getX() + 0, battleRole1.getY() + 17);
        removeEffect(vecScriptRun, vecUnSortShow, zhuanguang, 8);

    }

    /**
     * Direction 1 shield reaction; battleRole2 runs at angle 220, opposite recovery1's 40. w is a
     * body-based vertical nudge: 15 to 18 gives 5, 23 to 26 gives -8 and 35 to 58 gives 12. For
     * example, width 40, shield width 30, height 60 and body 16 give y1 = 22 and y2 = 21.
     */
    private void recovery2(){
        int yi=nbs!=null?5:0;
        int w=battleRole2.getBody()>=15&&battleRole2.getBody()<=18?5:battleRole2.getBody()>=23&&battleRole2.getBody()<=26?-8:battleRole2.getBody()>=35&&battleRole2.getBody()<=58?12:0;
        int y1=(battleRole2.getWidth()-shield.getWidth())+12;
        int y2=((battleRole2.getHeight())>>1)-14+w;
        pomo(battleRole2.getX() + (battleRole2.getWidth() >> 1), battleRole2.getY() + (battleRole2.getHeight() >> 1),
                battleRole2.getY() + battleRole2.getHeight() + 10, yi + 2);

        // Sort key one pixel below battleRole2's feet, where recovery1 uses one above its top.
        shield.setSortY(battleRole2.getY() + battleRole2.getHeight() + 1);
        setRoleRunAngle(vecScriptRun, battleRole2, yi + 2, 220, 3, 8, false);
        addEffectPaint(vecScriptRun, vecSortShow, shield, yi + 2, battleRole2.getX() +
                y1, battleRole2.getY() + y2);
        setEffectFollowRoleStep(vecScriptRun, shield, battleRole2, yi + 2,
                y1,y2 , 8);
        removeEffect(vecScriptRun, vecSortShow, shield, yi + 10);
        // stepSmoke starts at yi+2 here, whereas recovery1 starts it at a fixed 2.
        setEffectSiteAngleSpeed(this.stepSmoke, battleRole2.getX() + battleRole2.getWidth(), battleRole2.getY() + battleRole2.getHeight( ), 310, 2);
        addEffectRunPaint(vecScriptRun, vecUnSortShow, stepSmoke, yi+2);
        removeEffectEnd(vecScriptRun, vecUnSortShow, stepSmoke);
        if (isDied)
        {
            if (battleRole2.getType() == 0)
            {
                Vector vec = new Vector();
                // A type-0 death is scheduled as a separate list from yi+10, as in recovery1.
                setRoleActEffectState(vec, battleRole2, reel, yi+10, battleRole2.getReel(), 1);
                setRoleRunTarget(vec, battleRole2, yi+10, battleRole2.getXSite(), battleRole2.getYSite(), 3,
                        true);
                setRoleTargetActEffectState(vec, battleRole2, reel, battleRole2.getXSite(), battleRole2.getYSite(), dieAct, 0);
                addCablePerform(vecScriptRun, vec);
            } else if (battleRole2.getType() == 1)
            {

                setRoleActPicSit(vecScriptRun, battleRole2,  yi+10, battleRole2.getStand());
                addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear, yi+10);
                removeEffectEnd(vecScriptRun, vecSortShow, disappear, yi+10);
            }
        } else
        {
            // Same return rule as recovery1: step 12, to the home site for orderType 35 or 42.
            if (orderType == 35 || orderType == 42)
            {
                setRoleSite(vecScriptRun, battleRole2, 12, battleRole2.getXSite(),
                        battleRole2.getYSite());
            } else
            {
                setRoleSite(vecScriptRun, battleRole2, 12, battleRole2.getX(),
                        battleRole2.getY());
            }
        }
        if(nbs!=null) {
            addEffectRunPaint(vecScriptRun, vecSortShow, nbs);
            removeEffectEnd(vecScriptRun, vecSortShow, nbs);
        }
        // bizha is tied to the shield from step 2 and removed at 10.
        addEffectRunPaint(vecScriptRun, vecUnSortShow, bizha, 2);
        setEffectFollowEffectStep(vecScriptRun, bizha, shield, 2, 1, 5,
                8);
        removeEffect(vecScriptRun, vecUnSortShow, bizha, 10);
       addEffectPaint(vecScriptRun, vecUnSortShow, zhuanguang, 6, 0 + battleRole1.getX(), battleRole1.getY() +
                17);
        removeEffect(vecScriptRun, vecUnSortShow, zhuanguang, 8);

    }



    /**
     * Direction 1 mirror reaction, with battleRole1 hurt. w and h repeat the constructor's offsets
     * (+5, -13). The recede at 8, injure at 16 and death steps at 17 and 27 match rebound1.
     */
    private void rebound2(){
        int w = (battleRole2.getWidth() >> 1)+5 ;
        int h = (battleRole2.getHeight() >> 1) - 13;
        pomo(battleRole1.getX() + (battleRole1.getWidth() >> 1) + 10, battleRole1.getY() +
                        (battleRole1.getHeight() >> 1) + 10,
                battleRole1.getY() + battleRole1.getHeight() + 10, 8);
        setRoleAct(vecPerform, battleRole1, 8, battleRole1.getInjureRecede());
        setRoleActPicSit(vecPerform, battleRole1, 16, battleRole1.getInjure());
        if (isDied)
        {
            if (battleRole1.getType() == 0)
            {
                setRoleActPicSit(vecScriptRun, battleRole1, 17, battleRole2.getReel());
                setRoleEffectState(vecScriptRun, battleRole1, reel, 17, 1);
                setRoleRunTarget(vecScriptRun, battleRole1, 27, battleRole1.getXSite(), battleRole1.getYSite(),
                        3, false);
                setRoleTargetActEffectState(vecScriptRun, battleRole1, reel,
                        battleRole1.getXSite(), battleRole1.getYSite(), 27, dieAct, 0);
            } else if (battleRole1.getType() == 1)
            {
                setRoleActPicSit(vecScriptRun, battleRole1, 17, battleRole1.getStand());
                addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear, 17);
                removeEffectEnd(vecScriptRun, vecSortShow, disappear, 17);
            }
        }
        // Mirror sorts 5 below battleRole2's bottom, then gets frame 1 at 8 and is removed at 16.
        mirror.setSortY(battleRole2.getY() + battleRole2.getHeight() + 5);
        addEffectRunPaint(vecPerform, vecSortShow, mirror, battleRole2.getX() + w, battleRole2.getY() + h);
        setEffectFrame(vecPerform, mirror, 8, 1);
        removeEffect(vecPerform, vecSortShow, mirror, 16);
        addEffectPaint(vecScriptRun, vecUnSortShow, zhuanguang, 6, battleRole1.getX() + 0,
                battleRole1.getY() + 17);
        removeEffect(vecScriptRun, vecUnSortShow, zhuanguang, 8);

        /**攻方**/
        setEffectSiteAngleSpeed(this.stepSmoke, battleRole1.getX(), battleRole1.getY() + battleRole1.getHeight(), 230, 4);
        addEffectRunPaint(vecScriptRun, vecSortShow, stepSmoke, 2);
        removeEffectEnd(vecScriptRun, vecSortShow, stepSmoke);
        // bizha moves right from battleRole1's left edge at steps 8, 10 and 12: x, x + 9 and x +
        // 16. It is removed at 14.
        addEffectPaint(vecScriptRun, vecUnSortShow, bizha, 8, battleRole1.getX() , battleRole1.getY() + 15);
        setEffectFrameSite(vecScriptRun, bizha, 10, 1,  battleRole1.getX() + 9, battleRole1.getY() +13);
        setEffectFrameSite(vecScriptRun, bizha, 12, 2, battleRole1.getX() + 16, battleRole1.getY() + 20);
        removeEffect(vecScriptRun, vecUnSortShow, bizha, 14);

    }

    /**
     * Direction 1 xishou reaction, without the body nudges or quanguang. bizha sits 35 left and 10
     * above battleRole1.
     */
    private void xishou2(){
        addEffectRunPaint(vecScriptRun, vecUnSortShow, bizha, 2,
                battleRole1.getX() - 35, battleRole1.getY() - 10);
        removeEffectEnd(vecScriptRun, vecUnSortShow, bizha, 2);

        addEffectRunPaint(vecScriptRun, vecUnSortShow, xishou, 2, battleRole2.getX()
                + (battleRole2.getWidth()>>1), battleRole2.getY()
                + (battleRole2.getHeight()>>1));
        removeEffectEnd(vecScriptRun,vecUnSortShow,xishou,2);
        // Same rule as xishou1: the Number shows only for a nonzero damageValue.
        if (damageValue!=0) {
            addEffectRunPaint(vecScriptRun, vecUnSortShow, number, 2, battleRole2.getX()
                + (battleRole2.getWidth()>>1), battleRole2.getY()
                + (battleRole2.getHeight()>>1) -7);
            removeEffectEnd(vecScriptRun,vecUnSortShow,number);
        }
        addEffectPaint(vecScriptRun, vecUnSortShow, zhuanguang, 6, battleRole1.getX() + 0, battleRole1.getY() + 17);
        removeEffect(vecScriptRun, vecUnSortShow, zhuanguang, 8);

    }

    /**
     * Schedules the single shared pomo only when initPoMo built it. sortY sets its draw order, and
     * it is removed when it ends.
     */
    private void pomo(int x, int y, int sortY, int springTime)
    {
        if (isPoMo)
        {
            pomo.setSortY(sortY);
            addEffectRunPaint(vecScriptRun, vecSortShow, pomo, springTime, x, y);
            removeEffectEnd(vecScriptRun, vecSortShow, pomo);
        }
    }
    /**
     * An empty zdata leaves zeffect null, which makes addZeffect return at once.
     */
    private   void initZEffect(BattleRoleConnect battleRole ,ImageManage effImgManage,byte level,ZData[] zdata){
        if (zdata.length==0){
            return;
        }
        this.zeffect=new ZEffect(battleRole,effImgManage,level,zdata);

    }
    /**
     * Walks zeffect's effects in order beside zdata and lets zdata[j].getIndex() choose how each
     * is shown. prect chains each effect to the previous one through delayframe[j-1], and i counts
     * the effects handled. An unrecognised index is skipped but still becomes prect.
     */
    private void addZeffect(BattleRoleConnect role){
        if (zeffect==null||zeffect.getEffectVec().isEmpty()){
            return;
        }

        EffectConnect prect=null;
        byte i=0;
        byte[] delayframe=zeffect.getDelayFrame();
        // At step 7 battleRole1 shows picture 9 in direction 0 or 14 in direction 1 while the
        // extra effects play.
        if (battleRole1.getSiteDirect()==0) {
            setRoleActPicSit(vecScriptRun, battleRole1, 7, 9);
        }else if(battleRole1.getSiteDirect()==1){
            setRoleActPicSit(vecScriptRun, battleRole1, 7, 14);
        }

        for (int j = 0; j <zeffect.getEffectVec().size(); j++) {
               EffectConnect efc= (EffectConnect) zeffect.getEffectVec().elementAt(j);


            if(zdata[j].getIndex()==9){
              // prect is null only on the first pass (j 0), so only the first effect uses a fixed
              // spring; each later one starts from its predecessor's delay frame.
              if (prect==null){
                  addEffectRunPaint(vecScriptRun, vecUnSortShow, efc, 2, role.getX() + (role.getWidth() >> 1), role.getY() + (role
                          .getHeight() >> 1),(byte)0);
              }else{
                  addEffectRunPaintEffectFrame(vecScriptRun, vecUnSortShow, prect,delayframe[j-1],  efc, role.getX() + (role.getWidth() >> 1), role.getY() + (role
                          .getHeight() >> 1));

              }
              removeEffectEnd(vecScriptRun,vecUnSortShow,efc);
                // In the mirror branch the effect's damage goes to battleRole1; otherwise it goes
                // to role, which every caller passes as battleRole2.
                if (state2 == 3)
              zeffect.normaleffect(battleRole1,zdata[j].getDamage(),efc,1,2,vecScriptRun,damageShow,this,0);
                else zeffect.normaleffect(role,zdata[j].getDamage(),efc,1,2,vecScriptRun,damageShow,this,0);
              i++;
            }
            //回血
           else if (zdata[j].getIndex()==1){
               // For a positive value, a Cure and a ZNumber are shown on battleRole1 through
               // vecPerform; the effect itself plays near battleRole2.
               Cure cure=null;
               ZNumber znumber=null;
               if (zdata[j].getDamage()>0){
                   cure=new Cure(vecPerform,vecSortShow,effImgManage,battleRole1.getX()+(battleRole1.getWidth()>>1),battleRole1.getY()+battleRole1.getHeight(),battleRole1.getY()-3,0,0,0,(byte)0);
                   znumber=new ZNumber(effImgManage,zdata[j].getDamage(),battleRole1.getX()+(battleRole1
                           .getWidth()>>1),battleRole1.getY()
                           +(role.getHeight()>>1)-7,
                           battleRole1.getY() - 10, battleRole1, battleRole2,(byte)2,1,3);
                   vecPerform.addElement(cure);
               }
               // These offsets mirror with battleRole1's direction: direction 1 gives (-8, -6) and
               // any other gives (8, 8).
               int flip_x=battleRole1.getSiteDirect()==1?-8:8;
               int flip_y=battleRole1.getSiteDirect()==1?-6:8;
               if (prect==null){
                   addEffectRunPaint(vecPerform,vecUnSortShow,  efc, 3, battleRole2.getX() + (battleRole2.getWidth() >> 1)+flip_x, battleRole2.getY() + (battleRole2
                           .getHeight() >> 1)+flip_y);
               }else{
                   addEffectRunPaintEffectFrame(vecPerform,vecUnSortShow, prect,delayframe[j-1],  efc, battleRole2.getX() + (battleRole2.getWidth() >> 1)+flip_x, battleRole2.getY() + (battleRole2
                           .getHeight() >> 1)+flip_y);

               }
               removeEffectEnd(vecPerform,vecUnSortShow,efc);
               if (zdata[j].getDamage()>0){
                   // The ZNumber is chained to efc with a delay of 5, at battleRole1's centre 7
                   // pixels up, and removed when it ends.
                   addEffectRunPaintDelay(vecPerform,vecUnSortShow
                           ,efc,  znumber, 5, battleRole1.getX() + (battleRole1
                           .getWidth()>>1), battleRole1.getY() +(battleRole1.getHeight()>>1)-7);
                   removeEffectEnd(vecPerform,vecUnSortShow,znumber);
               }
               i++;
            }
            //中毒
            else if (zdata[j].getIndex()==3){
                // state2 3 or 4 shows it on battleRole1 and other values on battleRole2. frame1 is
                // the predecessor's delay frame, or 0 for the first effect.
                SDu ps =new SDu(zdata[j].getSuccess());
                byte frame1=prect!=null?delayframe[j-1]:0;
                if (state2==3||state2==4){
                    ps.show(vecScriptRun, vecUnSortShow, battleRole1,
                            effImgManage, efc, prect, i,
                            this, damageShow, frame1,
                            state2, getSiteRole(j, 0), isDied);
                }
                else {
                    ps.show(vecScriptRun,vecUnSortShow,battleRole2,
                            effImgManage,efc,prect,i,
                            this,damageShow,frame1,
                            state2,getSiteRole(j,0),isDied);}
                if (state2 == 3)
                    zeffect.normaleffect(battleRole1,zdata[j].getDamage(),efc,1,2,vecScriptRun,damageShow,this,0);
                else zeffect.normaleffect(role,zdata[j].getDamage(),efc,1,2,vecScriptRun,damageShow,this,0);
                i++;
            }
           else if (zdata[j].getIndex()==7){
                if (prect==null){
                    // prect is null only when j is 0, and i is still 0 then, so this spring works
                    // out to 8.
                    addEffectRunPaint(vecScriptRun, vecUnSortShow, efc, 8+i*8, role.getX() +
                            (role.getWidth() >> 1), role.getY() + (role
                            .getHeight() >> 1),(byte)0);
                }else{
                    addEffectRunPaintEffectFrame(vecScriptRun, vecUnSortShow, prect,delayframe[j-1],  efc,
                            role
                            .getX() + (role.getWidth() >> 1), role.getY() + (role
                            .getHeight() >> 1));

                }
                removeEffectEnd(vecScriptRun,vecUnSortShow,efc);
                if (state2 == 3)
                    zeffect.normaleffect(battleRole1,zdata[j].getDamage(),efc,1,2,vecScriptRun,damageShow,this,0);
                else zeffect.normaleffect(role,zdata[j].getDamage(),efc,1,2,vecScriptRun,damageShow,this,0);
                i++;
           }
           else if (zdata[j].getIndex()==10){
               int x=0,y=0;
               // Position depends on battleRole2's direction: direction 0 uses its centre,
               // direction 1 its centre plus (35, 10), and any other direction leaves (0, 0).
               if (battleRole2.getSiteDirect()==0){
                   x=battleRole2.getX() + (role.getWidth() >> 1);
                   y=battleRole2.getY() + (role.getHeight() >> 1);

               }else if (battleRole2.getSiteDirect()==1){
                   x=battleRole2.getX() +
                           (role.getWidth() >> 1)+35;
                   y=battleRole2.getY() +
                           (role.getHeight() >> 1)+10;
               }
               if (prect==null){
                   addEffectRunPaint(vecScriptRun, vecUnSortShow, efc, 8+i*8, x,
                           y,(byte)0);
               }else{
                   addEffectRunPaintEffectFrame(vecScriptRun, vecUnSortShow, prect,delayframe[j-1],  efc, x,
                           y);
               }
               removeEffectEnd(vecScriptRun,vecUnSortShow,efc);
               // A positive value is shown after efc finishes: on battleRole1 in the mirror
               // branch, otherwise on battleRole2.
               if (zdata[j].getDamage()>0){
                   if (state2 == 3)
                       setEffectDelayDamageValue(vecScriptRun, efc, (byte)0, damageShow, zdata[j].getDamage(), battleRole1.getX() + (battleRole1.getWidth() >> 1), battleRole1.getY() +
                               (battleRole1.getHeight() >> 1), Tools.getRandom(0, 1), 0, battleRole1);
                   else setEffectDelayDamageValue(vecScriptRun, efc, (byte)0, damageShow, zdata[j].getDamage(), battleRole2.getX() + (battleRole2.getWidth() >> 1), battleRole2.getY() +
                           (battleRole2.getHeight() >> 1), Tools.getRandom(0, 1), 0, battleRole2);
               }
            i++;
            }


            //冰冻
           else if (zdata[j].getIndex()==8){
               // The effect at this position must be a ZIce; any other type makes this cast throw
               // ClassCastException.
               ZIce ice=(ZIce) efc;
               // The ice falls from 70 above role's top to battleRole2's vertical centre. It sits
               // 6 left of centre when battleRole2 faces 0 and 6 right otherwise.
               ice.setEndY(battleRole2.getY()+(battleRole2.getHeight()>>1));
               if (battleRole2.getSiteDirect()==0){
                   ice.setX(battleRole2.getX() + (battleRole2.getWidth() >> 1)-6);

               }else{
                   ice.setX(battleRole2.getX() +
                           (battleRole2.getWidth() >> 1)+6);

               }
               ice.setY(role.getY()-70);
               ice.reset();
               if (prect==null){
                   addEffectRunPaint(vecScriptRun, vecUnSortShow, efc, 8+i*8,
                          battleRole2.getX() +
                                  (battleRole2.getWidth() >> 1),

                           battleRole2.getY()-70,(byte)0);
               }else{
                   // Chained through addEffectRunPaintDelay rather than the EffectFrame form the
                   // other branches use.
                   addEffectRunPaintDelay(vecScriptRun, vecUnSortShow,prect, efc, delayframe[j-1],  battleRole2.getX() +
                                   (battleRole2.getWidth() >> 1),

                           battleRole2.getY()-70);
               }
               removeEffectEnd(vecScriptRun,vecUnSortShow,efc);
               if (zdata[j].getDamage()>0){
                   if (state2 == 3)
                       setEffectDelayDamageValue(vecScriptRun, efc, (byte)0, damageShow, zdata[j].getDamage(), battleRole1.getX() + (battleRole1.getWidth() >> 1), battleRole1.getY() +
                               (battleRole1.getHeight() >> 1), Tools.getRandom(0, 1), 0, battleRole1);
                   else setEffectDelayDamageValue(vecScriptRun, efc, (byte)0, damageShow, zdata[j].getDamage(), battleRole2.getX() + (battleRole2.getWidth() >> 1), battleRole2.getY() +
                           (battleRole2.getHeight() >> 1), Tools.getRandom(0, 1), 0, battleRole2);
               }
        i++;
            }
            //石化
           else if (zdata[j].getIndex()==4){
                // Same role choice as index 3, but scheduled on vecPerform instead of
                // vecScriptRun, and no normaleffect follows.
                SShiHua petrify=new SShiHua(zdata[j].getSuccess());
               byte frame2=prect!=null?delayframe[j-1]:0;
                if (state2==3||state2==4){
                    petrify. show(vecPerform, vecUnSortShow, battleRole1, effImgManage, efc, prect, i, this, damageShow,frame2, state2, getSiteRole(j,0), isDied);
                }
                else {
                    petrify. show(vecPerform,vecUnSortShow,battleRole2,
                            effImgManage,efc,prect,i,
                            this,damageShow,frame2,
                            state2,getSiteRole(j,0),isDied);}
            i++;
            }

            //睡眠
           else if (zdata[j].getIndex()==5){
                // Shown on battleRole1 for state2 3 or 4, otherwise on battleRole2.
                SShui s=new SShui(zdata[j].getSuccess());
                byte frame2=prect!=null?delayframe[j-1]:0;
                if (state2==3||state2==4){
                    s.show(vecScriptRun, vecUnSortShow, battleRole1,
                            effImgManage, efc, prect, i,
                            this, damageShow, frame2,
                            state2, getSiteRole(j, 0), isDied);
                }
                else {
                    s.show(vecScriptRun,vecUnSortShow,battleRole2,
                            effImgManage,efc,prect,i,
                            this,damageShow,frame2,
                            state2,getSiteRole(j,0),isDied);}
            i++;
            }
            //混乱
            else if (zdata[j].getIndex()==6){
                // Same pattern as index 5, built from this entry's success value.
                SHunLuan s1=new SHunLuan(zdata[j].getSuccess());
                byte frame2=prect!=null?delayframe[j-1]:0;
                if (state2==3||state2==4){
                    s1.show(vecScriptRun, vecUnSortShow, battleRole1,
                            effImgManage, efc, prect, i,
                            this, damageShow, frame2,
                            state2, getSiteRole(j, 0), isDied);
                }
                else {
                    s1.show(vecScriptRun,vecUnSortShow,battleRole2,
                            effImgManage,efc,prect,i,
                            this,damageShow,frame2,
                            state2,getSiteRole(j,0),isDied);}
            i++;
            }

            else if (zdata[j].getIndex()==2){

                // Shown with a fixed 10 and the role getSiteRole returns for site 2, and given the
                // entry's damage.
                SMoney money=new SMoney(zdata[j].getSuccess());
                    money.show(vecScriptRun,vecUnSortShow,vecPerform,effImgManage,battleRole2, (byte) 10,
                            this,damageShow,state2,getSiteRole(j,2),isDied,zdata[j].getDamage());
                i++;
            }
            else if (zdata[j].getIndex()==11){
                // Same flow as index 1, with a Cure built with different offsets and a ZNumber in
                // another style.
                Cure cure=null;
                ZNumber znumber=null;
                if (zdata[j].getDamage()>0){
                    cure=new Cure(vecPerform,vecSortShow,effImgManage,battleRole1.getX()+(battleRole1.getWidth()>>1),battleRole1.getY()+battleRole1.getHeight(),battleRole1.getY()-3,-80,-20,70,(byte)0);
                    znumber=new ZNumber(effImgManage,zdata[j].getDamage(),battleRole1.getX()+(battleRole1
                            .getWidth()>>1),battleRole1.getY()
                            +(role.getHeight()>>1)-7,
                            battleRole1.getY() - 10, battleRole1, (byte)1,2,3);
                    vecPerform.addElement(cure);
                }
                int flip_x=battleRole1.getSiteDirect()==1?-8:8;
                int flip_y=battleRole1.getSiteDirect()==1?-6:8;
                if (prect==null){
                    addEffectRunPaint(vecPerform,vecUnSortShow,
                            efc, 3, battleRole2.getX() + (battleRole2.getWidth() >> 1)+flip_x,
                            battleRole2.getY() + (battleRole2
                                    .getHeight() >> 1)+flip_y);
                }else{
                    addEffectRunPaintEffectFrame(vecPerform,vecUnSortShow, prect,delayframe[j-1],  efc, battleRole2.getX() + (battleRole2.getWidth() >> 1)+flip_x, battleRole2.getY() + (battleRole2
                            .getHeight() >> 1)+flip_y);

                }
                removeEffectEnd(vecPerform,vecUnSortShow,efc);
                if (zdata[j].getDamage()>0){
                    addEffectRunPaintDelay(vecPerform,vecUnSortShow
                            ,efc,  znumber, 5, battleRole1.getX() + (battleRole1
                            .getWidth()>>1), battleRole1.getY() +(battleRole1.getHeight()>>1)-7);
                    removeEffectEnd(vecPerform,vecUnSortShow,znumber);
                }
                i++;
            }
            // Every effect becomes the next one's predecessor, whatever its index.
            prect=efc;
        }

    }
    /**
     * Shows damageValue through addCoinValue at battleRole's centre with type 0.
     */
    private void initCoinValue(BattleRoleConnect battleRole,int springTime,int dirDamShow){
        addCoinValue(vecScriptRun, damageShow, springTime, damageValue, battleRole.getX() +
                (battleRole.getWidth() >> 1), battleRole.getY() + (battleRole.getHeight() >> 1), dirDamShow, 0, battleRole);
    }
    /**
     * Picks a role from zdata[j].getsite() and the site argument. Normally getsite 0 gives
     * battleRole1 when site is 2 and battleRole2 otherwise, and getsite 1 gives the reverse;
     * state2 3 swaps both. For example, getsite 0, site 0 and state2 0 give battleRole2. Any
     * getsite other than 0 or 1 returns null.
     */
    private BattleRoleConnect getSiteRole(int j,int site){
        if (state2==3){
            if (zdata[j].getsite()==0){
                return site==2?battleRole2:battleRole1;
            }else if (zdata[j].getsite()==1){
                return site==2?battleRole1:battleRole2;
            }
        }else{
            if (zdata[j].getsite()==0){
                return site==2?battleRole1:battleRole2;
            }else if (zdata[j].getsite()==1){
                return site==2?battleRole2:battleRole1;
            }
        }
        return null;
    }
}
