/*
 * Drives the player role along a grid path toward a target cell, then triggers whatever waits
 * there. A click handler sets the target, the NPC or item and a mode. One of the search methods
 * then fills path with rows of {col, row, direction}. run is called each tick: DraggedWalk
 * advances one node per finished step, and way decides by mode when to face the target and send
 * the NPC or item request. path, pathindex and the two step counters are shared by all of these,
 * so every search resets them together, and TRACE mode re-plans whenever the followed NPC moves.
 */
package npc.touch;

import Object.ShowConnect;

import engineModule.GameCanvas;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Array;
import java.util.Enumeration;
import java.util.Hashtable;

import main.GameManage;

import map.Map;
import map.MapManage;
import map.cellobj.CollectItem;
import map.cellobj.unioncell.UnionA;

import npc.AStar;
import npc.AStar2;
import npc.ControlZhu;
import npc.Npc;
import npc.Role;

import other.GameConfig;

import jalteRen.GameDataOutputStream;

public class AKStar implements TouchBase{
	public ControlZhu cz;
	/**
	 * Each row is {col, row, direction code}. Direction 2 is left, 3 right, 1 down (row grows) and
	 * 4 up, matching the moves DraggedWalk issues. Null means no walk is in progress.
	 */
	private int path[][];
	private AStar2 astar;
	private int pathindex;    // 当前路径节点下标
	private Map map;
	private Npc npc;
	private ShowConnect sc;  // 玩家点击的物品
	private Role role;
	/**
	 * Start time of a pause set by stop; 0 means no pause is active.
	 */
	private long scoretime;
	private Hashtable npcHash;
	/**
	 * Mode value for following an NPC: RunTrace re-plans while mode equals it, and way stops the
	 * walk beside the NPC.
	 */
	public final byte TRACE = 5;
	/**
	 * Selects the arrival action in way: 0 and 1 talk to the NPC, 2 and 3 use the item, 4 talks to
	 * the NPC keyed by the item, and TRACE follows.
	 */
	private byte mode; 
	private boolean nitutest;
	private int nitucount;
	
	private byte UDstep;   // 主角当前路径的Down与Up状态
	private byte LRstep;   // 主角当前路径的Left与Right状态
	
	/**
	 * Is 0 before the first move of a path, 1 after a tick spent only turning, and 2 once moves
	 * have begun, so the turn-in-place check applies only at the start of a path.
	 */
	private byte waitone;
	
	/**
	 * Pause length in milliseconds read by canwalk; it stays 1000 until stop sets another.
	 */
	private int needtime;
	/**
	 * Target cell in map coordinates, -1 until setAim is called.
	 */
	private short aimCol=-1;
	private short aimRow=-1;
	public AKStar(Role _role, ControlZhu _cz, Map _map){
		needtime=1000;
		role = _role;
		cz = _cz;
		map = _map;
	}
	
	public AKStar(){
		// 初始化等待时间
		needtime=1000;
	}
	
	public void setStarNpc(Npc _npc){
		npc = _npc;
	}
	
	public void setItem(ShowConnect _sc){
		sc = _sc;
	}
	
	public void setAim(int _aimRow,int _aimCol){
		aimRow=(short)_aimRow;
		aimCol=(short)_aimCol;
		
	}
	
