/*
 * Moves a role to its site (getXSite, getYSite): the constructor picks per-side smoke offsets and
 * actions and may force speed to 20 from the role's body value, and start either hands the move to
 * a CablePerform24 or walks the role there itself with a StepSmoke trail. Which path runs depends
 * on the body value and the ishu flag.
 */
package battle.superaction;

import battle.effect.StepSmoke;
import battle.superaction.cableperform.CablePerform24;

import torleNia.ImageManage;

import java.util.Vector;

import melviRa.Triangle;

public class SuperAction3 extends SuperAction {

	private Vector vecSortShow;
	private Vector vecScriptRun;
	private BattleRoleConnect battleRole;
	private int speed;
	private int effCorrectX;
	private int effCorrectY;
	private StepSmoke stepSmoke;
	private boolean ishu;

	public SuperAction3(Vector vecSuperAction, Vector vecSortShow, Vector vecScriptRun, BattleRoleConnect battleRole, ImageManage effImgManage, int speed) {
		super(vecSuperAction);
		this.vecSortShow = vecSortShow;
		this.vecScriptRun = vecScriptRun;
		this.battleRole = battleRole;
		this.speed = speed;
		// Side 0 gives smoke offset (16, 38) and actions 9 and 18, side 1 gives (0, 30) and
		// actions 14 and 13; other sides set none.
		if (battleRole.getSiteDirect() == 0) {
			effCorrectX = 16;
			effCorrectY = 38;
			battleRole.addAct(9);
			battleRole.addAct(18);
		} else if (battleRole.getSiteDirect() == 1) {
			effCorrectX = 0;
			effCorrectY = 30;
			battleRole.addAct(14);
			battleRole.addAct(13);
		}
		stepSmoke = new StepSmoke(effImgManage, battleRole, effCorrectX, effCorrectY);

		// getBody masked with 0xff reads as 0 to 255; any body from 27 to 58 forces speed 20,
		// overriding the argument.
		if (((battleRole.getBody() & 0xff)) >= 35 && ((battleRole.getBody() & 0xff)) <= 58) {
			this.speed = 20;
		}
		if (((battleRole.getBody() & 0xff)) >= 27 && ((battleRole.getBody() & 0xff)) <= 34) {
			this.speed = 20;
		}

	}

	/**
	 * Only this constructor sets ishu; the other leaves it false.
	 */
	public SuperAction3(Vector vecSuperAction, Vector vecSortShow, Vector vecScriptRun, BattleRoleConnect battleRole, ImageManage effImgManage, int speed, boolean ishursuper) {
		this(vecSuperAction, vecSortShow, vecScriptRun, battleRole, effImgManage, speed);
		ishu = ishursuper;
	}

	@Override
	void start() {

		// Bodies 35 to 58 without ishu take the CablePerform24 path, given 40 for side 0 and 220
		// for side 1.
		if (((this.battleRole.getBody() & 0xff)) >= 35 && ((this.battleRole.getBody() & 0xff)) <= 58 && !ishu) {
			if (this.battleRole.getSiteDirect() == 0) {
				this.battleRole.setAct(18);
			} else if (this.battleRole.getSiteDirect() == 1) {
				this.battleRole.setAct(13);
			}
			if (this.battleRole.getSiteDirect() == 0) {
				vecPerform.addElement(new CablePerform24(vecPerform, battleRole, 40, speed));
			} else if (this.battleRole.getSiteDirect() == 1) {
				vecPerform.addElement(new CablePerform24(vecPerform, battleRole, 220, speed));
			}

		} else {

			int act = 0;
			if (this.battleRole.getSiteDirect() == 0) {
				this.battleRole.setAct(18);
				act = 9;
			} else if (this.battleRole.getSiteDirect() == 1) {
				this.battleRole.setAct(13);
				act = 14;
			}

			// Smoke starts at the role's offset point, moves at speed 2 on the angle from the site
			// to that point, and is removed once the role reaches its site.
			setEffectSiteAngleSpeed(stepSmoke, battleRole.getX() + effCorrectX, battleRole.getY() + effCorrectY, Triangle.angle(this.battleRole.getXSite(), this.battleRole.getYSite(), this.battleRole.getX() + effCorrectX, this.battleRole.getY() + effCorrectY), 2);
			addEffectRunPaint(vecScriptRun, vecSortShow, stepSmoke);
			removeEffectRoleTarget(vecScriptRun, vecSortShow, stepSmoke, battleRole, battleRole.getXSite(), battleRole.getYSite());

			// The role first steps one speed length from its current spot toward its site, since
			// the site-to-role angle is subtracted, then is run to the site, and setRoleTargetAct
			// is given act 9 or 14 for that site.
			int angle = Triangle.angle(this.battleRole.getXSite(), this.battleRole.getYSite(), this.battleRole.getX(), this.battleRole.getY());
			setRoleSite(battleRole, battleRole.getX() - Triangle.cos(angle, speed), battleRole.getY() - Triangle.sin(angle, speed));
			setRoleRunTarget(vecPerform, battleRole, battleRole.getXSite(), battleRole.getYSite(), speed);
			setRoleTargetAct(vecPerform, battleRole, battleRole.getXSite(), battleRole.getYSite(), act);
		}

	}

}
