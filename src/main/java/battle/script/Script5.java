/*
 * Builds the step queue for one arrow shot in battle: each constructor looks up the shooter and
 * target in the role table, records their ids, and appends super actions to vecSuperAction in
 * order. The order is camera focus on the shooter, an optional skill-name banner, the arrow
 * flight, and then the hit on the target. The shooter's site direction picks the arrow variant and
 * a mirrored formula for where the arrow lands, and the target's state shifts that landing point.
 * The overload with a guide soldier moves the damage and the death outcome from the target to that
 * third role.
 */
package battle.script;

import battle.BattleCam;
import battle.DamageShow;
import battle.ShowConnect;
import battle.effect.Arrow;
import battle.effect.EffectConnect;
import battle.effect2.ZData;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction57;
import battle.superaction.SuperAction7;
import battle.superaction.SuperAction8;
import battle.superaction.SuperAction81;
import battle.superaction.SuperAction94;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

import melviRa.Triangle;

/// 射箭脚本
/// Action = 57,81,8,7,94
public class Script5 extends Script {
	/**
	 * Script number 5, returned by getScriptNo.
	 */
	public final int scriptNo = 5;
	@Override
	public int getScriptNo() { return scriptNo; }

	/**
	 * Builds the plain shot with no third role; damage, state and isImitation go unchanged to the
	 * hit step.
	 */
	public Script5( Vector vecScript, Hashtable htRole, Vector vecRun, Vector vecSortShow, Vector vecUnSortShow, BattleCam battleCam, ImageManage effImgManage, DamageShow damageShow, int userId, int targetId, byte orderType, byte state, int damage, byte actionType, boolean isImitation, byte buffType, ZData[] zdataArray, short mpDamage )
		{
		super( vecScript );

		// userId and targetId must both be keys in htRole as decimal strings; a missing key gives
		// null, and the later getX or getSiteDirect call throws.
		BattleRoleConnect user = ( BattleRoleConnect )htRole.get( String.valueOf( userId ) );
		BattleRoleConnect target = ( BattleRoleConnect )htRole.get( String.valueOf( targetId ) );

		// Both ids are recorded in vecRole, shooter first.
		vecRole.addElement( new Integer( userId ) );
		vecRole.addElement( new Integer( targetId ) );

		// The camera-focus step on the shooter is queued first, so it comes before every step
		// added below.
		vecSuperAction.addElement( new SuperAction57( vecSuperAction, battleCam, ( ShowConnect )user ) );

		// 显示技能名
		if( orderType == 4 || orderType == 5 )
			vecSuperAction.addElement( new SuperAction81( vecSuperAction, effImgManage, "破魔", vecScriptRun, vecUnSortShow, user ) );
		else if( orderType == 6 )
			vecSuperAction.addElement( new SuperAction81( vecSuperAction, effImgManage, "偷窃", vecScriptRun, vecUnSortShow, user ) );

		// Only directions 0 and 1 add the arrow; for any other value the script holds just the
		// camera step and any skill-name step.
		if( user.getSiteDirect() == 0 )
			{
			// Direction 0 uses the Arrow variant built with 0, and landing points on the target's
			// left edge minus the arrow size.
			EffectConnect arrow = new Arrow( effImgManage, ( byte )0 );

			// 箭的落点随目标状态而定
			int targetX = 0, targetY = 0;
			// States 0, 1, 4 and 5 use the same point. For example, with a target at x=100, y=50,
			// height 40 and a 20x10 arrow, it is (80, 60), since 40>>1 is 20.
			if( state == 0 || state == 1 )
				{
				targetX = target.getX() - arrow.getWidth();
				targetY = target.getY() - arrow.getHeight() + ( target.getHeight() >> 1 );
				}
			else if( state == 2 )
				{
				// States 2 and 3 use fixed offsets instead of the arrow size. With the same
				// target, state 2 lands at (55, 49) and state 3 at (55, 45). Any other state
				// leaves (0, 0).
				targetX = target.getX() - 45;
				targetY = target.getY() + ( target.getHeight() >> 1 ) - 21;
				}
			else if( state == 3 )
				{
				targetX = target.getX() - 45;
				targetY = target.getY() + ( target.getHeight() >> 1 ) - 25;
				}
			else if( state == 4 || state == 5 )
				{
				targetX = target.getX() - arrow.getWidth();
				targetY = target.getY() - arrow.getHeight() + ( target.getHeight() >> 1 );
				}

			// The angle is measured from a point offset from the target's own position to the
			// landing point. It is handed to the hit step, while the flight step gets only the
			// landing point.
			int angle = Triangle.angle( target.getX() + 5, target.getY() + 16, targetX, targetY );
			vecSuperAction.addElement( new SuperAction8( vecSuperAction, vecSortShow, vecUnSortShow, vecScriptRun, battleCam, effImgManage, user, arrow, targetX, targetY, 40, true ) );
			vecSuperAction.addElement( new SuperAction7( vecSuperAction, vecRun, vecSortShow, vecUnSortShow, vecScriptRun, battleCam, user, target, effImgManage, damageShow, arrow, targetX, targetY, angle, orderType, state, damage, actionType, isImitation, true, buffType, zdataArray, mpDamage ) );
			}
		else if( user.getSiteDirect() == 1 )
			{
			// Direction 1 mirrors the layout: the Arrow variant built with 4 aims at the target's
			// right edge, so the arrow size is not subtracted.
			EffectConnect arrow = new Arrow( effImgManage, ( byte )4 );

			// 箭的落点随目标状态而定
			int targetX = 0, targetY = 0;
			if( state == 0 || state == 1 )
				{
				// With x=100, y=50, width 30 and height 40, states 0, 1, 4 and 5 land at (130,
				// 70).
				targetX = target.getX() + target.getWidth();
				targetY = target.getY() + ( target.getHeight() >> 1 );
				}
			else if( state == 2 )
				{
				// -17+12+17 sums to +12, so state 2 lands 12 pixels past the right edge and 1
				// pixel above mid-height: (142, 69) for the target above.
				targetX = target.getX() + target.getWidth() - 17 + 12 + 17;
				targetY = target.getY() + ( target.getHeight() >> 1 ) - 16 + 15;
				}
			else if( state == 3 )
				{
				// State 3 has the same x as state 2, but y is 7 below mid-height: (142, 77).
				targetX = target.getX() + target.getWidth() - 17 + 12 + 17;
				targetY = target.getY() + ( target.getHeight() >> 1 ) - 16 + 23;
				}
			else if( state == 4 || state == 5 )
				{
				targetX = target.getX() + target.getWidth();
				targetY = target.getY() + ( target.getHeight() >> 1 );
				}

			// Same use as the direction-0 angle, with the source offset moved to the other side of
			// the target.
			int angle = Triangle.angle( target.getX() - 25, target.getY() + 8, targetX, targetY );
			vecSuperAction.addElement( new SuperAction8( vecSuperAction, vecSortShow, vecUnSortShow, vecScriptRun, battleCam, effImgManage, user, arrow, targetX, targetY, 40, true ) );
			vecSuperAction.addElement( new SuperAction7( vecSuperAction, vecRun, vecSortShow, vecUnSortShow, vecScriptRun, battleCam, user, target, effImgManage, damageShow, arrow, targetX, targetY, angle, orderType, state, damage, actionType, isImitation, true, buffType, zdataArray, mpDamage ) );
			}
		}

