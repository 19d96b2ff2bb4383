/*
 * Both constructors build a two-phase sequence around a caster and a target. In the first phase
 * the camera moves to role1, a type-dependent effect plays on it, and a SuperAction32 follows. In
 * the second phase the camera moves to the target and a SuperAction59 variant receives the same
 * type. The first constructor takes one target id; the second takes an array, aims the camera at
 * its first entry and hands the whole array and htRole to SuperAction59_More.
 */
package battle.script;

import battle.BattleCam;
import battle.ShowConnect;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction32;
import battle.superaction.SuperAction57;
import battle.superaction.SuperAction59;
import battle.superaction.SuperAction59_More;
import battle.superaction.SuperAction81;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

public class Script36 extends Script {
	public final int scriptNo = 36;

	public int getScriptNo() {
		return 36;
	}

	//结界（封印）
	public Script36(Vector vecScript, Hashtable htRole,
			Vector vecSortShow, Vector vecUnSortShow, BattleCam battleCam,
			ImageManage effImgManage,
			int role1, int role2, byte type) {
		super(vecScript);
		// role1Connect is used as a BattleRoleConnect and also cast to ShowConnect, so the object
		// stored in htRole must implement both or a ClassCastException follows.
		BattleRoleConnect role1Connect = (BattleRoleConnect) htRole
				.get(String.valueOf(role1));
		BattleRoleConnect role2Connect = (BattleRoleConnect) htRole
				.get(String.valueOf(role2));
		vecRole.addElement(new Integer(role1));
		vecRole.addElement(new Integer(role2));
		//移动到攻击目标
		vecSuperAction.addElement(new SuperAction57(vecSuperAction,
				battleCam, (ShowConnect) role1Connect));
		//（技能）
		//产生魔法、动作
		if (type == 1) {
			// In the single-target form, type 1 plays "物理镜反" and type 2 plays "镜".
			vecSuperAction.addElement(new SuperAction81(vecSuperAction,
					effImgManage, "物理镜反", vecScriptRun,
					vecUnSortShow, role1Connect));
		} else if (type == 2) {
			vecSuperAction.addElement(new SuperAction81(vecSuperAction,
					effImgManage, "镜", vecScriptRun,
					vecUnSortShow, role1Connect));
		}
		// SuperAction32 and the whole target phase are added for every type. A type other than 1
		// or 2 only skips the SuperAction81 and still reaches SuperAction59 unchanged.
		vecSuperAction.addElement(new SuperAction32(vecSuperAction,
				vecSortShow, role1Connect, effImgManage));

		//移动到攻击目标
		vecSuperAction.addElement(new SuperAction57(vecSuperAction,
				battleCam, (ShowConnect) role2Connect));
		//（技能）
		//产生魔法、动作
		vecSuperAction.addElement(new SuperAction59(vecSuperAction,
				vecSortShow, role2Connect, effImgManage, type));
	}
	
	//结界（物理镜反/镜反点伤害）
	public Script36(Vector vecScript, Hashtable htRole,
			Vector vecSortShow, Vector vecUnSortShow, BattleCam battleCam,
			ImageManage effImgManage,
			int role1, int[] role2, byte type) {
		super(vecScript);
		BattleRoleConnect role1Connect = (BattleRoleConnect) htRole
				.get(String.valueOf(role1));
		// role2 must hold at least one element; an empty array throws
		// ArrayIndexOutOfBoundsException here before vecRole or vecSuperAction is touched.
		BattleRoleConnect role2Connect = (BattleRoleConnect) htRole
				.get(String.valueOf(role2[0]));
		vecRole.addElement(new Integer(role1));
		for (int i = 0; i < role2.length; i++){
			vecRole.addElement(new Integer(role2[i]));
		}
		//移动到攻击目标
		vecSuperAction.addElement(new SuperAction57(vecSuperAction,
				battleCam, (ShowConnect) role1Connect));
		//（技能）
		//产生魔法、动作
		if (type == 1) {
			// In the multi-target form, type 1 plays "结界" rather than "物理镜反"; type 2 still plays
			// "镜".
			vecSuperAction.addElement(new SuperAction81(vecSuperAction,
					effImgManage, "结界", vecScriptRun,
					vecUnSortShow, role1Connect));
		} else if (type == 2) {
			vecSuperAction.addElement(new SuperAction81(vecSuperAction,
					effImgManage, "镜", vecScriptRun,
					vecUnSortShow, role1Connect));
		}
		vecSuperAction.addElement(new SuperAction32(vecSuperAction,
				vecSortShow, role1Connect, effImgManage));

		//移动到攻击目标
		vecSuperAction.addElement(new SuperAction57(vecSuperAction,
				battleCam, (ShowConnect) role2Connect));
		//（技能）
		//产生魔法、动作
		vecSuperAction.addElement(new SuperAction59_More(vecSuperAction,
				htRole,vecSortShow, effImgManage, role2, type));
	}
}
