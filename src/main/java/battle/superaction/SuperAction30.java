/*
 * Hands the whole effect to a SuperAction30shell: the constructor passes every argument through
 * unchanged plus a trailing 0 and queues the shell on vecPerform, a field of SuperAction.
 */
package battle.superaction;

import battle.DamageShow;
import battle.effect.Disappear;
import battle.effect.EffectConnect;

import torleNia.ImageManage;

import java.util.Vector;

public class SuperAction30 extends SuperAction {

	private BattleRoleConnect battleRole1;
	private BattleRoleConnect battleRole2;
	private DamageShow damageShow;

	private byte state1;
	private byte state2;
	private EffectConnect[] number;
	private int damageValue;
	private byte strtype;
	private boolean isDied;
	private Disappear disappear;
	private boolean isMirror;
	private EffectConnect mirror;
	private EffectConnect[] aerolite;
	private int beAttackRoleX;
	private int beAttackRoleY;
	private EffectConnect reel;
	private EffectConnect xishou;
	private int dieAct;

	private Vector vecRun;
	private Vector vecSortShow;
	private Vector vecUnSortShow;
	private Vector vecScriptRun;

	/**
	 * state1, state2, damageValue, level, isDied, isMirror and strtype are forwarded as given; no
	 * range check is made here.
	 */
	public SuperAction30(Vector vecSuperAction, Vector vecRun, Vector vecSortShow, Vector vecUnSortShow, Vector vecScriptRun, BattleRoleConnect battleRole1, BattleRoleConnect battleRole2, ImageManage effImgManage, DamageShow damageShow, byte state1, byte state2, int damageValue, byte level, boolean isDied, boolean isMirror, byte strtype) {
		super(vecSuperAction);
		// The shell receives vecPerform itself rather than vecSuperAction, and its trailing delay
		// argument is fixed at 0.
		vecPerform.addElement(new SuperAction30shell(vecPerform, vecRun, vecSortShow, vecUnSortShow, vecScriptRun, battleRole1, battleRole2, effImgManage, damageShow, state1, state2, damageValue, level, isDied, isMirror, strtype, 0));
	}
}
