/*
 * Runs the game loop on its own thread until stopThread clears the loop flag. Each pass calls
 * GameCanvas.run and then sleeps so that one pass lasts about frameDelay milliseconds. GameCanvas
 * creates and starts a single instance on its first showNotify.
 */
package engineModule;

import javax.microedition.lcdui.Display;

public final class Drive extends Thread {// 游戏驱动，通过线程驱动所有的元素
	private GameCanvas canvas;

	private Display display;

	private long frameStartTime;

	private long frameEndTime;

	private long runRate;

	private int extend;

	private boolean multiple;

	private boolean isRun;

	public Drive(Display display, GameCanvas canvas) {
		this.display = display;
		this.canvas = canvas;
		multiple = false;
		isRun = true;
	}

	public void run() {
		while (isRun) {
			canvas.run();
			if (multiple) {
				long elapsed = System.currentTimeMillis() - frameEndTime;
				long multiple = elapsed == 0 ? 4
						: GameCanvas.frameDelay / elapsed;
				if (multiple == 0) {
					multiple = 1;
				}
				if (multiple > 4) {
					multiple = 4;
				}
				controlTime((int) (GameCanvas.frameDelay / multiple));
				runRate = multiple;
				frameEndTime = System.currentTimeMillis();
			} else {
				controlTime(GameCanvas.frameDelay);
			}
		}
	}

	public final void stopThread() {
		isRun = false;
	}

	/**
	 * Sleeps for the frame length minus the time spent since the previous sleep ended, so
	 * canvas.run time counts toward the frame; e.g. frame 40 with 15 ms of work sleeps 25 ms. A
	 * negative duration makes sleep throw, the empty catch swallows it, and an overrun frame
	 * starts the next pass at once.
	 */
	private void controlTime(int frame) {
		frameStartTime = System.currentTimeMillis();
		try {
			Thread.sleep((long) frame + extend
					- (frameStartTime - frameEndTime));
		} catch (Exception e) {
		}
		frameEndTime = System.currentTimeMillis();
		extend = 0;
	}

	public final int getMultiple() {
		return (int) runRate;
	}

	public final void setMultiple(boolean multiple) {
	}
}
