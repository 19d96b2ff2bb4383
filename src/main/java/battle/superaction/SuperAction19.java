/*
 * Builds and schedules a two-hit blade attack animation between an acting role (battleRole1) and a
 * target role (battleRole2). The constructor picks the effect objects it needs from the acting
 * role's facing (getSiteDirect 0 or 1) and the outcome code state2. start() then uses the same two
 * keys to queue timed role moves and effect add, move and remove calls onto the shared vectors,
 * mostly vecScriptRun, with some on vecPerform. Each queued call carries a step number, named
 * springTime where it is passed on, that orders one effect's life: an effect is added at 6 and
 * removed at 12, for example. The private helpers each queue one outcome branch: injure, recovery,
 * rebound or xishou, with a 1 or 2 suffix for facing 0 or 1. The constructor must run first,
 * because start() and the helpers read the effects, dieAct, reel, disappear and number fields that
 * it fills in.
 */
package battle.superaction;

import battle.DamageShow;
import battle.Tools;
import battle.effect.BiZha;
import battle.effect.DaoFeng;
import battle.effect.Disappear;
import battle.effect.EffectConnect;
import battle.effect.LingDong;
import battle.effect.Mirror;
import battle.effect.NormalEffect;
import battle.effect.Reel;
import battle.effect.StepSmoke;

import torleNia.ImageManage;

import java.util.Vector;

/**
 * Holds no state of its own beyond the constructor arguments and the effects built from them;
 * start() only reads these fields and queues work, so positions are fixed from role coordinates at
 * the moment start() runs.
 */
public class SuperAction19 extends SuperAction
{
	//死亡动作
	private int dieAct;

	//死亡消失效果
	private Disappear disappear;

	//数字特效
	private EffectConnect[] number;
	//死亡特效
	private EffectConnect reel;
	//吸收特效
	private EffectConnect xishou;
	/**
	 * Shared queues and display lists owned by the caller: vecScriptRun receives most timed
	 * commands, vecRun is handed only to Disappear, and vecSortShow or vecUnSortShow is chosen per
	 * effect depending on whether it needs depth sorting against roles.
	 */
	private Vector vecRun,vecSortShow,vecUnSortShow,vecScriptRun;
	/**
	 * battleRole1 is the role that swings and whose facing picks the branch; battleRole2 receives
	 * the hit, except in the rebound branch, where battleRole1 takes the damage.
	 */
	private BattleRoleConnect battleRole1,battleRole2;
	private DamageShow damageShow;
	/**
	 * state1 selects how each damage number is styled (see initDamageValue and initXiShou); state2
	 * selects the outcome branch in the constructor and in start().
	 */
	private byte state1,state2;
	/**
	 * One entry per hit; hit i is shown at step i*8+6, so two entries land at steps 6 and 14,
	 * matching the two blade passes.
	 */
	private int[] damageValue;
	/**
	 * Extra value shown once at step 7 in style 4, and only when greater than zero.
	 */
	private short mpdamage;

	//死亡标志
	private boolean isDied;
	/**
	 * In the shield branches, when this equals 39 the target is snapped back to its home site
	 * (getXSite/getYSite) at step 21 instead of to the position captured when start() ran.
	 */
	private byte orderType;

	//臂风、转光(通用)
	private EffectConnect bifeng,zhuanguang;

	/**
	 * Reused by every branch; its origin, angle and speed are set directly just before it is
	 * queued, so each branch overwrites whatever the previous configuration was.
	 */
	private StepSmoke stepSmoke;

	//灵动效果
	private EffectConnect lingdong;
	//火焰效果(通用)
	private EffectConnect fire,halo;
	//必杀效果(通用)
	private BiZha bizha;
	//刀风效果(通用)
	private DaoFeng daofeng;

	//盾牌
	private EffectConnect shield;
	//镜子效果
	private EffectConnect mirror;


	/**
	 * Only facings 0 and 1 build anything; any other facing leaves every effect null. For each
	 * facing, state2 0 (plain hit), 2 (shield), 3 (rebound), 4 (xishou) and 5 (lingdong) build
	 * their own effect sets, and state2 1 builds none, since start() uses no effects for it.
	 */
	public SuperAction19(Vector vecSuperAction,Vector vecRun,Vector vecSortShow,Vector vecUnSortShow,Vector vecScriptRun,BattleRoleConnect battleRole1,BattleRoleConnect battleRole2,ImageManage effImgManage,DamageShow damageShow,byte state1,byte state2,int[] damageValue,boolean isDied,byte orderType,short mpdamage)
	{
		super(vecSuperAction);

		this.vecRun = vecRun;
		this.vecSortShow = vecSortShow;
		this.vecUnSortShow = vecUnSortShow;
		this.vecScriptRun = vecScriptRun;
		this.battleRole1 = battleRole1;
		this.battleRole2 = battleRole2;
		this.damageShow = damageShow;
		this.state1 = state1;
		this.state2 = state2;
		this.damageValue = damageValue;
		this.mpdamage = mpdamage;
		this.isDied = isDied;
		this.orderType = orderType;
		//臂风、转光(通用)
		bifeng = new NormalEffect(effImgManage,"bifeng",2);
		zhuanguang = new NormalEffect(effImgManage,"zhuanguang");
		stepSmoke = new StepSmoke(effImgManage);

		//火焰效果偏移
		byte[][] addOffsetFire = {{0,0},{-8,-4},{-7,-5}};
		//光环效果偏移
		byte[][] addOffset = {{0,0},{-6,-6},{-10,-11},{-11,-11}};

		// Facing 0: the act ids registered below are the same ones start() sets and queues (23
		// immediately, then 18 at step 6).
		if (battleRole1.getSiteDirect()==0)
		{
			//必杀效果(通用)
			byte[][] addOffsetBz = {{0,0},{-3,0},{-9,-6}};
			byte[] frameTurn = {0,2,1};
			// Registered before start() runs, so the queued setAct/setRoleAct calls refer to acts
			// the role already knows.
			battleRole1.addAct(23);
			battleRole1.addAct(18);
			//确定效果动作
			switch (state2)
			{
				// Plain hit: the target's recede and injure acts are registered here because
				// injure1 queues them at steps 2 and 6.
				case 0: 	//普通
				{
					//取得该怪的动作
					initReel(battleRole2,effImgManage);
					fire = new NormalEffect(effImgManage,"fire",3,1,addOffsetFire);
					halo = new NormalEffect(effImgManage,"halo",4,1,addOffset);
					bizha = new BiZha(effImgManage,"bizha",3);
					daofeng = new DaoFeng(effImgManage,"fengb",2);
					battleRole2.addAct(battleRole2.getInjureRecede());
					battleRole2.addAct(battleRole2.getInjure());
					break;
				}
				// Shield branch: the frameTurn/offset-table BiZha variant is used, and the target
				// gets no injure acts because recovery1 only pushes it back behind the shield.
				case 2:
				{
					//取得该怪的动作
					initReel(battleRole2,effImgManage);
					fire = new NormalEffect(effImgManage,"fire",3,1,addOffsetFire);
					halo = new NormalEffect(effImgManage,"halo",4,1,addOffset);
					bizha = new BiZha(effImgManage,"bizha",frameTurn,1,addOffsetBz);
					//盾牌
					shield = new NormalEffect(effImgManage,"shield1");
					daofeng = new DaoFeng(effImgManage,"fengb",2);
					break;
				}
				// Rebound: initReel is given battleRole1, so reel, disappear and dieAct all
				// describe the acting role, which is the one that is hurt and may die in rebound1.
				case 3: 	//反弹
				{
					//取得该怪的动作
					initReel(battleRole1,effImgManage);
					fire = new NormalEffect(effImgManage,"fire",3,1,addOffsetFire);
					halo = new NormalEffect(effImgManage,"halo",4,1,addOffset);
					bizha = new BiZha(effImgManage,"bizha",frameTurn,1,addOffsetBz);
					//盾牌
					shield = new NormalEffect(effImgManage,"shield1");
					daofeng = new DaoFeng(effImgManage,"fengb",2);
					// Mirror position is the target's centre shifted by (-24,-30), the same
					// offsets rebound1 recomputes as x and y, so the queued mirror placement
					// agrees with this construction.
					mirror = new Mirror(effImgManage,(byte)1,battleRole2.getX()+(battleRole2.getWidth()>>1)-24,battleRole2.getY()+(battleRole2.getHeight()>>1)-30,(byte)1);
					battleRole1.addAct(battleRole1.getInjureRecede());
					battleRole1.addAct(battleRole1.getInjure());
					break;
				}
				// Xishou: there is no reel or injure act, and initXiShou prepares the absorb
				// effect and one number effect per nonzero damage list.
				case 4: 	//吸收
				{
					fire = new NormalEffect(effImgManage,"fire",3,1,addOffsetFire);
					halo = new NormalEffect(effImgManage,"halo",4,1,addOffset);
					bizha = new BiZha(effImgManage,"bizha",frameTurn,1,addOffsetBz);
					daofeng = new DaoFeng(effImgManage,"fengb",2);
					//吸收效果
					initXiShou(effImgManage,battleRole2);
					break;
				}
				// Lingdong is the only effect built for this outcome; start() adds it and removes
				// it at its end, with no blade effects.
				case 5:
				{
					//灵动效果
					lingdong = new LingDong(battleRole2,0,3);
					break;
				}
			}
		}
		else if (battleRole1.getSiteDirect()==1)
		{
			//必杀效果(通用)
			byte[][] addOffsetBz = {{0,0},{-3,0},{-9,-6}};
			byte[] frameTurn = {0,2,1};
			// Facing 1 uses act ids 24 then 13 in place of 23 then 18; the branches below mirror
			// facing 0 but differ in shield image, bizha turn and mirror offsets.
			battleRole1.addAct(24);
			battleRole1.addAct(13);
			switch (state2)
			{
				case 0: 	//普通
				{
					//取得该怪的动作
					initReel(battleRole2,effImgManage);
					fire = new NormalEffect(effImgManage,"fire",3,1,addOffsetFire);
					halo = new NormalEffect(effImgManage,"halo",4,1,addOffset);
					bizha = new BiZha(effImgManage,"bizha",3);
					// setTurn(4) is applied to the bizha effect for facing 1 in cases 0, 2 and 4;
					// the rebound case builds bizha with the (3, frameTurn) constructor and no
					// setTurn call.
					bizha.setTurn((byte)4);
					daofeng = new DaoFeng(effImgManage,"fengb",2);
					battleRole2.addAct(battleRole2.getInjureRecede());
					battleRole2.addAct(battleRole2.getInjure());
					break;
				}
				case 2:
				{
					//取得该怪的动作
					initReel(battleRole2,effImgManage);
					fire = new NormalEffect(effImgManage,"fire",3,1,addOffsetFire);
					halo = new NormalEffect(effImgManage,"halo",4,1,addOffset);
					bizha = new BiZha(effImgManage,"bizha",frameTurn,1,addOffsetBz);
					bizha.setTurn((byte)4);
					//盾牌
					shield = new NormalEffect(effImgManage,"shield0");
					daofeng = new DaoFeng(effImgManage,"fengb",2);
					break;
				}
				case 3: 	//反弹
				{
					//取得该怪的动作
					initReel(battleRole1,effImgManage);
					fire = new NormalEffect(effImgManage,"fire",3,1,addOffsetFire);
					halo = new NormalEffect(effImgManage,"halo",4,1,addOffset);
					//盾牌
					shield = new NormalEffect(effImgManage,"shield0");
					daofeng = new DaoFeng(effImgManage,"fengb",2);
					bizha = new BiZha(effImgManage,"bizha",3,frameTurn);
					// Mirror sits at the target's centre shifted by (+5,-13) with direction byte
					// 0; rebound2 uses the same offsets for its x and y.
					mirror = new Mirror(effImgManage,(byte)0,battleRole2.getX()+(battleRole2.getWidth()>>1)+5,battleRole2.getY()+(battleRole2.getHeight()>>1)-13,(byte)1);
					battleRole1.addAct(battleRole1.getInjureRecede());
					battleRole1.addAct(battleRole1.getInjure());
					break;
				}
				case 4: 	//吸收
				{
					fire = new NormalEffect(effImgManage,"fire",3,1,addOffsetFire);
					halo = new NormalEffect(effImgManage,"halo",4,1,addOffset);
					bizha = new BiZha(effImgManage,"bizha",frameTurn,1,addOffsetBz);
					bizha.setTurn((byte)4);
					daofeng = new DaoFeng(effImgManage,"fengb",2);
					//吸收效果
					initXiShou(effImgManage,battleRole2);
					break;
				}
				case 5:
				{
					//灵动效果
					lingdong = new LingDong(battleRole2,0,3);
					break;
				}
			}
		}
	}

