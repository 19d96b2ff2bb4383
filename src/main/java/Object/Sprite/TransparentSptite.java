/*
 * A map object that takes part in every ObjectS call like any sprite, but draws nothing, runs
 * nothing and reports zero size.
 */
package Object.Sprite;

import Object.ObjectS;

import javax.microedition.lcdui.Graphics;

/**
 * 透明地图物件：没有图像，什么都不画，大小为0。
 */
public class TransparentSptite extends ObjectS {

	@Override
	public void run() {

	}

	@Override
	public void paint(Graphics g, int _x, int _y, int _angle) {

	}

	@Override
	public void paint(Graphics g, int _x, int _y, int _angle, int _val, int _clipw, int _cliph) {

	}

	@Override
	public int getWidth() {
		return 0;
	}

	@Override
	public int getHeight() {
		return 0;
	}

}
