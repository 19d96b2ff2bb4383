/*
 * Handles one touch on a map cell that has objects under it, turning it into work for the shared
 * AKStar. A short tap, judged at release, only paths to the cell. A press held for
 * GameConfig.TOUCHTIME fires once from run: it opens a choice list for several objects or paths to
 * a single NPC, with fallbacks when no path exists.
 */
package npc.touch;

import Object.ShowConnect;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import main.GameManage;

import map.Map;

import npc.ControlZhu;
import npc.Npc;
import npc.Role;
import npc.RoleManage;
import npc.selectlist.NpcListScreen;

import other.GameConfig;

public class TouchA implements TouchBase {

	private long pressTime; // 按下的时间
	private Role r;
	private Vector Objvec;
	private RoleManage rolemg;
	private Map map;

	// 按下与抬起的状态.按下为1,抬起为2
	private byte Keypress;
	
	/**
	 * 触摸行走的触发时间
	 */
	private int time =0; // 触摸行走的触发时间
	
	private int aimRow; // 点击处行
	private int aimCol; // 点击处列
	
	private AKStar astar;
	
	public TouchA(Role _role, ControlZhu _cz, Map _map,
			Hashtable _npcHash,int _aimRow, int _aimCol, Vector _npcvec, RoleManage _rolemg, AKStar _astar) {
		super();
		r=_role;
		Objvec=_npcvec;
		rolemg=_rolemg;
		map=_map;
		astar = _astar;
		aimRow = _aimRow;
		aimCol = _aimCol;

		pressStatus ();
		setTime (System.currentTimeMillis ());
		time = GameConfig.TOUCHTIME;
				
	}

	public void setTime(long _time){
		pressTime=_time;
	}
	public long getTime(){
		return pressTime;
	}
	
	
	/**
	 * Keypress uses bit 1 for pressed and value 2 for released; bit 4 is set once the long-press
	 * action has fired so that run does not repeat it.
	 */
	public void pressStatus(){
		Keypress=1;
	}
	
	public void riseStatus(){
		Keypress=2;
	}
	
	public void run() {
		// 触摸点行走
		runPressWalk ();
	}

	/**
	 * 点击物体行走
	 */
	private void runPressWalk(){

		//按下状态, 且不是移动状态, 且按下以后时间到达所需指定时间
		if((Keypress&1)==1 && ((Keypress&4)==0) && (System.currentTimeMillis() - pressTime >= time)){
			// Zeroing pressTime makes the elapsed time huge at release, so the tap branch in
			// pointerRealsed does not also run.
			Keypress|=4;
			pressTime=0;
			if(Objvec.size() > 1){
				if(r.team != null){
					// A team member who is not the first team NPC gets the list only when the
					// first object is within one cell. A leader, or a role with no team, always
					// gets it.
					if(r.key != r.team.getTeamNpc(0).key){
						if(Math.abs(r.col - ((Npc)Objvec.firstElement()).col)
								+ Math.abs(r.row - ((Npc)Objvec.firstElement()).row) <= 1){
							astar.setAim(aimRow, aimCol);	
							GameManage.loadModule(new NpcListScreen(Objvec,astar));
						}
					}
					else{
						astar.setAim(aimRow, aimCol);
						GameManage.loadModule(new NpcListScreen(Objvec,astar));
					}				
				}
				else{
					astar.setAim(aimRow, aimCol);
					GameManage.loadModule(new NpcListScreen(Objvec,astar));
				}
			}

			else if(Objvec.size() == 1){
				if(r.team != null){
					if(r.key != r.team.getTeamNpc(0).key){
						// Non-leader members switch to mode 1, which acts beside the NPC at any
						// node; others keep the current mode.
						astar.setMode(1);
					}
				}
				astar.setStarNpc((Npc)Objvec.elementAt(0));
				astar.setAim(aimRow, aimCol);				
				astar.aStar();
				// With no path, an NPC two cells away is faced and used directly, and one farther
				// away goes to SecondStar.
				if(astar.getPath() == null){
					int tempdis = Math.abs(r.col - astar.getNpc().col)
					+ Math.abs(r.row - astar.getNpc().row);
					if(tempdis == 2){						
						try {
							astar.modifyDir(astar.getNpc().row, astar.getNpc().col);
							astar.runNpcFun();
						} catch (IOException e) {
							e.printStackTrace();
						}					
					}
					else if(tempdis > 2){
						SecondStar();
					}
				}
			}
		}
	}

	/**
	 * Release always clears the pressed state. Only a release within the touch time counts as a
	 * tap that paths to the cell.
	 */
	public void pointerRealsed(int _x, int _y) {
		riseStatus();  // 按键抬起的实现

		// 单击触摸屏时触发
		if(Keypress==2 && (System.currentTimeMillis()-pressTime < time) ){
			astar.setAim(aimRow, aimCol);
			astar.aStar();
		}
	}

	/**
	 * Shifts the target one cell along the first NPC's facing. If the first object found there is
	 * type 5, it paths to that cell in mode 4 with the NPC passed as the item, so way later runs
	 * that NPC's function by its key.
	 */
	private void SecondStar(){
		byte datacol[] = getRowCol((Npc)Objvec.elementAt(0));
		aimRow += datacol[0];
		aimCol += datacol[1];
		Vector conVec = new Vector();
		map.checkItemPoint (conVec, r,aimRow, aimCol);

		if(!conVec.isEmpty ()){

			final ShowConnect tempsc = (ShowConnect)conVec.elementAt (0);
			if(tempsc.getType() == 5){		

				astar.setStarNpc(null);	
				astar.setAim(aimRow, aimCol);
				
				astar.aStar();
					astar.setMode(4);
					astar.setItem((Npc)Objvec.elementAt(0));	
			}
		}
		else{
			GameManage.System_Out_Println("isEmpty");
			
		}
		
	}
	
	
	/**
	 * Maps a direction code to a {row, col} offset: 1 and 5 give row +1, 2 and 6 col -1, 3 and 7
	 * col +1, 4 and 8 row -1, and any other code gives {0,0}. For example, dir 3 gives {0,1}.
	 */
	public byte[] getRowCol(Npc _npc){
		GameManage.System_Out_Println(_npc.dir+"_npc.dir");
		byte tempcol[] = {0,0};
		switch(_npc.dir){
		case 1:
		case 5:
			tempcol[0] = 1;
			break;
		case 2:
		case 6:
			tempcol[1] = -1;
			break;
		case 3:
		case 7:
			tempcol[1] = 1;
			break;	
		case 4:
		case 8:
			tempcol[0] = -1;
			break;
		}
		return tempcol;
	}
	public void pointerPressed(int _x, int _y) {

	}

	public void pointerDragged(int _x, int _y) {
	}

	public void setmark(byte flag) {

	}

	public void close() {

	}

}
