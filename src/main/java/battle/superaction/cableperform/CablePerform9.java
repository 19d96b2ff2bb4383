/*
 * Moves a battle role toward a fixed end point, one step per run call. When the role lands exactly
 * there, it calls the optional end callback and leaves the run vector. The first constructor adds
 * a per-tick slowdown. The second pins an effect to the role at a fixed offset and leaves
 * speedMinus at 0, so the speed stays constant. Movement works like CablePerform5: the angle runs
 * from the end to the role, the offsets are subtracted and each axis snaps once within speed.
 */
package battle.superaction.cableperform;

import battle.RunConnect;
import battle.effect.EffectConnect;
import battle.superaction.BattleRoleConnect;
import battle.superaction.cableend.CableEnd;

import java.util.Vector;

import melviRa.Triangle;

public class CablePerform9 implements RunConnect {
  //本容器
  private Vector vecRun;
  //特效
  private EffectConnect effect;
    //效果修正值
  private int effCorrectX, effCorrectY;
    //特效种类
  private int effType;
    //是否启用特效
  private boolean isEffect;

    //冲击的目标
  private BattleRoleConnect battleRole;
  //终点x,y
  private int xEnd, yEnd;
  //角度
  private int angle;
  //移动速度
  private int speed;
  //每次减速度
  private int speedMinus;
  //到达后结束执行方法
  private CableEnd cableEnd;
  private byte smokeFrame;
  

  public CablePerform9(Vector vecRun, CableEnd cableEnd,
                       BattleRoleConnect battleRole, int xEnd, int yEnd,
                       int speed, int speedMinus) {
    init(vecRun, cableEnd, battleRole, xEnd, yEnd, speed);
    this.speedMinus = speedMinus;
  }

  public CablePerform9(Vector vecRun, CableEnd cableEnd,
                       BattleRoleConnect battleRole, int xEnd, int yEnd,
                       int speed, EffectConnect effect,
                       int effCorrectX, int effCorrectY,int effType) {
    init(vecRun, cableEnd, battleRole, xEnd, yEnd, speed);
    this.effect = effect;
    this.effCorrectX = effCorrectX;
    this.effCorrectY = effCorrectY;
    this.effType = effType;
    isEffect = true;
  }

  private void init(Vector vecRun, CableEnd cableEnd,
                    BattleRoleConnect battleRole, int xEnd, int yEnd,
                    int speed) {
    this.vecRun = vecRun;
    this.cableEnd = cableEnd;
    this.battleRole = battleRole;
    this.xEnd = xEnd;
    this.yEnd = yEnd;
    this.speed = speed;
  }

  @Override
  public void run() {
    // The effect is placed before the role moves, so it shows the role's position from the
    // previous tick plus the offset.
    runEffect();
    //追踪一个目标
    angle = Triangle.angle(xEnd, yEnd,
                           battleRole.getX(),
                           battleRole.getY());
    //还未到末端x
    if (Math.abs(xEnd - battleRole.getX()) > speed) {
      battleRole.setX(battleRole.getX() -
                      Triangle.cos(angle, speed));
    }
    else {
      battleRole.setX(xEnd);
    }
    //还未到末端y
    if (Math.abs(yEnd - battleRole.getY()) > speed) {
      battleRole.setY(battleRole.getY() -
                      Triangle.sin(angle, speed));
    }
    else {
      battleRole.setY(yEnd);
    }

    // The slowdown applies after the move and is floored at 1, so the role keeps advancing. Speed
    // 5 with speedMinus 2 gives steps of 5, 3, 1 and then 1 on every later tick.
    speed -= speedMinus;
    if (speed < 1) {
      speed = 1;
    }
    //是否达到了末端
    if (battleRole.getX() == xEnd &&
        battleRole.getY() == yEnd) {
      //脱离容器
      if (cableEnd != null) {
        cableEnd.end();
      }
      vecRun.removeElement(this);
    }
  }

  /**
   * Does nothing for the first constructor, where isEffect stays false and effect is never
   * assigned.
   */
  private void runEffect() {
    if (isEffect) {
      effect.setX(battleRole.getX() + effCorrectX);
      effect.setY(battleRole.getY() + effCorrectY);
    }
  }
}
