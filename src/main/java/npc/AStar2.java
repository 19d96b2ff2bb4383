/*
 * Searches a grid of Map.Block cells for a four-direction path, treating a cell as free when its
 * collide value is 0. An optional second block grid, placed at an offset, overrides the main
 * grid's value. setMap sizes the per-cell open-list records and closed flags, setMap2 installs the
 * overlay, and searchPath resets the records, opens the start and runs aStar. aStar closes the
 * current cell, opens free neighbours with a parent direction and moves to the cheapest open cell
 * found by a full scan. Only when it reaches the goal does it rebuild path by walking parent
 * directions back from the goal.
 */
package npc;

import java.util.Vector;

import map.Map;

/**
 * 
 * <p>描述：增加地图对象 </p>
 */
public class AStar2 {

	// 5个方向
	private static final byte DIR_NULL = 0, DIR_DOWN = 1, DIR_LEFT = 2,
			DIR_RIGHT = 3, DIR_UP = 4;
	// 开放列表格式:
	// 是否存在; 消耗; 距离; 耗费; 父层方向

	private static final byte ISEXIST = 0, FATHER_DIR = 4, EXPENSE = 1,
			DISTANCE = 2, COST = 3;
	// 开放列表-是否存在
	private static final byte NOT_EXIST = 0, EXIST = 1;
	// 地图的宽高
	private int map_width, map_height;
	/**
	 * Column and row of the main grid at which the overlay's cell [0][0] sits.
	 */
	private int map2x, map2y;
	// 地图
	private Map.Block map[][];
	/**
	 * When null, only the main grid decides passability.
	 */
	private Map.Block map2[][];
	// 开放列表
	private int openList[][][];
	// 封闭列表
	private boolean closeList[][];
	// 路径数据
	private int path[][];
	// 开放列表长度
	private int openListLength;
	/**
	 * When true, the minimum-cost scan runs backward from the last row and column, so the
	 * bottom-right cell wins ties. Otherwise the top-left cell wins, because the comparison is
	 * strict.
	 */
	private boolean negative;

	public void negative(boolean b) {
		negative = b;
	}

	// 设置地图数据
	public void setMap(Map.Block[][] i) {
		map = i;
		// Width comes from the first row, so the array needs at least one row and rows of equal
		// length.
		map_width = map[0].length;
		map_height = map.length;
		closeList = new boolean[map_height][map_width];
		openList = new int[map_height][map_width][5];
		openListLength = 0;
		// path is cleared only here; a failed search leaves the previous result in place.
		path = null;
	}

	// 设置叠加地图及其偏移
	public void setMap2(Map.Block[][] i, int x, int y) {
		// setMap does not touch the overlay, so it stays in effect until setMap2 is called again.
		map2 = i;
		map2x = x;
		map2y = y;
	}

	// 判断指定点能否通过，叠加地图覆盖主地图的碰撞值
	private boolean isMapCanMove(int m, int n) {
		try {
			// m is the column and n the row; the main cell's collide value applies unless the
			// overlay covers it.
			byte code = map[n][m].collide;
			// The overlay cell is used only when it lies at or past the offset, within the
			// overlay's size, and is non-null. In that case its collide value replaces the main
			// map's.
			if (map2 != null && map2[0] != null && m >= map2x
					&& m < map2[0].length + map2x && n >= map2y
					&& n < map2.length + map2y && map2[n - map2y][m - map2x] != null) {
				code = map2[n - map2y][m - map2x].collide;
			}
			return (code == 0);
		} catch (Exception e) {
			// Any exception, such as a null main cell, is printed and the cell then counts as
			// blocked.
			e.printStackTrace();
		}
		return false;
	}

	// 获取地图消耗值
	private int getMapExpense() {
		// Each step costs the constant EXPENSE, which is 1, the same number that indexes the
		// expense slot.
		return EXPENSE;
	}

	// 距离计算？
	private int getDistance(int startM, int startN, int endM, int endN) {
		// Manhattan distance; for example, (1,1) to (4,3) gives 5.
		return Math.abs(startM - endM) + Math.abs(startN - endN);
	}

	// 消耗计算？
	private int getCost(int m, int n) {
		return openList[n][m][COST];
	}

	// 找路算法开始
	public void searchPath(int startM, int startN, int endM, int endN) {
		// initOpenList clears every existence flag, so it must run before the start is opened.
		// Closed flags are allocated fresh only by setMap.
		initOpenList(endM, endN);
		addOpenList(startM, startN);
		aStar(startM, startN, endM, endN);
	}

	// 返回路径
	public int[][] getPath() {
		return path;
	}

