/*
 * Role is the player's own character on top of Npc. It holds the movement gate: the control flag
 * plus the OpenKey bit set. TeamLian moves it alone or at the head of a line, and paint draws its
 * face, level-up and mission effects over the base Npc drawing. Mercenary Npcs live in vecmer and
 * get entered into RoleManage.npcHash and chained behind the role through a fresh TeamMer only
 * while team is null. NoTeamShowMer builds that line and ShowTeamDelAllMer takes it apart. Friend
 * names, union relations and VIP values are plain held state.
 */
package npc;

import HD.ui.map.MapScreenUI;

import effect.MissionEffect;

import engineModule.GameCanvas;

import face.FaceShow;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import map.Map;

import npc.autowalk.AutoWalkManage;
import npc.team.TeamMer;

import svip.SVIPManage;

/**
 * 本地玩家. Holds the map it stands on, the view ranges, the movement control, its mercenary
 * followers (vecmer, walking behind it through teammer while it has no team), friends, guild and
 * VIP data.
 */
public class Role extends Npc {
	/** 每格走的帧数 */
	public int speedDef = STEP_NUM;
	/**
	 * speed is what getStepNum returns, so it sets the frames per tile for the role and for every
	 * member TeamLian moves with it; both fields start at STEP_NUM.
	 */
	public int speed = STEP_NUM;

	public byte mapType;
	public int mapNO;
	public int mapRow, mapCol;
	public byte cellType;
	public int fubenrow, fubencol;
	/** npc visible / kept / created ranges around the role, set from the screen size */
	public byte FanweiRow, FanweiCol;
	public byte NoneRow, NoneCol;
	public byte AddRow, AddCol;
	public byte screenrow, screencol;

	/** bit set: while any bit is set the role cannot walk; bit 0 also hides the map */
	public int OpenKey;
	public boolean isankey;
	public boolean isException;
	public boolean DelTeam;
	public int FunctionKey;
	public int firstCount;
	public int loginTime;
	public byte star;
	public int hpbag, mpbag;
	public SVIPManage svip = new SVIPManage();
	public Vector vecmer = new Vector();

	private Map map;
	private RoleManage rolemg;
	private MapScreenUI mapScreenUI;
	private AutoWalkManage automg;
	/**
	 * Starts true; clearload always sets it back to true, whether or not the npc it names is
	 * found.
	 */
	private boolean control = true;
	private boolean caiWalk;
	private boolean outBattle;
	private boolean exitBattle;
	private byte areaType;
	/**
	 * Names added through addping; addping keeps them free of duplicates by equals.
	 */
	private Vector ping = new Vector();
	private Vector unionGX;
	private boolean vip;
	private byte vipLev;
	private long vipTime;
	private long scoreTime;
	private FaceShow face;
	private LevelUP levelup;
	private MissionEffect missEffect;
	/**
	 * Filled by adjustNameW from GameCanvas.font; stays 0 while name is null.
	 */
	private int nameW;

	/**
	 * Starts with key 0 at row 0, col 0, in the same parameter order newMer passes to Npc.
	 */
	public Role(int[] actionData, byte dir) {
		super(0, 0, 0, dir, true);
		setActionData(actionData);
	}

	/** the player's own moves are made here, not taken from the server's echo */
	public void walklist(int[] step) {
	}

	public int getStepNum() {
		return speed;
	}

	/**
	 * 队伍或佣兵跟随时的一步: the whole line moves, the role first.
	 */
	public void TeamLian(int _row, int _col, int _dir) {
		// A team takes precedence over the mercenary line, and the mercenary line over a lone
		// step; all three use the same step count from getStepNum.
		if (team != null) {
			team.move(_row, _col, _dir, getStepNum());
		} else if (teammer != null) {
			teammer.move(_row, _col, _dir, getStepNum());
		} else {
			setStep(_row, _col, _dir, getStepNum());
		}
	}

	/** collide 0 is free ground; any other value blocks. */
	public boolean iscollide(byte collide) {
		// Any non-zero collide value blocks, e.g. 1 and -1 both return true.
		return collide != 0;
	}

	public void clearWalk() {
		walkset.removeAllElements();
		// Mid-step, the pixel offsets are dropped and npcx/npcy are snapped to the current tile,
		// e.g. col 5 becomes npcx 5 * TILE, so the role stands still on row/col instead of half
		// way between tiles.
		if (stepping) {
			offsetx = offsety = 0;
			npcx = col * TILE;
			npcy = row * TILE;
			stepping = false;
		}
	}

	public void clearAction() {
		if (ac != null) {
			ac.reset();
		}
		// The current direction is applied again after the action is reset.
		setDir(dir);
	}

