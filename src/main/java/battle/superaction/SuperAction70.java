/*
 * Moves the camera toward camRole by replacing the object the camera follows with a fresh
 * CamObject that starts at the camera's current centre. A CablePerform19, added to vecPerform in
 * start(), then drives that object toward camRole at the given speed, with a CableEnd20 built from
 * the camera and camRole.
 */
package battle.superaction;

import battle.BattleCam;
import battle.CamObject;
import battle.ShowConnect;
import battle.superaction.cableend.CableEnd20;
import battle.superaction.cableperform.CablePerform19;

import java.util.Vector;

/**
 * 镜头跟随
 */
public class SuperAction70 extends SuperAction
{
    private int act;
    private BattleRoleConnect battleRole;
    /**
     * The initial 15 is always replaced by the constructor's speed argument.
     */
    private int speed = 15;
    private BattleCam battleCam;
    private ShowConnect camRole;
    private CamObject camObject;    
    
    private byte type;
    
    /** 镜头跟随：以speed速度移向camRole
     */
    public SuperAction70( Vector vecSuperAction, BattleCam battleCam, ShowConnect camRole, int speed )
    {
        super( vecSuperAction );

        this.battleCam = battleCam;
        this.camRole = camRole;
        this.speed = speed;

        camObject = new CamObject();
        type = 0;
    }

    /** 实际开始执行脚本
     */
    @Override
    void start()
    {   
        if( type == 1 )battleRole.setAct( act );        
        
        // The centre must be copied before the swap below; afterwards showconnect is camObject
        // itself, and reading it would return camObject's own fields rather than the previous
        // centre.
        camObject.centerX = battleCam.showconnect.getCenterX();
        camObject.centerY = battleCam.showconnect.getCenterY();

        battleCam.showconnect = camObject;
        CableEnd20 cableEnd = new CableEnd20( battleCam, camRole );
        CablePerform19 cablePerform = new CablePerform19( vecPerform, cableEnd, camObject, camRole, speed );
        
        vecPerform.addElement( cablePerform );
    }
}
