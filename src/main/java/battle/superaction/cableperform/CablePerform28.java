/*
 * Brings a battle role to an end point, then calls the end callback if one is set and removes
 * itself from the run vector. step drives a three-stage sequence across ticks. In stage 0 the role
 * moves toward (xEnd, yEnd). In stage 1 it either finishes at once or, for body low bytes 47 to
 * 58, runs a two-tick settle that mirrors CablePerform24's start-up. In stage 2 the role snaps to
 * its site and the runner finishes.
 */
package battle.superaction.cableperform;

import dalteTec.actionf.ShiZiG;

import battle.RoleG;
import battle.RunConnect;
import battle.superaction.BattleRoleConnect;
import battle.superaction.cableend.CableEnd;

import java.util.Vector;

import melviRa.Triangle;

public class CablePerform28 implements RunConnect {
  //主容器
  private Vector vecRun;
  //主角
  private BattleRoleConnect battleRole;
  //方向
   private int angle;
  //移动速度
  private int speed;

  private byte step;
  public int xEnd, yEnd;
  private byte time;
  private CableEnd cableEnd;

  public CablePerform28(Vector vecRun, BattleRoleConnect battleRole,int xEnd,
                         int yEnd,int speed) {
      init(vecRun,battleRole,xEnd,yEnd,speed);
  }

  private void init(Vector vecRun, BattleRoleConnect battleRole,int xEnd,
                         int yEnd,int speed) {
    this.vecRun = vecRun;
    this.battleRole = battleRole;
     this.xEnd = xEnd;
      this.yEnd = yEnd;
    this.speed = speed;
   this.cableEnd=cableEnd;
  }

 @Override
 public void run(){


    if (step == 0) {

      // The angle runs from the end point to the role and its offsets are subtracted, so each tick
      // moves the role toward the end. Each axis snaps once it is within speed: x 100, xEnd 103
      // and speed 5 give x 103 directly.
      angle=Triangle.angle(xEnd, yEnd, battleRole.getX(), battleRole.getY());
      if (Math.abs(xEnd - battleRole.getX()) > speed) {
        battleRole.setX(battleRole.getX() -
                        Triangle.cos(angle, speed));
      }
      else{
        battleRole.setX(xEnd);
      }
      if (Math.abs(yEnd - battleRole.getY()) > speed) {
        battleRole.setY(battleRole.getY() -
                        Triangle.sin(angle, speed));
      }
      else{
        battleRole.setY(yEnd);
      }
      if (battleRole.getX() == xEnd &&
          battleRole.getY() == yEnd) {
        // Arrival only switches the stage; the settle or finish happens on the next call.
        step = 1;
      }
    }
    else if (step == 1) {
      //狮子类形象先做两帧收步
      if ((battleRole.getBody() & 0xFF) >= 47&& (battleRole.getBody() & 0xFF) <=  58) {
        if (time < 2) {
          time++;
          chispeed();
          Bodyspeed();
          battleRole.setX(battleRole.getX() + 2);
          battleRole.setY(battleRole.getY() +2);
        }

      // This is checked in the same call as the second increment, so the settle lasts exactly two
      // ticks. The role then ends on its site rather than at (xEnd, yEnd).
      if (time >= 2) {
        step = 2;
      }
        
    }else {

        // Step 1 is entered only at the end point, so this normally finishes on the first step-1
        // call. If the role was moved away in between, it waits here.
        if (battleRole.getX() == xEnd && battleRole.getY() == yEnd) {
          if (cableEnd != null) {
            cableEnd.end();
          }
          vecRun.removeElement(this);
        }
      }
    }
   else if (step == 2) {
                  battleRole.setX(battleRole.getXSite());
                  battleRole.setY(battleRole.getYSite());
                if (cableEnd != null) {
                          cableEnd.end();
                        }
                vecRun.removeElement(this);
             }
 }

  private void chispeed(){
      if ((battleRole.getBody() & 0xFF) >= 47 &&
        (battleRole.getBody() & 0xFF) <= 58) {
          if(((ShiZiG)((RoleG)battleRole).action.actionCon).getchijian()>0){
            ((ShiZiG)((RoleG)battleRole).action.actionCon).setchijian(
        ((ShiZiG)   ((RoleG)battleRole).action.actionCon).getchijian()+1);
        }
      }
  }
   private void Bodyspeed(){
      if ((battleRole.getBody() & 0xFF) >= 47 &&
        (battleRole.getBody() & 0xFF) <= 58) {
          if(((ShiZiG)((RoleG)battleRole).action.actionCon).getbodyjian()>0){
            ((ShiZiG)((RoleG)battleRole).action.actionCon).setbodyjian(
        ((ShiZiG)   ((RoleG)battleRole).action.actionCon).getbodyjian()+2);
        }
      }
  }
}
