/*
 * Highlights the first teleport point found on the map with a Shadow overlay and explanatory text,
 * then ends the step on the next release. init scans the map's value table for an object of type
 * 14 and converts its tile to screen pixels. If one is found, it clears the role's map aim and A*
 * path, stops the rocker and builds the Shadow. If none is found, it unloads the current module,
 * and initFinish stays false.
 */
package HD.newhand.connect.tranfer_block.event0;

import HD.newhand.NewHandManage;
import HD.newhand.Shadow;
import HD.newhand.connect.NewHandConnect;

import Object.ShowConnect;

import java.util.Enumeration;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

public class IntoArea implements NewHandConnect {

	private TranferEventScreen0 manage;
	private Shadow shadow;
	private boolean ininfinish;

	public IntoArea(TranferEventScreen0 manage) {
		this.manage = manage;
	}

	public void init() {
		Enumeration e = manage.manage.gameMap.getValHash().elements();
		int x = 0;
		int y = 0;
		int width = 0;
		int height = 0;
		while (e.hasMoreElements()) {
			ShowConnect sh = (ShowConnect)e.nextElement();
			// type 14: teleport point
			if (sh.getType() == 14) {
				// Example: col = map x + 5 gives (5 - 3) * 48 = 96, minus 8 gives 88; the 64-pixel
				// box is larger than one 48-pixel tile.
				x = getScreenX(sh.getObjCol()) - 8;
				y = getScreenY(sh.getObjRow()) - 56;
				width = 64;
				height = 64;
				break;
			}
		}
		// A zero size means no type 14 object was found.
		if (width == 0 || height == 0) {
			GameManage.loadModule(null);
		} else{
			manage.manage.rolemg.clearMapAim();
			manage.manage.rolemg.clearAstar();
			if (manage.manage.rolemg.getRocker() != null) {
				manage.manage.rolemg.getRocker().stopno();
			}
			shadow = new Shadow("这个东西叫做“传送阵”，“传送阵”有很多，去往各个不同的地点，是快速到达目的地的便捷途径，也可以是进入一些异常空间的入口。", x, y, width, height, NewHandManage.BG_WIDTH, NewHandManage.BG_HEIGHT);
			ininfinish = true;
		}
	}

	private int getScreenX(int col) {
		// Each tile is 48 pixels wide, and the column is offset by 3 from the map's x origin.
		return (col - manage.manage.gameMap.getx() - 3) * 48;
	}

	private int getScreenY(int row) {
		return (row - manage.manage.gameMap.gety() - 3) * 48;
	}

	public boolean initFinish() {
		return ininfinish;
	}

	public void paint(Graphics g) {
		// shadow stays null when init found no teleport point, so each handler checks it.
		if (shadow != null) {
			shadow.paint(g);
		}
	}

	public void pointerDragged(int x, int y) {

	}

	public void pointerPressed(int x, int y) {
		if (shadow != null) {
			shadow.pointerPressed(x, y);
		}
	}

	public void pointerReleased(int x, int y) {
		if (shadow != null) {
			shadow.pointerReleased(x, y);
		}
		// Removal happens on any release, not only one inside the highlighted area.
		manage.remove(this);
	}

	public void clear() {
		if (shadow != null) {
			shadow.clear();
		}
	}

}
