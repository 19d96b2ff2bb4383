/*
 * Plays a mirror effect on one role, facing and offset by the role's site direction. The effect is
 * drawn among the sorted roles and removed when it ends.
 */
package battle.superaction;

import battle.effect.EffectConnect;
import battle.effect.Mirror;

import torleNia.ImageManage;

import java.util.Vector;

/**
 * 镜子解除状态
 * 
 */
public class SuperAction59 extends SuperAction {

	private Vector vecSortShow;
	private BattleRoleConnect battleRole;
	private EffectConnect mirror;

	public SuperAction59(Vector vecSuperAction, Vector vecSortShow, BattleRoleConnect battleRole, ImageManage effImgManage, byte type) {
		super(vecSuperAction);
		this.vecSortShow = vecSortShow;
		this.battleRole = battleRole;
		// Direction 0 places the mirror right of centre and direction 1 places it further left and
		// higher, with a matching Mirror orientation byte.
		if (battleRole.getSiteDirect() == 0) {
			mirror = new Mirror(effImgManage, (byte) 0, battleRole.getX() + (battleRole.getWidth() >> 1) + 5, battleRole
					.getY()
					+ (battleRole.getHeight() >> 1) - 13, type);
		} else if (battleRole.getSiteDirect() == 1) {
			mirror = new Mirror(effImgManage, (byte) 1, battleRole.getX() + (battleRole.getWidth() >> 1) - 24, battleRole
					.getY()
					+ (battleRole.getHeight() >> 1) - 30, type);
		}
	}

	void start() {
		int x = 0, y = 0;
		if (battleRole.getSiteDirect() == 0) {
			x = (battleRole.getWidth() >> 1) + 5;
			y = (battleRole.getHeight() >> 1) - 13;
			// The sort key sits 5 below the role's bottom for direction 0 and 5 above it for
			// direction 1, which puts the mirror in front of or behind the role in the sorted
			// list.
			mirror.setSortY(battleRole.getY() + battleRole.getHeight() + 5);
		} else if (battleRole.getSiteDirect() == 1) {
			x = (battleRole.getWidth() >> 1) - 24;
			y = (battleRole.getHeight() >> 1) - 30;
			mirror.setSortY(battleRole.getY() + battleRole.getHeight() - 5);
		}
		// The position is recomputed from the role's coordinates when start runs, so any movement
		// since construction is taken into account.
		addEffectRunPaint(vecPerform, vecSortShow, mirror, battleRole.getX() + x, battleRole.getY() + y);
		mirror.setFrame((byte) 1);
		removeEffectEnd(vecPerform, vecSortShow, mirror);
	}
}
