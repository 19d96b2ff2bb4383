/*
 * Shows a trail of animated footprint groups between the player role and the tracked npc on the
 * visible map. paint runs a new search whenever the npc or the role has moved since the last one.
 * Every half second it may add a RoadSignLeg for the current path, then draws every group and
 * drops the empty ones.
 */
package ixrifen.road;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import map.Map;
import map.MapManage;

import npc.Npc;

public class AStarRoad {
	private Map map_2;
	private Npc npc;
	private int[][] path;
	private Vector vec;
	private short aimRow;
	private short aimCol;
	private int startrow;
	private int startcol;
	private long current;
	public AStarRoad(Map game){
		map_2 = game;
		vec = new Vector();
	}
	public void setAim(int row, int col) {
		this.aimRow = (short) row;
		this.aimCol = (short) col;
	}

	public void setNpc(Npc npc) {
		this.npc = npc;
	}
	public Npc getNpc() {
		return npc;
	}
	/**
	 * Converts the aim and role tiles to grid coordinates relative to the view origin and searches
	 * from the npc's tile to the role's. path is nulled first so a failed search leaves none, and
	 * startrow and startcol record the role tile that was used.
	 */
	public synchronized void aStar() {
		AStar3 star = new AStar3();
		byte[][] map = map_2.astartarray();
		if (map == null) { return; }
		star.setMap(map);
		int aimY = aimRow - map_2.getsy();
		int aimX = aimCol - map_2.getsx();

		if (!star.setMapVale(aimY, aimX, 0)) { // 目标点超出地图范围
			return;
		}
		path = null;
		// Forward scan when the role lies below the aim row, reversed scan otherwise.
		if (MapManage.role.row > aimRow) {
			star.negative(false);
		} else {
			star.negative(true);
		}
		star.searchPath(aimX, aimY, MapManage.role.col - map_2.getsx(),
				MapManage.role.row - map_2.getsy());
		path = star.getPath();
		startrow = MapManage.role.row;
		startcol = MapManage.role.col;
	}
	public void paint(Graphics g) {
		if (npc != null) {
			// When the npc is off screen, every group is stripped, and -1 in startrow and startcol
			// forces a new search once the npc returns.
			if (npc.row < map_2.getsy() || npc.col < map_2.getsx()
					|| npc.row >= map_2.getsy() + map_2.screenRow
					|| npc.col >= map_2.getsx() + map_2.screenCol) {
				for (int i = vec.size() - 1; i >= 0; i--) {
					RoadSignLeg one = (RoadSignLeg) vec.elementAt(i);
					one.setPath(null);
					one.clean();
				}
				startrow = -1;
				startcol = -1;
			} else if (npc.row != aimRow || npc.col != aimCol
					|| MapManage.role.row != startrow
					|| MapManage.role.col != startcol) {
				// 怪物在本屏幕，上一次所绘不是在怪物身上
				aimRow = (short) npc.row;
				aimCol = (short) npc.col;
				aStar();
			}
			// A new group starts only if none exists, or if the newest group's first live leg is
			// more than two tiles from the role.
			if ((System.currentTimeMillis() - current) > 500) { // 每0.5秒插入下一个箭头组
				if (vec.isEmpty()) {
					vec.addElement(new RoadSignLeg(map_2, path));
					current = System.currentTimeMillis();
				} else {
					RoadSignLeg temp = (RoadSignLeg) vec.lastElement();
					if (temp.UpLeg()) {
						vec.addElement(new RoadSignLeg(map_2, path));
						current = System.currentTimeMillis();
					}
				}
			}
			for (int i = vec.size() - 1; i >= 0; i--) {
				RoadSignLeg one = (RoadSignLeg) vec.elementAt(i);
				one.paint(g);
				if (one.isempty()) {
					vec.removeElement(one);
				}
			}
		} else {
			if (!vec.isEmpty()) {
				vec.removeAllElements();
			}
		}
	}
	public void setPathNull() {
	}
}
