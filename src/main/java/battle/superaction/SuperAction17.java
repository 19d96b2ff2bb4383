/*
 * Builds the scripted animation for one multi-hit skill, where battleRole1 attacks and battleRole2
 * is the target. The constructor prepares the effect objects and queues the opening acts. Its
 * choices depend on the attacker's site direction (0 or 1) and on state2, which picks the outcome:
 * 0, 1 and 5 are a plain hit, 2 a shield, 3 a mirror that rebounds the hits onto the attacker, and
 * 4 an absorb. start() later fills vecPerform and vecScriptRun with timed steps: floating damage
 * entries spaced apart, then the matching injure, recovery, rebound or xishou sequence for that
 * direction. Those sequences reuse the edge, mirror, shield, reel, disappear and number effects
 * made by the constructor, so they only work for the state2 and direction the object was built
 * with.
 */
package battle.superaction;

import battle.DamageShow;
import battle.Tools;
import battle.effect.Disappear;
import battle.effect.Edge;
import battle.effect.EffectConnect;
import battle.effect.Mirror;
import battle.effect.NormalEffect;
import battle.effect.Reel;
import battle.effect.StepSmoke;

import torleNia.ImageManage;

import java.util.Vector;

/**
 * One skill performance whose effects are all created up front and whose timeline is written into
 * the shared vectors by start().
 */
public class SuperAction17 extends SuperAction
{
	/** 人物死亡后的动作 **/
	private int dieAct;
	/** 用于人物消失死亡后的消失效果**/
	private  Disappear disappear;
	/** 吸收时的数字效果**/
	private EffectConnect[] number;
	/** 死亡的特效**/
	private  EffectConnect reel;
	/** 吸收的效果**/
	private  EffectConnect xishou;

	
	/** 演出群*/
	private Vector vecRun;
	/**
	 * Receives effects that are given a sort Y before being added (edge, mirror, shield,
	 * disappear), so they are layered with the roles.
	 */
	private Vector vecSortShow;
	/**
	 * Receives effects added without a sort Y: step smoke, zhuanguang, the absorb effect and its
	 * numbers.
	 */
	private Vector vecUnSortShow;
	/**
	 * Timeline that most timed steps are written into; rebound1/2 also write to the inherited
	 * vecPerform.
	 */
	private Vector vecScriptRun;
	
	/** 角色1*/
	private BattleRoleConnect battleRole1;		
	/** 角色2*/
	private BattleRoleConnect battleRole2;		

	/**
	 * Passed unchanged to every addDamageValueMP and addDamageWord call, which draw the floating
	 * numbers and words.
	 */
	private DamageShow damageShow;
	
	/** 词条*/
	private byte[] state1;

	/**
	 * Outcome selector read by both the constructor and start(): 0, 1 and 5 plain hit, 2 shield, 3
	 * rebound, 4 absorb; any other value queues no outcome steps.
	 */
	private byte state2;
	
	/**
	 * One damage value per hit; start() reads indexes 0 to 4 directly, so it needs at least five
	 * entries.
	 */
	private int[] damageValue;

	/**
	 * Optional MP damage per hit; it may be null or shorter than five because it is only read
	 * through getMpDamage.
	 */
	private short mpdamage[];

	/**
	 * When true, the role that takes the damage gets death steps (reel or disappear) at the end of
	 * its sequence.
	 */
	private boolean isDied;
	

	// //////////////////////////////////////////////////////////////////////////
	// 1. 效果
	// //////////////////////////////////////////////////////////////////////////

	/** 转光效果*/
	private EffectConnect zhuanguang;
	/** 脚下烟尘*/
	private StepSmoke stepSmoke;
	/** 陨石  阵基*/
	private EffectConnect edge;
	/** 镜像*/
	private EffectConnect mirror;

	/** 护盾*/
	private EffectConnect shield;
	// //////////////////////////////////////////////////////////////////////////
	// 2. 构造
	// //////////////////////////////////////////////////////////////////////////

