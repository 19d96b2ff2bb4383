/*
 * Lets a subclass script a battle animation as a set of queued steps and then play it one tick at
 * a time. Most helpers build a CableEnd payload that holds what should change: a role's act or
 * position, an effect's state or frame, a damage number, or a paint-list insertion or removal.
 * They wrap that payload in a CablePerform built from a spring time, an effect frame, an effect, a
 * delay or a target point, then append it to a caller-supplied run list. Overloads without a run
 * list apply the change at once. run() is the tick entry: its first call invokes start(), later
 * calls run a snapshot of vecPerform, and once vecPerform is empty the instance removes itself
 * from vecSuperAction.
 */
package battle.superaction;

import battle.BattleCam;
import battle.DamageShow;
import battle.RunConnect;
import battle.ShowConnect;
import battle.effect.EffectConnect;
import battle.superaction.cableend.CableEnd;
import battle.superaction.cableend.CableEnd1;
import battle.superaction.cableend.CableEnd10;
import battle.superaction.cableend.CableEnd11;
import battle.superaction.cableend.CableEnd12;
import battle.superaction.cableend.CableEnd13;
import battle.superaction.cableend.CableEnd14;
import battle.superaction.cableend.CableEnd15;
import battle.superaction.cableend.CableEnd18;
import battle.superaction.cableend.CableEnd19;
import battle.superaction.cableend.CableEnd2;
import battle.superaction.cableend.CableEnd20;
import battle.superaction.cableend.CableEnd21;
import battle.superaction.cableend.CableEnd22;
import battle.superaction.cableend.CableEnd23;
import battle.superaction.cableend.CableEnd24;
import battle.superaction.cableend.CableEnd3;
import battle.superaction.cableend.CableEnd4;
import battle.superaction.cableend.CableEnd5;
import battle.superaction.cableend.CableEnd7;
import battle.superaction.cableend.CableEnd8;
import battle.superaction.cableend.CableEnd9;
import battle.superaction.cableperform.CablePerform1;
import battle.superaction.cableperform.CablePerform10;
import battle.superaction.cableperform.CablePerform11;
import battle.superaction.cableperform.CablePerform12;
import battle.superaction.cableperform.CablePerform13;
import battle.superaction.cableperform.CablePerform14;
import battle.superaction.cableperform.CablePerform16;
import battle.superaction.cableperform.CablePerform2;
import battle.superaction.cableperform.CablePerform20;
import battle.superaction.cableperform.CablePerform21;
import battle.superaction.cableperform.CablePerform22;
import battle.superaction.cableperform.CablePerform23;
import battle.superaction.cableperform.CablePerform27;
import battle.superaction.cableperform.CablePerform4;
import battle.superaction.cableperform.CablePerform5;
import battle.superaction.cableperform.CablePerform8;
import battle.superaction.cableperform.CablePerform9;

import java.util.Vector;

public abstract class SuperAction implements RunConnect {
    public static final byte speedDied = 3;
	public static final byte speedRun = 12;// 跑的速度	
	/**
	 * Owner list that holds this action; the constructor only stores the reference, and run()
	 * later takes this instance out of it with Vector.removeElement, which removes the first match
	 * only.
	 */
	@SuppressWarnings("unchecked")
	Vector vecSuperAction;
	/**
	 * Starts empty in the constructor. Every element must be a RunConnect, because run() copies
	 * the list into a RunConnect array and copyInto throws ArrayStoreException for any other type.
	 * Emptiness of this list is the only finish test for the whole action.
	 */
	@SuppressWarnings("unchecked")
	Vector  vecPerform;// 当前运行的序列动作
	/**
	 * False until the first run() call; that call only invokes start() and sets this flag, so no
	 * perform runs on the tick the action starts.
	 */
	boolean isStart;
	/**
	 * Stores the owner list without adding this instance to it; putting it there is up to the
	 * caller, and run() does the removal.
	 */
	@SuppressWarnings("unchecked")
    public SuperAction(Vector vecSuperAction) {
		this.vecSuperAction = vecSuperAction;
		vecPerform = new Vector();
	}
	/**
	 * Wraps a whole list of performs in one CablePerform13 and appends only that wrapper. As in
	 * every queued helper here, vecRun is also passed to the perform, so the perform holds the
	 * list it sits in.
	 */
	@SuppressWarnings("unchecked")
	public void addCablePerform(Vector vecRun, Vector vecCablePerform) {
		vecRun.addElement(new CablePerform13(vecRun, vecCablePerform));
	}

	/**
	 * Appends a ready-made perform as is, with no wrapper, for steps the other helpers do not
	 * build.
	 */
	@SuppressWarnings("unchecked")
	public void addCablePerform(Vector vecRun, RunConnect cablePerform) {
		vecRun.addElement(cablePerform);
	}

	/**
	 * Queues runConnect behind a CablePerform2 with springTime. The CableEnd7 holds runConnect
	 * together with vecRun and isListCable, and the CablePerform2 holding that end is what gets
	 * appended, so runConnect itself is not in vecRun when this call returns.
	 */
	@SuppressWarnings("unchecked")
	public void addRunPerform(Vector vecRun, RunConnect runConnect, int springTime,
			boolean isListCable) {
		CableEnd7 cableEnd = new CableEnd7(vecRun, runConnect, isListCable);
		vecRun.addElement(new CablePerform2(vecRun, cableEnd, springTime));
	}

	/**
	 * Queues a damage number: CableEnd9 gets the value, position, direction, type and role, and
	 * the CablePerform2 gets springTime.
	 */
	@SuppressWarnings("unchecked")
	public void addDamageValue(Vector vecRun, DamageShow damageShow, int springTime, int value, int x, int y, int dir,
			int type, BattleRoleConnect battleRole) {
		CableEnd9 cableEnd9 = new CableEnd9(damageShow, value, x, y, dir, type, battleRole);
		vecRun.addElement(new CablePerform2(vecRun, cableEnd9, springTime));
	}
	/**
	 * Queues the main value the same way as addDamageValue. Only when mpvalue is above zero does
	 * it add a second CableEnd9, with type fixed at 4 and a spring time two higher. For example,
	 * springTime 5 with mpvalue 30 gives entries at 5 and 7, while mpvalue 0 gives only the first.
	 * The short mpvalue widens to int for the CableEnd9 value.
	 */
	@SuppressWarnings("unchecked")
	public void addDamageValueMP(Vector vecRun, DamageShow damageShow, int springTime, int value, int x, int y, int dir,
			int type, BattleRoleConnect battleRole,short mpvalue,int dirmp) {
		CableEnd9 cableEnd9 = new CableEnd9(damageShow, value, x, y, dir, type, battleRole);
		vecRun.addElement(new CablePerform2(vecRun, cableEnd9, springTime));
		if(mpvalue>0){
			CableEnd9 cableEnd91 = new CableEnd9(damageShow, mpvalue, x, y, dir, 4, battleRole);
			vecRun.addElement(new CablePerform2(vecRun, cableEnd91, springTime+2));	
		}
	}
	/**
	 * Text variant of the damage display: this CableEnd9 constructor takes no value, only
	 * position, direction and type.
	 */
	@SuppressWarnings("unchecked")
	public void addDamageWord(Vector vecRun, DamageShow damageShow, int springTime, int x, int y, int dir, int type) {
		CableEnd9 cableEnd9 = new CableEnd9(damageShow, x, y, dir, type);
		vecRun.addElement(new CablePerform2(vecRun, cableEnd9, springTime));
	}

