/*
 * One group of footprints that advances along a found path one tile at a time. tempv converts the
 * path once into per-tile Data holding world pixel centres and reversed directions. paint draws
 * and advances the live legs, starts the leg for the next tile when the newest leg has finished,
 * and drops finished legs. AStarRoad polls UpLeg to pace new groups and isempty to discard this
 * one.
 */
package ixrifen.road;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import map.Map;
import map.MapManage;

public class RoadSignLeg {
	/**
	 * Holds the live RoadLeg sprites, while vec2 holds one Data per path row and is rebuilt only
	 * after clean empties it.
	 */
	private Vector vec;
	private Map map_2;
	private int[][] path;
	/**
	 * Index into vec2 of the next leg to start; it counts down toward 0.
	 */
	private byte pathindex;
	private boolean isend;
	private byte count;
	private class Data {
		private int mx;
		private int my;
		private byte dir;
		private short datarow;
		private short datacol;
		public Data(int dirction, int x, int y, int row, int col) {
			mx = x;
			my = y;
			dir = (byte) dirction;
			datarow = (short) row;
			datacol = (short) col;

		}
		public int getx() {
			return mx;
		}
		public int gety() {
			return my;
		}
		public byte getdir() {
			return dir;
		}
		public short getRow() {
			return datarow;
		}
		public short getCol() {
			return datacol;
		}
	}

	public RoadSignLeg(Map map) {
		vec = new Vector();
		vec2 = new Vector();
		map_2 = map;
	}
	public RoadSignLeg(Map map, int[][] path2) {
		vec = new Vector();
		vec2 = new Vector();
		map_2 = map;
		path = path2;
	}
	public byte getpathindex() {
		return pathindex;
	}
	private Vector vec2;
	public void tempv() {
		if (path != null && vec2.isEmpty()) {
			// Path cells are relative to the view origin, so adding getsx and getsy gives absolute
			// tiles, and tile*48+24 is the pixel centre of a 48-pixel tile; for example, column 3
			// gives x 168.
			for (int i = 0, j = path.length; i < j; i++) {
				int getx = path[i][0] + map_2.getsx();
				int gety = path[i][1] + map_2.getsy();
				vec2.addElement(new Data(transdir(path[i][2]), getx * 48 + 24,
						gety * 48 + 24, gety, getx));
			}
		}
	}
	public void paint(Graphics g) {
		tempv();
		for (Enumeration enum1 = vec.elements(); enum1.hasMoreElements();) {
			RoadLeg leg = (RoadLeg) enum1.nextElement();
			// World pixels become screen pixels by subtracting the view origin in pixels and
			// adding the map offsets.
			leg.position(leg.px - map_2.getsx() * 48 + map_2.offsetx, leg.py
					- map_2.getsy() * 48 + map_2.offsety,
					Graphics.LEFT | Graphics.TOP);
			leg.paint(g);
			leg.run();
		}
		if (path != null) {
			if (vec.isEmpty()) {
				// The first leg goes on the second-to-last row, next to the path's end (the role
				// tile in AStarRoad's search), and later legs work back toward index 1, so neither
				// end tile gets a leg. With 5 rows, legs appear at 3, 2 and 1.
				pathindex = (byte) (vec2.size() - 2);
				if (pathindex > 0) {
					Data one = (Data) vec2.elementAt(pathindex);
					RoadLeg leg = new RoadLeg(one.getdir(), one.getx(),
							one.gety(), Graphics.HCENTER | Graphics.VCENTER,
							one.getRow(), one.getCol());
					vec.addElement(leg);
					pathindex--;
				}
			} else {
				RoadLeg lastleg = (RoadLeg) vec.lastElement();
				// The next leg starts only once the newest has reached frame 3, so tiles light up
				// one after another.
				if (lastleg.getFrame() == 3 && pathindex > 0) {
					Data one = (Data) vec2.elementAt(pathindex);
					RoadLeg leg = new RoadLeg(one.getdir(), one.getx(),
							one.gety(), Graphics.HCENTER | Graphics.VCENTER,
							one.getRow(), one.getCol());
					vec.addElement(leg);
					pathindex--;
				}
			}
		}
		for (Enumeration enum1 = vec.elements(); enum1.hasMoreElements();) {
			RoadLeg leg = (RoadLeg) enum1.nextElement();
			if (leg.isend()) {
				leg.clear();
				vec.removeElement(leg);
			}
		}
	}
	public void setPath(int[][] path) {
		this.path = path;
	}
	/**
	 * Empties the Data list so that tempv rebuilds it from the current path, clears every live leg
	 * and resets the index.
	 */
	public void clean() {
		if (vec2 != null) {
			vec2.removeAllElements();
		}
		if (vec != null) {
			for (int i = vec.size() - 1; i >= 0; i--) {
				RoadLeg one = (RoadLeg) vec.elementAt(i);
				one.clear();
				vec.removeElement(one);
			}
		}
		pathindex = 0;
	}
	public void run() {
	}
	public boolean isempty() {
		if (vec.isEmpty()) {
			return true;
		}
		return false;
	}

	/*
	 * 定时点上一个箭头 /true是可以增加/
	 */
	public boolean UpLeg() {
		if (vec != null && !vec.isEmpty()) {
			RoadLeg one = (RoadLeg) vec.firstElement();
			// True once the first live leg is more than two tiles (Manhattan) from the role; for
			// example, role (10,10) and leg (10,13) give 3.
			if (Math.abs(MapManage.role.row - one.getrow())
					+ Math.abs(MapManage.role.col - one.getcol()) > 2) {
                return true;
            }
		}
		return false;
	}
	/**
	 * Swaps each direction code for its opposite (1 with 4, 2 with 3), so legs point back toward
	 * the path start; any other value, including the 0 on the final row, maps to 1.
	 */
	private int transdir(int dir) {
		int TRANSDIR = 1;
		// 根据当前文件路线方向的记录数值转换人物方向数值
		switch (dir) {
		case 1:
			TRANSDIR = 4;
			break;
		case 2:
			TRANSDIR = 3;
			break;
		case 3:
			TRANSDIR = 2;
			break;
		case 4:
			TRANSDIR = 1;
			break;
		}
		return TRANSDIR;
	}
}
