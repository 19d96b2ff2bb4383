/*
 * Highlights NPC 61 from the role manager with a Shadow prompt and waits for a press on it. A
 * press inside the shadow saves tutorial progress under TASK_BLOCK, drops this step, then passes
 * the press on to the role manager.
 */
package HD.newhand.connect.task_block.event6;

import HD.newhand.NewHandManage;
import HD.newhand.Shadow;
import HD.newhand.connect.NewHandConnect;
import HD.newhand.connect.task_block.TaskBlockManage;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import npc.Npc;

public class TouchNun implements NewHandConnect{

	private boolean ininfinish;
	private NewHandEventScreen6 manage;
	
	private Npc npc;
	private Shadow shadow;
	
	public TouchNun(NewHandEventScreen6 manage) {
		this.manage=manage;
	}

	@Override
	public void init() {
		npc=manage.manage.getNpcFromID(61);
		if (npc!=null) {
			int x=npc.posx;
			int y=npc.posy;
			int width=npc.ac.getWidth();
			int height=npc.ac.getHeight();
			
			shadow=new Shadow("\u70b9\u51fb\u201c\u4fee\u5973\u201d\uff0c\u89e6\u53d1\u4efb\u52a1\u5bf9\u8bdd\u4e8b\u4ef6\u3002", x, y,
					width, height,
					NewHandManage.BG_WIDTH, NewHandManage.BG_HEIGHT);
			
			ininfinish=true;
			
		}else{
			// If NPC 61 is missing, no shadow is built, GameManage.loadModule(null) runs and
			// initFinish stays false.
			GameManage.loadModule(null);
		}
	}

	@Override
	public boolean initFinish() {
		return ininfinish;
	}

	@Override
	public void paint(Graphics g) {
		if (shadow!=null) {
			shadow.paint(g);
		}
	}

	@Override
	public void pointerDragged(int x, int y) {}

	@Override
	public void pointerPressed(int x, int y) {
		if (shadow!=null&&shadow.collideWish(x, y)) {
			// Saving comes first, so it happens before the role manager sees the press. Releases
			// are only given to the shadow and never forwarded.
			NewHandManage.save(NewHandManage.TASK_BLOCK,TaskBlockManage.screen);
			manage.remove(this);
			manage.manage.pointerPressed(x, y);
		}
		if (shadow!=null) {
			shadow.pointerPressed(x, y);
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		if (shadow!=null) {
			shadow.pointerReleased(x, y);
		}
	}

	@Override
	public void clear() {
		if (shadow!=null) {
			shadow.clear();
		}
	}

}
