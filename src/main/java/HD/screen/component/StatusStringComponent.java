/*
 * Status row 28 px tall: an optional icon at the left, a line image along the bottom right, a
 * word-label image resting on the line at a horizontal offset set by setSite, and a value string
 * set by set, right-aligned on the line. The width is the line's width plus 28 px for the icon.
 */
package HD.screen.component;

import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;

import JObject.ImageObject;
import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class StatusStringComponent extends JObject {
	private Image icon;
	private Image word;
	private ImageObject line;

	private CString context;

	/**
	 * Horizontal offset in pixels of the word label from the line's left end; 0 until setSite is
	 * called.
	 */
	private int site;

	public StatusStringComponent(Image icon, Image word) {
		this.icon = icon;
		this.word = word;
		this.line = new ImageObject(getImage("line3.png", ImageReader.UI));
		initialization(x, y, (28 + line.getWidth()), 28, anchor);
	}

	public void setSite(int site) {
		this.site = site;
	}

	@Override
	public void paint(Graphics g) {
		line.position(getRight(), getBottom(), JObject.RIGHT
				| JObject.BOTTOM);
		line.paint(g);

		if (icon != null) {
			g.drawImage(icon, getLeft() + 10, getMiddleY(), JObject.HCENTER
					| JObject.VCENTER);
		}

		// The word label and the value text both sit with their bottoms 2 px above the line, the
		// label from the left and the value from the right.
		g.drawImage(word, line.getLeft() + site, line.getTop() - 2,
				JObject.LEFT | JObject.BOTTOM);

		if (context != null) {
			context.position(line.getRight(), line.getTop() - 2,
					JObject.RIGHT | JObject.BOTTOM);
			context.paint(g);
		}
	}

	/**
	 * Each call builds a new white 18 px text, replacing the previous value; paint draws nothing
	 * for the value until this has been called.
	 */
	public void set(String str) {
		context = new CString(Config.FONT_18, str);
		context.setInsideColor(0xffffff);
	}

	@Override
	public void released() {
		line.clear();
	}
}
