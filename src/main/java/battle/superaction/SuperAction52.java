/*
 * Plays the confusion effect on one role. HunLuan is built from the role itself plus an offset of
 * half the width plus 1 and -3, not from absolute screen coordinates. start() applies StateLuan on
 * success or shows a damage word on failure. It then paints the effect on the unsorted layer and
 * removes it.
 */
package battle.superaction;

import battle.DamageShow;
import battle.Tools;
import battle.effect.HunLuan;
import battle.effect.StateLuan;

import torleNia.ImageManage;

import java.util.Vector;

/**
 * 乱
 */
public class SuperAction52 extends SuperAction
{
	private Vector vecUnSortShow;
	
	private BattleRoleConnect battleRole;
	private DamageShow damageShow;
	private boolean isSucceed;//是否成功
	private HunLuan hunLuan; 
	private StateLuan stateLuan;
	public SuperAction52(Vector vecSuperAction,Vector vecUnSortShow,BattleRoleConnect battleRole
			,ImageManage effImgManage,DamageShow damageShow,boolean isSucceed) {
		super(vecSuperAction);
		this.vecUnSortShow = vecUnSortShow;
		this.battleRole = battleRole;
		this.damageShow = damageShow;
		this.isSucceed = isSucceed;
		hunLuan = new HunLuan(effImgManage,battleRole,(battleRole.getWidth() >> 1) + 1,-3);
		stateLuan = new StateLuan();
	}

	@Override
	void start() {
		if (this.isSucceed) {
			// This uses the variant that takes an explicit 16 rather than one tied to the effect's
			// end.
			this.setRoleEffectState(vecPerform, battleRole, stateLuan, 16, 3, 8, -22);
		} else {
			// The failure word is queued with an explicit 15.
			this.addDamageWord(vecPerform, damageShow, 15, battleRole.getX() + (battleRole.getWidth() >> 1),
					battleRole.getY() +  (battleRole.getHeight() >> 1), Tools.getRandom(0, 1), 6);
		}
		this.addEffectRunPaint(vecPerform,vecUnSortShow,hunLuan);
		// Removal also uses a fixed 15 rather than waiting for the effect's end.
		this.removeEffect(vecPerform, vecUnSortShow, hunLuan,15);
	}
}