	/**
	 * Plays the action: it sets the acting role's first act now, queues its second act at step 6,
	 * then per state2 queues damage numbers and the matching branch helper. An unlisted state2 or
	 * facing queues nothing beyond the acting role's acts.
	 */
	void start()
	{
		// One random side choice (0 or 1) for each of hit indexes 0 and 1, handed to the number
		// display of that hit and, flipped, to its damage word.
		int[] dirDamShow = new int[2];
		for (int i=0;i<2;i++)
			dirDamShow[i] = Tools.getRandom(0,1);

		if (battleRole1.getSiteDirect()==0)
		{
			// Act 23 is set immediately rather than queued, so it is visible from the first frame;
			// act 18 replaces it at step 6, when the first blade pass starts.
			battleRole1.setAct(23);
			setRoleAct(vecPerform,battleRole1,6,18);
			switch (state2)
			{
				case 0: 	//普通攻击
				{
					// Hit i fires at step i*8+6: with two values this gives 6 and 14, the steps at
					// which injure1 starts its first and second daofeng/fire/halo passes.
					for (int i=0;i<damageValue.length;i++)
						initDamageValue(battleRole2,i*8+6,damageValue[i],dirDamShow[i]);
					// Shown at the target's centre at step 7, between the first two hit numbers,
					// with its own random side.
					if (mpdamage>0)
						addDamageValue(vecScriptRun,damageShow,7,mpdamage,battleRole2.getX()+(battleRole2.getWidth()>>1),battleRole2.getY()+(battleRole2.getHeight()>>1),Tools.getRandom(0,1),4,battleRole2);
					injure1();
					// getBody() is masked to its low eight bits before the 27..34 range test; only
					// those bodies get the extra run-end delay, and only in facing 0.
					if ((battleRole1.getBody()&0xFF)>=27&&(battleRole1.getBody()&0xFF)<=34)
						setRoleRunEndDelay(vecPerform,battleRole1,8,3,0,false,10);
					break;
				}
				case 1:
				{
					// Outcome 1 shows just the first damage value and queues no effects, only a
					// small jolt of the target.
					initDamageValue(battleRole2,6,damageValue[0],dirDamShow[0]);
					if (mpdamage>0)
						addDamageValue(vecScriptRun,damageShow,7,mpdamage,battleRole2.getX()+(battleRole2.getWidth()>>1),battleRole2.getY()+(battleRole2.getHeight()>>1),Tools.getRandom(0,1),4,battleRole2);
					// Moves the acting role's sort position to one past the target's, measured
					// from the y values read now, so it draws relative to the target while the
					// jolt runs; step 8 resets it to 0.
					battleRole1.setSortModulus(battleRole2.getY()-battleRole1.getY()+1);
					//受击晃动后复位
					setRoleSite(vecScriptRun,battleRole2,2,battleRole2.getX()+10,battleRole2.getY()-6);
					setRoleSite(vecScriptRun,battleRole2,8,battleRole2.getX(),battleRole2.getY());
					setRoleSortModulus(vecScriptRun,battleRole1,8,0);
					if ((battleRole1.getBody()&0xFF)>=27&&(battleRole1.getBody()&0xFF)<=34)
						setRoleRunEndDelay(vecPerform,battleRole1,8,3,0,false,10);
					break;
				}
				case 2:
				{
					// Shield branch: numbers use the same step spacing as a plain hit, and each of
					// the two hit slots also gets a style-3 word.
					for (int i=0;i<damageValue.length;i++)
					{
						initDamageValue(battleRole2,i*8+6,damageValue[i],dirDamShow[i]);
					}
					// Fixed at two iterations, independent of damageValue.length, so exactly two
					// words are queued at steps 6 and 14.
					for (int i=0;i<2;i++)
					{
						//显示伤害文字
						initDamageWord(i*8+6,dirDamShow[i]);
					}

					if (mpdamage>0)
						addDamageValue(vecScriptRun,damageShow,7,mpdamage,battleRole2.getX()+(battleRole2.getWidth()>>1),battleRole2.getY()+(battleRole2.getHeight()>>1),Tools.getRandom(0,1),4,battleRole2);
					// recovery1 needs the shield effect, which the constructor only builds for
					// state2 2 and 3.
					recovery1();
					if ((battleRole1.getBody()&0xFF)>=27&&(battleRole1.getBody()&0xFF)<=34)
						setRoleRunEndDelay(vecPerform,battleRole1,8,3,0,false,10);
					break;
				}
				case 3: 	//反弹
				{
					// Numbers appear on the acting role, shifted by (-20,-12) from its centre,
					// since the hit is reflected back onto it.
					for (int i=0;i<damageValue.length;i++)
						initDamageValue(battleRole1,i*8+6,damageValue[i],dirDamShow[i],-20,-12);
					if (mpdamage>0)
						addDamageValue(vecScriptRun,damageShow,7,mpdamage,battleRole1.getX()+(battleRole1.getWidth()>>1),battleRole1.getY()+(battleRole1.getHeight()>>1),Tools.getRandom(0,1),4,battleRole1);
					// rebound1 uses mirror and reel, which the constructor created for state2 3
					// with battleRole1 as the reel role.
					rebound1();
					if ((battleRole1.getBody()&0xFF)>=27&&(battleRole1.getBody()&0xFF)<=34)
						setRoleRunEndDelay(vecPerform,battleRole1,8,3,0,false,10);
					break;
				}
				case 5:
				{
					// Outcome 5 shows only the first damage value, like outcome 1.
					initDamageValue(battleRole2,6,damageValue[0],dirDamShow[0]);
					if (mpdamage>0)
						addDamageValue(vecScriptRun,damageShow,7,mpdamage,battleRole2.getX()+(battleRole2.getWidth()>>1),battleRole2.getY()+(battleRole2.getHeight()>>1),Tools.getRandom(0,1),4,battleRole2);
					// Same sort shift as outcome 1 but by +10, kept until step 8 while the
					// lingdong effect plays.
					battleRole1.setSortModulus(battleRole2.getY()-battleRole1.getY()+10);
					//灵动效果
					addEffectRunPaint(vecScriptRun,vecSortShow,lingdong);
					// Removal is queued for the effect's own end, not a fixed step, so the length
					// of lingdong decides when it leaves vecSortShow.
					removeEffectEnd(vecScriptRun,vecSortShow,lingdong);
					setRoleSortModulus(vecScriptRun,battleRole1,8,0);
					if ((battleRole1.getBody()&0xFF)>=27&&(battleRole1.getBody()&0xFF)<=34)
						setRoleRunEndDelay(vecPerform,battleRole1,8,3,0,false,10);
					break;
				}
				case 4:	//吸收
				{
					// Xishou shows no initDamageValue numbers; its values come from the number
					// effects built in initXiShou and queued in xishou1.
					xishou1();
					if ((battleRole1.getBody()&0xFF)>=27&&(battleRole1.getBody()&0xFF)<=34)
						setRoleRunEndDelay(vecPerform,battleRole1,8,3,0,false,10);
					break;
				}
			}
		}
		else if (battleRole1.getSiteDirect()==1)
		{
			// Facing 1 counterpart: act 24 now, act 13 at step 6; no run-end delay is queued for
			// any body in this facing.
			battleRole1.setAct(24);
			setRoleAct(vecPerform,battleRole1,6,13);
			switch (state2)
			{
				case 0: 	//普通攻击
				{
					// Same timing as facing 0: hit i at step i*8+6.
					for (int i=0;i<damageValue.length;i++)
						initDamageValue(battleRole2,i*8+6,damageValue[i],dirDamShow[i]);
					if (mpdamage>0)
						addDamageValue(vecScriptRun,damageShow,7,mpdamage,battleRole2.getX()+(battleRole2.getWidth()>>1),battleRole2.getY()+(battleRole2.getHeight()>>1),Tools.getRandom(0,1),4,battleRole2);
					injure2();
					break;
				}
				case 1:
				{
					// Facing 1 jolt also moves the target by (+10,-6), and does not change sort
					// modulus as facing 0 does.
					initDamageValue(battleRole2,6,damageValue[0],dirDamShow[0]);
					if (mpdamage>0)
						addDamageValue(vecScriptRun,damageShow,7,mpdamage,battleRole2.getX()+(battleRole2.getWidth()>>1),battleRole2.getY()+(battleRole2.getHeight()>>1),Tools.getRandom(0,1),4,battleRole2);
					//受击晃动后复位
					setRoleSite(vecScriptRun,battleRole2,2,battleRole2.getX()+10,battleRole2.getY()-6);
					setRoleSite(vecScriptRun,battleRole2,8,battleRole2.getX(),battleRole2.getY());
					break;
				}
				case 2:
				{
					// Identical number and word scheduling to facing 0's shield branch; only the
					// helper differs.
					for (int i=0;i<damageValue.length;i++)
					{
						initDamageValue(battleRole2,i*8+6,damageValue[i],dirDamShow[i]);
					}
					for (int i=0;i<2;i++)
					{
						//显示伤害文字
						initDamageWord(i*8+6,dirDamShow[i]);
					}

					if (mpdamage>0)
						addDamageValue(vecScriptRun,damageShow,7,mpdamage,battleRole2.getX()+(battleRole2.getWidth()>>1),battleRole2.getY()+(battleRole2.getHeight()>>1),Tools.getRandom(0,1),4,battleRole2);
					recovery2();
					break;
				}
				case 3: 	//反弹
				{
					// Reflected numbers are offset by (+21,+12) here, mirroring facing 0's
					// (-20,-12).
					for (int i=0;i<damageValue.length;i++)
						initDamageValue(battleRole1,i*8+6,damageValue[i],dirDamShow[i],21,12);
					if (mpdamage>0)
						addDamageValue(vecScriptRun,damageShow,7,mpdamage,battleRole1.getX()+(battleRole1.getWidth()>>1),battleRole1.getY()+(battleRole1.getHeight()>>1),Tools.getRandom(0,1),4,battleRole1);
					rebound2();
					break;
				}
				case 5:
				{
					// Lingdong flow identical to facing 0, including the +10 sort shift reset at
					// step 8.
					initDamageValue(battleRole2,6,damageValue[0],dirDamShow[0]);
					if (mpdamage>0)
						addDamageValue(vecScriptRun,damageShow,7,mpdamage,battleRole2.getX()+(battleRole2.getWidth()>>1),battleRole2.getY()+(battleRole2.getHeight()>>1),Tools.getRandom(0,1),4,battleRole2);
					battleRole1.setSortModulus(battleRole2.getY()-battleRole1.getY()+10);
					//灵动效果
					addEffectRunPaint(vecScriptRun,vecSortShow,lingdong);
					removeEffectEnd(vecScriptRun,vecSortShow,lingdong);
					setRoleSortModulus(vecScriptRun,battleRole1,8,0);
					break;
				}
				case 4:	//吸收
				{
					// xishou2 staggers its numbers at i*4+4 (steps 4, 8) rather than xishou1's
					// i*8+6.
					xishou2();
					break;
				}
			}
		}
	}

