/*
 * Plays one hit on a battle role tick by tick: the constructor picks the target and builds the
 * effects from state2, and each run call, after an optional delay, advances a shared time counter
 * through strike, xishou or mirror. state2 0 strikes battleRole2, state2 3 strikes battleRole1
 * with an optional Mirror shown at battleRole2, and state2 4 plays the xishou sequence on
 * battleRole2. Effects are added to and removed from vecUnSortShow or vecSortShow at fixed ticks.
 * Each finished part sets a bit in allend, and once all bits its path needs are set the shell
 * removes itself from vecPerform.
 */
package battle.superaction;

import battle.DamageShow;
import battle.RunConnect;
import battle.Tools;
import battle.effect.Disappear;
import battle.effect.EffectConnect;
import battle.effect.IceNTU;
import battle.effect.Mirror;
import battle.effect.NormalEffect;
import battle.effect.Reel;
import battle.superaction.cableend.CableEnd9;

import torleNia.ImageManage;

import java.util.Vector;

public class SuperAction29shell implements RunConnect {

	private Vector vecRun;
	private Vector vecSortShow;
	private Vector vecUnSortShow;
	private Vector vecPerform;
	private BattleRoleConnect battleRole1;
	private BattleRoleConnect battleRole2;
	private DamageShow damageShow;

	private byte state1;
	private byte state2;
	private EffectConnect number;
	private int damageValue;
	private byte lev;
	private byte strtype;

	private boolean isDied;
	private Disappear disappear;
	/**
	 * Action id returned by getDied in init, reapplied when the reel stops at stopReelTime.
	 */
	private int dieAct;
	private boolean isMirror;
	private EffectConnect mirror;
	/**
	 * Offsets from the role's x and y, computed at tick 0 of mirror.
	 */
	int mirrorCorrRoleX = 0,
	mirrorCorrRoleY = 0;
	private EffectConnect ice;
	/**
	 * Role position captured in init, before any hit offset; strike places the injured pose
	 * relative to it.
	 */
	private int beAttackRoleX;
	private int beAttackRoleY;
	private EffectConnect reel;
	private EffectConnect xishou;
	/**
	 * Ticks left before the sequence starts; each run call with delay above 0 only decrements it.
	 */
	private int delay;
	/**
	 * Completion bits: 0x01 ice done, 0x02 role or xishou done, 0x04 number done; strike needs 3
	 * and xishou needs 7 before the shell leaves vecPerform.
	 */
	private byte allend;
	/**
	 * Ticks since the delay ran out; strike and xishou increment it once per call, and all their
	 * timings compare against it.
	 */
	private int time;

	/**
	 * Built by initDamageValue at injureTime and ended two ticks later.
	 */
	CableEnd9 cableEnd;

	public SuperAction29shell(Vector vecPerform, Vector vecRun, Vector vecSortShow, Vector vecUnSortShow, Vector vecScriptRun, BattleRoleConnect battleRole1, BattleRoleConnect battleRole2, ImageManage effImgManage, DamageShow damageShow, byte state1, byte state2, int damageValue, byte level, boolean isDied, boolean isMirror, byte strtype, int delay) {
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
		lev = level;
		this.strtype = strtype;
		this.delay = delay;

		// A state2 other than 0, 3 or 4 builds nothing here, and run has no branch for it either.
		switch (state2) {
		case 0:
			init(battleRole2, effImgManage, strtype);
			break;
		case 3:
			// With state2 3 the mirror sits on battleRole2 and faces by battleRole1's side; mirror
			// recomputes its position at tick 0.
			if (isMirror) {
				if (battleRole1.getSiteDirect() == 0) {
					mirror = new Mirror(effImgManage, (byte) 1, battleRole2.getX() + (battleRole2.getWidth() >> 1) - 24, battleRole2.getY() + (battleRole2.getHeight() >> 1) - 30, (byte) 2);
				} else if (battleRole1.getSiteDirect() == 1) {
					mirror = new Mirror(effImgManage, (byte) 0, battleRole2.getX() + (battleRole2.getWidth() >> 1) + 5, battleRole2.getY() + (battleRole2.getHeight() >> 1) - 13, (byte) 2);
				}
			}
			// battleRole1 is the role that takes the hit here, so strike is later called on it as
			// well.
			init(battleRole1, effImgManage, strtype);
			break;
		case 4:
			init(battleRole2, effImgManage, strtype);
			initXiShou(effImgManage, battleRole2);
			break;
		}
	}

