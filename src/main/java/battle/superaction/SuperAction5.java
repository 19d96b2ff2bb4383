/*
 * Builds and schedules one blade-slash exchange between an attacker (battleRole1) and a target
 * (battleRole2), with the outcome picked by state2: hurt, dodge, shield heal, rebound, absorb or
 * lingdong. The constructor queues starting poses and builds the effect objects that the chosen
 * outcome will need. The attacker's side (getSiteDirect 0 or 1) selects one of two mirrored sets
 * of offsets and methods. start() then puts timed steps on vecScriptRun and the inherited
 * vecPerform, always ending with the attacker's own slash. addZeffect chains any extra ZData
 * effects so that each one starts from the delay frame of the one before it.
 */
package battle.superaction;

import battle.DamageShow;
import battle.Tools;
import battle.effect.Cure;
import battle.effect.DaoFeng;
import battle.effect.Disappear;
import battle.effect.EffectConnect;
import battle.effect.LingDong;
import battle.effect.Mirror;
import battle.effect.NingBi;
import battle.effect.NormalEffect;
import battle.effect.PoMo;
import battle.effect.Reel;
import battle.effect.StepSmoke;
import battle.effect2.ZData;
import battle.effect2.ZEffect;
import battle.effect2.ZIce;
import battle.effect2.ZNumber;
import battle.effect2.showeffect.SDu;
import battle.effect2.showeffect.SHunLuan;
import battle.effect2.showeffect.SMoney;
import battle.effect2.showeffect.SShiHua;
import battle.effect2.showeffect.SShui;

import torleNia.ImageManage;

import java.util.Vector;

/**
 * One instance covers a single hit. Effect fields are built in the constructor and only scheduled
 * in start(), so a field left null by the constructor must not be reached by the start() branch
 * for the same state2.
 */
public class SuperAction5 extends SuperAction {
	/**
	 * Set in initReel from getDied() only when a type-0 role dies. The death timelines use it as
	 * the pose the role keeps after it has been carried back to its home site; it stays 0
	 * otherwise.
	 */
	private int dieAct;// 死亡动作
	/**
	 * Built only for a dying type-1 role, which fades out through this effect instead of using the
	 * reel effect and death poses.
	 */
	private Disappear disappear;

	private StepSmoke stepSmoke;// 扬尘
	/**
	 * Exists only when state1 is 4 or 5 (see initPoMo). pomo() checks isPoMo before touching it,
	 * so it can safely stay null for other state1 values.
	 */
	private EffectConnect pomo;// 被打出现的效果
	private boolean isPoMo;// 是否需要被打的效果
	private DaoFeng daofeng1;// 刀动画
	private EffectConnect daofeng2;// 刀动画
	private EffectConnect reel;// 死亡
	private EffectConnect mirror;// 镜子
	/**
	 * Created only when isDied is true and orderType is 7, in the hurt and heal outcomes. While it
	 * exists, the injure/recovery timelines push their steps 5 later.
	 */
	private NingBi nbs;// 宁碧珠
	private EffectConnect xishou, shield;// 吸收,盾
	/**
	 * Set by initXiShou only for state1 0, 1, 4, 5 or 6; for any other state1 it stays null.
	 */
	private EffectConnect number;// 加血
	private EffectConnect lingdong;// 灵动

	/**
	 * vecRun is only handed to Disappear. Timed steps go to vecScriptRun or vecPerform. Drawn
	 * effects go to vecSortShow, where most are first given a sort Y, or to vecUnSortShow.
	 */
	private Vector vecRun;
	private Vector vecSortShow;
	private Vector vecUnSortShow;
	private Vector vecScriptRun;
	private BattleRoleConnect battleRole1;// 攻击者
	private BattleRoleConnect battleRole2;// 承受
	private DamageShow damageShow;// 伤害加血等信息
	/**
	 * Selects how numbers are shown: initDamageValue handles 0, 1, 2, 4 and 5; initPoMo reacts to
	 * 4 and 5; initXiShou reacts to 0, 1, 4, 5 and 6.
	 */
	private byte state1;// 攻击者状态
	/**
	 * Outcome selector, 0 to 5, read in the constructor, in start(), in addZeffect and in
	 * getSiteRole. Value 3 (rebound) moves damage and death onto the attacker.
	 */
	private byte state2;// 承受方状态
	private int damageValue;// 攻击值
	/**
	 * Passed unchanged to addDamageValueMP. The 15-argument constructor supplies 0.
	 */
	private short mpdamage;
	/**
	 * Only the 17-argument constructor sets this, and it does so after delegation has finished, so
	 * the constructor body always sees false. Only start() reads it.
	 */
	private boolean isfanji;// 反击

	private boolean isDied;// 是否死亡
	private byte orderType;// 服务器消息类型

	private ImageManage effImgManage;
	/**
	 * Entry i describes element i of zeffect.getEffectVec(): its index picks the branch in
	 * addZeffect, and its damage, success and site values feed that branch. The array must be
	 * non-null, because initZEffect reads its length.
	 */
	private ZData[] zdata;
	private ZEffect zeffect;// 虚拟特效

