/*
 * Waits, one check per run call, for an effect to report that it has ended, then calls the
 * optional end callback and removes itself from the run vector; it moves nothing.
 */
package battle.superaction.cableperform;

import battle.RunConnect;
import battle.effect.EffectConnect;
import battle.superaction.cableend.CableEnd;

import java.util.Vector;

public class CablePerform4 implements RunConnect {
  //告诉列表是我自己
  private Vector vecRun;
  //到达后结束执行方法
  private CableEnd cableEnd;
  //特效
  private EffectConnect effect;
  
  public CablePerform4(Vector vecRun, CableEnd cableEnd,EffectConnect effect) {
    this.vecRun=vecRun;
    this.cableEnd=cableEnd;
    this.effect=effect;
  }
  
  @Override
  public void run() {
    if(effect.isEnd()){
      if(cableEnd!=null){
        cableEnd.end();
      }
      vecRun.removeElement(this);
    }
  }
  
}
