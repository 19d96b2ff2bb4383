/*
 * Shows level-up result panels one at a time and queues any that arrive while a panel is on
 * screen. add reads a stat record into Data, which also writes the new level and HP/MP onto the
 * map role. The first record becomes the active Plate and later ones wait in pendingData. A Plate
 * slides in from the right, lists the changed stats and counts up the total gain, then offers
 * close and talent buttons. Close calls next, which promotes the next queued record or removes the
 * module.
 */
package HD.screen.newtype;

import HD.restrict.RestrictLogic;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.figure.screen.FigureScreen;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.Tool;
import HD.ui.object.number.NumberC;

import JObject.ImageObject;
import JObject.JObject;
import JObject.PreciseList;

import engineModule.GameCanvas;

import torleNia.Brush;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.MapManage;

import other.EMLoad;

import jalteRen.GameDataInputStream;

import ui.OutMedia;

public class LevelupScreen extends engineModule.Module{
	/**
	 * The plate on screen, or null when none is shown; while null, paint and pointer events do
	 * nothing.
	 */
	private Plate activity;
	/**
	 * Records received while a plate is showing, in arrival order; next always takes the first
	 * one.
	 */
	private Vector pendingData = new Vector();
	
	public void end() {
		pendingData.removeAllElements();
		EMLoad.levelupScreen = null;
	}
	
