/*
 * Queues a strike by role1 on role2 under the name "窃魔", then hands every damage, level and death
 * value to SuperAction56. When state2 is 3, two extra actions go in before that final step, so the
 * queue holds either five or seven actions.
 */
package battle.script;

import battle.BattleCam;
import battle.DamageShow;
import battle.ShowConnect;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction32;
import battle.superaction.SuperAction56;
import battle.superaction.SuperAction57;
import battle.superaction.SuperAction59;
import battle.superaction.SuperAction81;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

/**
 * 连击攻击角色；遭遇连击的角色；伤血状态；目标的HP减少；目标的MP减少；攻击所形成的伤害；攻击所造成自身的伤害；死亡标志
 */
public class Script29 extends Script
{
	public final int scriptNo = 29;
	
	public Script29(Vector vecScript, Hashtable htRole, Vector vecRun, Vector vecSortShow, Vector vecUnSortShow,
			BattleCam battleCam, ImageManage effImgManage,
			DamageShow damageShow, int role1, int role2, byte state2, int damageHp1, int damageMp1, int damageHp2, 
			int damageMp2, byte level, boolean isDied, byte effectType)
	{
		super(vecScript);
		BattleRoleConnect skillRole = (BattleRoleConnect) htRole.get(String.valueOf(role1));
		BattleRoleConnect underSkillRole = (BattleRoleConnect) htRole.get(String.valueOf(role2));
		
		vecRole.addElement(new Integer(role1));
		vecRole.addElement(new Integer(role2));
		
		// The first four actions are the same in every case: camera and name on the caster,
		// SuperAction32, then camera on the target.
		vecSuperAction.addElement(new SuperAction57(vecSuperAction, battleCam, (ShowConnect) skillRole));
		vecSuperAction.addElement(new SuperAction81(vecSuperAction, effImgManage, "窃魔", vecScriptRun, vecUnSortShow, skillRole));
		vecSuperAction.addElement(new SuperAction32(vecSuperAction, vecSortShow, skillRole, effImgManage));
		vecSuperAction.addElement(new SuperAction57(vecSuperAction, battleCam, (ShowConnect) underSkillRole));
		//如果出现回气状态
		if(state2 == 3)
		{
			// SuperAction59 is queued for the target with the fixed byte 2. The camera is then
			// pointed back at the caster before the damage step.
			vecSuperAction.addElement(new SuperAction59(vecSuperAction, vecSortShow, underSkillRole, effImgManage, (byte)2));
			//看广角
			vecSuperAction.addElement(new SuperAction57(vecSuperAction, battleCam, (ShowConnect) skillRole));
		}
		// vecRun is used only by this action. HP, MP, level and effect values are forwarded
		// without any arithmetic in this class.
		vecSuperAction.addElement(new SuperAction56(vecSuperAction, vecRun, vecSortShow, vecUnSortShow, skillRole, underSkillRole, 
				effImgManage, damageShow, state2, damageHp1, damageMp1, damageHp2, damageMp2, level, isDied,effectType));
	}

	@Override
	public int getScriptNo() 
	{
		return scriptNo;
	}
	
}