	/**
	 * Same payload as addDamageWord, but tied to effect through a CablePerform4 instead of a
	 * spring time.
	 */
	@SuppressWarnings("unchecked")
	public void addDamageWordEffectEnd(Vector vecRun, EffectConnect effect, DamageShow damageShow, int x, int y, int dir,
			int type) {
		CableEnd9 cableEnd9 = new CableEnd9(damageShow, x, y, dir, type);
		vecRun.addElement(new CablePerform4(vecRun, cableEnd9, effect));
	}

	/**
	 * Queues a CableEnd18 with the paint list, role and position behind a CablePerform2 with
	 * springFrame; the role reaches vecPaint only through that end, and nothing is added to
	 * vecPaint in this call.
	 */
	@SuppressWarnings("unchecked")
	public void addRolePaint(Vector vecRun, Vector vecPaint, BattleRoleConnect battleRole, int springFrame, int x, int y) {
		CableEnd18 cableEnd18 = new CableEnd18(vecPaint, battleRole, x, y);
		vecRun.addElement(new CablePerform2(vecRun, cableEnd18, springFrame));
	}

	/**
	 * Like addRolePaint, but the trigger is a CablePerform4 built on effect rather than a frame
	 * count.
	 */
	@SuppressWarnings("unchecked")
	public void addRolePaintEffectEnd(Vector vecRun, Vector vecPaint, EffectConnect effect, BattleRoleConnect battleRole, int x, int y) {
		CableEnd18 cableEnd18 = new CableEnd18(vecPaint, battleRole, x, y);
		vecRun.addElement(new CablePerform4(vecRun, cableEnd18, effect));
	}

	/**
	 * Immediate form: sets the act on the role now and queues nothing; the overload below that
	 * takes vecRun is the queued one.
	 */
	public void setRoleAct(BattleRoleConnect role, int act) {
		role.setAct(act);
	}

	/**
	 * Queued form of setRoleAct: the act is held in a CableEnd1 and only handed on through the
	 * CablePerform2 with springTime.
	 */
	@SuppressWarnings("unchecked")
	public void setRoleAct(Vector vecRun, BattleRoleConnect role, int springTime, int act) {
		CableEnd1 cableEnd1 = new CableEnd1(role, act);
		vecRun.addElement(new CablePerform2(vecRun, cableEnd1, springTime));
	}

	/**
	 * springTime1 goes to the outer CablePerform2, while act1, act2, sprintTime2 and act3 all go
	 * into CableEnd13 together with vecRun.
	 */
	@SuppressWarnings("unchecked")
	public void setRoleRepeatAct(Vector vecRun, BattleRoleConnect role, int springTime1, int act1, int act2, int sprintTime2, int act3) {
		CableEnd13 cableEnd13 = new CableEnd13(vecRun, role, act1, act2, sprintTime2, act3);
		vecRun.addElement(new CablePerform2(vecRun, cableEnd13, springTime1));
	}

	/**
	 * Same as the shorter overload, with two positions, (x1, y1) and (x2, y2), passed to
	 * CableEnd13 beside the acts in that order.
	 */
	@SuppressWarnings("unchecked")
	public void setRoleRepeatAct(Vector vecRun, BattleRoleConnect role, int springTime1, int act1, int act2, int x1, int y1, int sprintTime2, int act3,
			int x2, int y2) {
		CableEnd13 cableEnd13 = new CableEnd13(vecRun, role, act1, act2, x1, y1, sprintTime2, act3, x2, y2);
		vecRun.addElement(new CablePerform2(vecRun, cableEnd13, springTime1));
	}

	/**
	 * Immediate: sets act first, then x, then y, all on the role within this call.
	 */
	public void setRoleActSite(BattleRoleConnect role, int act, int x, int y) {
		role.setAct(act);
		role.setX(x);
		role.setY(y);
	}

	/**
	 * Queued version of setRoleActSite, using the four-value CableEnd1 constructor.
	 */
	@SuppressWarnings("unchecked")
	public void setRoleActSite(Vector vecRun, BattleRoleConnect role, int springTime, int act, int x, int y) {
		CableEnd1 cableEnd1 = new CableEnd1(role, act, x, y);
		vecRun.addElement(new CablePerform2(vecRun, cableEnd1, springTime));
	}

	/**
	 * CableEnd1 receives only a position here, picked by its three-argument constructor with no
	 * act.
	 */
	@SuppressWarnings("unchecked")
	public void setRoleSite(Vector vecRun, BattleRoleConnect role, int springTime, int x, int y) {
		CableEnd1 cableEnd1 = new CableEnd1(role, x, y);
		vecRun.addElement(new CablePerform2(vecRun, cableEnd1, springTime));
	}

	/**
	 * Immediate position change with no act.
	 */
	public void setRoleSite(BattleRoleConnect role, int x, int y) {
		role.setX(x);
		role.setY(y);
	}

	/**
	 * Queues a CableEnd15 for role and act behind springTime; it is a separate payload type from
	 * CableEnd1, even though it takes the same arguments.
	 */
	@SuppressWarnings("unchecked")
	public void setRoleActPicSit(Vector vecRun, BattleRoleConnect role, int springTime, int act) {
		CableEnd15 cableEnd15 = new CableEnd15(role, act);
		vecRun.addElement(new CablePerform2(vecRun, cableEnd15, springTime));
	}

	/**
	 * The two effects play separate parts: effect1 and frame build the CablePerform16 trigger,
	 * while effect2 and effectState go into CableEnd15 with the role and act.
	 */
	@SuppressWarnings("unchecked")
	public void setEffectFrameRoleActPicSitEffectState(Vector vecRun, EffectConnect effect1, byte frame, BattleRoleConnect role, int act, EffectConnect effect2,
			byte effectState) {
		CableEnd15 cableEnd15 = new CableEnd15(role, act, effect2, effectState);
		vecRun.addElement(new CablePerform16(vecRun, cableEnd15, effect1, frame));
	}

	/**
	 * Queues a CableEnd14 holding sortModulus for role behind springTime.
	 */
	@SuppressWarnings("unchecked")
	public void setRoleSortModulus(Vector vecRun, BattleRoleConnect role, int springTime, int sortModulus) {
		CableEnd14 cableEnd14 = new CableEnd14(role, sortModulus);
		vecRun.addElement(new CablePerform2(vecRun, cableEnd14, springTime));
	}

	/**
	 * Builds two ends in an array: CableEnd1 for the act comes first, and CableEnd7 wrapping a
	 * CablePerform9 move comes second. It combines them in one CableEnd8 and puts that behind
	 * springTime. The CablePerform9 gets null as its second argument and takes both speed and
	 * speedMinus.
	 */
	@SuppressWarnings("unchecked")
	public void setRoleActTargetMinus(Vector vecRun, BattleRoleConnect role, int springTime, int act, int targetX, int targetY, int speed, int speedMinus,
			boolean isListCable) {
		CableEnd[] cableEnd = { new CableEnd1(role, act),
				new CableEnd7(vecRun, new CablePerform9(vecRun, null, role, targetX, targetY, speed, speedMinus), isListCable) };
		CableEnd8 cableEnd8 = new CableEnd8(cableEnd);
		vecRun.addElement(new CablePerform2(vecRun, cableEnd8, springTime));
	}

