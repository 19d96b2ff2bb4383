/*
 * Draws a collapsible minimap panel. The panel has a framed map image at double size, icons for
 * the role, NPCs, mission targets and doors, and a title bar showing the area name and the role's
 * coordinates. Each map cell is one byte in scoreData, used as an index into a palette read from
 * an image, which yields an ARGB pixel in mapData. setData and setChuan edit cells, createImage
 * cuts a ww x hh window around the role and places the icons, and paint draws the result. setRole
 * and resetCreate must run before setData or createImage, because those need the arrays that
 * resetCreate allocates through the role's map type.
 */
package HD.ui.map;

import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.Tool;
import HD.ui.map.uiinterface.UIConnect;

import JObject.JObject;
import JObject.LinearClipObject;
import JObject.ViewClipObject;

import Object.ShowConnect;

import android.graphics.Matrix;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.Map;
import map.MapManage;
import map.bigmap.NewBigMap;

import npc.Npc;
import npc.Role;

import toolPack.Record;

import ui.OutMedia;

public class SmallMap extends JObject implements UIConnect {

    /**
     * Cell of the dungeon door on RANDOMWORLD and TOWERWORLD maps, used by setFuBenDoor and by the
     * door icon in getArray.
     */
    private short fubenrow, fubencol;
    /**
     * Set in the Small_Map constructor to scale by 2 and then shift to the map's top-left, so
     * window pixel (10,5) lands at (left+20, top+10).
     */
    private Matrix matrix;
    private String mapname = "";
    private Small_Map sm;
    /**
     * True while the full panel is shown. False collapses the panel to the title bar, and the
     * bounds getters follow this choice.
     */
    private boolean paint = true;
    /**
     * Cells per tile side: one map row or column expands to xishu entries in scoreData and
     * mapData. With 1 the mapping is one-to-one.
     */
    private byte xishu = 1;
    /**
     * Icons drawn over the map in list order, so elements inserted at index 0 sit underneath later
     * ones. getArray only adds to this list, so clearVec must run before each rebuild or old icons
     * stay.
     */
    private Vector pointervec = new Vector();
    private LinearClipObject title;
    private ViewClipObject frame;
    /**
     * Blink phase for mission icons, flipped by runPointerShow and read by ImagePointer.render.
     */
    private boolean pointershow;
    private byte pointercount;
    private Hashtable npchash;
    /**
     * Kept so that releasing on the map can pass the mission data to the big map.
     */
    private MissionNpcSmapGM missionnpc;

    /**
     * The frame is 162x162 at the given anchor, and the title is centred 13 px below the frame top
     * and is 40 px wider. The map sits under the title with anchor 17 (HCENTER|TOP); if the title
     * is 33 high the map area is 145x135, giving ww 72 and hh 67.
     */
    public SmallMap(int _x, int _y, int _anthor) {
        frame = new ViewClipObject(ImageReader.getImage("r.png", ImageReader.SMALLMAP), _x, _y, 162, 162, _anthor);
        title = new LinearClipObject(ImageReader.getImage("title_bar.png", ImageReader.SMALLMAP), frame.getMiddleX(), frame.getTop() + 8 + 5, frame.getWidth() + 40, 33);
        sm = new Small_Map(title.getMiddleX(), title.getBottom() + 4, frame.getWidth() - 17, frame.getHeight() - title.getHeight() + 6, 17);
        initialization(_x, _y, frame.getWidth(), frame.getHeight(), _anthor);
    }

    /**
     * sm is dereferenced without a null check, so this may run only once. Afterwards paint and the
     * bounds getters can no longer be used.
     */
    public void clean() {
        if (frame != null) {
            frame.clear();
            frame = null;
        }
        title = null;
        mapname = null;
        sm.clean();
        sm = null;
    }

    public void initImageData(byte type) {
        sm.initImageData(type);
    }

    public void resetCreate(int _mapRow, int _mapCol, int _mapNO) {
        sm.resetCreate(_mapRow, _mapCol, _mapNO);
    }

