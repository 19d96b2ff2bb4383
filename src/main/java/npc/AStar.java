/*
 * Finds a four-direction path across a grid of bytes in which 0 marks a free cell, indexing it as
 * map[row][column] with m as the column and n as the row. setMap sizes the per-cell open-list
 * records and closed flags. searchPath then resets the records, opens the start and runs aStar.
 * aStar closes the current cell, opens its free neighbours with a parent direction, and moves to
 * the cheapest open cell found by a full grid scan. The result is rebuilt by walking parent
 * directions back from the goal, or, when the goal cannot be reached, from the visited cell
 * nearest to it, and getPath returns it.
 */
package npc;

import java.util.Vector;

/**
 * 
 * <p>描述：寻路类 </p>
 */
public class AStar {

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
	// 地图
	private byte map[][];
	// 开放列表
	private int openList[][][];
	// 封闭列表
	private boolean closeList[][];
	// 路径数据
	private int path[][];
	// 开放列表长度
	private int openListLength;
	/**
	 * When true, the minimum-cost scan runs from the last row and column backward, so the
	 * bottom-right cell wins ties between equal costs. Otherwise the top-left cell wins, because
	 * the comparison is strict.
	 */
	private boolean negative;

	public void negative(boolean b) {
		negative = b;
	}

	// 设置地图数据
	public void setMap(byte[][] i) {
		map = i;
		// Width comes from the first row, so the array needs at least one row and rows of equal
		// length.
		map_width = map[0].length;
		map_height = map.length;
		// Both working arrays are sized here and reused by every search; each open record holds
		// the five slots named by the index constants.
		closeList = new boolean[map_height][map_width];
		openList = new int[map_height][map_width][5];
		openListLength = 0;
		// path is cleared only here, so a search that writes nothing leaves the previous result in
		// place.
		path = null;
	}

	// 判断指定点是否在地图范围内
	public boolean setMapVale(int n, int m, int value) {
		// n is checked against the row count and m against the column count, upper bounds only.
		if (n < map.length && m < map[0].length) {
			return true;
		}
		return false;
	}

	// 判断指定点能否通过
	private boolean isMapCanMove(int m, int n) {
		// Only a cell value of 0 is passable.
		return (map[n][m] == 0);
	}

	// 获取地图消耗值
	private int getMapExpense() {
		// Each step costs the constant EXPENSE, which is 1, the same number that indexes the
		// expense slot of a record.
		return EXPENSE;
	}

	// 距离计算？
	private int getDistance(int startM, int startN, int endM, int endN) {
		// Manhattan distance, matching four-direction moves; for example, (0,0) to (2,3) gives 5.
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
		// The stored direction is the move from the parent into this cell, so the parent lies one
		// step the opposite way; a cell marked DIR_UP sits above its parent, which is at n + 1.
		int direction = openList[currentN][currentM][FATHER_DIR];
		// Recursion stops at a DIR_NULL cell. In a chain built by aStar, that cell is the start,
		// which is closed before its neighbours are opened and so never gets a parent.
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
			// Each entry holds the parent's coordinates with the direction of the step out of it,
			// so the vector runs from the goal back toward the start.
			vec.addElement(tempPos);
			position(vec, tempPos.x, tempPos.y);
		}
	}

	/**
	 * Writes path when the goal is reached. If the open list empties first, it writes a path to
	 * the visited cell nearest the goal instead.
	 */
	private void aStar(int startM, int startN, int endM, int endN) {
		int currentM = startM, currentN = startN;
		// minM and minN track the chosen cell closest to the goal; a minDis of 0 means none has
		// been recorded yet.
		int minM = currentM, minN = currentN, minDis = 0, tempCost = 0;
		while (currentM != endM || currentN != endN) {
			// The current cell stays open until removed below, so a count of zero here means every
			// reachable cell is already closed.
			if (openListLength == 0) {
				break;
			}
			// Closing the cell before its neighbours are examined makes isCanPass reject any step
			// back into it.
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
			// For example, a chosen cell at (3,1) with the goal at (5,4) gives 2 + 3 = 5; it
			// becomes the nearest point only if it is strictly closer.
			tempCost = Math.abs(currentM - endM) + Math.abs(currentN - endN);
			if (minDis == 0 || minDis > tempCost) {
				minDis = tempCost;
				minM = currentM;
				minN = currentN;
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
		} else if (openListLength == 0) {
			// 起点与终点相邻时不生成路径
			if (Math.abs(startM - endM) + Math.abs(startN - endN) == 1) {
				// path is not assigned on this return, so getPath yields whatever it held before.
				return;
			}
			int minDis2 = Math.abs(startM - endM) + Math.abs(startN - endN);
			// If no chosen cell ever came closer than the start, minM and minN are the start
			// itself, the two distances are equal, and no path is written.
			int tempDis2 = Math.abs(minM - endM) + Math.abs(minN - endN);
			// 最近点并不比起点更近时不生成路径
			if (tempDis2 >= minDis2) {
				return;
			}
			// 走到离终点最近的一个点
			Vector vec = new Vector();
			// The nearest cell takes the goal's place, so the same backtrack and reversal yield a
			// path ending there with direction 0.
			vec.addElement(new Position(minM, minN, 0));
			position(vec, minM, minN);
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
				// An open neighbour is re-parented only when reaching it through this cell is
				// strictly cheaper; for example, 2 + 1 = 3 replaces an expense of 4 but not one of
				// 3.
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
		// Expense grows by one per step, so a neighbour of a start whose expense is 1 gets 2.
		openList[currentN][currentM][EXPENSE] = openList[sourceN][sourceM][EXPENSE]
				+ getMapExpense();
		// The distance is measured to the source cell, which is 1 for a neighbour, so the cost
		// becomes 2 + 1 = 3 in the example above.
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
		// Bounds are checked before the map and the closed flags are read, so off-grid neighbours
		// never index the arrays.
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
		// The guard keeps openListLength equal to the number of cells flagged as existing, even
		// when called twice.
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
				openList[j][i][ISEXIST] = NOT_EXIST;
				// Every cell starts at expense 1 with its Manhattan distance to the goal, so the
				// start keeps expense 1 until it is closed.
				openList[j][i][EXPENSE] = getMapExpense();
				openList[j][i][DISTANCE] = getDistance(i, j, endM, endN);
				openList[j][i][COST] = openList[j][i][EXPENSE]
						+ openList[j][i][DISTANCE];
				openList[j][i][FATHER_DIR] = DIR_NULL;
			}
		}
	}

	/**
	 * Holds one backtrack step: a cell's coordinates and the direction of the step out of it, with
	 * 0 for the final cell.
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
