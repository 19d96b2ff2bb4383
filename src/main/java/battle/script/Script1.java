/*
 * Builds the ordered list of super actions for one action by an acting role (role1) against a
 * target (role2). Each constructor looks up both roles in htRole, records their ids in vecRole,
 * and appends steps to vecSuperAction in this order: an optional camera step, an optional name
 * label, SuperAction1 aimed at a point x, y beside the target, the SuperAction2 hit carrying the
 * damage data, and the SuperAction3 step marked 返回. The point depends on the actor's facing from
 * getSiteDirect and on the target state state2. Two constructors also add a body-based offset,
 * taken only when facing 0. When role3 is nonzero, the damage moves to that third role through
 * SuperAction94, and the constructors with name and delay always add a label and then a
 * SuperAction87 delay.
 */
package battle.script;

import battle.BattleCam;
import battle.DamageShow;
import battle.ShowConnect;
import battle.effect2.ZData;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction1;
import battle.superaction.SuperAction2;
import battle.superaction.SuperAction3;
import battle.superaction.SuperAction57;
import battle.superaction.SuperAction81;
import battle.superaction.SuperAction87;
import battle.superaction.SuperAction94;
import battle.superaction.SuperAction97;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Script number 1. All of its work happens in the constructors, which fill vecSuperAction, vecRole
 * and vecScriptRun; these fields come from Script, since this class declares none of them. The
 * only state it adds is scriptNo.
 */
public class Script1 extends Script {

	/**
	 * Identifier of this script kind, returned by getScriptNo; it is the same value, 1, for every
	 * instance.
	 */
	final public int scriptNo = 1;

