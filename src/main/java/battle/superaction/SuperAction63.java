/*
 * Builds a two-attacker move: jianwuRole runs Script11 against only the first entry of role2,
 * while windRole runs Script18 over the whole role2 array, and a SuperAction57 shake is tied to
 * role2[0]. The per-target arrays for the Script18 attack are passed alongside role2 unchanged.
 * role2 must hold at least one entry because index 0 is read in both constructors. start() adds
 * the Script18 attack to vecPerform directly, then passes the shake to addRunPerform with 13 and
 * the Script11 attack with 3.
 */
package battle.superaction;

import battle.BattleCam;
import battle.DamageShow;
import battle.RunConnect;
import battle.ShowConnect;
import battle.script.Script11;
import battle.script.Script18;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

/**
 * 压制2：双体攻击
 */
public class SuperAction63 extends SuperAction
{
    private RunConnect jianwuAttack; //剑舞
    private RunConnect windAttack; //风攻击
    private SuperAction57 superAction57; //怪兽摇被攻击区域和力度
      
    /** 压制2-双体攻击
     * jianwuRole 剑舞本体 windRole 风攻击本体 role2 全体目标，第一个是剑舞目标
     * jianwuState1 剑舞本体状态 jianwuState2 剑舞目标状态
     * jianwuDamage 剑舞扣血 jianwuIsDied 剑舞是否致死
     * windState1 风攻击本体状态 windState2 风攻击目标状态
     * windDamage 风攻击扣血 windLevel 风攻击等级
     * windIsDied 风攻击是否致死 mpdamage 扣的蓝
     */
    public SuperAction63( Vector vecSuperAction, Hashtable htRole, Vector vecRun, Vector vecSortShow, Vector vecUnSortShow,
                          BattleCam battleCam, ImageManage effImgManage, DamageShow damageShow,
                          int jianwuRole, int windRole, int[] role2,
                          byte jianwuState1, byte jianwuState2, int[] jianwuDamage, boolean jianwuIsDied,
                          byte[] windState1, byte[] windState2, int[] windDamage, byte windLevel, boolean[] windIsDied,short mpdamage)
    {
        // The superclass constructor runs first, and each script built below receives the
        // inherited vecPerform.
        super( vecSuperAction );
        
        // Only role2[0] becomes the Script11 target, although jianwuDamage is passed as a whole
        // int array; (byte)39 and mpdamage are passed through as given.
        jianwuAttack = new Script11( vecPerform, htRole, vecRun, vecSortShow, vecUnSortShow,
                                    battleCam, effImgManage, damageShow, jianwuRole, role2[0], 
                                    jianwuState1, jianwuState2, jianwuDamage, jianwuIsDied, false, false,(byte)39,mpdamage);        
        // Script18 receives all of role2 with the per-target state, damage and died arrays, so
        // role2[0] is hit by both attacks.
        windAttack = new Script18( vecPerform, htRole, vecRun, vecSortShow, vecUnSortShow,
                                    battleCam, effImgManage, damageShow, windRole, role2,  
                                    windState1, windState2,windDamage, windLevel, windIsDied, false, false, (byte)0);
        // The shake is bound to the first target's display object, looked up by its id as a String
        // key.
        superAction57 = new SuperAction57( vecPerform, battleCam, (ShowConnect)htRole.get(String.valueOf(role2[0])), 8 );       
    }
    
    /** 压制2-双体攻击，带伴随角色
     * 参数同上 role3 剑舞伴随角色 roleb3 风攻击各目标的伴随角色
     */
    public SuperAction63( Vector vecSuperAction, Hashtable htRole, Vector vecRun, Vector vecSortShow, Vector vecUnSortShow,
                          BattleCam battleCam, ImageManage effImgManage, DamageShow damageShow,
                          int jianwuRole, int windRole, int[] role2,
                          byte jianwuState1, byte jianwuState2, int[] jianwuDamage, boolean jianwuIsDied,
                          byte[] windState1, byte[] windState2, int[] windDamage, byte windLevel, boolean[] windIsDied,short mpdamage,int role3,int[] roleb3)
    {
        super( vecSuperAction );
        // A nonzero role3 picks the Script11 overload with the accompanying id; unlike
        // SuperAction62, the target state stays jianwuState2 here.
        if(role3!=0){
            jianwuAttack = new Script11( vecPerform, htRole, vecRun, vecSortShow, vecUnSortShow,
                                    battleCam, effImgManage, damageShow, jianwuRole, role2[0], 
                                    jianwuState1, jianwuState2, jianwuDamage, jianwuIsDied, false, false,(byte)39,mpdamage,role3);        
        }else{
            jianwuAttack = new Script11( vecPerform, htRole, vecRun, vecSortShow, vecUnSortShow,
                                    battleCam, effImgManage, damageShow, jianwuRole, role2[0], 
                                    jianwuState1, jianwuState2, jianwuDamage, jianwuIsDied, false, false,(byte)39,mpdamage);
        } 
  
        //是否有任一伴随角色
        boolean is3=false;
        // Stops at the first nonzero id: {5,0,0} sets is3 after one check, {0,0,7} after three. An
        // empty or all-zero roleb3 leaves is3 false.
        for(int i=0;i<roleb3.length;i++){
        	if(roleb3[i]!=0){
        		is3=true;
        		break;
        	}
        }
        // When any entry is nonzero the whole roleb3 array is forwarded, zeros included, placed
        // before the final (byte)0; otherwise the call matches the first constructor.
        if(is3){
            windAttack = new Script18( vecPerform, htRole, vecRun, vecSortShow, vecUnSortShow,
	                                    battleCam, effImgManage, damageShow, windRole, role2,  
	                                    windState1, windState2,windDamage, windLevel, windIsDied, false, false,  roleb3, (byte)0);
		}else{
		    windAttack = new Script18( vecPerform, htRole, vecRun, vecSortShow, vecUnSortShow,
		                                battleCam, effImgManage, damageShow, windRole, role2,  
		                                windState1, windState2,windDamage, windLevel, windIsDied, false, false, (byte)0);		    
		}
        // Identical to the first constructor's shake, so the choice of overload never changes
        // which target shakes.
        superAction57 = new SuperAction57( vecPerform, battleCam, (ShowConnect)htRole.get(String.valueOf(role2[0])), 8 );  
    }
    
    /** 实际开始执行脚本
     */
    @Override
    void start()
    {        
        // [1]风攻击 
        vecPerform.addElement( windAttack ); 
        // [1]怪兽摇
        addRunPerform( vecPerform, superAction57, 13, false );   
        // [1]剑舞
       addRunPerform( vecPerform, jianwuAttack, 3, false );
    }
}
