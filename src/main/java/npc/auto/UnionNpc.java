/*
 * Moves one character toward another over an A* path on the map grid and, once the two are next to
 * each other, hands over to the outcome step. The constructor plans once; UnionNpcMG then calls
 * runstep every tick, which re-plans when the target moves or the path runs out and issues one
 * grid step whenever the mover is ready. When findrole is set, the chase takes the UnionLockMG
 * lock and releases it when the chase ends, and reaching the target starts a battle through
 * RoleManage with function.
 */
package npc.auto;

import map.Map;

import npc.AStar;
import npc.Npc;
import npc.RoleManage;

public class UnionNpc {

	private Map map;

	private Npc mernpc;//主动人

	private Npc aimnpc;//被动人

	private int[][] path;// npc移动路径

	private byte pathindex;// npc移动索引

	private boolean findrole;//玩家控制

	private AStar astar;

	private int endrow;

	private int endcol;
	
	private RoleManage rolemg;
	
	private UnionNpcMG unionmg;
	
	private int aimRow;//目标人最后位置
	
	private int aimCol;
	
	private int function;
	
	private UnionLockMG lock;
	
	/**
	 * Without a path the chase ends at once through transfunction, so a player chase that cannot
	 * be planned goes straight into battle and never takes the lock.
	 */
	public UnionNpc(Map map,Npc mernpc,Npc aimnpc,RoleManage mm,boolean bool,UnionNpcMG unionmg,int fun,UnionLockMG lock){
		this.map=map;
		this.mernpc=mernpc;
		this.aimnpc=aimnpc;
		this.findrole=bool;
		this.rolemg=mm;
		this.unionmg=unionmg;
		this.aimRow=aimnpc.row;
		this.aimCol=aimnpc.col;
		this.function=fun;
		this.lock=lock;
		this.aStar();
		if(path!=null){
			if(findrole){
				lock.lock();
			}
		}else{
			transfunction();
		}
	}
	
	/**
	 * World rows and columns become grid indices by subtracting the map origin and 3; for example,
	 * a target at row 20 on a map whose gety() is 10 lands on grid row 7. If setMapVale rejects
	 * the target, the old path is kept; a start or end outside the grid clears it.
	 */
	private synchronized void aStar(){
		AStar star=new AStar();
		byte[][] bs=map.astartarray();
		if(bs==null){
			path=null;
			return ;
		}
		star.setMap(bs);
		int end_rows = aimRow-map.gety()-3;
		int end_cols =aimCol-map.getx()-3;
		if(!star.setMapVale(end_rows, end_cols, 0)){
			return ;
		}
		path=null;
		pathindex=0;
		boolean b=isaccess(mernpc.col -map.getx()-3,mernpc.row-map.gety()-3,bs);
		boolean bb=isaccess(end_cols,end_rows,bs);
		if(b&&bb){
			star.searchPath(mernpc.col -map.getx()-3,mernpc.row-map.gety()-3,end_cols, end_rows);
			path = star.getPath(); 
		}
	}
	
	private void setAim(int _aimRow,int _aimCol){
		this.aimRow = (short)_aimRow;
		this.aimCol = (short)_aimCol;
	}

	/**
	 * Besides testing bounds, this clears path on failure, which is how aStar ends the chase for
	 * positions outside the grid.
	 */
	private boolean isaccess(int c, int r, byte[][] array) {
		if (r < array.length && c < array[0].length && r >= 0 && c >= 0) {
			return true;
		} else {
			path = null;
			pathindex = 0;
			return false;
		}

	}

