package battle.superaction;

import battle.DamageShow;

import torleNia.ImageManage;

import java.util.Vector;

// 超必杀：在连续效果表中加入打击效果
public class SuperAction33 extends SuperAction {
	/*
	 * vecSuperAction 在vecSuperAction添加连续动作的对象 vecRun battle中的控制数组 vecSortShow
	 * 带排序的显示数组 vecUnSortShow 不带排序的显示控制数组 battleRole1 超必杀攻击方 battleRole2 遭遇攻击方
	 * effImgManage 基础图片管理 damageShow 伤害显示类 state1 血，魔，死等的标志 state2 爆炸标志
	 * damageValue 伤害值 level 超必杀的等级 isDied 是否死亡 isMirror 是否使用镜子 strtype
	 * 超必杀的编号
	 */
	public SuperAction33(Vector vecSuperAction, Vector vecRun,
			Vector vecSortShow, Vector vecUnSortShow, Vector vecScriptRun,
			BattleRoleConnect battleRole1, BattleRoleConnect battleRole2,
			ImageManage effImgManage, DamageShow damageShow, byte state1,
			byte state2, int damageValue, byte level, boolean isDied,
			boolean isMirror, byte strtype) {
		// Same setup as SuperAction31: the base class must first build vecPerform, then one
		// SuperAction33shell is queued with no start delay.
		super(vecSuperAction);
		// 在连续效果表增加打击的效果
		SuperAction33shell action33shell = new SuperAction33shell(
				super.vecPerform, vecRun, vecSortShow, vecUnSortShow,
				vecScriptRun, battleRole1, battleRole2, effImgManage,
				damageShow, state1, state2, damageValue, level, isDied,
				isMirror, strtype, 0);
		super.vecPerform.addElement(action33shell);
	}
}
