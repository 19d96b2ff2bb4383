/*
 * Shows a modal list of battle roles for the player to pick from. The constructor registers the
 * screen with the battle for auto-close and wraps each Role in a BatSelectNpclab that shares the
 * same BarSelectCon. Painting centres the background, then places the SelectNpcManage on the
 * background's middle. A release outside the background, or an autoclose from the battle, unloads
 * the module. end clears both views and unregisters from the battle.
 */
package HD.battle.screen.npcbar;

import HD.battle.JBattle;
import HD.battle.ui.menulistbar.functionMenu.AutoCloseConnect;
import HD.messagebox.Later;
import HD.screen.component.Bg;

import battle.Role;

import engineModule.GameCanvas;
import engineModule.Module;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import npc.selectlist.SelectNpcManage;

public class BatNpcListScreen extends Module implements AutoCloseConnect {
    private boolean finish;// 临时表格是否已结束
    private Later later;// 临时表格

    private JBattle battle;
    private Bg bg;
    private BarSelectCon con;
    private SelectNpcManage selectlist;

    public BatNpcListScreen(Vector objvec, JBattle battle, BarSelectCon con) {
        this.battle = battle;
        this.con = con;
        // Registration is undone only in end(), so the battle can call autoclose() at any time
        // between construction and end().
        battle.addautoclose(this);
        bg = new Bg();
        selectlist = new SelectNpcManage(120, GameCanvas.width, GameCanvas.height >> 1, 6);

        initData(objvec);
    }

    public  void createRes(){
        
    }

    @Override
    public void paint(Graphics g) {
        // While a Later is set it replaces the whole screen, and all three pointer handlers return
        // without doing anything.
        if (later != null) {
            later.paint(g);
        } else {
            bg.position(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
            bg.paint(g);
            selectlist.position(bg.getMiddleX(), bg.getMiddleY(), 3);
            selectlist.paint(g);
        }
    }

    public void run() {
        selectlist.run();
    }

    public void pointerPressed(int x, int y) {
        if (later != null) {
            return;
        }
        this.selectlist.pointerPressed(x, y);
    }

    public void pointerReleased(int x, int y) {
        if (later != null) {
            return;
        }
        // Tapping outside the background closes the screen; a release inside goes to the list,
        // where a confirmed label also unloads the module.
        if (bg.collideWish(x, y)) {
            selectlist.pointerReleased(x, y);
        } else {
            GameManage.loadModule(null);
        }
    }

    public void pointerDragged(int x, int y) {
        if (later != null) {
            return;
        }
        if (bg.collideWish(x, y)) {
            selectlist.pointerDragged(x, y);
        }
    }

    public void end() {
        bg.clear();
        selectlist.clear();
        battle.removeautoclose(this);

    }

    private void initData(Vector objvec) {
        for (Enumeration enumeration = objvec.elements(); enumeration
                .hasMoreElements();) {
            // Every element must be a Role; any other type throws ClassCastException here.
            Role role = (Role) enumeration.nextElement();
            this.selectlist.add(new BatSelectNpclab(role, GameCanvas.width,
                    GameCanvas.height >> 1, 6, this.con));
        }
        // init runs once, after every label has been added, so the list is set up with the full
        // set of roles.
        this.selectlist.init();
    }

    public void autoclose() {
        GameManage.loadModule(null);
    }

    public boolean canselect() {
        return false;
    }
}