    public void createImage(int _row, int _col, byte mapType, Hashtable npcht, Enumeration _ei, MissionNpcSmapGM mission) {
        npchash = npcht;
        missionnpc = mission;
        sm.createImage(_row, _col, mapType, npcht, _ei, mission);
    }

    public void saveMap(Role _role) throws IOException {
        sm.saveMap(_role);
    }

    public void setChuan(int _row, int _col) {
        sm.setChuan(_row, _col);
    }

    public void setData(int _row, int _col, int _data1, int _data2) {
        sm.setData(_row, _col, _data1, _data2);
    }

    public void setArea(String _mapname) {
        mapname = _mapname;
    }

    public void setFuBenRow(int row) {
        fubenrow = (short) row;
    }

    public void setFuBenCol(int col) {
        fubencol = (short) col;
    }

    public void setFuBenDoor() {
        setChuan(fubenrow, fubencol);
    }

    public void setRole(Role _role) {
        sm.setRole(_role);
    }

    public String getArea() {
        return mapname;
    }

    /**
     * Frame and map are drawn only when expanded, while the title is always drawn. A pressed title
     * lowers its text by 1 px. Coordinates show as (col,row).
     */
    public void paint(Graphics g) {
        if (paint) {
            frame.paint(g);
            sm.paint(g);
        }
        title.paint(g);
        if (title.ispush()) {
            Tool.borderString(g, Config.FONT_16, mapname + "(" + MapManage.role.col + "," + MapManage.role.row + ")",
                    title.getMiddleX(), title.getMiddleY() - ((Config.FONT_16.getHeight() >> 1) - 1), 17, 0xffffff, 0);
        } else {
            Tool.borderString(g, Config.FONT_16, mapname + "(" + MapManage.role.col + "," + MapManage.role.row + ")",
                    title.getMiddleX(), title.getMiddleY() - (Config.FONT_16.getHeight() >> 1), 17, 0xffffff, 0);
        }
        runPointerShow();
    }

    /**
     * The byte counter wraps at 4, so pointershow flips on every fourth paint: mission icons show
     * for 4 frames and hide for 4.
     */
    private void runPointerShow() {
        if (++pointercount >= 4) {
            pointershow = !pointershow;
            pointercount = 0;
        }
    }

    public boolean titlecollide(int x, int y) {
        return title.collideWish(x, y);
    }

    public boolean ispaint() {
        return paint;
    }

    /**
     * A toggle re-initialises the bounds at the same x, y and anchor, with either the frame size
     * or the title size, so hit tests match what is visible. A press on the map is recorded only
     * while expanded.
     */
    public void pointerPressed(int x, int y) {
        if (title != null && title.collideWish(x, y)) {
            OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
            title.push(true);
            paint = !paint;
            if (paint) {
                initialization(this.x, this.y, frame.getWidth(), frame.getHeight(), anchor);
            } else {
                initialization(this.x, this.y, title.getWidth(), title.getHeight(), anchor);
            }
        }
        if (sm != null && sm.collideWish(x, y)) {
            if (paint) {
                sm.push(true);
            }
        }
    }

    /**
     * The big map opens only if the press began on the map, the release is inside it, the panel is
     * expanded and the role is on map 1 or 2. Both push flags are cleared in every case.
     */
    public void pointerReleased(int x, int y) {
        if (title != null) {
            title.ispush();
        }
        if (title != null) {
            title.push(false);
        }
        if (sm != null) {
            if (sm.ispush() && sm.collideWish(x, y)) {
                if (paint) {
                    if (MapManage.role.mapNO == 1 || MapManage.role.mapNO == 2) {
                        GameManage.loadModule(new NewBigMap(MapManage.role.mapNO, missionnpc));
                    }
                }
            }
            sm.push(false);
        }
    }

