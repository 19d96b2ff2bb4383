/*
 * Entry point for touches and joystick input on the map. Points are shifted by the map origin,
 * resolved to a cell and classified as item, NPC or ground, and a matching handler is created and
 * driven each frame. A tap made while the role cannot step is stored and replayed by run once it
 * can.
 */
package npc.touch;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import map.Map;
import map.MapAim;

import npc.ControlZhu;
import npc.Npc;
import npc.Role;
import npc.RoleManage;

import other.Tools;

public class TouchManage {
	private short aimCol;	//逻辑列坐标
	private short aimRow;	//逻辑行坐标
	private AKStar astar;
	private Map map;

	private Role role;

	/**
	 * Deferred tap point; zero on both axes means none is pending.
	 */
	private int scoreX;
	private int scoreY;
	
	private boolean ispush;
	/**
	 * 0 ground, 1 NPC or monster, 2 item.
	 */
	private byte haveValue;//有值
	private TouchBase base;
	Hashtable npcHash;
	private MapAim mapaim;
	private Vector Objvec;
	private RoleManage rolemg;
	ControlZhu cz;
	public TouchManage(Role _role,ControlZhu _cz,Map _map,RoleManage _rolemg,Hashtable _npcHash,Vector _npcvec){
		map = _map;
		cz = _cz;
		role = _role;
		npcHash = _npcHash;
		Objvec = _npcvec;
		rolemg = _rolemg;
	}
	public void setData(AKStar _star){
		astar = _star;
	}
	public void setMapAim(MapAim mapaim){
		if(this.mapaim!=null && mapaim==null){
			this.mapaim.setShow(false);
		}
		this.mapaim = mapaim;
	}
	public void pointerPressed(int _xx, int _yy) {//触屏幕
		int x = _xx - map.startx;
		int y = _yy - map.starty;
		aimValue(x, y);
		// Items are checked first, and only while the role is player-controlled; NPCs are
		// hit-tested with the unshifted screen point.
		Objvec.removeAllElements();
		if(null!=role.cz){//判断是否玩家操作中，检查有没有道具，
			map.checkItemPoint(Objvec, role, aimRow, aimCol);
		}
		haveValue =0;
		scoreX = 0;
		scoreY = 0;
		if(null!=astar){
			astar.setStarNpc(null);
			astar.setItem(null);
		}
		if(Objvec.isEmpty()){
			checkNpcPoint(Objvec,_xx,_yy);//判断点击的NPC
			if(Objvec.size()==0 && null!=role.cz){//如果没有NPC或是怪
				if(!role.getStepState()){//判断角色是否走动中
					scoreX = x;
					scoreY = y;	
				}else{
					base = new TouchD(rolemg,role , astar , map , x, y , aimRow , aimCol);
					((TouchD)base).setMapAim(mapaim);
				}
			}else
			if(Objvec.size()>0){//点击NPC或是怪
				base = new TouchA(role , cz , map , npcHash , aimRow , aimCol , Objvec , rolemg,astar);
				haveValue = 1;
				this.mapaim.setShow(false);
			}
		}else{//点击道具
			// The mode is set before TouchC is built because its constructor already runs the
			// search.
			astar.setMode(2);
			base = new TouchC(Objvec , astar,aimRow,aimCol);
			haveValue = 2;
			this.mapaim.setShow(false);
		}
		ispush = true;
	}
	
	public void pointerRealsed(int _xx, int _yy) {
		_xx -= map.startx;
		_yy -= map.starty;	
		
		if(haveValue==0
				|| haveValue==1
				|| haveValue==2){//有值
			if(null!=base){
				base.pointerRealsed(_xx, _yy);
			}
			base = null;
		}
		ispush = false;
	}
	
