/*
 * Plays a draining strike in which a charge effect hits a role, damage numbers appear, and drained
 * HP/MP numbers with an absorb effect play on the receiving role. The constructor builds the
 * effects needed for the case given by state2 (0, 3 or 4) and, for a dying target, registers its
 * acts. start then schedules those effects and role actions on vecPerform through the inherited
 * helpers. level gates the work: at 1 only the charge plays, at 2 HP numbers are added, at 3 MP
 * numbers as well. The constructor must run first, because injure reads reel, disappear and
 * dieAct, which initReel sets up.
 */
package battle.superaction;

import battle.DamageShow;
import battle.Tools;
import battle.effect.Disappear;
import battle.effect.EffectConnect;
import battle.effect.NormalEffect;
import battle.effect.Reel;
import battle.effect.StateDu;
import battle.effect.StateLuan;
import battle.effect.StateShiHua;
import battle.effect.StateShui;

import torleNia.ImageManage;

import java.util.Vector;

public class SuperAction56 extends SuperAction {

	/**
	 * Built for every state2. strike moves it to the centre of whichever role it plays on.
	 */
	private NormalEffect juneng; // 聚能
	private NormalEffect xishou; // 吸收
	private Disappear disappear;
	private Reel reel;
	/**
	 * numberHp is created only for level 2 or 3 and numberMp only for level 3. numberXiShou
	 * switches on the same levels, so it never reaches a null number.
	 */
	private battle.effect.Number numberHp;
	private battle.effect.Number numberMp;
	/**
	 * Set only when state2 is 0 and effectType is 22 to 25.
	 */
	private EffectConnect stateEffect; // 状态效果

	private Vector vecRun;
	private Vector vecSortShow;
	private Vector vecUnSortShow;
	private BattleRoleConnect battleRole1;
	private BattleRoleConnect battleRole2;
	private DamageShow damageShow;
	private byte state2;
	private int damageHp1;
	private int damageMp1;
	private int damageHp2;
	private int damageMp2;
	/**
	 * Filled by initReel with the dying role's died act. injure hands it to the final target-act
	 * step.
	 */
	private int dieAct;
	private byte level;
	private boolean isDied;
	private byte effectType;

	public SuperAction56(Vector vecSuperAction, Vector vecRun, Vector vecSortShow, Vector vecUnSortShow,
			BattleRoleConnect battleRole1, BattleRoleConnect battleRole2, ImageManage effImgManage,
			DamageShow damageShow, byte state2, int damageHp1, int damageMp1, int damageHp2, int damageMp2, byte level,
			boolean isDied, byte effectType) {
		super(vecSuperAction);
		this.vecRun = vecRun;
		this.vecSortShow = vecSortShow;
		this.vecUnSortShow = vecUnSortShow;
		this.battleRole1 = battleRole1;
		this.battleRole2 = battleRole2;
		this.damageShow = damageShow;
		this.state2 = state2;
		this.damageHp1 = damageHp1;
		this.damageMp1 = damageMp1;
		this.damageHp2 = damageHp2;
		this.damageMp2 = damageMp2;
		this.level = level;
		this.isDied = isDied;
		this.effectType = effectType;
		// The charge effect is built whatever state2 is, because start calls strike in every case
		// it handles.
		byte[] juneng = { 3, 2, 1, 0 };
		this.juneng = new NormalEffect(effImgManage, "juneng", juneng, 2);
		this.juneng.setAnchor(3);

		// Case 0 hits battleRole2 and drains into battleRole1. Case 3 hits battleRole1 with no
		// drain. Case 4 plays only the drain onto battleRole2. Any other value builds nothing, and
		// start then does nothing.
		switch (state2) {
		case 0:
			initStateEffect(effImgManage);
			initNumberXi(effImgManage, battleRole1, damageHp1, damageMp1);
			initXiShou(effImgManage, battleRole1);
			// The injure act is registered here so that injure can later switch the role to it.
			battleRole2.addAct(battleRole2.getInjure()); // 播受伤动作
			initReel(battleRole2, effImgManage);
			break;
		case 3:
			battleRole1.addAct(battleRole1.getInjure()); // 播受伤动作
			initReel(battleRole1, effImgManage);
			break;
		case 4:
			initNumberXi(effImgManage, battleRole2, damageHp2, damageMp2);
			initXiShou(effImgManage, battleRole2);
			break;
		}
	}

