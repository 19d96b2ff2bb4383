/*
 * Animated stone gate on the map: the outer object owns one innStone that slides a door image up
 * out of the ground or back down into it. Four smoke effects and a UnionDoor glow frame the door.
 * Each frame the outer paint places the stone at sx, sy and draws it through a DrawObject. The
 * stone picks its animation from isshow (rise) and isdown (set by RemoveUnion, fall). The two
 * classes share doorRise, LRValue, offx and offy, and a finished fall removes this object's key
 * from the map's delete table.
 */
package map.cellobj.unioncell;

import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;

import Object.DrawObject;
import Object.Eff_SmokeC;
import Object.MapShell;
import Object.ObjectManage;

import engineModule.GameCanvas;

import torleNia.Brush;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import map.Map;
import map.cellobj.innerObj;

import other.Tools;

public class UnionA extends innerObj {

	/**
	 * Loaded once by whichever of addSmoke or addDownSmoke runs first, grayed, then reused by
	 * every later smoke set.
	 */
	private Image[] smokeImage; // 雾特效图片
	private innStone[] innstone;
	private DrawObject inndraw;

	/**
	 * Flipped between 1 and -1 each frame the stone moves, so drawing at sx + LRValue shakes it
	 * one pixel either way.
	 */
	private byte LRValue = 1; // 左右偏移值（1，－1）

	private byte offx, offy;// 特效偏移
	/**
	 * Ranges 0..upLimit (200); the stone is drawn at sy + upLimit - doorRise, so 0 puts it 200
	 * pixels low, under the clip, and 200 puts it at sy.
	 */
	private short doorRise; // 石头上升的高
	private short[][] array = { { 30, -40 }, { 60, 0 }, { 60, 0 } };// 特效相对门框的偏移

	private Map map_2;
	private String name;// 机关的名称
	private boolean isdown; // 是否下降
	private byte barHeight; // 进度条高度
	private int val; // 血条剩余高度
	private int scoreval;
	public short[] collidearrayx = { 0, 0, 0, 0 };
	public short[] collidearrayy = { 0, 0, 0, 0 };
	/**
	 * Starts as the raise flag, is cleared by runUP once the rise and its smoke end, and is read
	 * through isshowUP.
	 */
	public boolean iswillshow;
	private byte count;
	private byte tiaoscore;
	private String key;
	private UnionDoor uniondoor;
	private ObjectManage objManage;
	private CString caption;
	public UnionA(MapShell _ms, int _x, int _y, String _strkey, int _type,
			String _name, int _maxval, int _curval, Map _map, int _objno,
			boolean _isup, ObjectManage objManage, int _ccol, int _crow) {
		super(_ms, _x, _y, _strkey, _type);
		
		// Four collision cells on the object's row, at columns x-2, x-1, x+1 and x+2; column x
		// itself is not included.
		collidearrayx[0] = (short) (_x - 2);
		collidearrayy[0] = (short) (_y);
		
		collidearrayx[1] = (short) (_x - 1);
		collidearrayy[1] = (short) (_y);
		
		collidearrayx[2] = (short) (_x + 1);
		collidearrayy[2] = (short) (_y);
		
		collidearrayx[3] = (short) (_x + 2);
		collidearrayy[3] = (short) (_y);
		
		this.name = _name;
		this.map_2 = _map;
		// Moves the shell's own stored y up by offy in place, before the offsets are copied.
		_ms.objdata.y-=_ms.objdata.offy;
		this.offx = _ms.objdata.offx;
		this.offy = _ms.objdata.offy;
		this.iswillshow = _isup;
		uniondoor = new UnionDoor();
		// With _isup true the glow starts translucent at alpha 70 and turns opaque only after run
		// gets a false flag.
		uniondoor.setUp(_isup);
		setValue(_curval, _maxval);
		effVec = new Vector<Eff_SmokeC>();
		innstone = new innStone[1];
		// The stone starts with isshow equal to _isup, so a raised gate plays the rise first.
		innstone[0] = new innStone(ms, maxY, 253,
				_isup);
		inndraw = new DrawObject();
		caption = new CString(Config.FONT_20, name);
		caption.setStyle(3);
		caption.setColor(0,16777215);
	}

