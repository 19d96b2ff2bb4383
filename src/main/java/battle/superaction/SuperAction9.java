/*
 * Builds the timed animation script for one melee strike from battleRole1 on battleRole2. The
 * reaction is chosen by state2 and the side by battleRole1.getSiteDirect(). The constructor queues
 * acts on both roles and creates only the effect objects the chosen case needs: reel or disappear
 * for a dying role, shield, mirror, PoMo, the drain effect and its number, NingBi, LingDong and
 * the ZEffect chain. start() reads the same state2 and direction and calls one of the paired 1/2
 * methods. Each of those ends in attack1 or attack2, and most cases then add the curse chain
 * through addZeffect. Steps go to vecScriptRun or the inherited vecPerform with action numbers, so
 * the relative numbers decide what shows when.
 */
package battle.superaction;

import battle.DamageShow;
import battle.Tools;
import battle.effect.Cure;
import battle.effect.Disappear;
import battle.effect.EffectConnect;
import battle.effect.LingDong;
import battle.effect.Mirror;
import battle.effect.NingBi;
import battle.effect.NormalEffect;
import battle.effect.PoMo;
import battle.effect.Reel;
import battle.effect.StateShiHua;
import battle.effect.StepSmoke;
import battle.effect.ZhangJi;
import battle.effect2.ZData;
import battle.effect2.ZEffect;
import battle.effect2.ZIce;
import battle.effect2.ZNumber;
import battle.effect2.showeffect.SDu;
import battle.effect2.showeffect.SHunLuan;
import battle.effect2.showeffect.SMoney;
import battle.effect2.showeffect.SShiHua;
import battle.effect2.showeffect.SShui;

import torleNia.ImageManage;

import java.util.Vector;

/**
 * The effect fields stay null unless the constructor branch for the given direction and state2
 * creates them, so each path in start() only touches objects built by the matching branch.
 */
public class SuperAction9 extends SuperAction{
	/**
	 * Death act id read from the dying role in initReel. The reel steps switch the role to it at
	 * the end of the pull. It stays 0 when no reel is set up.
	 */
	private int dieAct;
	private  Disappear disappear;								//消失
	private boolean isPoMo;										//是否显示破魔效果
	/**
	 * Built only by initXiShou, and only when state1 is 0, 1, 4, 5 or 6. xishou1 and xishou2 show
	 * it when damageValue is non-zero.
	 */
	private EffectConnect number;								//数字	
	private EffectConnect pomo;									//破魔
	private EffectConnect reel;									//扯引线
	/**
	 * Drain effect built by initXiShou with the "bin" image at the target's centre. It exists only
	 * when state2 is 4.
	 */
	private EffectConnect xishou;
		
    /**
     * Curse chain built by initZEffect. It stays null when zdata is empty, which makes addZeffect
     * add nothing.
     */
    private ZEffect zeffect;
	//参数对象
	private Vector vecRun;
	/**
	 * Effects placed in this list get an explicit setSortY first, as with pomo, shield and mirror.
	 */
	private Vector vecSortShow;
	/**
	 * List for effects added without a sort key, such as feng, zhangji, most smoke, NingBi and the
	 * curse effects.
	 */
	private Vector vecUnSortShow;
	/**
	 * Most per-target steps go here. The attacker's own effects, the mirror and the rebound hit
	 * acts go to the inherited vecPerform instead.
	 */
	private Vector vecScriptRun;									//脚本处理过的效果
	//参数值信息
    private BattleRoleConnect battleRole1;
    /**
     * Target of the strike. In state2 3 the damage, reel and smoke move to battleRole1, while the
     * mirror is still drawn on this role.
     */
    private BattleRoleConnect battleRole2;
    /**
     * Passed through to every damage-number call and to the curse show helpers.
     */
    private DamageShow damageShow;
    /**
     * Selects the damage display in initDamageValue. 0, 1, 4 and 5 give a value whose kind equals
     * state1, 2 gives a word, and 4 or 5 also turn on PoMo.
     */
    private byte state1;
    /**
     * Selects the reaction case. Values 0 to 5 are handled, with 2 a shield block, 3 a mirror
     * rebound onto the attacker and 4 a drain. Other values add nothing in start().
     */
    private byte state2;
    /**
     * Amount shown by initDamageValue, by the drain number and by curse index 10.
     */
    private int damageValue;
    /**
     * Second amount passed to addDamageValueMP. The shorter constructor passes 0.
     */
    private short mpdamage;
    /**
     * When true, the hit role is pulled away by a reel (type 0) or faded by Disappear (type 1)
     * instead of returning to stand.
     */
    private boolean isDied;
    /**
     * 7 together with isDied adds NingBi in states 0 and 2. 35 and 42 make a surviving blocker
     * return to its XSite/YSite.
     */
    private byte orderType;
    //效果对象
    private StepSmoke stepSmoke;								//踩到的粉尘
    private EffectConnect feng;									//招架效果、攻击效果
    private ZhangJi zhangji;									//攻击效果	
    private StateShiHua stateShiHua;							//对方石化效果 
    private ImageManage effImgManage;	//特效资源管理器
    /**
     * Curse entries. Entry i pairs with element i of zeffect's effect vector, and its getsite()
     * value picks the role in getSiteRole.
     */
    private ZData[] zdata;

    /**
     * Only built for state2 5. start() shows it, schedules its removal at its end, and then runs
     * the normal attack.
     */
    private EffectConnect lingdong;
    private EffectConnect mirror;									//镜子
    /**
     * Non-null only when isDied and orderType is 7 in states 0 and 2. Its presence shifts the
     * target's timings by 5 on a hit and 7 on a block.
     */
    private NingBi nbs;
    /**
     * Only built for state2 2. Direction 0 uses "shield1" and direction 1 uses "shield0".
     */
    private EffectConnect shield;
    /**
     * Set only by the longest constructor. When true, it suppresses the run-end delay that start()
     * adds for direction 0 attackers.
     */
    private boolean isfanji;
	
