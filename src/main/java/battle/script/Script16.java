/*
 * Builds the queued animation steps for the meteor-type skill family, following the same pattern
 * as the ice scripts. Each constructor looks up roles in htRole by the string of their number,
 * records the participants in vecRole, and appends SuperAction steps to vecSuperAction.
 * Single-target forms use SuperAction30 for the hit, while group forms hand every target to
 * SuperAction44 and always show the caption and cast animation first. The single-target flash form
 * also splits damageHp into per-hit portions for the defender's SuperAction96 step.
 */
package battle.script;

import battle.BattleCam;
import battle.DamageShow;
import battle.ShowConnect;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction30;
import battle.superaction.SuperAction32;
import battle.superaction.SuperAction44;
import battle.superaction.SuperAction57;
import battle.superaction.SuperAction59;
import battle.superaction.SuperAction81;
import battle.superaction.SuperAction96;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

/*
 * 类型16：流星系技能
 */

public class Script16 extends Script{
	/**
	 * Single-target cast with no flash defender. The steps follow the same sequence as Script15's,
	 * but the hit is SuperAction30.
	 */
	public Script16(Vector vecScript, Hashtable htRole, Vector vecRun, Vector vecSortShow, Vector vecUnSortShow, BattleCam battleCam, ImageManage effImgManage, DamageShow damageShow,
					int AttackRoleNo, int attackColor, byte state, byte attackState, int damageHp, byte order, boolean isAngry, byte strtype){
		super(vecScript);
		int AttackHashtableNo = attackColor;
		BattleRoleConnect br0 = (BattleRoleConnect)htRole.get(String.valueOf(AttackRoleNo));
		BattleRoleConnect br1 = (BattleRoleConnect)htRole.get(String.valueOf(AttackHashtableNo));
		vecRole.addElement(new Integer(AttackRoleNo));//攻击者加入参与者
		vecRole.addElement(new Integer(AttackHashtableNo));

		vecSuperAction.addElement(new SuperAction81(vecSuperAction, effImgManage, this.getSkillName(strtype), vecScriptRun, vecUnSortShow, br0));//技能名称
		vecSuperAction.addElement(new SuperAction32(vecSuperAction, vecSortShow, br0, effImgManage));//放技能动画
		// With attackState 3, the camera moves to the target, SuperAction59 plays with byte
		// argument 2, and the camera returns to the attacker. Any other value gets a single camera
		// move to the target.
		if (attackState == 3){
			vecSuperAction.addElement(new SuperAction57(vecSuperAction, battleCam, (ShowConnect)br1));
			vecSuperAction.addElement(new SuperAction59(vecSuperAction, vecSortShow, br1, effImgManage, (byte)2));
			vecSuperAction.addElement(new SuperAction57(vecSuperAction, battleCam, (ShowConnect)br0));
		}
		else{
			vecSuperAction.addElement(new SuperAction57(vecSuperAction, battleCam, (ShowConnect)br1));//镜头移动
		}

		vecSuperAction.addElement(new SuperAction30(vecSuperAction, vecRun, vecSortShow, vecUnSortShow, vecScriptRun, br0, br1, effImgManage, damageShow,
			state, attackState, damageHp, order, isAngry, false, strtype));
	}

	//群体攻击
	public Script16(Vector vecScript, Hashtable htRole, Vector vecRun, Vector vecSortShow, Vector vecUnSortShow, BattleCam battleCam, ImageManage effImgManage, DamageShow damageShow,
			int AttackRoleNo, int attackColors[], byte states[], byte attackStates[], int damageHps[], byte order, boolean angrys[],  byte strtype){
		super(vecScript);
		// The group form has no caption flag, so the caption is always appended. vecRole gets the
		// attacker, then each target in array order.
		vecRole.addElement(new Integer(AttackRoleNo));//攻击者加入参与者
		for(int k=0; k<attackColors.length; k++){
			vecRole.addElement(new Integer(attackColors[k]));
		}
		BattleRoleConnect br0 = (BattleRoleConnect)htRole.get(String.valueOf(AttackRoleNo));

		vecSuperAction.addElement(new SuperAction81(vecSuperAction, effImgManage, this.getSkillName(strtype), vecScriptRun, vecUnSortShow, br0));//技能名称
		vecSuperAction.addElement(new SuperAction32(vecSuperAction, vecSortShow, br0, effImgManage));//放技能动画
		vecSuperAction.addElement(new SuperAction44(vecSuperAction, htRole, vecRun, vecSortShow, vecUnSortShow, effImgManage, damageShow,
			AttackRoleNo, attackColors, states, attackStates, damageHps, order, angrys, strtype));
	}