	public void setControl(boolean b) {
		control = b;
	}

	public boolean CanControl() {
		return control;
	}

	public void setCaiWalk(boolean b) {
		caiWalk = b;
	}

	public void setOpenKey(int bit) {
		// Example: setOpenKey(3) adds 8 to OpenKey, NullOpenKey(3) clears only that bit, and
		// getOpenKey(3) returns the masked value 8 or 0, not 1 or 0.
		OpenKey |= 1 << bit;
	}

	public void NullOpenKey(int bit) {
		OpenKey &= ~(1 << bit);
	}

	public int getOpenKey(int bit) {
		return OpenKey & (1 << bit);
	}

	public void setAuto(AutoWalkManage _automg) {
		automg = _automg;
	}

	public AutoWalkManage getAutoManage() {
		return automg;
	}

	public void setMap(Map _map) {
		map = _map;
	}

	public void setRoleMg(RoleManage _rolemg) {
		rolemg = _rolemg;
	}

	public RoleManage getRoleManage() {
		return rolemg;
	}

	public void setMapScreenUI(MapScreenUI ui) {
		mapScreenUI = ui;
	}

	/**
	 * 头像栏: team members, or the mercenaries while there is no team.
	 */
	public void addHeadUI() {
		if (mapScreenUI == null) {
			return;
		}
		if (team != null) {
			showTeam();
		} else {
			for (int i = 0; i < vecmer.size(); i++) {
				Npc m = (Npc) vecmer.elementAt(i);
				// Each head is removed by key and then added again, so calling this again
				// refreshes the entry for that key.
				mapScreenUI.removeHead(m.key);
				mapScreenUI.addHead(m);
			}
		}
	}

	public void showTeam() {
		if (mapScreenUI == null || team == null) {
			return;
		}
		for (int i = 0; i < team.getTeamSize(); i++) {
			Npc n = team.getTeamNpc(i);
			// The role's own key is skipped, so only the other members get heads.
			if (n != null && n.key != key) {
				mapScreenUI.removeHead(n.key);
				mapScreenUI.addHead(n);
			}
		}
	}

	public boolean isTeamC() {
		return isTeamLeader();
	}

	public boolean isTeamMerC() {
		return teammer != null;
	}

	public int getAreaType() {
		return areaType;
	}

	public void setAreaType(byte type) {
		areaType = type;
	}

	public int getBody() {
		// Index 0 of actionData, or 0 when the array is null or empty; getCloth reads index 1 the
		// same way.
		return actionData != null && actionData.length > 0 ? actionData[0] : 0;
	}

	public int getCloth() {
		return actionData != null && actionData.length > 1 ? actionData[1] : 0;
	}

	public int getMiddleX() {
		return yinx;
	}

	public int getMiddleY() {
		// Half the action height is added to posy, e.g. posy 100 and height 40 give 120; without
		// an action it falls back to yiny.
		return ac != null ? posy + (ac.getHeight() >> 1) : yiny;
	}

	/** 名字宽度 */
	public void adjustNameW() {
		nameW = name == null ? 0 : GameCanvas.font.stringWidth(name);
	}

	// ---- 佣兵 ----

	public Npc getMerNpc(int _key) {
		// Linear search in vecmer order; the first mercenary with the key wins, and null means
		// none.
		for (int i = 0; i < vecmer.size(); i++) {
			Npc m = (Npc) vecmer.elementAt(i);
			if (m.key == _key) return m;
		}
		return null;
	}

	public boolean ContainMerKey(int _key) {
		return getMerNpc(_key) != null;
	}

	private Npc newMer(int _key, String _name, int[] action) {
		// The new mercenary is placed on the role's tile facing the role's way and shares its
		// imgYY. It is only appended to vecmer here; NoTeamShowMer puts it in npcHash.
		Npc m = new Npc(_key, row, col, (byte) dir, true);
		m.mer = true;
		m.name = _name;
		m.setImgYY(imgYY);
		m.setActionData(action);
		vecmer.addElement(m);
		return m;
	}

	/**
	 * 出战佣兵: joins the list and, while the role has no team, walks behind it.
	 */
	public void addMer(int _key, String _name, int[] action) {
		// A known key only gets its name and action data updated, so vecmer never holds two
		// entries for one key.
		Npc m = getMerNpc(_key);
		if (m == null) {
			newMer(_key, _name, action);
		} else {
			m.name = _name;
			m.setActionData(action);
		}
		NoTeamShowMer();
	}

