/*
 * Turns one direction press into a one-tile move of the controlled role. Each public method passes
 * step a row and column delta and a direction code. step checks bounds, a running step, OpenKey
 * and blockers before it sends, queues and starts the move. setNpc must be called first, since
 * step uses role without a null check. After each started step the camera is centred again and,
 * once the map offset reaches zero, the small map is rebuilt.
 */
package npc;

import java.io.IOException;

import main.GameManage;

import map.Map;
import map.MapManage;

/**
 * 方向键和点击行走: one tile per call for the role given to setNpc. Each step is sent to the
 * server (25 with the direction: 4 up, 1 down, 2 left, 3 right), queued in walkset, started
 * (the whole line through TeamLian when the role leads a team or mercenaries) and the camera is
 * re-centred. A blocked tile or an npc in the way only turns the role.
 */
public class ControlZhu {
	private Map map;
	private RoleManage rolemg;
	private Role role;

	public ControlZhu(Map map, RoleManage rolemg) {
		this.map = map;
		this.rolemg = rolemg;
	}

	public void setNpc(Role _role) {
		role = _role;
	}

	public boolean setNpcUP() {
		return step(-1, 0, 4);
	}

	public boolean setNpcDown() {
		return step(1, 0, 1);
	}

	public boolean setNpcLeft() {
		return step(0, -1, 2);
	}

	public boolean setNpcright() {
		return step(0, 1, 3);
	}

	/**
	 * Returns false only when OpenKey blocks movement; off the map, on a blocked tile or while a
	 * step is running it returns true and does nothing.
	 */
	private boolean step(int dr, int dc, int dir) {
		int r = role.row + dr;
		int c = role.col + dc;
		// Row 0 moving up gives r = -1 and is rejected before any other check.
		if (r < 0 || c < 0 || r > map.mapRow - 1 || c > map.mapCol - 1) {
			return true;
		}
		if (!role.getStepState()) {
			return true;
		}
		if (role.OpenKey > 0) {
			return false;
		}
		// 前方有npc: plain npcs block key walking, function npcs open their list; a closed collect
		// point or box blocks, a teleport array (Map.checkCollect) opens its list and lets the step on
		if (blocked(r, c) || map.checkCollect(r, c) || rolemg.checkNextNpc(r, c, role.isankey)) {
			// Adding 4 gives the standing facing, so up (4) turns the role to 8 without moving it.
			role.setDir(dir + 4);
			return true;
		}
		// 前方是传送点: the path ends there, the step goes on
		rolemg.checknextcell(role.row, role.col, r, c);
		int t[] = new int[3];
		t[0] = r;
		t[1] = c;
		t[2] = dir;
		try {
			// A send failure is only printed; the step still happens locally.
			GameManage.net.sendData((byte) 25, (byte) dir);
		} catch (IOException e) {
			e.printStackTrace();
		}
		role.walkset.addElement(t);
		if (role.team == null && role.teammer == null) {
			// A solo role walks with its own step count; a role with a team or mercenaries hands
			// the tile to TeamLian.
			role.setStep(t[0], t[1], t[2], role.getStepNum());
		} else {
			role.TeamLian(t[0], t[1], t[2]);
		}
		setCamMap();
		return true;
	}

	/**
	 * Reads the target tile in the view buffer (relative to the map's x and y origin); a tile
	 * outside the buffer counts as blocked.
	 */
	private boolean blocked(int r, int c) {
		try {
			// Map row and column are turned into view-buffer indices by subtracting the buffer
			// origin. Any exception, such as an index outside the buffer, is treated as blocked.
			return role.iscollide(map.getcollide(r - map.gety(), c - map.getx()));
		} catch (Exception e) {
			return true;
		}
	}

	private void setCamMap() {
		map.setCam();
		map.setmapoffset(role.getoffsetx(), role.getoffsety());
		// The small map is rebuilt only when both offsets are zero, so not on every step.
		if (map.offsetx == 0 && map.offsety == 0 && MapManage.smp != null) {
			MapManage.smp.clearVec();
			MapManage.smp.createImage(role.row, role.col, role.mapType,
					rolemg.getNpcHash(), map.getValHash().elements(), rolemg.getNpcSmap());
		}
	}
}