	public SuperAction17(Vector vecSuperAction, 
							  Vector vecRun,
							  Vector vecSortShow,
							  Vector vecUnSortShow,
							  Vector vecScriptRun,
							  BattleRoleConnect battleRole1,
							  BattleRoleConnect battleRole2,
							  ImageManage effImgManage,
							  DamageShow damageShow,  //伤害字
							  byte[] state1,  //词条1
							  byte state2,    //词条2
							  int[] damageValue,
							  boolean isDied,   //死亡标记
							  short mpdamage[]
							  )
	{
		super( vecSuperAction );
		
		this.vecRun        	   = vecRun;
		this.vecSortShow       = vecSortShow;
		this.vecUnSortShow     = vecUnSortShow;
		this.vecScriptRun      = vecScriptRun;
		this.battleRole1   	   = battleRole1;
		this.battleRole2   	   = battleRole2;     
		this.damageShow        = damageShow;
		this.state1  	       = state1;
		this.state2            = state2;
		this.damageValue       = damageValue;//伤害值
		this.mpdamage          = mpdamage;
		this.isDied            = isDied;   //是否死亡
		
		
		// 0.2 效果
		// 转光效果
		this.zhuanguang    = new NormalEffect( effImgManage, "zhuanguang" );

		// One smoke instance that every outcome sequence positions and queues at its own time.
		this.stepSmoke     = new StepSmoke( effImgManage );
		
		// Direction 0 and direction 1 prepare the same outcomes, each with its own Edge direction,
		// shield image, mirror offsets and acts. A site direction other than 0 or 1 leaves edge
		// and all outcome effects unset, and start() then queues nothing.
		if ( battleRole1.getSiteDirect()  == 0 )
		{
			// 1. 陨石阵基		
			this.edge = new Edge( effImgManage , (byte) 0);
			
			// 角色1技能等待/出手动作
			battleRole1.addAct( 23 );
			// Act 23 is set at once in start() and act 18 is scheduled at time 6 there, so both
			// are queued on role1 here.
			battleRole1.addAct( 18 );		
            // Plain hit: role2 takes the damage, so role2's death effect is prepared and its
            // injure act queued.
            if(state2==0 || state2==1){
            	//取防御者效果
    			initReel(battleRole2, effImgManage);    
            	// Queued so injure1 can repeat the injure act for each hit.
            	battleRole2.addAct( battleRole2.getInjure() );	  
            } else if(state2 == 2){
    			// Shield: role2 can still die but gets no injure act; recovery1 pushes it back
    			// behind the shield instead.
    			initReel(battleRole2, effImgManage);    
    			shield      = new NormalEffect( effImgManage, "shield1" );	  
            } else if(state2 == 3){
    			// Rebound: the damage lands on the attacker, so reel, disappear and dieAct are
    			// prepared for role1, and rebound1 uses them for role1.
    			initReel(battleRole1, effImgManage);    
    			// Placed at role2's centre shifted by (-24, -30), the same offset rebound1
    			// recomputes as mirrorCentreX/Y. Example: x 200 and width 40 give 200 + 20 - 24 =
    			// 196.
    			mirror      = new Mirror( effImgManage, ( byte ) 1,
    					battleRole2.getX() + ( battleRole2.getWidth( ) >> 1 ) - 24, 
    					battleRole2.getY( ) + ( battleRole2.getHeight( ) >> 1 ) - 30,
    					( byte ) 1 );
    			
    			// Role1 needs its injure act because the rebounded hits shake role1 in rebound1.
    			battleRole1.addAct(battleRole1.getInjure());
            } else if(state2 == 4){
            	//取防御者效果
    			initXiShou(effImgManage,battleRole2);    
            } else if(state2 == 5){
            	//取防御者效果
    			initReel(battleRole2, effImgManage);    
            	// Outcome 5 is prepared exactly like outcomes 0 and 1.
            	battleRole2.addAct( battleRole2.getInjure());	  
            }
		}
		else if ( battleRole1.getSiteDirect()  == 1 )
		{
			// 1. 陨石阵基
			this.edge = new Edge( effImgManage, ( byte ) 1 );	
			
			// 角色1技能等待/出手动作
			battleRole1.addAct( 24 );
			// Mirror of the direction 0 setup: act 24 is set at once in start() and act 13 is
			// scheduled at time 6.
			battleRole1.addAct( 13 );
			if(state2==0 || state2==1){
    			// Same as direction 0: role2 may die and gets its injure act.
    			initReel(battleRole2, effImgManage);
            	battleRole2.addAct(battleRole2.getInjure());		    
            } if(state2 == 2){
    			// The shield image differs by direction, "shield0" here against "shield1" for
    			// direction 0.
    			initReel(battleRole2, effImgManage);
    			shield      = new NormalEffect( effImgManage, "shield0" );	
            }  if(state2 == 3){
    			// Role1 receives the rebound, so its death effect is prepared.
    			initReel(battleRole1, effImgManage);
    			// Direction 1 offset is (+5, -13) from role2's centre, matching the
    			// mirrorCentreX/Y that rebound2 computes.
    			mirror      = new Mirror( effImgManage, ( byte ) 0,
    					battleRole2.getX() + ( battleRole2.getWidth( ) >>1 ) + 5,  
    					battleRole2.getY() + ( battleRole2.getHeight( ) >>1 ) -13,   
    					( byte ) 1 );
    			// Role1 shakes for each rebounded hit in rebound2.
    			battleRole1.addAct(battleRole1.getInjure());
            } else if(state2 == 4){
    			// Absorb prepares no death effect, and xishou2 queues no death steps.
    			initXiShou(effImgManage,battleRole2);
            } else if(state2 == 5){
    			// Outcome 5 again matches outcomes 0 and 1.
    			initReel(battleRole2, effImgManage);
            	battleRole2.addAct(battleRole2.getInjure());		    
            }
		}
	}
	
	/**
	 * Returns 0 when there is no MP array or the index is past its end, so hits without an MP
	 * value show none. Example: length 2 and i = 3 give 0.
	 */
	private short getMpDamage(int i){
		if(mpdamage==null){   //无魔法攻击
			return 0;
		}
		if(i>=mpdamage.length){  //越界
			return 0;
		}
		return mpdamage[i];
	}
	
