/*
 * Combines a weapon-dependent basic attack on role2[0] with a Script8 multi-target shot over all
 * of role2, plus a SuperAction57 shake on role2[0]. Each constructor reads the attacker's weapon
 * code from its BattleRoleConnect and picks Script1, Script2, Script3 or Script6, each receiving
 * the same arguments, including (byte)42 and an empty ZData array. The second constructor also
 * forwards role3 to the basic attack when it is nonzero, and the roleb3 array to Script8 when any
 * entry is nonzero. start() adds the Script8 shot to vecPerform directly, then passes the basic
 * attack and the shake to addRunPerform, each with 10.
 */
package battle.superaction;

import battle.BattleCam;
import battle.DamageShow;
import battle.RunConnect;
import battle.ShowConnect;
import battle.effect2.ZData;
import battle.script.Script1;
import battle.script.Script2;
import battle.script.Script3;
import battle.script.Script6;
import battle.script.Script8;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

/**
 * 普通攻击+连射
 */
public class SuperAction66 extends SuperAction
{   
    /**
     * Assigned from one of four script classes according to the weapon code read in the
     * constructor.
     */
    private RunConnect generalAttack; //普通攻击
    private RunConnect lianshe; //连射
    private SuperAction57 superAction57; //怪兽摇被攻击区域和力度
               
    
    /** 普通攻击+连射
     * generalRole 普通攻击本体 liansheRole 连射本体 role2 全体目标，第一个是普通攻击目标
     * generalState1 普通攻击本体状态 generalState2 普通攻击目标状态
     * generalDamage 普通攻击扣血
     * liansheState1 连射本体状态 liansheState2 连射目标状态
     * liansheDamage 连射扣血 arrowType 箭的种类
     */
    public SuperAction66( Vector vecSuperAction, Hashtable htRole, Vector vecRun, Vector vecSortShow, Vector vecUnSortShow,
                          BattleCam battleCam, ImageManage effImgManage, DamageShow damageShow,                         
                          int generalRole, int liansheRole, int[] role2,
                          byte generalState1, byte generalState2, int generalDamage,                           
                          byte[] liansheState1, byte[] liansheState2, int[] liansheDamage, byte arrowType)
    {
        // The superclass constructor runs first, and every script built below receives the
        // inherited vecPerform.
        super( vecSuperAction );
               
        // The attacker's entry is fetched by its id as a String key and cast to BattleRoleConnect
        // to read the weapon code. Codes map to scripts as 0 to Script1, 1 to Script2, 2 and 3 to
        // Script3, and 7, 8 and 9 to Script6; for example code 8 takes the Script6 branch.
        byte weapon = ((BattleRoleConnect)htRole.get(String.valueOf(generalRole))).getWeapon();        
        // The four branches differ only in the script class; targets, states, damage, the three
        // false flags, (byte)42 and the empty ZData array are the same in each.
        if( weapon == 0 )             //刀
            generalAttack = new Script1( vecPerform, htRole, vecRun, vecSortShow, vecUnSortShow, 
                                         battleCam, effImgManage, damageShow, generalRole, role2[0], 
                                         generalState1, generalState2, generalDamage, false, false, false, (byte)42, new ZData[]{} );          
        else if( weapon == 1 )        //枪
            generalAttack = new Script2( vecPerform, htRole, vecRun, vecSortShow, vecUnSortShow, 
                                         battleCam, effImgManage, damageShow, generalRole, role2[0], 
                                         generalState1, generalState2, generalDamage, false, false, false, (byte)42, new ZData[]{} );        
        else if( weapon == 2 || weapon == 3 )     //弓狙
            generalAttack = new Script3( vecPerform, htRole, vecRun, vecSortShow, vecUnSortShow, 
                                         battleCam, effImgManage, damageShow, generalRole, role2[0], 
                                         generalState1, generalState2, generalDamage, false, false, false, (byte)42, new ZData[]{} );        
        else if( weapon == 7 || weapon == 8 || weapon == 9 )  //斧锤剑
            generalAttack = new Script6( vecPerform, htRole, vecRun, vecSortShow, vecUnSortShow, 
                                         battleCam, effImgManage, damageShow, generalRole, role2[0], 
                                         generalState1, generalState2, generalDamage, false, false, false, (byte)42, new ZData[]{} ); 
        
        //连射
        boolean []b = new boolean[role2.length];
        // b holds one false per target and fills Script8's boolean-array argument.
        for(int n = 0; n < b.length; n++)b[n] = false;
        // Script8 gets the whole role2 array with per-target states and damages plus arrowType,
        // while the basic attack only uses role2[0], so that first target is hit by both.
        lianshe = new Script8( vecPerform, htRole, vecRun, vecSortShow, vecUnSortShow,
                               battleCam, effImgManage, damageShow, liansheRole, role2, 
                               liansheState1, liansheState2,liansheDamage, arrowType, b, false, false);
        // The shake is bound to the first target's display object, so role2 must not be empty.
        superAction57 = new SuperAction57( vecPerform, battleCam, 
                                           (ShowConnect)htRole.get(String.valueOf(role2[0])), 8 );               
    }
    
