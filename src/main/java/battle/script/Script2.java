/*
 * Builds, in each constructor, the list of actions for one role attacking a single target. It
 * appends them to the inherited vecSuperAction and records the involved role ids in vecRole. Roles
 * are looked up in htRole by the decimal string of their id. The attacker's getSiteDirect (0 or 1)
 * picks which side of the target the position is computed on, and state2 picks the attack kind
 * (0/1 attack or click, 2 ranged, 3 combined, 4/5 skill or item). Four constructors do the work:
 * two add a label and a delay step, two add per-body position offsets, and two support a
 * counterattacking third role; the last three only forward with mpdamage 0.
 */
package battle.script;

import battle.BattleCam;
import battle.DamageShow;
import battle.ShowConnect;
import battle.effect2.ZData;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction1;
import battle.superaction.SuperAction3;
import battle.superaction.SuperAction4;
import battle.superaction.SuperAction57;
import battle.superaction.SuperAction81;
import battle.superaction.SuperAction87;
import battle.superaction.SuperAction94;
import battle.superaction.SuperAction97;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

/***************************************************
 * 脚本描述：构造单人攻击的脚本 即脚本2
 ***************************************************/
public class Script2 extends Script {
  /**
   * Constant 2 on every instance; getScriptNo returns it.
   */
  public final int scriptNo = 2;