	public void pointerDragged(int _xx, int _yy) {
		_xx -= map.startx;
		_yy -= map.starty;
		// Only ground handlers follow drags.
		if(haveValue==0){
			if(null!=base){
				base.pointerDragged(_xx, _yy);
			}
		}
	}
	/**
	 * When no handler exists, the first call only creates a marker-less TouchD; the drag and the
	 * mark reach it from the next call.
	 */
	public void ControlDragged(int _xx, int _yy,byte _mark){
		
		_xx -= map.startx;
		_yy -= map.starty;
		if(haveValue==0){
			if(base!=null){//判断是否点击 	
				((TouchD)base).ControlDragged(_xx,_yy);
				base.setmark(_mark);
			}else{
				if(role.getStepState()){//判断角色是否走动中
					if(base==null){
						base = new TouchD(rolemg,role , astar , map , _xx, _yy ,aimRow , aimCol);
						((TouchD)base).setMapAim(null);	
					}
				}
			}
		}
	}
	/**
	 * Same as a ground tap but skips item and NPC detection and shows no marker.
	 */
	public void ControlPressed(int _xx, int _yy){
		_xx -= map.startx;
		_yy -= map.starty;
		aimValue(_xx, _yy);
		Objvec.removeAllElements();
		haveValue =0;
		scoreX = 0;
		scoreY = 0;	
		if(!role.getStepState()){//判断角色是否走动中
			scoreX = _xx;
			scoreY = _yy;	
		}else{
			base = new TouchD(rolemg,role , astar , map , _xx, _yy , aimRow , aimCol);
			((TouchD)base).setMapAim(null);
			
		}
	}
	public void run() {
		if(null!=base){
			base.run();
		}else if((scoreX>0) || (scoreY>0)){
			if(role.getStepState()){//判断角色是否走动中
				aimValue(scoreX, scoreY);
				base = new TouchD(rolemg,role , astar , map , scoreX, scoreY , aimRow , aimCol);
				scoreX = 0;
				scoreY = 0;
				((TouchD)base).setMapAim(mapaim);
				base.run();
				if(!ispush){
					base = null;
				}
			}
		}
	}
	
	public void close() {
		
	}
	
	private void checkNpcPoint(Vector _vec,int _x,int _y){
		Enumeration enu = npcHash.elements();
		while(enu.hasMoreElements()){
			Npc npc = (Npc)enu.nextElement();
			// Skips the role itself and type 9; the hit box is 48 by 96 pixels from the NPC's
			// position.
			if(npc.key!=role.key
					&& !(npc.getTypeEng()==9)
					&& Tools.pointCollideWish(_x, _y, npc.posx, npc.posy, npc.posx+48, npc.posy+96)){
					_vec.addElement(npc);
			}
		}
	}
	private void aimValue(int _x, int _y){
		// No clamping here: an out-of-range cell throws, is swallowed, and leaves the previous
		// aim.
		byte x = (byte)(_y/48+3);
		byte y = (byte)(_x/48+3);
		try{
		aimCol = (short)map.block[x][y].col;
		aimRow = (short)map.block[x][y].row;
		}catch(Exception e){}
	}
	public void clearpath(){
		if(astar!=null){
			astar.clearPath();
		}
	}
	public void reset(){
		this.scoreX=0;
		this.scoreY=0;
		this.ispush=false;
		this.base=null;
	}
	
	/**
	 * Turns role and NPC to face each other when they share a row or column, e.g. NPC directly
	 * below gives role 1 and NPC 8; the same cell or a diagonal leaves both unchanged.
	 */
	public void modifyDir(int row , int col , Npc n){
		if(role.col==col && role.row==row){
			return;
		}else if(role.col==col){
			if(role.row<row){//下
				role.setDir(1);
				n.setDir(8);
			}else{//上
				role.setDir(4);
				n.setDir(5);
			}
			
		}else if(role.row==row){
			if(role.col<col){//右
				role.setDir(3);
				n.setDir(2);
			}else{//左
				role.setDir(2);
				n.setDir(7);
			}
		}
	}
}