	/**
	 * Full form with mpdamage and without a third role. The target point uses both the facing and
	 * the body offset table. isDied alone decides whether the return step follows a hit in state2
	 * 3.
	 */
	public Script1(Vector	vecScript,		// 超动作集合
			Hashtable htRole,		// 战斗角色集合
			Vector 	vecRun,			// 动作执行动ShowConnet
			Vector 	vecSortShow, 	// 无模糊的行动集合
			Vector 	vecUnSortShow, 	// 模糊的行动集合
			BattleCam  battleCam,	// UI相机
			ImageManage effImgManage, // 效果图片管理器
			DamageShow damageShow,	// 行血update用
			int 	role1, 			// 行方角色
			int 	role2, 			// 目标角色
			byte 	state1, 		// 攻方状态
			byte 	state2, 		// 守方状态

			int 	damage, 		// 伤害
			boolean isDied,			// 是否有死亡标致

			boolean	isAddCam, 		// 是否添加影头
			boolean isName,			// 是否添加名称跳动
			byte	orderType,			// 行动标志
			ZData[] zdata,
			short mpdamage
			){	// 调用

		// Java requires the Script constructor to run first. It has to run before the inherited
		// vectors below are filled.
		super(vecScript);

		// x and y are set only inside the facing and state2 branches. Any facing other than 0 or
		// 1, or a state2 outside 0 to 5, queues no move, hit or return at all.
		int x, y;


		// Roles are keyed by the decimal string of their id, so role1 1005 looks up "1005". A key
		// that is not present gives null, and the unconditional getBody calls in the offset table
		// then throw NullPointerException.
		BattleRoleConnect ra1 = (BattleRoleConnect)htRole.get(String.valueOf(role1));
		BattleRoleConnect ra2;
		// ra2 is read only inside the facing branches, where its position and size place the
		// point.
		ra2 = (BattleRoleConnect) htRole.get(String.valueOf(role2));

			// Both ids are recorded actor first, then target, even when the branches below queue
			// no move or hit.
			vecRole.addElement(new Integer(role1));
			vecRole.addElement(new Integer(role2));

		// Optional first step, aimed at the actor. When isAddCam is false, the list starts with
		// the label or with the move.
		if (isAddCam)
			vecSuperAction.addElement(
					new SuperAction57(vecSuperAction, battleCam,
					(ShowConnect)ra1));

		// 名称
		if (state1 == 4 || state1 == 5) {	// 破魔
			// The label for state1 4 or 5 is added only when isName is set. The state1 6 label
			// below is added whatever isName is. Any other state1 adds no label.
			if (isName)
				vecSuperAction.addElement(
					new SuperAction81(vecSuperAction, effImgManage,
						"破魔", vecScriptRun, vecUnSortShow, ra1));
		}
		else if (state1 == 6) {	// 偷窃
			vecSuperAction.addElement(
				new SuperAction81(vecSuperAction, effImgManage,
					"偷窃", vecScriptRun, vecUnSortShow, ra1));
		}

		// 根据体形进行偏移
		int offX, offY;
		// Offset table keyed first by state2 (2, 3, or any other value), then by ranges of the
		// unmasked getBody value. A body in no range gets 0, 0. Example: state2 2 with body 37
		// gives offX -12 and offY 15.
		if (state2 == 2) {
			// The ranges in each row do not overlap, so the order of the tests does not change the
			// result.
			if (ra1.getBody() >= 35 && ra1.getBody() <= 38) {
				offX = -12;
				offY = 15;
			}
			else if (ra1.getBody() >= 39 && ra1.getBody() <= 42) {
				offX = -8;
				offY = 7;
			}
			else if (ra1.getBody() >= 43 && ra1.getBody() <= 46) {
				offX = -10;
				offY = 7;
			}
			else if (ra1.getBody() >= 7 && ra1.getBody() <= 10) {
				offX = 8;
				offY = 8;
			}
			else if (ra1.getBody() >= 11 && ra1.getBody() <= 14) {
				offX = 8;
				offY = 15;
			}
			else if (ra1.getBody() >= 15 && ra1.getBody() <= 18) {
				offX = 8;
				offY = 8;
			}
			else if (ra1.getBody() >= 19 && ra1.getBody() <= 22) {
				offX = 5;
				offY = 20;
			}
			else if (ra1.getBody() >= 23 && ra1.getBody() <= 26) {
				offX = 8;
				offY = 13;
			}
			else if (ra1.getBody() >= 27 && ra1.getBody() <= 30) {
				offX = 13;
				offY = 8;
			}
			else if (ra1.getBody() >= 31 && ra1.getBody() <= 34) {
				offX = 8;
				offY = 8;
			}
			else {
				offX = 0;
				offY = 0;
			}
		}
		else if (state2 == 3) {
			// The state2 3 row matches the state2 2 row except for two ranges: body 35 to 38 gets
			// -7, 11, and body 39 to 46 shares -13, 8.
			if (ra1.getBody() >= 35 && ra1.getBody() <= 38) {
				offX = -7;
				offY = 11;
			}
			else if (ra1.getBody() >= 39 && ra1.getBody() <= 46) {
				offX = -13;
				offY = 8;
			}
			else if (ra1.getBody() >= 7 && ra1.getBody() <= 10) {
				offX = 8;
				offY = 8;
			}
			else if (ra1.getBody() >= 11 && ra1.getBody() <= 14) {
				offX = 8;
				offY = 15;
			}
			else if (ra1.getBody() >= 15 && ra1.getBody() <= 18) {
				offX = 8;
				offY = 8;
			}
			else if (ra1.getBody() >= 19 && ra1.getBody() <= 22) {
				offX = 5;
				offY = 20;
			}
			else if (ra1.getBody() >= 23 && ra1.getBody() <= 26) {
				offX = 8;
				offY = 13;
			}
			else if (ra1.getBody() >= 27 && ra1.getBody() <= 30) {
				offX = 13;
				offY = 8;
			}
			else if (ra1.getBody() >= 31 && ra1.getBody() <= 34) {
				offX = 8;
				offY = 8;
			}
			else {
				offX = 0;
				offY = 0;
			}
		}
		else {
			// Fallback row, used for state2 0, 1, 4 and 5. Unlike the state2 2 and 3 rows, body 7
			// to 26 gets no offset here, while body 27 to 34 shifts 20 along x only.
			if (ra1.getBody() >= 35 && ra1.getBody() <= 42) {
				offX = -12;
				offY = 8;
			}
			else if (ra1.getBody() >= 43 && ra1.getBody() <= 46) {
				offX = -13;
				offY = 8;
			}
			else if (ra1.getBody() >= 27 && ra1.getBody() <= 34) {
				offX = 20;
				offY = 0;
			}
			else if (ra1.getBody() >= 47 && ra1.getBody() <= 58) {
				offX = 0;
				offY = 10;
			}
			else {
				offX = 0;
				offY = 0;
			}
		}

		// Facing 0 aims at a point left of the target's x and adds the body offsets. Facing 1,
		// further down, measures from the target's right edge and never uses offX or offY.
		if (ra1.getSiteDirect() == 0) {
									// 左方向
			if (state2 == 0 || state2 == 1) {
				// Worked example with ra2 at x 200, y 100, height 60 and zero offset: x = 170 and
				// y = 100 + 30 - 37 = 93. The shift halves the height and drops the remainder, so
				// a height of 61 also adds 30.
				x = ra2.getX() - 30 + offX;
				y = ra2.getY()  + (ra2.getHeight() >> 1) - 37 + offY;

				// The same constant 12 goes to SuperAction1, SuperAction3 and SuperAction97
				// everywhere in this class.
				vecSuperAction.addElement(
					new SuperAction1(vecSuperAction, vecSortShow, vecScriptRun,
					ra1, effImgManage, 12, x, y));

				// The hit step receives all the damage data for ra2 (damage, isDied, mpdamage,
				// zdata and orderType) along with both states. It sits between the move and the
				// return in the list.
				vecSuperAction.addElement(
					new SuperAction2(vecSuperAction, vecRun,
							vecSortShow, vecUnSortShow, vecScriptRun, ra1, ra2, effImgManage, damageShow,
							state1, state2, damage, isDied, orderType,
							zdata, mpdamage) );

				// Queued after the hit, so its position in vecSuperAction follows SuperAction2.
				vecSuperAction.addElement(
					new SuperAction3(vecSuperAction, vecSortShow, vecScriptRun,
					ra1, effImgManage, 12) );	// 返回

				// Here the body value is masked to its low eight bits, unlike in the offset table,
				// so a value of 300 gives 300 & 0xFF = 44 and passes. Only facing-0 actors whose
				// masked body is 35 to 58 get this extra step after the return.
				if ((ra1.getBody() & 0xFF) >= 35 && (ra1.getBody() & 0xFF) <= 58)
					vecSuperAction.addElement(
						new SuperAction97(vecSuperAction, vecSortShow, vecScriptRun,
						ra1, effImgManage, 12) );
			}
			else if (state2 == 2) {
				// state2 2 aims 10 further left and 10 higher than states 0 and 1, before the
				// offset is added. With ra2 at 200, 100, height 60 and body 37 (offset -12, 15): x
				// = 200 - 40 - 12 = 148, and y = 100 + 30 - 47 + 15 = 98.
				x = ra2.getX() - 40 + offX;
				y = ra2.getY()  + (ra2.getHeight() >> 1) - 47 + offY;

				vecSuperAction.addElement(
					new SuperAction1(vecSuperAction, vecSortShow, vecScriptRun,
					ra1, effImgManage, 12, x, y));

				vecSuperAction.addElement(
					new SuperAction2(vecSuperAction, vecRun,
					vecSortShow, vecUnSortShow, vecScriptRun, ra1, ra2, effImgManage, damageShow, state1, state2, damage, isDied,
					orderType, zdata, mpdamage)) ;

				vecSuperAction.addElement(
					new SuperAction3(vecSuperAction, vecSortShow, vecScriptRun,
					ra1, effImgManage, 12) );	// 返回

				if ((ra1.getBody() & 0xFF) >= 35 && (ra1.getBody() & 0xFF) <= 58)
					vecSuperAction.addElement(
						new SuperAction97(vecSuperAction, vecSortShow, vecScriptRun,
						ra1, effImgManage, 12) );

			}
			else if (state2 == 3) {
				// Same base point as state2 2, but the offsets come from the state2 3 row of the
				// table.
				x = ra2.getX() - 40 + offX;
				y = ra2.getY()  + (ra2.getHeight() >> 1) - 47 + offY;

				vecSuperAction.addElement(
					new SuperAction1(vecSuperAction, vecSortShow, vecScriptRun,
					ra1, effImgManage, 12, x, y));

				vecSuperAction.addElement(
					new SuperAction2(vecSuperAction, vecRun,
							vecSortShow, vecUnSortShow, vecScriptRun, ra1, ra2, effImgManage, damageShow,
							state1, state2, damage, isDied, orderType,
							zdata, mpdamage)) ;

				// When the target dies in state2 3, neither the return step nor SuperAction97 is
				// queued, and the list ends with the hit.
				if (!isDied) {
					vecSuperAction.addElement(
						new SuperAction3(vecSuperAction, vecSortShow, vecScriptRun,
						ra1, effImgManage, 12) );	// 返回

					if ((ra1.getBody() & 0xFF) >= 35 && (ra1.getBody() & 0xFF) <= 58)
						vecSuperAction.addElement(
							new SuperAction97(vecSuperAction, vecSortShow, vecScriptRun,
							ra1, effImgManage, 12) );

				}


				return;
			}
			else if (state2 == 4 || state2 == 5) {	// 破魔

				// States 4 and 5 reuse the state 0 and 1 point, offset by the fallback row.
				x = ra2.getX() - 30 + offX;
				y = ra2.getY()  + (ra2.getHeight() >> 1) - 37 + offY;

				vecSuperAction.addElement(
					new SuperAction1(vecSuperAction, vecSortShow, vecScriptRun,
					ra1, effImgManage, 12, x, y));

				vecSuperAction.addElement(
					new SuperAction2(vecSuperAction, vecRun,
							vecSortShow, vecUnSortShow, vecScriptRun, ra1, ra2, effImgManage, damageShow, state1, state2, damage, isDied,
							orderType,
							zdata, mpdamage));

				vecSuperAction.addElement(
					new SuperAction3(vecSuperAction, vecSortShow, vecScriptRun,
					ra1, effImgManage, 12) );	// 返回

				if ((ra1.getBody() & 0xFF) >= 35 && (ra1.getBody() & 0xFF) <= 58)
					vecSuperAction.addElement(
						new SuperAction97(vecSuperAction, vecSortShow, vecScriptRun,
						ra1, effImgManage, 12) );

			}
		}
		else if (ra1.getSiteDirect() == 1) {	// 右方向
			// Facing 1 ignores the body offsets. With ra2 at x 200, width 40, y 100, height 60: x
			// = 200 + 40 + 16 = 256, and y = 100 + 30 - 4 = 126.
			if (state2 == 0 || state2 == 1) {
				x = ra2.getX() + ra2.getWidth() + 16;
				y = ra2.getY()  + (ra2.getHeight() >> 1) - 4;

				vecSuperAction.addElement(
						new SuperAction1(vecSuperAction, vecSortShow, vecScriptRun,
						ra1, effImgManage, 12, x, y));

				vecSuperAction.addElement(
					new SuperAction2(vecSuperAction, vecRun,
							vecSortShow, vecUnSortShow, vecScriptRun, ra1, ra2, effImgManage, damageShow, state1, state2, damage, isDied,
							orderType, zdata, mpdamage)) ;

				// No facing-1 branch queues SuperAction97, whatever the actor's body value.
				vecSuperAction.addElement(
					new SuperAction3(vecSuperAction, vecSortShow, vecScriptRun,
					ra1, effImgManage, 12) );	// 返回

			}
			else if (state2 == 2) {
				// States 2 and 3 aim 20 further right and 10 lower than states 0 and 1. The same
				// example gives x = 276 and y = 136.
				x = ra2.getX() + ra2.getWidth() + 36;
				y = ra2.getY()  + (ra2.getHeight() >> 1) + 6;

				vecSuperAction.addElement(
					new SuperAction1(vecSuperAction, vecSortShow, vecScriptRun,
					ra1, effImgManage, 12, x, y));

				vecSuperAction.addElement(
					new SuperAction2(vecSuperAction, vecRun,
							vecSortShow, vecUnSortShow, vecScriptRun, ra1, ra2, effImgManage, damageShow, state1, state2, damage, isDied,
							orderType, zdata, mpdamage)) ;

				vecSuperAction.addElement(
					new SuperAction3(vecSuperAction, vecSortShow, vecScriptRun,
					ra1, effImgManage, 12) );	// 返回

			}
			else if (state2 == 3) {
				x = ra2.getX() + ra2.getWidth() + 36;
				y = ra2.getY()  + (ra2.getHeight() >> 1) + 6;

				vecSuperAction.addElement(
					new SuperAction1(vecSuperAction, vecSortShow, vecScriptRun,
					ra1, effImgManage, 12, x, y));

				vecSuperAction.addElement(
					new SuperAction2(vecSuperAction, vecRun,
							vecSortShow, vecUnSortShow, vecScriptRun, ra1, ra2, effImgManage, damageShow, state1, state2, damage, isDied,
							orderType, zdata, mpdamage)) ;

				// As with facing 0, a death in state2 3 leaves out the return step.
				if (!isDied) {
					vecSuperAction.addElement(
						new SuperAction3(vecSuperAction, vecSortShow, vecScriptRun,
						ra1, effImgManage, 12) );	// 返回

				}

				return;
			}
			else if (state2 == 4 || state2 == 5) {	// 破魔

				// Same point as states 0 and 1 on this side.
				x = ra2.getX() + ra2.getWidth() + 16;
				y = ra2.getY()  + (ra2.getHeight() >> 1) - 4;

				vecSuperAction.addElement(
					new SuperAction1(vecSuperAction, vecSortShow, vecScriptRun,
					ra1, effImgManage, 12, x, y));

				vecSuperAction.addElement(
					new SuperAction2(vecSuperAction, vecRun,
							vecSortShow, vecUnSortShow, vecScriptRun, ra1, ra2, effImgManage, damageShow, state1, state2, damage, isDied,
							orderType, zdata, mpdamage)) ;

				vecSuperAction.addElement(
					new SuperAction3(vecSuperAction, vecSortShow, vecScriptRun,
					ra1, effImgManage, 12) );	// 返回

			}
		}
	}

