/*
 * Hides an NPC as the reverse of the reveal. run raises moveh by 8 per call toward npch (96).
 * paint clips the NPC to a window of height npch - moveh that shrinks to nothing, then draws the
 * log.img animation (sequence 1) 10 pixels lower on top.
 */
package npc.log;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

import npc.Npc;

import other.Picture2;
import other.PictureControl;

public class Logout {

	private byte npch;
	private int moveh;
	private Picture2 pic;
	public boolean isfinish;
	public boolean sunfinish;

	public Logout(Npc npc) {
		pic = PictureControl.getPicture("/res/source/log.img");
		pic.setSequence((byte) 1);
		npch = (byte) (96);
	}

	public Logout() {
		pic = PictureControl.getPicture("/res/source/log.img");
		pic.setSequence((byte) 1);
		npch = (byte) (96);
	}

	public void paint(Graphics g, Npc npc) {
		g.setClip(npc.yinx - pic.getWidthPic() / 2, npc.yiny - npch + 10, pic.getWidthPic(), npch - moveh);
		if (moveh < npch) {
			if (npc.ac != null) {
				npc.ac.paint(g);
			}
		}
		g.setClip(0, 0, GameCanvas.width, GameCanvas.height);
		pic.paint(g, npc.yinx, npc.yiny + 10, 33);
	}

	public void run() {
		pic.run();
		// Twelve calls take moveh from 0 to 96. If the picture reaches state 2 sooner, the NPC is
		// hidden at once and both finish flags are set.
		if (moveh < npch) {
			moveh += 8;
			if (moveh >= npch) {
				moveh = npch;
			}
			if (pic.getState() == 2) {
				moveh = npch;
				isfinish = true;
				sunfinish = true;
			}
		} else {
			if (pic.getState() == 2) {
				isfinish = true;
				sunfinish = true;
			}
		}
	}

	public void clear() {
		pic.clear();
		PictureControl.delPicture("/res/source/log.img");
	}

}