	void start() {
		switch (state2) {
		case 0:
			strike(battleRole2);
			// Damage display, the hit reaction and the drain only play from level 2 up, matching
			// what initNumberXi and initXiShou built.
			if (level > 1) { // 添加伤害显示，播放受伤动作
				injure(battleRole2);
				numberInjure(battleRole2);
				numberXiShou();
				// The absorb effect is centred on battleRole1. For example, x 40 with width 30
				// gives a centre x of 55.
				addEffectRunPaint(vecPerform, vecUnSortShow, xishou, 4, battleRole1.getX()
						+ (battleRole1.getWidth() >> 1), battleRole1.getY() + (battleRole1.getHeight() >> 1));
				removeEffectEnd(vecPerform, vecUnSortShow, xishou, 4);
			}
			// The target gets state 0 while battleRole1 shows the status effect chosen by
			// effectType.
			if (effectType > 0) {
				setRoleEffectState(vecPerform, battleRole2, 8, 0);
				setRoleEffectState(vecPerform, battleRole1, stateEffect, 8, 3, 8, -22);
			}
			break;
		case 3:
			strike(battleRole1);
			if (level > 1) { // 添加伤害显示，播放受伤动作
				injure(battleRole1);
				numberInjure(battleRole1);
			}
			if (effectType > 0) {
				setRoleEffectState(vecPerform, battleRole1, 8, 0);
			}
			break;
		case 4:
			strike(battleRole2);
			numberXiShou();
			if (level > 1) {
				addEffectRunPaint(vecPerform, vecUnSortShow, xishou, 6, battleRole2.getX()
						+ (battleRole2.getWidth() >> 1), battleRole2.getY() + (battleRole2.getHeight() >> 1));
				removeEffectEnd(vecPerform, vecUnSortShow, xishou, 6);
			}
			break;
		}
	}

	/**
	 * 数字
	 * 
	 * @param battleRole
	 */
	private void numberInjure(BattleRoleConnect battleRole) {
		// For level 3, HP gets random and MP gets its flipped value (0 becomes 1, 1 becomes 0), so
		// the two numbers never share that argument.
		int random = Tools.getRandom(0, 1);
		switch (level) {
		case 2:
			addDamageValue(vecPerform, damageShow, 4, damageHp2, battleRole.getX() + (battleRole.getWidth() >> 1), battleRole.getY() + (battleRole.getHeight() >> 1), random, 0, battleRole);
			break;
		case 3:
			addDamageValue(vecPerform, damageShow, 4, damageHp2, battleRole.getX() + (battleRole.getWidth() >> 1), battleRole.getY() + (battleRole.getHeight() >> 1), random, 0, battleRole);
			addDamageValue(vecPerform, damageShow, 4, damageMp2, battleRole.getX() + (battleRole.getWidth() >> 1), battleRole.getY() + (battleRole.getHeight() >> 1), (random == 0 ? 1 : 0), 7, battleRole);
			break;
		}
	}

	/**
	 * 播放吸收的数字
	 */
	private void numberXiShou() {
		// Level 2 plays the drained HP number. Level 3 plays HP and then MP, passing 4 and 8
		// respectively.
		switch (level) {
		case 2:
			addEffectRunPaint(vecPerform, vecUnSortShow, numberHp);
			removeEffectEnd(vecPerform, vecUnSortShow, numberHp);
			break;
		case 3:
			addEffectRunPaint(vecPerform, vecUnSortShow, numberHp, 4);
			removeEffectEnd(vecPerform, vecUnSortShow, numberHp);
			addEffectRunPaint(vecPerform, vecUnSortShow, numberMp, 8);
			removeEffectEnd(vecPerform, vecUnSortShow, numberMp);
			break;
		}
	}

	/**
	 * 攻击聚能动画
	 * 
	 * @param battleRole
	 */
	private void strike(BattleRoleConnect battleRole) {
		// Centre of the role. For example, y 60 with height 40 gives 80.
		juneng.setX(battleRole.getX() + (battleRole.getWidth() >> 1));
		juneng.setY(battleRole.getY() + (battleRole.getHeight() >> 1));
		addEffectRunPaint(vecPerform, vecUnSortShow, juneng);
		removeEffectEnd(vecPerform, vecUnSortShow, juneng);
	}

