/*
 * Builds a combined attack in which several attackers (ids1) strike one target (id2). Each
 * constructor first adds a SuperAction57, built with the camera and the target's role, to the
 * outer action list. It then creates one script per attacker and picks the script class from that
 * attacker's weapon. start() adds the scripts to the perform list with staggered delays, so the
 * attackers do not all strike at once. The two constructors differ only in passing shuabao through
 * to every script.
 */
package battle.superaction;

import battle.BattleCam;
import battle.DamageShow;
import battle.RunConnect;
import battle.ShowConnect;
import battle.Tools;
import battle.effect2.ZData;
import battle.script.Script1;
import battle.script.Script2;
import battle.script.Script3;
import battle.script.Script6;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

public class SuperAction41 extends SuperAction {
	/**
	 * Holds one script per attacker, in the same order as ids1 and the parallel attitude, damage
	 * and poison arrays.
	 */
	private RunConnect[] superAction;
	
	public SuperAction41(Vector vecSuperAction,
			Hashtable htRole,
			Vector vecRun,
			Vector vecSortShow,
			Vector vecUnSortShow,
			BattleCam battleCam,
			ImageManage effImgManage,
			DamageShow damageShow,
			int[] ids1,
			int id2,
			byte[] attitudes1,
			byte[] attitudes2,
			int[] damage,
			boolean[] isPoison,
			short[] decreaseMP) {
		super(vecSuperAction);
		vecSuperAction.addElement(new SuperAction57(
				vecSuperAction,
				battleCam,
				(ShowConnect)htRole.get(String.valueOf(id2))));
		// ids1, attitudes1, attitudes2, damage and isPoison are read with the same index, so each
		// must be at least as long as ids1. decreaseMP may be null, in which case every script
		// gets 0.
		superAction = new RunConnect[ids1.length];
		for (int i = 0; i < ids1.length; i++) {
			short decrease = 0;
			if(decreaseMP!=null){
				decrease = decreaseMP[i];
			}
			// Roles are looked up in htRole by the id converted to a String. Weapon 0 maps to
			// Script1, 1 to Script2, 2 and 3 to Script3, and 7, 8 and 9 to Script6. All four
			// receive the same fixed arguments after the per-attacker values.
			byte weaponType = ((BattleRoleConnect)htRole.get(String.valueOf(ids1[i]))).getWeapon();
			if(weaponType==0){
				superAction[i] = new Script1(vecPerform,
						htRole,
						vecRun,
						vecSortShow,
						vecUnSortShow,
						battleCam,
						effImgManage,
						damageShow,
						ids1[i],
						id2,
						attitudes1[i],
						attitudes2[i],
						damage[i],
						isPoison[i],
						false,
						false,
						(byte)35,
						"\u5408\u51fb",
						15,
						new ZData[0],
						decrease);
			}else if(weaponType==1){
				superAction[i] = new Script2(vecPerform,
						htRole,
						vecRun,
						vecSortShow,
						vecUnSortShow,
						battleCam,
						effImgManage,
						damageShow,
						ids1[i],
						id2,
						attitudes1[i],
						attitudes2[i],
						damage[i],
						isPoison[i],
						false,
						false,
						(byte)35,
						"\u5408\u51fb",
						15,
						new ZData[0],
						decrease);
			}else if(weaponType==2||weaponType==3){
				superAction[i] = new Script3(vecPerform,
						htRole,
						vecRun,
						vecSortShow,
						vecUnSortShow,
						battleCam,
						effImgManage,
						damageShow,
						ids1[i],
						id2,
						attitudes1[i],
						attitudes2[i],
						damage[i],
						isPoison[i],
						false,
						false,
						(byte)35,
						"\u5408\u51fb",
						15,
						new ZData[0],
						decrease);
			}else if(weaponType==7||weaponType==8||weaponType==9){
				superAction[i] = new Script6(vecPerform,
						htRole,
						vecRun,
						vecSortShow,
						vecUnSortShow,
						battleCam,
						effImgManage,
						damageShow,
						ids1[i],
						id2,
						attitudes1[i],
						attitudes2[i],
						damage[i],
						isPoison[i],
						false,
						false,
						(byte)35,
						"\u5408\u51fb",
						15,
						new ZData[0],
						decrease);
			}
		}
	}
	
