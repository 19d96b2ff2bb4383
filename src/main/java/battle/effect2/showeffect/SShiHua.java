/*
 * Builds the display sequence for a petrify effect. On success, with a state value other than 4
 * and a live target, a StateShiHua state is set on battleRolestate, with an extra trailing
 * argument 2; on failure a damage word is added. The effect ec is painted at battleRole's
 * horizontal centre, 5 below its bottom edge, either on its own or after tempec, and its removal
 * is registered at the end.
 */
package battle.effect2.showeffect;

import battle.DamageShow;
import battle.Tools;
import battle.effect.EffectConnect;
import battle.effect.StateShiHua;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction;

import torleNia.ImageManage;

import java.util.Vector;

//*******************************************************
//                      石化动作展现
//*******************************************************
public class SShiHua{
	 //是否成功
	 private boolean isSucceed;
	 //角色
	 private BattleRoleConnect battleRole;
	 
	 public SShiHua(boolean succeed){
	 	isSucceed = succeed;
	 }
	 
	 public void show(Vector vecScriptRun,Vector vecUnSortShow,
						 BattleRoleConnect battleRole,ImageManage effImgManage,EffectConnect ec,
						 EffectConnect tempec,int delay,SuperAction superaction,DamageShow damageShow,int frame,
						 byte state2,BattleRoleConnect battleRolestate,boolean isdied){
		if (isSucceed){
			if (state2!=4&&!isdied){
				superaction.setRoleEffectStateEffectEnddelay(vecScriptRun,ec,battleRolestate,new StateShiHua(),
							3,8,-22,2);
			}
		}else{
			superaction.addDamageWordEffectEnd(vecScriptRun,ec,damageShow,Tools.getRandom(0,1),6,battleRolestate);
		}
		//展现动作
		if (tempec==null){
			superaction.addEffectRunPaint(vecScriptRun,vecUnSortShow,ec,
								delay*8+15,battleRole.getX()+(battleRole.getWidth()>>1),
								battleRole.getY()+battleRole.getHeight()+5,(byte)0);
		}else{
			superaction.addEffectRunPaintDelay2(vecScriptRun,vecUnSortShow,tempec,ec,frame,
											battleRole.getX()+(battleRole.getWidth()>>1),
											battleRole.getY()+battleRole.getHeight()+5);
		}
		superaction.removeEffectEnd(vecScriptRun,vecUnSortShow,ec);
	 }
}
