/*
 * Builds and schedules one battle exchange between battleRole1 and battleRole2. The constructor
 * prepares the effect objects and queues role acts, and start() turns them into timed steps on
 * vecScriptRun and vecPerform. The branch taken depends first on battleRole1.getSiteDirect(),
 * where 0 and 1 each have their own mirrored offsets, and then on state2 (0 to 5); state1 chooses
 * how the number is shown and whether pomo appears. Each state2 case in start() relies on the
 * objects that the same case created in the constructor, for example shield for case 2 and mirror
 * for case 3, so the two switches must be changed together. After its main sequence, every case
 * except 1 and 5 passes the zdata entries to addZeffect, which chains the extra effects one after
 * another.
 */
package battle.superaction;

import battle.DamageShow;
import battle.Tools;
import battle.effect.BiZha;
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

/**
 * Every field is assigned during construction; start() and the sequence methods only read them and
 * configure the effect objects they hold, so one instance describes a single exchange.
 */
public class SuperAction4 extends SuperAction {
	
    /**
     * Act number taken from getDied() of the role given to initReel. It stays 0 unless that role
     * dies with type 0, and it is later passed as the final act to setRoleTargetActEffectState.
     */
    private int dieAct;
	// 消失效果
	private Disappear disappear;
	// 是否有破魔效果
	private boolean isPoMo;
	// 破魔效果
	private EffectConnect pomo;
	// 伤害效果(主角)
	private EffectConnect number;
	// 吸收效果
	private EffectConnect xishou;
	// 倒地效果
	private EffectConnect reel;
	// 角色执行动作向量
	private Vector vecRun;
	// 特效向量
	private Vector vecSortShow;
	// 不排序特效画
	private Vector vecUnSortShow;
	// 角色脚本执行向量
	private Vector vecScriptRun;
	// 角色1
	private BattleRoleConnect battleRole1;
	// 角色2
	private BattleRoleConnect battleRole2;
	// 掉血掉蓝
	private DamageShow damageShow;
	// 技能类型1
	private byte state1;
	// 技能类型2
	private byte state2;
	// 攻击伤害值
	private int damageValue;
	/**
	 * Second amount passed along with damageValue to every addDamageValueMP call; the
	 * fifteen-argument constructor passes 0.
	 */
	private short mpdamage;
	// 是否角色死亡
	private boolean isDied;
	// 指令类型
	private byte orderType;
	// 走动烟雾
	private StepSmoke stepSmoke;
	// 特效图片管理
	private ImageManage effImgManage;
	/**
	 * Only the seventeen-argument constructor sets this, so it is false otherwise. When it is
	 * true, start() skips the extra setRoleRunEndDelay that bodies 27..34 get in direction 0.
	 */
	private boolean isfanji;
	/**
	 * Holds one entry per element of zeffect's effect vector, because addZeffect reads zdata[i]
	 * beside element i and the two must line up. It must be non-null for state2 0, 2, 3 and 4,
	 * since initZEffect reads its length.
	 */
	private ZData[] zdata;
	// 爆风
	private EffectConnect bifeng;
	// 转光
	private EffectConnect zhuanguang;
	// 玲珑镜
	private EffectConnect lingdong;
	// 爆炸
	private BiZha bizha;
	// 魔法镜
	private EffectConnect mirror;
	// 凝蚌效果
	private NingBi nbs;
	// 秘术木灵盾
	private EffectConnect shield;

	/**
	 * Runs the full constructor first and sets isfanji afterwards; construction never reads
	 * isfanji, so the order does not matter.
	 */
	public SuperAction4(Vector vecSuperAction, Vector vecRun, Vector vecSortShow, Vector vecUnSortShow,
			Vector vecScriptRun, BattleRoleConnect battleRole1, BattleRoleConnect battleRole2,
			ImageManage effImgManage, DamageShow damageShow, byte state1, byte state2, int damageValue, boolean isDied,
			byte orderType, ZData[] _zdata, short mpdamage, boolean isfanji) {
		this(vecSuperAction, vecRun, vecSortShow, vecUnSortShow, vecScriptRun, battleRole1, battleRole2, effImgManage,
				damageShow, state1, state2, damageValue, isDied, orderType, _zdata, mpdamage);
		this.isfanji = isfanji;
	}

	/**
	 * Forwards (short) 0 as mpdamage and leaves isfanji false.
	 */
	public SuperAction4(Vector vecSuperAction, Vector vecRun, Vector vecSortShow, Vector vecUnSortShow,
			Vector vecScriptRun, BattleRoleConnect battleRole1, BattleRoleConnect battleRole2,
			ImageManage effImgManage, DamageShow damageShow, byte state1, byte state2, int damageValue, boolean isDied,
			byte orderType, ZData[] _zdata) {
		this(vecSuperAction, vecRun, vecSortShow, vecUnSortShow, vecScriptRun, battleRole1, battleRole2, effImgManage,
				damageShow, state1, state2, damageValue, isDied, orderType, _zdata, (short) 0);
	}

	/**
	 * Stores the shared vectors and values, then, for the caster's direction, creates only the
	 * effects that the chosen state2 case uses and queues role acts with addAct. Objects needed
	 * only by other cases stay null; start() switches on the same state2 field, so each case finds
	 * what it needs.
	 */
	public SuperAction4(Vector vecSuperAction, Vector vecRun, Vector vecSortShow, Vector vecUnSortShow,
			Vector vecScriptRun, BattleRoleConnect battleRole1, BattleRoleConnect battleRole2,
			ImageManage effImgManage, DamageShow damageShow, byte state1, byte state2, int damageValue, boolean isDied,
			byte orderType, ZData[] _zdata, short mpdamage) {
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
		this.mpdamage = mpdamage;
		this.isDied = isDied;
		this.orderType = orderType;
		// One StepSmoke is shared by every sequence, and each sequence repositions it with
		// setEffectSiteAngleSpeed before scheduling it.
		stepSmoke = new StepSmoke(effImgManage);
		this.effImgManage = effImgManage;
		this.zdata = _zdata;
		// Passed to the BiZha of cases 2, 3 and 4 in direction 0 and of cases 2 and 4 in direction
		// 1.
		byte offsetHand[][] = { { 0, 0 }, { -9, -6 }, { -3, 0 } };

		// Direction 0 is the only branch that creates bifeng, and only the direction-0 sequences
		// (injure1, recovery1, rebound1, xishou1) use it.
		if (battleRole1.getSiteDirect() == 0) {
			bifeng = new NormalEffect(effImgManage, "bifeng", 2);
			zhuanguang = new NormalEffect(effImgManage, "zhuanguang");
			// Queues acts 23 and 18, the same two that start() uses for direction 0 through
			// setAct(23) and setRoleAct(..., 6, 18).
			battleRole1.addAct(23);
			battleRole1.addAct(18);
			switch (state2) {
			// 普通攻击
			case 0: {
				// nbs exists only when the target dies and orderType is 7, and its presence later
				// shifts the timing in injure1 and recovery1. The draw point is the target's
				// horizontal center plus 4, and 13 below its feet: x 100, width 40, y 50 and
				// height 60 give (124, 123).
				if (isDied) {
					if (orderType == 7) {
						nbs = new NingBi(effImgManage, battleRole2.getX() + (battleRole2.getWidth() >> 1) + 4,
								battleRole2.getY() + battleRole2.getHeight() + 13);
						// The sort key sits 2 below the draw point's y (feet plus 15, against feet
						// plus 13).
						nbs.setSortY(battleRole2.getY() + battleRole2.getHeight() + 15);
					}
				}
				// 倒地动作和倒地效果
				initReel(battleRole2, effImgManage);

				bizha = new BiZha(effImgManage, "bizha", 3);

				// Queues the same injure-recede act that injure1 later schedules with setRoleAct
				// at step 2, or at step 11 when nbs exists.
				battleRole2.addAct(battleRole2.getInjureRecede());

				initPoMo(effImgManage);

				// Builds zeffect on the target with anchor 1. If zdata is empty, addZeffect later
				// skips the whole chain.
				initZEffect(battleRole2, effImgManage, (byte) 1, zdata);
				break;
			}
			// 灵蚌
			case 1: {
				// Case 1 needs no prepared objects, because start() only shows the number and
				// moves battleRole2 with setRoleSite.
				break;
			}
			// 法术反击
			case 2: {
				if (isDied) {
					if (orderType == 7) {
						nbs = new NingBi(effImgManage, battleRole2.getX() + (battleRole2.getWidth() >> 1) + 4,
								battleRole2.getY() + battleRole2.getHeight() + 13);
						nbs.setSortY(battleRole2.getY() + battleRole2.getHeight() + 15);
					}
				}
				// 倒地动作和倒地效果
				initReel(battleRole2, effImgManage);

				bizha = new BiZha(effImgManage, "bizha", 3, 1, offsetHand);

				// Direction 0 uses "shield1" and direction 1 uses "shield0". shield is read only
				// by recovery1 and recovery2, which are reached only from case 2.
				shield = new NormalEffect(effImgManage, "shield1");

				initPoMo(effImgManage);

				initZEffect(battleRole2, effImgManage, (byte) 1, zdata);
				break;
			}
			// 魔法反击
			case 3: {
				// 使用瞬间的动作和效果
				initReel(battleRole1, effImgManage);

				// Case 3 gave battleRole1 to initReel, so reel, disappear and dieAct belong to the
				// caster; this matches rebound1, which schedules the fall on battleRole1.
				bizha = new BiZha(effImgManage, "bizha", 3, 1, offsetHand);
				bizha.setTurn((byte) 4);

				// These offsets (half width minus 24, half height minus 30) are the same values
				// that rebound1 recomputes as mirror_watch and mirror_height when it schedules the
				// mirror.
				mirror = new Mirror(effImgManage, (byte) 1, battleRole2.getX() + (battleRole2.getWidth() >> 1) - 24,
						battleRole2.getY() + (battleRole2.getHeight() >> 1) - 30, (byte) 1);

				// Queues the caster's acts for the reflected hit; rebound1 schedules these same
				// two acts at steps 8 and 16 on vecPerform.
				battleRole1.addAct(battleRole1.getInjureRecede());
				battleRole1.addAct(battleRole1.getInjure());

				initPoMo(effImgManage);

				initZEffect(battleRole2, effImgManage, (byte) 1, zdata);
				break;
			}
			// 吸收
			case 4: {
				// 被吸收效果
				initXiShou(effImgManage, battleRole2);

				// Case 4 calls neither initReel nor initPoMo, because xishou1 and xishou2 schedule
				// no fall and no pomo.
				bizha = new BiZha(effImgManage, "bizha", 3, 1, offsetHand);

				initZEffect(battleRole2, effImgManage, (byte) 1, zdata);
				break;
			}
			// 玲珑
			case 5: {
				// Only case 5 creates lingdong, and start() adds and removes it in the same case.
				lingdong = new LingDong(battleRole2, 1, 3);
				break;
			}
			}
		} else if (battleRole1.getSiteDirect() == 1) {
			// Direction 1 never creates bifeng, so none of the direction-1 sequences may use it.
			zhuanguang = new NormalEffect(effImgManage, "zhuanguang");
			// Queues acts 24 and 13, which match start()'s setAct(24) and setRoleAct(..., 6, 13)
			// for this direction.
			battleRole1.addAct(24);
			battleRole1.addAct(13);
			switch (state2) {
			// 普通攻击
			case 0: {
				if (isDied) {
					if (orderType == 7) {
						// Same NingBi placement as in direction 0, except the horizontal offset is
						// half width minus 6 instead of plus 4; case 2 below uses minus 4.
						nbs = new NingBi(effImgManage, battleRole2.getX() + (battleRole2.getWidth() >> 1) - 6,
								battleRole2.getY() + battleRole2.getHeight() + 13);
						nbs.setSortY(battleRole2.getY() + battleRole2.getHeight() + 15);
					}
				}
				// 倒地动作和倒地效果
				initReel(battleRole2, effImgManage);

				bizha = new BiZha(effImgManage, "bizha", 3);
				bizha.setTurn((byte) 4);

				battleRole2.addAct(battleRole2.getInjureRecede());

				initPoMo(effImgManage);

				initZEffect(battleRole2, effImgManage, (byte) 1, zdata);
				break;
			}
			// 灵蚌
			case 1: {
				break;
			}
			// 法术反击
			case 2: {
				if (isDied) {
					if (orderType == 7) {
						nbs = new NingBi(effImgManage, battleRole2.getX() + (battleRole2.getWidth() >> 1) - 4,
								battleRole2.getY() + battleRole2.getHeight() + 13);
						nbs.setSortY(battleRole2.getY() + battleRole2.getHeight() + 15);
					}
				}
				// 倒地动作和倒地效果
				initReel(battleRole2, effImgManage);

				bizha = new BiZha(effImgManage, "bizha", 3, 1, offsetHand);
				bizha.setTurn((byte) 4);

				shield = new NormalEffect(effImgManage, "shield0");

				initPoMo(effImgManage);

				initZEffect(battleRole2, effImgManage, (byte) 1, zdata);
				break;
			}
			// 魔法反击
			case 3: {
				// 使用瞬间的动作和效果
				initReel(battleRole1, effImgManage);

				// Unlike the other direction-1 cases, this BiZha gets no offsetHand and no
				// setTurn(4), while case 3 in direction 0 has both.
				bizha = new BiZha(effImgManage, "bizha", 3, 1);

				// Mirror offsets of half width plus 5 and half height minus 13, which match
				// rebound2's mirror_watch and mirror_height.
				mirror = new Mirror(effImgManage, (byte) 0, battleRole2.getX() + (battleRole2.getWidth() >> 1) + 5,
						battleRole2.getY() + (battleRole2.getHeight() >> 1) - 13, (byte) 1);

				battleRole1.addAct(battleRole1.getInjureRecede());
				battleRole1.addAct(battleRole1.getInjure());

				initPoMo(effImgManage);

				initZEffect(battleRole2, effImgManage, (byte) 1, zdata);
				break;
			}
			// 吸收
			case 4: {
				// 被吸收效果
				initXiShou(effImgManage, battleRole2);

				bizha = new BiZha(effImgManage, "bizha", 3, 1, offsetHand);
				bizha.setTurn((byte) 4);

				initZEffect(battleRole2, effImgManage, (byte) 1, zdata);
				break;
			}
			// 玲珑
			case 5: {
				lingdong = new LingDong(battleRole2, 1, 3);
				break;
			}
			}
		}
	}

