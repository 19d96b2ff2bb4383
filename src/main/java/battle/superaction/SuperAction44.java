/*
 * Plays one attacker (id1) hitting several targets (ids2), with a random start delay per target.
 * The first constructor adds a SuperAction30shell per target straight to the perform list, passing
 * the delay in, and leaves superAction empty. The second builds SuperAction30 objects for start()
 * to schedule. In slots marked in role3, the target's hit carries zero damage, no poison and
 * attitude 4. A SuperAction96 on the role3 role then carries the real damage, queued 10 after that
 * target's hit.
 */
package battle.superaction;

import battle.DamageShow;
import battle.RunConnect;
import battle.Tools;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

public class SuperAction44 extends SuperAction {
	private RunConnect[] superAction;
	private RunConnect[] superActionrole3;
	private int roledata[];
	public SuperAction44(Vector vecSuperAction,
			Hashtable htRole,
			Vector vecRun,
			Vector vecSortShow,
			Vector vecUnSortShow,
			ImageManage effImgManage,
			DamageShow damageShow,
			int id1,
			int[] ids2,
			byte[] attitudes1,
			byte[] attitudes2,
			int[] damage,
			byte xueji,
			boolean[] isPoison,
			byte effectid) {
		super(vecSuperAction);
		// The empty array makes start() schedule nothing for this constructor, because the shell
		// actions already sit in vecPerform with their delays.
		superAction = new RunConnect[0];
		int[] delayTime = new int[ids2.length];
		for (int i = 0; i < ids2.length; i++) {
			delayTime[i] = Tools.getRandom(5, ids2.length*5);
			vecPerform.addElement(new SuperAction30shell(vecPerform,
					vecRun,
					vecSortShow,
					vecUnSortShow,
					vecPerform,
					(BattleRoleConnect)htRole.get(String.valueOf(id1)),
					(BattleRoleConnect)htRole.get(String.valueOf(ids2[i])),
					effImgManage,
					damageShow,
					attitudes1[i],
					attitudes2[i],
					damage[i],
					xueji,
					isPoison[i],
					true,
					effectid,
					delayTime[i]));
		}
	}
	
	public SuperAction44(Vector vecSuperAction,
			Hashtable htRole,
			Vector vecRun,
			Vector vecSortShow,
			Vector vecUnSortShow,
			ImageManage effImgManage,
			DamageShow damageShow,
			int id1,
			int[] ids2,
			byte[] attitudes1,
			byte[] attitudes2,
			int[] damage,
			byte xueji,
			boolean[] isPoison,
			int[] role3,
			byte effectid) {
		super(vecSuperAction);
		this.roledata = role3;
		superAction = new RunConnect[ids2.length];
		BattleRoleConnect[] battleRole = new BattleRoleConnect[role3.length];
		boolean zs[] = new boolean[role3.length];
		// Changes the caller's isPoison and attitudes2 arrays in place. zs keeps the original
		// poison flag for the role3 action.
		for (int i = 0; i < role3.length; i++) {
			if(role3[i]!=0){
				battleRole[i] = (BattleRoleConnect)htRole.get(String.valueOf(role3[i]));
				zs[i] = isPoison[i];
				isPoison[i] = false;
				attitudes2[i] = 4;
			}
		}
		for (int i = 0; i < ids2.length; i++) {
			int hurt = damage[i];
			if(role3[i]!=0){
				hurt = 0;
			}
			superAction[i] = new SuperAction30(vecPerform,
					vecRun,
					vecSortShow,
					vecUnSortShow,
					vecPerform,
					(BattleRoleConnect)htRole.get(String.valueOf(id1)),
					(BattleRoleConnect)htRole.get(String.valueOf(ids2[i])),
					effImgManage,
					damageShow,
					attitudes1[i],
					attitudes2[i],
					(short)hurt,
					xueji,
					isPoison[i],
					true,
					effectid);
		}
		superActionrole3 = new RunConnect[role3.length];
		for (int i = 0; i < role3.length; i++) {
			if(role3[i]!=0){
				// Splits the damage into bsN parts and adds any remainder to the first part. With
				// bsN of 1 the array is just the whole damage, so 37 gives {37}, while a bsN of 3
				// would turn 10 into {4, 3, 3}.
				int bsN = 1;
				int modN = damage[i]%bsN;
				int bsArr[] = new int[bsN];
				for (int j = 0; j < bsN; j++) {
					int bt = damage[i]/bsN;
					if(modN>0&&j==0){
						bt = bt+modN;
					}
					bsArr[j] = bt;
				}
				superActionrole3[i] = new SuperAction96(vecPerform,
						vecRun,
						vecSortShow,
						vecUnSortShow,
						vecPerform,
						(BattleRoleConnect)htRole.get(String.valueOf(id1)),
						battleRole[i],
						effImgManage,
						damageShow,
						attitudes1[i],
						(byte)2,
						bsArr,
						zs[i],
						(byte)39,
						(short)0);
			}
		}
	}
	@Override
	void start() {
		int[] delayTime = new int[superAction.length];
		for (int i = 0; i < superAction.length; i++) {
			delayTime[i] = Tools.getRandom(5, superAction.length*5);
			addRunPerform(vecPerform,superAction[i],delayTime[i],false);
			// roledata is null after the first constructor, but that path never reaches this check
			// because superAction is empty there.
			if(roledata!=null&&roledata.length>0&&roledata[i]!=0&&superActionrole3[i]!=null){
				addRunPerform(vecPerform,superActionrole3[i],(delayTime[i]+10),false);
			}
		}
	}
}
