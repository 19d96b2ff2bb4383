/*
 * Moves a role to a new site and pans the camera to it. The camera is parked on a CamObject at the
 * current view centre, then CablePerform17 moves it at speed 6 to the role's centre. CableEnd20 is
 * built with the role as its show target.
 */
package battle.superaction;

import battle.BattleCam;
import battle.CamObject;
import battle.ShowConnect;
import battle.superaction.cableend.CableEnd20;
import battle.superaction.cableperform.CablePerform17;

import java.util.Vector;

/**
 * 多角色战斗相机移动
 * 
 */
public class SuperAction61 extends SuperAction{

	private BattleCam battleCam;
	private BattleRoleConnect battleRole;
	private int speed = 15;
	private byte siteNumber;
	private int xSite, ySite;
	private CamObject camObject;

	public SuperAction61(Vector vecSuperAction, byte siteNumber, int xSite, int ySite, BattleCam battleCam,
			BattleRoleConnect battleRole, int speed) {
		super(vecSuperAction);
		this.siteNumber = siteNumber;
		this.xSite = xSite;
		this.ySite = ySite;
		this.battleCam = battleCam;
		this.battleRole = battleRole;
		this.speed = 6;
		camObject = new CamObject();
	}

	void start() {
		battleRole.setSiteNumber(siteNumber);
		// xSite and ySite are treated as the bottom centre and converted to top-left. For example,
		// 120 with width 30 gives 105, and 200 with height 60 gives 140.
		battleRole.setXSite(xSite - (battleRole.getWidth() >> 1));
		battleRole.setYSite(ySite - battleRole.getHeight());
		ShowConnect showRole = (ShowConnect) battleRole;
		//把镜头对相机
		camObject.centerX = battleCam.showconnect.getCenterX();
		camObject.centerY = battleCam.showconnect.getCenterY();
		battleCam.showconnect = camObject;
		//调整角色位置
		battleRole.setX(battleRole.getXSite());
		battleRole.setY(battleRole.getYSite());
		
		CableEnd20 end = new CableEnd20(battleCam, showRole);
		CablePerform17 perform = new CablePerform17(vecPerform, end, camObject, showRole.getCenterX(), showRole
				.getCenterY(), speed);
		vecPerform.addElement(perform);
	}
}