	public SuperAction41(Vector vecSuperAction,
			Hashtable htRole,
			Vector vecRun,
			Vector vecSortShow,
			Vector vecUnSortShow,
			BattleCam battleCam,
			ImageManage effImgManage,
			DamageShow damageShow,
			int[] ids1,
			int id2,
			byte[] attitudes1,
			byte[] attitudes2,
			int[] damage,
			boolean[] isPoison,
			short[] decreaseMP,
			int shuabao) {
		super(vecSuperAction);
		vecSuperAction.addElement(new SuperAction57(
				vecSuperAction,
				battleCam,
				(ShowConnect)htRole.get(String.valueOf(id2))));
		// Builds each attacker the same way as the first constructor, with shuabao added as the
		// final argument of each script.
		superAction = new RunConnect[ids1.length];
		for (int i = 0; i < ids1.length; i++) {
			short decrease = 0;
			if(decreaseMP!=null){
				decrease = decreaseMP[i];
			}
			byte weaponType = ((BattleRoleConnect)htRole.get(String.valueOf(ids1[i]))).getWeapon();
			if(weaponType==0){
				superAction[i] = new Script1(vecPerform,
						htRole,
						vecRun,
						vecSortShow,
						vecUnSortShow,
						battleCam,
						effImgManage,
						damageShow,
						ids1[i],
						id2,
						attitudes1[i],
						attitudes2[i],
						damage[i],
						isPoison[i],
						false,
						false,
						(byte)35,
						"\u5408\u51fb",
						15,
						new ZData[0],
						decrease,
						shuabao);
			}else if(weaponType==1){
				superAction[i] = new Script2(vecPerform,
						htRole,
						vecRun,
						vecSortShow,
						vecUnSortShow,
						battleCam,
						effImgManage,
						damageShow,
						ids1[i],
						id2,
						attitudes1[i],
						attitudes2[i],
						damage[i],
						isPoison[i],
						false,
						false,
						(byte)35,
						"\u5408\u51fb",
						15,
						new ZData[0],
						decrease,
						shuabao);
			}else if(weaponType==2||weaponType==3){
				superAction[i] = new Script3(vecPerform,
						htRole,
						vecRun,
						vecSortShow,
						vecUnSortShow,
						battleCam,
						effImgManage,
						damageShow,
						ids1[i],
						id2,
						attitudes1[i],
						attitudes2[i],
						damage[i],
						isPoison[i],
						false,
						false,
						(byte)35,
						"\u5408\u51fb",
						15,
						new ZData[0],
						decrease,
						shuabao);
			}else if(weaponType==7||weaponType==8||weaponType==9){
				superAction[i] = new Script6(vecPerform,
						htRole,
						vecRun,
						vecSortShow,
						vecUnSortShow,
						battleCam,
						effImgManage,
						damageShow,
						ids1[i],
						id2,
						attitudes1[i],
						attitudes2[i],
						damage[i],
						isPoison[i],
						false,
						false,
						(byte)35,
						"\u5408\u51fb",
						15,
						new ZData[0],
						decrease,
						shuabao);
			}
		}
	}
	@Override
	void start() {
		// Every attacker except the last gets a random delay from Tools.getRandom(5, n*5), where n
		// is the number of attackers. The last gets n*5+2, which is above that upper bound, so it
		// is scheduled after the others. For example, with three attackers the first two draw from
		// 5 to 15 and the third waits 17. With a single attacker, it waits 7.
		int delayTime = 0;
		for (int i = 0; i < superAction.length; i++) {
			if(i<superAction.length-1){
				delayTime = Tools.getRandom(5, superAction.length*5);
			}else{
				delayTime = superAction.length*5+2;
			}
			addRunPerform(vecPerform, superAction[i], delayTime, false);
		}
	}
}
