/*
 * Builds the queued animation steps for the ice-type skill family. Each constructor looks up the
 * attacker and target roles in htRole by the decimal string of their role number, records every
 * participating role number in vecRole, and appends SuperAction steps to vecSuperAction in
 * sequence. The single-target forms append the skill caption, the cast animation, one or three
 * camera-related steps, and then the hit step. The group forms instead hand every target to one
 * SuperAction43 step. getSkillName chooses the caption from strtype, and getScriptNo reports 15.
 */
package battle.script;

import battle.BattleCam;
import battle.DamageShow;
import battle.ShowConnect;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction29;
import battle.superaction.SuperAction32;
import battle.superaction.SuperAction43;
import battle.superaction.SuperAction57;
import battle.superaction.SuperAction59;
import battle.superaction.SuperAction81;
import battle.superaction.SuperAction94;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

/*
 * 类型15：冰系技能
 */

public class Script15 extends Script{
	/**
	 * Single-target cast with no flash defender. attackColor is used as the target's role number,
	 * both as its vecRole entry and as its htRole key.
	 */
	public Script15(Vector vecScript, Hashtable htRole, Vector vecRun, Vector vecSortShow, Vector vecUnSortShow, BattleCam battleCam, ImageManage effImgManage, DamageShow damageShow,
					int AttackRoleNo, int attackColor, byte state, byte attackState, int damageHp, byte order, boolean isAngry, byte strtype){
		super(vecScript);
		int AttackHashtableNo = attackColor;
		// htRole must be keyed by String.valueOf of each role number. A missing key makes
		// Hashtable.get return null, and that null is then passed into the steps.
		BattleRoleConnect br0 = (BattleRoleConnect)htRole.get(String.valueOf(AttackRoleNo));
		BattleRoleConnect br1 = (BattleRoleConnect)htRole.get(String.valueOf(AttackHashtableNo));
		// vecRole holds the attacker first and the target second.
		vecRole.addElement(new Integer(AttackRoleNo));//攻击者加入参与者
		vecRole.addElement(new Integer(AttackHashtableNo));

		// The caption over the attacker is appended first, then the attacker's cast animation.
		vecSuperAction.addElement(new SuperAction81(vecSuperAction, effImgManage, this.getSkillName(strtype), vecScriptRun, vecUnSortShow, br0));//技能名称
		vecSuperAction.addElement(new SuperAction32(vecSuperAction, vecSortShow, br0, effImgManage));//放技能动画

		// When attackState is 3, the camera moves to the target, SuperAction59 plays on the target
		// with the byte argument 2, and the camera returns to the attacker before the hit. Any
		// other value gets a single camera move to the target.
		if (attackState == 3){
			vecSuperAction.addElement(new SuperAction57(vecSuperAction, battleCam, (ShowConnect)br1));
			vecSuperAction.addElement(new SuperAction59(vecSuperAction, vecSortShow, br1, effImgManage, (byte)2));
			vecSuperAction.addElement(new SuperAction57(vecSuperAction, battleCam, (ShowConnect)br0));
		}
		else{
			vecSuperAction.addElement(new SuperAction57(vecSuperAction, battleCam, (ShowConnect)br1));//镜头移动
		}
		// The hit step takes both roles and the full damageHp, order and isAngry, with the boolean
		// argument fixed to false.
		vecSuperAction.addElement(new SuperAction29(vecSuperAction, vecRun, vecSortShow, vecUnSortShow, vecScriptRun, br0, br1, effImgManage, damageShow,
			state, attackState, damageHp, order, isAngry, false, strtype));
	}

