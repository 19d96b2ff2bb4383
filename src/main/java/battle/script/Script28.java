/*
 * Queues a "破幻" attack by one role on one target. The caster gets the camera, its name and
 * SuperAction32, then the camera moves to the target. The final SuperAction55 is the only action
 * that receives both roles and the two state bytes.
 */
package battle.script;

import battle.BattleCam;
import battle.DamageShow;
import battle.ShowConnect;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction32;
import battle.superaction.SuperAction55;
import battle.superaction.SuperAction57;
import battle.superaction.SuperAction81;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

/**
 * 攻击破幻解除对方状态；破幻角色；被攻击的目标（如果没有死的话）1个
 */
public class Script28 extends Script
{
	public final int scriptNo = 28;
	
	public Script28(Vector vecScript, Hashtable htRole, Vector vecSortShow, Vector vecUnSortShow,
			BattleCam battleCam, ImageManage effImgManage, DamageShow damageShow,
			int role1, int role2, byte stateMo1, byte stateMo2)
	{
		super(vecScript);
		BattleRoleConnect skillRole = (BattleRoleConnect) htRole.get(String.valueOf(role1));
		BattleRoleConnect underSkillRole = (BattleRoleConnect) htRole.get(String.valueOf(role2));
		
		// vecRole lists the caster first, then the target.
		vecRole.addElement(new Integer(role1));
		vecRole.addElement(new Integer(role2));
		
		vecSuperAction.addElement(new SuperAction57(vecSuperAction, battleCam, (ShowConnect) skillRole));
		vecSuperAction.addElement(new SuperAction81(vecSuperAction, effImgManage, "破幻", vecScriptRun, vecUnSortShow, skillRole));
		vecSuperAction.addElement(new SuperAction32(vecSuperAction, vecSortShow, skillRole, effImgManage));
		vecSuperAction.addElement(new SuperAction57(vecSuperAction, battleCam, (ShowConnect) underSkillRole));
		// stateMo1 and stateMo2 pass through unchanged, and both looked-up roles are needed here,
		// so a lookup change above affects this step too.
		vecSuperAction.addElement(new SuperAction55(vecSuperAction, vecSortShow, skillRole, underSkillRole, effImgManage, damageShow, stateMo1, stateMo2));		
	}

	@Override
	public int getScriptNo() 
	{
		return scriptNo;
	}
	
}
