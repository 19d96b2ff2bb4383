/*
 * Finds a four-way path across a byte grid where 0 marks a walkable cell, in the manner of A*.
 * setMap sizes the per-cell tables. searchPath seeds the open set with the start cell and runs
 * aStar, which repeatedly closes the current cell, scores its four neighbours and rescans the
 * whole grid for the cheapest open cell. When the end cell is reached, the stored parent
 * directions are walked back into the array that getPath returns. Methods take x (column) before y
 * (row), while every array is indexed [row][column].
 */
package ixrifen.road;

import java.lang.reflect.Array;
import java.util.Vector;

public class AStar3 {
	/**
	 * One path step: its cell, plus the direction of the move from it to the next cell toward the
	 * end; the end cell itself carries NOT_EXIST.
	 */
	private class Position {
		int x; // X坐标
		int y; // Y坐标
		byte dir; // 此位置的上一个位置的方向

		public Position(int _x, int _y, int _dir) { // 坐标,上一个位置的方向
			x = _x;
			y = _y;
			dir = (byte) _dir;
		}
	}

	/**
	 * EXIST is a flag value, while ISEXIST through FATHER_DIR are slot indexes into the third
	 * dimension of openList, so slot 0 holds the open flag.
	 */
	private final byte EXIST = 1;
	private final byte ISEXIST = 0;
	/**
	 * This slot holds the accumulated cost: initOpenList seeds every cell with 1, and setCost sets
	 * it to the parent's value plus 1.
	 */
	private final byte EXPENSE = 1; // 水平移动一个块的开销
	/**
	 * Seeded with the Manhattan distance to the end, but setCost overwrites it with the distance
	 * to the expanding neighbour, which is 1.
	 */
	private final byte DISTANCE = 2; // 估计到目标的开销
	private final byte COST = 3; // 总开销,EXPENSE + DISTANCE
	private final byte FATHER_DIR = 4; // 记录上一个位置的方向
	static final private byte NOT_EXIST = 0;

	/**
	 * Per-cell table [row][col][5], addressed by the slot constants; openListLength counts the
	 * cells whose flag is EXIST.
	 */
	private int openList[][][];
	private byte map[][]; // 地图寻路数组,0为可通行
	private int openListLength;
	/**
	 * Only setMap allocates a fresh table, so each search needs a setMap call first, or cells
	 * closed by an earlier run stay blocked.
	 */
	private boolean closeList[][]; // CloseList中的元素初始值全为false
	/**
	 * Holds rows of {x, y, direction to the next row}, from start to end; setMap sets it to null,
	 * and it is filled only when a search reaches its end.
	 */
	private int path[][]; // 输出路径结点数组,存储行列和方向
	private int map_height; // map媒体文件总行数
	private int map_width; // map媒体文件总列数
	/**
	 * Chooses the scan order used to pick the next cell, which decides ties between equal costs.
	 */
	private boolean negative;

	public AStar3() {
	}

	public void negative(boolean b) {
		negative = b;
	}

	/**
	 * The width comes from row 0, so the grid must be non-empty and is treated as rectangular.
	 */
	public void setMap(byte[][] astarmap) { // map寻路数组,对其进行初始化
		map = astarmap;
		map_width = map[0].length;
		map_height = map.length;
		closeList = new boolean[map_height][map_width];
		openList = new int[map_height][map_width][5];
		openListLength = 0;
		path = null;
	}

	private boolean isMapCanMove(int x, int y) {
		return map[y][x] == 0;
	}

	private int getDistance(int beginX, int beginY, int endX, int endY) {
		return Math.abs(beginX - endX) + Math.abs(beginY - endY); // 使用曼哈顿距离估算
	}

	private int getCost(int x, int y) {
		return openList[y][x][COST];
	}

	/**
	 * The order matters: initOpenList resets every cell and its estimate toward the end before the
	 * start is flagged open and aStar expands from it.
	 */
	public void searchPath(int startX, int startY, int endX, int endY) {
		initOpenList(endX, endY);
		addOpenList(startX, startY);
		aStar(startX, startY, endX, endY);
	}

	public int[][] getPath() {
		return path;
	}