	/**
	 * Plans a path to the target on the grid loaded around the map origin. An adjacent target
	 * skips the search and gets a one-move path from checkmodifyDir. Grid indexes are map
	 * coordinates minus the map origin minus 3, so with origin x=10 and aimCol=20 the search
	 * column is 7.
	 */
	public synchronized void aStar(){			 
		if(Math.abs (role.col - aimCol) + Math.abs (role.row - aimRow) == 1){
			path = null;
			pathindex = 0;
			UDstep = 0;
			LRstep = 0;

			byte tempMap[][] = map.astartarray();
			
			checkmodifyDir(aimRow,aimCol,tempMap);
			return;
		}
		final AStar tempastar = new AStar();
		byte tempMap[][] = map.astartarray();
		if(tempMap == null)
			return;
		
		// 设置寻路地图
		tempastar.setMap(tempMap);				
		
		final int aimrow2 = aimRow - map.gety() - 3;
		final int aimcol2 = aimCol - map.getx() - 3;
		// The target cell is set to 0 (open, as checkmodifyDir reads values above 0 as blocked)
		// before the search. If setMapVale returns false, the method returns and leaves the
		// previous path untouched.
		if(!tempastar.setMapVale(aimrow2,aimcol2, 0))
			return;
		path = null;
		pathindex = 0;
		UDstep = 0;
		LRstep = 0;
		// The search direction flag depends only on whether the role is below the target row.
		if(role.row>aimRow){
			tempastar.negative(false);}
		else{
			tempastar.negative(true);}
		// The search takes x before y, so column comes first, unlike the row-first target pair
		// above.
		final int srcx = role.col - map.getx() - 3;
		final int srcy = role.row - map.gety() - 3;
		tempastar.searchPath(srcx, srcy, aimcol2, aimrow2);
		path = tempastar.getPath();
	}
	
	/**
	 * Builds a one-move path to a 4-neighbour cell, stores it in path and returns whether it did.
	 * It returns false without touching path when the role is already there or the target's grid
	 * value is above 0; a non-adjacent target sets path to null. Example: role at col 5 row 5 with
	 * target row 6 col 5 gives first node {5,5,1}, a downward move, while target col 4 row 5 gives
	 * direction 2, left.
	 */
	public boolean checkmodifyDir(int _aimrow,int _aimcol,byte tempmap[][]){
		if (role.col == _aimcol && role.row == _aimrow){
			return false;
		}
		int path2[][] = null;
		if (tempmap != null)
			if (tempmap[_aimrow - map.gety() - 3][_aimcol - map.getx() - 3] > 0)
				return false;
		if (Math.abs (role.col - _aimcol) + Math.abs (role.row - _aimrow) == 1){
			path2 = (int[][])Array.newInstance (int.class, 2, 3);
			path2[0][0] = role.col;
			path2[0][1] = role.row;
			if (role.col == _aimcol){
				path2[1][0] = _aimcol;
				path2[1][1] = _aimrow;
				if (role.row < _aimrow){
					path2[0][2] = 1;
				}else{
					path2[0][2] = 4;
				}
			}else if (role.row == _aimrow){
				if (role.col < _aimcol){
					path2[0][2] = 3;
				}else{
					path2[0][2] = 2;
				}
			}
		}
		path = path2;
		return path2 != null;
	}
	
	/**
	 * Plans on the whole loaded map with AStar2, which takes map coordinates directly; the planner
	 * is held in the astar field only while searching.
	 */
	public synchronized void aStar2(){			 
		
		
		// 新建寻路对象
		astar = new AStar2();
		
		
		// 设置寻路地图
		astar.setMap(map.localMap);	
		
		// 设置寻路视图
		astar.setMap2(map.block,map.getx(),map.gety());		
		
		path = null;
		pathindex = 0;
		UDstep = 0;
		LRstep = 0;
		
		// 调整寻路方向
		if(role.row>aimRow){
			astar.negative(false);
		}else{
			astar.negative(true);
		}
		// 寻路
		
	
		astar.searchPath(role.col, role.row, aimCol, aimRow);
		path = astar.getPath();
		
		
		// 清除寻路对象
		astar = null;
		
		if(path == null){
			try {
				way();
			} catch (IOException e) {
				e.printStackTrace();
			}			
		}
		
	}
	
	
	/**
	 * Runs the same search as aStar2, but with a local planner and no follow-up call when no path
	 * is found.
	 */
	public synchronized void aStarBig(){			 
		
		
		// 新建寻路对象
		
		final AStar2 tempastar2 = new AStar2();
			
		// 设置寻路地图
		tempastar2.setMap(map.localMap);	
		
		// 设置寻路视图
		tempastar2.setMap2(map.block,map.getx(),map.gety());		
		
		path = null;
		pathindex = 0;
		UDstep = 0;
		LRstep = 0;
	
		// 调整寻路方向
		if(role.row>aimRow){
			tempastar2.negative(false);
		}else{
			tempastar2.negative(true);
		}
		// 寻路
		
		tempastar2.searchPath(role.col, role.row, 
				aimCol, aimRow);
		path = tempastar2.getPath();
		
	}
	
