/*
 * Builds the ordered list of actions for one counter-style physical attack and its chain of
 * counter-strikes. Each constructor looks up the attacker and the target in htRole by the string
 * form of their ids, records both ids in vecRole, and appends SuperAction objects to the inherited
 * vecSuperAction in playback order. Three constructors cover a plain or skill-marked attack, a 爆裂斩
 * attack with per-hit damage, and a 剑刃之舞 attack with per-hit states and MP values. Each then calls
 * retort once per counter entry and adds return steps if the attacker survives. The private
 * helpers only append to vecSuperAction, so the order of calls alone fixes the order of play.
 */
package battle.script;

import battle.BattleCam;
import battle.DamageShow;
import battle.ShowConnect;
import battle.effect2.ZData;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction1;
import battle.superaction.SuperAction16;
import battle.superaction.SuperAction17;
import battle.superaction.SuperAction18;
import battle.superaction.SuperAction19;
import battle.superaction.SuperAction2;
import battle.superaction.SuperAction20;
import battle.superaction.SuperAction21;
import battle.superaction.SuperAction22;
import battle.superaction.SuperAction23;
import battle.superaction.SuperAction3;
import battle.superaction.SuperAction36;
import battle.superaction.SuperAction4;
import battle.superaction.SuperAction5;
import battle.superaction.SuperAction57;
import battle.superaction.SuperAction81;
import battle.superaction.SuperAction9;
import battle.superaction.SuperAction97;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

/**
 * 相对 普通攻击
 */
public class Script12 extends Script {
	/**
	 * Steps are appended in a fixed order: camera, the optional 凝神一击 cue, the strike, a
	 * SuperAction22 that puts both roles back to standing, the counters, and the return. The same
	 * mpdamage goes to the strike and to every counter. Each retort array is read at indexes up to
	 * retortRole1.length - 1, so each must be at least that long. An empty retortRole1 skips the
	 * counter loop.
	 */
	public Script12(Vector vecScript, Hashtable htRole, Vector vecRun,
			Vector vecSortShow, Vector vecUnSortShow, BattleCam battleCam,
			ImageManage effImgManage, DamageShow damageShow, int damageValue, int role1,
			int role2, byte state1, byte state2, byte skill,
			boolean isAttackDied, int[] retortDamage, int[] retortRole1,
			int[] retortRole2, byte[] retortState1, byte[] retortState2,
			boolean[] retortIsDied, ZData[] zdata, short mpdamage) {
		// The super call has to come first, and scriptNo is final, so every constructor must
		// assign it exactly once.
		super(vecScript);
		scriptNo = 12;
		// htRole is keyed by String.valueOf(id), so role 5 is looked up as "5". A missing key
		// gives null, and the first method call on that role (getSiteDirect in generalAttack, for
		// example) throws NullPointerException.
		BattleRoleConnect attackBattleRole = (BattleRoleConnect) htRole
				.get(String.valueOf(role1));
		BattleRoleConnect attackedBattleRole = (BattleRoleConnect) htRole
				.get(String.valueOf(role2));

		// The attacker id is recorded before the target id, each boxed with new Integer.
		vecRole.addElement(new Integer(role1));
		vecRole.addElement(new Integer(role2));

		// 镜头移动
		vecSuperAction.addElement(new SuperAction57(vecSuperAction, battleCam,
				(ShowConnect) attackBattleRole));
		
		// Skill 7 gets a name cue and an extra SuperAction36 before the strike. Because 7 is also
		// in generalAttack's skill list, the strike itself is then built the same way as for
		// skills 31, 17, 9, 47 and 49.
		if(skill == 7) { // 凝神一击
			vecSuperAction.addElement(new SuperAction81(vecSuperAction, effImgManage, "凝神一击", vecScriptRun, vecUnSortShow, attackBattleRole));
			vecSuperAction.addElement(new SuperAction36(vecSuperAction, vecUnSortShow, attackBattleRole, effImgManage));
		}

		// 普通攻击（包括角色的物理攻击动作、相对敌人而发生的动作）
		generalAttack(vecRun, vecSortShow, vecUnSortShow, attackBattleRole,
				attackedBattleRole, effImgManage, damageShow, damageValue, state1, state2, skill, zdata, mpdamage);

		// 双方恢复站立动作
		vecSuperAction.addElement(new SuperAction22(vecSuperAction,
				attackBattleRole, attackedBattleRole, attackBattleRole
						.getStand(), attackedBattleRole.getStand()));

		// 反击
		for (int i = 0; i < retortRole1.length; i++) {
			// Each counter gets its own pair of roles by id, its own damage, states and death
			// flag, plus i and the total count, so that retort can tell the last counter from the
			// ones before it.
			retort(vecRun, vecSortShow, vecUnSortShow, (BattleRoleConnect) htRole.get(String.valueOf(retortRole1[i])), (BattleRoleConnect) htRole.get(String.valueOf(retortRole2[i])), effImgManage, damageShow, retortDamage[i], retortState1[i], retortState2[i], retortIsDied[i], attackBattleRole, i, retortRole1.length,
					mpdamage);
		}

		// 若攻击者没有死亡，则返回原来站立点
		if (!isAttackDied) {
			// SuperAction3 is given the constant 12, the same value as scriptNo.
			vecSuperAction.addElement(new SuperAction3(vecSuperAction,
					vecSortShow, vecScriptRun, attackBattleRole,
					effImgManage, 12));
			// The body value is masked to its low byte, and only a low byte in 0x23..0x3a (35 to
			// 58 inclusive) adds SuperAction97. For example, a getBody() of 0x130 masks to 0x30 =
			// 48 and qualifies, while 0x3b = 59 does not.
			if ((attackBattleRole.getBody() & 0xff) >= 0x23
					&& (attackBattleRole.getBody() & 0xff) <= 0x3a) {
				vecSuperAction.addElement(new SuperAction97(vecSuperAction,
						vecSortShow, vecScriptRun, attackBattleRole,
						effImgManage, 12));
			}
		}
	}