	/**
	 * Main constructor. It stores its inputs and builds the smoke and the two blade effects that
	 * every outcome uses. For attacker side 0 or 1 it queues the attack pose (10 or 15) and
	 * prepares the extra effects and poses for state2. A side value other than 0 or 1 prepares
	 * nothing beyond the base effects, and start() then schedules nothing either.
	 */
	public SuperAction5(Vector vecSuperAction, Vector vecRun,
			Vector vecSortShow, Vector vecUnSortShow, Vector vecScriptRun,
			BattleRoleConnect battleRole1, BattleRoleConnect battleRole2,
			ImageManage effImgManage, DamageShow damageShow, byte state1,
			byte state2, int damageValue, boolean isDied, byte orderType,
			ZData[] _zdata,short mpdamage) {
		super(vecSuperAction);
		this.vecRun = vecRun;
		this.vecSortShow = vecSortShow;
		this.vecUnSortShow = vecUnSortShow;
		this.vecScriptRun = vecScriptRun;
		this.battleRole1 = battleRole1;
		this.battleRole2 = battleRole2;
		this.damageShow = damageShow;
		this.state1 = state1;
		this.state2 = state2;
		this.damageValue = damageValue;
		this.mpdamage=mpdamage;
		this.isDied = isDied;
		this.orderType = orderType;
		this.effImgManage = effImgManage;

		// These three are built for every hit: attack1/attack2 always schedule both blade effects,
		// and addZeffect uses daofeng1 as the anchor for the first chained effect.
		stepSmoke = new StepSmoke(effImgManage);
		daofeng1 = new DaoFeng(effImgManage, "fenga", 3);
		daofeng2 = new NormalEffect(effImgManage, "fengb", 2);

		zdata = _zdata;// 虚拟特效

		// Side 0 uses the right-facing offsets paired with injure1, recovery1, rebound1 and
		// attack1.
		if (battleRole1.getSiteDirect() == 0) {
			battleRole1.addAct(10);
			switch (state2) {
			case 0:// 受伤
				// The NingBi effect sits at the target's horizontal centre plus 4 and 10 below its
				// feet. Example: x=100, width=40, y=50, height=60 gives (124, 120). Side 1 uses
				// minus 4 instead.
				if (isDied && orderType == 7) {
					nbs = new NingBi(effImgManage, battleRole2.getX()
							+ (battleRole2.getWidth() >> 1) + 4, battleRole2
							.getY()
							+ battleRole2.getHeight() + 10);
				}
				// The target is the one that may die here. In the rebound case initReel is given
				// battleRole1, because the reflected blow can kill the attacker.
				initReel(battleRole2, effImgManage);
				battleRole2.addAct(battleRole2.getInjureRecede());// 后退 受伤
				initPoMo(effImgManage);
				// Level 1 is used for every outcome. With an empty zdata nothing is built, zeffect
				// stays null, and addZeffect returns at once.
				initZEffect(battleRole2, effImgManage, (byte) 1, zdata);
				break;
			// Dodge needs no prepared effects: obviate1/obviate2 only shift the target's site.
			case 1:// 回避

				break;
			case 2:// 加血
				if (isDied && orderType == 7) {
					nbs = new NingBi(effImgManage, battleRole2.getX()
							+ (battleRole2.getWidth() >> 1) + 4, battleRole2
							.getY()
							+ battleRole2.getHeight() + 10);
				}
				initReel(battleRole2, effImgManage);
				// The shield image depends on the attacker's side: "shield1" here and "shield0" on
				// side 1. recovery1/recovery2 place it at matching offsets.
				shield = new NormalEffect(effImgManage, "shield1");
				initPoMo(effImgManage);
				initZEffect(battleRole2, effImgManage, (byte) 1, zdata);
				break;
			case 3:
				// 反弹
				initReel(battleRole1, effImgManage);
				// The mirror sits at the target's centre shifted by (-24, -30). rebound1
				// recomputes these same offsets as offsetX and offsetY, so the two places must
				// change together.
				mirror = new Mirror(effImgManage, (byte) 1, battleRole2.getX()
						+ (battleRole2.getWidth() >> 1) - 24, battleRole2.getY()
						+ (battleRole2.getHeight() >> 1) - 30, (byte) 1);
				// The attacker, not the target, gets the recoil and injury poses because the
				// damage bounces back.
				battleRole1.addAct(battleRole1.getInjureRecede());// 后退
				battleRole1.addAct(battleRole1.getInjure());// 受伤
				initPoMo(effImgManage);
				initZEffect(battleRole2, effImgManage, (byte) 1, zdata);
				break;
			case 4:// 吸收
				// Absorb prepares the hit effect and the xishou effect plus its number. There is
				// no death reel, because isDied is not checked in this branch.
				initPoMo(effImgManage);
				initXiShou(effImgManage, battleRole2);
				initZEffect(battleRole2, effImgManage, (byte) 1, zdata);
				break;
			case 5:// 灵动
				// Built around the target. start() adds it to the script and removes it again when
				// it ends.
				lingdong = new LingDong(battleRole2, 6, 5);
				break;
			}

		} else if (battleRole1.getSiteDirect() == 1) {
            // 刀动画
            daofeng1.setTurn((byte) 1);//翻转方向
            daofeng2.setTurn((byte) 1);
            battleRole1.addAct(15);

            switch (state2) {
                case 0:// 受伤
                    if (isDied && orderType == 7) {
                        nbs = new NingBi(effImgManage, battleRole2.getX()
                                + (battleRole2.getWidth() >> 1) - 4, battleRole2
                                .getY() + battleRole2.getHeight() + 10);
                    }
                    initReel(battleRole2, effImgManage);
                    battleRole2.addAct(battleRole2.getInjureRecede());// 后退 受伤
                    initPoMo(effImgManage);
                    initZEffect(battleRole2, effImgManage, (byte) 1, zdata);
                    break;
                case 1:// 回避

                    break;
                case 2:// 加血
                    if (isDied && orderType == 7) {
                        nbs = new NingBi(effImgManage, battleRole2.getX()
                                + (battleRole2.getWidth() >> 1) - 4, battleRole2.getY()
                                + battleRole2.getHeight() + 10);
                    }
                    initReel(battleRole2, effImgManage);
                    shield = new NormalEffect(effImgManage, "shield0");
                    initPoMo(effImgManage);
                    initZEffect(battleRole2, effImgManage, (byte) 1, zdata);
                    break;
                case 3://反弹
                    initReel(battleRole1, effImgManage);
                    // Side 1 mirror offsets (+5, -13), matching offsetX/offsetY in rebound2.
                    mirror = new Mirror(effImgManage, (byte) 0, battleRole2.getX()
                            + (battleRole2.getWidth() >> 1) + 5, battleRole2.getY()
                            + (battleRole2.getHeight() >> 1) - 13, (byte) 1);
                    battleRole1.addAct(battleRole1.getInjureRecede());// 后退
                    battleRole1.addAct(battleRole1.getInjure());// 受伤
                    initPoMo(effImgManage);
                    initZEffect(battleRole2, effImgManage, (byte) 1, zdata);
                    break;
                case 4:// 吸收
                    initPoMo(effImgManage);
                    initXiShou(effImgManage, battleRole2);
                    initZEffect(battleRole2, effImgManage, (byte) 1, zdata);
                    break;
                case 5:// 灵动
                    lingdong = new LingDong(battleRole2, 6, 5);
                    break;
            }
        }
    }

    /**
     * Same as the main constructor, plus the counterattack flag. The flag is assigned after
     * this(...) returns and only affects start().
     */
    public SuperAction5(Vector vecSuperAction, Vector vecRun,
            Vector vecSortShow, Vector vecUnSortShow, Vector vecScriptRun,
            BattleRoleConnect battleRole1, BattleRoleConnect battleRole2,
            ImageManage effImgManage, DamageShow damageShow, byte state1,
            byte state2, int damageValue, boolean isDied, byte orderType,
            ZData[] _zdata,short mpdamage, boolean isfanji) {
        this(vecSuperAction, vecRun, vecSortShow, vecUnSortShow, vecScriptRun,
                battleRole1, battleRole2, effImgManage, damageShow, state1,
                state2, damageValue, isDied, orderType, _zdata,mpdamage);
        this.isfanji = isfanji;
    }
    /**
     * Variant with no MP value; it passes mpdamage 0.
     */
    public SuperAction5(Vector vecSuperAction, Vector vecRun,
			Vector vecSortShow, Vector vecUnSortShow, Vector vecScriptRun,
			BattleRoleConnect battleRole1, BattleRoleConnect battleRole2,
			ImageManage effImgManage, DamageShow damageShow, byte state1,
			byte state2, int damageValue, boolean isDied, byte orderType,
			ZData[] _zdata) {
		this(vecSuperAction, vecRun, vecSortShow, vecUnSortShow, vecScriptRun,
				battleRole1, battleRole2, effImgManage, damageShow, state1,
				state2, damageValue, isDied, orderType, _zdata,(short)0);
	}

	/**
	 * Schedules the timeline for the state2 branch and adds the chained ZData effects afterwards.
	 * Several helpers call attack1/attack2 internally, so every outcome ends with the attacker's
	 * slash. It must run after construction, because the branches use the effect fields built
	 * there.
	 */
	@Override
	void start() {
		// Chosen once and shared: initDamageValue uses it as the number's direction, and
		// initDamageWord shows its text in the opposite direction.
		int random = Tools.getRandom(0, 1);
		if (battleRole1.getSiteDirect() == 0) {
			switch (state2) {
			case 0:// 受伤
				initDamageValue(battleRole2, 6, random);
				injure1();
				addZeffect(battleRole2);
				break;
			case 1:// 回避
				initDamageValue(battleRole2, 6, random);
				obviate1();
				break;
			case 2:// 加血
				initDamageValue(battleRole2, 6, random);
				initDamageWord(random);
				recovery1();
				addZeffect(battleRole2);
				break;
			case 3:// 反弹
				// Rebound shows the damage on the attacker at time 15 instead of 6, which matches
				// the mirror frame change and the attacker's recoil at 15 in rebound1.
				initDamageValue(battleRole1, 15, random);
				rebound1();
				addZeffect(battleRole2);
				break;
			case 4:// 吸收
				// Absorb skips initDamageValue; xishou1 shows the value through the number effect
				// instead.
				xishou1();
				addZeffect(battleRole2);
				break;
			case 5:// 灵动
				initDamageValue(battleRole2, 6, random);
				// Lingdong is scheduled and then removed when it ends. The slash follows, with no
				// damage word and no ZData chain.
				addEffectRunPaint(vecScriptRun, vecSortShow, lingdong);
				removeEffectEnd(vecScriptRun, vecSortShow, lingdong);
				attack1();
				break;
			default:
				// An unknown state2 returns early, which also skips the end delay below.
				return;
			}
			// 造型27-34非反击时延迟结束
			if (!isfanji && (battleRole1.getBody() & 0xff) >= 27
					&& (battleRole1.getBody() & 0xff) <= 34) {
				setRoleRunEndDelay(vecPerform, battleRole1, 8, 3, 0, false, 10);
			}
		} else if (battleRole1.getSiteDirect() == 1) {
			// Side 1 has no default branch and no body-based end delay.
			switch (state2) {
			case 0:// 受伤
				initDamageValue(battleRole2, 6, random);
				injure2();
				addZeffect(battleRole2);
				break;
			case 1:// 回避
				initDamageValue(battleRole2, 6, random);
				obviate2();
				break;
			case 2:// 加血
				initDamageValue(battleRole2, 6, random);
				initDamageWord(random);
				recovery2();
				addZeffect(battleRole2);
				break;
			case 3:// 反弹
				initDamageValue(battleRole1, 15, random);
				rebound2();
				addZeffect(battleRole2);
				break;
			case 4:// 吸收
				xishou2();
				addZeffect(battleRole2);
				break;
			case 5:// 灵动
				initDamageValue(battleRole2, 6, random);
				addEffectRunPaint(vecScriptRun, vecSortShow, lingdong);
				removeEffectEnd(vecScriptRun, vecSortShow, lingdong);
				attack2();
				break;
			}
		}
	}

