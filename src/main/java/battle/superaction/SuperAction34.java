/*
 * Shows an energy-gain animation centred under a role: the effect is built and placed in the
 * constructor, then handed to the inherited helpers in start().
 */
package battle.superaction;

import battle.effect.NormalEffect;

import torleNia.ImageManage;

import java.util.Vector;

/**
 * 加能量效果
 */
public class SuperAction34 extends SuperAction{

	private Vector vecUnSortShow;
	
	private NormalEffect juneng;
	
	public SuperAction34(Vector vecSuperAction, Vector vecUnSortShow,BattleRoleConnect battleRole, 
			ImageManage effImgManage) {
		super(vecSuperAction);
		this.vecUnSortShow = vecUnSortShow;		
		juneng = new NormalEffect(effImgManage,"junengn",8,2);
		// Anchored 10 pixels below the role's feet, centred horizontally.
		juneng.setAnchor(33);
		juneng.setX(battleRole.getX() + (battleRole.getWidth() >> 1));
		juneng.setY(battleRole.getY() + (battleRole.getHeight() + 10));
	}
	
	@Override
	void start(){
		addEffectRunPaint(vecPerform,vecUnSortShow,juneng);		
		removeEffectEnd(vecPerform, vecUnSortShow, juneng);
	}
}