	/**
	 * 相对 爆裂斩 攻击
	 */
	public Script12(Vector vecScript, Hashtable htRole, Vector vecRun,
			Vector vecSortShow, Vector vecUnSortShow, BattleCam battleCam,
			ImageManage effImgManage, DamageShow damageShow, int[] damageV,
			int role1, int role2, byte state1, byte state2, boolean isAttackDied,
			int[] retortDamage, int[] retortRole1, int[] retortRole2,
			byte[] retortState1, byte[] retortState2, boolean[] retortIsDied, short mpdamage) {
		// Compared with the first constructor, the strike goes to jianwuAttack with the whole
		// damageV array. Only the attacker is returned, through SuperAction23 with the constant
		// 20, instead of the two-role SuperAction22. mpdamage reaches only jianwuAttack.
		super(vecScript);
		scriptNo = 12;
		BattleRoleConnect attackBattleRole = (BattleRoleConnect) htRole
				.get(String.valueOf(role1));
		BattleRoleConnect attackedBattleRole = (BattleRoleConnect) htRole
				.get(String.valueOf(role2));

		vecRole.addElement(new Integer(role1));
		vecRole.addElement(new Integer(role2));

		// 镜头移动
		vecSuperAction.addElement(new SuperAction57(vecSuperAction, battleCam,
				(ShowConnect) attackBattleRole));

		// 爆裂斩攻击
		jianwuAttack(vecRun, vecSortShow, vecUnSortShow, attackBattleRole, attackedBattleRole, effImgManage, damageShow, damageV, state1, state2, mpdamage);

		// 返回到原来的位置
		vecSuperAction.addElement(new SuperAction23(vecSuperAction,
				attackBattleRole, attackBattleRole.getStand(), 20));

		// 反击
		for (int i = 0; i < retortRole1.length; i++) {
			// Counters here always get an MP value of (short)0, not mpdamage.
			retort(vecRun, vecSortShow, vecUnSortShow, (BattleRoleConnect) htRole.get(String.valueOf(retortRole1[i])), (BattleRoleConnect) htRole.get(String.valueOf(retortRole2[i])), effImgManage, damageShow, retortDamage[i], retortState1[i], retortState2[i], retortIsDied[i], attackBattleRole, i,
					retortRole1.length, (short)0);
		}

		// 若攻击者没有死亡，则返回原来站立点
		if (!isAttackDied) {
			vecSuperAction.addElement(new SuperAction3(vecSuperAction,
					vecSortShow, vecScriptRun, attackBattleRole,
					effImgManage, 12));
			if ((attackBattleRole.getBody() & 0xff) >= 0x23
					&& (attackBattleRole.getBody() & 0xff) <= 0x3a) {
				vecSuperAction.addElement(new SuperAction97(vecSuperAction,
						vecSortShow, vecScriptRun, attackBattleRole,
						effImgManage, 12));
			}
		}
	}
	
