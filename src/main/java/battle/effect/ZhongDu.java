/*
 * Shows three bone images that wait, then fall one after another, starting from fixed points above
 * (x, y) given at construction. run first waits 10 ticks, calling sound on each tick, although the
 * debuff sound plays only once. It then advances every Bone. Each Bone waits its own shuffled
 * delay, then falls with growing speed and adds to the shared endAmount when done. isEnd becomes
 * true once all three have counted. The coordinate getters and setters and reset have empty
 * bodies, so the position is fixed when the object is built and a finished instance does not
 * restart.
 */
package battle.effect;

import battle.RunConnect;
import battle.ShowConnect;
import battle.Tools;

import engineModule.GameCanvas;

import torleNia.FlipConnect;
import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import belroVel.Voice;

public class ZhongDu implements EffectConnect, ShowConnect, RunConnect {

    private byte amount = 3;
    private Bone[] bone;
    private byte delay;
    private byte state;
    private boolean isEnd;
    private boolean isStart;
    private byte endAmount;

    /**
     * One falling bone. Its state is 0 while it waits, 1 while it falls and 2 once it has finished
     * and is no longer drawn.
     */
    private class Bone {

        private int x;
        private int y;
        private byte delay;
        private byte delayMax;
        private byte speed;
        private byte state;
        private Image image;

        private Bone(Image image, int x, int y, byte delayMax) {
            this.image = image;
            // Stores the left edge, not the centre, so the image is centred horizontally on the
            // given x when it is drawn with a TOP|LEFT anchor.
            this.x = x - (image.getWidth() >> 1);
            this.y = y;
            this.delayMax = delayMax;
        }

        private void paint(Graphics g, int vx, int vy) {
            if (state < 2) {
                g.drawImage(image, x - vx, y - vy, Graphics.TOP | Graphics.LEFT);
            }
        }

        private void paintTurn(Graphics g, int vx, int vy) {
            if (state < 2) {
                GameCanvas.flipConnect.drawImage(g, image, x - vx, y - vy, FlipConnect.MIRROR);
            }
        }

        /**
         * Speed starts at 0 and grows by 1 each falling tick, so the drop per tick runs 0, 1, …,
         * 10. After 11 falling ticks speed reaches 11, the bone has fallen 55 px, and it stops and
         * counts once.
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
                    y += speed;
                    ++speed;
                    if (speed > 10) {
                        endAmount++;
                        state = 2;
                    }
                    break;
            }
        }
    }

    public ZhongDu(ImageManage im, int x, int y) {
        int[] delay = new int[amount];
        for (int i = 0; i < amount; ++i) {
            // Staggers the bones by about 5 ticks each, plus a small random jitter. The largest
            // value (2*5 + 2 = 12) still fits the byte cast below.
            delay[i] = i * 5 + Tools.getRandom(0, 2);
        }
        // shuffle the start delays of the bones
        int index = 0;
        int length = amount - 1;
        // Each pass removes a randomly chosen entry from the first (length - i + 1) slots, shifts
        // the rest left and puts it last. Example: [0,5,10] with picks 1, 0, 0 becomes [0,10,5],
        // then [10,5,0], then [5,0,10].
        for (int i = 0; i < 3; ++i) {
            index = Tools.getRandom(0, length - i);
            int m = delay[index];
            for (int j = 0; j < amount - index - 1; ++j) {
                delay[index + j] = delay[index + j + 1];
            }
            delay[length] = m;
        }
        bone = new Bone[amount];
        bone[0] = new Bone(im.getImage("bone0.png"), x, y - 28, (byte) delay[0]);
        bone[1] = new Bone(im.getImage("bone1.png"), x, y - 31, (byte) delay[1]);
        // bone1 and bone2 share the same image and start point; paint draws bone2 mirrored.
        bone[2] = new Bone(im.getImage("bone1.png"), x, y - 31, (byte) delay[2]);
        Voice.addVoice("/res/music/debuff.wav", "debuff");
    }

    public void run() {
        switch (state) {
            case 0:
                sound();
                ++delay;
                // The first 10 ticks only wait, before any bone starts its own delay.
                if (delay >= 10) {
                    state = 1;
                }
                break;
            case 1:
                for (int i = 0; i < amount; ++i) {
                    bone[i].run();
                }
                if (endAmount >= amount) {
                    isEnd = true;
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
    }

    public void setY(int y) {
    }

    public byte getFrame() {
        return 0;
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

    /**
     * Draw order sets the overlap: the plain and mirrored bone1 images are drawn first, and bone0
     * is drawn last so it sits on top.
     */
    public void paint(Graphics g, int x, int y) {
        bone[1].paint(g, x, y);
        bone[2].paintTurn(g, x, y);
        bone[0].paint(g, x, y);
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
