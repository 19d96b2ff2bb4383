/*
 * Builds a scrollable description panel for an item. The panel has a clipped background frame, an
 * optional title object, and a JList of description entries decoded from a binary stream. Each
 * constructor sizes the frame, keeps it on screen with resetPostion, builds the list inside it,
 * then parses the data through IntroduceData. IntroduceData reads typed entries, collects ornament
 * and slot entries, and passes them all to create. create inserts section separators and shrinks
 * the frame to fit the content. paint draws the frame, the title, the list and, when the content
 * overflows, a scroll indicator; pointer events go to the list.
 */
package HD.ui;

import HD.connect.EventConnect;
import HD.data.PropDescribeData;
import HD.data.prop.Prop;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.describe.propdata.OrnamentDescribe;
import HD.ui.describe.propdata.PropDescribeConnect;
import HD.ui.describe.propdata.TitleDescribe;
import HD.ui.object.button.JButton;

import JObject.JList;
import JObject.JObject;
import JObject.ViewClipObject;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import other.JSlipC;

import jalteRen.GameDataInputStream;

public class PropDescribe extends JObject {
    public static Font FONT = Config.FONT_18;
    private final byte EXPLANATION = 3;
    private final byte FORMULA = 5;
    private final byte GROUP = 4;
    private final byte ORNAMENT = 2;
    private final byte SKILL = 1;
    private final byte SLOT = 0;
    private final byte SPECIAL = 6;
    private ViewClipObject bg;
    private EventConnect exitEvent;
    public JList layout;
    /**
     * The requested placement is kept so create can rebuild the frame at the same anchor point
     * after the content is known. The constructors without a position copy whatever x, y and
     * anchor the object holds before initialization.
     */
    private int ianchor;
    private int ix;
    private int iy;
    /**
     * Filled by IntroduceData, in stream order, with every entry whose id is
     * PropDescribeData.ORNAMENT. The same entries are still added to the layout by create.
     */
    public Vector<PropDescribeConnect> ornaments = new Vector<>();
    /**
     * One flag per separator, so each separator is added at most once per panel. Indices 0 to 5
     * are the SLOT, SKILL, ORNAMENT, EXPLANATION, GROUP and FORMULA values of the byte constants
     * above. Index 6 marks the extra separator before the first passive-skill ornament.
     */
    private boolean[] showline = new boolean[7];
    public Vector<PropDescribeConnect> slots = new Vector<>();
    private JSlipC slip;
    private JObject title;
    /**
     * When true, paint skips only the frame; the title, the list and the scroll indicator are
     * still drawn.
     */
    private boolean noBg;

    public void noBg(boolean noBg) {
        this.noBg = noBg;
    }

    /**
     * A 264 by 56 row of buttons. When a button is released, the panel's exit event runs and then
     * that button's action.
     */
    private class ButtonArea extends JObject {
        private final int DES = 88;
        private JButton[] btns;

        public ButtonArea(JButton[] btns) {
            this.btns = btns;
            initialization(x, y, 264, 56, anchor);
        }

        public void paint(Graphics g) {
            // The first button's centre is the area's middle minus half the row width plus 44.
            // With three buttons this gives middle-88, middle and middle+88. Anchor 33 pins each
            // button by its horizontal centre and bottom edge to the area's bottom.
            for (int i = 0; i < this.btns.length; i++) {
                // buttons are laid out 88px apart, centred on the area
                this.btns[i].position(getMiddleX() - (this.btns.length * 88 >> 1) + 44 + i * 88, getBottom(), 33);
                this.btns[i].paint(g);
            }
        }

        /**
         * Only the first button under the pointer is marked pushed; the loop stops there.
         */
        public void pointerPressed(int px, int py) {
            int i = 0;
            while (i < this.btns.length) {
                if (this.btns[i].collideWish(px, py)) {
                    this.btns[i].push(true);
                    return;
                }
                i++;
            }
        }

        /**
         * Every button that was pushed and is still under the pointer fires, with the exit event
         * run before its own action. Afterwards every button's push flag is cleared, so a press
         * dragged off its button does nothing.
         */
        public void pointerReleased(int px, int py) {
            int i = 0;
            while (i < this.btns.length) {
                if (this.btns[i].ispush() && this.btns[i].collideWish(px, py)) {
                    if (PropDescribe.this.exitEvent != null) {
                        PropDescribe.this.exitEvent.action();
                    }
                    this.btns[i].action();
                }
                this.btns[i].push(false);
                i++;
            }
        }
    }

    /**
     * A separator row of the given size that draws line6.png centred in it. Anchor 3 is the
     * horizontal and vertical centre, so the row height of 20 becomes padding around the image.
     */
    private class Line extends JObject {
        private Image img = getImage("line6.png", ImageReader.UI);