  /**
   * Variant with a custom label and a delay step, but no counterattack and no per-body offsets. It
   * queues an optional camera action, exactly one SuperAction81, a SuperAction87 given delay, and
   * then a SuperAction1 given a point near the target. After that come a SuperAction4 given the
   * combat data and a SuperAction3, plus a SuperAction97 for some bodies on side 0. isDied goes
   * unchanged to the SuperAction4 and also decides, for state2 3, whether the trailing actions are
   * queued.
   */
  public Script2(Vector vecScript, Hashtable htRole, Vector vecRun,
                 Vector vecSortShow, Vector vecUnSortShow, BattleCam battleCam,
                 ImageManage effImgManage, DamageShow damageShow, int role1,
                 int role2, byte state1, byte state2, int damage,
                 boolean isDied, boolean isAddCam, boolean isName,
                 byte orderData, String name, int delay, ZData[] zdata, short mpdamage) {
    // vecScript is only handed to the base class; nothing else in this constructor touches it.
    super(vecScript);

    BattleRoleConnect roleConnect1 = null; //角色
    BattleRoleConnect roleConnect2 = null; //所打的对方
    // Keys are the decimal strings of role ids, so role1 = 12 looks up "12". An id absent from
    // htRole yields null, and getSiteDirect below is called on roleConnect1 directly, so role1
    // must be present; role2 must be present whenever a position is built from it.
    roleConnect1 = (BattleRoleConnect)htRole.get(String.valueOf(role1));
    roleConnect2 = (BattleRoleConnect)htRole.get(String.valueOf(role2));

    // Ids go into vecRole in the order attacker, target, boxed as Integer rather than as the
    // string keys used for lookup.
    this.vecRole.addElement(new Integer(role1));
    this.vecRole.addElement(new Integer(role2));

    // When requested, the camera action is the first element appended, ahead of the label and
    // every position-based action.
    if (isAddCam){
      //加入移动摄像机动作
      this.vecSuperAction.addElement(new SuperAction57(this.vecSuperAction,
          battleCam, (ShowConnect) roleConnect1));
    }
    // Picks the text for the single SuperAction81 this constructor always adds: "破魔" only when
    // state1 is 4 or 5 and isName is set. Every other combination, including state1 6, uses name.
    // For example, state1 4 with isName false shows name, and so does state1 0 with isName true.
    if (state1 == 4 || state1 == 5) { //如果是技能 则出现名字  或者 破魔
      if (isName) {
        this.vecSuperAction.addElement(new SuperAction81(this.vecSuperAction,
            effImgManage,
            "破魔", this.vecScriptRun,
            vecUnSortShow, roleConnect1));
      }else{
        this.vecSuperAction.addElement(new SuperAction81(this.vecSuperAction,
            effImgManage,
            name, this.vecScriptRun,
            vecUnSortShow, roleConnect1));
      }
    }else{
      this.vecSuperAction.addElement(new SuperAction81(this.vecSuperAction,
          effImgManage,
          name, this.vecScriptRun,
          vecUnSortShow, roleConnect1));
    }
    // The delay step sits after the label and before any position-based action, so everything
    // queued for the attack follows it in the list; delay is passed through unchanged.
    this.vecSuperAction.addElement(new SuperAction87(this.vecSuperAction,
        delay));
    //根据攻击的处理
    if (roleConnect1.getSiteDirect() == 0) { //如果是侧面我方
      // Side 0 aims at a point left of and above the target's vertical middle: x = target x - 30,
      // y = target y + height/2 - 42. With the target at (200, 100) and height 80 this gives (170,
      // 98); the height is halved by a right shift, so an odd height rounds down.
      if (state2 == 0 || state2 == 1) { //攻击或者点击  物理攻击
        this.vecSuperAction.addElement(new SuperAction1(this.vecSuperAction,
            vecSortShow, this.vecScriptRun, roleConnect1, effImgManage, 12,
            roleConnect2.getX() - 30,
            roleConnect2.getY() +
            (roleConnect2.getHeight() >> 1) - 42));

            // All the combat data (state1, state2, damage, isDied, orderData, zdata, mpdamage) and
            // both roles go to this SuperAction4. It is placed between the SuperAction1 and the
            // SuperAction3.
            this.vecSuperAction.addElement(new SuperAction4(this.vecSuperAction,
            vecRun,
            vecSortShow, vecUnSortShow,
            this.vecScriptRun,
            roleConnect1,
            roleConnect2, effImgManage,
            damageShow, state1, state2, damage,
            isDied,orderData,zdata,mpdamage));

        //角色带武器
        this.vecSuperAction.addElement(new SuperAction3(this.vecSuperAction,
            vecSortShow, this.vecScriptRun,
            roleConnect1,
            effImgManage, 12));
        // The body id is masked to its low byte before the 35..58 test, so higher bits are
        // ignored. A body of 0x0128 masks to 40 and qualifies, while 0x013B masks to 59 and does
        // not.
        if ( (roleConnect1.getBody() &
              0x00ff) >= 35 &&
            (roleConnect1.getBody() & 0x00ff) <= 58) { //女武器
          this.vecSuperAction.addElement(new SuperAction97(this.vecSuperAction,
              vecSortShow,
              this.vecScriptRun, roleConnect1, effImgManage, 12));
        }
      }
      else if (state2 == 2) { //远程
        // Ranged uses a point further off than the attack state: x - 48 and y + height/2 - 52, so
        // a target at (200, 100) with height 80 gives (152, 88).
        this.vecSuperAction.addElement(new SuperAction1(this.vecSuperAction,
            vecSortShow, this.vecScriptRun, roleConnect1, effImgManage, 12,
            roleConnect2.getX() - 48,
            roleConnect2.getY() + (roleConnect2.getHeight() >> 1) - 52));
        // Ranged on side 0 queues the same actions as the attack state; only the position differs.
        this.vecSuperAction.addElement(new SuperAction4(this.vecSuperAction,
            vecRun,
            vecSortShow, vecUnSortShow, this.vecScriptRun, roleConnect1,
            roleConnect2, effImgManage, damageShow, state1, state2, damage, isDied,orderData,zdata,mpdamage));
        this.vecSuperAction.addElement(new SuperAction3(this.vecSuperAction,
            vecSortShow, this.vecScriptRun, roleConnect1, effImgManage, 12));

        if ( (roleConnect1.getBody() &
              0x00ff) >= 35 &&
            (roleConnect1.getBody() & 0x00ff) <= 58) { //女武器
          this.vecSuperAction.addElement(new SuperAction97(this.vecSuperAction,
              vecSortShow,
              this.vecScriptRun, roleConnect1, effImgManage, 12));
        }
      }
      else if (state2 == 3) { //合击
        // Combined shares the ranged point; it differs only in that the trailing actions depend on
        // isDied.
        this.vecSuperAction.addElement(new SuperAction1(this.vecSuperAction,
            vecSortShow, this.vecScriptRun, roleConnect1, effImgManage, 12,
            roleConnect2.getX() - 48,
            roleConnect2.getY() + (roleConnect2.getHeight() >> 1) - 52));
        this.vecSuperAction.addElement(new SuperAction4(this.vecSuperAction,
            vecRun,
            vecSortShow, vecUnSortShow, this.vecScriptRun, roleConnect1,
            roleConnect2, effImgManage, damageShow, state1, state2, damage, isDied,orderData,zdata,mpdamage));
        // When isDied is true nothing follows the SuperAction4 for this attacker. Otherwise
        // SuperAction3 follows and, for masked bodies 35..58, so does SuperAction97.
        if (!isDied) {
          this.vecSuperAction.addElement(new SuperAction3(this.vecSuperAction,
              vecSortShow, this.vecScriptRun, roleConnect1, effImgManage, 12));
          if ( (roleConnect1.getBody() &
                0x00ff) >= 35 &&
              (roleConnect1.getBody() & 0x00ff) <= 58) { //女武器
            this.vecSuperAction.addElement(new SuperAction97(this.vecSuperAction,
                vecSortShow,
                this.vecScriptRun, roleConnect1, effImgManage, 12));
          }
        }
      }
      else if (state2 == 4 || state2 == 5) { //技能 或者 道具
        // Skill and item use the same -30/-42 point as attack and click on this side, with the
        // same trailing actions.
        this.vecSuperAction.addElement(new SuperAction1(this.vecSuperAction,
            vecSortShow, this.vecScriptRun, roleConnect1, effImgManage, 12,
            roleConnect2.getX() - 30,
            roleConnect2.getY() +
            (roleConnect2.getHeight() >> 1) - 42));
        this.vecSuperAction.addElement(new SuperAction4(this.vecSuperAction,
            vecRun,
            vecSortShow, vecUnSortShow, this.vecScriptRun, roleConnect1,
            roleConnect2, effImgManage, damageShow, state1, state2, damage, isDied,orderData,zdata,mpdamage));
        this.vecSuperAction.addElement(new SuperAction3(this.vecSuperAction,
            vecSortShow, this.vecScriptRun, roleConnect1, effImgManage, 12));
        if ( (roleConnect1.getBody() &
              0x00ff) >= 35 &&
            (roleConnect1.getBody() & 0x00ff) <= 58) { //女武器
          this.vecSuperAction.addElement(new SuperAction97(this.vecSuperAction,
              vecSortShow,
              this.vecScriptRun, roleConnect1, effImgManage, 12));
        }
      }
    }

    else if (roleConnect1.getSiteDirect() == 1) { //如果是侧面敌方
      // Side 1 places the point past the target's right edge: x = target x + width + 16, y =
      // target y + height/2 - 4. A target at (200, 100) with width 60 and height 80 gives (276,
      // 136). This side never queues SuperAction97, whatever the body.
      if (state2 == 0 || state2 == 1) { //攻击或者点击
        this.vecSuperAction.addElement(new SuperAction1(this.vecSuperAction,
            vecSortShow, this.vecScriptRun, roleConnect1, effImgManage, 12,
            roleConnect2.getX() + roleConnect2.getWidth() + 16,
            roleConnect2.getY() + (roleConnect2.getHeight() >> 1) - 4));
          vecSuperAction.addElement(new SuperAction4(this.vecSuperAction,
                  vecRun,
                  vecSortShow, vecUnSortShow,
                  this.vecScriptRun,
                  roleConnect1,
                  roleConnect2, effImgManage,
                  damageShow, state1, state2, damage,
                  isDied,orderData,zdata,mpdamage));
        // SuperAction3 is queued unconditionally here, unlike in the combined branch.
        this.vecSuperAction.addElement(new SuperAction3(this.vecSuperAction,
            vecSortShow, this.vecScriptRun, roleConnect1, effImgManage, 12));
      }
      else if (state2 == 2) { //远程
        // Ranged on side 1 uses x + width + 36 and y + height/2 + 6, giving (296, 146) for the
        // same target.
        this.vecSuperAction.addElement(new SuperAction1(this.vecSuperAction,
            vecSortShow, this.vecScriptRun, roleConnect1, effImgManage, 12,
            roleConnect2.getX() + roleConnect2.getWidth() + 36,
            roleConnect2.getY() + (roleConnect2.getHeight() >> 1) + 6));
        this.vecSuperAction.addElement(new SuperAction4(this.vecSuperAction,
            vecRun,
            vecSortShow, vecUnSortShow, this.vecScriptRun, roleConnect1,
            roleConnect2, effImgManage, damageShow, state1, state2, damage, isDied,orderData,zdata,mpdamage));
        this.vecSuperAction.addElement(new SuperAction3(this.vecSuperAction,
            vecSortShow, this.vecScriptRun, roleConnect1, effImgManage, 12));
      }
      else if (state2 == 3) { //合击
        // Same point as ranged; width and x are only written in the other order.
        this.vecSuperAction.addElement(new SuperAction1(this.vecSuperAction,
            vecSortShow, this.vecScriptRun, roleConnect1, effImgManage, 12,
            roleConnect2.getWidth() + roleConnect2.getX() + 36,
            roleConnect2.getY() + (roleConnect2.getHeight() >> 1) + 6));
        this.vecSuperAction.addElement(new SuperAction4(this.vecSuperAction,
            vecRun,
            vecSortShow, vecUnSortShow, this.vecScriptRun, roleConnect1,
            roleConnect2, effImgManage, damageShow, state1, state2, damage, isDied,orderData,zdata,mpdamage));
        // As on side 0, a dead outcome leaves out the trailing SuperAction3.
        if (!isDied) {
          this.vecSuperAction.addElement(new SuperAction3(this.vecSuperAction,
              vecSortShow, this.vecScriptRun, roleConnect1, effImgManage, 12));
        }
      }
      else if (state2 == 4 || state2 == 5) { //技能 或者 道具
        // Skill and item reuse the +16/-4 point of attack and click on this side.
        this.vecSuperAction.addElement(new SuperAction1(this.vecSuperAction,
            vecSortShow, this.vecScriptRun, roleConnect1, effImgManage, 12,
            roleConnect2.getX() + roleConnect2.getWidth() + 16,
            roleConnect2.getY() + (roleConnect2.getHeight() >> 1) - 4));
        this.vecSuperAction.addElement(new SuperAction4(this.vecSuperAction,
            vecRun,
            vecSortShow, vecUnSortShow, this.vecScriptRun, roleConnect1,
            roleConnect2, effImgManage, damageShow, state1, state2, damage, isDied,orderData,zdata,mpdamage));
        this.vecSuperAction.addElement(new SuperAction3(this.vecSuperAction,
            vecSortShow, this.vecScriptRun, roleConnect1, effImgManage, 12));
      }
    }
  }

