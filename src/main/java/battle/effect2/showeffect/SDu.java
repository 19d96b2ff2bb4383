/*
 * Builds the display sequence for a poison effect. When the effect succeeded, the state value is
 * not 4 and the target is alive, a StateDu state is set on battleRolestate; when it failed, a
 * damage word is added instead. In both cases the effect ec is then painted over battleRole and
 * its removal is registered last, so ec stays visible until that final step.
 */
package battle.effect2.showeffect;

import battle.DamageShow;
import battle.Tools;
import battle.effect.EffectConnect;
import battle.effect.StateDu;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction;

import torleNia.ImageManage;

import java.util.Vector;

//*******************************************************
//                      中毒动作展现
//*******************************************************
public class SDu{
	 //是否成功
	 private boolean isSucceed;
	 
	 public SDu(boolean succeed){
	 	isSucceed = succeed;
	 }
	 
	 public void show(Vector vecScriptRun,Vector vecUnSortShow,
						 BattleRoleConnect battleRole,ImageManage effImgManage,EffectConnect ec,
						 EffectConnect tempec,int delay,SuperAction superaction,DamageShow damageShow,int frame,
						 byte state2,BattleRoleConnect battleRolestate,boolean isdied){
	 	if (isSucceed){
	 		if (state2!=4&&!isdied){
	 			superaction.setRoleEffectStateEffectEnd(vecScriptRun,ec,battleRolestate,new StateDu(),
	 						3,8,-22);
	 		}
	 	}else{
	 		superaction.addDamageWordEffectEnd(vecScriptRun,ec,damageShow,Tools.getRandom(0,1),6,battleRolestate);
	 	}
	 	// x is the horizontal centre of battleRole (half the width, by shift) and y sits 10 below
	 	// its top; painting starts at delay plus 10, e.g. delay 5 starts at 15.
	 	superaction.addEffectRunPaint(vecScriptRun,vecUnSortShow,ec,delay+10,
	 							battleRole.getX()+(battleRole.getWidth()>>1),battleRole.getY()+10,(byte)0);
	 	superaction.removeEffectEnd(vecScriptRun,vecUnSortShow,ec);
	 }
}