	// //////////////////////////////////////////////////////////////////////////
	// 6. 执行过程
	// //////////////////////////////////////////////////////////////////////////
	@Override
	void start( )
	{
		// 1. 动作
		byte randDirect[] = new  byte[5];  //生成方向
		//方向0
		if ( battleRole1.getSiteDirect( )  == 0 )
		{
			//角色1技能等待/出手动作
			battleRole1.setAct( 23 );
			// Act 18 on role1 starts at time 6, the same time the zhuanguang effect appears near
			// role1 in the outcome sequences.
			setRoleAct( vecPerform, battleRole1, 6, 18 );
		
			// Each of the five hits gets its own random float direction, kept in randDirect so the
			// shield words can reuse it.
			if( state2 == 0 || state2==1){
				for (int i = 0; i < 5; i++) {
					//确定飘字方向
      				randDirect[i] = (byte)Tools.getRandom(0,1);
      				// Hit i is shown at 4 + 4i (4, 8, 12, 16, 20), the same times injure1 uses to
      				// shake role2 for hit j.
      				initDamageValue(battleRole2,  state1[i], i*4+4, damageValue[i],randDirect[i],getMpDamage(i));	
				}
				injure1();
			} else if(state2 == 2) {  //护盾
				for (int i = 0; i < 5; i++) {
      				randDirect[i] = (byte)Tools.getRandom(0,1);
      				// Shield hits still show their numbers at 4 + 4i on role2.
      				initDamageValue(battleRole2,  state1[i], i*4+4, damageValue[i],randDirect[i], getMpDamage(i));	
				}	
				for (int i = 0; i < 5; i++) {
      				// Adds a type 3 word at the same times as the numbers; initDamageWord turns
      				// each stored direction into the other one.
      				initDamageWord(i*4+4, randDirect[i]);	
				}
				// Shield sequence for direction 0.
				recovery1();
			}  else if(state2 == 3) {  //反弹自身
				for (int i = 0; i < 5; i++) {
					randDirect[i] = (byte)Tools.getRandom(0,1);
					// Rebounded numbers go on role1 at 10 + 4i (10, 14, ..., 26), matching the
					// times rebound1 uses to shake role1.
					initDamageValue(battleRole1,  state1[i], i*4+10, damageValue[i],randDirect[i],getMpDamage(i));		
				}	
				// Mirror, edge and role1 reactions for direction 0.
				rebound1();
			}else if (state2 == 5) {
      			for (int i = 0; i < 5; i++) {
      				randDirect[i] = (byte)Tools.getRandom(0,1);
      				// Outcome 5 queues the same numbers and sequence as 0 and 1.
      				initDamageValue(battleRole2,  state1[i], i*4+4, damageValue[i],randDirect[i],getMpDamage(i));		
      			}
      			injure1();
			} else if( state2 == 4){   //吸收的状态
      			// Absorb adds no damage entries here; its numbers are the Number effects built in
      			// initXiShou.
      			xishou1();
			} else {
				// Any other state2 leaves start() before the body check below, so no run end delay
				// is queued.
				return;
			}
			//特定造型的角色延迟结束跑动
			if( ( battleRole1.getBody( ) & 0xFF )  >= 27 && ( battleRole1.getBody( ) & 0xFF ) <= 34 )
			{
				setRoleRunEndDelay( vecPerform, battleRole1, 8, 3, 0, false, 10 );
			}
			
		}
		else if ( battleRole1.getSiteDirect( )  == 1 )
		{
			// 角色1技能等待/出手动作
			battleRole1.setAct( 24 );
			// Same timing as direction 0, with act 13 instead of 18.
			setRoleAct( vecPerform, battleRole1, 6, 13 );
			if( state2 == 0 || state2 == 1){
				for (int i = 0; i < 5; i++) {
      				randDirect[i] = (byte)Tools.getRandom(0,1);
      				// Numbers on role2 at 4, 8, 12, 16, 20, matching injure2.
      				initDamageValue(battleRole2,  state1[i], i*4+4, damageValue[i],randDirect[i],getMpDamage(i));		
      			}	
				injure2();
			} else if(state2 == 2 ) {  //护盾
				for (int i = 0; i < 5; i++) {
					randDirect[i] = (byte)Tools.getRandom(0,1);
					// Shield numbers keep the four-step spacing.
					initDamageValue(battleRole2,  state1[i], i*4+4, damageValue[i],randDirect[i], getMpDamage(i));	
				}	
				for (int i = 0; i < 5; i++) {
					// Words here are spaced five apart (4, 9, 14, 19, 24), while the numbers above
					// stay four apart.
					initDamageWord(i*5+4, randDirect[i]);	
				}	
				recovery2();
			} else if(state2==3) {  //反弹自身
				for (int i = 0; i < 5; i++) {
					randDirect[i] = (byte)Tools.getRandom(0,1);
					// Rebounded numbers on role1 at 10 to 26, matching rebound2.
					initDamageValue(battleRole1,  state1[i], i*4+10, damageValue[i],randDirect[i],getMpDamage(i));		
				}	
				rebound2();
			} else if(state2== 5) {
      			for (int i = 0; i < 5; i++) {
      				randDirect[i] = (byte)Tools.getRandom(0,1);
      				initDamageValue(battleRole2,  state1[i], i*4+4, damageValue[i],randDirect[i],getMpDamage(i));		
				}
      			injure2();
			}  else if( state2 == 4){   //吸收的状态
      			// Absorb numbers come from initXiShou's Number effects.
      			xishou2();
			}  
		}
	}
	
	
	//吸收的状态
	private void initXiShou(ImageManage effImgManage,BattleRoleConnect battleRole) {
		// Scans all damage values; one non-zero value is enough to build number effects.
		boolean isAll0=true;
		for(int i=0;i<damageValue.length;i++){
			if(damageValue[i]!=0){
				isAll0=false;
				break;
			}
		}
		if(!isAll0){   //存在非0的时候
			// Builds one slot per state1 entry, so each slot is matched to damageValue at the same
			// index. Every number starts at the role's centre raised by 7, with a second y at the
			// role's top minus 10.
			number = new EffectConnect[state1.length];
			for(int j=0;j< state1.length;j++){
				switch(  state1[ j ] )
				{
				case 0:
				case 1:
				case 6:
				{
					// States 0, 1 and 6 use the (byte)0 and 1 arguments.
					number[j] = new battle.effect.Number( effImgManage, damageValue[j],battleRole.getX() + ( battleRole.getWidth( ) >>1 ) , battleRole.getY( ) + ( battleRole.getHeight( ) >> 1 ) - 7, battleRole.getY( ) - 10, battleRole, (byte)0,1);
					break;
				}
				case 4:
				case 5:
				{
					// States 4 and 5 use the (byte)1 and 2 arguments.
					number[j] = new battle.effect.Number( effImgManage, damageValue[j],battleRole.getX() + ( battleRole.getWidth( ) >>1 ) , battleRole.getY( ) + ( battleRole.getHeight( ) >> 1 ) - 7, battleRole.getY( ) - 10, battleRole, (byte)1,2);
					break;
				}
			    }
			}
		} else {
			// An empty array makes the number loops in xishou1/2 run zero times.
			number = new EffectConnect[0];
		}
		xishou      = new NormalEffect( effImgManage, "bin", 6, 2 );
		// Anchor 3 with x and y set to the role's centre, the same point xishou1/2 pass when
		// adding it.
		xishou.setAnchor(3);
		xishou.setX(battleRole.getX( ) + ( battleRole.getWidth( ) >> 1 ));
		xishou.setY(battleRole.getY( ) + ( battleRole.getHeight( ) >> 1 ));
	}
	