	// 吸收
	private void initXiShou(ImageManage effImgManage, BattleRoleConnect battleRole2) {
		xishou = new NormalEffect(effImgManage, "bin", 6, 2);
		xishou.setAnchor(3);
		xishou.setX(battleRole2.getX() + (battleRole2.getWidth() >> 1));
		xishou.setY(battleRole2.getY() + (battleRole2.getHeight() >> 1));
		switch (state1) {
		case 0:
		case 1:
		case 6:
			number = new battle.effect.Number(effImgManage, damageValue,
					battleRole2.getX() + (battleRole2.getWidth() >> 1),
					battleRole2.getY() + (battleRole2.getHeight() >> 1) - 7,
					battleRole2.getY() - 10, battleRole2, (byte) 0, 1);
			break;
		case 4:
		case 5:
			number = new battle.effect.Number(effImgManage, damageValue,
					battleRole2.getX() + (battleRole2.getWidth() >> 1),
					battleRole2.getY() + (battleRole2.getHeight() >> 1) - 7,
					battleRole2.getY() - 10, battleRole2, (byte) 1, 2);
			break;
		}
	}

	// 被打效果
	private void initPoMo(ImageManage effImgManage) {
		// Only state1 4 or 5 enables the hit effect. Every pomo() call checks isPoMo, so other
		// states schedule nothing.
		switch (state1) {
		case 4:
		case 5:
			pomo = new PoMo(effImgManage);
			isPoMo = true;
			break;
		}
	}

	// 死亡效果
	private void initReel(BattleRoleConnect battleRole, ImageManage effImgManage) {
		if (isDied) {
			if (battleRole.getType() == 0) {
				reel = new Reel(effImgManage, battleRole,
						(battleRole.getWidth() >> 1) + 1, -3);

				// The death pose is saved in dieAct so that the later timelines can end the fallen
				// role on this pose.
				battleRole.addAct(dieAct = battleRole.getDied());// 死亡 临时加动作

				battleRole.addAct(battleRole.getReel());// 被击倒
			} else if (battleRole.getType() == 1) {
				disappear = new Disappear(effImgManage, vecRun, vecSortShow,
						battleRole, 100, 100, 100);
			}
		}
	}

	// 伤害值
	private void initDamageValue(BattleRoleConnect battleRole, int springTime,
			int dirDamShow) {
		switch (state1) {
		case 0:
			addDamageValueMP(vecScriptRun, // 加血、加蓝伤害
					damageShow, springTime, damageValue, battleRole.getX()
							+ (battleRole.getWidth() >> 1), battleRole.getY()
							+ (battleRole.getHeight() >> 1), dirDamShow,
					0, battleRole,mpdamage,Tools.getRandom(0,1));
			break;
		case 1:
			addDamageValueMP(vecScriptRun, // 加血、加蓝伤害
					damageShow, springTime, damageValue, battleRole.getX()
							+ (battleRole.getWidth() >> 1), battleRole.getY()
							+ (battleRole.getHeight() >> 1), dirDamShow,
					1, battleRole,mpdamage, Tools.getRandom(0,1));
			break;
		case 2:
			addDamageWord(vecScriptRun, damageShow, springTime, battleRole
					.getX()
					+ (battleRole.getWidth() >> 1), battleRole.getY()
					+ (battleRole.getHeight() >> 1), dirDamShow, 2);
			break;
		case 4:
			addDamageValueMP(vecScriptRun, // 加血、加蓝伤害
					damageShow, springTime, damageValue, battleRole.getX()
							+ (battleRole.getWidth() >> 1), battleRole.getY()
							+ (battleRole.getHeight() >> 1), dirDamShow,
					4, battleRole,mpdamage, Tools.getRandom(0,1));
			break;
		case 5:
			addDamageValueMP(vecScriptRun, // 加血、加蓝伤害
					damageShow, springTime, damageValue, battleRole.getX()
							+ (battleRole.getWidth() >> 1), battleRole.getY()
							+ (battleRole.getHeight() >> 1), dirDamShow,
					5, battleRole,mpdamage, Tools.getRandom(0,1));
			break;
		}
	}

	// 文字
	private void initDamageWord(int dirDamShow) {
		if (dirDamShow == 0) {
			addDamageWord(vecScriptRun, damageShow,
					6, battleRole2.getX()
							+ (battleRole2.getWidth() >> 1), battleRole2.getY()
							+ (battleRole2.getHeight() >> 1), 1,
					3);
		} else {
			addDamageWord(vecScriptRun, damageShow,
					6, battleRole2.getX()
							+ (battleRole2.getWidth() >> 1), battleRole2.getY()
							+ (battleRole2.getHeight() >> 1), 0,
					3);
		}
	}

	/**
	 * Side-0 hurt timeline: hit effect and recoil at 10, and at 18 either the stand pose or death.
	 * For a type-0 death: the reel pose, the reel state is set to 1 so the effect is kept, a run
	 * back to the home site at 28, and the final dieAct pose. A type-1 death: the stand pose and
	 * then the fade-out.
	 */
	private void injure1() {
		// nbs exists only when isDied is true, so the shift applies only to the death path.
		// Example: with the NingBi effect present, the recoil moves to 15 and the knockdown to 23,
		// while the stand-back step at 18 never moves.
		int extra = 0;// 有宁碧珠时各时间按此数值后延
		if (nbs != null) {
			extra = 5;
		}
		pomo(battleRole2.getX() + (battleRole2.getWidth() >> 1) + 15,// 被击效果
				battleRole2.getY() + (battleRole2.getHeight() >> 1) + 10,
				battleRole2.getY() + battleRole2.getHeight() + 1,
				10 + extra);

		setRoleAct(vecScriptRun, battleRole2, 10 + extra, battleRole2
				.getInjureRecede());// 受被击后退
		if (isDied) {// 死亡
			if (battleRole2.getType() == 0) {
				setRoleActPicSit(vecScriptRun, battleRole2, 18 + extra,
						battleRole2.getReel());// 死亡被击倒
				setRoleEffectState(vecScriptRun, battleRole2, reel,
						18 + extra, 1);// 死亡不回收 改变状态使其永远不被回收
				setRoleRunTarget(vecScriptRun, battleRole2, 28 + extra,
						battleRole2.getXSite(), battleRole2
								.getYSite(), 3, false);// 后退
				setRoleTargetActEffectState(vecScriptRun, battleRole2, reel,
						battleRole2.getXSite(), battleRole2
								.getYSite(), 28 + extra, dieAct, 0);//死亡动作一直持续，但特效被回收

			} else if (battleRole2.getType() == 1) {
				setRoleActPicSit(vecScriptRun, battleRole2, 18 + extra,
						battleRole2.getStand());
				addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear,
						18 + extra);
				removeEffectEnd(vecScriptRun, vecSortShow, disappear,
						18 + extra);
			}
		} else {

			// Only reached when the target lives, where extra is always 0.
			setRoleAct(vecScriptRun, battleRole2, 18, battleRole2
					.getStand());// 弹回
		}
		// Smoke rises from the target's bottom-left corner at angle 250 and speed 2 from time 2.
		// injure2 uses the bottom-right corner and angle 310.
		setEffectSiteAngleSpeed(stepSmoke, battleRole2.getX(), battleRole2
				.getY()
				+ battleRole2.getHeight(), 250, 2);
		addEffectRunPaint(vecScriptRun, vecUnSortShow, stepSmoke, 2);// 扬尘
		removeEffectEnd(vecScriptRun, vecUnSortShow, stepSmoke);// 回收

