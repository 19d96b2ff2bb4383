/*
 * Waits until a battle role's current act equals the act given at construction, checking once per
 * run call. It then calls the optional end callback and removes itself from the run vector.
 */
package battle.superaction.cableperform;

import battle.RunConnect;
import battle.superaction.BattleRoleConnect;
import battle.superaction.cableend.CableEnd;

import java.util.Vector;

public class CablePerform7 implements RunConnect {
  private Vector vecRun;
  private BattleRoleConnect battleRole;
  private CableEnd cableEnd;
  private int act;
  
  public CablePerform7(Vector vecRun, CableEnd cableEnd,BattleRoleConnect battleRole,int act) {
    this.vecRun = vecRun;
    this.cableEnd = cableEnd;
    this.battleRole=battleRole;
    this.act=act;
  }
  
  @Override
  public void run() {
    if(battleRole.getAct()==act){
      if (cableEnd != null) {
        cableEnd.end();
      }
      vecRun.removeElement(this);
    }
  }
}
