/*
 * Sizes a plate from the shared GameCanvas font when it is built, then each paint draws a
 * background, a border and centred text lines. When fading is on, paint moves a brightness level
 * between 105 and 255 by 15 each paint and scales the background and border colours by it; the
 * text colour is not faded.
 */
package npc;

import JObject.JObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

/**
 * 名字牌: a plate with a name (and an optional second line) over a portal or dungeon object.
 * startAlpha(true) lets the plate fade in and out.
 */
public class NameFrame extends JObject {
	private String name;
	private String sub;
	private int color = 0x202020;
	private int fontColor = 0xffffff;
	private boolean alpha;
	private int fade = 255;
	private int fadeStep = -15;

	public NameFrame(String name) {
		this(name, null);
	}

	public NameFrame(String name, String sub) {
		this.name = name == null ? "" : name;
		this.sub = sub;
		int w = GameCanvas.font.stringWidth(this.name);
		int lines = 1;
		if (sub != null) {
			w = Math.max(w, GameCanvas.font.stringWidth(sub));
			lines = 2;
		}
		// The box is 12 px wider than the widest line and 6 px taller than the text: a 60 px name
		// in a 20 px font gives 72x26.
		initialization(x, y, w + 12, GameCanvas.font.getHeight() * lines + 6, anchor);
	}

	/** 底色 */
	public void initColor(int color) {
		// The alpha byte is dropped because Graphics.setColor keeps the paint's own alpha.
		this.color = color & 0xffffff;
	}

	public void startAlpha(boolean b) {
		alpha = b;
		// Switching the fade off also brings back full brightness.
		if (!b) fade = 255;
	}

	/**
	 * argb: the text colour (its alpha byte is not used); style: font style bits.
	 */
	public void setFontColor(int argb, int style) {
		fontColor = argb & 0xffffff;
	}

	public void paint(Graphics g) {
		if (alpha) {
			fade += fadeStep;
			// From 255 it takes 10 paints to reach 105 (255 - 15 x 10); the step then reverses,
			// and clamping holds the level in range.
			if (fade <= 105 || fade >= 255) {
				fadeStep = -fadeStep;
				fade = Math.max(105, Math.min(255, fade));
			}
		}
		g.setColor(scale(color, fade));
		g.fillRect(getLeft(), getTop(), getWidth(), getHeight());
		g.setColor(scale(0xffffff, fade));
		// Subtracting 1 keeps the outline on the filled box, since drawRect covers width + 1
		// pixels.
		g.drawRect(getLeft(), getTop(), getWidth() - 1, getHeight() - 1);
		int fh = GameCanvas.font.getHeight();
		int ty = getTop() + 3;
		// The text uses fontColor unscaled, so it stays at full brightness while fading.
		g.setColor(fontColor);
		g.drawString(name, getMiddleX(), ty, Graphics.HCENTER | Graphics.TOP);
		if (sub != null) {
			g.drawString(sub, getMiddleX(), ty + fh, Graphics.HCENTER | Graphics.TOP);
		}
	}

	private static int scale(int rgb, int f) {
		// Each channel is scaled separately: 0x20 at level 105 gives 32 x 105 / 255 = 13, so
		// 0x202020 becomes 0x0d0d0d.
		int r = ((rgb >> 16) & 0xff) * f / 255;
		int gr = ((rgb >> 8) & 0xff) * f / 255;
		int b = (rgb & 0xff) * f / 255;
		return (r << 16) | (gr << 8) | b;
	}
}
