/*
 * Shows a transfer animation, 17 frames by its constructor argument, just above a role's head and
 * centred on it, and hands it to the inherited helpers when start() is called.
 */
package battle.superaction;

import battle.effect.ZhuanZhu;

import torleNia.ImageManage;

import java.util.Vector;

/**
 * 转注效果
 */
public class SuperAction36 extends SuperAction{
	
	private Vector vecUnSortShow;
	
	private ZhuanZhu zhuanzhu; 
	
	public SuperAction36(Vector vecSuperAction,Vector vecUnSortShow,BattleRoleConnect battleRole,  
			ImageManage effImgManage) {
		super(vecSuperAction);
		this.vecUnSortShow = vecUnSortShow;
		zhuanzhu = new ZhuanZhu(effImgManage,"zhuanzhu_a",17,0);
		zhuanzhu.setAnchor(3);
		zhuanzhu.setX(battleRole.getX() + (battleRole.getWidth() >> 1));
		// Anchor 3 with the point 10 pixels above the role's top, centred horizontally.
		zhuanzhu.setY(battleRole.getY() - 10);
	}
	
	@Override
	void start(){	
	
		addEffectRunPaint(vecPerform,vecUnSortShow,zhuanzhu);
		removeEffectEnd(vecPerform, vecUnSortShow, zhuanzhu);
	}
}