	/**
	 * Appends the CablePerform1 move straight to vecRun with no spring time; this five-argument
	 * constructor has no null slot, unlike the one in the overload below.
	 */
	@SuppressWarnings("unchecked")
	public void setRoleRunTarget(Vector vecRun, BattleRoleConnect role, int targetX, int targetY, int speed) {
		vecRun.addElement(new CablePerform1(vecRun, role, targetX, targetY, speed));
	}

	/**
	 * Delayed move: a CablePerform1 built with null in its second slot is held by a CableEnd7,
	 * which sits behind the springTime CablePerform2.
	 */
	@SuppressWarnings("unchecked")
	public void setRoleRunTarget(Vector vecRun, BattleRoleConnect role, int springTime, int targetX, int targetY, int speed,
			boolean isListCable) {
		CableEnd7 cableEnd7 = new CableEnd7(vecRun, new CablePerform1(vecRun, null, role, targetX, targetY, speed), isListCable);
		vecRun.addElement(new CablePerform2(vecRun, cableEnd7, springTime));
	}

	/**
	 * delay goes to an inner CablePerform2 that has a null end and is held by a CableEnd7;
	 * springTime, count and runw go to the outer CablePerform27 along with the role.
	 */
	@SuppressWarnings("unchecked")
	public void setRoleRunEndDelay(Vector vecRun, BattleRoleConnect role, int delay, int springTime, int count, boolean isListCable,
			int runw) {
		CableEnd7 cableEnd7 = new CableEnd7(vecRun, new CablePerform2(vecRun, null, delay), isListCable);
		vecRun.addElement(new CablePerform27(vecRun, cableEnd7, role, springTime, count, runw));
	}

	/**
	 * Same layout as setRoleActTargetMinus, but the move is a CablePerform1 with a single speed.
	 */
	@SuppressWarnings("unchecked")
	public void setRoleActTarget(Vector vecRun, BattleRoleConnect role, int springTime, int act, int targetX, int targetY, int speed,
			boolean isListCable) {
		CableEnd[] cableEnd = { new CableEnd1(role, act),
				new CableEnd7(vecRun, new CablePerform1(vecRun, null, role, targetX, targetY, speed), isListCable) };
		CableEnd8 cableEnd8 = new CableEnd8(cableEnd);
		vecRun.addElement(new CablePerform2(vecRun, cableEnd8, springTime));
	}

	/**
	 * The trigger is a CablePerform8 built on the role and a target point, and the payload is a
	 * CableEnd1 with the act; no spring time is involved.
	 */
	@SuppressWarnings("unchecked")
	public void setRoleTargetAct(Vector vecRun, BattleRoleConnect role, int targetX, int targetY, int act) {
		CableEnd1 cableEnd1 = new CableEnd1(role, act);
		vecRun.addElement(new CablePerform8(vecRun, cableEnd1, role, targetX, targetY));
	}

	/**
	 * Puts a spring time in front of the previous overload. The CablePerform8 is not appended
	 * directly but wrapped in a CableEnd12 with vecRun, and only the CablePerform2 holding that
	 * end goes into vecRun now.
	 */
	@SuppressWarnings("unchecked")
	public void setRoleTargetAct(Vector vecRun, BattleRoleConnect role, int targetX, int targetY, int act, int springTime) {
		CableEnd1 cableEnd1 = new CableEnd1(role, act);
		CablePerform8 perform8 = new CablePerform8(vecRun, cableEnd1, role, targetX, targetY);
		CableEnd12 cableEnd12 = new CableEnd12(vecRun, perform8);
		vecRun.addElement(new CablePerform2(vecRun, cableEnd12, springTime));
	}

	/**
	 * Triggered on the target point like setRoleTargetAct, with a position payload instead of an
	 * act.
	 */
	@SuppressWarnings("unchecked")
	public void setRoleTargetSite(Vector vecRun, BattleRoleConnect role, int targetX, int targetY, int x, int y) {
		CableEnd1 cableEnd1 = new CableEnd1(role, x, y);
		vecRun.addElement(new CablePerform8(vecRun, cableEnd1, role, targetX, targetY));
	}

	/**
	 * Triggered on the target point, with an act and a position, using the four-value CableEnd1.
	 */
	@SuppressWarnings("unchecked")
	public void setRoleTargetActSite(Vector vecRun, BattleRoleConnect role, int targetX, int targetY, int act, int x, int y) {
		CableEnd1 cableEnd1 = new CableEnd1(role, act, x, y);
		vecRun.addElement(new CablePerform8(vecRun, cableEnd1, role, targetX, targetY));
	}

	/**
	 * This CableEnd4 gets only the role and effState; the overloads below add an effect and an
	 * act.
	 */
	@SuppressWarnings("unchecked")
	public void setRoleTargetEffectState(Vector vecRun, BattleRoleConnect role, int targetX, int targetY, int effState) {
		CableEnd4 cableEnd4 = new CableEnd4(role, effState);
		vecRun.addElement(new CablePerform8(vecRun, cableEnd4, role, targetX, targetY));
	}

	/**
	 * Same CablePerform8 trigger, with effect also stored in the CableEnd4.
	 */
	@SuppressWarnings("unchecked")
	public void setRoleTargetEffectState(Vector vecRun, BattleRoleConnect role, EffectConnect effect, int targetX, int targetY, int effState) {
		CableEnd4 cableEnd4 = new CableEnd4(role, effect, effState);
		vecRun.addElement(new CablePerform8(vecRun, cableEnd4, role, targetX, targetY));
	}

	/**
	 * The act and the effect state both go into one CableEnd4, so they travel together to the same
	 * trigger.
	 */
	@SuppressWarnings("unchecked")
	public void setRoleTargetActEffectState(Vector vecRun, BattleRoleConnect role, EffectConnect effect, int targetX, int targetY, int act, int effState) {
		CableEnd4 cableEnd4 = new CableEnd4(role, effect, act, effState);
		vecRun.addElement(new CablePerform8(vecRun, cableEnd4, role, targetX, targetY));
	}

	/**
	 * Spring-timed version of the overload above, built with the same CableEnd12 wrapping as the
	 * spring-timed setRoleTargetAct.
	 */
	@SuppressWarnings("unchecked")
	public void setRoleTargetActEffectState(Vector vecRun, BattleRoleConnect role, EffectConnect effect, int targetX, int targetY, int springTime,
			int act, int effState) {
		CableEnd4 cableEnd4 = new CableEnd4(role, effect, act, effState);
		CablePerform8 perform8 = new CablePerform8(vecRun, cableEnd4, role, targetX, targetY);
		CableEnd12 cableEnd12 = new CableEnd12(vecRun, perform8);
		vecRun.addElement(new CablePerform2(vecRun, cableEnd12, springTime));
	}

	/**
	 * Appends a CablePerform20 at once with angle, speed and stepMax.
	 */
	@SuppressWarnings("unchecked")
	public void setRoleRunAngle(Vector vecRun, BattleRoleConnect role, int angle, int speed, int stepMax) {
		vecRun.addElement(new CablePerform20(vecRun, role, angle, speed, stepMax));
	}

