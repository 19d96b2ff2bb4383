/*
 * Draws a 32 by 4 bar above the role that shrinks by one pixel per time step after start is
 * called. It reports finished once the width reaches zero; until start, run does nothing.
 */
package HD.battle.effect.connect;

import battle.Role;

import javax.microedition.lcdui.Graphics;

/**
 * ①時間格特效
 */
public class TimeBarEffect implements RoleEffectConnect {

	/* 時間格剩餘的寬度 */
	private int remainingWidth;
	private int barWidth = 32;
	private int barHeight = 4;

	private int delay;
	private long time;
	private boolean start, finish;

	public TimeBarEffect() {
		remainingWidth = 32;
	}

	public void start(long time) {
		// Milliseconds per pixel, truncated: 3200 ms over 32 px gives 100 ms per step.
		delay = (int) (time / barWidth);
		this.time = java.lang.System.currentTimeMillis();
		start = true;
	}

	public void paint(Graphics g, Role r) {
		g.setColor(14329193);
		g.fillRect(r.getSJCenterX() - (barWidth >> 1), r.getSJY() - barHeight, remainingWidth, barHeight);
		g.setColor(0);
		g.drawRect(r.getSJCenterX() - (barWidth >> 1), r.getSJY() - barHeight, barWidth, barHeight);
	}

	public void run() {
		if (start) {
			if (remainingWidth > 0) {
				// Only one pixel can go per run call, even when several steps' worth of time has
				// passed.
				if (java.lang.System.currentTimeMillis() - time > delay) {
					time = java.lang.System.currentTimeMillis();
					remainingWidth -= 1;
				}
			} else {
				// finish turns true on the first run after the width reaches zero.
				start = false;
				finish = true;
			}
		}
	}

	public boolean finish() {
		return finish;
	}
}