	/**
	 * Both branches first set the caster's opening act and queue its second act at step 6, then
	 * run the sequence for state2.
	 */
	@Override
	void start() {
		// One random value per call, shared by initDamageValue and initDamageWord. initDamageWord
		// passes 1 when this is 0 and 0 otherwise.
		int siteShow = Tools.getRandom(0, 1);
		if (battleRole1.getSiteDirect() == 0) {
			battleRole1.setAct(23);
			// 身体前移
			setRoleAct(vecPerform, battleRole1, 6, 18);
			switch (state2) {
			// 普通攻击
			case 0: {
				initDamageValue(battleRole2, 2, siteShow);
				// 主角攻击时先随后被击
				injure1();

				addZeffect(battleRole2);
				// Masking with 0xff reads the body value in the range 0..255. Bodies 27 to 34 get
				// an extra setRoleRunEndDelay on the caster unless isfanji is set, and only
				// direction 0 makes this check.
				if (!isfanji && (battleRole1.getBody() & 0xff) >= 27 && (battleRole1.getBody() & 0xff) <= 34) {
					setRoleRunEndDelay(vecPerform, battleRole1, 8, 3, 0, false, 10);
				}
				break;
			}
			// 灵蚌
			case 1: {
				// The number is shown first. battleRole2 then moves to (x + 10, y - 6) at step 2
				// and back at step 8, and both positions are read at the moment start() runs.
				initDamageValue(battleRole2, 2, siteShow);

				// The sort modulus is the vertical distance from caster to target plus 1: a target
				// y of 80 and a caster y of 60 give 21. Step 8 resets it to 0 through
				// setRoleSortModulus.
				battleRole1.setSortModulus(battleRole2.getY() - battleRole1.getY() + 1);

				// 走到前方
				setRoleSite(vecScriptRun, battleRole2, 2, battleRole2.getX() + 10, battleRole2.getY() - 6);

				// 走回
				setRoleSite(vecScriptRun, battleRole2, 8, battleRole2.getX(), battleRole2.getY());

				setRoleSortModulus(vecScriptRun, battleRole1, 8, 0);
				if (!isfanji && (battleRole1.getBody() & 0xff) >= 27 && (battleRole1.getBody() & 0xff) <= 34) {
					setRoleRunEndDelay(vecPerform, battleRole1, 8, 3, 0, false, 10);
				}
				break;
			}
			// 法术反击
			case 2: {
				initDamageValue(battleRole2, 2, siteShow);

				// Case 2 also shows a damage word of kind 3 on battleRole2, besides the number.
				initDamageWord(siteShow);
				// 法术反击先被击后随
				recovery1();

				addZeffect(battleRole2);
				if (!isfanji && (battleRole1.getBody() & 0xff) >= 27 && (battleRole1.getBody() & 0xff) <= 34) {
					setRoleRunEndDelay(vecPerform, battleRole1, 8, 3, 0, false, 10);
				}
				break;
			}
			// 魔法反击
			case 3: {
				// Here the number goes on battleRole1 with 8 instead of 2, the same step at which
				// rebound1 starts the caster's injure-recede act.
				initDamageValue(battleRole1, 8, siteShow);
				rebound1();
				addZeffect(battleRole2);
				if (!isfanji && (battleRole1.getBody() & 0xff) >= 27 && (battleRole1.getBody() & 0xff) <= 34) {
					setRoleRunEndDelay(vecPerform, battleRole1, 8, 3, 0, false, 10);
				}
				break;
			}
			// 吸收
			case 4: {
				// Case 4 shows no number through initDamageValue; xishou1 schedules number itself
				// when damageValue is not 0.
				xishou1();
				addZeffect(battleRole2);
				if (!isfanji && (battleRole1.getBody() & 0xff) >= 27 && (battleRole1.getBody() & 0xff) <= 34) {
					setRoleRunEndDelay(vecPerform, battleRole1, 8, 3, 0, false, 10);
				}
				break;
			}
			// 玲珑
			case 5: {
				initDamageValue(battleRole2, 2, siteShow);
				// Same sort adjustment as in case 1 but with a margin of 10. lingdong is added to
				// and removed from vecSortShow, then the modulus is reset at step 8.
				battleRole1.setSortModulus(battleRole2.getY() - battleRole1.getY() + 10);
				addEffectRunPaint(vecScriptRun, vecSortShow, lingdong);
				removeEffectEnd(vecScriptRun, vecSortShow, lingdong);
				setRoleSortModulus(vecScriptRun, battleRole1, 8, 0);
				if (!isfanji && (battleRole1.getBody() & 0xff) >= 27 && (battleRole1.getBody() & 0xff) <= 34) {
					setRoleRunEndDelay(vecPerform, battleRole1, 8, 3, 0, false, 10);
				}
				break;
			}
			}
		} else if (battleRole1.getSiteDirect() == 1) {
			// Same opening as direction 0 but with acts 24 and 13; this branch does not apply the
			// isfanji body check.
			battleRole1.setAct(24);
			// 身体前移
			setRoleAct(vecPerform, battleRole1, 6, 13);
			switch (state2) {
			// 普通攻击
			case 0: {
				initDamageValue(battleRole2, 2, siteShow);
				// 主角攻击时先随后被击
				injure2();
				addZeffect(battleRole2);
				break;
			}
			// 灵蚌
			case 1: {
				// Unlike direction 0, case 1 here leaves battleRole1's sort modulus unchanged.
				initDamageValue(battleRole2, 2, siteShow);

				// 走到前方
				setRoleSite(vecScriptRun, battleRole2, 2, battleRole2.getX() + 10, battleRole2.getY() - 6);

				// 走回
				setRoleSite(vecScriptRun, battleRole2, 8, battleRole2.getX(), battleRole2.getY());
				break;
			}
			// 法术反击
			case 2: {
				initDamageValue(battleRole2, 2, siteShow);

				initDamageWord(siteShow);

				// 法术反击先被击后随
				recovery2();

				addZeffect(battleRole2);
				break;
			}
			// 魔法反击
			case 3: {
				initDamageValue(battleRole1, 8, siteShow);
				rebound2();

				addZeffect(battleRole2);
				break;
			}
			// 吸收
			case 4: {
				xishou2();
				addZeffect(battleRole2);
				break;
			}
			// 玲珑
			case 5: {
				initDamageValue(battleRole2, 2, siteShow);
				battleRole1.setSortModulus(battleRole2.getY() - battleRole1.getY() + 10);
				addEffectRunPaint(vecScriptRun, vecSortShow, lingdong);
				removeEffectEnd(vecScriptRun, vecSortShow, lingdong);
				setRoleSortModulus(vecScriptRun, battleRole1, 8, 0);
				break;
			}
			}
		}
	}