	/**
	 * Puts the same CablePerform20 inside a CableEnd7 with isListCable, behind springTime.
	 */
	@SuppressWarnings("unchecked")
	public void setRoleRunAngle(Vector vecRun, BattleRoleConnect role, int springTime, int angle, int speed, int stepMax, boolean isListCable) {
		CableEnd7 cableEnd7 = new CableEnd7(vecRun, new CablePerform20(vecRun, role, angle, speed, stepMax), isListCable);
		vecRun.addElement(new CablePerform2(vecRun, cableEnd7, springTime));
	}

	/**
	 * CableEnd4 carries the act and effectState but no effect object.
	 */
	@SuppressWarnings("unchecked")
	public void setRoleActEffectState(Vector vecRun, BattleRoleConnect battleRole, int springTime, int act, int effectState) {
		CableEnd4 cableEnd4 = new CableEnd4(battleRole, act, effectState);
		vecRun.addElement(new CablePerform2(vecRun, cableEnd4, springTime));
	}

	/**
	 * As above, with effect stored in the CableEnd4 too.
	 */
	@SuppressWarnings("unchecked")
	public void setRoleActEffectState(Vector vecRun, BattleRoleConnect battleRole, EffectConnect effect, int springTime, int act,
			int effectState) {
		CableEnd4 cableEnd4 = new CableEnd4(battleRole, effect, act, effectState);
		vecRun.addElement(new CablePerform2(vecRun, cableEnd4, springTime));
	}

	/**
	 * Immediate: the effect is set before the state. The byte cast keeps only the low 8 bits, so
	 * 200 becomes -56, and only values from -128 to 127 pass through unchanged.
	 */
	@SuppressWarnings("unchecked")
	public void setRoleEffectState(BattleRoleConnect battleRole, EffectConnect effect, int effectState) {
		battleRole.setEffect(effect);
		battleRole.setEffectState((byte)effectState);
	}

	/**
	 * Queued state change that does not set an effect.
	 */
	@SuppressWarnings("unchecked")
	public void setRoleEffectState(Vector vecRun, BattleRoleConnect battleRole, int springTime, int effectState) {
		CableEnd4 cableEnd4 = new CableEnd4(battleRole, effectState);
		vecRun.addElement(new CablePerform2(vecRun, cableEnd4, springTime));
	}

	/**
	 * Queued effect and state together, behind springTime.
	 */
	@SuppressWarnings("unchecked")
	public void setRoleEffectState(Vector vecRun, BattleRoleConnect battleRole, EffectConnect effect, int springTime, int effectState) {
		CableEnd4 cableEnd4 = new CableEnd4(battleRole, effect, effectState);
		vecRun.addElement(new CablePerform2(vecRun, cableEnd4, springTime));
	}

	/**
	 * Adds effectCorrectX and effectCorrectY, passed to CableEnd4 after the state.
	 */
	@SuppressWarnings("unchecked")
	public void setRoleEffectState(Vector vecRun, BattleRoleConnect battleRole, EffectConnect effect, int springTime, int effectState,
			int effectCorrectX, int effectCorrectY) {
		CableEnd4 cableEnd4 = new CableEnd4(battleRole, effect, effectState, effectCorrectX, effectCorrectY);
		vecRun.addElement(new CablePerform2(vecRun, cableEnd4, springTime));
	}

	/**
	 * Triggered on a frame: CablePerform16 gets effect and frame, and the CableEnd4 here is not
	 * given that effect.
	 */
	@SuppressWarnings("unchecked")
	public void setRoleEffectStateEffectFrame(Vector vecRun, EffectConnect effect, byte frame, BattleRoleConnect battleRole, int effectState) {
		CableEnd4 cableEnd4 = new CableEnd4(battleRole, effectState);
		vecRun.addElement(new CablePerform16(vecRun, cableEnd4, effect, frame));
	}

	/**
	 * effect1 with frame drives the trigger, and effect2 goes into the CableEnd4, so a frame of
	 * one effect can switch a different effect on the role.
	 */
	@SuppressWarnings("unchecked")
	public void setRoleEffectStateEffectFrame(Vector vecRun, EffectConnect effect1, byte frame, BattleRoleConnect battleRole, EffectConnect effect2,
			int effectState) {
		CableEnd4 cableEnd4 = new CableEnd4(battleRole, effect2, effectState);
		vecRun.addElement(new CablePerform16(vecRun, cableEnd4, effect1, frame));
	}

	/**
	 * As the previous overload, with the two correction offsets added.
	 */
	@SuppressWarnings("unchecked")
	public void setRoleEffectStateEffectFrame(Vector vecRun, EffectConnect effect1, byte frame, BattleRoleConnect battleRole, EffectConnect effect2,
			int effectState, int effectCorrectX, int effectCorrectY) {
		CableEnd4 cableEnd4 = new CableEnd4(battleRole, effect2, effectState, effectCorrectX, effectCorrectY);
		vecRun.addElement(new CablePerform16(vecRun, cableEnd4, effect1, frame));
	}

	/**
	 * The trigger is a CablePerform4 on effect1 instead of a frame; effect2 and the offsets go
	 * into the CableEnd4.
	 */
	@SuppressWarnings("unchecked")
	public void setRoleEffectStateEffectEnd(Vector vecRun, EffectConnect effect1, BattleRoleConnect battleRole, EffectConnect effect2,
			int effectState, int effectCorrectX, int effectCorrectY) {
		CableEnd4 cableEnd4 = new CableEnd4(battleRole, effect2, effectState, effectCorrectX, effectCorrectY);
		vecRun.addElement(new CablePerform4(vecRun, cableEnd4, effect1));
	}

	/**
	 * Act change on battleRole, triggered on a frame.
	 */
	@SuppressWarnings("unchecked")
	public void setEffectFrameRoleAct(Vector vecRun, EffectConnect effect, byte frame, BattleRoleConnect battleRole, int act) {
		CableEnd1 cableEnd1 = new CableEnd1(battleRole, act);
		vecRun.addElement(new CablePerform16(vecRun, cableEnd1, effect, frame));
	}

	/**
	 * Act and state change, triggered on a frame, with effect2 stored in the CableEnd4.
	 */
	@SuppressWarnings("unchecked")
	public void setEffectFrameRoleActEffectState(Vector vecRun, EffectConnect effect1, byte frame, BattleRoleConnect battleRole, int act,
			EffectConnect effect2, int effectState) {
		CableEnd4 cableEnd4 = new CableEnd4(battleRole, effect2, act, effectState);
		vecRun.addElement(new CablePerform16(vecRun, cableEnd4, effect1, frame));
	}

	/**
	 * Act with a position, triggered on a frame, using the four-value CableEnd1.
	 */
	@SuppressWarnings("unchecked")
	public void setEffectFrameRoleAct(Vector vecRun, EffectConnect effect, byte frame, BattleRoleConnect battleRole, int act, int x, int y) {
		CableEnd1 cableEnd1 = new CableEnd1(battleRole, act, x, y);
		vecRun.addElement(new CablePerform16(vecRun, cableEnd1, effect, frame));
	}

	/**
	 * Damage number behind a CablePerform16 on effect and frame, rather than a spring time.
	 */
	@SuppressWarnings("unchecked")
	public void setEffectFrameDamageValue(Vector vecRun, EffectConnect effect, byte frame, DamageShow damageShow, int value, int x, int y, int dir,
			int type, BattleRoleConnect battleRole) {
		CableEnd9 cableEnd9 = new CableEnd9(damageShow, value, x, y, dir, type, battleRole);
		vecRun.addElement(new CablePerform16(vecRun, cableEnd9, effect, frame));
	}

