/*
 * Plays a one-shot animation of thirteen frames at a stored world position, with the frames
 * optionally recoloured, and plays a sound on its first update. The constructor loads the frames,
 * wraps them in a SimplePicture and registers the sound. After that, run advances the picture and
 * paint draws it, both only until the picture reports that it has ended. isEnd and getFrame pass
 * through to that picture. setX, setY and setSortY store values; most other interface members do
 * nothing or return 0.
 */
package battle.effect;

import battle.RunConnect;
import battle.ShowConnect;

import torleNia.Brush;
import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import belroVel.Voice;

public class CureNTU implements EffectConnect, ShowConnect, RunConnect {

    /**
     * Holds the frames curen0.png through curen12.png; the array length sets how many names are
     * loaded.
     */
    private Image[] imgcure = new Image[13];
    private SimplePicture sigil;
    private int xx, yy, sortY;
    private boolean isStart;

    public CureNTU(ImageManage effImgManage, int startX, int startY,
                   int startChat, int effectChat, int endChat) {
        // A startChat of 0 uses the images as loaded; any other value passes each one through
        // Brush.shadeImage with the three colour arguments.
        if (startChat == 0) {
            for (int i = 0; i < imgcure.length; ++i) {
                imgcure[i] = effImgManage.getImage("curen" + i + ".png");
            }
        } else {
            for (int i = 0; i < imgcure.length; ++i) {
                imgcure[i] = Brush.shadeImage(effImgManage.getImage("curen" + i + ".png"), 0, startChat, effectChat, endChat);
            }
        }
        sigil = new SimplePicture(imgcure, 3);
        xx = startX;
        yy = startY;
        // Registers the sound under the key "up", which run later plays by that key.
        Voice.addVoice("/res/music/up.wav", "up");
    }

    public void paint(Graphics g, int tempX, int tempY) {
        if (!sigil.isEnd) {
            // The camera offset is subtracted to get screen coordinates, and xx/yy is the bottom
            // centre of the frame.
            sigil.paint(g, xx - tempX, yy - tempY, Graphics.BOTTOM | Graphics.HCENTER);
        }
    }

    public void run() {
        if (!sigil.isEnd) {
            sigil.run();
            // The isStart latch plays the sound only on the first run call that finds the
            // animation unfinished.
            if (!isStart) {
                isStart = true;
                Voice.play("up", 1);
            }
        }
    }

    public void reset() {

    }

    public boolean isEnd() {
        return sigil.isEnd;
    }

    public byte getFrame() {

        return sigil.getFrame();
    }

    public void setFrame(byte index) {
    }

    public void addEffect(byte typeIndex) {
    }

    public void setAddEffect(byte typeIndex) {
    }

    public void setRoleDirect(byte direct) {
    }

    public int getX() {
        return 0;
    }

    public int getY() {
        return 0;
    }



    public void setX(int tempX) {
        xx = tempX;
    }

    public void setY(int tempY) {
        yy = tempY;
    }

    public int getCenterX() {
        return 0;
    }

    public int getCenterY() {
        return 0;
    }

    public void setAngle(int tempAngle) {
    }

    public void setSpeed(int moveSpeed) {
    }

    public void setAnchor(int anchor) {
    }

    public int getHeight() {
        return 0;
    }

    public int getWidth() {
        return 0;
    }

    /**
     * sortY is only stored and returned; neither paint nor run reads it.
     */
    public void setSortY(int tempSortY) {
        sortY = tempSortY;
    }

    public int getSortY() {
        return sortY;
    }

    public byte getType() {
        return 0;
    }

    public void setTurn(byte turnIndex) {
    }
}
