/*
 * Draws a character's animated figure on a ground shadow, with optional decorations: reincarnation
 * ring and light effects, mercenary evolution stars, a special-mercenary effect and a level label.
 * init swaps in a figure built from the player's action data and builds those decorations. paint
 * positions every part relative to the figure on each frame. The ring, shadow and stars are drawn
 * behind the figure, and the label, light and special effect in front of it.
 */
package HD.ui;

import HD.ActRole;
import HD.battle.effect.connect.SpecialMercenaryEffect;
import HD.data.MercenaryTitleData;
import HD.data.instance.Mercenary;
import HD.data.instance.Player;
import HD.effect.ReincarnationLightEffect;
import HD.effect.ReincarnationRingEffect;
import HD.layout.Component;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;

import JObject.ImageObject;

import android.graphics.Matrix;

import javax.microedition.lcdui.Graphics;

public class RoleImage extends Component {
    private ActRole act;
    private Player data;
    private ImageObject shadow;
    private CString lv;
    protected ImageObject[] starlevel;
    private ReincarnationRingEffect reincarnationRingEffect;
    private ReincarnationLightEffect reincarnationLightEffect;
    private SpecialMercenaryEffect specialMercenaryEffect;

    public RoleImage() {
        this.act = new ActRole();
        this.shadow = new ImageObject(getImage("shadow.png", ImageReader.UI));
        // The bounds are 32 wider and 24 taller than the default figure and are not recomputed
        // when init replaces the figure.
        initialization(this.x, this.y, this.act.getWidth() + 32, this.act.getHeight() + 24, this.anchor);
    }

    public void init(Player data) {
        this.data = data;
        this.act = new ActRole(data.getActionData());
        createEffect(data);
    }

    /**
     * For a Mercenary, the reincarnation level is replaced by Config.getSpecialMercenaryLevel for
     * its id, and one star image is made per evolution level. The ring and light are built only
     * for a level above 0 and scaled to 65 percent. Nothing is cleared here, so effects from an
     * earlier player remain if the next one has none.
     */
    private void createEffect(Player data) {
        int level = data.getReincarnation();
        if (data instanceof Mercenary) {
            Mercenary merce = (Mercenary) data;
            level = Config.getSpecialMercenaryLevel(merce.getId());
            if (MercenaryTitleData.getInstance().isSpecialMercenary(merce.getId())) {
                this.specialMercenaryEffect = new SpecialMercenaryEffect();
            }
            if (merce.getEvolutionLevel() > 0) {
                int i;
                this.starlevel = new ImageObject[merce.getEvolutionLevel()];
                for (i = 0; i < this.starlevel.length; i++) {
                    this.starlevel[i] = new ImageObject(getImage("star.png", ImageReader.UI));
                }
            }
        }
        if (level > 0) {
            Matrix martix = new Matrix();
            martix.setScale(0.65f, 0.65f);
            this.reincarnationRingEffect = new ReincarnationRingEffect(level);
            this.reincarnationLightEffect = new ReincarnationLightEffect(level);
            this.reincarnationRingEffect.setMatrix(martix);
            this.reincarnationLightEffect.setMatrix(martix);
        }
    }

    public void reset() {
        // Only the figure is reset; the player, effects, stars and level label are kept.
        this.act = new ActRole();
    }

    public void showLevel(int level) {
        // Replaces any earlier label. It is drawn under the figure's bottom-left corner.
        this.lv = new CString(Config.FONT_12, "Lv." + level);
        this.lv.setStyle(3);
        this.lv.setColor(16777215, 12632256);
    }

    public Player getData() {
        return this.data;
    }

    public void paint(Graphics g) {
        this.act.position(getMiddleX(), getMiddleY(), 3);
        if (this.reincarnationRingEffect != null) {
            this.reincarnationRingEffect.position(this.act.getMiddleX() + 12, this.act.getBottom() + 2, 3);
            this.reincarnationRingEffect.paint(g);
        }
        this.shadow.position(this.act.getMiddleX(), this.act.getBottom() - 2, 3);
        this.shadow.paint(g);
        if (this.starlevel != null) {
            for (int i = 0; i < this.starlevel.length; i++) {
                // The stars stack upward 10 pixels apart, just left of the figure, each anchored
                // by its bottom-right corner (40). Three stars sit at bottom, bottom-10 and
                // bottom-20.
                this.starlevel[i].position(this.act.getLeft() - 4, this.act.getBottom() - (i * 10), 40);
                this.starlevel[i].paint(g);
            }
        }
        this.act.paint(g);
        if (this.lv != null) {
            this.lv.position(this.act.getLeft(), this.act.getBottom(), 36);
            this.lv.paint(g);
        }
        if (this.reincarnationLightEffect != null) {
            this.reincarnationLightEffect.position(this.act.getMiddleX() + 20, this.act.getBottom() + 52, 33);
            this.reincarnationLightEffect.paint(g);
        }
        if (this.specialMercenaryEffect != null) {
            this.specialMercenaryEffect.paint(g, this.act.getMiddleX() + 2, this.act.getBottom() + 24, 33);
        }
    }
}
