/*
 * Shows a modal help panel: a translucent full-width background with a title bar, close button,
 * page dots and a help picture that can be swiped. Touches go from the module to the panel, which
 * sends presses to the close button first and to the picture otherwise. The picture runs a small
 * state machine on each paint: it eases back to centre at rest, or slides off-screen and loads the
 * neighbouring picture after a swipe, keeping the page dots in step. Swipe paging is switched off
 * unless PATH holds more than one picture.
 */
package HD.screen.newtype;

import HD.screen.component.GlassButton;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.Tool;
import HD.ui.object.Point;

import JObject.ImageObject;
import JObject.JObject;

import engineModule.GameCanvas;

import torleNia.Brush;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

/**
 *系统帮助模块类，显示游戏的帮助信息
 */
public class GameGuide extends engineModule.Module {
	private Guide guide;
	
	public GameGuide() {
		guide = new Guide(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.VCENTER | Graphics.HCENTER);
	}
	
	public void paint(Graphics g) {
		guide.paint(g);
	}
	
	public void pointerPressed(int x, int y) {
		// Presses outside the panel are ignored, but release and drag are always passed on so a
		// drag that leaves the panel still ends.
		if (guide.collideWish(x, y)) {
			guide.pointerPressed(x, y);
		}
	}
	
	public void pointerReleased(int x, int y) {
		guide.pointerReleased(x, y);
	}
	
	public void pointerDragged(int x, int y) {
		guide.pointerDragged(x, y);
	}
	
	public void end() {
		// Frees the panel's images and buffers when the module ends.
		guide.clear();
	}
	
	private class Guide extends JObject{
		private Bg bg;
		private CloseBtn btn;//关闭按钮
		private TitleBg titleBg;//标题背景
		private CString titleWord;//标题文字
		private HelpImage image;//帮助信息图片对象
		private PointArea pointArea;//小圆点显示区域
		
		public Guide(int x, int y, int anchor) {
			bg = new Bg();
			btn = new CloseBtn();
			titleBg = new TitleBg();
			titleWord = new CString(Config.FONT_BLOD_ITALIC_28,"帮助 · 地图操作图示");
			titleWord.setInsideColor(0xffffff);
			// The picture must be built before the page dots, because the dot area reads its
			// picture count while being constructed.
			image = new HelpImage(bg.getWidth(),440);
			pointArea = new PointArea();
			this.initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
		}
		
