/*
 * Finds the NPC with ID 54 on the map and covers the screen with a Shadow that shows a hint and
 * highlights that NPC's area. A tap inside the highlight removes this prompt and passes the tap to
 * the map's role manager, so the NPC receives it. If the NPC is missing, init loads a null module
 * and initFinish stays false.
 */
package HD.newhand.connect.task_block.event0;

import HD.newhand.NewHandManage;
import HD.newhand.Shadow;
import HD.newhand.connect.NewHandConnect;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import npc.Npc;

public class TouchPriest implements NewHandConnect {
	private NewHandEventScreen0 manage;
	private Shadow shadow;
	private Npc npc;
	private boolean ininfinish;
	
	public TouchPriest(NewHandEventScreen0 manage) {
		this.manage=manage;
	}

	public void init() {
		// The highlight uses the NPC's position and its ac width and height.
		if((npc=manage.mapMange.rolemg.getNpcFromID(54))!=null){
		int nx=npc.posx;
		int ny=npc.posy;
		int width=npc.ac.getWidth();
		int height=npc.ac.getHeight();
		shadow=new Shadow("请点击屏幕中的“大祭司”，弹出“人物功能选项”后点击“对话”功能进入任务信息面板。",nx,ny,width,height,NewHandManage.BG_WIDTH,NewHandManage.BG_HEIGHT);
		ininfinish=true;}
		else {GameManage.loadModule(null);}
	}
	
	public boolean initFinish() {return ininfinish;}

	public void paint(Graphics g) {
		if(shadow!=null)shadow.paint(g);
	}

	public void pointerDragged(int x, int y) {}

	public void pointerPressed(int x, int y) {
		// Removing first keeps the prompt from handling the tap again; the shadow still gets the
		// press below.
		if(shadow!=null && shadow.collideWish(x,y)){
			manage.remove(this);
			manage.mapMange.rolemg.pointerPressed(x,y);
		}
		
		if(shadow!=null)shadow.pointerPressed(x,y);
	}

	public void pointerReleased(int x, int y) {
		if(shadow!=null)shadow.pointerReleased(x,y);
	}

	public void clear() {
		if(shadow!=null){
			shadow.clear();
			
		}
			
	}
}
