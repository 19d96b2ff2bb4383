/*
 * Plays one hit of a super attack as a frame-driven step in the shared performance list. The
 * constructor picks a branch by state2 and builds that branch's effects ahead of time. Each run()
 * then advances the frame counter time: state 0 strikes the target, state 4 plays an absorb effect
 * with a number popup, and state 3 strikes the attacker, optionally with a mirror drawn at the
 * target. Effects are added to the display vectors at fixed frames and run each frame, and each
 * finished part sets a bit in allend. When the branch's full mask is set, the object removes
 * itself from vecPerform.
 */
package battle.superaction;

import battle.DamageShow;
import battle.RunConnect;
import battle.Tools;
import battle.effect.Disappear;
import battle.effect.EffectConnect;
import battle.effect.FireNTU;
import battle.effect.Mirror;
import battle.effect.NormalEffect;
import battle.effect.Reel;
import battle.superaction.cableend.CableEnd9;

import torleNia.ImageManage;

import java.util.Vector;

public class SuperAction31shell implements RunConnect {
	// 连续效果表
	private Vector vecPerform;
	private BattleRoleConnect battleRole1;
	private BattleRoleConnect battleRole2;
	/**
	 * Bit flags for finished parts: bit 0 is the fire effect, bit 1 is the role outcome or absorb
	 * effect, and bit 2 is the number popup (absorb branch only).
	 */
	private byte allend;
	private Vector vecRun;
	private Vector vecSortShow;
	private Vector vecUnSortShow;
	private EffectConnect reel;
	private Disappear disappear;
	private EffectConnect fire;
	private EffectConnect xishou;
	private EffectConnect mirror;
	private EffectConnect number;
	CableEnd9 cableEnd;
	/**
	 * Frame counter shared by strike, xishou and mirror. It starts at 0, or at -10 in the mirror
	 * branch.
	 */
	private int time;
	private boolean isDied;
	private boolean isMirror;
	private int dieAct;
	private int damageValue;
	private byte state1;
	private byte state2;
	private byte level;
	private byte strtype;
	private int delay;
	/**
	 * Role position recorded in init, so the knockback at frame 4 is measured from where the role
	 * stood at setup.
	 */
	private int beAttackRoleX;
	private int beAttackRoleY;
	// 伤害显示
	private DamageShow damageShow;

	int mirrorCorrRoleX = 0;
	int mirrorCorrRoleY = 0;

	/*
	 * vecPerform 在连续效果表增加内容 vecRun battle中的控制数组 vecSortShow 带排序的显示数组 vecUnSortShow
	 * 不带排序的显示控制数组 battleRole1 超必杀攻击方 battleRole2 遭遇攻击方 effImgManage 基础图片管理
	 * damageShow 伤害显示类 state1 血，魔，死等的标志 state2 爆炸标志 damageValue 伤害值 level 超必杀的等级
	 * isDied 是否死亡 isMirror 是否使用镜子 strtype 超必杀的编号 delay 开始前的延迟帧数
	 */
	public SuperAction31shell(Vector vecPerform, Vector vecRun,
			Vector vecSortShow, Vector vecUnSortShow, Vector vecScriptRun,
			BattleRoleConnect battleRole1, BattleRoleConnect battleRole2,
			ImageManage effImgManage, DamageShow damageShow, byte state1,
			byte state2, int damageValue, byte level, boolean isDied,
			boolean isMirror, byte strtype, int delay) {
		super();
		this.vecRun = vecRun;
		this.vecSortShow = vecSortShow;
		this.vecUnSortShow = vecUnSortShow;
		this.vecPerform = vecPerform;
		this.battleRole1 = battleRole1;
		this.battleRole2 = battleRole2;
		this.damageShow = damageShow;
		this.state1 = state1;
		this.state2 = state2;
		this.isDied = isDied;
		this.isMirror = isMirror;
		this.damageValue = damageValue;
		this.level = level;
		this.strtype = strtype;
		this.delay = delay;

		// Only states 0, 4 and 3 build effects, and run() dispatches on the same three values.
		switch (state2) {
		case 0:
			init(battleRole2, effImgManage, strtype);
			break;
		case 4:
			init(battleRole2, effImgManage, strtype);
			initXiShou(effImgManage, battleRole2);

			break;
		case 3:

			// This position is replaced at frame -10 by mirror(), which recomputes the offsets
			// from battleRole2's own direction.
			if (isMirror == true) {
				if (battleRole1.getSiteDirect() == 0) {
					mirror = new Mirror(effImgManage, (byte) 1, battleRole2
							.getX() + (battleRole2.getWidth() >> 1) - 24,
							battleRole2.getY() + (battleRole2.getHeight() >> 1)
									- 30, (byte) 2);
				} else if (battleRole1.getSiteDirect() == 1) {
					mirror = new Mirror(effImgManage, (byte) 0, battleRole2
							.getX() + (battleRole2.getWidth() >> 1) + 5,
							battleRole2.getY() + (battleRole2.getHeight() >> 1)
									- 13, (byte) 2);
				}
			}
			init(battleRole1, effImgManage, strtype);
			// Gives ten lead-in frames. strike() only counts up while time is negative, while
			// mirror() places and runs the mirror from frame -10.
			this.time = -10;
			break;

		}

	}

