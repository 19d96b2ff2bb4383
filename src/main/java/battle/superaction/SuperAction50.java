/*
 * Plays the poison effect on one role. The Du effect is centred horizontally and placed 10 pixels
 * below the role's top. On success the poisoned state is applied at the effect's end. On failure a
 * damage word is always shown at the role's body centre. The effect is then painted on the
 * unsorted layer and removed when it ends.
 */
package battle.superaction;

import battle.DamageShow;
import battle.Tools;
import battle.effect.Du;
import battle.effect.StateDu;

import torleNia.ImageManage;

import java.util.Vector;

/**
 * 毒
 */
public class SuperAction50 extends SuperAction
{
	private Vector vecUnSortShow;
	
	private BattleRoleConnect battleRole;
	private DamageShow damageShow;
	private boolean isSucceed;//是否成功
	private Du du; 
	private StateDu stateDu;
	public SuperAction50(Vector vecSuperAction,Vector vecUnSortShow,BattleRoleConnect battleRole
			,ImageManage effImgManage,DamageShow damageShow,boolean isSucceed) {
		super(vecSuperAction);
		this.vecUnSortShow = vecUnSortShow;
		this.battleRole = battleRole;
		this.damageShow = damageShow;
		this.isSucceed = isSucceed;
		du = new Du(effImgManage,
				battleRole.getX() + (battleRole.getWidth() >> 1),
				battleRole.getY() + 10);
		
		stateDu = new StateDu();
	}

	@Override
	void start() {
		// Unlike the petrify action, no flag suppresses the damage word on failure.
		if (this.isSucceed) {
			this.setRoleEffectStateEffectEnd(vecPerform, du, battleRole, stateDu, 3, 8, -22);
		} else {
			addDamageWordEffectEnd(vecPerform, du, damageShow, battleRole.getX() + (battleRole.getWidth() >> 1),
					battleRole.getY() +  (battleRole.getHeight() >> 1), Tools.getRandom(0, 1), 6);
		}
		// Painting and removal are queued on both paths.
		this.addEffectRunPaint(vecPerform,vecUnSortShow,du);
		this.removeEffectEnd(vecPerform, vecUnSortShow, du);
	}
}
