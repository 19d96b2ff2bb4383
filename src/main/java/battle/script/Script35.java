/*
 * Builds, when constructed, the ordered list of SuperAction steps for battle script 35: the actor
 * attacks the main target, each counterattack listed in the retort arrays follows, and then the
 * role found under rActionTarget strikes back at the actor using the zhuanzhu states and damage.
 * Each of the four constructors resolves three roles from htRole by the string form of their ids,
 * records those ids in vecRole and appends its own opening and attack steps to vecSuperAction. All
 * four finish in init, which reads the attackX and attackY fields that the constructor or
 * generalAttack set, so those must be assigned before init runs. The private helpers only append
 * steps; nothing in this class runs them.
 */
package battle.script;

import battle.BattleCam;
import battle.DamageShow;
import battle.ShowConnect;
import battle.effect2.ZData;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction1;
import battle.superaction.SuperAction16;
import battle.superaction.SuperAction17;
import battle.superaction.SuperAction18;
import battle.superaction.SuperAction19;
import battle.superaction.SuperAction2;
import battle.superaction.SuperAction20;
import battle.superaction.SuperAction21;
import battle.superaction.SuperAction22;
import battle.superaction.SuperAction23;
import battle.superaction.SuperAction25;
import battle.superaction.SuperAction3;
import battle.superaction.SuperAction36;
import battle.superaction.SuperAction4;
import battle.superaction.SuperAction5;
import battle.superaction.SuperAction57;
import battle.superaction.SuperAction67;
import battle.superaction.SuperAction68;
import battle.superaction.SuperAction69;
import battle.superaction.SuperAction70;
import battle.superaction.SuperAction71;
import battle.superaction.SuperAction75;
import battle.superaction.SuperAction81;
import battle.superaction.SuperAction9;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

import melviRa.Triangle;

