/*
 * Wraps an existing BaoGuang effect as an action. start() adds the effect to the given run list
 * and sorted show list rather than to this action's perform list.
 */
package battle.superaction;

import battle.effect.BaoGuang;

import torleNia.ImageManage;

import java.util.Vector;

public class SuperAction42 extends SuperAction {
	private Vector vecRun;
	private Vector vecSortShow;
	private BattleRoleConnect battleRole;
	private BaoGuang baoguang;
	
	public SuperAction42(Vector vecSuperAction,
			Vector vecRun,
			Vector vecSortShow,
			BattleRoleConnect battleRole,
			ImageManage effImgManage,
			BaoGuang baoguang) {
		super(vecSuperAction);
		this.vecRun = vecRun;
		this.vecSortShow = vecSortShow;
		this.battleRole = battleRole;
		this.baoguang = baoguang;
	}
	@Override
	void start() {
		addEffectRunPaint(vecRun, vecSortShow, baoguang);
	}

}
