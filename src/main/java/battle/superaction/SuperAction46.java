/*
 * Plays a special attack from role1 against each target in role2. The first constructor builds
 * nothing for start() to run: it queues one SuperAction33shell per target straight into
 * vecPerform, each with its own random delay. The second constructor builds one SuperAction33 per
 * target. Where role3 names a guard for that slot, it also builds a SuperAction96 aimed at the
 * guard. start() later queues each target action together with its guard action under one shared
 * random delay.
 */
package battle.superaction;

import battle.DamageShow;
import battle.RunConnect;
import battle.Tools;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

/**
 * 必杀动作
 */
public class SuperAction46 extends SuperAction
{
	//必杀
	private RunConnect[] superAction;
	
	//援护
	private RunConnect[] superActionrole3;
	
	//援护角色id
	private int[] roledata;
	
	public SuperAction46(Vector vecSuperAction,Hashtable htRole,
			Vector vecRun,
			Vector vecSortShow,Vector vecUnSortShow,
			ImageManage effImgManage,DamageShow damageShow,int role1,int[] role2,byte[] state1,byte[] state2,
			int[] damageValue,byte level,boolean[] isDied,byte strtype) {
		super(vecSuperAction);
		
		// An empty array makes start() loop zero times, so this path depends only on the shells
		// queued below.
		superAction = new RunConnect[0];
		
		int[] tempTime = new int[role2.length];
		for (int i = 0; i < role2.length; i++) {
			// Each delay comes from Tools.getRandom(5, role2.length*5), so with 3 targets the
			// bounds are 5 and 15; the range widens as targets are added.
			tempTime[i] = Tools.getRandom(5, role2.length*5);
			vecPerform.addElement(new SuperAction33shell(vecPerform,vecRun,vecSortShow,vecUnSortShow,
					vecPerform,
					(BattleRoleConnect)htRole.get(String.valueOf(role1)),
					(BattleRoleConnect)htRole.get(String.valueOf(role2[i])),effImgManage,damageShow,state1[i],state2[i],damageValue[i],
					level,isDied[i],true,strtype,tempTime[i]
			));
		}
	}
	
	public SuperAction46(Vector vecSuperAction,Hashtable htRole,
			Vector vecRun,
			Vector vecSortShow,Vector vecUnSortShow,
			ImageManage effImgManage,DamageShow damageShow,int role1,int[] role2,byte[] state1,byte[] state2,
			int[] damageValue,byte level,boolean[] isDied,int[] role3,byte strtype) {
		super(vecSuperAction);
		
		// Kept so start() can tell which target slots have a guard; in the first constructor it
		// stays null.
		roledata = role3;
		
		superAction = new RunConnect[role2.length];
		
		BattleRoleConnect[] battle_role_connect_temp = new BattleRoleConnect[role3.length];
		boolean[] tempDie = new boolean[role3.length];
		// role3 is indexed in step with role2, isDied and state2, so all of them must be at least
		// role3.length long where role3 is non-zero.
		for (int i = 0; i < role3.length; i++) {
			if (role3[i] != 0) {
				battle_role_connect_temp[i] = (BattleRoleConnect)htRole.get(String.valueOf(role3[i]));
				// The guard's original death flag is saved here before the next line overwrites
				// the caller's isDied and state2 in place; the SuperAction33 built below reads the
				// overwritten values.
				tempDie[i] = isDied[i];
				isDied[i] = false;
				state2[i] = 4;
			}
		}
		
		for (int i = 0; i < role2.length; i++) {
			int dv = damageValue[i];
			// role3 is read at every index of role2, so it must be at least as long as role2.
			if (role3[i] != 0) {//有援护时原目标不受伤害
				dv = 0;
			}
			superAction[i] = new SuperAction33(vecPerform,vecRun,
					vecSortShow,vecUnSortShow,
					vecPerform,
					(BattleRoleConnect)htRole.get(String.valueOf(role1)),
					(BattleRoleConnect)htRole.get(String.valueOf(role2[i])),effImgManage,damageShow,state1[i],state2[i],dv,
					level,isDied[i],true,strtype);
		}
		
		superActionrole3 = new RunConnect[role3.length];
		for (int i = 0; i < role3.length; i++) {
			if (role3[i] != 0) {
				// With a divisor of 1 the remainder is always 0, so damages ends up as the single
				// value damageValue[i]; for example, 120 gives {120}.
				int defAvgDamage = damageValue[i] % 1;
				int[] damages = new int[1];
				for (int j = 0; j < 1; j++) {
					int tempFatherTime = damageValue[i] / 1;
					if (defAvgDamage > 0 && j == 0) tempFatherTime += defAvgDamage;
					damages[j] = tempFatherTime;
				}
				byte state = state1[i];
				superActionrole3[i] = new SuperAction96(vecPerform,vecRun,
						vecSortShow,vecUnSortShow,
						vecPerform,
						(BattleRoleConnect)htRole.get(String.valueOf(role1)),
						battle_role_connect_temp[i],effImgManage,damageShow,state1[i],(byte)2,damages,tempDie[i],(byte)39,(short)0);
				
			}
		}
	}
	
	@Override
	void start() {
		int[] tempTime = new int[superAction.length];
		for (int i = 0; i < superAction.length; i++) {
			tempTime[i] = Tools.getRandom(5, superAction.length*5);
			addRunPerform(vecPerform,superAction[i],tempTime[i],false);
			// The guard action gets the same delay as the hit on its slot; the null and length
			// checks matter only when roledata was never set.
			if (roledata != null && roledata.length > 0 && roledata[i] != 0 && superActionrole3[i] != null) addRunPerform(vecPerform,superActionrole3[i],tempTime[i],false);
		}
	}
}
