/*
 * Holds the performer, the target, damage data and result flags for one action. When start runs,
 * it queues only a single SuperAction32, built for the performer from the sorted show queue and
 * the image manager. The SuperAction32 is given vecPerform as its own queue, so it runs inside
 * this action's sequence.
 */
package battle.superaction;

import battle.DamageShow;

import torleNia.ImageManage;

import java.util.Vector;

public class SuperAction82 extends SuperAction {

	private Vector vecSortShow;// 排序的展示效果队列

	private Vector vecUnSortShow;// 不排序的展示效果队列

	private Vector vecRun;// 播放效果存放的容器

	private BattleRoleConnect battleRole1;// 执行者

	private BattleRoleConnect battleRole2;// 承受者

	private ImageManage effImgManage;// 效果图片管理者

	private DamageShow damageShow;// 伤害展示信息

	private byte state1;// 是否执行成功 true, false [执行者的]

	private byte state2;// 是否执行成功 true, false [承受者的]

	private short damageValue;

	private byte level;

	private boolean isDied;// 承受者是否死亡 ture, false

	/**
	 * Every argument except vecScriptRun is copied into a field, and no effect objects are built
	 * here.
	 */
	public SuperAction82(Vector vecSuperAction, Vector vecSortShow,
			Vector vecUnSortShow, Vector vecRun, Vector vecScriptRun,
			BattleRoleConnect battleRole1, BattleRoleConnect battleRole2,
			ImageManage effImgManage, DamageShow damageShow, byte state1,
			byte state2, short damageValue, byte level, boolean isDied) {
		super(vecSuperAction);
		this.vecSortShow = vecSortShow;
		this.vecUnSortShow = vecUnSortShow;
		this.vecRun = vecRun;
		this.battleRole1 = battleRole1;
		this.battleRole2 = battleRole2;
		this.effImgManage = effImgManage;
		this.damageShow = damageShow;
		this.state1 = state1;
		this.state2 = state2;
		this.damageValue = damageValue;
		this.level = level;
		this.isDied = isDied;
	}

	@Override
	void start() {
		// Built at start time rather than in the constructor, so it uses battleRole1 as it is when
		// start runs.
		vecPerform.addElement(new SuperAction32(vecPerform, vecSortShow,
				battleRole1, effImgManage));
	}

}
