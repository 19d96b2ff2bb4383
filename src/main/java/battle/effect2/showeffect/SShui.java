/*
 * Builds the display sequence for a sleep effect. On success, with a state value other than 4 and
 * a live target, a StateShui state is set; on failure a damage word is added. ec is then painted
 * at battleRole's centre, either on its own with start delay*8+15 or chained after tempec, and its
 * removal is registered last.
 */
package battle.effect2.showeffect;

import battle.DamageShow;
import battle.Tools;
import battle.effect.EffectConnect;
import battle.effect.StateShui;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction;

import torleNia.ImageManage;

import java.util.Vector;

//*******************************************************
//                      睡眠动作展现
//*******************************************************
public class SShui{
	 //是否成功
	 private boolean isSucceed;
	 
	 public SShui(boolean succeed){
	 	isSucceed = succeed;
	 }
	 
	 public void show(Vector vecScriptRun,Vector vecUnSortShow,
						 BattleRoleConnect battleRole,ImageManage effImgManage,EffectConnect ec,
						 EffectConnect tempec,int delay,SuperAction superaction,DamageShow damageShow,int frame,
						 byte state2,BattleRoleConnect battleRolestate,boolean isdied){
	 	if (isSucceed){
	 		if (state2!=4&&!isdied){
	 			superaction.setRoleEffectStateEffectEnd(vecScriptRun,ec,battleRolestate,new StateShui(),
	 						3,8,-22);
	 		}
	 	}else{
	 		superaction.addDamageWordEffectEnd(vecScriptRun,ec,damageShow,Tools.getRandom(0,1),6,battleRolestate);
	 	}
	 	if (tempec==null){
	 		superaction.addEffectRunPaint(vecScriptRun,vecUnSortShow,ec,
	 			delay*8+15,battleRole.getX()+(battleRole.getWidth()>>1)
	 				,battleRole.getY()+(battleRole.getHeight()>>1),(byte)0);
		}else{
			// The chained path places the effect 5 lower than the vertical centre used by the
			// direct path.
			superaction.addEffectRunPaintDelay2(vecScriptRun,vecUnSortShow,tempec
									,ec,frame,battleRole.getX()+(battleRole.getWidth()>>1)
									,battleRole.getY()+(battleRole.getHeight()>>1)+5);
		}
		superaction.removeEffectEnd(vecScriptRun,vecUnSortShow,ec);
	 }
}
