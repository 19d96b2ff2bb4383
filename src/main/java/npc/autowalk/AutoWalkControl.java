/*
 * Moves the role one tile up, down, left or right in auto mode. Each move checks the map edge and
 * does nothing while the role cannot step, and returns false while OpenKey is positive. Otherwise
 * it sends the direction to the server, queues a {row, col, direction} step on walkset, starts
 * that step alone or through the team, and re-syncs the camera. Every other path returns true.
 */
package npc.autowalk;

import java.io.IOException;

import main.GameManage;

import map.Map;
import map.MapManage;

import npc.RoleManage;

public class AutoWalkControl
{
    private Map map;
    private RoleManage rolemg;

    public AutoWalkControl(Map map, RoleManage rolemg)
    {
        this.map = map;
        this.rolemg = rolemg;
    }

    public boolean setNpcUP()
    {
        if (MapManage.role.row > 0)
        {
            // A role that cannot step yet still reports true, so the caller sees no refusal.
            if (!MapManage.role.getStepState())
            {
                return true;
            }
            // A positive OpenKey is the only case that returns false.
            if (MapManage.role.OpenKey > 0)
            {
                return false;
            }
            int t[] = new int[3];
            t[0] = MapManage.role.row - 1;
            t[1] = MapManage.role.col;
            // Direction codes are 4 up, 1 down, 2 left and 3 right; the same code goes to the
            // server and into the step.
            t[2] = 4;
            try
            {
                // The server is told before the step is queued. A failed send is only printed, and
                // the local move still happens.
                GameManage.net.sendData((byte)25, (byte)4);
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            MapManage.role.walkset.addElement(t);
            // A role with neither team nor teammer takes the step by itself; otherwise TeamLian
            // moves it.
            if (MapManage.role.team == null && MapManage.role.teammer == null)
            {
                MapManage.role.setStep(t[0], t[1], t[2], MapManage.role.getStepNum());
            }
            else
            {
                MapManage.role.TeamLian(t[0], t[1], t[2]);
            }
            setCamMap();
        }
        return true;
    }

    public boolean setNpcDown()
    {
        if (MapManage.role.row < this.map.mapRow - 1)
        {
            if (!MapManage.role.getStepState())
            {
                return true;
            }
            if (MapManage.role.OpenKey > 0)
            {
                 return false;
            }
            int t[] = new int[3];
            t[0] = MapManage.role.row + 1;
            t[1] = MapManage.role.col;
            t[2] = 1;
            try
            {
                GameManage.net.sendData((byte)25, (byte)1);
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            MapManage.role.walkset.addElement(t);
            if (MapManage.role.team == null && MapManage.role.teammer == null)
            {
                MapManage.role.setStep(t[0], t[1], t[2], MapManage.role.getStepNum());
            }
            else
            {
                MapManage.role.TeamLian(t[0], t[1], t[2]);
            }
            setCamMap();
        }
        return true;
    }

    public boolean setNpcLeft()
    {
        if (MapManage.role.col > 0)
        {
            if (!MapManage.role.getStepState())
            {
                return true;
            }
            if (MapManage.role.OpenKey > 0)
            {
                return false;
            }
            int t[] = new int[3];
            t[0] = MapManage.role.row;
            t[1] = MapManage.role.col - 1;
            t[2] = 2;
            try
            {
                GameManage.net.sendData((byte)25, (byte)2);
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            MapManage.role.walkset.addElement(t);
            if (MapManage.role.team == null && MapManage.role.teammer == null)
            {
                MapManage.role.setStep(t[0], t[1], t[2], MapManage.role.getStepNum());
            }
            else
            {
                MapManage.role.TeamLian(t[0], t[1], t[2]);
            }
            setCamMap();
        }
        return true;
    }

    public boolean setNpcright()
    {
        if (MapManage.role.col < this.map.mapCol - 1)
        {
            if (!MapManage.role.getStepState())
            {
                return true;
            }
            if (MapManage.role.OpenKey > 0)
            {
                return false;
            }
            // Only the rightward move checks collision. The tested cell is the role's row and col
            // minus map.gety() and map.getx(), plus one column.
            boolean collide = MapManage.role.iscollide(this.map.getcollide
                (MapManage.role.row - map.gety()
                    , MapManage.role.col - map.getx() + 1));
            // A blocked tile is skipped without a message, and the method still returns true.
            if (!collide)
            {
                int t[] = new int[3];
                t[0] = MapManage.role.row;
                t[1] = MapManage.role.col + 1;
                t[2] = 3;
                try
                {
                    GameManage.net.sendData((byte)25, (byte)3);
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
                MapManage.role.walkset.addElement(t);
                if (MapManage.role.team == null && MapManage.role.teammer == null)
                {
                    MapManage.role.setStep(t[0], t[1], t[2], MapManage.role.getStepNum());
                }
                else
                {
                    MapManage.role.TeamLian(t[0], t[1], t[2]);
                }
                setCamMap();
            }
        }
        return true;
    }

    private void setCamMap()
    {
        // The camera is re-centred and the role's pixel offset applied before the offsets are
        // tested.
        this.map.setCam();
        this.map.setmapoffset(MapManage.role.getoffsetx(), MapManage.role.getoffsety());
        // When both map offsets are 0, MapManage.smp is cleared and rebuilt from the role's tile,
        // the map type, the map's NPC and value tables and this RoleManage's table.
        if (map.offsetx == 0 && map.offsety == 0)
        {
            MapManage.smp.clearVec();
            MapManage.smp.createImage(rolemg.role.row, rolemg.role.col, rolemg.role.mapType
                , this.map.rolemg.getNpcHash(), this.map.getValHash().elements()
                , this.rolemg.getNpcSmap());
        }
    }

    public boolean canAction()
    {
        return rolemg.canAction();
    }
}
