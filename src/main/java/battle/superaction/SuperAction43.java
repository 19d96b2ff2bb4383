/*
 * Plays one attacker (id1) hitting several targets (ids2), with a SuperAction29 per target that
 * start() schedules after its own random delay. The second constructor also handles slots marked
 * in role3. In a marked slot the target's hit shows no damage, its poison is cleared and its
 * attitude is set to 4. A SuperAction94 on the role named by role3 then carries the real damage
 * and poison, queued 26 after that target's hit.
 */
package battle.superaction;

import battle.DamageShow;
import battle.RunConnect;
import battle.Tools;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

public class SuperAction43 extends SuperAction {
	private RunConnect[] superAction;
	private RunConnect[] superActionrole3;
	/**
	 * Set only by the second constructor and null otherwise, which start() checks before reading
	 * any role3 slot.
	 */
	private int roledata[];

	public SuperAction43(Vector vecSuperAction, Hashtable htRole,
			Vector vecRun, Vector vecSortShow, Vector vecUnSortShow,
			ImageManage effImgManage, DamageShow damageShow, int id1,
			int[] ids2, byte[] attitudes1, byte[] attitudes2, int[] damage,
			byte xueji, boolean[] isPoison, byte effectid) {
		super(vecSuperAction);
		superAction = new RunConnect[ids2.length];
		for (int i = 0; i < ids2.length; i++) {
			superAction[i] = new SuperAction29(vecPerform, vecRun,
					vecSortShow, vecUnSortShow, vecPerform,
					(BattleRoleConnect) htRole.get(String.valueOf(id1)),
					(BattleRoleConnect) htRole.get(String.valueOf(ids2[i])),
					effImgManage, damageShow, attitudes1[i], attitudes2[i],
					damage[i], xueji, isPoison[i], true, effectid);
		}
	}

	public SuperAction43(Vector vecSuperAction, Hashtable htRole,
			Vector vecRun, Vector vecSortShow, Vector vecUnSortShow,
			ImageManage effImgManage, DamageShow damageShow, int id1,
			int[] ids2, byte[] attitudes1, byte[] attitudes2, int[] damage,
			byte xueji, boolean[] isPoison, int[] role3, byte effectid) {
		super(vecSuperAction);
		this.roledata = role3;
		superAction = new RunConnect[ids2.length];
		BattleRoleConnect[] battleRole = new BattleRoleConnect[role3.length];
		boolean zs[] = new boolean[role3.length];
		// Writes into the caller's isPoison and attitudes2 arrays, so the target actions built
		// below already see the change. zs keeps the original poison flag for the role3 action.
		for (int i = 0; i < role3.length; i++) {
			if (role3[i] != 0) {
				battleRole[i] = (BattleRoleConnect) htRole.get(String
						.valueOf(role3[i]));
				zs[i] = isPoison[i];
				isPoison[i] = false;
				attitudes2[i] = 4;
			}
		}
		for (int i = 0; i < ids2.length; i++) {
			int hurt = damage[i];
			// role3 is read with the target index, so it must be at least as long as ids2.
			if (role3[i] != 0) {
				hurt = 0;
			}
			superAction[i] = new SuperAction29(vecPerform, vecRun,
					vecSortShow, vecUnSortShow, vecPerform,
					(BattleRoleConnect) htRole.get(String.valueOf(id1)),
					(BattleRoleConnect) htRole.get(String.valueOf(ids2[i])),
					effImgManage, damageShow, attitudes1[i], attitudes2[i],
					hurt, xueji, isPoison[i], true, effectid);
		}
		superActionrole3 = new RunConnect[role3.length];
		for (int i = 0; i < role3.length; i++) {
			if (role3[i] != 0) {
				superActionrole3[i] = new SuperAction94(vecPerform, vecRun,
						vecSortShow, vecUnSortShow, vecPerform,
						(BattleRoleConnect) htRole.get(String.valueOf(id1)),
						battleRole[i], effImgManage, damageShow,
						attitudes1[i], (byte) 2,
						damage[i], zs[i], (byte) 0, null, (short) 0, 0, 0);
			}
		}
	}

	@Override
	void start() {
		// For example, with two targets each delay is drawn by Tools.getRandom(5, 10). A marked
		// slot that draws 7 has its role3 action queued at 33.
		int[] delayTime = new int[superAction.length];
		for (int i = 0; i < superAction.length; i++) {
			delayTime[i] = Tools.getRandom(5, superAction.length * 5);
			addRunPerform(vecPerform, superAction[i], delayTime[i], false);
			if (roledata != null && roledata.length > 0
					&& roledata[i] != 0) {
				addRunPerform(vecPerform, superActionrole3[i],
						(delayTime[i] + 26), false);
			}
		}
	}
}