public class Script35
    extends Script {
  /**
   * Holds the same 35 that getScriptNo returns, but getScriptNo returns a literal rather than
   * reading this field, so the two must be changed together.
   */
  public final int scriptNo = 35;
  /**
   * Attack point as an absolute screen position beside the main target, written by the
   * constructors or generalAttack and read later by init to aim its follow-up step. It stays at
   * its default 0 if no branch assigned it.
   */
  private int attackX;
  /**
   * Every branch that assigns attackX assigns this in the same place, so the pair always comes
   * from one case.
   */
  private int attackY;

  /**
   * Single-damage form with an addon skill code; it hands generalAttack an empty ZData array, so
   * it behaves like the ZData constructor below called with no ZData entries.
   */
  public Script35(Vector vecScript, Hashtable htRole, Vector vecRun,
                  Vector vecSortShow, Vector vecUnsortShow,
                  BattleCam battleCam,
                  ImageManage effImgManage,
                  DamageShow damageShow,
                  int rActionRole, int dMainActionTarget, int rActionTarget,
                  byte dMainActionTargetState1, byte dMainActionTargetState2,
                  int damage,
                  byte addonSkill,
                  //反击
                  int[] dRetortRole1, int[] dRetortRole2,
                  byte[] dRetortState1, byte[] dRetortState2,
                  int[] dRetortDamage,
                  byte zhuanzhuState1, byte zhuanzhuState2,
                  int zhuanzhuDamage, boolean isDiedZhuanZhu,
                  short mpdamage) {
    super(vecScript);
    // Ids are looked up by their decimal string, the key form every htRole lookup here uses; an id
    // with no entry yields null, and the first method call on that role then throws
    // NullPointerException.
    BattleRoleConnect roleAttack = (BattleRoleConnect) htRole.get(String.valueOf(
        rActionRole));
    BattleRoleConnect battleRole2 = (BattleRoleConnect) htRole.get(String.
        valueOf(dMainActionTarget));
    BattleRoleConnect battleRole3 = (BattleRoleConnect) htRole.get(String.
        valueOf(rActionTarget));
    // Ids go into vecRole in the order actor, main target, rActionTarget; equal ids are added
    // again, not merged.
    this.vecRole.addElement(new Integer(rActionRole));
    this.vecRole.addElement(new Integer(dMainActionTarget));
    this.vecRole.addElement(new Integer(rActionTarget));
    // The first step of every constructor is a SuperAction57 with the battle camera and the actor;
    // init queues the same kind of step again for the striking-back role.
    vecSuperAction.addElement(new SuperAction57(vecSuperAction, battleCam,
                                                (ShowConnect) roleAttack));

    // Addon skill 7 prepends a SuperAction81 carrying a skill-name string and a SuperAction36 on
    // the actor; 7 is also one of the codes generalAttack accepts, so the hit itself still
    // follows.
    if (addonSkill == 7) {
      vecSuperAction.addElement(new SuperAction81(vecSuperAction, effImgManage,
          "凝神一击", vecScriptRun, vecUnsortShow, roleAttack));
      vecSuperAction.addElement(new SuperAction36(vecSuperAction, vecUnsortShow,
                                                  roleAttack, effImgManage));
    }

    //攻击
    generalAttack(vecRun, vecSortShow, vecUnsortShow, roleAttack,
                  battleRole2,
                  effImgManage, damageShow, damage, dMainActionTargetState1,
                  dMainActionTargetState2, addonSkill, new ZData[0], mpdamage);
    //返回
    vecSuperAction.addElement(new SuperAction22(vecSuperAction, roleAttack,
                                                battleRole2,
                                                roleAttack.getStand(),
                                                battleRole2.getStand()));

    // init must come after generalAttack because it aims from the actor toward attackX and
    // attackY; the SuperAction22 queued just before receives both roles' getStand values as they
    // are at construction time.
    init(roleAttack, battleRole2, vecSortShow, vecUnsortShow, htRole,
         dRetortRole1, dRetortRole2, effImgManage, damageShow, dRetortDamage,
         dRetortState1, dRetortState2, vecRun, battleCam, battleRole3,
         zhuanzhuState1, zhuanzhuState2, zhuanzhuDamage, isDiedZhuanZhu);
  }

  /**
   * Same sequence as the first constructor except that the caller's ZData array reaches
   * generalAttack, where the weapon cases pass it on and addon code 33 does not.
   */
  public Script35(Vector vecScript, Hashtable htRole, Vector vecRun,
                  Vector vecSortShow, Vector vecUnsortShow,
                  BattleCam battleCam,
                  ImageManage effImgManage,
                  DamageShow damageShow,
                  int rActionRole, int dMainActionTarget, int rActionTarget,
                  byte dMainActionTargetState1, byte dMainActionTargetState2,
                  int damage,
                  byte addonSkill,
                  int[] dRetortRole1, int[] dRetortRole2,
                  byte[] dRetortState1, byte[] dRetortState2,
                  int[] dRetortDamage,
                  byte zhuanzhuState1, byte zhuanzhuState2,
                  int zhuanzhuDamage, boolean isDiedZhuanZhu,
                  ZData[] zData, short mpdamage) {

    super(vecScript);
    BattleRoleConnect battleRole1 = (BattleRoleConnect) htRole.get(String.
        valueOf(rActionRole));
    BattleRoleConnect battleRole2 = (BattleRoleConnect) htRole.get(String.
        valueOf(dMainActionTarget));
    BattleRoleConnect battleRole3 = (BattleRoleConnect) htRole.get(String.
        valueOf(rActionTarget));
    this.vecRole.addElement(new Integer(rActionRole));
    this.vecRole.addElement(new Integer(dMainActionTarget));
    this.vecRole.addElement(new Integer(rActionTarget));
    vecSuperAction.addElement(new SuperAction57(vecSuperAction, battleCam,
                                                (ShowConnect) battleRole1));

    // The addon-skill 7 prelude is the same as in the first constructor, using battleRole1 as the
    // actor.
    if (addonSkill == 7) {
      vecSuperAction.addElement(new SuperAction81(vecSuperAction, effImgManage,
          "凝神一击", vecScriptRun, vecUnsortShow, battleRole1));
      vecSuperAction.addElement(new SuperAction36(vecSuperAction, vecUnsortShow,
                                                  battleRole1, effImgManage));
    }

    // If the site direction is neither 0 nor 1, or the addon skill or weapon code has no case,
    // generalAttack queues nothing and attackX and attackY are still 0 when init reads them.
    generalAttack(vecRun, vecSortShow, vecUnsortShow, battleRole1,
                  battleRole2,
                  effImgManage, damageShow, damage, dMainActionTargetState1,
                  dMainActionTargetState2, addonSkill, zData, mpdamage);
    vecSuperAction.addElement(new SuperAction22(vecSuperAction, battleRole1,
                                                battleRole2,
                                                battleRole1.getStand(),
                                                battleRole2.getStand()));
    init(battleRole1, battleRole2, vecSortShow, vecUnsortShow, htRole,
         dRetortRole1, dRetortRole2, effImgManage, damageShow, dRetortDamage,
         dRetortState1, dRetortState2, vecRun, battleCam, battleRole3,
         zhuanzhuState1, zhuanzhuState2, zhuanzhuDamage, isDiedZhuanZhu);
  }

  /**
   * Multi-hit form: damage is an int array and there is no addon skill, so instead of calling
   * generalAttack it picks the attack point itself, queues SuperAction20 on the actor and passes
   * the whole damage array to SuperAction19.
   */
  public Script35(Vector vecScript, Hashtable htRole, Vector vecRun,
                  Vector vecSortShow, Vector vecUnsortShow,
                  BattleCam battleCam,
                  ImageManage effImgManage,
                  DamageShow damageShow,
                  int rActionRole, int dMainActionTarget, int rActionTarget,
                  byte dMainActionTargetState1, byte dMainActionTargetState2,
                  int[] damage,
                  //反击
                  int[] dRetortRole1, int[] dRetortRole2,
                  byte[] dRetortState1, byte[] dRetortState2,
                  int[] dRetortDamage,
                  byte zhuanzhuState1, byte zhuanzhuState2,
                  int zhuanzhuDamage, boolean isDiedZhuanZhu,
                  short mpdamage) {
    super(vecScript);
    BattleRoleConnect roleAttack = (BattleRoleConnect) htRole.get(String.
        valueOf(rActionRole));
    BattleRoleConnect battleRole2 = (BattleRoleConnect) htRole.get(String.
        valueOf(dMainActionTarget));
    BattleRoleConnect battleRole3 = (BattleRoleConnect) htRole.get(String.
        valueOf(rActionTarget));
    this.vecRole.addElement(new Integer(rActionRole));
    this.vecRole.addElement(new Integer(dMainActionTarget));
    this.vecRole.addElement(new Integer(rActionTarget));

    vecSuperAction.addElement(new SuperAction57(vecSuperAction, battleCam,
                                                (ShowConnect) roleAttack));
    // SuperAction20 is queued for every site direction, before the side check below.
    vecSuperAction.addElement(new SuperAction20(vecSuperAction, vecSortShow,
        roleAttack, effImgManage));

    //攻击
    if (roleAttack.getSiteDirect() == 0) {
      // Side 0 puts the point left of and above the target's middle: for a target at x 200, y 100
      // with height 80, attackX = 170 and attackY = 100 + 40 - 42 = 98.
      attackX = battleRole2.getX() - 30;
      attackY = battleRole2.getY() + (battleRole2.getHeight() >> 1) - 42;
      vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecSortShow,
          vecScriptRun, roleAttack,
          effImgManage, 12, attackX, attackY));
      // The false flag and byte 43 are the literals every hit step here passes, except the
      // strike-back helpers, which pass isDiedZhuanZhu in place of false.
      vecSuperAction.addElement(new SuperAction19(vecSuperAction, vecRun,
          vecSortShow, vecUnsortShow,
          vecScriptRun, roleAttack, battleRole2, effImgManage, damageShow,
          dMainActionTargetState1, dMainActionTargetState2, damage, false,
          (byte) 43, mpdamage));
    }
    else if (roleAttack.getSiteDirect() == 1) {
      // Side 1 puts the point past the target's right edge: x 200, width 60, y 100 and height 80
      // give attackX = 276 and attackY = 100 + 40 - 4 = 136.
      attackX = battleRole2.getX() + battleRole2.getWidth() + 16;
      attackY = battleRole2.getY() + (battleRole2.getHeight() >> 1) - 4;
      vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecSortShow,
          vecScriptRun, roleAttack,
          effImgManage, 12, attackX, attackY));
      vecSuperAction.addElement(new SuperAction19(vecSuperAction, vecRun,
          vecSortShow, vecUnsortShow,
          vecScriptRun, roleAttack, battleRole2, effImgManage, damageShow,
          dMainActionTargetState1, dMainActionTargetState2, damage, false,
          (byte) 43, mpdamage));
    }
    // Unlike the first two constructors, this one closes the attack with SuperAction23 on the
    // actor alone, given its stand value and 20, rather than SuperAction22 on both roles.
    vecSuperAction.addElement(new SuperAction23(vecSuperAction, roleAttack,
                                                roleAttack.getStand(),
                                                20));

    init(roleAttack, battleRole2, vecSortShow, vecUnsortShow, htRole,
         dRetortRole1, dRetortRole2, effImgManage, damageShow, dRetortDamage,
         dRetortState1, dRetortState2, vecRun, battleCam, battleRole3,
         zhuanzhuState1, zhuanzhuState2, zhuanzhuDamage, isDiedZhuanZhu);
  }

  /**
   * Skill form with per-hit arrays for state1, damage and mpdamage; it queues a SuperAction81 with
   * its own skill-name string and a SuperAction18 unconditionally, with no addon skill check.
   */
  public Script35(Vector vecScript, Hashtable htRole, Vector vecRun,
                  Vector vecSortShow, Vector vecUnsortShow,
                  BattleCam battleCam,
                  ImageManage effImgManage,
                  DamageShow damageShow,
                  int rActionRole, int dMainActionTarget, int rActionTarget,
                  byte[] dMainActionTargetState1, byte dMainActionTargetState2,
                  int[] damage,
                  //反击
                  int[] dRetortRole1, int[] dRetortRole2,
                  byte[] dRetortState1, byte[] dRetortState2,
                  int[] dRetortDamage,
                  byte zhuanzhuState1, byte zhuanzhuState2,
                  int zhuanzhuDamage, boolean isDiedZhuanZhu,
                  short[] mpdamage) {
    super(vecScript);
    BattleRoleConnect battleRole1 = (BattleRoleConnect) htRole.get(String.
        valueOf(rActionRole));
    BattleRoleConnect battleRole2 = (BattleRoleConnect) htRole.get(String.
        valueOf(dMainActionTarget));
    BattleRoleConnect battleRole3 = (BattleRoleConnect) htRole.get(String.
        valueOf(rActionTarget));
    this.vecRole.addElement(new Integer(rActionRole));
    this.vecRole.addElement(new Integer(dMainActionTarget));
    this.vecRole.addElement(new Integer(rActionTarget));

    vecSuperAction.addElement(new SuperAction57(vecSuperAction, battleCam,
        (ShowConnect) battleRole1));
    // The skill-name string here differs from the one the addon-skill 7 branch of the first two
    // constructors passes.
    vecSuperAction.addElement(new SuperAction81(vecSuperAction, effImgManage,
        "剑刃之舞",
        vecScriptRun, vecUnsortShow, battleRole1));
    vecSuperAction.addElement(new SuperAction18(vecSuperAction, vecSortShow,
        vecUnsortShow,
        battleRole1, effImgManage));

    // Only the coordinates depend on the side here; the SuperAction1 below is queued even when the
    // direction is neither 0 nor 1, and then uses attackX and attackY still at 0.
    if (battleRole1.getSiteDirect() == 0) {
      attackX = battleRole2.getX() - 30;
      attackY = battleRole2.getY() + (battleRole2.getHeight() >> 1) - 42;
    }
    else if (battleRole1.getSiteDirect() == 1) {
      // Side 1 uses 22 past the right edge where the third constructor and generalAttack use 16,
      // so x 200 and width 60 give attackX = 282.
      attackX = battleRole2.getX() + battleRole2.getWidth() + 22;
      attackY = battleRole2.getY() + (battleRole2.getHeight() >> 1) - 4;
    }
    vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecSortShow,
        vecScriptRun, battleRole1,
        effImgManage, 12, attackX, attackY));
    //剑刃之舞
    vecSuperAction.addElement(new SuperAction17(vecSuperAction, vecRun,
        vecSortShow, vecUnsortShow,
        vecScriptRun,
        battleRole1, battleRole2, effImgManage, damageShow,
        dMainActionTargetState1, dMainActionTargetState2,
        damage, false, mpdamage));
    // Closes with the same SuperAction23 step, stand value and 20 as the third constructor.
    vecSuperAction.addElement(new SuperAction23(vecSuperAction, battleRole1,
                                                battleRole1.getStand(),
                                                20));

    init(battleRole1, battleRole2, vecSortShow, vecUnsortShow, htRole,
         dRetortRole1, dRetortRole2, effImgManage, damageShow, dRetortDamage,
         dRetortState1, dRetortState2, vecRun, battleCam, battleRole3,
         zhuanzhuState1, zhuanzhuState2, zhuanzhuDamage, isDiedZhuanZhu);
  }

  /**
   * Appends the steps shared by all constructors: one counterattack per retort entry, a follow-up
   * aimed from the actor toward the attack point, the strike back by battleRole3 at the actor
   * chosen by battleRole3's weapon code, and an ending chosen by isDiedZhuanZhu and
   * zhuanzhuState2.
   */
  private void init(BattleRoleConnect battleRole1, BattleRoleConnect battleRole2,
                    Vector vecSortShow, Vector vecUnsortShow, Hashtable htRole,
                    int[] dRetortRole1, int[] dRetortRole2,
                    ImageManage effImgManage, DamageShow damageShow,
                    int[] dRetortDamage,
                    byte[] dRetortState1, byte[] dRetortState2,
                    Vector vecRun, BattleCam battleCam,
                    BattleRoleConnect battleRole3, byte zhuanzhuState1,
                    byte zhuanzhuState2, int zhuanzhuDamage,
                    boolean isDiedZhuanZhu) {
    // dRetortRole2, dRetortDamage, dRetortState1 and dRetortState2 are read at the same index, so
    // each must be at least as long as dRetortRole1 or an ArrayIndexOutOfBoundsException is
    // thrown; an empty dRetortRole1 queues no counterattacks.
    for (int i = 0; i < dRetortRole1.length; i++) {
      // Each pair is looked up afresh by id, so the retort roles need not be among the three ids
      // recorded in vecRole.
      retort(vecRun, vecSortShow, vecUnsortShow,
             (BattleRoleConnect) htRole.get(String.valueOf(dRetortRole1[i])),
             (BattleRoleConnect) htRole.get(String.valueOf(dRetortRole2[i])),
             effImgManage, damageShow, dRetortDamage[i],
             dRetortState1[i], dRetortState2[i]
             );
    }
    // The angle runs from the actor's current position to the attack point chosen earlier, so it
    // depends on attackX and attackY having been set.
    int angle = Triangle.angle(battleRole1.getX(), battleRole1.getY(),
                               attackX, attackY);
    // The SuperAction69 point is the attack point minus Triangle.cos(angle, 40) and
    // Triangle.sin(angle, 40), so the shift follows the angle instead of being a fixed x and y
    // offset.
    int ax = attackX - Triangle.cos(angle, 40);
    int ay = attackY - Triangle.sin(angle, 40);

    vecSuperAction.addElement(new SuperAction69(vecSuperAction, vecSortShow,
        vecScriptRun, battleRole1, effImgManage, 8, ax, ay));
    // SuperAction71 gets its own label string and no role.
    vecSuperAction.addElement(new SuperAction71(vecSuperAction, effImgManage,
        "伏击", vecScriptRun, vecUnsortShow));
    // SuperAction25 here and SuperAction68 after the weapon switch both receive vecRun and the
    // actor, bracketing the strike-back steps.
    vecSuperAction.addElement(new SuperAction25(vecSuperAction, vecRun,
        battleRole1));
    // The camera step now targets battleRole3, the role under rActionTarget, which strikes back
    // next.
    vecSuperAction.addElement(new SuperAction57(vecSuperAction, battleCam,
        (ShowConnect) battleRole3));
    vecSuperAction.addElement(new SuperAction36(vecSuperAction, vecUnsortShow,
                                                battleRole3, effImgManage));
    // Weapon codes map as elsewhere here: 0 to boxing, 1 to dagger, 2 and 3 to sword, 7 to 9 to
    // wand. The roles are swapped in these calls so battleRole3 acts and the actor is hit; any
    // other code queues no strike, but the steps before and after still follow.
    switch (battleRole3.getWeapon()) {
      case 0:
        boxing(vecRun, vecSortShow, vecUnsortShow,
               battleRole3, battleRole1, effImgManage,
               damageShow, zhuanzhuState1, zhuanzhuState2,
               zhuanzhuDamage, isDiedZhuanZhu);
        break;
      case 1:
        dagger(vecRun, vecSortShow, vecUnsortShow,
               battleRole3, battleRole1, effImgManage,
               damageShow, zhuanzhuState1, zhuanzhuState2,
               zhuanzhuDamage, isDiedZhuanZhu);
        break;
      case 2:
      case 3:
        sword(vecRun, vecSortShow, vecUnsortShow,
              battleRole3, battleRole1, effImgManage, damageShow,
              zhuanzhuState1, zhuanzhuState2, zhuanzhuDamage, isDiedZhuanZhu);
        break;
      case 7:
      case 8:
      case 9:
        wand(vecRun, vecSortShow, vecUnsortShow,
             battleRole3, battleRole1, effImgManage, damageShow,
             zhuanzhuState1, zhuanzhuState2, zhuanzhuDamage, isDiedZhuanZhu);
        break;
      default:
    }
    vecSuperAction.addElement(new SuperAction68(vecSuperAction, vecRun,
                                                battleRole1));
    // Three endings: if isDiedZhuanZhu is false, a SuperAction67 with the actor and battleRole3;
    // if it is true and zhuanzhuState2 is 3, a SuperAction3 on the actor; otherwise a SuperAction3
    // on battleRole3 followed by a SuperAction70 camera step on the actor with 5.
    if (!isDiedZhuanZhu) {
      vecSuperAction.addElement(new SuperAction67(vecSuperAction, vecSortShow,
          vecScriptRun,
          battleRole1, battleRole3, effImgManage, 12));
    }
    else if (zhuanzhuState2 == 3) {
      vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecSortShow,
          vecScriptRun,
          battleRole1, effImgManage, 12));
    }
    else {
      vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecSortShow,
          vecScriptRun,
          battleRole3, effImgManage, 12));
      vecSuperAction.addElement(new SuperAction70(vecSuperAction, battleCam,
          (ShowConnect)
          battleRole1, 5));
    }
  }

  /**
   * Queues the hit on the main target and sets attackX and attackY for init. It branches on site
   * direction, then on addon skill: codes 17, 31, 7, 9, 47 and 49 pick the hit step by weapon
   * code, code 33 uses SuperAction16 whatever the weapon, and any other code, weapon or direction
   * queues nothing. Each hit is preceded by a SuperAction1 toward the attack point with 12.
   */
  private void generalAttack
      (Vector vecRun, Vector vecSortShow, Vector vecUnsortShow,
       BattleRoleConnect battleRole1, BattleRoleConnect battleRole2,
       ImageManage effImgManage, DamageShow damageShow, int damage,
       byte dMainActionTargetState1, byte dMainActionTargetState2,
       byte addonSkill, ZData[] zData, short mpdamage) {
    if (battleRole1.getSiteDirect() == 0) {
      switch (addonSkill) {
        case 17:
        case 31:
        case 7: //凝神一击
        case 9:
        case 47:
        case 49:
          // On side 0 the point is 30 left of the target for every case; only the y offset changes
          // with the weapon: 37 for code 0, 32 for 2, 3 and 7 to 9, and 42 for 1. With y 100 and
          // height 80 that gives attackY 103, 108 or 98.
          switch (battleRole1.getWeapon()) {
            case 0:
              //拳击
              attackX = battleRole2.getX() - 30;
              attackY = battleRole2.getY() + (battleRole2.getHeight() >> 1) -
                  37;
              vecSuperAction.addElement(new SuperAction1(vecSuperAction,
                  vecSortShow,
                  vecScriptRun, battleRole1, effImgManage, 12,
                  attackX, attackY));
              // Side 0 weapon steps get both zData and mpdamage.
              vecSuperAction.addElement(new SuperAction2(vecSuperAction,
                  vecRun, vecSortShow, vecUnsortShow, vecScriptRun,
                  battleRole1, battleRole2, effImgManage, damageShow,
                  dMainActionTargetState1, dMainActionTargetState2,
                  damage, false, (byte) 43, zData, mpdamage));
              break;
            case 2:
            case 3:
              //剑攻击
              attackX = battleRole2.getX() - 30;
              attackY = battleRole2.getY() + (battleRole2.getHeight() >> 1) -
                  32;
              vecSuperAction.addElement(new SuperAction1(vecSuperAction,
                  vecSortShow,
                  vecScriptRun, battleRole1, effImgManage, 12,
                  attackX, attackY));
              vecSuperAction.addElement(new SuperAction5(vecSuperAction,
                  vecRun, vecSortShow, vecUnsortShow, vecScriptRun,
                  battleRole1,
                  battleRole2, effImgManage, damageShow,
                  dMainActionTargetState1, dMainActionTargetState2,
                  damage, false, (byte) 43, zData, mpdamage));
              break;
            case 1:
              //匕首
              attackX = battleRole2.getX() - 30;
              attackY = battleRole2.getY() + (battleRole2.getHeight() >> 1) -
                  42;
              vecSuperAction.addElement(new SuperAction1(vecSuperAction,
                  vecSortShow,
                  vecScriptRun, battleRole1, effImgManage, 12,
                  attackX, attackY));
              vecSuperAction.addElement(new SuperAction4(vecSuperAction,
                  vecRun, vecSortShow, vecUnsortShow, vecScriptRun,
                  battleRole1,
                  battleRole2, effImgManage, damageShow,
                  dMainActionTargetState1, dMainActionTargetState2,
                  damage, false, (byte) 43, zData, mpdamage));
              break;
            case 7:
            case 8:
            case 9:
              //法杖
              attackX = battleRole2.getX() - 30;
              attackY = battleRole2.getY() + (battleRole2.getHeight() >> 1) -
                  32;
              vecSuperAction.addElement(new SuperAction1(vecSuperAction,
                  vecSortShow,
                  vecScriptRun, battleRole1, effImgManage, 12,
                  attackX, attackY));
              vecSuperAction.addElement(new SuperAction9(vecSuperAction,
                  vecRun, vecSortShow, vecUnsortShow, vecScriptRun,
                  battleRole1, battleRole2, effImgManage, damageShow,
                  dMainActionTargetState1, dMainActionTargetState2,
                  damage, false, (byte) 43, zData, mpdamage));
              break;

            default:

          }

          break;
        // Code 33 passes mpdamage but not zData, and it ignores the weapon code.
        case 33:
          attackX = battleRole2.getX() - 30;
          attackY = battleRole2.getY() + (battleRole2.getHeight() >> 1) - 32;
          vecSuperAction.addElement(new SuperAction1(vecSuperAction,
              vecSortShow,
              vecScriptRun, battleRole1, effImgManage, 12, attackX,
              attackY));
          vecSuperAction.addElement(new SuperAction16(vecSuperAction,
              vecRun, vecSortShow, vecUnsortShow, vecScriptRun,
              battleRole1, battleRole2, effImgManage, damageShow,
              dMainActionTargetState1, dMainActionTargetState2,
              damage, false, (byte) 43, mpdamage));
          break;
        default:

      }
    }
    else if (battleRole1.getSiteDirect() == 1) {
      // Side 1 uses one point for every weapon, 16 past the right edge and 4 above the middle, so
      // only the queued hit step differs.
      switch (addonSkill) {
        case 17:
        case 31:
        case 7: //凝神一击
        case 9:
        case 47:
        case 49:
          switch (battleRole1.getWeapon()) {
            case 0:
              //拳击
              attackX = battleRole2.getX() + battleRole2.getWidth() + 16;
              attackY = battleRole2.getY() + (battleRole2.getHeight() >> 1) -
                  4;
              vecSuperAction.addElement(new SuperAction1(vecSuperAction,
                  vecSortShow,
                  vecScriptRun, battleRole1, effImgManage, 12,
                  attackX, attackY));
              // The side 1 weapon steps use the constructor form without mpdamage; zData is still
              // passed.
              vecSuperAction.addElement(new SuperAction2(vecSuperAction,
                  vecRun, vecSortShow, vecUnsortShow, vecScriptRun,
                  battleRole1, battleRole2, effImgManage, damageShow,
                  dMainActionTargetState1, dMainActionTargetState2,
                  damage, false, (byte) 43, zData));
              break;
            case 2:
            case 3:
              //剑攻击
              attackX = battleRole2.getX() + battleRole2.getWidth() + 16;
              attackY = battleRole2.getY() + (battleRole2.getHeight() >> 1) -
                  4;
              vecSuperAction.addElement(new SuperAction1(vecSuperAction,
                  vecSortShow,
                  vecScriptRun, battleRole1, effImgManage, 12,
                  attackX, attackY));
              vecSuperAction.addElement(new SuperAction5(vecSuperAction,
                  vecRun, vecSortShow, vecUnsortShow, vecScriptRun,
                  battleRole1,
                  battleRole2, effImgManage, damageShow,
                  dMainActionTargetState1, dMainActionTargetState2,
                  damage, false, (byte) 43, zData));
              break;
            case 1:
              //匕首
              attackX = battleRole2.getX() + battleRole2.getWidth() + 16;
              attackY = battleRole2.getY() + (battleRole2.getHeight() >> 1) -
                  4;
              vecSuperAction.addElement(new SuperAction1(vecSuperAction,
                  vecSortShow,
                  vecScriptRun, battleRole1, effImgManage, 12,
                  attackX, attackY));
              vecSuperAction.addElement(new SuperAction4(vecSuperAction,
                  vecRun, vecSortShow, vecUnsortShow, vecScriptRun,
                  battleRole1,
                  battleRole2, effImgManage, damageShow,
                  dMainActionTargetState1, dMainActionTargetState2,
                  damage, false, (byte) 43, zData));
              break;
            case 7:
            case 8:
            case 9:
              //法杖
              attackX = battleRole2.getX() + battleRole2.getWidth() + 16;
              attackY = battleRole2.getY() + (battleRole2.getHeight() >> 1) -
                  4;
              vecSuperAction.addElement(new SuperAction1(vecSuperAction,
                  vecSortShow,
                  vecScriptRun, battleRole1, effImgManage, 12,
                  attackX, attackY));
              vecSuperAction.addElement(new SuperAction9(vecSuperAction,
                  vecRun, vecSortShow, vecUnsortShow, vecScriptRun,
                  battleRole1, battleRole2, effImgManage, damageShow,
                  dMainActionTargetState1, dMainActionTargetState2,
                  damage, false, (byte) 43, zData));
              break;

            default:

          }

          break;
        // As on side 0, code 33 passes mpdamage and no zData.
        case 33:
          attackX = battleRole2.getX() + battleRole2.getWidth() + 16;
          attackY = battleRole2.getY() + (battleRole2.getHeight() >> 1) - 4;
          vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecSortShow,
              vecScriptRun, battleRole1, effImgManage, 12,
              attackX, attackY));
          vecSuperAction.addElement(new SuperAction16(vecSuperAction,
              vecRun, vecSortShow, vecUnsortShow, vecScriptRun,
              battleRole1, battleRole2, effImgManage, damageShow,
              dMainActionTargetState1, dMainActionTargetState2,
              damage, false, (byte) 43, mpdamage));
          break;
        default:

      }
    }
  }

  /**
   * Queues one counterattack: battleRole1, looked up from dRetortRole1, hits battleRole2 from
   * dRetortRole2 with the given damage and states. SuperAction21 comes first and SuperAction22
   * with both stand values comes last whatever the weapon; an unknown weapon code adds nothing in
   * between. Each hit gets an empty ZData array, false and byte 43.
   */
  private void retort(Vector vecRun, Vector vecSortShow,
                      Vector vecUnsortShow,
                      BattleRoleConnect battleRole1, BattleRoleConnect battleRole2,
                      ImageManage effImgManage, DamageShow damageShow, int damage,
                      byte dRetortState1, byte dRetortState2) {
    vecSuperAction.addElement(new SuperAction21(vecSuperAction, vecUnsortShow,
                                                battleRole1, effImgManage));
    switch (battleRole1.getWeapon()) {
      case 0:
        vecSuperAction.addElement(new SuperAction2(vecSuperAction, vecRun,
            vecSortShow, vecUnsortShow, vecScriptRun,
            battleRole1, battleRole2, effImgManage, damageShow,
            dRetortState1, dRetortState2,
            damage, false, (byte) 43, new ZData[0]));
        break;
      case 1:
        vecSuperAction.addElement(new SuperAction4(vecSuperAction, vecRun,
            vecSortShow, vecUnsortShow, vecScriptRun,
            battleRole1, battleRole2, effImgManage, damageShow,
            dRetortState1, dRetortState2,
            damage, false, (byte) 43, new ZData[0]));
        break;
      case 2:
      case 3:
        vecSuperAction.addElement(new SuperAction5(vecSuperAction, vecRun,
            vecSortShow, vecUnsortShow, vecScriptRun,
            battleRole1, battleRole2, effImgManage, damageShow,
            dRetortState1, dRetortState2,
            damage, false, (byte) 43, new ZData[0]));
        break;
      case 7:
      case 8:
      case 9:
        vecSuperAction.addElement(new SuperAction9(vecSuperAction, vecRun,
            vecSortShow, vecUnsortShow, vecScriptRun,
            battleRole1, battleRole2, effImgManage, damageShow,
            dRetortState1, dRetortState2,
            damage, false, (byte) 43, new ZData[0]));
        break;
      default:

    }

    vecSuperAction.addElement(new SuperAction22(vecSuperAction, battleRole1,
                                                battleRole2,
                                                battleRole1.getStand(),
                                                battleRole2.getStand()));
  }

  /**
   * Queues the strike back, with battleRole1 as the striking role and battleRole2 as the actor it
   * hits. SuperAction75 gets offsets relative to battleRole2 rather than an absolute point, chosen
   * by site direction and state2: states 0, 1, 4 and 5 share one offset, 2 and 3 another, and any
   * other state or direction skips SuperAction75 but still queues the hit.
   */
  private void boxing(Vector vecRun, Vector vecSortShow,
                      Vector vecUnsortShow,
                      BattleRoleConnect battleRole1, BattleRoleConnect battleRole2,
                      ImageManage effImgManage, DamageShow damageShow,
                      byte state1, byte state2, int damage,
                      boolean isDiedZhuanZhu) {
    if (battleRole1.getSiteDirect() == 0) {
      switch (state2) {
        case 0:
        case 4:
        case 1:
        case 5:
          vecSuperAction.addElement(new SuperAction75(vecSuperAction,
              vecSortShow,
              vecScriptRun, battleRole1, battleRole2, effImgManage, 12,
              -30,
              (battleRole2.getHeight() >> 1) - 37));
          break;
        case 2:
        case 3:
          // States 2 and 3 move the point 10 further out on both axes on side 0: with height 80
          // the offsets become -40 and -7 instead of -30 and 3.
          vecSuperAction.addElement(new SuperAction75(vecSuperAction,
              vecSortShow,
              vecScriptRun, battleRole1, battleRole2, effImgManage, 12,
              -40,
              (battleRole2.getHeight() >> 1) - 47));
          break;
        default:

      }
    }
    else if (battleRole1.getSiteDirect() == 1) {
      switch (state2) {
        case 0:
        case 4:
        case 1:
        case 5:
          vecSuperAction.addElement(new SuperAction75(vecSuperAction,
              vecSortShow,
              vecScriptRun, battleRole1, battleRole2, effImgManage, 12,
              battleRole2.getWidth() + 16, (battleRole2.getHeight() >> 1) - 4));
          break;
        case 2:
        case 3:
          // On side 1 states 2 and 3 sit 20 further right and 10 lower: width 60 and height 80
          // give 96 and 46 instead of 76 and 36.
          vecSuperAction.addElement(new SuperAction75(vecSuperAction,
              vecSortShow,
              vecScriptRun, battleRole1, battleRole2, effImgManage, 12,
              battleRole2.getWidth() + 36, (battleRole2.getHeight() >> 1) + 6));
          break;
        default:

      }
    }
    // The hit comes after any SuperAction75 and carries state1, state2, the zhuanzhu damage and
    // isDiedZhuanZhu passed through from init.
    vecSuperAction.addElement(new SuperAction2
                              (vecSuperAction, vecRun, vecSortShow,
                               vecUnsortShow, vecScriptRun, battleRole1,
                               battleRole2, effImgManage, damageShow, state1,
                               state2, damage, isDiedZhuanZhu,
                               (byte) 43, new ZData[0]));
  }

  /**
   * Same layout as boxing, with dagger offsets and a SuperAction4 hit.
   */
  private void dagger(Vector vecRun, Vector vecSortShow,
                      Vector vecUnsortShow,
                      BattleRoleConnect battleRole1, BattleRoleConnect battleRole2,
                      ImageManage effImgManage, DamageShow damageShow,
                      byte state1, byte state2, int damage,
                      boolean isDiedZhuanZhu) {
    if (battleRole1.getSiteDirect() == 0) {
      switch (state2) {
        case 0:
        case 4:
        case 1:
        case 5:
          vecSuperAction.addElement(new SuperAction75(vecSuperAction,
              vecSortShow,
              vecScriptRun, battleRole1, battleRole2, effImgManage, 12,
              -30,
              (battleRole2.getHeight() >> 1) - 42));
          break;
        case 2:
        case 3:
          // Side 0 states 2 and 3 go 18 further left and 10 higher: with height 80 the offsets are
          // -48 and -12 instead of -30 and -2.
          vecSuperAction.addElement(new SuperAction75(vecSuperAction,
              vecSortShow,
              vecScriptRun, battleRole1, battleRole2, effImgManage, 12,
              -48,
              (battleRole2.getHeight() >> 1) - 52));
          break;
        default:

      }
    }
    else if (battleRole1.getSiteDirect() == 1) {
      switch (state2) {
        case 0:
        case 4:
        case 1:
        case 5:
          vecSuperAction.addElement(new SuperAction75(vecSuperAction,
              vecSortShow,
              vecScriptRun, battleRole1, battleRole2, effImgManage, 12,
              battleRole2.getWidth() + 16, (battleRole2.getHeight() >> 1) - 4));
          break;
        case 2:
        case 3:
          vecSuperAction.addElement(new SuperAction75(vecSuperAction,
              vecSortShow,
              vecScriptRun, battleRole1, battleRole2, effImgManage, 12,
              battleRole2.getWidth() + 36, (battleRole2.getHeight() >> 1) + 6));
          break;
        default:

      }
    }
    // Queued for every state2, like the hit in boxing.
    vecSuperAction.addElement(new SuperAction4(vecSuperAction, vecRun,
        vecSortShow, vecUnsortShow, vecScriptRun,
        battleRole1, battleRole2, effImgManage, damageShow,
        state1, state2, damage, isDiedZhuanZhu, (byte) 43, new ZData[0]));
  }

  /**
   * Same layout as boxing with SuperAction5 as the hit; its side-0 y offsets are 32 and 42 above
   * the middle instead of 37 and 47.
   */
  private void sword(Vector vecRun, Vector vecSortShow,
                     Vector vecUnsortShow,
                     BattleRoleConnect battleRole1, BattleRoleConnect battleRole2,
                     ImageManage effImgManage, DamageShow damageShow,
                     byte state1, byte state2, int damage,
                     boolean isDiedZhuanZhu) {
    if (battleRole1.getSiteDirect() == 0) {
      switch (state2) {
        case 0:
        case 4:
        case 1:
        case 5:
          vecSuperAction.addElement(new SuperAction75(vecSuperAction,
              vecSortShow,
              vecScriptRun, battleRole1, battleRole2, effImgManage, 12,
              -30,
              (battleRole2.getHeight() >> 1) - 32));
          break;
        case 2:
        case 3:
          vecSuperAction.addElement(new SuperAction75(vecSuperAction,
              vecSortShow,
              vecScriptRun, battleRole1, battleRole2, effImgManage, 12,
              -40,
              (battleRole2.getHeight() >> 1) - 42));
          break;
        default:

      }
    }
    else if (battleRole1.getSiteDirect() == 1) {
      switch (state2) {
        case 0:
        case 4:
        case 1:
        case 5:
          vecSuperAction.addElement(new SuperAction75(vecSuperAction,
              vecSortShow,
              vecScriptRun, battleRole1, battleRole2, effImgManage, 12,
              battleRole2.getWidth() + 16, (battleRole2.getHeight() >> 1) - 4));
          break;
        case 2:
        case 3:
          // Side 1 states 2 and 3 sit 26 past the width, 10 less than boxing and dagger: width 60
          // gives 86.
          vecSuperAction.addElement(new SuperAction75(vecSuperAction,
              vecSortShow,
              vecScriptRun, battleRole1, battleRole2, effImgManage, 12,
              battleRole2.getWidth() + 26, (battleRole2.getHeight() >> 1) + 6));
          break;
        default:

      }
    }
    vecSuperAction.addElement(new SuperAction5(vecSuperAction, vecRun,
                                               vecSortShow, vecUnsortShow,
                                               vecScriptRun,
                                               battleRole1, battleRole2,
                                               effImgManage, damageShow,
                                               state1, state2,
                                               damage, isDiedZhuanZhu,
                                               (byte) 43, new ZData[0]));

  }

  /**
   * Same layout as sword, with SuperAction9 as the hit and the same side-0 offsets.
   */
  private void wand(Vector vecRun, Vector vecSortShow,
                    Vector vecUnsortShow,
                    BattleRoleConnect battleRole1, BattleRoleConnect battleRole2,
                    ImageManage effImgManage, DamageShow damageShow,
                    byte state1, byte state2, int damage,
                    boolean isDiedZhuanZhu) {
    if (battleRole1.getSiteDirect() == 0) {
      switch (state2) {
        case 0:
        case 4:
        case 1:
        case 5:
          vecSuperAction.addElement(new SuperAction75(vecSuperAction,
              vecSortShow,
              vecScriptRun, battleRole1, battleRole2, effImgManage, 12,
              -30,
              (battleRole2.getHeight() >> 1) - 32));
          break;
        case 2:
        case 3:
          vecSuperAction.addElement(new SuperAction75(vecSuperAction,
              vecSortShow,
              vecScriptRun, battleRole1, battleRole2, effImgManage, 12,
              -40,
              (battleRole2.getHeight() >> 1) - 42));
          break;
        default:

      }
    }
    else if (battleRole1.getSiteDirect() == 1) {
      switch (state2) {
        case 0:
        case 4:
        case 1:
        case 5:
          vecSuperAction.addElement(new SuperAction75(vecSuperAction,
              vecSortShow,
              vecScriptRun, battleRole1, battleRole2, effImgManage, 12,
              battleRole2.getWidth() + 16, (battleRole2.getHeight() >> 1) - 4));
          break;
        case 2:
        case 3:
          // For states 2 and 3 on side 1 the y offset is exactly half the height after the shift,
          // so height 81 gives 40.
          vecSuperAction.addElement(new SuperAction75(vecSuperAction,
              vecSortShow,
              vecScriptRun, battleRole1, battleRole2, effImgManage, 12,
              battleRole2.getWidth() + 21, battleRole2.getHeight() >> 1));
          break;
        default:

      }
    }
    vecSuperAction.addElement(new SuperAction9(vecSuperAction, vecRun,
                                               vecSortShow, vecUnsortShow,
                                               vecScriptRun,
                                               battleRole1, battleRole2,
                                               effImgManage, damageShow,
                                               state1, state2,
                                               damage, isDiedZhuanZhu,
                                               (byte) 43, new ZData[0]));

  }

  /**
   * Returns the literal rather than the scriptNo field; both hold 35.
   */
  public int getScriptNo() {
    return 35;
  }
}
