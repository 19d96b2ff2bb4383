/*
 * Plays a batch of one-shot StarEffect flashes at random offsets inside this object's bounds, each
 * with a random delay of up to 1500 ms. Stars are removed as they finish, and the batch counts as
 * finished once none are left.
 */
package HD.effect.connect;

import HD.tool.Tool;

import JObject.JObject;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class StarsFlashEffect extends JObject {
	
	private Vector stars;
	private int[][] starsPosition;

	public StarsFlashEffect(int size, int w, int h) {
		initialization(x, y, w, h, anchor);
		stars = new Vector();
		starsPosition = new int[size][2];
		for (int i = 0; i < starsPosition.length; i++) {
			starsPosition[i][0] = Tool.getRandom(8, getWidth() - 8 * 2);
			starsPosition[i][1] = Tool.getRandom(8, getHeight() - 8 * 2);
			stars.addElement(new StarEffect(Tool.getRandom(0, 1500)));
		}
	}

	public void paint(Graphics g) {
		for (int i = 0; i < stars.size(); i++) {
			StarEffect s = (StarEffect) stars.elementAt(i);
			s.position(getLeft() + starsPosition[i][0], getTop()
					+ starsPosition[i][1], 3);
			s.paint(g);
			if (s.finish()) {
				stars.removeElementAt(i);
				// Shifts the remaining offset rows down by one so starsPosition stays
				// index-aligned with stars. With three stars and index 0 removed, the size becomes
				// 2 and rows 1 and 2 move to 0 and 1. The i-- then revisits the star now at i.
				System.arraycopy(starsPosition, i + 1, starsPosition, i, stars.size() - i);
				i--;
			}
		}
	}

	public void start() {
		for (int i = 0; i < stars.size(); i++)
			((StarEffect) stars.elementAt(i)).start();
	}
	
	public boolean finish(){
		return stars.isEmpty() ;
	}

}
