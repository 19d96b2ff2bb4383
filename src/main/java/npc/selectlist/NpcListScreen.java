/*
 * Shows a Vector of NPCs as selectable heads on a background panel in a full-screen module.
 * createRes wraps each NPC in a SelectNpclab and hands it to SelectNpcManage, which handles
 * paging, painting and touch. Touches inside the panel go to the list, and a release outside it
 * closes the module.
 */
package npc.selectlist;

import HD.screen.component.Bg;

import engineModule.GameCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import npc.Npc;
import npc.touch.AKStar;

public class NpcListScreen extends engineModule.Module {

	private Bg bg;
	private SelectNpcManage selectlist;
	private AKStar astar;
	private Vector objvec;
	private byte first;

	public NpcListScreen(Vector npcvec) {
		this(npcvec, null);
	}

	public NpcListScreen(Vector npcvec, AKStar astar) {
		objvec = npcvec;
		this.astar = astar;
		bg = new Bg();
		selectlist = new SelectNpcManage(120, GameCanvas.width, GameCanvas.height >> 1, 6);
	}

	@Override
	public void createRes() {
		initData();
	}

	private void initData() {
		for (int i = 0; i < objvec.size(); i++) {
			// Each element must be an Npc. Every entry shares objvec, which a selection overwrites
			// with the chosen role.
			selectlist.add(new SelectNpclab(objvec, (Npc) objvec.elementAt(i), GameCanvas.width, GameCanvas.height >> 1, 6, astar));
		}
		selectlist.init();
	}

	@Override
	public void paint(Graphics g) {
		bg.position(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
		bg.paint(g);
		selectlist.position(bg.getMiddleX(), bg.getMiddleY(), 3);
		selectlist.paint(g);
	}

	@Override
	public void run() {
		selectlist.run();
	}

	@Override
	public void pointerPressed(int x, int y) {
		selectlist.pointerPressed(x, y);
	}

	@Override
	public void pointerReleased(int x, int y) {
		if (bg.collideWish(x, y)) {
			selectlist.pointerReleased(x, y);
		} else {
			// The first release this screen receives never closes it; only a later release outside
			// the panel does.
			if (first == 1) {
				GameManage.loadModule(null);
			}
		}
		if (first == 0) {
			first = 1;
		}
	}

	@Override
	public void pointerDragged(int x, int y) {
		if (bg.collideWish(x, y)) {
			selectlist.pointerDragged(x, y);
		}
	}

	@Override
	public void end() {
		selectlist.clear();
	}

}