    /** 普通攻击+连射，带伴随角色
     * 参数同上 role3 普通攻击伴随角色 roleb3 连射各目标的伴随角色
     */
    public SuperAction66( Vector vecSuperAction, Hashtable htRole, Vector vecRun, Vector vecSortShow, Vector vecUnSortShow,
                          BattleCam battleCam, ImageManage effImgManage, DamageShow damageShow,                         
                          int generalRole, int liansheRole, int[] role2,
                          byte generalState1, byte generalState2, int generalDamage,                           
                          byte[] liansheState1, byte[] liansheState2, int[] liansheDamage, byte arrowType, int role3, int[] roleb3)
    {
        // Same as the first constructor, except for the accompanying roles handled below.
        super( vecSuperAction );
               
        // The weapon code is read the same way as in the first constructor and selects the same
        // script classes.
        byte weapon = ((BattleRoleConnect)htRole.get(String.valueOf(generalRole))).getWeapon();        
        // Each weapon branch holds an unbraced inner if/else on role3. Each else binds to the
        // nearest if, so the inner else pairs with role3 and the next else continues the weapon
        // chain; weapon 1 with role3=0, for example, runs the Script2 call without the extra id. A
        // nonzero role3 adds it as the last argument.
        if( weapon == 0 )             //刀
        	if(role3!=0)
	            generalAttack = new Script1( vecPerform, htRole, vecRun, vecSortShow, vecUnSortShow, 
	                                         battleCam, effImgManage, damageShow, generalRole, role2[0], 
	                                         generalState1, generalState2, generalDamage, false, false, false, (byte)42, new ZData[]{}, role3 );
	    	else
	            generalAttack = new Script1( vecPerform, htRole, vecRun, vecSortShow, vecUnSortShow, 
	                                         battleCam, effImgManage, damageShow, generalRole, role2[0], 
	                                         generalState1, generalState2, generalDamage, false, false, false, (byte)42, new ZData[]{} );          
        else if( weapon == 1 )        //枪
        	if(role3!=0)
            generalAttack = new Script2( vecPerform, htRole, vecRun, vecSortShow, vecUnSortShow, 
                                         battleCam, effImgManage, damageShow, generalRole, role2[0], 
                                         generalState1, generalState2, generalDamage, false, false, false, (byte)42, new ZData[]{}, role3 );
	    	else
			generalAttack = new Script2( vecPerform, htRole, vecRun, vecSortShow, vecUnSortShow, 
                                         battleCam, effImgManage, damageShow, generalRole, role2[0], 
                                         generalState1, generalState2, generalDamage, false, false, false, (byte)42, new ZData[]{} );            
        else if( weapon == 2 || weapon == 3 )     //弓狙
        	if(role3!=0)
            generalAttack = new Script3( vecPerform, htRole, vecRun, vecSortShow, vecUnSortShow, 
                                         battleCam, effImgManage, damageShow, generalRole, role2[0], 
                                         generalState1, generalState2, generalDamage, false, false, false, (byte)42, new ZData[]{}, role3 );
	    	else
            generalAttack = new Script3( vecPerform, htRole, vecRun, vecSortShow, vecUnSortShow, 
                                         battleCam, effImgManage, damageShow, generalRole, role2[0], 
                                         generalState1, generalState2, generalDamage, false, false, false, (byte)42, new ZData[]{} );        
        else if( weapon == 7 || weapon == 8 || weapon == 9 )  //斧锤剑
        	if(role3!=0)
            generalAttack = new Script6( vecPerform, htRole, vecRun, vecSortShow, vecUnSortShow, 
                                         battleCam, effImgManage, damageShow, generalRole, role2[0], 
                                         generalState1, generalState2, generalDamage, false, false, false, (byte)42, new ZData[]{}, role3 );
	    	else
            generalAttack = new Script6( vecPerform, htRole, vecRun, vecSortShow, vecUnSortShow, 
                                         battleCam, effImgManage, damageShow, generalRole, role2[0], 
                                         generalState1, generalState2, generalDamage, false, false, false, (byte)42, new ZData[]{} ); 
        
        //连射
        
        boolean []b = new boolean[role2.length];
        // As before, b gives one false per target for Script8.
        for(int n = 0; n < b.length; n++)b[n] = false;
        
        //是否有任一伴随角色
        boolean is3=false;
        // Stops at the first nonzero id; an empty or all-zero roleb3 leaves is3 false and selects
        // the plain Script8 call.
        for(int i=0;i<roleb3.length;i++){
        	if(roleb3[i]!=0){
        		is3=true;
        		break;
        	}
        }
        // In the overload that takes roleb3, the array sits between b and the final false, so the
        // argument order differs from the plain call; zeros in roleb3 are forwarded too.
        if(is3)
	        lianshe = new Script8( vecPerform, htRole, vecRun, vecSortShow, vecUnSortShow,
	                               battleCam, effImgManage, damageShow, liansheRole, role2, 
	                               liansheState1, liansheState2,liansheDamage, arrowType, b, false, roleb3, false);
	    else
	    	lianshe = new Script8( vecPerform, htRole, vecRun, vecSortShow, vecUnSortShow,
	                               battleCam, effImgManage, damageShow, liansheRole, role2, 
	                               liansheState1, liansheState2,liansheDamage, arrowType, b, false, false);	    	
        // Identical to the first constructor's shake on role2[0].
        superAction57 = new SuperAction57( vecPerform, battleCam, (ShowConnect)htRole.get(String.valueOf(role2[0])), 8 );  
    }
    
    
    
    
    /** 实际开始执行脚本
     */
    @Override
    void start()
    {        
        // The Script8 shot is the only performer added to vecPerform directly; the basic attack
        // and shake both go through addRunPerform with the same value 10.
        vecPerform.addElement( lianshe );
        addRunPerform( vecPerform, generalAttack, 10, false );
        addRunPerform( vecPerform, superAction57, 10, false );
        
        
    }
}
