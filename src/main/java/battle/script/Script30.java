/*
 * Queues a combined strike in which fireRole and lizhanRole act together on role2. Both
 * constructors record the three ids in vecRole and move the camera to fireRole. They queue the
 * "炎之斩" name for fireRole and then for lizhanRole, and finish with one SuperAction62 that receives
 * every state, damage and death value. The second constructor also takes role3 and roleb3 and uses
 * them to choose which SuperAction62 form to build.
 */
package battle.script;

import battle.BattleCam;
import battle.DamageShow;
import battle.ShowConnect;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction57;
import battle.superaction.SuperAction62;
import battle.superaction.SuperAction81;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

/**
 * 三色剑
 * 施放烈斩角色；施放火之断角色；遭遇三色剑的目标；烈斩的自身状态1；斩的自身状态2；烈斩的目标状态1；烈斩的目标状态2；遭遇的伤HP；死亡标志；火之断对烈斩其自身的HP创伤
 *火的状态；火的Hp伤害；死亡标志；耗魔
 */
public class Script30 extends Script
{
	/**
	 * Constant returned by getScriptNo.
	 */
	public final int scriptNo = 30;
	
	public Script30(Vector vecScript, Hashtable htRole,Vector vecRun, Vector vecSortShow, Vector vecUnSortShow,
			BattleCam battleCam, ImageManage effImgManage, DamageShow damageShow, int lizhanRole, 
			int fireRole, int role2, byte lizhanState1, byte lizhanState2,
			int lizhanDamage, boolean isLiZhanDied, byte fireState1, byte fireState2, 
			int fireDamage, byte fireLevel,boolean isFireDied, short mpdamage)
	{
		super(vecScript);
		// vecRole holds lizhanRole, fireRole, role2 in that order. Neither constructor adds role3
		// or roleb3 to it.
		vecRole.addElement(new Integer(lizhanRole));
		vecRole.addElement(new Integer(fireRole));
		vecRole.addElement(new Integer(role2));
		//开始施放烈斩第一刀，招火之斩
		vecSuperAction.addElement(new SuperAction57(vecSuperAction, battleCam, (ShowConnect)htRole.get(String.valueOf(fireRole))));
		vecSuperAction.addElement(new SuperAction81(vecSuperAction, effImgManage, "炎之斩", vecScriptRun, vecUnSortShow, (BattleRoleConnect)htRole.get(String.valueOf(fireRole))));
		//推广招
		vecSuperAction.addElement(new SuperAction81(vecSuperAction, effImgManage, "炎之斩", vecScriptRun, vecUnSortShow, (BattleRoleConnect)htRole.get(String.valueOf(lizhanRole))));
		// In this constructor the values are forwarded without branching, matching the plain form
		// used by the second constructor.
		vecSuperAction.addElement(new SuperAction62(vecSuperAction, htRole, vecRun, vecSortShow,
				vecUnSortShow,battleCam, effImgManage, damageShow, lizhanRole, fireRole, role2, lizhanState1,
				lizhanState2, lizhanDamage, isLiZhanDied, fireState1, fireState2, fireDamage, fireLevel, isFireDied, mpdamage));
	}
	
	/**
	 * 三人合击的
	 * @param vecScript
	 * @param htRole
	 * @param vecRun
	 * @param vecSortShow
	 * @param vecUnSortShow
	 * @param battleCam
	 * @param effImgManage
	 * @param damageShow
	 * @param lizhanRole
	 * @param fireRole
	 * @param role2
	 * @param lizhanState1
	 * @param lizhanState2
	 * @param lizhanDamage
	 * @param isLiZhanDied
	 * @param fireState1
	 * @param fireState2
	 * @param fireDamage
	 * @param fireLevel
	 * @param isFireDied
	 * @param mpdamage
	 * @param role3
	 * @param roleb3
	 */
	public Script30(Vector vecScript, Hashtable htRole,Vector vecRun, Vector vecSortShow, Vector vecUnSortShow,
			BattleCam battleCam, ImageManage effImgManage, DamageShow damageShow, int lizhanRole, 
			int fireRole, int role2, byte lizhanState1, byte lizhanState2,
			int lizhanDamage, boolean isLiZhanDied, byte fireState1, byte fireState2, 
			int fireDamage, byte fireLevel,boolean isFireDied, short mpdamage, int role3, int[] roleb3)
	{
		super(vecScript);
		vecRole.addElement(new Integer(lizhanRole));
		vecRole.addElement(new Integer(fireRole));
		vecRole.addElement(new Integer(role2));
		//开始施放烈斩第一刀，招火之斩
		vecSuperAction.addElement(new SuperAction57(vecSuperAction, battleCam, (ShowConnect)htRole.get(String.valueOf(fireRole))));
		vecSuperAction.addElement(new SuperAction81(vecSuperAction, effImgManage, "炎之斩", vecScriptRun, vecUnSortShow, (BattleRoleConnect)htRole.get(String.valueOf(fireRole))));
		//推广招
		vecSuperAction.addElement(new SuperAction81(vecSuperAction, effImgManage, "炎之斩", vecScriptRun, vecUnSortShow, (BattleRoleConnect)htRole.get(String.valueOf(lizhanRole))));
		// roleb3 must not be null, since its length is read, and an empty array counts the same as
		// a first element of 0. Example: role3 0 with roleb3 {} or {0} takes this plain branch.
		if(role3 == 0 && (roleb3.length <= 0 || roleb3[0] == 0))//一体双合击
			vecSuperAction.addElement(new SuperAction62(vecSuperAction, htRole, vecRun, vecSortShow,vecUnSortShow,battleCam, 
						 effImgManage, damageShow, lizhanRole, fireRole, role2, lizhanState1,
						lizhanState2, lizhanDamage, isLiZhanDied, fireState1, fireState2, fireDamage, fireLevel, isFireDied, mpdamage));
		else if(roleb3.length > 0 && roleb3[0] != 0)//守护状态的
		{
			vecSuperAction.addElement(new SuperAction62(vecSuperAction, htRole, vecRun, vecSortShow,vecUnSortShow,battleCam, 
										 effImgManage, damageShow, lizhanRole, fireRole, role2, lizhanState1,
										lizhanState2, lizhanDamage, isLiZhanDied, fireState1, fireState2, fireDamage, fireLevel, isFireDied, mpdamage,
										role3, roleb3[0]));
		}
		else//直接对身
			vecSuperAction.addElement(new SuperAction62(vecSuperAction, htRole, vecRun, vecSortShow,vecUnSortShow,battleCam, 
					 effImgManage, damageShow, lizhanRole, fireRole, role2, lizhanState1,
					lizhanState2, lizhanDamage, isLiZhanDied, fireState1, fireState2, fireDamage, fireLevel, isFireDied, mpdamage,
					role3, 0));
	}
	
	
	@Override
	public int getScriptNo() 
	{
		return scriptNo;
	}
	
}