		public void paint(Graphics g) {
			bg.position(this.getMiddleX(), this.getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
			bg.paint(g);
			titleBg.position(bg.getMiddleX(), bg.getTop() + 32, Graphics.TOP | Graphics.HCENTER);
			titleBg.paint(g);
			btn.position(titleBg.getRight() - 48, titleBg.getMiddleY(), Graphics.VCENTER | Graphics.RIGHT);
			btn.paint(g);
			titleWord.position(titleBg.getLeft() + 40, titleBg.getMiddleY(), Graphics.VCENTER | Graphics.LEFT);
			titleWord.paint(g);
			pointArea.position(titleWord.getRight() + 40, titleWord.getMiddleY(), Graphics.VCENTER | Graphics.LEFT);
			pointArea.paint(g);
			image.position(this.getMiddleX(), this.getBottom() - 4, Graphics.BOTTOM | Graphics.HCENTER);
			image.paint(g);
		}
		
		public void pointerPressed(int x, int y) {
			if (btn.collideWish(x, y)) {
				btn.push(true);
			}else if (image.collideWish(x, y)) {
				image.pointerPressed(x, y);
			}
		}
		
		public void pointerReleased(int x, int y) {
			if (btn.ispush() && btn.collideWish(x, y)) {
				btn.action();
			}
			// Released on every release, not just over the picture, so a drag always ends and
			// settles.
			image.pointerReleased(x, y);
			btn.push(false);
		}
		
		public void pointerDragged(int x, int y) {
			image.pointerDragged(x, y);
		}
		
		protected void released() {
			if (bg != null) {
				bg.clear();
			}
			if (titleBg != null) {
				titleBg.clear();
			}
			if (titleWord != null) {
				titleWord.clear();
			}
			if (pointArea != null) {
				pointArea.clear();
			}
			if (image != null) {
				image.clear();
			}
			if (btn != null) {
				btn.clear();
			}
		}
		
		private class Bg extends JObject{
			private Image line;
			private Image bg;
			
			public Bg() {
				// A black image of full screen width and 536 px height is built once and shaded,
				// so paint only has to draw it; the same divider line is drawn at its top and
				// bottom edges.
				this.initialization(x, y, GameCanvas.width, 536, anchor);
				line = getImage("line10.png", ImageReader.UI);
				bg = Image.createImage(this.getWidth(), this.getHeight());
				Graphics g = bg.getGraphics();
				g.setColor(0);
				g.fillRect(0, 0, bg.getWidth(), bg.getHeight());
				bg = Brush.shadeImage(bg, 191, 0, 0, 0);
				System.gc();
			}
			
			public void paint(Graphics g) {
				if (bg != null) {
					g.drawImage(bg, this.getLeft(), this.getTop(), Graphics.TOP | Graphics.LEFT);
				}
				g.drawImage(line, this.getMiddleX(), this.getTop(), Graphics.TOP | Graphics.HCENTER);
				g.drawImage(line, this.getMiddleX(), this.getBottom(), Graphics.BOTTOM | Graphics.HCENTER);
			}
			
			protected void released() {
				bg = null;
			}
		}
		
		private class TitleBg extends JObject{
			private int[] bg;
			
			public TitleBg() {
				this.initialization(x, y, GameCanvas.width, 48, anchor);
				bg = new int[this.getWidth() * this.getHeight()];
				for (int i = 0; i < bg.length; i++) {
					// ARGB with alpha 0xd8, a mostly opaque black, and drawRGB is called with
					// alpha processing turned on.
					bg[i] = 0xd8000000;
				}
			}
			
			public void paint(Graphics g) {
				if (bg != null) {
					g.drawRGB(bg, 0, this.getWidth(), this.getLeft(), this.getTop(), this.getWidth(), this.getHeight(), true);
				}
			}
		}
		
		private class HelpImage extends JObject{
			private ImageObject img;
			private int index;
			private boolean once;//是否加载过图片
			private boolean push;//是否点击过图片
			private int px;//图片切换用的点击坐标
			
			private final byte NORMAL = 0;
			private final byte PAGE_UP = 1;
			private final byte PAGE_DOWN = 2;
			private byte state = NORMAL;
			//图片数组，图片使用编号管理
			private final String[] PATH = {
					"gamehelp0.png"
			};
			
			public HelpImage(int w, int h) {
				this.initialization(x, y, w, h, anchor);
				// Placed before this area has its real position, which is why paint re-centres the
				// picture on its first call.
				changeImage(index, this.getMiddleX(), this.getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
			}
			
			public int getSize(){
				return PATH.length;
			}
			
			public void paint(Graphics g) {
				if (img != null) {
					if (!once) {
						once = true;
						img.position(this.getMiddleX(), this.getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
					}
					// While a finger is down the drag controls the picture, so the animation
					// pauses.
					if (!push) {
						switch (state) {
						case NORMAL:
							// At rest, each frame moves the picture's centre toward the area
							// centre through Tool.wave.
							img.position(Tool.wave(this.getMiddleX(), img.getMiddleX(), 2), this.getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
							break;
						case PAGE_UP:
							// Swiping right pushes the picture off to the right; once its left
							// edge passes the area's right edge, the previous picture is loaded
							// just off the left edge, and the NORMAL state then slides it in.
							if (img.getLeft() >= this.getRight()) {
								if (index > 0) {
									index--;
									pointArea.flash(index);
									changeImage(index, this.getLeft(), this.getMiddleY(), Graphics.VCENTER | Graphics.RIGHT);
								}
								state = NORMAL;
							}else {
								img.position(Tool.wave(GameCanvas.width + (GameCanvas.width >> 1), img.getMiddleX(), 2), this.getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
							}
							break;
						case PAGE_DOWN:
							// Mirror of the case above: the picture leaves to the left, and the
							// next one enters from the right edge.
							if (img.getRight() <= this.getLeft()) {
								if (index < PATH.length - 1) {
									index++;
									pointArea.flash(index);
									changeImage(index, this.getRight(), this.getMiddleY(), Graphics.VCENTER | Graphics.LEFT);
								}
								state = NORMAL;
							}else {
								img.position(Tool.wave(-(GameCanvas.width >> 1), img.getMiddleX(), 2), this.getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
							}
						}
					}
					img.paint(g);
				}
			}
			
			private void changeImage(int i, int x, int y, int anchor){
				// Before loading PATH[i], the shown picture is dropped, the HELP image cache gets
				// a removal call and memory is collected.
				if (img != null) {
					ImageReader.removeImage(PATH[i], ImageReader.HELP);
					img = null;
					System.gc();
				}
				img = new ImageObject(getImage(PATH[i], ImageReader.HELP));
				img.position(x, y, anchor);
			}
			
			private void pageDown(){
				if (index < PATH.length - 1) {
					state = PAGE_DOWN;
				}
			}
			
			private void pageUp(){
				if (index > 0) {
					state = PAGE_UP;
				}
			}
			
			public void pointerPressed(int x, int y) {
				px = x;
				push = true;
			}
			
			public void pointerReleased(int x, int y) {
				if (push && img != null) {
					push = false;
					// A swipe counts when the picture's centre has moved more than a fifth of the
					// area width from the middle; at 800 px that is 160 px, and moving left pages
					// down.
					if (PATH.length > 1 && img.getMiddleX() < this.getMiddleX() - (this.getWidth() / 5)) {
						pageDown();
					}else if (PATH.length > 1 && img.getMiddleX() > this.getMiddleX() + (this.getWidth() / 5)) {
						pageUp();
					}
				}
			}
			
			public void pointerDragged(int x, int y) {
				if (PATH.length > 1 && push && img != null) {
					// The picture moves horizontally by the finger's change since the last event,
					// and px is then advanced.
					img.position(img.getLeft() + (x - px), img.getTop(), Graphics.TOP | Graphics.LEFT);
					px = x;
				}
			}
		}
		
		private class PointArea extends JObject{
			private Point now;//指向正在播放的帮助图片，闪烁
			private final byte POINT_SIZE = 12;//小圆点的大小
			private final byte DES = 8;//小圆点之间的间距
			private Vector point;//存放小圆点的集合
			
			public PointArea() {
				this.initialization(x, y, w, 40, anchor);
				point = new Vector();
				for (int i = 0; i < image.getSize(); i++) {
					this.add();
				}
				flash(0);
			}
			
			public void add(){
				Point p = new Point(POINT_SIZE, POINT_SIZE);
				// The width grows by 12 px per dot plus an 8 px gap after the first, so three dots
				// take 12·3 + 8·2 = 52 px; paint's step of i*20 equals one dot plus one gap.
				w += p.getWidth();
				if (!point.isEmpty()) {
					w += DES;
				}
				point.add(p);
			}
			
			public void paint(Graphics g) {
				int size = point.size();
				for (int i = 0; i < size; i++) {
					Point p = (Point) point.elementAt(i);
					p.position(this.getLeft() + i*20, this.getMiddleY(), Graphics.VCENTER | Graphics.LEFT);
					p.paint(g);
				}
			}
			
			public void flash(int index){
				if (now != null) {
					// Only one dot is highlighted at a time: the old one is released before the
					// new index is pushed.
					now.push(false);
				}
				now = (Point) point.elementAt(index);
				now.push(true);
			}
		}
		
		private class CloseBtn extends GlassButton{
			public Image getWordImage() {
				return getImage("word_close.png", ImageReader.WORD);
			}
			
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
				GameManage.loadModule(null);
			}
		}
	}
	
}