	/*
	 * battleRole 受到效果的角色 effImgManage 基础图片管理 strtype 超必杀的编号
	 */
	private void init(BattleRoleConnect battleRole, ImageManage effImgManage,
			byte strtype) {
		this.beAttackRoleX = battleRole.getX();
		this.beAttackRoleY = battleRole.getY();
		// A dying type 0 role queues its death and reel actions and gets a Reel effect. A dying
		// type 1 role instead fades out through a Disappear effect.
		if (isDied == true) {
			if (battleRole.getType() == 0) {
				reel = new Reel(effImgManage, battleRole,
						(battleRole.getWidth() >> 1) + 1, -3);
				dieAct = battleRole.getDied();
				battleRole.addAct(dieAct);
				battleRole.addAct(battleRole.getReel());
			} else if (battleRole.getType() == 1) {
				disappear = new Disappear(effImgManage, vecRun, vecSortShow,
						battleRole, 100, 100, 100);
			}
		}
		// The fire spawns just below the role's feet, shifted -3 or +4 from its centre depending
		// on the facing direction.
		if (battleRole.getSiteDirect() == 0) {
			fire = new FireNTU(effImgManage, battleRole.getX()
					+ (battleRole.getWidth() >> 1) - 3,
					battleRole.getY() + battleRole.getHeight() + 5, strtype);

		} else if (battleRole.getSiteDirect() == 1) {
			fire = new FireNTU(effImgManage, battleRole.getX()
					+ (battleRole.getWidth() >> 1) + 4,
					battleRole.getY() + battleRole.getHeight() + 5, strtype);

		}
		battleRole.addAct(battleRole.getInjure());
		// Sort key is one pixel below the fire's spawn y.
		fire.setSortY(battleRole.getY() + battleRole.getHeight() + 6);
	}

	/*
	 * effImgManage 基础图片管理 battleRole 超必杀遭遇角色
	 */
	private void initXiShou(ImageManage effImgManage,
			BattleRoleConnect battleRole) {
		int decade = 1;
		// With decade 1 the loop runs once with the whole value: for damageValue 37,
		// damageValueSingle is 37 and give is 0. With decade 3 the pieces would be 12, 12, 12, and
		// the remainder 1 would go to the first piece, making 13. Each pass overwrites number, so
		// only the last piece is kept.
		int damageValueSingle = damageValue / decade;
		int give = damageValue % decade;
		for (int i = 0; i < decade; i++) {
			int value = damageValueSingle;
			if (give > 0 && i == 0) {
				value += give;
			}
			// State1 0 or 1 uses number style 0 with argument 1, and 4 or 5 uses style 1 with
			// argument 2. Any other state1 leaves number unset.
			switch (state1) {
			case 0:
			case 1:
				number = new battle.effect.Number(effImgManage, value,
						battleRole.getX () + (battleRole.getWidth () >> 1),
						battleRole.getY () + (battleRole.getHeight () >> 1) - 7,
						battleRole.getY () - 10, battleRole, (byte) 0,
						1);
				break;
			case 4:
			case 5:
				number = new battle.effect.Number(effImgManage, value,
						battleRole.getX () + (battleRole.getWidth () >> 1),
						battleRole.getY () + (battleRole.getHeight () >> 1) - 7,
						battleRole.getY () - 10, battleRole, (byte) 1,
						2);
				break;
			}
		}
		// Its position is set again when it starts in xishou(), so it follows the role if the role
		// has moved by then.
		xishou = new NormalEffect(effImgManage, "bin", 6, 2);

		xishou.setAnchor(3);
		xishou.setX(battleRole.getX() + (battleRole.getWidth() >> 1));
		xishou.setY(battleRole.getY() + (battleRole.getHeight() >> 1));
	}

