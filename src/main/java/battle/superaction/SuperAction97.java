/*
 * Prepares a role's return to its site in battle. The constructor queues two acts by facing side
 * and builds foot smoke tied to the role at a side-specific offset (16,38 or 0,30). For bodies
 * 27–34 it sets speed to 30, and for 35–58 to 20; the body is masked with 0xff before every range
 * test. start() acts only for bodies 35–58. It sets act 13, moves the role off its site, then adds
 * performs toward the site and sets act 9 there.
 */
package battle.superaction;

import dalteTec.actionf.ShiZiG;

import battle.RoleG;
import battle.effect.StepSmoke;
import battle.superaction.cableperform.CablePerform28;

import torleNia.ImageManage;

import java.util.Vector;

import melviRa.Triangle;

public class SuperAction97 extends SuperAction {
    private Vector vecSortShow, vecScriptRun;
    private BattleRoleConnect battleRole;// 动作人
    private int effCorrectX, effCorrectY;// 脚下烟修正坐标
    private StepSmoke stepSmoke;// 脚下烟
    /**
     * Passed to the run performs.
     */
    private int speed;

    public SuperAction97(Vector vecSuperAction, Vector vecSortShow, Vector vecScriptRun, BattleRoleConnect battleRole,
	    ImageManage effImgManage, int speed) {
	super(vecSuperAction);
	this.vecSortShow = vecSortShow;
	this.vecScriptRun = vecScriptRun;
	this.battleRole = battleRole;
	this.speed = speed;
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
	// 脚下烟
	stepSmoke = new StepSmoke(effImgManage, battleRole, effCorrectX, effCorrectY);
	// 玩家速度调慢
	if ((battleRole.getBody() & 0xff) >= 35 && (battleRole.getBody() & 0xff) <= 58) {
	    this.speed = 20;
	}
	// 会动的apc速度调慢
	if ((battleRole.getBody() & 0xff) >= 27 && (battleRole.getBody() & 0xff) <= 34) {
	    this.speed = 30;
	}

	this.battleRole = battleRole;
    }

    @Override
    void start() {
	// 玩家
	if ((battleRole.getBody() & 0xff) >= 35 && (battleRole.getBody() & 0xff) <= 58) {
	    battleRole.setAct(13);
	    // 方向
	    if (battleRole.getSiteDirect() == 0) {
		// The role is moved off its site by the Triangle.cos and Triangle.sin results for 40 and
		// each site coordinate; direction 1 adds the results for 220 instead.
		int x0 = battleRole.getXSite() - Triangle.cos(40, battleRole.getXSite());
		int y0 = battleRole.getYSite() - Triangle.sin(40, battleRole.getYSite());
		battleRole.setX(x0);
		battleRole.setY(y0);
		if ((battleRole.getBody() & 0xff) >= 47 && (battleRole.getBody() & 0xff) <= 58) {
		    // Bodies 47–58 are cast to RoleG with a ShiZiG controller and its chijian value is
		    // raised by one; any other class throws ClassCastException.
		    ShiZiG lion = (ShiZiG) ((RoleG) battleRole).action.actionCon;
		    lion.setchijian(lion.getchijian() + 1);
		}
		int xAdd = 0;
		if ((battleRole.getBody() & 0xff) >= 47 && (battleRole.getBody() & 0xff) <= 58) {
		    xAdd = 4;
		}
		int yAdd = 0;
		if ((battleRole.getBody() & 0xff) >= 47 && (battleRole.getBody() & 0xff) <= 58) {
		    yAdd = 4;
		}
		// 跟随
		vecPerform.addElement(new CablePerform28(vecPerform, battleRole, battleRole.getXSite() - xAdd, battleRole
			.getYSite()
 - yAdd, speed));
		setRoleTargetAct(vecPerform, battleRole, battleRole.getXSite(), battleRole.getYSite(), 9);
	    } else if (battleRole.getSiteDirect() == 1) {
		int x0 = battleRole.getXSite() + Triangle.cos(220, battleRole.getXSite());
		int y0 = battleRole.getYSite() + Triangle.sin(220, battleRole.getYSite());
		battleRole.setX(x0);
		battleRole.setY(y0);
		setRoleRunTarget(vecPerform, battleRole, battleRole.getXSite(), battleRole.getYSite(), speed);
		setRoleTargetAct(vecPerform, battleRole, battleRole.getXSite(), battleRole.getYSite(), 9);

	    }
	}
    }

}
