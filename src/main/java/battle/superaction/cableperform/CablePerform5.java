/*
 * Moves an effect toward a fixed end point at a fixed speed, one step per run call. When the
 * effect sits exactly on that point, it calls the optional end callback and removes itself from
 * the run vector.
 */
package battle.superaction.cableperform;

import battle.RunConnect;
import battle.effect.EffectConnect;
import battle.superaction.cableend.CableEnd;

import java.util.Vector;

import melviRa.Triangle;

public class CablePerform5 implements RunConnect {
  //告诉列表是我自己
  private Vector vecRun;
  //移动速度
  private int speed;
  //到达后结束执行方法
  private CableEnd cableEnd;
  //终点x,y
  private int xEnd,yEnd;
  //角度
  private int angle;
  //开始追踪的目标
  private EffectConnect effect;
  
  public CablePerform5(Vector vecRun, CableEnd cableEnd,EffectConnect effect,
                       int xEnd,int yEnd,int speed) {
    init(vecRun,cableEnd,effect,xEnd,yEnd,speed);
  }
  
  private void init(Vector vecRun, CableEnd cableEnd,EffectConnect effect,
                       int xEnd,int yEnd,int speed){
    this.vecRun=vecRun;
    this.cableEnd=cableEnd;
    this.effect=effect;
    this.xEnd=xEnd;
    this.yEnd=yEnd;
    this.speed=speed;
  }
  
  @Override
  public void run() {
    //追踪一个目标
    angle=Triangle.angle(xEnd,
                                       yEnd,
                                       effect.getX(),
                                       effect.getY());
    //还未到末端x
    if(Math.abs(xEnd-effect.getX())>speed){
      // The angle runs from the end point to the effect, so subtracting its offsets moves the
      // effect toward the end. Once an axis is within speed it snaps there: x 50, xEnd 47 and
      // speed 4 give x 47. The snap is what lets the exact check below succeed.
      effect.setX(effect.getX()-Triangle.cos(angle,speed));
    }else{
      effect.setX(xEnd);
    }
    //还未到末端y
    if(Math.abs(yEnd-effect.getY())>speed){
      effect.setY(effect.getY()-Triangle.sin(angle,speed));
    }else{
      effect.setY(yEnd);
    }
    //是否达到了末端
    if (effect.getX() == xEnd &&effect.getY() == yEnd) {
      //脱离容器
      if(cableEnd!=null){
        cableEnd.end();
      }
      vecRun.removeElement(this);
    }
  }
  
}
