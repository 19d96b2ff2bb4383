/*
 * Plays the PoMo effect, with role2 as the main target and role1 as a second role. stateMo1 and
 * stateMo2 choose what happens to each role. A value of 2 applies the confusion state. For role2
 * only, a value of 1 shows a damage word. Any other value adds nothing for that role. PoMo is then
 * painted on the sorted layer near role2's centre and removed when it ends.
 */
package battle.superaction;

import battle.DamageShow;
import battle.Tools;
import battle.effect.PoMo;
import battle.effect.StateLuan;

import torleNia.ImageManage;

import java.util.Vector;

/**
 * 迫魔
 */
public class SuperAction55 extends SuperAction
{
	private Vector vecSortShow;
	
	private BattleRoleConnect battleRole1;
	private BattleRoleConnect battleRole2;
	private DamageShow damageShow;
	private byte stateMo1;
	private byte stateMo2;
	private PoMo pomo;
	private StateLuan stateLuan;
	public SuperAction55(Vector vecSuperAction,Vector vecSortShow,BattleRoleConnect battleRole1,BattleRoleConnect battleRole2,
			ImageManage effImgManage,DamageShow damageShow,byte stateMo1,byte stateMo2) {
		super(vecSuperAction);
		this.vecSortShow = vecSortShow;
		this.battleRole1 = battleRole1;
		this.battleRole2 = battleRole2;
		this.damageShow = damageShow;
		this.stateMo1 = stateMo1;
		this.stateMo2 = stateMo2;
		pomo = new PoMo(effImgManage);
		// stateLuan is created only when some role will receive it. If both values are 2, the
		// second assignment replaces the first, and both roles get that one instance.
		if (stateMo1 == 2) {
			stateLuan = new StateLuan();
		}
		if (stateMo2 == 2) {
			stateLuan = new StateLuan();
		}
	}

	@Override
	void start() {
		// role1 can only be confused; no damage word exists for it.
		if (stateMo1 == 2) {
			this.setRoleEffectState(this.vecPerform, battleRole1, stateLuan, 16, 3, 8, -22);
		}
		switch (stateMo2) {
		// A value of 1 shows a damage word for role2, passing 0 where SuperAction52 passes 15.
		case 1:this.addDamageWord(vecPerform, damageShow, 0, battleRole2.getX() + (battleRole2.getWidth() >> 1),
				battleRole2.getY() +  (battleRole2.getHeight() >> 1), Tools.getRandom(0, 1), 6);
			break;
		case 2:this.setRoleEffectState(this.vecPerform, battleRole2, stateLuan, 16, 3, 8, -22);
		break;
		}
		// The sort key is one pixel below role2's bottom edge, and the effect is placed in the
		// sorted layer by it.
		pomo.setSortY(battleRole2.getY() + battleRole2.getHeight() + 1);
		// The effect is drawn at role2's horizontal centre, 10 pixels above its vertical centre.
		this.addEffectRunPaint(vecPerform,vecSortShow,pomo,battleRole2.getX() + (battleRole2.getWidth() >> 1),
				battleRole2.getY() + (battleRole2.getHeight() >> 1) - 10);
		this.removeEffectEnd(vecPerform, vecSortShow, pomo);
	}
}
