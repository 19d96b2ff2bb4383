/*
 * Plays one skill-hit sequence, one tick per run() call, on a target chosen by state2: a damage
 * reaction on battleRole2 (0), the same reaction on battleRole1 plus an optional mirror effect
 * near battleRole2 (3), or an absorb sequence on battleRole2 (4). The constructor prepares the
 * effects and queues role actions, and run() waits out delay and then steps strike, mirror or
 * xishou. Those steps share the tick counter time and the bit mask allend. Once every part of the
 * sequence has set its bit, the object removes itself from vecPerform.
 */
package battle.superaction;

import battle.DamageShow;
import battle.RunConnect;
import battle.Tools;
import battle.effect.Disappear;
import battle.effect.EffectConnect;
import battle.effect.Mirror;
import battle.effect.NormalEffect;
import battle.effect.Reel;
import battle.effect.WindNTU;
import battle.superaction.cableend.CableEnd9;

import torleNia.ImageManage;

import java.util.Vector;

/**
 * 释放技能效果类型 
 */
public class SuperAction33shell implements RunConnect{
	/**
	 * vecRun and vecSortShow are shared with the Disappear effect, and effects are added to and
	 * removed from the two show lists as they start and finish; vecPerform holds this object until
	 * it removes itself.
	 */
	private Vector vecRun;
	private Vector vecSortShow;
	private Vector vecUnSortShow;
	private Vector vecPerform;
	/**
	 * Tick counter shared by strike, mirror and xishou; only strike and xishou increment it, once
	 * per tick.
	 */
	private int time;

	private BattleRoleConnect battleRole1;
	private BattleRoleConnect battleRole2;

	private DamageShow damageShow;

	/**
	 * state1 picks the number style (0 normal, 1 counter, 2 negative state, 4 absorb, 5
	 * self-destruct); state2 picks the sequence that run() plays.
	 */
	private byte state1;
	private byte state2;
	private boolean isDied;
	private byte strtype;

	private int damageValue;

	private int dieAct;
	private EffectConnect reel;

	/**
	 * Completion bits: in strike, 1 is the wind effect and 2 is the death or recovery step, done
	 * at 3; in xishou, 1 is wind, 2 is the flying frame and 4 is the number, done at 7.
	 */
	private byte allend;
	/**
	 * Countdown before the Disappear effect starts running; a value of 1 means it is running.
	 */
	private byte diedelaytime;
	private Disappear disappear;
	
	/**
	 * Target position captured in init; the injury offset at time 4 is measured from it.
	 */
	private int beAttackRoleX;
	private int beAttackRoleY;

	private EffectConnect number;
	private EffectConnect xishou;
	
	private byte level;
	private EffectConnect wind;
	
	private boolean isMirror;
	private int delay;
	private EffectConnect mirror;
	/**
	 * Offsets from the role's top-left corner, set at time 0 of mirror() and reapplied every tick
	 * so the effect follows the role.
	 */
	int mirrorCorrRoleX = 0;
	int mirrorCorrRoleY = 0;
	CableEnd9 cableEnd;										//电线对象

	public SuperAction33shell(Vector vecPerform,Vector vecRun,Vector vecSortShow,
			Vector vecUnSortShow,Vector vecScriptRun,BattleRoleConnect battleRole1,
			BattleRoleConnect battleRole2,ImageManage effImgManage,
			DamageShow damageShow,byte state1,byte state2,int damageValue,
			byte level,boolean isDied,boolean isMirror,byte strtype,int delay){
		this.vecRun = vecRun;
		this.vecSortShow = vecSortShow;
		this.vecUnSortShow = vecUnSortShow;
		this.vecPerform = vecPerform;
		this.battleRole1 = battleRole1;
		this.battleRole2 = battleRole2;
		this.damageShow = damageShow;
		this.state1 = state1;
		this.state2 = state2;
		this.isDied = isDied;
		this.damageValue = damageValue;
		this.level = level;
		this.isMirror = isMirror;
		this.delay = delay;
		this.strtype = strtype;
		
		// Only state2 values 0, 3 and 4 are prepared here; any other value leaves the effects
		// null.
		switch(state2){
		case 0:
			init(battleRole2,effImgManage,strtype);
			break;  
		case 3:
			if(isMirror){
				// The mirror is placed at battleRole2's centre, with a different frame and offset
				// for each facing of battleRole1.
				if(battleRole1.getSiteDirect() == 0){
					mirror = new Mirror(effImgManage,(byte)1,battleRole2.getX() + (battleRole2.getWidth() >> 1) - 24,
										battleRole2.getY() + (battleRole2.getHeight() >> 1) - 30,(byte)2);
				}else if(battleRole1.getSiteDirect() == 1){
					mirror = new Mirror(effImgManage,(byte)0,battleRole2.getX() + (battleRole2.getWidth() >> 1) + 5,
										battleRole2.getY() + (battleRole2.getHeight() >> 1) - 13,(byte)2);
				}
			}
			// In state 3 the hit reaction plays on the attacker itself.
			init(battleRole1,effImgManage,strtype);
			break;
		case 4:																	//吸收
			init(battleRole2,effImgManage,strtype);
			initXiShou(effImgManage,battleRole2);	
		}
	}
	
