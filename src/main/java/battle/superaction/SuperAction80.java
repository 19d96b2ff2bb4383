/*
 * Shows a recovery on one combatant by building heal-effect and number-effect objects for HP, MP
 * or both in the constructor, then queuing them when start runs. The constructor picks a type from
 * which amounts are positive and creates only the effects that type needs. Every effect is
 * positioned from the role's bounds at construction time. start reads the same type, adds each
 * Cure straight to vecPerform, and passes each Number through addEffectRunPaint and
 * removeEffectEnd with vecUnSortShow.
 */
package battle.superaction;

import battle.effect.Cure;
import battle.effect.EffectConnect;

import torleNia.ImageManage;

import java.util.Vector;

public class SuperAction80 extends SuperAction {
	private Vector vecUnSortShow;// 不排序的展示效果队列
	/**
	 * Set once by the constructor: 1 for HP only, 2 for MP only, 3 for both. It stays 0 when
	 * neither amount is positive, so no effect is built and start queues nothing.
	 */
	private byte type;
	private EffectConnect cure1;// 回血效果
	private EffectConnect number1;// 血数字效果
	private EffectConnect cure2;// 回蓝效果
	private EffectConnect number2;// 蓝数字效果

	/**
	 * 
	 * @param vecSuperAction
	 *            指令队列
	 * @param vecSortShow
	 *            排序的展示效果队列
	 * @param vecUnSortShow
	 *            不排序的展示效果队列
	 * @param battleRole
	 *            备战者
	 * @param effImgManage
	 *            效果图片控制器
	 * @param hp
	 *            回复hp
	 * @param mp
	 *            回复mp
	 */
	public SuperAction80(Vector vecSuperAction, Vector vecSortShow,
			Vector vecUnSortShow, BattleRoleConnect battleRole,
			ImageManage effImgManage, int hp, int mp) {
		super(vecSuperAction);
		this.vecUnSortShow = vecUnSortShow;
		// The combined case must be tested first, because hp > 0 alone would also catch it. For
		// example, hp=30 and mp=0 gives 1, while hp=30 and mp=12 gives 3.
		if (hp > 0 && mp > 0) {
			type = 3;
		} else if (hp > 0) {
			type = 1;
		} else if (mp > 0) {
			type = 2;
		}
		switch (type) {
		case 1:
			// Example: a role at x=100, y=200, width 40, height 60 gives centre x 100+20=120 and
			// Cure y values 260 and 200-10+30=220. The matching Number gets 200+30-7=223 and 190.
			cure1 = new Cure(vecPerform, vecSortShow, effImgManage,
					battleRole.getX() + (battleRole.getWidth() >> 1),
					battleRole.getY() + battleRole.getHeight(), battleRole
							.getY()
							- 10 + battleRole.getHeight() / 2, 0, 0, 0, (byte) 0);
			number1 = new battle.effect.Number(effImgManage, hp, battleRole
					.getX()
					+ (battleRole.getWidth() >> 1), battleRole.getY()
					+ (battleRole.getHeight() >> 1) - 7, battleRole.getY() - 10,
					battleRole, (byte) 0, 1);
			break;
		case 2:
			cure2 = new Cure(vecPerform, vecSortShow, effImgManage, battleRole
					.getX()
					+ (battleRole.getWidth() >> 1), battleRole.getY()
					+ battleRole.getHeight(), battleRole.getY() - 10
					+ battleRole.getHeight() / 2, -80, -20, 70, (byte) 0);
			number2 = new battle.effect.Number(effImgManage, mp, battleRole
					.getX()
					+ (battleRole.getWidth() >> 1), battleRole.getY()
					+ (battleRole.getHeight() >> 1) - 7, battleRole.getY() - 10,
					battleRole, (byte) 1, 2);
			break;
		case 3:
			cure1 = new Cure(vecPerform, vecSortShow, effImgManage,
					battleRole.getX() + (battleRole.getWidth() >> 1),
					battleRole.getY() + battleRole.getHeight(), battleRole
							.getY()
							- 10 + battleRole.getHeight() / 2, 0, 0, 0, (byte) 0);
			number1 = new battle.effect.Number(effImgManage, hp, battleRole
					.getX()
					+ (battleRole.getWidth() >> 1), battleRole.getY()
					+ (battleRole.getHeight() >> 1) - 7, battleRole.getY() - 10,
					battleRole, (byte) 0, 0);
			// The MP cure in the combined case differs from case 2: its third y value is getY()-3
			// rather than getY()-10+height/2, and its last byte is 1 rather than 0.
			cure2 = new Cure(vecPerform, vecSortShow, effImgManage, battleRole
					.getX()
					+ (battleRole.getWidth() >> 1)
					, battleRole.getY()
							+ battleRole.getHeight(), battleRole.getY() - 3, -80, -20, 70,
					(byte) 1);
			number2 = new battle.effect.Number(effImgManage, mp, battleRole
					.getX()
					+ (battleRole.getWidth() >> 1), battleRole.getY()
					+ (battleRole.getHeight() >> 1) - 7, battleRole.getY() - 10,
					battleRole, (byte) 1, 2);
			break;
		}
	}

	@Override
	void start() {
		switch (type) {
		case 1:
			vecPerform.addElement(cure1);
			addEffectRunPaint(vecPerform, vecUnSortShow, number1, 25);
			removeEffectEnd(vecPerform, vecUnSortShow, number1);
			break;
		case 2:
			vecPerform.addElement(cure2);
			addEffectRunPaint(vecPerform, vecUnSortShow, number2, 25);
			removeEffectEnd(vecPerform, vecUnSortShow, number2);
			break;
		case 3:
			vecPerform.addElement(cure1);
			addEffectRunPaint(vecPerform, vecUnSortShow, number1, 25);
			removeEffectEnd(vecPerform, vecUnSortShow, number1);
			vecPerform.addElement(cure2);
			// The MP number passes 31 where the HP number above passes 25, so the two numbers are
			// not scheduled with the same value.
			addEffectRunPaint(vecPerform, vecUnSortShow, number2, 31);
			removeEffectEnd(vecPerform, vecUnSortShow, number2);
			break;
		}
	}
}
