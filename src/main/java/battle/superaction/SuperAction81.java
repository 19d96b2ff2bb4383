package battle.superaction;

import battle.Battle;
import battle.effect.Board4;

import torleNia.ImageManage;

import java.util.Vector;

/**
 * Shows a Board4 effect built from showWord for one role.
 */
public class SuperAction81 extends SuperAction {

	private Vector vecScriptRun;// 脚本存放的容器

	private Vector vecUnSortShow;// 不排序的展示效果队列

	private Board4 board4;// 法门效果

	/**
	 * 
	 * @param vecSuperAction
	 *            指令队列
	 * @param effImgManage
	 *            效果图片控制器
	 * @param showWord
	 *            展示的词
	 * @param vecScriptRun
	 *            脚本执行容器
	 * @param vecUnSortShow
	 *            不排序的展示效果队列
	 * @param battleRole
	 *            备战者
	 */
	public SuperAction81(Vector vecSuperAction, ImageManage effImgManage,
			String showWord, Vector vecScriptRun, Vector vecUnSortShow,
			BattleRoleConnect battleRole) {
		super(vecSuperAction);
		this.vecScriptRun = vecScriptRun;
		this.vecUnSortShow = vecUnSortShow;
		board4 = new Board4(effImgManage, showWord, battleRole);
	}

	@Override
	void start() {
		// The board is queued on vecScriptRun and drawn in Battle.vecUnBigShow; the stored
		// vecUnSortShow is never used here.
		addEffectRunPaint(vecScriptRun, Battle.vecUnBigShow, board4);
		removeEffectEnd(vecScriptRun, Battle.vecUnBigShow, board4);
	}

}