  /**
   * Variant with per-body offsets and an optional counterattack by role3, but no custom label and
   * no delay step; role3 equal to 0 means no counterattack. The forwarding constructor that takes
   * role3 but no mpdamage lands here with mpdamage 0.
   */
  public Script2(Vector vecScript, Hashtable htRole, Vector vecRun, 
                 Vector vecSortShow, Vector vecUnSortShow, 
                 BattleCam battleCam, ImageManage effImgManage,
                 DamageShow damageShow, 
                 int role1, int role2, byte state1, byte state2, int damage,
                 boolean isDied, boolean isAddCam, boolean isName,
                 byte orderData, ZData[] zdata, short mpdamage, int role3) {
    super(vecScript);

    BattleRoleConnect roleConnect1 = null; //角色
    BattleRoleConnect roleConnect2 = null; //所打的对方
    BattleRoleConnect roleConnect3 = null; //守方的反击 
    // Death flag handed to the target's SuperAction4; it stays false whenever a counterattack is
    // set up.
    boolean isShowDied = false; //是否显示死亡标记
    roleConnect1 = (BattleRoleConnect)htRole.get(String.valueOf(role1)); //攻击方
    roleConnect2 = (BattleRoleConnect)htRole.get(String.valueOf(role2)); //守方

    this.vecRole.addElement(new Integer(role1));
    this.vecRole.addElement(new Integer(role2));
    // A nonzero role3 is resolved in htRole and added to vecRole as the third id. Id 0 therefore
    // stands for "no counter" and can never name a countering role.
    if (role3 != 0) { 
      roleConnect3 = (BattleRoleConnect)htRole.get(String.valueOf(role3));  
      this.vecRole.addElement(new Integer(role3));
      // Forcing state2 to 4 routes any counterattack through the 0/1/4/5 branch, the only branch
      // that reads role3. It also selects that branch's offset table, and makes the ranged and
      // combined branches unreachable in this case.
      state2 = 4; //反击则为技能形式
    } else {
      // Without a counter, the death flag moves into isShowDied and isDied is cleared, so the
      // target's SuperAction4 gets the caller's flag. With a counter, isShowDied stays false for
      // the target and the untouched isDied goes to the SuperAction94 for role3.
      isShowDied = isDied; 
      isDied = false; 
      roleConnect3 = null; //没有反击
    }
    if (isAddCam){
      //加入移动摄像机动作
      this.vecSuperAction.addElement(new SuperAction57(this.vecSuperAction,
          battleCam, (ShowConnect) roleConnect1));
    }
    // Here a label appears only for state1 4 or 5 with isName ("破魔") or for state1 6 ("偷窃"). Every
    // other case queues no SuperAction81, and no delay step follows in this variant.
    if (state1 == 4 || state1 == 5) { //如果是技能 则出现破魔
      if (isName) {
        this.vecSuperAction.addElement(new SuperAction81(this.vecSuperAction,
            effImgManage,
            "破魔", this.vecScriptRun,
            vecUnSortShow, roleConnect1));
      }
    } else if (state1 == 6) { //偷窃
      this.vecSuperAction.addElement(new SuperAction81(this.vecSuperAction,
          effImgManage,
          "偷窃", this.vecScriptRun,
          vecUnSortShow, roleConnect1));
    }
    //根据角色形象调整站位偏移
    int offsetX = 0,offsetY=0;
    // The offset pair shifts the side-0 point by attacker body id; only states 0 to 5 get nonzero
    // values, and the other cases merely restate (0, 0). Unlike the weapon check, getBody is
    // compared unmasked, so a body above 255 matches none of these ranges and keeps (0, 0).
    switch (state2) { //状态 0=攻击 1=点击 2=远程 3=合击 4=技能 5=道具 6 偷窃 7=逃跑 8=捕获 9=防守 10等待 11倒下 12=改变阵型 13-改变攻击目标
    case 9:
      offsetX = offsetY = 0; //防守
      break;
    case 10:
      offsetX = offsetY = 0; //等待
      break;
    case 0:
    case 1: //攻击、点击
    case 4:
    case 5:  //技能、道具
      
      offsetX = offsetY = 0;
      // The ranges are tested in order and do not overlap, so at most one applies; bodies below 7
      // or above 46 keep (0, 0). Example: body 40 in an attack state gives (-10, 8).
      if (roleConnect1.getBody() >= 35 &&
          roleConnect1.getBody() <= 38) { //舞者格林女
        offsetX = -10;
        offsetY = 13;
      } else if (roleConnect1.getBody() >= 39 &&
                 roleConnect1.getBody() <= 42) { //女
        offsetX = -10;
        offsetY = 8;
      } else if (roleConnect1.getBody() >= 43 &&
                 roleConnect1.getBody() <= 46) { //歌舞女
        offsetX = -12;
        offsetY = 8;
      } else if (roleConnect1.getBody() >= 7 &&
                 roleConnect1.getBody() <= 10) { //暗黑护法Ug 
        offsetX = 8;
        offsetY = 8;
      } else if (roleConnect1.getBody() >= 11 &&
                 roleConnect1.getBody() <= 14) { //复仇天使Ug
        offsetX = 8;
        offsetY = 15;
      } else if (roleConnect1.getBody() >= 15 &&
                 roleConnect1.getBody() <= 18) { //狂乱天魔Ug
        offsetX = 8;
        offsetY = 8;
      } else if (roleConnect1.getBody() >= 19 &&
                 roleConnect1.getBody() <= 22) { //公会战法师Ug
        offsetX = 5;
        offsetY = 20;
      } else if (roleConnect1.getBody() >= 23 &&
                 roleConnect1.getBody() <= 26) { //漩涡法师Ug
        offsetX = 8;
        offsetY = 13;
      } else if (roleConnect1.getBody() >= 27 &&
                 roleConnect1.getBody() <= 30) { //锁链法师Ug
        offsetX = 13;
        offsetY = 8;
      } else if (roleConnect1.getBody() >= 31 &&
                 roleConnect1.getBody() <= 34) { //魔王变身化M
        offsetX = 8;
        offsetY = 8;
      }     
      
      break;
    case 2: //远程
      offsetX = offsetY = 0;
      // The ranged table mostly uses larger offsets; body 36 gives (-1, 15).
      if (roleConnect1.getBody() >= 35 &&
          roleConnect1.getBody() <= 38) { //舞者格林女
        offsetX = -1; 
        offsetY = 15;
      } else if (roleConnect1.getBody() >= 39 &&
                 roleConnect1.getBody() <= 42) { //女
        offsetX = -6;
        offsetY = 7;
      } else if (roleConnect1.getBody() >= 43 &&
                 roleConnect1.getBody() <= 46) { //歌舞女
        offsetX = -6;
        offsetY = 7;
      } else if (roleConnect1.getBody() >= 7 &&
                 roleConnect1.getBody() <= 10) { //暗黑护法Ug 
        offsetX = 16;
        offsetY = 16;
      } else if (roleConnect1.getBody() >= 11 &&
                 roleConnect1.getBody() <= 14) { //复仇天使Ug
        offsetX = 16;
        offsetY = 19;
      } else if (roleConnect1.getBody() >= 15 &&
                 roleConnect1.getBody() <= 18) { //狂乱天魔Ug
        offsetX = 16;
        offsetY = 12;
      } else if (roleConnect1.getBody() >= 19 &&
                 roleConnect1.getBody() <= 22) { //公会战法师Ug
        offsetX = 16;
        offsetY = 20;
      } else if (roleConnect1.getBody() >= 23 &&
                 roleConnect1.getBody() <= 26) { //漩涡法师Ug
        offsetX = 16;
        offsetY = 21;
      } else if (roleConnect1.getBody() >= 27 &&
                 roleConnect1.getBody() <= 34) { //锁链法师Ug
        // Here 27..34 is a single range, so bodies 31..34 share (21, 16) for ranged, while the
        // attack table splits them into two ranges.
        offsetX = 21;
        offsetY = 16;
      }           
      break;
    case 3: //合击
      offsetX = offsetY = 0;
      // The combined table equals the ranged one except for bodies 35..46; body 40, for example,
      // gives (-13, 8) here against (-6, 7) for ranged.
      if (roleConnect1.getBody() >= 35 &&
          roleConnect1.getBody() <= 38) { //舞者格林女
        offsetX = -7;
        offsetY = 14;
      } else if (roleConnect1.getBody() >= 39 &&
                 roleConnect1.getBody() <= 42) { //女
        offsetX = -13;
        offsetY = 8;
      } else if (roleConnect1.getBody() >= 43 &&
                 roleConnect1.getBody() <= 46) { //歌舞女
        offsetX = -13;
        offsetY = 8;
      } else if (roleConnect1.getBody() >= 7 &&
                 roleConnect1.getBody() <= 10) { //暗黑护法Ug 
        offsetX = 16;
        offsetY = 16;
      } else if (roleConnect1.getBody() >= 11 &&
                 roleConnect1.getBody() <= 14) { //复仇天使Ug
        offsetX = 16;
        offsetY = 19;
      } else if (roleConnect1.getBody() >= 15 &&
                 roleConnect1.getBody() <= 18) { //狂乱天魔Ug
        offsetX = 16;
        offsetY = 12;
      } else if (roleConnect1.getBody() >= 19 &&
                 roleConnect1.getBody() <= 22) { //公会战法师Ug
        offsetX = 16;
        offsetY = 20;
      } else if (roleConnect1.getBody() >= 23 &&
                 roleConnect1.getBody() <= 26) { //漩涡法师Ug
        offsetX = 16;
        offsetY = 21;
      } else if (roleConnect1.getBody() >= 27 &&
                 roleConnect1.getBody() <= 34) { //锁链法师Ug
        offsetX = 21;
        offsetY = 16;
      }       
      break;
    // These states keep zero offsets; none of them reaches a position-based action below.
    case 6: //偷窃
    case 7: //逃跑
    case 8: //捕获
      offsetX = offsetY = 0;
      break;      
    case 13: //改变目标
      offsetX = offsetY = 0;
      break;
    case 12: //改变阵型
      offsetX = offsetY = 0;
      break;
    case 11:
      offsetX = offsetY = 0;
    }
    
    // Offsets are added only on side 0; the side-1 positions below ignore offsetX and offsetY.
    if (roleConnect1.getSiteDirect() == 0) { //如果是侧面我方

      //攻击、点击、技能或者道具
      if (state2 == 0 || state2 == 1 || state2 == 4 || state2 == 5) { 
        // Worked example: body 40 in state 0 with the target at (200, 100) and height 80 gives x =
        // 200 - 30 - 10 = 160 and y = 100 + 40 - 42 + 8 = 106.
        this.vecSuperAction.addElement(new SuperAction1(this.vecSuperAction,
            vecSortShow, this.vecScriptRun, roleConnect1, effImgManage, 12,
            roleConnect2.getX() - 30 + offsetX,
            roleConnect2.getY() + (roleConnect2.getHeight() >> 1) - 42 + offsetY));

        //如果是反击
        if (role3 != 0 ) { 
          // With a counter, the target's SuperAction4 gets damage 0 and isShowDied, which is false
          // on this path. The real damage goes to the SuperAction94 that follows.
          this.vecSuperAction.addElement(new SuperAction4(this.vecSuperAction,
                                                          vecRun,
                                                          vecSortShow, vecUnSortShow,
                                                          this.vecScriptRun,
                                                          roleConnect1,
                                                          roleConnect2, effImgManage, damageShow,
                                                          state1, state2, 0, isShowDied,orderData,zdata,mpdamage));  
            // The SuperAction94 pairs the attacker with role3, fixes its state argument at 2, and
            // receives the original damage and isDied; its two trailing arguments are fixed at 0.
            // It is queued between the target's SuperAction4 and the attacker's SuperAction3.
            this.vecSuperAction.addElement(new SuperAction94(this.vecSuperAction, vecRun,
                vecSortShow, vecUnSortShow,
                this.vecScriptRun,
                roleConnect1,
                roleConnect3, effImgManage,
                damageShow, state1, (byte) 2, damage,
                isDied,orderType,zdata,mpdamage,0,0)); //创建反击 需要扣血
        } else {
          // No counter: the target's SuperAction4 takes the full damage and the caller's death
          // flag, carried in isShowDied.
          this.vecSuperAction.addElement(new SuperAction4(this.vecSuperAction,
            vecRun,
            vecSortShow, vecUnSortShow,
            this.vecScriptRun,
            roleConnect1,
              roleConnect2, effImgManage,damageShow, state1, state2, damage, 
              isShowDied,orderData,zdata,mpdamage));
        } 
        //角色带武器
        this.vecSuperAction.addElement(new SuperAction3(this.vecSuperAction,
            vecSortShow, this.vecScriptRun,
            roleConnect1,
            effImgManage, 12));
        // Same masked 35..58 test as elsewhere; whether a counter was queued does not affect it.
        if ( (roleConnect1.getBody() &
              0x00ff) >= 35 &&
            (roleConnect1.getBody() & 0x00ff) <= 58) { //女武器
          this.vecSuperAction.addElement(new SuperAction97(this.vecSuperAction,
              vecSortShow,
              this.vecScriptRun, roleConnect1, effImgManage, 12));
        }
      }
      else if (state2 == 2) { //远程
        // Ranged side-0 point with offsets: for body 36 and a target at (200, 100) with height 80,
        // this gives (200 - 48 - 1, 100 + 40 - 52 + 15) = (151, 103).
        this.vecSuperAction.addElement(new SuperAction1(this.vecSuperAction,
            vecSortShow, this.vecScriptRun, roleConnect1, effImgManage, 12,
            roleConnect2.getX() - 48 + offsetX,
            roleConnect2.getY() + (roleConnect2.getHeight() >> 1) - 52 + offsetY));
        this.vecSuperAction.addElement(new SuperAction4(this.vecSuperAction,
            vecRun,
            vecSortShow, vecUnSortShow, this.vecScriptRun, roleConnect1,
            roleConnect2, effImgManage, damageShow, 
            state1, state2, damage, isShowDied, orderData,zdata,mpdamage));
        this.vecSuperAction.addElement(new SuperAction3(this.vecSuperAction,
            vecSortShow, this.vecScriptRun, roleConnect1, effImgManage, 12));

        if ( (roleConnect1.getBody() &
              0x00ff) >= 35 &&
            (roleConnect1.getBody() & 0x00ff) <= 58) { //女武器
          this.vecSuperAction.addElement(new SuperAction97(this.vecSuperAction,
              vecSortShow,
              this.vecScriptRun, roleConnect1, effImgManage, 12));
        }
      }
      else if (state2 == 3) { //合击
        this.vecSuperAction.addElement(new SuperAction1(this.vecSuperAction,
            vecSortShow, this.vecScriptRun, roleConnect1, effImgManage, 12,
            roleConnect2.getX() - 48 + offsetX,
            roleConnect2.getY() + (roleConnect2.getHeight() >> 1) - 52 + offsetY));
        this.vecSuperAction.addElement(new SuperAction4(this.vecSuperAction,
            vecRun,
            vecSortShow, vecUnSortShow, this.vecScriptRun, roleConnect1,
            roleConnect2, effImgManage, damageShow, state1, state2, damage, isShowDied,orderData,zdata,mpdamage));
        // Gated on isShowDied, which always holds the caller's isDied here, because state 3 can
        // never occur together with a counter.
        if (!isShowDied) {
          this.vecSuperAction.addElement(new SuperAction3(this.vecSuperAction,
              vecSortShow, this.vecScriptRun, roleConnect1, effImgManage, 12));
          if ( (roleConnect1.getBody() &
                0x00ff) >= 35 &&
              (roleConnect1.getBody() & 0x00ff) <= 58) { //女武器
            this.vecSuperAction.addElement(new SuperAction97(this.vecSuperAction,
                vecSortShow,
                this.vecScriptRun, roleConnect1, effImgManage, 12));
          }
        }
      }
    }
    else if (roleConnect1.getSiteDirect() == 1) { //如果是侧面敌方
      //攻击、点击、技能或者道具
      if (state2 == 0 || state2 == 1 || state2 == 4 || state2 == 5) {  
        // Side 1 uses the fixed +16/-4 point with no offsets applied, so the body id does not move
        // it.
        this.vecSuperAction.addElement(new SuperAction1(this.vecSuperAction,
            vecSortShow, this.vecScriptRun, roleConnect1, effImgManage, 12,
            roleConnect2.getX() + roleConnect2.getWidth() + 16,
            roleConnect2.getY() + (roleConnect2.getHeight() >> 1) -
            4));   
         
        //反击
        if (role3 != 0) {
          // A counter on side 1 follows the side-0 pattern: zero damage to the target's
          // SuperAction4, then the SuperAction94 carrying the real damage.
          this.vecSuperAction.addElement(new SuperAction4(this.vecSuperAction,
            vecRun,
            vecSortShow, vecUnSortShow,
            this.vecScriptRun,
            roleConnect1,
              roleConnect2, effImgManage, damageShow, state1,
                  state2, 0, isShowDied,orderData,zdata,mpdamage));
          this.vecSuperAction.addElement(new SuperAction94(this.vecSuperAction, vecRun,
              vecSortShow, vecUnSortShow,
              this.vecScriptRun,
              roleConnect1,
              roleConnect3, effImgManage,
              damageShow, state1, (byte) 2, damage,
              isDied,orderType,zdata,mpdamage,0,0)); //创建反击 需要扣血 
        } else {
          this.vecSuperAction.addElement(new SuperAction4(this.vecSuperAction,
              vecRun,
              vecSortShow, vecUnSortShow,
              this.vecScriptRun,
              roleConnect1,
                roleConnect2, effImgManage, damageShow, state1,
                      state2, damage, isShowDied,orderData,zdata,mpdamage));
        } 
        // Side 1 adds no SuperAction97 in any state, countered or not.
        this.vecSuperAction.addElement(new SuperAction3(this.vecSuperAction,
            vecSortShow, this.vecScriptRun, roleConnect1, effImgManage, 12));
      }
      else if (state2 == 2) { //远程
        this.vecSuperAction.addElement(new SuperAction1(this.vecSuperAction,
            vecSortShow, this.vecScriptRun, roleConnect1, effImgManage, 12,
            roleConnect2.getX() + roleConnect2.getWidth() + 36,
            roleConnect2.getY() + (roleConnect2.getHeight() >> 1) + 6));
        // Ranged and combined on side 1 never carry a counter, since a counter forces state2 to 4.
        this.vecSuperAction.addElement(new SuperAction4(this.vecSuperAction,
            vecRun,
            vecSortShow, vecUnSortShow, this.vecScriptRun, roleConnect1,
            roleConnect2, effImgManage, damageShow, state1, 
              state2, damage, isShowDied,orderData,zdata,mpdamage));
        this.vecSuperAction.addElement(new SuperAction3(this.vecSuperAction,
            vecSortShow, this.vecScriptRun, roleConnect1, effImgManage, 12));
      }
      else if (state2 == 3) { //合击
        this.vecSuperAction.addElement(new SuperAction1(this.vecSuperAction,
            vecSortShow, this.vecScriptRun, roleConnect1, effImgManage, 12,
            roleConnect2.getWidth() + roleConnect2.getX() + 36,
            roleConnect2.getY() + (roleConnect2.getHeight() >> 1) + 6));
        this.vecSuperAction.addElement(new SuperAction4(this.vecSuperAction,
            vecRun,
            vecSortShow, vecUnSortShow, this.vecScriptRun, roleConnect1,
            roleConnect2, effImgManage, damageShow, state1, 
              state2, damage, isShowDied,orderData,zdata,mpdamage));
        if (!isShowDied) {
          this.vecSuperAction.addElement(new SuperAction3(this.vecSuperAction,
              vecSortShow, this.vecScriptRun, roleConnect1, effImgManage, 12));
        }
      }
    } 
  }