	/**
	 * Saves the pre-hit position, prepares the death effect if isDied, places the IceNTU effect
	 * and queues the injure action. Type 0 roles get a Reel effect and the died then reel actions
	 * via addAct, type 1 roles get a Disappear effect, other types get neither.
	 */
	private void init(BattleRoleConnect battleRole, ImageManage effImgManage, byte strtype) {
		beAttackRoleX = battleRole.getX();
		beAttackRoleY = battleRole.getY();
		if (isDied) {
			if (battleRole.getType() == 0) {
				reel = new Reel(effImgManage, battleRole, (battleRole.getWidth() >> 1) + 1, -3);
				battleRole.addAct(dieAct = battleRole.getDied());
				battleRole.addAct(battleRole.getReel());
			} else if (battleRole.getType() == 1) {
				disappear = new Disappear(effImgManage, vecRun, vecSortShow, battleRole, 100, 100, 100);
			}
		}

		// IceNTU is built at the role's bottom centre and then moved 10 px lower; with x 100,
		// width 40, y 50, height 60 it ends at (120, 120).
		ice = new IceNTU(effImgManage, battleRole.getX() + (battleRole.getWidth() >> 1), battleRole.getY() + battleRole.getHeight(), strtype);
		setEffectSite(ice, battleRole.getX() + (battleRole.getWidth() >> 1), battleRole.getY() + battleRole.getHeight() + 10);
		ice.reset();

		battleRole.addAct(battleRole.getInjure());
	}

	public void setEffectSite(EffectConnect effect, int x, int y) {
		effect.setX(x);
		effect.setY(y);
	}

	/**
	 * Timeline for a struck role: with strtype 2 the injure pose and damage come at tick 20, the
	 * reel at 25, the stand return at 30 and the dead pose at 36; with any other strtype these
	 * fall at 4, 9, 14 and 20. isDied picks either the die steps or the stand return, never both.
	 */
	private void strike(BattleRoleConnect battleRole) {
		int reelTime = 9;
		int injureTime = 20;
		int stopReelTime;
		if (strtype == 2) {
			reelTime = 25;
			stopReelTime = 36;
		} else {
			stopReelTime = 20;
			injureTime = 4;
		}
		int returnStandTime = injureTime + 10;

		// The damage display is built at injureTime with a direction from Tools.getRandom(0, 1),
		// and the end() call two ticks later relies on it existing by then.
		if (time == injureTime) {
			initDamageValue(battleRole, Tools.getRandom(0, 1));
		}
		if (time == injureTime + 2) {
			cableEnd.end();
		}

		// Ice is shown from the first tick and run each tick until isEnd; dropping it sets bit
		// 0x01.
		if (time == 0) {
			vecUnSortShow.addElement(ice);
		}
		if (ice != null) {
			if (ice.isEnd()) {
				vecUnSortShow.removeElement(ice);
				ice = null;
				allend |= 0x01;
			} else {
				ice.run();
			}
		}

		// Side 1 shifts the injured role 4 right and 2 down from the saved position, side 0 shifts
		// it 6 left and 4 up; the two branches are otherwise alike.
		if (battleRole.getSiteDirect() == 1) {
			if (time == injureTime) {
				battleRole.setAct(battleRole.getInjure());
				battleRole.setX(beAttackRoleX + 4);
				battleRole.setY(beAttackRoleY + 2);
			}
			if (isDied) {
				if (battleRole.getType() == 0) {
					if (time == reelTime) {
						battleRole.setAct(battleRole.getReel());
						battleRole.setEffectState(reel, (byte) 1);
					}
					if (time == stopReelTime) {
						battleRole.setAct(dieAct);
						// At stopReelTime the role takes the stored die action and the reel effect
						// is handed to setEffect with state 0, setting bit 0x02.
						battleRole.setEffect(reel);
						battleRole.setEffectState((byte) 0);
						allend |= 0x02;
					}

				} else if (battleRole.getType() == 1) {
					// A type 1 role's Disappear is reset and shown at reelTime, then run every
					// tick until it ends, which sets bit 0x02.
					if (disappear != null) {
						if (time == reelTime) {
							disappear.reset();
							vecSortShow.addElement(disappear);
						}
						if (time >= reelTime) {
							disappear.run();
							if (disappear.isEnd()) {
								vecSortShow.removeElement(disappear);
								disappear = null;
								allend |= 0x02;
							}
						}
					}
				}
			} else {
				// A surviving role returns to stand at its home site at returnStandTime, ten ticks
				// after the injure pose.
				if (time == returnStandTime) {
					battleRole.setAct(battleRole.getStand());
					battleRole.setX(battleRole.getXSite());
					battleRole.setY(battleRole.getYSite());
					allend |= 0x02;
				}
			}
		} else if (battleRole.getSiteDirect() == 0) {
			if (time == injureTime) {
				battleRole.setAct(battleRole.getInjure());
				battleRole.setX(beAttackRoleX - 6);
				battleRole.setY(beAttackRoleY - 4);
			}
			if (isDied) {
				if (battleRole.getType() == 0) {
					if (time == reelTime) {
						battleRole.setAct(battleRole.getReel());
						battleRole.setEffectState(reel, (byte) 1);
					}
					if (time == stopReelTime) {
						battleRole.setAct(dieAct);
						battleRole.setEffect(reel);
						battleRole.setEffectState((byte) 0);
						allend |= 0x02;
					}
				} else if (battleRole.getType() == 1) {
					if (disappear != null) {
						if (time == reelTime) {
							disappear.reset();
							vecSortShow.addElement(disappear);
						}
						if (time >= reelTime) {
							disappear.run();
							if (disappear.isEnd()) {
								vecSortShow.removeElement(disappear);
								disappear = null;
								allend |= 0x02;
							}
						}
					}
				}
			} else {
				if (time == returnStandTime) {
					battleRole.setAct(battleRole.getStand());
					battleRole.setX(battleRole.getXSite());
					battleRole.setY(battleRole.getYSite());
					allend |= 0x02;
				}
			}
		}

		// time advances after all checks, so tick 0 is the first call after the delay; allend 3
		// means both ice and role are done.
		time++;
		if (allend == 3) {
			vecPerform.removeElement(this);
		}
	}

