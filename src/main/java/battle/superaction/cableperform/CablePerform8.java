/*
 * Waits until a battle role stands exactly on (targetX, targetY), then calls the optional end
 * callback and leaves the run vector. It never moves the role, so other code must bring it there;
 * passing the point without landing on it never ends.
 */
package battle.superaction.cableperform;

import battle.RunConnect;
import battle.superaction.BattleRoleConnect;
import battle.superaction.cableend.CableEnd;

import java.util.Vector;

public class CablePerform8 implements RunConnect {
  private Vector vecRun;
  private BattleRoleConnect battleRole;
  private CableEnd cableEnd;
  private int targetX,targetY;
  
  public CablePerform8(Vector vecRun, CableEnd cableEnd,BattleRoleConnect battleRole,int targetX,int targetY) {
    this.vecRun = vecRun;
    this.cableEnd = cableEnd;
    this.battleRole=battleRole;
    this.targetX=targetX;
    this.targetY=targetY;
  }
  
  @Override
  public void run() {
    if(battleRole.getX()==targetX&&battleRole.getY()==targetY){
      if (cableEnd != null) {
        cableEnd.end();
      }
      vecRun.removeElement(this);
    }
  }
}