  /**
   * Combines the labelled variant with the counterattack. Label and delay steps work as in the
   * first constructor, and role3 handling and the isDied/isShowDied split work as in the offset
   * variant with a counter. Positions use the fixed points with no body offsets.
   */
  public Script2(Vector vecScript, Hashtable htRole, Vector vecRun, Vector vecSortShow, Vector vecUnSortShow, BattleCam battleCam, ImageManage effImgManage,
                 DamageShow damageShow, int role1, int role2, byte state1,
                 byte state2, int damage, boolean isDied, boolean isAddCam,                    
                 boolean isName,byte orderData,String name, int delay, ZData[] zdata, short mpdamage, int role3){
    super(vecScript);

    BattleRoleConnect roleConnect1 = null; //角色
    BattleRoleConnect roleConnect2 = null; //所打的对方
    BattleRoleConnect roleConnect3 = null; //守方的反击
    boolean isShowDied = false; //是否显示死亡标记
    roleConnect1 = (BattleRoleConnect)htRole.get(String.valueOf(role1)); //攻击方
    roleConnect2 = (BattleRoleConnect)htRole.get(String.valueOf(role2)); //守方

    this.vecRole.addElement(new Integer(role1));
    this.vecRole.addElement(new Integer(role2));
    // Same rule as in the other counter variant: a nonzero role3 adds a third id and forces state2
    // to 4, while zero moves isDied into isShowDied.
    if (role3 != 0) {
      roleConnect3 = (BattleRoleConnect)htRole.get(String.valueOf(role3));
      this.vecRole.addElement(new Integer(role3));
      state2 = 4; //反击则为技能形式
    } else {
      isShowDied = isDied;
      isDied = false;
      roleConnect3 = null; //没有反击
    }
    if (isAddCam){
      //加入移动摄像机动作
      this.vecSuperAction.addElement(new SuperAction57(this.vecSuperAction,
          battleCam, (ShowConnect) roleConnect1));
    }
    // Label choice matches the first constructor, so state1 6 shows name here rather than "偷窃",
    // and exactly one SuperAction81 is always queued.
    if (state1 == 4 || state1 == 5) { //如果是技能 则出现名字  或者 破魔
      if (isName) {
        this.vecSuperAction.addElement(new SuperAction81(this.vecSuperAction,
            effImgManage,
            "破魔", this.vecScriptRun,
            vecUnSortShow, roleConnect1));
      }else{
        this.vecSuperAction.addElement(new SuperAction81(this.vecSuperAction,
            effImgManage,
            name, this.vecScriptRun,
            vecUnSortShow, roleConnect1));
      }
    }else{
      this.vecSuperAction.addElement(new SuperAction81(this.vecSuperAction,
          effImgManage,
          name, this.vecScriptRun,
          vecUnSortShow, roleConnect1));
    }
    // The delay step follows the label whether or not a counter was set up.
    this.vecSuperAction.addElement(new SuperAction87(this.vecSuperAction,
        delay));
    //根据攻击的处理
    if (roleConnect1.getSiteDirect() == 0) { //如果是侧面我方
      //攻击、点击、技能或者道具
      if (state2 == 0 || state2 == 1 || state2 == 4 || state2 == 5) {
        // No offsets here, so the point depends only on the target: (170, 98) for a target at
        // (200, 100) with height 80, for any body.
        this.vecSuperAction.addElement(new SuperAction1(this.vecSuperAction,
            vecSortShow, this.vecScriptRun, roleConnect1, effImgManage, 12,
            roleConnect2.getX() - 30,
            roleConnect2.getY() + (roleConnect2.getHeight() >> 1) - 42));

        //如果是反击
        if (role3 != 0 ) {
          // The target's SuperAction4 takes damage 0; the next SuperAction94 carries damage and
          // isDied for role3.
          this.vecSuperAction.addElement(new SuperAction4(this.vecSuperAction,
              vecRun,
              vecSortShow, vecUnSortShow,
              this.vecScriptRun,
              roleConnect1,
              roleConnect2, effImgManage, damageShow,
              state1, state2, 0, isShowDied,orderData,zdata,mpdamage));
          this.vecSuperAction.addElement(new SuperAction94(this.vecSuperAction, vecRun,
              vecSortShow, vecUnSortShow,
              this.vecScriptRun,
              roleConnect1,
              roleConnect3, effImgManage,
              damageShow, state1, (byte) 2, damage,
              isDied,orderType,zdata,mpdamage,0,0)); //创建反击 需要扣血
        } else {
          this.vecSuperAction.addElement(new SuperAction4(this.vecSuperAction,
              vecRun,
              vecSortShow, vecUnSortShow,
              this.vecScriptRun,
              roleConnect1,
              roleConnect2, effImgManage,damageShow, state1, state2, damage,
              isShowDied,orderData,zdata,mpdamage));
        }
        //角色带武器
        this.vecSuperAction.addElement(new SuperAction3(this.vecSuperAction,
            vecSortShow, this.vecScriptRun,
            roleConnect1,
            effImgManage, 12));
        if ( (roleConnect1.getBody() &
              0x00ff) >= 35 &&
            (roleConnect1.getBody() & 0x00ff) <= 58) { //女武器
          this.vecSuperAction.addElement(new SuperAction97(this.vecSuperAction,
              vecSortShow,
              this.vecScriptRun, roleConnect1, effImgManage, 12));
        }
      }
      else if (state2 == 2) { //远程
        this.vecSuperAction.addElement(new SuperAction1(this.vecSuperAction,
            vecSortShow, this.vecScriptRun, roleConnect1, effImgManage, 12,
            roleConnect2.getX() - 48,
            roleConnect2.getY() + (roleConnect2.getHeight() >> 1) - 52));
        this.vecSuperAction.addElement(new SuperAction4(this.vecSuperAction,
            vecRun,
            vecSortShow, vecUnSortShow, this.vecScriptRun, roleConnect1,
            roleConnect2, effImgManage, damageShow,
            state1, state2, damage, isShowDied, orderData,zdata,mpdamage));
        this.vecSuperAction.addElement(new SuperAction3(this.vecSuperAction,
            vecSortShow, this.vecScriptRun, roleConnect1, effImgManage, 12));

        if ( (roleConnect1.getBody() &
              0x00ff) >= 35 &&
            (roleConnect1.getBody() & 0x00ff) <= 58) { //女武器
          this.vecSuperAction.addElement(new SuperAction97(this.vecSuperAction,
              vecSortShow,
              this.vecScriptRun, roleConnect1, effImgManage, 12));
        }
      }
      else if (state2 == 3) { //合击
        this.vecSuperAction.addElement(new SuperAction1(this.vecSuperAction,
            vecSortShow, this.vecScriptRun, roleConnect1, effImgManage, 12,
            roleConnect2.getX() - 48,
            roleConnect2.getY() + (roleConnect2.getHeight() >> 1) - 52));
        this.vecSuperAction.addElement(new SuperAction4(this.vecSuperAction,
            vecRun,
            vecSortShow, vecUnSortShow, this.vecScriptRun, roleConnect1,
            roleConnect2, effImgManage, damageShow, state1, state2, damage, isShowDied,orderData,zdata,mpdamage));
        // Reached only without a counter, so isShowDied equals the caller's isDied.
        if (!isShowDied) {
          this.vecSuperAction.addElement(new SuperAction3(this.vecSuperAction,
              vecSortShow, this.vecScriptRun, roleConnect1, effImgManage, 12));
          if ( (roleConnect1.getBody() &
                0x00ff) >= 35 &&
              (roleConnect1.getBody() & 0x00ff) <= 58) { //女武器
            this.vecSuperAction.addElement(new SuperAction97(this.vecSuperAction,
                vecSortShow,
                this.vecScriptRun, roleConnect1, effImgManage, 12));
          }
        }
      }
    }
    else if (roleConnect1.getSiteDirect() == 1) { //如果是侧面敌方
      //攻击、点击、技能或者道具
      if (state2 == 0 || state2 == 1 || state2 == 4 || state2 == 5) {
        // Fixed side-1 point, as in every constructor.
        this.vecSuperAction.addElement(new SuperAction1(this.vecSuperAction,
            vecSortShow, this.vecScriptRun, roleConnect1, effImgManage, 12,
            roleConnect2.getX() + roleConnect2.getWidth() + 16,
            roleConnect2.getY() + (roleConnect2.getHeight() >> 1) - 4));

        //反击
        if (role3 != 0) {
          this.vecSuperAction.addElement(new SuperAction4(this.vecSuperAction,
              vecRun,
              vecSortShow, vecUnSortShow,
              this.vecScriptRun,
              roleConnect1,
              roleConnect2, effImgManage, damageShow, state1,
              state2, 0, isShowDied,orderData,zdata,mpdamage));
          this.vecSuperAction.addElement(new SuperAction94(this.vecSuperAction, vecRun,
              vecSortShow, vecUnSortShow,
              this.vecScriptRun,
              roleConnect1,
              roleConnect3, effImgManage,
              damageShow, state1, (byte) 2, damage,
              isDied,orderType,zdata,mpdamage,0,0)); //创建反击 需要扣血
        } else {
          this.vecSuperAction.addElement(new SuperAction4(this.vecSuperAction,
              vecRun,
              vecSortShow, vecUnSortShow,
              this.vecScriptRun,
              roleConnect1,
              roleConnect2, effImgManage, damageShow, state1,
              state2, damage, isShowDied,orderData,zdata,mpdamage));
        }
        this.vecSuperAction.addElement(new SuperAction3(this.vecSuperAction,
            vecSortShow, this.vecScriptRun, roleConnect1, effImgManage, 12));
      }
      else if (state2 == 2) { //远程
        // As in the other counter variant, ranged on side 1 is reached only without a counter.
        this.vecSuperAction.addElement(new SuperAction1(this.vecSuperAction,
            vecSortShow, this.vecScriptRun, roleConnect1, effImgManage, 12,
            roleConnect2.getX() + roleConnect2.getWidth() + 36,
            roleConnect2.getY() + (roleConnect2.getHeight() >> 1) + 6));
        this.vecSuperAction.addElement(new SuperAction4(this.vecSuperAction,
            vecRun,
            vecSortShow, vecUnSortShow, this.vecScriptRun, roleConnect1,
            roleConnect2, effImgManage, damageShow, state1,
            state2, damage, isShowDied,orderData,zdata,mpdamage));
        this.vecSuperAction.addElement(new SuperAction3(this.vecSuperAction,
            vecSortShow, this.vecScriptRun, roleConnect1, effImgManage, 12));
      }
      else if (state2 == 3) { //合击
        this.vecSuperAction.addElement(new SuperAction1(this.vecSuperAction,
            vecSortShow, this.vecScriptRun, roleConnect1, effImgManage, 12,
            roleConnect2.getX() + roleConnect2.getWidth() + 36,
            roleConnect2.getY() + (roleConnect2.getHeight() >> 1) + 6));
        this.vecSuperAction.addElement(new SuperAction4(this.vecSuperAction,
            vecRun,
            vecSortShow, vecUnSortShow, this.vecScriptRun, roleConnect1,
            roleConnect2, effImgManage, damageShow, state1,
            state2, damage, isShowDied,orderData,zdata,mpdamage));
        if (!isShowDied) {
          this.vecSuperAction.addElement(new SuperAction3(this.vecSuperAction,
              vecSortShow, this.vecScriptRun, roleConnect1, effImgManage, 12));
        }
      }
    }
  }

