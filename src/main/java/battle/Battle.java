/*
 * Builds and drives one battle scene. The constructor lays out 20 standing slots in site and
 * centres them on the canvas. It then turns each BattleRoleData into a Role stored by code in
 * htRole, and reports to the server when the stored count differs from the expected one. Each
 * tick, run() advances every RunConnect in vecRun and then only the head Script of vecScript.
 * paint() draws the background, then the sorted and unsorted objects and damage numbers into an
 * offscreen buffer that matrix scales onto the screen. playScript hands server data to
 * ScriptCreate, holding it in vecCache while a script is still pending outside isGZ mode; clean()
 * releases everything afterwards.
 */
package battle;

import HD.battle.data.BattleInitData;
import HD.battle.data.BattleRoleData;
import HD.tool.ImageReader;

import Object.ObjectManage;

import action.Action;

import dalteTec.DalteTec;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import battle.effect.StateDu;
import battle.effect.StateLuan;
import battle.effect.StateShiHua;
import battle.effect.StateShui;
import battle.script.Script;
import battle.script.Script38;
import battle.script.Script43;

import engineModule.GameCanvas;

import torleNia.ImageManage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Array;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import other.GameConfig;

import melviRa.Triangle;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ysj.main.GameView;

public class Battle{

	public int standx;
	public int standy;

	public int ObjectW;
	public int ObjectH;
	/* 调试 */
	public static int vecScriptRunnum = 0;
	public static int scriptnum = 0;
	public static int verpermnum = 0;
	/**
	 * Number of the head script, refreshed on every run(); it is 0 while vecScript is empty.
	 */
	public static int scriptno = 0;
	public static int supernnum = 0;
	/**
	 * Set in the constructor to the expected role count and the htRole size, kept as bytes.
	 */
	public static byte absize = 0;
	public static byte abhtsize = 0;
	/**
	 * Must be non-null before a Battle is built, because the constructor appends to it outside any
	 * try block.
	 */
	public static StringBuffer buffer; // 调试日志
	/**
	 * Static and shared by all instances; painted unscaled on top of the scaled buffer and emptied
	 * by clean().
	 */
	public static Vector vecUnBigShow = new Vector();
	private Matrix matrix; // 图片矩阵

	/**
	 * Full-canvas ARGB image created in RolePosition; gbuffer draws into it and paint() copies it
	 * to the screen through matrix.
	 */
	private Image buffimg;
	private Graphics gbuffer;
	/**
	 * Twenty (x, y) slots; a role with site number n stands at site[n - 1].
	 */
	private int[][] site;
	
	/**
	 * Drawn in ascending getSortY order; vecSortTmp is rebuilt from it on every paint.
	 */
	private Vector vecSortShow;
	private Vector vecSortTmp;
	private Vector vecUnSortShow;
	/**
	 * Everything advanced once per run(); vecScript holds the scripts, of which only the first
	 * runs per tick.
	 */
	private Vector vecRun;
	private Vector vecScript;
	/**
	 * Server data held back by playScript until parseCache replays it.
	 */
	private Vector vecCache;

	/**
	 * Maps String.valueOf(role code) to its Role; a duplicate code overwrites the earlier entry.
	 */
	public Hashtable htRole;
	private BattleBeiJing battlebeijing; // 战斗背景
	private DamageShow damageShow;

	public ScriptCreate scriptCreate;
	private BattleCam battleCam;

	/**
	 * Changes how dead roles are stored and whether playScript may defer data into vecCache.
	 */
	private boolean isGZ;