	/**
	 * 人物死亡时初始化死亡效果
	 * @param battleRole
	 */
	private void initReel(BattleRoleConnect battleRole,ImageManage effImgManage){
		
		// Nothing is prepared unless the hit is fatal. Type 0 gets a reel effect plus die and reel
		// acts; type 1 gets a disappear effect. Any other type leaves both null.
		if(isDied){
			if(battleRole.getType()==0 ){
				// Reel offset from the role: half its width plus 1 across, 3 up.
				reel      = new Reel( effImgManage, battleRole, ( battleRole.getWidth( ) >>1 ) +1 , -3 );	
    			// Kept so the later death steps can play the same die act.
    			dieAct = battleRole.getDied();
    			battleRole.addAct(dieAct);
    			battleRole.addAct( battleRole.getReel() );		
    		}else if(battleRole.getType()==1){
    			//敌人消失的效果
				disappear=new Disappear( effImgManage, vecRun, vecSortShow, battleRole, 100, 100, 100);
    		}
		}
	}
	
	
	/**各种情况处理伤害值，飘字类型，播放效果*/
	private void initDamageValue(BattleRoleConnect battleRole,byte state,int addTime,int damageValue,int randDirect,short mpdamage){
		// States 0, 1, 4 and 5 show the value, with the state passed on as the display mode. State
		// 2 shows word 2 with no value, and any other state adds nothing. Position is the role's
		// centre, for example x 100 and width 40 give 120.
		switch(  state )
		{
		//普通
		case 0:
		{
			// The final random argument is drawn once for each hit.
			addDamageValueMP( vecScriptRun,
					damageShow, 
					addTime, 
					damageValue,
					battleRole.getX( ) + ( battleRole.getWidth( ) >> 1 ), battleRole.getY( ) + ( battleRole.getHeight( ) >> 1 ), 
					randDirect, 
					0,battleRole,mpdamage,Tools.getRandom(0,1));
			break;
		}
		//暴击
		case 2:
		{
			// State 2 shows only a word, so damageValue and mpdamage are not used here.
			addDamageWord( vecScriptRun,
					damageShow, 
					addTime, 
					battleRole.getX( ) + ( battleRole.getWidth( ) >> 1 ), battleRole.getY( ) + ( battleRole.getHeight( ) >> 1 ), 
					randDirect, 
					2 );
			break;
		}
		case 1:
		{
			addDamageValueMP( vecScriptRun,
					damageShow, 
					addTime, 
					damageValue,
					battleRole.getX( ) + ( battleRole.getWidth( ) >> 1 ), battleRole.getY( ) + ( battleRole.getHeight( ) >> 1 ), 
					randDirect, 
					1,battleRole,mpdamage,Tools.getRandom(0,1));
			break;
		}
		//护盾 
		case 4:
		{
			addDamageValueMP( vecScriptRun,
					damageShow, 
					addTime, 
					damageValue, 
					battleRole.getX( ) + ( battleRole.getWidth( ) >> 1 ), battleRole.getY( ) + ( battleRole.getHeight( ) >> 1 ), 
					randDirect, 
					4,battleRole,mpdamage,Tools.getRandom(0,1));
			break;
		}
		//闪避
		case 5:
		{
			addDamageValueMP( vecScriptRun,
					damageShow, 
					addTime, 
					damageValue, 
					battleRole.getX( ) + ( battleRole.getWidth( ) >> 1 ), battleRole.getY( ) + ( battleRole.getHeight( ) >> 1 ), 
					randDirect, 
					5,battleRole,mpdamage,Tools.getRandom(0,1));
			break;
		}
		}
	}
	
