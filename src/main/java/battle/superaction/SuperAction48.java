/*
 * Plays the petrify effect on one role. The ShiHua effect is centred on the role horizontally and
 * placed 5 pixels below its bottom edge. start() applies the petrified state if the attempt
 * succeeded; otherwise it can show a damage word. In both cases the effect is painted on the
 * unsorted layer and removed when it ends.
 */
package battle.superaction;

import battle.DamageShow;
import battle.Tools;
import battle.effect.ShiHua;
import battle.effect.StateShiHua;

import torleNia.ImageManage;

import java.util.Vector;

/**
 * 石化
 */
public class SuperAction48 extends SuperAction
{
	private Vector vecSortShow;
	private Vector vecUnSortShow;
	
	private BattleRoleConnect battleRole;
	private DamageShow damageShow;
	private boolean isSucceed;//是否成功
	private boolean isShowDamage;//是否显示伤害血量
	private ShiHua shihua; 
	private StateShiHua stateShiHua;
	public SuperAction48(Vector vecSuperAction,Vector vecSortShow,Vector vecUnSortShow,BattleRoleConnect battleRole
			,ImageManage effImgManage,DamageShow damageShow,boolean isSucceed,boolean isShowDamage) {
		super(vecSuperAction);
		this.vecSortShow = vecSortShow;
		this.vecUnSortShow = vecUnSortShow;
		this.battleRole = battleRole;
		this.damageShow = damageShow;
		this.isSucceed = isSucceed;
		this.isShowDamage = isShowDamage;
		// Horizontal centre is x plus half the width, using a shift; the vertical anchor is y +
		// height + 5.
		shihua = new ShiHua(effImgManage,
				battleRole.getX() + (battleRole.getWidth() >> 1),
				battleRole.getY() + battleRole.getHeight() + 5);
		stateShiHua = new StateShiHua();
	}

	@Override
	void start() {
		// On success, the StateShiHua state is tied to the end of the ShiHua effect.
		if (this.isSucceed) {
			this.setRoleEffectStateEffectEnd(vecPerform, shihua, battleRole, stateShiHua, 3, 8, -22);
		} else {
			// On failure, a damage word appears at the role's body centre only when the caller
			// asked for damage to be shown.
			if (this.isShowDamage) {
				addDamageWordEffectEnd(vecPerform, shihua, damageShow, battleRole.getX() + (battleRole.getWidth() >> 1),
						battleRole.getY() +  (battleRole.getHeight() >> 1), Tools.getRandom(0, 1), 6);
			}
		}
		// Painting and removal are queued on every path, so the effect appears even when the
		// attempt fails.
		this.addEffectRunPaint(vecPerform,vecUnSortShow,shihua);
		this.removeEffectEnd(vecPerform, vecUnSortShow, shihua);
	}
}
