/*
 * Handles a tap on a map item. Construction alone does the work: it aims the search at the tapped
 * cell, binds the first touched object, searches, and triggers the item action when the role is
 * already next to it.
 */
package npc.touch;

import Object.ShowConnect;

import java.io.IOException;
import java.util.Vector;

public class TouchC implements TouchBase{
	private AKStar astar;
	private int aimRow;
	private int aimCol;
	private Vector Objvec;

	public TouchC(Vector _vec,AKStar _star,int _row,int _col){
		astar = _star;
		aimRow = _row;
		aimCol = _col;
		Objvec = _vec;
		initData();
	}
	
	public void initData(){
		ShowConnect connect = (ShowConnect)Objvec.elementAt(0);
		astar.setAim(aimRow, aimCol);
		astar.setItem(connect);
		astar.aStar();
		sendFunction(connect);
	}	
	
	private void sendFunction(ShowConnect _sc){
		// A missing path or one of two entries counts as already beside the item; longer paths
		// trigger nothing here.
		if(astar.getPath()==null
				|| (astar.getPath()!=null
				&& astar.getPath().length==2)){//已经在旁边
			switch(_sc.getType()){
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
			case 13:
			case 15:
			case 16:
				// Only a Manhattan distance of one fires the action, e.g. role at row 5 col 4 and
				// aim 5,5 gives 0+1=1; the path is cleared and the role turned before sending.
				if(Math.abs(astar.getRole().col - aimCol)
						+ Math.abs(astar.getRole().row - aimRow)==1){//已经在旁边
					try {
						astar.clearPath();
						astar.modifyDir(aimRow, aimCol);
						astar.sendItemFun();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				break;
			}
		}
	}	
	
	
	@Override
	public void pointerPressed(int _x, int _y) {
		
	}

	@Override
	public void pointerDragged(int _x, int _y) {
		
	}

	@Override
	public void pointerRealsed(int _x, int _y) {
		
	}

	@Override
	public void run() {
		
	}

	@Override
	public void close() {
		
	}

	@Override
	public void setmark(byte mark) {
		
	}
}