  /**
   * Offset variant with neither a counter nor a label-and-delay step. Label and offset rules are
   * those of the counter variant, but isDied reaches every SuperAction4 unchanged. The forwarding
   * constructor that takes zdata but no mpdamage or role3 lands here with mpdamage 0.
   */
  public Script2(Vector vecScript, Hashtable htRole, Vector vecRun,
                 Vector vecSortShow, Vector vecUnSortShow,
                 BattleCam battleCam, ImageManage effImgManage,
                 DamageShow damageShow, int role1, int role2, byte state1,
                 byte state2, int damage, boolean isDied, boolean isAddCam,
                 boolean isName, byte orderData, ZData[] zdata, short mpdamage) {
    super(vecScript);

    BattleRoleConnect roleConnect1 = null; //角色
    BattleRoleConnect roleConnect2 = null; //所打的对方
    roleConnect1 = (BattleRoleConnect)htRole.get(String.valueOf(role1));
    roleConnect2 = (BattleRoleConnect)htRole.get(String.valueOf(role2));

    this.vecRole.addElement(new Integer(role1));
    this.vecRole.addElement(new Integer(role2));

    if (isAddCam){
      //加入移动摄像机动作
      this.vecSuperAction.addElement(new SuperAction57(this.vecSuperAction,
          battleCam, (ShowConnect) roleConnect1));
    }
    // No SuperAction81 is queued unless state1 is 4 or 5 with isName set, or state1 is 6.
    if (state1 == 4 || state1 == 5) { //如果是技能 则出现破魔
      if (isName) {
        this.vecSuperAction.addElement(new SuperAction81(this.vecSuperAction,
            effImgManage,
            "破魔", this.vecScriptRun,
            vecUnSortShow, roleConnect1));
      }
    } else if (state1 == 6) { //偷窃
      this.vecSuperAction.addElement(new SuperAction81(this.vecSuperAction,
          effImgManage,
          "偷窃", this.vecScriptRun,
          vecUnSortShow, roleConnect1));
    }
    //根据角色形象调整站位偏移
    int offsetX = 0,offsetY=0;
    // This switch has no cases past 5, so any other state keeps the initial (0, 0). The tables
    // match the counter variant, except that for ranged and combined the bodies 39..46 form a
    // single range.
    switch (state2) {
    case 0:
    case 1: //攻击、点击
    case 4:
    case 5:  //技能、道具
      if (roleConnect1.getBody() >= 35 &&
          roleConnect1.getBody() <= 38) { //舞者格林女
        offsetX = -10;
        offsetY = 13;
      } else if (roleConnect1.getBody() >= 39 &&
                 roleConnect1.getBody() <= 42) { //女
        offsetX = -10;
        offsetY = 8;
      } else if (roleConnect1.getBody() >= 43 &&
                 roleConnect1.getBody() <= 46) { //歌舞女
        offsetX = -12;
        offsetY = 8;
      } else if (roleConnect1.getBody() >= 7 &&
                 roleConnect1.getBody() <= 10) { //暗黑护法Ug
        offsetX = 8;
        offsetY = 8;
      } else if (roleConnect1.getBody() >= 11 &&
                 roleConnect1.getBody() <= 14) { //复仇天使Ug
        offsetX = 8;
        offsetY = 15;
      } else if (roleConnect1.getBody() >= 15 &&
                 roleConnect1.getBody() <= 18) { //狂乱天魔Ug
        offsetX = 8;
        offsetY = 8;
      } else if (roleConnect1.getBody() >= 19 &&
                 roleConnect1.getBody() <= 22) { //公会战法师Ug
        offsetX = 5;
        offsetY = 20;
      } else if (roleConnect1.getBody() >= 23 &&
                 roleConnect1.getBody() <= 26) { //漩涡法师Ug
        offsetX = 8;
        offsetY = 13;
      } else if (roleConnect1.getBody() >= 27 &&
                 roleConnect1.getBody() <= 30) { //锁链法师Ug
        offsetX = 13;
        offsetY = 8;
      } else if (roleConnect1.getBody() >= 31 &&
                 roleConnect1.getBody() <= 34) { //魔王变身化M
        offsetX = 8;
        offsetY = 8;
      }
      break;
    case 2: //远程
      if (roleConnect1.getBody() >= 35 &&
          roleConnect1.getBody() <= 38) { //舞者格林女
        offsetX = -1;
        offsetY = 15;
      } else if (roleConnect1.getBody() >= 39 &&
                 roleConnect1.getBody() <= 46) { //女、歌舞女
        // For the merged range, body 44 gets (-6, 7), the same result the split ranges give in the
        // counter variant.
        offsetX = -6;
        offsetY = 7;
      } else if (roleConnect1.getBody() >= 7 &&
                 roleConnect1.getBody() <= 10) { //暗黑护法Ug
        offsetX = 16;
        offsetY = 16;
      } else if (roleConnect1.getBody() >= 11 &&
                 roleConnect1.getBody() <= 14) { //复仇天使Ug
        offsetX = 16;
        offsetY = 19;
      } else if (roleConnect1.getBody() >= 15 &&
                 roleConnect1.getBody() <= 18) { //狂乱天魔Ug
        offsetX = 16;
        offsetY = 12;
      } else if (roleConnect1.getBody() >= 19 &&
                 roleConnect1.getBody() <= 22) { //公会战法师Ug
        offsetX = 16;
        offsetY = 20;
      } else if (roleConnect1.getBody() >= 23 &&
                 roleConnect1.getBody() <= 26) { //漩涡法师Ug
        offsetX = 16;
        offsetY = 21;
      } else if (roleConnect1.getBody() >= 27 &&
                 roleConnect1.getBody() <= 34) { //锁链法师Ug
        offsetX = 21;
        offsetY = 16;
      }
      break;
    case 3: //合击
      if (roleConnect1.getBody() >= 35 &&
          roleConnect1.getBody() <= 38) { //舞者格林女
        offsetX = -7;
        offsetY = 14;
      } else if (roleConnect1.getBody() >= 39 &&
                 roleConnect1.getBody() <= 46) { //女、歌舞女
        offsetX = -13;
        offsetY = 8;
      } else if (roleConnect1.getBody() >= 7 &&
                 roleConnect1.getBody() <= 10) { //暗黑护法Ug
        offsetX = 16;
        offsetY = 16;
      } else if (roleConnect1.getBody() >= 11 &&
                 roleConnect1.getBody() <= 14) { //复仇天使Ug
        offsetX = 16;
        offsetY = 19;
      } else if (roleConnect1.getBody() >= 15 &&
                 roleConnect1.getBody() <= 18) { //狂乱天魔Ug
        offsetX = 16;
        offsetY = 12;
      } else if (roleConnect1.getBody() >= 19 &&
                 roleConnect1.getBody() <= 22) { //公会战法师Ug
        offsetX = 16;
        offsetY = 20;
      } else if (roleConnect1.getBody() >= 23 &&
                 roleConnect1.getBody() <= 26) { //漩涡法师Ug
        offsetX = 16;
        offsetY = 21;
      } else if (roleConnect1.getBody() >= 27 &&
                 roleConnect1.getBody() <= 34) { //锁链法师Ug
        offsetX = 21;
        offsetY = 16;
      }
      break;
    }

    // Only side 0 applies the offsets computed above.
    if (roleConnect1.getSiteDirect() == 0) { //如果是侧面我方
      //攻击、点击、技能或者道具
      if (state2 == 0 || state2 == 1 || state2 == 4 || state2 == 5) {
        this.vecSuperAction.addElement(new SuperAction1(this.vecSuperAction,
            vecSortShow, this.vecScriptRun, roleConnect1, effImgManage, 12,
            roleConnect2.getX() - 30 + offsetX,
            roleConnect2.getY() + (roleConnect2.getHeight() >> 1) - 42 + offsetY));
        // isDied is passed as received; this variant has no isShowDied.
        this.vecSuperAction.addElement(new SuperAction4(this.vecSuperAction,
            vecRun,
            vecSortShow, vecUnSortShow,
            this.vecScriptRun,
            roleConnect1,
            roleConnect2, effImgManage,damageShow, state1, state2, damage,
            isDied,orderData,zdata,mpdamage));
        //角色带武器
        this.vecSuperAction.addElement(new SuperAction3(this.vecSuperAction,
            vecSortShow, this.vecScriptRun,
            roleConnect1,
            effImgManage, 12));
        if ( (roleConnect1.getBody() &
              0x00ff) >= 35 &&
            (roleConnect1.getBody() & 0x00ff) <= 58) { //女武器
          this.vecSuperAction.addElement(new SuperAction97(this.vecSuperAction,
              vecSortShow,
              this.vecScriptRun, roleConnect1, effImgManage, 12));
        }
      }
      else if (state2 == 2) { //远程
        this.vecSuperAction.addElement(new SuperAction1(this.vecSuperAction,
            vecSortShow, this.vecScriptRun, roleConnect1, effImgManage, 12,
            roleConnect2.getX() - 48 + offsetX,
            roleConnect2.getY() + (roleConnect2.getHeight() >> 1) - 52 + offsetY));
        this.vecSuperAction.addElement(new SuperAction4(this.vecSuperAction,
            vecRun,
            vecSortShow, vecUnSortShow, this.vecScriptRun, roleConnect1,
            roleConnect2, effImgManage, damageShow,
            state1, state2, damage, isDied, orderData,zdata,mpdamage));
        this.vecSuperAction.addElement(new SuperAction3(this.vecSuperAction,
            vecSortShow, this.vecScriptRun, roleConnect1, effImgManage, 12));

        if ( (roleConnect1.getBody() &
              0x00ff) >= 35 &&
            (roleConnect1.getBody() & 0x00ff) <= 58) { //女武器
          this.vecSuperAction.addElement(new SuperAction97(this.vecSuperAction,
              vecSortShow,
              this.vecScriptRun, roleConnect1, effImgManage, 12));
        }
      }
      else if (state2 == 3) { //合击
        this.vecSuperAction.addElement(new SuperAction1(this.vecSuperAction,
            vecSortShow, this.vecScriptRun, roleConnect1, effImgManage, 12,
            roleConnect2.getX() - 48 + offsetX,
            roleConnect2.getY() + (roleConnect2.getHeight() >> 1) - 52 + offsetY));
        this.vecSuperAction.addElement(new SuperAction4(this.vecSuperAction,
            vecRun,
            vecSortShow, vecUnSortShow, this.vecScriptRun, roleConnect1,
            roleConnect2, effImgManage, damageShow, state1, state2, damage, isDied,orderData,zdata,mpdamage));
        // A dead outcome ends the combined sequence at the SuperAction4, with no SuperAction3 or
        // SuperAction97.
        if (!isDied) {
          this.vecSuperAction.addElement(new SuperAction3(this.vecSuperAction,
              vecSortShow, this.vecScriptRun, roleConnect1, effImgManage, 12));
          if ( (roleConnect1.getBody() &
                0x00ff) >= 35 &&
              (roleConnect1.getBody() & 0x00ff) <= 58) { //女武器
            this.vecSuperAction.addElement(new SuperAction97(this.vecSuperAction,
                vecSortShow,
                this.vecScriptRun, roleConnect1, effImgManage, 12));
          }
        }
      }
    }
    else if (roleConnect1.getSiteDirect() == 1) { //如果是侧面敌方
      //攻击、点击、技能或者道具
      if (state2 == 0 || state2 == 1 || state2 == 4 || state2 == 5) {
        // Side 1 ignores the offsets and uses the fixed +16/-4 point.
        this.vecSuperAction.addElement(new SuperAction1(this.vecSuperAction,
            vecSortShow, this.vecScriptRun, roleConnect1, effImgManage, 12,
            roleConnect2.getX() + roleConnect2.getWidth() + 16,
            roleConnect2.getY() + (roleConnect2.getHeight() >> 1) - 4));
        this.vecSuperAction.addElement(new SuperAction4(this.vecSuperAction,
            vecRun,
            vecSortShow, vecUnSortShow,
            this.vecScriptRun,
            roleConnect1,
            roleConnect2, effImgManage, damageShow, state1,
            state2, damage, isDied,orderData,zdata,mpdamage));
        // Side-1 attack ends with SuperAction3 and no SuperAction97, as in every constructor.
        this.vecSuperAction.addElement(new SuperAction3(this.vecSuperAction,
            vecSortShow, this.vecScriptRun, roleConnect1, effImgManage, 12));
      }
      else if (state2 == 2) { //远程
        this.vecSuperAction.addElement(new SuperAction1(this.vecSuperAction,
            vecSortShow, this.vecScriptRun, roleConnect1, effImgManage, 12,
            roleConnect2.getX() + roleConnect2.getWidth() + 36,
            roleConnect2.getY() + (roleConnect2.getHeight() >> 1) + 6));
        this.vecSuperAction.addElement(new SuperAction4(this.vecSuperAction,
            vecRun,
            vecSortShow, vecUnSortShow, this.vecScriptRun, roleConnect1,
            roleConnect2, effImgManage, damageShow, state1,
            state2, damage, isDied,orderData,zdata,mpdamage));
        this.vecSuperAction.addElement(new SuperAction3(this.vecSuperAction,
            vecSortShow, this.vecScriptRun, roleConnect1, effImgManage, 12));
      }
      else if (state2 == 3) { //合击
        this.vecSuperAction.addElement(new SuperAction1(this.vecSuperAction,
            vecSortShow, this.vecScriptRun, roleConnect1, effImgManage, 12,
            roleConnect2.getX() + roleConnect2.getWidth() + 36,
            roleConnect2.getY() + (roleConnect2.getHeight() >> 1) + 6));
        this.vecSuperAction.addElement(new SuperAction4(this.vecSuperAction,
            vecRun,
            vecSortShow, vecUnSortShow, this.vecScriptRun, roleConnect1,
            roleConnect2, effImgManage, damageShow, state1,
            state2, damage, isDied,orderData,zdata,mpdamage));
        if (!isDied) {
          this.vecSuperAction.addElement(new SuperAction3(this.vecSuperAction,
              vecSortShow, this.vecScriptRun, roleConnect1, effImgManage, 12));
        }
      }
    }
  }

