/*
 * Applies or clears a status effect on one role when run, chosen by the state code, then removes
 * itself from vecScript. Only codes 0 and 22 to 25 have any effect; any other code removes the
 * script without changing the role.
 */
package battle.script;

import battle.effect.StateDu;
import battle.effect.StateLuan;
import battle.effect.StateShiHua;
import battle.effect.StateShui;
import battle.superaction.BattleRoleConnect;

import java.util.Hashtable;
import java.util.Vector;

public class Script40 extends Script{
    public final int scriptNo = 40;
    private BattleRoleConnect battleRole;
    private byte state;
    public Script40(Vector vecScript,Hashtable htRole,int roleNo,byte state){
        super(vecScript);
        battleRole = (BattleRoleConnect)htRole.get(String.valueOf(roleNo));

        this.state = state;
        
        // The role id is recorded even though no super actions are queued.
        vecRole.addElement(new Integer(roleNo));
    }
    @Override
    public void run(){
        switch(state){
            case 0:{
               // Code 0 clears the effect state.
               battleRole.setEffectState((byte)0);
            }break;
            case 22:{
               // Codes 22 to 25 each install a fresh state object with level byte 3.
               battleRole.setEffectState(new StateDu(),(byte)3);
            }break;
            case 23:{
               battleRole.setEffectState(new StateShui(),(byte)3);
            }break;
            case 24:{
                battleRole.setEffectState(new StateShiHua(),(byte)3);
            }break;
            case 25:{
                battleRole.setEffectState(new StateLuan(),(byte)3);
            }break;
        }
        // Removal happens after the switch in every case, so one run consumes the script.
        vecScript.removeElement(this);
    }
	@Override
	public int getScriptNo(){
		return scriptNo;
	}
}
