/*
 * Waits until an effect's bounding box overlaps a battle role's box, testing once per run call. It
 * then calls the optional end callback and removes itself from the run vector; it moves neither
 * object.
 */
package battle.superaction.cableperform;

import battle.RunConnect;
import battle.effect.EffectConnect;
import battle.superaction.BattleRoleConnect;
import battle.superaction.cableend.CableEnd;

import java.util.Vector;

public class CablePerform6 implements RunConnect {
  private Vector vecRun;
  private BattleRoleConnect battleRole;
  private CableEnd cableEnd;
  private EffectConnect effect;
  
  public CablePerform6(Vector vecRun, CableEnd cableEnd,EffectConnect effect,BattleRoleConnect battleRole) {
    this.vecRun = vecRun;
    this.cableEnd = cableEnd;
    this.effect=effect;
    this.battleRole=battleRole;
  }
  
  @Override
  public void run() {
    if(IsRectCrossing(effect.getX(),effect.getY(),effect.getX()+effect.getWidth(),effect.getY()+effect.getHeight(),
       battleRole.getX(),battleRole.getY(),battleRole.getX()+battleRole.getWidth(),battleRole.getY()+battleRole.getHeight())
       ){
      if (cableEnd != null) {
        cableEnd.end();
      }
  vecRun.removeElement(this);
    
    }

  }
  
   /**
    * Boxes are given as opposite corners. The comparisons are strict, so shared edges count as
    * crossing: effect x 0..10 and role x 10..20 do not return false on x.
    */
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