	/**
	 * 相对 剑刃之舞 攻击
	 */
	public Script12(Vector vecScript, Hashtable htRole, Vector vecRun,
			Vector vecSortShow, Vector vecUnSortShow, BattleCam battleCam,
			ImageManage effImgManage, DamageShow damageShow, int[] damageV,
			int role1, int role2, byte[] state1, byte state2, boolean isAttackDied,
			int[] retortDamage, int[] retortRole1, int[] retortRole2,
			byte[] retortState1, byte[] retortState2, boolean[] retortIsDied, short[] mpdamage) {
		// In this variant, state1 and mpdamage are arrays and the strike goes to lirenAttack. The
		// same mpdamage array is passed whole to lirenAttack and also indexed per counter in the
		// loop below.
		super(vecScript);
		scriptNo = 12;
		BattleRoleConnect attackBattleRole = (BattleRoleConnect) htRole
				.get(String.valueOf(role1));
		BattleRoleConnect attackedBattleRole = (BattleRoleConnect) htRole
				.get(String.valueOf(role2));

		vecRole.addElement(new Integer(role1));
		vecRole.addElement(new Integer(role2));

		// 镜头移动
		vecSuperAction.addElement(new SuperAction57(vecSuperAction, battleCam,
				(ShowConnect) attackBattleRole));

		// 剑刃之舞攻击
		lirenAttack(vecRun, vecSortShow, vecUnSortShow, attackBattleRole, attackedBattleRole, effImgManage, damageShow, damageV, state1, state2, mpdamage);

		// 返回到原来的位置
		vecSuperAction.addElement(new SuperAction23(vecSuperAction,
				attackBattleRole, attackBattleRole.getStand(), 20));

		// 反击
		for (int i = 0; i < retortRole1.length; i++) {
			// Counter i takes mpdamage[i], so mpdamage must have at least retortRole1.length
			// entries or the loop throws ArrayIndexOutOfBoundsException. With two counters,
			// mpdamage[0] and mpdamage[1] are read.
			retort(vecRun, vecSortShow, vecUnSortShow, (BattleRoleConnect) htRole.get(String.valueOf(retortRole1[i])), (BattleRoleConnect) htRole.get(String.valueOf(retortRole2[i])), effImgManage, damageShow, retortDamage[i], retortState1[i], retortState2[i], retortIsDied[i], attackBattleRole, i, retortRole1.length,
					mpdamage[i]);
		}

		// 若攻击者没有死亡，则返回原来站立点
		if (!isAttackDied) {
			vecSuperAction.addElement(new SuperAction3(vecSuperAction,
					vecSortShow, vecScriptRun, attackBattleRole,
					effImgManage, 12));
			if ((attackBattleRole.getBody() & 0xff) >= 0x23
					&& (attackBattleRole.getBody() & 0xff) <= 0x3a) {
				vecSuperAction.addElement(new SuperAction97(vecSuperAction,
						vecSortShow, vecScriptRun, attackBattleRole,
						effImgManage, 12));
			}
		}
	}

