/*
 * Shows money changing hands in battle. On success, unless the state value is 4, a count of coins
 * scaled to value by check is added around battleRole's centre, spaced 4 apart in time. A ZNumber
 * showing value is then painted over battleRolestate through vecPerform and removed at its end. On
 * failure only a damage value is shown.
 */
package battle.effect2.showeffect;

import battle.DamageShow;
import battle.Tools;
import battle.effect2.ZNumber;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction;

import torleNia.ImageManage;

import java.util.Vector;

//*******************************************************
//                      金钱动作展现
//*******************************************************
public class SMoney{
	 //是否成功
	 private boolean isSucceed;
	 
	 public SMoney(boolean succeed){
	 	isSucceed = succeed;
	 }
	 
	 public void show(Vector vecScriptRun,Vector vecUnSortShow,Vector vecPerform,
						 ImageManage effImgManage,
						 BattleRoleConnect battleRole,byte delay,SuperAction superaction,DamageShow damageShow,
						 byte state2,BattleRoleConnect battleRolestate,boolean isdied,int value){
	 	if (isSucceed){
	 		if (state2!=4){
	 			// Coin count from the amount, e.g. value 250 gives 3 coins, added at offsets 4, 8
	 			// and 12.
	 			int i = check(value);
	 			int[] w = new int[i];
	 			for (int j=0;j<i;j++){
	 				// Each coin gets its own random 0 or 1, passed on to addCoinValue.
	 				w[j] = Tools.getRandom(0,1);
	 				superaction.addCoinValue(vecScriptRun,damageShow,
	 					4+j*4,value,battleRole.getX()+(battleRole.getWidth()>>1)
	 					,battleRole.getY()+(battleRole.getHeight()>>1),w[j],0
	 					,battleRole);
	 			}
	 		}
	 		// The number is built and painted even when state2 is 4; only the coins are skipped in
	 		// that case.
	 		ZNumber number = new ZNumber(effImgManage,value,battleRolestate.getX()+(battleRolestate.getWidth()>>1),
	 							battleRolestate.getY()+(battleRole.getHeight()>>1)-15,
	 							battleRolestate.getY()-20,battleRolestate,
								(byte)3,3,3);
	 		superaction.addEffectRunPaint(vecPerform,vecUnSortShow,number,8,battleRolestate.getX()+(battleRolestate.getWidth()>>1),
	 										battleRolestate.getY()+(battleRolestate.getHeight()>>1)-12);
			superaction.removeEffectEnd(vecPerform,vecUnSortShow,number);
	 	}else{
	 		superaction.addDamageValue943(vecScriptRun,damageShow,delay,value,Tools.getRandom(0,1),6,battleRole);
	 	}
	}
	
	/**
	 * Coin count grows with the amount: 1 below 10, 2 below 100, 3 below 500, 4 below 1000, then
	 * value/1000+4, so 2500 gives 6. Negative values fall in the first case and give 1.
	 */
	private int check(int v){
		int i = 0;
		if (v<10){
			i = 1;
		}else if (v<100){
			i = 2;
		}else if (v<500){
			i = 3;
		}else if (v<1000){
			i = 4;
		}else{
			i = v/1000+4;
		}
		return i;
	}
}