	/**
	 * pomo is created only for state1 4 or 5. isPoMo guards every later use in pomo(), so for any
	 * other value pomo stays null and is never touched.
	 */
	private void initPoMo(ImageManage effImgManage) {
		if (state1 == 4 || state1 == 5) {
			pomo = new PoMo(effImgManage);
			isPoMo = true;
		}
	}

	/**
	 * Centers xishou on the role with anchor 3. number is built for state1 0, 1 and 6 with last
	 * arguments (byte) 0 and 1, and for 4 and 5 with (byte) 1 and 2; for any other state1 it stays
	 * null.
	 */
	private void initXiShou(ImageManage effImgManage, BattleRoleConnect battleRole) {
		xishou = new NormalEffect(effImgManage, "bin", 6, 2);
		xishou.setAnchor(3);

		xishou.setX(battleRole.getX() + (battleRole.getWidth() >> 1));
		xishou.setY(battleRole.getY() + (battleRole.getHeight() >> 1));
		switch (state1) {
		case 0:
		case 1:
		case 6: {
			number = new battle.effect.Number(effImgManage, damageValue,
					battleRole.getX() + (battleRole.getWidth() >> 1),
					battleRole.getY() + (battleRole.getHeight() >> 1) - 7, battleRole.getY() - 10, battleRole, (byte) 0,
					1);
			break;
		}
		case 4:
		case 5: {
			number = new battle.effect.Number(effImgManage, damageValue,
					battleRole.getX() + (battleRole.getWidth() >> 1),
					battleRole.getY() + (battleRole.getHeight() >> 1) - 7, battleRole.getY() - 10, battleRole, (byte) 1,
					2);
		}
		}
	}

	// 初始化倒地效果和动作
	private void initReel(BattleRoleConnect battleRole, ImageManage effImgManage) {
		// Does nothing unless the role dies. Type 0 gets a Reel and queues its died act and then
		// its reel act; type 1 gets a Disappear. Other types get neither, and the sequence methods
		// likewise branch only on types 0 and 1.
		if (isDied) {
			// 角色倒地
			if (battleRole.getType() == 0) {
				reel = new Reel(effImgManage, battleRole, (battleRole.getWidth() >> 1) + 1, -3);
				// 尸身消失
				dieAct = battleRole.getDied();
				battleRole.addAct(dieAct);
				battleRole.addAct(battleRole.getReel());
			} else if (battleRole.getType() == 1) {
				disappear = new Disappear(effImgManage, vecRun, vecSortShow, battleRole, 100, 100, 100);
			}
		}
	}

	// 初始化数值效果
	private void initDamageValue(BattleRoleConnect battleRole, int addFrame, int siteShow) {
		// Chooses the on-screen value by state1. For 0, 1, 4 and 5 it calls addDamageValueMP with
		// state1 itself as the kind, for 2 it shows word 2 with no value, and for any other state1
		// it shows nothing. Each MP call draws its own Tools.getRandom(0, 1), separate from
		// siteShow. The position is the role's center: x 100, width 40, y 50 and height 60 give
		// (120, 80).
		switch (state1) {
		// 普通攻击
		case 0: {
			addDamageValueMP(vecScriptRun, damageShow, addFrame, damageValue,
					battleRole.getX() + (battleRole.getWidth() >> 1),
					battleRole.getY() + (battleRole.getHeight() >> 1), siteShow, 0, battleRole, mpdamage,
					Tools.getRandom(0, 1));
			break;
		}
		// 法术攻击
		case 1: {
			addDamageValueMP(vecScriptRun, damageShow, addFrame, damageValue,
					battleRole.getX() + (battleRole.getWidth() >> 1),
					battleRole.getY() + (battleRole.getHeight() >> 1), siteShow, 1, battleRole, mpdamage,
					Tools.getRandom(0, 1));
			break;
		}
		// 治疗
		case 2: {
			addDamageWord(vecScriptRun, damageShow, addFrame, battleRole.getX() + (battleRole.getWidth() >> 1),
					battleRole.getY() + (battleRole.getHeight() >> 1), siteShow, 2);
			break;
		}
		case 5: {
			addDamageValueMP(vecScriptRun, damageShow, addFrame, damageValue,
					battleRole.getX() + (battleRole.getWidth() >> 1),
					battleRole.getY() + (battleRole.getHeight() >> 1), siteShow, 5, battleRole, mpdamage,
					Tools.getRandom(0, 1));
			break;
		}
		case 4: {
			addDamageValueMP(vecScriptRun, damageShow, addFrame, damageValue,
					battleRole.getX() + (battleRole.getWidth() >> 1),
					battleRole.getY() + (battleRole.getHeight() >> 1), siteShow, 4, battleRole, mpdamage,
					Tools.getRandom(0, 1));
			break;
		}
		}
	}

	/**
	 * The word is always placed on battleRole2 at step 2 with kind 3; only the side value flips
	 * against siteShow.
	 */
	private void initDamageWord(int siteShow) {
		// 法术反击
		if (siteShow == 0) {
			addDamageWord(vecScriptRun, damageShow, 2, battleRole2.getX() + (battleRole2.getWidth() >> 1),
					battleRole2.getY() + (battleRole2.getHeight() >> 1), 1, 3);
		} else {
			addDamageWord(vecScriptRun, damageShow, 2, battleRole2.getX() + (battleRole2.getWidth() >> 1),
					battleRole2.getY() + (battleRole2.getHeight() >> 1), 0, 3);
		}
	}

	/**
	 * Direction-0 hit sequence on battleRole2 for state2 0. It schedules an optional pomo and the
	 * hit reaction, then a fall or disappear if the target dies or a return to stand if it
	 * survives. It ends with stepSmoke, nbs, bifeng, bizha and zhuanguang around the caster.
	 */
	private void injure1() {
		// target is 9 only when nbs exists, and nbs exists only when isDied, so the shift applies
		// only on the dying path. The hit then comes at 11 instead of 2, the fall at 18 and the
		// run to the home site at 28.
		byte target = 0;
		if (nbs != null) {
			target = 9;
		}
		pomo(battleRole2.getX() + (battleRole2.getWidth() >> 1) + 15,
				battleRole2.getY() + (battleRole2.getHeight() >> 1) + 10,
				battleRole2.getY() + battleRole2.getHeight() + 1, 2 + target);
		// 受击动作
		setRoleAct(vecScriptRun, battleRole2, 2 + target, battleRole2.getInjureRecede());
		if (isDied) {
			// 倒地
			if (battleRole2.getType() == 0) {
				setRoleActPicSit(vecScriptRun, battleRole2, 9 + target, battleRole2.getReel());
				setRoleEffectState(vecScriptRun, battleRole2, reel, 9 + target, 1);
				setRoleRunTarget(vecScriptRun, battleRole2, 19 + target, battleRole2.getXSite(), battleRole2.getYSite(),
						3, false);
				setRoleTargetActEffectState(vecScriptRun, battleRole2, reel, battleRole2.getXSite(),
						battleRole2.getYSite(), 19 + target, dieAct, 0);
			} else if (battleRole2.getType() == 1) {
				setRoleActPicSit(vecScriptRun, battleRole2, 9 + target, battleRole2.getStand());
				addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear, 9 + target);
				removeEffectEnd(vecScriptRun, vecSortShow, disappear, 9 + target);
			}
		} else {
			// This branch needs no shift, because target is 0 whenever the role survives.
			setRoleAct(vecScriptRun, battleRole2, 9, battleRole2.getStand());
		}

		// Per-body offsets for the caster's effects, checked in order; bodies outside 7..46 keep
		// (0, 0). Body 20 gives (-8, -22), so bifeng first draws at the caster's (x + 4, y + 6).
		// Unlike in start(), getBody() is not masked here.
		byte diffx = 0;
		byte diffy = 0;

