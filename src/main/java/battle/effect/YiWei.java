/*
 * Plays a rising-smoke burst: ten Smog puffs share the same three images (smoke0.png to
 * smoke2.png) and each drifts upward from a random spot near (totalX, totalY) until it passes its
 * own stop height. The owner calls run once per tick and paint with a camera offset. Each finished
 * puff bumps the shared endAmount counter, and once all ten have finished isEnd turns true. reset
 * re-places every puff around the current totalX/totalY, so setX/setY must come before reset for
 * the effect to appear at a new place.
 */
package battle.effect;

import battle.RunConnect;
import battle.ShowConnect;
import battle.Tools;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class YiWei implements EffectConnect, ShowConnect, RunConnect {

    private int totalX;
    private int totalY;
    private boolean isEnd;
    private int endAmount;
    private int amount;

    private Smog[] smog;

    /**
     * One puff: an animated picture plus its own position and stop height; it hides itself and
     * counts toward endAmount when it reaches endY.
     */
    private class Smog {

        private int x;
        private int y;
        private int endY;
        private SimplePicture simplePicture;
        private boolean isShow = true;
        private static final int SPEED = 3;

        private Smog(Image[] image) {
            // Each puff gets its own random value for the picture's second argument and, on the
            // next line, a random starting frame, so the ten puffs do not animate in step.
            simplePicture = new SimplePicture(image, (byte) Tools.getRandom(5, 10));
            simplePicture.setFrame((byte) Tools.getRandom(0, image.length - 1));
        }

        private void paint(Graphics g, int x, int y) {
            if (isShow) {
                simplePicture.paint(g, this.x - x, this.y - y, Graphics.VCENTER | Graphics.HCENTER);
            }
        }

        /**
         * Moves up 3 px per tick while shown. For example, y = 100 and endY = 70 reach 70 on the
         * 10th tick, which hides the puff. Because isShow is then false, the puff adds to
         * endAmount only once.
         */
        private void run() {
            if (isShow) {
                simplePicture.run();
                y -= SPEED;
                if (y <= endY) {
                    endAmount++;
                    isShow = false;
                }
            }
        }

        /**
         * The spread is taken from the outer totalX/totalY at call time: x lands within 16 px of
         * totalX, y between 30 above and 10 below totalY, and the stop height is 20 to 50 px above
         * the start y.
         */
        private void reset() {
            isShow = true;
            x = Tools.getRandom(totalX - 16, totalX + 16);
            y = Tools.getRandom(totalY - 30, totalY + 10);
            endY = y - Tools.getRandom(20, 50);
        }
    }

    public YiWei(ImageManage im, int x, int y) {
        this.totalX = x;
        this.totalY = y;
        this.amount = 10;
        Image[] images = new Image[3];
        for (int i = 0; i < images.length; ++i) {
            images[i] = im.getImage("smoke" + i + ".png");
        }
        smog = new Smog[this.amount];
        for (int i = 0; i < this.amount; ++i) {
            smog[i] = new Smog(images);
            smog[i].reset();
        }
    }

    /**
     * Unlike the other constructor, this one does not place the puffs, so every puff sits at (0,
     * 0) with endY 0 until reset is called, normally after setX/setY.
     */
    public YiWei(ImageManage im) {
        this.amount = 10;
        Image[] images = new Image[3];
        for (int i = 0; i < images.length; ++i) {
            images[i] = im.getImage("smoke" + i + ".png");
        }
        smog = new Smog[this.amount];
        for (int i = 0; i < this.amount; ++i) {
            smog[i] = new Smog(images);
        }
    }

    public void run() {
        for (int i = 0; i < this.amount; ++i) {
            smog[i].run();
        }
        // Uses >= on the shared counter, so the effect ends on the tick the last puff hides.
        if (endAmount >= this.amount) {
            this.isEnd = true;
        }
    }

    public int getX() {
        return this.totalX;
    }

    public int getY() {
        return this.totalY;
    }

    public void setX(int x) {
        this.totalX = x;
    }

    public void setY(int y) {
        this.totalY = y;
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

    /**
     * Clears the end flag and the counter before re-placing the puffs, so the effect can be
     * replayed from the start.
     */
    public void reset() {
        this.isEnd = false;
        this.endAmount = 0;
        for (int i = 0; i < this.amount; ++i) {
            smog[i].reset();
        }
    }

    public void paint(Graphics g, int x, int y) {
        for (int i = 0; i < this.amount; ++i) {
            smog[i].paint(g, x, y);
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
