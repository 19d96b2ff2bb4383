/*
 * Combines a Script20 cure from cureRole on every id in role2 with a Script15 ice attack from
 * iceRole on the same ids, plus a SuperAction57 shake on role2[0]. start() adds the cure and then
 * the ice attack straight to vecPerform, and gives the shake to addRunPerform with 31.
 */
package battle.superaction;

import battle.BattleCam;
import battle.DamageShow;
import battle.RunConnect;
import battle.ShowConnect;
import battle.script.Script15;
import battle.script.Script20;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

/**
 * 压制3：治愈+冰爆
 */
public class SuperAction64 extends SuperAction
{   
    private RunConnect cure; //治愈
    private RunConnect iceAttack; //冰爆
    private SuperAction57 superAction57; //怪兽摇被攻击区域和力度
    
    /** 压制3：治愈+冰爆
     * cureRole 治愈本体 iceRole 冰爆本体 role2 全体目标
     * iceState1 冰爆本体状态 iceDamage 冰爆伤害值 iceLevel 冰爆等级
     */
    public SuperAction64( Vector vecSuperAction, Hashtable htRole, Vector vecRun, Vector vecSortShow, Vector vecUnSortShow,
                          BattleCam battleCam, ImageManage effImgManage, DamageShow damageShow,
                          int cureRole, int iceRole, int[] role2,
                          byte[] iceState1, int[] iceDamage, byte iceLevel)
    {
        super( vecSuperAction );
        //治愈
        cure = new Script20( vecPerform, htRole, vecSortShow, vecUnSortShow, effImgManage, cureRole, role2);       
        //目标均为受击4
        byte[] icestate=new byte[role2.length];
        // Every target's state is fixed to 4 rather than taken from the caller; the array follows
        // role2's length, so three targets give {4,4,4}.
        for(int i=0;i<role2.length;i++){
            icestate[i]=4;
        }
        //冰爆

        boolean []b = new boolean[role2.length];
        for(int n = 0; n < b.length; n++)b[n] = false;
               
        // b fills the boolean-array position that Script18 in SuperAction63 fills with per-target
        // died flags; here every entry is false.
        iceAttack = new Script15( vecPerform, htRole, vecRun, vecSortShow, vecUnSortShow,
                                  battleCam, effImgManage, damageShow, iceRole, role2, 
                                  iceState1, icestate, iceDamage, iceLevel, b, false, false, (byte)0);
        // Reads role2[0], so role2 must not be empty.
        superAction57 = new SuperAction57( vecPerform, battleCam, (ShowConnect)htRole.get(String.valueOf(role2[0])), 8 );
    
    }
    
    /** 实际开始执行脚本
     */
    @Override
    void start()
    {    
        // The cure is added before the ice attack, so it comes first in vecPerform.
        vecPerform.addElement( cure );
        vecPerform.addElement( iceAttack );
        addRunPerform( vecPerform, superAction57, 31, false );
    }
}
