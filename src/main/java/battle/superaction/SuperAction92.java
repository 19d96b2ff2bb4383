package battle.superaction;

import battle.DamageShow;
import battle.effect.Du;
import battle.effect.StateDu;

import torleNia.ImageManage;

import java.util.Vector;

/**
 * Shows a Du effect over one role. The effect is centred horizontally at the role's x plus half
 * its width, 10 pixels below the role's y. When isSucceed is true, start first ties a StateDu to
 * the role through setRoleEffectStateEffectEnd. In every case it then registers the effect in
 * vecUnSortShow for running and removal.
 */
public class SuperAction92 extends SuperAction {

	private Vector vecUnSortShow;// 不排序的展示效果队列

	private BattleRoleConnect battleRole;// 备战者

	private DamageShow damageShow;// 伤害展示信息

	private boolean isSucceed;// 是否执行成功 true, false

	private Du du;

	private StateDu stateDu;

	public SuperAction92(Vector vecSuperAction, Vector vecUnSortShow,
			BattleRoleConnect battleRole, ImageManage effImgManage,
			DamageShow damageShow, boolean isSucceed) {
		super(vecSuperAction);
		this.vecUnSortShow = vecUnSortShow;
		this.battleRole = battleRole;
		this.damageShow = damageShow;
		this.isSucceed = isSucceed;
		// Example: x=100, width 40 and y=200 place the effect at (120, 210).
		du = new Du(effImgManage, battleRole.getX()
				+ (battleRole.getWidth() >> 1), battleRole.getY() + 10);
		stateDu = new StateDu();
	}

	@Override
	void start() {
		if (isSucceed) {
			// Skipped when isSucceed is false, so the effect still plays but no state is set on
			// the role.
			setRoleEffectStateEffectEnd(vecPerform, du, battleRole, stateDu, 3,
					8, -22);
		}
		addEffectRunPaint(vecPerform, vecUnSortShow, du);
		removeEffectEnd(vecPerform, vecUnSortShow, du);
	}

}
