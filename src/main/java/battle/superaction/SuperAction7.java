/*
 * Stages how one role reacts to an incoming arrow effect: a hit, a dodge, a shielded recovery, a
 * rebound onto the attacker, an xishou effect or a LingDong effect. The choice depends on state2
 * and on which side the role faces. The constructor builds every effect the chosen branch will
 * need and queues the first acts on the roles. start() then repeats the same branch choice and
 * calls one staging method, the damage-number helpers and addZeffect. Most staging goes through
 * inherited helpers with timing arguments, writing into the shared vectors passed in: the
 * inherited vecPerform, vecScriptRun and the sorted and unsorted show lists. The staging methods
 * therefore read fields only the matching constructor branch set, such as shield, mirror, reel,
 * disappear and dieAct.
 */
package battle.superaction;

import battle.BattleCam;
import battle.DamageShow;
import battle.Tools;
import battle.effect.Cure;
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

import melviRa.Triangle;

public class SuperAction7 extends SuperAction {

	/**
	 * Set by initZEffect only when zdata is non-empty; it stays null otherwise, and addZeffect
	 * returns early in that case.
	 */
	private ZEffect zeffect;
	/**
	 * vecRun is only handed to Disappear. The other three vectors receive the staged work: effects
	 * placed with setSortY go to vecSortShow, and overlays such as smoke, numbers and zeffect
	 * pieces go to vecUnSortShow.
	 */
	private Vector vecRun;
	private Vector vecSortShow;
	private Vector vecUnSortShow;
	private Vector vecScriptRun;
	private BattleCam battleCam;
	/**
	 * The role being hit. Its getSiteDirect value picks the "1" or "2" variant of each staging
	 * method. Values other than 0 and 1 stage nothing beyond the death setup.
	 */
	private BattleRoleConnect battleRole;
	/**
	 * The incoming effect. Each branch receives addEffect(arrowType) in the constructor. Staging
	 * later re-adds it to vecPerform with setAddEffect(arrowType) before scheduling its removal.
	 */
	private EffectConnect arrow;
	private DamageShow damageShow;
	/**
	 * Used only by injure1 and injure2 to nudge the arrow to three positions around the impact
	 * point.
	 */
	private int targetX;
	private int targetY;
	/**
	 * Direction used by obviate and lingdong to pull the arrow back 20 units before running it on
	 * along the same angle.
	 */
	private int angle;
	/**
	 * state2 picks the reaction branch, 0 through 5. state1 picks the damage display: 0 and 1 are
	 * passed to checkzhan, 2 shows a word instead of a number, and 4 and 5 show a number, subtract
	 * MP and enable PoMo.
	 */
	private byte state1, state2;
	private int damageValue;
	/**
	 * Zero when the shorter constructor is used. The MP line is only added when this is greater
	 * than 0.
	 */
	private short mpdamage;
	private byte arrowType;
	/**
	 * When true, the constructor prepares a Reel (role type 0) or a Disappear (role type 1), and
	 * the staging methods end on the death act instead of the stand act.
	 */
	private boolean isDied;
	private boolean isAddCam;
	/**
	 * Compared with two values: 7 adds the NingBi effect to a dying role in state2 0 or 2, and 32
	 * makes a surviving recovering role return to its XSite/YSite position.
	 */
	private byte orderType;
	private StepSmoke stepSmoke;
	private ImageManage effImgManage;
	/**
	 * Read in step with zeffect.getEffectVec(). The effect at position i is handled according to
	 * zdata[i].getIndex(), so both must have the same order and at least as many entries.
	 */
	private ZData[] zdata;
	/**
	 * The attacking role. It receives the injury and death acts in state2 3, is chosen by
	 * getSiteRole, and gets the Cure and ZNumber pieces for zeffect indexes 1 and 11.
	 */
	private BattleRoleConnect battleRoleAttack;

	//弹开效果
	private EffectConnect mirror;

	//流汗
	private EffectConnect lingdong;

	//数字与破魔效果
	private EffectConnect number, pomo;

	/**
	 * Guards pomo(): it stays false unless initPoMo created the pomo effect, so pomo() is a no-op
	 * for other state1 values.
	 */
	private boolean isPoMo;

	//玩家死亡
	private EffectConnect reel;
	/**
	 * The died act captured during the death setup. The staging methods use it as the final act
	 * once the role reaches its site.
	 */
	private int dieAct;
	private Disappear disappear;

	//吸收特效
	private EffectConnect xishou;

	//护盾
	private EffectConnect shield;

	/**
	 * Non-null only when isDied is set and orderType is 7 in state2 0 or 2. Its presence also
	 * lengthens the death timings in recovery and injure, for example 9 becomes 17 in injure1.
	 */
	private NingBi nbs;

	/**
	 * Same as the full constructor with mpdamage 0, so no MP line is shown.
	 */
	public SuperAction7(Vector vecSuperAction, Vector vecRun, Vector vecSortShow, Vector vecUnSortShow,
			Vector vecScriptRun, BattleCam battleCam, BattleRoleConnect battleRoleAck, BattleRoleConnect battleRole,
			ImageManage effImgManage, DamageShow damageShow, EffectConnect arrow, int targetX, int targetY, int angle,
			byte state1, byte state2, int damageValue, byte arrowType, boolean isDied, boolean isAddCam,
			byte orderType, ZData[] _zdata) {
		this(vecSuperAction, vecRun, vecSortShow, vecUnSortShow, vecScriptRun, battleCam, battleRoleAck, battleRole,
				effImgManage, damageShow, arrow, targetX, targetY, angle, state1, state2, damageValue, arrowType,
				isDied, isAddCam, orderType, _zdata, (short) 0);
	}

