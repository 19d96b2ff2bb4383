/*
 * Builds a two-attacker move against one target: lizhanRole runs a Script9 sequence, fireRole runs
 * a Script17 sequence, and a SuperAction57 shake is tied to the target's display object. Both
 * constructors only build these three performers and hand each script the inherited vecPerform;
 * nothing is queued until start() runs. start() adds the Script17 attack to vecPerform directly,
 * then passes the shake and the Script9 attack to addRunPerform, each with 6. The second
 * constructor differs only in how it handles a nonzero accompanying-role id for either script.
 */
package battle.superaction;

import battle.BattleCam;
import battle.DamageShow;
import battle.RunConnect;
import battle.ShowConnect;
import battle.script.Script17;
import battle.script.Script9;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

/**
 * 压制1-双体攻击
 */
public class SuperAction62 extends SuperAction
{   
    private SuperAction96 superActionrole3;
    private RunConnect lizhanAttack; //烈侦
    private RunConnect fireAttack; //重压
    private SuperAction57 superAction57; //怪兽摇被攻击区域和力度
                
    /** 压制1-双体攻击
     * lizhanRole 烈侦本体 fireRole 重压本体 role2 攻击目标
     * lizhanState1 烈侦本体状态 lizhanState2 烈侦目标状态
     * lizhanDamage 烈侦扣血 isLiZhanDied 烈侦是否致死
     * fireState1 重压本体状态 fireState2 重压目标状态
     * fireDamage 重压扣血 fireLevel 重压等级
     * isFireDied 重压是否致死 mpdamage 扣的蓝
     */
    public SuperAction62( Vector vecSuperAction, Hashtable htRole, Vector vecRun, Vector vecSortShow, Vector vecUnSortShow,
                          BattleCam battleCam, ImageManage effImgManage, DamageShow damageShow,
                          int lizhanRole, int fireRole, int role2,
                          byte lizhanState1, byte lizhanState2, int lizhanDamage, boolean isLiZhanDied,
                          byte fireState1, byte fireState2, int fireDamage, byte fireLevel, boolean isFireDied ,short mpdamage)
    {
        // The superclass constructor runs first, and every script built below receives the
        // inherited vecPerform.
        super( vecSuperAction );
        
        // The Script9 attack targets role2 with the caller's states, damage and died flag; the
        // fixed (byte)38 and mpdamage are passed through as given.
        lizhanAttack = new Script9( vecPerform, htRole, vecRun, vecSortShow, vecUnSortShow,
                                    battleCam, effImgManage, damageShow, lizhanRole, role2, 
                                    lizhanState1, lizhanState2, lizhanDamage, isLiZhanDied, false, false,(byte)38,mpdamage);        
        fireAttack = new Script17( vecPerform, htRole, vecRun, vecSortShow, vecUnSortShow,
                                    battleCam, effImgManage, damageShow, fireRole, role2, 
                                    fireState1, fireState2, fireDamage, fireLevel, isFireDied, false, false, (byte)0);
        // htRole is keyed by strings, so the target id is converted with String.valueOf before
        // lookup; a missing key makes Hashtable.get return null, and that null reaches
        // SuperAction57.
        superAction57 = new SuperAction57( vecPerform, battleCam, (ShowConnect)htRole.get(String.valueOf(role2)), 8 );
    }
    
    /** 压制1-双体攻击，带伴随角色 role3 烈侦伴随角色 roleb3 重压伴随角色
     * 其余参数同上；有伴随角色时目标状态固定为受击4
     */
    public SuperAction62( Vector vecSuperAction, Hashtable htRole, Vector vecRun, Vector vecSortShow, Vector vecUnSortShow,
                          BattleCam battleCam, ImageManage effImgManage, DamageShow damageShow,
                          int lizhanRole, int fireRole, int role2,
                          byte lizhanState1, byte lizhanState2, int lizhanDamage, boolean isLiZhanDied,
                          byte fireState1, byte fireState2, int fireDamage, byte fireLevel, boolean isFireDied ,short mpdamage,int role3,int roleb3)
    {
        super( vecSuperAction );        
               
        // A nonzero role3 selects the Script9 overload that takes the accompanying id and forces
        // the target state to 4 instead of lizhanState2; for example role3=12 passes state 4 and
        // 12, while role3=0 passes lizhanState2 and no extra id.
        if(role3!=0){
            lizhanAttack = new Script9( vecPerform, htRole, vecRun, vecSortShow, vecUnSortShow,
                                        battleCam, effImgManage, damageShow, lizhanRole, role2, 
                                        lizhanState1, (byte)4, lizhanDamage, isLiZhanDied, false, false,(byte)38,mpdamage, role3);                
        }else{
            lizhanAttack = new Script9( vecPerform, htRole, vecRun, vecSortShow, vecUnSortShow,
                                        battleCam, effImgManage, damageShow, lizhanRole, role2, 
                                        lizhanState1, lizhanState2, lizhanDamage, isLiZhanDied, false, false,(byte)38,mpdamage);  
        }
        
        // Same rule for the Script17 attack: a nonzero roleb3 replaces fireState2 with 4, and the
        // extra id goes just before the final (byte)0 in the argument list.
        if(roleb3!=0){
            fireAttack = new Script17( vecPerform, htRole, vecRun, vecSortShow, vecUnSortShow,
			                            battleCam, effImgManage, damageShow, fireRole, role2, 
			                            fireState1, (byte)4, fireDamage, fireLevel, isFireDied, false, false, roleb3, (byte)0);
		}else{
		    fireAttack = new Script17( vecPerform, htRole, vecRun, vecSortShow, vecUnSortShow,
		                            battleCam, effImgManage, damageShow, fireRole, role2, 
		                            fireState1, fireState2, fireDamage, fireLevel, isFireDied, false, false, (byte)0);		    
		}
        // Built the same way as in the first constructor, so both constructors leave an identical
        // shake on role2.
        superAction57 = new SuperAction57( vecPerform, battleCam, (ShowConnect)htRole.get(String.valueOf(role2)), 8 );    
    }
    
    /** 实际开始执行脚本
     */
    @Override
    void start()
    {        
        // [1]重压 
        vecPerform.addElement( fireAttack );
        // [1]怪兽摇
        addRunPerform( vecPerform, superAction57, 6, false );
        // [1]烈侦
        addRunPerform( vecPerform, lizhanAttack, 6, false );        
    }
}