	/**
	 * 	飘字
	 * @param addTime           显示的时间
	 * @param randDirect		方向
	 */
	private void initDamageWord(int addTime,int randDirect){
		// Always placed on role2's centre as word type 3; a stored direction of 0 becomes 1, and
		// anything else becomes 0.
		if(randDirect==0){
			addDamageWord( vecScriptRun,
				damageShow, 
				addTime, 
				this.battleRole2.getX( ) + ( this.battleRole2.getWidth( ) >> 1 ), 
				this.battleRole2.getY( ) + ( this.battleRole2.getHeight( ) >> 1 ), 
				1, 
				3 );	
		}else {
			addDamageWord( vecScriptRun,
				damageShow, 
				addTime, 
				this.battleRole2.getX( ) + ( this.battleRole2.getWidth( ) >> 1 ), 
				this.battleRole2.getY( ) + ( this.battleRole2.getHeight( ) >> 1 ), 
				0, 
				3 );	
		}
	}
	
//	陨石阵基 - 受伤(方向0)
	private void injure1(){
		// Sort Y is three below role2's feet, so the edge is ordered as if it stands just in front
		// of the target.
		edge.setSortY( this.battleRole2.getY( ) + this.battleRole2.getHeight( ) + 3 );
		// Drawn from time 2 at role2's x + 10, y - 10 and removed when it ends, so hits 4 to 20
		// land while it plays.
		addEffectRunPaint( vecScriptRun, vecSortShow, this.edge, 2, 
				this.battleRole2.getX( ) + 10, this.battleRole2.getY( ) - 10 );
		removeEffectEnd( vecScriptRun, vecSortShow, this.edge, 2 );

		// Only hits with state1 0 or 1 shake role2; other states, such as 2, leave role2 standing
		// for that hit.
		for (int j = 0; j < state1.length; j++) {
			//1、人物动画
			if(state1[j]	==	0){
				// Hit j starts at 4 + 4j and shakes 2 pixels down-right. The first four hits last
				// 5 so they end before the next hit starts; the fifth lasts 10. Example: j = 4
				// starts at 20 and runs for 10. Afterwards role2 returns to its stand act at its
				// original position.
				int damActTime = j < 4 ? 5 : 10;
				setRoleRepeatAct( vecScriptRun, battleRole2, 4+j*4, battleRole2.getInjure( ), battleRole2.getInjure( ),battleRole2.getX( ) + 2, battleRole2.getY( ) + 2, damActTime, battleRole2.getStand( ),battleRole2.getX(),battleRole2.getY());
			} else if(state1[j]	==	1){
				int damActTime = j < 4 ? 5 : 10;
				setRoleRepeatAct( vecScriptRun, battleRole2, 4+j*4, battleRole2.getInjure( ), battleRole2.getInjure( ),battleRole2.getX( ) + 2, battleRole2.getY( ) + 2, damActTime, battleRole2.getStand( ),battleRole2.getX(),battleRole2.getY());
			} 
		}
		
		// The death steps start after the last hit's shake. A type 0 target plays the reel act and
		// effect at 31 and the die act at 50; a type 1 target stands at 32 while disappear runs.
		if(this.isDied){  //死亡
			if(this.battleRole2.getType()==0){ //我方
				this.setRoleAct( vecScriptRun, battleRole2, 31, battleRole2.getReel( ));   //死亡引起出现死亡的效果 
				setRoleEffectState( vecScriptRun, battleRole2, reel, 31,1);
				setRoleActEffectState( vecScriptRun, battleRole2, 50,dieAct,0);    //死的动画
			}else if(this.battleRole2.getType()==1){ //敌方
				//设置角色闪烁移除角色的 设置角色层级超前
				setRoleActPicSit(vecScriptRun, battleRole2, 32, battleRole2.getStand( ));
				// Uses the disappear object made in initReel, which exists only when isDied was
				// true at construction.
				addEffectResetRunPaint( vecScriptRun, vecSortShow, disappear, 32);
				removeEffectEnd( vecScriptRun, vecSortShow, disappear, 32 );	
			}
		}
		//2、脚下尘土
		setEffectSiteAngleSpeed( stepSmoke, 
				this.battleRole2.getX( ),
				this.battleRole2.getY( ) + this.battleRole2.getHeight( ), 
				230, 2 );
		// Smoke at role2's feet, angle 230 and speed 2, from time 2 until it ends.
		addEffectRunPaint( vecScriptRun, vecUnSortShow, stepSmoke, 2 );
		removeEffectEnd( vecScriptRun, vecUnSortShow, stepSmoke );

		//3、角色1:延迟转光效果
		addEffectPaint( vecScriptRun, vecUnSortShow, zhuanguang, 6, 
				battleRole1.getX( ) - 3, battleRole1.getY( ) + 15 );
		// Zhuanguang shows near role1 only from 6 to 8, alongside role1's act 18.
		removeEffect( vecScriptRun, vecUnSortShow, zhuanguang, 8 );
	}

//	 镜像反弹(方向0)
	private void rebound1(){
		// Half of role2's size, shifted by (-24, -30), gives the mirror's offset from role2's
		// top-left, the same position used when the Mirror was built.
		int centerX   = this.battleRole2.getWidth( ) >> 1;
		int centerY   = this.battleRole2.getHeight( ) >> 1;
		int mirrorCentreX = centerX - 24;
		int mirrorCentreY = centerY - 30;
		// 1. 角色2:对准陨石效果位置，添加陨石效果
		edge.setSortY( this.battleRole2.getY( ) + this.battleRole2.getHeight( ) + 1 );
		// Unlike injure1, the edge is queued on vecPerform at time 8 and aimed 10 to the right of
		// the mirror point.
		addEffectRunPaint( vecPerform, vecSortShow, this.edge, 8, 
				this.battleRole2.getX( ) + mirrorCentreX + 10, this.battleRole2.getY( ) + mirrorCentreY );
		removeEffectEnd( vecPerform, vecSortShow, this.edge, 8 );

		// 角色1:延迟十帧，人物动画
		for (int j = 0; j < state1.length; j++) {
			if(state1[j]	==	0){
				int damActTime = j < 4 ? 11:16;
				setRoleRepeatAct( vecPerform, battleRole1, j*4+10, battleRole1.getInjure( ),battleRole1.getInjure( ),battleRole1.getX( ) -5, battleRole1.getY( ) - 2, damActTime, battleRole1.getStand( ),battleRole1.getX(),battleRole1.getY());
			} else if(state1[j] == 1){
				int damActTime = j < 4 ? 11:16;
				setRoleRepeatAct( vecPerform, battleRole1, j*4+10, battleRole1.getInjure( ),battleRole1.getInjure( ),battleRole1.getX( ) -5, battleRole1.getY( ) - 2, damActTime, battleRole1.getStand( ),battleRole1.getX(),battleRole1.getY());
			}
 		}
		
		// Only role1 can die here, because the constructor prepared reel or disappear for role1
		// when state2 is 3.
		if(this.isDied){  //死亡的时候
				if(this.battleRole1.getType()==0){ //我方
					// From 34 the reel plays on role1; at 44 role1 runs back to its home site and
					// plays dieAct there.
					setRoleActPicSit(vecScriptRun, battleRole1, 34, battleRole2.getReel( ));
					setRoleEffectState( vecScriptRun, battleRole1, reel, 34,1);
					setRoleRunTarget( vecScriptRun,  battleRole1, 44,
							battleRole1.getXSite(),battleRole1.getYSite(), 3, false);
					setRoleTargetActEffectState( vecScriptRun,  battleRole1, reel, 
							battleRole1.getXSite(),battleRole1.getYSite(), 44,dieAct,0);
				}else if(this.battleRole1.getType()==1){ //敌方
					// An enemy attacker stands at 34 and disappears.
					setRoleActPicSit(vecScriptRun, battleRole1, 34, battleRole1.getStand( ));
					addEffectResetRunPaint( vecScriptRun, vecSortShow, disappear, 34);
					removeEffectEnd( vecScriptRun, vecSortShow, disappear, 34 );	
				}
			}
		
		
		// 2. 角色2:对准镜像位置，添加镜像效果
		mirror.setSortY( this.battleRole2.getY( ) + this.battleRole2.getHeight( ) - 5 );	
		// The mirror sits at the mirror point, switches to frame 1 at time 8 and is removed at 36.
		addEffectRunPaint( vecPerform, vecSortShow, mirror, this.battleRole2.getX( ) + mirrorCentreX, this.battleRole2.getY( ) + mirrorCentreY );
		setEffectFrame( vecPerform, mirror, 8, 1);
		removeEffect( vecPerform, vecSortShow, mirror, 36 );

		// 3. 角色1:延迟转光效果
		addEffectPaint( vecScriptRun, vecUnSortShow, zhuanguang, 6,
				this.battleRole1.getX( ) - 3, battleRole1.getY( ) + 15  );    //转光效果
		removeEffect( vecScriptRun, vecUnSortShow, zhuanguang, 8 );

		// Smoke comes from near role1's lower right, since role1 is the one knocked back, at angle
		// 330 and speed 4 from time 10.
		setEffectSiteAngleSpeed( stepSmoke, 
				this.battleRole1.getX( ) + ( this.battleRole1.getWidth( ) - 10 ), 
				this.battleRole1.getY( ) + ( this.battleRole1.getHeight( ) - 10 ), 
				330, 4 );
		addEffectRunPaint( vecScriptRun, vecUnSortShow, stepSmoke, 10 );  //脚下尘土
		removeEffectEnd( vecScriptRun, vecUnSortShow, stepSmoke );  //角色的烟尘
		
	
	}

	
	 // 镜像反弹(方向1)
	private void rebound2(){
		// Direction 1 uses (+5, -13) from role2's centre, matching the Mirror built for this
		// direction.
		int centerX   = this.battleRole2.getWidth( ) >> 1;
		int centerY   = this.battleRole2.getHeight( ) >> 1;
		int mirrorCentreX = centerX + 5;
		int mirrorCentreY = centerY - 13;
		// 1. 角色2:对准陨石效果位置，添加陨石效果
		edge.setSortY( this.battleRole2.getY( ) + this.battleRole2.getHeight( ) + 5 );
		// The edge is 17 to the right of the mirror point, on vecPerform at time 8.
		addEffectRunPaint( vecPerform, vecSortShow, this.edge, 8, 
				this.battleRole2.getX( ) + mirrorCentreX + 17, this.battleRole2.getY( ) + mirrorCentreY );
		removeEffectEnd( vecPerform, vecSortShow, this.edge, 8 );
		// 角色1:延迟十帧，人物动画
		for (int j = 0; j < state1.length; j++) {
			if(state1[j]	==	0){
				// The shakes last 10 and 15 here, against 11 and 16 in rebound1, with the same 10
				// + 4j starts.
				int damActTime = j < 4 ? 10:15;
				setRoleRepeatAct( vecPerform, battleRole1, j*4+10, battleRole1.getInjure( ),battleRole1.getInjure( ),battleRole1.getX( ) + 2, battleRole1.getY( ) + 2, damActTime, battleRole1.getStand( ),battleRole1.getX(),battleRole1.getY());
			} else if(state1[j] == 1){
				int damActTime = j < 4 ? 10:15;
				setRoleRepeatAct( vecPerform, battleRole1, j*4+10, battleRole1.getInjure( ),battleRole1.getInjure( ),battleRole1.getX( ) + 2, battleRole1.getY( ) + 2, damActTime, battleRole1.getStand( ),battleRole1.getX(),battleRole1.getY());
			}
 		}
		// Role1's death plays the reel at 33 and runs home at 43, one step earlier than rebound1;
		// the enemy case still uses 34.
		if(this.isDied){  //死亡的时候
				if(this.battleRole1.getType()==0){ //我方
					setRoleActPicSit(vecScriptRun, battleRole1, 33, battleRole2.getReel( ));
					setRoleEffectState( vecScriptRun, battleRole1, reel, 33,1);
					setRoleRunTarget( vecScriptRun,  battleRole1, 43,
							battleRole1.getXSite(),battleRole1.getYSite(), 3, false);
					setRoleTargetActEffectState( vecScriptRun,  battleRole1, reel, 
							battleRole1.getXSite(),battleRole1.getYSite(), 43,dieAct,0);
				}else if(this.battleRole1.getType()==1){ //敌方
					setRoleActPicSit(vecScriptRun, battleRole1, 34, battleRole1.getStand( ));
					addEffectResetRunPaint( vecScriptRun, vecSortShow, disappear, 34);
					removeEffectEnd( vecScriptRun, vecSortShow, disappear, 34 );	
				}
			}
		
		
		// 2. 角色2:对准镜像位置，添加镜像效果
		mirror.setSortY( this.battleRole2.getY( ) + this.battleRole2.getHeight( ) + 2 );	
		addEffectRunPaint( vecPerform, vecSortShow, mirror, this.battleRole2.getX( ) + mirrorCentreX, this.battleRole2.getY( ) + mirrorCentreY );
		setEffectFrame( vecPerform, mirror, 8, 1);
		removeEffect( vecPerform, vecSortShow, mirror, 36 );

		// 3. 角色1:延迟转光效果
		addEffectPaint( vecScriptRun, vecUnSortShow, zhuanguang, 6,
				this.battleRole1.getX( ) + 0, battleRole1.getY( ) + 17  );    //转光效果
		removeEffect( vecScriptRun, vecUnSortShow, zhuanguang, 8 );

		// Same smoke origin as rebound1, but at angle 230.
		setEffectSiteAngleSpeed( stepSmoke, 
				this.battleRole1.getX( ) + ( this.battleRole1.getWidth( ) - 10 ), 
				this.battleRole1.getY( ) + ( this.battleRole1.getHeight( ) - 10 ), 
				230, 4 );
		addEffectRunPaint( vecScriptRun, vecUnSortShow, stepSmoke, 10 );  //脚下尘土
		removeEffectEnd( vecScriptRun, vecUnSortShow, stepSmoke );  //角色的烟尘
	}
	
