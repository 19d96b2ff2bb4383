/*
 * Queues the animation for a role that moves to a new site. All six actions act on the same role
 * bConnect: camera, the "移位" name, SuperAction32, SuperAction54, then SuperAction61 with the
 * destination, then SuperAction60.
 */
package battle.script;

import battle.BattleCam;
import battle.ShowConnect;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction32;
import battle.superaction.SuperAction54;
import battle.superaction.SuperAction57;
import battle.superaction.SuperAction60;
import battle.superaction.SuperAction61;
import battle.superaction.SuperAction81;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

/**
 * 移位（分身）的角色
 */
public class Script27 extends Script
{
	public final int scriptNo = 27;
	
	public Script27(Vector vecScript, Hashtable htRole, Vector vecSortShow, Vector vecUnSortShow,
			BattleCam battleCam, ImageManage effImgManage, int role1, byte siteNumber, int xSite, int ySite)
	{
		super(vecScript);
		// The only role in this script; its id is the sole entry in vecRole.
		BattleRoleConnect bConnect = (BattleRoleConnect) htRole.get(String.valueOf(role1));
		
		vecRole.addElement(new Integer(role1));
		
		vecSuperAction.addElement(new SuperAction57(vecSuperAction, battleCam, (ShowConnect) bConnect));
		vecSuperAction.addElement(new SuperAction81(vecSuperAction, effImgManage, "移位", vecScriptRun, vecUnSortShow, bConnect));
		vecSuperAction.addElement(new SuperAction32(vecSuperAction, vecSortShow, bConnect, effImgManage));
		vecSuperAction.addElement(new SuperAction54(vecSuperAction, vecSortShow, vecUnSortShow, bConnect, effImgManage));
		// siteNumber, xSite and ySite go straight to SuperAction61 together with the fixed value
		// 15; none is checked here.
		vecSuperAction.addElement(new SuperAction61(vecSuperAction, siteNumber, xSite, ySite, battleCam, bConnect, 15));
		vecSuperAction.addElement(new SuperAction60(vecSuperAction, vecSortShow, vecUnSortShow, bConnect, effImgManage));
		
	}

	@Override
	public int getScriptNo() 
	{
		return scriptNo;
	}
	
}
