package other;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;

import jalteRen.GameDataInputStream;

public class Picture2 {

	/** The frames of the animation */
	private FrameInfo[] frameInfo;

	/**  The total number of times played */
	private int playTime;

	/** The number of times to play */
	private int playTimeMax = 1;

	

	/** Current frame index */
	private int index;

	/** Animation playing status */
	private byte state;

	/** Animation playing status */
	public static final byte PLAY = 0;

	/** Animation playing status */
	public static final byte PAUSE = 1;

	/** Animation playing status */
	public static final byte STOP = 2;

	/** Width */
	private int widthPic;

	/** Height */
	private int heightPic;

	/** Play order: 0 forward, 1 reverse */
	private byte sequence;

	/**
	 * The frames' delay state is this picture's own: PictureControl hands each Picture2 its own
	 * copies of the cached frames.
	 */
	public Picture2(FrameInfo[] frameInfo) {

		this.frameInfo = frameInfo;

		initWidthHeight();
	}

	public Picture2(String name) {

		GameDataInputStream inputStream = new GameDataInputStream(this
				.getClass().getResourceAsStream(name));
		try {
			// The stream begins with a frame count, followed by that many serialized frames. On an
			// IOException, frameInfo may be null or only partly filled.
			frameInfo = new FrameInfo[inputStream.readInt()];
			for (int i = 0; i < frameInfo.length; i++)
				frameInfo[i] = new FrameInfo(inputStream);
			inputStream.close();
			System.gc();
		} catch (IOException e) {
			e.printStackTrace();
		}

		initWidthHeight();
	}

	/**
	 * Initializes width and height: first find the top, left, right and
	 * bottom extremes over all frames, then compute the width and height
	 * from them
	 * */
	private void initWidthHeight() {

		try {

			// top
			int top = frameInfo[0].yCorrect;

			// left
			int left = frameInfo[0].xCorrect;

			// right
			int right = frameInfo[0].xCorrect + frameInfo[0].image.getWidth();

			// bottom
			int bottom = frameInfo[0].yCorrect + frameInfo[0].image.getHeight();

			for (int i = 1; i < frameInfo.length; i++) {
				if (frameInfo[i].xCorrect < left) {
					left = frameInfo[i].xCorrect;
				}

				if (frameInfo[i].yCorrect < top) {
					top = frameInfo[i].yCorrect;
				}

				if ((frameInfo[i].xCorrect + frameInfo[i].image.getWidth()) > right) {
					right = frameInfo[i].xCorrect
							+ frameInfo[i].image.getWidth();
				}

				if ((frameInfo[i].yCorrect + frameInfo[i].image.getHeight()) > bottom) {
					bottom = frameInfo[i].yCorrect
							+ frameInfo[i].image.getHeight();
				}
			}

			// The bounding box of all frames, each offset by its own correction. For example,
			// frames spanning x from -4 to 20 give a width of 24.
			widthPic = Math.abs(right - left);
			heightPic = Math.abs(bottom - top);
		} catch (Exception e) {
		}

	}

	/**
	 * Return to the first frame
	 * */
	public void reset() {
		index = 0;
		playTime = 0;

		for (int i = 0; i < frameInfo.length; i++) {
			frameInfo[i].reset();
		}
		state = PLAY;
	}

	/**
	 * Start playing the animation
	 * */
	public void play() {
		state = PLAY;
	}

	/**
	 * Animation pause
	 * */
	public void pause() {
		state = PAUSE;
	}

	/**
	 * Stop playing and go back to the first frame
	 * */
	public void stop() {
		state = STOP;
		// Only the current frame's counter is reset before rewinding. Other frames were already
		// reset when they were left in run.
		this.frameInfo[index].reset();
		index = 0;
		playTime = 0;
	}

	/**
	 * Set the number of times to play
	 * 
	 * @param time number of times, -1 for endless
	 * */
	public void setPlayTime(int time) {
		playTimeMax = time;
	}

	/**
	 * Get frame
	 * @return index
	 * */
	public int getFrame() {
		return index;
	}

	/**
	 * Get the status of the animation
	 * @return state
	 * */
	public byte getState() {
		return state;
	}

	/**
	 * Height of the animation in pixels
	 * @return heightPic
	 * */
	public int getHeightPic() {
		return heightPic;
	}

	/**
	 * Width of the animation in pixels
	 * @return widthPic
	 * */
	public int getWidthPic() {
		return widthPic;
	}

	/**
	 * Width of the current frame in pixels
	 * @return
	 * */
	public int getWidthFrame() {
		return frameInfo[index].image.getWidth();
	}

	/**
	 * Height of the current frame in pixels
	 * @return
	 * */
	public int getHeightFrame() {
		return frameInfo[index].image.getHeight();
	}

	/**
	 * Gets the x correction of the current frame
	 * @return
	 * */
	public int getXCorrect() {
		return frameInfo[index].xCorrect;
	}

	/**
	 * Gets the y correction of the current frame
	 * @return
	 * */
	public int getYCorrect() {
		return frameInfo[index].yCorrect;
	}

	/**
	 * Set the order of the animation
	 * */
	public void setSequence(byte value) {
		sequence = value;
		// reverse order starts at the last frame
		if (sequence == 1) {
			// Reverse playback starts from the last frame. Setting forward order leaves the index
			// unchanged.
			index = frameInfo.length - 1;
		}
	}

	/**
	 * Render the content of an animation
	 * 
	 * @param x Draw x
	 * @param y Draw y
	 * @param anchor The anchor
	 * 
	 * */
	public void paint(Graphics g, int x, int y, int anchor) {

		// Nothing is drawn once stopped
		if (state == STOP)
			return;

		frameInfo[index].paint(g, x, y, anchor);
	}

	/**
	 * Render the content of an animation
	 * 
	 * @param x Draw the x
	 * @param y Draw y
	 * @param anchor Way
	 * @param transform Animation rendering reversal
	 * */
	public void paint(Graphics g, int x, int y, int anchor, int transform) {
		// Nothing is drawn once stopped
		if (state == STOP)
			return;

		frameInfo[index].paint(g, x, y, anchor, transform);
	}

	/**
	 * The animation
	 * */
	public void run() {
		// Only advance while playing
		if (state != PLAY) {
			return;
		}

		// Order
		if (sequence == 0) {
			frameInfo[index].run();

			// Whether the frame's delay has elapsed
			if (frameInfo[index].delay >= frameInfo[index].delayMax) {
				// reset frame
				frameInfo[index].reset();

				// The next frame
				index++;

				// Whether a full pass has been played
				if (index == frameInfo.length) {
					index = 0;

					// Count the passes and stop once the limit is reached
					if (playTimeMax != -1 && ++playTime >= playTimeMax) {
						// stop playing
						state = STOP;
					}
				}
			}

			// Reverse order
		} else {
			frameInfo[index].run();

			// Whether the frame's delay has elapsed
			if (frameInfo[index].delay >= frameInfo[index].delayMax) {
				// reset frame
				frameInfo[index].reset();

				// The previous frame
				index--;

				// Whether a full pass has been played
				if (index < 0) {
					index = frameInfo.length - 1;

					// Count the passes and stop once the limit is reached
					if (playTimeMax != -1 && ++playTime >= playTimeMax) {
						// stop playing
						state = STOP;
					}
				}

			}
		}

	}

	/**
	 * Clean up the animation image resources
	 * */
	public void clear() {
		if (frameInfo != null) {

			for (int i = frameInfo.length - 1; i >= 0; i--) {
				if (frameInfo[i] != null)
					frameInfo[i].clear();
			}

			System.gc();
		}

	}

}
