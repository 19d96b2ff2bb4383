/*
 * Holds the touched object list, the path search and a target cell, runs an empty initialisation
 * and then switches the search to mode 1; every touch callback does nothing.
 */
package npc.touch;

import java.util.Vector;

public class TouchB implements TouchBase {
	private Vector Objvec;
	private AKStar astar;
	private int aimRow;
	private int aimCol;

	public TouchB(Vector _npcvec, AKStar _star, int _row, int _col) {
		Objvec = _npcvec;
		astar = _star;
		aimRow = _row;
		aimCol = _col;
		initData();
		astar.setMode(1);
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
	public void close() {

	}

	@Override
	public void run() {

	}
	


	@Override
	public void setmark(byte mark) {
		
	}
	
	public void initData(){
		
	}

}
