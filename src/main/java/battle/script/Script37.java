/*
 * Both constructors build a two-phase drain sequence around a caster and a target. The camera
 * moves to role1, which plays "能量吸收" for type 1 or "魔力吸收" for type 2, followed by SuperAction32.
 * Then the camera moves to the target, and a SuperAction72 variant receives the same type. The
 * single-target step gives SuperAction72 the target's connection and vecUnSortShow, while the
 * array form gives SuperAction72_More the whole id array, htRole and vecSortShow.
 */
package battle.script;

import battle.BattleCam;
import battle.ShowConnect;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction32;
import battle.superaction.SuperAction57;
import battle.superaction.SuperAction72;
import battle.superaction.SuperAction72_More;
import battle.superaction.SuperAction81;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

public class Script37 extends Script {
	public final int scriptNo = 37;

	public int getScriptNo() {
		return 37;
	}

	//能量/魔力
	public Script37(Vector vecScript, Hashtable htRole,
			Vector vecSortShow, Vector vecUnSortShow, BattleCam battleCam,
			ImageManage effImgManage,
			int role1, int role2, byte type) {
		super(vecScript);
		BattleRoleConnect role1Connect = (BattleRoleConnect) htRole
				.get(String.valueOf(role1));
		// Both connections come from htRole keyed by String.valueOf(id) and are also cast to
		// ShowConnect for the camera steps. Each stored object must therefore implement both
		// interfaces.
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
			// type 1 selects "能量吸收" and type 2 selects "魔力吸收"; any other value adds no caster
			// effect.
			vecSuperAction.addElement(new SuperAction81(vecSuperAction,
					effImgManage, "能量吸收", vecScriptRun,
					vecUnSortShow, role1Connect));
		} else if (type == 2) {
			vecSuperAction.addElement(new SuperAction81(vecSuperAction,
					effImgManage, "魔力吸收", vecScriptRun,
					vecUnSortShow, role1Connect));
		}
		// Added whatever the type, so an unexpected type still yields the SuperAction32 and the
		// full target phase.
		vecSuperAction.addElement(new SuperAction32(vecSuperAction,
				vecSortShow, role1Connect, effImgManage));

		//移动到攻击目标
		vecSuperAction.addElement(new SuperAction57(vecSuperAction,
				battleCam, (ShowConnect) role2Connect));
		//（技能）
		//产生魔法、动作
		vecSuperAction.addElement(new SuperAction72(vecSuperAction,
				vecUnSortShow, role2Connect, effImgManage, type));
	}
	
	//能量/魔力
	public Script37(Vector vecScript, Hashtable htRole,
			Vector vecSortShow, Vector vecUnSortShow, BattleCam battleCam,
			ImageManage effImgManage,
			int role1, int[] role2, byte type) {
		super(vecScript);
		BattleRoleConnect role1Connect = (BattleRoleConnect) htRole
				.get(String.valueOf(role1));
		// Only role2[0] drives the camera, and an empty array throws
		// ArrayIndexOutOfBoundsException. Every entry, including the first, is still recorded in
		// vecRole and passed to SuperAction72_More.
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
			vecSuperAction.addElement(new SuperAction81(vecSuperAction,
					effImgManage, "能量吸收", vecScriptRun,
					vecUnSortShow, role1Connect));
		} else if (type == 2) {
			vecSuperAction.addElement(new SuperAction81(vecSuperAction,
					effImgManage, "魔力吸收", vecScriptRun,
					vecUnSortShow, role1Connect));
		}
		// The step order in the array form matches the single-target form: caster effect,
		// SuperAction32, camera on the target, then the target action.
		vecSuperAction.addElement(new SuperAction32(vecSuperAction,
				vecSortShow, role1Connect, effImgManage));

		//移动到攻击目标
		vecSuperAction.addElement(new SuperAction57(vecSuperAction,
				battleCam, (ShowConnect) role2Connect));
		//（技能）
		//产生魔法、动作
		vecSuperAction.addElement(new SuperAction72_More(vecSuperAction,
				htRole,vecSortShow, effImgManage, role2, type));
	}
}
