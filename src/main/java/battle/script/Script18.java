/*
 * Builds the ordered action list for one use of a skill whose displayed name comes from
 * getSkillName. Each constructor resolves the caster and targets from htRole, records their ids in
 * vecRole and appends actions to vecSuperAction in run order. Single-target forms end with a
 * SuperAction33 hit, and target-array forms hand the arrays to SuperAction46. The atkTwo forms
 * route damage, split into parts, to a second role through SuperAction96.
 */
package battle.script;

import battle.BattleCam;
import battle.DamageShow;
import battle.ShowConnect;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction32;
import battle.superaction.SuperAction33;
import battle.superaction.SuperAction46;
import battle.superaction.SuperAction57;
import battle.superaction.SuperAction59;
import battle.superaction.SuperAction81;
import battle.superaction.SuperAction96;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

/**
 * 风刃处理
 */
public class Script18 extends Script
{
	/**
	 * Constructor
	 * @param vecScript
	 * @param htRole
	 * @param vecRun
	 * @param vecSortShow
	 * @param vecUnSortShow
	 * @param battleCam
	 * @param effImgManage
	 * @param damageShow
	 * @param role
	 * @param attackRole
	 * @param roleState
	 * @param atkState
	 * @param damage
	 * @param beAffectType
	 * @param isDead
	 * @param skillValue
	 */
	public Script18(Vector vecScript, Hashtable htRole,
		Vector vecRun, Vector vecSortShow, Vector vecUnSortShow,
		BattleCam battleCam, ImageManage effImgManage, DamageShow damageShow,
		int role, int attackRole, byte roleState, byte atkState,
		int damage, byte beAffectType, boolean isDead, byte skillValue)
	{
		super(vecScript);
		// Lookups use the role id's decimal string as the key. A missing id yields null, which is
		// passed into the actions.
		BattleRoleConnect roleConnect = (BattleRoleConnect)
				htRole.get(String.valueOf(role));
		BattleRoleConnect attackRoleConnect = (BattleRoleConnect)
				htRole.get(String.valueOf(attackRole));
		vecRole.addElement(new Integer(role));
		vecRole.addElement(new Integer(attackRole));
		// In this single-target form, the camera step on the caster and the name step are always
		// queued.
		vecSuperAction.addElement(
			new SuperAction57(vecSuperAction, battleCam, (ShowConnect)roleConnect));
		vecSuperAction.addElement(
			new SuperAction81(vecSuperAction, effImgManage,
			this.getSkillName(skillValue), vecScriptRun, vecUnSortShow, roleConnect));
		vecSuperAction.addElement(
			new SuperAction32(vecSuperAction, vecSortShow, roleConnect, effImgManage));
		// atkState 3 adds three steps: SuperAction57 on the target, SuperAction59 on the target
		// with mode 2, and SuperAction57 back on the caster. Other states add just the
		// SuperAction57 on the target.
		if (atkState == 3)
		{
			vecSuperAction.addElement(
				new SuperAction57(vecSuperAction, battleCam, (ShowConnect)attackRoleConnect));
			vecSuperAction.addElement(
				new SuperAction59(vecSuperAction, vecSortShow, attackRoleConnect,
				effImgManage, (byte)2));
			vecSuperAction.addElement(
				new SuperAction57(vecSuperAction, battleCam, (ShowConnect)roleConnect));
		}
		else
			vecSuperAction.addElement(
				new SuperAction57(vecSuperAction, battleCam, (ShowConnect)attackRoleConnect));
		// SuperAction33 gets the full damage and isDead, with false as the flag before skillValue.
		vecSuperAction.addElement(
			new SuperAction33(vecSuperAction, vecRun, vecSortShow, vecUnSortShow,
			vecScriptRun, roleConnect, attackRoleConnect, effImgManage,
			damageShow, roleState, atkState, damage, beAffectType, isDead, false, skillValue));
	}
	/**
	 * Constructor
	 * @param vecScript
	 * @param htRole
	 * @param vecRun
	 * @param vecSortShow
	 * @param vecUnSortShow
	 * @param battleCam
	 * @param effImgManage
	 * @param damageShow
	 * @param role
	 * @param attackRole
	 * @param roleState
	 * @param atkState
	 * @param damage
	 * @param beAffectType
	 * @param isDead
	 */
	public Script18(Vector vecScript, Hashtable htRole, Vector vecRun,
			Vector vecSortShow, Vector vecUnSortShow, BattleCam battleCam,
			ImageManage effImgManage, DamageShow damageShow,
			int role, int[] attackRole, byte[] roleState, byte[] atkState,
			int[] damage, byte beAffectType, boolean[] isDead,
			boolean isCam, boolean isName, byte skillValue)
	{
		super(vecScript);
		BattleRoleConnect roleConnect = (BattleRoleConnect)
				htRole.get(String.valueOf(role));
		int i;
		// Only attackRole[0] is resolved, for the camera step, so an empty array throws
		// ArrayIndexOutOfBoundsException.
		BattleRoleConnect attackRoleConnect = (BattleRoleConnect)
				htRole.get(String.valueOf(attackRole[0]));
		vecRole.addElement(new Integer(role));
		for (i = 0; i < attackRole.length; i++)
			vecRole.addElement(new Integer(attackRole[i]));
		// isCam controls both SuperAction57 steps, the one on the caster and the one on the first
		// target.
		if (isCam)
			vecSuperAction.addElement(
					new SuperAction57(vecSuperAction, battleCam, (ShowConnect)roleConnect));
		if (isName)
			vecSuperAction.addElement(
					new SuperAction81(vecSuperAction, effImgManage, 
					this.getSkillName(skillValue), vecScriptRun, vecUnSortShow, roleConnect));
		vecSuperAction.addElement(
				new SuperAction32(vecSuperAction, vecSortShow, roleConnect, effImgManage));
		if (isCam)
			vecSuperAction.addElement(
					new SuperAction57(vecSuperAction, battleCam, (ShowConnect)attackRoleConnect));
		// SuperAction46 receives the target arrays together with htRole and the role ids.
		vecSuperAction.addElement(
			new SuperAction46(vecSuperAction, htRole, vecRun, vecSortShow,
			vecUnSortShow, effImgManage, damageShow,
			role, attackRole, roleState, atkState, damage, beAffectType, isDead, skillValue));
	}
	/**
	 * Constructor
	 * @param vecScript
	 * @param htRole
	 * @param vecRun
	 * @param vecSortShow
	 * @param role
	 * @param attackRole
	 * @param vecUnSortShow
	 * @param battleCam
	 * @param effImgManage
	 * @param damageShow
	 * @param roleState
	 * @param atkState
	 * @param damage
	 * @param beAffectType
	 * @param isDead
	 * @param atkTwo
	 * @param skillValue
	 */
	public Script18(Vector vecScript, Hashtable htRole,
		Vector vecRun, Vector vecSortShow, Vector vecUnSortShow,
		BattleCam battleCam, ImageManage effImgManage, DamageShow damageShow,
		int role, int attackRole, byte roleState, byte atkState,
		int damage, byte beAffectType, boolean isDead, int atkTwo, byte skillValue)
	{
		super(vecScript);
		BattleRoleConnect roleConnect = (BattleRoleConnect)
				htRole.get(String.valueOf(role));
		BattleRoleConnect attackRoleConnect = (BattleRoleConnect)
				htRole.get(String.valueOf(attackRole));
		// This lookup runs even when atkTwo is 0, using the key "0".
		BattleRoleConnect atkTwoConnect = (BattleRoleConnect)
				htRole.get(String.valueOf(atkTwo));
		vecRole.addElement(new Integer(role));
		vecRole.addElement(new Integer(attackRole));
		boolean isAtkTwo;
		if (atkTwo != 0)
		{
			atkTwoConnect = (BattleRoleConnect)
					htRole.get(String.valueOf(atkTwo));
			// With atkState forced to 4, the atkState == 3 branch below is skipped whenever a
			// second role exists.
			atkState = 4;
			isAtkTwo = false;
			vecRole.addElement(new Integer(atkTwo));
		}
		else
		{
			// Without a second role, the dead flag passes to SuperAction33 through isAtkTwo and
			// isDead is cleared. With one, SuperAction33 gets false and isDead goes to
			// SuperAction96.
			isAtkTwo = isDead;
			isDead = false;
		}
		vecSuperAction.addElement(
		new SuperAction57(vecSuperAction, battleCam, (ShowConnect)roleConnect));
		vecSuperAction.addElement(
				new SuperAction81(vecSuperAction, effImgManage, 
				this.getSkillName(skillValue), vecScriptRun, vecUnSortShow, roleConnect));
		vecSuperAction.addElement(
			new SuperAction32(vecSuperAction, vecSortShow, roleConnect, effImgManage));
		if (atkState == 3)
		{
			vecSuperAction.addElement(
				new SuperAction57(vecSuperAction, battleCam, (ShowConnect)attackRoleConnect));
			vecSuperAction.addElement(
				new SuperAction59(vecSuperAction, vecSortShow, attackRoleConnect,
				effImgManage, (byte)2));
			vecSuperAction.addElement(
				new SuperAction57(vecSuperAction, battleCam, (ShowConnect)roleConnect));
		}
		else
			vecSuperAction.addElement(
				new SuperAction57(vecSuperAction, battleCam, (ShowConnect)attackRoleConnect));
		// The first target's hit carries 0 damage. The damage value feeds only the split for the
		// second role.
		vecSuperAction.addElement(
			new SuperAction33(vecSuperAction, vecRun, vecSortShow, vecUnSortShow,
			vecScriptRun, roleConnect, attackRoleConnect, effImgManage,
			damageShow, roleState, atkState, 0, beAffectType, isAtkTwo, false, 
			skillValue));
		if (atkTwo != 0)
		{
			byte number = 1;
			int[] tmpDamage;
			// Parts number beAffectType when it is 1 or more, and otherwise 1.
			if (beAffectType >= 1)
				number = beAffectType;
			// Each part is damage / number, and a positive remainder goes to the last part. For
			// example, damage 11 with number 4 gives parts 2, 2, 2, 5.
			int t = damage % number;
			tmpDamage = new int[number];
			for (int i = 0; i < number; i++)
			{
				tmpDamage[i] = damage / number;
				if ((t > 0) && (i == number - 1))
					tmpDamage[i] += t;
			}
			// The second role's action uses atkState 2 and the caster's roleState.
			vecSuperAction.addElement(
				new SuperAction96(vecSuperAction, vecRun, vecSortShow, vecUnSortShow,
				vecScriptRun, roleConnect, atkTwoConnect, effImgManage, damageShow,
				roleState, (byte)2, tmpDamage, isDead, orderType, (short)0));
		}
	}
	/**
	 * Constructor
	 * @param vecScript
	 * @param htRole
	 * @param vecRun
	 * @param vecSortShow
	 * @param vecUnSortShow
	 * @param battleCam
	 * @param effImgManage
	 * @param damageShow
	 * @param role
	 * @param attackRole
	 * @param roleState
	 * @param atkState
	 * @param damage
	 * @param beAffectType
	 * @param isDead
	 * @param atkTwo
	 * @param skillValue
	 */
	public Script18(Vector vecScript, Hashtable htRole, Vector vecRun,
			Vector vecSortShow, Vector vecUnSortShow, BattleCam battleCam,
			ImageManage effImgManage, DamageShow damageShow,
			int role, int[] attackRole, byte[] roleState, byte[] atkState,
			int[] damage, byte beAffectType, boolean[] isDead,
			boolean isCam, boolean isName, int[] atkTwo, byte skillValue)
	{
		super(vecScript);
		BattleRoleConnect roleConnect = (BattleRoleConnect)
				htRole.get(String.valueOf(role));
		int i;
		BattleRoleConnect attackRoleConnect = (BattleRoleConnect)
				htRole.get(String.valueOf(attackRole[0]));
		vecRole.addElement(new Integer(role));
		for (i = 0; i < attackRole.length; i++)
			vecRole.addElement(new Integer(attackRole[i]));
		// Non-zero atkTwo entries are added to vecRole after all the targets. The full array,
		// zeros included, is passed to SuperAction46.
		for (i = 0; i < atkTwo.length; i++)
		{
			if (atkTwo[i] != 0)
				vecRole.addElement(new Integer(atkTwo[i]));
		}
		if (isCam)
			vecSuperAction.addElement(
					new SuperAction57(vecSuperAction, battleCam, (ShowConnect)roleConnect));
		if (isName)
			vecSuperAction.addElement(
				new SuperAction81(vecSuperAction, effImgManage, 
				this.getSkillName(skillValue), vecScriptRun, vecUnSortShow, roleConnect));
		vecSuperAction.addElement(
			new SuperAction32(vecSuperAction, vecSortShow, roleConnect, effImgManage));
		if (isCam)
			vecSuperAction.addElement(
					new SuperAction57(vecSuperAction, battleCam, (ShowConnect)attackRoleConnect));
		vecSuperAction.addElement(
			new SuperAction46(vecSuperAction, htRole, vecRun, vecSortShow,
			vecUnSortShow, effImgManage, damageShow,
			role, attackRole, roleState, atkState, damage, beAffectType, isDead,
			atkTwo, skillValue));
	}
	
	/**
	 * 0 and 1 select the first two names, and any other value selects the third.
	 */
	private String getSkillName(byte skillValue)
	{
		if (skillValue == 0)
			return "风刃";
		if (skillValue == 1)
			return "狂风术";
		return "复仇风暴";
	}
	
	@Override
	public int getScriptNo()
	{
		return 18;
	}

}
