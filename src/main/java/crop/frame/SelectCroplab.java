/*
 * Wraps a single prop in a PropBlock as a list cell. A tap that follows push opens a CropRequest
 * dialog asking to confirm the chosen prop. confirm sends a request for key nitukey with the
 * prop's code, calls rolemg.NiTuEffect and unloads the module. cancel only closes the dialog.
 */
package crop.frame;

import HD.data.ItemData;
import HD.data.prop.Prop;
import HD.screen.RequestScreen;
import HD.screen.component.propcomponent.PropBlock;

import JObject.JObject;

import engineModule.GameCanvas;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import menu.grouplist.GroupConnect;

import npc.RoleManage;

import jalteRen.GameDataOutputStream;

public class SelectCroplab extends JObject implements GroupConnect {
    private int iconspeed;
    private boolean push;
    private PropBlock block;
    private int nitukey;
    private RoleManage rolemg;

    public SelectCroplab(int x, int y, int anchor, int nitukey, RoleManage rolemg) {
        this.rolemg = rolemg;
        this.nitukey = nitukey;
        this.block = new PropBlock();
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

    public void setspeed(int speed) {
        this.iconspeed = speed;
    }

    public int getspeed() {
        return this.iconspeed;
    }

    public void push(boolean b) {
        this.push = b;
    }

    /**
     * Returns true only when the dialog was opened, so the caller can tell a handled tap from a
     * miss.
     */
    public boolean collideselect(int x, int y) {
        if (this.push && this.block.collideWish(x, y)) {
            SelectCroplab.CropRequest request = new SelectCroplab.CropRequest();
            GameManage.loadModule(request);
            return true;
        } else {
            return false;
        }
    }

    public boolean collide(int x, int y) {
        return this.block.collideWish(x, y);
    }

    private class CropRequest extends RequestScreen {
        public CropRequest() {
            super(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
        }

        /**
         * Builds one line where each ¤ marker is followed by a colour code. It writes white text,
         * then the prop's name in its ItemData level colour, then white again for the closing
         * bracket and question mark.
         */
        protected String getContext() {
            StringBuffer sb = new StringBuffer();
            sb.append("¤ffffff");
            sb.append("是否要种植");
            sb.append("『");
            sb.append("¤" + ItemData.getLevelColor(SelectCroplab.this.block.getProp().getType(), SelectCroplab.this.block.getProp().getCode()));
            sb.append(SelectCroplab.this.block.getProp().getName());
            sb.append("¤ffffff");
            sb.append("』？");
            return sb.toString();
        }

        protected void confirm() {
            // The dialog is removed first. The packet carries a 0 byte, nitukey and the prop code
            // in that order, and NiTuEffect runs only if writing and sending throw no IOException.
            GameManage.remove(this);

            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                GameDataOutputStream out = new GameDataOutputStream(baos);
                out.writeByte(0);
                out.writeInt(SelectCroplab.this.nitukey);
                out.writeInt(SelectCroplab.this.block.getProp().getCode());
                byte[] b = baos.toByteArray();
                GameManage.net.sendData((byte) -81, b);
                SelectCroplab.this.rolemg.NiTuEffect();
            } catch (IOException ex) {
                ex.printStackTrace();
            }

            // Runs even after an IOException, so the module is unloaded whether or not the request
            // went out.
            GameManage.loadModule((engineModule.Module) null);
        }

        protected void cancel() {
            GameManage.remove(this);
        }
    }
}