		if (battleRole1.getBody() >= 35 && battleRole1.getBody() <= 38) {
			diffx = -5;
			diffy = -15;
		} else if (battleRole1.getBody() >= 39 && battleRole1.getBody() <= 42) {
			// 武器造型6
			diffx = 5;
			diffy = -10;
		} else if ((battleRole1.getBody() >= 43 && battleRole1.getBody() <= 46)) {
			// 武器造型7
			diffx = 5;
			diffy = -10;
		} else if ((battleRole1.getBody() >= 7 && battleRole1.getBody() <= 10)) {
			diffx = -10;
			diffy = -10;
		} else if ((battleRole1.getBody() >= 11 && battleRole1.getBody() <= 14)) {
			diffx = -5;
			diffy = -15;
		} else if ((battleRole1.getBody() >= 15 && battleRole1.getBody() <= 18)) {
			diffx = -15;
			diffy = -10;
		} else if ((battleRole1.getBody() >= 19 && battleRole1.getBody() <= 22)) {
			diffx = -8;
			diffy = -22;
		} else if ((battleRole1.getBody() >= 23 && battleRole1.getBody() <= 26)) {
			diffx = -15;
			diffy = -15;
		} else if ((battleRole1.getBody() >= 27 && battleRole1.getBody() <= 34)) {
			diffx = -15;
			diffy = -10;
		}

		// stepSmoke starts at battleRole2's x on its foot line, with 230 and 2 in the places the
		// method name gives to angle and speed. injure2 uses the right edge and 310, which mirrors
		// 230 about 270.
		setEffectSiteAngleSpeed(stepSmoke, battleRole2.getX(), battleRole2.getY() + battleRole2.getHeight(), 230, 2);
		addEffectRunPaint(vecScriptRun, vecUnSortShow, stepSmoke, 2);
		removeEffectEnd(vecScriptRun, vecUnSortShow, stepSmoke);
		// nbs is added here without a start value; recovery1 adds it with 3.
		if (nbs != null) {
			addEffectRunPaint(vecScriptRun, vecSortShow, nbs);
			removeEffectEnd(vecScriptRun, vecSortShow, nbs);
		}

		// 爆风
		addEffectPaint(vecScriptRun, vecUnSortShow, bifeng, 2, battleRole1.getX() + 10 + 2 + diffx,
				battleRole1.getY() + 8 + 20 + diffy);
		// bifeng runs from step 2 to 6 with one reposition at 4. bizha below runs from 2 to 8 with
		// moves at 4 and 6, and zhuanguang covers 6 to 8.
		setEffectFrameSite(vecScriptRun, bifeng, 4, 1, battleRole1.getX() + 29 + 10 + diffx,
				battleRole1.getY() + 18 + 24 + diffy);
		removeEffect(vecScriptRun, vecUnSortShow, bifeng, 6);

		// 爆炸
		addEffectPaint(vecScriptRun, vecUnSortShow, bizha, 2, battleRole1.getX() + 10 + 17 + diffx,
				battleRole1.getY() + 8 + 30 + diffy);
		setEffectFrameSite(vecScriptRun, bizha, 4, 1, battleRole1.getX() + 28 + 14 + diffx,
				battleRole1.getY() + 18 + 19 + diffy);

		// Third bizha point: caster x + 55 + diffx, y + 50 + diffy. With (-8, -22) that is (x +
		// 47, y + 28).
		setEffectFrameSite(vecScriptRun, bizha, 6, 2, battleRole1.getX() + 55 + diffx,
				battleRole1.getY() + 50 + diffy);
		removeEffect(vecScriptRun, vecUnSortShow, bizha, 8);