	//单体闪现
	public Script16(Vector vecScript, Hashtable htRole, Vector vecRun, Vector vecSortShow, Vector vecUnSortShow, BattleCam battleCam, ImageManage effImgManage, DamageShow damageShow,
					int AttackRoleNo, int attackColor, byte state, byte attackState, int damageHp, byte order, boolean isAngry, int flashDefRoleNo, byte strtype){
		super(vecScript);
		BattleRoleConnect br0 = (BattleRoleConnect)htRole.get(String.valueOf(AttackRoleNo));
		BattleRoleConnect br1 = (BattleRoleConnect)htRole.get(String.valueOf(attackColor));
		BattleRoleConnect br2 = (BattleRoleConnect)htRole.get(String.valueOf(flashDefRoleNo));
		vecRole.addElement(new Integer(AttackRoleNo));//攻击者加入参与者
		vecRole.addElement(new Integer(attackColor));
		//有闪现者时原目标不受伤，伤害与死亡标志转给闪现者
		boolean targetAngry = isAngry;
		// A non-zero flashDefRoleNo adds the defender to vecRole after the target, forces
		// attackState to 4 so the attackState == 3 branch is skipped, and withholds isAngry from
		// the target.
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
		// The target's hit always carries 0 damage. The defender's step below receives damageHp.
		vecSuperAction.addElement(new SuperAction30(vecSuperAction, vecRun, vecSortShow, vecUnSortShow, vecScriptRun, br0, br1, effImgManage, damageShow,
			state, attackState, 0, order, targetAngry, false, strtype));
		if(flashDefRoleNo != 0){
			byte times;
			// times is order clamped to at least 1, so an order of 0 or below gives a single
			// portion and no division by zero.
			if (order < 1)
				times = 1;
			else
				times = order;
			int iDamageHp[] = new int[times];
			int erverDamageHp;
			// damageHp is split into times equal parts, with the remainder added to the last part.
			// Example: damageHp 100 with order 3 gives remain 1 and parts 33, 33, 34. With order 0
			// the result is [100].
			int remain = damageHp % times;
			for (byte i=0; i<times; i++){
				erverDamageHp = damageHp / times;//每次伤害要减的血量,独立计算,不往下传递
				// Java's % keeps the sign of damageHp, so a negative damageHp never has remain > 0
				// and its remainder is dropped. For example, -100 over 3 gives -33 three times,
				// totalling -99.
				if (remain > 0 && i == (times - 1))
					erverDamageHp += remain;
				iDamageHp[i] = erverDamageHp;
			}
			// Unlike Script15's flash step, SuperAction96 takes the portion array rather than one
			// number. It also gets attackState 2, the original isAngry and the inherited
			// orderType.
			vecSuperAction.addElement(new SuperAction96(vecSuperAction, vecRun, vecSortShow, vecUnSortShow, vecScriptRun, br0, br2, effImgManage, damageShow,
				state, (byte)2, iDamageHp, isAngry, orderType, (short)0));
		}
	}

	//群体攻击，含闪现者
	public Script16(Vector vecScript, Hashtable htRole, Vector vecRun, Vector vecSortShow, Vector vecUnSortShow, BattleCam battleCam, ImageManage effImgManage, DamageShow damageShow,
					int AttackRoleNo, int defRoleTable[], byte states[], byte attackState[], int damageHp[], byte order, boolean isAngry[], int moves[], byte strtype){
		super(vecScript);
		// The group form with flash defenders adds the attacker, each defRoleTable entry, then
		// only the non-zero moves entries to vecRole.
		vecRole.addElement(new Integer(AttackRoleNo));//攻击者加入参与者
		for(int k=0; k<defRoleTable.length; k++){
			vecRole.addElement(new Integer(defRoleTable[k]));
		}
		for (int i=0; i<moves.length; i++){
			if (moves[i] != 0)
				vecRole.addElement(new Integer(moves[i]));
		}

		BattleRoleConnect br0 = (BattleRoleConnect)htRole.get(String.valueOf(AttackRoleNo));
		vecSuperAction.addElement(new SuperAction81(vecSuperAction, effImgManage, this.getSkillName(strtype), vecScriptRun, vecUnSortShow, br0));//技能名称
		vecSuperAction.addElement(new SuperAction32(vecSuperAction, vecSortShow, br0, effImgManage));//放技能动画
		// moves is passed whole, zero entries included, to the SuperAction44 overload that takes
		// it.
		vecSuperAction.addElement(new SuperAction44(vecSuperAction, htRole, vecRun, vecSortShow, vecUnSortShow, effImgManage, damageShow,
			AttackRoleNo, defRoleTable, states, attackState, damageHp, order, isAngry, moves, strtype));
	}

	//根据技能类型得出相应的技能名称
	private String getSkillName(byte roletype){
		// strtype 0 and 1 map to their own captions. Any other value falls to the third caption.
		String skillName = "";
		if (roletype == 0){
			skillName = "陨石";
		}
		else if (roletype == 1){
			skillName = "流星雨";
		}
		else{
			skillName = "虚空流星";
		}
		return skillName;
	}

	/**
	 * Identifies this script as type 16.
	 */
	public int getScriptNo(){
		return 16;
	}
}