	// 递归搜索最短路径
	private void position(Vector posList, int x, int y) {
		// Steps back one cell against the direction this cell was entered by; for example, a cell
		// entered DIR_DOWN has its parent at y - 1. The parent keeps that same direction, so each
		// step's dir points to the next cell, and recursion stops at the start cell, whose slot
		// still holds NOT_EXIST.
		int dir = openList[y][x][FATHER_DIR];
		Position temp;
		switch (dir) {
		case NOT_EXIST:
			return;
		case DIR_DOWN:
			temp = new Position(x, y - 1, DIR_DOWN);
			break;
		case DIR_UP:
			temp = new Position(x, y + 1, DIR_UP);
			break;
		case DIR_LEFT:
			temp = new Position(x + 1, y, DIR_LEFT);
			break;
		case DIR_RIGHT:
			temp = new Position(x - 1, y, DIR_RIGHT);
			break;
		default:
			temp = null;
		}
		posList.addElement(temp);
		position(posList, temp.x, temp.y);
	}

	private void aStar(int beginX, int beginY, int endX, int endY) {
		int beginCost = Integer.MAX_VALUE;
		// If start equals end, the loop never runs and the path holds only that one cell.
		while ((beginX != endX || beginY != endY) && openListLength != 0) { // endX，endY为路径的最终目标
			// A closed cell is refused by isCanPass, so it is never revisited.
			removeOpenList(beginX, beginY); // 从开启列表中删除此点；
			addCloseList(beginX, beginY); // 在关闭列表中加入此点；
			// 遍历此点周围的点；
			addNewOpenList(beginX, beginY, beginX, beginY - 1, DIR_UP);
			addNewOpenList(beginX, beginY, beginX, beginY + 1, DIR_DOWN);
			addNewOpenList(beginX, beginY, beginX - 1, beginY, DIR_LEFT);
			addNewOpenList(beginX, beginY, beginX + 1, beginY, DIR_RIGHT);
			// 从开启列表中找到Cost最小的点；
			beginCost = Integer.MAX_VALUE;
			if (negative) {
                for (int i = map_height - 1; i >= 0; i--) {
                    for (int j = map_width - 1; j >= 0; j--) {
                        if (isOpenListExist(j, i) && beginCost > getCost(j, i)) {
                            beginCost = getCost(j, i);
                            beginX = j;
                            beginY = i;
                        }
                    }
                }
            }else {
                for (int i = 0; i < map_height; i++) {
                    for (int j = 0; j < map_width; j++) {
                        if (isOpenListExist(j, i) && beginCost > getCost(j, i)) {
                            beginCost = getCost(j, i);
                            beginX = j;
                            beginY = i;
                        }
                    }
                }
            }
		}
		// Example on an open 1x3 row with start (0,0) and end (2,0): cell (1,0) gets EXPENSE 1+1=2
		// and dir RIGHT, then (2,0) gets 3 and RIGHT. Walking back gives (2,0,0), (1,0,RIGHT),
		// (0,0,RIGHT), which reverses into {{0,0,3},{1,0,3},{2,0,0}}.
		if (beginX == endX && beginY == endY) {
			Vector posList = new Vector();
			posList.addElement(new Position(endX, endY, NOT_EXIST));
			position(posList, endX, endY);
			path = new int[posList.size()][3];
			byte length = (byte) path.length;
			// posList runs from end to start, so reading it from the back stores the start first.
			for (byte i = 0; i < length; i++) {
				Position tempPosition = (Position) posList.elementAt(length - i
						- 1);
				path[i][0] = tempPosition.x;
				path[i][1] = tempPosition.y;
				path[i][2] = tempPosition.dir;
			}
		} else if (openListLength == 0) {
			// 没有最优解
		}
	}

	// 开放列表中考虑新的一格
	private void addNewOpenList(int beginX, int beginY, int nowX, int nowY, byte newDir) {
		// Cells outside the grid, nonzero cells and closed cells are ignored.
		if (isCanPass(nowX, nowY)) {
			if (!isOpenListExist(nowX, nowY)) {
				addOpenList(nowX, nowY);
				setFatherDir(nowX, nowY, newDir);
				setCost(nowX, nowY, beginX, beginY);
			} else {
				// An already-open cell is re-parented only when the route through the current cell
				// gives it a strictly lower accumulated cost.
				if (openList[beginY][beginX][EXPENSE] + getMapExpense() < openList[nowY][nowX][EXPENSE]) {
					setFatherDir(nowX, nowY, newDir);
					setCost(nowX, nowY, beginX, beginY);
				}
			}
		}
	}

