/*
 * Plays a ranged normal attack. The role takes its attack act (12 or 17 by facing), the projectile
 * is shown at hand positions on steps 3, 7 and 11, and it flies to the target at step 15 while the
 * role changes act.
 */
package battle.superaction;

import battle.effect.EffectConnect;

import java.util.Vector;

/**
 * 远距离攻击武功层
 * 
 */
public class SuperAction6 extends SuperAction {

	private Vector vecSortShow;
	private Vector vecScriptRun;

	private BattleRoleConnect battleRole;
	private EffectConnect arrow;
	private int targetX, targetY, speed;
	private byte state1, state2; // 选项1 2

	public SuperAction6(Vector vecSuperAction, Vector vecSortShow, Vector vecScriptRun, BattleRoleConnect battleRole,
			EffectConnect arrow, int targetX, int targetY, int speed) {
		super(vecSuperAction);
		this.vecSortShow = vecSortShow;
		this.vecScriptRun = vecScriptRun;
		this.battleRole = battleRole;
		this.arrow = arrow;
		this.targetX = targetX;
		this.targetY = targetY;
		this.speed = speed;
		this.state1 = state1;
		this.state2 = state2;

		if (battleRole.getSiteDirect() == 0) {
			// The attack act is registered ahead of start, which sets it.
			battleRole.addAct(12);
		} else if (battleRole.getSiteDirect() == 1) {
			battleRole.addAct(17);
		}
	}

	/* 普通攻击 */
	void start() {

		if (battleRole.getSiteDirect() == 0) {
			int x = battleRole.getX() + 5;
			int y = 0;
			// Only weapons 4 and 5 give a y offset. Any other weapon leaves the starting y at 0.
			if (battleRole.getWeapon() == 4) {
				y = battleRole.getY() + 16;
			} else if (battleRole.getWeapon() == 5) {
				y = battleRole.getY() + 18;
			}
			int x1 = battleRole.getX() - 5;
			int y1 = battleRole.getY() + 11;

			battleRole.setAct(12);
			// This act change is queued on vecScriptRun rather than vecPerform.
			setRoleAct(vecScriptRun, battleRole, 15, 9);
			// The large sort offset keeps the projectile drawn in front of the role when facing 0.
			// Facing 1 uses only +38.
			arrow.setSortY(battleRole.getY() + 300);
			addEffectPaint(vecPerform, vecSortShow, arrow, 3, x, y);
			setEffectSite(vecPerform, arrow, 7, x1, y1);
			setEffectSite(vecPerform, arrow, 11, x, y);
			setEffectRunTarget(vecPerform, arrow, 15, targetX, targetY, speed, false);
		} else if (battleRole.getSiteDirect() == 1) {
			int x = battleRole.getX() - 25;
			int y = battleRole.getY() + 8;
			int x1 = battleRole.getX() - 15;
			int y1 = battleRole.getY() + 12;

			battleRole.setAct(17);
			setRoleAct(vecScriptRun, battleRole, 15, 14);
			arrow.setSortY(battleRole.getY() + 38);
			addEffectPaint(vecPerform, vecSortShow, arrow, 3, x, y);
			setEffectSite(vecPerform, arrow, 7, x1, y1);
			setEffectSite(vecPerform, arrow, 11, x, y);
			setEffectRunTarget(vecPerform, arrow, 15, targetX, targetY, speed, false);
		}
	}
}
