/*
 * Shows a Shui2 effect on one role, then either leaves a StateShui on that role or shows a damage
 * word, depending on isSucceed. The constructor positions the effect, and start() queues the
 * chosen ending, the effect itself and its later removal from the unsorted show list.
 */
package battle.superaction;

import battle.DamageShow;
import battle.Tools;
import battle.effect.Shui2;
import battle.effect.StateShui;

import torleNia.ImageManage;

import java.util.Vector;

public class SuperAction40 extends SuperAction {
	private Vector vecUnSortShow;
	private BattleRoleConnect battleRole;
	private DamageShow damageShow;
	private boolean isSucceed;
	
	private Shui2 shui;
	private StateShui stateShui;
	
	public SuperAction40(Vector vecSuperAction,
			Vector vecUnSortShow,
			BattleRoleConnect battleRole,
			ImageManage effImgManage,
			DamageShow damageShow,
			boolean isSucceed) {
		super(vecSuperAction);
		this.vecUnSortShow = vecUnSortShow;
		this.battleRole = battleRole;
		this.damageShow = damageShow;
		this.isSucceed = isSucceed;
		
		shui = new Shui2(effImgManage,battleRole);
		shui.setAnchor(3);
		shui.setX(battleRole.getX()+(battleRole.getWidth()>>1));
		// The effect sits at the role's centre plus 5 pixels downward, while the failure branch
		// places its damage word at the plain centre.
		shui.setY(battleRole.getY()+(battleRole.getHeight()>>1)+5);
		stateShui = new StateShui();
	}
	@Override
	void start() {
		if(isSucceed){
			setRoleEffectStateEffectEnd(vecPerform,
					shui,
					battleRole,
					stateShui,
					3,
					8,
					-22);
		}else{
			addDamageWordEffectEnd(vecPerform,
					shui,
					damageShow,
					battleRole.getX()+(battleRole.getWidth()>>1),
					battleRole.getY()+(battleRole.getHeight()>>1),
					Tools.getRandom(0,1),
					6);
		}
		addEffectRunPaint(vecPerform,vecUnSortShow,shui);
		removeEffectEnd(vecPerform,vecUnSortShow,shui);
	}

}
