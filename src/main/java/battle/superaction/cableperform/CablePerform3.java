/*
 * Pushes a battle role along a fixed angle while slowing it down. Once speed drops below 1 it
 * calls the optional end callback and leaves the run vector.
 */
package battle.superaction.cableperform;

import battle.RunConnect;
import battle.superaction.BattleRoleConnect;
import battle.superaction.cableend.CableEnd;

import java.util.Vector;

import melviRa.Triangle;

public class CablePerform3 implements RunConnect{
  //告诉列表是我自己
  private Vector vecRun;
  //移动速度
  private int speed;
  //角度
  private int angle;
  //主角
  private BattleRoleConnect battleRole;
  //结束调用
  private CableEnd cableEnd;
  //计时器
  private int _delay;
  //多少帧后开始减速
  private int delay;
  //每次减多少
  private int slowdown;
  
  public CablePerform3(CableEnd cableEnd,Vector vecRun, BattleRoleConnect battleRole, int angle,int speed,int delay,int slowdown){
    this.cableEnd=cableEnd;
    this.vecRun=vecRun;
    this.battleRole=battleRole;
    this.angle=angle;
    this.speed=speed;
    this.delay=delay;
    this.slowdown=slowdown;
  }
  @Override
  public void run() {
    //方向移动
    battleRole.setX(battleRole.getX() + Triangle.cos(angle,speed));
    battleRole.setY(battleRole.getY() + Triangle.sin(angle,speed)); 
    //计时器
    if(++_delay>=delay){
      speed-=slowdown;
    }
    //小于1就给我消失吧
    if(speed<1){
      if(cableEnd!=null){
        cableEnd.end();
      }
      vecRun.removeElement(this);
    }
  }
  
}