    /**
     * Bounds follow the visible part: the frame when expanded, the title when collapsed.
     */
    public int getLeft() {
        return paint ? frame.getLeft() : title.getLeft();
    }

    public int getTop() {
        return paint ? frame.getTop() : title.getTop();
    }

    public int getRight() {
        return paint ? frame.getRight() : title.getRight();
    }

    public int getBottom() {
        return paint ? frame.getBottom() : title.getBottom();
    }

    public int getMiddleX() {
        return paint ? frame.getMiddleX() : title.getMiddleX();
    }

    public int getMiddleY() {
        return paint ? frame.getMiddleY() : title.getMiddleY();
    }

    /**
     * Holds the cell data and builds the window image and its icons. ww and hh are half the drawn
     * area, because the matrix doubles the image.
     */
    private class Small_Map extends JObject {

        /**
         * Map size in cells after xishu scaling. amount is their product and sizes scoreData and
         * mapData.
         */
        private short mapw, maph;
        private Image img_map;
        private int[] imgData, mapData;
        /**
         * 0xF0000000 is ORed into each coloured cell, so drawn cells are nearly opaque and cells
         * never set stay 0, which is transparent.
         */
        private int alpha = 0xf0 << 24, amount;
        /**
         * One byte per cell, used as a palette index. -1 (255 unsigned) means no data, and
         * initMapData leaves such a cell at 0.
         */
        private byte[] scoreData;
        private int samount;
        /**
         * Top-left cell of the visible window, set by getArray.
         */
        private short sr, sc;
        private int ww, hh;
        private Role role;
        private byte colorIndex;
        private boolean push;
        /**
         * Palette type last loaded. The starting value of -1 forces the first load.
         */
        private byte comparetype = -1;
        /**
         * Score arrays of RANDOMWORLD maps, keyed by the map number as a string.
         */
        private Hashtable TempHash;

        /**
         * Loading runs inside try, so any exception is printed and construction continues. ww, hh
         * and the matrix are set afterwards in every case.
         */
        public Small_Map(int x, int y, int w, int h, int anthor) {
            initialization(x, y, w, h, anthor);
            try {
                initImageData(role.cellType);
                resetCreate(role.mapRow, role.mapCol, role.mapNO);
            } catch (Exception e) {
                e.printStackTrace();
            }
            ww = w >> 1;
            hh = h >> 1;
            matrix = new Matrix();
            matrix.postScale(2.0f, 2.0f);
            matrix.postTranslate(getLeft(), getTop());
        }

        public void push(boolean _push) {
            push = _push;
        }

        public boolean ispush() {
            return push;
        }

        public void setRole(Role _role) {
            role = _role;
        }

        /**
         * Returns early when the type is unchanged. The whole image is read row by row into
         * imgData, so palette index i is pixel (i % width, i / width). Types other than 0 and 1
         * keep the old palette but still record the type. Entry 255 is zeroed.
         */
        private void initImageData(byte type) {
            if (comparetype == type) {
                return;
            }
            comparetype = type;
            Image tempimg;
            if (type == 0) {
                tempimg = ImageReader.getImage("smap.png", ImageReader.SMALLMAP);
                imgData = null;
                imgData = new int[tempimg.getHeight() * tempimg.getWidth()];
                tempimg.getRGB(imgData, 0, tempimg.getWidth(), 0, 0, tempimg.getWidth(), tempimg.getHeight());
                imgData[255] = 0;
            } else if (type == 1) {
                tempimg = ImageReader.getImage("smapb.png", ImageReader.SMALLMAP);
                imgData = null;
                imgData = new int[tempimg.getHeight() * tempimg.getWidth()];
                tempimg.getRGB(imgData, 0, tempimg.getWidth(), 0, 0, tempimg.getWidth(), tempimg.getHeight());
                imgData[255] = 0;
            }
        }

