/*
 * Draws one guild ranking row. create stores the rank, guild name, member and station counts and
 * leader, and paint places them at the five offsets from setSide, always in white.
 */
package HD.ui.rankarea.component;

import HD.ui.object.number.NumberP;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

public class RankGuild extends RankComponent {
	private NumberP rank;

	private String name;
	private String leader;
	private int memberAmount;
	private int stationAmount;

	public RankGuild(int width, int height) {
		super(width, height);
	}

	/**
	 * levelnum is shown in the fourth column as the station count.
	 */
	public void create(int rank, String name, int membernum, int levelnum, String leader) {
		this.rank = new NumberP(rank + ".");
		this.name = name;
		this.memberAmount = membernum;
		this.stationAmount = levelnum;
		this.leader = leader;
	}

	public void paint(Graphics g) {
		// Nothing is drawn until setSide has supplied exactly five column offsets.
		if (side == null || side.length != 5)
			return;
		g.setFont(font);
		g.setColor(0xffffff);
		this.rank.position(getLeft() + side[0], getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
		this.rank.paint(g);
		g.drawString(this.name, getLeft() + side[1], getMiddleY() - (font.getHeight() >> 1), Graphics.TOP | Graphics.HCENTER);
		g.drawString(String.valueOf(this.memberAmount), getLeft() + side[2], getMiddleY() - (font.getHeight() >> 1), Graphics.TOP | Graphics.HCENTER);
		g.drawString(String.valueOf(this.stationAmount), getLeft() + side[3], getMiddleY() - (font.getHeight() >> 1), Graphics.TOP | Graphics.HCENTER);
		g.drawString(leader, getLeft() + side[4], getMiddleY() - (font.getHeight() >> 1), Graphics.TOP | Graphics.HCENTER);
		// Puts back the canvas default font that was changed at the start of paint.
		g.setFont(GameCanvas.font);
	}
}
