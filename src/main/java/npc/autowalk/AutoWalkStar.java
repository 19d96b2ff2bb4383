/*
 * Plans a route from the role's current cell to a target cell set by setAim, using AStar over the
 * grid from map.astartarray, and falls back to the grid from astartarrayauto when that search
 * gives no path or a one-entry path. run is then called repeatedly and turns the stored path into
 * single step commands on AutoWalkControl, moving pathindex forward. path and pathindex are shared
 * by aStar, run, canwalk and clearpath, and any blocked step drops the whole route.
 */
package npc.autowalk;

import Object.ShowConnect;

import java.util.Enumeration;

import map.Map;
import map.MapManage;

import npc.AStar;

public class AutoWalkStar
{
	/**
	 * Route from the last search, one row per step; run reads column 2 of each row as a direction
	 * code. Null means there is no route.
	 */
	private int[][] path;

	private int pathindex;

	/**
	 * Target cell, stored as short, so setAim truncates larger ints; both stay -1 until setAim is
	 * called.
	 */
	private short aimCol = -1;
	private short aimRow = -1;

	private Map map;

	private AutoWalkControl autocontrol;

	public AutoWalkStar(Map map, AutoWalkControl autocontrol)
	{
		this.map = map;
		this.autocontrol = autocontrol;
	}

	public int[][] getPath()
	{
		return this.path;
	}

	public void setAim(int row, int col)
	{
		this.aimRow = (short) row;
		this.aimCol = (short) col;
	}
	/**
	 * Call after setAim. The target and role positions are moved into grid coordinates by
	 * subtracting the map origin and a further 3. If the target cell cannot be set in the grid,
	 * the path is dropped and no search runs.
	 */
	public synchronized void aStar()
	{
		AStar astar = new AStar();

		byte[][] arrays = this.map.astartarray();
		if (arrays == null)
		{
			return;
		}
		astar.setMap(arrays);

		int aimr = this.aimRow - this.map.gety() - 3, aimc = this.aimCol - this.map.getx() - 3;
		if (!astar.setMapVale(aimr, aimc, 0))
		{
			this.path = null;
			return;
		}
		this.path = null;

		this.pathindex = 0;

		// The search orientation flag depends on whether the role is below the target row.
		if (MapManage.role.row > this.aimRow)
		{
			astar.negative(false);
		}
		else
		{
			astar.negative(true);
		}
		// searchPath takes the column before the row, for both the start and the target.
		astar.searchPath(MapManage.role.col - this.map.getx() - 3, MapManage.role.row - this.map.gety() - 3, aimc, aimr);
		this.path = astar.getPath();

		// No usable path on the normal map: retry on the auto-walk map
		if ((this.path == null) || ((this.path != null) && (this.path.length == 1)))
		{
			secondStar();
		}
	}

	private void secondStar()
	{
		AStar astar = new AStar();

		byte[][] arrays = this.map.astartarrayauto();
		if (arrays == null)
		{
			return;
		}
		astar.setMap(arrays);

		int aimr = this.aimRow - this.map.gety() - 3, aimc = this.aimCol - this.map.getx() - 3;
		if (!astar.setMapVale(aimr, aimc, 0))
		{
			this.path = null;
			return;
		}
		this.path = null;

		this.pathindex = 0;

		if (MapManage.role.row > this.aimRow)
		{
			astar.negative(false);
		}
		else
		{
			astar.negative(true);
		}
		astar.searchPath(MapManage.role.col - this.map.getx() - 3, MapManage.role.row - this.map.gety() - 3, aimc, aimr);
		this.path = astar.getPath();
	}

	/**
	 * Takes at most one step per call, and only when the role's step state is true and autocontrol
	 * allows an action. When pathindex reaches length - 1, the path is cleared before that entry
	 * is walked, so a 3-entry path issues steps for indexes 0 and 1 only.
	 */
	public void run()
	{

		if ((this.path != null) && (MapManage.role.getStepState()))
		{
			if ((this.path != null) && (this.pathindex >= this.path.length - 1))
			{
				this.path = null;

				this.pathindex = 0;
			}
		}

		if (this.path != null)
		{
			// Codes map as 1 down, 2 left, 3 right and 4 up; any other code leaves the index
			// unchanged.
			switch (this.path[this.pathindex][2])
			{
			case 1:
				if ((MapManage.role.getStepState()) && (this.autocontrol.canAction()))
				{
					if (canwalk(1))
					{
						this.autocontrol.setNpcDown();
						this.pathindex += 1;
					}
					else
					{
						this.pathindex = 0;
						this.path = null;
					}
				}
				break;
			case 2:
				if ((MapManage.role.getStepState()) && (this.autocontrol.canAction()))
				{
					if (canwalk(2))
					{
						this.autocontrol.setNpcLeft();
						this.pathindex += 1;
					}
					else
					{
						this.pathindex = 0;
						this.path = null;
					}
				}
				break;
			case 4:
				if ((MapManage.role.getStepState()) && (this.autocontrol.canAction()))
				{
					if (canwalk(4))
					{
						this.autocontrol.setNpcUP();
						this.pathindex += 1;
					}
					else
					{
						this.pathindex = 0;
						this.path = null;
					}
				}
				break;
			case 3:
				if ((MapManage.role.getStepState()) && (this.autocontrol.canAction()))
				{
					if (canwalk(3))
					{
						this.autocontrol.setNpcright();
						this.pathindex += 1;
					}
					else
					{
						this.pathindex = 0;
						this.path = null;
					}
				}
				break;
			}
		}
	}

	/**
	 * Works out the neighbour of the role's cell for a direction code, where 5 to 8 act like 1 to
	 * 4; a code that matches nothing checks cell 0,0.
	 */
	private boolean canwalk(int dir)
	{
		int nextRow = 0;
		int nextCol = 0;

		switch (dir)
		{
		case 4:
		case 8:
			nextRow = MapManage.role.row - 1;
			nextCol = MapManage.role.col;

			break;
		case 1:
		case 5:
			nextRow = MapManage.role.row + 1;
			nextCol = MapManage.role.col;

			break;
		case 2:
		case 6:
			nextRow = MapManage.role.row;
			nextCol = MapManage.role.col - 1;

			break;
		case 3:
		case 7:
			nextRow = MapManage.role.row;
			nextCol = MapManage.role.col + 1;

			break;
		}
		// On NORMALWORLD maps the next cell must share the role's area type.
		if ((MapManage.role.mapType == Map.NORMALWORLD) && (!this.map.SameMapAreaType(nextRow, nextCol, MapManage.role.getAreaType())))
		{
			return false;
		}

		// A type-2 object on the next cell blocks the move and also clears the route, so run does
		// not try it again.
		Enumeration data = this.map.getValHash().elements();
		while (data.hasMoreElements())
		{
			ShowConnect sobj = (ShowConnect) data.nextElement();

			if ((sobj.getObjRow() != nextRow) || (sobj.getObjCol() != nextCol) || (sobj.getType() != 2))
			{
				continue;
			}
			this.pathindex = 0;
			this.path = null;

			return false;
		}

		return true;
	}

	public void clearpath()
	{
		this.pathindex = 0;
		this.path = null;
	}
}
