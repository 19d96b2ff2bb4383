/*
 * Applies one of four status effects to a role. The constructor looks up the role by id and maps
 * stateKind 22 to 25 to an effect object. run then attaches that effect with a fixed 8, -22
 * correction and removes this script from vecScript.
 */
package battle.script;

import battle.effect.EffectConnect;
import battle.effect.StateDu;
import battle.effect.StateLuan;
import battle.effect.StateShiHua;
import battle.effect.StateShui;
import battle.superaction.BattleRoleConnect;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

public class Script91 extends Script{
  public final int scriptNo = 91;
    public int getScriptNo()
    {
        return scriptNo;
    }
  private BattleRoleConnect battleRole;
  private EffectConnect stateEffect;
  public Script91(Vector vecScript,Hashtable htRole,ImageManage effImgManage,int defRole,int stateKind)
  {
    super(vecScript);
    battleRole = (BattleRoleConnect)htRole.get(String.valueOf(defRole));
    switch (stateKind)
    {
      // Any stateKind outside 22..25 leaves stateEffect null, and run passes that null to
      // setEffectState.
      case 22: stateEffect = new StateDu();
                  break;
      case 23: stateEffect = new StateShui();
                  break;
      case 24: stateEffect = new StateShiHua();
                  break;
      case 25: stateEffect = new StateLuan();
                  break;

    }
  }
  public void run()
  {
    battleRole.setEffectCorrectX(8); // 修正
    battleRole.setEffectCorrectY(-22);
    battleRole.setEffectState(stateEffect,(byte)3);
    vecScript.removeElement(this);
  }

}