	void start(){
		switch(state2){
		case 0:																	//伤害
			strike(battleRole2);
		}
	}
	
	/**
	 * init:初始化
	 * @param battleRole 作用角色
	 * @return void
	 */
	private void init(BattleRoleConnect battleRole,ImageManage effImgManage,byte strtype){
		// Saved before any movement, so the injury shift at time 4 and the death effects have a
		// fixed origin.
		beAttackRoleX = battleRole.getX();
		beAttackRoleY = battleRole.getY();
		// Dying roles of type 0 get a reel effect and queue the death action and then the reel
		// action; type 1 roles instead fade out through Disappear.
		if(isDied == true){																										
			if(battleRole.getType() == 0){		
				reel = new Reel(effImgManage,battleRole,(battleRole.getWidth() >> 1) + 1,-3);		
				dieAct = battleRole.getDied();
				battleRole.addAct(dieAct);
				battleRole.addAct(battleRole.getReel());	
			}else if(battleRole.getType() == 1){
				disappear = new Disappear(effImgManage,vecRun,vecSortShow,battleRole,100,100,100);//调用消失效果类												
			}
		}
		// The wind effect sits centred under the role's feet, 4 pixels further right when the role
		// faces direction 1.
		if(battleRole.getSiteDirect() == 0){
			wind = new WindNTU(effImgManage,battleRole.getX() + (battleRole.getWidth() >> 1),
					battleRole.getY() + battleRole.getHeight() + 5,strtype);
		}else if(battleRole.getSiteDirect() == 1){
			wind = new WindNTU(effImgManage,battleRole.getX() + (battleRole.getWidth() >> 1) + 4,
					battleRole.getY() + battleRole.getHeight() + 5,strtype);
		}
		// The sort key is 10 pixels below the feet, which sets the effect's depth position among
		// the sorted show list.
		wind.setSortY(battleRole.getY() + battleRole.getHeight() + 10);
		// Queued after any death and reel actions added above.
		battleRole.addAct(battleRole.getInjure());
	}
	
	/**
	 * 初始化吸收
	 * @param effImgManage 效果图片管理类
	 * @param battleRole 作用角色
	 */
	private void initXiShou(ImageManage effImgManage,BattleRoleConnect battleRole){
		// With divisor 1 the remainder is 0 and the loop runs once, so value equals damageValue.
		int damage = damageValue % 1;
		for(int i = 0; i < 1; i ++){
			int value = damageValue / 1;
			if(damage > 0 && i == 0){
				value = value + damage;
			}
			// States 0 and 1 use style 0/1 (red and white) and states 4 and 5 use style 1/2
			// (green); any other state1 leaves number null.
			switch(state1){
			case 0:																					//伤害
			case 1:
				number = new battle.effect.Number(effImgManage,value,
						battleRole.getX() + (battleRole.getWidth() >> 1),
						battleRole.getY() + (battleRole.getHeight() >> 1) - 7,battleRole.getY() - 10,
						battleRole,(byte)0,1);								//红白数字
				break;
			case 4:																					//吸收
			case 5:
				number = new battle.effect.Number(effImgManage,value,
						battleRole.getX() + (battleRole.getWidth() >> 1),
						battleRole.getY() + (battleRole.getHeight() >> 1) - 7,battleRole.getY() - 10,					
						battleRole,(byte)1,2);						//绿数字
			}		
		}
		// The flying frame is anchored at the role's centre here, and xishou() repositions it at
		// its start tick.
		xishou = new NormalEffect(effImgManage,"bin",6,2);			
		xishou.setAnchor(3);
		xishou.setX(battleRole.getX() + (battleRole.getWidth() >> 1));
		xishou.setY(battleRole.getY() + (battleRole.getHeight() >> 1));		
	}

//######################################################################
//--                                  硬直显示
//######################################################################
	/**
	 * initDamageValue:初始化硬直
	 * @param battleRole 作用角色
	 * @param dirDamShow 数字显示方向
	 * @return void
	 */
	private void initDamageValue(BattleRoleConnect battleRole, int dirDamShow){
		switch(state1){																			//攻击类型: 0-普通攻击,1-克制,2-造成负面状态,4-吸收,5-自爆
		case 0:																					//普通攻击显示硬直伤害值								
			cableEnd = new CableEnd9(damageShow,damageValue,
					battleRole.getX() + (battleRole.getWidth() >> 1),
					battleRole.getY() + (battleRole.getHeight() >> 1),
					dirDamShow,0,battleRole);
			break;
		case 1:																					//克制
			cableEnd = new CableEnd9(damageShow,damageValue,
					battleRole.getX() + (battleRole.getWidth() >> 1),
					battleRole.getY() + (battleRole.getHeight() >> 1),
					dirDamShow,1,battleRole);																//创建数字显示效果
			break;
		case 2:																					//负面状态
			cableEnd = new CableEnd9(damageShow,
					battleRole.getX() + (battleRole.getWidth() >> 1),
					battleRole.getY() + (battleRole.getHeight() >> 1),
					dirDamShow,2);
			break;
		case 4:																					//吸收
			cableEnd = new CableEnd9(damageShow,damageValue,
					battleRole.getX() + (battleRole.getWidth() >> 1),
					battleRole.getY() + (battleRole.getHeight() >> 1),
					dirDamShow,4,battleRole);																//显示吸收效果
			break;
		case 5:																					//自爆
			cableEnd = new CableEnd9(damageShow,damageValue,
					battleRole.getX() + (battleRole.getWidth() >> 1),
					battleRole.getY() + (battleRole.getHeight() >> 1),
					dirDamShow,5,battleRole);																//显示自爆效果
			break;
		}
	}

