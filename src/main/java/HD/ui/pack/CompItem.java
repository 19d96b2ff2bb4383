/*
 * Draws one inventory prop as a fixed 64x64 tile: its icon, then, depending on the prop, a level
 * label or stack count, grade stars or a crown, a lock marker, a slot badge, a name line and a
 * glow effect. Most images and text objects are built once in the constructor or by the show*
 * toggles. paint only positions and draws the ones that are non-null, so turning a feature on or
 * off means creating or nulling its object. Equipment and other props take separate branches:
 * equipment shows level and slots, others show amount and name. The selection methods of
 * PropShellConnect do nothing here.
 */
package HD.ui.pack;

import HD.connect.PropShellConnect;
import HD.data.ItemData;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.effect.EquipColorful;
import HD.effect.ReincarnationLightEffect;
import HD.layout.Component;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.Tool;
import HD.ui.fitting.PropIcon;
import HD.ui.object.number.NumberC;
import HD.ui.object.number.NumberM;

import JObject.ImageObject;

import engineModule.GameCanvas;

import torleNia.FlipConnect;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CompItem extends Component implements PropShellConnect {
    private boolean show = true;
    private boolean showAmount = true;
    private Prop prop;
    private NumberM number;
    private PropIcon itemicon;
    private Image star;
    private Image titleShadow;
    private ImageObject lock;
    private CString name;
    private EquipColorful colorful;
    private ImageObject slotRect;
    private NumberC slot;
    private CString level;
    private ReincarnationLightEffect effect;

    public CompItem(Prop prop) {
        this.prop = prop;

        this.number = new NumberM();
        this.itemicon = new PropIcon(prop);
        // A grade with fewer than 6 stars uses the small star, drawn once per star; 6 or more uses
        // a single crown icon instead.
        if (ItemData.getGradeStar(prop.getGrade()) < 6) {
            this.star = getImage("star.png", ImageReader.UI);
        } else {
            this.star = getImage("icon_imperialcrown.png", ImageReader.ICON);
        }
        this.titleShadow = getImage("title_shadow.png", ImageReader.UI);
        // Props for which isBinging() is true start with the lock marker; showLock can add or drop
        // it later.
        if (prop.isBinging()) {
            this.lock = new ImageObject(getImage("lock.png", ImageReader.UI));
        }

        this.colorful = new EquipColorful();
        if ((prop instanceof Equipment)) {
            Equipment e = (Equipment) prop;
            // The slot badge objects exist only for equipment with at least one slot, and paint
            // checks both for null before drawing.
            if (e.getSlot() > 0) {
                this.slotRect = new ImageObject(getImage("rect10.png", ImageReader.UI));
                this.slot = new NumberC(String.valueOf(e.getSlot()));
            }
            this.level = new CString(Config.FONT_14, new StringBuilder().append("lv.").append((int) e.getEquiplevel()).toString());
            // 16777215 is 0xFFFFFF, so the level text is white.
            this.level.setInsideColor(16777215);

            if (ItemData.isLegend(e)) {
                this.effect = new ReincarnationLightEffect(4);
            }
        }

        // The tile is always 64x64, whatever size the loaded images have.
        initialization(this.x, this.y, 64, 64, this.anchor);
    }

    public void showStar(boolean show) {
        this.show = show;
    }

    public void showAmount(boolean show) {
        this.showAmount = show;
    }

    public void showLock(boolean show) {
        if (show)
            this.lock = new ImageObject(getImage("lock.png", ImageReader.UI));
        else
            this.lock = null;
    }

    public void showName(boolean show) {
        if (this.prop == null) return;
        if (show) {
            // Names with a Tool.getLength under 10 use Config.FONT_14; longer ones switch to
            // Config.FONT_12.
            if (Tool.getLength(this.prop.getName()) < 10)
                this.name = new CString(Config.FONT_14, this.prop.getName());
            else {
                this.name = new CString(Config.FONT_12, this.prop.getName());
            }
            // Color comes from type and grade; for legend props other than equipment, paint
            // overwrites it on every frame.
            this.name.setInsideColor(ItemData.getLevelColorInt(this.prop.getType(), this.prop.getGrade()));
        } else {
            this.name = null;
        }
    }

    public void paint(Graphics g) {
        // Anchor 3 is Graphics.HCENTER|VCENTER, so the icon is centered on the tile.
        this.itemicon.position(getMiddleX(), getMiddleY(), 3);
        this.itemicon.paint(g);
        if ((this.prop instanceof Equipment)) {
            if (this.level != null) {
                // Anchor 20 is TOP|LEFT and 24 is TOP|RIGHT: the shadow sits at the top left and
                // the level text is right-aligned 4 px in from the right edge.
                g.drawImage(this.titleShadow, getLeft() + 1, getTop() + 4, 20);
                this.level.position(getRight() - 4, getTop() + 6, 24);
                this.level.paint(g);
            }
        } else if ((this.showAmount) && (this.prop.getAmounts() > 1)) {
            if (this.name != null) {
                // The mirrored shadow is placed flush with the right edge; with a name it sits at
                // the top, and in the else branch it sits at the bottom right, where anchor 40 is
                // BOTTOM|RIGHT.
                GameCanvas.flipConnect.drawImage(g, this.titleShadow, getRight() - this.titleShadow.getWidth(), getTop() + 4, FlipConnect.MIRROR);

                this.number.setNumber(new StringBuilder().append("x").append(this.prop.getAmounts()).toString(), getRight() - 4, getTop() + 6, 24);
            } else {
                GameCanvas.flipConnect.drawImage(g, this.titleShadow, getRight() - this.titleShadow.getWidth(), getBottom() - this.titleShadow.getHeight() - 2, FlipConnect.MIRROR);

                this.number.setNumber(new StringBuilder().append("x").append(this.prop.getAmounts()).toString(), getRight() - 4, getBottom() - 6, 40);
            }
            this.number.paint(g);
        }

        // s is computed from the grade on each paint, and the same value decides the star layout
        // and the lock's offset.
        int s = ItemData.getGradeStar(this.prop.getGrade());
        if ((this.show) && (s > 0)) {
            if (s < 6) {
                for (int i = 0; i < s; i++) {
                    // Stars run left to right from left+3 with anchor 6, LEFT|VCENTER; with s=3
                    // and a 10 px star they land at x offsets 3, 13 and 23.
                    g.drawImage(this.star, getLeft() + 3 + this.star.getWidth() * i, getTop() + 10, 6);
                }
            } else g.drawImage(this.star, getLeft() + 3, getTop() + 10, 6);

        }

        if (this.lock != null) {
            // The lock moves down to top+24 whenever the grade has stars, even when
            // showStar(false) hides them.
            if (s > 0)
                this.lock.position(getLeft() + 4, getTop() + 24, 20);
            else {
                this.lock.position(getLeft() + 4, getTop() + 4, 20);
            }
            this.lock.paint(g);
        }

        if ((this.prop instanceof Equipment)) {
            if ((this.slot != null) && (this.slotRect != null)) {
                // Anchor 40, BOTTOM|RIGHT, pins the badge 2 px from the right and 4 px from the
                // bottom; the slot count is then centered on the badge.
                this.slotRect.position(getRight() - 2, getBottom() - 4, 40);
                this.slotRect.paint(g);
                this.slot.position(this.slotRect.getMiddleX(), this.slotRect.getMiddleY(), 3);
                this.slot.paint(g);
            }

        } else if (this.name != null) {
            // Legend props take their name color from colorful.getColorful() on every paint.
            if (ItemData.isLegend(this.prop)) {
                this.name.setInsideColor(this.colorful.getColorful());
            }
            // Anchor 33 is HCENTER|BOTTOM, so the name's bottom edge lines up with the tile's
            // bottom.
            this.name.position(getMiddleX(), getBottom(), 33);
            this.name.paint(g);
        }

        if (this.effect != null) {
            // The effect is centered 8 px above the tile's middle.
            this.effect.position(getMiddleX(), getMiddleY() - 8, 3);
            this.effect.paint(g);
        }
    }

    public Prop getProp() {
        return this.prop;
    }

    private Image getFrame(int grade) {
        // Maps grades 0 to 5 to colored block images; any other grade gives null.
        switch (grade) {
            case 0:
                return getImage("block_white.png", ImageReader.ICON);
            case 1:
                return getImage("block_green.png", ImageReader.ICON);
            case 2:
                return getImage("block_blue.png", ImageReader.ICON);
            case 3:
                return getImage("block_purple.png", ImageReader.ICON);
            case 4:
                return getImage("block_orange.png", ImageReader.ICON);
            case 5:
                return getImage("block_red.png", ImageReader.ICON);
        }
        return null;
    }

    /**
     * CompItem keeps no selection state: these PropShellConnect methods are empty and hasSelected
     * always returns false.
     */
    public void choiceClear() {
    }

    public boolean hasSelected() {
        return false;
    }

    public void select(boolean useable) {
    }

    public void choiceInit() {
    }
}
