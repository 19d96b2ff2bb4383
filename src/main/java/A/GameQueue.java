/*
 * Shows a login-queue popup: a dimmed background, the player's queue position with animated dots,
 * and a close button. The constructor registers a reply handler under key "2". run() sends a byte
 * 2 request at most once a second, and each reply updates the position text through setQueue.
 * run() also steps the dot animation, paint() lays out text, dots and button every frame, and
 * end() unregisters the handler. Closing shuts the network link and removes the module.
 */
package A;

import HD.screen.component.Background;
import HD.screen.component.GlassButton;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;

import ui.OutMedia;

/**
 * 排队弹窗
 * 
 */
public class GameQueue extends engineModule.Module {

	private String dots = "";
	private int dotsWidth;
	private Background bg;
	private CloseBtn btn;
	private CString queueText, dotsText;
	private int num;
	private int count;
	private long currenttime;

	public GameQueue() {
		super();
		bg = new Background(160);
		btn = new CloseBtn();
		queueText = new CString(Config.FONT_24, "");
		queueText.setInsideColor(0xffffff);
		dotsText = new CString(Config.FONT_24, "···");
		dotsWidth = dotsText.getWidth();
		dotsText.setInsideColor(0xffffff);
		// The handler stays registered until end() removes it by the same key "2".
		GameManage.net.addReply(new QueueReply());
	}

	public class QueueReply implements NetReply {
		@Override
		public String getKey() {
			return String.valueOf(2);
		}

		@Override
		public void readData(ByteArrayInputStream bis) {
			try {
				GameDataInputStream dis = new GameDataInputStream(bis);
				short shortValue = dis.readShort();
				// The server's short is shown plus one, so a received 0 reads as position 1.
				setQueue(shortValue + 1);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	public void paint(Graphics g) {
		bg.position(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
		bg.paint(g);
		int queueTextW = queueText.getWidth();
		int dateTextW = dotsWidth;
		int x = (bg.getWidth() - (queueTextW + dateTextW)) / 2;
		// Moving the text centre left by half the dots width centres text and dots together as one
		// group. The dots are then drawn 4 px right of the text, aligned to its bottom.
		queueText.position(bg.getMiddleX() - dateTextW / 2, bg.getMiddleY() - 20, Graphics.HCENTER | Graphics.VCENTER);
		queueText.paint(g);
		String dotstr = dots;
		g.setFont(Config.FONT_24);
		g.setColor(0xffffff);
		g.drawString(dotstr, queueText.getRight() + 4, queueText.getBottom(), Graphics.LEFT | Graphics.BOTTOM);
		// Restores the canvas default font so later drawing isn't left with FONT_24.
		g.setFont(GameCanvas.font);
		btn.position(bg.getMiddleX(), bg.getBottom() - 10, Graphics.HCENTER | Graphics.BOTTOM);
		btn.paint(g);
	}

	private void runstep() {
		// Updates only on every sixth call (count 0, 6, 12...). num runs 1, 2, 3 and is then set
		// to -1, so the next update gives 0 and an empty string. The result is a four-step cycle
		// of 1, 2, 3 and 0 dots.
		if (count++ % 6 == 0) {
			num++;
			dots = "";
			for (int i = 0; i < num; i++) {
				dots += "·";
			}
			if (num >= 3) {
				num = -1;
			}
		}
	}

	public void setQueue(int qu) {
		if (queueText != null) {
			queueText.setString("当前排队位置第 \u00A4ff0000" + qu + "\u00A4ffffff 位，正在登录中");
		}

	}

	public void run() {
		// currenttime starts at 0, so the first call sends at once. After that, requests go out
		// about once a second, while the dots step on every call.
		if (System.currentTimeMillis() - currenttime > 1000 * 1) {
			currenttime = System.currentTimeMillis();
			try {
				GameManage.net.sendData((byte) 2);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		runstep();
	}

	public void end() {
		removeReply();
		if (bg != null) {
			bg.clear();
		}
	}

	private void removeReply() {
		if (GameManage.net != null) {
			GameManage.net.removeReply(String.valueOf(2));
		}
	}

	private void exit() {
		GameManage.net.close();
		GameManage.remove(this);
	}

	private class CloseBtn extends GlassButton {
		@Override
		public Image getWordImage() {
			return getImage("word_close.png", ImageReader.WORD);
		}

		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
			GameQueue.this.exit();
		}
	}

	public void pointerPressed(int x, int y) {
		if (btn.collideWish(x, y)) {
			btn.push(true);
		}
	}

	public void pointerReleased(int x, int y) {
		// Acts only when the press began on the button and the release is also on it. The pushed
		// flag is cleared either way.
		if (btn.ispush() && btn.collideWish(x, y)) {
			btn.action();
		}
		btn.push(false);
	}

}
