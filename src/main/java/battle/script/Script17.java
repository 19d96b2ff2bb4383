/*
 * Builds the ordered list of actions that plays one use of a skill in battle. Each constructor
 * looks up the caster and targets in htRole, records their ids in vecRole and appends actions to
 * vecSuperAction in the order they should run. Single-target forms end with a SuperAction31 hit,
 * and target-array forms pass the arrays to SuperAction45. The atkTwo forms also bring in a second
 * role that receives the damage, split into parts, through SuperAction96. getSkillName supplies
 * the text given to SuperAction81.
 */
package battle.script;

import battle.BattleCam;
import battle.DamageShow;
import battle.ShowConnect;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction31;
import battle.superaction.SuperAction32;
import battle.superaction.SuperAction45;
import battle.superaction.SuperAction57;
import battle.superaction.SuperAction59;
import battle.superaction.SuperAction81;
import battle.superaction.SuperAction96;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

public class Script17 extends Script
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
	 * @param isCam
	 * @param isName
	 * @param skillValue
	 */
	public Script17(Vector vecScript, Hashtable htRole, Vector vecRun,
			Vector vecSortShow, Vector vecUnSortShow, BattleCam battleCam,
			ImageManage effImgManage, DamageShow damageShow, 
			int role, int attackRole, byte roleState, byte atkState,
			int damage, byte beAffectType, boolean isDead, boolean isCam,
			boolean isName, byte skillValue)
	{
		super(vecScript);
		// Roles are keyed by the decimal string of their id, so role 5 is looked up as "5". An id
		// that is absent gives null, and that null is passed on into the actions.
		BattleRoleConnect roleConnect = (BattleRoleConnect)
				htRole.get(String.valueOf(role));
		BattleRoleConnect attackRoleConnect = (BattleRoleConnect)
				htRole.get(String.valueOf(attackRole));
		// The caster id goes first and the target id second.
		vecRole.addElement(new Integer(role));
		vecRole.addElement(new Integer(attackRole));
		// With isCam set, the list opens with a SuperAction57 built from the camera and the
		// caster's connection.
		if (isCam)
			vecSuperAction.addElement(
					new SuperAction57(vecSuperAction, battleCam, (ShowConnect)roleConnect));
		// isName adds SuperAction81 carrying the name that getSkillName picks for skillValue.
		if (isName)
			vecSuperAction.addElement(
					new SuperAction81(vecSuperAction, effImgManage,
					this.getSkillName(skillValue), vecScriptRun, vecUnSortShow, roleConnect));
		vecSuperAction.addElement(
				new SuperAction32(vecSuperAction, vecSortShow, roleConnect, effImgManage));
		if (isCam)
		{
			// When atkState is 3, three steps come before the hit: SuperAction57 on the target,
			// SuperAction59 on the target with mode 2, and SuperAction57 back on the caster. Any
			// other state adds only the SuperAction57 on the target.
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
							new SuperAction57(vecSuperAction, battleCam,
							(ShowConnect)attackRoleConnect));
			// The two SuperAction31 calls differ only in the flag just before skillValue. It is
			// false in this camera branch and true in the branch without the camera.
			vecSuperAction.addElement(
						new SuperAction31(vecSuperAction, vecRun, vecSortShow,
						vecUnSortShow, vecScriptRun,
						roleConnect, attackRoleConnect, effImgManage,
						damageShow, roleState, atkState, damage,
						beAffectType, isDead, false, skillValue));
		}
		else
			vecSuperAction.addElement(
				new SuperAction31(vecSuperAction, vecRun, vecSortShow,
				vecUnSortShow, vecScriptRun,
				roleConnect, attackRoleConnect, effImgManage,
				damageShow, roleState, atkState, damage,
				beAffectType, isDead, true, skillValue));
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
	public Script17(Vector vecScript, Hashtable htRole,
		Vector vecRun, Vector vecSortShow, Vector vecUnSortShow,
		BattleCam battleCam, ImageManage effImgManage, DamageShow damageShow,
		int role, int[] attackRole, byte[] roleState, byte[] atkState,
		int[] damage, byte beAffectType, boolean[] isDead, byte skillValue)
	{
		// In the target-array form, the camera and name steps are always queued, with no isCam or
		// isName switches.
		super(vecScript);
		BattleRoleConnect roleConnect = (BattleRoleConnect)
				htRole.get(String.valueOf(role));
		int i;
		// Only the first target gets a connection here, for the camera step. An empty attackRole
		// therefore throws ArrayIndexOutOfBoundsException.
		BattleRoleConnect attackRoleConnect = (BattleRoleConnect)
			htRole.get(String.valueOf(attackRole[0]));
		vecRole.addElement(new Integer(role));
		// Each target id follows the caster id in vecRole, in array order.
		for (i = 0; i < attackRole.length; i++)
			vecRole.addElement(new Integer(attackRole[i]));
		vecSuperAction.addElement(
			new SuperAction57(vecSuperAction, battleCam, (ShowConnect)roleConnect));
		vecSuperAction.addElement(
			new SuperAction81(vecSuperAction, effImgManage,
			this.getSkillName(skillValue), vecScriptRun, vecUnSortShow, roleConnect));
		vecSuperAction.addElement(
			new SuperAction32(vecSuperAction, vecSortShow, roleConnect, effImgManage));
		vecSuperAction.addElement(
			new SuperAction57(vecSuperAction, battleCam, (ShowConnect)attackRoleConnect));
		// All the per-target arrays go to SuperAction45 unchanged, together with htRole and the
		// raw role ids.
		vecSuperAction.addElement(
			new SuperAction45(vecSuperAction, htRole, vecRun, vecSortShow,
			vecUnSortShow, effImgManage, damageShow,
			role, attackRole, roleState, atkState, damage, beAffectType, isDead,
			skillValue));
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
	 * @param isCam
	 * @param isName
	 * @param atkTwo
	 * @param skillValue
	 */
	public Script17(Vector vecScript, Hashtable htRole, Vector vecRun,
			Vector vecSortShow, Vector vecUnSortShow, BattleCam battleCam,
			ImageManage effImgManage, DamageShow damageShow, 
			int role, int attackRole, byte roleState, byte atkState,
			int damage, byte beAffectType, boolean isDead,
			boolean isCam, boolean isName, int atkTwo, byte skillValue)
	{
		super(vecScript);
		BattleRoleConnect roleConnect = (BattleRoleConnect)
				htRole.get(String.valueOf(role));
		BattleRoleConnect attackRoleConnect = (BattleRoleConnect)
				htRole.get(String.valueOf(attackRole));
		BattleRoleConnect atkTwoConnect = null;
		vecRole.addElement(new Integer(role));
		vecRole.addElement(new Integer(attackRole));
		// isAtkTwo becomes the dead flag of the first target's SuperAction31, while isDead is kept
		// for the second role's SuperAction96.
		boolean isAtkTwo;
		if (atkTwo != 0)
		{
			atkTwoConnect = (BattleRoleConnect)
					htRole.get(String.valueOf(atkTwo));
			// Setting atkState to 4 means the atkState == 3 camera branch below never runs when a
			// second role is present.
			atkState = 4;
			isAtkTwo = false;
			vecRole.addElement(new Integer(atkTwo));
		}
		else
		{
			// Without a second role, the dead flag moves to SuperAction31 through isAtkTwo, and
			// isDead is cleared.
			isAtkTwo = isDead;
			isDead = false;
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
		{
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
							new SuperAction57(vecSuperAction, battleCam,
							(ShowConnect)attackRoleConnect));
			// Here SuperAction31 receives 0 damage. The damage value is used only in the split for
			// the second role below.
			vecSuperAction.addElement(
					new SuperAction31(vecSuperAction, vecRun, vecSortShow,
					vecUnSortShow, vecScriptRun, roleConnect, attackRoleConnect, effImgManage,
					damageShow, roleState, atkState, 0, beAffectType, isAtkTwo, false, skillValue));
		}
		else
			vecSuperAction.addElement(
				new SuperAction31(vecSuperAction, vecRun, vecSortShow,
				vecUnSortShow, vecScriptRun, roleConnect, attackRoleConnect, effImgManage,
				damageShow, roleState, atkState, 0, beAffectType, isAtkTwo, true, skillValue));
		if (atkTwo != 0)
		{
			// The number of parts is beAffectType when it is at least 1, and 1 otherwise. For
			// example, beAffectType 0 gives a single part holding all the damage.
			byte number = 1;
			int[] tmpDamage;
			if (beAffectType >= 1)
				number = beAffectType;
			// Each part gets damage / number, and a positive remainder is added to the last part.
			// For example, damage 10 with number 3 gives t = 1 and parts 3, 3, 4.
			int t = damage % number;
			tmpDamage = new int[number];
			for (int i = 0; i < number; i++)
			{
				tmpDamage[i] = damage / number;
				if ((t > 0) && (i == number - 1))
					tmpDamage[i] += t;
			}
			// The second role's SuperAction96 gets atkState 2, the split damage and the original
			// isDead.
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
	public Script17(Vector vecScript, Hashtable htRole,
		Vector vecRun, Vector vecSortShow, Vector vecUnSortShow,
		BattleCam battleCam, ImageManage effImgManage, DamageShow damageShow,
		int role, int[] attackRole, byte[] roleState, byte[] atkState,
		int[] damage, byte beAffectType, boolean[] isDead, int[] atkTwo, byte skillValue)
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
		// Zero entries in atkTwo are skipped in vecRole, but the whole array, zeros included,
		// still goes to SuperAction45.
		for (i = 0; i < atkTwo.length; i++)
		{
			if (atkTwo[i] != 0)
				vecRole.addElement(new Integer(atkTwo[i]));
		}
		vecSuperAction.addElement(
			new SuperAction57(vecSuperAction, battleCam, (ShowConnect)roleConnect));
		vecSuperAction.addElement(
			new SuperAction81(vecSuperAction, effImgManage, 
			this.getSkillName(skillValue), vecScriptRun, vecUnSortShow, roleConnect));
		vecSuperAction.addElement(
			new SuperAction32(vecSuperAction, vecSortShow, roleConnect, effImgManage));
		vecSuperAction.addElement(
			new SuperAction57(vecSuperAction, battleCam, (ShowConnect)attackRoleConnect));
		vecSuperAction.addElement(
			new SuperAction45(vecSuperAction, htRole, vecRun, vecSortShow,
			vecUnSortShow, effImgManage,	damageShow,
			role, attackRole, roleState, atkState, damage, beAffectType, isDead, atkTwo, skillValue));
	}
	
	/**
	 * Value 0 gives the first name and 1 the second. Every other value, negatives included, gives
	 * the third.
	 */
	private String getSkillName(byte skillValue)
	{
		if (skillValue == 0)
			return "爆炎";
		if (skillValue == 1)
			return "烈焰术";
		return "地狱火";
	}
	
	/**
	 * The script number is fixed at 17.
	 */
	@Override
	public int getScriptNo()
	{
		return 17;
	}
}
