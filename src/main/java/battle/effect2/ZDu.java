/*
 * Plays a debuff effect at a point set through setX/setY: the du_c animation runs centred 10 px
 * below that point while three bone images wait and fall as in the other bone effect. Bone
 * positions are stored as offsets from (xDu, yDu) and the fall as a growing speedy offset, so
 * moving the anchor moves the whole effect, even mid-fall. run waits 10 ticks, then advances the
 * bones. Both phases keep running du until it reports isEnd. isEnd for the whole effect depends
 * only on all three bones adding to endAmount, not on du.
 */
package battle.effect2;

import battle.RunConnect;
import battle.ShowConnect;
import battle.Tools;
import battle.effect.EffectConnect;
import battle.effect.SimplePicture;

import engineModule.GameCanvas;

import torleNia.FlipConnect;
import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import belroVel.Voice;

public class ZDu implements EffectConnect, ShowConnect, RunConnect {

    private byte amount = 3;
    private Bone[] bone;
    private byte delay;
    private byte state;
    private boolean isEnd;
    private boolean isStart;

    private SimplePicture du;
    private int xDu;
    private int yDu;

    private class Bone {

        private int offx;
        private int offy;
        private byte delay;
        private byte delayMax;
        private byte speed;
        private int speedy;
        private byte state;
        private Image image;

        /**
         * x and y here are offsets from the anchor, not screen points. The half-width subtraction
         * centres the image horizontally on the anchor.
         */
        private Bone(Image image, int x, int y, byte delayMax) {
            this.image = image;
            this.offx = x - (image.getWidth() >> 1);
            this.offy = y;
            this.delayMax = delayMax;
        }

        private void paint(Graphics g, int vx, int vy) {
            int x = xDu + offx;
            int y = yDu + offy;
            if (state < 2) {
                g.drawImage(image, x - vx, y - vy + speedy, Graphics.TOP | Graphics.LEFT);
            }
        }

        private void paintTurn(Graphics g, int vx, int vy) {
            int x = xDu + offx;
            int y = yDu + offy;
            if (state < 2) {
                GameCanvas.flipConnect.drawImage(g, image, x - vx, y - vy + speedy, FlipConnect.MIRROR);
            }
        }

        /**
         * speedy builds up as 0, 1, …, 10 over 11 falling ticks, a 55 px drop. The bone then stops
         * being drawn and adds to endAmount once.
         */
        private void run() {
            switch (state) {
                case 0:
                    ++delay;
                    if (delay >= delayMax) {
                        state = 1;
                    }
                    break;
                case 1:
                    speedy += speed;
                    ++speed;
                    if (speed > 10) {
                        endAmount++;
                        state = 2;
                    }
                    break;
            }
        }
    }

    public ZDu(ImageManage im) {
        int[] delay = new int[amount];
        for (int i = 0; i < amount; ++i) {
            delay[i] = i * 5 + Tools.getRandom(0, 2);
        }
        // shuffle the start delays of the bones
        int index = 0;
        int length = amount - 1;
        for (int i = 0; i < 3; ++i) {
            // Each pass takes a random entry from the first (length - i + 1) slots and moves it to
            // the end. For example [0,5,10] with picks 1, 0, 0 becomes [5,0,10].
            index = Tools.getRandom(0, length - i);
            int m = delay[index];
            for (int j = 0; j < amount - index - 1; ++j) {
                delay[index + j] = delay[index + j + 1];
            }
            delay[length] = m;
        }
        bone = new Bone[amount];
        bone[0] = new Bone(im.getImage("bone0.png"), 0, -28, (byte) delay[0]);
        bone[1] = new Bone(im.getImage("bone1.png"), 0, -31, (byte) delay[1]);
        bone[2] = new Bone(im.getImage("bone1.png"), 0, -31, (byte) delay[2]);
        // du is the only animated part whose frame is reported, through getFrame.
        du = new SimplePicture(im, "du_c", 14, 2);
        Voice.addVoice("/res/music/debuff.wav", "debuff");
    }
    /**
     * Declared after the constructor but still an ordinary instance field, shared with every Bone
     * through the inner-class link.
     */
    private byte endAmount;

    public void run() {
        switch (state) {
            case 0:
                // sound is called on each waiting tick, but isStart lets the debuff sound play
                // once.
                sound();
                ++delay;
                if (delay >= 10) {
                    state = 1;
                }
                // The isEnd check keeps du from running again once its animation has finished.
                if (!du.isEnd) {
                    du.run();
                }
                break;
            case 1:
                for (int i = 0; i < amount; ++i) {
                    bone[i].run();
                }
                if (endAmount >= amount) {
                    isEnd = true;
                }
                if (!du.isEnd) {
                    du.run();
                }
                break;
        }
    }

    public int getX() {
        return 0;
    }

    public int getY() {
        return 0;
    }

    public void setX(int x) {
        this.xDu = x;
    }

    public void setY(int y) {
        this.yDu = y;
    }

    public byte getFrame() {
        return du.getFrame();
    }

    public void setFrame(byte f) {
    }

    public int getWidth() {
        return 0;
    }

    public int getHeight() {
        return 0;
    }

    public boolean isEnd() {
        return this.isEnd;
    }

    public void reset() {
    }

    public void paint(Graphics g, int x, int y) {
        bone[1].paint(g, x, y);
        bone[2].paintTurn(g, x, y);
        bone[0].paint(g, x, y);
        if (!du.isEnd) {
            // Drawn after the bones, so du overlaps them, centred 10 px below the anchor.
            du.paint(g, xDu - x, yDu - y + 10, Graphics.VCENTER | Graphics.HCENTER);
        }
    }

    public void sound() {
        if (!isStart) {
            isStart = true;
            Voice.play("debuff", 1);
        }
    }

    public void setSortY(int y) {
    }

    public int getSortY() {
        return 0;
    }

    public void setRoleDirect(byte direct) {
    }

    public void setAngle(int a) {
    }

    public void setSpeed(int l) {
    }

    public void setAnchor(int anchor) {
    }

    public void setTurn(byte flip) {
    }

    public void addEffect(byte id) {
    }

    public void setAddEffect(byte id) {
    }

    public byte getType() {
        return 0;
    }

    public int getCenterX() {
        return 0;
    }

    public int getCenterY() {
        return 0;
    }
}
