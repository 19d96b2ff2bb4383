/*
 * Builds a short sequence for one role's non-attacking turn: a camera move onto the role, then at
 * most one effect chosen by type. Most listed types map to a named effect played on the role
 * through SuperAction81. Type -7 instead uses SuperAction71, which takes no role connection. An
 * unlisted type leaves only the camera move.
 */
package battle.script;

import battle.BattleCam;
import battle.ShowConnect;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction57;
import battle.superaction.SuperAction71;
import battle.superaction.SuperAction81;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

public class Script39 extends Script {

	/**
	 * The field and getScriptNo() both yield 39 and should stay in step.
	 */
	public final int scriptNo = 39;

	public int getScriptNo() {
		return 39;
	}

	//等待
	public Script39(Vector vecScript, Hashtable htRole,
			Vector vecUnSortShow, BattleCam battleCam,
			ImageManage effImgManage, int role, byte type) {
		super(vecScript);

		BattleRoleConnect roleConnect = (BattleRoleConnect) htRole
				.get(String.valueOf(role));
		// vecRole records just this single id.
		vecRole.addElement(new Integer(role));

		// Added before the type check, so the camera move is present for every type, including
		// values that match no branch.
		vecSuperAction.addElement(new SuperAction57(vecSuperAction,
				battleCam, (ShowConnect) roleConnect));
		// The branches test distinct values, so at most one effect is added. For example, type 15
		// adds "防御" and type -2 adds "昏睡中".
		if (type == 0) {
			vecSuperAction.addElement(new SuperAction81(vecSuperAction,
					effImgManage, "待机", vecScriptRun, vecUnSortShow,
					roleConnect));
		} else if (type == 15) {
			vecSuperAction.addElement(new SuperAction81(vecSuperAction,
					effImgManage, "防御", vecScriptRun, vecUnSortShow,
					roleConnect));
		} else if (type == -2) {
			vecSuperAction.addElement(new SuperAction81(vecSuperAction,
					effImgManage, "昏睡中", vecScriptRun, vecUnSortShow,
					roleConnect));
		} else if (type == -5) {
			vecSuperAction.addElement(new SuperAction81(vecSuperAction,
					effImgManage, "石化中", vecScriptRun, vecUnSortShow,
					roleConnect));
		} else if (type == -7) {
			// For -7, SuperAction71 receives no roleConnect, so "伏击" is created without this
			// role's connection object even though the camera was aimed at it.
			vecSuperAction.addElement(new SuperAction71(vecSuperAction,
					effImgManage, "伏击", vecScriptRun, vecUnSortShow));
		} else if (type == 60) {
			vecSuperAction.addElement(new SuperAction81(vecSuperAction,
					effImgManage, "圣佑", vecScriptRun, vecUnSortShow,
					roleConnect));
		} else if (type == 61) {
			vecSuperAction.addElement(new SuperAction81(vecSuperAction,
					effImgManage, "庇护所", vecScriptRun, vecUnSortShow,
					roleConnect));
		} else if (type == -8) {
			vecSuperAction.addElement(new SuperAction81(vecSuperAction,
					effImgManage, "护卫", vecScriptRun, vecUnSortShow,
					roleConnect));
		} else if (type == 11) {
			// type 11 is the last case. Any other value, such as 1, matches nothing and adds no
			// further step.
			vecSuperAction.addElement(new SuperAction81(vecSuperAction,
					effImgManage, "鲜血壁垒", vecScriptRun, vecUnSortShow,
					roleConnect));
		}
	}
}
