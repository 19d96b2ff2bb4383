/*
 * Highlights NPC 60, found through the map manager's rolemg, with a Shadow prompt. A press inside
 * the shadow saves TASK_BLOCK progress, removes this step and forwards the press to rolemg; every
 * touch is also given to the shadow.
 */
package HD.newhand.connect.task_block.event7;

import HD.newhand.NewHandManage;
import HD.newhand.Shadow;
import HD.newhand.connect.NewHandConnect;
import HD.newhand.connect.task_block.TaskBlockManage;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import npc.Npc;

public class TouchNun2 implements NewHandConnect{

	private boolean ininfinish;
	private NewHandEventScreen7 manage;
	
	private Npc npc;
	private Shadow shadow;
	
	public TouchNun2(NewHandEventScreen7 manage) {
		this.manage=manage;
	}

	@Override
	public void init() {
		npc=manage.manage.rolemg.getNpcFromID(60);
		if (npc!=null) {
			// The NPC's posx, posy and animation size give the shadow's rectangle, so it matches
			// where the NPC stands when init runs.
			int x=npc.posx;
			int y=npc.posy;
			int width=npc.ac.getWidth();
			int height=npc.ac.getHeight();
			
			shadow=new Shadow("\u4efb\u52a1\u5df2\u7ecf\u5b8c\u6210\uff0c\u73b0\u5728\u70b9\u51fb\u201c\u4fee\u5973\u201d\uff0c\u4e0e\u4e4b\u5bf9\u8bdd\u8fdb\u5165\u4efb\u52a1\u4e8b\u4ef6\u4ee5\u4ea4\u4ed8\u5f53\u524d\u4efb\u52a1\u3002\u5b8c\u6210\u4efb\u52a1\u53ef\u83b7\u5f97\u5404\u79cd\u4efb\u52a1\u5956\u52b1\uff0c\u662f\u63d0\u5347\u81ea\u8eab\u5404\u9879\u80fd\u529b\u7684\u6377\u5f84\u3002", x, y,
					width, height,
					NewHandManage.BG_WIDTH, NewHandManage.BG_HEIGHT);
			
			ininfinish=true;
			
		}else{
			// Without NPC 60 no shadow is built, and initFinish stays false after
			// GameManage.loadModule(null).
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
		// Only presses are acted on; releases go to the shadow alone.
		if (shadow!=null&&shadow.collideWish(x, y)) {
			NewHandManage.save(NewHandManage.TASK_BLOCK, TaskBlockManage.screen);
			manage.remove(this);
			manage.manage.rolemg.pointerPressed(x, y);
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
