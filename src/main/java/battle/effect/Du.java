/*
 * Shows a poison effect: a 14-frame splash animation just below the given point, and three bone
 * images that drop one after another after a random staggered start. The constructor gives each
 * bone a delay, shuffles the delays, then builds the bones, the splash and the sound. run spends
 * ten ticks in state 0, playing the sound and advancing the splash. In state 1 it also moves the
 * bones, and isEnd turns true once all three bones have finished dropping.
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

public class Du implements EffectConnect, ShowConnect, RunConnect {

    private SimplePicture du;
    private byte amount = 3;
    private Bone[] bone;
    private boolean isEnd, isStart;
    /**
     * endAmount is raised by each Bone when it stops, so Du knows when all three are done.
     */
    private byte delay, state, endAmount;
    private int xDu, yDu;//飞溅中心

    public Du(ImageManage im, int x, int y) {
        byte[] delayArr = new byte[3];
        for (int i = 0; i < amount; i++) {//随机飞入小骷髅的顺序
            // The base delays are spaced five ticks apart plus a small random amount, for example
            // 1, 6 and 11.
            delayArr[i] = (byte) (i * 5 + Tools.getRandom(0, 2));
        }
        //延迟数据乱序，总共乱序3次：
        int last = amount - 1;//最后位置
        int index=0,random;
        // Each pass takes a random entry from the first last-k+1 places, shifts the later entries
        // left and puts the taken value at the end. With [1,6,11] and random picks 0, 1 and 0, the
        // array goes to [6,11,1], then [6,1,11], then [1,11,6].
        for(int k=0;k<3;k++){
            //首先从0-last中随机获取一个数
            random = Tools.getRandom(0, last-k);
            index=random;
            byte a = delayArr[index];
            for (int i = 0; i < 3-index-1; i++) {
                delayArr[index+i]=delayArr[index+i+1];
            }
            delayArr[3-1]=a;
        }
        bone = new Bone[amount];
        // Each bone is passed a height offset, and its constructor centres it horizontally on x.
        bone[0] = new Bone(im.getImage("bone0.png"), x, y-28, delayArr[0]);
        bone[1] = new Bone(im.getImage("bone1.png"), x, y-31, delayArr[1]);
        bone[2] = new Bone(im.getImage("bone1.png"), x, y-31, delayArr[2]);
        // The second argument is the 14 frames of the du_c splash; its position is set apart from
        // the bones by yDu.
        du = new SimplePicture(im, "du_c", 14, 2);
        xDu = x;
        yDu = y + 10;
        Voice.addVoice("/res/music/debuff.wav", "debuff");
    }

    public void run() {
        switch (state) {
            case 0://飞骨头前的延迟
                sound();
                // delay reaches 10 on the tenth call; bones do not move before that, so their own
                // delays count from state 1.
                if (++delay >= 10) {
                    state = 1;
                }
                if (!du.isEnd) {
                    du.run();
                }
                break;
            case 1:
                for (int i = 0; i < amount; i++) {
                    bone[i].run();
                }
                // The effect ends on bone count alone, even if the splash is still playing.
                if (endAmount >= amount) {
                    isEnd = true;
                }
                if (!du.isEnd) {
                    du.run();
                }
        }
    }

    public boolean isEnd() {
        return isEnd;
    }

    public void paint(Graphics g, int tempX, int tempY) {
        //骨头
        bone[1].paint(g, tempX, tempY);
        bone[2].paintTurn(g, tempX, tempY);
        bone[0].paint(g, tempX, tempY);
        //飞溅
        if (!du.isEnd) {
            du.paint(g, xDu - tempX, yDu - tempY, Graphics.VCENTER | Graphics.HCENTER);
        }
    }

    public void reset() {
    }

    public void addEffect(byte typeIndex) {
    }

    public void setAddEffect(byte typeIndex) {
    }

    public void setFrame(byte index) {
    }

    public void setRoleDirect(byte direct) {
    }

    public byte getFrame() {
        return 0;
    }

    public void setX(int x) {
    }

    public void setY(int y) {
    }

    public int getX() {
        return 0;
    }

    public int getY() {
        return 0;
    }

    public int getCenterX() {
        return 0;
    }

    public int getCenterY() {
        return 0;
    }

    public void setAngle(int angle) {
    }

    public void setSpeed(int moveSpeed) {
    }

    public void setAnchor(int anchor) {
    }

    public void setTurn(byte turn) {
    }

    public int getHeight() {
        return 0;
    }

    public int getWidth() {
        return 0;
    }

    public int getSortY() {
        return 0;
    }

    public void setSortY(int sortY) {
    }

    public byte getType() {
        return 0;
    }

    public void sound() {
        if (!isStart) {
            isStart = true;
            Voice.play("debuff", 1);
        }
    }

    private class Bone {

        private Image image;
        private byte speed, delayMax, delay, state;
        private int x, y;

        private Bone(Image image, int x, int y, byte delayMax) {
            this.image = image;
            this.x = x - (image.getWidth() >> 1);
            this.y = y;
            this.delayMax = delayMax;
        }

        private void paintTurn(Graphics g, int tempX, int tempY) {
            // A bone in state 2 has landed and is no longer drawn.
            if (state < 2) {
                GameCanvas.flipConnect.drawImage(g,image,x-tempX,y-tempY,FlipConnect.MIRROR);
            }
        }

        private void paint(Graphics g, int tempX, int tempY) {
            if (state < 2) {
                g.drawImage(image, x - tempX, y - tempY, Graphics.TOP | Graphics.LEFT);
            }
        }

        private void run() {
            switch (state) {
                case 0:
                    // delay is raised before the check, so a delayMax of 0 or 1 starts the drop on
                    // the first tick.
                    if (++delay >= delayMax) {
                        state = 1;
                    }
                    break;
                case 1:
                    // speed starts at 0 and grows by one each tick, so the bone moves 0, 1, …, 10
                    // pixels, 55 in all over 11 ticks, before speed passes 10 and it stops.
                    y += speed;
                    if (++speed > 10) {
                        ++endAmount;
                        state = 2;
                    }
                    break;
            }
        }
    }
}