	/**
	 * 受伤
	 * 
	 * @param battleRole
	 */
	private void injure(BattleRoleConnect battleRole) {
		// The reaction offset depends on facing: -6,-4 for direction 0 and +4,+2 for direction 1.
		// Other directions get no offset step.
		if (battleRole.getSiteDirect() == 0) {
			setRoleActSite(vecPerform, battleRole, 4, battleRole.getInjure(), battleRole.getX() - 6, battleRole.getY() - 4);
		} else if (battleRole.getSiteDirect() == 1) {
			setRoleActSite(vecPerform, battleRole, 4, battleRole.getInjure(), battleRole.getX() + 4, battleRole.getY() + 2);
		}
		// A dying type 0 role plays its reel act, runs back to its site and then plays dieAct. A
		// dying type 1 role stands while disappear plays. A role that survives returns to stand at
		// its site.
		if (isDied) {// 如果要死
			if (battleRole.getType() == 0) {
				setRoleAct(vecPerform, battleRole, 12, battleRole.getReel());
				setRoleEffectState(vecPerform, battleRole, reel, 12, 1);
				setRoleRunTarget(vecPerform, battleRole, 22, battleRole.getXSite(), battleRole.getYSite(), 3, false);
				setRoleTargetActEffectState(vecPerform, battleRole, reel, battleRole.getXSite(), battleRole.getYSite(),
						22, dieAct, 0);
			} else if (battleRole.getType() == 1) {
				setRoleAct(vecPerform, battleRole, 22, battleRole.getStand());
				addEffectResetRunPaint(vecPerform, vecSortShow, disappear, 22);
				removeEffectEnd(vecPerform, vecSortShow, disappear, 22);
			}
		} else { // 如果不会死
			setRoleActSite(vecPerform, battleRole, 12, battleRole.getStand(), battleRole.getXSite(), battleRole
					.getYSite());
		}
	}

	/**
	 * 初始化状态动画
	 * 
	 * @param effImgManage
	 */
	private void initStateEffect(ImageManage effImgManage) {
		// The labelled values 22 to 25 each pick a status effect. Any other value leaves
		// stateEffect null.
		if (effectType > 0) {
			switch (effectType) {
			case 22: // 毒
				stateEffect = new StateDu();
				break;
			case 23: // 水
				stateEffect = new StateShui();
				break;
			case 24: // 石化
				stateEffect = new StateShiHua();
				break;
			case 25: // 乱
				stateEffect = new StateLuan();
				break;
			}
		}
	}

	/**
	 * 初始化挨打动画
	 * 
	 * @param battleRole
	 * @param effImgManage
	 */
	private void initReel(BattleRoleConnect battleRole, ImageManage effImgManage) {
		// Only a dying target needs setup. Type 0 stores its died act and registers both that act
		// and the reel act ahead of start. Type 1 gets a Disappear that is given vecRun and
		// vecSortShow.
		if (isDied) {// 如果要死
			if (battleRole.getType() == 0) {
				reel = new Reel(effImgManage, battleRole, (battleRole.getWidth() >> 1) + 1, -3);
				dieAct = battleRole.getDied();
				battleRole.addAct(dieAct);
				battleRole.addAct(battleRole.getReel());
			} else if (battleRole.getType() == 1) {
				disappear = new Disappear(effImgManage, vecRun, vecSortShow, battleRole, 100, 100, 100);
			}
		}
	}

	/**
	 * 初始化吸收动画
	 * 
	 * @param battleRole
	 * @param effImgManage
	 */
	private void initXiShou(ImageManage effImgManage, BattleRoleConnect battleRole) {
		// Built only above level 1, the same condition start uses before playing it.
		if (level > 1) {
			xishou = new NormalEffect(effImgManage, "bin", 4, 2, 100, 100, 100);
			xishou.setAnchor(3);
			xishou.setX(battleRole.getX() + (battleRole.getWidth() >> 1));
			xishou.setY(battleRole.getY() + (battleRole.getHeight() >> 1));
		}
	}

	/**
	 * 初始化吸收数字
	 * 
	 * @param battleRole
	 * @param damageHp
	 * @param damageMp
	 * @param effImgManage
	 */
	private void initNumberXi(ImageManage effImgManage, BattleRoleConnect battleRole, int damageHp, int damageMp) {
		// Each number starts at the role's centre minus 7 on y and is given the role's top minus
		// 10 as a second y. HP is passed byte 0 and 1, and MP is passed byte 1 and 2.
		switch (level) {
		case 2:
			numberHp = new battle.effect.Number(effImgManage, damageHp, battleRole.getX()
					+ (battleRole.getWidth() >> 1), battleRole.getY() + (battleRole.getHeight() >> 1) - 7, battleRole
					.getY()
					- 10, battleRole, (byte) 0, 1);
			break;
		case 3:
			numberHp = new battle.effect.Number(effImgManage, damageHp, battleRole.getX()
					+ (battleRole.getWidth() >> 1), battleRole.getY() + (battleRole.getHeight() >> 1) - 7, battleRole
					.getY()
					- 10, battleRole, (byte) 0, 1);
			numberMp = new battle.effect.Number(effImgManage, damageMp, battleRole.getX()
					+ (battleRole.getWidth() >> 1), battleRole.getY() + (battleRole.getHeight() >> 1) - 7, battleRole
					.getY()
					- 10, battleRole, (byte) 1, 2);
			break;
		}
	}

}
