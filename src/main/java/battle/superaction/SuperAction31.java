package battle.superaction;

import battle.DamageShow;
import battle.effect.Disappear;
import battle.effect.EffectConnect;
import battle.effect.FireNTU;
import battle.effect.Reel;

import torleNia.ImageManage;

import java.util.Vector;

// 超必杀：在连续效果表中加入打击效果
public class SuperAction31 extends SuperAction {
	// 超必杀攻击方
	private BattleRoleConnect battleRole1;
	// 遭遇攻击方
	private BattleRoleConnect battleRole2;
	// 被攻击角色起始坐标
	private int beAttackRoleX;
	private int beAttackRoleY;
	// 伤害显示
	private DamageShow damageShow;
	/**
	 * Fields below are declared but never assigned or read here; the shell instance carries all
	 * per-frame state instead.
	 */
	private EffectConnect[] number;
	private Vector vecSortShow;
	private Vector vecScriptRun;
	private Vector vecUnSortShow;
	private Vector vecRun;
	private Reel reel;
	private Disappear disappear;
	private FireNTU fire;
	private EffectConnect xishou;
	private EffectConnect mirror;
	private boolean isDied;
	private boolean isMirror;
	private int dieAct;
	private int damageValue;
	private byte state1;
	private byte state2;
	private byte level;

	/*
	 * vecSuperAction 在vecSuperAction添加连续动作的对象
	 * vecRun battle中的控制数组 vecSortShow 带排序的显示数组 vecUnSortShow 不带排序的显示控制数组
	 * battleRole1 超必杀攻击方 battleRole2 遭遇攻击方 effImgManage 基础图片管理 damageShow
	 * 伤害显示类 state1 血，魔，死等的标志 state2 爆炸标志 damageValue 伤害值 level 超必杀的等级 isDied
	 * 是否死亡 isMirror 是否使用镜子 strtype 超必杀的编号
	 */
	public SuperAction31(Vector vecSuperAction, Vector vecRun,
			Vector vecSortShow, Vector vecUnSortShow, Vector vecScriptRun,
			BattleRoleConnect battleRole1, BattleRoleConnect battleRole2,
			ImageManage effImgManage, DamageShow damageShow, byte state1,
			byte state2, int damageValue, byte level, boolean isDied,
			boolean isMirror, byte strtype) {
		// The base class must run first so super.vecPerform exists before the shell is added to
		// it.
		super(vecSuperAction);

		// 在连续效果表增加打击的效果
		SuperAction31shell action31shell = new SuperAction31shell(
				super.vecPerform, vecRun, vecSortShow, vecUnSortShow,
				vecScriptRun, battleRole1, battleRole2, effImgManage,
				damageShow, state1, state2, damageValue, level, isDied,
				isMirror, strtype, 0);
		// Delay 0 means the shell starts acting on the very first run() call.
		super.vecPerform.addElement(action31shell);
	}
}
