/*
 * Builds one SuperAction92 per target id, each with isSucceed set to true. When start runs, it
 * appends them to vecPerform in the order the ids were given.
 */
package battle.superaction;

import battle.DamageShow;
import battle.RunConnect;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

public class SuperAction91 extends SuperAction {

	private RunConnect[] superAction;

	public SuperAction91(Vector vecSuperAction, Hashtable htRole,
			Vector vecUnSortShow, ImageManage effImgManage,
			DamageShow damageShow, int[] role2) {
		super(vecSuperAction);
		superAction = new RunConnect[role2.length];
		// Roles are looked up now, by the id's decimal string. Every id must map to a role,
		// because the SuperAction92 constructor reads getX() from it.
		for (int i = 0; i < role2.length; i++) {
			superAction[i] = new SuperAction92(vecPerform, vecUnSortShow,
					(BattleRoleConnect) htRole.get(String.valueOf(role2[i])),
					effImgManage, damageShow, true);
		}
	}

	@Override
	void start() {
		for (int i = 0; i < superAction.length; i++) {
			vecPerform.addElement(superAction[i]);
		}
	}

}