	/**
	 * Synchronized with next, so the null check and the assignment of activity cannot interleave
	 * with a swap in next.
	 */
	public synchronized void add(GameDataInputStream gdis){
		if (activity == null) {
			OutMedia.playVoice(OutMedia.VOICE_LEVELUP, 1);
			activity = new Plate(new Data(gdis), GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
		} else {
			// Data's constructor updates the role at read time, so the role already holds the
			// latest record's level and HP/MP while earlier panels are still on screen.
			pendingData.addElement(new Data(gdis));
		}
	}
	public void paint(Graphics g) {
		if (activity != null) {
			activity.paint(g);
		}
	}
	
	/**
	 * Runs when the close button is pressed: it releases the current plate, then either shows the
	 * oldest queued record or, with an empty queue, removes this module.
	 */
	private synchronized void next(){
		if (activity != null) {
			activity.clear();
		}
		activity = null;
		if (!pendingData.isEmpty()) {
			OutMedia.playVoice(OutMedia.VOICE_LEVELUP, 1);
			Data data = (Data)pendingData.firstElement();
			activity = new Plate(data, GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
			pendingData.removeElement(data);
			// Passes the promoted record's before-level.
			RestrictLogic.event(data.befer_level);
		} else {
			GameManage.remove(this);
			EMLoad.levelupScreen = null;
			// With no more records, the role's current level is reported only when its
			// reincarnation level is 0.
			if (MapManage.role.getReincarnationLevel() == 0) {
				RestrictLogic.event(MapManage.role.getLevel());
			}
		}
	}
	
	public void pointerPressed(int x, int y) {
		if (activity != null) {
			activity.pointerPressed(x, y);
		}
	}

	public void pointerReleased(int x, int y) {
		if (activity != null) {
			activity.pointerReleased(x, y);
		}
	}

	public void pointerDragged(int x, int y) {
		if (activity != null) {
			activity.pointerDragged(x, y);
		}
	}
	
	private class Plate extends JObject {
		private boolean stop, over;
		private InfoPlate plate;
		private Center center;
		private RightBottom rightBottom;
		private int endx,endy;
		public Plate(Data data, int x, int y, int anchor) {
			endx = x;
			endy = y;
			// The panel starts one screen width to the right of its target x and slides in from
			// there; its width is 368.
			plate = new InfoPlate(GameCanvas.width + x, endy, 368, anchor);
			center = new Center();
			rightBottom = new RightBottom();
			plate.setTitle(new ImageObject(getImage("word_levelup_title.png", ImageReader.WORD)));
			plate.setContext(center);
			plate.setBottomContext(rightBottom);
			// Counting starts at once, but it only advances inside RightBottom.paint, one step per
			// frame.
			rightBottom.start();
			initialization(x, y, plate.getWidth(), plate.getHeight(), anchor);
			init(data);
		}
		
		/**
		 * Adds a row only for stats whose values differ, in the order HP, MP, str, con, spi, wis,
		 * agi, luk.
		 */
		private void init(Data data){
			center.setLevel(data.befer_level, data.next_level);
			if (data.befer_maxhp != data.next_maxhp) {
				center.addOption(new StatusComponent("体力", data.befer_maxhp, data.next_maxhp));
			}
			if (data.befer_maxmp != data.next_maxmp) {
				center.addOption(new StatusComponent("魔力", data.befer_maxmp, data.next_maxmp));
			}
			
			if (data.befer_str != data.next_str) {
				center.addOption(new StatusComponent("力量", data.befer_str, data.next_str));
			}
			 
			if (data.befer_con != data.next_con) {
				center.addOption(new StatusComponent("体质", data.befer_con, data.next_con));
			}
			
			if (data.befer_spi != data.next_spi) {
				center.addOption(new StatusComponent("精神", data.befer_spi, data.next_spi));
			}
			
			if (data.befer_wis != data.next_wis) {
				center.addOption(new StatusComponent("睿智", data.befer_wis, data.next_wis));
			}
			
			if (data.befer_agi != data.next_agi) {
				center.addOption(new StatusComponent("敏捷", data.befer_agi, data.next_agi));
			}
			
			if (data.befer_luk != data.next_luk) {
				center.addOption(new StatusComponent("幸运", data.befer_luk, data.next_luk));
			}
			
			// Sums every difference, including zeros and decreases; for example, HP +20, str +3
			// and luk -1 give 22.
			int sum = (data.next_maxhp - data.befer_maxhp) +
					(data.next_maxmp - data.befer_maxmp) + 
					(data.next_str - data.befer_str) +
					(data.next_con - data.befer_con) +
					(data.next_spi - data.befer_spi) + 
					(data.next_wis - data.befer_wis) +
					(data.next_agi - data.befer_agi) +
					(data.next_luk - data.befer_luk);
			rightBottom.set(sum);
		}

		public void paint(Graphics g) {
			if (!stop) {
				// Each frame recomputes x with Tool.wave from endx and the current middle x;
				// sliding stops only when the middle x equals endx exactly.
				plate.position(Tool.wave(endx, plate.getMiddleX(), 1), plate.getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
				if (plate.getMiddleX() == endx) {
					stop = true;
				}
			}
			plate.paint(g);
			// Once the count finishes by itself, the buttons are added.
			if(!over && rightBottom.complete()){
				over();
			}
		}

		/**
		 * Presses are ignored while sliding. The first press after that, if counting is not done,
		 * jumps the count to the total and shows the buttons instead of reaching the plate.
		 */
		public void pointerPressed(int x, int y) {
			if (!stop) {
				return;
			}
			if (!over) {
				rightBottom.gofinish();
				over();
			} else {
				plate.pointerPressed(x, y);
			}
		}

		public void pointerReleased(int x, int y) {
			if (!stop) {
				return;
			}
			plate.pointerReleased(x, y);
		}

		public void pointerDragged(int x, int y) {
			if (!stop) {
				return;
			}
			plate.pointerDragged(x, y);
		}

		/**
		 * Both paint and pointerPressed can call this; the over flag keeps the two buttons from
		 * being added twice.
		 */
		private void over() {
			if (!over) {
				over = true;
				plate.addFunctionBtn(new CloseBtn());
				plate.addFunctionBtn(new TalentBtn());
			}
		}
		protected void released() {

			if (plate != null) {
				plate.clear();
			}
		}

		private class Center extends JObject{
			private PreciseList list;
			private Font font;
			private Image arrow;
			private CString wordLevel;
			private Image bg;
			private int level, nextLevel;
			
			public Center(){
				// Height 240, with the list 40 shorter so the level line fits above it.
				initialization(x, y, plate.getWidth(), 240, anchor);
				list = new PreciseList(getWidth(), getHeight()-40);
				font = Config.FONT_24BLODIT;
				arrow = getImage("arrow.png", ImageReader.UI);
				wordLevel = new CString(font, "等级");
				wordLevel.setInsideColor(0xffffff);
				Image img = Image.createImage(plate.getWidth(), 32);
				Graphics g = img.getGraphics();
				g.setColor(0);
				g.fillRect(0, 0, img.getWidth(), img.getHeight());
				// A black strip the width of the plate and 32 high, passed to shadeImage with
				// (int)(255 * 0.3) = 76.
				bg = Brush.shadeImage(img, (int)(255 * 0.3), 0, 0, 0);
			}
			
			public void addOption(StatusComponent sc){
				list.addOption(sc);
			}
			
			public void setLevel(int level, int nlevel){
				this.level = level;
				nextLevel = nlevel;
			}
			
			public void paint(Graphics g) {
				list.position(getMiddleX(), getBottom(), Graphics.BOTTOM | Graphics.HCENTER);
				// Three strips start at the list top and repeat every 64 pixels, twice the
				// 32-pixel row height.
				for (int i = 0; i < 3; i++) {
					g.drawImage(bg, list.getMiddleX(), list.getTop() + i * 64, Graphics.TOP | Graphics.HCENTER);
				}
				list.paint(g);
				wordLevel.position(list.getLeft() + 72, list.getTop() - 8, Graphics.BOTTOM | Graphics.LEFT);
				wordLevel.paint(g);
				g.setFont(font);
				// Draws "(before", then the arrow, then "next)" at 24, 64 and 104 pixels past the
				// label. Subtracting half the font height centres the top-anchored text on the
				// label's middle.
				g.drawString("("+ level, wordLevel.getRight() + 24, wordLevel.getMiddleY() - (font.getHeight() >> 1), Graphics.TOP | Graphics.HCENTER);
				g.drawImage(arrow, wordLevel.getRight() + 64, wordLevel.getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
				g.drawString(nextLevel+")", wordLevel.getRight() + 104, wordLevel.getMiddleY() - (font.getHeight() >> 1), Graphics.TOP | Graphics.HCENTER);
				g.setFont(GameCanvas.font);
			}
			public void pointerPressed(int x, int y) {
				// Presses reach the list only inside it; release and drag are always forwarded.
				if (list.collideWish(x, y)) {
					list.pointerPressed(x, y);
				}
			}
			public void pointerReleased(int x, int y) {
				list.pointerReleased(x, y);
			}

			public void pointerDragged(int x, int y) {
				list.pointerDragged(x, y);
			}

			protected void released() {

				if (list != null) {
					list.clear();
				}
			}
		}
		
		/**
		 * A single row shows the stat name, the old value, an arrow, the new value and the signed
		 * change.
		 */
		private class StatusComponent extends JObject{
			private CString title;
			private Image arrow;
			private int value, next;
			
			public StatusComponent(String word, int value, int next){
				initialization(x, y, Plate.this.getWidth(), 32, anchor);
				this.value = value;
				this.next = next;
				arrow = getImage("arrow.png", ImageReader.UI);
				title = new CString(Config.FONT_BLOD_ITALIC_20, word);
				title.setInsideColor(0xffffff);
			}

			public void paint(Graphics g) {
				title.position(getLeft()+128, getMiddleY(), Graphics.VCENTER | Graphics.LEFT);
				title.paint(g);
				g.setFont(Config.FONT_BLOD_ITALIC_20);
				g.setColor(0xffffff);
				
				// Anchor 20 is Graphics.TOP | Graphics.LEFT (16 + 4).
				g.drawString(String.valueOf(value), title.getMiddleX() + 56, getMiddleY() - (Config.FONT_BLOD_ITALIC_20.getHeight() >> 1), 20);
				g.drawImage(arrow, title.getMiddleX() + 104, getMiddleY(), Graphics.VCENTER | Graphics.LEFT);
				g.drawString(String.valueOf(next), title.getMiddleX() + 136, getMiddleY() - (Config.FONT_BLOD_ITALIC_20.getHeight() >> 1), 20);

				g.setFont(Config.FONT_ITALIC_20);
				// A rise is drawn in white and a fall in red, and the minus sign is part of dis;
				// for example, 10 to 8 draws "下降  -2". Zero draws nothing, and init never makes
				// such a row.
				int dis = (next-value);
				if(dis > 0){
					g.setColor(0xffffff);
					g.drawString("上升  "+dis, getRight() - 256, getMiddleY() - (Config.FONT_ITALIC_20.getHeight() >> 1), 20);
				}else if(dis < 0){
					g.setColor(0xff0000);
					g.drawString("下降  "+dis, getRight() - 256, getMiddleY() - (Config.FONT_ITALIC_20.getHeight() >> 1), 20);
				}
				
				
				g.setFont(GameCanvas.font);
			}
		}
		
		private class RightBottom extends JObject{
			private NumberC number;
			private int value, limit;
			private Image word;
			private char[] digits;
			/**
			 * Digit place being counted: 0 is ones, 1 is tens, and so on.
			 */
			private byte index;
			/**
			 * updata means counting has started (set by start or gofinish); complete means the
			 * final value is reached.
			 */
			private boolean complete, updata;
			public RightBottom(){
				initialization(x, y, 240, 28, anchor);
				word = getImage("word_combatup.png", ImageReader.WORD);
				number = new NumberC("0");
			}
			public void paint(Graphics g) {
				g.drawImage(word, getLeft(), getMiddleY(), Graphics.VCENTER | Graphics.LEFT);
				if (updata) {
					updata();
					number.setNumber(String.valueOf(value));	
				}
				number.position(getRight(), getMiddleY(), Graphics.VCENTER | Graphics.RIGHT);
				number.paint(g);
			}
			/**
			 * digits is used only for its length, the number of characters in the total.
			 */
			public void set(int value){
				limit = value;
				digits = String.valueOf(value).toCharArray();
			}
			// counts up digit by digit until the value reaches the limit
			private void updata(){
				if (!complete) {
					// Trace for limit 235: ones go 1 to 5 against 235 % 10; tens add 10 up to 35
					// against 235 % 100; hundreds add 100 up to 235. Each frame whose test fails
					// moves up a place or, at the last digit, completes. A limit of 0 completes on
					// the first frame.
					if (value < limit % Math.pow(10, index + 1)) {
						value += Math.pow(10, index);
					} else {
						if (index < digits.length - 1) {
							index++;
						} else {
							complete = true;
						}
					}
				}
			}
			/**
			 * updata stays true, so the next paint writes limit into the number.
			 */
			public void gofinish(){
				updata = true;
				complete = true;
				value = limit;
			}
			public void start(){
				updata = true;
			}
			public boolean hasStart(){
				return updata;
			}
			public boolean complete(){
				return complete;
			}
		}
		
		private class TalentBtn extends GlassButton{
			public Image getWordImage() {
				return getImage("word_btn_talent.png", ImageReader.WORD);
			}

			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
				// Opens FigureScreen in TRANSFER mode.
				GameManage.loadModule(new FigureScreen(FigureScreen.TRANSFER));
			}
		}
		
		private class CloseBtn extends GlassButton{
			public Image getWordImage() {
				return getImage("word_close.png", ImageReader.WORD);
			}
			
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
				// Advances the queue of level-up panels.
				LevelupScreen.this.next();
			}
		}
	}
	
	/**
	 * Reads 18 ints: nine before-values and then nine after-values, each in the order level,
	 * maxhp, maxmp, str, con, spi, wis, agi, luk.
	 */
	private class Data {
		public int befer_level, befer_maxhp, befer_maxmp, befer_str, befer_con, befer_spi, befer_wis, befer_agi, befer_luk;
		public int next_level ,next_maxhp, next_maxmp, next_str, next_con, next_spi, next_wis, next_agi, next_luk;
		
		private Data(GameDataInputStream gdis) {
			try {
				befer_level = gdis.readInt();
				befer_maxhp = gdis.readInt();
				befer_maxmp = gdis.readInt();
				befer_str = gdis.readInt();
				befer_con = gdis.readInt();
				befer_spi = gdis.readInt();
				befer_wis = gdis.readInt();
				befer_agi = gdis.readInt();
				befer_luk = gdis.readInt();
				
				next_level = gdis.readInt();
				next_maxhp = gdis.readInt();
				next_maxmp = gdis.readInt();
				next_str = gdis.readInt();
				next_con = gdis.readInt();
				next_spi = gdis.readInt();
				next_wis = gdis.readInt();
				next_agi = gdis.readInt();
				next_luk = gdis.readInt();

				// The role takes the new level and max HP/MP narrowed to byte and short, and
				// current HP/MP are refilled to the new maxima.
				MapManage.role.level = (byte)next_level;
				MapManage.role.maxhp = (short)next_maxhp;
				MapManage.role.maxmp = (short)next_maxmp;
				MapManage.role.hp = (short)next_maxhp;
				MapManage.role.mp = (short)next_maxmp;
				 
			} catch (Exception e) {
				// On a read failure, fields not yet read stay 0 and the record is still shown or
				// queued.
				e.printStackTrace();
			} 
		}
	}

}
