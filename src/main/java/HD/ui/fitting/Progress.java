/*
 * Animated progress bar: a background strip with a frame image revealed from the left through a
 * clip. setPercentage sets the target width, and start arms the animation. Each paint call then
 * moves the revealed width 4 pixels toward the target. finish reports when it has arrived.
 */
package HD.ui.fitting;

import HD.tool.Config;
import HD.tool.ImageReader;

import JObject.JObject;
import JObject.LinearClipObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Progress extends JObject {

	private Image progressFrame;
	private LinearClipObject progressBg;
	private int move;
	private int next;
	private boolean start;
	private boolean finish;

	public Progress() {
		progressFrame = ImageReader.getImage("progress_frame.png", ImageReader.UI);
		progressBg = new LinearClipObject(ImageReader.getImage("progress_background.png", ImageReader.UI), progressFrame.getWidth());
		this.initialization(x, y, progressBg.getWidth(), progressBg.getHeight(), anchor);
	}

	public void paint(Graphics g) {
		progressBg.position(getMiddleX(), getMiddleY(), HCENTER | VCENTER);
		progressBg.paint(g);

		// The clip runs from the bar's left edge, is move pixels wide and spans the whole canvas
		// height, so only the first move pixels of the frame show.
		g.setClip(progressBg.getLeft(), 0, move, GameCanvas.height);
		g.drawImage(progressFrame, progressBg.getMiddleX(), progressBg.getMiddleY(), HCENTER | VCENTER);

		Config.resetClip(g);

		logic();
	}

	private void logic() {
		if (start && !finish) {
			if (move != next) {
				if (move < next) {
					// The step is clamped to next so it never overshoots; for example, with move 0
					// and next 10 the width goes 4, 8, 10.
					move+=4;
					move = Math.min(next, move);
				} else {
					move-=4;
					move = Math.max(next, move);
				}
			} else {
				// finish is only set on the paint after move reaches next, so it turns true one
				// frame later.
				finish = true;
				start = false;
			}
		}
	}

	/**
	 * 设置百分比
	 * @param percentage 0~100
	 */
	public void setPercentage(int percentage) {
		if (percentage >= 0 && percentage <= 100) {
			// Values outside 0 to 100 are ignored; for example, a 200 wide frame at 50 gives a
			// target of 100, and integer division drops fractions.
			next = progressFrame.getWidth() * percentage / 100;
		}
	}

	public void start() {
		start = true;
		finish = false;
	}

	public boolean finish() {
		return finish;
	}

}
