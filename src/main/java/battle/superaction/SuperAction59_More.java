/*
 * Plays the mirror effect on several roles at once. A SuperAction59 is built for each id in role2,
 * with the id looked up in htRole by its string form.
 */
package battle.superaction;

import battle.RunConnect;
import battle.Tools;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

/**
 * 镜面解除状态(群体)
 * 
 */
public class SuperAction59_More extends SuperAction {

	private RunConnect[] superAction;

	public SuperAction59_More(Vector vecSuperAction, Hashtable htRole, Vector vecSortShow, ImageManage effImgManage,
			int[] role2, byte type) {
		super(vecSuperAction);
		superAction = new RunConnect[role2.length];
		for (int i = 0; i < role2.length; i++) {
			superAction[i] = new SuperAction59(vecPerform, vecSortShow, (BattleRoleConnect) htRole.get(String
					.valueOf(role2[i])), effImgManage, type);
		}
	}

	void start() {
		for (int i = 0; i < superAction.length; i++) {
			// Each child starts after a random value from 5 to length×5. For example, three roles
			// give values between 5 and 15, which staggers the mirrors.
			addRunPerform(vecPerform, superAction[i], Tools.getRandom(5, superAction.length * 5), false);
		}
	}
}
