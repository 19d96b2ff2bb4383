/*
 * Draws a sigil animation at a fixed point, with a frame set chosen by level, and plays the baoji
 * sound once when it first runs. Painting and running stop once the animation reports isEnd. setX
 * and setY move the point, and sortY is stored and returned as given.
 */
package battle.effect;

import battle.RunConnect;
import battle.ShowConnect;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import belroVel.Voice;

public class IceNTU implements EffectConnect, ShowConnect, RunConnect {

	private SimplePicture sigil;// 法阵
	private byte[] index;

	private int sortY;
	private boolean isStart;
	private int xx;
	private int yy;

	public IceNTU(ImageManage effImgManage, int x, int y, int level) {
		// Only levels 0 to 2 create sigil. Level 0 shows icen0 then icen9 to icen12, level 1 shows
		// icen0 then icen6 to icen12, and level 2 builds SimplePicture from the icen prefix with 8
		// and 3.
		switch (level) {
		case 0:// 一阶
			index = new byte[] { 0, 9, 10, 11, 12 };
			Image[] img = new Image[index.length];
			for (int i = 0; i < img.length; i++) {
				img[i] = effImgManage.getImage("icen" + index[i] + ".png");
			}
			sigil = new SimplePicture(img, 3);
			break;
		case 1:// 二阶
			index = new byte[] { 0, 6, 7, 8, 9,10,11,12};
			Image[] img2 = new Image[index.length];
			for (int i = 0; i < img2.length; i++) {
				img2[i] = effImgManage.getImage("icen" + index[i] + ".png");
			}
			sigil = new SimplePicture(img2, 3);
			break;
		case 2:// 三阶
			sigil = new SimplePicture(effImgManage, "icen", 8, 3);
			break;
		}
		xx = x;
		yy = y;
		Voice.addVoice("/res/music/baoji.wav", "baoji");
	}

	@Override
	public void paint(Graphics g, int x, int y) {
		if (!sigil.isEnd) {
			// Anchor 33 is HCENTER | BOTTOM, so (xx, yy) is the bottom centre of each frame.
			sigil.paint(g, xx - x, yy - y, 33);
		}
	}

	@Override
	public void run() {
		if (!sigil.isEnd) {
			sigil.run();
			// The sound fires on the first run while the animation is unfinished, not at
			// construction.
			if(!isStart){
				isStart=true;
				Voice.play("baoji", 1);
			}
		}
	}

	@Override
	public byte getFrame() {
		return sigil.getFrame();
	}

	@Override
	public boolean isEnd() {
		return sigil.isEnd;
	}

	@Override
	public void setX(int x) {
		xx = x;
	}

	@Override
	public void setY(int y) {
		yy = y;
	}

	@Override
	public void setSpeed(int speed) {
	}

	@Override
	public void setAngle(int angle) {
	}

	@Override
	public int getWidth() {
		return 0;
	}

	@Override
	public int getHeight() {
		return 0;
	}

	@Override
	public void reset() {
	}

	@Override
	public void setFrame(byte frame) {
	}

	@Override
	public void setTurn(byte turn) {
	}

	@Override
	public void setSortY(int sortY) {
		this.sortY = sortY;
	}

	@Override
	public int getSortY() {
		return sortY;
	}

	@Override
	public void addEffect(byte type) {
	}

	@Override
	public void setAnchor(int anchor) {
	}

	@Override
	public void setAddEffect(byte type) {
	}

	@Override
	public byte getType() {
		return 0;
	}

	@Override
	public void setRoleDirect(byte direct) {
	}

	@Override
	public int getX() {
		return 0;
	}

	@Override
	public int getY() {
		return 0;
	}

	@Override
	public int getCenterX() {
		return 0;
	}

	@Override
	public int getCenterY() {
		return 0;
	}

}
