/*
 * Builds a script that records every attacker id from role1, then the single target role2, in
 * vecRole. The whole sequence is handed to one SuperAction41, which receives all roles, states,
 * damage values, death flags and MP values.
 */
package battle.script;

import battle.BattleCam;
import battle.DamageShow;
import battle.superaction.SuperAction41;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

/**
 * 邪手脚本
 */
public class Script14 extends Script {
	public Script14(Vector vecScript, Hashtable htRole, Vector vecRun,
			Vector vecSortShow, Vector vecUnSortShow, BattleCam battlecam,
			ImageManage effImgManage, DamageShow damageShow, int[] role1,
			int role2, byte[] state1, byte[] state2, int[] damageValue,
			boolean[] isDied, short[] mpdamage) {
		super(vecScript);
		// Both constructors set scriptNo to 14.
		scriptNo = 14;

		// Attacker ids are recorded in role1 order before the target id.
		for (int i = 0; i < role1.length; i++) {
			vecRole.addElement(new Integer(role1[i]));
		}
		vecRole.addElement(new Integer(role2));

		vecSuperAction.addElement(new SuperAction41(vecSuperAction, htRole,
				vecRun, vecSortShow, vecUnSortShow, battlecam, effImgManage,
				damageShow, role1, role2, state1, state2, damageValue, isDied,
				mpdamage));
	}

	/**
	 * 相对 邪手
	 */
	public Script14(Vector vecScript, Hashtable htRole, Vector vecRun,
			Vector vecSortShow, Vector vecUnSortShow, BattleCam battlecam,
			ImageManage effImgManage, DamageShow damageShow, int[] role1,
			int role2, byte[] state1, byte[] state2, int[] damageValue,
			boolean[] isDied, short[] mpdamage, int role3) {
		// Differs from the first constructor only in passing role3 to SuperAction41; role3 is not
		// added to vecRole.
		super(vecScript);
		scriptNo = 14;

		for (int i = 0; i < role1.length; i++) {
			vecRole.addElement(new Integer(role1[i]));
		}
		vecRole.addElement(new Integer(role2));

		vecSuperAction.addElement(new SuperAction41(vecSuperAction, htRole,
				vecRun, vecSortShow, vecUnSortShow, battlecam, effImgManage,
				damageShow, role1, role2, state1, state2, damageValue, isDied,
				mpdamage, role3));
	}

	public final int scriptNo;

	@Override
	public int getScriptNo() {
		return scriptNo;
	}
}
