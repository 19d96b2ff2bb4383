/*
 * Shows a character's figure, optionally on a name strip with the name beside it, plus
 * reincarnation, special-mercenary and evolution-star decorations. The default constructor sizes
 * itself to the name_strip image and init later fills in the figure, name and effects. The player
 * constructor takes an explicit size and builds only the figure and effects. paint anchors the
 * figure 32 pixels in from the left edge, resting on the bottom, and places the effects, name and
 * stars relative to it.
 */
package HD.ui;

import HD.ActRole;
import HD.battle.effect.connect.SpecialMercenaryEffect;
import HD.data.MercenaryTitleData;
import HD.data.instance.Mercenary;
import HD.data.instance.Player;
import HD.effect.MercenaryStarLevel;
import HD.effect.ReincarnationLightEffect;
import HD.effect.ReincarnationRingEffect;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;

import JObject.ImageObject;
import JObject.JObject;

import android.graphics.Matrix;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class RoleInfo extends JObject {
    private ImageObject bg;
    private ActRole act;
    private CString context;
    private ReincarnationRingEffect reincarnationRingEffect;
    private ReincarnationLightEffect reincarnationLightEffect;
    private SpecialMercenaryEffect specialMercenaryEffect;
    private MercenaryStarLevel starlevel;

    public RoleInfo() {
        this.bg = new ImageObject(getImage("name_strip.png", ImageReader.UI));
        this.act = new ActRole(0, (byte) 0, 0);
        initialization(this.x, this.y, this.bg.getWidth(), this.bg.getHeight(), this.anchor);
    }

    public RoleInfo(Player player, int w, int h) {
        // bg and context stay null on this path, so paint draws only the figure and its effects.
        initialization(this.x, this.y, w, h, this.anchor);
        this.act = new ActRole(player.getCloth(), player.getHair(), player.getWeapon());
        createEffect(player);
    }

    public void init(Player player) {
        this.act = new ActRole(player.getCloth(), player.getHair(), player.getWeapon());
        // The name uses a bold 22 point system font with a white interior.
        this.context = new CString(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, 22), player.getName());
        this.context.setInsideColor(16777215);
        createEffect(player);
    }

    /**
     * Dropping the strip and name leaves only the figure and effects. A later init builds the name
     * again but not the strip.
     */
    public void onlyImage() {
        this.bg = null;
        this.context = null;
    }

    /**
     * For a Mercenary, the level is taken from Config.getSpecialMercenaryLevel by id instead of
     * the reincarnation count. The ring and light are built only for a level above 0 and scaled to
     * 65 percent. Existing effects are never cleared here.
     */
    private void createEffect(Player player) {
        int level = player.getReincarnation();
        if (player instanceof Mercenary) {
            Mercenary merce = (Mercenary) player;
            level = Config.getSpecialMercenaryLevel(merce.getId());
            if (MercenaryTitleData.getInstance().isSpecialMercenary(merce.getId())) {
                this.specialMercenaryEffect = new SpecialMercenaryEffect();
            }
            if (merce.getEvolutionLevel() > 0) {
                this.starlevel = new MercenaryStarLevel(merce.getEvolutionLevel(), (byte) 1);
            }
        }
        if (level > 0) {
            Matrix mt = new Matrix();
            mt.setScale(0.65f, 0.65f);
            this.reincarnationRingEffect = new ReincarnationRingEffect(level);
            this.reincarnationLightEffect = new ReincarnationLightEffect(level);
            this.reincarnationRingEffect.setMatrix(mt);
            this.reincarnationLightEffect.setMatrix(mt);
        }
    }

    public void reset() {
        // The figure returns to the default and the name is removed; the effects and stars stay.
        this.act = new ActRole(0, (byte) 0, 0);
        this.context = null;
    }

    public void paint(Graphics g) {
        if (this.bg != null) {
            this.bg.position(getLeft(), getTop(), 20);
            this.bg.paint(g);
        }
        // Anchor 20 is top-left, and the top is the bottom minus the figure height, so the
        // figure's feet rest on this object's bottom edge.
        this.act.position(getLeft() + 32, getBottom() - this.act.getHeight(), 20);
        if (this.reincarnationRingEffect != null) {
            this.reincarnationRingEffect.position(this.act.getMiddleX() + 12, this.act.getBottom() + 2, 3);
            this.reincarnationRingEffect.paint(g);
        }
        this.act.paint(g);
        if (this.reincarnationLightEffect != null) {
            this.reincarnationLightEffect.position(this.act.getMiddleX() + 20, this.act.getBottom() + 52, 33);
            this.reincarnationLightEffect.paint(g);
        }
        if (this.specialMercenaryEffect != null) {
            this.specialMercenaryEffect.paint(g, this.act.getMiddleX() - 2, this.act.getBottom() + 24, 33);
        }
        if (this.context != null) {
            // The name starts 60 in from the left, vertically centred with anchor 6, and is drawn
            // after the figure so it lies on top.
            this.context.position(getLeft() + 60, getMiddleY(), 6);
            this.context.paint(g);
        }
        if (this.starlevel != null) {
            // The star row is anchored by its bottom-left corner (36), 8 pixels left of the
            // figure's left edge.
            this.starlevel.position(this.act.getLeft() - 8, this.act.getBottom(), 36);
            this.starlevel.paint(g);
        }
    }
}