		// 转光
		addEffectPaint(vecScriptRun, vecUnSortShow, zhuanguang, 6, battleRole1.getX() - 3, battleRole1.getY() + 15);
		removeEffect(vecScriptRun, vecUnSortShow, zhuanguang, 8);

	}

	/**
	 * Direction-0 sequence for state2 2. battleRole2 runs with shield following it, then falls,
	 * disappears or returns, while bizha follows shield and bifeng and zhuanguang play at the
	 * caster.
	 */
	private void recovery1() {
		// t shifts the shield and fall steps by 8 when nbs exists; recovery2 uses 9.
		int t = 0;
		if (nbs != null) {
			t = 8;
		}

		// th is the shield's vertical offset from the role's y: half height minus 16, so a height
		// of 60 gives 14.
		int th = (battleRole2.getHeight() >> 1) - 16;

		// 秘术木灵盾
		pomo(battleRole2.getX() + (battleRole2.getWidth() >> 1) + 8, battleRole2.getY() + (battleRole2.getHeight() >> 1),
				battleRole2.getY() + battleRole2.getHeight() + 10, 2 + t);
		// The shield sorts at one less than the role's y, while recovery2 sorts it at one past the
		// role's foot line.
		shield.setSortY(battleRole2.getY() - 1);
		// The run gets 40 in its angle place, then 3 and 8. recovery2 passes 220, which differs by
		// 180.
		setRoleRunAngle(vecScriptRun, battleRole2, 2 + t, 40, 3, 8, false);
		addEffectPaint(vecScriptRun, vecSortShow, shield, 2 + t, battleRole2.getX() - 15,
				battleRole2.getY() + th);
		// The follow uses the same offsets (-15, th) as the first placement, so the shield keeps
		// its place relative to battleRole2; it is removed at 10 + t.
		setEffectFollowRoleStep(vecScriptRun, shield, battleRole2, 2 + t, -15, th, 8);
		removeEffect(vecScriptRun, vecSortShow, shield, 10 + t);
		// 倒地
		if (isDied) {
			// 角色倒地
			if (battleRole2.getType() == 0) {
				// The dying fall is collected in its own Vector and handed to addCablePerform as
				// one unit, whereas injure1 appends each step to vecScriptRun. The run here passes
				// true where injure1 passes false.
				Vector vecScript = new Vector();
				setRoleActEffectState(vecScript, battleRole2, reel, 10 + t, battleRole2.getReel(), 1);
				setRoleRunTarget(vecScript, battleRole2, 10 + t, battleRole2.getXSite(), battleRole2.getYSite(), 3, true);
				setRoleTargetActEffectState(vecScript, battleRole2, reel, battleRole2.getXSite(), battleRole2.getYSite(),
						dieAct, 0);
				addCablePerform(vecScriptRun, vecScript);
			} else if (battleRole2.getType() == 1) {
				setRoleActPicSit(vecScriptRun, battleRole2, 10 + t, battleRole2.getStand());
				addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear, 10 + t);
				removeEffectEnd(vecScriptRun, vecSortShow, disappear, 10 + t);
			}
		} else {
			// A surviving target returns at step 12. For orderType 35 or 42 it goes to its home
			// site (getXSite, getYSite); otherwise it goes to getX and getY as read now, while the
			// script is being built.
			if (orderType == 35 || orderType == 42) {
				setRoleSite(vecScriptRun, battleRole2, 12, battleRole2.getXSite(), battleRole2.getYSite());
			} else {
				setRoleSite(vecScriptRun, battleRole2, 12, battleRole2.getX(), battleRole2.getY());
			}
		}

		// bizha gets no position of its own here. setEffectFollowEffectStep ties it to shield from
		// step 2 with 1, 3 and 8, and recovery2 passes 5 in place of 3.
		addEffectRunPaint(vecScriptRun, vecUnSortShow, bizha, 2);
		setEffectFollowEffectStep(vecScriptRun, bizha, shield, 2, 1, 3, 8);
		removeEffect(vecScriptRun, vecUnSortShow, bizha, 10);

		setEffectSiteAngleSpeed(stepSmoke, battleRole2.getX(), battleRole2.getY() + battleRole2.getHeight(), 230, 2);
		addEffectRunPaint(vecScriptRun, vecUnSortShow, stepSmoke, 2);
		removeEffectEnd(vecScriptRun, vecUnSortShow, stepSmoke);
		if (nbs != null) {
			addEffectRunPaint(vecScriptRun, vecSortShow, nbs, 3);
			removeEffectEnd(vecScriptRun, vecSortShow, nbs, 3);
		}
		// bifeng here sorts one past the caster's y and ignores the body offsets that injure1
		// applies.
		bifeng.setSortY(battleRole1.getY() + 1);
		addEffectPaint(vecScriptRun, vecSortShow, bifeng, 2, battleRole1.getX() + 10 + 2,
				battleRole1.getY() + 8 + 20);
		setEffectFrameSite(vecScriptRun, bifeng, 4, 1, battleRole1.getX() + 28 + 4, battleRole1.getY() + 18 + 18);
		removeEffect(vecScriptRun, vecSortShow, bifeng, 6);

		// 转光
		addEffectPaint(vecScriptRun, vecUnSortShow, zhuanguang, 6, battleRole1.getX() - 3, battleRole1.getY() + 15);
		removeEffect(vecScriptRun, vecUnSortShow, zhuanguang, 8);
	}

	/**
	 * Direction-0 sequence for state2 3. The mirror stands at battleRole2 while the caster,
	 * battleRole1, takes the hit; the caster's acts and the mirror go on vecPerform, and the other
	 * effects go on vecScriptRun.
	 */
	private void rebound1() {
		int mirror_watch = (battleRole2.getWidth() >> 1) - 24;
		int mirror_height = (battleRole2.getHeight() >> 1) - 30;

		pomo(battleRole1.getX() + (battleRole1.getWidth() >> 1) - 10,
				battleRole1.getY() + (battleRole1.getHeight() >> 1), battleRole1.getY() + battleRole1.getHeight() + 10,
				8);
		// 施法者受击动作
		setRoleAct(vecPerform, battleRole1, 8, battleRole1.getInjureRecede());
		// pomo above starts at 8, together with the caster's injure-recede act, and the injure act
		// follows at 16.
		setRoleActPicSit(vecPerform, battleRole1, 16, battleRole1.getInjure());
		// A dying caster of type 0 falls from 17 and runs home at 27; a dying caster of type 1
		// stands and then disappears from 17.
		if (isDied) {
			// 倒地
			if (battleRole1.getType() == 0) {
				setRoleActPicSit(vecScriptRun, battleRole1, 17, battleRole2.getReel());
				setRoleEffectState(vecScriptRun, battleRole1, reel, 17, 1);
				setRoleRunTarget(vecScriptRun, battleRole1, 27, battleRole1.getXSite(), battleRole1.getYSite(), 3,
						false);
				setRoleTargetActEffectState(vecScriptRun, battleRole1, reel, battleRole1.getXSite(),
						battleRole1.getYSite(), 27, dieAct, 0);
			} else if (battleRole1.getType() == 1) {
				setRoleActPicSit(vecScriptRun, battleRole1, 17, battleRole1.getStand());
				addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear, 17);
				removeEffectEnd(vecScriptRun, vecSortShow, disappear, 17);
			}
		}

		// mirror sorts 5 less than the target's foot line; rebound2 uses 5 more.
		mirror.setSortY(battleRole2.getY() + battleRole2.getHeight() - 5);

		addEffectRunPaint(vecPerform, vecSortShow, mirror, battleRole2.getX() + mirror_watch,
				battleRole2.getY() + mirror_height);
		// mirror lives on vecPerform from when it is added until its removal at 16, with
		// setEffectFrame 1 at step 8, the step of the caster's hit.
		setEffectFrame(vecPerform, mirror, 8, 1);
		removeEffect(vecPerform, vecSortShow, mirror, 16);

		// 爆风
		bifeng.setSortY(battleRole1.getY() + 1);
		addEffectPaint(vecScriptRun, vecSortShow, bifeng, 2, battleRole1.getX() + 10 + 2,
				battleRole1.getY() + 8 + 20);
		setEffectFrameSite(vecScriptRun, bifeng, 4, 1, battleRole1.getX() + 28 + 4, battleRole1.getY() + 18 + 18);
		removeEffect(vecScriptRun, vecSortShow, bifeng, 6);

		// 转光
		addEffectPaint(vecScriptRun, vecUnSortShow, zhuanguang, 6, battleRole1.getX() - 3, battleRole1.getY() + 15);
		removeEffect(vecScriptRun, vecUnSortShow, zhuanguang, 8);

		// stepSmoke here starts at the caster's lower right corner, 10 in from each side, with 330
		// and 4, instead of at battleRole2 as in injure1.
		setEffectSiteAngleSpeed(stepSmoke, battleRole1.getX() + battleRole1.getWidth() - 10,
				battleRole1.getY() + battleRole1.getHeight() - 10, 330, 4);
		addEffectRunPaint(vecScriptRun, vecSortShow, stepSmoke, 2);
		removeEffectEnd(vecScriptRun, vecSortShow, stepSmoke);

		// bizha moves left and up over steps 8, 10 and 12. For width 40 it sits at x + 31, x + 13
		// and x + 2, with y + 12, y + 5 and y - 4.
		addEffectPaint(vecScriptRun, vecUnSortShow, bizha, 8, battleRole1.getX() + battleRole1.getWidth() - 9,
				battleRole1.getY() + 12);
		setEffectFrameSite(vecScriptRun, bizha, 10, 1, battleRole1.getX() + battleRole1.getWidth() - 27,
				battleRole1.getY() + 5);
		setEffectFrameSite(vecScriptRun, bizha, 12, 2, battleRole1.getX() + battleRole1.getWidth() - 38,
				battleRole1.getY() - 4);

		removeEffect(vecScriptRun, vecUnSortShow, bizha, 14);

	}

	/**
	 * Direction-0 sequence for state2 4. bifeng and bizha play at the caster, xishou plays at
	 * battleRole2's center together with number when damageValue is nonzero, and zhuanguang
	 * follows.
	 */
	private void xishou1() {
		// Uses the same body ranges as injure1 with a few different values (35..38, and 43..46
		// where diffx is 7). bifeng uses only diffy, while bizha uses both.
		byte diffx = 0;
		byte diffy = 0;

		if (battleRole1.getBody() >= 35 && battleRole1.getBody() <= 38) {
			diffx = -4;
			diffy = -13;
		} else if (battleRole1.getBody() >= 39 && battleRole1.getBody() <= 42) {
			// 武器造型6
			diffx = 4;
			diffy = -10;
		} else if ((battleRole1.getBody() >= 43 && battleRole1.getBody() <= 46)) {
			// 武器造型7
			diffx = 7;
			diffy = -10;
		} else if ((battleRole1.getBody() >= 7 && battleRole1.getBody() <= 10)) {
			diffx = -10;
			diffy = -10;
		} else if ((battleRole1.getBody() >= 11 && battleRole1.getBody() <= 14)) {
			diffx = -5;
			diffy = -15;
		} else if ((battleRole1.getBody() >= 15 && battleRole1.getBody() <= 18)) {
			diffx = -15;
			diffy = -10;
		} else if ((battleRole1.getBody() >= 19 && battleRole1.getBody() <= 22)) {
			diffx = -8;
			diffy = -22;
		} else if ((battleRole1.getBody() >= 23 && battleRole1.getBody() <= 26)) {
			diffx = -15;
			diffy = -15;
		} else if ((battleRole1.getBody() >= 27 && battleRole1.getBody() <= 34)) {
			diffx = -15;
			diffy = -10;
		}

		// 爆风
		bifeng.setSortY(battleRole1.getY() + battleRole1.getHeight() + 1);
		addEffectPaint(vecScriptRun, vecSortShow, bifeng, 2, battleRole1.getX() + 10 + 2,
				battleRole1.getY() + 8 + 20 + diffy);
		setEffectFrameSite(vecScriptRun, bifeng, 4, 1, battleRole1.getX() + 29 + 10, battleRole1.getY() + 18 + 24 + diffy);
		removeEffect(vecScriptRun, vecSortShow, bifeng, 6);

		// bizha plays once from step 2 at the caster's (x + 39 + diffx, y + 38 + diffy) and is
		// removed at its end, without the moves that injure1 schedules.
		addEffectRunPaint(vecScriptRun, vecUnSortShow, bizha, 2, battleRole1.getX() + 39 + diffx,
				battleRole1.getY() + 38 + diffy);
		removeEffectEnd(vecScriptRun, vecUnSortShow, bizha, 2);

		addEffectRunPaint(vecScriptRun, vecUnSortShow, xishou, 2, battleRole2.getX() + (battleRole2.getWidth() >> 1),
				battleRole2.getY() + (battleRole2.getHeight() >> 1));
		removeEffectEnd(vecScriptRun, vecUnSortShow, xishou, 2);
		// number is not scheduled for a damageValue of 0. For nonzero values it must exist, and
		// initXiShou builds it only for state1 0, 1, 4, 5 and 6.
		if (damageValue != 0) {
			addEffectRunPaint(vecScriptRun, vecUnSortShow, number, 2, battleRole2.getX() + (battleRole2.getWidth() >> 1),
					battleRole2.getY() + (battleRole2.getHeight() >> 1) - 7);
			removeEffectEnd(vecScriptRun, vecUnSortShow, number);
		}

		// 转光
		addEffectPaint(vecScriptRun, vecUnSortShow, zhuanguang, 6, battleRole1.getX() - 3, battleRole1.getY() + 15);
		removeEffect(vecScriptRun, vecUnSortShow, zhuanguang, 8);
	}

	/**
	 * Direction-1 counterpart of injure1 with the same timing and target shift. pomo and stepSmoke
	 * use the target's right side, and there is no bifeng and no per-body offset.
	 */
	private void injure2() {
		byte target = 0;
		if (nbs != null) {
			target = 9;
		}
		pomo(battleRole2.getX() + (battleRole2.getWidth() >> 1) - 10, battleRole2.getY() + (battleRole2.getHeight() >> 1)
				- 3, battleRole2.getY() + battleRole2.getHeight() + 10, 2 + target);
		// 受击动作
		setRoleAct(vecScriptRun, battleRole2, 2 + target, battleRole2.getInjureRecede());
		if (isDied) {
			// 倒地
			if (battleRole2.getType() == 0) {
				setRoleActPicSit(vecScriptRun, battleRole2, 9 + target, battleRole2.getReel());
				setRoleEffectState(vecScriptRun, battleRole2, reel, 9 + target, 1);
				setRoleRunTarget(vecScriptRun, battleRole2, 19 + target, battleRole2.getXSite(), battleRole2.getYSite(),
						3, false);
				setRoleTargetActEffectState(vecScriptRun, battleRole2, reel, battleRole2.getXSite(),
						battleRole2.getYSite(), 19 + target, dieAct, 0);
			} else if (battleRole2.getType() == 1) {
				setRoleActPicSit(vecScriptRun, battleRole2, 9 + target, battleRole2.getStand());
				addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear, 9 + target);
				removeEffectEnd(vecScriptRun, vecSortShow, disappear, 9 + target);
			}
		} else {
			setRoleAct(vecScriptRun, battleRole2, 9, battleRole2.getStand());
		}
		// stepSmoke starts at battleRole2's right edge with 310, the counterpart of injure1's 230.
		setEffectSiteAngleSpeed(stepSmoke, battleRole2.getX() + battleRole2.getWidth(),
				battleRole2.getY() + battleRole2.getHeight(), 310, 2);
		addEffectRunPaint(vecScriptRun, vecUnSortShow, stepSmoke, 2);
		removeEffectEnd(vecScriptRun, vecUnSortShow, stepSmoke);
		if (nbs != null) {
			addEffectRunPaint(vecScriptRun, vecSortShow, nbs);
			removeEffectEnd(vecScriptRun, vecSortShow, nbs);
		}

		// 爆炸
		addEffectPaint(vecScriptRun, vecUnSortShow, bizha, 2, battleRole1.getX() - 10 - 16,
				battleRole1.getY() + 1 - 7);
		// The bizha points are fixed offsets from the caster: (x - 26, y - 6) at 2, (x - 47, y -
		// 20) at 4 and (x - 49, y - 20) at 6.
		setEffectFrameSite(vecScriptRun, bizha, 4, 1, battleRole1.getX() - 18 - 29, battleRole1.getY() - 5 - 15);

		setEffectFrameSite(vecScriptRun, bizha, 6, 2, battleRole1.getX() - 49, battleRole1.getY() - 20);
		removeEffect(vecScriptRun, vecUnSortShow, bizha, 8);

		// 转光
		addEffectPaint(vecScriptRun, vecUnSortShow, zhuanguang, 6, battleRole1.getX() + 0, battleRole1.getY() + 17);
		removeEffect(vecScriptRun, vecUnSortShow, zhuanguang, 8);

	}

	/**
	 * Direction-1 counterpart of recovery1. The shield offset depends on the target's body and the
	 * shield's width, the run uses 220, and there is no bifeng.
	 */
	private void recovery2() {
		int t = 0;
		if (nbs != null) {
			t = 9;
		}

		// tm adjusts the shield's height by battleRole2's body: 5 for 15..18, -8 for 23..26, 12
		// for 35..58 and 0 otherwise.
		int tm = 0;
		if ((battleRole2.getBody() >= 15 && battleRole2.getBody() <= 18)) {
			tm = 5;
		} else if ((battleRole2.getBody() >= 23 && battleRole2.getBody() <= 26)) {
			tm = -8;
		} else if (battleRole2.getBody() >= 35 && battleRole2.getBody() <= 58) {
			tm = 12;
		}
		// Places the shield so that its right side lies 12 past the role's right edge: width 40
		// and shield width 30 give 22. shield.getWidth() needs shield, which only case 2 creates.
		int tw = battleRole2.getWidth() - shield.getWidth() + 12;
		// Example: height 60 and body 16 give th = 30 - 14 + 5 = 21.
		int th = (battleRole2.getHeight() >> 1) - 14 + tm;
		// 秘术木灵盾
		shield.setSortY(battleRole2.getY() + battleRole2.getHeight() + 1);
		setRoleRunAngle(vecScriptRun, battleRole2, 2 + t, 220, 3, 8, false);
		addEffectPaint(vecScriptRun, vecSortShow, shield, 2 + t, battleRole2.getX() + tw,
				battleRole2.getY() + th);
		setEffectFollowRoleStep(vecScriptRun, shield, battleRole2, 2 + t, tw, th, 8);
		removeEffect(vecScriptRun, vecSortShow, shield, 10 + t);
		// 倒地
		if (isDied) {
			// 角色倒地
			if (battleRole2.getType() == 0) {
				Vector vecScript = new Vector();
				setRoleActEffectState(vecScript, battleRole2, reel, 10 + t, battleRole2.getReel(), 1);
				setRoleRunTarget(vecScript, battleRole2, 10 + t, battleRole2.getXSite(), battleRole2.getYSite(), 3, true);
				setRoleTargetActEffectState(vecScript, battleRole2, reel, battleRole2.getXSite(), battleRole2.getYSite(),
						dieAct, 0);
				addCablePerform(vecScriptRun, vecScript);
			} else if (battleRole2.getType() == 1) {
				setRoleActPicSit(vecScriptRun, battleRole2, 10 + t, battleRole2.getStand());
				addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear, 10 + t);
				removeEffectEnd(vecScriptRun, vecSortShow, disappear, 10 + t);
			}
		} else {
			if (orderType == 35 || orderType == 42) {
				setRoleSite(vecScriptRun, battleRole2, 12, battleRole2.getXSite(), battleRole2.getYSite());
			} else {
				setRoleSite(vecScriptRun, battleRole2, 12, battleRole2.getX(), battleRole2.getY());
			}
		}

		addEffectRunPaint(vecScriptRun, vecUnSortShow, bizha, 2);
		setEffectFollowEffectStep(vecScriptRun, bizha, shield, 2, 1, 5, 8);
		removeEffect(vecScriptRun, vecUnSortShow, bizha, 10);

		setEffectSiteAngleSpeed(stepSmoke, battleRole2.getX() + battleRole2.getWidth(),
				battleRole2.getY() + battleRole2.getHeight(), 310, 2);
		addEffectRunPaint(vecScriptRun, vecUnSortShow, stepSmoke, 2);
		removeEffectEnd(vecScriptRun, vecUnSortShow, stepSmoke);
		if (nbs != null) {
			addEffectRunPaint(vecScriptRun, vecSortShow, nbs, 3);
			removeEffectEnd(vecScriptRun, vecSortShow, nbs, 3);
		}

		// 转光
		addEffectPaint(vecScriptRun, vecUnSortShow, zhuanguang, 6, battleRole1.getX() + 0, battleRole1.getY() + 17);
		removeEffect(vecScriptRun, vecUnSortShow, zhuanguang, 8);
	}

	/**
	 * Direction-1 counterpart of rebound1. The mirror sits on the other side of the target, pomo
	 * goes at the caster's center plus 10 each way, and bizha moves right from the caster's x.
	 */
	private void rebound2() {
		int mirror_watch = (battleRole2.getWidth() >> 1) + 5;
		int mirror_height = (battleRole2.getHeight() >> 1) - 13;
		pomo(battleRole1.getX() + (battleRole1.getWidth() >> 1) + 10,
				battleRole1.getY() + (battleRole1.getHeight() >> 1) + 10,
				battleRole1.getY() + battleRole1.getHeight() + 10, 8);
		// 施法者受击动作
		setRoleAct(vecPerform, battleRole1, 8, battleRole1.getInjureRecede());
		setRoleActPicSit(vecPerform, battleRole1, 16, battleRole1.getInjure());
		if (isDied) {
			// 倒地
			if (battleRole1.getType() == 0) {
				setRoleActPicSit(vecScriptRun, battleRole1, 17, battleRole2.getReel());
				setRoleEffectState(vecScriptRun, battleRole1, reel, 17, 1);
				setRoleRunTarget(vecScriptRun, battleRole1, 27, battleRole1.getXSite(), battleRole1.getYSite(), 3,
						false);
				setRoleTargetActEffectState(vecScriptRun, battleRole1, reel, battleRole1.getXSite(),
						battleRole1.getYSite(), 27, dieAct, 0);
			} else if (battleRole1.getType() == 1) {
				setRoleActPicSit(vecScriptRun, battleRole1, 17, battleRole1.getStand());
				addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear, 17);
				removeEffectEnd(vecScriptRun, vecSortShow, disappear, 17);
			}
		}

		mirror.setSortY(battleRole2.getY() + battleRole2.getHeight() + 5);

		addEffectRunPaint(vecPerform, vecSortShow, mirror, battleRole2.getX() + mirror_watch,
				battleRole2.getY() + mirror_height);
		setEffectFrame(vecPerform, mirror, 8, 1);
		removeEffect(vecPerform, vecSortShow, mirror, 16);

		// 转光
		addEffectPaint(vecScriptRun, vecUnSortShow, zhuanguang, 6, battleRole1.getX() + 0, battleRole1.getY() + 17);
		removeEffect(vecScriptRun, vecUnSortShow, zhuanguang, 8);

		// stepSmoke starts at the caster's x on its foot line with 230 and 4; rebound1 uses the
		// lower right corner with 330.
		setEffectSiteAngleSpeed(stepSmoke, battleRole1.getX(), battleRole1.getY() + battleRole1.getHeight(), 230, 4);
		addEffectRunPaint(vecScriptRun, vecSortShow, stepSmoke, 2);
		removeEffectEnd(vecScriptRun, vecSortShow, stepSmoke);
		// 爆炸
		addEffectPaint(vecScriptRun, vecUnSortShow, bizha, 8, battleRole1.getX(), battleRole1.getY() + 15);
		// bizha starts at (x, y + 15) at 8, moves to (x + 9, y + 13) at 10 and to (x + 16, y + 20)
		// at 12, then leaves at 14.
		setEffectFrameSite(vecScriptRun, bizha, 10, 1, battleRole1.getX() + 9, battleRole1.getY() + 13);
		setEffectFrameSite(vecScriptRun, bizha, 12, 2, battleRole1.getX() + 16, battleRole1.getY() + 20);
		removeEffect(vecScriptRun, vecUnSortShow, bizha, 14);

	}

	/**
	 * Direction-1 counterpart of xishou1 without bifeng. bizha plays once at the caster's (x - 35,
	 * y - 10), and xishou, number and zhuanguang follow the same rules as in xishou1.
	 */
	private void xishou2() {
		addEffectRunPaint(vecScriptRun, vecUnSortShow, bizha, 2, battleRole1.getX() - 35, battleRole1.getY() - 10);
		removeEffectEnd(vecScriptRun, vecUnSortShow, bizha, 2);

		addEffectRunPaint(vecScriptRun, vecUnSortShow, xishou, 2, battleRole2.getX() + (battleRole2.getWidth() >> 1),
				battleRole2.getY() + (battleRole2.getHeight() >> 1));
		removeEffectEnd(vecScriptRun, vecUnSortShow, xishou, 2);
		if (damageValue != 0) {
			addEffectRunPaint(vecScriptRun, vecUnSortShow, number, 2, battleRole2.getX() + (battleRole2.getWidth() >> 1),
					battleRole2.getY() + (battleRole2.getHeight() >> 1) - 7);
			removeEffectEnd(vecScriptRun, vecUnSortShow, number);
		}

		// 转光
		addEffectPaint(vecScriptRun, vecUnSortShow, zhuanguang, 6, battleRole1.getX() + 0, battleRole1.getY() + 17);
		removeEffect(vecScriptRun, vecUnSortShow, zhuanguang, 8);
	}

	/**
	 * Schedules pomo at (x, y) from startFram with the given sort key, or does nothing when
	 * initPoMo did not create it. Each caller passes its own offsets; injure1, for example, passes
	 * the target's center plus (15, 10).
	 */
	private void pomo(int x, int y, int sortY, int startFram) {
		// 破魔效果
		if (isPoMo) {
			pomo.setSortY(sortY);
			addEffectRunPaint(vecScriptRun, vecSortShow, pomo, startFram, x, y);
			removeEffectEnd(vecScriptRun, vecSortShow, pomo);
		}
	}

	// 灵佑
	private ZEffect zeffect;

	/**
	 * @Description: 初始化灵佑效果
	 */
	private void initZEffect(BattleRoleConnect bodyRole, ImageManage effImgManage, byte iAnchor, ZData[] zdata) {
		// Empty zdata leaves zeffect null, which addZeffect treats as nothing to show. zdata must
		// be non-null, because its length is read here.
		if (zdata.length == 0) {
			return;
		}
		zeffect = new ZEffect(bodyRole, effImgManage, iAnchor, zdata);
	}

	/**
	 * @Description ： 添加灵动效果到脚本
	 */

	private void addZeffect(BattleRoleConnect role_body) {
		// Returns early when nothing was built. Otherwise the loop below indexes zdata and
		// delayFrame by position in zeffect's effect vector.
		if (zeffect == null || zeffect.getEffectVec().isEmpty()) {
			return;
		}
		// delayFrame[i - 1] is the lag behind the previous element, so the array needs at least
		// size - 1 entries.
		byte[] delayFrame = zeffect.getDelayFrame();

		// Before the chain starts, the caster's act picture is set at step 7: 9 in direction 0 and
		// 14 in direction 1.
		if (battleRole1.getSiteDirect() == 0) {
			setRoleActPicSit(vecScriptRun, battleRole1, 7, 9);
		} else if (battleRole1.getSiteDirect() == 1) {
			setRoleActPicSit(vecScriptRun, battleRole1, 7, 14);
		}
		// index counts only elements whose kind is handled below. An element of an unknown kind
		// still becomes effecttemp for the next one.
		int index = 0;
		EffectConnect effe = null;

		for (int i = 0; i < zeffect.getEffectVec().size(); i++) {
			// 上一个特效,用于衔接帧
			EffectConnect effecttemp = effe;
			effe = (EffectConnect) zeffect.getEffectVec().elementAt(i);
			// Kind 9: the first element (effecttemp null, index still 0) starts at 2 at the
			// target's center; later elements start delayFrame[i - 1] after the previous effect.
			if (zdata[i].getIndex() == 9) {
				if (effecttemp == null) {
					addEffectRunPaint(vecScriptRun, vecUnSortShow, effe, 2,
							battleRole2.getX() + (battleRole2.getWidth() >> 1),
							battleRole2.getY() + (battleRole2.getHeight() >> 1), (byte) 0);
				} else {
					addEffectRunPaintEffectFrame(vecScriptRun, vecUnSortShow, effecttemp, delayFrame[i - 1], effe,
							battleRole2.getX() + (battleRole2.getWidth() >> 1),
							battleRole2.getY() + (battleRole2.getHeight() >> 1));
				}

				removeEffectEnd(vecScriptRun, vecUnSortShow, effe);
				// The effect's damage goes to the caster when state2 is 3 and to the target
				// otherwise; kinds 3, 7, 10 and 8 follow the same rule.
				if (state2 == 3) {
					zeffect.normaleffect(battleRole1, zdata[i].getDamage(), effe, 1, 2, vecScriptRun, damageShow, this,
							0);
				} else {
					zeffect.normaleffect(battleRole2, zdata[i].getDamage(), effe, 1, 2, vecScriptRun, damageShow, this,
							0);
				}
				index++;
				continue;
			}
			// Kinds 1 and 11 heal the caster. When the damage is positive they add a ZNumber and a
			// Cure on battleRole1, and the effect is drawn near the target and scheduled on
			// vecPerform rather than vecScriptRun.
			if (zdata[i].getIndex() == 1) {
				// 回血数字
				ZNumber number1 = null;
				if (zdata[i].getDamage() > 0) {
					number1 = new ZNumber(effImgManage, zdata[i].getDamage(),
							battleRole1.getX() + (battleRole1.getWidth() >> 1),
							battleRole1.getY() + (role_body.getHeight() >> 1) - 7, battleRole1.getY() - 10, battleRole1,
							battleRole2, (byte) 2, 1, 3);
					Cure cure = new Cure(vecPerform, vecSortShow, effImgManage,
							battleRole1.getX() + (battleRole1.getWidth() >> 1),
							battleRole1.getY() + battleRole1.getHeight(), battleRole1.getY() - 3, 0, 0, 0, (byte) 0);
					vecPerform.addElement(cure);
				}

				// 重新设置特效方向
				int x = 0;
				int y = 0;
				// Offset from the target's center: (-8, -6) when the caster's direction is 1 and
				// (8, 8) otherwise.
				if (battleRole1.getSiteDirect() == 1) {
					x = -8;
				} else {
					x = 8;
				}
				if (battleRole1.getSiteDirect() == 1) {
					y = -6;
				} else {
					y = 8;
				}
				// The first element starts at 3 here, instead of 2 as for kind 9.
				if (effecttemp == null) {
					addEffectRunPaint(vecPerform, vecUnSortShow, effe, 3,
							battleRole2.getX() + (battleRole2.getWidth() >> 1) + x,
							battleRole2.getY() + (battleRole2.getHeight() >> 1) + y);
				} else {
					addEffectRunPaintEffectFrame(vecPerform, vecUnSortShow, effecttemp, delayFrame[i - 1], effe,
							battleRole2.getX() + (battleRole2.getWidth() >> 1) + x,
							battleRole2.getY() + (battleRole2.getHeight() >> 1) + y);
				}
				removeEffectEnd(vecPerform, vecUnSortShow, effe);
				if (zdata[i].getDamage() > 0) {
					// The number appears 5 after effe starts, at battleRole1's center minus 7
					// vertically.
					addEffectRunPaintDelay(vecPerform, vecUnSortShow, effe, number1, 5,
							battleRole1.getX() + (battleRole1.getWidth() >> 1),
							battleRole1.getY() + (battleRole1.getHeight() >> 1) - 7);
					removeEffectEnd(vecPerform, vecUnSortShow, number1);
				}
				index++;

			} else if (zdata[i].getIndex() == 3) {

				// 中毒效果
				SDu du = new SDu(zdata[i].getSuccess());
				// s is 0 for the first element and the previous element's delay otherwise; the
				// show call also receives index.
				byte s = 0;
				if (effecttemp != null) {
					s = delayFrame[i - 1];
				}

				// Kinds 3, 4, 5 and 6 show on battleRole1 when state2 is 3 or 4 and on battleRole2
				// otherwise. getSiteRole(i, 0) supplies the second role from zdata's site.
				if (state2 == 3 || state2 == 4) {
					du.show(vecScriptRun, vecUnSortShow, battleRole1, effImgManage, effe, effecttemp, index, this,
							damageShow, s, state2, getSiteRole(i, 0), isDied);
				} else {
					du.show(vecScriptRun, vecUnSortShow, battleRole2, effImgManage, effe, effecttemp, index, this,
							damageShow, s, state2, getSiteRole(i, 0), isDied);
				}

				// Of kinds 3, 4, 5 and 6, only kind 3 also applies normaleffect damage.
				if (state2 == 3) {
					zeffect.normaleffect(battleRole1, zdata[i].getDamage(), effe, 1, 2, vecScriptRun, damageShow, this,
							0);
				} else {
					zeffect.normaleffect(battleRole2, zdata[i].getDamage(), effe, 1, 2, vecScriptRun, damageShow, this,
							0);
				}
				index++;

			} else if (zdata[i].getIndex() == 7) {
				// 飞溅
				if (effecttemp == null) {
					// Kind 7: the first element starts at 8 + index * 8, which is 8 because index
					// is still 0 at that point.
					addEffectRunPaint(vecScriptRun, vecUnSortShow, effe, 8 + index * 8,
							battleRole2.getX() + (battleRole2.getWidth() >> 1),
							battleRole2.getY() + (battleRole2.getHeight() >> 1), (byte) 0);
				} else {
					addEffectRunPaintEffectFrame(vecScriptRun, vecUnSortShow, effecttemp, delayFrame[i - 1], effe,
							battleRole2.getX() + (battleRole2.getWidth() >> 1),
							battleRole2.getY() + (battleRole2.getHeight() >> 1));
				}

				removeEffectEnd(vecScriptRun, vecUnSortShow, effe);

				if (state2 == 3) {
					zeffect.normaleffect(battleRole1, zdata[i].getDamage(), effe, 1, 2, vecScriptRun, damageShow, this,
							0);
				} else {
					zeffect.normaleffect(battleRole2, zdata[i].getDamage(), effe, 1, 2, vecScriptRun, damageShow, this,
							0);
				}
				index++;
			} else if (zdata[i].getIndex() == 10) {
				// 减慢

				int x = 0;
				int y = 0;
				// The position depends on the target's direction: its center for 0, its center
				// plus (35, 10) for 1, and (0, 0) for any other value.
				if (battleRole2.getSiteDirect() == 0) {
					x = battleRole2.getX() + (battleRole2.getWidth() >> 1);
					y = battleRole2.getY() + (battleRole2.getHeight() >> 1);
				} else if (battleRole2.getSiteDirect() == 1) {
					x = battleRole2.getX() + (battleRole2.getWidth() >> 1) + 35;
					y = battleRole2.getY() + (battleRole2.getHeight() >> 1) + 10;

				}

				if (effecttemp == null) {
					addEffectRunPaint(vecScriptRun, vecUnSortShow, effe, 8 + index * 8, x, y, (byte) 0);
				} else {
					addEffectRunPaintEffectFrame(vecScriptRun, vecUnSortShow, effecttemp, delayFrame[i - 1], effe, x, y);
				}

				removeEffectEnd(vecScriptRun, vecUnSortShow, effe);

				// Positive damage is shown after effe's delay, on the caster for state2 3 and on
				// the target otherwise.
				if (zdata[i].getDamage() > 0) {
					if (state2 == 3) {
						setEffectDelayDamageValue(vecScriptRun, effe, (byte) 0, damageShow, zdata[i].getDamage(),
								battleRole1.getX() + (battleRole1.getWidth() >> 1),
								battleRole1.getY() + (battleRole1.getHeight() >> 1), Tools.getRandom(0, 1), 0,
								battleRole1);
					} else {
						setEffectDelayDamageValue(vecScriptRun, effe, (byte) 0, damageShow, zdata[i].getDamage(),
								battleRole2.getX() + (battleRole2.getWidth() >> 1),
								battleRole2.getY() + (battleRole2.getHeight() >> 1), Tools.getRandom(0, 1), 0,
								battleRole2);
					}

				}

				index++;

			} else if (zdata[i].getIndex() == 8) {
				// Kind 8 requires the element to be a ZIce, or the cast throws ClassCastException.
				// The end y is the target's center, and x sits 6 left or right of center according
				// to the target's direction.
				ZIce ice = (ZIce) effe;
				ice.setEndY(battleRole2.getY() + (battleRole2.getHeight() >> 1));
				if (battleRole2.getSiteDirect() == 0) {
					ice.setX(battleRole2.getX() + (battleRole2.getWidth() >> 1) - 6);
				} else {
					ice.setX(battleRole2.getX() + (battleRole2.getWidth() >> 1) + 6);
				}

				// 重设位置
				ice.setY(role_body.getY() - 70);
				// reset() is called only after endY, x and y have all been set; y is role_body's y
				// minus 70.
				ice.reset();
				// 发射和设值
				if (effecttemp == null) {
					addEffectRunPaint(vecScriptRun, vecUnSortShow, effe, 8 + index * 8,
							battleRole2.getX() + (battleRole2.getWidth() >> 1), battleRole2.getY() - 70, (byte) 0);
				} else {
					// A chained kind 8 uses addEffectRunPaintDelay, with the delay passed after
					// both effects, instead of the addEffectRunPaintEffectFrame used by the other
					// kinds.
					addEffectRunPaintDelay(vecScriptRun, vecUnSortShow, effecttemp, effe, delayFrame[i - 1],
							battleRole2.getX() + (battleRole2.getWidth() >> 1), battleRole2.getY() - 70);
				}

				removeEffectEnd(vecScriptRun, vecUnSortShow, effe);
				if (zdata[i].getDamage() > 0) {
					if (state2 == 3) {
						setEffectDelayDamageValue(vecScriptRun, effe, (byte) 0, damageShow, zdata[i].getDamage(),
								battleRole1.getX() + (battleRole1.getWidth() >> 1),
								battleRole1.getY() + (battleRole1.getHeight() >> 1), Tools.getRandom(0, 1), 0,
								battleRole1);
					} else {
						setEffectDelayDamageValue(vecScriptRun, effe, (byte) 0, damageShow, zdata[i].getDamage(),
								battleRole2.getX() + (battleRole2.getWidth() >> 1),
								battleRole2.getY() + (battleRole2.getHeight() >> 1), Tools.getRandom(0, 1), 0,
								battleRole2);
					}
				}
				index++;

			} else if (zdata[i].getIndex() == 4) {

				// 中石化效果
				SShiHua hua = new SShiHua(zdata[i].getSuccess());
				byte s = 0;

				if (effecttemp != null) {
					s = delayFrame[i - 1];
				}

				// Kind 4 schedules on vecPerform, while kinds 3, 5 and 6 use vecScriptRun, and
				// kind 4 applies no normaleffect.
				if (state2 == 3 || state2 == 4) {
					hua.show(vecPerform, vecUnSortShow, battleRole1, effImgManage, effe, effecttemp, index, this,
							damageShow, s, state2, getSiteRole(i, 0), isDied);
				} else {
					hua.show(vecPerform, vecUnSortShow, battleRole2, effImgManage, effe, effecttemp, index, this,
							damageShow, s, state2, getSiteRole(i, 0), isDied);
				}

				index++;

			} else if (zdata[i].getIndex() == 5) {

				// 水的效果
				
				SShui ss = new SShui(zdata[i].getSuccess());
				byte s = 0;

				if (effecttemp != null) {
					s = delayFrame[i - 1];
				}

				if (state2 == 3 || state2 == 4) {
					ss.show(vecScriptRun, vecUnSortShow, battleRole1, effImgManage, effe, effecttemp, index, this,
							damageShow, s, state2, getSiteRole(i, 0), isDied);
				} else {
					ss.show(vecScriptRun, vecUnSortShow, battleRole2, effImgManage, effe, effecttemp, index, this,
							damageShow, s, state2, getSiteRole(i, 0), isDied);
				}

				index++;

			} else if (zdata[i].getIndex() == 6) {

				// 震荡效果
				SHunLuan shunclong = new SHunLuan(zdata[i].getSuccess());
																		
				byte s = 0;

				if (effecttemp != null) {
					s = delayFrame[i - 1];
				}

				if (state2 == 3 || state2 == 4) {
					shunclong.show(vecScriptRun, vecUnSortShow, battleRole1, effImgManage, effe, effecttemp, index, this,
							damageShow, s, state2, getSiteRole(i, 0), isDied);
				} else {
					shunclong.show(vecScriptRun, vecUnSortShow, battleRole2, effImgManage, effe, effecttemp, index, this,
							damageShow, s, state2, getSiteRole(i, 0), isDied);
				}

				index++;

			} else if (zdata[i].getIndex() == 2) {
				// 金钱效果
				SMoney money = new SMoney(zdata[i].getSuccess());
				// 显示
				money.show(vecScriptRun, vecUnSortShow, vecPerform, effImgManage, battleRole2, (byte) 10, this,
						damageShow, state2, getSiteRole(i, 2), isDied, zdata[i].getDamage());

				// Kind 2 shows on battleRole2 with the fixed value 10 and takes its second role
				// from getSiteRole(i, 2), the swapped choice.
				index++;
			} else if (zdata[i].getIndex() == 11) {

				// 回血数字
				ZNumber number1 = null;
				if (zdata[i].getDamage() > 0) {
					number1 = new ZNumber(effImgManage, zdata[i].getDamage(),
							battleRole1.getX() + (battleRole1.getWidth() >> 1),
							battleRole1.getY() + (role_body.getHeight() >> 1) - 7, battleRole1.getY() - 10, battleRole1,
							(byte) 1, 2, 3);
					// Kind 11 differs from kind 1 only in its ZNumber arguments (no battleRole2,
					// then (byte) 1, 2, 3) and in the Cure values -80, -20 and 70 in place of
					// zeros.
					Cure cure = new Cure(vecPerform, vecSortShow, effImgManage,
							battleRole1.getX() + (battleRole1.getWidth() >> 1),
							battleRole1.getY() + battleRole1.getHeight(), battleRole1.getY() - 3, -80, -20, 70,
							(byte) 0);
					vecPerform.addElement(cure);
				}

				// 重新设置特效方向
				int x = 0;
				int y = 0;
				if (battleRole1.getSiteDirect() == 1) {
					x = -8;
				} else {
					x = 8;
				}
				if (battleRole1.getSiteDirect() == 1) {
					y = -6;
				} else {
					y = 8;
				}
				if (effecttemp == null) {
					addEffectRunPaint(vecPerform, vecUnSortShow, effe, 3,
							battleRole2.getX() + (battleRole2.getWidth() >> 1) + x,
							battleRole2.getY() + (battleRole2.getHeight() >> 1) + y);
				} else {
					addEffectRunPaintEffectFrame(vecPerform, vecUnSortShow, effecttemp, delayFrame[i - 1], effe,
							battleRole2.getX() + (battleRole2.getWidth() >> 1) + x,
							battleRole2.getY() + (battleRole2.getHeight() >> 1) + y);
				}
				removeEffectEnd(vecPerform, vecUnSortShow, effe);
				if (zdata[i].getDamage() > 0) {
					addEffectRunPaintDelay(vecPerform, vecUnSortShow, effe, number1, 5,
							battleRole1.getX() + (battleRole1.getWidth() >> 1),
							battleRole1.getY() + (battleRole1.getHeight() >> 1) - 7);
					removeEffectEnd(vecPerform, vecUnSortShow, number1);
				}
				index++;
			}

		}
	}

	/**
	 * Picks a role from zdata[i]'s site. When state2 is not 3, site 0 gives battleRole2 and site 1
	 * gives battleRole1; state2 3 swaps them, and index 2 swaps them again. Example: state2 3,
	 * site 0 and index 2 give battleRole2.
	 */
	private BattleRoleConnect getSiteRole(int i, int index) {
		if (state2 == 3) {
			if (zdata[i].getsite() == 0) {
				if (index == 2) {
					return battleRole2;
				} else {
					return battleRole1;
				}
			} else if (zdata[i].getsite() == 1) {
				if (index == 2) {
					return battleRole1;
				} else {
					return battleRole2;
				}
			}
		} else {
			if (zdata[i].getsite() == 0) {
				if (index == 2) {
					return battleRole1;
				} else {
					return battleRole2;
				}
			} else if (zdata[i].getsite() == 1) {
				if (index == 2) {
					return battleRole2;
				} else {
					return battleRole1;
				}
			}
		}
		// Any site other than 0 or 1 returns null, and the show calls receive that null.
		return null;
	}

}
