/*
 * Battle overlay that shows a menu list holding the auto-battle label, plus a close button. The
 * constructor registers the screen with the battle so the battle can call autoclose, which unloads
 * the module. end undoes that registration and resets the battle menu. createRes builds the list
 * and button that paint, run and the pointer handlers use. A press goes to the close button first,
 * and to the list only while its menu group's way is -1.
 */
package HD.battle.screen;

import HD.battle.JBattle;
import HD.battle.ui.menulistbar.MenuListManage;
import HD.battle.ui.menulistbar.functionMenu.AutoCloseConnect;
import HD.battle.ui.menulistbar.functionMenu.AutoLab;
import HD.battle.ui.menulistbar.functionMenu.BackLab;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import ui.OutMedia;

/**
 * 战斗时 的 自动列表
 *
 *
 */
public class AutoScreen extends engineModule.Module implements AutoCloseConnect {
    /**
     * 关闭按钮
     */
    private CloseBtn closeBtn;
    /**
     * 菜单列表
     */
    private MenuListManage menulist;

    /**
     * 自动按钮
     */
    private AutoLab autolab;
    /**
     * 所属战斗
     */
    private JBattle battle;

    public AutoScreen(JBattle battle, AutoLab auto) {
        autolab = auto;
        this.battle = battle;
        // Registration lets the battle call autoclose on this screen; end removes it, so the two
        // calls stay paired.
        battle.addautoclose(this);
    }

    public void createRes() {

        // Positions follow the screen size: on a 240x320 canvas the list is centred at x 120, y
        // 110, and the close button sits at (230, 195).
        menulist = new MenuListManage(95, GameCanvas.width >> 1, GameCanvas.height - 210, 3);
        menulist.addAuto(autolab);
        menulist.init();
        closeBtn = new CloseBtn(GameCanvas.width - 10, GameCanvas.height - 125, 40);

    }

    /**
     * Restores the battle menu, drops the auto-close registration and clears the list if createRes
     * built it.
     */
    public void end() {
        byte auto = JBattle.auto;
        battle.battlemenureset();
        battle.removeautoclose(this);
        if (menulist != null) menulist.clear();
    }

    public void paint(Graphics g) {
        menulist.paint(g);
        closeBtn.paint(g);
    }

    public void run() {
        menulist.run();
    }

    public void pointerDragged(int x, int y) {

    }

    public void pointerPressed(int x, int y) {

        // A press on the close button only arms it; the action waits for the release.
        if (closeBtn.collideWish(x, y)) closeBtn.push(true);
        else if (menulist.getMenuGroup().getWay() == -1) menulist.pointerPressed(x, y);


    }

    public void pointerReleased(int x, int y) {
        // The close action fires only when press and release both land on the button; the button
        // is disarmed after every release.
        if (closeBtn.ispush() && closeBtn.collideWish(x, y)) closeBtn.action();
        else if (menulist.getMenuGroup().getWay() == -1) menulist.pointerReleased(x, y);
        closeBtn.push(false);
    }

    public void autoclose() {
        GameManage.loadModule(null);
    }

    public boolean canselect() {
        return false;
    }


    private class CloseBtn extends BackLab {
        public CloseBtn(int x, int y, int anchor) {
            super(x, y, anchor);

        }


        /**
         * Shows the battle again, resets its menu, plays the back sound and unloads this module by
         * loading null.
         */
        public void action() {
            push(true);

            battle.setshow(true);
            battle.battlemenureset();
            OutMedia.playVoice(OutMedia.VOICE_BACK, 1);


            GameManage.loadModule(null);
        }

    }
}