        /**
         * resetData must run first because loadMap sizes its array from mapw. Note that the column
         * count becomes the width. A load exception or a miss gives an all -1 array.
         */
        public void resetCreate(int _mapRow, int _mapCol, int _mapNO) {
            resetData(_mapCol, _mapRow);
            try {
                scoreData = loadMap(_mapNO);
            } catch (Exception e) {
                e.printStackTrace();
                initScoreData();
                initMapData();
                return;
            }
            if (scoreData == null) {
                initScoreData();
            }
            initMapData();
        }

        /**
         * Data values are 1-based palette indices, with 0 meaning none, and _data1 takes
         * precedence. For example, with xishu 1 and mapw 100, row 3 col 4 gives pos 304; with
         * data1 0 and data2 6 that cell gets imgData[5]|alpha and score 5. Both 0 leaves the cell
         * as it is, and a cell outside the map throws.
         */
        public void setData(int _row, int _col, int _data1, int _data2) {
            int pos = _row * xishu * mapw + _col * xishu;
            _data1 -= 1;
            _data2 -= 1;
            if (_data1 == -1 && _data2 == -1) {
                return;
            }

            int data = (_data1 == -1) ? imgData[_data2] : imgData[_data1];
            data |= alpha;
            for (int i = 0; i < xishu; i++) {
                mapData[pos + i] = data;
                scoreData[pos + i] = (_data1 == -1) ? (byte) _data2 : (byte) _data1;
            }
        }

        /**
         * Marks a 5x5 block centred on the cell with yellow RGB 0xffff00 and keeps each alpha
         * byte. For example, with mapw 100, cell (10,10) starts at index 808, which is row 8, col
         * 8. Only mapData changes, so the mark is not saved and vanishes when initMapData
         * rebuilds.
         */
        public void setChuan(int _row, int _col) {
            int pos = _row * xishu * mapw + _col * xishu - 2 * mapw - 2;
            for (byte i = 0; i < 5; i++) {
                for (byte j = 0; j < 5; j++) {
                    if (pos + j + mapw * i >= 0 && pos + j + mapw * i < mapData.length) {
                        mapData[pos + j + mapw * i] = (mapData[pos + j + mapw * i] & 0xff000000) | 0x00ffff00;
                    }
                }
            }
        }

        /**
         * Only NORMALWORLD, RANDOMWORLD and TOWERWORLD maps get an image. The bitmap is created
         * once at ww x hh and then overwritten.
         */
        public void createImage(int _row, int _col, byte mapType, Hashtable npcht, Enumeration _ei, MissionNpcSmapGM missionnpc) {
            if (mapType != Map.NORMALWORLD && mapType != Map.RANDOMWORLD && mapType != Map.TOWERWORLD) {
                return;
            }
            int[] data = getArray(_row, _col, npcht, _ei, missionnpc);
            if (data != null) {
                if (img_map == null) {
                    img_map = Image.createImage(ww, hh);
                }
                img_map.getBitmap().setPixels(data, 0, img_map.getWidth(), 0, 0, img_map.getWidth(), img_map.getHeight());

                // Icons are created at window pixels with anchor 33 (HCENTER|BOTTOM), so middleX
                // and bottom equal those pixels. Doubling them and adding the map origin puts
                // pixel (10,20) at (left+20, top+40).
                Enumeration _enum = pointervec.elements();
                while (_enum.hasMoreElements()) {
                    ImagePointer ip = (ImagePointer) _enum.nextElement();
                    ip.position(getLeft() + 2 * ip.getMiddleX(), getTop() + 2 * ip.getBottom(), 33);
                }
            }
        }

        public void clean() {
            if (img_map != null) {
                if (!img_map.isMutable()) {
                }
            }
        }