    /**
     * Main constructor. It stores the inputs and builds the shared smoke, feng and zhangji
     * effects. Then, per direction and state2, it queues acts on the roles and builds the effects
     * start() will use. The attacker act queued here (10 or 15) is the same one attack1 or attack2
     * sets later.
     */
    public SuperAction9(Vector vecSuperAction, Vector vecRun,
			Vector vecSortShow, Vector vecUnSortShow, Vector vecScriptRun,
			BattleRoleConnect battleRole1, BattleRoleConnect battleRole2,
			ImageManage effImgManage,	DamageShow damageShow, byte state1,
			byte state2, int damageValue, boolean isDied, byte orderType,ZData[] _zdata,short mpdamage) {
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
		stepSmoke = new StepSmoke(effImgManage);							//踩到后的粉尘
		feng = new NormalEffect(effImgManage, "fengc", 3);  				//招架
		zhangji = new ZhangJi(effImgManage, "zhangji", 3, 2);				//攻击
		zhangji.setAnchor(3);
		stateShiHua = new StateShiHua();
		this.effImgManage = effImgManage;
		this.zdata = _zdata;
		// The two directions differ in attacker act (10 vs 15), shield image, NingBi x offset (+4
		// vs -4) and mirror placement. The case structure is otherwise the same.
		if(battleRole1.getSiteDirect() == 0){
			battleRole1.addAct(10);
			if(state2 == 0){
				if(isDied && orderType == 7){
					// NingBi sits under the target's feet at centre x + 4 and bottom + 10. For
					// example, x 100, width 60, y 50 and height 80 give (134, 140).
					nbs = new NingBi(effImgManage, battleRole2.getX()+(battleRole2.getWidth()>>1)+4, battleRole2.getY()+battleRole2.getHeight()+10);
				}
				// The reel or disappear is prepared on the target here. In state2 3 it is prepared
				// on the attacker, since the rebound is what hits it.
				initReel(battleRole2,effImgManage);
				battleRole2.addAct(battleRole2.getInjureRecede());
				initPoMo(effImgManage);
				// Every branch except state2 5 builds the curse chain on battleRole2 with
				// playerType 1, including the rebound case.
				initZEffect(battleRole2,effImgManage,(byte)1,zdata);
			}else if(state2 == 2){						//格挡
				if(isDied && orderType == 7){
					nbs = new NingBi(effImgManage, battleRole2.getX()+(battleRole2.getWidth()>>1)+4, battleRole2.getY()+battleRole2.getHeight()+10);
				}
				initReel(battleRole2,effImgManage);
				shield = new NormalEffect(effImgManage, "shield1");
				initPoMo(effImgManage);

				initZEffect(battleRole2,effImgManage,(byte)1,zdata);
			}else if(state2 == 3){						//镜子反弹//
				// The attacker is the reel subject and is queued the injure-recede and injure
				// acts. The mirror is placed at the target's centre shifted by (-24, -30).
				initReel(battleRole1,effImgManage);
				mirror = new Mirror(effImgManage,(byte)1,battleRole2.getX()+(battleRole2.getWidth()>>1)-24,battleRole2.getY()+(battleRole2.getHeight()>>1)-30,(byte)1);

				battleRole1.addAct(battleRole1.getInjureRecede());
				battleRole1.addAct(battleRole1.getInjure());
				initPoMo(effImgManage);
				initZEffect(battleRole2,effImgManage,(byte)1,zdata);
			}else if(state2 == 4){						//吸取能量//
				initXiShou(effImgManage,battleRole2);
				initZEffect(battleRole2,effImgManage,(byte)1,zdata);
			}else if(state2 == 5){
				lingdong = new LingDong(battleRole2, 6, 5);
			}
		}else if(battleRole1.getSiteDirect() == 1){
			// The side 1 attacker faces the other way, so feng and zhangji are turned (1 and 4)
			// before anything is drawn.
			feng.setTurn((byte)1);
			zhangji.setTurn((byte)4);
			battleRole1.addAct(15);
			if(state2 == 0){
				if(isDied && orderType == 7){
					nbs = new NingBi(effImgManage, battleRole2.getX()+(battleRole2.getWidth()>>1)-4, battleRole2.getY()+battleRole2.getHeight()+10);
				}
				initReel(battleRole2,effImgManage);
				battleRole2.addAct(battleRole2.getInjureRecede());
				initPoMo(effImgManage);
				initZEffect(battleRole2,effImgManage,(byte)1,zdata);
				
			}else if(state2 == 2){							//格挡
				if(isDied && orderType == 7){
					nbs = new NingBi(effImgManage, battleRole2.getX()+(battleRole2.getWidth()>>1)-4, battleRole2.getY()+battleRole2.getHeight()+10);
				}
				initReel(battleRole2,effImgManage);
				shield = new NormalEffect(effImgManage, "shield0");
				initPoMo(effImgManage);
				initZEffect(battleRole2,effImgManage,(byte)1,zdata);
				
			}else if(state2 == 3){							//镜子反弹//
				initReel(battleRole1,effImgManage);
				// Direction 1 places the mirror at the target's centre shifted by (+5, -13)
				// instead.
				mirror = new Mirror(effImgManage,(byte)0,battleRole2.getX()+(battleRole2.getWidth()>>1)+5,battleRole2.getY()+(battleRole2.getHeight()>>1)-13,(byte)1);
				battleRole1.addAct(battleRole1.getInjureRecede());
				battleRole1.addAct(battleRole1.getInjure());
				initPoMo(effImgManage);
				initZEffect(battleRole2,effImgManage,(byte)1,zdata);
			}else if(state2 == 4){							//吸取能量//
				initXiShou(effImgManage,battleRole2);
				initZEffect(battleRole2,effImgManage,(byte)1,zdata);
			}else if(state2 == 5){
				lingdong = new LingDong(battleRole2, 6, 5);
			}
		}
	}
	/**
	 * Shorter form that passes 0 as mpdamage.
	 */
	public SuperAction9(Vector vecSuperAction, Vector vecRun,
			Vector vecSortShow, Vector vecUnSortShow, Vector vecScriptRun,
			BattleRoleConnect battleRole1, BattleRoleConnect battleRole2,
			ImageManage effImgManage,	DamageShow damageShow, byte state1,
			byte state2, int damageValue, boolean isDied, byte orderType,ZData[] _zdata) {
		this(vecSuperAction,vecRun,vecSortShow,vecUnSortShow,vecScriptRun,battleRole1,battleRole2,effImgManage,damageShow,state1,state2,damageValue,isDied,orderType,_zdata,(short)0);
	}
	/**
	 * Adds isfanji after the full setup. The flag is only read later by start(), so setting it
	 * after delegation is enough.
	 */
	public SuperAction9(Vector vecSuperAction, Vector vecRun,
			Vector vecSortShow, Vector vecUnSortShow, Vector vecScriptRun,
			BattleRoleConnect battleRole1, BattleRoleConnect battleRole2,
			ImageManage effImgManage,	DamageShow damageShow, byte state1,
			byte state2, int damageValue, boolean isDied, byte orderType,ZData[] _zdata,short mpdamage,boolean isfanji) {
		this(vecSuperAction,vecRun,vecSortShow,vecUnSortShow,vecScriptRun,battleRole1,battleRole2,effImgManage,damageShow,state1,state2,damageValue,isDied,orderType,_zdata,mpdamage);
		this.isfanji=isfanji;
	}
	//战斗开始
	@Override
	void start() {
		// One random value is shared by the damage number and, for blocks, by the damage word.
		int index=Tools.getRandom(0, 1);
		if(battleRole1.getSiteDirect() == 0){
			switch(state2){
				
			case 0:
				// The damage for a hit appears on the target at action 6.
				initDamageValue(battleRole2,6,index);
				injure1();
				addZeffect(battleRole2);
				// The body check keeps the low 8 bits of getBody, so for example 30 passes and 35
				// fails. Matching attackers outside a counter get an extra run-end delay on
				// vecPerform. Only direction 0 adds this delay.
				if(!isfanji&&(((short)battleRole1.getBody())&0xff)>=27&&(((short)battleRole1.getBody())&0xff)<=34){
					setRoleRunEndDelay(vecPerform, battleRole1, 8, 3, 0, false, 10);
				}
				break;
			case 1:
				initDamageValue(battleRole2,6,index);
				obviate1();
				if(!isfanji&&(((short)battleRole1.getBody())&0xff)>=27&&(((short)battleRole1.getBody())&0xff)<=34){
					setRoleRunEndDelay(vecPerform, battleRole1, 8, 3, 0, false, 10);
				}
				break;
			case 2:
				
				initDamageValue(battleRole2,6,index);
				initDamageWord(index);
				recovery1();
				addZeffect(battleRole2);
				if(!isfanji&&(((short)battleRole1.getBody())&0xff)>=27&&(((short)battleRole1.getBody())&0xff)<=34){
					setRoleRunEndDelay(vecPerform, battleRole1, 8, 3, 0, false, 10);
				}
				break;
			case 3:
				// Rebound damage shows on the attacker at action 15 rather than 6, in line with
				// rebound1 queuing its injure-recede act at 15.
				initDamageValue(battleRole1,15,index);
				rebound1();
				addZeffect(battleRole2);
				if(!isfanji&&(((short)battleRole1.getBody())&0xff)>=27&&(((short)battleRole1.getBody())&0xff)<=34){
					setRoleRunEndDelay(vecPerform, battleRole1, 8, 3, 0, false, 10);
				}
				break;
			case 4:
				// Drain has no initDamageValue call. Its amount is shown by the number effect
				// inside xishou1.
				xishou1();
				addZeffect(battleRole2);
				if(!isfanji&&(((short)battleRole1.getBody())&0xff)>=27&&(((short)battleRole1.getBody())&0xff)<=34){
					setRoleRunEndDelay(vecPerform, battleRole1, 8, 3, 0, false, 10);
				}
				break;
			case 5:
				initDamageValue(battleRole2,6,index);
				// LingDong is shown and set to be removed when it ends, and then the normal attack
				// effects are added.
				addEffectRunPaint(vecScriptRun, vecSortShow, lingdong);
				removeEffectEnd(vecScriptRun, vecSortShow, lingdong);
				attack1();
				if(!isfanji&&(((short)battleRole1.getBody())&0xff)>=27&&(((short)battleRole1.getBody())&0xff)<=34){
					setRoleRunEndDelay(vecPerform, battleRole1, 8, 3, 0, false, 10);
				}
				break;
			}
		}else if(battleRole1.getSiteDirect() == 1){
			switch(state2){
				
			case 0:
				initDamageValue(battleRole2,6,index);
				injure2();
				addZeffect(battleRole2);
				break;
			case 1:
				initDamageValue(battleRole2,6,index);
				obviate2();
				break;
			case 2:
				initDamageValue(battleRole2,6,index);
				initDamageWord(index);
				recovery2();
				addZeffect(battleRole2);
				break;
			case 3:				//受镜子影响 反弹伤害
				initDamageValue(battleRole1,15,index);
				rebound2();
				addZeffect(battleRole2);
				break;
			case 4:					//吸取能量
				xishou2();
				addZeffect(battleRole2);
				break;
			case 5:
				initDamageValue(battleRole2,6,index);
				addEffectRunPaint(vecScriptRun, vecSortShow, lingdong);
				removeEffectEnd(vecScriptRun, vecSortShow, lingdong);
				attack2();
				break;
			}
		}
	}
	/**
	 * Hit reaction for direction 0. With NingBi present every timed target step shifts by 5,
	 * giving PoMo and injure-recede at 15, reel at 23 and the pull to XSite/YSite at 33. Without
	 * NingBi these are 10, 18 and 28. A survivor returns to stand at 18 regardless of the delay.
	 */
	private void injure1(){
		int delay = 0;
		if(nbs != null)
			delay = 5;
		pomo(battleRole2.getX()+(battleRole2.getWidth()>>1)+15,battleRole2.getY()+(battleRole2.getHeight()>>1)+10,battleRole2.getY()+battleRole2.getHeight()+1,delay+10);
		setRoleAct(vecScriptRun, battleRole2, delay+10, battleRole2.getInjureRecede());
		if(isDied){
			if(battleRole2.getType() == 0){
				setRoleActPicSit(vecScriptRun, battleRole2, delay + 18, battleRole2.getReel());
				setRoleEffectState(vecScriptRun, battleRole2, reel, delay + 18, 1);
				// The reel pulls the dying role back to its site, then switches it to dieAct with
				// reel state 0.
				setRoleRunTarget(vecScriptRun, battleRole2, delay + 28, battleRole2.getXSite(), battleRole2.getYSite(), 3, false);
				setRoleTargetActEffectState(vecScriptRun, battleRole2, reel, battleRole2.getXSite(), battleRole2.getYSite(), delay + 28, dieAct, 0);
			} else if(battleRole2.getType() == 1){
				setRoleActPicSit(vecScriptRun, battleRole2, delay + 18, battleRole2.getStand());
				// Type 1 roles are not pulled. They stand, and the Disappear effect built in
				// initReel plays.
				addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear, delay + 18);
				removeEffectEnd(vecScriptRun, vecSortShow, disappear, delay + 18);
			}
		} else{
			setRoleAct(vecScriptRun, battleRole2, 18, battleRole2.getStand());
		}
		// Smoke starts at the target's lower left at angle 250 and speed 2. It goes into the
		// unsorted list at action 2.
		setEffectSiteAngleSpeed(stepSmoke, battleRole2.getX() ,battleRole2.getY() + battleRole2.getHeight(), 250, 2);
		addEffectRunPaint(vecScriptRun, vecUnSortShow, stepSmoke, 2);
		removeEffectEnd(vecScriptRun, vecUnSortShow, stepSmoke);
		
