/*
 * Builds the frame-timed script for one hit in which the struck role is immune. It draws a shield
 * on that role with a burst that follows it, plus smoke and glow effects. It also adds the damage
 * and immune labels, then the struck role's death or its return to place, and any attached Z-skill
 * effects. The constructor builds each effect object once, picking images and offsets by the
 * acting role's side direction, and builds the shield set only when state2 is 2. start() then
 * appends timed entries to the script and draw lists the caller passed in. The order of those
 * calls and the arithmetic on the running delay d decide when each entry fires.
 */
package battle.superaction;

import battle.DamageShow;
import battle.Tools;
import battle.effect.BiZha;
import battle.effect.Cure;
import battle.effect.Disappear;
import battle.effect.Edge;
import battle.effect.EffectConnect;
import battle.effect.NormalEffect;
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
 * Extends SuperAction, which receives vecSuperAction. The scheduling helpers called below, such as
 * addEffectPaint, removeEffect and setRoleSite, and the vecPerform list are not declared here and
 * come from that base class.
 */
public class SuperAction94
    extends SuperAction {
  private byte addstate;
  /**
   * Death act id read from the struck role in initReel. It is replayed as the role's final act
   * once the role is back at its home site.
   */
  private int dieAct;
  /**
   * Fade-out effect, built only for a dying role of type 1. The death branches reset and remove it
   * at a fixed step.
   */
  private Disappear disappear;
  private boolean isDied3;
  /**
   * Gate for pomo(). When it is true, the pomo field must already hold an effect, because pomo()
   * calls methods on it.
   */
  private boolean isPoMo;
  private EffectConnect number;
  private EffectConnect pomo;
  /**
   * Reel effect, built only for a dying role of type 0 and left null otherwise. The type 0 death
   * branches rely on initReel having run with isDied set.
   */
  private EffectConnect reel;
  private EffectConnect xishou;
  /**
   * Built by initZEffect only when zdata has entries. addZeffect treats null as nothing to play.
   */
  private ZEffect zeffect; //Z技能
  private Vector vecRun; //行动列表
  private Vector vecSortShow; //排序绘制
  private Vector vecUnSortShow; //不排序绘制
  /**
   * Timed script list that the scheduling helpers append entries to. Some Z-skill branches write
   * to the inherited vecPerform instead.
   */
  private Vector vecScriptRun;
  /**
   * Acting role. Its side direction, 0 or 1, picks the effect variants, offsets and pose numbers.
   */
  private BattleRoleConnect battleRoleA;
  private BattleRoleConnect battleRole3; //受击 死亡角色;
  private DamageShow damageShow;
  /**
   * Mana change handed to addDamageValueMP together with the HP value.
   */
  private short mpdamage;
  private byte state1; //攻击类型0,普攻;1技能
  private byte state2; //当前回合状态 0攻击1防御2免架3只补充mp;
  /**
   * True when the struck role dies this turn. It selects the reel or fade-out branch instead of
   * the return to place.
   */
  private boolean isDied;
  private int damageValue;
  /**
   * Order code. Values 35 and 42 send the struck role back to its home site instead of its current
   * position.
   */
  private byte orderType;
  private ImageManage effImgManage;
  /**
   * Z-skill entries matched by position with the effects ZEffect builds. getIndex() picks the
   * branch in addZeffect, and getsite() picks the role in getSiteRole.
   */
  private ZData[] zdata;
  /**
   * Extra steps added to the starting delay d in recovery1 and recovery2.
   */
  private byte adddelay;
  /**
   * Mode 0 lets start() build the script. Mode 1 creates the edge effect that recovery1A and
   * recovery2A draw.
   */
  private byte mode;
  /**
   * Smoke launched from the struck role's feet through setEffectSiteAngleSpeed, with 230 or 310
   * and 2.
   */
  private StepSmoke stepSmoke;
  private EffectConnect edge;
  /**
   * Built only for side 0, so only recovery1 draws it. zhuanguang below is built for both sides.
   */
  private EffectConnect quanguang;
  private EffectConnect zhuanguang;
  /**
   * Burst that follows the shield for 8 steps. On side 1 it gets the temp pair table and
   * setTurn(4).
   */
  private BiZha bizha;
  /**
   * Shield image: shield1 on side 0, shield0 on side 1. It is placed on the struck role and
   * removed 8 steps after it appears.
   */
  private EffectConnect shield;

  /**
   * Copies the shared lists and turn data, then builds the effects up front so that start() only
   * has to schedule them. The int mode and delay are cast to byte, so values outside -128..127
   * wrap. The immune-path effects (reel or disappear, bizha, shield and zeffect) exist only when
   * state2 is 2 and the side direction is 0 or 1. Any other direction leaves edge, quanguang,
   * zhuanguang and those fields null.
   */
  public SuperAction94(Vector vecSuperAction, Vector vecRun,
                       Vector vecSortShow, Vector vecUnSortShow,
                       Vector vecScriptRun, BattleRoleConnect battleRoleA,
                       BattleRoleConnect battleRole3, ImageManage effImgManage,
                       DamageShow damageShow, byte state1, byte state2,
                       int damageValue, boolean isDied, byte orderType,
                       ZData[] _zdata, short mpdamage, int mode, int delay) {
    super(vecSuperAction);
    this.vecRun = vecRun;
    this.vecSortShow = vecSortShow;
    this.vecUnSortShow = vecUnSortShow;
    this.vecScriptRun = vecScriptRun;
    this.battleRoleA = battleRoleA;
    this.battleRole3 = battleRole3;
    this.damageShow = damageShow;
    this.mpdamage = mpdamage;
    this.state1 = state1;
    this.state2 = state2;
    this.isDied = isDied;
    this.damageValue = damageValue;
    this.orderType = orderType;
    this.effImgManage = effImgManage;
    this.zdata = _zdata;
    this.adddelay = (byte) delay;
    this.mode = (byte) mode;

    // Built in every case, because every recovery path launches it.
    stepSmoke = new StepSmoke(effImgManage);
    // Three x,y pairs, handed only to the side 1 BiZha. The side 0 BiZha is built without this
    // table.
    byte[][] temp = new byte[][] {
        {
        0, 0}, {
        -9, -6}, {
        -3, 0}
    };
    // Side 0 also builds quanguang, which only recovery1 uses.
    if (battleRoleA.getSiteDirect() == 0) {
      if (mode == 1) {
        edge = new Edge(effImgManage, (byte) 0);
      }
      quanguang = new NormalEffect(effImgManage, "quanguang");
      zhuanguang = new NormalEffect(effImgManage, "zhuanguang");
      // Only the immune state gets the shield set. start1 schedules something only for state2 2,
      // so the other states need nothing more.
      if (state2 == 2) {
        initReel(battleRole3, effImgManage);
        bizha = new BiZha(effImgManage, "bizha", 3, 1);
        shield = new NormalEffect(effImgManage, "shield1");
        // Level 1 is passed on. With null or empty zdata no ZEffect is built.
        initZEffect(battleRole3, effImgManage, (byte) 1, _zdata);
      }
    }
    else if (battleRoleA.getSiteDirect() == 1) {
      if (mode == 1) {
        edge = new Edge(effImgManage, (byte) 1);
      }
      zhuanguang = new NormalEffect(effImgManage, "zhuanguang");
      if (state2 == 2) {
        initReel(battleRole3, effImgManage);
        bizha = new BiZha(effImgManage, "bizha", 3, 1, temp);
        // setTurn is called only for side 1. Side 0 keeps whatever BiZha sets on its own.
        bizha.setTurn( (byte) (3 + 1));
        shield = new NormalEffect(effImgManage, "shield0");
        initZEffect(battleRole3, effImgManage, (byte) 1, _zdata);
      }
    }
  }

  /**
   * Only mode 0 schedules anything. Any other mode leaves the script lists untouched.
   */
  @Override
  void start() {
    if (mode == 0)
      start1();
  }

  /**
   * Picks one random direction for the damage text. Then, only for state2 2, it queues the damage
   * label, the immune word, the side-specific shield sequence and the Z-skill effects, in that
   * order. States 0, 1, 3 and 4 add no entries. The same dirDamShow goes to both label calls, and
   * initDamageWord flips it, so the two labels get opposite direction values.
   */
  private void start1() {
    int dirDamShow = Tools.getRandom(0, 1);
    if (battleRoleA.getSiteDirect() == 0) {
      switch (state2) {
        case 0: //攻击
          break;
        case 1: //防御
          break;
        case 2: //免疫
          // Spring time 2 matches the shield's start step when adddelay is 0.
          initDamageValue(battleRole3, 2, dirDamShow);
          initDamageWord(dirDamShow);
          recovery1();
          // Z-skill effects come after the shield entries. addZeffect does nothing when no ZEffect
          // was built.
          addZeffect(battleRole3);
          break;
        case 3: //只补充mp
          break;
        case 4: //只补充hp
          break;
      }
    }
    else if (battleRoleA.getSiteDirect() == 1) {
      switch (state2) {
        case 0: //攻击
          break;
        case 1: //防御
          break;
        case 2: //免疫
          initDamageValue(battleRole3, 2, dirDamShow);
          initDamageWord(dirDamShow);
          recovery2();
          addZeffect(battleRole3);
          break;
        case 3: //只补充mp
          break;
        case 4: //只补充hp
          break;
      }
    }
  }

  /**
   * Called from the constructor only for the immune state, and does nothing unless the role dies.
   * A type 0 role gets a Reel built with (width >> 1) + 1 and -3 (for a 40-wide role, 21 and -3),
   * and its death act and reel act are queued on it at once. A type 1 role gets a Disappear tied
   * to the run and sorted lists. Other types get neither, and the death branches then schedule
   * nothing visible for them.
   */
  private void initReel(BattleRoleConnect battleRole, ImageManage effImgManage) {
    if (isDied) {
      if (battleRole.getType() == 0) { //武将
        reel = new Reel(effImgManage, battleRole, (battleRole.getWidth() >> 1) +
                        1, -3);
        // Stored so the death branches can end on this act after the role walks home.
        dieAct = battleRole.getDied();
        battleRole.addAct(dieAct);
        battleRole.addAct(battleRole.getReel());
      }
      else if (battleRole.getType() == 1) { //怪物
        disappear = new Disappear(effImgManage, vecRun, vecSortShow,
                                  battleRole, 100, 100, 100);
      }
    }
  }

  /**
   * Picks the label by state1. For 0, 1, 4 and 5 it calls addDamageValueMP with that same value as
   * the type. For 2 it shows only the skill name through addDamageWord. Any other value, 3
   * included, adds nothing. Every label is centred on the role: a role at (100, 50) sized 40 by 60
   * gives (120, 80). Each value case draws its own random 0 or 1 for the last argument, separate
   * from dirDamShow.
   */
  private void initDamageValue(BattleRoleConnect battleRole, int springTime,
                               int dirDamShow) {
    switch (state1) {
      case 0: //普通攻击 显示伤害数值
        addDamageValueMP(vecScriptRun, damageShow, springTime,
                         damageValue,
                         battleRole.getX() + (battleRole.getWidth() >> 1),
                         battleRole.getY() + (battleRole.getHeight() >> 1),
                         dirDamShow, 0, battleRole, mpdamage,
                         Tools.getRandom(0, 1));
        break;
      case 1: //技能攻击 显示 技能名字 和 伤害数值
        addDamageValueMP(vecScriptRun, damageShow, springTime,
                         damageValue,
                         battleRole.getX() + (battleRole.getWidth() >> 1),
                         battleRole.getY() + (battleRole.getHeight() >> 1),
                         dirDamShow, 1, battleRole, mpdamage,
                         Tools.getRandom(0, 1));
        break;
      case 2: //显示 技名
        addDamageWord(vecScriptRun, damageShow, springTime,
                      battleRole.getX() + (battleRole.getWidth() >> 1),
                      battleRole.getY() + (battleRole.getHeight() >> 1),
                      dirDamShow, 2);
        break;
      case 4: //显示hp
        addDamageValueMP(vecScriptRun, damageShow, springTime,
                         damageValue,
                         battleRole.getX() + (battleRole.getWidth() >> 1),
                         battleRole.getY() + (battleRole.getHeight() >> 1),
                         dirDamShow, 4, battleRole, mpdamage,
                         Tools.getRandom(0, 1));
        break;
      case 5: //显示mp
        addDamageValueMP(vecScriptRun, damageShow, springTime,
                         damageValue,
                         battleRole.getX() + (battleRole.getWidth() >> 1),
                         battleRole.getY() + (battleRole.getHeight() >> 1),
                         dirDamShow, 5, battleRole, mpdamage,
                         Tools.getRandom(0, 1));
        break;
    }
  }

  /**
   * Always places word type 3, the immune text per the comments, at the struck role's centre with
   * spring time 2. The direction passed is the reverse of dirDamShow: 0 becomes 1, and anything
   * else becomes 0. This gives the word the opposite direction value from the number label.
   */
  private void initDamageWord(int dirDamShow) {
    if (dirDamShow == 0) { //显示 免疫
      addDamageWord(vecScriptRun, damageShow, 2,
                    battleRole3.getX() + (battleRole3.getWidth() >> 1),
                    battleRole3.getY() + (battleRole3.getHeight() >> 1),
                    1, 3);
    }
    else { //显示 免疫
      addDamageWord(vecScriptRun, damageShow, 2,
                    battleRole3.getX() + (battleRole3.getWidth() >> 1),
                    battleRole3.getY() + (battleRole3.getHeight() >> 1),
                    0, 3);
    }
  }

  /**
   * Immune sequence for side 0. With adddelay 0, d starts at 2. The shield shows at step 2,
   * follows the role for 8 steps and is removed at 10. The death or reset entries are keyed from d
   * = 10, with the reset at 12. d then drops back to 2, so the burst follows the shield from 2 to
   * 10. The smoke and quanguang start at a fixed 2 and zhuanguang at 6, whatever adddelay is. The
   * shield sits 15 left of the role and y1 below its top; y1 is half the height minus 16, so 14
   * for a 60-high role.
   */
  private void recovery1() {
    int y1 = -16 + (battleRole3.getHeight() >> 1);
    int d = 2 + adddelay;
    // Drawn only when isPoMo is set: 8 right of the role's centre, with a sort key 10 below its
    // feet.
    pomo(battleRole3.getX() + (battleRole3.getWidth() >> 1) + 8,
         battleRole3.getY() + (battleRole3.getHeight() >> 1),
         battleRole3.getY() + battleRole3.getHeight() + 10, 2);
    // The sort key here is the role's top minus 1. recovery2 uses the feet plus 1 instead.
    shield.setSortY(battleRole3.getY() - 1);
    addEffectPaint(vecScriptRun, vecSortShow, shield, d,
                   battleRole3.getX() - 15, battleRole3.getY() + y1);
    setEffectFollowRoleStep(vecScriptRun, shield, battleRole3,
                                       d, -15, y1, 8);
    // d += 8 removes the shield at the end of its 8-step follow and also moves d on for the death
    // and reset entries below.
    removeEffect(vecScriptRun, vecSortShow, shield, d += 8);
    if (isDied) {
      if (battleRole3.getType() == 0) { //武将
        Vector tempVec = new Vector();
        // These three entries go into their own list, which addCablePerform adds as a group. The
        // role takes the reel act from step d, runs to its home site with arguments 10 and 3, and
        // then takes the stored death act there.
        setRoleActEffectState(tempVec, battleRole3, reel,
                              d, battleRole3.getReel(), 1);
        setRoleRunTarget(tempVec, battleRole3, 10,
                         battleRole3.getXSite(),
                         battleRole3.getYSite(), 3, true);
        setRoleTargetActEffectState(tempVec, battleRole3, reel,
                                    battleRole3.getXSite(),
                                    battleRole3.getYSite(), dieAct,
                                    0);
        addCablePerform(vecScriptRun, tempVec);
      }
      else if (battleRole3.getType() == 1) { //怪物
        // A type 1 role shows its stand picture at step 10. Its Disappear is reset and drawn at
        // 10, and removed when it ends.
        setRoleActPicSit(vecScriptRun, battleRole3, 10,
                         battleRole3.getStand());
        addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear, 10);
        removeEffectEnd(vecScriptRun, vecSortShow, disappear, 10);
      }
    }
    else { //复位
      // Orders 35 and 42 return the role to its home site. Other orders set it to its current x
      // and y. Either way this happens two steps after the shield is removed.
      if (orderType == 35 || orderType == 42) {
        setRoleSite(vecScriptRun, battleRole3, d + 2,
                    battleRole3.getXSite(), battleRole3.getYSite());
      }
      else {
        setRoleSite(vecScriptRun, battleRole3, d + 2,
                    battleRole3.getX(), battleRole3.getY());
      }
    }
    // d -= 8 returns to the shield's start step, so the burst begins together with it. The burst
    // follows the shield with (1, 3) for 8 steps, and the next d += 8 removes it when the shield
    // goes.
    addEffectRunPaint(vecScriptRun, vecUnSortShow, bizha, d -= 8);
    setEffectFollowEffectStep(vecScriptRun, bizha, shield, d, 1, 3,
                                       8);
    removeEffect(vecScriptRun, vecUnSortShow, bizha, d += 8);
    // The smoke starts at the left edge of the role's feet with 230. It is removed when its
    // animation ends, not at a set step.
    setEffectSiteAngleSpeed(stepSmoke, battleRole3.getX(),
                            battleRole3.getY() + battleRole3.getHeight(), 230,
                            2);
    addEffectRunPaint(vecScriptRun, vecUnSortShow, stepSmoke, 2);
    removeEffectEnd(vecScriptRun, vecUnSortShow, stepSmoke);
    // quanguang sorts just below the feet. It appears at (x + 14, y + 26) at step 2, moves to (x +
    // 32, y + 36) at step 4 and is removed at 6.
    quanguang.setSortY(battleRole3.getY() + battleRole3.getHeight() + 1);
    addEffectPaint(vecScriptRun, vecSortShow, quanguang, 2,
                   battleRole3.getX() + 10 + 4,
                   battleRole3.getY() + 8 + 18);
    setEffectSite(vecScriptRun, quanguang, 4, battleRole3.getX() + 28 + 4,
                  battleRole3.getY() + 18 + 18);
    removeEffect(vecScriptRun, vecSortShow, quanguang, 4 + 2);
    // d is reassigned to 6 inside the call, so zhuanguang runs from 6 to 8 whatever adddelay was.
    addEffectPaint(vecScriptRun, vecUnSortShow, zhuanguang, d = 6,
                   battleRole3.getX() - 3, battleRole3.getY() + 15);
    removeEffect(vecScriptRun, vecUnSortShow, zhuanguang, d + 2);
  }

  /**
   * Side 1 version of recovery1. It has no quanguang, schedules the smoke before the death or
   * reset entries, and offsets the shield differently. x1 is the role width minus the shield width
   * plus 12. y1 is half the height minus 14 plus a body-based shift sh. Example: body 40, width
   * 40, height 60 and shield width 30 give sh 12, x1 22 and y1 28.
   */
  private void recovery2() {
    int sh = 0;
    // Bodies 15–18, 23–26 and 35–58 shift the shield by 5, -8 and 12. Any other body leaves 0.
    if (battleRole3.getBody() >= 15 && battleRole3.getBody() <= 18) {
      sh = 5;
    }
    else if (battleRole3.getBody() >= 23 && battleRole3.getBody() <= 26) {
      sh = -8;
    }
    else if (battleRole3.getBody() >= 35 && battleRole3.getBody() <= 58) {
      sh = 12;
    }
    // Reads the shield's width, so the shield must exist. The constructor builds it only for
    // state2 2, which is the only state that reaches here.
    int x1 = battleRole3.getWidth() - shield.getWidth() + 12;
    int y1 = -14 + (battleRole3.getHeight() >> 1) + sh;
    int d = 2 + adddelay;
    pomo(battleRole3.getX() + (battleRole3.getWidth() >> 1),
         battleRole3.getY() + (battleRole3.getHeight() >> 1),
         battleRole3.getY() + battleRole3.getHeight() + 10, 2);
    // Unlike recovery1, the shield sorts one past the role's feet.
    shield.setSortY(battleRole3.getY() + battleRole3.getHeight() + 1);
    addEffectPaint(vecScriptRun, vecSortShow, shield, d, battleRole3.getX() + x1,
                   battleRole3.getY() + y1);
    setEffectFollowRoleStep(vecScriptRun, shield, battleRole3,
                                       d, x1, y1, 8);
    removeEffect(vecScriptRun, vecSortShow, shield, d += 8);
    // The smoke starts at the right edge of the feet with 310 instead of 230.
    setEffectSiteAngleSpeed(stepSmoke, battleRole3.getX() + battleRole3.getWidth(),
                            battleRole3.getY() + battleRole3.getHeight(), 310,
                            2);
    addEffectRunPaint(vecScriptRun, vecUnSortShow, stepSmoke, 2);
    removeEffectEnd(vecScriptRun, vecUnSortShow, stepSmoke);
    // Same death and reset entries as recovery1, keyed from d after the shield is removed.
    if (isDied) {
      if (battleRole3.getType() == 0) { //武将
        Vector tempVec = new Vector();
        setRoleActEffectState(tempVec, battleRole3, reel,
                              d, battleRole3.getReel(), 1);
        setRoleRunTarget(tempVec, battleRole3, 10,
                         battleRole3.getXSite(),
                         battleRole3.getYSite(), 3, true);
        setRoleTargetActEffectState(tempVec, battleRole3, reel,
                                    battleRole3.getXSite(),
                                    battleRole3.getYSite(), dieAct,
                                    0);
        addCablePerform(vecScriptRun, tempVec);
      }
      else if (battleRole3.getType() == 1) { //怪物
        setRoleActPicSit(vecScriptRun, battleRole3, 10,
                         battleRole3.getStand());
        addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear, 10);
        removeEffectEnd(vecScriptRun, vecSortShow, disappear, 10);
      }
    }
    else { //复位
      if (orderType == 35 || orderType == 42) {
        setRoleSite(vecScriptRun, battleRole3, d + 2,
                    battleRole3.getXSite(), battleRole3.getYSite());
      }
      else {
        setRoleSite(vecScriptRun, battleRole3, d + 2,
                    battleRole3.getX(), battleRole3.getY());
      }
    }
    // The burst follows the shield with (1, 5) here, against (1, 3) on side 0.
    addEffectRunPaint(vecScriptRun, vecUnSortShow, bizha, d -= 8);
    setEffectFollowEffectStep(vecScriptRun, bizha, shield, d, 1, 5,
                                       8);
    removeEffect(vecScriptRun, vecUnSortShow, bizha, d += 8);
    // zhuanguang shows at step 6, at the role's x and 17 below its top, and is removed at 8.
    addEffectPaint(vecScriptRun, vecUnSortShow, zhuanguang, d = 6,
                   0 + battleRole3.getX(), battleRole3.getY() + 17);
    removeEffect(vecScriptRun, vecUnSortShow, zhuanguang, d += 2);
  }

  /**
   * Schedules the pomo effect at (x, y) from step d with the given sort key, and removes it when
   * it ends. It does nothing while isPoMo is false.
   */
  private void pomo(int x, int y, int sortY, int d) {
    if (isPoMo) {
      pomo.setSortY(sortY);
      addEffectRunPaint(vecScriptRun, vecSortShow, pomo, d, x, y);
      removeEffectEnd(vecScriptRun, vecSortShow, pomo);
    }
  }

  /**
   * Side 0 sequence built on fixed steps, with no adddelay. The edge shows at step 2. From step 4
   * the role runs to a point 15 right and 8 below, with the shield following, and the shield is
   * removed at 30. The death entries fall at 30, or the reset at 35. It needs edge, built only in
   * mode 1, and shield, built only for state2 2.
   */
  private void recovery1A() {
    //开启盾牌
    edge.setSortY(battleRole3.getY() + battleRole3.getHeight() + 1);
    addEffectRunPaint(vecScriptRun, vecSortShow, edge, 2,
                      battleRole3.getX() + 10, battleRole3.getY() - 10);
    removeEffectEnd(vecScriptRun, vecSortShow, edge, 2);
    // Run target: for a role at (100, 50) this is (115, 58).
    int x1 = battleRole3.getX() + 15;
    int y1 = battleRole3.getY() + 8;
    int y = -16 + (battleRole3.getHeight() >> 1);
    shield.setSortY(battleRole3.getY() - 1);
    setRoleRunTarget(vecScriptRun, battleRole3, 4, x1, y1, 3, false);
    addEffectPaint(vecScriptRun, vecSortShow, shield, 4,
                   battleRole3.getX() - 15, battleRole3.getY() + y);
    // The shield keeps offset (-15, y) from the role while it moves, ending at (x1 - 15, y1 + y).
    setEffectFollowRole(vecScriptRun, shield, battleRole3, 4,
                                   -15, y, x1 - 15, y1 + y);
    removeEffect(vecScriptRun, vecSortShow, shield, 30);
    if (isDied) {
      if (battleRole3.getType() == 0) { //武将
        // Here the reel act and reel state go on the main script at step 30. Only the walk home
        // from step 36 and the final death act are grouped.
        setRoleAct(vecScriptRun, battleRole3, 30, battleRole3.getReel());
        setRoleEffectState(vecScriptRun, battleRole3, reel, 30, 1);
        Vector tempVec = new Vector();
        setRoleRunTarget(tempVec, battleRole3, 36, battleRole3.getXSite(),
                         battleRole3.getYSite(), 3, true);
        setRoleTargetActEffectState(tempVec, battleRole3, reel,
                                    battleRole3.getXSite(),
                                    battleRole3.getYSite(), dieAct, 0);
        addCablePerform(vecScriptRun, tempVec);
      }
      else if (battleRole3.getType() == 1) { //怪物
        setRoleActPicSit(vecScriptRun, battleRole3, 30, battleRole3.getStand());
        addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear, 30);
        removeEffectEnd(vecScriptRun, vecSortShow, disappear, 30);
      }
    }
    else { //复位
      // The reset at 35 uses the current x and y, with no order-code check.
      setRoleSite(vecScriptRun, battleRole3, 35, battleRole3.getX(),
                  battleRole3.getY());
    }
    setEffectSiteAngleSpeed(stepSmoke, battleRole3.getX(),
                            battleRole3.getY() + battleRole3.getHeight(), 230,
                            2);
    addEffectRunPaint(vecScriptRun, vecUnSortShow, stepSmoke, 2);
    removeEffectEnd(vecScriptRun, vecUnSortShow, stepSmoke);
  }

  /**
   * Side 1 counterpart of recovery1A. The edge shows 35 left and 35 above, and the role runs to 15
   * left and 8 up. The shield offset and body shift are computed as in recovery2. It also adds
   * zhuanguang at step 6 and removes it at 8.
   */
  private void recovery2A() {
    //开启盾牌
    edge.setSortY(battleRole3.getY() + battleRole3.getHeight() + 1);
    addEffectRunPaint(vecScriptRun, vecSortShow, edge, 2,
                      battleRole3.getX() - 35, battleRole3.getY() - 35);
    removeEffectEnd(vecScriptRun, vecSortShow, edge, 2);
    int x1 = battleRole3.getX() - 15;
    int y1 = battleRole3.getY() - 8;
    int sh;
    if (battleRole3.getBody() >= 15 && battleRole3.getBody() <= 18) {
      sh = 5;
    }
    else if (battleRole3.getBody() >= 23 && battleRole3.getBody() <= 26) {
      sh = -8;
    }
    else if (battleRole3.getBody() >= 35 && battleRole3.getBody() <= 58) {
      sh = 12;
    }
    else {
      sh = 0;
    }
    // Same shield offset rule as recovery2. Width 40, shield width 30, height 60 and body 0 give x
    // 22 and y 16.
    int x = battleRole3.getWidth() - shield.getWidth() + 12;
    int y = -14 + (battleRole3.getHeight() >> 1) + sh;
    shield.setSortY(battleRole3.getY() + battleRole3.getHeight() + 1);
    setRoleRunTarget(vecScriptRun, battleRole3, 4, x1, y1, 3, false);
    addEffectPaint(vecScriptRun, vecSortShow, shield, 4,
                   battleRole3.getX() + x, battleRole3.getY() + y);
    setEffectFollowRole(vecScriptRun, shield, battleRole3, 4,
                                   x, y, x1 + x, y1 + y);
    removeEffect(vecScriptRun, vecSortShow, shield, 30);
    if (isDied) {
      if (battleRole3.getType() == 0) { //武将
        setRoleAct(vecScriptRun, battleRole3, 30, battleRole3.getReel());
        setRoleEffectState(vecScriptRun, battleRole3, reel, 30, 1);
        Vector tempVec = new Vector();
        setRoleRunTarget(tempVec, battleRole3, 36, battleRole3.getXSite(),
                         battleRole3.getYSite(), 3, true);
        setRoleTargetActEffectState(tempVec, battleRole3, reel,
                                    battleRole3.getXSite(),
                                    battleRole3.getYSite(), dieAct, 0);
        addCablePerform(vecScriptRun, tempVec);
      }
      else if (battleRole3.getType() == 1) { //怪物
        setRoleActPicSit(vecScriptRun, battleRole3, 30, battleRole3.getStand());
        addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear, 30);
        removeEffectEnd(vecScriptRun, vecSortShow, disappear, 30);
      }
    }
    else { //复位
      setRoleSite(vecScriptRun, battleRole3, 35, battleRole3.getX(),
                  battleRole3.getY());
    }
    setEffectSiteAngleSpeed(stepSmoke, battleRole3.getX(),
                            battleRole3.getY() + battleRole3.getHeight(), 230,
                            2);
    addEffectRunPaint(vecScriptRun, vecUnSortShow, stepSmoke, 2);
    removeEffectEnd(vecScriptRun, vecUnSortShow, stepSmoke);
    addEffectPaint(vecScriptRun, vecUnSortShow, zhuanguang, 6,
                   battleRole3.getX() - 3, battleRole3.getY() + 15);
    removeEffect(vecScriptRun, vecUnSortShow, zhuanguang, 8);

  }

  /*************初始负面Z技能*****************/
  private void initZEffect
      (BattleRoleConnect b, ImageManage e, byte leve, ZData[] zdata) {
    // With no entries zeffect stays null, which makes addZeffect return at once.
    if (zdata == null || zdata.length == 0)
      return;
    zeffect = new ZEffect(b, e, leve, zdata);
  }

  /*************增加Z技能*****************/
  private void addZeffect(BattleRoleConnect battleRole) {
    // Schedules each ZEffect effect in turn, pairing effect i with zdata[i]; zdata therefore needs
    // at least as many entries as the effect list. The branch is chosen by zdata[i].getIndex(). In
    // most branches state2 3 switches the receiving role from the struck role to the acting role,
    // and some show() helpers do the same for state2 4.
    if (zeffect == null || zeffect.getEffectVec().isEmpty())
      return;
    // delay[i - 1] is read only once a previous effect exists. So delay[0] is the first value
    // used, when the second effect is scheduled.
    byte[] delay = zeffect.getDelayFrame();
    int frame = 2; //设定只播个一次
    // At step 7 the acting role is set to pose 9 on side 0, or pose 14 on side 1.
    int frame2 = 7;
    if (battleRoleA.getSiteDirect() == 0) {
      setRoleActPicSit(vecScriptRun, battleRoleA, frame2, 9);
    }
    else if (battleRoleA.getSiteDirect() == 1) {
      setRoleActPicSit(vecScriptRun, battleRoleA, frame2, 14);
    }
    // ef2 holds the previous entry's effect. While it is null, the effect is the first and starts
    // at a fixed step. Each later effect is chained to ef2 using the delay at i - 1.
    EffectConnect ef;
    EffectConnect ef2 = null;
    // m counts entries that a branch handled and is passed to the show() helpers. In the 8 + 8m
    // starts below it is read only when ef2 is null, which is only at i = 0 with m still 0, so
    // those starts are step 8.
    int m = 0;
    for (int i = 0; i < zeffect.getEffectVec().size(); i++) {
      ef = (EffectConnect) zeffect.getEffectVec().elementAt(i);
      // Index 9 starts at the target's centre at step 2 when it is first. normaleffect applies the
      // damage to the acting role for state2 3, and to the struck role otherwise.
      if (zdata[i].getIndex() == 9) { //小冰冻
        if (ef2 == null)
          addEffectRunPaint(vecScriptRun, vecUnSortShow, ef, frame,
                            battleRole3.getX() + (battleRole3.getWidth() >> 1),
                            battleRole3.getY() + (battleRole3.getHeight() >> 1),
                            (byte) 0);
        else
          addEffectRunPaintEffectFrame(vecScriptRun, vecUnSortShow, ef2,
                                       delay[i - 1], ef,
                                       battleRole3.getX() + (battleRole3.getWidth() >> 1),
                                       battleRole3.getY() +
                                       (battleRole3.getHeight() >> 1));
        removeEffectEnd(vecScriptRun, vecUnSortShow, ef);
        if (state2 == 3)
          zeffect.normaleffect(battleRoleA, zdata[i].getDamage(), ef, 1, 2,
                               vecScriptRun, damageShow, this, 0);
        else
          zeffect.normaleffect(battleRole3, zdata[i].getDamage(), ef, 1, 2,
                               vecScriptRun, damageShow, this, 0);
        m++;
      }
      else if (zdata[i].getIndex() == 1) { //加血加蓝
        // Index 1: when the amount is positive, a Cure and a ZNumber are made at the acting role,
        // and the Cure joins vecPerform. The effect itself also goes on vecPerform, offset (8, 8),
        // or (-8, -6) on side 1.
        Cure c;
        ZNumber num = null;
        if (zdata[i].getDamage() > 0) {
          c = new Cure(vecPerform, vecSortShow, effImgManage,
                       battleRoleA.getX() +
                       (battleRoleA.getWidth() >> 1),
                       battleRoleA.getY() + battleRoleA.getHeight(),
                       battleRoleA.getY() - 3, 0, 0, 0, (byte)0);
          num = new ZNumber(effImgManage, zdata[i].getDamage(),
                            battleRoleA.getX() +
                            (battleRoleA.getWidth() >> 1),
                            battleRoleA.getY() +
                            (battleRole.getHeight() >> 1) - 7,
                            battleRoleA.getY() - 10, battleRoleA, battleRole3, (byte) (0 + 2), 1, 3);
          vecPerform.addElement(c);
        }
        int sh = 8;

        int sh2 = 8;
        if (battleRoleA.getSiteDirect() == 1)
          sh = -8;
        if (battleRoleA.getSiteDirect() == 1)
          sh2 = -6;
        if (ef2 == null)
          addEffectRunPaint(vecPerform, vecUnSortShow, ef, 3,
                            battleRole3.getX() + (battleRole3.getWidth() >> 1) +
                            sh,
                            battleRole3.getY() + (battleRole3.getHeight() >> 1) +
                            sh2);
        else
          addEffectRunPaintEffectFrame(vecPerform, vecUnSortShow, ef2,
                                       delay[i - 1], ef,
                                       battleRole3.getX() + (battleRole3.getWidth() >> 1) +
                                       sh,
                                       battleRole3.getY() + (battleRole3.getHeight() >> 1) +
                                       sh2);
        removeEffectEnd(vecPerform, vecUnSortShow, ef);
        // num is non-null only when the amount is positive, which matches the guard around its
        // creation above.
        if (zdata[i].getDamage() > 0) {
          addEffectRunPaintDelay(vecPerform, vecUnSortShow, ef,
                                 num, 5, battleRoleA.getX() + (battleRoleA.getWidth() >> 1),
                                 battleRoleA.getY() + (battleRoleA.getHeight() >> 1) - 7);
          removeEffectEnd(vecPerform, vecUnSortShow, num);
        }
        m++;
      }
      else if (zdata[i].getIndex() == 3) { //中毒
        // Poison uses SDu with the success value. States 3 and 4 show it on the acting role, other
        // states on the struck role. r stays 0 for the first entry.
        SDu ps = new SDu(zdata[i].getSuccess());
        byte r = 0;
        if (ef2 != null)
          r = delay[i - 1];
        if (state2 == 3 || state2 == 4)
          ps.show(vecScriptRun, vecUnSortShow,
                  battleRoleA, effImgManage, ef, ef2,
                  m, this, damageShow, r, state2, getSiteRole(i, 0),
                  isDied);
        else
          ps.show(vecScriptRun, vecUnSortShow,
                  battleRole3, effImgManage, ef, ef2,
                  m, this, damageShow, r, state2, getSiteRole(i, 0),
                  isDied);
        // normaleffect switches to the acting role only for state 3, not 4, unlike the show call
        // above.
        if (state2 == 3)
          zeffect.normaleffect(battleRoleA, zdata[i].getDamage(), ef, 1, 2,
                               vecScriptRun, damageShow, this, 0);
        else
          zeffect.normaleffect(battleRole3, zdata[i].getDamage(), ef, 1, 2,
                               vecScriptRun, damageShow, this, 0);
        m++;
      }
      else if (zdata[i].getIndex() == 7) { //魔抗下降
        // Index 7 starts at step 8 at the target's centre when it is first.
        if (ef2 == null)
          addEffectRunPaint(vecScriptRun, vecUnSortShow, ef, 8 + (m * 8),
                            battleRole3.getX() + (battleRole3.getWidth() >> 1),
                            battleRole3.getY() + (battleRole3.getHeight() >> 1),
                            (byte) 0);
        else
          addEffectRunPaintEffectFrame(vecScriptRun, vecUnSortShow, ef2,
                                       delay[i - 1], ef,
                                       battleRole3.getX() + (battleRole3.getWidth() >> 1),
                                       battleRole3.getY() +
                                       (battleRole3.getHeight() >> 1));
        removeEffectEnd(vecScriptRun, vecUnSortShow, ef);
        if (state2 == 3)
          zeffect.normaleffect(battleRoleA, zdata[i].getDamage(), ef, 1, 2,
                               vecScriptRun, damageShow, this, 0);
        else
          zeffect.normaleffect(battleRole3, zdata[i].getDamage(), ef, 1, 2,
                               vecScriptRun, damageShow, this, 0);
        m++;
      }
      else if (zdata[i].getIndex() == 10) { //物防降低
        // Index 10 offsets by the struck role's own side: its centre on side 0, centre plus (35,
        // 10) on side 1. Any other side leaves (0, 0).
        int x = 0, y = 0;
        if (battleRole3.getSiteDirect() == 0) {
          x = battleRole3.getX() + (battleRole3.getWidth() >> 1);
          y = battleRole3.getY() + (battleRole3.getHeight() >> 1);
        }
        else if (battleRole3.getSiteDirect() == 1) {
          x = battleRole3.getX() + (battleRole3.getWidth() >> 1) + 35;
          y = battleRole3.getY() + (battleRole3.getHeight() >> 1) + 10;
        }
        if (ef2 == null)
          addEffectRunPaint(vecScriptRun, vecUnSortShow, ef, 8 + (m * 8),
                            x, y, (byte) 0);
        else
          addEffectRunPaintEffectFrame(vecScriptRun, vecUnSortShow, ef2,
                                       delay[i - 1], ef, x, y);
        removeEffectEnd(vecScriptRun, vecUnSortShow, ef);
        // A positive amount adds a delayed damage number tied to ef. It goes on the acting role
        // for state 3 and on the struck role otherwise.
        if (zdata[i].getDamage() > 0)
          if (state2 == 3) {
            setEffectDelayDamageValue(vecScriptRun, ef, (byte) 0,
                                      damageShow, zdata[i].getDamage(),
                                      battleRoleA.getX() +
                                      (battleRoleA.getWidth() >> 1),
                                      battleRoleA.getY() +
                                      (battleRoleA.getHeight() >> 1),
                                      Tools.getRandom(0, 1), 0, battleRoleA);
          }
          else {
            setEffectDelayDamageValue(vecScriptRun, ef, (byte) 0,
                                      damageShow, zdata[i].getDamage(),
                                      battleRole3.getX() +
                                      (battleRole3.getWidth() >> 1),
                                      battleRole3.getY() +
                                      (battleRole3.getHeight() >> 1),
                                      Tools.getRandom(0, 1), 0, battleRole3);
          }
        m++;
      }
      else if (zdata[i].getIndex() == 8) { //冻结
        // Index 8 casts ef to ZIce. The ice drops from 70 above the role to its centre, 6 left of
        // centre on side 0 and 6 right otherwise, and is reset before scheduling.
        ZIce it = (ZIce) ef;
        it.setEndY(battleRole3.getY() + (battleRole3.getHeight() >> 1));
        if (battleRole3.getSiteDirect() == 0)
          it.setX(battleRole3.getX() + (battleRole3.getWidth() >> 1) - 6);
        else
          it.setX(battleRole3.getX() + (battleRole3.getWidth() >> 1) + 6);
        it.setY(battleRole.getY() - 70);
        it.reset();
        if (ef2 == null)
          addEffectRunPaint(vecScriptRun, vecUnSortShow, ef, 8 + (m * 8),
                            battleRole3.getX() + (battleRole3.getWidth() >> 1),
                            battleRole3.getY() - 70, (byte) 0);
        else
          addEffectRunPaintDelay(vecScriptRun, vecUnSortShow, ef2, ef,
                                 delay[i - 1], battleRole3.getX() +
                                 (battleRole3.getWidth() >> 1),
                                 battleRole3.getY() - 70);
        removeEffectEnd(vecScriptRun, vecUnSortShow, ef);
        if (zdata[i].getDamage() > 0)
          if (state2 == 3)
            setEffectDelayDamageValue(vecScriptRun, ef, (byte) 0,
                                      damageShow, zdata[i].getDamage(),
                                      battleRoleA.getX() +
                                      (battleRoleA.getWidth() >> 1),
                                      battleRoleA.getY() +
                                      (battleRoleA.getHeight() >> 1),
                                      Tools.getRandom(0, 1), 0, battleRoleA);
          else
            setEffectDelayDamageValue(vecScriptRun, ef, (byte) 0,
                                      damageShow, zdata[i].getDamage(),
                                      battleRole3.getX() +
                                      (battleRole3.getWidth() >> 1),
                                      battleRole3.getY() +
                                      (battleRole3.getHeight() >> 1),
                                      Tools.getRandom(0, 1), 0, battleRole3);
        m++;
      }
      else if (zdata[i].getIndex() == 4) { //石化
        // Petrify goes to vecPerform. Poison, water and confusion use vecScriptRun.
        SShiHua pe = new SShiHua(zdata[i].getSuccess());
        byte r = 0;
        if (ef2 != null)
          r = delay[i - 1];
        if (state2 == 3 || state2 == 4)
          pe.show(vecPerform, vecUnSortShow,
                  battleRoleA, effImgManage, ef, ef2,
                  m, this, damageShow, r, state2, getSiteRole(i, 0),
                  isDied);
        else
          pe.show(vecPerform, vecUnSortShow,
                  battleRole3, effImgManage, ef, ef2,
                  m, this, damageShow, r, state2, getSiteRole(i, 0),
                  isDied);
        m++;
      }
      else if (zdata[i].getIndex() == 5) { //水化
        SShui ss = new SShui(zdata[i].getSuccess());
        byte r = 0;
        if (ef2 != null)
          r = delay[i - 1];
        if (state2 == 3 || state2 == 4)
          ss.show(vecScriptRun, vecUnSortShow,
                  battleRoleA, effImgManage, ef, ef2,
                  m, this, damageShow, r, state2, getSiteRole(i, 0),
                  isDied);
        else
          ss.show(vecScriptRun, vecUnSortShow,
                  battleRole3, effImgManage, ef, ef2,
                  m, this, damageShow, r, state2, getSiteRole(i, 0),
                  isDied);
        m++;
      }
      else if (zdata[i].getIndex() == 6) { //魂乱化
        SHunLuan shun = new SHunLuan(zdata[i].getSuccess());
        byte r = 0;
        if (ef2 != null)
          r = delay[i - 1];
        if (state2 == 3 || state2 == 4)
          shun.show(vecScriptRun, vecUnSortShow,
                    battleRoleA, effImgManage, ef, ef2,
                    m, this, damageShow, r, state2, getSiteRole(i, 0),
                    isDied);
        else
          shun.show(vecScriptRun, vecUnSortShow,
                    battleRole3, effImgManage, ef, ef2,
                    m, this, damageShow, r, state2, getSiteRole(i, 0),
                    isDied);
        m++;
      }
      else if (zdata[i].getIndex() == 2) { //铜钱化
        // The coin branch always targets the struck role. It passes 10 and getSiteRole(i, 2), and
        // hands over the damage as the amount.
        SMoney sa = new SMoney(zdata[i].getSuccess());
        sa.show(vecScriptRun, vecUnSortShow, vecPerform, effImgManage,
                battleRole3, (byte) 10, this, damageShow, state2,
                getSiteRole(i, 2), isDied,
                zdata[i].getDamage());
        m++;
      }
      else if (zdata[i].getIndex() == 11) { //生命值上限
        // Index 11 follows index 1, but its Cure gets -80, -20 and 70 instead of zeros, and its
        // ZNumber takes one role, not two.
        Cure c;
        ZNumber num = null;
        if (zdata[i].getDamage() > 0) {
          c = new Cure(vecPerform, vecSortShow, effImgManage,
                       battleRoleA.getX() + (battleRoleA.getWidth() >> 1),
                       battleRoleA.getY() + battleRoleA.getHeight(),
                       battleRoleA.getY() - 3,
                       -80,
                       -20, 70, (byte)0);
          num = new ZNumber(effImgManage, zdata[i].getDamage(),
                            battleRoleA.getX() + (battleRoleA.getWidth() >> 1),
                            battleRoleA.getY() + (battleRole.getHeight() >> 1) - 7,
                            battleRoleA.getY() - 10, battleRoleA, (byte) 1, 2, 3);
          vecPerform.addElement(c);
        }
        int sh = 8;

        int sh2 = 8;
        if (battleRoleA.getSiteDirect() == 1)
          sh = -8;
        if (battleRoleA.getSiteDirect() == 1)
          sh2 = -6;
        if (ef2 == null)
          addEffectRunPaint(vecPerform, vecUnSortShow, ef, 3,
                            battleRole3.getX() + (battleRole3.getWidth() >> 1) +
                            sh,
                            battleRole3.getY() + (battleRole3.getHeight() >> 1) +
                            sh2);
        else
          addEffectRunPaintEffectFrame(vecPerform, vecUnSortShow, ef2,
                                       delay[i - 1], ef,
                                       battleRole3.getX() + (battleRole3.getWidth() >> 1) +
                                       sh,
                                       battleRole3.getY() + (battleRole3.getHeight() >> 1) +
                                       sh2);
        removeEffectEnd(vecPerform, vecUnSortShow, ef);
        if (zdata[i].getDamage() > 0) {
          addEffectRunPaintDelay(vecPerform, vecUnSortShow, ef,
                                 num, 5, battleRoleA.getX() + (battleRoleA.getWidth() >> 1),
                                 battleRoleA.getY() + (battleRoleA.getHeight() >> 1) - 7);
          removeEffectEnd(vecPerform, vecUnSortShow, num);
        }
        m++;
      }
      // ef2 is updated for every entry, even when no branch matched, and the next effect is
      // chained to it.
      ef2 = ef;
    }
  }

  /**
   * Adds a coin value label showing damageValue at the role's centre, with type 0 and the given
   * spring time and direction.
   */
  private void initCoinValue(BattleRoleConnect battleRole, int springTime,
                             int dirDamShow) {
    addCoinValue(vecScriptRun, damageShow, springTime,
                 damageValue,
                 battleRole.getX() + (battleRole.getWidth() >> 1),
                 battleRole.getY() + (battleRole.getHeight() >> 1),
                 dirDamShow, 0, battleRole);
  }

  /**
   * Maps zdata[i].getsite() to a role. Outside state 3, site 0 gives battleRoleA for role 2 and
   * battleRole3 for any other role, and site 1 gives the reverse; state 3 swaps both cases. Any
   * other site returns null. Example: state 0, site 1, role 0 gives battleRoleA.
   */
  private BattleRoleConnect getSiteRole(int i, int role) {
    //0目标1施法
    if (state2 == 3) {
      if (zdata[i].getsite() == 0)
        return role == 2 ? battleRole3 : battleRoleA;

      else if (zdata[i].getsite() == 1)
        return role == 2 ? battleRoleA : battleRole3;

    }
    else {
      if (zdata[i].getsite() == 0)
        return role == 2 ? battleRoleA : battleRole3;

      else if (zdata[i].getsite() == 1)
        return role == 2 ? battleRole3 : battleRoleA;

    }
    return null;
  }
}
