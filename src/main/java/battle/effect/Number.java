/*
 * Shows a heal number that rises from its start point, applying the matching HP or MP gain to the
 * role on the first run call. Digits come from a strip image cut into ten equal cells. run lifts
 * the number speed pixels per tick until it passes endY.
 */
package battle.effect;

import battle.RunConnect;
import battle.ShowConnect;
import battle.superaction.BattleRoleConnect;

import engineModule.GameCanvas;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Number implements EffectConnect, ShowConnect, RunConnect {
    private int number;
    private String sNumber;

    private int x, y;
    private int speed = 2;
    private boolean isEnd, isFirst = false;
    private BattleRoleConnect battleRole;
    private Image imgNumber;
    private int width, height;
    private int endY;
    private byte type;
    private int distance;

    public Number(ImageManage effImgManage, int number, int x, int y, int endY, BattleRoleConnect battleRole, byte type, int colorType) {
	this.number = number;
	this.x = x;
	this.y = y;
	this.endY = endY;
	this.battleRole = battleRole;
	this.type = type;
	// Travel length kept so setY can shift the end point along with the start; y 200 and endY 170
	// give 30.
	distance = y - endY;
	// 0普通，1绿色，2蓝色
	switch (colorType) {
	case 0:
	    imgNumber = effImgManage.getImage("number.png");
	    break;
	case 1:
	    imgNumber = effImgManage.getImage("numbergreen.png");
	    break;
	case 2:
	    imgNumber = effImgManage.getImage("numberblue.png");
	    break;
	// Any other colour code falls back to the plain strip.
	default:
	    imgNumber = effImgManage.getImage("number.png");
	    break;
	}
	// Ten cells per strip, one per digit.
	width = imgNumber.getWidth() / 10;
	height = imgNumber.getHeight();
    }

    public void paint(Graphics g, int xWindow, int yWindow) {
	sNumber = "" + number;
	// Centres the string on x; for width 8 and the number 35, offsetX is x - 8.
	int offsetX = x - width * sNumber.length() / 2;
	for (int i = 0; i < sNumber.length(); i++) {
	    g.setClip(offsetX + i * width - xWindow, y - yWindow, width, height);
	    // Clips to one digit cell and shifts the strip left by digit × width so only that digit
	    // shows. With offsetX 92 and width 8, '3' draws the strip at 68, which puts its cell (24
	    // to 32) inside the clip.
	    g.drawImage(imgNumber, offsetX + i * width - Integer.parseInt(String.valueOf(sNumber.charAt(i))) * width - xWindow, y - yWindow,
		    Graphics.TOP | Graphics.LEFT);
	}
	// Restores the full-screen clip for later drawing.
	g.setClip(0, 0, GameCanvas.width, GameCanvas.height);
    }

    public void run() {
	// The stat gain is applied once, on the first tick rather than at construction. A type other
	// than 0 or 1 only displays.
	if (!isFirst) {
	    isFirst = true;
	    // 0加血，1加蓝
	    if (type == 0) {
		battleRole.upHp(number);
	    } else if (type == 1) {
		battleRole.upMp(number);
	    }
	}
	// y drops before the test: from 200 with endY 170 and speed 2, the 16th call gives 168 and
	// ends.
	if ((y -= speed) < endY)
	    isEnd = true;
    }

    public byte getFrame() {
	return 0;
    }

    public int getHeight() {
	return 0;
    }

    public int getWidth() {
	return 0;
    }

    public boolean isEnd() {
	return isEnd;
    }

    public void reset() {
    }

    public void setAnchor(int anchor) {
    }

    public void setFrame(byte frame) {
    }

    public int getX() {
	return x;
    }

    public int getY() {
	return y;
    }

    public void setX(int x) {
	this.x = x;
    }

    public void setY(int y) {
	// Keeps the travel length: setY(150) with distance 30 sets endY to 120.
	endY = y - distance;
	this.y = y;
    }

    public int getCenterX() {
	return 0;
    }

    public int getCenterY() {
	return 0;
    }

    public void setSortY(int sortY) {
    }

    public int getSortY() {
	return 0;
    }

    public void setAngle(int angle) {
    }

    public void setTurn(byte turn) {
    }

    /**
     * The speed setting is ignored, so the rise stays 2 pixels per tick.
     */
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
