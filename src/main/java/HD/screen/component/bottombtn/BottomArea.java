/*
 * Bottom strip that draws its background image, an Asset showing gold and gems at the right, and a
 * FunctionBar centred in the space left of the asset; a press reaches the bar only when
 * collideWish reports it, while a release always does.
 */
package HD.screen.component.bottombtn;

import HD.screen.component.Asset;
import HD.tool.ImageReader;

import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 底部区域
 */
public class BottomArea extends JObject {
	private Image bg = getImage("bottom_area.png", ImageReader.UI);
	public FunctionBar bar;
	private Asset asset;

	public BottomArea(FunctionBar bar) {
		this.bar = bar;
		asset = new Asset();
		// Size is taken from the background image, which the field initializer has already loaded
		// when this runs.
		initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);

	}

	public void setGold(int amount) {
		asset.setGold(amount);
	}

	public void setGem(int amount) {
		asset.setGem(amount);
	}

	@Override
	public void paint(Graphics g) {
		g.drawImage(bg, getLeft(), getTop(), Graphics.TOP | Graphics.LEFT);
		// The asset is placed before the bar because the bar's x comes from the asset's left edge:
		// area left 0 and asset left 400 put the bar's centre at (400 >> 1) - 24 = 176.
		asset.position(getRight() - 8, getTop() + 10, Graphics.RIGHT | Graphics.TOP);
		asset.paint(g);
		bar.position(getLeft() + (asset.getLeft() - getLeft() >> 1) - 24,
				getBottom() - 28, Graphics.HCENTER | Graphics.BOTTOM);
		 bar.paint(g);

	}

	public void pointerPressed(int x, int y) {
		if (bar.collideWish(x, y)) {
			bar.pointerPressed(x, y);
		}
	}

	public void pointerReleased(int x, int y) {
		bar.pointerReleased(x, y);
	}

	public void released() {
		bg = null;
		if (bar != null) {
			bar.clear();
		}
		if (asset != null) {
			asset.clear();
		}

	}

}