	/**吸收(方向0)*/
	private void xishou1(){
//		陨石
		edge.setSortY( this.battleRole2.getY( ) + this.battleRole2.getHeight( ) + 3 );
		// Same edge placement and timing as injure1.
		addEffectRunPaint( vecScriptRun, vecSortShow, this.edge, 2, 
				this.battleRole2.getX( ) + 10, this.battleRole2.getY( ) - 10 );
		removeEffectEnd( vecScriptRun, vecSortShow, this.edge, 2 );

//		吸收效果
		addEffectRunPaint( vecScriptRun, this.vecUnSortShow, xishou, 25,
				this.battleRole2.getX( ) + (this.battleRole2.getWidth( ) >> 1), 
				this.battleRole2.getY( ) + (this.battleRole2.getHeight( ) >> 1) );
		removeEffectEnd( vecScriptRun, this.vecUnSortShow, xishou, 25 );

		// One number per state1 entry at 4 + 4i on role2's centre, raised by 7 to match the y the
		// Number was built with.
		for(int i=0;i<number.length;i++){
			addEffectRunPaint( vecScriptRun, this.vecUnSortShow, number[i], 4+i*4,
				this.battleRole2.getX( ) + (this.battleRole2.getWidth( ) >> 1), 
				this.battleRole2.getY( ) + (this.battleRole2.getHeight( ) >> 1) - 7 );   //角色数字
			removeEffectEnd( vecScriptRun, this.vecUnSortShow, number[i], 4+i*4 );
		}
	}
	
