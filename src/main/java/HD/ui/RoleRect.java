/*
 * Draws a role figure centred on a framed background, with optional reincarnation effects, a star
 * column, a level label and a shadow. The constructor sizes the component to the background frame
 * and starts with an ActRole built from zeros; reset swaps in a new ActRole for given cloth, hair
 * and weapon values. Each paint call lays out every piece relative to the background and the
 * figure, then advances the figure's animation once. The effects and stars are created lazily by
 * their setters and persist until clean or a new call replaces them.
 */
package HD.ui;

import HD.ActRole;
import HD.effect.ReincarnationLightEffect;
import HD.effect.ReincarnationRingEffect;
import HD.layout.Component;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.object.viewframe.ViewFrame;

import JObject.ImageObject;

import android.graphics.Matrix;

import javax.microedition.lcdui.Graphics;

public class RoleRect extends Component {

	protected ImageObject shadow;

	protected ImageObject actBg;

	protected ActRole act;
	protected ReincarnationRingEffect reincarnationRingEffect;
	protected ReincarnationLightEffect reincarnationLightEffect;
	protected CString lv;

	public int cloth, hair, weapon;

	protected ImageObject[] starlevel;
	private boolean noBg;

	public RoleRect() {
		// The first 89 by 112 frame of r.png becomes the background, and its size becomes this
		// component's size below.
		actBg = new ImageObject(new ViewFrame(ImageReader.getImage("r.png", ImageReader.UI), 89, 112).getImage());
		act = new ActRole(0, 0, 0);
		shadow = new ImageObject(this.getImage("shadow.png", ImageReader.UI));
		this.initialization(x, y, actBg.getWidth(), actBg.getHeight(), anchor);
	}

	public void clean() {
		// Zero for cloth, hair and weapon gives the same figure the constructor starts with.
		reset(0, 0, 0);
		reincarnationRingEffect = null;
		reincarnationLightEffect = null;
	}

	public void noBg(boolean is) {
		noBg = is;
	}

	public void showLevel(int level) {
		this.lv = new CString(Config.FONT_12, "Lv." + level);
		lv.setStyle(3);
		lv.setColor(0xffffff, 0xc0c0c0);
	}

	public void reset(int cloth, int hair, int weapon) {
		this.cloth = cloth;
		this.hair = hair;
		this.weapon = weapon;
		// A new ActRole is built on each call, so any animation progress of the old figure is
		// dropped.
		act = new ActRole(cloth, hair, weapon);
	}

	public void setReincarnation(int reincarnation) {
		// Each effect is created only once, on the first positive value; later calls with another
		// value keep the existing effect until clean nulls it.
		if (reincarnationRingEffect == null && reincarnation > 0) {
			reincarnationRingEffect = new ReincarnationRingEffect(reincarnation);
			Matrix matrix = new Matrix();
			// Both effects are drawn at 65 percent of their size.
			matrix.setScale(0.65f, 0.65f);
			reincarnationRingEffect.setMatrix(matrix);
		}
		if (reincarnationLightEffect == null && reincarnation > 0) {
			reincarnationLightEffect = new ReincarnationLightEffect(reincarnation);
			Matrix matrix = new Matrix();
			matrix.setScale(0.65f, 0.65f);
			reincarnationLightEffect.setMatrix(matrix);
		}
	}

	public void setStarlevel(int level) {
		// A level of zero or less leaves any earlier stars in place.
		if (level > 0) {
			starlevel = new ImageObject[level];
			for (int i = 0; i < starlevel.length; i++) {
				starlevel[i] = new ImageObject(this.getImage("star.png", ImageReader.UI));
			}
		}
	}

	@Override
	public void paint(Graphics g) {
		// While pressed, the background shifts one pixel right and down, and the figure follows it
		// because it is centred on the background.
		if (ispush())
			actBg.position(this.getMiddleX() + 1, this.getMiddleY() + 1, Graphics.HCENTER | Graphics.VCENTER);
		else
			actBg.position(this.getMiddleX(), this.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
		// With the background hidden it is still positioned, so the figure and everything laid out
		// from it keep their places.
		if (!noBg) {
			actBg.paint(g);
		}

		// The ring is painted before the figure so it sits behind it, and it uses the figure's
		// position from the previous frame because the figure is positioned only afterwards.
		if (reincarnationRingEffect != null) {
			reincarnationRingEffect.position(act.getMiddleX() + 6 * 2, act.getBottom() + 1 * 2, Graphics.HCENTER | Graphics.VCENTER);
			reincarnationRingEffect.paint(g);
		}

		act.position(actBg.getMiddleX(), actBg.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
		shadow.position(act.getMiddleX(), act.getBottom() - 2, Graphics.HCENTER | Graphics.VCENTER);
		shadow.paint(g);

		if (starlevel != null)
			for (int i = 0; i < starlevel.length; i++) {
				// Stars stack upward ten pixels apart from the figure's bottom-left: star 0 at the
				// bottom, star 2 twenty pixels higher.
				starlevel[i].position(act.getLeft() - 2 * 2, act.getBottom() - i * 5 * 2, Graphics.RIGHT | Graphics.BOTTOM);
				starlevel[i].paint(g);
			}
		act.paint(g);

		if (lv != null) {
			lv.position(act.getLeft(), act.getBottom(), Graphics.LEFT | Graphics.BOTTOM);
			lv.paint(g);
		}
		// Advancing the animation after painting means each paint call shows one frame and moves
		// on by one step.
		act.movement();

		if (reincarnationLightEffect != null) {
			// The light's bottom edge sits 56 pixels below the figure's bottom, and it is painted
			// last so it overlays everything else.
			reincarnationLightEffect.position(act.getMiddleX() + 8 * 2, act.getBottom() + 28 * 2, Graphics.HCENTER
					| Graphics.BOTTOM);
			reincarnationLightEffect.paint(g);
		}
	}
}
