/*
 * Moves the battle camera to a new subject. Type 0 pans from the current view centre to camRole.
 * Type 1 also switches battleRole to a given act first. Type 2 points the camera straight at
 * battleRole with no pan. The pan works by parking the camera on a CamObject at the current centre
 * and queuing a CablePerform19 to move it. The CableEnd20 built with camRole is queued alongside
 * it.
 */
package battle.superaction;

import battle.BattleCam;
import battle.CamObject;
import battle.ShowConnect;
import battle.superaction.cableend.CableEnd20;
import battle.superaction.cableperform.CablePerform19;

import java.util.Vector;

/**
 * 多角色战斗的镜头切换
 * 
 */
public class SuperAction57 extends SuperAction {

    private BattleCam battleCam;
    private BattleRoleConnect battleRole;
    private ShowConnect camRole;
    private CamObject camObject;
    /**
     * The first constructor replaces this default with 6. The others use the speed passed in.
     */
    private int speed = 15;
    private int act;
    private byte type;

    public SuperAction57(Vector vecSuperAction, BattleCam battleCam, ShowConnect camRole) {
        super(vecSuperAction);
        this.battleCam = battleCam;
        this.camRole = camRole;
        this.speed = 6;
        camObject = new CamObject();
        type = 0;
    }

    public SuperAction57(Vector vecSuperAction, BattleCam battleCam, ShowConnect camRole, int speed) {
        super(vecSuperAction);
        this.battleCam = battleCam;
        this.camRole = camRole;
        this.speed = speed;
        camObject = new CamObject();
        type = 0;
    }

    public SuperAction57(Vector vecSuperAction, BattleCam battleCam, ShowConnect camRole, int speed, BattleRoleConnect battleRole,
            int act) {
        super(vecSuperAction);
        this.battleCam = battleCam;
        this.camRole = camRole;
        this.speed = speed;
        this.battleRole = battleRole;
        this.act = act;
        camObject = new CamObject();
        // The act is registered ahead of start, which switches to it.
        battleRole.addAct(act);
        type = 1;
    }

    public SuperAction57(Vector vecSuperAction, BattleCam battleCam, BattleRoleConnect battleRole) {
        super(vecSuperAction);
        this.battleCam = battleCam;
        this.battleRole = battleRole;
        type = 2;
    }

    void start() {
        if (type == 1) {
            battleRole.setAct(act);
        } else if (type == 2) {
            // battleRole must also be a ShowConnect. camObject is never created for type 2, and
            // this return keeps the pan code from touching it.
            battleCam.showconnect = (ShowConnect) battleRole;
            return;
        }
        // The camera moves from where the view is now to camRole at speed and is handed to camRole
        // when it lands.
        camObject.centerX = battleCam.showconnect.getCenterX();
        camObject.centerY = battleCam.showconnect.getCenterY();
        battleCam.showconnect = camObject;
        vecPerform.addElement(new CablePerform19(vecPerform, new CableEnd20(battleCam, camRole), camObject, camRole, speed));
    }
}