	//根据死亡标志取出不同的动作
	private void initReel(BattleRoleConnect battleRole2,ImageManage effImgManage)
	{
		// Only a dying role gets death effects; the parameter shadows the field, so the caller
		// decides which role (target, or acting role on rebound) is prepared.
		if (isDied)
		{
			// Type 0 roles get a reel effect plus death and reel acts; type 1 roles get a
			// Disappear effect instead, and other types get neither.
			if (battleRole2.getType()==0)
			{
				// Reel is anchored one pixel right of the role's horizontal middle and 3 pixels
				// up.
				reel = new Reel(effImgManage,battleRole2,(battleRole2.getWidth()>>1)+1,-3);
				//死亡动作
				dieAct = battleRole2.getDied();
				// Both acts are registered here because the branch helpers later queue getReel()
				// and dieAct by id.
				battleRole2.addAct(dieAct);
				battleRole2.addAct(battleRole2.getReel());
			}
			else if (battleRole2.getType()==1)
				disappear = new Disappear(effImgManage,vecRun,vecSortShow,battleRole2,100,100,100);
		}
	}

	//初始化吸收特效和数字
	private void initXiShou(ImageManage effImgManage,BattleRoleConnect battleRole2)
	{
		//伤害是否全为0
		boolean isAllZero = true;
		// Stops at the first nonzero entry; an empty damageValue also counts as all zero.
		for (int i=0;i<damageValue.length;i++)
		{
			if (damageValue[i]!=0)
			{
				isAllZero = false;
				break;
			}
		}

		// One number effect per hit is built only when some hit is nonzero, so an all-zero or
		// empty list shows the absorb effect with no digits.
		if (!isAllZero)
		{
			// Sized to damageValue.length; xishou1/xishou2 iterate this array, so its length sets
			// how many numbers are queued.
			number = new EffectConnect[damageValue.length];
			for (int i=0;i<damageValue.length;i++)
			{
				// state1 0, 1 and 6 build numbers with byte 0 and 1; 4 and 5 use byte 1 and 2. All
				// start at the target's centre raised 7 pixels, with target y-10 as the extra
				// vertical argument.
				switch (state1)
				{
					case 0: 	//普通
					case 1: 	//暴击
					case 6:
					{
						number[i] = new battle.effect.Number(effImgManage,damageValue[i],battleRole2.getX()+(battleRole2.getWidth()>>1),battleRole2.getY()+(battleRole2.getHeight()>>1)-7,battleRole2.getY()-10,battleRole2,(byte)0,1);
						break;
					}
					case 4:
					case 5:
					{
						number[i] = new battle.effect.Number(effImgManage,damageValue[i],battleRole2.getX()+(battleRole2.getWidth()>>1),battleRole2.getY()+(battleRole2.getHeight()>>1)-7,battleRole2.getY()-10,battleRole2,(byte)1,2);
						break;
					}
				}
			}
		}
		else
		{
			// A zero-length array rather than null, so the number loops in xishou1/xishou2 run
			// zero times.
			number = new EffectConnect[0];
		}
		// Anchor and position are set here on the target's centre; the xishou helpers pass the
		// same centre again when queueing it at step 16.
		xishou = new NormalEffect(effImgManage,"bin",6,2);
		xishou.setAnchor(3);
		xishou.setX(battleRole2.getX()+(battleRole2.getWidth()>>1));
		xishou.setY(battleRole2.getY()+(battleRole2.getHeight()>>1));
	}

	//根据state1显示伤害数值或文字
	private void initDamageValue(BattleRoleConnect battleRole2,int springTime,int damValue,int dirDamShow)
	{
		// Picks the display for one hit from state1: 0, 1, 4 and 5 show the value with state1 as
		// style, 2 shows a style-2 word with no value, and any other state1 (such as 3 or 6)
		// queues nothing.
		switch (state1)
		{
			case 0: 	//普通
			{
				addDamageValue(vecScriptRun,damageShow,springTime,damValue,battleRole2.getX()+(battleRole2.getWidth()>>1),battleRole2.getY()+(battleRole2.getHeight()>>1),dirDamShow,0,battleRole2);
				break;
			}
			case 1: 	//暴击
			{
				addDamageValue(vecScriptRun,damageShow,springTime,damValue,battleRole2.getX()+(battleRole2.getWidth()>>1),battleRole2.getY()+(battleRole2.getHeight()>>1),dirDamShow,1,battleRole2);
				break;
			}
			case 2: 	//未命中
			{
				addDamageWord(vecScriptRun,damageShow,springTime,battleRole2.getX()+(battleRole2.getWidth()>>1),battleRole2.getY()+(battleRole2.getHeight()>>1),dirDamShow,2);
				break;
			}
			case 5:
			{
				addDamageValue(vecScriptRun,damageShow,springTime,damValue,battleRole2.getX()+(battleRole2.getWidth()>>1),battleRole2.getY()+(battleRole2.getHeight()>>1),dirDamShow,5,battleRole2);
				break;
			}
			case 4:
			{
				addDamageValue(vecScriptRun,damageShow,springTime,damValue,battleRole2.getX()+(battleRole2.getWidth()>>1),battleRole2.getY()+(battleRole2.getHeight()>>1),dirDamShow,4,battleRole2);
				break;
			}
		}
	}

