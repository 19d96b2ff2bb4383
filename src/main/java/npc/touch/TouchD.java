/*
 * Turns screen points into map-cell targets for the role's path search, from finger drags or from
 * a joystick direction. Each new target reruns the search and, when a marker is set, centres it on
 * the cell and records a fresh copy at the front of the role manager's marker list. A joystick
 * mark either turns the role toward a blocking neighbour or aims one cell over.
 */
package npc.touch;

import Object.ShowConnect;

import engineModule.GameCanvas;

import java.util.Enumeration;

import map.Map;
import map.MapAim;

import npc.Role;
import npc.RoleManage;

public class TouchD implements TouchBase {
	private short aimCol;	//逻辑列坐标
	private short aimRow;	//逻辑行坐标
	private AKStar astar;
	private Map map;

	private Role role;

	private short scoreCol;	//当前列坐标
	private short scoreRow; //当前行坐标
	private int scoreX;
	private int scoreY;
	
	private MapAim mapaim;
	private RoleManage rolemg;
	private byte mark;
	
	public TouchD(RoleManage rolemg,Role _role,AKStar _star,Map _map,int _x,int _y,int _row,int _col){
		astar = _star;
		map = _map;
		role = _role;
		scoreRow = (short)_row;
		scoreCol = (short)_col;
		scoreX = _x;
		scoreY = _y;
		this.rolemg=rolemg;
	}
	public void setMapAim(MapAim mapaim){
		this.mapaim = mapaim;
	}
	@Override
	public void run() {
		// Only when the role may take a step: the stored point is resolved again and searched
		// unless it is the role's own cell; a failed search hides the marker.
		if(role.getStepState()){
			aimValue(scoreX, scoreY);
			if(aimRow!=role.row
					|| aimCol!=role.col){
				astar.setAim(aimRow, aimCol);
				astar.aStar();
				if(astar.getPath()!=null){
					checkMapAim(aimRow,aimCol);
				}else if(mapaim!=null){
					mapaim.setShow(false);
				}
			}
		}
	}
	public void checkMapAim(int aimRow,int aimCol){
		if(mapaim==null){
			return;
		}
		boolean isNo=true;
		mapaim.setShow(true);
		mapaim.resetframe();
		// The marker is centred in the 48-pixel cell, e.g. column 3 gives x 3*48+24=168.
		mapaim.setXY(aimCol*48+24, aimRow*48+24);
		if(rolemg.vecmapaim==null){
			return;
		}
		if(!rolemg.vecmapaim.isEmpty()){
			// An entry at the same point is replaced by a fresh one at index 0; the loop breaks
			// right after removal, so shifted indices are never read.
			for(int i=rolemg.vecmapaim.size()-1;i>=0;i--){
				MapAim mm=(MapAim) rolemg.vecmapaim.elementAt(i);
				if(mm.getx()==mapaim.getx() && mm.gety()==mapaim.gety()){
					MapAim mm1=new MapAim(rolemg.vecmapaim);
					mm1.setXY(mapaim.getx(), mapaim.gety());
					rolemg.vecmapaim.removeElement(mm);
					rolemg.vecmapaim.insertElementAt(mm1, 0);
					mm1.setAlpha(254);
					isNo=false;
					break;
				}
			}
			if(isNo){
				MapAim mm1=new MapAim(rolemg.vecmapaim);
				mm1.setXY(mapaim.getx(), mapaim.gety());
				mm1.setAlpha(254);
				rolemg.vecmapaim.insertElementAt(mm1, 0);
			}
		}else{
			MapAim mm1=new MapAim(rolemg.vecmapaim);
			mm1.setXY(mapaim.getx(), mapaim.gety());
			rolemg.vecmapaim.insertElementAt(mm1, 0);
			mm1.setAlpha(254);
		}
	}
	@Override
	public void pointerPressed(int _x, int _y) {
		
	}