	/**
	 * Stores the arguments, then runs the death setup and the per-direction branch. Every effect
	 * start() will use must exist before start() runs.
	 */
	public SuperAction7(Vector vecSuperAction, Vector vecRun, Vector vecSortShow, Vector vecUnSortShow,
			Vector vecScriptRun, BattleCam battleCam, BattleRoleConnect battleRoleAck, BattleRoleConnect battleRole,
			ImageManage effImgManage, DamageShow damageShow, EffectConnect arrow, int targetX, int targetY, int angle,
			byte state1, byte state2, int damageValue, byte arrowType, boolean isDied, boolean isAddCam,
			byte orderType, ZData[] _zdata, short mpdamage) {
		super(vecSuperAction);
		//初始化成员变量
		this.vecRun = vecRun;
		this.vecSortShow = vecSortShow;
		this.vecUnSortShow = vecUnSortShow;
		this.vecScriptRun = vecScriptRun;
		this.battleCam = battleCam;
		this.battleRole = battleRole;
		this.arrow = arrow;
		this.damageShow = damageShow;
		this.targetX = targetX;
		this.targetY = targetY;
		this.angle = angle;
		this.state1 = state1;
		this.state2 = state2;
		this.damageValue = damageValue;
		this.mpdamage = mpdamage;
		this.arrowType = arrowType;
		this.isDied = isDied;
		this.isAddCam = isAddCam;
		this.orderType = orderType;
		stepSmoke = new StepSmoke(effImgManage);
		this.effImgManage = effImgManage;
		zdata = _zdata;
		battleRoleAttack = battleRoleAck;
		//定义处理事件类与初始化
		if (isDied) {
			if (battleRole.getType() == 0) {
				// The Reel sits just right of the role's centre and 3 above its top. For example,
				// width 40 gives an x offset of 21.
				reel = new Reel(effImgManage, battleRole,
						(battleRole.getWidth() >> 1) + 1, -3);
				// The died act is queued before the reel act, and the staging later switches to
				// reel first and ends on dieAct.
				dieAct = battleRole.getDied();
				battleRole.addAct(dieAct);
				battleRole.addAct(battleRole.getReel());
			}
			else if (battleRole.getType() == 1) {
				disappear = new Disappear(effImgManage, vecRun,
						vecSortShow, battleRole, 100, 100, 100);
			}
		}

		// Each side builds the same kinds of effects. The NingBi, shield image and Mirror use
		// positions and variants matched to the side the role faces.
		if (battleRole.getSiteDirect() == 0) {
			arrow.addEffect(arrowType);
			switch (state2) {
			case 0: //正常
				// For example, a role at x 100, y 50, width 40 and height 60 puts NingBi at (120,
				// 120): centre x and 10 below the feet.
				if (isDied && orderType == 7) {
					nbs = new NingBi(effImgManage, battleRole.getX() + (battleRole.getWidth() >> 1),
							battleRole.getY() + battleRole.getHeight() + 10);
				}
				// A normal hit queues the recede act now. injure1 or injure2 later schedules it on
				// vecScriptRun at step 9.
				battleRole.addAct(battleRole.getInjureRecede());
				initPoMo(effImgManage);
				initZEffect(battleRole, effImgManage, (byte) 1, zdata);
				break;
			case 1: //闪避
				break;
			case 2: //恢复
				if (isDied && orderType == 7) {
					nbs = new NingBi(effImgManage, battleRole.getX() + (battleRole.getWidth() >> 1) - 11,
							battleRole.getY() + battleRole.getHeight() + 8);
				}
				// The image key differs by side ("shield0" here, "shield1" for the other side).
				// recovery1 reads its width to place it.
				shield = new NormalEffect(effImgManage, "shield0");
				initPoMo(effImgManage);
				initZEffect(battleRole, effImgManage, (byte) 1, zdata);
				break;
			case 3: //反弹
				// The attacker's death setup must run before its injury acts are queued, so the
				// order on the attacker becomes died, reel, recede, injure.
				initReel(battleRoleAttack, effImgManage);
				// The Mirror is created here with a side variant of 1. rebound1 or rebound2 moves
				// it to its final position and frame when start() runs.
				mirror = new Mirror(effImgManage, (byte) 1, (battleRole.getX() +
						(battleRole.getWidth() >> 1) - 24), (battleRole.getY() +
								(battleRole.getHeight() >> 1) - 30), (byte) 1);
				battleRoleAttack.addAct(battleRoleAttack.getInjureRecede());
				battleRoleAttack.addAct(battleRoleAttack.getInjure());
				initPoMo(effImgManage);
				initZEffect(battleRole, effImgManage, (byte) 1, zdata);
				break;
			case 4: //吸收
				// The xishou branch builds its number here from state1 but never calls initPoMo,
				// so no PoMo is shown in this case.
				initXiShou(effImgManage, battleRole);
				initZEffect(battleRole, effImgManage, (byte) 1, zdata);
				break;
			case 5: //流汗
				// The LingDong effect is tied to the role at offset (0, 0). The arrow is also
				// pulled back when lingdong1 or lingdong2 runs.
				lingdong =
						new LingDong(battleRole, 0, 0);
				break;
			default:
				break;
			}
		}
		else if (battleRole.getSiteDirect() == 1) {
			arrow.addEffect(arrowType);
			switch (state2) {
			case 0: //正常
				if (isDied && orderType == 7) {
					nbs = new NingBi(effImgManage, battleRole.getX() + (battleRole.getWidth() >> 1) + 1,
							battleRole.getY() + battleRole.getHeight() + 10);
				}
				battleRole.addAct(battleRole.getInjureRecede());
				initPoMo(effImgManage);
				initZEffect(battleRole, effImgManage, (byte) 1, zdata);
				break;
			case 1: //闪避
				break;
			case 2: //恢复
				if (isDied && orderType == 7) {
					nbs = new NingBi(effImgManage, battleRole.getX() + (battleRole.getWidth() >> 1) + 9,
							battleRole.getY() + battleRole.getHeight() + 10);
				}
				shield = new NormalEffect(effImgManage, "shield1");
				initPoMo(effImgManage);
				initZEffect(battleRole, effImgManage, (byte) 1, zdata);
				break;
			case 3: //反弹
				initReel(battleRoleAttack, effImgManage);
				mirror = new Mirror(effImgManage, (byte) 0, (battleRole.getX() +
						(battleRole.getWidth() >> 1) + 5), (battleRole.getY() +
								(battleRole.getHeight() >> 1) - 13), (byte) 1);
				battleRoleAttack.addAct(battleRoleAttack.getInjureRecede());
				battleRoleAttack.addAct(battleRoleAttack.getInjure());
				initPoMo(effImgManage);
				initZEffect(battleRole, effImgManage, (byte) 1, zdata);
				break;
			case 4: //吸收
				initXiShou(effImgManage, battleRole);
				initZEffect(battleRole, effImgManage, (byte) 1, zdata);
				break;
			case 5: //流汗
				lingdong =
						new LingDong(battleRole, 0, 0);
				break;
			default:
				break;
			}
		}
	}

	//添加反弹1个事件
	private void rebound1() {
		// Places the mirror at centre x + 5 and centre y - 13, sorted 5 below the role's feet. It
		// shows frame 1 and is removed at step 7. The arrow is then handed back to vecPerform and
		// removed when it finishes.
		int _x = (battleRole.getWidth() >> 1) + 5;
		int _y = (battleRole.getHeight() >> 1) - 13;
		mirror.setSortY(battleRole.getY() + battleRole.getHeight() + 5);
		addEffectRunPaint(vecPerform, vecSortShow, mirror,
				battleRole.getX() + _x, battleRole.getY() + _y);
		mirror.setFrame((byte) 1);
		removeEffect(vecPerform, vecSortShow, mirror, 7);
		vecPerform.addElement(arrow);
		arrow.setAddEffect(arrowType);
		removeEffectEnd(vecPerform, vecSortShow, arrow);
	}

	//添加反弹2个事件
	private void rebound2() {
		// Places the mirror at centre x - 24 and centre y - 30, sorted 5 above the feet. The arrow
		// is re-sorted 7 above the feet, which keeps it drawn in front of the mirror in the sort
		// order.
		int _x = (battleRole.getWidth() >> 1) - 24;
		int _y = (battleRole.getHeight() >> 1) - 30;
		mirror.setSortY(battleRole.getY() + battleRole.getHeight() - 5);
		addEffectRunPaint(vecPerform, vecSortShow, mirror,
				battleRole.getX() + _x, battleRole.getY() + _y);
		mirror.setFrame((byte) 1);
		removeEffect(vecPerform, vecSortShow, mirror, 7);
		vecPerform.addElement(arrow);
		arrow.setAddEffect(arrowType);
		arrow.setSortY(battleRole.getY() + battleRole.getHeight() - 7);
		removeEffectEnd(vecPerform, vecSortShow, arrow);
	}

