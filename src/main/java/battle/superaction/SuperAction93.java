/*
 * Starts with the performer changing its act, then hands vecPerform a private sequence. That
 * sequence is built in the constructor: a CablePerform8 for battleRole2 toward (targetX, targetY),
 * followed by a SuperAction3 for the same role with 12 and true. Both steps use vecCable as their
 * own queue.
 */
package battle.superaction;

import battle.superaction.cableperform.CablePerform8;

import torleNia.ImageManage;

import java.util.Vector;

public class SuperAction93 extends SuperAction {

	private Vector vecSortShow;// 排序的展示效果队列

	private Vector vecScriptRun;// 脚本执行容器

	private BattleRoleConnect battleRole1;// 执行者

	private ImageManage effImgManage;// 效果图片管理者

	private Vector vecCable;// 线性表演

	public SuperAction93(Vector vecSuperAction, Vector vecSortShow,
			Vector vecScriptRun, BattleRoleConnect battleRole1,
			BattleRoleConnect battleRole2, ImageManage effImgManage,
			int targetX, int targetY) {
		super(vecSuperAction);
		this.vecSortShow = vecSortShow;
		this.vecScriptRun = vecScriptRun;
		this.battleRole1 = battleRole1;
		this.effImgManage = effImgManage;
		vecCable = new Vector();
		vecCable.addElement(new CablePerform8(vecCable, null, battleRole2,
				targetX, targetY));
		vecCable.addElement(new SuperAction3(vecCable, vecSortShow,
				vecScriptRun, battleRole2, effImgManage, 12, true));
	}

	@Override
	void start() {
		// Site direction 0 selects act 9 and 1 selects act 14. Any other value leaves the act
		// unchanged.
		if( battleRole1.getSiteDirect() == 0 )
		{
			battleRole1.setAct( 9 );
		}else if( battleRole1.getSiteDirect() == 1 )
		{
			battleRole1.setAct( 14 );
		}
		
		addCablePerform(vecPerform, vecCable);
	}
}