	/**
	 * Same mapping as the four-argument form, but the text origin is the role's centre plus
	 * (correctX, correctY); used for rebound numbers, e.g. a role at (50,40) sized 32x48 with
	 * (-20,-12) gives (46,52).
	 */
	private void initDamageValue(BattleRoleConnect battleRole2,int springTime,int damValue,int dirDamShow,int correctX,int correctY)
	{
		switch (state1)
		{
			case 0: 	//普通
			{
				addDamageValue(vecScriptRun,damageShow,springTime,damValue,battleRole2.getX()+(battleRole2.getWidth()>>1)+correctX,battleRole2.getY()+(battleRole2.getHeight()>>1)+correctY,dirDamShow,0,battleRole2);
				break;
			}
			case 1: 	//暴击
			{
				addDamageValue(vecScriptRun,damageShow,springTime,damValue,battleRole2.getX()+(battleRole2.getWidth()>>1)+correctX,battleRole2.getY()+(battleRole2.getHeight()>>1)+correctY,dirDamShow,1,battleRole2);
				break;
			}
			case 2: 	//未命中
			{
				addDamageWord(vecScriptRun,damageShow,springTime,battleRole2.getX()+(battleRole2.getWidth()>>1)+correctX,battleRole2.getY()+(battleRole2.getHeight()>>1)+correctY,dirDamShow,2);
				break;
			}
			case 5:
			{
				addDamageValue(vecScriptRun,damageShow,springTime,damValue,battleRole2.getX()+(battleRole2.getWidth()>>1)+correctX,battleRole2.getY()+(battleRole2.getHeight()>>1)+correctY,dirDamShow,5,battleRole2);
				break;
			}
			case 4:
			{
				addDamageValue(vecScriptRun,damageShow,springTime,damValue,battleRole2.getX()+(battleRole2.getWidth()>>1)+correctX,battleRole2.getY()+(battleRole2.getHeight()>>1)+correctY,dirDamShow,4,battleRole2);
				break;
			}
		}
	}

	/**
	 * The word goes on the side opposite its hit's number (0 becomes 1, anything else becomes 0),
	 * always at the field battleRole2's x+8, y+20 in style 3.
	 */
	private void initDamageWord(int springTime,int dirDamShow)
	{
		if (dirDamShow==0)
			addDamageWord(vecScriptRun,damageShow,springTime,battleRole2.getX()+8,battleRole2.getY()+20,1,3);
		else
			addDamageWord(vecScriptRun,damageShow,springTime,battleRole2.getX()+8,battleRole2.getY()+20,0,3);
	}

	/**
	 * Facing-0 plain hit: the target recedes at step 2 and is pushed to (+21,+12) with the injure
	 * act at step 6, then either dies or returns to its home site at step 22; the blade effects
	 * run in two passes around steps 6 and 14.
	 */
	private void injure1()
	{
		//移动伤害效果
		setRoleAct(vecScriptRun,battleRole2,2,battleRole2.getInjureRecede());
		// Coordinates are computed now from the target's pre-hit position, so the push lands 21
		// right and 12 down of where it stood when start() ran.
		setRoleActSite(vecScriptRun,battleRole2,6,battleRole2.getInjure(),battleRole2.getX()+21,battleRole2.getY()+12);
		// isDied alone is not enough; the death path also depends on getType(), and a dying role
		// of another type gets no death or return command.
		if (isDied)
		{
			if (battleRole2.getType()==0)
			{
				// At step 21 the pushed role switches to its reel act in place and turns the reel
				// effect on (state 1).
				setRoleActSite(vecScriptRun,battleRole2,21,battleRole2.getReel(),battleRole2.getX()+21,battleRole2.getY()+12);
				setRoleEffectState(vecScriptRun,battleRole2,reel,21,1);
				// It runs back to its home site by step 31, where the reel effect is switched off
				// (state 0) and dieAct is applied at that site.
				setRoleRunTarget(vecScriptRun,battleRole2,31,battleRole2.getXSite(),battleRole2.getYSite(),3,false);
				setRoleTargetActEffectState(vecScriptRun,battleRole2,reel,battleRole2.getXSite(),battleRole2.getYSite(),31,dieAct,0);
			}
			else if (battleRole2.getType()==1)
			{
				// Type 1: at step 21 the role shows its stand pose and the Disappear effect is
				// reset and queued at the same step, then removed at its own end.
				setRoleActPicSit(vecScriptRun,battleRole2,21,battleRole2.getStand());
				//消失效果
				addEffectResetRunPaint(vecScriptRun,vecSortShow,disappear,21);
				removeEffectEnd(vecScriptRun,vecSortShow,disappear,21);
			}
		}
		else
		{
			// Survivor returns to its home site with the stand act at step 22, one step after the
			// dying branch would start.
			setRoleActSite(vecScriptRun,battleRole2,22,battleRole2.getStand(),battleRole2.getXSite(),battleRole2.getYSite());
		}

		// Smoke starts at the target's bottom-left corner at angle 230, speed 2, and is removed
		// when it ends.
		setEffectSiteAngleSpeed(stepSmoke,battleRole2.getX(),battleRole2.getY()+battleRole2.getHeight(),230,2);
		addEffectRunPaint(vecScriptRun,vecUnSortShow,stepSmoke,2);
		removeEffectEnd(vecScriptRun,vecUnSortShow,stepSmoke);

		//刀刃开始到结束
		addEffectPaint(vecScriptRun,vecUnSortShow,bifeng,2,battleRole1.getX()+10+2,battleRole1.getY()+8+20);
		// The arm trail moves to its frame 1 and a new position at step 4, and leaves at step 6.
		setEffectFrameSite(vecScriptRun,bifeng,4,1,battleRole1.getX()+29+10,battleRole1.getY()+18+24);
		removeEffect(vecScriptRun,vecUnSortShow,bifeng,6);
		addEffectPaint(vecScriptRun,vecUnSortShow,bizha,2,battleRole1.getX()+10+17,battleRole1.getY()+8+30);
		setEffectFrameSite(vecScriptRun,bizha,3,2,battleRole1.getX()+28,battleRole1.getY()+18+21);
		setEffectFrameSite(vecScriptRun,bizha,4,1,battleRole1.getX()+28+14,battleRole1.getY()+18+19);
		removeEffect(vecScriptRun,vecUnSortShow,bizha,6);
		addEffectPaint(vecScriptRun,vecUnSortShow,zhuanguang,6,battleRole1.getX()-3,battleRole1.getY()+15);
		removeEffect(vecScriptRun,vecUnSortShow,zhuanguang,8);
		// First daofeng pass, steps 6 to 12. The same daofeng, fire and halo objects are queued
		// again from step 14, so each first pass is removed before its second pass is added;
		// overlapping windows would make one object carry both passes' positions.
		addEffectPaint(vecScriptRun,vecUnSortShow,daofeng,6,1,battleRole1.getX()+45,battleRole1.getY()+5);
		setEffectFrameSite(vecScriptRun,daofeng,8,0,battleRole1.getX()+51,battleRole1.getY()+19);
		setEffectFrameSite(vecScriptRun,daofeng,10,1,battleRole1.getX()+65,battleRole1.getY()+55);
		// Removal at 12 precedes the re-add at 14, leaving a two-step gap between the slashes.
		removeEffect(vecScriptRun,vecUnSortShow,daofeng,12);
		addEffectRunPaint(vecScriptRun,vecUnSortShow,fire,6,battleRole1.getX()+19+31+8,battleRole1.getY()+10+35+4);
		setEffectSite(vecScriptRun,fire,8,battleRole1.getX()+21+31+8,battleRole1.getY()+12+35+4);
		removeEffect(vecScriptRun,vecUnSortShow,fire,12);
		addEffectRunPaint(vecScriptRun,vecUnSortShow,halo,6,battleRole1.getX()+19+31,battleRole1.getY()+10+35);
		setEffectSite(vecScriptRun,halo,8,battleRole1.getX()+21+31,battleRole1.getY()+12+35);
		removeEffect(vecScriptRun,vecUnSortShow,halo,14);
		// Second pass starts from the far side (x+70) with the extra byte 1 and sweeps back toward
		// x+52, the reverse of the first pass's x+45 to x+65.
		addEffectPaint(vecScriptRun,vecUnSortShow,daofeng,14,1,battleRole1.getX()+70,battleRole1.getY()+5,(byte)1);
		setEffectFrameSite(vecScriptRun,daofeng,16,0,battleRole1.getX()+58,battleRole1.getY()+19);
		setEffectFrameSite(vecScriptRun,daofeng,18,1,battleRole1.getX()+52,battleRole1.getY()+55);
		removeEffect(vecScriptRun,vecUnSortShow,daofeng,20);
		addEffectRunPaint(vecScriptRun,vecUnSortShow,fire,14,battleRole1.getX()+19+31+8,battleRole1.getY()+10+35+4);
		removeEffect(vecScriptRun,vecUnSortShow,fire,20);
		// The second halo is queued with only a flag byte and no coordinates, unlike its first
		// pass.
		addEffectRunPaint(vecScriptRun,vecUnSortShow,halo,14,(byte)1);
		removeEffect(vecScriptRun,vecUnSortShow,halo,21);
	}

