/*
 * Shows a paged popup of special-unit example entries: each non-blank line of a local data file
 * becomes one info page, and the left and right arrows cycle through the pages with wraparound.
 * The screen builds the pages at construction and then sends a request through SendStream. Pointer
 * events pass from the module to the popup plate and then to its Center, which routes presses to
 * the arrow buttons and the current page. Closing the popup removes the module from GameManage.
 */
package HD.screen.newtype;

import HD.connect.EventConnect;
import HD.screen.component.InfoPlate;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.SendStream;
import HD.ui.UnitExampleInfoPlate;
import HD.ui.object.button.JButton;

import JObject.ImageObject;
import JObject.JObject;

import engineModule.GameCanvas;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import jalteRen.GameDataOutputStream;

import ui.OutMedia;

/**
 * 特殊佣兵图鉴界面
 */
public class BossInfoRaidersScreen extends engineModule.Module {

	/**
	 * Created before the constructor body runs, so plate.center already exists when init is
	 * called.
	 */
	private Plate plate = new Plate();

	public BossInfoRaidersScreen() {
		// Pages are built synchronously from the local file before the request is sent; a failure
		// while sending is only printed and leaves the popup usable.
		plate.center.init(getContext());

		try {
			SendStream fsend = new SendStream();
			GameDataOutputStream out = fsend.getGdos();
			/**协议头 */
			out.writeByte(1);
			out.writeShort(41);
			fsend.send((byte) -52);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void paint(Graphics g) {
		Config.renderBackGround(g);
		// The popup is re-centred on every frame, so it follows any change in canvas size.
		plate.position(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
		plate.paint(g);
	}

	@Override
	public void pointerPressed(int x, int y) {
		plate.pointerPressed(x, y);
	}

	@Override
	public void pointerReleased(int x, int y) {
		plate.pointerReleased(x, y);
	}

	@Override
	public void pointerDragged(int x, int y) {
		plate.pointerDragged(x, y);
	}

	private void exit() {
		GameManage.remove(this);// 从游戏管理器中移除此模块
	}

	/**
	 * Returns one trimmed, non-blank line per element in file order; on a read error the lines
	 * gathered so far are returned.
	 */
	public Vector getContext() {
		Vector vector = new Vector();
		try {
			InputStream in = GameManage.getLocalResourceAsStream("boss_example.dat");
			BufferedReader r = new BufferedReader(new InputStreamReader(in));
			for (String txt; null != (txt = r.readLine());) {
				txt = txt.trim();// 去空格
				if (!txt.equals("")) {
					vector.addElement(txt);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return vector;
	}

	private class Plate extends InfoPlate {

		private Center center;

		public Plate() {
			// 弹窗大小
			super(880, 360);
			// Content area is the popup size minus 48 px wide and 96 px high, so 880×360 gives
			// 832×264.
			this.center = new Center( // 
					getWidth() - 48, getHeight() - 96
			);

			// 设置弹窗主体组件
			super.setContext(center);

			CString string = new CString(// 
					Config.FONT_BLOD_ITALIC_28, " \u25cf \u7279\u6b8a\u4f63\u5175\u56fe\u9274"
			);
			string.setInsideColor(16777215);

			// 设置弹窗标题
			super.setTitle(string);

			// 设置关闭按钮事件
			super.setOnCloseListener(new EventConnect() {

				@Override
				public void action() {
					BossInfoRaidersScreen.this.exit();
				}
			});
		}

		/**
		 * Holds all pages in list, and page indexes the one shown as info; info is always the
		 * element of list at page.
		 */
		private class Center extends JObject {

			private UnitExampleInfoPlate info;// 展示页面
			private int page;// 页码
			private Vector list;
			private LeftArrow leftArrow;
			private RightArrow rightArrow;

			public Center(int w, int h) {
				this.initialization( //
						x, y, w, h, anchor
				);
				this.list = new Vector();
				this.leftArrow = new LeftArrow();
				this.rightArrow = new RightArrow();
			}

			/**
			 * Each string becomes its own UnitExampleInfoPlate; page is still 0 here, so the first
			 * entry is shown.
			 */
			public void init(Vector vector) {
				for (int i = 0; i < vector.size(); i++) {
					String context = (String) vector.elementAt(i);
					UnitExampleInfoPlate plate = new UnitExampleInfoPlate(context);
					list.addElement(plate);
				}

				// 刷新
				this.info = (UnitExampleInfoPlate) list.elementAt(this.page);
			}

			private void pageDown() { // 下一页
				if (this.list.isEmpty()) return;

				// Wraps forward: with 3 pages, 0→1→2→0.
				if (this.page < this.list.size() - 1) {
					this.page++;
				} else {// 跳转首页
					this.page = 0;
				}
				info = (UnitExampleInfoPlate) list.elementAt(this.page);
				// The newly shown page has its position reset, so it does not keep an earlier drag
				// offset.
				info.positionReset();
			}

			private void pageUp() { // 前一页
				if (this.list.isEmpty()) return;

				// Wraps backward: with 3 pages, 0→2→1→0.
				if (this.page > 0) {
					this.page--;
				} else {// 跳转尾页
					this.page = this.list.size() - 1;
				}
				info = (UnitExampleInfoPlate) list.elementAt(this.page);
				info.positionReset();
			}

			@Override
			public void paint(Graphics g) {
				// 绘制内容
				if (info != null) {
					info.position(getMiddleX(), getMiddleY(), 3);
					info.paint(g);
				}

				// 上一页
				this.leftArrow.position(getLeft(), getMiddleY(), 6);
				this.leftArrow.paint(g);

				// 下一页
				this.rightArrow.position(getRight(), getMiddleY(), 10);
				this.rightArrow.paint(g);
			}

			@Override
			public void pointerPressed(int x, int y) {

				// 左键按下
				if (this.leftArrow.collideWish(x, y)) {
					// The else-if lets one press arm at most one arrow, but the press still goes
					// on to the current page below.
					this.leftArrow.push(true);
				}
				// 右键
				else if (this.rightArrow.collideWish(x, y)) {
					this.rightArrow.push(true);
				}

				// 点击展示页面
				if (info != null) info.pointerPressed(x, y);
			}

			@Override
			public void pointerReleased(int x, int y) {

				// An arrow fires only if it was armed on press and the release is still inside it,
				// so dragging off cancels the page turn.
				if (this.leftArrow.ispush() && this.leftArrow.collideWish(x, y)) {
					this.leftArrow.action();// 执行
				}
				// 右键
				else if (this.rightArrow.ispush() && this.rightArrow.collideWish(x, y)) {
					this.rightArrow.action();
				}

				// Both arrows are disarmed on every release, whether or not one of them fired.
				this.leftArrow.push(false);
				this.rightArrow.push(false);

				// 点击展示页面
				if (info != null) info.pointerReleased(x, y);
			}

			@Override
			public void pointerDragged(int x, int y) {

				// 点击展示页面
				if (info != null) info.pointerDragged(x, y);
			}

			/** 下一页 **/
			private class RightArrow extends JButton {

				/**
				 * The button takes its size from the image, so its hit area matches the drawn
				 * arrow.
				 */
				private ImageObject arrow = new ImageObject(getImage("big_arrow_right.png", ImageReader.WORLDBOSS));// 右箭头

				public RightArrow() {
					this.initialization(x, y, arrow.getWidth(), arrow.getHeight(), anchor);
				}

				@Override
				public void action() {
					OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
					Center.this.pageDown();
				}

				@Override
				public void paint(Graphics g) {
					if (this.ispush()) {
						// While held, the arrow is drawn 2 px further toward its direction as
						// press feedback.
						this.arrow.position(getMiddleX()+2, getMiddleY(), 3);
					} else {
						this.arrow.position(getMiddleX(), getMiddleY(), 3);
					}
					this.arrow.paint(g);
				}
			}

			/** 上一页 **/
			private class LeftArrow extends JButton {

				private ImageObject arrow = new ImageObject(getImage("big_arrow_left.png", ImageReader.WORLDBOSS));// 左箭头

				public LeftArrow() {
					this.initialization(x, y, arrow.getWidth(), arrow.getHeight(), anchor);
				}

				@Override
				public void action() {
					OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
					Center.this.pageUp();
				}

				@Override
				public void paint(Graphics g) {
					if (this.ispush()) {
						// Mirrors RightArrow, with a 2 px shift to the left while held.
						this.arrow.position(getMiddleX()-2, getMiddleY(), 3);
					} else {
						this.arrow.position(getMiddleX(), getMiddleY(), 3);
					}
					this.arrow.paint(g);
				}
			}

		}

	}

}