	/**
	 * Variant with a third role. A nonzero role3 moves the damage and the death flag onto that
	 * role and forces the state2 4 path. A role3 of 0 behaves like the first constructor, except
	 * that the fallback offset row is shorter.
	 */
	public Script1(Vector	vecScript,		// 超动作集合
			Hashtable htRole,		// 战斗角色集合
			Vector 	vecRun,			// 动作执行动ShowConnet
			Vector 	vecSortShow, 	// 无模糊的行动集合
			Vector 	vecUnSortShow, 	// 模糊的行动集合
			BattleCam  battleCam,	// UI相机
			ImageManage effImgManage, // 效果图片管理器
			DamageShow damageShow,	// 行血update用
			int 	role1, 			// 行方角色
			int 	role2, 			// 目标角色
			byte 	state1, 		// 攻方状态
			byte 	state2, 		// 守方状态

			int 	damage, 		// 伤害
			boolean isDied,			// 是否有死亡标致

			boolean	isAddCam, 		// 是否添加影头
			boolean isName,			// 是否添加名称跳动
			byte	orderType,			// 行动标志
			ZData[] zdata,
			short mpdamage,
			int role3){	// 调用

		super(vecScript);

		int x, y;


		BattleRoleConnect ra1 = (BattleRoleConnect)htRole.get(String.valueOf(role1));
		BattleRoleConnect ra2 ;
		// Stays null unless role3 is nonzero, and it is read only by the SuperAction94 steps.
		BattleRoleConnect ra3 = null;

		ra2 = (BattleRoleConnect) htRole.get(String.valueOf(role2));

		// The third id, when present, is recorded after these two.
		vecRole.addElement(new Integer(role1));
		vecRole.addElement(new Integer(role2));

		// 目标的死亡标志, isDied 只用于第三个角色
		boolean targetDied;
		// role3 is compared with 0, so an id of 0 cannot serve as a third role. With role3 set,
		// the caller's state2 is replaced by 4 and ra2's own death flag becomes false, while
		// isDied keeps its value for ra3.
		if (role3 != 0) {
			ra3 = (BattleRoleConnect) htRole.get(String.valueOf(role3));
			vecRole.addElement(new Integer(role3));
			state2 = 4;
			targetDied = false;
		}
		else {
			// Without a third role, the death flag moves to targetDied for ra2 and isDied is
			// cleared. Every SuperAction2 below therefore reads its death flag from targetDied.
			targetDied = isDied;
			isDied = false;
		}

		// Camera step first, aimed at the actor, exactly as in the first constructor.
		if (isAddCam)
			vecSuperAction.addElement(
					new SuperAction57(vecSuperAction, battleCam,
					(ShowConnect)ra1));

		// 名称
		if (state1 == 4 || state1 == 5) {	// 破魔
			// The label rules match the first constructor: the state1 4 or 5 label needs isName,
			// and the state1 6 label does not.
			if (isName)
				vecSuperAction.addElement(
					new SuperAction81(vecSuperAction, effImgManage,
						"破魔", vecScriptRun, vecUnSortShow, ra1));
		}
		else if (state1 == 6) {	// 偷窃
			vecSuperAction.addElement(
				new SuperAction81(vecSuperAction, effImgManage,
					"偷窃", vecScriptRun, vecUnSortShow, ra1));
		}

		// 根据体形进行偏移
		int offX, offY;
		// The state2 2 and 3 rows are identical to those in the first constructor. When role3 is
		// set, state2 is already 4 here, so the fallback row applies.
		if (state2 == 2) {
			if (ra1.getBody() >= 35 && ra1.getBody() <= 38) {
				offX = -12;
				offY = 15;
			}
			else if (ra1.getBody() >= 39 && ra1.getBody() <= 42) {
				offX = -8;
				offY = 7;
			}
			else if (ra1.getBody() >= 43 && ra1.getBody() <= 46) {
				offX = -10;
				offY = 7;
			}
			else if (ra1.getBody() >= 7 && ra1.getBody() <= 10) {
				offX = 8;
				offY = 8;
			}
			else if (ra1.getBody() >= 11 && ra1.getBody() <= 14) {
				offX = 8;
				offY = 15;
			}
			else if (ra1.getBody() >= 15 && ra1.getBody() <= 18) {
				offX = 8;
				offY = 8;
			}
			else if (ra1.getBody() >= 19 && ra1.getBody() <= 22) {
				offX = 5;
				offY = 20;
			}
			else if (ra1.getBody() >= 23 && ra1.getBody() <= 26) {
				offX = 8;
				offY = 13;
			}
			else if (ra1.getBody() >= 27 && ra1.getBody() <= 30) {
				offX = 13;
				offY = 8;
			}
			else if (ra1.getBody() >= 31 && ra1.getBody() <= 34) {
				offX = 8;
				offY = 8;
			}
			else {
				offX = 0;
				offY = 0;
			}
		}
		else if (state2 == 3) {
			if (ra1.getBody() >= 35 && ra1.getBody() <= 38) {
				offX = -7;
				offY = 11;
			}
			else if (ra1.getBody() >= 39 && ra1.getBody() <= 46) {
				offX = -13;
				offY = 8;
			}
			else if (ra1.getBody() >= 7 && ra1.getBody() <= 10) {
				offX = 8;
				offY = 8;
			}
			else if (ra1.getBody() >= 11 && ra1.getBody() <= 14) {
				offX = 8;
				offY = 15;
			}
			else if (ra1.getBody() >= 15 && ra1.getBody() <= 18) {
				offX = 8;
				offY = 8;
			}
			else if (ra1.getBody() >= 19 && ra1.getBody() <= 22) {
				offX = 5;
				offY = 20;
			}
			else if (ra1.getBody() >= 23 && ra1.getBody() <= 26) {
				offX = 8;
				offY = 13;
			}
			else if (ra1.getBody() >= 27 && ra1.getBody() <= 30) {
				offX = 13;
				offY = 8;
			}
			else if (ra1.getBody() >= 31 && ra1.getBody() <= 34) {
				offX = 8;
				offY = 8;
			}
			else {
				offX = 0;
				offY = 0;
			}
		}
		else {
			// Shorter fallback than in the first constructor: body 27 to 34 and body 47 to 58 get
			// no offset. Example: body 44 gives -13, 8, so with ra2 at x 200 the facing-0 state2 4
			// point is x = 200 - 30 - 13 = 157.
			if (ra1.getBody() >= 35 && ra1.getBody() <= 42) {
				offX = -12;
				offY = 8;
			}
			else if (ra1.getBody() >= 43 && ra1.getBody() <= 46) {
				offX = -13;
				offY = 8;
			}
			else {
				offX = 0;
				offY = 0;
			}
		}

		if (ra1.getSiteDirect() == 0) {
									// 左方向
			if (state2 == 0 || state2 == 1) {
				// Same point as in the first constructor: 30 left of the target's x and 37 above
				// its middle, plus the offset.
				x = ra2.getX() - 30 + offX;
				y = ra2.getY()  + (ra2.getHeight() >> 1) - 37 + offY;

				vecSuperAction.addElement(
					new SuperAction1(vecSuperAction, vecSortShow, vecScriptRun,
					ra1, effImgManage, 12, x, y));

				if (role3 != 0) {	// 有第三个角色
					vecSuperAction.addElement(
						new SuperAction2(vecSuperAction, vecRun,
								vecSortShow, vecUnSortShow, vecScriptRun, ra1, ra2, effImgManage, damageShow,
								state1, state2, 0, targetDied, orderType,
								zdata, mpdamage)) ;

					vecSuperAction.addElement(
						new SuperAction94(vecSuperAction, vecRun, vecSortShow, vecUnSortShow, vecScriptRun, ra1, ra3,
						effImgManage, damageShow, state1, (byte)2, damage, isDied,	orderType, zdata, mpdamage, 0, 0));
				}
				else {
					vecSuperAction.addElement(
						new SuperAction2(vecSuperAction, vecRun,
								vecSortShow, vecUnSortShow, vecScriptRun, ra1, ra2, effImgManage, damageShow,
								state1, state2, damage, targetDied, orderType,
								zdata, mpdamage)) ;
				}

				// The return step follows whichever hit steps were queued just before it.
				vecSuperAction.addElement(
					new SuperAction3(vecSuperAction, vecSortShow, vecScriptRun,
					ra1, effImgManage, 12) );	// 返回

				// The masked body check matches the first constructor, so only facing 0 adds this
				// step.
				if ((ra1.getBody() & 0xFF) >= 35 && (ra1.getBody() & 0xFF) <= 58)
					vecSuperAction.addElement(
						new SuperAction97(vecSuperAction, vecSortShow, vecScriptRun,
						ra1, effImgManage, 12) );
			}
			else if (state2 == 2) {
				// Reached only without a third role, because role3 forces state2 to 4. The death
				// flag for ra2 therefore comes from the caller's isDied by way of targetDied.
				x = ra2.getX() - 40 + offX;
				y = ra2.getY()  + (ra2.getHeight() >> 1) - 47 + offY;

				vecSuperAction.addElement(
					new SuperAction1(vecSuperAction, vecSortShow, vecScriptRun,
					ra1, effImgManage, 12, x, y));

				vecSuperAction.addElement(
					new SuperAction2(vecSuperAction, vecRun,
					vecSortShow, vecUnSortShow, vecScriptRun, ra1, ra2, effImgManage, damageShow, state1, state2, damage, targetDied,
					orderType, zdata, mpdamage)) ;

				vecSuperAction.addElement(
					new SuperAction3(vecSuperAction, vecSortShow, vecScriptRun,
					ra1, effImgManage, 12) );	// 返回

				if ((ra1.getBody() & 0xFF) >= 35 && (ra1.getBody() & 0xFF) <= 58)
					vecSuperAction.addElement(
						new SuperAction97(vecSuperAction, vecSortShow, vecScriptRun,
						ra1, effImgManage, 12) );

			}
			else if (state2 == 3) {
				// State2 3 point, 40 left and 47 above the target's middle, plus the state2 3
				// offset row.
				x = ra2.getX() - 40 + offX;
				y = ra2.getY()  + (ra2.getHeight() >> 1) - 47 + offY;

				vecSuperAction.addElement(
					new SuperAction1(vecSuperAction, vecSortShow, vecScriptRun,
					ra1, effImgManage, 12, x, y));

				vecSuperAction.addElement(
					new SuperAction2(vecSuperAction, vecRun,
							vecSortShow, vecUnSortShow, vecScriptRun, ra1, ra2, effImgManage, damageShow,
							state1, state2, damage, targetDied, orderType,
							zdata, mpdamage)) ;

				// targetDied, not isDied, decides here whether the actor's return step is queued.
				if (!targetDied) {
					vecSuperAction.addElement(
						new SuperAction3(vecSuperAction, vecSortShow, vecScriptRun,
						ra1, effImgManage, 12) );	// 返回

					if ((ra1.getBody() & 0xFF) >= 35 && (ra1.getBody() & 0xFF) <= 58)
						vecSuperAction.addElement(
							new SuperAction97(vecSuperAction, vecSortShow, vecScriptRun,
							ra1, effImgManage, 12) );

				}


				return;
			}
			else if (state2 == 4 || state2 == 5) {	// 破魔

				// The facing-0 branch that a nonzero role3 always reaches, because state2 was
				// forced to 4.
				x = ra2.getX() - 30 + offX;
				y = ra2.getY()  + (ra2.getHeight() >> 1) - 37 + offY;

				vecSuperAction.addElement(
					new SuperAction1(vecSuperAction, vecSortShow, vecScriptRun,
					ra1, effImgManage, 12, x, y));

				// ra2 receives a zero-damage hit with death flag false. Then SuperAction94 carries
				// the real damage and isDied for ra3, with a fixed state of 2 and two trailing
				// zeros. ra2's step comes first in the list.
				if (role3 != 0) {	// 有第三个角色
					vecSuperAction.addElement(
						new SuperAction2(vecSuperAction, vecRun,
								vecSortShow, vecUnSortShow, vecScriptRun, ra1, ra2, effImgManage, damageShow,
								state1, state2, 0, targetDied, orderType,
								zdata, mpdamage)) ;

					vecSuperAction.addElement(
						new SuperAction94(vecSuperAction, vecRun, vecSortShow, vecUnSortShow, vecScriptRun, ra1, ra3,
						effImgManage, damageShow, state1, (byte)2, damage, isDied,	orderType, zdata, mpdamage, 0, 0));
				}
				else {
					// Without a third role, a single hit carries both the damage and targetDied.
					vecSuperAction.addElement(
						new SuperAction2(vecSuperAction, vecRun,
								vecSortShow, vecUnSortShow, vecScriptRun, ra1, ra2, effImgManage, damageShow, state1, state2, damage, targetDied,
								orderType,
								zdata, mpdamage));
				}

				// One return step follows, whether one hit or two were queued.
				vecSuperAction.addElement(
					new SuperAction3(vecSuperAction, vecSortShow, vecScriptRun,
					ra1, effImgManage, 12) );	// 返回

				if ((ra1.getBody() & 0xFF) >= 35 && (ra1.getBody() & 0xFF) <= 58)
					vecSuperAction.addElement(
						new SuperAction97(vecSuperAction, vecSortShow, vecScriptRun,
						ra1, effImgManage, 12) );

			}
		}
		else if (ra1.getSiteDirect() == 1) {	// 右方向
			if (state2 == 0 || state2 == 1) {
				// Right-side point with fixed offsets, the same as in the first constructor.
				x = ra2.getX() + ra2.getWidth() + 16;
				y = ra2.getY()  + (ra2.getHeight() >> 1) - 4;

				vecSuperAction.addElement(
						new SuperAction1(vecSuperAction, vecSortShow, vecScriptRun,
						ra1, effImgManage, 12, x, y));

				if (role3 != 0) {	// 有第三个角色
					vecSuperAction.addElement(
						new SuperAction2(vecSuperAction, vecRun,
								vecSortShow, vecUnSortShow, vecScriptRun, ra1, ra2, effImgManage, damageShow,
								state1, state2, 0, targetDied, orderType,
								zdata, mpdamage)) ;

					// Same split as on the left: the third role gets the damage and isDied, with
					// state 2.
					vecSuperAction.addElement(
						new SuperAction94(vecSuperAction, vecRun, vecSortShow, vecUnSortShow, vecScriptRun, ra1, ra3,
						effImgManage, damageShow, state1, (byte)2, damage, isDied, orderType, zdata, mpdamage, 0, 0));
				}
				else {
					vecSuperAction.addElement(
						new SuperAction2(vecSuperAction, vecRun,
								vecSortShow, vecUnSortShow, vecScriptRun, ra1, ra2, effImgManage, damageShow, state1, state2, damage, targetDied,
								orderType, zdata, mpdamage)) ;
				}

				vecSuperAction.addElement(
					new SuperAction3(vecSuperAction, vecSortShow, vecScriptRun,
					ra1, effImgManage, 12) );	// 返回

			}
			else if (state2 == 2) {
				// States 2 and 3 on the right sit 36 past the right edge and 6 below the target's
				// middle.
				x = ra2.getX() + ra2.getWidth() + 36;
				y = ra2.getY()  + (ra2.getHeight() >> 1) + 6;

				vecSuperAction.addElement(
					new SuperAction1(vecSuperAction, vecSortShow, vecScriptRun,
					ra1, effImgManage, 12, x, y));

				vecSuperAction.addElement(
					new SuperAction2(vecSuperAction, vecRun,
							vecSortShow, vecUnSortShow, vecScriptRun, ra1, ra2, effImgManage, damageShow, state1, state2, damage, targetDied,
							orderType, zdata, mpdamage)) ;

				vecSuperAction.addElement(
					new SuperAction3(vecSuperAction, vecSortShow, vecScriptRun,
					ra1, effImgManage, 12) );	// 返回

			}
			else if (state2 == 3) {
				x = ra2.getX() + ra2.getWidth() + 36;
				y = ra2.getY()  + (ra2.getHeight() >> 1) + 6;

				vecSuperAction.addElement(
					new SuperAction1(vecSuperAction, vecSortShow, vecScriptRun,
					ra1, effImgManage, 12, x, y));

				vecSuperAction.addElement(
					new SuperAction2(vecSuperAction, vecRun,
							vecSortShow, vecUnSortShow, vecScriptRun, ra1, ra2, effImgManage, damageShow, state1, state2, damage, targetDied,
							orderType, zdata, mpdamage)) ;

				// With no third role, a target death here leaves out the return step.
				if (!targetDied) {
					vecSuperAction.addElement(
						new SuperAction3(vecSuperAction, vecSortShow, vecScriptRun,
						ra1, effImgManage, 12) );	// 返回

				}

				return;
			}
			else if (state2 == 4 || state2 == 5) {	// 破魔

				// The facing-1 branch that any nonzero role3 reaches.
				x = ra2.getX() + ra2.getWidth() + 16;
				y = ra2.getY()  + (ra2.getHeight() >> 1) - 4;

				vecSuperAction.addElement(
					new SuperAction1(vecSuperAction, vecSortShow, vecScriptRun,
					ra1, effImgManage, 12, x, y));

				if (role3 != 0) {	// 有第三个角色
					vecSuperAction.addElement(
						new SuperAction2(vecSuperAction, vecRun,
								vecSortShow, vecUnSortShow, vecScriptRun, ra1, ra2, effImgManage, damageShow,
								state1, state2, 0, targetDied, orderType,
								zdata, mpdamage)) ;

					// ra3's step is queued after ra2's zero-damage hit and before the return.
					vecSuperAction.addElement(
						new SuperAction94(vecSuperAction, vecRun, vecSortShow, vecUnSortShow, vecScriptRun, ra1, ra3,
						effImgManage, damageShow, state1, (byte)2, damage, isDied,	orderType, zdata, mpdamage, 0, 0));
				}
				else {
					vecSuperAction.addElement(
						new SuperAction2(vecSuperAction, vecRun,
								vecSortShow, vecUnSortShow, vecScriptRun, ra1, ra2, effImgManage, damageShow, state1, state2, damage, targetDied,
								orderType, zdata, mpdamage)) ;
				}

				// Return step. As everywhere on the right side, no SuperAction97 follows.
				vecSuperAction.addElement(
					new SuperAction3(vecSuperAction, vecSortShow, vecScriptRun,
					ra1, effImgManage, 12) );	// 返回

			}
		}
	}