	/**
	 * 伤害
	 * @param battleRole 作用角色
	 */
	private void strike(BattleRoleConnect battleRole){
		// At time 0 the damage number is built with a direction from Tools.getRandom(0,1); the
		// same tick adds the wind effect to the show list.
		if(time == 0){
			initDamageValue(battleRole,Tools.getRandom(0,1));
		}
		// Tick 4 ends the damage number, and the block below sets the injury action and shifts the
		// role.
		if(time == 4){
			cableEnd.end();
		}
		if(time == 0){
			vecSortShow.addElement(wind);		
		}
		// Runs the wind every tick until it ends, then drops it and sets bit 1.
		if(wind != null){
			if(wind.isEnd()){
				vecSortShow.removeElement(wind);
				wind = null;
				allend |= 1;
			}else{
				wind.run();
			}
		}
		// Injury shift: 4 right and 3 up for direction 0, 4 right and 2 down for direction 1, both
		// from the saved position.
		if(battleRole.getSiteDirect() == 0){
			if(time == 4){
				battleRole.setAct(battleRole.getInjure());
				battleRole.setX(beAttackRoleX + 4);
				battleRole.setY(beAttackRoleY - 3);
			}
		}else if(battleRole.getSiteDirect() == 1){
			if(time == 4){
				battleRole.setAct(battleRole.getInjure());
				battleRole.setX(beAttackRoleX + 4);
				battleRole.setY(beAttackRoleY + 2);
			}
		}
		// The second completion bit comes from the death sequence when the role dies, and from the
		// recovery at tick 9 otherwise.
		if(isDied == true){
			if(battleRole.getType() == 0){
				// Tick 9 switches to the reel action and attaches the reel effect with state 1;
				// tick 20 sets the death action, detaches the state and sets bit 2.
				if(time == 9){						
					battleRole.setAct(battleRole.getReel());
					battleRole.setEffectState(reel,(byte)1);
				}
				if(time == 20){
					battleRole.setAct(dieAct);
					battleRole.setEffect(reel);
					battleRole.setEffectState((byte)0);
					allend |= 2;
				}
			}else if(battleRole.getType() == 1){
				if(disappear != null){	
					// Shows the fade-out when the wind reaches frame 8. The count of 8 drops to 7
					// on the same tick, so the fade starts running seven ticks later.
					if(wind != null && wind.getFrame() == 8){
						disappear.reset();
						vecSortShow.addElement(disappear);
						diedelaytime = 8;
					}
					// Once the countdown reaches 1 it stays there, and the fade runs every tick
					// until it ends and sets bit 2.
					if(diedelaytime == 1){
						disappear.run();
						if(disappear.isEnd()){
							vecSortShow.removeElement(disappear);
							disappear = null;
							allend |= 2;
							diedelaytime = 0;
						}
					}	
					if(diedelaytime > 1){
						diedelaytime --;
					}
				}
			}
		}else{
			// A surviving role returns to its stand action and its site coordinates at tick 9.
			if(time == 9){
				battleRole.setAct(battleRole.getStand());
				battleRole.setX(battleRole.getXSite());
				battleRole.setY(battleRole.getYSite());
				allend |= 2;
			}
		}
		// The increment follows all time checks, so each tick number is seen exactly once.
		time ++;
		// Both bits set: wind finished and death or recovery finished.
		if(allend == 3){			
			vecPerform.removeElement(this);			
		}
	}
	
