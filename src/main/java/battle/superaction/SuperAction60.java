/*
 * Puts a role back on its site and plays the move effect at its feet. The effect is reset before
 * it is queued, so it replays from the start on each run.
 */
package battle.superaction;

import battle.effect.YiWei;

import torleNia.ImageManage;

import java.util.Vector;

/**
 * 角色回到站位并播放移位效果
 * 
 */
public class SuperAction60 extends SuperAction {

	private Vector vecSortShow;
	private Vector vecUnSortShow;

	private BattleRoleConnect battleRole;
	private YiWei yiwei;

	public SuperAction60(Vector vecSuperAction, Vector vecSortShow, Vector vecUnSortShow, BattleRoleConnect battleRole,
			ImageManage effImgManage) {
		super(vecSuperAction);
		this.vecSortShow = vecSortShow;
		this.vecUnSortShow = vecUnSortShow;
		this.battleRole = battleRole;
		yiwei = new YiWei(effImgManage);
	}

	void start() {
		yiwei.setX(battleRole.getXSite() + (battleRole.getWidth() >> 1));
		// Bottom centre of the site. For example, site (100,50) with width 20 and height 40 gives
		// (110,90).
		yiwei.setY(battleRole.getYSite() + battleRole.getHeight());
		yiwei.reset();
		battleRole.setX(battleRole.getXSite());
		battleRole.setY(battleRole.getYSite());
		
		vecSortShow.addElement(battleRole);
		addEffectRunPaint(vecPerform, vecUnSortShow, yiwei);
		removeEffectEnd(vecPerform, vecUnSortShow, yiwei);
	}
}
