/*
 * Buff drawn from "7.png" in the buff image set. It reports the type and value supplied to its
 * constructor.
 */
package HD.ui.map.buff;

import HD.tool.ImageReader;

import javax.microedition.lcdui.Image;

public class Buff7 extends Buff{
	private byte type;
	private int value;
	
	public Buff7(int type, int value, long time) {
		// Starts at 0,0 with anchor 20 (top-left). The type is assigned after delegation, so the
		// five-argument constructor alone leaves it 0.
		this(value, time, 0, 0, 20);
		this.type=(byte)type;
	}
	
	public Buff7(int value, long time, int x, int y, int anchor) {
		super(time, x, y, anchor);
		this.value=value;
	}

	@Override
	public Image getImage() {
		return getImage("7.png", ImageReader.BUFF);
	}
	
	@Override
	public int getValue() {
		return value;
	}

	@Override
	public byte getType() {
		return type;
	}
}