	/**
	 * 秘泉效果
	 * @param battleRole 作用精灵
	 */
	private void mirror(BattleRoleConnect battleRole){
		// Called from run() before strike, which increments time, so this time 0 check matches
		// strike's first tick.
		if(time == 0){																			//绘制效果
			if(battleRole.getSiteDirect() == 0){
				mirrorCorrRoleX = (battleRole.getWidth() >> 1) + 5;
				mirrorCorrRoleY = (battleRole.getHeight() >> 1) - 13;
				mirror.setSortY(battleRole.getY() + battleRole.getHeight() + 5);				
			}else if(battleRole.getSiteDirect() == 1){
				mirrorCorrRoleX = (battleRole.getWidth() >> 1) - 24;
				mirrorCorrRoleY = (battleRole.getHeight() >> 1) - 30;
				mirror.setSortY(battleRole.getY() + battleRole.getHeight() - 5);
			}
			vecSortShow.addElement(mirror);
			
		}
	System.out.println("fffffddd3333fffbbbbbbbbbbbbbbbbbbbbbb");
		if(mirror != null){
	System.out.println("ffffffffffffbbbbbbbbbbbbbbbbbbbbbb");
			// Repositioned before run each tick so the effect tracks the role as strike moves it.
			mirror.setX(battleRole.getX() + mirrorCorrRoleX);									
			mirror.setY(battleRole.getY() + mirrorCorrRoleY);
			mirror.run();	
			// Sets the frame back to 1 after every run, and isEnd() then decides removal.
			mirror.setFrame((byte)1);
			if(mirror.isEnd()){
				vecSortShow.removeElement(mirror);
				mirror = null;			
			}												
		}		
	}
	
	/**
	 * 吸收效果
	 * @param battleRole 作用精灵
	 */
	private void xishou(BattleRoleConnect battleRole){
		// In the absorb sequence the wind is drawn in the unsorted show list rather than the
		// sorted one.
		if(time == 0){
			vecUnSortShow.addElement(wind);
			
		}
		
		if(wind != null){
			if(wind.isEnd()){
				vecUnSortShow.removeElement(wind);
				wind = null;
				allend |= 1;
			}else{
				wind.run();
			}
		}

		// strtype is stored from the constructor parameter and picks the timings for the skill type.
		// The default branch covers types other than 0 and 2.
		int taketime = 9;
		int taketime1 = 9;
		switch(strtype){
		case 0:
			taketime = 5;
			taketime1 = 9;
			break;
		case 2:
			taketime = 15;
			taketime1 = 23;
			break;
		default:
			taketime = 4;
			taketime1 = 9;
		}
		// Example with strtype 2: the flying frame is shown at tick 15 and runs from tick 23. The
		// number is added at tick 23 and runs from tick 21.
		if(time == taketime){																//吸取回来的显示飞框
			xishou.reset();
			xishou.setX(battleRole2.getX() + (battleRole2.getWidth() >> 1));
			xishou.setY(battleRole2.getY() + (battleRole2.getHeight() >> 1));
			vecUnSortShow.addElement(xishou);
		}
		// The frame first shows at taketime but only starts running at taketime1, which is equal
		// or later for every strtype above.
		if(time >= taketime1){
			if(xishou != null){
				if(xishou.isEnd()){
					vecUnSortShow.removeElement(xishou);
					xishou = null;
					allend |= 2;
				}else{
					xishou.run();
				}
			}
		}

		if(damageValue != 0){																//有伤害值
			if(time == taketime1){
				number.reset();
				number.setX(battleRole2.getX() + (battleRole2.getWidth() >> 1));
				number.setY(battleRole2.getY() + (battleRole2.getHeight() >> 1) - 7);
				vecUnSortShow.addElement(number);
			}
			// The number starts running two ticks before it is added to the show list at
			// taketime1.
			if(time >= taketime1 - 2){
				if(number != null){
					if(number.isEnd()){
						vecUnSortShow.removeElement(number);
						number = null;
						allend |= 4;
					}else{
						number.run();
					}
				}
			}
		}else{																				//没有伤害值,不显示数字
	
			// A zero damage value shows no number and sets bit 4 at once.
			allend |= 4;
		}
		time++;
		// All three bits set: wind, flying frame and number finished.
		if(allend == 7){
			vecPerform.removeElement(this);
		}
	}
	
	/**
	 * run
	 * @return void
	 */
	@Override
	public void run(){
		// Each call while delay is positive only counts down; for example, delay 3 makes the first
		// three calls do nothing else.
		if((delay > 0)){																	//延迟等待
			delay --;
		}else{
			switch(state2){
			case 0:
				strike(battleRole2);
				break;
			// mirror runs before strike in the same tick, because strike increments the shared
			// time.
			case 3:
				if(isMirror){
					mirror(battleRole2);
				}
				strike(battleRole1);
				break;
			case 4:
				xishou(battleRole2);
				break;
			}
		}
	}
}
