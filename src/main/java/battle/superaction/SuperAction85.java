/*
 * Works on a performer id and arrays of target ids, states, damages and death flags. The
 * constructor only stores them. When start runs, it turns the performer id into a role through
 * htRole and appends a SuperAction32 for that role to vecPerform, with the sorted show queue and
 * the effect image manager.
 */
package battle.superaction;

import battle.DamageShow;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

public class SuperAction85 extends SuperAction {

	private Hashtable htRole;// 备战者容器

	private Vector vecSortShow;// 排序的展示效果队列

	private Vector vecUnSortShow;// 不排序的展示效果队列

	private Vector vecRun;// 播放效果存放的容器

	private ImageManage effImgManage;// 效果图片管理者

	private DamageShow damageShow;// 伤害展示信息

	private int role1;// 执行者

	private int[] role2;// 承受者

	private byte[] state1;// 是否执行成功 true, false [执行者的]

	private byte[] state2;// 是否执行成功 true, false [承受者的]

	private short[] damageValue;

	private byte level;

	private boolean[] isDied;// 承受者是否死亡 ture, false

	public SuperAction85(Vector vecSuperAction, Hashtable htRole,
			Vector vecSortShow, Vector vecUnSortShow, Vector vecRun,
			ImageManage effImgManage, DamageShow damageShow, int role1,
			int[] role2, byte[] state1, byte[] state2,
			short[] damageValue, byte level, boolean[] isDied) {
		super(vecSuperAction);
		this.htRole = htRole;
		this.vecSortShow = vecSortShow;
		this.vecUnSortShow = vecUnSortShow;
		this.vecRun = vecRun;
		this.effImgManage = effImgManage;
		this.damageShow = damageShow;
		this.role1 = role1;
		this.role2 = role2;
		this.state1 = state1;
		this.state2 = state2;
		this.damageValue = damageValue;
		this.level = level;
		this.isDied = isDied;
	}

	@Override
	void start() {
		// The key is String.valueOf(role1): id 12 becomes "12". An id with no entry yields null,
		// because that is what Hashtable.get returns for a missing key.
		BattleRoleConnect battleRole = (BattleRoleConnect) htRole
				.get(String.valueOf(role1));
		vecPerform.addElement(new SuperAction32(vecPerform, vecSortShow,
				battleRole, effImgManage));
	}

}
