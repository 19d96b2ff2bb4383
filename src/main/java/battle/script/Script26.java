/*
 * Builds the animation queue for a confusion technique cast by one role on one or several targets.
 * Each constructor looks up the roles in htRole, records the ids in vecRole, and appends five
 * actions in a fixed order. A single target ends with SuperAction52; several end with
 * SuperAction53, which also receives htRole and the id and flag arrays.
 */
package battle.script;

import battle.BattleCam;
import battle.DamageShow;
import battle.ShowConnect;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction32;
import battle.superaction.SuperAction52;
import battle.superaction.SuperAction53;
import battle.superaction.SuperAction57;
import battle.superaction.SuperAction81;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

/**
 * 施放混乱技术的角色；陷入混乱的目标（1个）
 */
public class Script26 extends Script
{
	/**
	 * Constant value handed out by getScriptNo.
	 */
	public final int scriptNo = 26;
	/**
	 * The one-target form uses the single isSucceed flag for its only result step.
	 */
	public Script26(Vector vecScript, Hashtable htRole, Vector vecSortShow, Vector vecUnSortShow,
			BattleCam battleCam, ImageManage effImgManage, DamageShow damageShow,
			int role1, int role2, boolean isSucceed, byte strtype)
	{
		super(vecScript);
		BattleRoleConnect skillRole = (BattleRoleConnect) htRole.get(String.valueOf(role1));
		// A missing id leaves underSkillRole null. It is still cast to ShowConnect and passed to
		// the camera step without a check.
		BattleRoleConnect underSkillRole = (BattleRoleConnect) htRole.get(String.valueOf(role2));
		
		vecRole.addElement(new Integer(role1));
		vecRole.addElement(new Integer(role2));
		
		vecSuperAction.addElement(new SuperAction57(vecSuperAction, battleCam, (ShowConnect) skillRole));
		vecSuperAction.addElement(new SuperAction81(vecSuperAction, effImgManage, getSkillName(strtype), vecScriptRun, vecUnSortShow, skillRole));
		vecSuperAction.addElement(new SuperAction32(vecSuperAction, vecSortShow, skillRole, effImgManage));
		vecSuperAction.addElement(new SuperAction57(vecSuperAction, battleCam, (ShowConnect) underSkillRole));
		vecSuperAction.addElement(new SuperAction52(vecSuperAction, vecUnSortShow, underSkillRole, effImgManage, damageShow, isSucceed));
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
	public Script26(Vector vecScript, Hashtable htRole, Vector vecSortShow, Vector vecUnSortShow,
			BattleCam battleCam, ImageManage effImgManage, DamageShow damageShow,
			int role1, int[] role2, boolean[] isSucceed, byte strtype)
	{
		super(vecScript);
		BattleRoleConnect skillRole = (BattleRoleConnect) htRole.get(String.valueOf(role1));
		// Only the first target drives the camera step, so an empty role2 fails here before
		// anything is queued.
		BattleRoleConnect underSkillRole = (BattleRoleConnect) htRole.get(String.valueOf(role2[0]));
		
		vecRole.addElement(new Integer(role1));
		// Ids are appended in array order after the caster, so duplicates in role2 appear twice.
		for(int i = 0; i < role2.length; i++)
			vecRole.addElement(new Integer(role2[i]));
		
		vecSuperAction.addElement(new SuperAction57(vecSuperAction, battleCam, (ShowConnect) skillRole));
		vecSuperAction.addElement(new SuperAction81(vecSuperAction, effImgManage, getSkillName(strtype), vecScriptRun, vecUnSortShow, skillRole));
		vecSuperAction.addElement(new SuperAction32(vecSuperAction, vecSortShow, skillRole, effImgManage));
		vecSuperAction.addElement(new SuperAction57(vecSuperAction, battleCam, (ShowConnect) underSkillRole));
		// The arrays are passed whole. No check is made here that role2 and isSucceed have the
		// same length.
		vecSuperAction.addElement(new SuperAction53(vecSuperAction, htRole, vecUnSortShow, effImgManage, damageShow, role2, isSucceed));
	}
	
	private String getSkillName(byte type)
	{
		// strtype 0 and 1 pick their own names; any other value gets the third.
		if(type == 0)
			return "混乱";
		else if(type == 1)
			return "狂躁术";
		else
			return "神经控制";
	}
	
	@Override
	public int getScriptNo() 
	{
		return scriptNo;
	}
	
}
