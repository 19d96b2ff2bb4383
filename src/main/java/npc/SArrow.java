/*
 * Draws a marker arrow at a point, plus two groups of small star sprites that float upward, each
 * group holding starNum sprites and drawn at its own vertical offset. All sprites share one Star,
 * and its frame counter advances on every draw, so the animation steps once for each sprite drawn.
 * Calling setXiao(false) hides the arrow and lets each sprite finish its current rise and then
 * remove itself. After that getStatus reports true.
 */
package npc;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import other.Tools;

public class SArrow {
    /**
     * The sprite count comes from _num. initYing rebuilds both groups from it, replacing any
     * sprites already in them.
     */
    public SArrow(Image img, Image[] _star, int _num) {
        this.img_arrow = img;
        this.bool_show = true;
        this.star = new Star(_star);
        this.starNum = (byte) _num;
        initYing();
    }

    /**
     * false hides the arrow and also tells each rising sprite to remove itself at the end of its
     * rise instead of starting again.
     */
    public void setXiao(boolean bool) {
        this.bool_show = bool;
    }

    private Image img_arrow;

    private boolean bool_show;

    private Star star;

    private byte starNum;

    private byte count;

    private byte index;

    private Vector vecA;

    private Vector vecB;

    private byte countMax = 3;// star 播放的间隔

    /**
     * The arrow's bottom-centre is placed one pixel right of and seven pixels below the given
     * point; after clear() nothing is drawn.
     */
    public void render(Graphics g, int x, int y) {
        if (bool_show) {
            if (img_arrow != null) {
                g.drawImage(img_arrow, x + 1, y + 7, Graphics.BOTTOM
                        | Graphics.HCENTER);
            }
        }
    }

    public void renderA(Graphics g, int x, int y) {
        for (Enumeration en = this.vecA.elements(); en.hasMoreElements();) {
            Ying ac = (Ying) en.nextElement();
            ac.render(g, x, y - 5);
        }
    }

    public void renderB(Graphics g, int x, int y) {
        for (Enumeration en = this.vecB.elements(); en.hasMoreElements();) {
            Ying ac = (Ying) en.nextElement();
            ac.render(g, x, y + 3);
        }
    }

    public void run() {
        if (count < countMax) {
            count++;
        } else {
            count = 0;
            if (index < 6) {
                index++;
            } else
                index = 0;
        }
    }

    public void clear() {
        img_arrow = null;
    }

    public void initYing() {
        vecA = new Vector();// 正面
        vecB = new Vector();// 反面
        for (byte i = 0; i < starNum; i++) {
            vecA.addElement(new Ying(star, false));
            vecB.addElement(new Ying(star, true));
        }
    }

    /**
     * True only when both groups are empty, which needs setXiao(false): while shown, sprites
     * re-randomise instead of leaving.
     */
    public boolean getStatus() {
        return (this.vecA.isEmpty() && this.vecB.isEmpty());
    }

    public class Ying {
        private boolean isshow;

        private byte offx;

        private byte offy;

        private byte createH;

        private Star y_star;

        private byte speed = 1;

        private byte ycount;// 上升时间间隔

        private boolean isbefore;

        public Ying(Star _star, boolean _before) {
            isbefore = _before;
            this.radData(_before);
            this.y_star = _star;
        }

        /**
         * Sprites with _before true get a narrower horizontal spread and a lower rise height
         * (random plus 40) than the others (random plus 60); speed is re-rolled each time as well.
         */
        private void radData(boolean _before) {
            if(_before){
                offx = (byte) (Tools.getRandom(50) - 10);
                createH = (byte) (Tools.getRandom(10) + 40);// 上升
            }else{
                offx = (byte) (Tools.getRandom(70) - 11);
                createH = (byte) (Tools.getRandom(10) + 60);// 上升
            }
            speed = (byte) (Tools.getRandom(2) + 2);
        }

        /**
         * Height grows by speed only on every third call, because ycount counts 0, 1, 2 and the
         * third call resets it and moves. For example, speed 2 with createH 44 takes 22 moves, or
         * 66 calls, before offy wraps to 0.
         */
        public void render(Graphics g, int x, int y) {
            y_star.render(g, x + offx - 18, y - offy);
            if (ycount < 2) {
                ycount++;
            } else {
                ycount = 0;
                offy += speed;
                if (offy >= createH) {
                    offy = 0;
                    // isbefore picks the list that holds this sprite: sprites built with true live
                    // in vecB, the others in vecA.
                    if (bool_show) {
                        radData(isbefore);
                    } else {
                        if (isbefore) {
                            vecB.removeElement(this);
                        } else
                            vecA.removeElement(this);
                    }
                }
            }
        }
    }

    public class Star {
        /**
         * The frame order runs forward then back through image indices 0 to 2, so img_star needs
         * at least three entries.
         */
        private byte[] array = { 0, 1, 1, 2, 2, 1, 0 };

        private byte index;

        private Image[] img_star;

        public Star(Image[] _star) {
            img_star = _star;
        }

        /**
         * Drawing also advances the frame, so the shared Star steps once per sprite drawn, not
         * once per screen refresh.
         */
        public void render(Graphics g, int _x, int _y) {
            g.drawImage(img_star[array[index]], _x, _y, Graphics.HCENTER
                    | Graphics.VCENTER);
            run();
        }

        public void run() {
            if (index < array.length - 1) {
                index++;
            } else
                index = 0;
        }
    }

}
