/*
 * One tappable role portrait in the NPC pick list. Its size comes from a SelectNpcFrame built from
 * the role, and the frame is drawn 2 px down and right while pushed. A confirmed tap passes the
 * role's code to the BarSelectCon and unloads the current module.
 */
package HD.battle.screen.npcbar;

import HD.battle.connect.RoleConnect;

import JObject.JObject;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import menu.grouplist.GroupConnect;

import npc.selectlist.SelectNpcFrame;

public class BatSelectNpclab extends JObject implements GroupConnect {
    private int iconspeed;

    private boolean push;// 按下标志

    private SelectNpcFrame head;
    private RoleConnect r;
    private BarSelectCon con;

    public BatSelectNpclab(RoleConnect r, int x, int y, int anchor,
            BarSelectCon con) {
        this.r = r;
        this.con = con;
        head = new SelectNpcFrame(r);
        // Using the head frame's size makes this label exactly cover the drawn portrait, matching
        // the area that collide tests.
        initialization(x, y, this.head.getWidth(), this.head.getHeight(),
                anchor);
    }

    public void paint(Graphics g) {
        if (push) {
            this.head.position(this.getMiddleX() + 2, this.getMiddleY() + 2,
                    3);
        } else {
            head.position(getMiddleX(), getMiddleY(), 3);
        }
        this.head.paint(g);
    }

    public void setspeed(int i) {
        iconspeed = i;
    }

    public int getspeed() {
        return iconspeed;
    }

    public void push(boolean bool) {
        push = bool;
    }

    public boolean collideselect(int x, int y) {
        // A selection needs an earlier push(true) and a release inside the frame. SelectAction
        // gets the code before GameManage.loadModule(null) closes the screen.
        if (push) {
            if (head.collideWish(x, y)) {
                con.SelectAction(this.r.getCode());
                GameManage.loadModule(null);
                return true;
            }
        }
        return false;
    }

    public boolean collide(int x, int y) {
        return head.collideWish(x, y);
    }

}