	//反弹受伤
	private void reboundinjure1(BattleRoleConnect battleRole) {
		// The parameter shadows the field, so inside this method battleRole is the attacker passed
		// in from start(). Its recede act is set at once. When dying, a type 0 role switches to
		// reel at step 9, offset by (+21, +12), then runs back to its site by step 19 and ends on
		// dieAct. A type 1 role stands at step 9 and fades out with disappear. A survivor stands
		// at step 10.
		battleRole.setAct(battleRole.getInjureRecede());
		if (isDied) {
			if (battleRole.getType() == 0) {
				setRoleActSite(vecScriptRun, battleRole, 9,
						battleRole.getReel(), battleRole.getX() + 21, battleRole.getY() + 12);
				setRoleEffectState(vecScriptRun, battleRole, reel, 9, 1);
				setRoleRunTarget(vecScriptRun, battleRole, 19,
						battleRole.getXSite(), battleRole.getYSite(), 3, false);
				setRoleTargetActEffectState(vecScriptRun, battleRole, reel,
						battleRole.getXSite(), battleRole.getYSite(), 19, dieAct, 0);
			}
			else if (battleRole.getType() == 1) {
				setRoleActPicSit(vecScriptRun, battleRole, 9,
						battleRole.getStand());
				//设置消失元件
				addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear, 9);
				removeEffectEnd(vecScriptRun, vecSortShow, disappear, 9);
			}
		}
		else {
			setRoleAct(vecPerform, battleRole, 10, battleRole.getStand());
		}
	}

	/**
	 * Same as reboundinjure1, with the parameter again shadowing the field, except that the reel
	 * offset runs the other way: (-20, -12).
	 */
	private void reboundinjure2(BattleRoleConnect battleRole) {
		battleRole.setAct(battleRole.getInjureRecede());
		if (isDied) {
			if (battleRole.getType() == 0) {
				setRoleActSite(vecScriptRun, battleRole, 9,
						battleRole.getReel(), battleRole.getX() - 20, battleRole.getY() - 12);
				setRoleEffectState(vecScriptRun, battleRole, reel, 9, 1);
				setRoleRunTarget(vecScriptRun, battleRole, 19,
						battleRole.getXSite(), battleRole.getYSite(), 3, false);
				setRoleTargetActEffectState(vecScriptRun, battleRole, reel,
						battleRole.getXSite(), battleRole.getYSite(), 19, dieAct, 0);
			}
			else if (battleRole.getType() == 1) {
				setRoleActPicSit(vecScriptRun, battleRole, 9,
						battleRole.getStand());
				//设置消失元件
				addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear, 9);
				removeEffectEnd(vecScriptRun, vecSortShow, disappear, 9);
			}
		}
		else {
			setRoleAct(vecPerform, battleRole, 10, battleRole.getStand());
		}
	}

	//初始化死亡效果
	private void initReel(BattleRoleConnect battleRole2, ImageManage effImgManage2) {
		// Same death setup as the constructor, for the role passed in. Only state2 3 uses it, to
		// prepare the attacker's death.
		if (isDied) {
			if (battleRole2.getType() == 0) {
				reel = new Reel(effImgManage2, battleRole2,
						(battleRole2.getWidth() >> 1) + 1, -3);
				dieAct = battleRole2.getDied();
				battleRole2.addAct(dieAct);
				battleRole2.addAct(battleRole2.getReel());
			}
			else if (battleRole2.getType() == 1) {
				disappear = new Disappear(effImgManage2, vecRun,
						vecSortShow, battleRole2, 100, 100, 100);
			}
		}
	}

	//初始化破魔效果
	private void initPoMo(ImageManage effImgManage) {
		// PoMo is only built for state1 4 or 5, which are also the cases where initDamageValue
		// subtracts MP.
		if (state1 == 4 || state1 == 5) {
			pomo = new PoMo(effImgManage);
			isPoMo = true;
		}
	}

	//添加破魔效果
	private void pomo(int x, int y, int sortY, int springTime) {
		// Shows the PoMo effect at (x, y), starting at springTime and removed when it ends. The
		// callers push springTime later by the NingBi delay, for example 7 instead of 2 in
		// injure1.
		if (isPoMo) {
			pomo.setSortY(sortY);
			addEffectRunPaint(vecScriptRun, vecSortShow,
					pomo, springTime, x, y);
			removeEffectEnd(vecScriptRun, vecSortShow, pomo);
		}
	}

	//闪避过程
	private void obviate1() {
		// First a step 6 is scheduled that returns the role to its current position. Then the role
		// is shifted at once by (+10, -6), so it hops aside and comes back. The arrow is moved
		// back by the Triangle offsets for angle and distance 20, then runs along the same angle
		// and is removed at step 5.
		setRoleSite(vecScriptRun, battleRole, 6, battleRole.getX(), battleRole.getY());
		setRoleSite(battleRole, battleRole.getX() + 10, battleRole.getY() - 6);
		setEffectSite(arrow, arrow.getX() - Triangle.cos(angle, 20), arrow.getY() - Triangle.sin(angle, 20));
		setEffectRunAngle(vecPerform, arrow, angle, 20, 5);
		removeEffect(vecPerform, vecSortShow, arrow, 5);
	}

	private void obviate2() {
		// Runs the same steps as obviate1: the dodge hop does not depend on the side the role
		// faces.
		setRoleSite(vecScriptRun, battleRole, 6, battleRole.getX(), battleRole.getY());
		setRoleSite(battleRole, battleRole.getX() + 10, battleRole.getY() - 6);
		setEffectSite(arrow, arrow.getX() - Triangle.cos(angle, 20), arrow.getY() - Triangle.sin(angle, 20));
		setEffectRunAngle(vecPerform, arrow, angle, 20, 5);
		removeEffect(vecPerform, vecSortShow, arrow, 5);
	}

	//流汗过程
	private void lingdong1() {
		// LingDong runs until it ends, while the arrow is pulled back 20 along angle and removed
		// at step 5, as in a dodge. The role itself is not moved.
		addEffectRunPaint(vecScriptRun, vecSortShow, lingdong);
		removeEffectEnd(vecScriptRun, vecSortShow, lingdong);
		setEffectSite(arrow, arrow.getX() - Triangle.cos(angle, 20), arrow.getY() - Triangle.sin(angle, 20));
		setEffectRunAngle(vecPerform, arrow, angle, 20, 5);
		removeEffect(vecPerform, vecSortShow, arrow, 5);
	}

	//流汗过程
	private void lingdong2() {
		// Same steps as lingdong1 for the other side.
		addEffectRunPaint(vecScriptRun, vecSortShow, lingdong);
		removeEffectEnd(vecScriptRun, vecSortShow, lingdong);
		setEffectSite(arrow, arrow.getX() - Triangle.cos(angle, 20), arrow.getY() - Triangle.sin(angle, 20));
		setEffectRunAngle(vecPerform, arrow, angle, 20, 5);
		removeEffect(vecPerform, vecSortShow, arrow, 5);
	}

	//初始化吸收特效
	private void initXiShou(ImageManage effImgManage2, BattleRoleConnect battleRole2) {
		// The effect is anchored at the role's centre. number is built from state1: 0, 1 and 6 use
		// one style and 4 and 5 another. Any other state1 leaves number unset.
		xishou = new NormalEffect(effImgManage2, "bin", 6, 2);
		xishou.setAnchor(3);
		xishou.setX(battleRole2.getX() +
				(battleRole2.getWidth() >> 1));
		xishou.setY(battleRole2.getY() +
				(battleRole2.getHeight() >> 1));
		switch (state1) {
		case 0:
		case 1:
			number = new battle.effect.Number(effImgManage2, damageValue, battleRole2.getX() +
					(battleRole2.getWidth() >> 1), battleRole2.getY() +
					(battleRole2.getHeight() >> 1) - 7, battleRole2.getY() - 10,
					battleRole2, (byte) 0, 1);
			break;
		case 4:
		case 5:
			number = new battle.effect.Number(effImgManage2, damageValue, battleRole2.getX() +
					(battleRole2.getWidth() >> 1), battleRole2.getY() +
					(battleRole2.getHeight() >> 1) - 7, battleRole2.getY() - 10,
					battleRole2, (byte) 1, 2);
			break;
		case 6:
			number = new battle.effect.Number(effImgManage2, damageValue, battleRole2.getX() +
					(battleRole2.getWidth() >> 1), battleRole2.getY() +
					(battleRole2.getHeight() >> 1) - 7, battleRole2.getY() - 10,
					battleRole2, (byte) 0, 1);
			break;
		}
	}

	//吸收过程
	private void xishou() {
		// The xishou effect starts at step 2 at the role's centre. The number is only queued when
		// damageValue is non-zero. The arrow is pulled from vecSortShow directly, so it stops
		// being drawn now and is not re-added to vecPerform.
		addEffectRunPaint(vecScriptRun, vecUnSortShow, xishou, 2,
				battleRole.getX() + (battleRole.getWidth() >> 1),
				battleRole.getY() + (battleRole.getHeight() >> 1));
		removeEffectEnd(vecScriptRun, vecUnSortShow, xishou, 2);
		if (damageValue != 0) {
			addEffectRunPaint(vecScriptRun, vecUnSortShow, number,
					2,
					battleRole.getX() + (battleRole.getWidth() >> 1),
					battleRole.getY() +
					(battleRole.getHeight() >> 1) - 7);
			removeEffectEnd(vecScriptRun, vecUnSortShow, number);
		}
		vecSortShow.removeElement(arrow);
	}

	//恢复
	private void recovery1() {
		// _spring2 and _spring3 push the death timings back when NingBi is shown. With nbs the
		// reel starts at 8 + 2 + 5 + 3 = 18, otherwise at 10.
		int _spring = 5;
		int _spring3;
		int _spring2;
		if (nbs != null) {
			_spring3 = 3;
			_spring2 = 5;
		}
		else {
			_spring3 = 0;
			_spring2 = 0;
		}

		//破魔效果
		pomo(battleRole.getX() + (battleRole.getWidth() >> 1),
				battleRole.getY() + (battleRole.getHeight() >> 1),
				battleRole.getY() + battleRole.getHeight() + 10, _spring2 + 2);
		//烟尘效果
		setEffectSiteAngleSpeed(stepSmoke, battleRole.getX(), battleRole.getY() + battleRole.getHeight(), 310, 2);
		addEffectRunPaint(vecPerform, vecUnSortShow,
				stepSmoke, 2);
		removeEffectEnd(vecPerform, vecUnSortShow, stepSmoke);

		//开始护盾效果
		int _leftX;
		// The body id range picks a vertical shield offset: 15–18 gives 5, 23–26 gives -8, 35–58
		// gives 12, and anything else gives 0. The initial 5 is always replaced here.
		if (battleRole.getBody() >= 15 && battleRole.getBody() <= 18) {
			_spring = 5;
		}
		else if ((battleRole.getBody() >= 23 && battleRole.getBody() <= 26)) {
			_spring = -8;
		}
		else if ((battleRole.getBody() >= 35 && battleRole.getBody() <= 58)) {
			_spring = 12;
		}
		else {
			_spring = 0;
		}
		// Aligns the shield to the role's right edge. For example, a role width 40, shield width
		// 30 and height 60 with body 24 gives _leftX = 22 and _y = -8 + 30 - 16 = 6.
		_leftX = battleRole.getWidth() - shield.getWidth() + 12;
		int _y = _spring + ((battleRole.getHeight() >> 1) - 16);
		shield.setSortY(battleRole.getY() + battleRole.getHeight() + 1);
		// The role runs back along angle 220. The shield follows it at (_leftX, _y) for 8 steps,
		// then is removed at 8.
		setRoleRunAngle(vecPerform, battleRole, 220, 3, 8);
		addEffectPaint(vecSortShow, shield, battleRole.getX() +
				_leftX, battleRole.getY() + _y);
		setEffectFollowRoleStep(vecPerform, shield, battleRole, _leftX, _y, 8);
		removeEffect(vecPerform, vecSortShow, shield, 8);

		if (nbs != null) {
			addEffectRunPaint(vecPerform, vecUnSortShow, nbs);
			removeEffectEnd(vecPerform, vecUnSortShow, nbs);
		}

		if (isDied) {
			if (battleRole.getType() == 0) {
				// For a type 0 role the reel, the return to XSite/YSite and the final dieAct go
				// into a fresh Vector, which addCablePerform adds to vecPerform as one entry
				// rather than as separate vecScriptRun steps.
				Vector v = new Vector();
				setRoleActEffectState(v, battleRole, reel, 8, battleRole.getReel(), 1);
				setRoleRunTarget(v, battleRole, 8 + 2 + _spring2 + _spring3,
						battleRole.getXSite(), battleRole.getYSite(), 3, true);
				setRoleTargetActEffectState(v, battleRole, reel, battleRole.getXSite(),
						battleRole.getYSite(), dieAct, 0);
				addCablePerform(vecPerform, v);
			}
			else if (battleRole.getType() == 1) {
				setRoleActPicSit(vecScriptRun, battleRole, 8 + 2 + _spring2 + _spring3,
						battleRole.getStand());
				//设置消失元件
				addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear, 8 + 2 + _spring2 + _spring3);
				removeEffectEnd(vecScriptRun, vecSortShow, disappear, 8 + 2 + _spring2 + _spring3);
			}
		}
		else {
			// With orderType 32 a surviving role is put back on its XSite/YSite at step 10.
			// Otherwise it is set to wherever it stands then.
			if (orderType == 32) {
				setRoleSite(vecPerform, battleRole, 10, battleRole.getXSite(), battleRole.getYSite());
			}
			else {
				setRoleSite(vecPerform, battleRole, 10, battleRole.getX(), battleRole.getY());
			}
		}
		vecPerform.addElement(arrow);
		arrow.setAddEffect(arrowType);
		// The arrow tracks the shield at offset (17, 15) for 8 steps, so it looks stuck in the
		// shield while the role recedes.
		setEffectFollowEffectStep(vecPerform, arrow, shield, 17, 15, 8);
		removeEffectEnd(vecPerform, vecSortShow, arrow);
	}

	//恢复
	private void recovery2() {
		// With NingBi the death steps start at 10 + 5 + 3 = 18 instead of 10. The PoMo springTime
		// also moves from 2 to 7.
		int _spring;
		int _spring2;
		if (nbs != null) {
			_spring = 5;
			_spring2 = 3;
		}
		else {
			_spring = 0;
			_spring2 = 0;
		}
		//破魔效果
		pomo(battleRole.getX() + (battleRole.getWidth() >> 1) + 8,
				battleRole.getY() + (battleRole.getHeight() >> 1),
				battleRole.getY() + battleRole.getHeight() + 10, _spring + 2);
		//烟尘效果
		setEffectSiteAngleSpeed(stepSmoke, battleRole.getX(), battleRole.getY() + battleRole.getHeight(), 230, 2);
		addEffectRunPaint(vecPerform, vecUnSortShow,
				stepSmoke, 2);
		removeEffectEnd(vecPerform, vecUnSortShow, stepSmoke);

		//开始护盾效果
		int _y = (battleRole.getHeight() >> 1) - 16;
		// The shield is sorted 1 above the role's top and placed at x - 15. The role runs along
		// angle 40 for 10 steps while the shield follows it.
		shield.setSortY(battleRole.getY() - 1);
		setRoleRunAngle(vecPerform, battleRole, 40, 3, 10);
		addEffectPaint(vecSortShow, shield, battleRole.getX() +
				(-15), battleRole.getY() + _y);
		setEffectFollowRoleStep(vecPerform, shield, battleRole, (-15), _y, 10);
		removeEffect(vecPerform, vecSortShow, shield, 10);

		if (isDied) {
			if (battleRole.getType() == 0) {
				// Unlike recovery1, the dying type 0 role ends at its current X/Y rather than at
				// XSite/YSite.
				Vector v = new Vector();
				setRoleActEffectState(v, battleRole, reel, 10, battleRole.getReel(), 1);
				setRoleRunTarget(v, battleRole, 10 + _spring + _spring2,
						battleRole.getX(), battleRole.getY(), 3, true);
				setRoleTargetActEffectState(v, battleRole, reel, battleRole.getX(),
						battleRole.getY(), dieAct, 0);
				addCablePerform(vecPerform, v);
			}
			else if (battleRole.getType() == 1) {
				setRoleActPicSit(vecScriptRun, battleRole, 10 + _spring + _spring2,
						battleRole.getStand());
				//设置消失元件
				addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear, 10 + _spring + _spring2);
				removeEffectEnd(vecScriptRun, vecSortShow, disappear, 10 + _spring + _spring2);
			}
		}
		else {
			// A surviving role is placed at step 12 here, two steps later than in recovery1,
			// matching the longer 10-step run.
			if (orderType == 32) {
				setRoleSite(vecPerform, battleRole, 12, battleRole.getXSite(), battleRole.getYSite());
			}
			else {
				setRoleSite(vecPerform, battleRole, 12, battleRole.getX(), battleRole.getY());
			}
		}

		if (nbs != null) {
			addEffectRunPaint(vecPerform, vecSortShow, nbs);
			removeEffectEnd(vecPerform, vecSortShow, nbs);
		}
		vecPerform.addElement(arrow);
		arrow.setAddEffect(arrowType);
		// The arrow follows the shield at (-30, -5) for 10 steps before it is removed.
		setEffectFollowEffectStep(vecPerform, arrow, shield, -30, -5, 10);
		removeEffectEnd(vecPerform, vecSortShow, arrow);
	}

	//受伤过程
	private void injure1() {
		// With NingBi the reel switch moves from step 9 to 17 and the return-and-die step from 19
		// to 27. PoMo starts at 7 instead of 2.
		int _spring;
		int _spring2;
		if (nbs != null) {
			_spring = 5;
			_spring2 = 3;
		}
		else {
			_spring = 0;
			_spring2 = 0;
		}
		//破魔效果
		pomo(battleRole.getX() + (battleRole.getWidth() >> 1) - 10,
				battleRole.getY() + (battleRole.getHeight() >> 1) - 3,
				battleRole.getY() + battleRole.getHeight() + 10, _spring + 2);
		//烟尘效果
		setEffectSiteAngleSpeed(stepSmoke, battleRole.getX() + (battleRole.getWidth()), battleRole.getY() + (battleRole.getHeight()), 310, 2);
		addEffectRunPaint(vecPerform, vecUnSortShow,
				stepSmoke, 2);
		removeEffectEnd(vecPerform, vecUnSortShow, stepSmoke);

		//受伤后退动作
		setRoleAct(vecScriptRun, battleRole, 9, battleRole.getInjureRecede());
		if (isDied) {
			if (battleRole.getType() == 0) {
				setRoleActSite(vecScriptRun, battleRole, _spring + 9 + _spring2,
						battleRole.getReel(), battleRole.getX() - 20, battleRole.getY() - 12);
				setRoleEffectState(vecScriptRun, battleRole, reel, _spring + 9 + _spring2, 1);
				setRoleRunTarget(vecScriptRun, battleRole, _spring + 19 + _spring2,
						battleRole.getXSite(), battleRole.getYSite(), 3, false);
				setRoleTargetActEffectState(vecScriptRun, battleRole, reel,
						battleRole.getXSite(), battleRole.getYSite(), _spring + 19 + _spring2, dieAct, 0);
			}
			else if (battleRole.getType() == 1) {
				setRoleActPicSit(vecScriptRun, battleRole, _spring + 9 + _spring2,
						battleRole.getStand());
				//设置消失元件
				addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear, _spring + 9 + _spring2);
				removeEffectEnd(vecScriptRun, vecSortShow, disappear, _spring + 9 + _spring2);
			}
		}
		else {
			setRoleAct(vecPerform, battleRole, 10, battleRole.getStand());
		}
		vecPerform.addElement(arrow);
		arrow.setAddEffect(arrowType);
		// At steps 2, 4 and 6 the arrow moves further from the target, to (-13, -9), (-18, -11)
		// and (-20, -12), so it follows the role's recoil before it is removed.
		setEffectSite(vecPerform, arrow, 2, targetX - 13, targetY - 9);
		setEffectSite(vecPerform, arrow, 4, targetX - 18, targetY - 11);
		setEffectSite(vecPerform, arrow, 6, targetX - 20, targetY - 12);
		removeEffectEnd(vecPerform, vecSortShow, arrow);

		// NingBi is queued last on vecScriptRun. Its effect on timing was already applied through
		// _spring and _spring2 above.
		if (nbs != null) {
			addEffectRunPaint(vecScriptRun, vecSortShow, nbs);
			removeEffectEnd(vecScriptRun, vecSortShow, nbs);
		}
	}

	//受伤过程
	private void injure2() {
		// This side uses a 7-step NingBi delay, so the reel starts at 7 + 9 + 3 = 19 and the
		// return ends at 29. The smoke start is delayed by the same 7.
		int _spring;
		int _spring2;
		if (nbs != null) {
			_spring = 7;
			_spring2 = 3;
		}
		else {
			_spring = 0;
			_spring2 = 0;
		}
		int _x = (battleRole.getX() + (battleRole.getWidth() >> 1)) + 15;
		int _y = (battleRole.getY() + (battleRole.getHeight() >> 1)) + 10;
		//破魔效果
		pomo(_x, _y, battleRole.getY() + battleRole.getHeight() + 1, _spring + 2);
		//烟尘效果
		setEffectSiteAngleSpeed(stepSmoke, battleRole.getX(), battleRole.getY() + (battleRole.getHeight()), 230, 2);
		addEffectRunPaint(vecPerform, vecUnSortShow,
				stepSmoke, 2 + _spring);
		removeEffectEnd(vecPerform, vecUnSortShow, stepSmoke);

		//受伤后退动作
		setRoleAct(vecScriptRun, battleRole, 9, battleRole.getInjureRecede());
		if (isDied) {
			if (battleRole.getType() == 0) {
				setRoleActSite(vecScriptRun, battleRole, _spring + 9 + _spring2,
						battleRole.getReel(), battleRole.getX() + 21, battleRole.getY() + 12);
				setRoleEffectState(vecScriptRun, battleRole, reel, _spring + 9 + _spring2, 1);
				setRoleRunTarget(vecScriptRun, battleRole, _spring + 19 + _spring2,
						battleRole.getXSite(), battleRole.getYSite(), 3, false);
				setRoleTargetActEffectState(vecScriptRun, battleRole, reel,
						battleRole.getXSite(), battleRole.getYSite(), _spring + 19 + _spring2, dieAct, 0);
			}
			else if (battleRole.getType() == 1) {
				setRoleActPicSit(vecScriptRun, battleRole, _spring + 9 + _spring2,
						battleRole.getStand());
				//设置消失元件
				addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear, _spring + 9 + _spring2);
				removeEffectEnd(vecScriptRun, vecSortShow, disappear, _spring + 9 + _spring2);
			}
		}
		else {
			setRoleAct(vecPerform, battleRole, 10, battleRole.getStand());
		}
		vecPerform.addElement(arrow);
		arrow.setAddEffect(arrowType);
		// The mirrored offsets move the arrow to (+15, +8), then (+19, +10), then (+21, +12) at
		// steps 2, 4 and 6.
		setEffectSite(vecPerform, arrow, 2, targetX + 15, targetY + 8);
		setEffectSite(vecPerform, arrow, 4, targetX + 19, targetY + 10);
		setEffectSite(vecPerform, arrow, 6, targetX + 21, targetY + 12);
		removeEffectEnd(vecPerform, vecSortShow, arrow);

		if (nbs != null) {
			addEffectRunPaint(vecScriptRun, vecSortShow, nbs);
			removeEffectEnd(vecScriptRun, vecSortShow, nbs);
		}
	}

	//初始化牌效果
	private void initZEffect(BattleRoleConnect role, ImageManage effImgManage, byte index, ZData[] zdata) {
		// An empty zdata leaves zeffect null, which makes addZeffect do nothing.
		if (zdata.length == 0)
			return;
		zeffect = new ZEffect(role, effImgManage, index, zdata);

	}

	//显示牌效果
	private void addZeffect(BattleRoleConnect role) {
		// Walks the zeffect pieces in order. spring counts the pieces handled so far, and preffect
		// is the previous piece. The first piece starts on its own timer, for example spring * 8 +
		// 8. Each later piece is started from preffect after delay_frame[i - 1], so the pieces
		// play in a chain.
		if (zeffect == null || zeffect.getEffectVec().isEmpty()) {
			return;
		}
		EffectConnect effect, preffect = null;
		byte spring = 0;
		byte delay_frame[] = zeffect.getDelayFrame();
		for (int i = 0; i < zeffect.getEffectVec().size(); i++) {
			effect = (EffectConnect) zeffect.getEffectVec().elementAt(i);
			// Index 9 starts at step 1 at the role's centre. normaleffect sends the damage to the
			// attacker when state2 is 3 (rebound), otherwise to role.
			if (this.zdata[i].getIndex() == 9) {
				if (preffect == null) {
					addEffectRunPaint(this.vecScriptRun,
							this.vecUnSortShow, effect, 1,
							role.getX() + (role.getWidth() >> 1),
							role.getY() + (role.getHeight() >> 1));
				}
				else {
					addEffectRunPaintEffectFrame(this.vecScriptRun,
							this.vecUnSortShow, preffect,
							delay_frame[i - 1], effect,
							role.getX() + (role.getWidth() >> 1),
							role.getY() + (role.getHeight() >> 1));
				}
				removeEffectEnd(this.vecScriptRun, this.vecUnSortShow, effect);
				if (state2 == 3) {
					zeffect.normaleffect(battleRoleAttack,
							this.zdata[i].getDamage(), effect, 1,
							2,
							this.vecScriptRun, this.damageShow, this, 0);
				}
				else {
					zeffect.normaleffect(role,
							this.zdata[i].getDamage(), effect, 1,
							2,
							this.vecScriptRun, this.damageShow, this, 0);
				}
				spring++;
			}
			else if (this.zdata[i].getIndex() == 2) {//金币
				// SMoney is handed vecPerform as well as the script list, and getSiteRole with
				// type 2 rather than 0.
				new SMoney(this.zdata[i].getSuccess()).show(vecScriptRun, vecUnSortShow, vecPerform,
						effImgManage, role, (byte) 10, this, damageShow, state2,
						getSiteRole(i, 2), isDied, this.zdata[i].getDamage());
				spring++;
			}
			else if (this.zdata[i].getIndex() == 3) {//毒素
				SDu du = new SDu(this.zdata[i].getSuccess());
				byte delayframe = 0;
				if (preffect != null)
					delayframe = delay_frame[i - 1];
				// For state2 3 or 4 the show is aimed at the attacker. The damage below is
				// redirected only for state2 3.
				if (state2 == 3 || state2 == 4) {
					du.show(vecScriptRun, vecUnSortShow, battleRoleAttack,
							effImgManage, effect, preffect, spring, this,
							damageShow, delayframe, state2,
							getSiteRole(i, 0), isDied);
				}
				else {
					du.show(vecScriptRun, vecUnSortShow, role,
							effImgManage, effect, preffect, spring, this,
							damageShow, delayframe, state2,
							getSiteRole(i, 0), isDied);
				}
				if (state2 == 3) {
					zeffect.normaleffect(battleRoleAttack,
							this.zdata[i].getDamage(), effect, 1,
							2,
							this.vecScriptRun, this.damageShow, this, 0);
				}
				else {
					zeffect.normaleffect(role,
							this.zdata[i].getDamage(), effect, 1,
							2,
							this.vecScriptRun, this.damageShow, this, 0);
				}
				spring++;
			}
			else if (this.zdata[i].getIndex() == 7) {
				// When no earlier piece exists, the start step grows with spring. For example, a
				// third matched piece (spring 2) starts at 24.
				if (preffect == null) {
					addEffectRunPaint(this.vecScriptRun,
							this.vecUnSortShow, effect, spring * 8 + 8,
							role.getX() + (role.getWidth() >> 1),
							role.getY() + (role.getHeight() >> 1), (byte) 0);
				}
				else {
					addEffectRunPaintEffectFrame(this.vecScriptRun,
							this.vecUnSortShow, preffect,
							delay_frame[i - 1], effect,
							role.getX() + (role.getWidth() >> 1),
							role.getY() + (role.getHeight() >> 1));
				}
				removeEffectEnd(this.vecScriptRun, this.vecUnSortShow, effect);
				if (state2 == 3) {
					zeffect.normaleffect(battleRoleAttack,
							this.zdata[i].getDamage(), effect, 1,
							2,
							this.vecScriptRun, this.damageShow, this, 0);
				}
				else {
					zeffect.normaleffect(role,
							this.zdata[i].getDamage(), effect, 1,
							2,
							this.vecScriptRun, this.damageShow, this, 0);
				}
				spring++;
			}
			else if (this.zdata[i].getIndex() == 10) {
				int tx, ty;
				// The placement depends on the side: direction 1 shifts it by (+35, +10), and any
				// other direction places it at (0, 0).
				if (role.getSiteDirect() == 0) {
					tx = role.getX() + (role.getWidth() >> 1);
					ty = role.getY() + (role.getHeight() >> 1);
				}
				else if (role.getSiteDirect() == 1) {
					tx = role.getX() + (role.getWidth() >> 1) + 35;
					ty = role.getY() + (role.getHeight() >> 1) + 10;
				}
				else {
					tx = 0;
					ty = 0;
				}
				if (preffect == null) {
					addEffectRunPaint(this.vecScriptRun,
							this.vecUnSortShow, effect, spring * 8 + 8, tx, ty, (byte) 0);
				}
				else {
					addEffectRunPaintEffectFrame(this.vecScriptRun,
							this.vecUnSortShow, preffect,
							delay_frame[i - 1], effect, tx, ty);
				}
				removeEffectEnd(this.vecScriptRun, this.vecUnSortShow, effect);
				// The damage number is only attached when the damage is positive. It shows on the
				// attacker in state2 3, otherwise on role.
				if (this.zdata[i].getDamage() > 0) {
					if (state2 == 3) {
						setEffectDelayDamageValue(vecScriptRun, effect, (byte) 0, damageShow,
								this.zdata[i].getDamage(),
								battleRoleAttack.getX() + (battleRoleAttack.getWidth() >> 1),
								battleRoleAttack.getY() + (battleRoleAttack.getHeight() >> 1),
								Tools.getRandom(0, 1), 0, battleRoleAttack);
					}
					else {
						setEffectDelayDamageValue(vecScriptRun, effect, (byte) 0, damageShow,
								this.zdata[i].getDamage(),
								role.getX() + (role.getWidth() >> 1),
								role.getY() + (role.getHeight() >> 1),
								Tools.getRandom(0, 1), 0, role);
					}
				}
				spring++;
			}
			else if (this.zdata[i].getIndex() == 8) {
				// An index 8 piece must be a ZIce, or the cast fails. It starts 70 above the
				// role's top, 6 to either side of centre, and ends at the role's vertical centre.
				// reset() is called after these values are set.
				ZIce ice = (ZIce) effect;
				ice.setEndY(role.getY() + (role.getHeight() >> 1));
				if (role.getSiteDirect() == 0) {
					ice.setX(role.getX() + (role.getWidth() >> 1) - 6);
				}
				else {
					ice.setX(role.getX() + (role.getWidth() >> 1) + 6);
				}
				ice.setY(role.getY() - 70);
				ice.reset();
				if (preffect == null) {
					addEffectRunPaint(this.vecScriptRun,
							this.vecUnSortShow, effect, 8 + spring * 8,
							role.getX() + (role.getWidth() >> 1), role.getY() - 70, (byte) 0);
				}
				else {
					// Chained ice pieces use addEffectRunPaintDelay with preffect, not the
					// frame-chained helper used by the other indexes.
					addEffectRunPaintDelay(this.vecScriptRun,
							this.vecUnSortShow, preffect, effect,
							delay_frame[i - 1],
							role.getX() + (role.getWidth() >> 1), role.getY() - 70);
				}
				removeEffectEnd(this.vecScriptRun, this.vecUnSortShow, effect);
				if (this.zdata[i].getDamage() > 0) {
					if (state2 == 3) {
						setEffectDelayDamageValue(vecScriptRun, effect, (byte) 0, damageShow,
								this.zdata[i].getDamage(),
								battleRoleAttack.getX() + (battleRoleAttack.getWidth() >> 1),
								battleRoleAttack.getY() + (battleRoleAttack.getHeight() >> 1),
								Tools.getRandom(0, 1), 0, battleRoleAttack);
					}
					else {
						setEffectDelayDamageValue(vecScriptRun, effect, (byte) 0, damageShow,
								this.zdata[i].getDamage(),
								role.getX() + (role.getWidth() >> 1),
								role.getY() + (role.getHeight() >> 1),
								Tools.getRandom(0, 1), 0, role);
					}
				}
				spring++;
			}
			else if (this.zdata[i].getIndex() == 5) {//水
				SShui shui = new SShui(this.zdata[i].getSuccess());
				byte delayframe = 0;
				if (preffect != null)
					delayframe = delay_frame[i - 1];
				if (state2 == 3 || state2 == 4) {
					shui.show(vecScriptRun, vecUnSortShow, battleRoleAttack,
							effImgManage, effect, preffect, spring, this,
							damageShow, delayframe, state2,
							getSiteRole(i, 0), isDied);
				}
				else {
					shui.show(vecScriptRun, vecUnSortShow, role,
							effImgManage, effect, preffect, spring, this,
							damageShow, delayframe, state2,
							getSiteRole(i, 0), isDied);
				}
				spring++;
			}
			else if (this.zdata[i].getIndex() == 6) {//浑乱
				SHunLuan luan = new SHunLuan(this.zdata[i].getSuccess());
				byte delayframe = 0;
				if (preffect != null)
					delayframe = delay_frame[i - 1];
				if (state2 == 3 || state2 == 4) {
					luan.show(vecScriptRun, vecUnSortShow, battleRoleAttack,
							effImgManage, effect, preffect, spring, this,
							damageShow, delayframe, state2,
							getSiteRole(i, 0), isDied);
				}
				else {
					luan.show(vecScriptRun, vecUnSortShow, role,
							effImgManage, effect, preffect, spring, this,
							damageShow, delayframe, state2, getSiteRole(i, 0), isDied);
				}
				spring++;
			}
			else if (this.zdata[i].getIndex() == 4) {//石化
				SShiHua hua = new SShiHua(this.zdata[i].getSuccess());
				byte delayframe = 0;
				if (preffect != null)
					delayframe = delay_frame[i - 1];
				if (state2 == 3 || state2 == 4) {
					// Unlike the other show classes, SShiHua is given vecPerform instead of
					// vecScriptRun.
					hua.show(vecPerform, vecUnSortShow, battleRoleAttack, effImgManage, effect, preffect,
							spring, this, damageShow, delayframe, state2, getSiteRole(i, 0), isDied);
				}
				else {
					hua.show(vecPerform, vecUnSortShow, role, effImgManage, effect, preffect,
							spring, this, damageShow, delayframe, state2, getSiteRole(i, 0), isDied);
				}
				spring++;
			}
			else if (this.zdata[i].getIndex() == 11) {
				ZNumber number;
				// With positive damage, a ZNumber and a Cure are built on the attacker and the
				// Cure goes straight into vecPerform. With zero or negative damage only the effect
				// plays.
				if (this.zdata[i].getDamage() > 0) {
					number = new ZNumber(effImgManage, this.zdata[i]
							.getDamage(),
							battleRoleAttack.getX() + (battleRoleAttack
									.getWidth() >> 1), battleRoleAttack.getY()
									+ (battleRoleAttack.getHeight() >> 1) - 7,
							battleRoleAttack.getY() - 10, battleRoleAttack,
							(byte) 1, 2, 3);
					Cure cure = new Cure(vecPerform, vecSortShow,
							effImgManage,
							battleRoleAttack.getX()
							+ (battleRoleAttack.getWidth() >> 1),
							battleRoleAttack.getY()
							+ battleRoleAttack.getHeight(),
							battleRoleAttack.getY() - 3, (-80), -20, 70,
							(byte) 0);
					vecPerform.addElement(cure);
				}
				else {
					number = null;
				}
				int tx, ty;
				// The offset follows the attacker's side: direction 1 gives (-8, -6), any other
				// gives (8, 8). It is applied to role's centre.
				tx = battleRoleAttack.getSiteDirect() == 1 ? -8 : 8;
				ty = battleRoleAttack.getSiteDirect() == 1 ? -6 : 8;
				addEffectRunPaint(vecScriptRun, vecUnSortShow, effect,
						2, role.getX()
						+ (role.getWidth() >> 1) + tx,
						role.getY() + (role.getHeight() >> 1) + ty);
				removeEffectEnd(vecScriptRun, vecUnSortShow, effect, 2);
				if (this.zdata[i].getDamage() > 0) {
					// The number appears 5 steps after the effect, at the attacker's centre raised
					// 7. It is removed when it ends.
					addEffectRunPaintDelay(vecPerform, vecUnSortShow,
							effect, number, 5, battleRoleAttack.getX()
							+ (battleRoleAttack.getWidth() >> 1),
							battleRoleAttack.getY() + (battleRoleAttack
									.getHeight() >> 1) - 7);
					removeEffectEnd(vecPerform, vecUnSortShow, number);
				}
				spring++;
			}
			else if (this.zdata[i].getIndex() == 1) {
				ZNumber number;
				int tx, ty;
				if (this.zdata[i].getDamage() > 0) {
					// Same as index 11, except the ZNumber is also given role and other style
					// values, and the Cure uses zero values for its last three numbers.
					number = new ZNumber(effImgManage, this.zdata[i]
							.getDamage(),
							battleRoleAttack.getX() + (battleRoleAttack
									.getWidth() >> 1), battleRoleAttack.getY()
									+ (battleRoleAttack.getHeight() >> 1) - 7,
							battleRoleAttack.getY() - 10, battleRoleAttack,
							role, (byte) 2, 1, 3);
					Cure cure = new Cure(vecPerform, vecSortShow,
							effImgManage, battleRoleAttack.getX()
							+ (battleRoleAttack.getWidth() >> 1), battleRoleAttack
							.getY()
							+ battleRoleAttack.getHeight(), battleRoleAttack
							.getY() - 3, 0, 0, 0, (byte) 0);
					vecPerform.addElement(cure);
				}
				else {
					number = null;
				}
				tx = battleRoleAttack.getSiteDirect() == 1 ? -8 : 8;
				ty = battleRoleAttack.getSiteDirect() == 1 ? -6 : 8;
				addEffectRunPaint(vecScriptRun, vecUnSortShow, effect,
						2, role.getX()
						+ (role.getWidth() >> 1) + tx,
						role.getY() + (role.getHeight() >> 1) + ty);
				removeEffectEnd(vecScriptRun, vecUnSortShow, effect, 2);
				if (this.zdata[i].getDamage() > 0) {
					addEffectRunPaintDelay(vecPerform, vecUnSortShow,
							effect, number, 5, battleRoleAttack.getX()
							+ (battleRoleAttack.getWidth() >> 1),
							battleRoleAttack.getY() + (battleRoleAttack
									.getHeight() >> 1) - 7);
					removeEffectEnd(vecPerform, vecUnSortShow, number);
				}
				spring++;
			}
			// preffect advances for every piece, including pieces whose index matches no branch.
			// spring only counts matched pieces.
			preffect = effect;
		}
	}

	//初始化承受伤害值属性
	private void initDamageValue(int dirDamShow) {
		// The damage is applied at once, not scheduled. state1 0 and 1 go through checkzhan, 2
		// shows a word, and 4 and 5 show damageValue and lower MP by the same amount. Other values
		// add nothing. The MP line at step 5 is only added for state1 0–2 when mpdamage > 0.
		switch (state1) {
		case 0:
			battleRole.checkzhan(damageShow, damageValue, 0);
			if (mpdamage > 0) {
				addDamageValue(vecScriptRun, damageShow, 5, mpdamage,
						battleRole.getX() + (battleRole.getWidth() >> 1),
						battleRole.getY() + (battleRole.getHeight() >> 1),
						dirDamShow, 4, battleRole);
			}
			break;
		case 1:
			battleRole.checkzhan(damageShow, damageValue, 1);
			if (mpdamage > 0) {
				addDamageValue(vecScriptRun, damageShow, 5, mpdamage,
						battleRole.getX() + (battleRole.getWidth() >> 1),
						battleRole.getY() + (battleRole.getHeight() >> 1),
						dirDamShow, 4, battleRole);
			}
			break;
		case 2:
			damageShow.addDamage(battleRole.getX() +
					(battleRole.getWidth() >> 1),
					battleRole.getY() + (battleRole.getHeight() >> 1), dirDamShow,
					-Tools.getRandom(6, 8), 2);
			if (mpdamage > 0) {
				addDamageValue(vecScriptRun, damageShow, 5, mpdamage,
						battleRole.getX() + (battleRole.getWidth() >> 1),
						battleRole.getY() + (battleRole.getHeight() >> 1),
						dirDamShow, 4, battleRole);
			}
			break;
		case 4:
			damageShow.addDamage(damageValue, battleRole.getX() +
					(battleRole.getWidth() >> 1), battleRole.getY() +
					(battleRole.getHeight() >> 1), dirDamShow,
					-Tools.getRandom(6, 8), 4);
			battleRole.upMp(-damageValue);
			break;
		case 5:
			damageShow.addDamage(damageValue, battleRole.getX() +
					(battleRole.getWidth() >> 1), battleRole.getY() +
					(battleRole.getHeight() >> 1), dirDamShow,
					-Tools.getRandom(6, 8), 5);
			battleRole.upMp(-damageValue);
			break;
		default:
			break;
		}
	}

	//初始化承受非伤害类属性
	private void initDamageWord(int dirDamShow) {
		// Passes the opposite direction value to the word (1 when dirDamShow is 0, else 0), so it
		// lands on the other side from the damage number.
		if (dirDamShow == 0) {
			damageShow.addDamage(battleRole.getX() + (battleRole.getWidth() >> 1),
					battleRole.getY() + (battleRole.getHeight() >> 1), 1,
					-Tools.getRandom(6, 8), 3);
		}
		else {
			damageShow.addDamage(battleRole.getX() + (battleRole.getWidth() >> 1),
					battleRole.getY() + (battleRole.getHeight() >> 1), 0,
					-Tools.getRandom(6, 8), 3);
		}
	}

	/**
	 * Maps a zeffect piece's site to a role. Outside state2 3, site 0 gives the target for type 0
	 * and the attacker for type 2, and site 1 gives the reverse. In state2 3 every answer is
	 * swapped. Any other site gives null.
	 */
	private BattleRoleConnect getSiteRole(int i, int type) {
		if (state2 == 3) {
			if (zdata[i].getsite() == 0) {
				return type == 2 ? battleRole : battleRoleAttack;
			}
			else if (zdata[i].getsite() == 1) {
				return type == 2 ? battleRoleAttack : battleRole;
			}
		}
		else {
			if (zdata[i].getsite() == 0) {
				return type == 2 ? battleRoleAttack : battleRole;
			}
			else if (zdata[i].getsite() == 1) {
				return type == 2 ? battleRole : battleRoleAttack;
			}
		}
		return null;
	}

	/**
	 * Queues damageValue as a coin value at the given role's centre at springTime, using kind 0.
	 */
	private void initCoinValue(BattleRoleConnect battleRole, int springTime, int dirDamShow) {
		addCoinValue(vecScriptRun, damageShow, springTime, damageValue, battleRole.getX() +
				(battleRole.getWidth() >> 1), battleRole.getY() +
				(battleRole.getHeight() >> 1), dirDamShow, 0, battleRole);
	}

	/**
	 * Scheduled counterpart of initDamageValue(int) for the given role. state1 0, 1, 4 and 5 pass
	 * their own value as the kind along with mpdamage, 2 queues a word, and other values add
	 * nothing. start() uses it at step 12 for the attacker on a rebound.
	 */
	private void initDamageValue(BattleRoleConnect battleRole, int springTime, int dirDamShow) {
		int _x = battleRole.getX() + (battleRole.getWidth() >> 1);
		int _y = battleRole.getY() + (battleRole.getHeight() >> 1);
		switch (state1) {
		case 0:
			addDamageValueMP(vecScriptRun, damageShow, springTime, damageValue,
					_x, _y, dirDamShow, 0, battleRole, mpdamage,
					Tools.getRandom(0, 1));
			break;
		case 1:
			addDamageValueMP(vecScriptRun, damageShow, springTime, damageValue,
					_x, _y, dirDamShow, 1, battleRole, mpdamage, Tools.getRandom(0, 1));
			break;
		case 2:
			addDamageWord(vecScriptRun, damageShow, springTime,
					_x, _y, dirDamShow, 2);
			break;
		case 4:
			addDamageValueMP(vecScriptRun, damageShow, springTime, damageValue,
					_x, _y, dirDamShow, 4, battleRole, mpdamage, Tools.getRandom(0, 1));
			break;
		case 5:
			addDamageValueMP(vecScriptRun, damageShow, springTime, damageValue,
					_x, _y, dirDamShow, 5, battleRole, mpdamage, Tools.getRandom(0, 1));
			break;
		default:
			break;
		}
	}

	@Override
	void start() {
		// Drawn once, so every number and word in this hit uses the same direction value.
		int _random = Tools.getRandom(0, 1);
		if (battleRole.getSiteDirect() == 0) {
			switch (state2) {
			case 0: //流血
				initDamageValue(_random);
				injure1();
				addZeffect(battleRole);
				break;
			case 1: //闪避
				initDamageValue(_random);
				obviate1();
				break;
			case 2: //恢复
				initDamageValue(_random);
				initDamageWord(_random);
				recovery1();
				addZeffect(battleRole);
				break;
			// The mirror and arrow are staged first, then the attacker's injury. The damage is
			// shown on the attacker, not the target.
			case 3: //反弹
				rebound1();
				reboundinjure1(battleRoleAttack);
				//将承受的伤害值作为自己攻击的值
				initDamageValue(battleRoleAttack, 12, _random);
				addZeffect(battleRole);
				break;
			// No initDamageValue here: the value is shown by the number built in initXiShou.
			case 4: //吸收
				xishou();
				addZeffect(battleRole);
				break;
			// The damage is applied before the LingDong effect runs, and zeffect pieces are not
			// shown for this state.
			case 5: //流汗
				initDamageValue(_random);
				lingdong1();
				break;
			default:
				break;
			}
		}
		else if (battleRole.getSiteDirect() == 1) {
			switch (state2) {
			case 0: //流血
				initDamageValue(_random);
				injure2();
				addZeffect(battleRole);
				break;
			case 1: //闪避
				initDamageValue(_random);
				obviate2();
				break;
			case 2: //恢复
				initDamageValue(_random);
				initDamageWord(_random);
				recovery2();
				addZeffect(battleRole);
				break;
			case 3: //反弹
				rebound2();
				reboundinjure2(battleRoleAttack);
				//将承受的伤害值作为自己攻击的值
				initDamageValue(battleRoleAttack, 12, _random);
				addZeffect(battleRole);
				break;
			case 4: //吸收
				xishou();
				addZeffect(battleRole);
				break;
			case 5: //流汗
				initDamageValue(_random);
				lingdong2();
				break;
			default:
				break;
			}
		}
	}
}
