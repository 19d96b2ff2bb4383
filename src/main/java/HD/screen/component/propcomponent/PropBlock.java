/*
 * Draws one prop slot: a background, and once a Prop is added, its context, shadow, stack count,
 * level, slot label, bind lock, legend effect and name. add builds these parts from the prop,
 * updata rebuilds them from the held prop, and remove drops the prop and most of the parts.
 * choiceInit adds a choice block that select and hasSelected act on, and choiceClear removes it.
 * The pressed state from the base class shifts the background and highlights the name.
 */
package HD.screen.component.propcomponent;

import HD.connect.PropShellConnect;
import HD.data.ItemData;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.effect.ReincarnationLightEffect;
import HD.layout.Component;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.fitting.PropContext;
import HD.ui.fitting.PropName;
import HD.ui.object.ChoiceBlock;
import HD.ui.object.PropRect;
import HD.ui.object.lv.LevelE;
import HD.ui.object.number.NumberC;

import JObject.ImageObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

public class PropBlock extends Component implements PropShellConnect {

    /**
     * Null until add is called; while it is null, paint skips the shadow, context, effect, count
     * and level.
     */
    private PropContext context;
    private PropRect bg = new PropRect();
    private ReincarnationLightEffect effect;
    private Prop p;
    private PropName name;
    private ImageObject amountRect;
    private NumberC amounts;
    private LevelE level;
    private ChoiceBlock cb;
    private ImageObject shadow;
    private CString slot;
    private ImageObject lock;//绑定物品锁

    public PropBlock() {
        shadow = new ImageObject(getImage("prop_shadow.png", ImageReader.UI));
        // Size comes from the PropRect background, so the block matches its frame.
        initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
    }

    public void choiceInit() {
        cb = new ChoiceBlock();
    }

    public void choiceClear() {
        cb = null;
    }

    public void select(boolean choice) {
        if (cb != null) {
            cb.select(choice);
        }
    }

    public boolean hasSelected() {
        // Reports false when no choice block exists.
        return cb != null ? cb.hasSelected() : false;
    }

    public void paint(Graphics g) {
        // A pressed block draws one pixel right and one pixel down, and every other part follows
        // because it is positioned from bg.
        if (ispush()) {
            bg.position(getMiddleX() + 1, getMiddleY() + 1, Graphics.HCENTER | Graphics.VCENTER);
        } else {
            bg.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
        }
        bg.paint(g);
        if (context != null) {
            shadow.position(bg.getMiddleX(), bg.getMiddleY() + 22, Graphics.HCENTER | Graphics.VCENTER);
            shadow.paint(g);
            context.position(bg.getMiddleX(), bg.getMiddleY() + 8, Graphics.HCENTER | Graphics.VCENTER);
            context.paint(g);
            if (effect != null) {
                effect.position(bg.getMiddleX(), bg.getBottom(), Graphics.BOTTOM | Graphics.HCENTER);
                effect.paint(g);
            }
            if (amounts != null && amountRect != null) {
                // The count badge sits in the context's bottom-right corner, with the number
                // centred in it.
                amountRect.position(context.getRight(), context.getBottom(), Graphics.BOTTOM | Graphics.RIGHT);
                amountRect.paint(g);
                amounts.position(amountRect.getMiddleX(), amountRect.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
                amounts.paint(g);
            }
            if (level != null) {
                level.position(bg.getLeft() + 8, bg.getTop() + 6, Graphics.TOP | Graphics.LEFT);
                level.paint(g);
            }
        }
        if (name != null) {
            name.position(bg.getMiddleX(), bg.getBottom() - 4, Graphics.BOTTOM | Graphics.HCENTER);
            name.paint(g);
        }
        if (cb != null) {
            cb.position(bg.getRight() - 2, bg.getTop() + 2, Graphics.TOP | Graphics.RIGHT);
            cb.paint(g);
            // In choice mode the slot label goes just below the choice block and is right-aligned
            // with it; otherwise it takes the top-right corner.
            if (slot != null) {
                slot.position(cb.getRight(), cb.getBottom() + 2, Graphics.TOP | Graphics.RIGHT);
                slot.paint(g);
            }
        } else if (slot != null) {
            slot.position(bg.getRight() - 8, bg.getTop() + 6, Graphics.TOP | Graphics.RIGHT);
            slot.paint(g);
        }
        if (lock != null) {
            lock.position(bg.getLeft() + 8, bg.getTop() + 24, Graphics.TOP | Graphics.LEFT);
            lock.paint(g);
        }
        // When config state 0 is set, the prop's type, id and value are drawn in green over the
        // top-left corner, and the canvas font is restored afterwards.
        if (p != null && GameManage.getConfigState(0)) {
            g.setColor(0xff00);
            g.setFont(Config.FONT_14);
            g.drawString("T:" + (int) p.getType(), getLeft(), getTop(), Graphics.TOP | Graphics.LEFT);
            g.drawString("I:" + p.getId(), getLeft(), getTop() + 16, Graphics.TOP | Graphics.LEFT);
            g.drawString("V:" + p.getValue(), getLeft(), getTop() + 32, Graphics.TOP | Graphics.LEFT);
            g.setFont(GameCanvas.font);
        }
    }

    /**
     * Keeps the name's highlight in step with the pressed state.
     */
    public void push(boolean p) {
        super.push(p);
        if (name != null) {
            name.selected(p);
        }
    }

    public Prop getProp() {
        return p;
    }

    public void add(Prop p) {
        this.p = p;
        amountRect = new ImageObject(getImage("rect10.png", ImageReader.UI));
        context = new PropContext(p);
        // A count is shown only for a type other than 7 with more than one unit: 5 units of type 3
        // show "5", and a single unit shows none.
        if (p.getType() != 7 && p.getAmounts() > 1) {
            amounts = new NumberC(String.valueOf(p.getAmounts()));
        } else {
            amounts = null;
        }
        level = new LevelE();
        // A slot label is made only for an Equipment of type 7 with a slot above 0; slot 2 gives
        // "[2]" in grey.
        if (p.getType() == 7 && p instanceof Equipment) {
            Equipment eq = (Equipment) p;
            int slot = eq.getSlot();
            if (slot > 0) {
                this.slot = new CString(Config.FONT_16, "[" + slot + "]");
                this.slot.setInsideColor(0xcccccc);
            }
        }
        level.set(String.valueOf(p.getLevel()));
        name = new PropName(p);
        // Bound props get the lock icon, and props that ItemData.isLegend accepts get the light
        // effect.
        if (p.isBinging()) {
            lock = new ImageObject(getImage("lock.png", ImageReader.UI));
        }
        if (ItemData.isLegend(p)) {
            effect = new ReincarnationLightEffect(4);
        }
    }

    /**
     * Re-runs add on the held prop so every part reflects its current values; it does nothing when
     * no prop is held.
     */
    public void updata() {
        if (p != null) {
            add(p);
        }
    }

    /**
     * Clears the prop and the parts that paint checks; slot, lock, effect and the choice block are
     * left as they are.
     */
    public void remove() {
        p = null;
        amountRect = null;
        amounts = null;
        context = null;
        level = null;
        name = null;
    }

}
