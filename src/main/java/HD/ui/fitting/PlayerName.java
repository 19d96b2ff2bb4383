package HD.ui.fitting;

import HD.data.JobData;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.Tool;

import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Shows a player name centred on a background image, coloured by job, with a highlight colour when
 * selected.
 */
public class PlayerName extends JObject {

	private CString context;
	private Image bg;

	private int defaultColor;

	public PlayerName(String name, int job) {
		this.bg = getImage("rect11.png", ImageReader.UI);
		// Names longer than 10, as measured by Tool.getLength, use the 12 point font so they fit
		// the background; shorter names use 16.
		if (Tool.getLength(name) > 10) {
			context = new CString(Config.FONT_12, name);
		} else {
			context = new CString(Config.FONT_16, name);
		}
		defaultColor = JobData.getJobColorInt(job);
		
		context.setInsideColor(defaultColor);
		this.initialization(x, y, this.bg.getWidth(), this.bg.getHeight(), anchor);
	}
	
	
	public void paint(Graphics g) {
		g.drawImage(this.bg, getMiddleX(), getMiddleY(), VCENTER | HCENTER);
		context.position(getMiddleX(), getMiddleY(), VCENTER | HCENTER);
		context.paint(g);
	}

	public void selected(boolean b) {
		// Deselecting restores the job colour saved in the constructor.
		context.setInsideColor(b ? 0xffcc33 : defaultColor);
	}
}