	/*
	 * battleRole 显示浮动伤害角色 dirDamShow 伤害值显示方向
	 */
	private void initDamageValue(BattleRoleConnect battleRole, int dirDamShow) {
		// Value states 0, 1, 4 and 5 pass the damage and the role to CableEnd9. State 2 uses the
		// shorter constructor with neither.
		switch (state1) {
		case 0:
		case 1:
			cableEnd = new CableEnd9(damageShow, damageValue, battleRole
					.getX() + (battleRole.getWidth() >> 1), battleRole.getY()
					+ (battleRole.getHeight() >> 1), dirDamShow, state1,
					battleRole);
			break;
		case 2:
			cableEnd = new CableEnd9(damageShow, battleRole.getX()
					+ (battleRole.getWidth() >> 1), battleRole.getY()
					+ (battleRole.getHeight() >> 1), dirDamShow, state1);
			break;
		case 4:
		case 5:
			cableEnd = new CableEnd9(damageShow, damageValue, battleRole
					.getX() + (battleRole.getWidth() >> 1), battleRole.getY()
					+ (battleRole.getHeight() >> 1), dirDamShow, state1,
					battleRole);
			break;
		}
	}

	public void setEffectSite(EffectConnect effect, int x, int y) {
		effect.setX(x);
		effect.setY(y);
	}

	private void strike(BattleRoleConnect battleRole) {
		if (time < 0) {
			time++;
			return;
		}
		if (time == 0) {
			// The damage display is created on the first active frame with a random direction and
			// is ended two frames later.
			initDamageValue(battleRole, Tools.getRandom(0, 1));
		}
		if (time == 2) {
			cableEnd.end();
		}
		if (time == 0) {
			// The fire is shown from frame 0 and run every frame until it reports its end, which
			// sets bit 0.
			vecSortShow.addElement(fire);
		}
		if (fire != null) {
			if (fire.isEnd() == true) {
				vecSortShow.removeElement(fire);
				fire = null;
				allend |= (1 << 0);
			} else {
				fire.run();
			}
		}
		if (battleRole.getSiteDirect() == 0) {
			// Frame 4 knockback: a role at (100, 80) facing 0 moves to (90, 75). Facing 1 moves it
			// to (108, 84).
			if (time == 4) {
				battleRole.setAct(battleRole.getInjure());
				battleRole.setX(beAttackRoleX - 10);
				battleRole.setY(beAttackRoleY - 5);
			}
			if (isDied == true) {
				if (battleRole.getType() == 0) {
					// Frame 13 starts the reel action and effect, and frame 24 switches to the
					// death action. That marks bit 1.
					if (time == 13) {
						battleRole.setAct(battleRole.getReel());
						battleRole.setEffectState(reel, (byte) 1);
					}
					if (time == 24) {
						battleRole.setAct(dieAct);
						battleRole.setEffect(reel);
						battleRole.setEffectState((byte) 0);
						allend |= (1 << 1);
					}
				} else if (battleRole.getType() == 1) {
					if (disappear != null) {
						// From frame 13 the fade runs every frame, and its end marks bit 1.
						if (time == 13) {
							disappear.reset();
							vecSortShow.addElement(disappear);
						}
						if (time >= 13) {
							disappear.run();
							if (disappear.isEnd() == true) {
								vecSortShow.removeElement(disappear);
								disappear = null;
								allend |= (1 << 1);
							}
						}
					}
				}
			} else if (time == 16) {
				battleRole.setAct(battleRole.getStand());
				battleRole.setX(battleRole.getXSite());
				battleRole.setY(battleRole.getYSite());
				allend |= (1 << 1);
			}
		} else if (battleRole.getSiteDirect() == 1) {
			if (time == 4) {
				battleRole.setAct(battleRole.getInjure());
				battleRole.setX(beAttackRoleX + 8);
				battleRole.setY(beAttackRoleY + 4);
			}
			if (isDied == true) {
				if (battleRole.getType() == 0) {
					if (time == 13) {
						battleRole.setAct(battleRole.getReel());
						battleRole.setEffectState(reel, (byte) 1);
					}
					if (time == 24) {
						battleRole.setAct(dieAct);
						battleRole.setEffect(reel);
						battleRole.setEffectState((byte) 0);
						allend |= (1 << 1);
					}
				} else if (battleRole.getType() == 1) {
					if (disappear != null) {
						if (time == 13) {
							disappear.reset();
							vecSortShow.addElement(disappear);
						}
						if (time >= 13) {
							disappear.run();
							if (disappear.isEnd() == true) {
								vecSortShow.removeElement(disappear);
								disappear = null;
								allend |= (1 << 1);
							}
						}
					}
				}
			} else if (time == 16) {
				battleRole.setAct(battleRole.getStand());
				battleRole.setX(battleRole.getXSite());
				battleRole.setY(battleRole.getYSite());
				allend |= (1 << 1);
			}
		}
		time++;
		// 效果都结束后，从连续效果表移除
		if (allend == 3) {
			vecPerform.removeElement(this);
		}
	}