	/**吸收(方向1)*/
	private void xishou2(){
//		陨石
		edge.setSortY( this.battleRole2.getY( ) + this.battleRole2.getHeight( ) + 1 );
		// For direction 1 the edge is placed from role1's position, 27 up and left, as in injure2.
		addEffectRunPaint( vecScriptRun, vecSortShow, this.edge, 2,
				this.battleRole1.getX( ) - 27, battleRole1.getY( ) -27 );
		removeEffectEnd( vecScriptRun, vecSortShow, this.edge, 2 );

//		吸收效果
		addEffectRunPaint( vecScriptRun, this.vecUnSortShow, xishou, 25,
				this.battleRole2.getX( ) + (this.battleRole2.getWidth( ) >> 1), 
				this.battleRole2.getY( ) + (this.battleRole2.getHeight( ) >> 1) );
		removeEffectEnd( vecScriptRun, this.vecUnSortShow, xishou, 25 );

		for(int i=0;i<number.length;i++){
			// Same number timing and position as xishou1.
			addEffectRunPaint( vecScriptRun, this.vecUnSortShow, number[i], 4+i*4,
				this.battleRole2.getX( ) + (this.battleRole2.getWidth( ) >> 1), 
				this.battleRole2.getY( ) + (this.battleRole2.getHeight( ) >> 1) - 7 );   //角色数字
			removeEffectEnd( vecScriptRun, this.vecUnSortShow, number[i], 4+i*4 );
		}
	}
	
	
//	陨石阵基 - 受伤(方向1)
	private void  injure2(){
	//	陨石
		edge.setSortY( this.battleRole2.getY( ) + this.battleRole2.getHeight( ) + 1 );
		// The edge is anchored on the attacker for direction 1, like xishou2.
		addEffectRunPaint( vecScriptRun, vecSortShow, this.edge, 2,
				this.battleRole1.getX( ) - 27, battleRole1.getY( ) -27 );
		removeEffectEnd( vecScriptRun, vecSortShow, this.edge, 2 );

		// Hits with state1 0 or 1 shake role2 at 4 + 4j; the first four last 5 and the fifth 11.
		for (int j = 0; j < state1.length; j++) {
		//人物动画
			if(state1[j]	==	0){
				int damActTime = j < 4 ? 5 : 11;
				// Positions come from role2's home site (getXSite/getYSite) rather than its
				// current x and y; the shake offset is 5 left and 2 up.
				setRoleRepeatAct(vecScriptRun, this.battleRole2, j*4+4, this.battleRole2.getInjure( ),this.battleRole2.getInjure( ),
				this.battleRole2.getXSite( )- 5, this.battleRole2.getYSite( )- 2, damActTime, this.battleRole2.getStand( ),this.battleRole2.getXSite(),this.battleRole2.getYSite());
			} else if(state1[j] == 1) {
				int damActTime = j < 4 ? 5 : 11;
				setRoleRepeatAct(vecScriptRun, this.battleRole2, j*4+4, this.battleRole2.getInjure( ),this.battleRole2.getInjure( ),
						this.battleRole2.getXSite( )- 5, this.battleRole2.getYSite( )- 2, damActTime, this.battleRole2.getStand( ),this.battleRole2.getXSite(),this.battleRole2.getYSite());
			}
		}
		
		// Death here starts at 32 for both role types, with a type 0 target's die act at 50.
		if(this.isDied){  //死亡的时候
			if(this.battleRole2.getType()==0){ //我方
				this.setRoleAct( vecScriptRun, battleRole2, 32, battleRole2.getReel( ));   //角色死亡
				setRoleEffectState( vecScriptRun, battleRole2, reel, 32,1);
				//角色死亡动画
				setRoleActEffectState( vecScriptRun, battleRole2, 50,dieAct,0);    //死的动画
			}else if(this.battleRole2.getType()==1){ //敌方
				//角色死亡
				setRoleActPicSit(vecScriptRun, battleRole2, 32, battleRole2.getStand( ));
				addEffectResetRunPaint( vecScriptRun, vecSortShow, disappear, 32);
				removeEffectEnd( vecScriptRun, vecSortShow, disappear, 32 );		
			}
		}
		//2、脚下尘土
		setEffectSiteAngleSpeed( stepSmoke, 
				this.battleRole2.getX( ) + this.battleRole2.getWidth( ), 
				this.battleRole2.getY( ) + this.battleRole2.getHeight( ), 
				310, 2 );
		addEffectRunPaint( vecScriptRun, vecUnSortShow, stepSmoke, 2 );
		removeEffectEnd( vecScriptRun, vecUnSortShow, stepSmoke );

//		角色1延迟写入转光效果		
		addEffectPaint( vecScriptRun, vecUnSortShow, zhuanguang, 6,
				this.battleRole1.getX( ) + 0, battleRole1.getY( ) + 17 );
		removeEffect( vecScriptRun, vecUnSortShow, zhuanguang, 8 );	
	}
	
//	护盾(方向0)
	private void  recovery1(){
		// Edge placed as in injure1, but with a sort Y only one below role2's feet.
		edge.setSortY( this.battleRole2.getY( ) + this.battleRole2.getHeight( ) + 1 );
		addEffectRunPaint( vecScriptRun, vecSortShow, this.edge, 2,
				this.battleRole2.getX( ) + 10, this.battleRole2.getY( ) - 10 );
		removeEffectEnd( vecScriptRun, vecSortShow, this.edge, 2 );

		// Role2 is pushed 15 right and 8 down from time 4 at speed 3, and the shield follows it.
		int battleRole2CenterX = this.battleRole2.getX( )+ 15;
		int battleRole2CenterY = this.battleRole2.getY( ) + 8;
		// The shield's vertical offset is half role2's height minus 16; for example, height 64
		// gives 16.
		int centerY = (this.battleRole2.getHeight( ) >> 1) - 16; 
		
		// A sort Y just above role2's top orders the shield behind role2.
		shield.setSortY( this.battleRole2.getY( ) - 1 );
		setRoleRunTarget( vecScriptRun, battleRole2, 4, battleRole2CenterX, battleRole2CenterY, 3, false );
		addEffectPaint( vecScriptRun, vecSortShow, shield, 4, 
				this.battleRole2.getX( )- 15, 
				this.battleRole2.getY( ) + centerY );
		// The shield keeps the offset (-15, centerY) from role2 and ends at the push target plus
		// that offset; it is removed at 30.
		setEffectFollowRole( vecScriptRun, shield, battleRole2, 4, 
				- 15, centerY, battleRole2CenterX- 15, battleRole2CenterY + centerY );
		removeEffect( vecScriptRun, vecSortShow, shield, 30 );

		
		// A fatal shielded hit plays the reel from 30. For a type 0 target, the run home at 36 and
		// the die act are built in a separate Vector and handed to addCablePerform instead of
		// being written straight to vecScriptRun.
		if(this.isDied){  //死亡的时候
				if(this.battleRole2.getType()==0){ //我方
					this.setRoleAct( vecScriptRun, battleRole2, 30, battleRole2.getReel( ));
					setRoleEffectState( vecScriptRun, battleRole2, reel, 30,1);
					Vector vector = new Vector();
					setRoleRunTarget( vector,  battleRole2, 36,
							battleRole2.getXSite(),battleRole2.getYSite(), 3, true);
					setRoleTargetActEffectState( vector,  battleRole2, reel, 
							battleRole2.getXSite(),battleRole2.getYSite(), dieAct,0);
					addCablePerform(vecScriptRun, vector);
				}else if(this.battleRole2.getType()==1){ //敌方
					setRoleActPicSit(vecScriptRun, battleRole2, 30, battleRole2.getStand( ));
					addEffectResetRunPaint( vecScriptRun, vecSortShow, disappear, 30);
					removeEffectEnd( vecScriptRun, vecSortShow, disappear, 30 );	
				}
			}else{  //未死可回到之前的位置
				// A surviving target is set back at 35 to the x and y read while this script is
				// built, which is its position before the push.
				setRoleSite(vecScriptRun, battleRole2, 35, battleRole2.getX(),battleRole2.getY());
			}
		//脚下尘土
		setEffectSiteAngleSpeed( stepSmoke, 
				this.battleRole2.getX( ),
				this.battleRole2.getY( ) + ( this.battleRole2.getHeight( ) ), 
				230, 2 );
		// Smoke at role2's feet, angle 230, from time 2.
		addEffectRunPaint( vecScriptRun, vecUnSortShow, stepSmoke, 2 );
		removeEffectEnd( vecScriptRun, vecUnSortShow, stepSmoke );
		
		addEffectPaint( vecScriptRun, vecUnSortShow, zhuanguang, 6,
				this.battleRole1.getX( ) - 3, this.battleRole1.getY( ) + 15  );    //转光效果
		removeEffect( vecScriptRun, vecUnSortShow, zhuanguang, 8 );
		
	}
	
