/*
 * Builds the animation queue for a poison spell cast by one role on one or several targets. Each
 * constructor finds the caster and target in htRole, records their ids in vecRole, and appends
 * five actions to the shared vecSuperAction. The constructors differ only in the last action: one
 * target gets SuperAction50 with a single flag, several get SuperAction51 with the whole id and
 * flag arrays.
 */
package battle.script;

import battle.BattleCam;
import battle.DamageShow;
import battle.ShowConnect;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction32;
import battle.superaction.SuperAction50;
import battle.superaction.SuperAction51;
import battle.superaction.SuperAction57;
import battle.superaction.SuperAction81;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

/**
 * 施放毒魔法角色；中毒的目标（1个）
 */
public class Script25 extends Script
{
	/**
	 * Returned by getScriptNo; as an instance field, every Script25 holds its own copy of 25.
	 */
	public final int scriptNo = 25;
	
	/**
	 * Caster steps (camera, name, SuperAction32) are appended before the target's camera and
	 * result steps, so the queue follows the cast.
	 */
	public Script25(Vector vecScript, Hashtable htRole, Vector vecSortShow, Vector vecUnSortShow,
			BattleCam battleCam, ImageManage effImgManage, DamageShow damageShow,
			int role1, int role2, boolean isSucceed, byte strtype)
	{
		super(vecScript);
		// Roles are keyed by String.valueOf(id), so id 1002 looks up "1002". An unknown id yields
		// null, which the cast passes on.
		BattleRoleConnect skillRole = (BattleRoleConnect) htRole.get(String.valueOf(role1));
		BattleRoleConnect underSkillRole = (BattleRoleConnect) htRole.get(String.valueOf(role2));
		
		vecRole.addElement(new Integer(role1));
		vecRole.addElement(new Integer(role2));
		
		vecSuperAction.addElement(new SuperAction57(vecSuperAction, battleCam, (ShowConnect) skillRole));
		vecSuperAction.addElement(new SuperAction81(vecSuperAction, effImgManage, getSkillName(strtype), vecScriptRun, vecUnSortShow, skillRole));
		vecSuperAction.addElement(new SuperAction32(vecSuperAction, vecSortShow, skillRole, effImgManage));
		vecSuperAction.addElement(new SuperAction57(vecSuperAction, battleCam, (ShowConnect) underSkillRole));
		vecSuperAction.addElement(new SuperAction50(vecSuperAction, vecUnSortShow, underSkillRole, effImgManage, damageShow, isSucceed));
	}
	
	/**
	 * 多个目标
	 * @param vecScript
	 * @param htRole
	 * @param vecSortShow
	 * @param vecUnSortShow
	 * @param battleCam
	 * @param effImgManage
	 * @param damageShow
	 * @param role1
	 * @param role2
	 * @param isSucceed
	 */
	public Script25(Vector vecScript, Hashtable htRole, Vector vecSortShow, Vector vecUnSortShow,
			BattleCam battleCam, ImageManage effImgManage, DamageShow damageShow,
			int role1, int[] role2, boolean[] isSucceed, byte strtype)
	{
		// role2 must hold at least one id, because role2[0] picks the role for the camera; an
		// empty array throws ArrayIndexOutOfBoundsException.
		super(vecScript);
		BattleRoleConnect skillRole = (BattleRoleConnect) htRole.get(String.valueOf(role1));
		BattleRoleConnect underSkillRole = (BattleRoleConnect) htRole.get(String.valueOf(role2[0]));
		
		vecRole.addElement(new Integer(role1));
		// For role2 {4, 7}, vecRole becomes role1, 4, 7.
		for(int i = 0; i < role2.length; i++)
			vecRole.addElement(new Integer(role2[i]));
		
		vecSuperAction.addElement(new SuperAction57(vecSuperAction, battleCam, (ShowConnect) skillRole));
		vecSuperAction.addElement(new SuperAction81(vecSuperAction, effImgManage, getSkillName(strtype), vecScriptRun, vecUnSortShow, skillRole));
		vecSuperAction.addElement(new SuperAction32(vecSuperAction, vecSortShow, skillRole, effImgManage));
		vecSuperAction.addElement(new SuperAction57(vecSuperAction, battleCam, (ShowConnect) underSkillRole));
		vecSuperAction.addElement(new SuperAction51(vecSuperAction, htRole, vecUnSortShow, effImgManage, damageShow, role2, isSucceed));
	}
	
	private String getSkillName(byte type)
	{
		// Only 0 and 1 are matched; every other byte, including negative ones, falls through to
		// the third name.
		if(type == 0)
			return "毒魔法";
		else if(type == 1)
			return "猛毒";
		else
			return "毒云术";
	}
	
	@Override
	public int getScriptNo() 
	{
		return scriptNo;
	}
	
}