	@Override
	public void pointerDragged(int _x, int _y) {
		// The point is resolved before the step check, so scoreX and scoreY follow the finger even
		// mid-step; the search reruns only when the cell differs from the last aimed one, not from
		// the role's cell as in ControlDragged.
		aimValue(_x, _y);
		if(role.getStepState()){
			if(aimRow!=scoreRow
					|| aimCol!=scoreCol){
				scoreRow = aimRow;
				scoreCol = aimCol;
				astar.setAim(aimRow, aimCol);
				astar.aStar();
				checkMapAim(aimRow,aimCol);
				ControlCheck();
			}
		}
	}
	public void ControlDragged(int _x, int _y){
		aimValue(_x, _y);
		if(role.getStepState()){
			if(aimRow!=role.row
					|| aimCol!=role.col){
				astar.setAim(aimRow, aimCol);
				astar.aStar();
				checkMapAim(aimRow,aimCol);
				ControlCheck();
			}
		}
	}
	private void aimValue(int _x, int _y){
		scoreX = _x;
		scoreY = _y;
		// The block row index comes from y and the column index from x, offset by 3, e.g. point
		// (100,200) reads block[7][5]; indices are clamped to the block array and any other
		// failure keeps the previous aim.
		byte x = (byte)(scoreY/48+3);
		byte y = (byte)(_x/48+3);
if(x<0)x=0;
if(y<0)y=0;
		try{
if(x>map.block.length-1)x = (byte)(map.block.length-1);
if(y>map.block[0].length-1)y = (byte)(map.block[0].length-1);
		aimCol = (short)map.block[x][y].col;
		aimRow = (short)map.block[x][y].row;
		}catch(Exception e){}
	}

	@Override
	public void pointerRealsed(int _x, int _y) {
	}

	@Override
	public void close() {

	}

	@Override
	public void setmark(byte mark) {
		this.mark=mark;
	}
	/**
	 * Joystick fallback when the search found no path and a mark is set: a blocking neighbour only
	 * turns the role; otherwise, if one more cell still fits on screen, it aims 48 pixels from the
	 * role's position (marks 1/6 +x, 2/5 -x, 3/8 +y, 4/7 -y) and searches when that cell is new.
	 */
	private void ControlCheck(){
		boolean isOtherway=false;
		if(role.getStepState() && astar.getPath()==null 
				&& mark>0){//手机摇杆操作
			isOtherway=checkNextCell();
			if(!isOtherway
					&& role.yinx+48+map.startx<GameCanvas.width
					&& role.yiny+48+map.starty<GameCanvas.height){
				switch(mark){
				case 1:
				case 6:				
					aimValue(role.yinx+48, role.yiny);
					break;
				case 2:
				case 5:
					aimValue(role.yinx-48, role.yiny);
					break;
				case 3:
				case 8:
					aimValue(role.yinx, role.yiny+48);
					break;
				case 4:
				case 7:
					aimValue(role.yinx, role.yiny-48);
					break;
				}
				// Either row or column must differ, like the other checks.
				if(aimRow!=scoreRow
						|| aimCol!=scoreCol){
					scoreRow = aimRow;
					scoreCol = aimCol;
					astar.setAim(aimRow, aimCol);
					astar.aStar();
					checkMapAim(aimRow,aimCol);
				}
			}
		}
	}
	private boolean checkNextCell(){
		if(mark>0){
			if((mark==1 || mark==2) && checkobject((byte)5)){
				role.setDir(5);
				return true;
			}else if((mark==3 || mark==4) && checkobject((byte)6)){
				role.setDir(6);
				return true;
			}else if((mark==5 || mark==6) && checkobject((byte)8)){
				role.setDir(8);
				return true;
			}else if((mark==7 || mark==8) && checkobject((byte)7)){
				role.setDir(7);
				return true;
			}
		}
		return false;
	}
	/**
	 * Neighbour cell per direction: 1/5 row+1, 2/6 col-1, 3/7 col+1, 4/8 row-1. An object on
	 * either of its cells blocks for types 4, 8, 10, 13, 15 and 5; type 5 also calls checkGuiTai
	 * with its key when the role is not already facing that way.
	 */
	private boolean checkobject(byte checkdir){
		int row = 0;
		int col = 0;
		switch(checkdir){
		case 1:
		case 5:
			row = role.row+1;
			col = role.col;
			break;
		case 2:
		case 6:
			row = role.row;
			col = role.col-1;
			break;
		case 3:
		case 7:
			row = role.row;
			col = role.col+1;
			break;
		case 4:
		case 8:
			row = role.row-1;
			col = role.col;
			break;
		}
		Enumeration enu = map.getValHash().elements();
		while(enu.hasMoreElements()){
			ShowConnect connect = (ShowConnect)enu.nextElement();
			if((connect.getCldRow()==row && connect.getCldCol()==col)
					|| (connect.getObjRow()==row && connect.getObjCol()==col)){
				switch(connect.getType()){
				case 4:
				case 8:
				case 10:
				case 13:
				case 15:
					return true;
				case 5:
					if(role.dir!=checkdir){
						rolemg.checkGuiTai(connect.getKey());
					}
					return true;
				}
			}
		}
		return false;
	}
	

}