	/**
	 * 
	 * @param _time 停止的时长
	 */
	public void stop(int _time){
		// Starts a pause: canwalk refuses until _time ms have passed, so stop(500) at time 1000
		// blocks walking until 1500.
		scoretime = System.currentTimeMillis();
		needtime = _time;
	}
	
	public boolean canwalk(){
		// Once the pause has run out, scoretime is cleared so later calls skip the clock check.
		if(scoretime!=0&&System.currentTimeMillis()-scoretime<needtime){
			return false;
		}else if(scoretime!=0){
			scoretime = 0;
		}
		return true;
	}
	
	/**
	 * 清除玩家路径
	 */
	public void clearPath(){
		path = null;
	}
	
	public Npc getNpc(){
		return npc;
	}
	
	public int[][] getPath() {
		return path;
	}

	/**
	 * Called each tick. After the pause and control checks, it re-plans if the target NPC moved,
	 * lets way act on arrival and clears a finished path. Otherwise it issues the next move when
	 * the role is between steps.
	 */
	public void DraggedWalk()throws IOException{
		tickNitu();
		if(!canwalk())
			return;		
		if(!(MapManage.role.CanControl()))
			return;
		if(path==null){
			waitone=0;
		}
		if(path != null){
			
			// The target follows the NPC, so a moving NPC triggers a fresh search from the current
			// cell.
			if ((npc != null) && (npc.row != aimRow || npc.col != aimCol)){
				setAim(npc.row, npc.col);
				aStar();
			}			
			

			if(role.getStepState()){
				way();
				// 路径走完后清除
				if(path != null && pathindex >= path.length - 1){ 
					// The last node is the target itself, so the walk ends once pathindex reaches
					// it; a path of length 3 makes two moves.
					path = null;
					pathindex = 0;
					if(map.rolemg.mapaim!=null){
						map.rolemg.mapaim.setShow(false);
					}
					GameCanvas.keyPressedRepeat(0);
															
				}
			}		
		}	        
		
		if(path != null){
			// On NORMALWORLD, RANDOMWORLD and TOWERWORLD maps, or with two or fewer queued walk steps, the next step goes
			// out; otherwise it waits for the walk queue to drain.
			if((role.mapType == Map.NORMALWORLD || role.mapType == Map.RANDOMWORLD || role.mapType == Map.TOWERWORLD) || role.walkset.size() <= 2){
				if(waitone==0&&role.getStepState()){
					// Only the first node may cost a tick for turning: if the role faces neither
					// the path direction nor that code plus 4, it turns and returns without
					// moving.
					if(pathindex == 0){
						if(role.dir!=path[pathindex][2]){
							if(role.dir!=path[pathindex][2]+4){
								role.setDir(path[pathindex][2]);
								waitone=1;
								return;
							}
						}
					}

				}
				waitone=2;
				// Each move tells the controller to step and advances pathindex. LRstep and UDstep
				// count moves per axis: left adds and right subtracts, up adds and down subtracts.
				switch(path[pathindex][2]){

				// 向左
				case 2:
					if(role.getStepState()){
						if(cz != null && role.cz != null){
							if(path[pathindex][0] + LRstep == role.col - map.getx() - 3
									&& path[pathindex][1] + UDstep == role.row - map.gety() - 3){
								cz.setNpcLeft();
							}
							else{
								cz.setNpcLeft();
							}
						}
						LRstep++;
						pathindex++;
					}
					break;              
				case 3:
					if(role.getStepState()){
						if(cz != null && role.cz != null){
							if(path[pathindex][0] + LRstep == role.col - map.getx() - 3
									&& path[pathindex][1] + UDstep == role.row - map.gety() - 3){
								cz.setNpcright();
							}
							else{
								cz.setNpcright();
							}
						}
						LRstep--;
						pathindex++;
					}
					break;             
				case 1:
					if(role.getStepState()){
						if(cz != null && role.cz != null){
							if(path[pathindex][0] + LRstep == role.col - map.getx() - 3
									&& path[pathindex][1] + UDstep == role.row - map.gety() - 3){
								cz.setNpcDown();
							}
							else{
								cz.setNpcDown();
							}
						}
						UDstep--;
						pathindex++;
					}
					break;               
				case 4:
					if(role.getStepState()){
						if(cz != null && role.cz != null){
							if(path[pathindex][0] + LRstep == role.col - map.getx() - 3
									&& path[pathindex][1] + UDstep == role.row - map.gety() - 3){
								cz.setNpcUP();
							}
							else{
								cz.setNpcUP();
							}
						}
						UDstep++;
						pathindex++;
					}
					break;
				}
			}
			
		}
	}
	
