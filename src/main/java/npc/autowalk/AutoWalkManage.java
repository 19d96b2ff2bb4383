/*
 * Switches auto walking on and off for one map. The static isopen and requestOpen flags, set from
 * the button's server replies, are read by run and paint. While isopen is set, run builds the
 * AutoWalk, AutoWalkControl and AutoWalkStar chain once. It then advances the chain whenever isend
 * is set and MapManage.easyBattleScreen is null, and drops it when isopen clears. paint shows the
 * caption while requestOpen is set.
 */
package npc.autowalk;

import javax.microedition.lcdui.Graphics;

import map.Map;
import map.MapManage;

import npc.RoleManage;

public class AutoWalkManage
{
    private Map map;
    private RoleManage rolemg;
    private AutoWalk autowalk;
    private AutoWalkControl autocontrol;
    private AutoWalkStar autostar;
    private boolean isend;
    /**
     * Static, so every instance and AutoWalkButton share one state.
     */
    private static boolean isopen;
    private static boolean requestOpen;

    public static boolean isAuto()
    {
        return isopen;
    }

    public static void setOpen(boolean isauto)
    {
        isopen = isauto;
    }

    public static boolean isRequest()
    {
        return requestOpen;
    }

    public static void setRequest(boolean open)
    {
        requestOpen = open;
    }

    public AutoWalkManage(Map _map, RoleManage _rolemg)
    {
        this.map = _map;
        this.rolemg = _rolemg;
    }

    public AutoWalkManage()
    {
    }

    private AutoFilm film;

    public void paint(Graphics g)
    {
        if (isRequest())
        {
            if (film == null)
            {
                film = new AutoFilm("● 自动战斗");
            }
            film.paint(g);
        }
        else
        {
            film = null;
        }
    }

    public void run()
    {
        if (isAuto())
        {
            if (autowalk == null)
            {
                // On the first build, the role manager's A* path and map aim are cleared and the
                // rocker, if present, is stopped.
                rolemg.clearAstar();
                rolemg.clearMapAim();
                if (rolemg.getRocker() != null)
                {
                    rolemg.getRocker().stopno();
                }
                autowalk = new AutoWalk();
                autocontrol = new AutoWalkControl(map, rolemg);
                autostar = new AutoWalkStar(map, autocontrol);
                // AutoWalk needs the map for aimValue and the star for run, so both are set before
                // first use.
                autowalk.setMap(map);
                autowalk.setData(autostar);
                film = new AutoFilm("● 自动战斗");
                // The current tile becomes the reference tile, so the first runaftermove can pick
                // a new aim at once.
                autowalk.setCompareRowCol(MapManage.role.row, MapManage.role.col);
            }
            if (isend && MapManage.easyBattleScreen == null)
            {
                autowalk.runaftermove();
            }
        }
        else
        {
            closeAuto();
        }
    }

    public void closeAuto()
    {
        // Dropping all three makes the next run with isopen set build a fresh chain, with a new
        // reference tile.
        autowalk = null;
        autostar = null;
        autocontrol = null;
    }

    public void clearpath()
    {
        if (autostar != null)
        {
            autostar.clearpath();
        }
    }


    public void setCompareRowCol(int row, int col)
    {
        // Ignored while no chain exists.
        if (autowalk != null)
        {
            autowalk.setCompareRowCol(row, col);
        }
    }

    public void setend(boolean end)
    {
        this.isend = end;
    }

    public boolean getisend()
    {
        return this.isend;
    }
}
