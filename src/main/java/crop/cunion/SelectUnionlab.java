/*
 * Wraps one prop in a PropBlock as a selectable list cell and draws the block centred on the
 * cell's own box. push marks a press, and collideselect acts only after that press when the point
 * hits the block. On such a hit it closes the owning UnionListScreen, sends a request naming the
 * item key and the chosen prop's code, and sets the role's crop status.
 */
package crop.cunion;

import HD.data.prop.Prop;
import HD.screen.component.propcomponent.PropBlock;

import JObject.JObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import map.MapManage;

import menu.grouplist.GroupConnect;

import npc.eat.EatShow;

import jalteRen.GameDataOutputStream;

public class SelectUnionlab extends JObject implements GroupConnect {
    private int iconspeed;
    private boolean push;
    private PropBlock block;
    private int itemkey;
    private UnionListScreen list;

    public SelectUnionlab(int x, int y, int anchor, int selectKey, UnionListScreen list) {
        this.list = list;
        this.itemkey = selectKey;
        this.block = new PropBlock();
        // The cell takes the PropBlock's size, so the block must be created before initialization.
        this.initialization(x, y, this.block.getWidth(), this.block.getHeight(), anchor);
    }

    public void paint(Graphics g) {
        this.block.position(this.getMiddleX(), this.getMiddleY(), 3);
        this.block.paint(g);
    }

    public void add(Prop p) {
        this.block.add(p);
    }

    protected void released() {
        this.block.clear();
    }

    public void setspeed(int width) {
        this.iconspeed = width;
    }

    public int getspeed() {
        return this.iconspeed;
    }

    public void push(boolean b) {
        this.push = b;
    }

    /**
     * Needs both an earlier push(true) and a hit on the block. The list screen is removed before
     * the packet is built and sent.
     */
    public boolean collideselect(int x, int y) {
        if (this.push && this.block.collideWish(x, y)) {
            GameManage.remove(this.list);
            this.createUnion();
            return true;
        } else {
            return false;
        }
    }

    private void createUnion() {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            GameDataOutputStream out = new GameDataOutputStream(baos);
            // Payload order is a leading 0 byte, the item key, then the prop code. getProp relies
            // on add having been called first.
            out.writeByte(0);
            out.writeInt(this.itemkey);
            out.writeInt(this.block.getProp().getCode());
            byte[] b = baos.toByteArray();
            GameManage.net.sendData((byte) -74, b);
            MapManage.role.setCropStatus(new EatShow(0));
        } catch (IOException ex) {
            ex.printStackTrace();
        }

    }

    public boolean collide(int x, int y) {
        return this.block.collideWish(x, y);
    }
}