	// 沿父层方向回溯，生成路径点
	private void position(Vector vec, int currentM, int currentN) {
		Position tempPos = null;
		// The stored direction is the move from the parent into this cell, so a cell marked
		// DIR_LEFT has its parent at m + 1.
		int direction = openList[currentN][currentM][FATHER_DIR];
		if (direction != DIR_NULL) {
			switch (direction) {
			case DIR_DOWN:
				tempPos = new Position(currentM, currentN - 1, DIR_DOWN);
				break;
			case DIR_UP:
				tempPos = new Position(currentM, currentN + 1, DIR_UP);
				break;
			case DIR_LEFT:
				tempPos = new Position(currentM + 1, currentN, DIR_LEFT);
				break;
			case DIR_RIGHT:
				tempPos = new Position(currentM - 1, currentN, DIR_RIGHT);
				break;
			}
			// Entries hold parent coordinates with the direction of the step out of them, so the
			// vector runs goal first.
			vec.addElement(tempPos);
			position(vec, tempPos.x, tempPos.y);
		}
	}

	/**
	 * Writes path only when the goal is reached; if the open list empties first, path keeps its
	 * earlier value.
	 */
	private void aStar(int startM, int startN, int endM, int endN) {
		int currentM = startM, currentN = startN;
		while (currentM != endM || currentN != endN) {
			// The current cell stays open until removed below, so zero here means every reachable
			// cell is closed.
			if (openListLength == 0) {
				break;
			}
			// Closing the cell before examining neighbours makes isCanPass reject any step back
			// into it.
			removeOpenList(currentM, currentN);
			// 加入封闭列表
			addCloseList(currentM, currentN);
			// 搜索上下左右四个方向的格子，加入开放列表
			addNewOpenList(currentM, currentN, currentM, currentN - 1, DIR_UP);
			addNewOpenList(currentM, currentN, currentM, currentN + 1, DIR_DOWN);
			addNewOpenList(currentM, currentN, currentM - 1, currentN,
					DIR_LEFT);
			addNewOpenList(currentM, currentN, currentM + 1, currentN,
					DIR_RIGHT);
			// 从开放列表中找出一个最小值，，，耗费数值？？
			int minCost = Integer.MAX_VALUE;
			if (negative == true) {
				for (int j = map_height - 1; j >= 0; j--) {
					for (int i = map_width - 1; i >= 0; i--) {
						if (isOpenListExist(i, j) && minCost > getCost(i, j)) {
							minCost = getCost(i, j);
							currentN = j;
							currentM = i;
						}
					}
				}
			} else {
				for (int j = 0; j < map_height; j++) {
					for (int i = 0; i < map_width; i++) {
						if (isOpenListExist(i, j) && minCost > getCost(i, j)) {
							minCost = getCost(i, j);
							currentN = j;
							currentM = i;
						}
					}
				}
			}
		}
		// 路径生成
		if (currentM == endM && currentN == endN) {
			Vector vec = new Vector();
			vec.addElement(new Position(endM, endN, 0));
			position(vec, endM, endN);
			path = new int[vec.size()][3];
			int len = path.length;
			for (int i = 0; i < len; i++) {
				Position po = (Position) vec.elementAt(len - i - 1);
				path[i][0] = po.x;
				path[i][1] = po.y;
				path[i][2] = po.dir;
			}
		}
	}

	// 单步展开后交由aStar继续搜索
	private void aStars(int startM, int startN, int endM, int endN) {
		if (startM == endM && startN == endN) {
			Vector vec = new Vector();
			vec.addElement(new Position(endM, endN, 0));
			position(vec, endM, endN);
			path = new int[vec.size()][3];
			for (int i = 0; i < path.length; i++) {
				Position po = (Position) vec.elementAt(path.length - i - 1);
				path[i][0] = po.x;
				path[i][1] = po.y;
				path[i][2] = po.dir;
			}
			return;
		}
		// 开放列表中没有东西了，，，，应该是走到死胡同里了
		if (openListLength == 0) {
			return;
		}
		removeOpenList(startM, startN);
		// 加入封闭列表
		addCloseList(startM, startN);
		// 搜索上下左右四个方向的格子，加入开放列表
		addNewOpenList(startM, startN, startM, startN - 1, DIR_UP);
		addNewOpenList(startM, startN, startM, startN + 1, DIR_DOWN);
		addNewOpenList(startM, startN, startM - 1, startN, DIR_LEFT);
		addNewOpenList(startM, startN, startM + 1, startN, DIR_RIGHT);
		// 从开放列表中找出一个最小值，，，耗费数值？？
		int minM = startM;
		int minN = startN;
		int minCost = Integer.MAX_VALUE;
		if (negative == true) {
			for (int j = map_height - 1; j >= 0; j--) {
				for (int i = map_width - 1; i >= 0; i--) {
					if (isOpenListExist(i, j) && minCost > getCost(i, j)) {
						minCost = getCost(i, j);
						minN = j;
						minM = i;
					}
				}
			}
		} else {
			for (int j = 0; j < map_height; j++) {
				for (int i = 0; i < map_width; i++) {
					if (isOpenListExist(i, j) && minCost > getCost(i, j)) {
						minCost = getCost(i, j);
						minN = j;
						minM = i;
					}
				}
			}
		}
		// 从最小值格子继续搜索
		aStar(minM, minN, endM, endN);
	}