	/**
	 * The order matters: initSite fills site, RolePosition shifts it onto the canvas, and only
	 * then does initRole read positions. initMap must also create battleCam before setConnect is
	 * called on it.
	 */
	public Battle(BattleInitData boData, boolean isgz) {

		this.isGZ = isgz;

		vecSortShow = new Vector();
		vecSortTmp = new Vector();
		vecUnSortShow = new Vector();
		vecRun = new Vector();
		vecScript = new Vector();
		vecCache = new Vector();
		htRole = new Hashtable();
		damageShow = new DamageShow();

		initSite();
		RolePosition();
		byte nMapID = boData.getSiteID();
		boData.getKeyFirstCam();
		boData.getPlayerAmount();

		initMap(nMapID, null);
		battlebeijing = new BattleBeiJing(nMapID);
		BattleRoleData[] battleRoleDataArray = boData.getBattleRoleDataArray();

		buffer.append(" roledata " + battleRoleDataArray.length);

		for (byte i = 0; i < battleRoleDataArray.length; i++) {
			buffer.append(" 设置 数据" + i);
			initRole(battleRoleDataArray[i]);
		}
		// Names are created only after every role is in htRole.
		Enumeration e = htRole.elements();
		while (e.hasMoreElements()) {
			Role role = (Role) e.nextElement();
			if (role.getTypeEngage() == 2) {
				role.createPlayerName();
			}
		}

		absize = 0;
		abhtsize = 0;
		absize = (byte) boData.getabinnum1();
		abhtsize = (byte) htRole.size();
		
		// A mismatch sends two reports: type 3 with both counts, then type 4 with the debug log.
		// For example, two roles sharing a code leave one entry, so 6 expected against 5 stored
		// triggers both messages.
		if (boData.getabinnum1() != htRole.size()) {
			ByteArrayOutputStream sendTmp = new ByteArrayOutputStream();
			GameDataOutputStream send = new GameDataOutputStream(sendTmp);
			try {
				send.writeByte(3);
				send.writeByte((byte) boData.getabinnum1());
				
				send.writeByte((byte) htRole.size()); 
				byte[] bytes = sendTmp.toByteArray();
				GameManage.net.sendData(GameConfig.ACOM_BATTLEEXCEPTION, bytes);
				
				sendTmp.close();
				send.close();
				
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		if (boData.getabinnum1() != htRole.size()) {
			ByteArrayOutputStream sendTmp2 = new ByteArrayOutputStream();
			GameDataOutputStream send2 = new GameDataOutputStream(sendTmp2);
			try {
				send2.writeByte(4);
				if(buffer != null)
					send2.writeUTF(buffer.toString());
				byte[] bytes = sendTmp2.toByteArray();
				GameManage.net.sendData(GameConfig.ACOM_BATTLEEXCEPTION, bytes);
				sendTmp2.close();
				send2.close();
				
			} catch (Exception ex2) {
				ex2.printStackTrace();
			}	
		}
		// Middle receives the already shifted slots, so its centres are in canvas coordinates.
		Middle mid = new Middle(site);
		battleCam.setConnect(mid);

		scriptCreate = new ScriptCreate(vecScript, htRole, vecRun, vecSortShow,vecUnSortShow, battleCam, damageShow);
		BattleCam.viewX = 0;
		BattleCam.viewY = 0;
		// Needs GameView.battlecofX/Y to be set already; it builds the scaling matrix and
		// standx/standy.
		Bufferposition();
	}

	/**
	 * Serves only as a centre provider for the camera: it stores the bounding box of all slots,
	 * never paints, and reports sort Y 0.
	 */
	private class Middle implements ShowConnect {
		int minx, miny;
		int maxx, maxy;

		public Middle(int[][] site) {
			this.minx = minx(site);
			this.miny = miny(site);
			this.maxx = maxx(site);
			this.maxy = maxy(site);
		}

		public int getCenterX() {
			// With minx 10 and maxx 110 this gives 10 + 50 = 60.
			return minx + ((maxx - minx) >> 1);
		}

		public int getCenterX2() {
			// Centre of the span starting 24 px right of minx: with 10 and 110, 34 + (76 >> 1) =
			// 72.
			return minx + 24 + (((maxx - (minx + 24)) >> 1));
		}

		public int getCenterY() {
			return miny + ((maxy - miny) >> 1);
		}

		private int minx(int[][] site) {
			// An empty site array leaves Integer.MAX_VALUE here.
			int minx = Integer.MAX_VALUE;

			for (int i = 0; i < site.length; i++) {
				if (site[i][0] < minx) {
					minx = site[i][0];
				}
			}
			return minx;
		}

		private int miny(int[][] site) {
			int miny = Integer.MAX_VALUE;

			for (int i = 0; i < site.length; i++) {
				if (site[i][1] < miny) {
					miny = site[i][1];
				}
			}
			return miny;
		}

		private int maxx(int[][] site) {
			// Starting at 0 means a box whose coordinates are all negative reports 0 as its
			// maximum.
			int maxx = 0;

			for (int i = 0; i < site.length; i++) {
				if (site[i][0] > maxx) {
					maxx = site[i][0];
				}
			}
			return maxx;
		}

		private int maxy(int[][] site) {
			int maxy = 0;

			for (int i = 0; i < site.length; i++) {
				if (site[i][1] > maxy) {
					maxy = site[i][1];
				}
			}
			return maxy;
		}

		public int getSortY() {
			return 0;
		}

		public void paint(Graphics g, int offsetX, int offsetY) {
		}
	}

	/**
	 * After this the instance cannot paint or run, because its collections are null; any exception
	 * stops the release part-way and is only printed.
	 */
	public void clean() {
		try {
			battlebeijing.clear();

			damageShow.clear();
			damageShow = null;
			Action.imageControl.clear();
			if(DalteTec.imgcontrol != null)DalteTec.imgcontrol.clear();
			ImageReader.removeLibrary(ImageReader.BATTLE);
			ImageReader.removeLibrary(ImageReader.BATTLESKILLICON);
			buffimg = null;
			gbuffer = null;
			matrix = null;
			vecSortShow.removeAllElements();
			vecSortShow = null;
			vecSortTmp.removeAllElements();
			vecSortTmp = null;
			vecUnSortShow.removeAllElements();
			vecUnSortShow = null;
			vecRun.removeAllElements();
			vecRun = null;
			vecScript.removeAllElements();
			vecScript = null;
			vecCache.removeAllElements();
			vecCache = null;

			htRole.clear();
			htRole = null;

			scriptCreate = null;
			battleCam = null;
			
			vecUnBigShow.removeAllElements();
			System.gc();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public boolean scriptIsEmpty() {
		return vecScript.isEmpty();
	}

	/**
	 * The background goes straight to g, while objects go into gbuffer at offset 0 and are then
	 * scaled onto g. The static vecUnBigShow items are painted last, receiving standx/standy and
	 * the scale factors.
	 */
	public void paint(Graphics g) {
		drawBackground(g);

		drawObject(gbuffer, 0, 0);
		g.drawImage(buffimg, matrix); // 将画布x,y坐标设置为0时 场景坐标对应的画布点是 standx ， standy
		gbuffer.createBitmap();
		for(int i = 0;i<vecUnBigShow.size();i++){
			((UnBigConnect)vecUnBigShow.elementAt(i)).paintUnBig(g, standx, standy, GameView.battlecofX, GameView.battlecofY);
		}
	}

	private void drawBackground(Graphics g) {
		// Centres the background on the canvas.
		battlebeijing.position(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
		battlebeijing.paint(g);
	}

	private void drawObject(Graphics g, int offsetX, int offsetY) {
		paintSortObject(g, offsetX, offsetY);
		int size = vecUnSortShow.size();

		for (int i = 0; i < size; i++) {
			((ShowConnect) vecUnSortShow.elementAt(i)).paint(g, offsetX + BattleCam.viewX, offsetY + BattleCam.viewY);
		}

		damageShow.paint(g, offsetX + BattleCam.viewX, offsetY + BattleCam.viewY);
	}

	public void run() {
		try {
			// Copying into an array lets a runner change vecRun during its own tick without
			// disturbing this pass.
			int size = vecRun.size();
			RunConnect[] rcs = new RunConnect[size];
			vecRun.copyInto(rcs);

			for (int i = 0; i < size; i++) {
				rcs[i].run();
			}
		} catch (Exception ex) {
			// An exception from a runner skips the remaining runners for this tick and is only
			// printed; sendex runs only if printing itself fails.
			try{
				ex.printStackTrace();
			}catch(Exception e){

				sendex(e);
				return;

			}
			
		}
		try {

			// parseCache calls run() until vecScript is empty, so that loop ends only once the
			// scripts leave the queue.
			if (!vecScript.isEmpty()) {
					scriptno = ((Script) vecScript.elementAt(0)).getScriptNo();
					((Script) vecScript.elementAt(0)).run();
			} else {
				scriptno = 0;
			}
		} catch (Exception e) {

			sendex(e);
		}
	}

	/**
	 * Only creates the camera; it must run before battleCam.setConnect in the constructor.
	 */
	private void initMap(byte nMapID, ObjectManage objmanage) {
		battleCam = new BattleCam();
	}

	/**
	 * The file starts with an unsigned entry count, then a table of 4-byte ints. The method skips
	 * index * 4 bytes, reads entry index, skips that many more bytes from there and returns the
	 * next byte array. With count 3, index 2 is read and index 3 returns null.
	 */
	public ByteArrayInputStream getByteArray(String file, int index)
			throws IOException {
		GameDataInputStream datain = new GameDataInputStream(GameManage
				.getResourceAsStream(file));
		int count = datain.readByte() & 0xFF;

		if (index > count - 1) {
			return null;
		}
		datain.skip(index << 2);
		datain.skip(datain.readInt());
		return new ByteArrayInputStream(datain.readByteArray());
	}


	private void RolePosition() {
		// The width runs from slot 8's x to slot 11's x plus 16; the height runs from slot 0's y
		// to slot 19's y plus 39.
		int yy2 = site[11][0] + 16 - site[8][0];
		int yy3 = site[19][1] - site[0][1];
		int h = yy3 + 39;
		int w = yy2;
		buffimg = Image.createImage(GameCanvas.width, GameCanvas.height,
				Bitmap.Config.ARGB_8888);
		gbuffer = buffimg.getGraphics();
		// Subtracting site[8][0] puts slot 8 at the left edge of the centred box.
		int offsetX = (GameCanvas.width - w) / 2 - site[8][0];
		int offsetY = (GameCanvas.height - h) / 2;

		for (int i = 0; i < 5; i++) {
			for (int j = 0; j < 2; j++) {
				site[i * 2 + j][0] += offsetX;
				site[i * 2 + j][1] += offsetY;
			}
		}
		for (int i = 0; i < 5; i++) {
			for (int j = 0; j < 2; j++) {
				site[i * 2 + 10 + j][0] += offsetX;
				site[i * 2 + 10 + j][1] += offsetY;
			}
		}
		// The last two loops add the same 8, 39 margin to all 20 slots after centring.
		for (int i = 0; i < 5; i++) {
			for (int j = 0; j < 2; j++) {
				site[i * 2 + j][0] += 8;
				site[i * 2 + j][1] += 39;
			}
		}
		for (int i = 0; i < 5; i++) {
			for (int j = 0; j < 2; j++) {
				site[i * 2 + 10 + j][0] += 8;
				site[i * 2 + 10 + j][1] += 39;
			}
		}
	}

	/**
	 * Scales about the canvas centre: with width 800 and factor 0.75, ofx = (800 - 600) / 2 = 100,
	 * so standx is 100 and the scaled buffer starts there.
	 */
	private void Bufferposition() {
		matrix = new Matrix();
		matrix.postScale(GameView.battlecofX, GameView.battlecofY);

		float ofx = (GameCanvas.width - GameCanvas.width * GameView.battlecofX) / 2;
		float ofy = (GameCanvas.height - GameCanvas.height * GameView.battlecofY) / 2;
		standx = (int) ofx;
		standy = (int) ofy;

		matrix.postTranslate(ofx, ofy);
	}

	private float adjustCof(float _cof1, float _cof2) {
		return _cof1 * _cof2;
	}

	private float adjustCof(float _cof1, float _cof2, int _v1, int _v2) {
		float erect1 = _cof1 * _v1;
		float erect2 = erect1 * _cof2;
		if (_v2 > erect2) {
			return _v2 / erect1;
		} else {
			return _cof2;
		}
	}

	/**
	 * Two blocks of five rows by two columns, with slot index row * 2 + column (plus 10 for the
	 * second block). Column 1 steps by Triangle.cos/sin(24, 70), each row steps by -cos(37, 50) in
	 * x and +sin(37, 50) in y, and the second block starts at Triangle.cos/sin(24, 220).
	 */
	private void initSite() {
		site = new int[20][2];
		int offsetX = 0;
		int offsetY = 0;
		for (int i = 0; i < 5; i++) {
			for (int j = 0; j < 2; j++) {
				site[i * 2 + j][0] = offsetX + j * Triangle.cos(24, 70) - i
						* Triangle.cos(37, 50);
				site[i * 2 + j][1] = offsetY + j * Triangle.sin(24, 70) + i
						* Triangle.sin(37, 50);
			}
		}

		offsetX = offsetX + Triangle.cos(24, 220);
		offsetY = offsetY + Triangle.sin(24, 220);

		for (int i = 0; i < 5; i++) {
			for (int j = 0; j < 2; j++) {
				site[i * 2 + 10 + j][0] = offsetX + j * Triangle.cos(24, 70) - i
						* Triangle.cos(37, 50);
				site[i * 2 + 10 + j][1] = offsetY + j * Triangle.sin(24, 70) + i
						* Triangle.sin(37, 50);
			}
		}
	}

	/**
	 * Any exception, such as a site number outside 1..20, is reported through sendex; a role that
	 * fails before htRole.put is left out, which then shows up as a count mismatch.
	 */
	private void initRole(BattleRoleData roledata) {
		try {
			buffer.append(" roledata.getBody() " + roledata.getBody());
			buffer.append(" 加入前人物表数量A " + htRole.size());
			Role key;
			// Bodies 7 to 58 inclusive get a RoleG; every other body gets a plain Role.
			if ((roledata.getBody() >= 7 && roledata.getBody() <= 58)) { 
				key = new RoleG(roledata.getActionData(), roledata.getIdentity(), roledata.getSiteNumber(),
				site[roledata.getSiteNumber() - 1][0],site[roledata.getSiteNumber() - 1][1],
				roledata.getType(), ImageReader.getImage("yingzi.png",ImageReader.BATTLEEFFECT), roledata.getName(),
				roledata.getShenfen(), htRole, roledata.getSkillNo(), (byte) roledata.getReincarnationLevel(),roledata.getNpcNo());
				
			}else{
				 key = new Role(roledata.getActionData(), roledata.getIdentity(), roledata.getSiteNumber(),
							site[roledata.getSiteNumber() - 1][0],
							site[roledata.getSiteNumber() - 1][1], roledata.getType(),
							ImageReader.getImage("yingzi.png",ImageReader.BATTLEEFFECT), roledata.getName(), roledata.getShenfen(), htRole,
							roledata.getSkillNo(), (byte) roledata.getReincarnationLevel(),
							roledata.getNpcNo());			
			}
			
			
			// NPC numbers 14301–14306, 16601–16605 and 16611–16615 get setFang(true); all others
			// keep the default.
			if (roledata.getNpcNo() > 14300 && roledata.getNpcNo() < 14307) {
				key.setFang(true);
			} else {
				switch (roledata.getNpcNo()) {
				case 16601:
				case 16602:
				case 16603:
				case 16604:
				case 16605:
					key.setFang(true);
					break;
				case 16611:
				case 16612:
				case 16613:
				case 16614:
				case 16615:
					key.setFang(true);
					break;
				default:
					break;
				}
			}
			buffer.append(" 进度1 ");
			key.addAct(roledata.getAct());
			key.setAct(roledata.getAct());
			key.setSiteDirect(roledata.getDirect());
			key.setHp(roledata.getHp());
			key.setMp(roledata.getMp());
			key.setHpMax(roledata.getHpMax());
			key.setMpMax(roledata.getMpMax());
			// The temporary HP/MP start equal to the current values.
			key.setTmpHP(roledata.getHp());
			key.setTmpMP(roledata.getMp());
			key.setLevel(roledata.getLevel());
			key.setKey(roledata.getCode());
			key.setJob(roledata.getJob());
			key.setTypeEngage(roledata.getTypeEngage());
			key.setPartner(roledata.getPartnerCode());
			key.setEvolutionLevel(roledata.getStarLev());
			buffer.append(" 进度2 ");

			// Effect states 22 to 25 attach a state object with the same (8, -22) correction and
			// argument 3; any other value attaches nothing.
			switch (roledata.getEffectState()) {
			case 22:
				StateDu state_Poison = new StateDu();
				key.setEffectCorrectX(8);
				key.setEffectCorrectY(-22);
				key.setEffectState(state_Poison, (byte) 3);
				break;
			case 23:
				StateShui state_shui = new StateShui();
				key.setEffectCorrectX(8);
				key.setEffectCorrectY(-22);
				key.setEffectState(state_shui, (byte) 3);
				break;
			case 24:
				StateShiHua state_shihua = new StateShiHua();
				key.setEffectCorrectX(8);
				key.setEffectCorrectY(-22);
				key.setEffectState(state_shihua, (byte) 3);
				break;
			case 25:
				StateLuan state_luan = new StateLuan();
				key.setEffectCorrectX(8);
				key.setEffectCorrectY(-22);
				key.setEffectState(state_luan, (byte) 3);
			}
			buffer.append(" 进度3 ");
			key.setRace(roledata.getRace());
			key.setNpcNo(roledata.getNpcNo());
			key.setStarlev(roledata.getStarLev());
			buffer.append(" 进度4 ");
			buffer.append( " isGZ " + isGZ );
			// In isGZ mode, type-0 roles are shown and run unless they died with died type 2,
			// other types only while alive, and dead roles switch to their died action. Died type
			// 2 is kept out of htRole entirely. Otherwise type 0 is always shown, other types only
			// while alive, and every role is stored.
			if (isGZ) {
				if (roledata.getType() == 0) {
					if (!roledata.isDied()) {
						vecSortShow.addElement(key);
						vecRun.addElement(key);
					} else {
						if (roledata.getDiedType() != 2) {
							vecSortShow.addElement(key);
							vecRun.addElement(key);
						}
					}
				} else {
					if (!roledata.isDied()) {
						vecSortShow.addElement(key);
						vecRun.addElement(key);
					}
				}
				if (roledata.isDied()) {
					key.addAct(key.getDied());
					key.setAct(key.getDied());
				}

				if (roledata.getDiedType() != 2) {
					htRole.put(String.valueOf(roledata.getCode()), key);
				}
			} else {
				if (roledata.getType() == 0) {
					vecSortShow.addElement(key);
					vecRun.addElement(key);
				} else {
					if (!roledata.isDied()) {
						vecSortShow.addElement(key);
						vecRun.addElement(key);
					}
				}
				buffer.append(" 进度5 ");
				htRole.put(String.valueOf(roledata.getCode()), key);
					buffer.append(" 加入后人物表数量B " + htRole.size());
			}
			key.setIsDied(roledata.isDied());
			
			key.initBossEffect();
		} catch (Exception e) {
			sendex(e);
		}
	}

	/**
	 * Binary insertion by getSortY every frame, so lower values are drawn first and later ones
	 * overlap them. Equal values go after existing ones, keeping vecSortShow order. Inserting 20
	 * into [10, 30] compares 10 (low = 1), then 30 (high = 0, isUp), and inserts at 1, giving [10,
	 * 20, 30].
	 */
	private void paintSortObject(Graphics g, int offsetX, int offsetY) {
		vecSortTmp.removeAllElements();
		if (!vecSortShow.isEmpty()) {
			vecSortTmp.addElement(vecSortShow.elementAt(0));
		}
		int size = vecSortShow.size();

		for (int i = 1; i < size; i++) {
			ShowConnect showObject = (ShowConnect) vecSortShow.elementAt(i);
			int low = 0;
			int high = vecSortTmp.size() - 1;
			int tempIndex = 0;
			boolean isUp = false;
			int center;
			while (low <= high) {
				// + binds tighter than >>, so this is (low + high) >> 1.
				center = low + high >> 1;
				ShowConnect compareObject = (ShowConnect) vecSortTmp
						.elementAt(center);
				tempIndex = center;
				if (showObject.getSortY() < compareObject.getSortY()) {
					high = center - 1;
					isUp = true;
				} else {
					low = center + 1;
					isUp = false;
				}
			}
			if (isUp) {
				vecSortTmp.insertElementAt(vecSortShow.elementAt(i), tempIndex);
			} else {
				vecSortTmp.insertElementAt(vecSortShow.elementAt(i),
						tempIndex + 1);
			}
		}

		Enumeration e = vecSortTmp.elements();
		while (e.hasMoreElements()) {
			((ShowConnect) e.nextElement()).paint(g, offsetX
					+ BattleCam.viewX, offsetY + BattleCam.viewY);
		}
	}

	/**
	 * Data waits in vecCache only when scripts are queued, the last one's orderType is not -9, and
	 * isGZ is false. Otherwise the cache is flushed first so earlier data keeps its order, then
	 * the new data is parsed.
	 */
	public void playScript(GameDataInputStream data) {
		if (vecScript.isEmpty()) {
			parseCache();
			scriptCreate.createScript(data);
		} else {
			if (((Script) vecScript.lastElement()).orderType == -9) {// 表示vecscript队列里的最后一个为-9时
				parseCache();
				scriptCreate.createScript(data);
			} else {
				if (!isGZ) {
					vecCache.addElement(data);
				} else {
					parseCache();
					scriptCreate.createScript(data);
				}
			}
		}
	}

	/**
	 * Each cached stream is turned into scripts and replayed at once by calling run() until
	 * vecScript empties, which also ticks every runner. damageShow is reset between streams.
	 */
	public void parseCache() { 
		for (int i = 0; i < vecCache.size(); i++) {
			GameDataInputStream data = (GameDataInputStream) vecCache
					.elementAt(i);
			scriptCreate.createScript(data);
			while (!vecScript.isEmpty()) {
				this.run();
			}
			damageShow.reset();
		}
		vecCache.removeAllElements();

	}

	/**
	 * 离线
	 * 
	 * @param key
	 */
	public void offLine(int key) {
		// Queues a Script38 with -9 as its last argument, the same value playScript tests on the
		// last script's orderType.
		ImageManage mag = ImageReader.getImageManage(ImageReader.BATTLEEFFECT);
		vecScript.addElement(new Script38(vecScript, htRole, vecRun,
				vecSortShow, vecUnSortShow, battleCam, mag, key,(byte)-9));
	}

	/**
	 * 升级
	 * 
	 * @param key
	 */
	public void levelUp(int key) {
		// Queues a Script43 behind any scripts already waiting.
		ImageManage mag = ImageReader.getImageManage(ImageReader.BATTLEEFFECT);
		vecScript.addElement(new Script43(vecScript, htRole,
				vecUnSortShow, battleCam, mag, key,(byte)0));
	}
	
	/**
	 * Message type 1 carries toString, the message (or the text "null"), the frame count and each
	 * frame. A failure while sending is only printed.
	 */
	public static void sendex(Exception e){
		ByteArrayOutputStream sendTmp = new ByteArrayOutputStream();
		GameDataOutputStream send = new GameDataOutputStream(sendTmp);
		try {
			send.writeByte(1);
			send.writeUTF(e.toString());
			if(e.getMessage() != null)
				send.writeUTF(e.getMessage());
			else
				send.writeUTF("null");
			
			StackTraceElement[] ste = e.getStackTrace();
			send.writeInt(ste.length);
			for(int i = 0;i< ste.length;i++){
				send.writeUTF(ste[i].toString());
			}
			byte[] bytes = sendTmp.toByteArray();
			GameManage.net.sendData(GameConfig.ACOM_BATTLEEXCEPTION, bytes);
			sendTmp.close();
			send.close();
		} catch (Exception ex2) {
			ex2.printStackTrace();
		}		
	}
}