	/**
	 * Scales _curval/_maxval to a bar out of 55 via Tools.getPercent, with val the rest; a zero
	 * bar is raised to 2, so barHeight 0 gives val 55, then barHeight 2 and val 53.
	 */
	public void setValue(int _curval, int _maxval) {
		barHeight = (byte) Tools.getPercent(_curval, _maxval, 55);
		this.val = 55 - barHeight;
		if (barHeight == 0) {
			barHeight = 2;
		}
		if (val == 55) {
			val = 55 - barHeight;
		}

	}

	/**
	 * Adding, painting and clearing each frame keeps the DrawObject holding only this frame's
	 * stone; the caption is anchored bottom-centre at sx+21, 180 pixels above, only while the
	 * stone is not showing.
	 */
	public void paint(Graphics g) {
		int mx = map_2.x;
		int mox = map_2.offsetx;
		int my = map_2.y;
		int moy = map_2.offsety;
		innstone[0].setsx(sx + 0);// 设置石门坐标
		innstone[0].setsy(sy + 0);
		inndraw.Add(innstone[0]);
		inndraw.paint(g);
		inndraw.clear();// 执行画逻辑清除
		if(!innstone[0].getisshow()){
			caption.position((sx+21), sy - 180, 33);
			caption.paint(g);
		}
		
	}



	/**
	 * isshow true runs the rise; false with isdown runs the fall; false without isdown draws frame
	 * and glow standing still.
	 */
	public class innStone extends innerObj {
		private boolean isshow; // 是否显示
		private short upLimit = 200; // 门上升的最大高度
		private byte upselect, select; // 选择上升
		private Eff_SmokeC smokeA, smokeB, smokeC, smokeD; // 四个特效对象用于表现
															// 雾效
		private boolean once; // 用于控制进入执行一次

		public innStone(MapShell _ms, int _maxy, int _objno, boolean show) {
			ms = _ms;
			maxY = _maxy;
			isshow = show;
			addSmoke(); // 添加特效
		}

		
		public void paint(Graphics g) {
			if (!isshow) {
				if (isdown) {// 是走下来的吗？
					// once makes downreset run only on the first frame after RemoveUnion, so the
					// fall starts from doorRise 200 with fresh smoke.
					if (!once) {
						once = true;
						downreset();
					}
					renderDown(g);
				} else {// 不是走下来的，是一开始就在。
					ms.paint(g, sx, sy);// 画门框
					uniondoor.position(sx+24, sy+12, 33);
					uniondoor.paint(g);
					uniondoor.run(isshow);
				}

			} else {
				renderUP(g);
			}
		}

		// 为下降做次重置。
		public void downreset() { 
			// Puts the stone at full height, restarts both selectors and swaps in the down smoke
			// set, with A and C at width 70 and B and D starting at x 130.
			doorRise = upLimit;
			select = 0;
			upselect = 0;
			addDownSmoke();
			smokeA.setSmokeW(150 - 80);
			smokeB.setStartx(180 - 50);
			smokeC.setSmokeW(150 - 80);
			smokeD.setStartx(180 - 50);
		}

		/**
		 * Draws back smoke A and B, then the stone and glow clipped to a 210-wide band ending at
		 * sy+offy-1, then front smoke C and D, so the stone rises between the layers; once
		 * doorRise passes 100, phase 1 also narrows the smoke every frame.
		 */
		public void renderUP(Graphics g) {
			switch (upselect) {
			case 0:
				smokeA.paint(g, sx + offx - 15, sy + offy - 17);// 首先绘制
				smokeB.paint(g, sx + offx - 15, sy + offy - 13);
				g.setClip(sx + offx - 25, sy + offy - 3 - upLimit, 210, upLimit
						+ 2);
				ms.paint(g, sx + LRValue, sy + upLimit - doorRise);// 绘制石门
				uniondoor.position(sx + 24, sy + 12 + upLimit - doorRise, 33);
				uniondoor.paint(g);
				uniondoor.run(isshow);
				g.setClip(0, 0, GameCanvas.width, GameCanvas.height);
				smokeC.paint(g, sx + offx - 15, sy + offy - 5);// 绘制雾
				smokeD.paint(g, sx + offx - 15, sy + offy + 2);
				if (doorRise > 100) {
					upselect = 1;
				}
				break;
			case 1:
				smokeA.setSmokeW(150 - 80);
				smokeB.setStartx(180 - 50);
				smokeC.setSmokeW(150 - 80);
				smokeD.setStartx(180 - 50);

				smokeA.paint(g, sx + offx - 15, sy + offy - 17);
				smokeB.paint(g, sx + offx - 15, sy + offy - 13);
				g.setClip(sx + offx - 25, sy + offy - 3 - upLimit, 210, upLimit
						+ 2);
				ms.paint(g, sx + LRValue, sy + upLimit - doorRise);// 绘制石门
				uniondoor.position(sx + 24, sy + 12 + upLimit - doorRise, 33);
				uniondoor.paint(g);
				uniondoor.run(isshow);
				g.setClip(0, 0, GameCanvas.width, GameCanvas.height);
				smokeC.paint(g, sx + offx - 15, sy + offy - 5);
				smokeD.paint(g, sx + offx - 15, sy + offy + 2);

				break;
			}

			smokeA.run(); // 执行特效Run
			smokeB.run();
			smokeC.run();
			smokeD.run();
			runUP(); // 执行

		}

