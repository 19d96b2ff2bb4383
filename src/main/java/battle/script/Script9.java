/*
 * Builds the queued animation steps for one attack command that shows the name "力斩". Each
 * constructor looks up the attacker and defender in htRole by id, records their ids in the
 * inherited vecRole, and appends super actions to the inherited vecSuperAction in a fixed order.
 * Optional camera and name actions come first, then an effect placed at the defender, then a
 * damage action, then further actions built on the attacker. The byte mpRestore picks both a pixel
 * offset table, keyed by the attacker's getBody value, and the action layout, while getSiteDirect
 * picks which side of the defender the effect is placed on. The second constructor adds an
 * optional second target whose damage goes into a SuperAction94.
 */
package battle.script;

import battle.BattleCam;
import battle.DamageShow;
import battle.ShowConnect;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction1;
import battle.superaction.SuperAction16;
import battle.superaction.SuperAction20;
import battle.superaction.SuperAction3;
import battle.superaction.SuperAction57;
import battle.superaction.SuperAction71;
import battle.superaction.SuperAction81;
import battle.superaction.SuperAction94;
import battle.superaction.SuperAction97;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

public class Script9 extends Script{
    public final int scriptNo = 8;
    public int getScriptNo()
    {
        return scriptNo;
    }

    /**
     * Single-target form. hpRestore, mpRestore, hpDamage, isDefDie, mpAddOrSub and mpDamage go
     * unchanged to SuperAction16, and mpRestore is also read here to choose the offsets and the
     * layout. vecRun and damageShow reach only SuperAction16, and battleCam reaches only
     * SuperAction57.
     */
    public Script9(Vector vecScript, Hashtable htRole, Vector vecRun,Vector vecSortShow,Vector vecUnSortShow,
                     BattleCam battleCam,ImageManage effImgManage,DamageShow damageShow,int atkRole,int defRole,
                     byte hpRestore,byte mpRestore,int hpDamage,boolean isDefDie,
                     boolean showName, boolean showCmdName, byte mpAddOrSub, short mpDamage)
    {
      super(vecScript);
      int yinyi=5;
      int xyi=5;
      // Roles are keyed by String.valueOf(id), so id 3 is looked up under "3". Hashtable.get
      // returns null for an absent key, and the first later call on that role then throws
      // NullPointerException, so both ids must be present.
      BattleRoleConnect atkBattleRole=(BattleRoleConnect)htRole.get(String.valueOf(atkRole));
      BattleRoleConnect defBattleRole  =(BattleRoleConnect)htRole.get(String.valueOf(defRole));
      // The ids are stored boxed, attacker first, then defender.
      vecRole.addElement(new Integer(atkRole));
      vecRole.addElement(new Integer(defRole));

      if (showName)//处理刷新相机
      {
          // The attacker object must implement ShowConnect, or this cast throws ClassCastException
          // whenever showName is true.
          vecSuperAction.addElement(new SuperAction57(vecSuperAction, battleCam,
                  (ShowConnect) atkBattleRole));
      }
      if (showCmdName)
      {
          vecSuperAction.addElement(new SuperAction81(vecSuperAction, effImgManage, "力斩",
                  vecScriptRun, vecUnSortShow, atkBattleRole));
      }
      // This action is appended on every call, after the optional camera and name actions and
      // before the effect placement below.
      vecSuperAction.addElement(new SuperAction20(vecSuperAction,vecSortShow,atkBattleRole,effImgManage));
      // effect offset on the target, chosen by the attacker's body frame
      switch (mpRestore)
      {
           // For mpRestore 0, 1, 4 and 5 the body value is tested against four-wide ranges in
           // order, and the first match sets both offsets. Bodies 31 to 34, below 7 or above 46
           // fall to the else and get 0, 0. For example, body 16 lands in 15..18 and gives xyi 5,
           // yinyi -6.
           case 0:
           case 1:
           case 4:
           case 5:
           {
               if  (atkBattleRole.getBody()>=35&&atkBattleRole.getBody()<=38)
               {
                  xyi=-12;yinyi=0;
               }
               else if  (atkBattleRole.getBody()>=39&&atkBattleRole.getBody()<=42)
               {
                  xyi=-16;yinyi=-5;
               }
               else if  (atkBattleRole.getBody()>=43&&atkBattleRole.getBody()<=46)
               {
                  xyi=-16;yinyi=0;
               }
               else if  (atkBattleRole.getBody()>=7&&atkBattleRole.getBody()<=10)
               {
                  xyi=3;yinyi=3;
               }
               else if  (atkBattleRole.getBody()>=11&&atkBattleRole.getBody()<=14)
               {
                  xyi=3;yinyi=3;
               }
               else if  (atkBattleRole.getBody()>=15&&atkBattleRole.getBody()<=18)
               {
                  xyi=5;yinyi=-6;
               }
               else if  (atkBattleRole.getBody()>=19&&atkBattleRole.getBody()<=22)
               {
                  xyi=6;yinyi=6;
               }
               else if  (atkBattleRole.getBody()>=23&&atkBattleRole.getBody()<=26)
               {
                  xyi=8;yinyi=8;
               }
               else if  (atkBattleRole.getBody()>=27&&atkBattleRole.getBody()<=30)
               {
                  xyi=5;yinyi=5;
               }
               else
               {
                  xyi=0;yinyi=0;
               }
               break;
           }
           // The ranges match the table above except the last one, which runs 27..34 here, so body
           // 32 gives 10, 8 in this table but 0, 0 in the one above. Worked example: body 40 gives
           // xyi -8, yinyi 7. With getSiteDirect 0 the effect x is then defender x - 40 - 8 = x -
           // 48, and for a defender height of 60 the y is y + 30 - 42 + 7 = y - 5.
           case 2:
           {
               if  (atkBattleRole.getBody()>=35&&atkBattleRole.getBody()<=38)
               {
                  xyi=-2;yinyi=5;
               }
               else if  (atkBattleRole.getBody()>=39&&atkBattleRole.getBody()<=42)
               {
                  xyi=-8;yinyi=7;
               }
               else if  (atkBattleRole.getBody()>=43&&atkBattleRole.getBody()<=46)
               {
                  xyi=-10;yinyi=7;
               }
               else if  (atkBattleRole.getBody()>=7&&atkBattleRole.getBody()<=10)
               {
                  xyi=10;yinyi=5;
               }
               else if  (atkBattleRole.getBody()>=11&&atkBattleRole.getBody()<=14)
               {
                  xyi=10;yinyi=10;
               }
               else if  (atkBattleRole.getBody()>=15&&atkBattleRole.getBody()<=18)
               {
                  xyi=10;yinyi=5;
               }
               else if  (atkBattleRole.getBody()>=19&&atkBattleRole.getBody()<=22)
               {
                  xyi=10;yinyi=10;
               }
               else if  (atkBattleRole.getBody()>=23&&atkBattleRole.getBody()<=26)
               {
                  xyi=10;yinyi=5;
               }
               else if  (atkBattleRole.getBody()>=27&&atkBattleRole.getBody()<=34)
               {
                  xyi=10;yinyi=8;
               }
               else
               {
                  xyi=0;yinyi=0;
               }
               break;
           }
           // For mpRestore 3 only the three ranges from 35 to 46 have offsets, and every other
           // body gives 0, 0.
           case 3:
           {
               if  (atkBattleRole.getBody()>=35&&atkBattleRole.getBody()<=38)
               {
                  xyi=-7;yinyi=11;
               }
               else if  (atkBattleRole.getBody()>=39&&atkBattleRole.getBody()<=42)
               {
                  xyi=-13;yinyi=8;
               }
               else if  (atkBattleRole.getBody()>=43&&atkBattleRole.getBody()<=46)
               {
                  xyi=-13;yinyi=8;
               }
               else
               {
                  xyi=0;yinyi=0;
               }
               break;
           }
           // Any other mpRestore uses zero offsets. That includes 6, which the layout switch below
           // groups with 0, 1, 4 and 5.
           default:
           {
               xyi=0;yinyi=0;
               break;
           }
      }//switch
      // With getSiteDirect 0 the effect is placed left of the defender's x, shifted by the offsets
      // chosen above. A getSiteDirect other than 0 or 1 appends nothing after SuperAction20.
      if (atkBattleRole.getSiteDirect() == 0)
      {
        switch (mpRestore)
        {
           case 0:
           case 1:
           case 4:
           case 5:
           case 6:
           {
              // The position is defender x - 30 + xyi and defender y + height/2 - 32 + yinyi. For
              // example, x 100, y 50, height 60 and body 20 (xyi 6, yinyi 6) give 76, 54.
              vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecSortShow, vecScriptRun,
                      atkBattleRole, effImgManage, 12, defBattleRole.getX() - 30 + xyi,
                      defBattleRole.getY() + (defBattleRole.getHeight() >> 1) - 32 + yinyi));
              // The position above depends only on the defender and the offsets, while this action
              // receives every damage argument exactly as the caller passed it.
              vecSuperAction.addElement(new SuperAction16(vecSuperAction, vecRun,vecSortShow,vecUnSortShow,vecScriptRun,
                      atkBattleRole,defBattleRole, effImgManage,
                      damageShow, hpRestore, mpRestore, hpDamage, isDefDie,
                      mpAddOrSub,mpDamage));
              vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecSortShow, vecScriptRun,
                      atkBattleRole, effImgManage, 12));
            // The body is masked to 0..255 before this test. The range 35..58 is wider than the
            // 35..46 offset ranges, so bodies 47 to 58 also get SuperAction97 but with zero
            // offsets.
            if ((atkBattleRole.getBody() & 0xff)>=35&&(atkBattleRole.getBody() & 0xff)<=58)
            {
                vecSuperAction.addElement(new SuperAction97(vecSuperAction, vecSortShow, vecScriptRun,
                                                         atkBattleRole, effImgManage, 12));
            }
            break;
          }
          case 2:
          {
            // Layouts 2 and 3 start from -40 and -42 instead of -30 and -32 before the offsets are
            // added.
            vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecSortShow, vecScriptRun,
                    atkBattleRole, effImgManage, 12, defBattleRole.getX() - 40 + xyi,
                    defBattleRole.getY() + (defBattleRole.getHeight() >> 1) - 42 + yinyi));
            vecSuperAction.addElement(new SuperAction16(vecSuperAction, vecRun,vecSortShow,vecUnSortShow,vecScriptRun,
                    atkBattleRole,defBattleRole, effImgManage,
                    damageShow, hpRestore, mpRestore, hpDamage, isDefDie,
                    mpAddOrSub,mpDamage));
            vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecSortShow, vecScriptRun,
                    atkBattleRole, effImgManage, 12));
          if ((atkBattleRole.getBody() & 0xff)>=35&&(atkBattleRole.getBody() & 0xff)<=58)
          {
              vecSuperAction.addElement(new SuperAction97(vecSuperAction, vecSortShow, vecScriptRun,
                                                       atkBattleRole, effImgManage, 12));
          }
          break;
        }//case 2
        case 3:
        {
           vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecSortShow, vecScriptRun,
                   atkBattleRole, effImgManage, 12, defBattleRole.getX() - 40 + xyi,
                   defBattleRole.getY() + (defBattleRole.getHeight() >> 1) - 42 + yinyi));
           vecSuperAction.addElement(new SuperAction16(vecSuperAction, vecRun,vecSortShow,vecUnSortShow,vecScriptRun,
                   atkBattleRole,defBattleRole, effImgManage,
                   damageShow, hpRestore, mpRestore, hpDamage, isDefDie,
                   mpAddOrSub,mpDamage));
           // When isDefDie is true, SuperAction3 and SuperAction97 are left out, so this layout
           // ends with the damage action.
           if (!isDefDie)
            {
                    vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecSortShow, vecScriptRun,
                            atkBattleRole, effImgManage, 12));
                    if ((atkBattleRole.getBody() & 0xff)>=35&&(atkBattleRole.getBody() & 0xff)<=58)
                    {
                        vecSuperAction.addElement(new SuperAction97(vecSuperAction, vecSortShow, vecScriptRun,
                                                                 atkBattleRole, effImgManage, 12));
                    }
            }
           break;
         }//case 3
         // An mpRestore above 6 or below 0 appends nothing here, so the queue holds only the
         // actions added before this switch.
         default:
           break;
        }//switch
        }
        else
        if (atkBattleRole.getSiteDirect() == 1)
        {
          // With getSiteDirect 1 the body offsets are not used: the effect sits past the
          // defender's right edge, and no layout appends SuperAction97.
          switch (mpRestore)
          {
               case 0:
               case 1:
               case 4:
               case 5:
               case 6:
               {
                // The position is defender x + width + 16 and y + height/2 - 4. For example, x
                // 100, width 40, y 50 and height 60 give 156, 76.
                vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecSortShow, vecScriptRun,
                        atkBattleRole, effImgManage, 12, defBattleRole.getX() + defBattleRole.getWidth() + 16,
                        defBattleRole.getY() + (defBattleRole.getHeight() >> 1) - 4));
                vecSuperAction.addElement(new SuperAction16(vecSuperAction, vecRun,vecSortShow,vecUnSortShow,vecScriptRun,
                        atkBattleRole,defBattleRole, effImgManage,
                        damageShow, hpRestore, mpRestore, hpDamage, isDefDie,
                        mpAddOrSub,mpDamage));
                vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecSortShow, vecScriptRun,
                        atkBattleRole, effImgManage, 12));
              break;
            }
            case 2:
            {
              // Layouts 2 and 3 move the effect 10 pixels further right and 10 lower than the
              // other layouts: +26 and +6 instead of +16 and -4.
              vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecSortShow, vecScriptRun,
                      atkBattleRole, effImgManage, 12, defBattleRole.getX() + defBattleRole.getWidth() + 26,
                      defBattleRole.getY() + (defBattleRole.getHeight() >> 1) + 6));
                vecSuperAction.addElement(new SuperAction16(vecSuperAction, vecRun,vecSortShow,vecUnSortShow,vecScriptRun,
                        atkBattleRole,defBattleRole, effImgManage,
                        damageShow, hpRestore, mpRestore, hpDamage, isDefDie,
                        mpAddOrSub,mpDamage));
                vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecSortShow, vecScriptRun,
                        atkBattleRole, effImgManage, 12));
              break;
            }//case 2
            case 3:
            {
              vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecSortShow, vecScriptRun,
                      atkBattleRole, effImgManage, 12, defBattleRole.getX() + defBattleRole.getWidth() + 26,
                      defBattleRole.getY() + (defBattleRole.getHeight() >> 1) + 6));
                vecSuperAction.addElement(new SuperAction16(vecSuperAction, vecRun,vecSortShow,vecUnSortShow,vecScriptRun,
                        atkBattleRole,defBattleRole, effImgManage,
                        damageShow, hpRestore, mpRestore, hpDamage, isDefDie,
                        mpAddOrSub,mpDamage));
            // As on the other side, a dead defender leaves out SuperAction3.
            if (!isDefDie)
            {
                    vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecSortShow, vecScriptRun,
                        atkBattleRole, effImgManage, 12));
            }
              break;
            }//case 3
            default:
              break;
          }//switch
        }
    }

      /**
       * Form with an optional second target. A DefTowRole of 0 means one target. Any other value
       * is looked up in htRole the same way as the other ids and must be present.
       */
      public Script9(Vector vecScript, Hashtable htRole, Vector vecRun,Vector vecSortShow,Vector vecUnSortShow,
                     BattleCam battleCam,ImageManage effImgManage,DamageShow damageShow,int atkRole,int defRole,
                     byte hpRestore,byte mpRestore,int hpDamage,boolean isDefDie,
                     boolean showName,boolean showCmdName,byte mpAddOrSub, short mpDamage,int DefTowRole)
      {
        super(vecScript);
        int yinyi=5;
        int xyi=3;
        BattleRoleConnect atkBattleRole=(BattleRoleConnect)htRole.get(String.valueOf(atkRole));
        BattleRoleConnect defBattleRole  =(BattleRoleConnect)htRole.get(String.valueOf(defRole));
        vecRole.addElement(new Integer(atkRole));
        vecRole.addElement(new Integer(defRole));
        BattleRoleConnect defTowBattleRole;
        // death flag of the first target; isDefDie then belongs to the second target
        boolean isDefOneDie;
        // In both branches isDefOneDie ends up governing the first target. With a second target,
        // the first target is never marked dead and isDefDie keeps the caller's flag for the
        // second. Without one, the caller's flag moves into isDefOneDie and isDefDie is cleared.
        if (DefTowRole != 0)
        {
            defTowBattleRole=(BattleRoleConnect)htRole.get(String.valueOf(DefTowRole));
            vecRole.addElement(new Integer(DefTowRole));
            // Forcing 4 also fixes the offsets to the first table below. It is why only that
            // layout checks DefTowRole, because layouts 2 and 3 can be reached only when
            // DefTowRole is 0.
            mpRestore=4;
            isDefOneDie=false;
        }
       else
       {
           // defTowBattleRole stays null here and is read only inside the DefTowRole != 0
           // branches.
           defTowBattleRole=null;
           isDefOneDie=isDefDie;
           isDefDie=false;
       }
        if (showName)//处理刷新相机
        {
            vecSuperAction.addElement(new SuperAction57(vecSuperAction, battleCam, (ShowConnect) atkBattleRole));
        }
        if (showCmdName)
        {
            // Unlike the first constructor, this form shows the name through SuperAction71 as well
            // as SuperAction81, SuperAction71 does not get the attacker, and no SuperAction20 is
            // appended.
            vecSuperAction.addElement(new SuperAction71(vecSuperAction, effImgManage, "力斩",vecScriptRun, vecUnSortShow));
            vecSuperAction.addElement(new SuperAction81(vecSuperAction, effImgManage, "力斩",vecScriptRun, vecUnSortShow, atkBattleRole));
        }
        // effect offset on the target, chosen by the attacker's body frame
        switch (mpRestore)
        {
             // These offset tables repeat the first constructor's entry for entry, so both forms
             // place the effect identically for the same mpRestore and body.
             case 0:
             case 1:
             case 4:
             case 5:
             {
                 if  (atkBattleRole.getBody()>=35&&atkBattleRole.getBody()<=38)
                 {
                    xyi=-12;yinyi=0;
                 }
                 else if  (atkBattleRole.getBody()>=39&&atkBattleRole.getBody()<=42)
                 {
                    xyi=-16;yinyi=-5;
                 }
                 else if  (atkBattleRole.getBody()>=43&&atkBattleRole.getBody()<=46)
                 {
                    xyi=-16;yinyi=0;
                 }
                 else if  (atkBattleRole.getBody()>=7&&atkBattleRole.getBody()<=10)
                 {
                    xyi=3;yinyi=3;
                 }
                 else if  (atkBattleRole.getBody()>=11&&atkBattleRole.getBody()<=14)
                 {
                    xyi=3;yinyi=3;
                 }
                 else if  (atkBattleRole.getBody()>=15&&atkBattleRole.getBody()<=18)
                 {
                    xyi=5;yinyi=-6;
                 }
                 else if  (atkBattleRole.getBody()>=19&&atkBattleRole.getBody()<=22)
                 {
                    xyi=6;yinyi=6;
                 }
                 else if  (atkBattleRole.getBody()>=23&&atkBattleRole.getBody()<=26)
                 {
                    xyi=8;yinyi=8;
                 }
                 else if  (atkBattleRole.getBody()>=27&&atkBattleRole.getBody()<=30)
                 {
                    xyi=5;yinyi=5;
                 }
                 else
                 {
                    xyi=0;yinyi=0;
                 }
                 break;
             }
             case 2:
             {
                 if  (atkBattleRole.getBody()>=35&&atkBattleRole.getBody()<=38)
                 {
                    xyi=-2;yinyi=5;
                 }
                 else if  (atkBattleRole.getBody()>=39&&atkBattleRole.getBody()<=42)
                 {
                    xyi=-8;yinyi=7;
                 }
                 else if  (atkBattleRole.getBody()>=43&&atkBattleRole.getBody()<=46)
                 {
                    xyi=-10;yinyi=7;
                 }
                 else if  (atkBattleRole.getBody()>=7&&atkBattleRole.getBody()<=10)
                 {
                    xyi=10;yinyi=5;
                 }
                 else if  (atkBattleRole.getBody()>=11&&atkBattleRole.getBody()<=14)
                 {
                    xyi=10;yinyi=10;
                 }
                 else if  (atkBattleRole.getBody()>=15&&atkBattleRole.getBody()<=18)
                 {
                    xyi=10;yinyi=5;
                 }
                 else if  (atkBattleRole.getBody()>=19&&atkBattleRole.getBody()<=22)
                 {
                    xyi=10;yinyi=10;
                 }
                 else if  (atkBattleRole.getBody()>=23&&atkBattleRole.getBody()<=26)
                 {
                    xyi=10;yinyi=5;
                 }
                 else if  (atkBattleRole.getBody()>=27&&atkBattleRole.getBody()<=34)
                 {
                    xyi=10;yinyi=8;
                 }
                 else
                 {
                    xyi=0;yinyi=0;
                 }
                 break;
             }
             case 3:
             {
                 if  (atkBattleRole.getBody()>=35&&atkBattleRole.getBody()<=38)
                 {
                    xyi=-7;yinyi=11;
                 }
                 else if  (atkBattleRole.getBody()>=39&&atkBattleRole.getBody()<=42)
                 {
                    xyi=-13;yinyi=8;
                 }
                 else if  (atkBattleRole.getBody()>=43&&atkBattleRole.getBody()<=46)
                 {
                    xyi=-13;yinyi=8;
                 }
                 else
                 {
                    xyi=0;yinyi=0;
                 }
                 break;
             }
             default:
             {
                 xyi=0;yinyi=0;
                 break;
             }
        }//switch
        if (atkBattleRole.getSiteDirect() == 0)
        {
        switch (mpRestore)
        {
             case 0:
             case 1:
             case 4:
             case 5:
             case 6:
             {
              // The effect is placed on the first target even when a second target exists.
              vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecSortShow, vecScriptRun,
                      atkBattleRole, effImgManage, 12, defBattleRole.getX() - 30 + xyi,
                      defBattleRole.getY() + (defBattleRole.getHeight() >> 1) - 32 + yinyi));
              // With two targets, the first target's SuperAction16 gets an hpDamage of 0 and a
              // death flag of false. The caller's hpDamage and isDefDie go to SuperAction94 for
              // the second target, and the same SuperAction3 and optional SuperAction97 follow as
              // with one target.
              if (DefTowRole != 0)
              {
                  vecSuperAction.addElement(new SuperAction16(vecSuperAction, vecRun,vecSortShow,vecUnSortShow,vecScriptRun,
                          atkBattleRole,defBattleRole, effImgManage,
                          damageShow, hpRestore, mpRestore, 0, isDefOneDie,
                          mpAddOrSub,mpDamage));
                  // SuperAction94 gets (byte)2 in the mpRestore slot, a null argument and the
                  // literals 0 and -2, while its other arguments mirror the SuperAction16 call.
                  vecSuperAction.addElement(new SuperAction94(vecSuperAction, vecRun,vecSortShow,vecUnSortShow,vecScriptRun,
                          atkBattleRole,defTowBattleRole, effImgManage,
                          damageShow, hpRestore,(byte)2, hpDamage, isDefDie,
                          mpAddOrSub,null,mpDamage,0,-2));
              }
              else
              {
                      // Single target: this is the same call as in the first constructor, with the
                      // caller's death flag now held in isDefOneDie.
                      vecSuperAction.addElement(new SuperAction16(vecSuperAction, vecRun,vecSortShow,vecUnSortShow,vecScriptRun,
                          atkBattleRole,defBattleRole, effImgManage,
                          damageShow, hpRestore, mpRestore, hpDamage, isDefOneDie,
                          mpAddOrSub,mpDamage));
              }
              vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecSortShow, vecScriptRun,
                      atkBattleRole, effImgManage, 12));
            if ((atkBattleRole.getBody() & 0xff)>=35&&(atkBattleRole.getBody() & 0xff)<=58)
            {
                vecSuperAction.addElement(new SuperAction97(vecSuperAction, vecSortShow, vecScriptRun,
                                                         atkBattleRole, effImgManage, 12));
            }
            break;
          }
          // This layout is reached only when DefTowRole is 0, since a second target forces
          // mpRestore to 4.
          case 2:
          {
            vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecSortShow, vecScriptRun,
                    atkBattleRole, effImgManage, 12, defBattleRole.getX() - 40 + xyi,
                    defBattleRole.getY() + (defBattleRole.getHeight() >> 1) - 42 + yinyi));
            vecSuperAction.addElement(new SuperAction16(vecSuperAction, vecRun,vecSortShow,vecUnSortShow,vecScriptRun,
                    atkBattleRole,defBattleRole, effImgManage,
                    damageShow, hpRestore, mpRestore, hpDamage, isDefOneDie,
                    mpAddOrSub,mpDamage));
            vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecSortShow, vecScriptRun,
                    atkBattleRole, effImgManage, 12));
          if ((atkBattleRole.getBody() & 0xff)>=35&&(atkBattleRole.getBody() & 0xff)<=58)
          {
              vecSuperAction.addElement(new SuperAction97(vecSuperAction, vecSortShow, vecScriptRun,
                                                       atkBattleRole, effImgManage, 12));
          }
          break;
        }//case 2
        case 3:
        {
           vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecSortShow, vecScriptRun,
                   atkBattleRole, effImgManage, 12, defBattleRole.getX() - 40 + xyi,
                   defBattleRole.getY() + (defBattleRole.getHeight() >> 1) - 42 + yinyi));
           vecSuperAction.addElement(new SuperAction16(vecSuperAction, vecRun,vecSortShow,vecUnSortShow,vecScriptRun,
                   atkBattleRole,defBattleRole, effImgManage,
                   damageShow, hpRestore, mpRestore, hpDamage, isDefOneDie,
                   mpAddOrSub,mpDamage));
           // isDefOneDie holds the caller's isDefDie here, because layout 3 is reached only with
           // one target.
           if (!isDefOneDie)
            {
                    vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecSortShow, vecScriptRun,
                            atkBattleRole, effImgManage, 12));
                    if ((atkBattleRole.getBody() & 0xff)>=35&&(atkBattleRole.getBody() & 0xff)<=58)
                    {
                        vecSuperAction.addElement(new SuperAction97(vecSuperAction, vecSortShow, vecScriptRun,
                                                                 atkBattleRole, effImgManage, 12));
                    }
            }
           break;
         }//case 3
         default:
           break;
        }//switch
        }
        else
        if (atkBattleRole.getSiteDirect() == 1)
        {
          // Direction 1 uses the same right-edge placement as the first constructor, and no layout
          // appends SuperAction97.
          switch (mpRestore)
          {
               case 0:
               case 1:
               case 4:
               case 5:
               case 6:
               {
                   vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecSortShow, vecScriptRun,
                           atkBattleRole, effImgManage, 12, defBattleRole.getX() + defBattleRole.getWidth() + 16,
                           defBattleRole.getY() + (defBattleRole.getHeight() >> 1) - 4));
                   // This is the same two-target split as on direction 0, and the effect position
                   // still depends only on the first target.
                   if (DefTowRole != 0)
                   {
                       vecSuperAction.addElement(new SuperAction16(vecSuperAction, vecRun,vecSortShow,vecUnSortShow,vecScriptRun,
                               atkBattleRole,defBattleRole, effImgManage,
                               damageShow, hpRestore, mpRestore, 0, isDefOneDie,
                               mpAddOrSub,mpDamage));
                       vecSuperAction.addElement(new SuperAction94(vecSuperAction, vecRun,vecSortShow,vecUnSortShow,vecScriptRun,
                               atkBattleRole,defTowBattleRole, effImgManage,
                               damageShow, hpRestore,(byte)2, hpDamage, isDefDie,
                               mpAddOrSub,null,mpDamage,0,-2));
                   }
                   else
                   {
                           vecSuperAction.addElement(new SuperAction16(vecSuperAction, vecRun,vecSortShow,vecUnSortShow,vecScriptRun,
                               atkBattleRole,defBattleRole, effImgManage,
                               damageShow, hpRestore, mpRestore, hpDamage, isDefOneDie,
                               mpAddOrSub,mpDamage));
                   }
                   vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecSortShow, vecScriptRun,
                        atkBattleRole, effImgManage, 12));
              break;
            }
            case 2:
            {
              vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecSortShow, vecScriptRun,
                      atkBattleRole, effImgManage, 12, defBattleRole.getX() + defBattleRole.getWidth() + 26,
                      defBattleRole.getY() + (defBattleRole.getHeight() >> 1) + 6));
                vecSuperAction.addElement(new SuperAction16(vecSuperAction, vecRun,vecSortShow,vecUnSortShow,vecScriptRun,
                        atkBattleRole,defBattleRole, effImgManage,
                        damageShow, hpRestore, mpRestore, hpDamage, isDefOneDie,
                        mpAddOrSub,mpDamage));
                vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecSortShow, vecScriptRun,
                        atkBattleRole, effImgManage, 12));
              break;
            }//case 2
            case 3:
            {
              vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecSortShow, vecScriptRun,
                      atkBattleRole, effImgManage, 12, defBattleRole.getX() + defBattleRole.getWidth() + 26,
                      defBattleRole.getY() + (defBattleRole.getHeight() >> 1) + 6));
                vecSuperAction.addElement(new SuperAction16(vecSuperAction, vecRun,vecSortShow,vecUnSortShow,vecScriptRun,
                        atkBattleRole,defBattleRole, effImgManage,
                        damageShow, hpRestore, mpRestore, hpDamage, isDefOneDie,
                        mpAddOrSub,mpDamage));
            // With one target, a dead defender leaves out SuperAction3.
            if (!isDefOneDie)
            {
                    vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecSortShow, vecScriptRun,
                        atkBattleRole, effImgManage, 12));
            }
              break;
            }//case 3
            default:
              break;
          }//switch
        }
    }
}
