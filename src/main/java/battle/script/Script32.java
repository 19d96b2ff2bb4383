/*
 * Queues the "水之净化" combined action of cureRole and iceRole on the targets in role2. The queue
 * holds camera and name on cureRole, then the name on iceRole, then SuperAction64, which receives
 * the per-target state and damage arrays and iceLevel.
 */
package battle.script;

import battle.BattleCam;
import battle.DamageShow;
import battle.ShowConnect;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction57;
import battle.superaction.SuperAction64;
import battle.superaction.SuperAction81;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

/**
 * 三色剑.水之净化（水宝宝治疗目标，人族增加八法连击特性）
 * 水之净化
 * 施水之净化的角色
 * 遭遇三色剑的目标
 * 遭遇水之净化的目标状态1
 * 遭遇三色剑的伤HP
 * 水之净化对自身的HP创伤
 */

public class Script32 extends Script
{
	public final int scriptNo = 32;
	
	public Script32(Vector vecScript, Hashtable htRole,Vector vecRun, Vector vecSortShow, Vector vecUnSortShow,
			BattleCam battleCam, ImageManage effImgManage, DamageShow damageShow, int cureRole, 
			int iceRole, int[] role2, byte[] iceState1, int[] iceDamage, byte iceLevel)
	{
		super(vecScript);
		vecRole.addElement(new Integer(cureRole));
		vecRole.addElement(new Integer(iceRole));
		// vecRole holds cureRole, iceRole, then each role2 id in order.
		for(int i = 0; i < role2.length; i++)
			vecRole.addElement(new Integer(role2[i]));
		
		vecSuperAction.addElement(new SuperAction57(vecSuperAction, battleCam, (ShowConnect)htRole.get(String.valueOf(cureRole))));
		vecSuperAction.addElement(new SuperAction81(vecSuperAction, effImgManage, "水之净化", vecScriptRun, vecUnSortShow, (BattleRoleConnect)htRole.get(String.valueOf(cureRole))));
		//推广招
		vecSuperAction.addElement(new SuperAction81(vecSuperAction, effImgManage, "水之净化", vecScriptRun, vecUnSortShow, (BattleRoleConnect)htRole.get(String.valueOf(iceRole))));
		
		// iceState1 and iceDamage are per-target arrays, while iceLevel is one byte for the whole
		// action. No length check is made here.
		vecSuperAction.addElement(new SuperAction64(vecSuperAction, htRole, vecRun, vecSortShow, vecUnSortShow,
				battleCam, effImgManage, damageShow, cureRole, iceRole, role2, iceState1, iceDamage, iceLevel));
	}
	
	
	@Override
	public int getScriptNo() 
	{
		return scriptNo;
	}
	
}
