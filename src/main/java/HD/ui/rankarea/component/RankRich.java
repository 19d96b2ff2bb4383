/*
 * Draws one gold ranking row, laid out like the other ranking rows: the rank number image, name,
 * job name, gold and online label sit at the five offsets given by setSide.
 */
package HD.ui.rankarea.component;

import HD.data.JobData;
import HD.ui.object.number.NumberP;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

public class RankRich extends RankComponent {
	private NumberP rank;

	private String name;
	private String job;
	private int gold;
	private boolean online;

	public RankRich(int width, int height) {
		super(width, height);
	}

	/**
	 * Call before paint, because paint uses the rank object without a null check.
	 */
	public void create(int rank, String name, int job, int gold, boolean online) {
		this.rank = new NumberP(rank + ".");
		this.name = name;
		this.job = JobData.getName(job);
		this.gold = gold;
		this.online = online;
	}

	public void paint(Graphics g) {
		if (side == null || side.length != 5)
			return;
		g.setFont(font);
		g.setColor(online ? 0xffffff : 0xc0c0c0);
		this.rank.position(getLeft() + side[0], getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
		this.rank.paint(g);
		g.drawString(this.name, getLeft() + side[1], getMiddleY() - (font.getHeight() >> 1), Graphics.TOP | Graphics.HCENTER);
		g.drawString(this.job, getLeft() + side[2], getMiddleY() - (font.getHeight() >> 1), Graphics.TOP | Graphics.HCENTER);
		// Gold is drawn as a plain decimal, top-anchored half a font height above the row middle
		// so it is vertically centered.
		g.drawString(String.valueOf(gold), getLeft() + side[3], getMiddleY() - (font.getHeight() >> 1), Graphics.TOP | Graphics.HCENTER);
		g.drawString(this.online ? "在线" : "离线", getLeft() + side[4], getMiddleY() - (font.getHeight() >> 1), Graphics.TOP | Graphics.HCENTER);
		g.setFont(GameCanvas.font);
	}
}
