/*
 * Holds one map actor's tile, look, stats and overhead pieces, and moves it one tile at a time.
 * Steps arrive in walkset from walklist or ControlZhu. Npcwalk, called each frame, starts the next
 * queued tile (through the team when this actor leads one), shrinks the offsets towards zero and
 * turns the actor to standing when idle. setInfo fills stats and look from the server reply, and
 * setDir rebuilds the Action when the facing or look array changes. Each frame the map calls
 * setActionXY before paint, and run advances the action and the timed shows, dropping those that
 * have ended.
 */
package npc;

import HD.battle.connect.RoleConnect;

import Object.ShowConnect;

import action.Action;

import battle.effect.EffectConnect;

import cdialog.FS_Dialog;

import engineModule.GameCanvas;

import ixrifen.MissionNpcShow;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import main.GameManage;

import map.MapManage;
import map.ViewConnect;

import menu.list.function.dialog.NpcDialogPlate;

import npc.eat.EatShow;
import npc.log.Data;
import npc.log.Logout;
import npc.log.TeamC;
import npc.pointer.NpcHand;
import npc.pointer.NpcLoad;
import npc.team.Team;
import npc.team.TeamMer;

import pritaTra.StatusManage;
import pritaTra.StatusShow;

/**
 * 地图上的角色: 其他玩家、怪物、NPC、队员和佣兵.
 * row/col is the logical tile; npcx/npcy the world pixel (tile * 48) of the drawn figure. While a
 * step runs, row/col already hold the target and offsetx/offsety hold how far the figure still
 * lags behind it (npcx = col * 48 - offsetx); the map scrolls by the same offset.
 * Directions: 1 down, 2 left, 3 right, 4 up while walking; 5..8 the same ways standing.
 */
public class Npc implements ShowConnect, ViewConnect, RoleConnect {
	public static final int TILE = 48;
	/** 其他角色每格走的帧数 */
	public static final int STEP_NUM = 6;
	public static final byte TYPE = -41;

	public Action ac;
	public int key;
	public int row, col, dir;
	public int prerow, precol, predir, nextdir;
	public int npcx, npcy;
	public int offsetx, offsety;
	public int speedx, speedy;
	public int posx, posy;
	public int yinx, yiny;
	public int maxy;
	public String name = "";
	public byte level;
	public byte job;
	public short hp, mp, maxhp, maxmp;
	public byte status;
	public int pkValue;
	public int npcNO;
	public byte reincarnationLevel;
	public int nameColor = 0xffffff;
	public Team team;
	public TeamMer teammer;
	public Vector walkset = new Vector();
	public ControlZhu cz;
	public Logout logout;

	protected int[] actionData;
	private int[] statusData;
	protected Image imgYY;
	protected byte typeEng;
	protected byte evolutionLevel;
	protected UnionData union;
	protected int unionColor = 8900331;
	protected boolean robber;
	protected boolean mer;
	protected TeamC teamC;
	protected boolean stepping;
	private int sx, sy;
	private StatusShow statusShow;
	private EatShow cropStatus;
	private EatShow eatStatus;
	private MissionNpcShow missionNpc;
	private NpcDialogPlate dialogCon;
	private FS_Dialog dialog;
	private boolean npcfunction;
	private boolean npcfuning;
	private NpcLoad npcload;
	private NpcHand hand;
	private Data data;
	private Vector effVec;
	private Vector buffVec = new Vector();

	public Npc(int key, int row, int col, byte dir) {
		this(key, row, col, dir, false);
		// Only this four-argument constructor asks the server for info; the five-argument form
		// sends nothing.
		sendNpcInfo(key);
	}

	/**
	 * stand: a stationary npc whose info comes in the batch request of the map, so nothing is
	 * asked for here.
	 */
	public Npc(int key, int row, int col, byte dir, boolean stand) {
		this.key = key;
		place(row, col);
		// A walking code is stored as its standing code, so 2 becomes 6.
		setDir(standDir(dir));
		predir = this.dir;
	}

	/** 1..4 and 5..8 name the same four ways; anything else faces down. */
	protected static int standDir(int d) {
		// For example 3 gives 7, 7 stays 7, and 0 or 9 give 5.
		if (d >= 1 && d <= 4) return d + 4;
		if (d >= 5 && d <= 8) return d;
		return 5;
	}