	/**
	 * Facing-0 shield outcome: the target is knocked away on a 40-degree path while a shield
	 * follows it until step 8, then it dies at 20 or is repositioned at 21; the blade passes match
	 * injure1's timing but use closer offsets.
	 */
	private void recovery1()
	{
		//护罩开始
		int y = (battleRole2.getHeight()>>1)-16;
		//护盾
		shield.setSortY(battleRole2.getY()-1);
		// Knockback path for the target starting at step 2 with angle 40 and speed value 3, ending
		// at step 8.
		setRoleRunAngle(vecScriptRun,battleRole2,2,40,3,8,false);
		addEffectPaint(vecScriptRun,vecSortShow,shield,2,battleRole2.getX()-15,battleRole2.getY()+y);
		// Shield tracks the target at offset (-15, y) until step 8, the same step the knockback
		// stops; y is the target's half height minus 16, e.g. 14 for a 60-pixel-tall role.
		setEffectFollowRoleStep(vecScriptRun,shield,battleRole2,2,-15,y,8);
		// Shield stays drawn until step 21, past the end of both blade passes at step 20.
		removeEffect(vecScriptRun,vecSortShow,shield,21);

		// Death here starts at step 20 and the run home ends at 29, two steps earlier than
		// injure1's 21/31 schedule.
		if (isDied)
		{
			if (battleRole2.getType()==0)
			{
				// Unlike injure1, the reel act and reel effect state are set together in one
				// queued command at step 20.
				setRoleActEffectState(vecScriptRun,battleRole2,reel,20,battleRole2.getReel(),1);
				setRoleRunTarget(vecScriptRun,battleRole2,29,battleRole2.getXSite(),battleRole2.getYSite(),3,false);
				setRoleTargetActEffectState(vecScriptRun,battleRole2,reel,battleRole2.getXSite(),battleRole2.getYSite(),29,dieAct,0);
			}
			else if (battleRole2.getType()==1)
			{
				setRoleActPicSit(vecScriptRun,battleRole2,20,battleRole2.getStand());
				//消失效果
				addEffectResetRunPaint(vecScriptRun,vecSortShow,disappear,20);
				removeEffectEnd(vecScriptRun,vecSortShow,disappear,20);
			}
		}
		else
		{
			// Without order type 39, the target goes back to the position read when start() ran,
			// which undoes the knockback.
			if (orderType==39)
				setRoleSite(vecScriptRun,battleRole2,21,battleRole2.getXSite(),battleRole2.getYSite());
			else
				setRoleSite(vecScriptRun,battleRole2,21,battleRole2.getX(),battleRole2.getY());
		}

		//必杀
		addEffectRunPaint(vecScriptRun,vecUnSortShow,bizha,2);
		// bizha trails the shield rather than a role, from step 2 to 8 with arguments 1 and 3, and
		// is removed at 10.
		setEffectFollowEffectStep(vecScriptRun,bizha,shield,2,1,3,8);
		removeEffect(vecScriptRun,vecUnSortShow,bizha,10);

		setEffectSiteAngleSpeed(stepSmoke,battleRole2.getX(),battleRole2.getY()+battleRole2.getHeight(),230,2);
		addEffectRunPaint(vecScriptRun,vecUnSortShow,stepSmoke,2);
		removeEffectEnd(vecScriptRun,vecUnSortShow,stepSmoke);

		// The arm trail goes into the sorted list here, so its sort y is placed one past the
		// acting role's.
		bifeng.setSortY(battleRole1.getY()+1);
		//刀刃开始到结束
		addEffectPaint(vecScriptRun,vecSortShow,bifeng,2,battleRole1.getX()+10+2,battleRole1.getY()+8+20);
		setEffectFrameSite(vecScriptRun,bifeng,4,1,battleRole1.getX()+28+4,battleRole1.getY()+18+18);
		removeEffect(vecScriptRun,vecSortShow,bifeng,6);
		// The same bifeng object is re-added at step 6 in the unsorted list right after its step-6
		// removal from the sorted list, standing in for the zhuanguang flash used by injure1.
		addEffectPaint(vecScriptRun,vecUnSortShow,bifeng,6,battleRole1.getX()-3,battleRole1.getY()+15);
		removeEffect(vecScriptRun,vecUnSortShow,bifeng,8);
		addEffectPaint(vecScriptRun,vecUnSortShow,daofeng,6,1,battleRole1.getX()+31,battleRole1.getY()+7);
		setEffectFrameSite(vecScriptRun,daofeng,8,0,battleRole1.getX()+37,battleRole1.getY()+21);
		setEffectFrameSite(vecScriptRun,daofeng,10,1,battleRole1.getX()+51,battleRole1.getY()+57);
		removeEffect(vecScriptRun,vecUnSortShow,daofeng,12);
		addEffectRunPaint(vecScriptRun,vecUnSortShow,fire,6,battleRole1.getX()+19+17+8,battleRole1.getY()+10+33+4);
		setEffectSite(vecScriptRun,fire,8,battleRole1.getX()+21+17+8,battleRole1.getY()+12+33+4);
		removeEffect(vecScriptRun,vecUnSortShow,fire,12);
		addEffectRunPaint(vecScriptRun,vecUnSortShow,halo,6,battleRole1.getX()+19+17,battleRole1.getY()+10+33);
		setEffectSite(vecScriptRun,halo,8,battleRole1.getX()+21+17,battleRole1.getY()+12+33);
		removeEffect(vecScriptRun,vecUnSortShow,halo,14);
		addEffectPaint(vecScriptRun,vecUnSortShow,daofeng,14,1,battleRole1.getX()+56,battleRole1.getY()+7,(byte)1);
		setEffectFrameSite(vecScriptRun,daofeng,16,0,battleRole1.getX()+44,battleRole1.getY()+21);
		setEffectFrameSite(vecScriptRun,daofeng,18,1,battleRole1.getX()+38,battleRole1.getY()+57);
		removeEffect(vecScriptRun,vecUnSortShow,daofeng,20);
		addEffectRunPaint(vecScriptRun,vecUnSortShow,fire,14,battleRole1.getX()+19+17+8,battleRole1.getY()+10+33+4);
		removeEffect(vecScriptRun,vecUnSortShow,fire,20);
		addEffectRunPaint(vecScriptRun,vecUnSortShow,halo,14,(byte)1);
		removeEffect(vecScriptRun,vecUnSortShow,halo,21);
	}

	/**
	 * Facing-0 rebound: the hit is reflected by a mirror in front of the target, so the acting
	 * role takes the injure acts and, if isDied, the death sequence. The blade effects are placed
	 * around the mirror. Example: target at (100,80) sized 40x60 gives x=-4, y=0, so
	 * x1,y1=(89,55), x2,y2=(105,55), x3,y3=(91,90), x4,y4=(99,94).
	 */
	private void rebound1()
	{
		//镜子
		int x = (battleRole2.getWidth()>>1)-24;
		// x and y repeat the constructor's mirror offsets so the effects line up with the mirror
		// it created.
		int y = (battleRole2.getHeight()>>1)-30;

		//四个效果位置
		int x1 = battleRole2.getX()+x-7;
		// (x1,y1) and (x2,y2) start the first and second slashes, (x3,y3) places the halo and
		// (x4,y4) the fire, all relative to the mirror.
		int y1 = battleRole2.getY()+y-25;
		int x2 = battleRole2.getX()+x+9;
		int y2 = battleRole2.getY()+y-25;
		int x3 = battleRole2.getX()+x-5;
		int y3 = battleRole2.getY()+y+10;
		int x4 = battleRole2.getX()+x-5+8;
		int y4 = battleRole2.getY()+y+10+4;


		//移动伤害效果
		setRoleAct(vecPerform,battleRole1,6,battleRole1.getInjureRecede());
		// The acting role's hurt acts go on vecPerform at steps 6 and 15, and its death sequence
		// goes on vecScriptRun.
		setRoleActPicSit(vecPerform,battleRole1,15,battleRole1.getInjure());
		if (isDied)
		{
			if (battleRole1.getType()==0)
			{
				// Uses battleRole2.getReel() for battleRole1's act, while the other ids in this
				// block come from battleRole1 or from dieAct.
				setRoleActPicSit(vecScriptRun,battleRole1,31,battleRole2.getReel());
				// Death runs at steps 31 to 41, later than in injure1 because the reflected hit
				// lands later.
				setRoleEffectState(vecScriptRun,battleRole1,reel,31,1);
				setRoleRunTarget(vecScriptRun,battleRole1,41,battleRole1.getXSite(),battleRole1.getYSite(),3,false);
				setRoleTargetActEffectState(vecScriptRun,battleRole1,reel,battleRole1.getXSite(),battleRole1.getYSite(),41,dieAct,0);
			}
			else if (battleRole1.getType()==1)
			{
				setRoleActPicSit(vecScriptRun,battleRole1,31,battleRole1.getStand());
				//消失效果
				addEffectResetRunPaint(vecScriptRun,vecSortShow,disappear,31);
				removeEffectEnd(vecScriptRun,vecSortShow,disappear,31);
			}
		}

		// Mirror sort y is 5 pixels above the target's bottom edge, so it sorts just behind the
		// target's feet.
		mirror.setSortY(battleRole2.getY()+battleRole2.getHeight()-5);
		// Mirror shows from step 6, switches to frame 1 at step 15 when the acting role takes the
		// injure act, and is removed at 23.
		addEffectRunPaint(vecPerform,vecSortShow,mirror,6,battleRole2.getX()+x,battleRole2.getY()+y);
		setEffectFrame(vecPerform,mirror,15,1);
		removeEffect(vecPerform,vecSortShow,mirror,23);

		// Smoke comes from the acting role's lower-front corner (10 pixels in from right and
		// bottom) at angle 330, speed 4, from step 11.
		setEffectSiteAngleSpeed(stepSmoke,battleRole1.getX()+battleRole1.getWidth()-10,battleRole1.getY()+battleRole1.getHeight()-10,330,4);
		addEffectRunPaint(vecScriptRun,vecUnSortShow,stepSmoke,11);
		removeEffectEnd(vecScriptRun,vecUnSortShow,stepSmoke);

		//先挨打，在弹开
		addEffectPaint(vecScriptRun,vecUnSortShow,bizha,8,battleRole1.getX()+battleRole1.getWidth()-22,battleRole1.getY()+9);
		// Impact spark on the acting role moves up and left by 8,-7 then 16,-13 at steps 10 and
		// 12, tracing the role being thrown back.
		setEffectFrameSite(vecScriptRun,bizha,10,1,battleRole1.getX()+battleRole1.getWidth()-22-8,battleRole1.getY()+9-7);
		setEffectFrameSite(vecScriptRun,bizha,12,2,battleRole1.getX()+battleRole1.getWidth()-22-16,battleRole1.getY()+9-13);
		removeEffect(vecScriptRun,vecUnSortShow,bizha,14);


		// As in recovery1, the arm trail is sorted one past the acting role's y.
		bifeng.setSortY(battleRole1.getY()+1);
		//刀刃开始到结束
		addEffectPaint(vecPerform,vecSortShow,bifeng,2,battleRole1.getX()+10+2,battleRole1.getY()+8+20);
		setEffectFrameSite(vecPerform,bifeng,4,1,battleRole1.getX()+28+4,battleRole1.getY()+18+18);
		removeEffect(vecPerform,vecSortShow,bifeng,6);
		addEffectPaint(vecPerform,vecUnSortShow,zhuanguang,6,battleRole1.getX()-3,battleRole1.getY()+15);
		removeEffect(vecPerform,vecUnSortShow,zhuanguang,8);
		// Both slash passes and the fire/halo run on vecPerform here, unlike injure1 and
		// recovery1, which use vecScriptRun.
		addEffectPaint(vecPerform,vecUnSortShow,daofeng,6,1,x1,y1);
		setEffectFrameSite(vecPerform,daofeng,8,0,x1+6,y1+14);
		setEffectFrameSite(vecPerform,daofeng,10,1,x1+20,y1+50);
		removeEffect(vecPerform,vecUnSortShow,daofeng,12);
		addEffectRunPaint(vecPerform,vecUnSortShow,fire,6,x4,y4);
		setEffectSite(vecPerform,fire,8,x4+2,y4+2);
		removeEffect(vecPerform,vecUnSortShow,fire,12);
		addEffectRunPaint(vecPerform,vecUnSortShow,halo,6,x3,y3);
		setEffectSite(vecPerform,halo,8,x3+2,y3+2);
		removeEffect(vecPerform,vecUnSortShow,halo,14);

		addEffectPaint(vecPerform,vecUnSortShow,daofeng,14,1,x2,y2,(byte)1);
		setEffectFrameSite(vecPerform,daofeng,16,0,x2-12,y2+14);
		setEffectFrameSite(vecPerform,daofeng,18,1,x2-18,y2+50);
		removeEffect(vecPerform,vecUnSortShow,daofeng,20);
		addEffectRunPaint(vecPerform,vecUnSortShow,fire,14,x4,y4);
		removeEffect(vecPerform,vecUnSortShow,fire,20);
		addEffectRunPaint(vecPerform,vecUnSortShow,halo,14,(byte)1);
		removeEffect(vecPerform,vecUnSortShow,halo,21);
	}

