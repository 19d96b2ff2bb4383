/*
 * Queues a short three-step sequence for a single role: SuperAction57 built from the camera and
 * the role, SuperAction81 with fixed text, then SuperAction34. No target or damage is involved.
 */
package battle.script;

import battle.BattleCam;
import battle.ShowConnect;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction34;
import battle.superaction.SuperAction57;
import battle.superaction.SuperAction81;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

public class Script19 extends Script
{
	/**
	 * This is the value that getScriptNo returns.
	 */
	public final int scriptNo = 19;
	/**
	 * Constructor
	 * @param vecScript
	 * @param htRole
	 * @param vecUnSortShow
	 * @param battleCam
	 * @param effImgManage
	 * @param role
	 */
	public Script19(Vector vecScript, Hashtable htRole, Vector vecUnSortShow,
			BattleCam battleCam, ImageManage effImgManage, int role)
	{
		super(vecScript);
		// The role's connection is found under its id as a string. An absent id passes null to the
		// actions.
		BattleRoleConnect roleConnect = (BattleRoleConnect)
				htRole.get(String.valueOf(role));
		vecRole.addElement(new Integer(role));
		vecSuperAction.addElement(
			new SuperAction57(vecSuperAction, battleCam, (ShowConnect)roleConnect));
		vecSuperAction.addElement(
			new SuperAction81(vecSuperAction, effImgManage, "蓄势待发", vecScriptRun, vecUnSortShow, roleConnect));
		vecSuperAction.addElement(new SuperAction34(
				vecSuperAction, vecUnSortShow, roleConnect, effImgManage));
	}
	
	@Override
	public int getScriptNo()
	{
		return scriptNo;
	}
}