        // Copies the visible part of the map around (_row, _col), centred when the map is smaller than the view,
        // and collects the pointers shown on it.
        public int[] getArray(int _row, int _col, Hashtable npcht, Enumeration _ei, MissionNpcSmapGM missionnpc) {
            // Centres the window on the role and clamps it to the map. For example, with mapw 200,
            // ww 72 and col 190, sc = 154, which is over 128 and is cut to 128, showing the last
            // 72 columns. Maps smaller than the window end at 0.
            sr = (short) (xishu * _row - (hh >> 1));
            sc = (short) (xishu * _col - (ww >> 1));
            if (sc >= mapw - ww) {
                sc = (short) (mapw - ww);
            }
            if (sr >= maph - hh) {
                sr = (short) (maph - hh);
            }
            if (sr < 0) {
                sr = 0;
            }
            if (sc < 0) {
                sc = 0;
            }

            // Cells not copied stay 0, which is transparent.
            int[] data = new int[samount];
            int startX = 0, startY = 0;
            if (mapw >= ww && maph >= hh) {
            } else {
                int defc = alpha << 24; // fill the alpha
                for (int j = 0; j < samount; j++) {
                    data[j] |= defc;
                }
                // A map smaller than the view is centred: mapw 40 in ww 72 gives startX 16.
                startX = (mapw < ww) ? ((ww - mapw) >> 1) : 0;
                startY = (maph < hh) ? ((hh - maph) >> 1) : 0;
            }
            // The source index works out to (sr+i)*mapw + sc. In each narrow case the checks stop
            // copying as soon as a row would run past either array. The full-size case needs no
            // checks, because the clamping keeps the window inside the map.
            for (int i = 0; i < hh; i++) {
                if (mapw < ww && maph < hh) {
                    if (startX + i * ww + startY * ww > samount - ww) {
                        break;
                    }
                    if (sc + i * mapw + sr * mapw > mapData.length - ww
                            || startX + i * ww + startY * ww < 0 || sc + i * mapw + sr * mapw < 0) {
                        break;
                    }
                    System.arraycopy(mapData, sc + i * mapw + sr * mapw, data, startX + i * ww + startY * ww, mapw);
                } else if (mapw < ww) {
                    if (startX + i * ww > samount - mapw) {
                        break;
                    }
                    if (sc + i * mapw + sr * mapw > mapData.length - mapw
                            || startX + i * ww < 0 || sc + i * mapw + sr * mapw < 0) {
                        break;
                    }
                    System.arraycopy(mapData, sc + i * mapw + sr * mapw, data, startX + i * ww, mapw);

                } else if (maph < hh) {
                    if (i * ww + startX + startY * ww > samount - ww) {
                        break;
                    }
                    if (sc + i * mapw + sr * mapw > mapData.length - ww
                            || i * ww + startX + startY * ww < 0 || sc + i * mapw + sr * mapw < 0) {
                        break;
                    }
                    System.arraycopy(mapData, sc + i * mapw + sr * mapw, data, i * ww + startX + startY * ww, ww);

                } else {
                    System.arraycopy(mapData, sc + i * mapw + sr * mapw, data, i * ww, ww);
                }
            }

            if (--colorIndex < 0) {
                colorIndex = 2;
            }
            ImagePointer rolepointer = null;
            // Each NPC cell becomes a linear index in the window. For example, with sr 10, sc 20
            // and no offsets, the NPC at row 15, col 30 gives 5*72+10 = 370, which is pixel
            // (10,5). The role's own entry is held back. Level 0 NPCs with a mission are appended
            // on top and the other level 0 NPCs go underneath. NPCs of other levels get no icon.
            Enumeration _enum = npcht.elements();
            while (_enum.hasMoreElements()) {
                Npc npc = (Npc) _enum.nextElement();
                int pos = npc.row - sr;
                int npcpos = pos * ww;
                pos = npc.col - sc;
                npcpos += pos + startX + startY * ww;
                // npcpos is a linear index into the ww-wide view. Columns outside the view are
                // dropped so they do not wrap onto an adjacent row.
                if (npcpos >= 0 && npcpos <= samount - 1 && pos >= 0 && pos + startX < ww) {
                    int xx = npcpos % ww;
                    int yy = npcpos / ww;
                    if (npc.key == role.key) {
                        rolepointer = new ImagePointer(0, xx, yy, 33);
                    } else if (npc.level == 0) {
                        if (npc.getMissionNpcShow() != null) {
                            pointervec.addElement(new ImagePointer(1, xx, yy, 33, npc));
                        } else {
                            pointervec.insertElementAt(new ImagePointer(1, xx, yy, 33, npc), 0);
                        }
                    }
                }
            }

            // Mission targets inside the window bounds, which include sr+hh and sc+ww, get a
            // blinking icon. A target is skipped when npcht already holds an NPC under the same
            // key as a string, so it is not drawn twice.
            if (missionnpc != null) {
                Enumeration _enum2 = missionnpc.getht().elements();
                while (_enum2.hasMoreElements()) {
                    MissionNpcSmap mw = (MissionNpcSmap) _enum2.nextElement();
                    if (mw.getrow() >= sr && mw.getrow() <= sr + hh
                            && mw.getcol() >= sc && mw.getcol() <= sc + ww) {
                        int pos = mw.getrow() - sr;
                        int npcpos = startX + startY * ww + pos * ww;
                        pos = mw.getcol() - sc;
                        npcpos += pos;
                        if (npcpos < 0 || npcpos > samount - 1 || npcht.containsKey(String.valueOf(mw.getkey()))) {
                            continue;
                        }
                        int xx = npcpos % ww;
                        int yy = npcpos / ww;
                        pointervec.addElement(new ImagePointer(1, xx, yy, 33, mw));
                    }
                }
            }

            // The role is appended after the NPC and mission icons, and later steps only insert at
            // index 0, so in this call the role draws on top.
            if (rolepointer != null) {
                pointervec.addElement(rolepointer);
            }
            // Consumes the enumeration. Each entry of type 2 or 8 inside the window gets a door
            // icon placed underneath all others.
            while (_ei.hasMoreElements()) {
                ShowConnect connect = (ShowConnect) _ei.nextElement();
                if (connect.getType() == 2 || connect.getType() == 8) {
                    if (connect.getObjRow() >= sr && connect.getObjRow() <= sr + hh
                            && connect.getObjCol() >= sc && connect.getObjCol() <= sc + ww) {
                        int pos = connect.getObjRow() - sr;
                        int npcpos = startX + startY * ww + pos * ww;
                        pos = connect.getObjCol() - sc;
                        npcpos += pos;
                        if (npcpos < 0 || npcpos > samount - 1) {
                            continue;
                        }
                        int xx = npcpos % ww;
                        int yy = npcpos / ww;
                        pointervec.insertElementAt(new ImagePointer(2, xx, yy, 33), 0);
                    }
                }
            }
            // In RANDOMWORLD and TOWERWORLD maps the dungeon door cell set by setFuBenRow and
            // setFuBenCol also gets a door pointer.
            if (role.mapType == Map.RANDOMWORLD || role.mapType == Map.TOWERWORLD) {
                if (fubenrow >= sr && fubenrow <= sr + hh
                        && fubencol >= sc && fubencol <= sc + ww) {
                    int pos = fubenrow - sr;
                    int npcpos = startX + startY * ww + pos * ww;
                    pos = fubencol - sc;
                    npcpos += pos;
                    if (npcpos >= 0 && npcpos <= samount - 1) {
                        int xx = npcpos % ww;
                        int yy = npcpos / ww;
                        pointervec.insertElementAt(new ImagePointer(2, xx, yy, 33), 0);
                    }
                }
            }

            return data;
        }