	/**
	 * Damage text behind a CablePerform16.
	 */
	@SuppressWarnings("unchecked")
	public void setEffectFrameDamageWord(Vector vecRun, EffectConnect effect, byte frame, DamageShow damageShow, int x, int y, int dir, int type) {
		CableEnd9 cableEnd9 = new CableEnd9(damageShow, x, y, dir, type);
		vecRun.addElement(new CablePerform16(vecRun, cableEnd9, effect, frame));
	}

	/**
	 * Damage number behind a CablePerform23; its arguments come in a different order from
	 * CablePerform16, with delayframe before effect.
	 */
	@SuppressWarnings("unchecked")
	public void setEffectDelayDamageValue(Vector vecRun, EffectConnect effect, byte delayframe, DamageShow damageShow, int value, int x, int y, int dir,
			int type, BattleRoleConnect battleRole) {
		CableEnd9 cableEnd9 = new CableEnd9(damageShow, value, x, y, dir, type, battleRole);
		vecRun.addElement(new CablePerform23(vecRun, cableEnd9, delayframe, effect));
	}

	/**
	 * The CableEnd5 removal payload gets both lists and the role; nothing is removed during this
	 * call itself.
	 */
	@SuppressWarnings("unchecked")
	public void removeRole(Vector vecRun, Vector vecPaint, BattleRoleConnect battleRole, int springTime) {
		CableEnd5 cableEnd5 = new CableEnd5(vecRun, vecPaint, battleRole);
		vecRun.addElement(new CablePerform2(vecRun, cableEnd5, springTime));
	}

	/**
	 * Immediate: the effect is appended to vecPaint before its position is set. Vector accepts
	 * duplicates, so a second call puts the same effect in the paint list twice. It is not added
	 * to any run list.
	 */
	@SuppressWarnings("unchecked")
	public void addEffectPaint(Vector vecPaint, EffectConnect effect, int x, int y) {
		vecPaint.addElement(effect);
		effect.setX(x);
		effect.setY(y);
	}

	/**
	 * Queued paint insertion: CableEnd2 gets vecPaint and the position, with springFrame on the
	 * trigger.
	 */
	@SuppressWarnings("unchecked")
	public void addEffectPaint(Vector vecRun, Vector vecPaint, EffectConnect effect, int springFrame, int x, int y) {
		CableEnd2 cableEnd2 = new CableEnd2(vecPaint, effect, x, y);
		vecRun.addElement(new CablePerform2(vecRun, cableEnd2, springFrame));
	}

	/**
	 * roleSpringFrame goes to the trigger, and frame goes to CableEnd2 with the position; both are
	 * plain ints, so swapping them would still compile.
	 */
	@SuppressWarnings("unchecked")
	public void addEffectPaint(Vector vecRun, Vector vecPaint, EffectConnect effect, int roleSpringFrame, int frame, int x, int y) {
		CableEnd2 cableEnd2 = new CableEnd2(vecPaint, effect, frame, x, y);
		vecRun.addElement(new CablePerform2(vecRun, cableEnd2, roleSpringFrame));
	}

	/**
	 * Adds a byte turn to the CableEnd2 of the overload above.
	 */
	@SuppressWarnings("unchecked")
	public void addEffectPaint(Vector vecRun, Vector vecPaint, EffectConnect effect, int roleSpringFrame, int frame, int x, int y, byte turn) {
		CableEnd2 cableEnd2 = new CableEnd2(vecPaint, effect, frame, x, y, turn);
		vecRun.addElement(new CablePerform2(vecRun, cableEnd2, roleSpringFrame));
	}

	/**
	 * This CableEnd2 gets vecRun as well as vecPaint, unlike addEffectPaint, and no position.
	 */
	@SuppressWarnings("unchecked")
	public void addEffectRunPaint(Vector vecRun, Vector vecPaint, EffectConnect effect, int springFrame) {
		CableEnd2 cableEnd2 = new CableEnd2(vecRun, vecPaint, effect);
		vecRun.addElement(new CablePerform2(vecRun, cableEnd2, springFrame));
	}

	/**
	 * Uses CableEnd21 instead of CableEnd2, with the same run list, paint list and effect.
	 */
	@SuppressWarnings("unchecked")
	public void addEffectResetRunPaint(Vector vecRun, Vector vecPaint, EffectConnect effect, int springFrame) {
		CableEnd21 cableEnd21 = new CableEnd21(vecRun, vecPaint, effect);
		vecRun.addElement(new CablePerform2(vecRun, cableEnd21, springFrame));
	}

	/**
	 * Split lists: the trigger is appended to vecRun1 and holds it, while CableEnd21 gets vecRun2,
	 * so a timer in one run list acts on another.
	 */
	@SuppressWarnings("unchecked")
	public void addEffectResetRunPaint(Vector vecRun1, Vector vecRun2, Vector vecPaint, EffectConnect effect, int springFrame) {
		CableEnd21 cableEnd21 = new CableEnd21(vecRun2, vecPaint, effect);
		vecRun1.addElement(new CablePerform2(vecRun1, cableEnd21, springFrame));
	}

	/**
	 * Immediate: the effect object itself goes into vecRun and then vecPaint, with no wrapper and
	 * no duplicate check.
	 */
	@SuppressWarnings("unchecked")
	public void addEffectRunPaint(Vector vecRun, Vector vecPaint, EffectConnect effect) {
		vecRun.addElement(effect);
		vecPaint.addElement(effect);
	}

	/**
	 * The position is set before the effect is appended to both lists.
	 */
	@SuppressWarnings("unchecked")
	public void addEffectRunPaint(Vector vecRun, Vector vecPaint, EffectConnect effect, int x, int y) {
		effect.setX(x);
		effect.setY(y);
		vecRun.addElement(effect);
		vecPaint.addElement(effect);
	}

	/**
	 * Queued insertion into the run and paint lists, with a turn byte and no position.
	 */
	@SuppressWarnings("unchecked")
	public void addEffectRunPaint(Vector vecRun, Vector vecPaint, EffectConnect effect, int springFrame, byte turn) {
		CableEnd2 cableEnd2 = new CableEnd2(vecRun, vecPaint, effect, turn);
		vecRun.addElement(new CablePerform2(vecRun, cableEnd2, springFrame));
	}

	/**
	 * Queued insertion with a position.
	 */
	@SuppressWarnings("unchecked")
	public void addEffectRunPaint(Vector vecRun, Vector vecPaint, EffectConnect effect, int springFrame, int x, int y) {
		CableEnd2 cableEnd2 = new CableEnd2(vecRun, vecPaint, effect, x, y);
		vecRun.addElement(new CablePerform2(vecRun, cableEnd2, springFrame));
	}

	/**
	 * Queued insertion with both a position and a turn.
	 */
	@SuppressWarnings("unchecked")
	public void addEffectRunPaint(Vector vecRun, Vector vecPaint, EffectConnect effect, int springFrame, int x, int y, byte turn) {
		CableEnd2 cableEnd2 = new CableEnd2(vecRun, vecPaint, effect, x, y, turn);
		vecRun.addElement(new CablePerform2(vecRun, cableEnd2, springFrame));
	}

