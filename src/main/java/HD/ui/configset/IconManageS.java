/*
 * Menu icon that bobs up and down. After a delay of 3 × _time paint calls, every third paint moves
 * to the next offset in frame, which shifts the background, icon and caption together.
 */
package HD.ui.configset;

import HD.battle.ui.menulistbar.IconManage;

import javax.microedition.lcdui.Graphics;

public class IconManageS extends IconManage {
	/**
	 * Pixel offsets added to facty; one full cycle is 9 steps, or 27 paints.
	 */
	private byte[] frame = {0, 1, 2, 3, 4, 4, 3, 2, 1};
	private byte index;
	private byte movecount;

	private int time;
	private byte count;
	private int facty;
	
	public IconManageS(int x, int y, int anchor) {
		super(x, y, anchor);
		facty = y;
	}
	public IconManageS(int x, int y, int anchor, int _time) {
		super(x, y, anchor);
		facty = y;
		// count is a byte, so the delay ends only when time is at most 127.
		time = 3*_time;
	}

	@Override
	public void paint(Graphics _g) {
		if (count < time) {
			count++;
		} else {
			if (movecount % 3 == 0) {
				movecount = 0;
				if (index < frame.length - 1) {
					index++;
				} else {
					index = 0;
				}
			}
			movecount++;
		}
		bk.position(getMiddleX(), facty+frame[index], Graphics.HCENTER
				| Graphics.VCENTER);
		bk.paint(_g);
		
		if(icon != null){
			icon.position(bk.getMiddleX()-2, bk.getMiddleY()-13, Graphics.HCENTER | Graphics.VCENTER);
			icon.paint(_g);
		}
		if(cs_word != null){
			cs_word.position(bk.getMiddleX(),bk.getMiddleY() + 32, Graphics.HCENTER | Graphics.VCENTER);
			cs_word.paint(_g);
		}
		render(_g);
	}
	@Override
	public void push(boolean b) {
		bk.push(b);
	}
	@Override protected void render(Graphics _g) {}
	@Override public void close() {}
	@Override public void action() {}
}
