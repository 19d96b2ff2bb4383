/*
 * Removes one or two roles from the battle display. Each role is taken out of the sorted layer. A
 * YiWei effect then plays at the middle of its bottom edge on the unsorted layer, and a
 * ShanShuoRole built on the role runs on the sorted layer. The one-role constructor leaves isHave
 * false, so start() never touches battleRole2.
 */
package battle.superaction;

import battle.effect.ShanShuoRole;
import battle.effect.YiWei;

import torleNia.ImageManage;

import java.util.Vector;

/**
 * 死亡消失
 */
public class SuperAction54 extends SuperAction
{
	private BattleRoleConnect battleRole1;
	private BattleRoleConnect battleRole2;
	private YiWei yiwei1;
	private YiWei yiwei2;
	private ShanShuoRole shanShuoRole1;
	private ShanShuoRole shanShuoRole2;
	private Vector vecSortShow;
	private Vector vecUnSortShow;
	/**
	 * True only when the two-role constructor ran.
	 */
	private boolean isHave;
	public SuperAction54(Vector vecSuperAction,Vector vecSortShow,Vector vecUnSortShow,
			BattleRoleConnect battleRole1,ImageManage effImgManage) {
		super(vecSuperAction);
		this.vecSortShow = vecSortShow;
		this.vecUnSortShow = vecUnSortShow;
		this.battleRole1 = battleRole1;
		// The anchor is the role's horizontal centre at its bottom edge: x + width/2, y + height.
		yiwei1 = new YiWei(effImgManage,battleRole1.getX() + (battleRole1.getWidth() >> 1),battleRole1.getY() + battleRole1.getHeight());
		shanShuoRole1 = new ShanShuoRole(battleRole1);
	}
	
	/**
	 * This overload also stores battleRole2 and its effects; isHave marks it.
	 */
	public SuperAction54(Vector vecSuperAction,Vector vecSortShow,Vector vecUnSortShow,
			BattleRoleConnect battleRole1,BattleRoleConnect battleRole2,
			ImageManage effImgManage) {
		super(vecSuperAction);
		this.vecSortShow = vecSortShow;
		this.vecUnSortShow = vecUnSortShow;
		this.battleRole1 = battleRole1;
		yiwei1 = new YiWei(effImgManage,battleRole1.getX() + (battleRole1.getWidth() >> 1),battleRole1.getY() + battleRole1.getHeight());
		shanShuoRole1 = new ShanShuoRole(battleRole1);
		this.battleRole2 = battleRole2;
		yiwei2 = new YiWei(effImgManage,battleRole2.getX() + (battleRole2.getWidth() >> 1),battleRole2.getY() + battleRole2.getHeight());
		shanShuoRole2 = new ShanShuoRole(battleRole2);
		isHave = true;
	}

	@Override
	void start() {
		// The role's own entry leaves the sorted layer before ShanShuoRole, which wraps that role,
		// is added to it.
		vecSortShow.removeElement(battleRole1);
		addEffectRunPaint(vecPerform,vecUnSortShow,yiwei1);
		// YiWei stays until it ends.
		removeEffectEnd(vecPerform,vecUnSortShow,yiwei1);
		addEffectRunPaint(vecPerform,vecSortShow,shanShuoRole1);
		// ShanShuoRole is removed with an explicit 5 rather than at an effect end.
		removeEffect(vecPerform,vecSortShow,shanShuoRole1,5);
		// The second role goes through the same four steps, queued after the first.
		if(isHave) {
			vecSortShow.removeElement(battleRole2);
			addEffectRunPaint(vecPerform,vecUnSortShow,yiwei2);
			removeEffectEnd(vecPerform,vecUnSortShow,yiwei2);
			addEffectRunPaint(vecPerform,vecSortShow,shanShuoRole2);
			removeEffect(vecPerform,vecSortShow,shanShuoRole2,5);
		}
	}
}
