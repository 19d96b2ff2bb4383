/*
 * Splash screen that shows a sequence of logos read from a stream of background colour and image
 * pairs. Each logo stays at least defaultTime milliseconds, or until a tap or left soft key moves
 * to the next one. When the stream runs out, or on the right soft key, it installs GameManage as
 * the current screen.
 */
package engineModule;

import java.io.ByteArrayInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import jalteRen.GameDataInputStream;

public final class Logo implements CanvasConnect {
	private GameDataInputStream dis;

	private Image logoImage;

	private int bgColor;

	/**
	 * Minimum milliseconds a logo stays up before run advances to the next one.
	 */
	private int defaultTime = 2000;

	private long marktime;

	public Logo(ByteArrayInputStream bais) {
		dis = new GameDataInputStream(bais);
	}

	public void paint(Graphics g) {
		if (logoImage != null) {
			g.setColor(bgColor);
			g.fillRect(0, 0, GameCanvas.width, GameCanvas.height);
			g.drawImage(logoImage, (GameCanvas.width >> 1),
					(GameCanvas.height >> 1),
					Graphics.HCENTER | Graphics.VCENTER);
		}
	}

	public void run() {
		// marktime starts at 0, so the first run loads the first logo at once.
		if ((System.currentTimeMillis() - defaultTime) > marktime) {
			if (dis != null) {
				changeLogo(dis);
			} else {
				GameCanvas.setCurrent(new GameManage());
			}
		}
	}

	public void keyPressed(int keyCode) {
		switch (keyCode) {
		case GameCanvas.KEY_SOFTLEFTKEY:
			changeLogo(dis);
			break;
		case GameCanvas.KEY_SOFTRIGHTKEY:
			GameCanvas.setCurrent(new GameManage());
			break;
		}
	}

	public void pointerPressed(int x, int y) {
		changeLogo(dis);
	}

	public void keyReleased(int keyCode) {
	}

	public void pointerDragged(int x, int y) {

	}

	public void hideNotify() {
	}

	public void showNotify() {
	}

	/**
	 * Any read failure, including the end of the data, closes the stream and hands over to the
	 * game. marktime is reset either way, so each new logo gets the full display time.
	 */
	private void changeLogo(GameDataInputStream dis) {
		logoImage = null;
		System.gc();
		try {
			bgColor = dis.readInt();
			logoImage = dis.readImage();
		} catch (Exception e) {
			// 数据读完后进入游戏
			try {
				dis.close();
			} catch (Exception e1) {
			}
			GameCanvas.setCurrent(new GameManage());
		}
		marktime = System.currentTimeMillis();
	}

	public void pointerDragged(int num, int x, int y) {

	}

	public void pointerPressed(int num, int x, int y) {

	}

	public void pointerReleased(int num, int x, int y) {

	}

	public void pointerReleased(int x, int y) {

	}
}
