/*
 * Two constructors assemble the same four-step action list for the skill named "消魔箭". The camera
 * moves onto liansheRole, and the effect plays on generalRole and then on liansheRole. A final
 * SuperAction66 gets both roles' state bytes and damage values plus arrowType, and it is the only
 * step that receives vecRun. The second constructor differs only in also passing role3 and roleb3
 * on to SuperAction66.
 */
package battle.script;

import battle.BattleCam;
import battle.DamageShow;
import battle.ShowConnect;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction57;
import battle.superaction.SuperAction66;
import battle.superaction.SuperAction81;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

public class Script34 extends Script {
	public final int scriptNo = 34;

	public int getScriptNo() {
		return 34;
	}

	//消魔箭（普攻）
	public Script34(Vector vecScript, Hashtable htRole,
			Vector vecRun, Vector vecSortShow, Vector vecUnSortShow, BattleCam battleCam,
			ImageManage effImgManage, 
			DamageShow damageShow, int generalRole, int liansheRole, int[] role2,
			byte generalState1, byte generalState2, int generalDamage,
			byte[] liansheState1, byte[] liansheState2, int[] liansheDamage, byte arrowType) {
		super(vecScript);

		// generalRole is recorded first and liansheRole second, then each role2 id, so consumers
		// of vecRole can rely on that order; role2 must not be null.
		vecRole.addElement(new Integer(generalRole));
		vecRole.addElement(new Integer(liansheRole));
		for (int i = 0; i < role2.length; i++) {
			vecRole.addElement(new Integer(role2[i]));
		}

		//移动到攻击目标
		vecSuperAction.addElement(new SuperAction57(vecSuperAction,
				battleCam,
				(ShowConnect) htRole.get(String.valueOf(liansheRole))));
		//技能
		vecSuperAction.addElement(new SuperAction81(vecSuperAction,
				effImgManage, 
				"消魔箭",
				vecScriptRun,
				vecUnSortShow,
				(BattleRoleConnect)htRole.get(String.valueOf(generalRole))));
		// The effect plays a second time, now on liansheRole. Each connection is looked up in
		// htRole under the decimal string of the id, so an id missing from htRole yields null
		// here.
		vecSuperAction.addElement(new SuperAction81(vecSuperAction,
				effImgManage, 
				"消魔箭",
				vecScriptRun,
				vecUnSortShow,
				(BattleRoleConnect)htRole.get(String.valueOf(liansheRole))));
		//被攻击方掉血
		vecSuperAction.addElement(new SuperAction66(vecSuperAction,
				htRole, vecRun, vecSortShow, vecUnSortShow, battleCam,
				effImgManage, damageShow, generalRole,
				liansheRole, role2, generalState1, generalState2, generalDamage, liansheState1
				, liansheState2, liansheDamage, arrowType));
	}
	
	/**
	 * Same sequence as the first constructor, with role3 and roleb3 appended to the SuperAction66
	 * arguments. Neither role3 nor the roleb3 ids are added to vecRole, so vecRole holds exactly
	 * the ids the first constructor records.
	 */
	public Script34(Vector vecScript, Hashtable htRole,
			Vector vecRun, Vector vecSortShow, Vector vecUnSortShow, BattleCam battleCam,
			ImageManage effImgManage, 
			DamageShow damageShow, int generalRole, int liansheRole, int[] role2,
			byte generalState1, byte generalState2, int generalDamage,
			byte[] liansheState1, byte[] liansheState2, int[] liansheDamage, byte arrowType
			, int role3, int[] roleb3) {
		super(vecScript);

		vecRole.addElement(new Integer(generalRole));
		vecRole.addElement(new Integer(liansheRole));
		for (int i = 0; i < role2.length; i++) {
			vecRole.addElement(new Integer(role2[i]));
		}

		//移动到攻击目标
		vecSuperAction.addElement(new SuperAction57(vecSuperAction,
				battleCam,
				(ShowConnect) htRole.get(String.valueOf(liansheRole))));
		//技能
		vecSuperAction.addElement(new SuperAction81(vecSuperAction,
				effImgManage, 
				"消魔箭",
				vecScriptRun,
				vecUnSortShow,
				(BattleRoleConnect)htRole.get(String.valueOf(generalRole))));
		vecSuperAction.addElement(new SuperAction81(vecSuperAction,
				effImgManage, 
				"消魔箭",
				vecScriptRun,
				vecUnSortShow,
				(BattleRoleConnect)htRole.get(String.valueOf(liansheRole))));
		//被攻击方掉血
		vecSuperAction.addElement(new SuperAction66(vecSuperAction,
				htRole, vecRun, vecSortShow, vecUnSortShow, battleCam,
				effImgManage, damageShow, generalRole,
				liansheRole, role2, generalState1, generalState2, generalDamage, liansheState1
				, liansheState2, liansheDamage, arrowType, role3, roleb3));
	}	
}