	// 根据模式处理接近目标后的动作
	public synchronized void way() throws IOException{        
		// Decides by mode whether the walk has reached the point where the arrival action runs.
		// Every branch that acts clears path, directly or through runNpcFun, so DraggedWalk stops
		// moving.
		if (path == null)
			return;
		if (path == null && sc == null && npc == null)   
			return;
		
		switch(mode){
		case 0:
			// Mode 0 acts on the second-to-last node or on a one-node path, and only when the NPC
			// is within one cell; mode 1 drops the node check.
			if((pathindex == path.length - 2 || path.length == 1) && npc != null 
					&& (Math.abs (role.col - npc.col) + Math.abs (role.row - npc.row) <= 1)){
				modifyDirNpc(npc.row, npc.col, npc);
				runNpcFun();
			}
			break;
		case 1:
			if(npc != null && (Math.abs (role.col - npc.col) + Math.abs (role.row - npc.row) <= 1)){
				modifyDirNpc(npc.row, npc.col, npc);
				runNpcFun();
			}
			break;
		case 2:
			if(sc != null && (Math.abs (role.col - aimCol) + Math.abs (role.row - aimRow) == 1)){
				pathindex = 0;
				path = null;
				modifyDir(aimRow, aimCol);
				sendItemFun();
			}
			break;
		case 3:
			// Mode 3 uses the item from up to three cells away without turning toward it.
			if(sc != null && (Math.abs (role.col - aimCol) + Math.abs (role.row - aimRow) <=3)){
				pathindex = 0;
				path = null;
				sendItemFun();
			}
			break;	
		case 4:
			if(pathindex == path.length - 2 && sc != null &&
					sc != null && (Math.abs (role.col - aimCol) + Math.abs (role.row - aimRow) == 1)){
				modifyDir(aimRow, aimCol);
				pathindex = 0;
				path = null;
				runNpcFun();
			}
			break;
		case TRACE:
			if ( (pathindex == path.length - 2 || path.length == 1) && npc != null
				&& (Math.abs (role.col - npc.col) + Math.abs (role.row - npc.row) <= 1)){
				// 已到达跟随对象身边,停下来
				pathindex = 0;
				path = null;
			}
		}			
	}
	
