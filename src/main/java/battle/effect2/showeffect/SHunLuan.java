/*
 * Builds the display sequence for a confusion effect. On success with a state value other than 4,
 * a StateLuan state is set on battleRolestate; otherwise a damage word is added. The effect ec is
 * painted either on its own or chained after tempec, and its removal is scheduled at a time
 * derived from whichever start was used.
 */
package battle.effect2.showeffect;

import battle.DamageShow;
import battle.Tools;
import battle.effect.EffectConnect;
import battle.effect.StateLuan;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction;

import torleNia.ImageManage;

import java.util.Vector;

//*******************************************************
//                      混乱动作展现
//*******************************************************
public class SHunLuan{
	 //是否成功
	 private boolean isSucceed;
	 
	 public SHunLuan(boolean succeed){
	 	isSucceed = succeed;
	 }
	 
	 public void show(Vector vecScriptRun,Vector vecUnSortShow,
						 BattleRoleConnect battleRole,ImageManage effImgManage,EffectConnect ec,
						 EffectConnect tempec,int delay,SuperAction superaction,DamageShow damageShow,int frame,
						 byte state2,BattleRoleConnect battleRolestate,boolean isdied){
	 	if (isSucceed){
	 		if (state2!=4){
	 			superaction.setRoleEffectState(vecScriptRun,battleRolestate,new StateLuan(),
	 						16,3,8,-22);
	 		}
	 	}else{
	 		superaction.addDamageWord922(vecScriptRun,damageShow,15,Tools.getRandom(0,1),6,battleRolestate);
	 	}
	 	// i is the removal time: painting start plus 15, e.g. delay 5 gives 5+10+15 = 30.
	 	int i = 0;
	 	if (tempec==null){
			superaction.addEffectRunPaint(vecScriptRun,vecUnSortShow,ec,
									delay+10,(byte)0);
			i = delay+10+15;
		}else{
			// With a preceding effect the timing comes from frame instead of delay, so removal
			// falls at frame+25.
			superaction.addEffectRunPaintDelay(vecScriptRun,vecUnSortShow,tempec,ec,frame);
			i = frame+10+15;
		}
		superaction.removeEffect(vecScriptRun,vecUnSortShow,ec,i);
	 }
	 
}
