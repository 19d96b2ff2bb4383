/*
 * Reveals an NPC from the top down under the log.img animation. run grows a clip height by 15 per
 * call, and paint draws the NPC inside that clip with the picture on top. isfinish is set once the
 * reveal is full and the picture reports state 2.
 */
package npc.log;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

import npc.Npc;

import other.Picture2;
import other.PictureControl;

public class Data {

	private Picture2 pic;

	private int moveh;
	public boolean isfinish;

	public Data() {
		pic = PictureControl.getPicture("/res/source/log.img");
	}

	public void paint(Graphics g, Npc npc) {
		g.setClip(npc.yinx - pic.getWidthPic() / 2, npc.yiny - pic.getHeightPic(), pic.getWidthPic(), moveh);
		if (npc.ac != null) {
			npc.ac.paint(g);
		}
		g.setClip(0, 0, GameCanvas.width, GameCanvas.height);
		pic.paint(g, npc.yinx, npc.yiny, 33);
	}

	public void run() {
		pic.run();
		// The reveal height is clamped to the picture height, so with a 40-pixel picture it goes
		// 15, 30, then 45 becomes 40.
		if (moveh < pic.getHeightPic()) {
			moveh += 15;
			if (moveh >= pic.getHeightPic()) {
				moveh = pic.getHeightPic();
				if (pic.getState() == 2) {
					isfinish = true;
				}
			}
		} else {
			if (pic.getState() == 2) {
				isfinish = true;
			}
		}
	}

	public void clear() {
		pic.clear();
		PictureControl.delPicture("/res/source/log.img");
	}
}