	/**
	 * 反击
	 */
	private void retort(Vector vecRun, Vector vecSortShow,
			Vector vecUnSortShow, BattleRoleConnect battleRole1,
			BattleRoleConnect battleRole2, ImageManage effImgManage,
			DamageShow damageShow, int damegeV, byte state1, byte state2,
			boolean isDied, BattleRoleConnect attackBattleRole, int i, int length, short mpdamage) {
		// 角色反击
		vecSuperAction.addElement(new SuperAction21(vecSuperAction,
				vecUnSortShow, battleRole1, effImgManage));

		// 按武器类型选择反击动作
		switch (battleRole1.getWeapon()) {
		// The weapon type picks the counter action: 0 uses SuperAction2, 1 uses SuperAction4, 2
		// and 3 use SuperAction5, and 7 to 9 use SuperAction9. Each is passed (byte)11, an empty
		// ZData array, the counter's MP value and true. Any other weapon value adds no strike,
		// only the SuperAction21 before the switch.
		case 0: {
			vecSuperAction.addElement(new SuperAction2(vecSuperAction, vecRun,
					vecSortShow, vecUnSortShow, vecScriptRun, battleRole1,
					battleRole2, effImgManage, damageShow, state1, state2,
					damegeV, isDied, (byte) 11, new ZData[0], mpdamage, true));

		}
			break;
		case 2:
		case 3: {
			// 攻击动作写入到脚本
			vecSuperAction.addElement(new SuperAction5(vecSuperAction, vecRun,
					vecSortShow, vecUnSortShow, vecScriptRun, battleRole1,
					battleRole2, effImgManage, damageShow, state1, state2,
					damegeV, isDied, (byte) 11, new ZData[0], mpdamage, true));

		}
			break;
		case 1:{
			vecSuperAction.addElement(new SuperAction4(vecSuperAction, vecRun,
					vecSortShow, vecUnSortShow, vecScriptRun, battleRole1,
					battleRole2, effImgManage, damageShow, state1, state2,
					damegeV, isDied, (byte) 11, new ZData[0], mpdamage, true));
		} break;
		case 7:
		case 8:
		case 9: {
			vecSuperAction
					.addElement(new SuperAction9(vecSuperAction, vecRun,
							vecSortShow, vecUnSortShow, vecScriptRun,
							battleRole1, battleRole2, effImgManage, damageShow,
							state1, state2, damegeV, isDied, (byte) 11, new ZData[0], mpdamage, true));
		}
		}

		// 反击过后返回到原来位置
		if (i < length - 1) {
			// Every counter except the last puts both roles back to standing. With length 3, i = 0
			// and i = 1 take this branch and i = 2 falls through to the checks below.
			vecSuperAction.addElement(new SuperAction22(vecSuperAction,
					battleRole1, battleRole2, battleRole1.getStand(),
					battleRole2.getStand()));
		} else if(battleRole1.hashCode() != attackBattleRole.hashCode()) {
			// This point is reached only on the last counter, and only when the counter-striker's
			// hashCode differs from the original attacker's; if they match, nothing is added.
			// Otherwise the pose depends on whether this counter killed its target.
			if (!isDied) {
				vecSuperAction.addElement(new SuperAction22(vecSuperAction,
						battleRole1, battleRole2, battleRole1.getStand(),
						battleRole2.getStand()));
			} else {

				BattleRoleConnect role = battleRole2;

				// A dead target of type 0 is left in its getReel() pose instead of standing. Type
				// 1 goes back to standing, and any other type adds no reset step.
				if (role.getType() == 0) {
					// 目标死亡时使用倒地动作
					vecSuperAction.addElement(new SuperAction22(vecSuperAction,
							battleRole1, battleRole2, battleRole1.getStand(),
							battleRole2.getReel()));

				} else if (role.getType() == 1) {
					vecSuperAction.addElement(new SuperAction22(vecSuperAction,
							battleRole1, battleRole2, battleRole1.getStand(),
							battleRole2.getStand()));
				}
			}
		}
	}

