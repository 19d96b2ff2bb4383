/*
 * Pairs a Script22 performer from qidaoRole with a Script24 performer from shihuaRole, both aimed
 * at every id in role2, and a SuperAction57 shake on role2[0]. No damage or state values come from
 * the caller; each script gets a boolean array sized to role2 plus fixed false flags and (byte)0.
 * start() adds both scripts to vecPerform in that order, then the shake through addRunPerform with
 * 31.
 */
package battle.superaction;

import battle.BattleCam;
import battle.DamageShow;
import battle.RunConnect;
import battle.ShowConnect;
import battle.script.Script22;
import battle.script.Script24;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

/**
 * 压制4：气刀+石化
 */
public class SuperAction65 extends SuperAction
{  
    private RunConnect qidao; //气刀
    private RunConnect shihua; //石化
    private SuperAction57 superAction57; //怪兽摇被攻击区域和力度
    
    /**压制4：气刀+石化
     * qidaoRole 气刀本体 shihuaRole 石化本体 role2 被攻击全体目标
     */
    public SuperAction65( Vector vecSuperAction, Hashtable htRole, Vector vecSortShow, Vector vecUnSortShow,
                          BattleCam battleCam, ImageManage effImgManage, DamageShow damageShow,
                          int qidaoRole, int shihuaRole, int[] role2)
    {
        super( vecSuperAction );
               
        //气刀
        boolean []b = new boolean[role2.length];
        for(int n = 0; n < b.length; n++)b[n] = false;       
        qidao = new Script22( vecPerform, htRole, vecSortShow, vecUnSortShow,
                           battleCam, effImgManage, qidaoRole, role2, b, false, false, (byte)0);
        //石化
        boolean []m = new boolean[role2.length];
        for(int n = 0; n < m.length; n++)b[n] = false;
        // m was newly allocated with role2.length entries, and Java fills new boolean arrays with
        // false.
        shihua = new Script24( vecPerform, htRole, vecSortShow, vecUnSortShow,
                                        battleCam, effImgManage, damageShow, shihuaRole, role2, 
                                        m, false, false, false, (byte)0);
        // role2 must hold at least one id, because index 0 picks the shaking target.
        superAction57 = new SuperAction57( vecPerform, battleCam, (ShowConnect)htRole.get(String.valueOf(role2[0])), 8 );
    }
    
    /** 实际开始执行脚本
     */
    @Override
    void start()
    {    
        vecPerform.addElement( qidao );
        vecPerform.addElement( shihua );
        addRunPerform( vecPerform, superAction57, 31, false );
    }
}