	/**
	 * Facing-0 xishou: a brief bizha flash at step 2, the same two blade passes as recovery1
	 * shifted 8 pixels up and left, then the absorb effect and the prepared numbers on the target.
	 */
	private void xishou1()
	{
		// Added and removed at the effect's end, both keyed to step 2, so it plays once at the
		// acting role's front (right edge +16, y+33).
		addEffectRunPaint(vecScriptRun,vecUnSortShow,bizha,2,battleRole1.getX()+battleRole1.getWidth()+16,battleRole1.getY()+33);
		removeEffectEnd(vecScriptRun,vecUnSortShow,bizha,2);

		bifeng.setSortY(battleRole1.getY()+1);
		//刀刃开始到结束
		addEffectPaint(vecScriptRun,vecSortShow,bifeng,2,battleRole1.getX()+10+2,battleRole1.getY()+8+20);
		setEffectFrameSite(vecScriptRun,bifeng,4,1,battleRole1.getX()+28+4,battleRole1.getY()+18+18);
		removeEffect(vecScriptRun,vecSortShow,bifeng,6);
		addEffectPaint(vecScriptRun,vecUnSortShow,zhuanguang,6,battleRole1.getX()-3,battleRole1.getY()+15);
		removeEffect(vecScriptRun,vecUnSortShow,zhuanguang,8);
		// Every offset here equals recovery1's value minus 8 on both axes, e.g. the first slash
		// starts at (x+23, y-1) instead of (x+31, y+7).
		addEffectPaint(vecScriptRun,vecUnSortShow,daofeng,6,1,battleRole1.getX()+31-8,battleRole1.getY()+7-8);
		setEffectFrameSite(vecScriptRun,daofeng,8,0,battleRole1.getX()+37-8,battleRole1.getY()+21-8);
		setEffectFrameSite(vecScriptRun,daofeng,10,1,battleRole1.getX()+51-8,battleRole1.getY()+57-8);
		removeEffect(vecScriptRun,vecUnSortShow,daofeng,12);
		addEffectRunPaint(vecScriptRun,vecUnSortShow,fire,6,battleRole1.getX()+19+17+8-8,battleRole1.getY()+10+33+4-8);
		setEffectSite(vecScriptRun,fire,8,battleRole1.getX()+21+17+8-8,battleRole1.getY()+12+33+4-8);
		removeEffect(vecScriptRun,vecUnSortShow,fire,12);
		addEffectRunPaint(vecScriptRun,vecUnSortShow,halo,6,battleRole1.getX()+19+17-8,battleRole1.getY()+10+33-8);
		setEffectSite(vecScriptRun,halo,8,battleRole1.getX()+21+17-8,battleRole1.getY()+12+33-8);
		removeEffect(vecScriptRun,vecUnSortShow,halo,14);
		addEffectPaint(vecScriptRun,vecUnSortShow,daofeng,14,1,battleRole1.getX()+56-8,battleRole1.getY()+7-8,(byte)1);
		setEffectFrameSite(vecScriptRun,daofeng,16,0,battleRole1.getX()+44-8,battleRole1.getY()+21-8);
		setEffectFrameSite(vecScriptRun,daofeng,18,1,battleRole1.getX()+38-8,battleRole1.getY()+57-8);
		removeEffect(vecScriptRun,vecUnSortShow,daofeng,20);
		addEffectRunPaint(vecScriptRun,vecUnSortShow,fire,14,battleRole1.getX()+19+17+8-8,battleRole1.getY()+10+33+4-8);
		removeEffect(vecScriptRun,vecUnSortShow,fire,20);
		addEffectRunPaint(vecScriptRun,vecUnSortShow,halo,14,(byte)1);
		removeEffect(vecScriptRun,vecUnSortShow,halo,21);

		// The absorb effect starts at step 16, after the second slash begins at 14, and leaves at
		// its own end.
		addEffectRunPaint(vecScriptRun,vecUnSortShow,xishou,16,battleRole2.getX()+(battleRole2.getWidth()>>1),battleRole2.getY()+(battleRole2.getHeight()>>1));
		removeEffectEnd(vecScriptRun,vecUnSortShow,xishou,16);
		// Runs zero times when initXiShou found only zeros; otherwise number i appears at step
		// i*8+6, i.e. 6 and 14.
		for (int i=0;i<number.length;i++)
		{
			addEffectRunPaint(vecScriptRun,vecUnSortShow,number[i],(i*8)+6,battleRole2.getX()+(battleRole2.getWidth()>>1),battleRole2.getY()+(battleRole2.getHeight()>>1)-7);
			removeEffectEnd(vecScriptRun,vecUnSortShow,number[i],(i*8)+6);
		}
	}

	/**
	 * Facing-1 plain hit, mirroring injure1: the target is pushed to (-20,-12) rather than
	 * (+21,+12), the smoke comes from its bottom-right corner at 310 degrees, and the blade
	 * effects use negative offsets from the acting role.
	 */
	private void injure2()
	{
		//移动伤害效果
		setRoleAct(vecScriptRun,battleRole2,2,battleRole2.getInjureRecede());
		// Push target computed from the pre-hit position, as in injure1.
		setRoleActSite(vecScriptRun,battleRole2,6,battleRole2.getInjure(),battleRole2.getX()-20,battleRole2.getY()-12);
		if (isDied)
		{
			if (battleRole2.getType()==0)
			{
				setRoleActSite(vecScriptRun,battleRole2,21,battleRole2.getReel(),battleRole2.getX()-20,battleRole2.getY()-12);
				setRoleEffectState(vecScriptRun,battleRole2,reel,21,1);
				setRoleRunTarget(vecScriptRun,battleRole2,31,battleRole2.getXSite(),battleRole2.getYSite(),3,false);
				setRoleTargetActEffectState(vecScriptRun,battleRole2,reel,battleRole2.getXSite(),battleRole2.getYSite(),31,dieAct,0);
			}
			else if (battleRole2.getType()==1)
			{
				setRoleActPicSit(vecScriptRun,battleRole2,21,battleRole2.getStand());
				//消失效果
				addEffectResetRunPaint(vecScriptRun,vecSortShow,disappear,21);
				removeEffectEnd(vecScriptRun,vecSortShow,disappear,21);
			}
		}
		else
		{
			setRoleActSite(vecScriptRun,battleRole2,22,battleRole2.getStand(),battleRole2.getXSite(),battleRole2.getYSite());
		}

		// Origin is the target's bottom-right corner, where injure1 uses bottom-left, with angle
		// 310 in place of 230.
		setEffectSiteAngleSpeed(stepSmoke,battleRole2.getX()+battleRole2.getWidth(),battleRole2.getY()+battleRole2.getHeight(),310,2);
		addEffectRunPaint(vecScriptRun,vecUnSortShow,stepSmoke,2);
		removeEffectEnd(vecScriptRun,vecUnSortShow,stepSmoke);

		//刀刃开始到结束
		addEffectPaint(vecScriptRun,vecUnSortShow,bizha,2,battleRole1.getX()-26,battleRole1.getY()-6);
		// bizha stays until step 8 here, two steps longer than injure1's 6.
		setEffectFrameSite(vecScriptRun,bizha,3,2,battleRole1.getX()-29,battleRole1.getY()-10);
		setEffectFrameSite(vecScriptRun,bizha,4,1,battleRole1.getX()-18-29,battleRole1.getY()-5-15);
		removeEffect(vecScriptRun,vecUnSortShow,bizha,8);

		addEffectPaint(vecScriptRun,vecUnSortShow,zhuanguang,6,battleRole1.getX()+0,battleRole1.getY()+17);
		removeEffect(vecScriptRun,vecUnSortShow,zhuanguang,8);
		// The first daofeng pass goes into the sorted list, so its sort y is set one past the
		// target's bottom edge; the second pass at step 14 is queued unsorted.
		daofeng.setSortY(battleRole2.getY()+battleRole2.getHeight()+1);
		addEffectPaint(vecScriptRun,vecSortShow,daofeng,6,1,battleRole1.getX()-35,battleRole1.getY()-55,(byte)1);
		setEffectFrameSite(vecScriptRun,daofeng,8,0,battleRole1.getX()-45,battleRole1.getY()-45);
		setEffectFrameSite(vecScriptRun,daofeng,10,1,battleRole1.getX()-50,battleRole1.getY()-15);
		removeEffect(vecScriptRun,vecSortShow,daofeng,12);
		addEffectRunPaint(vecScriptRun,vecUnSortShow,fire,6,battleRole1.getX()-47+8,battleRole1.getY()-15+4);
		setEffectSite(vecScriptRun,fire,8,battleRole1.getX()-49+8,battleRole1.getY()-17+4);
		removeEffect(vecScriptRun,vecUnSortShow,fire,12);
		addEffectRunPaint(vecScriptRun,vecUnSortShow,halo,6,battleRole1.getX()-47,battleRole1.getY()-15,(byte)1);
		setEffectSite(vecScriptRun,halo,8,battleRole1.getX()-49,battleRole1.getY()-17);
		removeEffect(vecScriptRun,vecUnSortShow,halo,14);

		// Second pass with flag byte 0, sweeping from x-58 toward x-41, the reverse of the first
		// pass's x-35 to x-50.
		addEffectPaint(vecScriptRun,vecUnSortShow,daofeng,14,1,battleRole1.getX()-58,battleRole1.getY()-55,(byte)0);
		setEffectFrameSite(vecScriptRun,daofeng,16,0,battleRole1.getX()-54,battleRole1.getY()-45);
		setEffectFrameSite(vecScriptRun,daofeng,18,1,battleRole1.getX()-41,battleRole1.getY()-15);
		removeEffect(vecScriptRun,vecUnSortShow,daofeng,20);
		addEffectRunPaint(vecScriptRun,vecUnSortShow,fire,14,battleRole1.getX()-49+8,battleRole1.getY()-17+4);
		removeEffect(vecScriptRun,vecUnSortShow,fire,20);
		addEffectRunPaint(vecScriptRun,vecUnSortShow,halo,14,(byte)0);
		removeEffect(vecScriptRun,vecUnSortShow,halo,21);
	}

