/*
 * Shows a centered dialog of caller-given size that holds one block of white text in a scrollable
 * list, with a scroll bar just right of the list. The list is 48 pixels smaller than the frame in
 * each direction, and the text is wrapped to the list's width. On every paint the bar is refreshed
 * from the list's top, its first element's top, and its total, visible and moved heights. A press
 * and a release both outside the frame remove the dialog.
 */
package HD.ui;

import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.object.viewframe.ViewFrame;

import JObject.ImageObject;
import JObject.JList;

import engineModule.GameCanvas;
import engineModule.Module;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import other.JSlipC;

/** 说明对话框 */
public class ExplainScreen extends Module {

	// 背景界面
	private ImageObject bg;
	// 列表
	private JList list;
	// 滑动组件
	private JSlipC slip;
	// 点击在界面之外
	private boolean push;

	public ExplainScreen(String explain, int width, int height) {
		// 创建背景
		Image tempImg = new ViewFrame(ImageReader.getImage("rect14.png", ImageReader.UI),
				width, height).getImage();
		this.bg = new ImageObject(tempImg);
		// 创建列表
		this.list = new JList(bg.getWidth() - 48, bg.getHeight() - 48);
		CString showCS = new CString(Config.FONT_18, explain, this.list.getWidth(), 4);
		showCS.setInsideColor(0xFFFFFF);
		this.list.addOption(showCS);
		// 创建滑动条
		this.slip = new JSlipC(this.list.getHeight() * 5 / 7);
	}

	public void paint(Graphics g) {
		// 绘制背景
		this.bg.position(GameCanvas.width >> 1, GameCanvas.height >> 1,
				Graphics.HCENTER | Graphics.VCENTER);
		this.bg.paint(g);
		// 绘制列表
		this.list.position(this.bg.getMiddleX(),
				this.bg.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
		this.list.paint(g);

		// 绘制滚动条
		if (!this.list.isEmpty()) {
			this.slip.position(this.list.getRight() + 8, this.list.getMiddleY(),
					Graphics.HCENTER | Graphics.VCENTER);
			this.slip
					.updataradio(this.list.getTop(),
							this.list.firstElement().getTop(),
							this.list.getTotalHeight(), this.list.getHeight(),
							this.list.getMoveHeight());
			this.slip.paint(g);
		}
	}

	public void pointerPressed(int x, int y) {
		if (!this.bg.collideWish(x, y)) {
			this.push = true;
		}
		// Presses reach the list only inside its bounds, but release and drag are always passed
		// on, so a drag that leaves the list still ends there.
		if (this.list.collideWish(x, y)) {
			this.list.pointerPressed(x, y);
		}
	}

	public void pointerReleased(int x, int y) {
		if (this.push) {
			if (!this.bg.collideWish(x, y)) {
				GameManage.remove(this);
			}
		}
		this.list.pointerReleased(x, y);
	}

	public void pointerDragged(int x, int y) {
		this.list.pointerDragged(x, y);
		// startTime is called on every drag event that the list reports as a drag.
		if (this.list.isDragged()) {
			this.slip.startTime();
		}
	}
}
