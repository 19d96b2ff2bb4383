/*
 * Builds a fixed four-step action list for one combined skill. The camera moves to qidaoRole, and
 * the effect named "土之盾" plays on qidaoRole and then on shihuaRole. A final SuperAction65 receives
 * every role id, the role table, both show lists and the damage display. All role ids go into
 * vecRole before any action is created.
 */
package battle.script;

import battle.BattleCam;
import battle.DamageShow;
import battle.ShowConnect;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction57;
import battle.superaction.SuperAction65;
import battle.superaction.SuperAction81;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

public class Script33 extends Script {
	/**
	 * The field and getScriptNo() both yield 33, so change them together.
	 */
	public final int scriptNo = 33;

	public int getScriptNo() {
		return 33;
	}

	//世界/虚灵/气刀苍陵/岚破豹（世界石化）
	public Script33(Vector vecScript, Hashtable htRole,
			Vector vecSortShow, Vector vecUnSortShow, BattleCam battleCam,
			ImageManage effImgManage,
			DamageShow damageShow, int qidaoRole, int shihuaRole, int[] role2) {
		super(vecScript);

		// vecRole lists qidaoRole, then shihuaRole, then each role2 id in array order; a null
		// role2 throws NullPointerException in the loop.
		vecRole.addElement(new Integer(qidaoRole));
		vecRole.addElement(new Integer(shihuaRole));
		for (int i = 0; i < role2.length; i++) {
			vecRole.addElement(new Integer(role2[i]));
		}

		//移动到攻击目标
		vecSuperAction.addElement(new SuperAction57(vecSuperAction,
				battleCam,
				(ShowConnect) htRole.get(String.valueOf(qidaoRole))));
		//技能
		vecSuperAction.addElement(new SuperAction81(vecSuperAction,
				effImgManage, 
				"土之盾",
				vecScriptRun,
				vecUnSortShow,
				(BattleRoleConnect)htRole.get(String.valueOf(qidaoRole))));
		vecSuperAction.addElement(new SuperAction81(vecSuperAction,
				effImgManage, 
				"土之盾",
				vecScriptRun,
				vecUnSortShow,
				(BattleRoleConnect)htRole.get(String.valueOf(shihuaRole))));
		//被攻击方掉血
		vecSuperAction
				.addElement(new SuperAction65(vecSuperAction,
						htRole, vecSortShow,
						vecUnSortShow, battleCam,
						effImgManage, damageShow, qidaoRole,
						shihuaRole,role2));
	}
}