	/**
	 * Facing-1 shield outcome. The shield's position and sort depend on the target's body value,
	 * and the knockback angle is 220. Example: body 24 with target width 40, height 60 and shield
	 * width 30 gives correction (-3,-8), dimensionX=40-30+12-3=19, dimensionY=30-14-8=8 and sort y
	 * target y-1+30.
	 */
	private void recovery2()
	{
		//护罩开始
		//护盾排序修正
		int correctSortY = battleRole2.getBody()>=7&&battleRole2.getBody()<=58 ? 30 : 0;
		// Defaults used by bodies 7..11 and 15..18 for Y (5); bodies that fall through to the
		// final else get Y 0.
		int correctDirX = 0;
		int correctDirY = 5;
		//按目标造型设置护盾位置修正值
		if ((battleRole2.getBody()>=7&&battleRole2.getBody()<=11)||(battleRole2.getBody()>=15&&battleRole2.getBody()<=18))
			correctDirX = 5;
		else if (battleRole2.getBody()>=23&&battleRole2.getBody()<=26)
		{
			// Bodies 23..26 move the shield 3 left and 8 up.
			correctDirX = -3;
			correctDirY = -8;
		}
		else if (battleRole2.getBody()>=31&&battleRole2.getBody()<=34)
		{
			// Bodies 31..34 move it 8 left with no vertical shift.
			correctDirX = -8;
			correctDirY = 0;
		}
		else if (battleRole2.getBody()>=35&&battleRole2.getBody()<=58)
		{
			// Bodies 35..58 keep X at 0 and lower the shield by 8.
			correctDirY = 8;
		}
		else if (battleRole2.getBody()>=39&&battleRole2.getBody()<=58)
		{
			correctDirX = 5;
			correctDirY = 3;
		}
		else
		{
			// Any body outside the listed ranges gets (0,0), e.g. 12..14, 19..22, 27..30, and
			// values below 7 or above 58.
			correctDirY = 0;
		}

		System.out.println("corx"+correctDirX);

		// Places the shield past the target's right side: target width minus shield width plus 12,
		// plus the body correction; this reads shield.getWidth(), so shield must be built (state2
		// 2 or 3).
		int dimensionX = battleRole2.getWidth()-shield.getWidth()+12+correctDirX;
		// Vertical offset is half the target's height minus 14 plus the correction.
		int dimensionY = (battleRole2.getHeight()>>1)-14+correctDirY;
		// Bodies 7..58 also push the shield's sort y 30 pixels down.
		shield.setSortY(battleRole2.getY()-1+correctSortY);
		// Knockback to the other side from recovery1: angle 220 in place of 40, same speed value 3
		// and end step 8.
		setRoleRunAngle(vecScriptRun,battleRole2,2,220,3,8,false);
		addEffectPaint(vecScriptRun,vecSortShow,shield,2,battleRole2.getX()+dimensionX,battleRole2.getY()+dimensionY);
		// Shield follows the target with the same offset it was placed at, until step 8.
		setEffectFollowRoleStep(vecScriptRun,shield,battleRole2,2,dimensionX,dimensionY,8);
		removeEffect(vecScriptRun,vecSortShow,shield,21);

		if (isDied)
		{
			if (battleRole2.getType()==0)
			{
				setRoleActEffectState(vecScriptRun,battleRole2,reel,20,battleRole2.getReel(),1);
				setRoleRunTarget(vecScriptRun,battleRole2,29,battleRole2.getXSite(),battleRole2.getYSite(),3,false);
				setRoleTargetActEffectState(vecScriptRun,battleRole2,reel,battleRole2.getXSite(),battleRole2.getYSite(),29,dieAct,0);
			}
			else if (battleRole2.getType()==1)
			{
				setRoleActPicSit(vecScriptRun,battleRole2,20,battleRole2.getStand());
				//消失效果
				addEffectResetRunPaint(vecScriptRun,vecSortShow,disappear,20);
				removeEffectEnd(vecScriptRun,vecSortShow,disappear,20);
			}
		}
		else
		{
			// Same order-type rule as recovery1.
			if (orderType==39)
				setRoleSite(vecScriptRun,battleRole2,21,battleRole2.getXSite(),battleRole2.getYSite());
			else
				setRoleSite(vecScriptRun,battleRole2,21,battleRole2.getX(),battleRole2.getY());
		}

		//必杀
		addEffectRunPaint(vecScriptRun,vecUnSortShow,bizha,2);
		// bizha follows the shield with 5 in the slot where recovery1 passes 3.
		setEffectFollowEffectStep(vecScriptRun,bizha,shield,2,1,5,8);
		removeEffect(vecScriptRun,vecUnSortShow,bizha,10);

		// Smoke origin and angle match injure2 (bottom-right, 310).
		setEffectSiteAngleSpeed(stepSmoke,battleRole2.getX()+battleRole2.getWidth(),battleRole2.getY()+battleRole2.getHeight(),310,2);
		addEffectRunPaint(vecScriptRun,vecUnSortShow,stepSmoke,2);
		removeEffectEnd(vecScriptRun,vecUnSortShow,stepSmoke);

		addEffectPaint(vecScriptRun,vecUnSortShow,zhuanguang,6,battleRole1.getX(),battleRole1.getY()+17);
		removeEffect(vecScriptRun,vecUnSortShow,zhuanguang,8);
		daofeng.setSortY(battleRole2.getY()+battleRole2.getHeight()+1);
		addEffectPaint(vecScriptRun,vecSortShow,daofeng,6,1,battleRole1.getX()-37,battleRole1.getY()-55,(byte)1);
		setEffectFrameSite(vecScriptRun,daofeng,8,0,battleRole1.getX()-50,battleRole1.getY()-45);
		setEffectFrameSite(vecScriptRun,daofeng,10,1,battleRole1.getX()-52,battleRole1.getY()-15);
		removeEffect(vecScriptRun,vecSortShow,daofeng,12);
		addEffectRunPaint(vecScriptRun,vecUnSortShow,fire,6,battleRole1.getX()-49+8,battleRole1.getY()-20+4);
		setEffectSite(vecScriptRun,fire,8,battleRole1.getX()-51+8,battleRole1.getY()-22+4);
		removeEffect(vecScriptRun,vecUnSortShow,fire,12);
		addEffectRunPaint(vecScriptRun,vecUnSortShow,halo,6,battleRole1.getX()-47,battleRole1.getY()-20,(byte)1);
		setEffectSite(vecScriptRun,halo,8,battleRole1.getX()-49,battleRole1.getY()-22);
		removeEffect(vecScriptRun,vecUnSortShow,halo,14);

		addEffectPaint(vecScriptRun,vecUnSortShow,daofeng,14,1,battleRole1.getX()-57,battleRole1.getY()-55,(byte)0);
		setEffectFrameSite(vecScriptRun,daofeng,16,0,battleRole1.getX()-52,battleRole1.getY()-45);
		setEffectFrameSite(vecScriptRun,daofeng,18,1,battleRole1.getX()-42,battleRole1.getY()-15);
		removeEffect(vecScriptRun,vecUnSortShow,daofeng,20);
		addEffectRunPaint(vecScriptRun,vecUnSortShow,fire,14,battleRole1.getX()-51+8,battleRole1.getY()-22+4);
		removeEffect(vecScriptRun,vecUnSortShow,fire,20);
		addEffectRunPaint(vecScriptRun,vecUnSortShow,halo,14,(byte)0);
		removeEffect(vecScriptRun,vecUnSortShow,halo,21);
	}

