/*
 * Drives the role's random wandering in auto mode. When the role can step and AutoWalkStar holds
 * no path, it picks a random visible tile, sets it as the A* aim and runs the search, then lets
 * AutoWalkStar advance on each call. runaftermove adds a check against a reference tile set by
 * setCompareRowCol: it picks a new aim only once the role stands on that tile, and otherwise snaps
 * the role back there when its step queue is empty. aimValue turns a screen point into a tile
 * through map.block.
 */
package npc.autowalk;

import HD.tool.Tool;

import engineModule.GameCanvas;

import map.Map;
import map.MapManage;

public class AutoWalk
{

    private AutoWalkStar autostar;
    private Map map;
    private short aimRow;
    private short aimCol;
    /**
     * Reference tile; runaftermove picks a new aim only while the role stands on it.
     */
    private short comparecol;
    private short comparerow;
    private int areaType;
    private byte haveValue;
    private boolean openmission;
    private boolean openbattle;


    public void setData(AutoWalkStar data)
    {
        autostar = data;
    }

    public void setMap(Map _map)
    {
        map = _map;
    }

    public void setOpenMission(boolean mission){
        this.openmission = mission;
    }


    public void setOpenBattle(boolean battle){
        this.openbattle = battle;
    }

    public boolean getOpenMission(){
        return openmission;
    }

    public boolean getOpenBattle(){
        return openbattle;
    }



    public void run()
    {
        // Nothing runs until setData has supplied an AutoWalkStar and the role's cz is non-null.
        if (autostar == null || MapManage.role.cz == null)
        {
            return;
        }
        if (MapManage.role.getStepState() && autostar.getPath() == null)
        {
            aimValue(Tool.getRandom(0, GameCanvas.width), Tool.getRandom(0, GameCanvas.height));
            autostar.setAim(aimRow, aimCol);
            autostar.aStar();
        }
        autostar.run();
    }

    public void runaftermove()
    {
        if (autostar == null || MapManage.role.cz == null)
        {
            return;
        }
        if (MapManage.role.getStepState() && autostar.getPath() == null)
        {
            if (MapManage.role.row == comparerow && MapManage.role.col == comparecol)
            {
                aimValue(Tool.getRandom(0, GameCanvas.width), Tool.getRandom(0, GameCanvas.height));
                autostar.setAim(aimRow, aimCol);
                autostar.aStar();
            }
            else
            {
                // no steps left but not on the compared tile: snap back to it
                if (MapManage.role.walkset.size() == 0)
                {
                    MapManage.role.isException = true;
                    MapManage.role.row = comparerow;
                    MapManage.role.col = comparecol;
                    // The pixel position is the tile index times 48, so col 5 gives npcx 240. Both
                    // offsets are zeroed so the role sits exactly on the tile.
                    MapManage.role.npcx = MapManage.role.col * 48;
                    MapManage.role.npcy = MapManage.role.row * 48;
                    MapManage.role.offsetx = 0;
                    MapManage.role.offsety = 0;
                    MapManage.role.walkset.removeAllElements();
                }
            }
        }
        autostar.run();
    }

    public void setCompareRowCol(int row, int col)
    {

        comparerow = (short) row;
        comparecol = (short) col;
    }

    // screen position to visible block, shifted by 3 blocks
    private void aimValue(int _x, int _y)
    {
        try
        {
            // Screen pixels divide by 48 into block indices. For example, x 100 and y 200 give
            // column 2 and row 4, which become 5 and 7 after the shift.
            byte row = (byte) (_y / 48);
            byte colunm = (byte) (_x / 48);
            colunm += 3;
            row += 3;

            // These clamps keep both indices inside map.block's rows and its first row's columns.
            if (row < 0)
            {
                row = 0;
            }
            if (colunm < 0)
            {
                colunm = 0;
            }
            if (row > map.block.length - 1)
            {
                row = (byte) (map.block.length - 1);
            }
            if (colunm > map.block[0].length - 1)
            {
                colunm = (byte) (map.block[0].length - 1);
            }
            aimCol = (short) map.block[row][colunm].col;
            aimRow = (short) map.block[row][colunm].row;
        }
        catch (Exception e)
        {
            // On any exception the method calls itself with a fresh random screen point, so the
            // aim is set only by a call that succeeds.
            aimValue(Tool.getRandom(0, GameCanvas.width), Tool.getRandom(0, GameCanvas.height));
            e.printStackTrace();
        }
    }
}
