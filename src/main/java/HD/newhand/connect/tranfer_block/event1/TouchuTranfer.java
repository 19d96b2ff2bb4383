/*
 * Prompts the player to tap the teleport point and finishes the step only when a press lands on
 * it. init finds the first map object of type 14, maps its tile to a 48-pixel screen box, stops
 * the role's movement and builds a Shadow around the box. Without such an object it unloads the
 * current module instead. A press inside the box plays a sound, removes the step and saves the
 * block and the transfer progress.
 */
package HD.newhand.connect.tranfer_block.event1;

import HD.newhand.NewHandManage;
import HD.newhand.Shadow;
import HD.newhand.connect.NewHandConnect;
import HD.newhand.connect.tranfer_block.TranferBlockManage;

import Object.ShowConnect;

import java.util.Enumeration;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import ui.OutMedia;

public class TouchuTranfer implements NewHandConnect {

	private TranferEventScreen1 manage;
	private Shadow shadow;
	private boolean ininfinish;

	public TouchuTranfer(TranferEventScreen1 manage) {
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
				// No offset here, so the box covers exactly one tile; for example, col = map x + 4
				// gives x = (4 - 3) * 48 = 48.
				x = getScreenX(sh.getObjCol());
				y = getScreenY(sh.getObjRow());
				width = 48;
				height = 48;
				break;
			}
		}
		// A zero size means no teleport point was found, so the step never becomes ready.
		if (width == 0 || height == 0) {
			GameManage.loadModule(null);
		} else{
			manage.manage.rolemg.clearMapAim();
			manage.manage.rolemg.clearAstar();
			if (manage.manage.rolemg.getRocker() != null) {
				manage.manage.rolemg.getRocker().stopno();
			}
			shadow = new Shadow("点击“传送点”离开神殿吧。", x, y, width, height, NewHandManage.BG_WIDTH, NewHandManage.BG_HEIGHT);
			ininfinish = true;
		}
	}

	private int getScreenX(int col) {
		return (col - manage.manage.gameMap.getx() - 3) * 48;
	}

	private int getScreenY(int row) {
		return (row - manage.manage.gameMap.gety() - 3) * 48;
	}

	public boolean initFinish() {
		return ininfinish;
	}

	public void paint(Graphics g) {
		if (shadow != null) {
			shadow.paint(g);
		}
	}

	public void pointerDragged(int x, int y) {

	}

	public void pointerPressed(int x, int y) {
		// collideWish decides the hit; presses elsewhere only reach the Shadow.
		if (shadow != null && shadow.collideWish(x, y)) {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			manage.remove(this);
			NewHandManage.saveBlock();
			// Passes the current screen count, so the saved progress reflects how many transfer
			// screens have opened.
			NewHandManage.save(NewHandManage.TRANFER_BLOCK, TranferBlockManage.screen);
		}
		// The Shadow receives every press, including the one that finished the step.
		if (shadow != null) {
			shadow.pointerPressed(x, y);
		}
	}

	public void pointerReleased(int x, int y) {
		if (shadow != null) {
			shadow.pointerReleased(x, y);
		}
	}

	public void clear() {
		if (shadow != null) {
			shadow.clear();
		}
	}

}