	private void place(int _row, int _col) {
		row = prerow = _row;
		col = precol = _col;
		offsetx = offsety = 0;
		npcx = col * TILE;
		npcy = row * TILE;
		stepping = false;
	}

	/**
	 * 向服务器请求角色信息 (26: int key); the answer is read by RoleManage.Info and setInfo.
	 */
	public void sendNpcInfo(int _key) {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			GameDataOutputStream gdos = new GameDataOutputStream(bos);
			gdos.writeInt(_key);
			GameManage.net.sendData((byte) 26, bos.toByteArray());
			gdos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 角色信息块: name, typeEng, npcNO, level, job, hp, maxhp, mp, maxmp, status, pkValue,
	 * reincarnationLevel, evolutionLevel, union name, then a byte count of action data ints.
	 */
	public void setInfo(GameDataInputStream dis) throws IOException {
		// Fields are read in a fixed order that must match the server's block; one field out of
		// step shifts every read after it.
		name = dis.readUTF();
		typeEng = dis.readByte();
		npcNO = dis.readInt();
		level = dis.readByte();
		job = dis.readByte();
		hp = dis.readShort();
		maxhp = dis.readShort();
		mp = dis.readShort();
		maxmp = dis.readShort();
		status = dis.readByte();
		pkValue = dis.readInt();
		reincarnationLevel = dis.readByte();
		evolutionLevel = dis.readByte();
		String unionName = dis.readUTF();
		if (unionName.length() > 0) {
			if (union == null) union = new UnionData();
			union.setUnionName(unionName);
		} else {
			union = null;
		}
		// A count of zero or below keeps the previous actionData.
		int count = dis.readByte();
		if (count > 0) {
			int[] parts = new int[count];
			for (int i = 0; i < count; i++) {
				parts[i] = dis.readInt();
			}
			setActionData(parts);
		}
		// Status 0 or 1 clears any status show; any other value gets a StatusShow from
		// StatusManage marked stable.
		if (status == 0 || status == 1) {
			setSAction(null);
		} else {
			setSAction(new StatusShow(StatusManage.getStatus(status)));
			statusShow.getsBase().setStable(true);
		}
		// The name colour is recomputed from the pkValue just read.
		resetImgPkz();
	}

	public int[] getActionData() {
		return actionData;
	}

	public void setActionData(int[] _data) {
		actionData = _data;
		// setDir runs again so the action is rebuilt for the new look.
		setDir(dir);
	}

	/**
	 * 变身等临时外形; setStatus() goes back to the own look.
	 */
	public void setStatus(int[] _data) {
		statusData = _data;
		setDir(dir);
	}

	public void setStatus() {
		statusData = null;
		// built anew: the battle's end (JBattle.battleEnd) calls this after releasing the images
		// the old action drew with
		ac = null;
		setDir(dir);
	}

	/**
	 * Sets the facing and builds the action of that direction; nothing is drawn while the look
	 * has no body.
	 */
	public void setDir(int _dir) {
		dir = _dir;
		int[] look = statusData != null ? statusData : actionData;
		// Empty data or a first value of 0 means no body. With ac null, paint draws no figure and
		// renderName returns early.
		if (look == null || look.length == 0 || look[0] == 0) {
			ac = null;
			return;
		}
		// The action is kept unless the facing differs or another array is passed in. The array is
		// compared by reference, so changing the same array in place does not rebuild it.
		if (ac == null || ac.getAct() != dir || lookChanged(look)) {
			ac = new Action(look, dir);
			acLook = look;
		}
	}

	private int[] acLook;

	private boolean lookChanged(int[] look) {
		return acLook != look;
	}

	public void setImgYY(Image img) {
		imgYY = img;
	}

	// ---- 行走 ----

	/**
	 * Starts one step onto (_row, _col); the figure keeps its place on screen and closes the gap
	 * in stepNum calls of Npcwalk. prerow/precol/predir keep the tile it left.
	 */
	public void setStep(int _row, int _col, int _dir, int stepNum) {
		int oldx = npcx, oldy = npcy;
		prerow = row;
		precol = col;
		predir = dir;
		row = _row;
		col = _col;
		// Offsets are measured from where the figure is drawn now, so a step started mid-walk goes
		// on from there. npcx 96 (col 2) with a new col 3 gives offsetx 48.
		offsetx = col * TILE - oldx;
		offsety = row * TILE - oldy;
		if (stepNum < 1) stepNum = 1;
		// Speed is at least 1 so small offsets still close. An offset of 48 over 6 steps gives
		// speed 8 and six frames; 50 gives 8 as well, and closer clamps the last 2 pixels on a
		// seventh frame.
		speedx = Math.max(1, Math.abs(offsetx) / stepNum);
		speedy = Math.max(1, Math.abs(offsety) / stepNum);
		int d = walkDir(prerow, precol, row, col);
		// walkDir tests rows before columns, so a diagonal move faces down or up. On the same tile
		// the passed direction is used instead, standing 5..8 converted to walking 1..4, or else
		// the current dir.
		if (d == 0) d = (_dir >= 1 && _dir <= 4) ? _dir : (_dir > 4 && _dir <= 8 ? _dir - 4 : dir);
		nextdir = d;
		setDir(d);
		// With no distance to cover the step is over at once, and Npcwalk moves on to the next
		// queue entry.
		stepping = offsetx != 0 || offsety != 0;
	}

	/** 1 down, 2 left, 3 right, 4 up; 0 for the same tile. */
	protected static int walkDir(int fromRow, int fromCol, int toRow, int toCol) {
		if (toRow > fromRow) return 1;
		if (toRow < fromRow) return 4;
		if (toCol < fromCol) return 2;
		if (toCol > fromCol) return 3;
		return 0;
	}

	private static int closer(int offset, int speed) {
		// The offset is clamped at zero, so it never overshoots: offset 5 with speed 8 gives 0.
		if (offset > 0) return Math.max(0, offset - speed);
		if (offset < 0) return Math.min(0, offset + speed);
		return 0;
	}

	/**
	 * 每帧行走: moves the running step on; an idle actor takes the next queued step (a team
	 * leader moves its whole team) or turns to standing.
	 */
	public void Npcwalk() {
		if (!stepping) {
			// Done before moving, so a queued step can start moving in the same frame.
			nextQueued();
		}
		if (stepping) {
			offsetx = closer(offsetx, speedx);
			offsety = closer(offsety, speedy);
			npcx = col * TILE - offsetx;
			npcy = row * TILE - offsety;
			if (offsetx == 0 && offsety == 0) {
				stepping = false;
				// The next queued step starts as soon as this one ends, with no standing frame in
				// between.
				nextQueued();
			}
		}
		// Walking codes 1..4 become standing 5..8 only while idle.
		if (!stepping && dir >= 1 && dir <= 4) {
			setDir(dir + 4);
		}
	}

	/** Drops queued steps already reached and starts the first one that is not. */
	private void nextQueued() {
		while (!walkset.isEmpty()) {
			int[] t = (int[]) walkset.firstElement();
			// After setStep, row and col already hold the target, so the entry being walked is
			// removed here on the next pass.
			if (t[0] == row && t[1] == col) {
				walkset.removeElementAt(0);
				continue;
			}
			nextStep(t[0], t[1], t[2]);
			return;
		}
	}

	protected void nextStep(int _row, int _col, int _dir) {
		if (team != null && isTeamLeader()) {
			// A leader hands the tile to team.move instead of calling setStep on itself.
			team.move(_row, _col, _dir, STEP_NUM);
		} else {
			setStep(_row, _col, _dir, STEP_NUM);
		}
	}

	protected boolean isTeamLeader() {
		// Leadership means this key, as a string, equals the team's first key.
		return team != null && team.getTeamSize() > 0 && team.getKey(0).equals(String.valueOf(key));
	}

	/**
	 * 服务器发来的一步 {row, col, dir}; a team member follows its leader instead.
	 */
	public void walklist(int[] step) {
		// Team members who do not lead ignore server steps.
		if (team != null && !isTeamLeader()) {
			return;
		}
		walkset.addElement(step);
	}

	/** true while the actor stands still between tiles. */
	public boolean getStepState() {
		return !stepping;
	}

	public void setBool(boolean b) {
		// Sets the stepping flag directly, without touching the offsets or the queue.
		stepping = b;
	}

	/**
	 * Puts the actor straight onto a tile, dropping any step.
	 */
	public void resetRCD(int _row, int _col, byte _dir, byte _predir) {
		// The queue is cleared first so nextQueued does not walk the actor away from the new tile.
		walkset.removeAllElements();
		place(_row, _col);
		setDir(standDir(_dir));
		predir = standDir(_predir);
	}

	public void clearCZ() {
		walkset.removeAllElements();
	}

	public void setControlZhu(ControlZhu _cz) {
		cz = _cz;
	}

	public void addTeam(Team _team) {
		team = _team;
	}

	public void setTeamC(TeamC _teamc) {
		teamC = _teamc;
	}

	// ---- 绘制 ----

	/**
	 * x, y: top left of the actor's tile on screen. The shadow (yinx, yiny) sits in the tile, the
	 * figure stands on it; posx/posy is the figure's top left.
	 */
	public void setActionXY(int x, int y) {
		// sx and sy are the world position minus the screen position, passed to each effect as its
		// offset.
		sx = npcx - x;
		sy = npcy - y;
		yinx = x + TILE / 2;
		// The shadow sits at the tile's horizontal centre and three quarters down: x + 24, y + 36.
		yiny = y + TILE * 3 / 4;
		if (ac != null) {
			// The figure is centred on the shadow, with its bottom edge at the shadow's centre.
			posx = yinx - (ac.getWidth() >> 1);
			posy = yiny - ac.getHeight();
			ac.setX(posx);
			ac.setY(posy);
		} else {
			posx = x;
			// With no action, posx and posy are set to a tile-high box above the tile so the
			// overhead pieces still have a place.
			posy = y - TILE;
		}
	}

	public void paint(Graphics g) {
		if (imgYY != null) {
			// The shadow is painted first, so the figure covers it.
			g.drawImage(imgYY, yinx, yiny, Graphics.HCENTER | Graphics.VCENTER);
		}
		// Only one body is drawn: login data first, then the logout animation, then the action.
		if (data != null) {
			data.paint(g, this);
		} else if (logout != null) {
			logout.paint(g, this);
		} else if (ac != null) {
			ac.paint(g);
		}
		if (effVec != null) {
			for (int i = 0; i < effVec.size(); i++) {
				((EffectConnect) effVec.elementAt(i)).paint(g, sx, sy);
			}
		}
		renderName(g);
		// top is one font height above the figure; the overhead pieces below are placed from it.
		int top = posy - GameCanvas.font.getHeight();
		if (teamC != null) {
			teamC.paint(g, yinx - 8, top - 24);
		}
		if (statusShow != null) {
			statusShow.setXY(yinx, top);
			byte t = statusShow.getsBase().getType();
			// 传送, 自动走路, 收集, 开箱子 have a drawn icon and no frames: Status_Base.paintStatus draws them
			if (t == StatusManage.S_TRAVEL || t == StatusManage.S_AUTOWALK || t == StatusManage.S_COLLECT
					|| t == StatusManage.S_BOX) {
				statusShow.paintStatus(g);
			} else {
				statusShow.paint(g);
			}
		}
		if (missionNpc != null) {
			missionNpc.setXY(yinx, top);
			missionNpc.paint(g);
		}
		if (cropStatus != null) {
			cropStatus.position(yinx, top, Graphics.HCENTER | Graphics.BOTTOM);
			cropStatus.paint(g);
		}
		if (eatStatus != null) {
			eatStatus.position(yinx, top, Graphics.HCENTER | Graphics.BOTTOM);
			eatStatus.paint(g);
		}
		if (hand != null) {
			hand.position(yinx, top, Graphics.HCENTER | Graphics.BOTTOM);
			hand.paint(g);
		}
		if (npcload != null) {
			npcload.position(yinx, top - 4, Graphics.HCENTER | Graphics.BOTTOM);
			npcload.paint(g);
			// The load bar is dropped after its last paint, once it reports clear.
			if (npcload.isclear()) {
				npcload.clear();
				npcload = null;
			}
		}
		// 对话框: over the head, where NpcDialogPlate places it; it ends itself 3 s after the text is shown
		if (getDialogCon() != null) {
			// getDialogCon drops a dialog that has ended before the field is read here.
			dialogCon.paint(g, yinx, posy - 20);
		}
	}

	/**
	 * 名字: drawn over the head, the guild name above it in the guild colour.
	 */
	public void renderName(Graphics g) {
		// There is no name while no figure is drawn or a logout is running.
		if (ac == null || name == null || logout != null) {
			return;
		}
		int y = posy - 2;
		g.setColor(nameColor);
		g.drawString(name, yinx, y, Graphics.HCENTER | Graphics.BOTTOM);
		if (union != null && union.getUnionName().length() > 0) {
			y -= GameCanvas.font.getHeight();
			g.setColor(unionColor);
			g.drawString("<" + union.getUnionName() + ">", yinx, y, Graphics.HCENTER | Graphics.BOTTOM);
		}
	}

	/**
	 * PK 值大于 0 的名字为红色.
	 */
	public void resetImgPkz() {
		// Any positive PK value turns the name red; zero or negative gives white.
		nameColor = pkValue > 0 ? 0xff0000 : 0xffffff;
	}

	public void resetRobber() {
		robber = false;
	}

	public void setRobber(boolean b) {
		robber = b;
	}

	public void setUnionColor(int color) {
		unionColor = color;
	}

	/**
	 * 按玩家公会关系给公会名着色: own or allied guild, enemy guild, other.
	 */
	public void checkGXku() {
		// Needs the player's role for comparison; without it the colour is left as it is.
		if (union == null || MapManage.role == null) {
			return;
		}
		String n = union.getUnionName();
		UnionData own = MapManage.role.getUnion();
		// The hostile check comes first, so a guild that is both hostile and friendly is coloured
		// as hostile.
		if (own != null && own.isHostile(n)) {
			setUnionColor(16711680);
		} else if ((own != null && own.getUnionName().equals(n)) || MapManage.role.UnionGXisfriend(n)) {
			setUnionColor(2003199);
		} else {
			setUnionColor(8900331);
		}
	}

	public void run() {
		// The action stops advancing once the logout animation has finished.
		if (ac != null && (logout == null || !logout.isfinish)) {
			ac.run();
		}
		if (data != null) {
			data.run();
			if (data.isfinish) {
				// The data is dropped after the run in which it finishes.
				data = null;
			}
		}
		if (logout != null && !logout.isfinish) {
			logout.run();
		}
		if (statusShow != null) {
			statusShow.run();
			// A show is cleared and released as soon as its own run reports the end.
			if (statusShow.getEnd()) {
				statusShow.clear();
				statusShow = null;
			}
		}
		if (missionNpc != null) {
			missionNpc.run();
		}
		if (cropStatus != null) {
			cropStatus.run();
			if (cropStatus.getEnd()) {
				cropStatus.clear();
				cropStatus = null;
			}
		}
		if (eatStatus != null) {
			eatStatus.run();
			if (eatStatus.getEnd()) {
				eatStatus.clear();
				eatStatus = null;
			}
		}
		if (hand != null) {
			hand.run();
		}
		if (effVec != null) {
			// The loop runs backwards so that removeElementAt does not skip the next element.
			for (int i = effVec.size() - 1; i >= 0; i--) {
				EffectConnect eff = (EffectConnect) effVec.elementAt(i);
				eff.run();
				if (eff.isEnd()) {
					effVec.removeElementAt(i);
				}
			}
		}
	}

	/**
	 * Leaves the screen: drops the overhead pieces.
	 */
	public void clean() {
		// missionNpc and the dialog are left in place.
		cleanHand();
		if (npcload != null) {
			npcload.clear();
			npcload = null;
		}
		setSAction(null);
		setCropStatus(null);
		setEatStatus(null);
		DelEffVec();
	}

	// ---- 状态与头顶标记 ----

	public void setSAction(StatusShow show) {
		// The old show is cleared only when a different one replaces it, so passing the same
		// object again keeps it running.
		if (statusShow != null && statusShow != show) {
			statusShow.clear();
		}
		statusShow = show;
	}

	public StatusShow getStatusShow() {
		return statusShow;
	}

	public void setCropStatus(EatShow show) {
		if (cropStatus != null && cropStatus != show) {
			cropStatus.clear();
		}
		cropStatus = show;
	}

	public void setEatStatus(EatShow show) {
		if (eatStatus != null && eatStatus != show) {
			eatStatus.clear();
		}
		eatStatus = show;
	}

	public void setMissionNpc(MissionNpcShow show) {
		if (missionNpc != null && missionNpc != show) {
			// Mission shows are released with clean rather than clear.
			missionNpc.clean();
		}
		missionNpc = show;
	}

	public MissionNpcShow getMissionNpcShow() {
		return missionNpc;
	}

	/** 等待功能回复时的读条 */
	public void createNpcAim() {
		// At most one load bar exists; further calls keep the current one.
		if (npcload == null) {
			npcload = new NpcLoad();
		}
	}

	public void LoadWillFinish() {
		if (npcload != null) {
			npcload.WillFinish();
		}
	}

	public void createHand() {
		if (hand == null) {
			hand = new NpcHand();
		}
	}

	public void cleanHand() {
		if (hand != null) {
			hand.clear();
			hand = null;
		}
	}

	public void initEffVec() {
		if (effVec == null) {
			effVec = new Vector();
		}
	}

	public Vector getEffVec() {
		return effVec;
	}

	public void DelEffVec() {
		// The whole list is dropped; initEffVec must run again before effects can be added.
		effVec = null;
	}

	// ---- 上线下线 ----

	public void setData(Data _data) {
		data = _data;
	}

	public void setData2(Logout _logout) {
		logout = _logout;
	}

	/** true once the logout animation has finished. */
	public boolean getlogout() {
		return logout != null && logout.isfinish;
	}

	// ---- 对话与功能 ----

	public void setDialogCon(NpcDialogPlate plate) {
		dialogCon = plate;
	}

	/** the dialog over the NPC's head while it shows; null once it has ended, so the NPC can be talked to again */
	public NpcDialogPlate getDialogCon() {
		// Ended dialogs are dropped on read, so a null result means the NPC is free to talk again.
		if (dialogCon != null && dialogCon.isend()) {
			dialogCon = null;
		}
		return dialogCon;
	}

	public void setDialog(FS_Dialog _dialog) {
		dialog = _dialog;
	}

	public void setnpcfunction(boolean b) {
		npcfunction = b;
	}

	public boolean getnpcfunction() {
		return npcfunction;
	}

	public void setnpcfuning(boolean b) {
		npcfuning = b;
	}

	public boolean getnpcfuning() {
		return npcfuning;
	}

	public int getTypeEng() {
		return typeEng;
	}

	public UnionData getUnion() {
		return union;
	}

	// ---- ShowConnect ----

	public short getCldRow() {
		// The cast to short keeps only the low 16 bits of the tile row.
		return (short) row;
	}

	public short getCldCol() {
		return (short) col;
	}

	public int getObjRow() {
		return row;
	}

	public int getObjCol() {
		return col;
	}

	public byte getOffrow() {
		// Actors have no tile offset, so both offset getters return 0.
		return 0;
	}

	public byte getOffcol() {
		return 0;
	}

	public byte getType() {
		return TYPE;
	}

	public String getKey() {
		return String.valueOf(key);
	}

	public int getmaxy() {
		return maxy;
	}

	public void setsx(int _sx) {
		sx = _sx;
	}

	public void setsy(int _sy) {
		sy = _sy;
	}

	// ---- ViewConnect ----

	public int getCol() {
		return col;
	}

	public int getRow() {
		return row;
	}

	public int getobjx() {
		return npcx;
	}

	public int getobjy() {
		return npcy;
	}

	public int getoffsetx() {
		return offsetx;
	}

	public int getoffsety() {
		return offsety;
	}

	// ---- RoleConnect ----

	public int getCode() {
		return key;
	}

	public byte getLevel() {
		return level;
	}

	public int getHp() {
		return hp;
	}

	public int getMp() {
		return mp;
	}

	public int getHpMax() {
		return maxhp;
	}

	public int getMpMax() {
		return maxmp;
	}

	public String getName() {
		return name;
	}

	public int getHair() {
		// Index 2 of the look data is reported as hair; shorter or missing data gives 0.
		return actionData != null && actionData.length > 2 ? actionData[2] : 0;
	}

	public byte getEvolutionLevel() {
		return evolutionLevel;
	}

	public int getReincarnationLevel() {
		return reincarnationLevel;
	}

	public boolean isMer() {
		return mer;
	}

	public int jobicon() {
		return job;
	}

	public Vector getBuffVec() {
		return buffVec;
	}
}
