/*
 * Plays a prayer effect over a role and, when it succeeds, also registers a role effect-state
 * change tied to the effect's frames before the effect's end handling.
 */
package battle.superaction;

import battle.effect.EffectConnect;
import battle.effect.QiDao;

import torleNia.ImageManage;

import java.util.Vector;

/**
 * 祈祷效果,成功时设置角色效果状态
 */
public class SuperAction38 extends SuperAction{
	private Vector vecUnSortShow;
	private BattleRoleConnect battleRole;
	private boolean isSucceed;
	
	private EffectConnect qidao;

	public SuperAction38(Vector vecSuperAction, Vector vecUnSortShow,BattleRoleConnect battleRole, 
			ImageManage effImgManage,boolean isSucceed) {
		super(vecSuperAction);
		this.vecUnSortShow = vecUnSortShow;
		this.battleRole = battleRole;
		this.isSucceed = isSucceed;
		// The effect is placed 3 pixels above the role's top, with its sort key 1 pixel below the
		// feet.
		qidao = new QiDao(effImgManage,battleRole.getX() + (battleRole.getWidth() >> 1),
				battleRole.getY() + - 3,100,100,100);
		qidao.setSortY(battleRole.getY() + battleRole.getHeight() + 1);
	}
	
	@Override
	void start(){
		addEffectRunPaint(vecPerform,vecUnSortShow,qidao);
		if(isSucceed){
			// Registered between add and removal, with state 2, only on success.
			setRoleEffectStateEffectFrame(vecPerform,qidao, (byte)2,battleRole, 0);
		}
		removeEffectEnd(vecPerform,vecUnSortShow, qidao);

	}
}
