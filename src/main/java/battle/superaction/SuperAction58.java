/*
 * Shakes the battle camera by queuing a CablePerform18 with the given upward offset and no end
 * action.
 */
package battle.superaction;

import battle.BattleCam;
import battle.superaction.cableperform.CablePerform18;

import java.util.Vector;

/**
 * 播放镜头抖动
 * 
 */
public class SuperAction58 extends SuperAction {

    private BattleCam battleCam;
    private byte upoffset;

    public SuperAction58(Vector vecSuperAction, BattleCam battleCam, byte upoffset) {
        super(vecSuperAction);
        this.battleCam = battleCam;
        this.upoffset = upoffset;
    }

    void start() {
        // The 5 is passed to the shake as given.
        vecPerform.addElement(new CablePerform18(vecPerform, null, battleCam, upoffset, 5));
    }
}