		/**
		 * State 0 shakes the stone and raises doorRise by 1 per frame up to 200; state 1 copies
		 * val into scoreval and lets the smoke stop looping; state 2 waits for all four effects to
		 * finish, then drops them and clears isshow and iswillshow, so the next paint shows the
		 * standing gate.
		 */
		private void runUP() {
			switch (select) {
			case 0:
				if (LRValue == 1) {
					LRValue = -1;
				} else if (LRValue == -1) {
					LRValue = 1;
				}
				if (doorRise < upLimit) {
					doorRise++;
				} else {
					select = 1;// 下一个状态
				}
				break;
			case 1:
				scoreval = val;
				smokeA.setstable(false);
				smokeB.setstable(false);
				smokeC.setstable(false);
				smokeD.setstable(false);
				select = 2;
				break;
			case 2:
				if (smokeA.getisfinish() && smokeB.getisfinish()
						&& smokeC.getisfinish() && smokeD.getisfinish()) {
					smokeA = null;
					smokeB = null;
					isshow = false;
					select = 100;

					smokeC = null;
					smokeD = null;
					iswillshow = false;
				}
				break;
			}

		}

		/**
		 * Phase 0 fades the glow with run2 while the stone sinks; below doorRise 130 (71 frames
		 * after the reset from 200) phase 1 widens the smoke to 210 from x 0, and the glow fades
		 * back because isshow is false.
		 */
		public void renderDown(Graphics g) {
			switch (upselect) {
			case 0:
				smokeA.setSmokeW(150 - 80);
				smokeB.setStartx(180 - 50);
				smokeC.setSmokeW(150 - 80);
				smokeD.setStartx(180 - 50);
				smokeA.paint(g, sx + offx - 15, sy + offy - 17);
				smokeB.paint(g, sx + offx - 15, sy + offy - 13);
				g.setClip(sx + offx - 25, sy + offy - 3 - upLimit, 210, upLimit
						+ 2);
				ms.paint(g, sx + LRValue, sy + upLimit - doorRise);// 绘制石门
				uniondoor.position(sx + 24, sy + 12 + upLimit - doorRise, 33);
				uniondoor.paint(g);
				uniondoor.run2();
				g.setClip(0, 0, GameCanvas.width, GameCanvas.height);
				smokeC.paint(g, sx + offx - 15, sy + offy - 5);
				smokeD.paint(g, sx + offx - 15, sy + offy + 2);
				if (doorRise < 130) {
					upselect = 1;
				}
				break;
			case 1:
				smokeA.setSmokeW(210);
				smokeB.setStartx(0);
				smokeC.setSmokeW(210);
				smokeD.setStartx(0);
				smokeA.paint(g, sx + offx - 15, sy + offy - 17);
				smokeB.paint(g, sx + offx - 15, sy + offy - 13);
				g.setClip(sx + offx - 25, sy + offy - 3 - upLimit, 210, upLimit
						+ 2);
				ms.paint(g, sx + LRValue, sy + upLimit - doorRise);// 绘制石门
				uniondoor.position(sx + 24, sy + 12 + upLimit - doorRise, 33);
				uniondoor.paint(g);
				uniondoor.run(isshow);
				g.setClip(0, 0, GameCanvas.width, GameCanvas.height);
				smokeC.paint(g, sx + offx - 15, sy + offy - 5);
				smokeD.paint(g, sx + offx - 15, sy + offy + 2);
				break;
			case 2:
				smokeA.paint(g, sx + offx - 15, sy + offy - 17);// 首先绘制
				smokeB.paint(g, sx + offx - 15, sy + offy - 13);
				smokeC.paint(g, sx + offx - 15, sy + offy - 5);// 绘制雾
				smokeD.paint(g, sx + offx - 15, sy + offy + 2);
				break;
			}
			smokeA.run(); // 执行特效Run
			smokeB.run();
			smokeC.run();
			smokeD.run();

			runDown();
		}

