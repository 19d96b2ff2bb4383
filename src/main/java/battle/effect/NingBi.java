/*
 * Shows a one-shot picture sequence anchored by its bottom centre at a point, stepping it on each
 * run until the picture reports its end. Painting, running, the frame and isEnd all defer to the
 * wrapped SimplePicture.
 */
package battle.effect;

import battle.RunConnect;
import battle.ShowConnect;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;

public class NingBi implements EffectConnect, ShowConnect, RunConnect {
    private SimplePicture sigil;
    private int xx, yy, sortY;

    public NingBi(ImageManage effImgManage, int rx, int ry) {
	sigil = new SimplePicture(effImgManage, "nbs", 4, 4);
	xx = rx;
	yy = ry;
	// The depth key starts at the anchor's bottom y; later setY calls do not change it.
	setSortY(ry);
    }

    public void paint(Graphics g, int xWindow, int yWindow) {
	// Once the picture has finished, it is neither drawn nor advanced.
	if (!sigil.isEnd)
	    sigil.paint(g, xx - xWindow, yy - yWindow, Graphics.HCENTER | Graphics.BOTTOM);
    }

    public void run() {
	if (!sigil.isEnd)
	    sigil.run();
    }

    public byte getFrame() {
	return sigil.getFrame();
    }

    public int getHeight() {
	return 0;
    }

    public int getWidth() {
	return 0;
    }

    public boolean isEnd() {
	return sigil.isEnd;
    }

    public void reset() {
    }

    public void setAnchor(int anchor) {
    }

    public void setFrame(byte frame) {
    }

    public int getX() {
	return 0;
    }

    public int getY() {
	return 0;
    }

    public void setX(int x) {
	xx = x;
    }

    public void setY(int y) {
	yy = y;
    }

    public int getCenterX() {
	return 0;
    }

    public int getCenterY() {
	return 0;
    }

    public void setSortY(int sortY) {
	this.sortY = sortY;
    }

    public int getSortY() {
	return sortY;
    }

    public void setAngle(int angle) {
    }

    public void setTurn(byte turn) {
    }

    public void setSpeed(int speed) {
    }

    public byte getType() {
	return 0;
    }

    public void addEffect(byte type) {
    }

    public void setAddEffect(byte type) {
    }

    public void setRoleDirect(byte roleDirect) {
    }
}
