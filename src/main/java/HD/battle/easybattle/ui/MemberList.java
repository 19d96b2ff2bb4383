/*
 * Lays out one team's FlagFrames inside a 420 by 192 area, in one row when there are at most five
 * and in two rows otherwise. The left-side list grows leftward from its right edge and the
 * right-side list grows rightward from its left edge, with frames 84 pixels apart. Positions are
 * recomputed on every paint, so members added later are placed on the next frame.
 */
package HD.battle.easybattle.ui;

import HD.battle.data.BattleRoleData;
import HD.ui.map.player.FlagFrame;

import JObject.JObject;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class MemberList extends JObject {
	private Vector<FlagFrame> list;
	private byte site;
	private final byte LINE_LIMIT = 5;
	public static final byte SITE_LEFT = 0;
	public static byte SITE_RIGHT = 1;
	private final int DELAY_WIDTH = 84;
	private final int DELAY_HEIGHT = 96;

	public MemberList(byte site) {
		super();
		this.site = site;
		list = new Vector<FlagFrame>();
		initialization(x, y, 420, 192, anchor);
	}

	public void add(BattleRoleData role) {
		list.add(new FlagFrame(role));
	}

	public void paint(Graphics g) {

		int d = 0, x = 0, y = 0, i = 0, count = list.size();

		// A single row is centred vertically; the first frame touches the outer edge, e.g. the
		// third left-side frame sits at right minus 2 * 84 = 168.
		if (count <= LINE_LIMIT) {

			while (i < count) {

				if (site == SITE_LEFT) {
					x = getRight();
					d = i * DELAY_WIDTH;
					list.elementAt(i).position(x - d, getMiddleY(),
							RIGHT | VCENTER);
				} else if (site == SITE_RIGHT) {
					x = getLeft();
					d = i * DELAY_WIDTH;
					list.elementAt(i).position(x + d, getMiddleY(), LEFT
							| VCENTER);
				}
				list.elementAt(i).paint(g);

				i++;
			}
		} else {

			while (i < count) {
				// Indexes 0 to 4 go on a row a quarter of the height down from the top and every
				// later index on a row a quarter up from the bottom.
				if (i < LINE_LIMIT) {
					y = getTop() + getHeight() / 4;
				} else {
					y = getBottom() - getHeight() / 4;
				}

				if (site == SITE_LEFT) {
					x = getRight();
					// The modulo restarts the spacing on the second row, so index 7 sits 2 * 84 =
					// 168 pixels from the edge.
					d = i % LINE_LIMIT * DELAY_WIDTH;
					list.elementAt(i).position(x - d, y, RIGHT | VCENTER);
				} else if (site == SITE_RIGHT) {
					x = getLeft();
					d = i % LINE_LIMIT * DELAY_WIDTH;
					list.elementAt(i).position(x + d, y, LEFT | VCENTER);
				}
				list.elementAt(i).paint(g);

				i++;
			}
		}

	}

}
