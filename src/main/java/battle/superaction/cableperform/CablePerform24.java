/*
 * Moves a battle role in a straight line, one step per run call, and removes itself from the run
 * vector once the role has left the screen. Roles whose body low byte is 47 to 58 first spend two
 * ticks on a start-up instead of moving. Those roles must be a RoleG whose action.actionCon is a
 * ShiZiG, or the casts throw.
 */
package battle.superaction.cableperform;

import dalteTec.actionf.ShiZiG;

import battle.RoleG;
import battle.RunConnect;
import battle.Tools;
import battle.superaction.BattleRoleConnect;

import engineModule.GameCanvas;

import java.util.Vector;

import melviRa.Triangle;

public class CablePerform24 implements RunConnect {
  //起步计数
  private byte time;
  //主容器
  private Vector vecRun;
  //主角
  private BattleRoleConnect battleRole;
  //方向
  private int angle;
  //移动速度
  private int speed;

  public CablePerform24(Vector vecRun, BattleRoleConnect battleRole,
                         int angle, int speed) {
    this.vecRun = vecRun;
    this.battleRole = battleRole;
    this.angle = angle;
    this.speed = speed;
  }

  @Override
  public void run() {
    //狮子类形象先做两帧起步
    if ((battleRole.getBody() & 0xFF) >= 47 &&
        (battleRole.getBody() & 0xFF) <= 58) {
      // time only rises to 2, so the start-up takes exactly the first two calls and the third call
      // already moves. Each start-up tick shifts the role 2 pixels up and left, 4 in total.
      if (time < 2) {
        time++;
        chispeed();
        Bodyspeed();
        battleRole.setX(battleRole.getX() - 2);
        battleRole.setY(battleRole.getY() - 2);
      }
      else{
        logic();
      }
    }
    else {
      logic();
    }  
  }

  private void logic(){
      // After the move, the role's box from (x, y) to (x+width, y+height) is tested against the
      // screen rectangle. When they no longer cross, this runner removes itself and the role stays
      // where it left off.
      battleRole.setX(battleRole.getX() +
                          Triangle.cos(angle, speed));
      battleRole.setY(battleRole.getY() +
                          Triangle.sin(angle, speed));
      //是否进入屏幕中
      if (!Tools.IsRectCrossing(battleRole.getX(), battleRole.getY(),
                                battleRole.getX() +
                                battleRole.getWidth(),
                                battleRole.getY() +
                                battleRole.getHeight(),
                                0, 0, GameCanvas.width,
                                GameCanvas.height)) {
        //脱离容器
        vecRun.removeElement(this);
      }
  }

  private void chispeed(){
      if ((battleRole.getBody() & 0xFF) >= 47 &&
        (battleRole.getBody() & 0xFF) <= 58) {
          if(((ShiZiG)((RoleG)battleRole).action.actionCon).getchijian()>0){
            ((ShiZiG)((RoleG)battleRole).action.actionCon).setchijian(
        ((ShiZiG)   ((RoleG)battleRole).action.actionCon).getchijian()-1);
         }
    }
  }
   /**
    * Lowers bodyjian by 2 only while it is positive, so a value of 1 ends at -1. chispeed does the
    * same with chijian in steps of 1.
    */
   private void Bodyspeed(){
      if ((battleRole.getBody() & 0xFF) >= 47 &&
        (battleRole.getBody() & 0xFF) <= 58) {
          if(((ShiZiG)((RoleG)battleRole).action.actionCon).getbodyjian()>0){
            ((ShiZiG)((RoleG)battleRole).action.actionCon).setbodyjian(
        ((ShiZiG)   ((RoleG)battleRole).action.actionCon).getbodyjian()-2);
         }
    }
  }
   private boolean IsRectCrossing(int ax, int ay, int ax2, int ay2, int bx, int by,
                                  int bx2, int by2) {

    if (ax > bx2) {
      return false;
    }
    if (ax2 < bx) {
      return false;
    }
    if (ay > by2) {
      return false;
    }
    if (ay2 < by) {
      return false;
    }
    return true;
  }
}
