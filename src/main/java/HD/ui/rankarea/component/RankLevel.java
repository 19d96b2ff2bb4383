/*
 * Draws one level ranking row with the same five-column layout as the other ranking rows. The
 * level column is a prebuilt text object positioned on the row middle, not a drawString call.
 */
package HD.ui.rankarea.component;

import HD.data.JobData;
import HD.tool.CString;
import HD.ui.object.number.NumberP;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

public class RankLevel extends RankComponent {
	private NumberP rank;

	private String name;
	private String job;
	private CString level;
	private boolean online;

	public RankLevel(int width, int height) {
		super(width, height);
	}

	public void create(int rank, String name, int job, int level, boolean online) {
		this.rank = new NumberP(rank + ".");
		this.name = name;
		this.job = JobData.getName(job);
		this.online = online;
		// Splits the encoded level: the remainder by 1000 is the level and the quotient is the 转
		// count, with a leading space when the level has one digit. 2015 gives "15 [2转]" and 1005
		// gives " 5 [1转]".
		this.level = new CString(font, (level % 1000 < 10 ? " " : "") + level % 1000 + " [" + level / 1000 + "转]");
		this.level.setInsideColor(0xffffff);
	}

	public void paint(Graphics g) {
		if (side == null || side.length != 5)
			return;
		g.setFont(font);
		// Offline rows use grey instead of white.
		g.setColor(online ? 0xffffff : 0xc0c0c0);
		this.rank.position(getLeft() + side[0], getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
		this.rank.paint(g);
		g.drawString(this.name, getLeft() + side[1], getMiddleY() - (font.getHeight() >> 1), Graphics.TOP | Graphics.HCENTER);
		g.drawString(this.job, getLeft() + side[2], getMiddleY() - (font.getHeight() >> 1), Graphics.TOP | Graphics.HCENTER);
		this.level.position(getLeft() + side[3], getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
		this.level.paint(g);
		g.drawString(this.online ? "在线" : "离线", getLeft() + side[4], getMiddleY() - (font.getHeight() >> 1), Graphics.TOP | Graphics.HCENTER);
		g.setFont(GameCanvas.font);
	}
}