	/**
	 * state1 0, 1, 4 or 5 builds a CableEnd9 carrying damageValue and the role, state1 2 builds
	 * one without them, both at the role's centre; other values leave cableEnd unchanged.
	 */
	private void initDamageValue(BattleRoleConnect battleRole, int dirDamShow) {
		switch (state1) {
		case 0:
		case 1:
		case 4:
		case 5:
			cableEnd = new CableEnd9(damageShow, damageValue, battleRole.getX() + (battleRole.getWidth() >> 1), battleRole.getY() + (battleRole.getHeight() >> 1), dirDamShow, state1, battleRole);
			break;
		case 2:
			cableEnd = new CableEnd9(damageShow, battleRole.getX() + (battleRole.getWidth() >> 1), battleRole.getY() + (battleRole.getHeight() >> 1), dirDamShow, state1);
			break;
		}
	}

	/**
	 * The xishou effect is anchored at the role's centre; a Number with damageValue, 7 px above
	 * centre, is made only for state1 0, 1 or 6.
	 */
	private void initXiShou(ImageManage effImgManage, BattleRoleConnect battleRole) {
		xishou = new NormalEffect(effImgManage, "bin", 6, 2);
		xishou.setAnchor(3);
		xishou.setX(battleRole.getX() + (battleRole.getWidth() >> 1));
		xishou.setY(battleRole.getY() + (battleRole.getHeight() >> 1));

		switch (state1) {
		case 0:
		case 1:
		case 6:
			number = new battle.effect.Number(effImgManage, damageValue, battleRole.getX() + (battleRole.getWidth() >> 1), battleRole.getY() + (battleRole.getHeight() >> 1) - 7, battleRole.getY() - 10, battleRole, (byte) 0, 1);
			break;
		}
	}