	/**
	 * Variant with a label and delay supplied by the caller and no offset table. Every path adds a
	 * label and then a SuperAction87 delay before the move. Target points use only the fixed
	 * per-state offsets.
	 */
	public Script1(Vector	vecScript,		// 超动作集合
			Hashtable htRole,		// 战斗角色集合
			Vector 	vecRun,			// 动作执行动ShowConnet
			Vector 	vecSortShow, 	// 无模糊的行动集合
			Vector 	vecUnSortShow, 	// 模糊的行动集合
			BattleCam  battleCam,	// UI相机
			ImageManage effImgManage, // 效果图片管理器
			DamageShow damageShow,	// 行血update用
			int 	role1, 			// 行方角色
			int 	role2, 			// 目标角色
			byte 	state1, 		// 攻方状态
			byte 	state2, 		// 守方状态

			int 	damage, 		// 伤害
			boolean isDied,			// 是否有死亡标致

			boolean	isAddCam, 		// 是否添加影头
			boolean isName,			// 是否添加名称跳动
			byte	orderType,			// 行动标志
			String name,			// 显示的名称
			int delay,				// 延时
			ZData[] zdata,
			short mpdamage){	// 调用

		super(vecScript);

		int x, y;


		BattleRoleConnect ra1 = (BattleRoleConnect)htRole.get(String.valueOf(role1));
		BattleRoleConnect ra2 ;
		ra2 = (BattleRoleConnect) htRole.get(String.valueOf(role2));

		vecRole.addElement(new Integer(role1));
		vecRole.addElement(new Integer(role2));

		if (isAddCam)
			vecSuperAction.addElement(
					new SuperAction57(vecSuperAction, battleCam,
					(ShowConnect)ra1));

		// 名称
		if (state1 == 4 || state1 == 5) {	// 破魔
			// For state1 4 or 5, isName chooses between the fixed label and the caller's name. For
			// any other state1, including 6, the name is shown whatever isName is.
			if (isName)
				vecSuperAction.addElement(
					new SuperAction81(vecSuperAction, effImgManage,
						"破魔", vecScriptRun, vecUnSortShow, ra1));
			else
				vecSuperAction.addElement(
					new SuperAction81(vecSuperAction, effImgManage,
						name, vecScriptRun, vecUnSortShow, ra1));
		}
		else {
			vecSuperAction.addElement(
				new SuperAction81(vecSuperAction, effImgManage,
					name, vecScriptRun, vecUnSortShow, ra1));
		}

		// The delay value is passed on unchanged, and this step sits between the label and the
		// move in the list.
		vecSuperAction.addElement(
			new SuperAction87(vecSuperAction, delay));

		// The facing test happens after the label and delay, so an unmatched facing still leaves
		// the camera, label and delay steps queued.
		if (ra1.getSiteDirect() == 0) {
									// 左方向
			if (state2 == 0 || state2 == 1) {
				// No body offset in this variant. With ra2 at 200, 100, height 60, x = 170 and y =
				// 93 for every actor body.
				x = ra2.getX() - 30;
				y = ra2.getY()  + (ra2.getHeight() >> 1) - 37;

				vecSuperAction.addElement(
					new SuperAction1(vecSuperAction, vecSortShow, vecScriptRun,
					ra1, effImgManage, 12, x, y));

				vecSuperAction.addElement(
					new SuperAction2(vecSuperAction, vecRun,
							vecSortShow, vecUnSortShow, vecScriptRun, ra1, ra2, effImgManage, damageShow,
							state1, state2, damage, isDied, orderType,
							zdata, mpdamage) );

				vecSuperAction.addElement(
					new SuperAction3(vecSuperAction, vecSortShow, vecScriptRun,
					ra1, effImgManage, 12) );	// 返回

				// The masked body test still applies here, even though this variant uses no offset
				// table.
				if ((ra1.getBody() & 0xFF) >= 35 && (ra1.getBody() & 0xFF) <= 58)
					vecSuperAction.addElement(
						new SuperAction97(vecSuperAction, vecSortShow, vecScriptRun,
						ra1, effImgManage, 12) );
			}
			else if (state2 == 2) {
				// State2 2 point without an offset: with the same ra2, x = 160 and y = 83.
				x = ra2.getX() - 40;
				y = ra2.getY()  + (ra2.getHeight() >> 1) - 47;

				vecSuperAction.addElement(
					new SuperAction1(vecSuperAction, vecSortShow, vecScriptRun,
					ra1, effImgManage, 12, x, y));

				vecSuperAction.addElement(
					new SuperAction2(vecSuperAction, vecRun,
					vecSortShow, vecUnSortShow, vecScriptRun, ra1, ra2, effImgManage, damageShow, state1, state2, damage, isDied,
					orderType, zdata, mpdamage)) ;

				vecSuperAction.addElement(
					new SuperAction3(vecSuperAction, vecSortShow, vecScriptRun,
					ra1, effImgManage, 12) );	// 返回

				if ((ra1.getBody() & 0xFF) >= 35 && (ra1.getBody() & 0xFF) <= 58)
					vecSuperAction.addElement(
						new SuperAction97(vecSuperAction, vecSortShow, vecScriptRun,
						ra1, effImgManage, 12) );

			}
			else if (state2 == 3) {
				x = ra2.getX() - 40;
				y = ra2.getY()  + (ra2.getHeight() >> 1) - 47;

				vecSuperAction.addElement(
					new SuperAction1(vecSuperAction, vecSortShow, vecScriptRun,
					ra1, effImgManage, 12, x, y));

				vecSuperAction.addElement(
					new SuperAction2(vecSuperAction, vecRun,
							vecSortShow, vecUnSortShow, vecScriptRun, ra1, ra2, effImgManage, damageShow,
							state1, state2, damage, isDied, orderType,
							zdata, mpdamage)) ;

				// isDied directly decides whether the return step and SuperAction97 are queued
				// after a state2 3 hit.
				if (!isDied) {
					vecSuperAction.addElement(
						new SuperAction3(vecSuperAction, vecSortShow, vecScriptRun,
						ra1, effImgManage, 12) );	// 返回

					if ((ra1.getBody() & 0xFF) >= 35 && (ra1.getBody() & 0xFF) <= 58)
						vecSuperAction.addElement(
							new SuperAction97(vecSuperAction, vecSortShow, vecScriptRun,
							ra1, effImgManage, 12) );

				}


				return;
			}
			else if (state2 == 4 || state2 == 5) {	// 破魔

				x = ra2.getX() - 30;
				y = ra2.getY()  + (ra2.getHeight() >> 1) - 37;

				vecSuperAction.addElement(
					new SuperAction1(vecSuperAction, vecSortShow, vecScriptRun,
					ra1, effImgManage, 12, x, y));

				vecSuperAction.addElement(
					new SuperAction2(vecSuperAction, vecRun,
							vecSortShow, vecUnSortShow, vecScriptRun, ra1, ra2, effImgManage, damageShow, state1, state2, damage, isDied,
							orderType,
							zdata, mpdamage));

				vecSuperAction.addElement(
					new SuperAction3(vecSuperAction, vecSortShow, vecScriptRun,
					ra1, effImgManage, 12) );	// 返回

				if ((ra1.getBody() & 0xFF) >= 35 && (ra1.getBody() & 0xFF) <= 58)
					vecSuperAction.addElement(
						new SuperAction97(vecSuperAction, vecSortShow, vecScriptRun,
						ra1, effImgManage, 12) );

			}
		}
		else if (ra1.getSiteDirect() == 1) {	// 右方向
			if (state2 == 0 || state2 == 1) {
				// Right-side point, as in the other constructors: x = 256 and y = 126 for ra2 at
				// 200, 100, width 40, height 60.
				x = ra2.getX() + ra2.getWidth() + 16;
				y = ra2.getY()  + (ra2.getHeight() >> 1) - 4;

				vecSuperAction.addElement(
						new SuperAction1(vecSuperAction, vecSortShow, vecScriptRun,
						ra1, effImgManage, 12, x, y));

				vecSuperAction.addElement(
					new SuperAction2(vecSuperAction, vecRun,
							vecSortShow, vecUnSortShow, vecScriptRun, ra1, ra2, effImgManage, damageShow, state1, state2, damage, isDied,
							orderType, zdata, mpdamage)) ;

				vecSuperAction.addElement(
					new SuperAction3(vecSuperAction, vecSortShow, vecScriptRun,
					ra1, effImgManage, 12) );	// 返回

			}
			else if (state2 == 2) {
				x = ra2.getX() + ra2.getWidth() + 36;
				y = ra2.getY()  + (ra2.getHeight() >> 1) + 6;

				vecSuperAction.addElement(
					new SuperAction1(vecSuperAction, vecSortShow, vecScriptRun,
					ra1, effImgManage, 12, x, y));

				vecSuperAction.addElement(
					new SuperAction2(vecSuperAction, vecRun,
							vecSortShow, vecUnSortShow, vecScriptRun, ra1, ra2, effImgManage, damageShow, state1, state2, damage, isDied,
							orderType, zdata, mpdamage)) ;

				vecSuperAction.addElement(
					new SuperAction3(vecSuperAction, vecSortShow, vecScriptRun,
					ra1, effImgManage, 12) );	// 返回

			}
			else if (state2 == 3) {
				// State2 3 on the right: 36 past the edge and 6 below the middle, with no
				// SuperAction97 afterwards.
				x = ra2.getX() + ra2.getWidth() + 36;
				y = ra2.getY()  + (ra2.getHeight() >> 1) + 6;

				vecSuperAction.addElement(
					new SuperAction1(vecSuperAction, vecSortShow, vecScriptRun,
					ra1, effImgManage, 12, x, y));

				vecSuperAction.addElement(
					new SuperAction2(vecSuperAction, vecRun,
							vecSortShow, vecUnSortShow, vecScriptRun, ra1, ra2, effImgManage, damageShow, state1, state2, damage, isDied,
							orderType, zdata, mpdamage)) ;

				// If the target dies, the list ends with the hit and no return step is queued.
				if (!isDied) {
					vecSuperAction.addElement(
						new SuperAction3(vecSuperAction, vecSortShow, vecScriptRun,
						ra1, effImgManage, 12) );	// 返回

				}

				return;
			}
			else if (state2 == 4 || state2 == 5) {	// 破魔

				x = ra2.getX() + ra2.getWidth() + 16;
				y = ra2.getY()  + (ra2.getHeight() >> 1) - 4;

				vecSuperAction.addElement(
					new SuperAction1(vecSuperAction, vecSortShow, vecScriptRun,
					ra1, effImgManage, 12, x, y));

				vecSuperAction.addElement(
					new SuperAction2(vecSuperAction, vecRun,
							vecSortShow, vecUnSortShow, vecScriptRun, ra1, ra2, effImgManage, damageShow, state1, state2, damage, isDied,
							orderType, zdata, mpdamage)) ;

				vecSuperAction.addElement(
					new SuperAction3(vecSuperAction, vecSortShow, vecScriptRun,
					ra1, effImgManage, 12) );	// 返回

			}
		}
	}