	// 采集，使用，拾取等功能
	public void sendItemFun() throws IOException{
		// Runs the local effect for the clicked object's type, then notifies the server with
		// command 92 carrying the object key. Type 5, type 16 while isshowUP holds, type 7 with an
		// empty plate, and unripe type 7 crops all return before any request is sent. The key must
		// parse as an int.
		map.objkey = Integer.parseInt(sc.getKey());
		// 收获
		if(sc.getType() == 4){
			map.rolemg.caiEff(sc);				
		}
		// 开宝箱
		else if(sc.getType() == 10 || sc.getType() == 13 || sc.getType() == 15){
			
			map.rolemg.OpenBox(sc);					
		}
		else if(sc.getType() == 16){
			if(((UnionA)sc).isshowUP()){
				return;
			}
		}
		else if(sc.getType() == 5){
			map.rolemg.flicFun();	
			return;
		}
		//种植
		else if(sc.getType() == 7){
			if(((CollectItem)sc).getcon() == null){ 
			checkCropPlate();

				CollectItem moveitem = (CollectItem)sc;				
				map.rolemg.addzhiwuFun(Integer.parseInt(sc.getKey()),
						moveitem.getObjName(),moveitem.getNpcName(),
						moveitem.getobjlev(), moveitem.getShengTimeL(),
						 moveitem.getObjRow(),moveitem.getObjCol());	
				return;
			}else{
				
				
				
				CollectItem moveitem = (CollectItem)sc;
				// A nonzero remaining growth time blocks harvesting and shows a message instead.
				if(	moveitem.getShengTimeL() != 0){
					GameConfig.addsendNOP("植物尚未成熟!",0,true);
					return;
					
				}
				
			
			moveitem.setPlateCon(null);
			map.rolemg.caiEff(sc);
			}
			
		}

		GameConfig.addsendNOP("",2,false);
		GameManage.net.sendData((byte)92,transOrder(map.objkey));		
	}
	
	
	
	/**
	 * Empties the content of at most one type-7 item in the map's value table, the first one
	 * enumerated that has content.
	 */
	private void checkCropPlate() {
		Enumeration itemEnum = map.getValHash().elements();
		while(itemEnum.hasMoreElements()){
			ShowConnect con = (ShowConnect)itemEnum.nextElement();
			if(con.getType() == 7){
				CollectItem con1 = (CollectItem)con;
				if(con1.getcon() != null){
					con1.setPlateCon(null);
					break;
				}
				
			}
		}
		
	}

	/**
	 * Counts ticks while nitutest is set. On the 80th tick it resets, calls ChanZhiWu and clears
	 * the role's action and crop status.
	 */
	private void tickNitu(){
		if(nitutest){
			nitucount ++;
			if(nitucount >= 80){
				nitutest = false;
				nitucount = 0;
				map.rolemg.ChanZhiWu();
				MapManage.role.setSAction(null);
				MapManage.role.setCropStatus(null);
			}
		}
	}
	
	public void setMode(int _mode){
		mode = (byte)_mode;
	}
	
	
	
	// 执行与NPC的功能
	public void runNpcFun() throws IOException{
		// Clears the walk, then starts the NPC's function. The NPC is looked up by npc.key, or by
		// the item key in mode 4. Only an NPC not already running and with no dialog open gets
		// flagged, locks the role's control and sends command 28. npc must be non-null outside
		// mode 4 and sc non-null in mode 4; npc is cleared either way.
		pathindex = 0;
		path = null;
		if(mode != 4){
			if(map.rolemg.getNpcHash().containsKey(String.valueOf(npc.key))){
				Npc tempnpc = (Npc)map.rolemg.getNpcHash().get(String.valueOf(npc.key));
					if(!tempnpc.getnpcfunction() && tempnpc.getDialogCon() == null){
						tempnpc.setnpcfunction(true);//控制NPC其作用
						tempnpc.setnpcfuning(true);//设置NPC的loop
						tempnpc.createNpcAim();
						MapManage.role.setControl(false);//设置不能操控
						GameManage.net.sendData((byte)28,transOrder(npc.key));						
					}					
			}

		}
		else{
			if(map.rolemg.getNpcHash().containsKey(sc.getKey())){
				Npc tempnpc = 
					(Npc)map.rolemg.getNpcHash().get(sc.getKey());
					if(!tempnpc.getnpcfunction() && tempnpc.getDialogCon() == null){
						tempnpc.setnpcfunction(true);//控制NPC其作用
						tempnpc.setnpcfuning(true);//设置NPC的loop
						tempnpc.createNpcAim();
						MapManage.role.setControl(false);//设置不能操控
						GameManage.net.sendData((byte)28,transOrder(Integer.parseInt(sc.getKey())));						
					}					
			}

		}
		// 删去场景中的npc点击
		
		setStarNpc(null);		
		
	}


