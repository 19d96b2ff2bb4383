/*
 * Cycles through seven colours as RGB ints, moving to the next colour on every third call to
 * getColorful and wrapping from the last colour back to the first.
 */
package HD.effect;

public class EquipColorful {
	/* 彩色 */
	private final int[] COLORFUL = { 0xff0000, 0xff8000, 0xffff00, 0x00ff00, 0x00ffff, 0x0000ff, 0x8000ff };
	private int colorfulIndex;
	private byte framecount;

	public int getColorful() {
		if (framecount < 2)
			framecount++;
		else {
			framecount = 0;
			if (colorfulIndex < COLORFUL.length - 1)
				colorfulIndex++;
			else
				colorfulIndex = 0;
		}
		return COLORFUL[colorfulIndex];
	}
}
