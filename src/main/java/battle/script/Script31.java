/*
 * Queues the "风之舞" combined attack of jianwuRole and windRole on every id in role2. Both
 * constructors record the two casters and all targets in vecRole, move the camera to windRole, and
 * queue the name for jianwuRole and then for windRole. Each passes the per-target arrays to a
 * single SuperAction63; the second constructor also forwards role3 and roleb3.
 */
package battle.script;

import battle.BattleCam;
import battle.DamageShow;
import battle.ShowConnect;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction57;
import battle.superaction.SuperAction63;
import battle.superaction.SuperAction81;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

/**
 * 十面风之舞
 * 跟风之舞
 */

public class Script31 extends Script
{
	/**
	 * Constant returned by getScriptNo.
	 */
	public final int scriptNo = 31;
	
	/**
	 * 一下传入的role信息如果是以数组表示的话，他们开始的效果队列也一样，所以会出现同时出招了
	 * 一般是以第一个元素表示！从此我们也在声明这种需求上应该使用数组！
	 */
	public Script31(Vector vecScript, Hashtable htRole,Vector vecRun, Vector vecSortShow, Vector vecUnSortShow,
			BattleCam battleCam, ImageManage effImgManage, DamageShow damageShow, int jianwuRole, 
			int windRole, int[] role2, byte jianwuState1, byte jianwuState2,
			int[] jianwuDamage, boolean jianwuIsDied, byte[] windState1, byte[] windState2, 
			int[] windDamage, byte windLevel,boolean[] windIsDied, short mpdamage)
	{
		// The per-target arrays (role2, jianwuDamage, the wind state, damage and death arrays) are
		// passed on as given. No length check is made here.
		super(vecScript);
		vecRole.addElement(new Integer(jianwuRole));
		vecRole.addElement(new Integer(windRole));
		// For role2 {3, 8}, vecRole becomes jianwuRole, windRole, 3, 8. An empty role2 leaves only
		// the two casters.
		for(int i = 0; i < role2.length; i++)
			vecRole.addElement(new Integer(role2[i]));
		
		// The camera goes to windRole, but the first name step belongs to jianwuRole; the name
		// steps run jianwuRole, then windRole.
		vecSuperAction.addElement(new SuperAction57(vecSuperAction, battleCam, (ShowConnect)htRole.get(String.valueOf(windRole))));
		vecSuperAction.addElement(new SuperAction81(vecSuperAction, effImgManage, "风之舞", vecScriptRun, vecUnSortShow, (BattleRoleConnect)htRole.get(String.valueOf(jianwuRole))));
		//推广招
		vecSuperAction.addElement(new SuperAction81(vecSuperAction, effImgManage, "风之舞", vecScriptRun, vecUnSortShow, (BattleRoleConnect)htRole.get(String.valueOf(windRole))));
		
		vecSuperAction.addElement(new SuperAction63(vecSuperAction, htRole, vecRun, vecSortShow, vecUnSortShow,
				battleCam, effImgManage, damageShow, jianwuRole, windRole, role2,jianwuState1,
				jianwuState2, jianwuDamage, jianwuIsDied, windState1, windState2, windDamage, windLevel, windIsDied, mpdamage));
	}
	//融合出招
	public Script31(Vector vecScript, Hashtable htRole,Vector vecRun, Vector vecSortShow, Vector vecUnSortShow,
			BattleCam battleCam, ImageManage effImgManage, DamageShow damageShow, int jianwuRole, 
			int windRole, int[] role2, byte jianwuState1, byte jianwuState2,
			int[] jianwuDamage, boolean jianwuIsDied, byte[] windState1, byte[] windState2, 
			int[] windDamage, byte windLevel,boolean[] windIsDied, short mpdamage, int role3, int[] roleb3)
	{
		// Identical to the first constructor up to the final action.
		super(vecScript);
		vecRole.addElement(new Integer(jianwuRole));
		vecRole.addElement(new Integer(windRole));
		for(int i = 0; i < role2.length; i++)
			vecRole.addElement(new Integer(role2[i]));
		
		vecSuperAction.addElement(new SuperAction57(vecSuperAction, battleCam, (ShowConnect)htRole.get(String.valueOf(windRole))));
		vecSuperAction.addElement(new SuperAction81(vecSuperAction, effImgManage, "风之舞", vecScriptRun, vecUnSortShow, (BattleRoleConnect)htRole.get(String.valueOf(jianwuRole))));
		//推广招
		vecSuperAction.addElement(new SuperAction81(vecSuperAction, effImgManage, "风之舞", vecScriptRun, vecUnSortShow, (BattleRoleConnect)htRole.get(String.valueOf(windRole))));
		
		// Unlike Script30, role3 and the whole roleb3 array are forwarded as they are, with no
		// branch on their values here.
		vecSuperAction.addElement(new SuperAction63(vecSuperAction, htRole, vecRun, vecSortShow, vecUnSortShow,
				battleCam, effImgManage, damageShow, jianwuRole, windRole, role2,jianwuState1,
				jianwuState2, jianwuDamage, jianwuIsDied, windState1, windState2, windDamage, windLevel, windIsDied, mpdamage, role3, roleb3));
	}
	
	
	@Override
	public int getScriptNo() 
	{
		return scriptNo;
	}

	
}