        public Line(int w, int h) {
            initialization(x, y, w, h, anchor);
        }

        public void paint(Graphics g) {
            g.drawImage(this.img, getMiddleX(), getMiddleY(), 3);
        }
    }

    /**
     * Parses the stream in its constructor. The stream holds one count byte, then for each entry
     * an id byte followed by data that the entry object from PropDescribeData.getJString reads
     * itself. Any exception is printed and ends parsing before create runs, so the list stays
     * empty. Entries already placed in ornaments or slots stay there. The byte count limits a
     * panel to 127 entries; a negative count throws and is caught.
     */
    private class IntroduceData {
        public IntroduceData(GameDataInputStream in) {
            try {
                byte num = in.readByte();
                PropDescribeConnect[] connect = new PropDescribeConnect[num];
                for (int i = 0; i < num; i++) {
                    byte infoId = in.readByte();
                    connect[i] = PropDescribeData.getJString(infoId);
                    connect[i].read(in);
                    if (infoId == PropDescribeData.ORNAMENT) {
                        PropDescribe.this.ornaments.addElement(connect[i]);
                    } else if (infoId == PropDescribeData.SLOT) {
                        PropDescribe.this.slots.addElement(connect[i]);
                    }
                }
                // The array is handed over whole, with the title expected at index 0.
                PropDescribe.this.create(connect);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Default 296 by 420 frame. The list is centred 56 below the frame top and is 48 narrower and
     * 72 shorter, here 248 by 348. The scroll indicator is 24 shorter than the list, here 324.
     */
    public PropDescribe(Prop p) {
        this.ix = this.x;
        this.iy = this.y;
        this.ianchor = this.anchor;
        this.bg = new ViewClipObject(getImage("rect5.png", ImageReader.UI), this.x, this.y, 296, 420, this.anchor);
        // Clamping happens before the list is built, so the list takes its geometry from the
        // on-screen frame.
        resetPostion();
        this.layout = new JList(this.bg.getMiddleX(), this.bg.getTop() + 56, this.bg.getWidth() - 48, this.bg.getHeight() - 72, 17);
        this.layout.setDelay(2);
        this.slip = new JSlipC(this.layout.getHeight() - 24);
        // Anchor 20 is top-left, so this object's bounds equal the frame's.
        initialization(this.bg.getLeft(), this.bg.getTop(), this.bg.getWidth(), this.bg.getHeight(), 20);
        // A prop without info leaves the list empty and the frame at full size, because create
        // never runs.
        if (p.hasInfo()) {
            new IntroduceData(new GameDataInputStream(new ByteArrayInputStream(p.getInfo())));
        }
    }

    /**
     * Same as the default constructor but with a caller-chosen frame height.
     */
    public PropDescribe(Prop p, int h) {
        this.ix = this.x;
        this.iy = this.y;
        this.ianchor = this.anchor;
        this.bg = new ViewClipObject(getImage("rect5.png", ImageReader.UI), this.x, this.y, 296, h, this.anchor);
        resetPostion();
        this.layout = new JList(this.bg.getMiddleX(), this.bg.getTop() + 56, this.bg.getWidth() - 48, this.bg.getHeight() - 72, 17);
        this.layout.setDelay(2);
        this.slip = new JSlipC(this.layout.getHeight() - 24);
        initialization(this.bg.getLeft(), this.bg.getTop(), this.bg.getWidth(), this.bg.getHeight(), 20);
        if (p.hasInfo()) {
            new IntroduceData(new GameDataInputStream(new ByteArrayInputStream(p.getInfo())));
        }
    }

    /**
     * Same as the default constructor but with a caller-chosen frame width and height.
     */
    public PropDescribe(Prop p, int w, int h) {
        this.ix = this.x;
        this.iy = this.y;
        this.ianchor = this.anchor;
        this.bg = new ViewClipObject(getImage("rect5.png", ImageReader.UI), this.x, this.y, w, h, this.anchor);
        resetPostion();
        this.layout = new JList(this.bg.getMiddleX(), this.bg.getTop() + 56, this.bg.getWidth() - 48, this.bg.getHeight() - 72, 17);
        this.layout.setDelay(2);
        this.slip = new JSlipC(this.layout.getHeight() - 24);
        initialization(this.bg.getLeft(), this.bg.getTop(), this.bg.getWidth(), this.bg.getHeight(), 20);
        if (p.hasInfo()) {
            new IntroduceData(new GameDataInputStream(new ByteArrayInputStream(p.getInfo())));
        }
    }

    /**
     * Reads from the caller's stream immediately, with no hasInfo check, so the stream must start
     * at the entry count.
     */
    public PropDescribe(GameDataInputStream din, int h) {
        this.ix = this.x;
        this.iy = this.y;
        this.ianchor = this.anchor;
        this.bg = new ViewClipObject(getImage("rect5.png", ImageReader.UI), this.x, this.y, 296, h, this.anchor);
        resetPostion();
        this.layout = new JList(this.bg.getMiddleX(), this.bg.getTop() + 56, this.bg.getWidth() - 48, this.bg.getHeight() - 72, 17);
        this.layout.setDelay(2);
        this.slip = new JSlipC(this.layout.getHeight() - 24);
        initialization(this.bg.getLeft(), this.bg.getTop(), this.bg.getWidth(), this.bg.getHeight(), 20);
        new IntroduceData(din);
    }

    public PropDescribe(GameDataInputStream din, int w, int h) {
        this.ix = this.x;
        this.iy = this.y;
        this.ianchor = this.anchor;
        this.bg = new ViewClipObject(getImage("rect5.png", ImageReader.UI), this.x, this.y, w, h, this.anchor);
        resetPostion();
        this.layout = new JList(this.bg.getMiddleX(), this.bg.getTop() + 56, this.bg.getWidth() - 48, this.bg.getHeight() - 72, 17);
        this.layout.setDelay(2);
        this.slip = new JSlipC(this.layout.getHeight() - 24);
        initialization(this.bg.getLeft(), this.bg.getTop(), this.bg.getWidth(), this.bg.getHeight(), 20);
        new IntroduceData(din);
    }

    /**
     * The placement comes from the arguments, so the shrink in create rebuilds the frame at this
     * same point and anchor.
     */
    public PropDescribe(GameDataInputStream din, int x, int y, int a) {
        this.ix = x;
        this.iy = y;
        this.ianchor = a;
        this.bg = new ViewClipObject(getImage("rect5.png", ImageReader.UI), x, y, 296, 420, a);
        resetPostion();
        this.layout = new JList(this.bg.getMiddleX(), this.bg.getTop() + 56, this.bg.getWidth() - 48, this.bg.getHeight() - 72, 17);
        this.layout.setDelay(2);
        this.slip = new JSlipC(this.layout.getHeight() - 24);
        initialization(this.bg.getLeft(), this.bg.getTop(), this.bg.getWidth(), this.bg.getHeight(), 20);
        new IntroduceData(din);
    }

    /**
     * The list is re-anchored to the moved frame. The title and the scroll indicator need no
     * update here because paint positions them on every frame.
     */
    public void position(int px, int py, int anchor) {
        super.position(px, py, anchor);
        this.bg.position(px, py, anchor);
        this.layout.position(this.bg.getMiddleX(), this.bg.getTop() + 56, 17);
    }

    /**
     * This event runs in ButtonArea.pointerReleased before the released button's own action.
     */
    public void setEvent(EventConnect exitEvent) {
        this.exitEvent = exitEvent;
    }

    /**
     * Only index 0 can become the title, and only when it is a TitleDescribe. The loop starts at
     * 1, so a first entry of any other kind is dropped.
     */
    private void create(PropDescribeConnect[] title) {
        int i;
        if (title != null && title.length > 0) {
            if (title[0] instanceof TitleDescribe) {
                this.title = title[0].getObject(0);
            }
            int skillCount = 0;
            for (i = 1; i < title.length; i++) {
                // A separator goes in before the first entry of each listed section type. It is
                // added even if that entry's getObject later returns null. Types outside these
                // cases never get one.
                switch (title[i].getType()) {
                    case PropDescribeData.SLOT:
                        if (!this.showline[0]) {
                            this.showline[0] = true;
                            this.layout.addOption(new Line(this.layout.getWidth(), 20));
                            break;
                        }
                        break;
                    case PropDescribeData.SKILL:
                        if (!this.showline[1]) {
                            this.showline[1] = true;
                            this.layout.addOption(new Line(this.layout.getWidth(), 20));
                            break;
                        }
                        break;
                    case PropDescribeData.ORNAMENT:
                        if (!this.showline[2]) {
                            this.showline[2] = true;
                            this.layout.addOption(new Line(this.layout.getWidth(), 20));
                            break;
                        }
                        break;
                    case PropDescribeData.EXPLANATION:
                        if (!this.showline[3]) {
                            this.showline[3] = true;
                            this.layout.addOption(new Line(this.layout.getWidth(), 20));
                            break;
                        }
                        break;
                    case PropDescribeData.FORMULA:
                        if (!this.showline[5]) {
                            this.showline[5] = true;
                            this.layout.addOption(new Line(this.layout.getWidth(), 20));
                            break;
                        }
                        break;
                    case PropDescribeData.GROUP:
                        if (!this.showline[4]) {
                            this.showline[4] = true;
                            this.layout.addOption(new Line(this.layout.getWidth(), 20));
                            break;
                        }
                        break;
                }
                // The entry builds its view at the list width; null means it has nothing to show
                // and is skipped.
                JObject j = title[i].getObject(this.layout.getWidth());
                if (j != null) {
                    // Among ornaments, non-passive ones are counted. The first passive one that
                    // follows at least one non-passive gets a separator. For example, with active,
                    // active, passive, passive, one line goes before the third. A passive first in
                    // line gets none.
                    if (title[i].getType() == PropDescribeData.ORNAMENT) {
                        if (((OrnamentDescribe) title[i]).isPassiveSkill()) {
                            if (skillCount > 0 && !this.showline[6]) {
                                this.showline[6] = true;
                                this.layout.addOption(new Line(this.layout.getWidth(), 20));
                            }
                        } else {
                            skillCount++;
                        }
                    }
                    this.layout.addOption(j);
                }
            }
            // shrink the panel to fit its content, but keep it at least 160 high
            int h = this.layout.getTotalHeight() + (this.title == null ? 0 : this.title.getHeight()) + 64;
            // The needed height is the list content plus the title plus 64. A 200 list and a 40
            // title need 304, so a 420 frame shrinks to 304. Content of 60 with no title gives
            // 124, which is raised to 160. The frame only shrinks; content taller than the frame
            // scrolls instead.
            if (h < getHeight()) {
                if (h < 160) {
                    h = 160;
                }
                // The width is kept, and the old frame is cleared before a new one is made at the
                // remembered placement.
                int w = this.bg.getWidth();
                if (this.bg != null) {
                    this.bg.clear();
                }
                this.bg = new ViewClipObject(getImage("rect5.png", ImageReader.UI), this.ix, this.iy, w, h, this.ianchor);
                resetPostion();
                // A list with the same geometry rules as the constructors receives the existing
                // entries in their order.
                JList temp = new JList(this.bg.getMiddleX(), this.bg.getTop() + 56, this.bg.getWidth() - 48, this.bg.getHeight() - 72, 17);
                int c = this.layout.size();
                for (i = 0; i < c; i++) {
                    temp.addOption(this.layout.elementAt(i));
                }
                this.layout = null;
                this.layout = temp;
                this.layout.setDelay(2);
                initialization(this.bg.getLeft(), this.bg.getTop(), this.bg.getWidth(), this.bg.getHeight(), 20);
            }
        }
    }

    /**
     * Keeps an 8 pixel margin between the frame and every screen edge. The left and top edges are
     * checked before the right and bottom.
     */
    private void resetPostion() {
        if (this.bg.getLeft() < 8) {
            this.bg.setLeft(8);
        }
        if (this.bg.getTop() < 8) {
            this.bg.setTop(8);
        }
        if (this.bg.getRight() > GameCanvas.width - 8) {
            this.bg.setRight(GameCanvas.width - 8);
        }
        if (this.bg.getBottom() > GameCanvas.height - 8) {
            this.bg.setBottom(GameCanvas.height - 8);
        }
    }

    public void paint(Graphics g) {
        if (!this.noBg) {
            this.bg.paint(g);
        }
        if (this.title != null) {
            // The title is centred on the frame's top edge; anchor 17 is horizontal centre plus
            // top.
            this.title.position(this.bg.getMiddleX(), this.bg.getTop(), 17);
            this.title.paint(g);
        }
        this.layout.paint(g);
        // The indicator sits 6 pixels right of the list, vertically centred. Its state is
        // recomputed each frame from the list top, the first element's top, the total and visible
        // heights, and the move height.
        if (this.layout.haveSurplus()) {
            this.slip.position(this.layout.getRight() + 6, this.layout.getMiddleY(), 6);
            this.slip.updataradio(this.layout.getTop(), this.layout.firstElement().getTop(), this.layout.getTotalHeight(), this.layout.getHeight(), this.layout.getMoveHeight());
            this.slip.paint(g);
        }
    }

    public void pointerPressed(int px, int py) {
        this.layout.pointerPressed(px, py);
    }

    public void pointerReleased(int px, int py) {
        this.layout.pointerReleased(px, py);
    }

    public void pointerDragged(int px, int py) {
        this.layout.pointerDragged(px, py);
        // A real drag restarts the scroll indicator's timer; a plain touch does not.
        if (this.layout.isDragged()) {
            this.slip.startTime();
        }
    }
}