  /**
   * Forwards to the offset variant without a counter, with mpdamage 0.
   */
  public Script2(Vector vecScript, Hashtable htRole, Vector vecRun,
                 Vector vecSortShow, Vector vecUnSortShow,
                 BattleCam battleCam, ImageManage effImgManage,
                 DamageShow damageShow, int role1, int role2, byte state1,
                 byte state2, int damage, boolean isDied, boolean isAddCam,
                 boolean isName, byte orderData, ZData[] zdata) {
    this(vecScript, htRole, vecRun, vecSortShow, vecUnSortShow, battleCam,
         effImgManage, damageShow, role1, role2, state1, state2, damage, isDied,
         isAddCam, isName,orderData, zdata,(short)0);
  }

  /**
   * Forwards to the first, labelled variant with mpdamage 0; no counter is possible through it.
   */
  public Script2(Vector vecScript, Hashtable htRole, Vector vecRun,
                 Vector vecSortShow, Vector vecUnSortShow,
                 BattleCam battleCam, ImageManage effImgManage,
                 DamageShow damageShow, int role1, int role2, byte state1,
                 byte state2, int damage, boolean isDied, boolean isAddCam,
                 boolean isName, byte orderData,String name, int delay, ZData[] zdata) {
    this(vecScript, htRole, vecRun, vecSortShow, vecUnSortShow, battleCam,
         effImgManage, damageShow, role1, role2, state1, state2, damage, isDied,
         isAddCam, isName, orderData,name, delay, zdata,(short)0);
  }

  /**
   * Forwards to the offset variant with a counter, passing mpdamage 0; role3 keeps its meaning,
   * with 0 for no counter.
   */
  public Script2(Vector vecScript, Hashtable htRole, Vector vecRun,
                 Vector vecSortShow, Vector vecUnSortShow,
                 BattleCam battleCam, ImageManage effImgManage,
                 DamageShow damageShow, int role1, int role2, byte state1,
                 byte state2, int damage, boolean isDied, boolean isAddCam,
                 boolean isName, byte orderData, ZData[] zdata, int role3) {
    this(vecScript, htRole, vecRun, vecSortShow, vecUnSortShow, battleCam,
         effImgManage, damageShow, role1, role2, state1, state2, damage, isDied,
         isAddCam,isName, orderData, zdata,(short)0, role3);
  }

  /**
   * Returns the scriptNo field, 2, for every instance.
   */
  @Override
  public int getScriptNo() {
    return scriptNo;
  }
}