	public void runstep(){
		if(path!=null){
			if(mernpc==null){
				this.path = null;
				this.pathindex = 0;
				return ;
			}
			if(aimnpc!=null){
				// The target's last known cell is kept so planning reruns only when the target
				// actually changes cell.
				if (aimnpc.row != aimRow || aimnpc.col != aimCol) {
					setAim(aimnpc.row,aimnpc.col);
					this.aStar();
				}
			}
			// Steps are issued only when the mover reports it is ready, so one path entry is used
			// per completed walk.
			if(mernpc.getStepState()){
				checkNpcSite();
				// At the last path entry the path is planned again only if the mover is still more
				// than one cell away (Manhattan distance); otherwise path stays null and the next
				// tick ends the chase.
				if (path != null && pathindex >= path.length - 1) {
					path = null;
					pathindex = 0;
					if(mernpc!=null&&aimnpc!=null){
						if((Math.abs(aimnpc.col - mernpc.col) + Math.abs(aimnpc.row - mernpc.row))>1){
							this.aStar();
						}
					}
				}
				if(findrole){
					if(mernpc==null){
						return ;
					}
				}
				if(path!=null){
					int[] dataArray;
					// The third value of each path entry is a direction: 1 means row+1, 2 col-1, 3
					// col+1 and 4 row-1. modifyDirNpc uses the same codes.
					switch (path[pathindex][2]) {
					case 1:
						if(mernpc.getStepState()){
							dataArray=new int[3];
							dataArray[0]=mernpc.row+1;
							dataArray[1]=mernpc.col;
							dataArray[2]=1;
							mernpc.walklist(dataArray);
							pathindex++;
						}
						break;
					case 2:
						if(mernpc.getStepState()){
							dataArray=new int[3];
							dataArray[0]=mernpc.row;
							dataArray[1]=mernpc.col-1;
							dataArray[2]=2;
							mernpc.walklist(dataArray);
							pathindex++;
						}
						break;
					case 3:
						if(mernpc.getStepState()){
							dataArray=new int[3];
							dataArray[0]=mernpc.row;
							dataArray[1]=mernpc.col+1;
							dataArray[2]=3;
							mernpc.walklist(dataArray);
							pathindex++;
						}
						break;
					case 4:
						if(mernpc.getStepState()){
							dataArray=new int[3];
							dataArray[0]=mernpc.row-1;
							dataArray[1]=mernpc.col;
							dataArray[2]=4;
							mernpc.walklist(dataArray);
							pathindex++;
						}
						break;
					}
				}
			}
		}else{
			// No path means the pursuit has ended or failed, so it is removed from the manager
			// and a player's lock is released.
			if(mernpc!=null){
				unionmg.removeUnionNpc(mernpc.getCode());
			}
			if(findrole){
				lock.willclose();
			}
		}
	}

	//检测是否可以开始攻击
	private void checkNpcSite() {
		if(mernpc!=null&&aimnpc!=null){
			// Adjacent means a Manhattan distance of at most one, e.g. (5,5) and (5,6); diagonal
			// neighbours are two apart and keep walking.
			if((Math.abs(aimnpc.col - mernpc.col) + Math.abs(aimnpc.row - mernpc.row))<=1){
				this.modifyDirNpc(mernpc, aimnpc);
				pathindex=0;
				path=null;
				transfunction();
			}
		}
	}

	//修改NPC的方向
	private void modifyDirNpc(Npc mer,Npc aim){
		// The mover is turned to face the target only when the two share a row or a column;
		// otherwise its direction is left as it is.
		if(mer.col==aim.col&&mer.row==aim.row){
			return ;
		}
		if(mer.col==aim.col){
			if(mer.row<aim.row){
				mer.setDir(1);
			}else{
				mer.setDir(4);
			}
		}else if(mer.row==aim.row){
			if(mer.col<aim.col){
				mer.setDir(3);
			}else{
				mer.setDir(2);
			}
		}
	}
	
	/**
	 * Shared end of every chase, reached both on adjacency and when no path exists; only player
	 * chases release the lock and start a battle.
	 */
	private void transfunction(){
		if(mernpc!=null){
			unionmg.removeUnionNpc(mernpc.getCode());
		}
		if(findrole){
			lock.willclose();
			rolemg.intobattle(this.mernpc,this.function);	
		}
	}
	
	public boolean isself(){
		return findrole;
	}
	
	public boolean hasPath(){
		return path!=null;
	}
	
	//得到对比人的组合键
	public int getaimkey(){
		if (aimnpc != null) {
			return aimnpc.key;
		} 
		return -1;
	}
	
	//得到主动人的组合键
	public int getmerkey(){
		if (mernpc != null) {
			return mernpc.key;
		} 
		return -1;
	}
	
	
	
}
