/*
 * Plays one role leaving the battle. orderType -1 adds a camera move and the "脱离战斗" effect, while
 * -9 adds a camera move and the "掉线" effect. A SuperAction73 with vecRun and vecSortShow is
 * appended last for every orderType. Any other orderType therefore yields that single step.
 */
package battle.script;

import battle.BattleCam;
import battle.ShowConnect;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction57;
import battle.superaction.SuperAction73;
import battle.superaction.SuperAction81;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

public class Script38 extends Script {
	public final int scriptNo = 38;

	public int getScriptNo() {
		return 38;
	}

	//脱离战斗(掉线)
	public Script38(Vector vecScript, Hashtable htRole,
			Vector vecRun, Vector vecSortShow, Vector vecUnSortShow,
			BattleCam battleCam, ImageManage effImgManage,
			int role, byte orderType) {
		super(vecScript);

		BattleRoleConnect roleConnect = (BattleRoleConnect) htRole
				.get(String.valueOf(role));
		// vecRole holds only this one role id.
		vecRole.addElement(new Integer(role));

		//脱离战斗
		if (orderType == -1) {
			//移动到攻击目标
			vecSuperAction.addElement(new SuperAction57(vecSuperAction,
					battleCam, (ShowConnect) roleConnect));
			//技能
			vecSuperAction.addElement(new SuperAction81(vecSuperAction,
					effImgManage, "脱离战斗", vecScriptRun, vecUnSortShow,
					roleConnect));
		} else if (orderType == -9) {
			// Only the -9 path copies orderType into the inherited field; on -1 the field keeps
			// whatever value Script gives it.
			this.orderType = orderType;
			//移动到攻击目标
			vecSuperAction.addElement(new SuperAction57(vecSuperAction,
					battleCam, roleConnect));
			//技能
			vecSuperAction.addElement(new SuperAction81(vecSuperAction,
					effImgManage, "掉线", vecScriptRun, vecUnSortShow,
					roleConnect));
		}
		//消失
		vecSuperAction.addElement(new SuperAction73(vecSuperAction,
				vecRun, vecSortShow, roleConnect, effImgManage));
	}
}