	/**
	 * Combines the third-role split of the second constructor with the label and delay of the
	 * third. Points again use fixed offsets only.
	 */
	public Script1(Vector	vecScript,		// 超动作集合
			Hashtable htRole,		// 战斗角色集合
			Vector 	vecRun,			// 动作执行动ShowConnet
			Vector 	vecSortShow, 	// 无模糊的行动集合
			Vector 	vecUnSortShow, 	// 模糊的行动集合
			BattleCam  battleCam,	// UI相机
			ImageManage effImgManage, // 效果图片管理器
			DamageShow damageShow,	// 行血update用
			int 	role1, 			// 行方角色
			int 	role2, 			// 目标角色
			byte 	state1, 		// 攻方状态
			byte 	state2, 		// 守方状态

			int 	damage, 		// 伤害
			boolean isDied,			// 是否有死亡标致

			boolean	isAddCam, 		// 是否添加影头
			boolean isName,			// 是否添加名称跳动
			byte	orderType,			// 行动标志
			String name,			// 显示的名称
			int delay,				// 延时
			ZData[] zdata,
			short mpdamage,
			int role3){	// 调用

		super(vecScript);

		int x, y;


		BattleRoleConnect ra1 = (BattleRoleConnect)htRole.get(String.valueOf(role1));
		BattleRoleConnect ra2 ;
		// Null unless role3 is nonzero. Only SuperAction94 uses it.
		BattleRoleConnect ra3 = null;

		ra2 = (BattleRoleConnect) htRole.get(String.valueOf(role2));

		vecRole.addElement(new Integer(role1));
		vecRole.addElement(new Integer(role2));

		// 目标的死亡标志, isDied 只用于第三个角色
		boolean targetDied;
		// Same rule as in the second constructor: a nonzero role3 forces state2 to 4 and keeps
		// isDied for ra3 alone. Otherwise the flag passes to ra2 through targetDied.
		if (role3 != 0) {
			ra3 = (BattleRoleConnect) htRole.get(String.valueOf(role3));
			vecRole.addElement(new Integer(role3));
			state2 = 4;
			targetDied = false;
		}
		else {
			targetDied = isDied;
			isDied = false;
		}

		if (isAddCam)
			vecSuperAction.addElement(
					new SuperAction57(vecSuperAction, battleCam,
					(ShowConnect)ra1));

		// 名称
		if (state1 == 4 || state1 == 5) {	// 破魔
			if (isName)
				vecSuperAction.addElement(
					new SuperAction81(vecSuperAction, effImgManage,
						"破魔", vecScriptRun, vecUnSortShow, ra1));
			else
				vecSuperAction.addElement(
					new SuperAction81(vecSuperAction, effImgManage,
						name, vecScriptRun, vecUnSortShow, ra1));
		}
		else {
			vecSuperAction.addElement(
				new SuperAction81(vecSuperAction, effImgManage,
					name, vecScriptRun, vecUnSortShow, ra1));
		}

		// The delay goes in after the label and before any move, as in the third constructor.
		vecSuperAction.addElement(
			new SuperAction87(vecSuperAction, delay));

		if (ra1.getSiteDirect() == 0) {
									// 左方向
			if (state2 == 0 || state2 == 1) {
				x = ra2.getX() - 30;
				y = ra2.getY()  + (ra2.getHeight() >> 1) - 37;

				vecSuperAction.addElement(
					new SuperAction1(vecSuperAction, vecSortShow, vecScriptRun,
					ra1, effImgManage, 12, x, y));

				if (role3 != 0) {	// 有第三个角色
					vecSuperAction.addElement(
						new SuperAction2(vecSuperAction, vecRun,
								vecSortShow, vecUnSortShow, vecScriptRun, ra1, ra2, effImgManage, damageShow,
								state1, state2, 0, targetDied, orderType,
								zdata, mpdamage)) ;

					vecSuperAction.addElement(
						new SuperAction94(vecSuperAction, vecRun, vecSortShow, vecUnSortShow, vecScriptRun, ra1, ra3,
						effImgManage, damageShow, state1, (byte)2, damage, isDied,	orderType, zdata, mpdamage, 0, 0));
				}
				else {
					vecSuperAction.addElement(
						new SuperAction2(vecSuperAction, vecRun,
								vecSortShow, vecUnSortShow, vecScriptRun, ra1, ra2, effImgManage, damageShow,
								state1, state2, damage, targetDied, orderType,
								zdata, mpdamage)) ;
				}

				vecSuperAction.addElement(
					new SuperAction3(vecSuperAction, vecSortShow, vecScriptRun,
					ra1, effImgManage, 12) );	// 返回

				if ((ra1.getBody() & 0xFF) >= 35 && (ra1.getBody() & 0xFF) <= 58)
					vecSuperAction.addElement(
						new SuperAction97(vecSuperAction, vecSortShow, vecScriptRun,
						ra1, effImgManage, 12) );
			}
			else if (state2 == 2) {
				// Reached only with role3 at 0, because otherwise state2 is 4.
				x = ra2.getX() - 40;
				y = ra2.getY()  + (ra2.getHeight() >> 1) - 47;

				vecSuperAction.addElement(
					new SuperAction1(vecSuperAction, vecSortShow, vecScriptRun,
					ra1, effImgManage, 12, x, y));

				vecSuperAction.addElement(
					new SuperAction2(vecSuperAction, vecRun,
					vecSortShow, vecUnSortShow, vecScriptRun, ra1, ra2, effImgManage, damageShow, state1, state2, damage, targetDied,
					orderType, zdata, mpdamage)) ;

				vecSuperAction.addElement(
					new SuperAction3(vecSuperAction, vecSortShow, vecScriptRun,
					ra1, effImgManage, 12) );	// 返回

				if ((ra1.getBody() & 0xFF) >= 35 && (ra1.getBody() & 0xFF) <= 58)
					vecSuperAction.addElement(
						new SuperAction97(vecSuperAction, vecSortShow, vecScriptRun,
						ra1, effImgManage, 12) );

			}
			else if (state2 == 3) {
				x = ra2.getX() - 40;
				y = ra2.getY()  + (ra2.getHeight() >> 1) - 47;

				vecSuperAction.addElement(
					new SuperAction1(vecSuperAction, vecSortShow, vecScriptRun,
					ra1, effImgManage, 12, x, y));

				vecSuperAction.addElement(
					new SuperAction2(vecSuperAction, vecRun,
							vecSortShow, vecUnSortShow, vecScriptRun, ra1, ra2, effImgManage, damageShow,
							state1, state2, damage, targetDied, orderType,
							zdata, mpdamage)) ;

				// targetDied decides here whether the actor's return step is queued.
				if (!targetDied) {
					vecSuperAction.addElement(
						new SuperAction3(vecSuperAction, vecSortShow, vecScriptRun,
						ra1, effImgManage, 12) );	// 返回

					if ((ra1.getBody() & 0xFF) >= 35 && (ra1.getBody() & 0xFF) <= 58)
						vecSuperAction.addElement(
							new SuperAction97(vecSuperAction, vecSortShow, vecScriptRun,
							ra1, effImgManage, 12) );

				}


				return;
			}
			else if (state2 == 4 || state2 == 5) {	// 破魔

				x = ra2.getX() - 30;
				y = ra2.getY()  + (ra2.getHeight() >> 1) - 37;

				vecSuperAction.addElement(
					new SuperAction1(vecSuperAction, vecSortShow, vecScriptRun,
					ra1, effImgManage, 12, x, y));

				// ra2 receives damage 0 with death flag false, then SuperAction94 receives the
				// damage and isDied for ra3, using state 2.
				if (role3 != 0) {	// 有第三个角色
					vecSuperAction.addElement(
						new SuperAction2(vecSuperAction, vecRun,
								vecSortShow, vecUnSortShow, vecScriptRun, ra1, ra2, effImgManage, damageShow,
								state1, state2, 0, targetDied, orderType,
								zdata, mpdamage)) ;

					vecSuperAction.addElement(
						new SuperAction94(vecSuperAction, vecRun, vecSortShow, vecUnSortShow, vecScriptRun, ra1, ra3,
						effImgManage, damageShow, state1, (byte)2, damage, isDied,	orderType, zdata, mpdamage, 0, 0));
				}
				else {
					vecSuperAction.addElement(
						new SuperAction2(vecSuperAction, vecRun,
								vecSortShow, vecUnSortShow, vecScriptRun, ra1, ra2, effImgManage, damageShow, state1, state2, damage, targetDied,
								orderType,
								zdata, mpdamage));
				}

				// One return step, then SuperAction97 if the masked body is 35 to 58.
				vecSuperAction.addElement(
					new SuperAction3(vecSuperAction, vecSortShow, vecScriptRun,
					ra1, effImgManage, 12) );	// 返回

				if ((ra1.getBody() & 0xFF) >= 35 && (ra1.getBody() & 0xFF) <= 58)
					vecSuperAction.addElement(
						new SuperAction97(vecSuperAction, vecSortShow, vecScriptRun,
						ra1, effImgManage, 12) );

			}
		}
		else if (ra1.getSiteDirect() == 1) {	// 右方向
			if (state2 == 0 || state2 == 1) {
				x = ra2.getX() + ra2.getWidth() + 16;
				y = ra2.getY()  + (ra2.getHeight() >> 1) - 4;

				vecSuperAction.addElement(
						new SuperAction1(vecSuperAction, vecSortShow, vecScriptRun,
						ra1, effImgManage, 12, x, y));

				// Same split on the right side, followed by a single return step without
				// SuperAction97.
				if (role3 != 0) {	// 有第三个角色
					vecSuperAction.addElement(
						new SuperAction2(vecSuperAction, vecRun,
								vecSortShow, vecUnSortShow, vecScriptRun, ra1, ra2, effImgManage, damageShow,
								state1, state2, 0, targetDied, orderType,
								zdata, mpdamage)) ;

					vecSuperAction.addElement(
						new SuperAction94(vecSuperAction, vecRun, vecSortShow, vecUnSortShow, vecScriptRun, ra1, ra3,
						effImgManage, damageShow, state1, (byte)2, damage, isDied, orderType, zdata, mpdamage, 0, 0));
				}
				else {
					vecSuperAction.addElement(
						new SuperAction2(vecSuperAction, vecRun,
								vecSortShow, vecUnSortShow, vecScriptRun, ra1, ra2, effImgManage, damageShow, state1, state2, damage, targetDied,
								orderType, zdata, mpdamage)) ;
				}

				vecSuperAction.addElement(
					new SuperAction3(vecSuperAction, vecSortShow, vecScriptRun,
					ra1, effImgManage, 12) );	// 返回

			}
			else if (state2 == 2) {
				x = ra2.getX() + ra2.getWidth() + 36;
				y = ra2.getY()  + (ra2.getHeight() >> 1) + 6;

				vecSuperAction.addElement(
					new SuperAction1(vecSuperAction, vecSortShow, vecScriptRun,
					ra1, effImgManage, 12, x, y));

				vecSuperAction.addElement(
					new SuperAction2(vecSuperAction, vecRun,
							vecSortShow, vecUnSortShow, vecScriptRun, ra1, ra2, effImgManage, damageShow, state1, state2, damage, targetDied,
							orderType, zdata, mpdamage)) ;

				vecSuperAction.addElement(
					new SuperAction3(vecSuperAction, vecSortShow, vecScriptRun,
					ra1, effImgManage, 12) );	// 返回

			}
			else if (state2 == 3) {
				x = ra2.getX() + ra2.getWidth() + 36;
				y = ra2.getY()  + (ra2.getHeight() >> 1) + 6;

				vecSuperAction.addElement(
					new SuperAction1(vecSuperAction, vecSortShow, vecScriptRun,
					ra1, effImgManage, 12, x, y));

				vecSuperAction.addElement(
					new SuperAction2(vecSuperAction, vecRun,
							vecSortShow, vecUnSortShow, vecScriptRun, ra1, ra2, effImgManage, damageShow, state1, state2, damage, targetDied,
							orderType, zdata, mpdamage)) ;

				// With no third role, a death here leaves out the return step.
				if (!targetDied) {
					vecSuperAction.addElement(
						new SuperAction3(vecSuperAction, vecSortShow, vecScriptRun,
						ra1, effImgManage, 12) );	// 返回

				}

				return;
			}
			else if (state2 == 4 || state2 == 5) {	// 破魔

				x = ra2.getX() + ra2.getWidth() + 16;
				y = ra2.getY()  + (ra2.getHeight() >> 1) - 4;

				vecSuperAction.addElement(
					new SuperAction1(vecSuperAction, vecSortShow, vecScriptRun,
					ra1, effImgManage, 12, x, y));

				// The facing-1 branch that every nonzero role3 reaches.
				if (role3 != 0) {	// 有第三个角色
					vecSuperAction.addElement(
						new SuperAction2(vecSuperAction, vecRun,
								vecSortShow, vecUnSortShow, vecScriptRun, ra1, ra2, effImgManage, damageShow,
								state1, state2, 0, targetDied, orderType,
								zdata, mpdamage)) ;

					vecSuperAction.addElement(
						new SuperAction94(vecSuperAction, vecRun, vecSortShow, vecUnSortShow, vecScriptRun, ra1, ra3,
						effImgManage, damageShow, state1, (byte)2, damage, isDied,	orderType, zdata, mpdamage, 0, 0));
				}
				else {
					vecSuperAction.addElement(
						new SuperAction2(vecSuperAction, vecRun,
								vecSortShow, vecUnSortShow, vecScriptRun, ra1, ra2, effImgManage, damageShow, state1, state2, damage, targetDied,
								orderType, zdata, mpdamage)) ;
				}

				vecSuperAction.addElement(
					new SuperAction3(vecSuperAction, vecSortShow, vecScriptRun,
					ra1, effImgManage, 12) );	// 返回

			}
		}
	}

