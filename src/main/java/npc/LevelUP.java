/*
 * A negative start value comes back unchanged, since run only counts down while delay is above
 * zero.
 */
package npc;

/**
 * 升级表现的计时: run() counts one frame down, getDelay() is the frames left (0 = finished).
 */
public class LevelUP {
	private int delay;

	public LevelUP(int frames) {
		delay = frames;
	}

	public void run() {
		if (delay > 0) {
			delay--;
		}
	}

	public int getDelay() {
		return delay;
	}
}