		if (nbs != null) {
			addEffectRunPaint(vecScriptRun, vecSortShow, nbs, 7);// 宁碧珠
			removeEffectEnd(vecScriptRun, vecSortShow, nbs, 7);// 回收
		}

		attack1();
	}

	// 加血
	private void recovery1() {
		int extra = 0;// 有宁碧珠时各时间按此数值后延
		if (nbs != null) {
			extra = 5;
		}
		// The shield's top sits 16 above the target's mid-height. Example: height 80 gives offsetY
		// 24.
		int offsetY = (battleRole2.getHeight() >> 1) - 16;

		pomo(battleRole2.getX() + (battleRole2.getWidth() >> 1) + 5,// 被加血效果
				battleRole2.getY() + (battleRole2.getHeight() >> 1), battleRole2
						.getY() + battleRole2.getHeight() + 10, 10 + extra);

		// Sorts one pixel above the target's top. recovery2 instead sorts it one pixel below the
		// target's bottom.
		shield.setSortY(battleRole2.getY() - 1);

		setRoleRunAngle(vecScriptRun, battleRole2, 6 + extra, 40,
				3, 8, false);// 跳跃

		addEffectPaint(vecScriptRun, vecSortShow, shield,//盾牌效果
				6 + extra, battleRole2.getX() - 15, battleRole2.getY() + offsetY);
		setEffectFollowRoleStep(vecScriptRun, shield, battleRole2,//效果随着角色移动
				6 + extra, -15, offsetY, 8);
		removeEffect(vecScriptRun, vecSortShow, shield, 14 + extra);

		if (isDied) {// 死亡
			if (battleRole2.getType() == 0) {
				// The death steps go into their own vector handed to addCablePerform, so they are
				// queued as one group: reel pose at 14 plus extra, run home at 10 plus extra, and
				// the final dieAct.
				Vector vector = new Vector();
				setRoleActEffectState(vector, battleRole2, reel,
						14 + extra,
						battleRole2.getReel(), 1);

				setRoleRunTarget(vector, battleRole2, 10 + extra,
						battleRole2.getXSite(), battleRole2
								.getYSite(), 3, true);// 后退
				setRoleTargetActEffectState(vector, battleRole2, reel,
						battleRole2.getXSite(), battleRole2
								.getYSite(), dieAct, 0);
				addCablePerform(vecScriptRun, vector);
			} else if (battleRole2.getType() == 1) {
				setRoleActPicSit(vecScriptRun, battleRole2, 10 + extra,
						battleRole2.getStand());
				addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear, 10 + extra);
				removeEffectEnd(vecScriptRun, vecSortShow, disappear, 10 + extra);
			}
		} else {
			// Order types 35 and 42 send the target back to its home site. Any other type puts it
			// back at the x and y read now, when the step is scheduled.
			if (orderType == 35
					|| orderType == 42) {
				setRoleSite(vecScriptRun, battleRole2, 16, battleRole2
						.getXSite(), battleRole2.getYSite());// 弹回
			} else {
				setRoleSite(vecScriptRun, battleRole2, 16, battleRole2
						.getX(), battleRole2.getY()); // 弹回
			}
		}

		setEffectSiteAngleSpeed(stepSmoke, battleRole2.getX(), battleRole2
				.getY()
				+ battleRole2.getHeight(), 250, 2);
		addEffectRunPaint(vecScriptRun, vecUnSortShow, stepSmoke, 2);// 扬尘
		removeEffectEnd(vecScriptRun, vecUnSortShow, stepSmoke);// 回收

		if (nbs != null) {
			addEffectRunPaint(vecScriptRun, vecSortShow, nbs, 7);// 宁碧珠
			removeEffectEnd(vecScriptRun, vecSortShow, nbs, 7);// 回收
		}

		attack1();
	}

	// 反弹
	private void rebound1() {
		// These must equal the mirror coordinates set up in the constructor for side 0.
		int offsetX = (battleRole2.getWidth() >> 1) - 24;
		int offsetY = (battleRole2.getHeight() >> 1) - 30;
		pomo(battleRole1.getX() + (battleRole1.getWidth() >> 1) - 10,// 反弹效果
				battleRole1.getY() + (battleRole1.getHeight() >> 1),
				battleRole1.getY() + battleRole1.getHeight() + 10, 15);
		setRoleAct(vecPerform, battleRole1, 15, battleRole1.getInjureRecede());// 后退
		setRoleActPicSit(vecPerform, battleRole1, 23, battleRole1.getInjure());// 受伤
		if (isDied) {// 死亡
			if (battleRole1.getType() == 0) {
				setRoleActPicSit(vecScriptRun, battleRole1, 24, battleRole2
						.getReel());// 死亡被击倒
				setRoleEffectState(vecScriptRun, battleRole1, reel, 24, 1);// 死亡不回收
																		   //改变状态使其永远不被回收
				setRoleRunTarget(vecScriptRun, battleRole1, 34, battleRole1
						.getXSite(), battleRole1.getYSite(), 3, false);// 后退
				setRoleTargetActEffectState(vecScriptRun, battleRole1, reel,
						battleRole1.getXSite(), battleRole1
								.getYSite(), 34, dieAct, 0);//死亡动作一直持续，但特效被回收
			} else if (battleRole1.getType() == 1) {
				setRoleActPicSit(vecScriptRun, battleRole1, 24, battleRole1
						.getStand());
				addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear, 24);
				removeEffectEnd(vecScriptRun, vecSortShow, disappear, 24);
			}
		}
		// Sorts 5 above the target's bottom; rebound2 uses 5 below it.
		mirror.setSortY(battleRole2.getY() + battleRole2.getHeight() - 5);// 镜子效果
		addEffectRunPaint(vecPerform, vecSortShow, mirror, 6, battleRole2
				.getX()
				+ offsetX, battleRole2.getY() + offsetY);

		setEffectFrame(vecPerform, mirror, 15, 1);
		removeEffect(vecPerform, vecSortShow, mirror, 23);

		setEffectSiteAngleSpeed(stepSmoke, battleRole1.getX()
				+ battleRole1.getWidth() - 10, battleRole1.getY()
				+ battleRole1.getHeight() - 10, 330, 4);
		addEffectRunPaint(vecScriptRun, vecSortShow, stepSmoke, 11);// 扬尘
		removeEffectEnd(vecScriptRun, vecSortShow, stepSmoke);// 回收

		attack1();
	}

	// 吸收
	private void xishou1() {
		attack1();

		// 吸血效果
		addEffectRunPaint(vecScriptRun, vecUnSortShow, xishou, 10,
				battleRole2.getX() + (battleRole2.getWidth() >> 1),
				battleRole2.getY() + (battleRole2.getHeight() >> 1));
		removeEffectEnd(vecScriptRun, vecUnSortShow, xishou, 10);
		// 加血数值
		if (damageValue != 0) {
			addEffectRunPaint(vecScriptRun, vecUnSortShow, number,
					10, battleRole2.getX()
							+ (battleRole2.getWidth() >> 1), battleRole2
							.getY()
							+ (battleRole2.getHeight() >> 1) - 7);
			removeEffectEnd(vecScriptRun, vecUnSortShow, number);// 回收
		}
	}

	// 回避
	private void obviate1() {
		setRoleSite(vecScriptRun, battleRole2, 6, battleRole2.getX() + 10,
				battleRole2.getY() - 6);
		setRoleSite(vecScriptRun, battleRole2, 15, battleRole2.getX(),
				battleRole2.getY());
		attack1();
	}

	// 攻击
	private void attack1() {

		// 挥刀
		int add = 0;
		// getBody is compared unmasked here, unlike the masked check in start(). Bodies 35 to 38
		// add 10, and the adjoining ranges 39 to 42 and 43 to 46 both add 20. Example: body 40
		// starts daofeng1 at x-20+20 = x.
		if (battleRole1.getBody() >= 35 && battleRole1.getBody() <= 38) {
			add = 10;// 特殊造型攻击动作对齐
		} else if (battleRole1.getBody() >= 39 && battleRole1.getBody() <= 42
				|| battleRole1.getBody() >= 43 && battleRole1.getBody() <= 46) {
			// 特殊造型攻击动作对齐
			add = 20;
		}
		battleRole1.setAct(10);// 攻击

		addEffectPaint(vecPerform, vecUnSortShow, daofeng1, 2,
				battleRole1.getX() - 20 + add, battleRole1.getY() - 22);
		setEffectFrameSite(vecPerform, daofeng1, 6, 1,
				battleRole1.getX() + 10 + add, battleRole1.getY() - 6);
		setEffectFrameSite(vecPerform, daofeng1, 10, 2,
				battleRole1.getX() + 24 + add, battleRole1.getY() + 7);
		removeEffect(vecPerform, vecUnSortShow, daofeng1, 14);

		addEffectPaint(vecPerform, vecUnSortShow, daofeng2, 6,
				1, battleRole1.getX() + 26, battleRole1.getY() - 13);
		setEffectFrameSite(vecPerform, daofeng2, 9, 0,
				battleRole1.getX() + 26, battleRole1.getY() - 9);
		setEffectFrameSite(vecPerform, daofeng2, 12, 1,
				battleRole1.getX() + 31, battleRole1.getY() + 11);
		removeEffect(vecPerform, vecUnSortShow, daofeng2, 15);
	}

	/**
	 * Side-1 version of injure1 with the same timings. Only the hit effect offset (-10, -3) and
	 * the smoke differ: the smoke comes from the bottom-right corner at angle 310, starting at
	 * time 10.
	 */
	private void injure2() {
		int extra = 0;// 有宁碧珠时各时间按此数值后延
		if (nbs != null) {
			extra = 5;
		}
		pomo(battleRole2.getX() + (battleRole2.getWidth() >> 1) - 10,// 被击
				battleRole2.getY() + (battleRole2.getHeight() >> 1) - 3,
				battleRole2.getY() + battleRole2.getHeight() + 10,
				10 + extra);

		setRoleAct(vecScriptRun, battleRole2, 10 + extra, battleRole2// 受击后退
				.getInjureRecede());
		if (isDied) {// 死亡
			if (battleRole2.getType() == 0) {
				setRoleActPicSit(vecScriptRun, battleRole2, 18 + extra,
						battleRole2.getReel());// 死亡被击倒
				setRoleEffectState(vecScriptRun, battleRole2, reel,
						18 + extra, 1);// 死亡不回收 改变状态使其永远不被回收

				setRoleRunTarget(vecScriptRun, battleRole2, 28 + extra,// 后退
						battleRole2.getXSite(), battleRole2
								.getYSite(), 3, false);

				setRoleTargetActEffectState(vecScriptRun, battleRole2, reel,
						battleRole2.getXSite(), battleRole2
								.getYSite(), 28 + extra, dieAct, 0);
			} else if (battleRole2.getType() == 1) {
				setRoleActPicSit(vecScriptRun, battleRole2, 18 + extra,
						battleRole2.getStand());
				addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear,
						18 + extra);
				removeEffectEnd(vecScriptRun, vecSortShow, disappear,
						18 + extra);
			}
		} else {
			setRoleAct(vecScriptRun, battleRole2, 18, battleRole2
					.getStand());// 弹回
		}
		setEffectSiteAngleSpeed(stepSmoke, battleRole2.getX()
				+ battleRole2.getWidth(), battleRole2.getY()
				+ battleRole2.getHeight(), 310, 2);
		addEffectRunPaint(vecScriptRun, vecUnSortShow, stepSmoke, 10);// 扬尘
		removeEffectEnd(vecScriptRun, vecUnSortShow, stepSmoke);// 回收

		if (nbs != null) {
			addEffectRunPaint(vecScriptRun, vecSortShow, nbs, 7);// 宁碧珠
			removeEffectEnd(vecScriptRun, vecSortShow, nbs, 7);// 回收
		}

		attack2();
	}

	// 加血
	private void recovery2() {
		int extra = 0;// 有宁碧珠时各时间按此数值后延
		if (nbs != null) {
			extra = 5;
		}
		int offsetX = 12;
		int offsetY = (battleRole2.getHeight() >> 1) - 14;
		// Bodies 15 to 18 drop the shield 5, bodies 23 to 26 raise it 8, and bodies 35 to 58 drop
		// it 12. Example: height 80 gives 26, and body 40 makes it 38.
		if (battleRole2.getBody() >= 15 && battleRole2.getBody() <= 18) {
			offsetY += 5;
		} else if (battleRole2.getBody() >= 23 && battleRole2.getBody() <= 26) {
			offsetY -= 8;
		} else if (battleRole2.getBody() >= 35 && battleRole2.getBody() <= 58) {
			offsetY += 12;
		}

		// Places the shield's right edge 12 past the target's right edge. Example: target width 60
		// and shield width 40 give offsetX 32.
		offsetX += battleRole2.getWidth() - shield.getWidth();

		pomo(battleRole2.getX() + (battleRole2.getWidth() >> 1),// 被加血效果
				battleRole2.getY() + (battleRole2.getHeight() >> 1), battleRole2
						.getY() + battleRole2.getHeight() + 10, 10 + extra);

		shield.setSortY(battleRole2.getY() + battleRole2.getHeight() + 1);
		setRoleRunAngle(vecScriptRun, battleRole2, 6 + extra, 220,
				3, 8, false);// 跳跃

		addEffectPaint(vecScriptRun, vecSortShow, shield,
				6 + extra, battleRole2.getX() + offsetX, battleRole2.getY()
						+ offsetY);
		setEffectFollowRoleStep(vecScriptRun, shield, battleRole2,
				6 + extra, offsetX, offsetY, 8);
		removeEffect(vecScriptRun, vecSortShow, shield, 14 + extra);

		if (isDied) {// 死亡
			if (battleRole2.getType() == 0) {
				Vector vector = new Vector();
				setRoleActEffectState(vector, battleRole2, reel,
						14 + extra, battleRole2.getReel(), 1);
				setRoleRunTarget(vector, battleRole2, 10 + extra,// 后退
						battleRole2.getXSite(), battleRole2
								.getYSite(), 3, true);
				setRoleTargetActEffectState(vector, battleRole2, reel,
						battleRole2.getXSite(), battleRole2
								.getYSite(), dieAct, 0);
				addCablePerform(vecScriptRun, vector);
			} else if (battleRole2.getType() == 1) {
				setRoleActPicSit(vecScriptRun, battleRole2, 10 + extra,
						battleRole2.getStand());
				addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear, 10 + extra);
				removeEffectEnd(vecScriptRun, vecSortShow, disappear, 10 + extra);
			}
		} else {
			if (orderType == 35
					|| orderType == 42) {
				setRoleSite(vecScriptRun, battleRole2, 16, battleRole2
						.getXSite(), battleRole2.getYSite());// 弹回
			} else {
				setRoleSite(vecScriptRun, battleRole2, 16, battleRole2
						.getX(), battleRole2.getY()); // 弹回
			}
		}

		setEffectSiteAngleSpeed(stepSmoke, battleRole2.getX()
				+ battleRole2.getWidth(), battleRole2.getY()
				+ battleRole2.getHeight(), 310, 2);
		addEffectRunPaint(vecScriptRun, vecUnSortShow, stepSmoke, 10);// 扬尘
		removeEffectEnd(vecScriptRun, vecUnSortShow, stepSmoke);// 回收
		if (nbs != null) {
			addEffectRunPaint(vecScriptRun, vecSortShow, nbs, 7);// 宁碧珠
			removeEffectEnd(vecScriptRun, vecSortShow, nbs, 7);// 回收
		}

		attack2();
	}

	// 反弹
	private void rebound2() {
		int offsetX = (battleRole2.getWidth() >> 1) + 5;
		int offsetY = (battleRole2.getHeight() >> 1) - 13;
		pomo(battleRole1.getX() + (battleRole1.getWidth() >> 1) + 10,// 反弹效果
				battleRole1.getY() + (battleRole1.getHeight() >> 1) + 10,
				battleRole1.getY() + battleRole1.getHeight() + 10, 15);
		setRoleAct(vecPerform, battleRole1, 15, battleRole1.getInjureRecede());// 后退
		setRoleActPicSit(vecPerform, battleRole1, 23, battleRole1.getInjure());// 受伤

		if (isDied) {// 死亡
			if (battleRole1.getType() == 0) {
				setRoleActPicSit(vecScriptRun, battleRole1, 24, battleRole2
						.getReel());// 死亡被击倒
				setRoleEffectState(vecScriptRun, battleRole1, reel, 24, 1);// 死亡不回收
																		   //改变状态使其永远不被回收
				setRoleRunTarget(vecScriptRun, battleRole1, 34, battleRole1
						.getXSite(), battleRole1.getYSite(), 3, false);// 后退
				setRoleTargetActEffectState(vecScriptRun, battleRole1, reel,
						battleRole1.getXSite(), battleRole1
								.getYSite(), 34, dieAct, 0);//死亡动作一直持续，但特效被回收
			} else if (battleRole1.getType() == 1) {
				setRoleActPicSit(vecScriptRun, battleRole1, 24, battleRole1
						.getStand());
				addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear, 24);
				removeEffectEnd(vecScriptRun, vecSortShow, disappear, 24);
			}
		}

		mirror.setSortY(battleRole2.getY() + battleRole2.getHeight() + 5);// 镜子效果

		addEffectRunPaint(vecPerform, vecSortShow, mirror, 6, battleRole2
				.getX()
				+ offsetX, battleRole2.getY() + offsetY);

		setEffectFrame(vecPerform, mirror, 15, 1);
		removeEffect(vecPerform, vecSortShow, mirror, 23);

		setEffectSiteAngleSpeed(stepSmoke, battleRole1.getX(), battleRole1
				.getY()
				+ battleRole1.getHeight(), 230, 4);
		addEffectRunPaint(vecScriptRun, vecSortShow, stepSmoke, 11);// 扬尘
		removeEffectEnd(vecScriptRun, vecSortShow, stepSmoke);// 回收

		attack2();
	}

	// 吸收
	private void xishou2() {
		attack2();
		// 吸血效果
		addEffectRunPaint(vecScriptRun, vecUnSortShow, xishou, 10,
				battleRole2.getX() + (battleRole2.getWidth() >> 1),
				battleRole2.getY() + (battleRole2.getHeight() >> 1));
		removeEffectEnd(vecScriptRun, vecUnSortShow, xishou, 10);
		// 加血数值
		if (damageValue != 0) {
			addEffectRunPaint(vecScriptRun, vecUnSortShow, number,
					10, battleRole2.getX()
							+ (battleRole2.getWidth() >> 1), battleRole2
							.getY()
							+ (battleRole2.getHeight() >> 1) - 7);
			removeEffectEnd(vecScriptRun, vecUnSortShow, number);// 回收
		}
	}

	// 回避
	private void obviate2() {
		setRoleSite(vecScriptRun, battleRole2, 6, battleRole2.getX() + 10,
				battleRole2.getY() - 6);
		setRoleSite(vecScriptRun, battleRole2, 15, battleRole2.getX(),
				battleRole2.getY());
		attack2();
	}

	// 攻击
	private void attack2() {
		battleRole1.setAct(15);// 攻击
		addEffectPaint(vecPerform, vecUnSortShow, daofeng1, 2,
				battleRole1.getX() - 9, battleRole1.getY() - 25);
		setEffectFrameSite(vecPerform, daofeng1, 6, 1, battleRole1
				.getX()
				- 23, battleRole1.getY() - 24);
		setEffectFrameSite(vecPerform, daofeng1, 10, 2, battleRole1
				.getX()
				- 22, battleRole1.getY() - 7);
		removeEffect(vecPerform, vecUnSortShow, daofeng1, 14);

		addEffectPaint(vecPerform, vecUnSortShow, daofeng2, 6,
				1, battleRole1.getX() - 28, battleRole1.getY() - 27);
		setEffectFrameSite(vecPerform, daofeng2, 9, 0, battleRole1
				.getX()
				- 32, battleRole1.getY() - 30);
		setEffectFrameSite(vecPerform, daofeng2, 12, 1, battleRole1
				.getX()
				- 33, battleRole1.getY() - 12);
		removeEffect(vecPerform, vecUnSortShow, daofeng2, 15);
	}

	// 被打的效果
	private void pomo(int x, int y, int sortY, int springTime) {
		if (isPoMo) {
			pomo.setSortY(sortY);
			addEffectRunPaint(vecScriptRun, vecSortShow, pomo, springTime, x,
					y);
			removeEffectEnd(vecScriptRun, vecSortShow, pomo);
		}
	}

	/**
	 * An empty zdata leaves zeffect null, and addZeffect treats that as having no chain.
	 */
	private void initZEffect(BattleRoleConnect battleRole,
			ImageManage effImgManage, byte level, ZData[] zdata) {
		if (zdata.length == 0) {
			return;
		}
		zeffect = new ZEffect(battleRole, effImgManage, level, zdata);
	}

	/**
	 * Walks the virtual effects in order, with zdata[i] giving each one's kind. The first effect
	 * starts from daofeng1's frame 1 or 2, or at a fixed time. Each later effect starts at
	 * delayFrame[i-1] of the one before it, which is why the array is read at i-1 only when
	 * effectBefore is set. For a rebound (state2 3), damage and status effects land on the
	 * attacker.
	 */
	private void addZeffect(BattleRoleConnect battleRole) {
		if (zeffect == null || zeffect.getEffectVec().isEmpty()) {
			return;
		}
		byte[] delayFrame = zeffect.getDelayFrame();
		if (battleRole1.getSiteDirect() == 0) {
			// Holds the attacker in pose 9 (side 0) or 14 (side 1) at time 13 while the chain
			// plays.
			setRoleActPicSit(vecScriptRun, battleRole1, 13,// 攻击
					9);

		} else if (battleRole1.getSiteDirect() == 1) {
			setRoleActPicSit(vecScriptRun, battleRole1, 13,// 攻击
					14);
		}
		EffectConnect effectBefore = null;// 上一个虚拟特效
		// Counts handled entries. Branches 7, 10 and 8 start at 8 + count*8 only when there is no
		// predecessor, which happens on the first pass when count is 0, giving time 8.
		byte count = 0;
		for (int i = 0; i < zeffect.getEffectVec().size(); i++) {
			EffectConnect effectAfter = (EffectConnect) (zeffect.getEffectVec()
					.elementAt(i));
			// Index 9: played at the target's centre. Its damage goes to the attacker on a rebound
			// and to the target otherwise.
			if (zdata[i].getIndex() == 9) {
				if (effectBefore == null) {
					addEffectRunPaintEffectFrame(vecScriptRun, vecUnSortShow,
							daofeng1, (byte) 1, effectAfter, battleRole2.getX()
									+ (battleRole2.getWidth() >> 1), battleRole2
									.getY()
									+ (battleRole2.getHeight() >> 1));

				} else {// 继承
					addEffectRunPaintEffectFrame(vecScriptRun, vecUnSortShow,
							effectBefore, delayFrame[i - 1], effectAfter,
							battleRole2.getX()
									+ (battleRole2.getWidth() >> 1), battleRole2
									.getY()
									+ (battleRole2.getHeight() >> 1));
				}
				removeEffectEnd(vecScriptRun, vecUnSortShow, effectAfter);
				if (state2 == 3) {
					zeffect.normaleffect(battleRole1, zdata[i].getDamage(),
							effectAfter, 1,
							2, vecScriptRun, damageShow,
							this, 0);
				} else {
					zeffect.normaleffect(battleRole2, zdata[i].getDamage(),
							effectAfter, 1,
							2, vecScriptRun, damageShow,
							this, 0);
				}
				count++;
			} else if (zdata[i].getIndex() == 1) {// 我方加血
				ZNumber number = null;
				if (zdata[i].getDamage() > 0) {
					number = new ZNumber(effImgManage, zdata[i].getDamage(),
							battleRole1.getX()
									+ (battleRole1.getWidth() >> 1),

							battleRole1.getY()
									+ (battleRole.getHeight() >> 1) - 7,
							battleRole1.getY() - 10, battleRole1, battleRole2,
							(byte) 2, 1,
							3);
					Cure cure = new Cure(vecPerform, vecSortShow, effImgManage,
							battleRole1.getX() + (battleRole1.getWidth() >> 1),
							battleRole1.getY() + battleRole1.getHeight(),
							battleRole1.getY() - 3, 0, 0, 0, (byte) 0);
					vecPerform.addElement(cure);
				}

				int offsetX = 8;// 方向
				int offsetY = 8;// 方向
				if (battleRole1.getSiteDirect() == 1) {
					offsetX = -8;
					offsetY = -6;
				}
				if (effectBefore == null) {
					addEffectRunPaintEffectFrame(vecPerform, vecUnSortShow,
							daofeng1, (byte) 2, effectAfter, battleRole2.getX()
									+ (battleRole2.getWidth() >> 1) + offsetX,
							battleRole2.getY() + (battleRole2.getHeight() >> 1)
									+ offsetY);
				} else {// 继承
					addEffectRunPaintEffectFrame(vecPerform, vecUnSortShow,
							effectBefore, delayFrame[i - 1], effectAfter,
							battleRole2.getX()
									+ (battleRole2.getWidth() >> 1)
									+ offsetX, battleRole2.getY()
									+ (battleRole2.getHeight() >> 1) + offsetY);
				}
				removeEffectEnd(vecPerform, vecUnSortShow, effectAfter);

				if (zdata[i].getDamage() > 0) {
					addEffectRunPaintDelay(vecPerform, vecUnSortShow,
							effectAfter, number, 5,battleRole1.getX()
									+ (battleRole1.getWidth() >> 1),
							battleRole1.getY()
									+ (battleRole1.getHeight() >> 1) - 7);
					removeEffectEnd(vecPerform, vecUnSortShow, number);
				}
				count++;
			} else if (zdata[i].getIndex() == 3) {// 毒
				SDu show = new SDu(zdata[i].getSuccess());
				byte delay = 0;// 0为立即
				if (effectBefore != null) {
					delay = delayFrame[i - 1];
				}
				if (state2 == 3
						|| state2 == 4) {
					show.show(vecScriptRun, vecUnSortShow, battleRole1,
							effImgManage, effectAfter, effectBefore, count,
							this, damageShow, delay, state2, getSiteRole(i, 0),isDied);
				} else {
					show.show(vecScriptRun, vecUnSortShow, battleRole,
							effImgManage, effectAfter, effectBefore, count,
							this, damageShow, delay, state2, getSiteRole(i, 0),isDied);
				}
				if (state2 == 3) {
					zeffect.normaleffect(battleRole1, zdata[i].getDamage(),
							effectAfter, 1,
							2, vecScriptRun, damageShow,
							this, 0);
				} else {
					zeffect.normaleffect(battleRole2, zdata[i].getDamage(),
							effectAfter, 1,
							2, vecScriptRun, damageShow,
							this, 0);
				}
				count++;
			} else if (zdata[i].getIndex() == 7) {
				if (effectBefore == null) {
					addEffectRunPaint(vecScriptRun, vecUnSortShow, effectAfter,
							8 + count * 8, battleRole2.getX()
									+ (battleRole2.getWidth() >> 1),
							battleRole2.getY()
									+ (battleRole2.getHeight() >> 1), (byte) 0);
				} else {// 继承
					addEffectRunPaintEffectFrame(vecScriptRun, vecUnSortShow,
							effectBefore, delayFrame[i - 1], effectAfter,
							battleRole2.getX()
									+ (battleRole2.getWidth() >> 1), battleRole2
									.getY()
									+ (battleRole2.getHeight() >> 1));
				}
				removeEffectEnd(vecScriptRun, vecUnSortShow, effectAfter);
				if (state2 == 3) {
					zeffect.normaleffect(battleRole1, zdata[i].getDamage(),
							effectAfter, 1,
							2, vecScriptRun, damageShow,
							this, 0);
				} else {
					zeffect.normaleffect(battleRole2, zdata[i].getDamage(),
							effectAfter, 1,
							2, vecScriptRun, damageShow,
							this, 0);
				}

				count++;
			} else if (zdata[i].getIndex() == 10) {
				int x = 0, y = 0;
				if (battleRole2.getSiteDirect() == 0) {
					x = battleRole2.getX() + (battleRole2.getWidth() >> 1);
					y = battleRole2.getY() + (battleRole2.getHeight() >> 1);
				} else if (battleRole2.getSiteDirect() == 1) {
					x = battleRole2.getX() + (battleRole2.getWidth() >> 1) + 35;
					y = battleRole2.getY() + (battleRole2.getHeight() >> 1) + 10;
				}
				if (effectBefore == null) {
					addEffectRunPaint(vecScriptRun, vecUnSortShow, effectAfter,
							8 + count * 8, x, y,
							(byte) 0);
				} else {// 继承
					addEffectRunPaintEffectFrame(vecScriptRun, vecUnSortShow,
							effectBefore, delayFrame[i - 1], effectAfter, x, y);

				}
				removeEffectEnd(vecScriptRun, vecUnSortShow, effectAfter);

				if (zdata[i].getDamage() > 0) {// 有伤害才显示
					if (state2 == 3) {
						setEffectDelayDamageValue(vecScriptRun,// 伤害
								effectAfter,
								(byte) 0, damageShow, zdata[i].getDamage(),
								battleRole1.getX()
										+ (battleRole1.getWidth() >> 1),
								battleRole1.getY()
										+ (battleRole1.getHeight() >> 1),
								Tools.getRandom(0,1), 0,
								battleRole1);

					} else {
						setEffectDelayDamageValue(vecScriptRun,// 伤害
								effectAfter,
								(byte) 0, damageShow, zdata[i].getDamage(),
								battleRole2.getX()
										+ (battleRole2.getWidth() >> 1),
								battleRole2.getY()
										+ (battleRole2.getHeight() >> 1),
								Tools.getRandom(0,1), 0,
								battleRole2);
					}

				}

				count++;

			} else if (zdata[i].getIndex() == 4) {// 石化
				SShiHua show = new SShiHua(zdata[i].getSuccess());
				byte delay = 0;// 0为立即
				if (effectBefore != null) {
					delay = delayFrame[i - 1];
				}
				if (state2 == 3
						|| state2 == 4) {
					show.show(vecPerform, vecUnSortShow, battleRole1,
							effImgManage, effectAfter, effectBefore, count,
							this, damageShow, delay, state2,getSiteRole(i, 0),isDied);
				} else {

					show.show(vecPerform, vecUnSortShow, battleRole2,
							effImgManage, effectAfter, effectBefore, count,
							this, damageShow, delay, state2,getSiteRole(i, 0),isDied);
				}
				count++;
			} else if (zdata[i].getIndex() == 5) {// 水
				SShui show = new SShui(zdata[i].getSuccess());
				byte delay = 0;// 0为立即
				if (effectBefore != null) {
					delay = delayFrame[i - 1];
				}
				if (state2 == 3
						|| state2 == 4) {
					show.show(vecPerform, vecUnSortShow, battleRole1,
							effImgManage, effectAfter, effectBefore, count,
							this, damageShow, delay, state2,getSiteRole(i, 0),isDied);
				} else {
					show.show(vecPerform, vecUnSortShow, battleRole2,
							effImgManage, effectAfter, effectBefore, count,
							this, damageShow, delay, state2, getSiteRole(i, 0),isDied);
				}
				count++;
			} else if (zdata[i].getIndex() == 6) {// 混乱
				SHunLuan show = new SHunLuan(zdata[i].getSuccess());
				byte delay = 0;// 0为立即
				if (effectBefore != null) {
					delay = delayFrame[i - 1];

				}
				if (state2 == 3
						|| state2 == 4) {
					show.show(vecScriptRun, vecUnSortShow, battleRole1,
							effImgManage, effectAfter, effectBefore, count,
							this, damageShow, delay, state2,getSiteRole(i, 0),isDied);
				} else {
					show.show(vecScriptRun, vecUnSortShow, battleRole2,
							effImgManage, effectAfter, effectBefore, count,
							this, damageShow, delay, state2,getSiteRole(i, 0),isDied);

				}
				count++;
			} else if (zdata[i].getIndex() == 2) {// 偷钱
				SMoney money = new SMoney(zdata[i].getSuccess());
				money.show(vecScriptRun, vecUnSortShow, vecPerform,
						effImgManage, battleRole2, (byte) 10, this, damageShow,
						state2, getSiteRole(i, 2),isDied,zdata[i].getDamage());
				count++;
			} else if (zdata[i].getIndex() == 11) {// 我方加血
				ZNumber number = null;
				if (zdata[i].getDamage() > 0) {
					number = new ZNumber(effImgManage, zdata[i].getDamage(),
							battleRole1.getX()
									+ (battleRole1.getWidth() >> 1),
							battleRole1.getY()
									+ (battleRole.getHeight() >> 1) - 7,
							battleRole1.getY() - 10, battleRole1,
							(byte) 1, 2, 3);
					Cure cure = new Cure(vecPerform, vecSortShow, effImgManage,
							battleRole1.getX() + (battleRole1.getWidth() >> 1),
							battleRole1.getY() + battleRole1.getHeight(),
							battleRole1.getY() - 3, -80, -20, 70, (byte) 0);
					vecPerform.addElement(cure);
				}

				int offsetX = 8;// 方向
				int offsetY = 8;// 方向
				if (battleRole1.getSiteDirect() == 1) {
					offsetX = -8;
					offsetY = -6;
				}
				if (effectBefore == null) {
					addEffectRunPaintEffectFrame(vecPerform, vecUnSortShow,
							daofeng1, (byte) 2, effectAfter, battleRole2.getX()
									+ (battleRole2.getWidth() >> 1) + offsetX,
							battleRole2.getY() + (battleRole2.getHeight() >> 1)
									+ offsetY);
				} else {// 继承
					addEffectRunPaintEffectFrame(vecPerform, vecUnSortShow,
							effectBefore, delayFrame[i - 1], effectAfter,
							battleRole2.getX()
									+ (battleRole2.getWidth() >> 1)
									+ offsetX, battleRole2.getY()
									+ (battleRole2.getHeight() >> 1) + offsetY);
				}
				removeEffectEnd(vecPerform, vecUnSortShow, effectAfter);

				if (zdata[i].getDamage() > 0) {
					addEffectRunPaintDelay(vecPerform, vecUnSortShow,
							effectAfter, number, 5, battleRole1.getX()
									+ (battleRole1.getWidth() >> 1),
							battleRole1.getY()
									+ (battleRole1.getHeight() >> 1) - 7);
					removeEffectEnd(vecPerform, vecUnSortShow, number);
				}
				count++;
			} else if (zdata[i].getIndex() == 8) {// 冰冻
				ZIce zice = ((ZIce) effectAfter);
				zice.setEndY(battleRole2.getY()
						+ (battleRole2.getHeight() >> 1));
				if (battleRole2.getSiteDirect() == 0) {
					zice.setX(battleRole2.getX() - 6
							+ (battleRole2.getWidth() >> 1));
				} else {
					zice.setX(battleRole2.getX() + 6
							+ (battleRole2.getWidth() >> 1));
				}
				zice.setY(battleRole.getY() - 70);
				zice.reset();
				if (effectBefore == null) {
					addEffectRunPaint(vecScriptRun, vecUnSortShow, effectAfter,
							8 + count * 8, battleRole2.getX()
									+ (battleRole2.getWidth() >> 1),
							battleRole2.getY() - 70, (byte) 0);
				} else {// 继承
					// Unlike the other branches, this one chains with addEffectRunPaintDelay,
					// using the previous delay frame as the delay.
					addEffectRunPaintDelay(vecScriptRun, vecUnSortShow,
							effectBefore, effectAfter, delayFrame[i - 1],
							battleRole2.getX()
									+ (battleRole2.getWidth() >> 1),
							battleRole2.getY() - 70);
				}
				removeEffectEnd(vecScriptRun, vecUnSortShow, effectAfter);
				if (zdata[i].getDamage() > 0) {// 有伤害才显示
					if (state2 == 3) {
						setEffectDelayDamageValue(vecScriptRun,// 伤害
								effectAfter,
								(byte) 0, damageShow, zdata[i].getDamage(),
								battleRole1.getX()
										+ (battleRole1.getWidth() >> 1),
								battleRole1.getY()
										+ (battleRole1.getHeight() >> 1),
								Tools.getRandom(0,1), 0,
								battleRole1);

					} else {
						setEffectDelayDamageValue(vecScriptRun,// 伤害
								effectAfter,
								(byte) 0, damageShow, zdata[i].getDamage(),
								battleRole2.getX()
										+ (battleRole2.getWidth() >> 1),
								battleRole2.getY()
										+ (battleRole2.getHeight() >> 1),
								Tools.getRandom(0,1), 0,
								battleRole2);
					}

				}
				count++;

			}
			// Runs for every entry, including an index that matches no branch, so the next entry
			// still chains to it through delayFrame[i-1].
			effectBefore = effectAfter;
		}
	}

	// 添加金币
	private void initCoinValue(BattleRoleConnect battleRole, int springTime,
			int dirDamShow) {
		addCoinValue(vecScriptRun, damageShow, springTime, damageValue,
				battleRole.getX() + (battleRole.getWidth() >> 1), battleRole
						.getY()
						+ (battleRole.getHeight() >> 1), dirDamShow, 0,
				battleRole);
	}

	/**
	 * Maps zdata[i].getsite() and target to a role. Without a rebound: site 0 gives the target for
	 * target 0 and the attacker for target 2, and site 1 gives the reverse. A rebound (state2 3)
	 * swaps both results. Any other site value returns null.
	 */
	private BattleRoleConnect getSiteRole(int i, int target) {
		if (state2 == 3) {
			if (zdata[i].getsite() == 0) {
				return target == 2 ? battleRole2 : battleRole1;
			} else if (zdata[i].getsite() == 1) {
				if (target == 2) {
					return battleRole1;
				} else {
					return battleRole2;
				}
			}

		} else {
			if (zdata[i].getsite() == 0) {
				return target == 2 ? battleRole1 : battleRole2;
			} else if (zdata[i].getsite() == 1) {
				return target == 2 ? battleRole2 : battleRole1;
			}
		}
		return null;
	}
}
