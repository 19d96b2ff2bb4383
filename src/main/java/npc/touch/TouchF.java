/*
 * Prepares a walk to an NPC: the NPC's cell is captured as the target at construction, and
 * initdata aims the search there with the NPC bound and mode 5; the touch callbacks do nothing.
 */
package npc.touch;

import map.Map;

import npc.ControlZhu;
import npc.Npc;
import npc.Role;

/**
 * 
 * 走到NPC旁边处理
 *
 */
public class TouchF implements TouchBase {
	private Map map;
	private Role role;
	private AKStar akstar; 	//搜索
	private int aimCol;		//逻辑列坐标
	private int aimRow;		//逻辑行坐标
	private Npc npc;
	public ControlZhu cz;
	public TouchF(Role _role,AKStar _star,Npc _npc,ControlZhu _cz,Map _map){
		role = _role;
		akstar = _star;
		cz = _cz;
		map = _map;
		npc=_npc;
		// Captured once, so later NPC moves do not change the target.
		aimCol=npc.col;
		aimRow=npc.row;
	}
	private void initdata(){
		akstar.setAim(aimRow , aimCol);
		akstar.setStarNpc(npc);
		akstar.setMode(5);
		akstar.aStar();//搜索路径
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
