/*
 * Base for one ranking-table row: holds the row font and the column x offsets that each subclass
 * reads when painting.
 */
package HD.ui.rankarea.component;

import HD.tool.Config;

import JObject.JObject;

import javax.microedition.lcdui.Font;

public abstract class RankComponent extends JObject {
	protected Font font = Config.FONT_18;
	protected int[] side;

	public RankComponent(int width, int height) {
		initialization(x, y, width, height, anchor);
	}

	/** 设置每一项的坐标 */
	public void setSide(int[] side) {
		this.side = side;
	}
}
