/*
 * Shows a prop name centred on a background image. The colour comes from the prop's type and
 * grade, legend items cycle through colours, and selection highlights the name.
 */
package HD.ui.fitting;

import HD.data.ItemData;
import HD.data.prop.Prop;
import HD.effect.EquipColorful;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.Tool;

import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class PropName extends JObject {

	private Image bg;
	private CString context;
	private Prop p;
	private int defaultColor;

	private EquipColorful colorful;

	public PropName(Prop p) {
		this.p = p;
		this.bg = getImage("rect11.png", ImageReader.UI);
		// Names longer than 11, as measured by Tool.getLength, use the 12 point font; shorter
		// names use 16.
		if (Tool.getLength(p.getName()) > 11) {
			context = new CString(Config.FONT_12, p.getName());
		} else {
			context = new CString(Config.FONT_16, p.getName());
		}
		defaultColor = ItemData.getLevelColorInt(p.getType(), p.getGrade());
		context.setInsideColor(defaultColor);

		colorful = new EquipColorful();
		this.initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
	}

	public void paint(Graphics g) {
		g.drawImage(bg, getMiddleX(), getMiddleY(), VCENTER | HCENTER);

		// For legend items the colour is set again on every frame, so it overrides whatever
		// selected set.
		if (ItemData.isLegend(p)) {
			context.setInsideColor(colorful.getColorful());
		}

		context.position(getMiddleX(), getMiddleY(), VCENTER | HCENTER);
		context.paint(g);

	}

	public void selected(boolean b) {
		// Deselecting restores the type and grade colour; a legend item changes again at the next
		// paint.
		context.setInsideColor(b ? 0xffcc33 : defaultColor);
	}

}
