/*
 * Prepares a super attack with a Sigil2 effect at the attacker's feet. The constructor queues two
 * role actions chosen by facing direction. start() places the sigil, adds it to the sorted display
 * and the performance list, and schedules the role's later actions.
 */
package battle.superaction;

import battle.effect.Sigil2;

import torleNia.ImageManage;

import java.util.Vector;

// 超必杀准备效果
public class SuperAction32 extends SuperAction {
	private Vector vecSortShow;
	private BattleRoleConnect battleRole;

	private Sigil2 sigil;

	/*
	 * vecSuperAction 超必杀效果 vecSortShow 带排序的显示队列 battleRole 超必杀攻击角色 effImgManage
	 * 基础图片管理
	 */
	public SuperAction32(Vector vecSuperAction, Vector vecSortShow,
			BattleRoleConnect battleRole, ImageManage effImgManage) {
		super(vecSuperAction);
		this.vecSortShow = vecSortShow;
		this.battleRole = battleRole;
		sigil = new Sigil2(effImgManage);
		// Facing 0 uses actions 11 and 36, and facing 1 uses actions 16 and 37.
		if (battleRole.getSiteDirect() == 0) {
			battleRole.addAct(11);
			battleRole.addAct(36);
		} else if (battleRole.getSiteDirect() == 1) {
			battleRole.addAct(16);
			battleRole.addAct(37);
		}
	}

	// 重载开始方法
	@Override
	void start() {
		sigil.setX(battleRole.getX() + (battleRole.getWidth() >> 1));
		sigil.setY(battleRole.getY() + battleRole.getHeight() - 1);
		// Sort key is nine pixels above the sigil's own y.
		sigil.setSortY(battleRole.getY() + battleRole.getHeight() - 10);
		vecSortShow.addElement(sigil);
		vecPerform.addElement(sigil);
		super.removeEffectEnd(vecPerform, vecSortShow, sigil);

		if (battleRole.getSiteDirect() == 0) {
			battleRole.setAct(11);
			// At points 25 and 30 of the performance, the role switches to its second action and
			// then back to standing.
			super.setRoleAct(vecPerform, battleRole, 25, 36);
			super.setRoleAct(vecPerform, battleRole, 30, battleRole.getStand());
		} else if (battleRole.getSiteDirect() == 1) {
			battleRole.setAct(16);
			super.setRoleAct(vecPerform, battleRole, 25, 37);
			super.setRoleAct(vecPerform, battleRole, 30, battleRole.getStand());
		}

	}

}