		/**
		 * Shakes the stone and lowers doorRise by 1 per frame; at 0 the smoke may finish, and once
		 * all four are done both selectors go to 100 and this key is removed from getValhashDel.
		 */
		public void runDown() {
			switch (select) {
			case 0:
				if (LRValue == 1) {
					LRValue = -1;
				} else if (LRValue == -1) {
					LRValue = 1;
				}
				if (doorRise > 0) {
					doorRise--;
				} else {
					select = 1;
					smokeA.setstable(false);
					smokeB.setstable(false);
					smokeC.setstable(false);
					smokeD.setstable(false);
				}
				break;
			case 1:
				if (smokeA.getisfinish() && smokeB.getisfinish()
						&& smokeC.getisfinish() && smokeD.getisfinish()) {
					smokeA = null;
					smokeB = null;
					select = 100;
					upselect = 100;
					smokeC = null;
					smokeD = null;
					map_2.getValhashDel().remove(UnionA.this.getKey());
				}
				break;
			}
		}

		public boolean getisshow() {
			return isshow;
		}

		public int getmaxy() {
			return maxY;
		}

		/**
		 * All four effects start stable; runUP and runDown later unset this and wait for
		 * getisfinish.
		 */
		public void addSmoke() {
			byte i;
			if (smokeImage == null) {
				smokeImage = new Image[3];
				for (i = 0; i < 3; i++) {
					smokeImage[i] = ImageReader.getImage("smoke" + i + ".png",
							ImageReader.BATTLEEFFECT);
					smokeImage[i] = Brush.grayImage(smokeImage[i], 0);
				}
			}
			smokeA = new Eff_SmokeC(smokeImage, 55, 210, 24);
			smokeA.setstable(true);
			smokeB = new Eff_SmokeC(smokeImage, 55, 210, 24);
			smokeB.setstable(true);
			smokeC = new Eff_SmokeC(smokeImage, 55, 210, 24);
			smokeC.setstable(true);
			smokeD = new Eff_SmokeC(smokeImage, 55, 210, 24);
			smokeD.setstable(true);
		}

		public void addDownSmoke() {
			byte i;
			if (smokeImage == null) {
				smokeImage = new Image[3];
				for (i = 0; i < 3; i++) {
					smokeImage[i] = ImageReader.getImage("smoke" + i + ".png",
							ImageReader.BATTLEEFFECT);
					smokeImage[i] = Brush.grayImage(smokeImage[i], 0);
				}
			}
			smokeA = new Eff_SmokeC(smokeImage, 55, 70, 24);
			smokeA.setstable(true);
			smokeB = new Eff_SmokeC(smokeImage, 55, 210, 24);
			smokeB.setstable(true);
			smokeC = new Eff_SmokeC(smokeImage, 55, 70, 24);
			smokeC.setstable(true);
			smokeD = new Eff_SmokeC(smokeImage, 55, 210, 24);
			smokeD.setstable(true);
		}

	}

	public String getName() {
		return name;
	}

	public boolean isshowUP() {
		return iswillshow;
	}

	/**
	 * The fall starts on the stone's next paint, and only while the stone is not showing.
	 */
	public void RemoveUnion() {
		isdown = true;
	}

	/**
	 * Parallel with the row array: index i of both gives one collision cell.
	 */
	public short[] getCldColarray() {
		return collidearrayx;
	}

	public short[] getCldRowarray() {
		return collidearrayy;
	}

}