	/**
	 * COST, the value the next-cell scan compares, becomes the parent's cost plus 1 plus the
	 * neighbour distance of 1.
	 */
	private void setCost(int nowX, int nowY, int beginX, int beginY) {
		openList[nowY][nowX][EXPENSE] = (openList[beginY][beginX][EXPENSE] + getMapExpense());
		openList[nowY][nowX][DISTANCE] = getDistance(nowX, nowY, beginX, beginY);
		openList[nowY][nowX][COST] = (openList[nowY][nowX][EXPENSE] + openList[nowY][nowX][DISTANCE]);
	}

	private void setFatherDir(int x, int y, byte fatherDir) {
		openList[y][x][FATHER_DIR] = fatherDir;
	}

	private boolean isCanPass(int x, int y) {
		if (x < 0 || x >= map_width || y < 0 || y >= map_height) return false;
		else if (!isMapCanMove(x, y)) return false;
		else if (isInCloseList(x, y)) return false;
		return true;
	}

	private void removeOpenList(int x, int y) { // 在开放列表中删除一个元素
		if (isOpenListExist(x, y)) {
			setOpenListExist(x, y, NOT_EXIST);
			openListLength--;
		}
	}

	private void removeCloseList(int x, int y) { // 删除一个封闭列表元素
		if (closeList[y][x]) closeList[y][x] = false;
	}

	private boolean isInCloseList(int x, int y) {
		if (closeList[y][x]) return true;
		return false;
	}

	private void addCloseList(int x, int y) {
		if (!closeList[y][x]) closeList[y][x] = true;
	}

	/**
	 * The count changes only when the flag actually flips, so repeated adds or removes of the same
	 * cell keep openListLength right.
	 */
	private void addOpenList(int x, int y) {
		if (!isOpenListExist(x, y)) {
			setOpenListExist(x, y, EXIST);
			openListLength++;
		}
	}

	private void setOpenListExist(int x, int y, byte isExist) {
		openList[y][x][ISEXIST] = isExist;
	}

	private boolean isOpenListExist(int x, int y) {
		return openList[y][x][ISEXIST] == EXIST;
	}

	/**
	 * Seeds each cell's COST with 1 plus its Manhattan distance to the end; for example, end (2,0)
	 * gives cell (0,0) a COST of 1+2=3.
	 */
	private void initOpenList(int endX, int endY) { // endX,endY为路径最终目标的坐标值
		for (int i = 0; i < map_height; i++)
			for (int j = 0; j < map_width; j++) {
				openList[i][j][ISEXIST] = NOT_EXIST;
				openList[i][j][EXPENSE] = getMapExpense();
				openList[i][j][DISTANCE] = getDistance(j, i, endX, endY);
				openList[i][j][COST] = (openList[i][j][EXPENSE] + openList[i][j][DISTANCE]);
				openList[i][j][FATHER_DIR] = NOT_EXIST;
			}
	}

	/**
	 * Writes nothing: it only reports whether row is below the row count and col is below the
	 * column count.
	 */
	public boolean setMapVale(int row,int col,int a){
		if(row<map.length&&col<map[0].length){
			return true;
		}else{
			return false;
		}
	}
	/**
	 * Every step costs 1, so the accumulated cost equals the step count.
	 */
	private int getMapExpense() {
		return 1;
	}

	private final byte DIR_NULL = 0; // 方向,dir的值:1为向下，2为向左，3为向右，4为向上，0为无方向路线的开头
	/**
	 * These are the codes stored in path[i][2]; RoadSignLeg swaps each one for its opposite before
	 * RoadLeg draws it.
	 */
	private final byte DIR_DOWN = 1;
	private final byte DIR_UP = 4;
	private final byte DIR_LEFT = 2;
	private final byte DIR_RIGHT = 3;
}