	 // 护盾(方向1)
	private void  recovery2(){
		// For direction 1 the edge is anchored on role1, 35 up and left.
		edge.setSortY( this.battleRole2.getY( ) + this.battleRole2.getHeight( ) + 1 );
		addEffectRunPaint( vecScriptRun, vecSortShow, this.edge, 2,
				this.battleRole1.getX( ) - 35, battleRole1.getY( ) -35 );
		removeEffectEnd( vecScriptRun, vecSortShow, this.edge, 2 );
		
		// Role2 is pushed 15 left and 8 up, the opposite way to recovery1.
		int battleRole2CenterX = this.battleRole2.getX( ) - 15;
		int battleRole2CenterY = this.battleRole2.getY( )  - 8;
		//按造型调整护盾高度
		int bodyOffset =0;
		// Shifts the shield height for three body ranges, comparing the body value without
		// masking. Example: height 60 and body 24 give centerY = 30 - 14 - 8 = 8.
		if(this.battleRole2.getBody( ) >= 15 && this.battleRole2.getBody( )<= 18 ){
			bodyOffset = 5;
		}else if(this.battleRole2.getBody( ) >= 23 && this.battleRole2.getBody( )<= 26 ){
			bodyOffset = -8;
		}else if(this.battleRole2.getBody( ) >= 35 && this.battleRole2.getBody( )<= 58 ){    
			bodyOffset = 12;
		}

		// Puts the shield 12 past role2's right edge minus the shield width; for example, width 40
		// and shield width 30 give 22.
		int centerX =this.battleRole2.getWidth( ) - shield.getWidth() + 12;
		int centerY =(this.battleRole2.getHeight( ) >> 1) - 14 + bodyOffset; 
		// Unlike recovery1, the sort Y is one below role2's feet, so the shield is layered in
		// front of role2.
		shield.setSortY( this.battleRole2.getY( ) + this.battleRole2.getHeight( ) + 1 );
		setRoleRunTarget( vecScriptRun, battleRole2, 4, battleRole2CenterX, battleRole2CenterY, 3, false );    
		addEffectPaint( vecScriptRun, vecSortShow, shield, 4, 
				this.battleRole2.getX( )+ centerX, 
				this.battleRole2.getY( ) + centerY );
		// The shield follows role2 with (centerX, centerY) and ends at the push target plus that
		// offset, then is removed at 30.
		setEffectFollowRole( vecScriptRun, shield, battleRole2, 4, 
				centerX, centerY, battleRole2CenterX+centerX, battleRole2CenterY + centerY );
		removeEffect( vecScriptRun, vecSortShow, shield, 30 );
		
		// The death handling matches recovery1, including the separate Vector passed to
		// addCablePerform.
		if(this.isDied){  //死亡的时候
			if(this.battleRole2.getType()==0){ //我方
				this.setRoleAct( vecScriptRun, battleRole2, 30, battleRole2.getReel( ));
				setRoleEffectState( vecScriptRun, battleRole2, reel, 30,1);
				Vector vector = new Vector();
				setRoleRunTarget( vector,  battleRole2, 36,
						battleRole2.getXSite(),battleRole2.getYSite(), 3, true);
				setRoleTargetActEffectState( vector,  battleRole2, reel, 
						battleRole2.getXSite(),battleRole2.getYSite(), dieAct,0);
				addCablePerform(vecScriptRun, vector);
			}else if(this.battleRole2.getType()==1){ //敌方
				setRoleActPicSit(vecScriptRun, battleRole2, 30, battleRole2.getStand( ));
				addEffectResetRunPaint( vecScriptRun, vecSortShow, disappear, 30);
				removeEffectEnd( vecScriptRun, vecSortShow, disappear, 30 );	
			}
		}else{  //未死可回到之前的位置
			// A survivor is restored at 35 to the position read while this script is built.
			setRoleSite(vecScriptRun, battleRole2, 35, battleRole2.getX(),battleRole2.getY());
		}
		
		//脚下尘土
		setEffectSiteAngleSpeed( stepSmoke, 
				this.battleRole2.getX( ),
				this.battleRole2.getY( ) + (this.battleRole2.getHeight( )), 
				230, 2 );
		// Smoke at role2's feet, angle 230, from time 2.
		addEffectRunPaint( vecScriptRun, vecUnSortShow, stepSmoke, 2 );
		removeEffectEnd( vecScriptRun, vecUnSortShow, stepSmoke );
		
		
//		角色1延迟写入转光效果		
		addEffectPaint( vecScriptRun, vecUnSortShow, zhuanguang, 6,
				this.battleRole1.getX( ) - 3, this.battleRole1.getY( ) + 15  );    //转光效果
		// Zhuanguang near role1 from 6 to 8, using the same offset as recovery1.
		removeEffect( vecScriptRun, vecUnSortShow, zhuanguang, 8 );		

		
	}
	
	
}
