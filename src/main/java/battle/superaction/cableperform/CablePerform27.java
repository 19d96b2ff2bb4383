package battle.superaction.cableperform;

import battle.RunConnect;
import battle.superaction.BattleRoleConnect;
import battle.superaction.cableend.CableEnd;

import java.util.Vector;

import melviRa.Triangle;

/**
 * Steps the role back toward its site by a fixed per-step offset, once every springTime frames,
 * for count steps, then fires cableEnd and leaves vecRun.
 */
public class CablePerform27 implements RunConnect {
  //计时器
  private int time;
  //延迟间隔
  private int springTime;
  //主容器
  private Vector vecRun;
  //主角
  private BattleRoleConnect battleRole;
  //结束调用
  private CableEnd cableEnd;
  private byte xStep;
  private byte yStep;
  private int angle;
  private int runw;
  //循环
  private int cycles;
  private byte count;

  public CablePerform27(Vector vecRun, CableEnd cableEnd,
                        BattleRoleConnect battleRole, int springTime, int count,
                        int runw) {
    this.vecRun = vecRun;
    this.cableEnd = cableEnd;
    this.springTime = springTime;
    this.battleRole = battleRole;
    this.count = (byte) count;

    // The angle is measured from the site to the current position; both steps are absolute
    // values, negated where the role lies left of or above its site, and subtracted each time,
    // so the role moves toward its site.
    angle = Triangle.angle(battleRole.getXSite(), battleRole.getYSite(),
                           battleRole.getX(), battleRole.getY());
    this.runw = runw;
    // Steps are cast to byte, so an offset above 127 wraps; runw should keep them small.
    xStep = (byte) Math.abs(Triangle.cos(angle, this.runw));
    yStep = (byte) Math.abs(Triangle.sin(angle, this.runw));
    if (battleRole.getX() < battleRole.getXSite()) {
      xStep = (byte) -xStep;
    }
    if (battleRole.getY() < battleRole.getYSite()) {
      yStep = (byte) -yStep;
    }

  }

  @Override
  public void run() {
    if (++time >= springTime) {
      battleRole.setX(battleRole.getX() -
                          xStep);
      battleRole.setY(battleRole.getY() -
                          yStep);
      time = 0;
      // count was stored as a byte, so values above 127 become negative and end on the first step.
      if (++cycles >= count) {
        if (cableEnd != null) {
          cableEnd.end();
        }
        vecRun.removeElement(this);
      }
    }
  }
  /**
   * Same timing and ending as run but without moving the role.
   */
  public void run1(){
      if (++time >= springTime) {
         time = 0;
          if (++cycles >= count) {
        if (cableEnd != null) {
          cableEnd.end();
        }
        vecRun.removeElement(this);
      }
    }
  }
}