		// NingBi runs on vecPerform at 7, not on vecScriptRun.
		if(nbs!=null){
			addEffectRunPaint(vecPerform, vecUnSortShow, nbs, 7);
			removeEffectEnd(vecPerform, vecUnSortShow, nbs, 7);
		}
		// The attacker's effects are added after all target steps.
		attack1();
	}
	/**
	 * Step-aside reaction. It moves the target by (+10, -6) at action 6 and back at 15, with no
	 * smoke or PoMo. getX and getY are read when the step is queued, so the return spot is where
	 * the role stood when start() ran.
	 */
	private void obviate1(){
		setRoleSite(vecScriptRun, battleRole2, 6, battleRole2.getX()+10, battleRole2.getY()-6);
		setRoleSite(vecScriptRun, battleRole2, 15, battleRole2.getX(), battleRole2.getY());
		attack1();
	}
	/**
	 * Block reaction for direction 0. The shield is drawn at (x - 15, y + height/2 - 16) from
	 * action 6 and follows the role for 8 steps while it slides at angle 40 and speed 3. It is
	 * removed at 14. A height of 80, for example, gives a y offset of 24.
	 */
	private void recovery1(){
		int delay = 0;
		if(nbs != null)
			delay = 7;
		int y = (battleRole2.getHeight()>>1)-16;
		pomo(battleRole2.getX()+(battleRole2.getWidth()>>1)+5,battleRole2.getY()+(battleRole2.getHeight()>>1),battleRole2.getY()+battleRole2.getHeight()+10,delay+10);
		// The shield sorts one pixel above the role's top edge.
		shield.setSortY(battleRole2.getY()-1);
		setRoleRunAngle(vecScriptRun, battleRole2, 6, 40, 3, 8, false);
		addEffectPaint(vecScriptRun, vecSortShow, shield, 6, battleRole2.getX()-15, battleRole2.getY()+y);
		setEffectFollowRoleStep(vecScriptRun, shield, battleRole2, 6, -15, y, 8);
		removeEffect(vecScriptRun,vecSortShow,shield, 14);
		if(isDied){
			if(battleRole2.getType() == 0){
				// For a dying type 0 blocker, the reel sequence is built in its own Vector and
				// attached to vecScriptRun through addCablePerform.
				Vector vecPerform1 = new Vector();
				setRoleActEffectState(vecPerform1, battleRole2, reel, 14, battleRole2.getReel(), 1);
				setRoleRunTarget(vecPerform1, battleRole2, 10, battleRole2.getXSite(), battleRole2.getYSite(), 3, true);
				setRoleTargetActEffectState(vecPerform1, battleRole2, reel, battleRole2.getXSite(), battleRole2.getYSite(), dieAct, 0);
				addCablePerform(vecScriptRun, vecPerform1);
			} else if(battleRole2.getType() == 1){
				setRoleActPicSit(vecScriptRun, battleRole2, 10, battleRole2.getStand());
				addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear, 10);
				removeEffectEnd(vecScriptRun, vecSortShow, disappear, 10);
			}
		} else{
			//移动到原位置
			if(orderType == 35||orderType == 42){
				// Orders 35 and 42 send the blocker back to its XSite/YSite. Other orders return
				// it to the position read now, undoing the slide.
				setRoleSite(vecScriptRun, battleRole2, 16, battleRole2.getXSite(), battleRole2.getYSite());
			}
			else
				setRoleSite(vecScriptRun, battleRole2, 16, battleRole2.getX(), battleRole2.getY());
		}
		// Direction 0 smoke leaves the left foot at angle 250. recovery2 uses 310 from the right
		// edge instead.
		setEffectSiteAngleSpeed(stepSmoke, battleRole2.getX(),battleRole2.getY() + battleRole2.getHeight(), 250, 2);
		addEffectRunPaint(vecScriptRun, vecUnSortShow, stepSmoke, 2);
		removeEffectEnd(vecScriptRun, vecUnSortShow, stepSmoke);
		// On a block NingBi runs at 4, earlier than the 7 used on a hit.
		if(nbs != null){
			addEffectRunPaint(vecPerform, vecUnSortShow, nbs, 4);
			removeEffectEnd(vecPerform, vecUnSortShow, nbs, 4);
		}
		attack1();
	}
	/**
	 * Mirror rebound for direction 0, where the attacker is the victim. PoMo and injure-recede
	 * come at 15 and the injure pose at 23. A dying attacker then gets the reel or disappear at 24
	 * and the pull at 34. The mirror appears on the target from 6, switches to frame 1 at 15 and
	 * is removed at 23.
	 */
	private void rebound1(){
		int mirrorX = (battleRole2.getWidth()>>1)-24;
		int mirrorY = (battleRole2.getHeight()>>1)-30;
		pomo(battleRole1.getX()+(battleRole1.getWidth()>>1)-10,battleRole1.getY()+(battleRole1.getHeight()>>1),battleRole1.getY()+battleRole1.getHeight()+10,0+15);
		setRoleAct(vecPerform, battleRole1, 0+15,  battleRole1.getInjureRecede());
		setRoleActPicSit(vecPerform, battleRole1, 8+15,  battleRole1.getInjure());
		if(isDied){
			if(battleRole1.getType() == 0){
				setRoleActPicSit(vecScriptRun, battleRole1, 24, battleRole2.getReel());
				setRoleEffectState(vecScriptRun, battleRole1, reel, 24, 1);
				setRoleRunTarget(vecScriptRun, battleRole1, 34, battleRole1.getXSite(), battleRole1.getYSite(), 3, false);
				setRoleTargetActEffectState(vecScriptRun, battleRole1, reel, battleRole1.getXSite(), battleRole1.getYSite(), 34, dieAct, 0);
			} else if(battleRole1.getType() == 1){
				setRoleActPicSit(vecScriptRun, battleRole1, 24, battleRole1.getStand());
				addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear, 24);
				removeEffectEnd(vecScriptRun, vecSortShow, disappear, 24);
			}
		}
		// The mirror sorts 5 above the target's bottom edge. Direction 1 uses 5 below it.
		mirror.setSortY(battleRole2.getY()+battleRole2.getHeight()-5);
		addEffectRunPaint(vecPerform, vecSortShow, mirror, 6, battleRole2.getX()+mirrorX, battleRole2.getY()+mirrorY);
		setEffectFrame(vecPerform, mirror, 15, 1);
		removeEffect(vecPerform, vecSortShow, mirror, 23);
		// Smoke leaves the attacker's lower right at angle 330 and speed 4. It goes into the
		// sorted list at 11.
		setEffectSiteAngleSpeed(stepSmoke, battleRole1.getX()+battleRole1.getWidth()-10, battleRole1.getY()+battleRole1.getHeight()-10, 330, 4);
		addEffectRunPaint(vecScriptRun, vecSortShow, stepSmoke, 11);
		removeEffectEnd(vecScriptRun, vecSortShow, stepSmoke);
		attack1();
	}
	/**
	 * Drain for direction 0. The attack effects come first, then the xishou effect at the target's
	 * centre at action 10. A non-zero amount also shows its number 7 pixels higher at the same
	 * action.
	 */
	private void xishou1(){
		attack1();
		addEffectRunPaint(vecScriptRun, vecUnSortShow, xishou, 10,battleRole2.getX() + (battleRole2.getWidth() >> 1),battleRole2.getY() + (battleRole2.getHeight() >> 1));
		removeEffectEnd(vecScriptRun, vecUnSortShow, xishou,10);
		if (damageValue !=0){
			addEffectRunPaint(vecScriptRun, vecUnSortShow, number,10, battleRole2.getX() + (battleRole2.getWidth() >> 1),battleRole2.getY() + (battleRole2.getHeight() >> 1) - 7);
			removeEffectEnd(vecScriptRun, vecUnSortShow, number);
		}
	}

	/**
	 * Attack for direction 0. Bodies 35-38, 39-42 and 43-46 shift every attack effect by (20, 0),
	 * (25, 5) and (28, 5). feng is placed at 2 and moved to frames 1 and 2 at 6 and 10, zhangji
	 * runs from 6, and both are removed at 14. For example, body 40 at (100, 200) starts feng at
	 * (105, 183) and zhangji at (155, 237).
	 */
	private void attack1(){
		int y = 0;
		int x = 0;
		if(battleRole1.getBody() >= 35 && battleRole1.getBody() <= 38){
			x = 20;
		} else if(battleRole1.getBody() >= 39 && battleRole1.getBody() <= 42){
			x = 25;
			y = 5;
		} else if(battleRole1.getBody() >= 43 && battleRole1.getBody() <= 46){
			x = 28;
			y = 5;
		}
		//攻击动作
		battleRole1.setAct(10);	
		//招架
		addEffectPaint(vecPerform, vecUnSortShow, feng, 2, battleRole1.getX()-20+x,battleRole1.getY()-22+y);
		setEffectFrameSite(vecPerform, feng, 6, 1, battleRole1.getX()+10+x, battleRole1.getY()-6+y);
		setEffectFrameSite(vecPerform, feng, 10, 2, battleRole1.getX()+24+x, battleRole1.getY()+7+y);
		removeEffect(vecPerform, vecUnSortShow, feng, 14);
		//攻击
		addEffectRunPaint(vecPerform, vecUnSortShow, zhangji, 6, battleRole1.getX()+30+x, battleRole1.getY()+32+y);
		removeEffect(vecPerform, vecUnSortShow, zhangji, 14);
	}
	/**
	 * Direction 1 version of injure1. PoMo sits at centre (-10, -3), and the smoke leaves the
	 * right edge at angle 310 starting at action 10 instead of 2.
	 */
	private void injure2(){
		int delay = 0;
		if(nbs != null)
			delay = 5;
		pomo(battleRole2.getX()+(battleRole2.getWidth()>>1)-10,battleRole2.getY()+(battleRole2.getHeight()>>1)-3,battleRole2.getY()+battleRole2.getHeight()+10,delay+10);
		setRoleAct(vecScriptRun, battleRole2, delay+10, battleRole2.getInjureRecede());
		if(isDied){
			if(battleRole2.getType() == 0){
				setRoleActPicSit(vecScriptRun, battleRole2, delay + 18, battleRole2.getReel());
				setRoleEffectState(vecScriptRun, battleRole2, reel, delay + 18, 1);
				setRoleRunTarget(vecScriptRun, battleRole2, delay + 28, battleRole2.getXSite(), battleRole2.getYSite(), 3, false);
				setRoleTargetActEffectState(vecScriptRun, battleRole2, reel, battleRole2.getXSite(), battleRole2.getYSite(), delay + 28, dieAct, 0);
			} else if(battleRole2.getType() == 1){
				setRoleActPicSit(vecScriptRun, battleRole2, delay + 18, battleRole2.getStand());	
				addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear, delay + 18);
				removeEffectEnd(vecScriptRun, vecSortShow, disappear, delay + 18);							
			}
		}else{			
			setRoleAct(vecScriptRun, battleRole2, 18, battleRole2.getStand());
		}
		
		setEffectSiteAngleSpeed(stepSmoke, battleRole2.getX() + battleRole2.getWidth(),battleRole2.getY() + battleRole2.getHeight(), 310, 2);
		addEffectRunPaint(vecScriptRun, vecUnSortShow, stepSmoke, 10);
		removeEffectEnd(vecScriptRun, vecUnSortShow, stepSmoke);
		if(nbs!=null){
			addEffectRunPaint(vecPerform, vecUnSortShow, nbs, 7);
			removeEffectEnd(vecPerform, vecUnSortShow, nbs, 7);
		}
		attack2();
	}
	/**
	 * Same moves as obviate1. Only the attack effects that follow differ.
	 */
	private void obviate2(){
		setRoleSite(vecScriptRun, battleRole2, 6, battleRole2.getX()+10, battleRole2.getY()-6);
		setRoleSite(vecScriptRun, battleRole2, 15, battleRole2.getX(), battleRole2.getY());
		attack2();
	}
	/**
	 * Block for direction 1. Here x is a vertical adjust by body: 15-18 gives 5, 23-26 gives -8,
	 * 35-58 gives 12, and any other body gives 0. The shield sits at selfX = width - shield width
	 * + 12 and y = height/2 - 14 + x. For example, width 60, shield 40, height 80 and body 16 give
	 * (32, 31).
	 */
	private void recovery2(){
		int delay = 0;
		if(nbs != null)
			delay = 7;
		int x = 0;
		if(battleRole2.getBody() >= 15 && battleRole2.getBody() <= 18){
			x = 5;
		} else if(battleRole2.getBody() >= 23 && battleRole2.getBody() <= 26){
			x = -8;
		} else if(battleRole2.getBody() >= 35 && battleRole2.getBody() <= 58){
			x = 12;
		}
		
		int selfX = battleRole2.getWidth()-shield.getWidth()+12;
		int y = (battleRole2.getHeight()>>1)-14+x;
		pomo(battleRole2.getX()+(battleRole2.getWidth()>>1),battleRole2.getY()+(battleRole2.getHeight()>>1),battleRole2.getY()+battleRole2.getHeight()+10,delay+10);
		// Unlike recovery1, the shield sorts just below the role's bottom edge, and the slide runs
		// at angle 220.
		shield.setSortY(battleRole2.getY()+battleRole2.getHeight()+1);
		setRoleRunAngle(vecScriptRun, battleRole2, 6, 220, 3, 8, false);
		addEffectPaint(vecScriptRun, vecSortShow, shield, 6, battleRole2.getX()+selfX, battleRole2.getY()+y);
		setEffectFollowRoleStep(vecScriptRun, shield, battleRole2, 6, selfX, y, 8);
		removeEffect(vecScriptRun,vecSortShow,shield, 14);
		if(isDied){
			if(battleRole2.getType() == 0){
				Vector vecPerform1 = new Vector();
				setRoleActEffectState(vecPerform1, battleRole2, reel, 14, battleRole2.getReel(), 1);
				setRoleRunTarget(vecPerform1, battleRole2, 10, battleRole2.getXSite(), battleRole2.getYSite(), 3, true);
				setRoleTargetActEffectState(vecPerform1, battleRole2, reel, battleRole2.getXSite(), battleRole2.getYSite(), dieAct, 0);
				addCablePerform(vecScriptRun, vecPerform1);
			} else if(battleRole2.getType() == 1){
				setRoleActPicSit(vecScriptRun, battleRole2, 10, battleRole2.getStand());	
				addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear, 10);
				removeEffectEnd(vecScriptRun, vecSortShow, disappear, 10);
			}
		} else{
			if(orderType == 35||orderType == 42)
				setRoleSite(vecScriptRun, battleRole2, 16, battleRole2.getXSite(), battleRole2.getYSite());
			else
				setRoleSite(vecScriptRun, battleRole2, 16, battleRole2.getX(), battleRole2.getY());
		}
		setEffectSiteAngleSpeed(stepSmoke, battleRole2.getX()+battleRole2.getWidth(), battleRole2.getY() + battleRole2.getHeight(), 310, 2);
		addEffectRunPaint(vecScriptRun, vecUnSortShow, stepSmoke, 10);
		removeEffectEnd(vecScriptRun, vecUnSortShow, stepSmoke);
		if(nbs != null){
			addEffectRunPaint(vecPerform, vecUnSortShow, nbs, 4);
			removeEffectEnd(vecPerform, vecUnSortShow, nbs, 4);
		}
		attack2();
	}
	/**
	 * Direction 1 version of rebound1. The mirror is at centre (+5, -13), and the smoke leaves the
	 * attacker's lower left at angle 230.
	 */
	private void rebound2(){
		int mirrorX = (battleRole2.getWidth()>>1)+5;
		int mirrorY = (battleRole2.getHeight()>>1)-13;
		pomo(battleRole1.getX()+(battleRole1.getWidth()>>1)+10,battleRole1.getY()+(battleRole1.getHeight()>>1)+10,battleRole1.getY()+battleRole1.getHeight()+10,0+15);
		setRoleAct(vecPerform, battleRole1, 0+15,  battleRole1.getInjureRecede());
		setRoleActPicSit(vecPerform, battleRole1, 8+15,  battleRole1.getInjure());
		if(isDied){
			if(battleRole1.getType() == 0){
				setRoleActPicSit(vecScriptRun, battleRole1, 24, battleRole2.getReel());
				setRoleEffectState(vecScriptRun, battleRole1, reel, 24, 1);
				setRoleRunTarget(vecScriptRun, battleRole1, 34, battleRole1.getXSite(), battleRole1.getYSite(), 3, false);
				setRoleTargetActEffectState(vecScriptRun, battleRole1, reel, battleRole1.getXSite(), battleRole1.getYSite(), 34, dieAct, 0);
			} else if(battleRole1.getType() == 1){
				setRoleActPicSit(vecScriptRun, battleRole1, 24, battleRole1.getStand());
				addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear, 24);
				removeEffectEnd(vecScriptRun, vecSortShow, disappear, 24);
			}
		}
		mirror.setSortY(battleRole2.getY()+battleRole2.getHeight()+5);
		addEffectRunPaint(vecPerform, vecSortShow, mirror, 6, battleRole2.getX()+mirrorX, battleRole2.getY()+mirrorY);
		setEffectFrame(vecPerform, mirror, 15, 1);
		removeEffect(vecPerform, vecSortShow, mirror, 23);
		setEffectSiteAngleSpeed(stepSmoke, battleRole1.getX(), battleRole1.getY()+battleRole1.getHeight(), 230, 4);
		addEffectRunPaint(vecScriptRun, vecSortShow, stepSmoke, 11);
		removeEffectEnd(vecScriptRun, vecSortShow, stepSmoke);
		attack2();
	}
	/**
	 * Same steps as xishou1 but ends the direction 1 way, with attack2 first.
	 */
	private void xishou2(){
		attack2();
		addEffectRunPaint(vecScriptRun, vecUnSortShow, xishou, 10,battleRole2.getX() + (battleRole2.getWidth() >> 1),battleRole2.getY() + (battleRole2.getHeight() >> 1));
		removeEffectEnd(vecScriptRun, vecUnSortShow, xishou,10);
		if (damageValue !=0){
			addEffectRunPaint(vecScriptRun, vecUnSortShow, number,10, battleRole2.getX() + (battleRole2.getWidth() >> 1),			
					battleRole2.getY() + (battleRole2.getHeight() >> 1) - 7);
			removeEffectEnd(vecScriptRun, vecUnSortShow, number);
		}
	}
	//攻击
	private void attack2(){
		//攻击动作
		battleRole1.setAct(15);	
		//招架
		addEffectPaint(vecPerform, vecUnSortShow, feng, 2, battleRole1.getX()+7, battleRole1.getY()-30);
		setEffectFrameSite(vecPerform, feng, 6, 1, battleRole1.getX()-14, battleRole1.getY()-28);
		setEffectFrameSite(vecPerform, feng, 10, 2, battleRole1.getX()-13, battleRole1.getY()-11);
		removeEffect(vecPerform, vecUnSortShow, feng, 14);
		//攻击
		addEffectRunPaint(vecPerform, vecUnSortShow, zhangji, 6, battleRole1.getX()-32, battleRole1.getY()-10);
		removeEffect(vecPerform, vecUnSortShow, zhangji, 14);
	}
	//显示破魔效果
	private void pomo(int x,int y,int sortY,int actionNumber){
		// Adds PoMo only when initPoMo turned it on; otherwise pomo stays null and nothing is
		// queued, so callers need no check of their own.
		if(isPoMo){
			pomo.setSortY(sortY);
			addEffectRunPaint(vecScriptRun, vecSortShow, pomo, actionNumber, x, y);
			removeEffectEnd(vecScriptRun, vecSortShow, pomo);
		}
	}

	/**
	 * PoMo is built only for state1 4 or 5. The flag and the object are set together.
	 */
	private void initPoMo(ImageManage effImgManage){
		if(state1 == 4 || state1 == 5){
			pomo = new PoMo(effImgManage);
			isPoMo = true;
		}
	}
	/**
	 * Runs only for a dying role. A type 0 role gets a Reel anchored at (half width + 1, -3) and
	 * has its die act and then its reel act queued. A type 1 role gets a Disappear, and other
	 * types get neither.
	 */
	private void initReel(BattleRoleConnect battleRole,ImageManage effImgManage){
		if(isDied){
			if(battleRole.getType() == 0){			//开始被拉
				reel = new Reel(effImgManage, battleRole, (battleRole.getWidth()>>1)+1, -3);
				dieAct = battleRole.getDied();
				battleRole.addAct(dieAct);
				battleRole.addAct(battleRole.getReel());
			}else if(battleRole.getType() == 1){
				disappear = new Disappear(effImgManage,vecRun,vecSortShow,  battleRole,100,100, 100);
			}
		}
	}
	/**
	 * Maps state1 to a display centred on the given role. 0, 1, 4 and 5 call addDamageValueMP with
	 * kind equal to state1, plus mpdamage and a fresh random value. 2 shows a word of kind 2, and
	 * any other state1 shows nothing.
	 */
	private void initDamageValue(BattleRoleConnect battleRole,int actionNumber,int index){
		switch(state1){
		case 0:
			addDamageValueMP(vecScriptRun,damageShow,actionNumber, damageValue, battleRole.getX()+(battleRole.getWidth()>>1), battleRole.getY()+(battleRole.getHeight()>>1), index,0,battleRole,mpdamage,Tools.getRandom(0, 1));
			break;
		case 1:
			addDamageValueMP(vecScriptRun,damageShow,actionNumber,damageValue, battleRole.getX()+(battleRole.getWidth()>>1), battleRole.getY()+(battleRole.getHeight()>>1), index, 1,battleRole,mpdamage,Tools.getRandom(0, 1));
			break;
		case 2:
			addDamageWord(vecScriptRun, damageShow, actionNumber, battleRole.getX()+(battleRole.getWidth()>>1), battleRole.getY()+(battleRole.getHeight()>>1), index, 2);
			break;

		case 4:
			addDamageValueMP(vecScriptRun,damageShow,actionNumber,damageValue, battleRole.getX()+(battleRole.getWidth()>>1), battleRole.getY()+(battleRole.getHeight()>>1), index, 4,battleRole,mpdamage,Tools.getRandom(0, 1));
			break;
		case 5:
			addDamageValueMP(vecScriptRun,damageShow,actionNumber,damageValue, battleRole.getX()+(battleRole.getWidth()>>1), battleRole.getY()+(battleRole.getHeight()>>1), index, 5,battleRole,mpdamage,Tools.getRandom(0, 1));
			break;
		}
	}
	/**
	 * Adds a kind 3 word at the target's centre at action 6 with the index flipped. A shared index
	 * of 0 gives 1 and any other gives 0, so the word never uses the same index as the damage
	 * number.
	 */
	private void initDamageWord(int index){
		if(index==0)
			addDamageWord(vecScriptRun, damageShow, 6, battleRole2.getX()+(battleRole2.getWidth()>>1), battleRole2.getY()+(battleRole2.getHeight()>>1), 1, 3);
		else
			addDamageWord(vecScriptRun, damageShow, 6, battleRole2.getX()+(battleRole2.getWidth()>>1), battleRole2.getY()+(battleRole2.getHeight()>>1), 0, 3);	
	}
	/**
	 * Builds the drain effect and its number at the role's centre. The number's style pair is (0,
	 * 1) for state1 0, 1 and 6, and (1, 2) for 4 and 5. Other state1 values leave number unset.
	 */
	private void initXiShou(ImageManage effImgManage,BattleRoleConnect battleRole){
		xishou = new NormalEffect(effImgManage, "bin",6,2);
		xishou.setAnchor(3);
		xishou.setX(battleRole.getX() + (battleRole.getWidth() >> 1));
		xishou.setY(battleRole.getY() + (battleRole.getHeight() >> 1));
		if (state1==0||state1==1){
			number = new battle.effect.Number(effImgManage,damageValue,battleRole.getX() + (battleRole.getWidth() >> 1),battleRole.getY() + (battleRole.getHeight() >> 1) - 7,battleRole.getY() - 10,  battleRole, (byte) 0,1);
		}else if (state1==4||state1==5){
			number = new battle.effect.Number(effImgManage,damageValue,battleRole.getX() + (battleRole.getWidth() >> 1),battleRole.getY() + (battleRole.getHeight() >> 1) - 7,battleRole.getY() - 10,battleRole, (byte) 1,2);
		}else if (state1==6)
		{
			number = new battle.effect.Number(effImgManage,damageValue,battleRole.getX() + (battleRole.getWidth() >> 1),battleRole.getY() + (battleRole.getHeight() >> 1) - 7,battleRole.getY() - 10,battleRole, (byte) 0,1);
		}
	}
	// 添加技能的诅咒动画
	private void initZEffect(BattleRoleConnect battleRole,ImageManage effImgManage,byte playerType,ZData[] zdata){
		// An empty zdata leaves zeffect null, which addZeffect treats as nothing to show.
		if(zdata.length==0)
			return ;
		zeffect=new ZEffect(battleRole, effImgManage, playerType, zdata);
		
	}
	/**
	 * Chains the curse effects on the target, each starting off the one before. The first effect
	 * starts off feng at frame 1 or 2, and later ones start off lastfEffect after delayframe[i-1].
	 * zdata[i] is read in step with the effect vector, so zdata needs at least as many entries.
	 * The attacker takes pose 9 or 14 at 13, and zdata indexes with no matching branch still
	 * become the next link.
	 */
	private void addZeffect(BattleRoleConnect battleRole){
		if(zeffect!=null&&!zeffect.getEffectVec().isEmpty()){
			EffectConnect lastfEffect=null;
			int x =battleRole2.getWidth()>>1;//人物居中位置
			byte[] delayframe=zeffect.getDelayFrame();
			if(battleRole1.getSiteDirect()==0)
				setRoleActPicSit(vecScriptRun, battleRole1, 13, 9);//施法动作
			else if(battleRole1.getSiteDirect()==1)
				setRoleActPicSit(vecScriptRun, battleRole1, 13, 14);//施法动作
			byte   eindex=0;
			EffectConnect firstEffect;
			for(int i=0;i<zeffect.getEffectVec().size();i++){
				firstEffect=(EffectConnect)zeffect.getEffectVec().elementAt(i);
				// Index 9 applies zdata's damage through normaleffect to the target, or to the
				// attacker in a rebound.
				if(zdata[i].getIndex()==9){
					if (lastfEffect==null)
						addEffectRunPaintEffectFrame(vecScriptRun, vecUnSortShow, feng,(byte)1, firstEffect, battleRole2.getX()+x, battleRole2.getY()+(battleRole2.getHeight()>>1));
					else
				addEffectRunPaintEffectFrame(vecScriptRun, vecUnSortShow, lastfEffect, delayframe[i-1], firstEffect, battleRole2.getX()+x, battleRole2.getY()+(battleRole2.getHeight()>>1));
					removeEffectEnd(vecScriptRun, vecUnSortShow, firstEffect);
					if(state2==3)
					zeffect.normaleffect(battleRole1, zdata[i].getDamage(), firstEffect, 1, 2, vecScriptRun, damageShow, this, 0);
					else 
   					zeffect.normaleffect(battleRole2, zdata[i].getDamage(), firstEffect, 1, 2, vecScriptRun, damageShow, this, 0);
					eindex++;
				}else if(zdata[i].getIndex()==1){//恢复
					// Heals the attacker. A ZNumber and a Cure are made only for a positive
					// amount, and the number shows 5 after the effect. The effect is shifted by
					// (8, 8), or by (-8, -6) for direction 1, and runs on vecPerform.
					ZNumber num=null;
					Cure cure = null;
					if(zdata[i].getDamage()>0){
						num = new ZNumber(effImgManage, zdata[i].getDamage(),battleRole1.getX()+(battleRole1.getWidth()>>1),battleRole1.getY()+(battleRole.getHeight()>>1)-7,battleRole1.getY() - 10,battleRole1, battleRole2, (byte) 2,1,3);
						cure = new Cure(vecPerform, vecSortShow, effImgManage, battleRole1.getX()+(battleRole1.getWidth()>>1), battleRole1.getY()+battleRole1.getHeight(),battleRole1.getY() - 3,0,0,0,(byte)0);
						vecPerform.addElement(cure);
					}
					int x1 = battleRole1.getSiteDirect()==1?-8:8;
					int y1 = battleRole1.getSiteDirect()==1?-6:8;
					if (lastfEffect==null)
						addEffectRunPaintEffectFrame(vecPerform, vecUnSortShow, feng,(byte)2, firstEffect, battleRole2.getX()+x+x1, battleRole2.getY()+(battleRole2.getHeight()>>1)+y1);
					else
					addEffectRunPaintEffectFrame(vecPerform, vecUnSortShow, lastfEffect, delayframe[i-1], firstEffect, battleRole2.getX()+x+x1, battleRole2.getY()+(battleRole2.getHeight()>>1)+y1);
					removeEffectEnd(vecPerform, vecUnSortShow, firstEffect);
					if(zdata[i].getDamage()>0){
						addEffectRunPaintDelay(vecPerform, vecUnSortShow, firstEffect, num,5,battleRole1.getX()+(battleRole1.getWidth()>>1),battleRole1.getY()+(battleRole1.getHeight()>>1) - 7);
						removeEffectEnd(vecPerform, vecUnSortShow, num);
					}
					eindex++;
				}else if(zdata[i].getIndex()==3){
					// In the poison show the attacker is the subject in states 3 and 4, otherwise
					// the target is. The delay is 0 when this is the first effect.
					SDu poisonshow=new  SDu(zdata[i].getSuccess());
					byte  delay=0;
					if(lastfEffect!=null)
						delay=delayframe[i-1];
					if(state2==3||state2==4)
					poisonshow.show(vecScriptRun, vecUnSortShow, battleRole1, effImgManage, firstEffect, lastfEffect,eindex,this,damageShow,delay,state2,getSiteRole(i, 0),isDied);
					else
					poisonshow.show(vecScriptRun, vecUnSortShow, battleRole2, effImgManage, firstEffect, lastfEffect,eindex,this,damageShow,delay,state2,getSiteRole(i, 0),isDied);
					if(state2==3)
						zeffect.normaleffect(battleRole1, zdata[i].getDamage(), firstEffect, 1, 2, vecScriptRun, damageShow, this, 0);
						else 
	   					zeffect.normaleffect(battleRole2, zdata[i].getDamage(), firstEffect, 1, 2, vecScriptRun, damageShow, this, 0);
					eindex++;
				}else if(zdata[i].getIndex()==7){
					// With no previous effect, index 7 starts at 8 + eindex*8, which is 8 when it
					// comes first.
					if(lastfEffect==null)
					addEffectRunPaint(vecScriptRun, vecUnSortShow, firstEffect, 8 + eindex*8, battleRole2.getX()+x,battleRole2.getY()+(battleRole2.getHeight()>>1),(byte)0);
					else
					addEffectRunPaintEffectFrame(vecScriptRun, vecUnSortShow, lastfEffect, delayframe[i-1], firstEffect, battleRole2.getX()+x, battleRole2.getY()+(battleRole2.getHeight()>>1));
					removeEffectEnd(vecScriptRun, vecUnSortShow, firstEffect);
					if(state2==3)
						zeffect.normaleffect(battleRole1, zdata[i].getDamage(), firstEffect, 1, 2, vecScriptRun, damageShow, this, 0);
						else 
	   					zeffect.normaleffect(battleRole2, zdata[i].getDamage(), firstEffect, 1, 2, vecScriptRun, damageShow, this, 0);
					eindex++;
				}else if(zdata[i].getIndex()==10){
					// For a direction 1 target the effect moves (+35, +10) from the centre. It
					// always shows damageValue on battleRole, and also shows zdata's amount when
					// that is positive.
					int xsite=0,ysite=0;
					if(battleRole2.getSiteDirect()==0)
					{
						xsite=battleRole2.getX()+(battleRole2.getWidth()>>1);
					    ysite=battleRole2.getY()+(battleRole2.getHeight()>>1);	
					}
					else if(battleRole2.getSiteDirect()==1)
					{
						xsite=battleRole2.getX()+(battleRole2.getWidth()>>1)+35;
					    ysite=battleRole2.getY()+(battleRole2.getHeight()>>1)+10;	
					}
					if(lastfEffect==null)
						addEffectRunPaint(vecScriptRun, vecUnSortShow, firstEffect, 8 + eindex*8, xsite,ysite,(byte)0);
					else
					addEffectRunPaintEffectFrame(vecScriptRun, vecUnSortShow, lastfEffect, delayframe[i-1], firstEffect, xsite,ysite);
					removeEffectEnd(vecScriptRun, vecUnSortShow, firstEffect);
					setEffectDelayDamageValue(vecScriptRun,firstEffect,(byte)0, damageShow, damageValue, battleRole.getX()+(battleRole.getWidth()>>1), battleRole.getY()+(battleRole.getHeight()>>1), Tools.getRandom(0, 1),0,battleRole);
					if(zdata[i].getDamage()>0){
					if(state2==3)
						setEffectDelayDamageValue(vecScriptRun,firstEffect,(byte)0, damageShow, zdata[i].getDamage(), battleRole1.getX()+(battleRole1.getWidth()>>1), battleRole1.getY()+(battleRole1.getHeight()>>1), Tools.getRandom(0, 1),0,battleRole1);
						else 
	   					setEffectDelayDamageValue(vecScriptRun,firstEffect,(byte)0, damageShow, zdata[i].getDamage(), battleRole2.getX()+(battleRole2.getWidth()>>1), battleRole2.getY()+(battleRole2.getHeight()>>1), Tools.getRandom(0, 1),0,battleRole2);
					}
					eindex++;
				}else if(zdata[i].getIndex()==8){
					// This slot must hold a ZIce, or the cast fails. Its start Y is 70 above the
					// role and its end Y the role's centre, with x nudged -6 or +6 by side, and
					// reset runs after both are set.
					ZIce effect=(ZIce)firstEffect;		
					effect.setEndY(battleRole2.getY()+(battleRole2.getHeight()>>1));
					if(battleRole2.getSiteDirect() == 0)
					{
						effect.setX(battleRole2.getX()+(battleRole2.getWidth()>>1)-6);
					}
					else
					{
						effect.setX(battleRole2.getX()+(battleRole2.getWidth()>>1)+6);
					}
					effect.setY(battleRole.getY()-70);
					effect.reset();//复原初始位置
					
					if(lastfEffect==null)
						addEffectRunPaint(vecScriptRun, vecUnSortShow, firstEffect, 8 + eindex*8, battleRole2.getX()+x,battleRole2.getY()-70,(byte)0);
					else
					addEffectRunPaintDelay(vecScriptRun, vecUnSortShow,lastfEffect, firstEffect, delayframe[i-1], battleRole2.getX()+x,battleRole2.getY()-70);
					removeEffectEnd(vecScriptRun, vecUnSortShow, firstEffect);
					if(zdata[i].getDamage()>0){
					if(state2==3)
						setEffectDelayDamageValue(vecScriptRun,firstEffect,(byte)0, damageShow, zdata[i].getDamage(), battleRole1.getX()+(battleRole1.getWidth()>>1), battleRole1.getY()+(battleRole1.getHeight()>>1), Tools.getRandom(0, 1),0,battleRole1);
						else 
	   					setEffectDelayDamageValue(vecScriptRun,firstEffect,(byte)0, damageShow, zdata[i].getDamage(), battleRole2.getX()+(battleRole2.getWidth()>>1), battleRole2.getY()+(battleRole2.getHeight()>>1), Tools.getRandom(0, 1),0,battleRole2);
					}
					eindex++;
				}else if(zdata[i].getIndex()==4){
					// Petrify goes to vecPerform, while poison, water and chaos use vecScriptRun.
					SShiHua petrifyshow=new SShiHua(zdata[i].getSuccess());
					byte delay=0;
					if(lastfEffect!=null)
						delay=delayframe[i-1];
					if(state2==3||state2==4)
						petrifyshow.show(vecPerform, vecUnSortShow, battleRole1, effImgManage, firstEffect, lastfEffect,eindex,this,damageShow,delay,state2,getSiteRole(i, 0),isDied);
						else
						petrifyshow.show(vecPerform, vecUnSortShow, battleRole2, effImgManage, firstEffect, lastfEffect,eindex,this,damageShow,delay,state2,getSiteRole(i, 0),isDied);
					eindex++;
				}else if(zdata[i].getIndex()==5){
					SShui ssshui=new SShui(zdata[i].getSuccess());
					byte delay=0;
					if(lastfEffect!=null)
						delay=delayframe[i-1];
					if(state2==3||state2==4)
				     ssshui.show(vecScriptRun, vecUnSortShow, battleRole1, effImgManage, firstEffect, lastfEffect,eindex,this,damageShow,delay,state2,getSiteRole(i, 0),isDied);
				    else
                    ssshui.show(vecScriptRun, vecUnSortShow, battleRole2, effImgManage, firstEffect, lastfEffect,eindex,this,damageShow,delay,state2,getSiteRole(i, 0),isDied);
					eindex++;
				}else if(zdata[i].getIndex()==6){
					SHunLuan shunluan=new SHunLuan(zdata[i].getSuccess());
					byte delay=0;
					if(lastfEffect!=null)
						delay=delayframe[i-1];
					if(state2==3||state2==4)
					shunluan.show(vecScriptRun, vecUnSortShow, battleRole1, effImgManage, firstEffect, lastfEffect,eindex,this,damageShow,delay,state2,getSiteRole(i, 0),isDied);
				     else
				    shunluan.show(vecScriptRun, vecUnSortShow, battleRole2, effImgManage, firstEffect, lastfEffect,eindex,this,damageShow,delay,state2,getSiteRole(i, 0),isDied);
					eindex++;
				}else if(zdata[i].getIndex()==2){
					// Money always passes battleRole2 with a fixed 10 and uses getSiteRole kind 2.
					SMoney smoney=new SMoney(zdata[i].getSuccess());
					 smoney.show(vecScriptRun, vecUnSortShow,vecPerform ,effImgManage, battleRole2, (byte)10, this,damageShow, state2,getSiteRole(i, 2),isDied,zdata[i].getDamage());
					eindex++;
				}else if(zdata[i].getIndex()==11){
					// Uses the same heal layout as index 1, with another ZNumber style and a Cure
					// given extra offsets (-80, -20, 70).
					ZNumber num=null;
					Cure cure = null;
					if(zdata[i].getDamage()>0){
						num = new ZNumber(effImgManage, zdata[i].getDamage(),battleRole1.getX()+(battleRole1.getWidth()>>1),battleRole1.getY()+(battleRole.getHeight()>>1)-7,battleRole1.getY() - 10,battleRole1,(byte) 1,2,3);
						cure = new Cure(vecPerform, vecSortShow, effImgManage, battleRole1.getX()+(battleRole1.getWidth()>>1), battleRole1.getY()+battleRole1.getHeight(),battleRole1.getY() - 3,-80,-20,70,(byte)0);
						vecPerform.addElement(cure);
					}
					int x1 = battleRole1.getSiteDirect()==1?-8:8;
					int y1 = battleRole1.getSiteDirect()==1?-6:8;
					if (lastfEffect==null)
						addEffectRunPaintEffectFrame(vecPerform, vecUnSortShow, feng,(byte)2, firstEffect, battleRole2.getX()+x+x1, battleRole2.getY()+(battleRole2.getHeight()>>1)+y1);
					else
					addEffectRunPaintEffectFrame(vecPerform, vecUnSortShow, lastfEffect, delayframe[i-1], firstEffect, battleRole2.getX()+x+x1, battleRole2.getY()+(battleRole2.getHeight()>>1)+y1);
					removeEffectEnd(vecPerform, vecUnSortShow, firstEffect);
					if(zdata[i].getDamage()>0){
						addEffectRunPaintDelay(vecPerform, vecUnSortShow, firstEffect, num,5,battleRole1.getX()+(battleRole1.getWidth()>>1),battleRole1.getY()+(battleRole1.getHeight()>>1) - 7);
						removeEffectEnd(vecPerform, vecUnSortShow, num);
					}
					eindex++;
				}
				// 下一个效果接在当前效果之后
				lastfEffect=firstEffect;
			}
		}
	}
	/**
	 * Adds damageValue as a coin value of kind 0 at the role's centre.
	 */
	private void initCoinValue(BattleRoleConnect battleRole,int actionNumber,int index){
		addCoinValue(vecScriptRun, damageShow, actionNumber, damageValue, battleRole.getX()+(battleRole.getWidth()>>1), battleRole.getY()+(battleRole.getHeight()>>1), index, 0, battleRole);		
	}
	/**
	 * Picks a role from zdata[i].getsite(). Outside state2 3, site 0 gives battleRole2 and site 1
	 * gives battleRole1, and kind 2 reverses that. State2 3 swaps both again, and any other site
	 * returns null.
	 */
	private BattleRoleConnect getSiteRole(int i,int kind){
		if(state2==3)
		{		
			if(zdata[i].getsite()==0)
			{
				if(kind==2)
					return  battleRole2;
				else 
					return battleRole1;
			}
			else if(zdata[i].getsite()==1)
		    {
				if(kind==2)
				  return battleRole1;
				else
				  return battleRole2;
		    }	
		}else{	
		if(zdata[i].getsite()==0)
		{
			if(kind==2)
				return  battleRole1;
			else 
				return battleRole2;
		}
		else if(zdata[i].getsite()==1)
	    {
			if(kind==2)
			  return battleRole2;
			else
			  return battleRole1;
	    }	
		}
		return null;
	}
}
