/*
 * Draws a mirror picture at a top-left point. Once a caller sets frame 1, it plays a light
 * animation over the mirror for six ticks and then reports the end. The sound registered in the
 * constructor plays on the first run call, whatever the state.
 */
package battle.effect;

import battle.RunConnect;
import battle.ShowConnect;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import belroVel.Voice;

public class Mirror implements EffectConnect, ShowConnect, RunConnect {
    private int x;
    private int y;
    private Image mirror;
    private byte state;
    private PictureEffect light;
    private int delay;
    private boolean isStart;
    private boolean isEnd;
    private int sortY;

    /**
   * 宝镜
   */
    public Mirror(ImageManage im, byte turn, int x, int y, byte type) {
	// Offset table passed to the light animation as its excursion argument, together with length 3
	// and delayMax 1.
	byte[][] ep = {{4, 6}, {4, 13}, {4, 23}};
	// Only turn 0 or 1 picks a mirror image.
	if (turn == 0)
	    mirror = im.getImage("mirror0.png");
	else if (turn == 1)
	    mirror = im.getImage("mirror1.png");
	light = new PictureEffect(im, "light", 3, 1, ep);
	light.setX(x);
	light.setY(y);
	this.x = x;
	this.y = y;
	// Registers the clip under the key "mirror", which sound() later plays.
	Voice.addVoice("/res/music/mirror.wav", "mirror");
    }

    public void run() {
	sound();
	// Only state 1 advances, and nothing in run leaves state 0, so setFrame(1) has to start the
	// flash. After six ticks it moves to state 2 and stays ended.
	if (state == 1) {
	    delay++;
	    light.run();
	    if (delay >= 6) {
		state = 2;
		isEnd = true;
	    }
	}
    }

    public byte getFrame() {
	return state;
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

    public void paint(Graphics g, int xWindow, int yWindow) {
	g.drawImage(mirror, x - xWindow, y - yWindow, Graphics.TOP | Graphics.LEFT);
	if (state == 1)
	    light.paint(g, xWindow, yWindow);
    }

    public void reset() {
    }

    public void setAnchor(int anchor) {
    }

    /**
     * The frame doubles as the state: 0 idle, 1 flashing, 2 done.
     */
    public void setFrame(byte frame) {
	state = frame;
    }

    public void setSortY(int sortY) {
	this.sortY = sortY;
    }

    public int getX() {
	return 0;
    }

    public int getY() {
	return 0;
    }

    /**
     * Moves the light together with the mirror so both stay aligned.
     */
    public void setX(int x) {
	this.x = x;
	light.setX(x);
    }

    public void setY(int y) {
	this.y = y;
	light.setY(y);
    }

    public int getCenterX() {
	return 0;
    }

    public int getCenterY() {
	return 0;
    }

    /**
     * sortY changes only through setSortY and starts at 0.
     */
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

    public void sound() {
	// The isStart flag limits playback to one time per instance.
	if (!isStart) {
	    isStart = true;
	    Voice.play("mirror", 1);
	}
    }
}