	/**
	 * Shortest form, with no label, delay or third role. It forwards to the first constructor with
	 * mpdamage 0.
	 */
	public Script1(Vector vecScript, Hashtable htRole, Vector vecRun, Vector vecSortShow, Vector vecUnSortShow,
			BattleCam battleCam, ImageManage effImgManage, DamageShow damageShow, int role1, int role2, byte state1,
			byte state2, int damage, boolean isDied, boolean isAddCam, boolean isName, byte orderType, ZData[] zdata) {
		this(vecScript, htRole, vecRun, vecSortShow, vecUnSortShow, battleCam, effImgManage, damageShow, role1, role2,
				state1, state2, damage, isDied, isAddCam, isName, orderType, zdata, (short) 0);
	}

	/**
	 * Forwards to the label-and-delay constructor with mpdamage 0.
	 */
	public Script1(Vector vecScript, Hashtable htRole, Vector vecRun, Vector vecSortShow, Vector vecUnSortShow,
			BattleCam battleCam, ImageManage effImgManage, DamageShow damageShow, int role1, int role2, byte state1,
			byte state2, int damage, boolean isDied, boolean isAddCam, boolean isName, byte orderType, String name,
			int delay, ZData[] zdata) {
		this(vecScript, htRole, vecRun, vecSortShow, vecUnSortShow, battleCam, effImgManage, damageShow, role1, role2,
				state1, state2, damage, isDied, isAddCam, isName, orderType, name, delay, zdata, (short) 0);
	}

	/**
	 * Forwards to the third-role constructor with mpdamage 0. A caller passing an int after zdata
	 * lands here, while a short lands on the first constructor, because short is the more specific
	 * match.
	 */
	public Script1(Vector vecScript, Hashtable htRole, Vector vecRun, Vector vecSortShow, Vector vecUnSortShow,
			BattleCam battleCam, ImageManage effImgManage, DamageShow damageShow, int role1, int role2, byte state1,
			byte state2, int damage, boolean isDied, boolean isAddCam, boolean isName, byte orderType, ZData[] zdata,
			int role3) {
		this(vecScript, htRole, vecRun, vecSortShow, vecUnSortShow, battleCam, effImgManage, damageShow, role1, role2,
				state1, state2, damage, isDied, isAddCam, isName, orderType, zdata, (short) 0, role3);
	}

	private void getOffx() {


	}

	/**
	 * Reports the fixed scriptNo, 1, to callers that hold a Script.
	 */
	@Override
	public int getScriptNo() {
		return scriptNo;
	}
}
