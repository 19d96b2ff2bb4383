/*
 * Battle-screen HUD wrapper. It paints MapManage.smp when set, then a Pedestal command menu
 * centred horizontally 195 px above the screen bottom. Tick, visibility, gray-state, reset, close
 * and pointer calls are passed straight to that Pedestal. It also holds the local player's Role,
 * looked up in battle.htRole.
 */
package HD.battle.ui;

import HD.battle.JBattle;
import HD.battle.connect.RoleConnect;
import HD.ui.map.player.PlayerFrame;

import JObject.JObject;

import battle.Role;

import engineModule.GameCanvas;

import java.util.Enumeration;

import javax.microedition.lcdui.Graphics;

import map.MapManage;

public class BattleUI extends JObject {
    private JBattle battle;
    private Pedestal pedestal;
    private Role localplayer;

    public BattleUI(JBattle b) {
        battle = b;
        // htRole is keyed by the decimal string of a role code, hence the String.valueOf lookup.
        localplayer = (Role) battle.htRole
                .get(String.valueOf(battle.data.getKeyFirstCam()));
        // Anchor 3 is Graphics.HCENTER | VCENTER, so x and y give the menu's centre.
        pedestal = new Pedestal(b, GameCanvas.width >> 1, GameCanvas.height-195,
                3);
    }

    public void paint(Graphics g) {
        if (MapManage.smp != null) {
            MapManage.smp.paint(g);
        }
        pedestal.paint(g);

    }

    public void movement() {
        pedestal.movement();
    }

    public void setMagicLab(boolean bool) {
        pedestal.setMagicLab(bool);
    }

    public void setStunklab(boolean bool) {
        pedestal.setStunklab(bool);
    }

    public void setItemlab(boolean bool) {
        pedestal.setItemlab(bool);
    }

    public void reset() {
        pedestal.reset();
    }

    public void setshow(boolean bool) {
        pedestal.setshow(bool);
    }

    public void pointerPressed(int x, int y) {
        pedestal.pointerPressed(x, y);
    }

    public void pointerReleased(int x, int y) {
        pedestal.pointerReleased(x, y);
    }

    public void pointerDragged(int x, int y) {
        pedestal.pointerDragged(x, y);
    }

    public void close() {
        pedestal.close();
    }

    /**
     * Panel that draws the local player's PlayerFrame at its left edge, centred vertically (anchor
     * 6, LEFT | VCENTER).
     */
    private class PlayerStautsArea extends JObject {

        private PlayerFrame pf;

        public PlayerStautsArea(int x, int y, int w, int h, int anchor) {
            initialization(x, y, w, h, anchor);
            pf = new PlayerFrame(localplayer, getLeft(), getMiddleY(), 6);
        }

        public PlayerFrame getMasterFrame() {
            return pf;
        }

        /**
         * Returns an array sized by battle.data.getPlayerAmount(). Index 0 holds the local player,
         * followed by other roles on the same side with identity 0, in htRole key order. Unfilled
         * slots stay null, and more matches than slots throws ArrayIndexOutOfBoundsException.
         */
        private RoleConnect[] getRoleConnect() {
            RoleConnect[] rcs = new RoleConnect[battle.data.getPlayerAmount()];
            Role m = (Role) battle.htRole
                    .get(String.valueOf(battle.data.getKeyFirstCam()));
            rcs[0] = m;
            int index = 1;
            for (Enumeration enumeration = battle.htRole.keys(); enumeration
                    .hasMoreElements();) {
                int code = Integer.parseInt((String) enumeration
                        .nextElement());
                if (code != battle.data.getKeyFirstCam()) {
                    Role r = (Role) battle.htRole
                            .get(String.valueOf(code));
                    if (r.getSiteDirect() == m.getSiteDirect()
                            && r.getIdentity() == 0) {
                        rcs[index] = r;
                        index++;
                    }
                }
            }
            return rcs;
        }

        public void paint(Graphics g) {
            pf.paint(g);
        }

    }

    /**
     * Resolves each of m's partner codes to its Role in htRole. A code with no entry leaves null
     * in that slot.
     */
    private RoleConnect[] getMercenary(Role m) {
        int[] partner = m.getPartner();
        int length = partner.length;
        RoleConnect[] rcs = new Role[length];
        for (int i = 0; i < length; i++) {
            rcs[i] = (Role) battle.htRole.get(String
                    .valueOf(partner[i]));
        }
        return rcs;
    }
}
