/*
 * Bubble drawn over a map object: a dialog frame holding a level-coloured title, then an owner row
 * and a countdown row, each with an icon and a separator line. The countdown lives in a CalTime
 * built from the constructor's milliseconds and is ticked from inside paint. The separate time
 * field is only a start stamp for move, which marks the plate ended about five seconds after its
 * first call, or sooner after a tap, and drops the frame image from ImageReader. sx and sy are
 * screen coordinates set from outside, and paint(gl) draws relative to them.
 */
package crop.frame;

import HD.data.ItemData;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;

import JObject.ImageObject;
import JObject.JObject;

import Object.ShowConnect;

import javax.microedition.lcdui.Graphics;

import menu.list.function.dialog.NpcDialogConnect;

public class CropPlate extends JObject implements NpcDialogConnect, ShowConnect{
    private long time;
    private boolean isend;
    private boolean push;
    private ImageObject frame;
    private ImageObject imgtime;
    private ImageObject imgname;
    private ImageObject line1;
    private ImageObject line2;
    public int sx;
    public int sy;
    private DesLine desline;
    private CString csname;
    private CString cstime;
    private int innerWidth;
    private int innerHeight;
    private int innerX;
    private int innerY;
    public int maxY;
    public int objrow;
    public int objcol;
    private long temptime;
    private CalTime cal;

    public CropPlate(String title, String sname, int lev, long time) {
        this.cal = new CalTime(time);
        this.frame = new ImageObject(this.getImage("d_dialogframe.png", ImageReader.NPCFUNCTION));
        this.imgname = new ImageObject(this.getImage("head.png", ImageReader.ICON));
        this.imgtime = new ImageObject(this.getImage("clock.png", ImageReader.ICON));
        this.line1 = new ImageObject(this.getImage("line6.png", ImageReader.UI));
        this.line2 = new ImageObject(this.getImage("line6.png", ImageReader.UI));
        this.cstime = new CString(Config.FONT_18, this.cal.getStringTime());
        this.cstime.setInsideColor(0xffffff);
        this.csname = new CString(Config.FONT_18, sname);
        this.csname.setInsideColor(0xffffff);
        this.desline = this.new DesLine(title, lev);
        this.innerWidth = 180;
        // The inner area holds three rows of FONT_20 height plus 2, so a 20-pixel font gives 66
        // pixels.
        this.innerHeight = (Config.FONT_20.getHeight() + 2) * 2 + (Config.FONT_20.getHeight() + 2);
        // Centres the 180-pixel inner area, so a 240-wide frame gives innerX 30.
        this.innerX = (this.frame.getWidth() - this.innerWidth) / 2;
        this.innerY = (this.frame.getHeight() - this.innerHeight) / 2;
    }

    public CropPlate(int row, int col, String title, String sname, int lev, long time) {
        this(title, sname, lev, time);
        // maxY is one row below the object, and getmaxy returns it.
        this.maxY = row + 1;
        this.objrow = row;
        this.objcol = col;
    }

    public void paint(Graphics gl, int tar_x, int tar_y) {
        // 33 is Graphics BOTTOM|HCENTER, so the frame's bottom centre sits on the target point and
        // the rows are laid out downward from its top.
        this.frame.position(tar_x, tar_y, 33);
        this.frame.paint(gl);
        this.desline.position(this.frame.getMiddleX(), this.frame.getTop() + this.innerY - 5, 17);
        this.desline.paint(gl);
        this.imgname.position(this.frame.getLeft() + this.innerX + 10, this.desline.getBottom() + 6, 20);
        this.line1.position(this.frame.getLeft() + this.innerX + 12, this.imgname.getBottom() + 4, 36);
        this.csname.position(this.line1.getLeft() + 43, this.line1.getBottom() - 4, 36);
        this.imgname.paint(gl);
        this.line1.paint(gl);
        this.csname.paint(gl);
        this.imgtime.position(this.imgname.getLeft(), this.line1.getBottom() + 1, 20);
        this.line2.position(this.line1.getLeft(), this.imgtime.getBottom() + 4, 36);
        this.cstime.position(this.line2.getLeft() + 43, this.line2.getBottom() - 4, 36);
        this.imgtime.paint(gl);
        this.line2.paint(gl);
        this.cstime.paint(gl);
        // The countdown is ticked and its label rewritten after drawing, so a new value shows on
        // the next paint. Time only counts down while the plate is being painted.
        if (this.cal != null) {
            this.cal.reducetime();
            this.cstime.setString(this.cal.getStringTime());
        }

    }

    public void move() {
        // The first call records the start. Once more than 5000 ms have passed the plate ends, and
        // isend stops the image removal from repeating.
        if (this.time == 0L) {
            this.time = System.currentTimeMillis();
        } else if (!this.isend && System.currentTimeMillis() - this.time > 5000L) {
            this.isend = true;
            ImageReader.removeImage("d_dialogframe.png", ImageReader.NPCFUNCTION);
        }
    }

    public void pointerPressed(int x, int y) {
        this.push = true;
    }

    public void pointerReleased(int x, int y) {
        if (this.push) {
            // Moving the start stamp back 5000 ms makes the next move end the plate at once. push
            // is never cleared, so every later release does the same.
            this.time -= 5000L;
        }
    }

    public boolean isend() {
        return this.isend;
    }

    public boolean collidewish(int x, int y) {
        return this.frame.collideWish(x, y);
    }

    public void willend() {
        this.isend = true;
    }

    public void paint(Graphics gl) {
        // Applies the +24 and -63 offsets from sx and sy before drawing, placing the bubble's
        // bottom centre relative to the object.
        this.paint(gl, this.sx + 24, this.sy - 63);
    }

    public int getmaxy() {
        return this.maxY;
    }

    public int getObjCol() {
        return this.objcol;
    }

    public int getObjRow() {
        return this.objrow;
    }

    public void setsx(int sx) {
        this.sx = sx;
    }

    public void setsy(int sy) {
        this.sy = sy;
    }

    /**
     * These interface members return fixed zeros and an empty key.
     */
    public short getCldCol() {
        return 0;
    }

    public short getCldRow() {
        return 0;
    }

    public String getKey() {
        return "";
    }

    public byte getOffcol() {
        return 0;
    }

    public byte getOffrow() {
        return 0;
    }

    public byte getType() {
        return 0;
    }

    public void run() {
    }

    private class DesLine extends JObject {
        private CString text;

        public DesLine(String name, int lev) {
            this.text = new CString(Config.FONT_20, name);
            this.text.setInsideColor(ItemData.getLevelColorInt(0, lev));
            // Uses the text's exact size, so desline.getBottom gives the y where the owner row
            // begins.
            this.initialization(this.x, this.y, this.text.getWidth(), this.text.getHeight(), this.anchor);
        }

        public void paint(Graphics gl) {
            this.text.position(this.getLeft(), this.getTop(), 20);
            this.text.paint(gl);
        }
    }
}