	/**
	 * effect1 and frame form the trigger; effect2 is the one handed to CableEnd2 along with both
	 * lists.
	 */
	@SuppressWarnings("unchecked")
	public void addEffectRunPaintEffectFrame(Vector vecRun, Vector vecPaint, EffectConnect effect1, byte frame, EffectConnect effect2) {
		CableEnd2 cableEnd2 = new CableEnd2(vecRun, vecPaint, effect2);
		vecRun.addElement(new CablePerform16(vecRun, cableEnd2, effect1, frame));
	}

	/**
	 * Same as above, with a position for effect2.
	 */
	@SuppressWarnings("unchecked")
	public void addEffectRunPaintEffectFrame(Vector vecRun, Vector vecPaint, EffectConnect effect1, byte frame, EffectConnect effect2, int x, int y) {
		CableEnd2 cableEnd2 = new CableEnd2(vecRun, vecPaint, effect2, x, y);
		vecRun.addElement(new CablePerform16(vecRun, cableEnd2, effect1, frame));
	}
	/**
	 * A CablePerform23 with springFrame and effect1 is the trigger; effect2 and its position go
	 * into the CableEnd2.
	 */
	@SuppressWarnings("unchecked")
	public void addEffectRunPaintDelay(Vector vecRun, Vector vecPaint, EffectConnect effect1, EffectConnect effect2, int springFrame, int x, int y) {
		CableEnd2 cableEnd2 = new CableEnd2(vecRun, vecPaint, effect2, x, y);
		vecRun.addElement(new CablePerform23(vecRun, cableEnd2, springFrame, effect1));
	}

	/**
	 * CableEnd2 here holds only the effect and a position, with no lists.
	 */
	@SuppressWarnings("unchecked")
	public void setEffectSite(Vector vecRun, EffectConnect effect, int roleSpringFrame, int x, int y) {
		CableEnd2 cableEnd2 = new CableEnd2(effect, x, y);
		vecRun.addElement(new CablePerform2(vecRun, cableEnd2, roleSpringFrame));
	}

	/**
	 * Immediate: sets x, then y.
	 */
	public void setEffectSite(EffectConnect effect, int x, int y) {
		effect.setX(x);
		effect.setY(y);
	}

	/**
	 * Immediate: sets position, angle and speed on the effect, in that order.
	 */
	public void setEffectSiteAngleSpeed(EffectConnect effect, int x, int y, int angle, int speed) {
		effect.setX(x);
		effect.setY(y);
		effect.setAngle(angle);
		effect.setSpeed(speed);
	}

	/**
	 * A CablePerform5 move for an effect, built with a null second argument, is wrapped in a
	 * CableEnd7 and triggered after springTime.
	 */
	@SuppressWarnings("unchecked")
	public void setEffectRunTarget(Vector vecRun, EffectConnect effect, int springTime, int targetX, int targetY, int speed, boolean isListCable) {
		CableEnd7 cableEnd7 = new CableEnd7(vecRun, new CablePerform5(vecRun, null, effect, targetX, targetY, speed), isListCable);
		vecRun.addElement(new CablePerform2(vecRun, cableEnd7, springTime));
	}

	/**
	 * Appends a CablePerform10 now, with a null second argument, the role to follow, the
	 * correction offsets and a target point.
	 */
	@SuppressWarnings("unchecked")
	public void setEffectFollowRole(Vector vecRun, EffectConnect effect, BattleRoleConnect role, int effCorrectX, int effCorrectY, int targetX, int targetY) {
		vecRun.addElement(new CablePerform10(vecRun, null, effect, role, effCorrectX, effCorrectY, targetX, targetY));
	}

	/**
	 * Delayed form: the same data goes to a CableEnd10 with vecRun instead of to a perform.
	 */
	@SuppressWarnings("unchecked")
	public void setEffectFollowRole(Vector vecRun, EffectConnect effect, BattleRoleConnect role, int springTime, int effCorrectX, int effCorrectY,
			int targetX, int targetY) {
		CableEnd10 cableEnd10 = new CableEnd10(vecRun, effect, role, effCorrectX, effCorrectY, targetX, targetY);
		vecRun.addElement(new CablePerform2(vecRun, cableEnd10, springTime));
	}

	/**
	 * Appends a CablePerform21 at once; springStep goes to the perform.
	 */
	@SuppressWarnings("unchecked")
	public void setEffectFollowRoleStep(Vector vecRun, EffectConnect effect, BattleRoleConnect role, int effCorrectX, int effCorrectY, int springStep) {
		vecRun.addElement(new CablePerform21(vecRun, null, effect, role, effCorrectX, effCorrectY, springStep));
	}

	/**
	 * Delayed form, using a CableEnd22 behind springTime.
	 */
	@SuppressWarnings("unchecked")
	public void setEffectFollowRoleStep(Vector vecRun, EffectConnect effect, BattleRoleConnect role, int springTime, int effCorrectX, int effCorrectY,
			int springStep) {
		CableEnd22 cableEnd22 = new CableEnd22(vecRun, effect, role, effCorrectX, effCorrectY, springStep);
		vecRun.addElement(new CablePerform2(vecRun, cableEnd22, springTime));
	}

	/**
	 * Appends a CablePerform12 with both effects, the offsets and a target; unlike the role-follow
	 * form, it has no null slot.
	 */
	@SuppressWarnings("unchecked")
	public void setEffectFollowEffect(Vector vecRun, EffectConnect effect1, EffectConnect effect2, int effCorrectX, int effCorrectY, int targetX,
			int targetY) {
		vecRun.addElement(new CablePerform12(vecRun, effect1, effect2, effCorrectX, effCorrectY, targetX, targetY));
	}

	/**
	 * Delayed form, built through a CableEnd11.
	 */
	@SuppressWarnings("unchecked")
	public void setEffectFollowEffect(Vector vecRun, EffectConnect effect1, EffectConnect effect2, int springTime, int effCorrectX, int effCorrectY,
			int targetX, int targetY) {
		CableEnd11 cableEnd11 = new CableEnd11(vecRun, effect1, effect2, effCorrectX, effCorrectY, targetX, targetY);
		vecRun.addElement(new CablePerform2(vecRun, cableEnd11, springTime));
	}

	/**
	 * Delayed step form via CableEnd23: springTime goes to the trigger, and springStep goes into
	 * the end.
	 */
	@SuppressWarnings("unchecked")
	public void setEffectFollowEffectStep(Vector vecRun, EffectConnect effect1, EffectConnect effect2, int springTime, int effCorrectX, int effCorrectY,
			int springStep) {
		CableEnd23 cableEnd23 = new CableEnd23(vecRun, effect1, effect2, effCorrectX, effCorrectY, springStep);
		vecRun.addElement(new CablePerform2(vecRun, cableEnd23, springTime));
	}

	/**
	 * Immediate step form, appending a CablePerform22.
	 */
	@SuppressWarnings("unchecked")
	public void setEffectFollowEffectStep(Vector vecRun, EffectConnect effect1, EffectConnect effect2, int effCorrectX, int effCorrectY,
			int springStep) {
		vecRun.addElement(new CablePerform22(vecRun, effect1, effect2, effCorrectX, effCorrectY, springStep));
	}