	/** 暂时的佣兵: listed, not shown until the followers are rebuilt */
	public void addTempMer(int _key, String _name, int[] action) {
		if (getMerNpc(_key) == null) {
			newMer(_key, _name, action);
		}
	}

	public void MerListAdd(int _key, String _name, int[] action) {
		addMer(_key, _name, action);
	}

	public void removeMer(int _key) {
		Npc m = getMerNpc(_key);
		if (m == null) {
			return;
		}
		// It is taken out of vecmer before NoTeamShowMer runs, so the rebuilt line leaves it out;
		// if vecmer is then empty, that call sets teammer to null.
		vecmer.removeElement(m);
		hideMer(m);
		if (mapScreenUI != null) {
			mapScreenUI.removeHead(_key);
		}
		if (teammer != null) {
			NoTeamShowMer();
		}
	}

	private void hideMer(Npc m) {
		// The entry is removed only if npcHash maps the key to this very object, so another npc
		// stored under the same key stays.
		if (RoleManage.npcHash != null && RoleManage.npcHash.get(m.getKey()) == m) {
			RoleManage.npcHash.remove(m.getKey());
		}
		m.clean();
	}

	public void setMerName(int _key, String v) {
		Npc m = getMerNpc(_key);
		if (m != null) m.name = v;
	}

	public void setMerHp(int _key, int v) {
		Npc m = getMerNpc(_key);
		// The value is cast to short, so out-of-range input wraps, e.g. 40000 is stored as -25536;
		// the level setter casts to byte the same way.
		if (m != null) m.hp = (short) v;
	}

	public void setMerHpMax(int _key, int v) {
		Npc m = getMerNpc(_key);
		if (m != null) m.maxhp = (short) v;
	}

	public void setMerMp(int _key, int v) {
		Npc m = getMerNpc(_key);
		if (m != null) m.mp = (short) v;
	}

	public void setMerMpMax(int _key, int v) {
		Npc m = getMerNpc(_key);
		if (m != null) m.maxmp = (short) v;
	}

	public void setMerLevel(int _key, int v) {
		Npc m = getMerNpc(_key);
		if (m != null) m.level = (byte) v;
	}

	public void MerFullHp() {
		for (int i = 0; i < vecmer.size(); i++) {
			Npc m = (Npc) vecmer.elementAt(i);
			m.hp = m.maxhp;
		}
	}

	public void MerFullMp() {
		for (int i = 0; i < vecmer.size(); i++) {
			Npc m = (Npc) vecmer.elementAt(i);
			m.mp = m.maxmp;
		}
	}

	/** 战斗后重建佣兵动作 */
	public void MerAction() {
		for (int i = 0; i < vecmer.size(); i++) {
			Npc m = (Npc) vecmer.elementAt(i);
			// built anew: the battle's end released the images their actions drew with
			m.setStatus();
			m.setDir(standDir(m.dir));
		}
	}

	/**
	 * 无队伍时显示佣兵: the role leads, the mercenaries follow it on the map.
	 */
	public void NoTeamShowMer() {
		// With a team present the line is left as it is, unless vecmer is empty, in which case
		// teammer is cleared either way.
		if (team != null || vecmer.isEmpty()) {
			if (vecmer.isEmpty()) teammer = null;
			return;
		}
		// Each call builds a fresh TeamMer with the role first and the mercenaries behind it in
		// vecmer order. Mercenaries already in npcHash keep their place; new ones are placed on
		// the role's tile first.
		teammer = new TeamMer();
		teammer.addNpc(this);
		for (int i = 0; i < vecmer.size(); i++) {
			Npc m = (Npc) vecmer.elementAt(i);
			m.teammer = teammer;
			teammer.addNpc(m);
			if (RoleManage.npcHash != null && !RoleManage.npcHash.containsKey(m.getKey())) {
				m.resetRCD(row, col, (byte) dir, (byte) dir);
				RoleManage.npcHash.put(m.getKey(), m);
			}
		}
		addHeadUI();
	}

	/** 组队时收起佣兵 */
	public void ShowTeamDelAllMer() {
		for (int i = 0; i < vecmer.size(); i++) {
			Npc m = (Npc) vecmer.elementAt(i);
			hideMer(m);
			// Both each mercenary and the role drop the TeamMer, so TeamLian falls back to
			// stepping the role alone.
			m.teammer = null;
			if (mapScreenUI != null) {
				mapScreenUI.removeHead(m.key);
			}
		}
		teammer = null;
	}

	/** 换地图: the mercenaries arrive on the role's tile */
	public void TransMapMer() {
		for (int i = 0; i < vecmer.size(); i++) {
			Npc m = (Npc) vecmer.elementAt(i);
			// Every mercenary is moved onto the role's current row and col with the role's
			// direction.
			m.resetRCD(row, col, (byte) dir, (byte) dir);
		}
	}