	// 查看指定点是否可用,搜索上下左右格子的时候调用
	private void addNewOpenList(int startM, int startN, int endM, int endN,
			byte direction) {
		// 如果新目标点，可以通过？？
		if (isCanPass(endM, endN)) {
			// 如果新目标点，不在开放列表中
			if (isOpenListExist(endM, endN) != true) {
				// 加入开放列表
				addOpenList(endM, endN);
				// 重新计算父层方向，，，新目标点指向原始点的方向
				setFatherDir(endM, endN, direction);
				// 计算耗费
				setCost(endM, endN, startM, startN);
			} else {
				// Re-parents an open neighbour only when it is strictly cheaper to reach through
				// this cell; for example, 2 + 1 = 3 beats 4 but not 3.
				if (openList[startN][startM][EXPENSE] + getMapExpense() < openList[endN][endM][EXPENSE]) {
					// 重新计算父层方向，，，新目标点指向原始点的方向
					setFatherDir(endM, endN, direction);
					// 计算耗费
					setCost(endM, endN, startM, startN);
				}
			}
		}
	}

	// 设置耗费
	private void setCost(int currentM, int currentN, int sourceM, int sourceN) {
		// Expense rises by one per step from the source, so a neighbour of a start whose expense
		// is 1 gets 2.
		openList[currentN][currentM][EXPENSE] = openList[sourceN][sourceM][EXPENSE]
				+ getMapExpense();
		// The distance is taken to the source cell, which is 1 for a neighbour, so the cost ends
		// as expense plus 1.
		openList[currentN][currentM][DISTANCE] = getDistance(currentM,
				currentN, sourceM, sourceN);
		openList[currentN][currentM][COST] = openList[currentN][currentM][EXPENSE]
				+ openList[currentN][currentM][DISTANCE];
	}

	// 设置父层方向
	private void setFatherDir(int currentM, int currentN, byte direction) {
		openList[currentN][currentM][FATHER_DIR] = direction;
	}

	// 判断指定点是否可以通过
	private boolean isCanPass(int m, int n) {
		// The main grid's bounds are checked before isMapCanMove runs, so only in-grid cells reach
		// the collide lookup.
		if (m < 0 || m >= map_width) {
			return false;
		}
		if (n < 0 || n >= map_height) {
			return false;
		}
		if (!isMapCanMove(m, n)) {
			return false;
		}
		return !isInCloseList(m, n);
	}

	// 从开放列表中移除
	private void removeOpenList(int m, int n) {
		// The guard keeps openListLength equal to the number of flagged cells, even when called
		// twice.
		if (isOpenListExist(m, n) == true) {
			setOpenListExist(m, n, NOT_EXIST);
			openListLength--;
		}
	}

	// 从封闭列表中移除
	private void removeCloseList(int m, int n) {
		if (closeList[n][m] == true) {
			closeList[n][m] = false;
		}
	}

	// 是否已经在封闭列表中
	private boolean isInCloseList(int m, int n) {
		if (closeList[n][m] == true) {
			return true;
		}
		return false;
	}

	// 添加到封闭列表
	private void addCloseList(int m, int n) {
		if (closeList[n][m] != true) {
			closeList[n][m] = true;
		}
	}

	// 添加到开放列表
	private void addOpenList(int m, int n) {
		if (isOpenListExist(m, n) != true) {
			setOpenListExist(m, n, EXIST);
			openListLength++;
		}
	}

	// 设置开放列表存在标记
	private void setOpenListExist(int m, int n, byte value) {
		openList[n][m][ISEXIST] = value;
	}

	// 开放列表 是否存在
	private boolean isOpenListExist(int m, int n) {
		return (openList[n][m][ISEXIST] == EXIST);
	}

	// 初始化开放列表
	private void initOpenList(int endM, int endN) {
		int i, j;
		for (j = 0; j < map_height; j++) {
			for (i = 0; i < map_width; i++) {
				// Every cell restarts as not open, with expense 1, its Manhattan distance to the
				// goal and no parent.
				openList[j][i][ISEXIST] = NOT_EXIST;
				openList[j][i][EXPENSE] = getMapExpense();
				openList[j][i][DISTANCE] = getDistance(i, j, endM, endN);
				openList[j][i][COST] = openList[j][i][EXPENSE]
						+ openList[j][i][DISTANCE];
				openList[j][i][FATHER_DIR] = DIR_NULL;
			}
		}
	}

	/**
	 * Holds one backtrack step: coordinates plus the direction of the step out of that cell, with
	 * 0 for the last.
	 */
	private class Position {
		int x;
		int y;
		byte dir;

		public Position(int m, int n, int direction) {
			x = m;
			y = n;
			dir = (byte) direction;
		}
	}

}