	/**
	 * CableEnd2 holds only the effect and a frame number.
	 */
	@SuppressWarnings("unchecked")
	public void setEffectFrame(Vector vecRun, EffectConnect effect, int roleSpringFrame, int effectFrame) {
		CableEnd2 cableEnd2 = new CableEnd2(effect, effectFrame);
		vecRun.addElement(new CablePerform2(vecRun, cableEnd2, roleSpringFrame));
	}

	/**
	 * A frame number and a position go into one CableEnd2.
	 */
	@SuppressWarnings("unchecked")
	public void setEffectFrameSite(Vector vecRun, EffectConnect effect, int roleSpringFrame, int effectFrame, int x, int y) {
		CableEnd2 cableEnd2 = new CableEnd2(effect, effectFrame, x, y);
		vecRun.addElement(new CablePerform2(vecRun, cableEnd2, roleSpringFrame));
	}

	/**
	 * turn is cast to byte before CableEnd3 gets it, so only values from -128 to 127 keep their
	 * value.
	 */
	@SuppressWarnings("unchecked")
	public void setEffectTurn(Vector vecRun, EffectConnect effect, int springTime, int turn) {
		CableEnd3 cableEnd3 = new CableEnd3(effect, (byte)turn);
		vecRun.addElement(new CablePerform2(vecRun, cableEnd3, springTime));
	}

	/**
	 * State change triggered on the target point: CablePerform11 uses the effect and the target
	 * point, and the same effect, with vecRun and the state cast to byte, goes into a CableEnd2.
	 */
	@SuppressWarnings("unchecked")
	public void setEffectTargetState(Vector vecRun, EffectConnect effect, int targetX, int targetY, int effectState) {
		CableEnd2 cableEnd2 = new CableEnd2(vecRun, effect,(byte) effectState);
		vecRun.addElement(new CablePerform11(vecRun, cableEnd2, effect, targetX, targetY));
	}

	/**
	 * Appends a CablePerform14 at once.
	 */
	@SuppressWarnings("unchecked")
	public void setEffectRunAngle(Vector vecRun, EffectConnect effect, int angle, int speed, int delayMax) {
		vecRun.addElement(new CablePerform14(vecRun, effect, angle, speed, delayMax));
	}

	/**
	 * The CablePerform14 is not appended here; it is held in a CableEnd12 behind a CablePerform11
	 * on the target point.
	 */
	@SuppressWarnings("unchecked")
	public void setEffectTargetRunAngle(Vector vecRun, EffectConnect effect, int targetX, int targetY, int angle, int speed, int delayMax) {
		CablePerform14 perform14 = new CablePerform14(vecRun, effect, angle, speed, delayMax);
		CableEnd12 cableEnd12 = new CableEnd12(vecRun, perform14);
		vecRun.addElement(new CablePerform11(vecRun, cableEnd12, effect, targetX, targetY));
	}

	/**
	 * A CablePerform11 on the effect and the target point triggers an act change on a role.
	 */
	@SuppressWarnings("unchecked")
	public void setEffectTargetAct(Vector vecRun, EffectConnect effect, BattleRoleConnect role, int targetX, int targetY, int act) {
		CableEnd1 cableEnd1 = new CableEnd1(role, act);
		vecRun.addElement(new CablePerform11(vecRun, cableEnd1, effect, targetX, targetY));
	}

	/**
	 * The CablePerform4 and the CableEnd19 are built on the same effect, with x and y going to the
	 * end.
	 */
	@SuppressWarnings("unchecked")
	public void resetEffectEnd(Vector vecRun, EffectConnect effect, int x, int y) {
		CableEnd19 cableEnd19 = new CableEnd19(effect, x, y);
		vecRun.addElement(new CablePerform4(vecRun, cableEnd19, effect));
	}

	/**
	 * A frame of effect1 triggers a CableEnd5 for effect2, which holds both lists.
	 */
	@SuppressWarnings("unchecked")
	public void removeEffectFrameEffect(Vector vecRun, Vector vecPaint, EffectConnect effect1, byte frame, EffectConnect effect2) {
		CableEnd5 cableEnd5 = new CableEnd5(vecRun, vecPaint, effect2);
		vecRun.addElement(new CablePerform16(vecRun, cableEnd5, effect1, frame));
	}

	/**
	 * Immediate removal from both lists; Vector.removeElement drops only the first match and
	 * leaves the list unchanged if the effect is absent.
	 */
	@SuppressWarnings("unchecked")
	public void removeEffect(Vector vecRun, Vector vecPaint, EffectConnect effect) {
		vecRun.removeElement(effect);
		vecPaint.removeElement(effect);
	}

	/**
	 * Queued removal behind springTime.
	 */
	@SuppressWarnings("unchecked")
	public void removeEffect(Vector vecRun, Vector vecPaint, EffectConnect effect, int springTime) {
		CableEnd5 cableEnd5 = new CableEnd5(vecRun, vecPaint, effect);
		vecRun.addElement(new CablePerform2(vecRun, cableEnd5, springTime));
	}

	/**
	 * The trigger lives in vecRun1, while the removal end targets vecRun2 and vecPaint.
	 */
	@SuppressWarnings("unchecked")
	public void removeEffect(Vector vecRun1, Vector vecRun2, Vector vecPaint, EffectConnect effect, int springTime) {
		CableEnd5 cableEnd5 = new CableEnd5(vecRun2, vecPaint, effect);
		vecRun1.addElement(new CablePerform2(vecRun1, cableEnd5, springTime));
	}

	/**
	 * Removal triggered by a CablePerform11 on the effect's target point.
	 */
	@SuppressWarnings("unchecked")
	public void removeEffectTarget(Vector vecRun, Vector vecPaint, EffectConnect effect, int targetX, int targetY) {
		CableEnd5 cableEnd5 = new CableEnd5(vecRun, vecPaint, effect);
		vecRun.addElement(new CablePerform11(vecRun, cableEnd5, effect, targetX, targetY));
	}

	/**
	 * Works in two stages. A CablePerform8 on the role's target point passes on a CableEnd12. That
	 * end holds a CablePerform4 on the effect, which in turn holds the CableEnd5 removal.
	 */
	@SuppressWarnings("unchecked")
	public void removeEffectRoleTarget(Vector vecRun, Vector vecPaint, EffectConnect effect, BattleRoleConnect role, int targetX, int targetY) {
		CableEnd5 cableEnd5 = new CableEnd5(vecRun, vecPaint, effect);
		CableEnd12 cableEnd12 = new CableEnd12(vecRun, new CablePerform4(vecRun, cableEnd5, effect));
		vecRun.addElement(new CablePerform8(vecRun, cableEnd12, role, targetX, targetY));
	}

	/**
	 * This CableEnd5 gets only vecRun and no paint list.
	 */
	@SuppressWarnings("unchecked")
	public void removeEffectEnd(Vector vecRun, EffectConnect effect) {
		CableEnd5 cableEnd5 = new CableEnd5(vecRun, effect);
		vecRun.addElement(new CablePerform4(vecRun, cableEnd5, effect));
	}

	@SuppressWarnings("unchecked")
	public void removeEffectEnd(Vector vecRun, Vector vecPaint, EffectConnect effect) {
		CableEnd5 cableEnd5 = new CableEnd5(vecRun, vecPaint, effect);
		vecRun.addElement(new CablePerform4(vecRun, cableEnd5, effect));
	}