	/**
	 * When guideSoldierId is nonzero, the arrow still flies to the target, but a SuperAction94 on
	 * the guide soldier carries the damage.
	 */
	public Script5( Vector vecScript, Hashtable htRole, Vector vecRun, Vector vecSortShow, Vector vecUnSortShow, BattleCam battleCam, ImageManage effImgManage, DamageShow damageShow, int userId, int targetId, byte orderType, byte state, int damage, byte actionType, boolean isImitation, byte buffType, ZData[] zdataArray, short mpDamage, int guideSoldierId )
		{
		super( vecScript );

		BattleRoleConnect user = ( BattleRoleConnect )htRole.get( String.valueOf( userId ) );
		BattleRoleConnect target = ( BattleRoleConnect )htRole.get( String.valueOf( targetId ) );
		// For guideSoldierId 0 this still looks up the key "0"; the result is used only when the
		// id is nonzero.
		BattleRoleConnect guideSoldier = ( BattleRoleConnect )htRole.get( String.valueOf( guideSoldierId ) );

		vecRole.addElement( new Integer( userId ) );
		vecRole.addElement( new Integer( targetId ) );

		// 有第三方角色时,箭的目标不死,死亡状态交给第三方角色的动作
		boolean targetDied;
		// A nonzero id puts the guide soldier third in vecRole, after the shooter and the target.
		if( guideSoldierId != 0 )
			{
			guideSoldier = ( BattleRoleConnect )htRole.get( String.valueOf( guideSoldierId ) );
			vecRole.addElement( new Integer( guideSoldierId ) );

			// Forcing state 4 makes the landing point the plain edge point, whatever state came
			// in. targetDied false keeps the hit step from treating the target as dead.
			state = ( byte )4;
			targetDied = false;
			}
		else
			{
			// With no third role, isImitation reaches SuperAction7 through targetDied, so the
			// outcome matches the first constructor. The cleared isImitation is read only on the
			// guide-soldier path.
			targetDied = isImitation;
			isImitation = false;
			}

		vecSuperAction.addElement( new SuperAction57( vecSuperAction, battleCam, ( ShowConnect )user ) );

		// 显示技能名
		if( orderType == 4 || orderType == 5 )
			vecSuperAction.addElement( new SuperAction81( vecSuperAction, effImgManage, "破魔", vecScriptRun, vecUnSortShow, user ) );
		else if( orderType == 6 )
			vecSuperAction.addElement( new SuperAction81( vecSuperAction, effImgManage, "偷窃", vecScriptRun, vecUnSortShow, user ) );

		// The direction-0 branch repeats the first constructor's landing formulas, but state has
		// already been forced to 4 when a guide soldier is present.
		if( user.getSiteDirect() == 0 )
			{
			EffectConnect arrow = new Arrow( effImgManage, ( byte )0 );

			// 箭的落点随目标状态而定
			int targetX = 0, targetY = 0;
			if( state == 0 || state == 1 )
				{
				targetX = target.getX() - arrow.getWidth();
				targetY = target.getY() - arrow.getHeight() + ( target.getHeight() >> 1 );
				}
			else if( state == 2 )
				{
				targetX = target.getX() - 45;
				targetY = target.getY() + ( target.getHeight() >> 1 ) - 21;
				}
			else if( state == 3 )
				{
				targetX = target.getX() - 45;
				targetY = target.getY() + ( target.getHeight() >> 1 ) - 25;
				}
			else if( state == 4 || state == 5 )
				{
				targetX = target.getX() - arrow.getWidth();
				targetY = target.getY() - arrow.getHeight() + ( target.getHeight() >> 1 );
				}

			int angle = Triangle.angle( target.getX() + 5, target.getY() + 16, targetX, targetY );
			vecSuperAction.addElement( new SuperAction8( vecSuperAction, vecSortShow, vecUnSortShow, vecScriptRun, battleCam, effImgManage, user, arrow, targetX, targetY, 40, true ) );

			// In the guide-soldier case, the hit on the target is queued with damage 0, and the
			// guide soldier's step follows it.
			if( guideSoldierId != 0 )
				{
				vecSuperAction.addElement( new SuperAction7( vecSuperAction, vecRun, vecSortShow, vecUnSortShow, vecScriptRun, battleCam, user, target, effImgManage, damageShow, arrow, targetX, targetY, angle, orderType, state, 0, actionType, targetDied, true, buffType, zdataArray, mpDamage ) );
				// The guide soldier's step gets the full damage, the original isImitation flag and
				// a fixed state of 2.
				vecSuperAction.addElement( new SuperAction94( vecSuperAction, vecRun, vecSortShow, vecUnSortShow, vecScriptRun, user, guideSoldier, effImgManage, damageShow, orderType, ( byte )2, damage, isImitation, buffType, zdataArray, mpDamage, 0, 0 ) );
				}
			else
				vecSuperAction.addElement( new SuperAction7( vecSuperAction, vecRun, vecSortShow, vecUnSortShow, vecScriptRun, battleCam, user, target, effImgManage, damageShow, arrow, targetX, targetY, angle, orderType, state, damage, actionType, targetDied, true, buffType, zdataArray, mpDamage ) );
			}
		else if( user.getSiteDirect() == 1 )
			{
			EffectConnect arrow = new Arrow( effImgManage, ( byte )4 );

			// 箭的落点随目标状态而定
			int targetX = 0, targetY = 0;
			if( state == 0 || state == 1 )
				{
				targetX = target.getX() + target.getWidth();
				targetY = target.getY() + ( target.getHeight() >> 1 );
				}
			else if( state == 2 )
				{
				targetX = target.getX() + target.getWidth() - 17 + 12 + 17;
				targetY = target.getY() + ( target.getHeight() >> 1 ) - 16 + 15;
				}
			else if( state == 3 )
				{
				targetX = target.getX() + target.getWidth() - 17 + 12 + 17;
				targetY = target.getY() + ( target.getHeight() >> 1 ) - 16 + 23;
				}
			else if( state == 4 || state == 5 )
				{
				targetX = target.getX() + target.getWidth();
				targetY = target.getY() + ( target.getHeight() >> 1 );
				}

			int angle = Triangle.angle( target.getX() - 25, target.getY() + 8, targetX, targetY );
			vecSuperAction.addElement( new SuperAction8( vecSuperAction, vecSortShow, vecUnSortShow, vecScriptRun, battleCam, effImgManage, user, arrow, targetX, targetY, 40, true ) );

			if( guideSoldierId != 0 )
				{
				// On this side the target's SuperAction7 gets damage 0 and the full damage is
				// shown only by SuperAction94 on the guide soldier, as in the direction-0 branch
				// above.
				vecSuperAction.addElement( new SuperAction7( vecSuperAction, vecRun, vecSortShow, vecUnSortShow, vecScriptRun, battleCam, user, target, effImgManage, damageShow, arrow, targetX, targetY, angle, orderType, state, 0, actionType, targetDied, true, buffType, zdataArray, mpDamage ) );
				vecSuperAction.addElement( new SuperAction94( vecSuperAction, vecRun, vecSortShow, vecUnSortShow, vecScriptRun, user, guideSoldier, effImgManage, damageShow, orderType, ( byte )2, damage, isImitation, buffType, zdataArray, mpDamage, 0, 0 ) );
				}
			else
				vecSuperAction.addElement( new SuperAction7( vecSuperAction, vecRun, vecSortShow, vecUnSortShow, vecScriptRun, battleCam, user, target, effImgManage, damageShow, arrow, targetX, targetY, angle, orderType, state, damage, actionType, targetDied, true, buffType, zdataArray, mpDamage ) );
			}
		}

	/**
	 * Convenience overload that delegates to the first constructor with mpDamage set to 0.
	 */
	public Script5( Vector vecScript, Hashtable htRole, Vector vecRun, Vector vecSortShow, Vector vecUnSortShow, BattleCam battleCam, ImageManage effImgManage, DamageShow damageShow, int userId, int targetId, byte orderType, byte state, int damage, byte actionType, boolean isImitation, byte buffType, ZData[] zdataArray )
		{
		this( vecScript, htRole, vecRun, vecSortShow, vecUnSortShow, battleCam, effImgManage, damageShow, userId, targetId, orderType, state, damage, actionType, isImitation, buffType, zdataArray, ( short )0 );
		}
	}