	/**
	 * Facing-1 rebound, mirroring rebound1 with the mirror offsets (+5,-13). Example: target at
	 * (100,80) sized 40x60 gives x=25, y=17, so x1,y1=(138,77), x2,y2=(124,77), x3,y3=(130,108),
	 * x4,y4=(136,112).
	 */
	private void rebound2()
	{
		//镜子
		int x = (battleRole2.getWidth()>>1)+5;
		// These repeat the offsets the constructor gave the facing-1 Mirror.
		int y = (battleRole2.getHeight()>>1)-13;

		//四个效果位置
		int x1 = battleRole2.getX()+x+13;
		// The first slash starts right of the second (x1 = x2 + 14), so the passes sweep toward
		// each other, as they do in rebound1.
		int y1 = battleRole2.getY()+y-20;
		int x2 = battleRole2.getX()+x-1;
		int y2 = battleRole2.getY()+y-20;
		int x3 = battleRole2.getX()+x+5;
		int y3 = battleRole2.getY()+y+11;
		int x4 = battleRole2.getX()+x+5+6;
		int y4 = battleRole2.getY()+y+11+4;


		//移动伤害效果
		setRoleAct(vecPerform,battleRole1,6,battleRole1.getInjureRecede());
		// Same hurt schedule as rebound1: recede at step 6 and injure at 15, both on vecPerform.
		setRoleActPicSit(vecPerform,battleRole1,15,battleRole1.getInjure());
		if (isDied)
		{
			if (battleRole1.getType()==0)
			{
				setRoleActPicSit(vecScriptRun,battleRole1,31,battleRole2.getReel());
				setRoleEffectState(vecScriptRun,battleRole1,reel,31,1);
				setRoleRunTarget(vecScriptRun,battleRole1,41,battleRole1.getXSite(),battleRole1.getYSite(),3,false);
				setRoleTargetActEffectState(vecScriptRun,battleRole1,reel,battleRole1.getXSite(),battleRole1.getYSite(),41,dieAct,0);
			}
			else if (battleRole1.getType()==1)
			{
				setRoleActPicSit(vecScriptRun,battleRole1,31,battleRole1.getStand());
				//消失效果
				addEffectResetRunPaint(vecScriptRun,vecSortShow,disappear,31);
				removeEffectEnd(vecScriptRun,vecSortShow,disappear,31);
			}
		}

		// Mirror sort y is 5 below the target's bottom edge here, while rebound1 uses 5 above.
		mirror.setSortY(battleRole2.getY()+battleRole2.getHeight()+5);
		addEffectRunPaint(vecPerform,vecSortShow,mirror,6,battleRole2.getX()+x,battleRole2.getY()+y);
		setEffectFrame(vecPerform,mirror,15,1);
		removeEffect(vecPerform,vecSortShow,mirror,23);


		// Smoke from the acting role's bottom-left corner at 230 degrees, speed 4, from step 11.
		setEffectSiteAngleSpeed(stepSmoke,battleRole1.getX(),battleRole1.getY()+battleRole1.getHeight(),230,4);
		addEffectRunPaint(vecScriptRun,vecUnSortShow,stepSmoke,11);
		removeEffectEnd(vecScriptRun,vecUnSortShow,stepSmoke);


		//先挨打，在弹开
		addEffectPaint(vecPerform,vecUnSortShow,bizha,8,battleRole1.getX()+13,battleRole1.getY()+15+5);
		// Spark on the acting role drifts right and down, then up: (x+13,y+20), (x+22,y+24),
		// (x+29,y+20) at steps 8, 10 and 12.
		setEffectFrameSite(vecPerform,bizha,10,1,battleRole1.getX()+9+13,battleRole1.getY()+13+11);
		setEffectFrameSite(vecPerform,bizha,12,2,battleRole1.getX()+16+13,battleRole1.getY()+9+11);
		removeEffect(vecPerform,vecUnSortShow,bizha,14);

		addEffectPaint(vecScriptRun,vecUnSortShow,zhuanguang,6,battleRole1.getX(),battleRole1.getY()+15+2);
		removeEffect(vecScriptRun,vecUnSortShow,zhuanguang,8);

		// Both daofeng passes are sorted in this branch, keyed 6 pixels past the target's bottom
		// edge.
		daofeng.setSortY(battleRole2.getY()+battleRole2.getHeight()+6);
		// First slash goes down and left from (x1,y1); the second at step 14 goes down and right
		// from (x2,y2).
		addEffectPaint(vecPerform,vecSortShow,daofeng,6,1,x1,y1,(byte)1);
		setEffectFrameSite(vecPerform,daofeng,8,0,x1-13,y1+10);
		setEffectFrameSite(vecPerform,daofeng,10,1,x1-15,y1+40);
		removeEffect(vecPerform,vecSortShow,daofeng,12);
		addEffectRunPaint(vecPerform,vecUnSortShow,fire,6,x4,y4);
		setEffectSite(vecPerform,fire,8,x4-2,y4-2);
		removeEffect(vecPerform,vecUnSortShow,fire,12);
		addEffectRunPaint(vecPerform,vecUnSortShow,halo,6,x3,y3,(byte)1);
		setEffectSite(vecPerform,halo,8,x3-2,y3-2);
		removeEffect(vecPerform,vecUnSortShow,halo,14);

		addEffectPaint(vecPerform,vecSortShow,daofeng,14,1,x2,y2,(byte)0);
		setEffectFrameSite(vecPerform,daofeng,16,0,x2+5,y2+10);
		setEffectFrameSite(vecPerform,daofeng,18,1,x2+15,y2+40);
		removeEffect(vecPerform,vecSortShow,daofeng,20);
		addEffectRunPaint(vecPerform,vecUnSortShow,fire,14,x4,y4);
		removeEffect(vecPerform,vecUnSortShow,fire,20);
		addEffectRunPaint(vecPerform,vecUnSortShow,halo,14,(byte)0);
		removeEffect(vecPerform,vecUnSortShow,halo,21);
	}

	/**
	 * Facing-1 xishou: recovery2's blade offsets shifted 13 pixels right and down, then the absorb
	 * effect and numbers, which appear faster than in xishou1.
	 */
	private void xishou2()
	{
		// One-shot flash in front of the acting role, 30 pixels left and 3 up, keyed to step 2.
		addEffectRunPaint(vecScriptRun,vecUnSortShow,bizha,2,battleRole1.getX()-30,battleRole1.getY()-3);
		removeEffectEnd(vecScriptRun,vecUnSortShow,bizha,2);

		addEffectPaint(vecScriptRun,vecUnSortShow,zhuanguang,6,battleRole1.getX(),battleRole1.getY()+17);
		removeEffect(vecScriptRun,vecUnSortShow,zhuanguang,8);
		daofeng.setSortY(battleRole2.getY()+battleRole2.getHeight()+1);
		// Each offset equals recovery2's value plus 13 on both axes, e.g. the first slash starts
		// at (x-24, y-42) instead of (x-37, y-55).
		addEffectPaint(vecScriptRun,vecSortShow,daofeng,6,1,battleRole1.getX()-37+13,battleRole1.getY()-55+13,(byte)1);
		setEffectFrameSite(vecScriptRun,daofeng,8,0,battleRole1.getX()-50+13,battleRole1.getY()-45+13);
		setEffectFrameSite(vecScriptRun,daofeng,10,1,battleRole1.getX()-52+13,battleRole1.getY()-15+13);
		removeEffect(vecScriptRun,vecSortShow,daofeng,12);
		addEffectRunPaint(vecScriptRun,vecUnSortShow,fire,6,battleRole1.getX()-49+8+13,battleRole1.getY()-20+4+13);
		setEffectSite(vecScriptRun,fire,8,battleRole1.getX()-51+8+13,battleRole1.getY()-22+4+13);
		removeEffect(vecScriptRun,vecUnSortShow,fire,12);
		addEffectRunPaint(vecScriptRun,vecUnSortShow,halo,6,battleRole1.getX()-47+13,battleRole1.getY()-20+13,(byte)1);
		setEffectSite(vecScriptRun,halo,8,battleRole1.getX()-49+13,battleRole1.getY()-22+13);
		removeEffect(vecScriptRun,vecUnSortShow,halo,14);

		addEffectPaint(vecScriptRun,vecUnSortShow,daofeng,14,1,battleRole1.getX()-57+13,battleRole1.getY()-55+13,(byte)0);
		setEffectFrameSite(vecScriptRun,daofeng,16,0,battleRole1.getX()-52+13,battleRole1.getY()-45+13);
		setEffectFrameSite(vecScriptRun,daofeng,18,1,battleRole1.getX()-42+13,battleRole1.getY()-15+13);
		removeEffect(vecScriptRun,vecUnSortShow,daofeng,20);
		addEffectRunPaint(vecScriptRun,vecUnSortShow,fire,14,battleRole1.getX()-51+8+13,battleRole1.getY()-22+4+13);
		removeEffect(vecScriptRun,vecUnSortShow,fire,20);
		addEffectRunPaint(vecScriptRun,vecUnSortShow,halo,14,(byte)0);
		removeEffect(vecScriptRun,vecUnSortShow,halo,21);

		// Absorb effect at the target's centre from step 16, as in xishou1.
		addEffectRunPaint(vecScriptRun,vecUnSortShow,xishou,16,battleRole2.getX()+(battleRole2.getWidth()>>1),battleRole2.getY()+(battleRole2.getHeight()>>1));
		removeEffectEnd(vecScriptRun,vecUnSortShow,xishou,16);
		// Numbers are spaced i*4+4 here, so two of them show at steps 4 and 8, both before the
		// absorb effect starts.
		for (int i=0;i<number.length;i++)
		{
			addEffectRunPaint(vecScriptRun,vecUnSortShow,number[i],(i*4)+4,battleRole2.getX()+(battleRole2.getWidth()>>1),battleRole2.getY()+(battleRole2.getHeight()>>1)-7);
			removeEffectEnd(vecScriptRun,vecUnSortShow,number[i],(i*4)+4);
		}
	}
}