	/**
	 * Split lists, as in the three-list removeEffect, with a CablePerform4 trigger.
	 */
	@SuppressWarnings("unchecked")
	public void removeEffectEnd(Vector vecRun1, Vector vecRun2, Vector vecPaint, EffectConnect effect) {
		CableEnd5 cableEnd5 = new CableEnd5(vecRun2, vecPaint, effect);
		vecRun1.addElement(new CablePerform4(vecRun1, cableEnd5, effect));
	}

	/**
	 * Nested in three steps: springTime first, then a CablePerform4 on the effect via a
	 * CableEnd12, then the removal end.
	 */
	@SuppressWarnings("unchecked")
	public void removeEffectEnd(Vector vecRun, Vector vecPaint, EffectConnect effect, int springTime) {
		CableEnd5 cableEnd5 = new CableEnd5(vecRun, vecPaint, effect);
		CableEnd12 cableEnd12 = new CableEnd12(vecRun, new CablePerform4(vecRun, cableEnd5, effect));
		vecRun.addElement(new CablePerform2(vecRun, cableEnd12, springTime));
	}

	/**
	 * A frame of effect1 leads to a CablePerform4 on effect2, which then leads to the removal of
	 * effect2.
	 */
	@SuppressWarnings("unchecked")
	public void removeEffectEnd(Vector vecRun, Vector vecPaint, EffectConnect effect1, byte frame, EffectConnect effect2) {
		CableEnd5 cableEnd5 = new CableEnd5(vecRun, vecPaint, effect2);
		CableEnd12 cableEnd12 = new CableEnd12(vecRun, new CablePerform4(vecRun, cableEnd5, effect2));
		vecRun.addElement(new CablePerform16(vecRun, cableEnd12, effect1, frame));
	}

	/**
	 * Removal from vecRun alone, for any object; the two-argument CableEnd5 takes a plain Object
	 * here.
	 */
	@SuppressWarnings("unchecked")
	public void removeObject(Vector vecRun, Object object, int springFrame) {
		CableEnd5 cableEnd5 = new CableEnd5(vecRun, object);
		vecRun.addElement(new CablePerform2(vecRun, cableEnd5, springFrame));
	}

	/**
	 * Queues a CableEnd20 with the camera and the object behind springTime.
	 */
	@SuppressWarnings("unchecked")
	public void addCamObject(Vector vecRun, BattleCam battleCam, ShowConnect camObject, int springTime) {
		CableEnd20 cableEnd20 = new CableEnd20(battleCam, camObject);
		vecRun.addElement(new CablePerform2(vecRun, cableEnd20, springTime));
	}

	/**
	 * Package-private hook, called from run() only on its first call and empty here. Anything it
	 * sets up must reach vecPerform, because a vecPerform that is still empty at the next run()
	 * ends the action.
	 */
	void start() {

	}

	/**
	 * Entry point as a RunConnect, expected to be called repeatedly; each call either starts the
	 * action or advances every current perform once.
	 */
	public void run() {
		if (isStart) {
			// The snapshot lets performs add or remove entries in vecPerform while the loop runs:
			// removed ones still run on this call, and new ones wait for the next call.
			int size = vecPerform.size();
			RunConnect[] runConnect = new RunConnect[size];
			vecPerform.copyInto(runConnect);
			for (int i = 0; i < size; i++) {// 遍历当前动作
				runConnect[i].run();
			}
			// Checked after the loop, so a perform that removes the last entry ends the action on
			// this same call.
			if (vecPerform.isEmpty()) {// 检查动作队列是否执行完毕
				vecSuperAction.removeElement(this);// 删除动作队列
			}
		} else {
			// First call: start() runs before isStart is set, and no perform runs on this call.
			start();
			isStart = true;
		}
	}

	/**
	 * A CablePerform23 with springTime and effect1 triggers a CableEnd4 that holds effect2, the
	 * state and the offsets.
	 */
	public void setRoleEffectStateEffectEnddelay(Vector vecRun, EffectConnect effect1,
			BattleRoleConnect battleRole, EffectConnect effect2, int effectState,
			int effectCorrectX, int effectCorrectY, int springTime) {
		CableEnd4 cableEnd4 = new CableEnd4(battleRole, effect2, effectState, effectCorrectX,
				effectCorrectY);
		vecRun.addElement(new CablePerform23(vecRun, cableEnd4, springTime, effect1));		
	}

	/**
	 * Queues a CableEnd24, built with the same argument list as the damage-value CableEnd9, behind
	 * springTime.
	 */
	public void addCoinValue(Vector vecRun, DamageShow damageShow, int springTime, int value,
			int x, int y, int dir, int type, BattleRoleConnect battleRole) {
		CableEnd24 cableEnd9 = new CableEnd24(damageShow, value, x, y, dir, type, battleRole);
		vecRun.addElement(new CablePerform2(vecRun, cableEnd9, springTime));	
	}

	/**
	 * The trigger is a plain CablePerform2 with springTime, not the CablePerform23 used by the
	 * seven-argument overload; effect2 goes into the CableEnd2 with both lists.
	 */
	public void addEffectRunPaintDelay(Vector vecRun, Vector vecPaint, EffectConnect effect1,
			EffectConnect effect2, int springTime) {
		CableEnd2 cableEnd2 = new CableEnd2(vecRun, vecPaint, effect2);
		vecRun.addElement(new CablePerform2(vecRun, cableEnd2, springTime));	
	}

	/**
	 * Same as the overload above, with a position for effect2.
	 */
	public void addEffectRunPaintDelay2(Vector vecRun, Vector vecPaint, EffectConnect effect1,
			EffectConnect effect2, int springTime, int x, int y) {
		CableEnd2 cableEnd2 = new CableEnd2(vecRun, vecPaint, effect2, x, y);
		vecRun.addElement(new CablePerform2(vecRun, cableEnd2, springTime));	
	}

	/**
	 * Builds the CableEnd9 from direction, type and role with no position, and ties it to effect
	 * through a CablePerform4.
	 */
	public void addDamageWordEffectEnd(Vector vecRun, EffectConnect effect,
			DamageShow damageShow, int dir, int type, BattleRoleConnect battleRole) {
		CableEnd9 cableEnd9 = new CableEnd9(damageShow, dir, type, battleRole);
		vecRun.addElement(new CablePerform4(vecRun, cableEnd9, effect));	
	}

	/**
	 * Spring-timed form of the role-based damage text.
	 */
	public void addDamageWord922(Vector vecRun, DamageShow damageShow, int springTime, int dir,
			int type, BattleRoleConnect battleRole) {
		CableEnd9 cableEnd9 = new CableEnd9(damageShow, dir, type, battleRole);
		vecRun.addElement(new CablePerform2(vecRun, cableEnd9, springTime));	
		
	}

	/**
	 * Role-based damage number: the CableEnd9 gets the value, direction, type and role, with no x
	 * or y.
	 */
	public void addDamageValue943(Vector vecRun, DamageShow damageShow, int springTime, int value,
			int dir, int type, BattleRoleConnect battleRole) {
		CableEnd9 cableEnd9 = new CableEnd9(damageShow, value, dir, type, battleRole);
		vecRun.addElement(new CablePerform2(vecRun, cableEnd9, springTime));	
		
	}

}