	/*
	 * 超必杀吸收效果，作用于battleRole2
	 */
	private void xishou(BattleRoleConnect battleRole) {
		if (time == 0) {
			// The absorb branch draws in the unsorted display, so nothing here needs a sort key.
			vecUnSortShow.addElement(fire);
		}
		if (fire != null) {
			if (fire.isEnd() == true) {
				vecUnSortShow.removeElement(fire);
				fire = null;
				allend |= (1 << 0);
			} else {
				fire.run();
			}
		}
		// Default timing starts the absorb effect at frame 4 and advances it from frame 9. Strtype
		// 0 starts it at 5, and strtype 2 starts at 15 and advances from 23. In between, the
		// effect is shown but not run.
		int xishouTime = 9;
		int xishouStartTime = 4;
		switch (strtype) {
		case 0:
			xishouStartTime = 5;
			break;
		case 2:
			xishouStartTime = 15;
			xishouTime = 23;
			break;
		}
		if (time == xishouStartTime) {
			xishou.reset();
			xishou.setX(battleRole2.getX() + (battleRole2.getWidth() >> 1));
			xishou.setY(battleRole2.getY() + (battleRole2.getHeight() >> 1));
			vecUnSortShow.addElement(xishou);
		}
		if (time >= xishouTime) {
			if (xishou != null) {
				if (xishou.isEnd() == true) {
					vecUnSortShow.removeElement(xishou);
					xishou = null;
					allend |= (1 << 1);
				} else {
					xishou.run();
				}
			}
		}
		// 伤害值显示实例
		if (damageValue != 0) {
			// The popup is reset and shown at xishouTime, but it is already run from two frames
			// earlier. That earlier progress is discarded by the reset.
			if (time == xishouTime) {
				number.reset();
				number.setX(battleRole2.getX() + (battleRole2.getWidth() >> 1));
				number.setY(battleRole2.getY() + (battleRole2.getHeight() >> 1)
						- 7);
				vecUnSortShow.addElement(number);
			}
			if (time >= xishouTime - 2) {
				if (number != null) {
					if (number.isEnd() == true) {
						vecUnSortShow.removeElement(number);
						number = null;
						allend |= (1 << 2);
					} else {
						number.run();
					}
				}
			}
		} else {
			// With zero damage no popup is shown, so bit 2 is set at once to keep mask 7
			// reachable.
			allend |= (1 << 2);
		}

		time++;
		// 效果都结束后，从连续效果表移除
		if (allend == 7) {
			vecPerform.removeElement(this);
		}
	}

	/*
	 * battleRole 超必杀镜子效果的位置角色
	 */
	private void mirror(BattleRoleConnect battleRole) {
		if (time == -10) {
			// Facing 0 sorts the mirror 5 pixels below the role's feet, and facing 1 sorts it 5
			// pixels above.
			if (battleRole.getSiteDirect() == 0) {

				mirrorCorrRoleX = (battleRole.getWidth() >> 1) + 5;
				mirrorCorrRoleY = (battleRole.getHeight() >> 1) - 13;
				mirror.setSortY(battleRole.getY () + battleRole.getHeight () + 5);
			} else if (battleRole.getSiteDirect() == 1) {
				mirrorCorrRoleX = (battleRole.getWidth() >> 1) - 24;
				mirrorCorrRoleY = (battleRole.getHeight() >> 1) - 30;
				mirror.setSortY(battleRole.getY () + battleRole.getHeight () - 5);
			}
			mirror.setX(battleRole.getX() + mirrorCorrRoleX);
			mirror.setY(battleRole.getY() + mirrorCorrRoleY);
			vecSortShow.addElement(mirror);
		}
		// After each run the frame is forced back to 1. The mirror sets no allend bit, so the step
		// ends on strike's bits alone.
		if (mirror != null) {
			mirror.run();
			mirror.setFrame((byte) 1);
			if (mirror.isEnd() == true) {
				vecSortShow.removeElement(mirror);
				mirror = null;
			}
		}
	}

	@Override
	public void run() {
		// Delay frames are consumed before time starts advancing. SuperAction31 passes 0.
		if (delay > 0) {
			delay--;
			return;
		}
		switch (state2) {
		case 0:
			strike(battleRole2);
			break;
		case 4:
			xishou(battleRole2);
			break;

		case 3:
			if (isMirror == true) {
				mirror(battleRole2);
			}
			strike(battleRole1);
			break;

		}
	}
}
