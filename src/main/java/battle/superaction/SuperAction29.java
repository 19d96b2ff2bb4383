/*
 * Builds the whole effect as one SuperAction29shell, passing every argument through unchanged plus
 * a delay of 0, and queues it on the inherited vecPerform; start does nothing, so the shell's own
 * run calls drive everything.
 */
package battle.superaction;

import battle.DamageShow;

import torleNia.ImageManage;

import java.util.Vector;

public class SuperAction29 extends SuperAction {

	public SuperAction29(Vector vecSuperAction, Vector vecRun, Vector vecSortShow, Vector vecUnSortShow, Vector vecScriptRun, BattleRoleConnect battleRole1, BattleRoleConnect battleRole2, ImageManage effImgManage, DamageShow damageShow, byte state1, byte state2, int damageValue, byte level, boolean isDied, boolean isMirror, byte strtype) {
		super(vecSuperAction);
		vecPerform.addElement(new SuperAction29shell(vecPerform, vecRun, vecSortShow, vecUnSortShow, vecScriptRun, battleRole1, battleRole2, effImgManage, damageShow, state1, state2, damageValue, level, isDied, isMirror, strtype, 0));
	}

	@Override
	void start() {
		
	}
	
}