	/**
	 * strtype 0 shows xishou at tick 5, other strtypes at tick 4 and strtype 2 at tick 15; xishou
	 * and the number start running at returnStandTime, 9 or 23 for strtype 2. For strtype 1 xishou
	 * is added at tick 4 but only run from tick 9.
	 */
	private void xishou(BattleRoleConnect battleRole) {
		if (time == 0) {
			vecUnSortShow.addElement(ice);
		}
		if (ice != null) {
			if (ice.isEnd()) {
				vecUnSortShow.removeElement(ice);
				ice = null;
				allend |= 0x01;
			} else {
				ice.run();
			}
		}

		int stopXiShouTime = 5;
		if (strtype == 0) {
			stopXiShouTime = 5;
		} else {
			stopXiShouTime = 4;
		}
		int returnStandTime = 9;
		if (strtype == 2) {
			stopXiShouTime = 15;
			returnStandTime = 23;
		}
		if (time == stopXiShouTime) {
			// xishou is reset and re-centred on battleRole2's current position before it is shown.
			xishou.reset();
			xishou.setX(battleRole2.getX() + (battleRole2.getWidth() >> 1));
			xishou.setY(battleRole2.getY() + (battleRole2.getHeight() >> 1));
			vecUnSortShow.addElement(xishou);
		}
		if (time >= returnStandTime) {
			if (xishou != null) {
				if (xishou.isEnd()) {
					vecUnSortShow.removeElement(xishou);
					xishou = null;
					allend |= 0x02;
				} else {
					xishou.run();
				}
			}
		}

		// A zero damageValue shows no number and sets bit 0x04 at once, so only ice and xishou
		// gate removal.
		if (damageValue != 0) {
			if (time == returnStandTime) {
				number.reset();
				number.setX(battleRole2.getX() + (battleRole2.getWidth() >> 1));
				number.setY(battleRole2.getY() + (battleRole2.getHeight() >> 1) - 7);
				vecUnSortShow.addElement(number);
			}
			// number is run from two ticks before returnStandTime, ahead of its reset and display
			// at returnStandTime.
			if (time >= returnStandTime - 2) {
				if (number != null) {
					if (number.isEnd()) {
						vecUnSortShow.removeElement(number);
						number = null;
						allend |= 0x04;
					} else {
						number.run();
					}
				}
			}
		} else {
			allend |= 0x04;
		}

		time++;
		// Removal needs the ice, xishou and number bits, 0x01 | 0x02 | 0x04 = 7.
		if (allend == 7) {
			vecPerform.removeElement(this);
		}
	}

	/**
	 * At tick 0 the mirror is placed by the role's side: side 0 uses offset (width/2 + 5, height/2
	 * - 13) and sort key y + height + 5, side 1 uses (width/2 - 24, height/2 - 30) and y + height
	 * - 5; a 40x60 role on side 0 gives (25, 17). Each tick it runs and is set to frame 1 until
	 * isEnd, and its end sets no allend bit.
	 */
	private void mirror(BattleRoleConnect battleRole) {
		if (time == 0) {
			if (battleRole.getSiteDirect() == 0) {
				mirrorCorrRoleX = (battleRole.getWidth() >> 1) + 5;
				mirrorCorrRoleY = (battleRole.getHeight() >> 1) - 13;
				mirror.setSortY(battleRole.getY() + battleRole.getHeight() + 5);
			} else if (battleRole.getSiteDirect() == 1) {
				mirrorCorrRoleX = (battleRole.getWidth() >> 1) - 24;
				mirrorCorrRoleY = (battleRole.getHeight() >> 1) - 30;
				mirror.setSortY(battleRole.getY() + battleRole.getHeight() - 5);
			}
			mirror.setX(battleRole.getX() + mirrorCorrRoleX);
			mirror.setY(battleRole.getY() + mirrorCorrRoleY);
			vecSortShow.addElement(mirror);
		}
		if (mirror != null) {
			mirror.run();
			mirror.setFrame((byte) 1);
			if (mirror.isEnd()) {
				vecSortShow.removeElement(mirror);
				mirror = null;
			}
		}
	}

	@Override
	public void run() {
		// Each call while delay is positive only counts it down, so a delay of n shifts every
		// timing by n calls.
		if (delay>0) {
			delay--;
			return;
		}
		switch (state2) {
		case 0:
			strike(battleRole2);
			break;
		case 3:
			// mirror runs before strike so both see the same time value; strike is what increments
			// it.
			if (isMirror) {
				mirror(battleRole2);
			}
			strike(battleRole1);
			break;
		case 4:
			xishou(battleRole2);
			break;
		}
	}
}