	/**
	 * 普通攻击
	 */
	private void generalAttack(Vector vecRun, Vector vecSortShow,
			Vector vecUnSortShow, BattleRoleConnect battleRole1,
			BattleRoleConnect battleRole2, ImageManage effImgManage,
			DamageShow damageShow, int damegeV, byte state1, byte state2,
			byte skillValue, ZData[] zdata, short mpdataV) {
		// 角色的物理攻击动作，向脚本中写数据
		if (battleRole1.getSiteDirect() == 0) {
			// Only skills 31, 17, 7, 9, 47 and 49 use the weapon-based strike, and skill 33 uses
			// the 力斩 path. Any other skill, or a site direction other than 0 or 1, adds nothing.
			// mpdataV reaches only the skill-33 path, through SuperAction16.
			if(skillValue == 31
					|| skillValue == 17
					|| skillValue == 7
					|| skillValue == 9
					|| skillValue == 47
					|| skillValue == 49) {
				// At site direction 0, the point given to SuperAction1 is 30 left of the target's
				// x. Its y is half the target's height, with a per-weapon offset: -37 for weapon
				// 0, -42 for weapon 1, and -32 for 2, 3 and 7 to 9. For example, a target at (200,
				// 100) with height 60 gives (170, 93) for weapon 0.
				switch (battleRole1.getWeapon()) {
				case 0: {
					vecSuperAction.addElement(new SuperAction1(vecSuperAction,
							vecSortShow, vecScriptRun, battleRole1,
							effImgManage, 12
									, battleRole2.getX() - 30, battleRole2.getY()
									+ (battleRole2.getHeight() >> 1) - 37));
					// 攻击动作写入到脚本
					vecSuperAction.addElement(new SuperAction2(vecSuperAction,
							vecRun, vecSortShow, vecUnSortShow, vecScriptRun,
							battleRole1, battleRole2, effImgManage, damageShow,
							state1, state2, damegeV, false, (byte) 11
							, zdata));
				}
					break;
				case 2: {
					vecSuperAction.addElement(new SuperAction1(vecSuperAction,
							vecSortShow, vecScriptRun, battleRole1,
							effImgManage, 12
									, battleRole2.getX() - 30, battleRole2.getY()
									+ (battleRole2.getHeight() >> 1) - 32));
					// 攻击动作写入到脚本
					vecSuperAction.addElement(new SuperAction5(vecSuperAction,
							vecRun, vecSortShow, vecUnSortShow,
							vecScriptRun, battleRole1, battleRole2,
							effImgManage, damageShow, state1, state2, damegeV,
							false, (byte) 11, zdata));
				}
					break;
				case 3: {
					vecSuperAction.addElement(new SuperAction1(vecSuperAction,
							vecSortShow, vecScriptRun, battleRole1,
							effImgManage, 12
									, battleRole2.getX() - 30, battleRole2.getY()
									+ (battleRole2.getHeight() >> 1) - 32));
					// 攻击动作写入到脚本
					vecSuperAction.addElement(new SuperAction5(vecSuperAction,
							vecRun, vecSortShow, vecUnSortShow,
							vecScriptRun, battleRole1, battleRole2,
							effImgManage, damageShow, state1, state2, damegeV,
							false, (byte) 11, zdata));
				}
					break;
				case 1: {
					vecSuperAction.addElement(new SuperAction1(vecSuperAction,
							vecSortShow, vecScriptRun, battleRole1,
							effImgManage, 12
									, battleRole2.getX() - 30, battleRole2.getY()
									+ (battleRole2.getHeight() >> 1) - 42));
					// 攻击动作写入到脚本
					vecSuperAction.addElement(new SuperAction4(vecSuperAction,
							vecRun, vecSortShow, vecUnSortShow,
							vecScriptRun, battleRole1, battleRole2,
							effImgManage, damageShow, state1, state2, damegeV,
							false, (byte) 11, zdata));
				}
					break;
				case 7:
				case 8:
				case 9: {
					vecSuperAction.addElement(new SuperAction1(vecSuperAction,
							vecSortShow, vecScriptRun, battleRole1,
							effImgManage, 12
									, battleRole2.getX() - 30, battleRole2.getY()
									+ (battleRole2.getHeight() >> 1) - 32));
					// 攻击动作写入到脚本
					vecSuperAction.addElement(new SuperAction9(vecSuperAction,
							vecRun, vecSortShow, vecUnSortShow, vecScriptRun,
							battleRole1, battleRole2, effImgManage, damageShow,
							state1, state2, damegeV, false, (byte) 11, zdata));
				}
					break;
				}
			} else if (skillValue == 33) {
				// The 力斩 path shows a name cue, uses the -32 offset whatever the weapon, and
				// strikes with SuperAction16, which is passed mpdataV instead of zdata.
				vecSuperAction.addElement(new SuperAction81(vecSuperAction, effImgManage, "力斩", vecScriptRun, vecUnSortShow, battleRole1));
				vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecSortShow, vecScriptRun, battleRole1, effImgManage, 12, battleRole2.getX() - 30, battleRole2.getY()
						+ (battleRole2.getHeight() >> 1) - 32));
				vecSuperAction.addElement(new SuperAction16(vecSuperAction, vecRun, vecSortShow, vecUnSortShow, vecScriptRun, battleRole1, battleRole2, effImgManage, damageShow, state1, state2, damegeV,
						false, (byte) 11, mpdataV));
			}
		} else if (battleRole1.getSiteDirect() == 1) {
			if(skillValue == 31
					|| skillValue == 17
					|| skillValue == 7
					|| skillValue == 9
					|| skillValue == 47
					|| skillValue == 49) {
				// Site direction 1 uses one point for every weapon: x is the target's right edge
				// plus 16, and y is half its height minus 4. For example, a target at (200, 100)
				// sized 40 by 60 gives (256, 126).
				switch (battleRole1.getWeapon()) {
				case 0: {
					vecSuperAction.addElement(new SuperAction1(vecSuperAction,
							vecSortShow, vecScriptRun, battleRole1,
							effImgManage, 12
									, battleRole2.getX() + battleRole2.getWidth() + 16
									, battleRole2.getY() + (battleRole2.getHeight() >> 1) - 4));
					// 攻击动作写入到脚本
					vecSuperAction.addElement(new SuperAction2(vecSuperAction,
							vecRun, vecSortShow, vecUnSortShow, vecScriptRun,
							battleRole1, battleRole2, effImgManage, damageShow,
							state1, state2, damegeV, false, (byte) 11,
							zdata));
				}
					break;
				case 2: {
					vecSuperAction.addElement(new SuperAction1(vecSuperAction,
							vecSortShow, vecScriptRun, battleRole1,
							effImgManage, 12
									, battleRole2.getX() + battleRole2.getWidth() + 16
									, battleRole2.getY() + (battleRole2.getHeight() >> 1) - 4));
					// 攻击动作写入到脚本
					vecSuperAction.addElement(new SuperAction5(vecSuperAction,
							vecRun, vecSortShow, vecUnSortShow,
							vecScriptRun, battleRole1, battleRole2,
							effImgManage, damageShow, state1, state2, damegeV,
							false, (byte) 11, zdata));
				}
					break;
				case 3: {
					vecSuperAction.addElement(new SuperAction1(vecSuperAction,
							vecSortShow, vecScriptRun, battleRole1,
							effImgManage, 12
									, battleRole2.getX() + battleRole2.getWidth() + 16
									, battleRole2.getY() + (battleRole2.getHeight() >> 1) - 4));
					// 攻击动作写入到脚本
					vecSuperAction.addElement(new SuperAction5(vecSuperAction,
							vecRun, vecSortShow, vecUnSortShow,
							vecScriptRun, battleRole1, battleRole2,
							effImgManage, damageShow, state1, state2, damegeV,
							false, (byte) 11, zdata));
				}
					break;
				// Unlike direction 0, weapon 1 here passes an extra (short)0 to SuperAction4.
				case 1: {
					vecSuperAction.addElement(new SuperAction1(vecSuperAction,
							vecSortShow, vecScriptRun, battleRole1,
							effImgManage, 12
									, battleRole2.getX() + battleRole2.getWidth() + 16
									, battleRole2.getY() + (battleRole2.getHeight() >> 1) - 4));
					// 攻击动作写入到脚本
					vecSuperAction.addElement(new SuperAction4(vecSuperAction,
							vecRun, vecSortShow, vecUnSortShow,
							vecScriptRun, battleRole1, battleRole2,
							effImgManage, damageShow, state1, state2, damegeV,
							false, (byte) 11, zdata, (short)0));
				}
					break;
				case 7:
				case 8:
				case 9: {
					vecSuperAction.addElement(new SuperAction1(vecSuperAction,
							vecSortShow, vecScriptRun, battleRole1,
							effImgManage, 12
									, battleRole2.getX() + battleRole2.getWidth() + 16
									, battleRole2.getY() + (battleRole2.getHeight() >> 1) - 4));
					// 攻击动作写入到脚本
					vecSuperAction.addElement(new SuperAction9(vecSuperAction,
							vecRun, vecSortShow, vecUnSortShow, vecScriptRun,
							battleRole1, battleRole2, effImgManage, damageShow,
							state1, state2, damegeV, false, (byte) 11
							, zdata));
				}
					break;
				}
			} else if (skillValue == 33) {
				// Same 力斩 sequence as direction 0, but using the direction-1 target point.
				vecSuperAction.addElement(new SuperAction81(vecSuperAction, effImgManage, "力斩", vecScriptRun, vecUnSortShow, battleRole1));
				vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecSortShow, vecScriptRun, battleRole1, effImgManage, 12, battleRole2.getX() + battleRole2.getWidth() + 16,
						battleRole2.getY() + (battleRole2.getHeight() >> 1) - 4));
				vecSuperAction.addElement(new SuperAction16(vecSuperAction, vecRun, vecSortShow, vecUnSortShow, vecScriptRun, battleRole1, battleRole2, effImgManage, damageShow, state1, state2, damegeV,
						false, (byte) 11, mpdataV));
			}
		}
	}

	/**
	 * 爆裂斩攻击
	 */
	private void jianwuAttack(Vector vecRun, Vector vecSortShow,
			Vector vecUnSortShow, BattleRoleConnect battleRole1,
			BattleRoleConnect battleRole2, ImageManage effImgManage,
			DamageShow damageShow, int[] damegeV, byte state1, byte state2, short mpdata) {
		
		// The name cue and SuperAction20 are appended before the direction check, so in both
		// directions they come before the positioning step.
		vecSuperAction.addElement(new SuperAction81(vecSuperAction, effImgManage, "爆裂斩", vecScriptRun, vecUnSortShow, battleRole1));
		vecSuperAction.addElement(new SuperAction20(vecSuperAction,
				vecSortShow, battleRole1, effImgManage));

		if (battleRole1.getSiteDirect() == 0) {
			// Direction 0 uses the -42 vertical offset whatever the weapon. The whole damegeV
			// array and mpdata go to SuperAction19 in a single step, not one step per hit.
			vecSuperAction.addElement(new SuperAction1(vecSuperAction,
					vecSortShow, vecScriptRun, battleRole1, effImgManage,
					12, battleRole2.getX() - 30,
					battleRole2.getY() + (battleRole2.getHeight() >> 1) - 42));
			vecSuperAction.addElement(new SuperAction19(vecSuperAction, vecRun,
					vecSortShow, vecUnSortShow, vecScriptRun, battleRole1,
					battleRole2, effImgManage, damageShow, state1, state2,
					damegeV, false, (byte) 11, mpdata));
		} else if (battleRole1.getSiteDirect() == 1) {
			// Direction 1 uses the same right-edge-plus-16 point as generalAttack.
			vecSuperAction.addElement(new SuperAction1(vecSuperAction,
					vecSortShow, vecScriptRun, battleRole1, effImgManage,
					12, battleRole2.getX()
							+ battleRole2.getWidth() + 16, battleRole2.getY()
							+ (battleRole2.getHeight() >> 1) - 4));
			vecSuperAction.addElement(new SuperAction19(vecSuperAction, vecRun,
					vecSortShow, vecUnSortShow, vecScriptRun, battleRole1,
					battleRole2, effImgManage, damageShow, state1, state2,
					damegeV, false, (byte) 11, mpdata));
		}
	}
	
	/**
	 * 剑刃之舞攻击
	 */
	private void lirenAttack(Vector vecRun, Vector vecSortShow,
			Vector vecUnSortShow, BattleRoleConnect battleRole1,
			BattleRoleConnect battleRole2, ImageManage effImgManage,
			DamageShow damageShow, int[] damegeV, byte state1[], byte state2, short[] mpdata) {

		// lirenAttack uses SuperAction18 and SuperAction17 where jianwuAttack uses SuperAction20
		// and SuperAction19. It also takes per-hit state1 and mpdata arrays, and its strike step
		// is passed no (byte)11.
		vecSuperAction.addElement(new SuperAction81(vecSuperAction, effImgManage, "剑刃之舞", vecScriptRun
				, vecUnSortShow, battleRole1));
		
		vecSuperAction.addElement(new SuperAction18(vecSuperAction,
				vecSortShow, vecUnSortShow, battleRole1, effImgManage));

		if (battleRole1.getSiteDirect() == 0) {
			vecSuperAction.addElement(new SuperAction1(vecSuperAction,
					vecSortShow, vecScriptRun, battleRole1, effImgManage,
					12, battleRole2.getX() - 30,
					battleRole2.getY() + (battleRole2.getHeight() >> 1) - 42));
			vecSuperAction.addElement(new SuperAction17(vecSuperAction, vecRun,
					vecSortShow, vecUnSortShow, vecScriptRun, battleRole1,
					battleRole2, effImgManage, damageShow, state1, state2,
					damegeV, false, mpdata));
		} else if (battleRole1.getSiteDirect() == 1) {
			// Direction 1 offsets x by 22 past the target's right edge rather than 16. For
			// example, a target at x 200 with width 40 gives 262.
			vecSuperAction.addElement(new SuperAction1(vecSuperAction,
					vecSortShow, vecScriptRun, battleRole1, effImgManage,
					12, battleRole2.getX()
							+ battleRole2.getWidth() + 22, battleRole2.getY()
							+ (battleRole2.getHeight() >> 1) - 4));
			vecSuperAction.addElement(new SuperAction17(vecSuperAction, vecRun,
					vecSortShow, vecUnSortShow, vecScriptRun, battleRole1,
					battleRole2, effImgManage, damageShow, state1, state2,
					damegeV, false, mpdata));
		}
	}

	/**
	 * Set to 12 by all three constructors and final, so it cannot change after construction.
	 */
	public final int scriptNo;

	@Override
	public int getScriptNo() {
		// Returns 12 for every instance.
		return scriptNo;
	}
}