	//群体攻击
	public Script15(Vector vecScript, Hashtable htRole, Vector vecRun, Vector vecSortShow, Vector vecUnSortShow, BattleCam battleCam, ImageManage effImgManage, DamageShow damageShow,
					int AttackRoleNo, int attackColors[], byte states[], byte attackStates[], int damageHps[], byte order, boolean angrys[], boolean needShowEffect, boolean showName, byte strtype){
		super(vecScript);
		// The group form puts the attacker in vecRole, then each attackColors entry in array
		// order. Duplicates are added again. The per-target arrays are passed whole to
		// SuperAction43.
		vecRole.addElement(new Integer(AttackRoleNo));//攻击者加入参与者
		for(int k=0; k<attackColors.length; k++){
			vecRole.addElement(new Integer(attackColors[k]));
		}
		BattleRoleConnect br0 = (BattleRoleConnect)htRole.get(String.valueOf(AttackRoleNo));
		//镜头定位

		if (needShowEffect){
			// The caption appears only when needShowEffect and showName are both true. Otherwise
			// both branches append the same cast-animation and SuperAction43 steps.
			if (showName)
				vecSuperAction.addElement(new SuperAction81(vecSuperAction, effImgManage, this.getSkillName(strtype), vecScriptRun, vecUnSortShow, br0));//技能名称
			vecSuperAction.addElement(new SuperAction32(vecSuperAction, vecSortShow, br0, effImgManage));//放技能动画
			vecSuperAction.addElement(new SuperAction43(vecSuperAction, htRole, vecRun, vecSortShow, vecUnSortShow, effImgManage, damageShow,
				AttackRoleNo, attackColors, states, attackStates, damageHps, order, angrys, strtype));
		}
		else{
			vecSuperAction.addElement(new SuperAction32(vecSuperAction, vecSortShow, br0, effImgManage));//放技能动画
			vecSuperAction.addElement(new SuperAction43(vecSuperAction, htRole, vecRun, vecSortShow, vecUnSortShow, effImgManage, damageShow,
				  AttackRoleNo, attackColors, states, attackStates, damageHps, order, angrys,strtype));
		}

	}

	//单体闪现
	public Script15(Vector vecScript, Hashtable htRole, Vector vecRun, Vector vecSortShow, Vector vecUnSortShow, BattleCam battleCam, ImageManage effImgManage, DamageShow damageShow,
					int AttackRoleNo, int attackColor, byte state, byte attackState, int damageHp, byte order, boolean isAngry, int flashDefRoleNo, byte strtype){
		super(vecScript);
		// Single-target form with flashDefRoleNo, the role number of a flash defender (0 means
		// none). br2 is looked up even when it is 0.
		BattleRoleConnect br0 = (BattleRoleConnect)htRole.get(String.valueOf(AttackRoleNo));
		BattleRoleConnect br1 = (BattleRoleConnect)htRole.get(String.valueOf(attackColor));
		BattleRoleConnect br2 = (BattleRoleConnect)htRole.get(String.valueOf(flashDefRoleNo));
		vecRole.addElement(new Integer(AttackRoleNo));//攻击者加入参与者
		vecRole.addElement(new Integer(attackColor));
		//有闪现者时原目标不受伤，伤害与死亡标志转给闪现者
		boolean targetAngry = isAngry;
		// With a flash defender, that role joins vecRole after the target. attackState is forced
		// to 4, so the attackState == 3 branch below cannot run. The target's angry flag is
		// cleared, so isAngry reaches only the defender's step. Example: attackState 3 with
		// flashDefRoleNo 12 gives one camera move to the target, then hit steps for the target and
		// for role 12.
		if(flashDefRoleNo != 0){
			br2 = (BattleRoleConnect)htRole.get(String.valueOf(flashDefRoleNo));
			vecRole.addElement(new Integer(flashDefRoleNo));
			attackState = 4;
			targetAngry = false;
		}
		vecSuperAction.addElement(new SuperAction81(vecSuperAction, effImgManage, this.getSkillName(strtype), vecScriptRun, vecUnSortShow, br0));//技能名称
		vecSuperAction.addElement(new SuperAction32(vecSuperAction, vecSortShow, br0, effImgManage));//放技能动画
		if (attackState == 3){
			vecSuperAction.addElement(new SuperAction57(vecSuperAction, battleCam, (ShowConnect)br1));
			vecSuperAction.addElement(new SuperAction59(vecSuperAction, vecSortShow, br1, effImgManage, (byte)2));
			vecSuperAction.addElement(new SuperAction57(vecSuperAction, battleCam, (ShowConnect)br0));
		}
		else{
			vecSuperAction.addElement(new SuperAction57(vecSuperAction, battleCam, (ShowConnect)br1));//镜头移动
		}
		// The target's hit step is always given 0 damage. damageHp is passed only to the
		// defender's SuperAction94 step.
		vecSuperAction.addElement(new SuperAction29(vecSuperAction, vecRun, vecSortShow, vecUnSortShow, vecScriptRun, br0, br1, effImgManage, damageShow,
			state, attackState, 0, order, targetAngry, false, strtype));
		if(flashDefRoleNo != 0){

			// This step is appended after the target's hit. It gets attackState 2, the full
			// damageHp, the original isAngry and the inherited orderType. order itself is not
			// passed to it.
			vecSuperAction.addElement(new SuperAction94(vecSuperAction, vecRun, vecSortShow, vecUnSortShow, vecScriptRun, br0, br2, effImgManage, damageShow,
				state, (byte)2, damageHp, isAngry, orderType, null, (short)0, 0, 0));//闪现者受击
		}
	}