	/**
	 * Per-tick entry: walking runs first, then follow re-planning. Any exception is printed, so
	 * the tick returns normally.
	 */
	@Override
	public void run() {
		try {
			DraggedWalk();
			 RunTrace();
		} catch (IOException e) {
			e.printStackTrace();
			e.printStackTrace();
		}       
		catch(Exception e){
			e.printStackTrace();
		}
	}
	
	
	
	/**
	 * In TRACE mode, a moved NPC triggers a new search. When no path is found, a centred 200x80
	 * message is shown and the follow ends by dropping npc.
	 */
	private void RunTrace(){
		if ((mode == TRACE) && (npc != null)
			&& (npc.row != aimRow || npc.col != aimCol)){
			setAim (npc.row, npc.col);
			aStar();

			if (path == null){
				MessageShow ms = new MessageShow("不能跟随”" + npc.name +"“", GameCanvas.width>>1, GameCanvas.height>>1, 200, 80, 3);
				GameManage.loadModule(ms);
				npc = null;
			}
		}
	}
	
	@Override
	public void close() {
		
	}

	@Override
	public void pointerDragged(int _x, int _y) {
		
	}

	@Override
	public void pointerPressed(int _x, int _y) {
		
	}

	@Override
	public void pointerRealsed(int _x, int _y) {
		
	}

	@Override
	public void setmark(byte _mark) {
		
	}

	/**
	 * Packs the key as a four-byte int for a request body. A write failure is swallowed and
	 * whatever bytes were written are returned.
	 */
	private byte[] transOrder(int key){
		ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
		GameDataOutputStream dataOut = new GameDataOutputStream(byteOut);
		try{
			dataOut.writeInt(key);
		}catch(Exception e){}
		return byteOut.toByteArray();
	}
	
	// 调整主角与NPC的朝向,使其相对
	public void modifyDirNpc(int _row , int _col, Npc _tarnpc){
		// Turns the role toward a 4-neighbour NPC, sets the NPC's facing with its own direction
		// codes and reports the role's direction with command 20. A diagonal target or the same
		// cell changes nothing.
		if (role.col == _col && role.row == _row){
			return;
		}
		if (role.col == _col){
			if (role.row < _row){
				role.setDir (1);
				_tarnpc.setDir (8);
				sendDirOrder ((byte)1);
			}else{
				role.setDir (4);
				_tarnpc.setDir (5);
				sendDirOrder ((byte)4);
			}
		}else if (role.row == _row){
			if (role.col < _col){
				role.setDir (3);
				_tarnpc.setDir (2);
				sendDirOrder ((byte)3);
			}else{
				role.setDir (2);
				_tarnpc.setDir (7);
				sendDirOrder ((byte)2);
			}
		}
	}
	
	// 调整主角朝向目标点
	public void modifyDir(int _row , int _col){
		// Works like modifyDirNpc without the NPC. Having no same-cell check, a target on the
		// role's own cell falls into the column branch and sets direction 4.
		if (role.col == _col){
			if (role.row < _row){
				role.setDir (1);
				sendDirOrder ((byte)1);
			}else{
				role.setDir (4);
				sendDirOrder ((byte)4);
			}
		}else if (role.row == _row){
			if (role.col < _col){
				role.setDir (3);
				sendDirOrder ((byte)3);
			}else{
				role.setDir (2);
				sendDirOrder ((byte)2);
			}
		}
	}
	
	
	
	
	
	/**
	 * Sends command 20 with one direction byte; a send failure is only printed.
	 */
	private void sendDirOrder(byte _dir){
		try {

			GameManage.net.sendData ((byte)20, _dir);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public Role getRole() {
		return role;
	}
	

}