	/** steps queued on the old map are dropped before the role is placed */
	public void FirMerCheck() {
		for (int i = 0; i < vecmer.size(); i++) {
			((Npc) vecmer.elementAt(i)).walkset.removeAllElements();
		}
	}

	public void resetMer() {
		for (int i = 0; i < vecmer.size(); i++) {
			Npc m = (Npc) vecmer.elementAt(i);
			m.walkset.removeAllElements();
			m.setBool(false);
			m.offsetx = 0;
			m.offsety = 0;
			// Directions below 5 are raised by 4, e.g. 1 becomes 5; values of 5 or more stay as
			// they are.
			if (m.dir < 5) m.setDir(m.dir + 4);
		}
	}

	public void initMerYY() {
		for (int i = 0; i < vecmer.size(); i++) {
			((Npc) vecmer.elementAt(i)).setImgYY(imgYY);
		}
	}

	/**
	 * Runs the role's own timed pieces that live outside the npc table: the level-up effect and
	 * the mission-accept light.
	 */
	public void runMerEffect() {
		if (levelup != null) {
			levelup.run();
			// Each effect is dropped once it reports done: levelup when its delay reaches 0, face
			// when getEnd is true.
			if (levelup.getDelay() == 0) {
				levelup = null;
			}
		}
		if (face != null) {
			face.run();
			if (face.getEnd()) {
				face = null;
			}
		}
	}

	public void paint(Graphics g) {
		// The Npc body is drawn first so the face and mission effect appear over it.
		super.paint(g);
		if (face != null) {
			face.setXY(yinx, posy);
			face.paint(g);
		}
		if (missEffect != null) {
			missEffect.position(yinx, yiny, Graphics.HCENTER | Graphics.BOTTOM);
			missEffect.paint(g);
			// The finished effect is still drawn once in this frame before it is cleared and
			// dropped.
			if (missEffect.getfinish()) {
				missEffect.clear();
				missEffect = null;
			}
		}
	}

	/** 接受任务的光效 */
	public void startMissEffect() {
		// The old effect is cleared before being replaced, so only one runs at a time.
		if (missEffect != null) {
			missEffect.clear();
		}
		missEffect = new MissionEffect();
	}

	public void setFace(FaceShow _face) {
		face = _face;
	}

	public FaceShow getFaceShow() {
		return face;
	}

	public void setLevelUP(LevelUP _up) {
		levelup = _up;
	}

	/** 银行等功能回复后: the npc's load bar ends and control returns */
	public void clearload(int npckey) {
		// The npc is looked up by its key as a decimal string, e.g. key 12 as "12".
		if (rolemg != null && rolemg.getNpc(String.valueOf(npckey)) != null) {
			rolemg.getNpc(String.valueOf(npckey)).LoadWillFinish();
		}
		setControl(true);
	}

	// ---- 好友 ----

	public void addping(String n) {
		if (!ping.contains(n)) ping.addElement(n);
	}

	public void removeping(String n) {
		ping.removeElement(n);
	}

	public boolean IsPing(String n) {
		return ping.contains(n);
	}

	// ---- 公会 ----

	public void setUnionData(UnionData data) {
		union = data;
	}

	public void setUnionGX(Vector v) {
		unionGX = v;
	}

	public boolean UnionGXisfriend(String unionName) {
		// Returns false while no relation list has been set.
		return unionGX != null && unionGX.contains(unionName);
	}

	/** 公会名改变后重新着色 */
	public void checkUnionName() {
		checkGXku();
	}

	public void clearUninName() {
		// A fixed colour value replaces whatever checkGXku chose.
		unionColor = 8900331;
	}

	// ---- VIP ----

	public boolean isVip() {
		return vip;
	}

	public void setVip(boolean b) {
		vip = b;
	}

	public void setVipLev(byte lev) {
		vipLev = lev;
	}

	public void setVipTime(long t) {
		vipTime = t;
	}

	public long getVipTime() {
		return vipTime;
	}

	// ---- 战斗 ----

	public void setoutBattle(boolean b) {
		outBattle = b;
	}

	public boolean getoutBattle() {
		return outBattle;
	}

	public void setExitBattle(boolean b) {
		exitBattle = b;
	}

	public boolean getisRobber() {
		return robber;
	}

	public void setScoreTime(long t) {
		scoreTime = t;
	}

	public long getScoreTime() {
		return scoreTime;
	}

	/** true once the role's logout animation has finished. */
	public boolean getout() {
		return getlogout();
	}
}