        /**
         * For example, w 100, h 80 and xishu 1 give amount 8000. samount comes from the current ww
         * and hh.
         */
        public void resetData(int w, int h) {
            mapw = (short) (w * xishu);
            maph = (short) (h * xishu);
            amount = mapw * maph;
            samount = ww * hh;
        }

        /**
         * Rebuilds every pixel from scoreData through the palette. An exception, such as an index
         * beyond the palette, stops the loop and leaves the remaining cells at 0.
         */
        public void initMapData() {
            mapData = null;
            System.gc();
            mapData = new int[amount];

            int data = 0, _data;
            try {
                for (int i = 0; i < amount; i++) {
                    _data = getscoreData(i);
                    _data &= 0xff;
                    if (_data == 255) {
                        continue;
                    }
                    data = imgData[_data];
                    mapData[i] = data | alpha;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private byte getscoreData(int i) {
            return scoreData[i];
        }

        public void paint(Graphics g) {
            if (img_map == null) {
                return;
            }
            g.drawImage(img_map, matrix);
            Enumeration _enum = pointervec.elements();
            while (_enum.hasMoreElements()) {
                ImagePointer ip = (ImagePointer) _enum.nextElement();
                ip.paint(g);
            }
        }

        /**
         * Left-pads a number with spaces to width 3, so 7 becomes "  7". Numbers of three or more
         * digits are returned unpadded.
         */
        private String getPos(int _num) {
            String str = new String();
            int maxa = 3;
            int numlength = String.valueOf(_num).length();
            int k = maxa - numlength;
            for (int j = 0; j < k; j++) {
                str = str + " ";
            }
            str = str + String.valueOf(_num);
            return str;
        }

        /**
         * For RANDOMWORLD the array itself, not a copy, is stored, so later setData edits show up
         * in the table. Any other map type drops the table. NORMALWORLD writes the row count and
         * then every xishu-th cell: with 8000 bytes and mapw 100 that is 80 and then 8000 bytes
         * with xishu 1. Other map types save nothing.
         */
        public void saveMap(Role _role) throws IOException {
            if (_role.mapType == Map.RANDOMWORLD) {
                if (TempHash == null) {
                    TempHash = new Hashtable();
                }
                TempHash.put(String.valueOf(_role.mapNO), scoreData);
                return;
            } else {
                if (TempHash != null) {
                    TempHash.clear();
                    TempHash = null;
                }
                if (_role.mapType == Map.NORMALWORLD) {

                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    DataOutputStream dos = new DataOutputStream(baos);

                    int mapRow = scoreData.length / mapw;
                    dos.writeInt(mapRow);
                    for (int i = 0; i < mapRow; i += xishu) {
                        for (int j = 0; j < mapw; j += xishu) {
                            byte data = scoreData[i * mapw + j];
                            dos.writeByte(data);
                        }
                    }
                    byte[] b = baos.toByteArray();
                    if (_role.mapNO >= 0) {
                        Record.saveDate("NorMap", b, role.mapNO);
                    }
                    dos.close();
                    baos.close();
                    System.gc();
                }
            }
        }

        public byte[] loadMap(int _mapNO) throws IOException {
            // For RANDOMWORLD maps the data is kept only in memory, in TempHash, and is never written
            // to the record store. A miss returns null, so the caller starts a blank map.
            if (role.mapType == Map.RANDOMWORLD) {
                if (TempHash != null) {
                    if (TempHash.containsKey(String.valueOf(role.mapNO))) {
                        return (byte[]) TempHash.get(String.valueOf(role.mapNO));
                    }
                }
                return null;
            }

            // Negative map numbers and a missing "NorMap" store both yield null, so the map starts
            // blank.
            if (_mapNO < 0) {
                return null;
            }

            if (!Record.getRmsState("NorMap")) {
                return null;
            }

            byte[] data = null;
            data = Record.loadDate("NorMap", data, _mapNO);
            if (data == null) {
                return null;
            }
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bais);

            // Reverses saveMap, expanding each stored byte into an xishu x xishu block. For
            // example, with xishu 2 and mapw 200, the byte at i=2, j=4 fills indices 404, 405, 604
            // and 605. The width is not stored, so mapw must already match the saved map.
            int mapRow = dis.readInt();
            byte[] getArray = new byte[mapw * mapRow];
            for (int i = 0; i < mapRow; i += xishu) {
                for (int j = 0; j < mapw; j += xishu) {
                    byte d = dis.readByte();
                    for (byte k = 0; k < xishu; k++) {
                        for (byte m = 0; m < xishu; m++) {
                            getArray[i * mapw + j + m + mapw * k] = d;
                        }
                    }
                }
            }

            dis.close();
            bais.close();
            System.gc();
            return getArray;
        }

        public int[] getMapData() {
            return mapData;
        }

        public int getMapW() {
            return mapw;
        }

        public int getMapH() {
            return maph;
        }

        /**
         * Every cell starts at -1, meaning no data, until setData writes it.
         */
        private void initScoreData() {
            scoreData = null;
            System.gc();
            scoreData = new byte[amount];
            for (int i = 0; i < amount; i++) {
                scoreData[i] = -1;
            }
        }
    }

    /**
     * A map icon at a window pixel. Kind 0 uses the role image, 1 the NPC image and 2 the door
     * image. An NPC or mission target attached to it makes it blink by mission type.
     */
    private class ImagePointer extends JObject {

        private Image imgpointer, redwen, yellowgan, yellowwen;
        private byte count;
        private Npc npc;
        private MissionNpcSmap mns;

        public ImagePointer(int _c, int _x, int _y, int _anthor) {
            if (_c == 0) {
                imgpointer = ImageReader.getImage("role.png", ImageReader.SMALLMAP);
            } else if (_c == 1) {
                imgpointer = ImageReader.getImage("npc.png", ImageReader.SMALLMAP);
            } else if (_c == 2) {
                imgpointer = ImageReader.getImage("chuan.png", ImageReader.SMALLMAP);
            }
            initialization(_x, _y, imgpointer.getWidth(), imgpointer.getHeight(), _anthor);
        }

        public ImagePointer(int _c, int _x, int _y, int _anthor, Npc _npc) {
            this(_c, _x, _y, _anthor);
            npc = _npc;
        }

        public ImagePointer(int _c, int _x, int _y, int _anthor, MissionNpcSmap _mns) {
            this(_c, _x, _y, _anthor);
            mns = _mns;
        }

        /**
         * An NPC with a mission, and every mission target, is drawn through render and so blinks.
         * All other icons are drawn every frame, bottom-centred on the icon position.
         */
        public void paint(Graphics g) {
            if (npc != null) {
                if (npc != null && npc.getMissionNpcShow() != null) {
                    render(g, npc.getMissionNpcShow().getMissionType());
                } else {
                    g.drawImage(imgpointer, getMiddleX(), getBottom(), 33);
                }
            } else if (mns != null) {
                render(g, mns.gettype());
            } else {
                g.drawImage(imgpointer, getMiddleX(), getBottom(), 33);
            }

        }

        /**
         * Draws nothing during the hidden blink phase or for a mission type outside 1 to 3. Each
         * image loads on first use and is cached in this icon.
         */
        private void render(Graphics g, int type) {
            if (!pointershow) {
                return;
            }
            if (type == 1) {
                if (yellowgan == null) {
                    yellowgan = ImageReader.getImage("yellowgan.png", ImageReader.SMALLMAP);
                }
                g.drawImage(yellowgan, getMiddleX(), getBottom(), 33);
            } else if (type == 2) {
                if (redwen == null) {
                    redwen = ImageReader.getImage("redwen.png", ImageReader.SMALLMAP);
                }
                g.drawImage(redwen, getMiddleX(), getBottom(), 33);
            } else if (type == 3) {
                if (yellowwen == null) {
                    yellowwen = ImageReader.getImage("yellowwen.png", ImageReader.SMALLMAP);
                }
                g.drawImage(yellowwen, getMiddleX(), getBottom(), 33);
            }

        }
    }

    /**
     * getArray only adds icons, so this must run before each rebuild.
     */
    public void clearVec() {
        if (pointervec != null) {
            pointervec.removeAllElements();
        }
    }
}