	//群体攻击，含闪现者
	public Script15(Vector vecScript, Hashtable htRole, Vector vecRun, Vector vecSortShow, Vector vecUnSortShow, BattleCam battleCam, ImageManage effImgManage, DamageShow damageShow,
					int AttackRoleNo, int attackColors[], byte states[], byte attackStates[], int damageHps[], byte order, boolean angrys[], boolean needShowEffect, boolean showName, int moves[], byte strtype){
		super(vecScript);

		// The group form with flash defenders records the attacker, then every target, and only
		// then the non-zero entries of moves. Zero entries are skipped.
		vecRole.addElement(new Integer(AttackRoleNo));//攻击者加入参与者
		for(int k=0; k<attackColors.length; k++){
			vecRole.addElement(new Integer(attackColors[k]));
		}
		for (int i=0; i<moves.length; i++){
			if (moves[i] != 0){
				vecRole.addElement(new Integer(moves[i]));
			}
		}
		BattleRoleConnect br0 = (BattleRoleConnect)htRole.get(String.valueOf(AttackRoleNo));
		//镜头定位
		if(needShowEffect){
			// As in the plain group form, the caption requires both flags. moves goes whole to
			// SuperAction43, zero entries included.
			if (showName)
				vecSuperAction.addElement(new SuperAction81(vecSuperAction, effImgManage, this.getSkillName(strtype), vecScriptRun, vecUnSortShow, br0));//技能名称
			vecSuperAction.addElement(new SuperAction32(vecSuperAction, vecSortShow, br0, effImgManage));//放技能动画
			vecSuperAction.addElement(new SuperAction43(vecSuperAction, htRole, vecRun, vecSortShow, vecUnSortShow, effImgManage, damageShow,
				AttackRoleNo, attackColors, states, attackStates, damageHps, order, angrys, moves, strtype));
		}
		else{
			vecSuperAction.addElement(new SuperAction32(vecSuperAction, vecSortShow, br0, effImgManage));//放技能动画
			vecSuperAction.addElement(new SuperAction43(vecSuperAction, htRole, vecRun, vecSortShow, vecUnSortShow, effImgManage, damageShow,
				AttackRoleNo, attackColors, states, attackStates, damageHps, order, angrys, moves, strtype));
		}
	}

	//根据技能类型得出相应的技能名称
	private String getSkillName(byte roletype){
		// strtype 0 and 1 each map to their own caption. Every other value, negatives included,
		// falls to the third caption.
		String skillName = "";
		if (roletype == 0){
			skillName = "冰晶";
		}
		else if (roletype == 1){
			skillName = "冰冻术";
		}
		else{
			skillName = "冰麟";
		}
		return skillName;
	}

	/**
	 * Identifies this script as type 15.
	 */
	public int getScriptNo(){
		return 15;
	}
}
