package battle.effect;

import battle.RunConnect;
import battle.ShowConnect;
import battle.Tools;
import battle.superaction.BattleRoleConnect;

import engineModule.GameCanvas;

import torleNia.Brush;
import torleNia.ImageManage;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Makes a battle role vanish. reset must come first: it takes the role out of the run and paint
 * lists so that this effect alone draws it, then sets eight star sprites and a clip box from the
 * role's bounds. In state 0 the role blinks for six ticks. In state 1 it keeps blinking while the
 * clip box slides down past it and the stars rise and animate. Once the box has passed the role's
 * bottom and every star has finished, the role gets state 1 and runAway(true), and isEnd turns
 * true.
 */
public class Disappear implements EffectConnect, ShowConnect, RunConnect {

    private BattleRoleConnect battleRole;
    /**
     * jishiShow counts ticks between blink toggles; clipX, clipY, clipWidth and clipHeight give
     * the box the role is drawn through in state 1, and clipSpeed is how far its top edge moves
     * down per tick.
     */
    private int jishiShow, clipX, clipY, clipWidth, clipHeight,
            sortY, clipSpeed;
    private boolean isEnd, isShowRole;
    private byte state;
    private Star[] star;
    /**
     * endAmount counts stars that have reached their final state; xLeft, xRight, yTop and yBottom
     * bound where stars are placed, and reset computes them.
     */
    private int amount, endAmount, xLeft, xRight, yTop, yBottom;
    private int delay;
    private Vector vecRun, vecPaint;

    public Disappear(ImageManage effImgManage, Vector vecRun, Vector vecPaint,
                     BattleRoleConnect battleRole, int startChat, int effectChat, int endChat) {
        this.vecRun = vecRun;
        this.vecPaint = vecPaint;
        this.battleRole = battleRole;
        // The six star frames are shaded once, and all eight stars share this one array.
        Image[] imgStar = new Image[6];
        for (int i = 0; i < 6; i++) {
            imgStar[i] = Brush.shadeImage(effImgManage.getImage("lixing" + i + ".png"), 0, startChat, effectChat, endChat);
        }
        amount = 8;
        star = new Star[amount];
        for (int i = 0; i < amount; i++) {
            star[i] = new Star(imgStar);
        }
    }

    public boolean isEnd() {
        return isEnd;
    }

    public void paint(Graphics g, int tempX, int tempY) {
        switch (state) {
            case 0:
                if (isShowRole) {
                    battleRole.paint(g, tempX, tempY);
                }
                break;
            case 1:
                // Only the part of the role inside the sliding box is drawn, so its top is cut
                // away more each tick.
                g.setClip(clipX - tempX, clipY - tempY, clipWidth, clipHeight);
                if (isShowRole) {
                    battleRole.paint(g, tempX, tempY);
                }
                // The clip is put back to the whole canvas before the stars are drawn, so they are
                // never cut by the box.
                g.setClip(0, 0, GameCanvas.width, GameCanvas.height);
                for (int i = 0; i < amount; i++) {
                    star[i].paint(g, tempX, tempY);
                }
        }
    }

    public void reset() {
        vecRun.removeElement(battleRole);
        vecPaint.removeElement(battleRole);
        // Example: a role at x=50, y=100, width 30, height 40 gives sortY 142, stars with x
        // between 54 and 76 and y between 120 and 143, and a box from (40, 90) sized 45 by 50.
        sortY = battleRole.getY() + battleRole.getHeight() + 2;
        xLeft = (battleRole.getX() + (battleRole.getWidth() >> 1)) - 11;
        xRight = (battleRole.getX() + (battleRole.getWidth() >> 1)) + 11;
        yTop = (battleRole.getY() + battleRole.getHeight()) - 20;
        yBottom = (battleRole.getY() + battleRole.getHeight()) + 3;
        for (int i = 0; i < amount; i++) {
            star[i].reset();
        }
        clipX = battleRole.getX() - 10;
        clipY = battleRole.getY() - 10;
        clipWidth = battleRole.getWidth() + 15;
        clipHeight = battleRole.getHeight() + 10;
        clipSpeed = 3;
    }

    public void run() {
        switch (state) {
            case 0://闪一闪
                // jishiShow passes 1 on every second call, so visibility flips once every two
                // ticks.
                if (++jishiShow > 1) {
                    jishiShow = 0;
                    isShowRole = !isShowRole;
                }
                // delay passes 5 on the sixth call, so the blink-only phase lasts six ticks.
                if (++delay > 5) {
                    delay = 0;
                    state = 1;
                }
                break;
            case 1:
                if (++jishiShow > 1) {
                    jishiShow = 0;
                    isShowRole = !isShowRole;
                }
                for (int i = 0; i < amount; i++) {
                    star[i].run();
                }
                // With the example role, clipY goes 90, 93, … up to 141, which takes 17 ticks
                // before the end check can succeed.
                if (clipY < battleRole.getY() + battleRole.getHeight()) {
                    clipY += clipSpeed;
                } else {
                    // The role is handed back only when the box has finished and all the stars
                    // have also finished, whichever of the two comes last.
                    if (endAmount >= amount) {
                        battleRole.setState((byte) 1);
                        battleRole.runAway(true);
                        isEnd = true;
                    }
                }
                break;
        }
    }

    public void addEffect(byte typeIndex) {
    }

    public void setAddEffect(byte effectIndex) {
    }

    public void setFrame(byte frame) {
    }

    public void setRoleDirect(byte direct) {
    }

    public void setX(int tempX) {
    }

    public void setY(int tempY) {
    }

    public int getCenterX() {
        return 0;
    }

    public int getCenterY() {
        return 0;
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

    public int getX() {
        return 0;
    }

    public int getSortY() {
        return sortY;
    }

    public int getY() {
        return 0;
    }

    public byte getType() {
        return 0;
    }

    public void setSpeed(int moveSpeed) {
    }

    public void setAngle(int tempAngle) {
    }

    public void setAnchor(int anchor) {
    }

    public void setSortY(int tempSortY) {
    }

    public void setTurn(byte turnIndex) {
    }

    /**
     * Star is an inner class, so it uses the outer spawn bounds directly and adds to the outer
     * endAmount when it finishes.
     */
    private class Star {

        private Image[] imgStar;
        private int x, y, index, length;
        private byte state;
        private int jishi, jishiMax, delay, delayMax = 1;

        private Star(Image[] imgStar) {
            this.imgStar = imgStar;
            length = imgStar.length;
        }

        private void paint(Graphics g, int tempX, int tempY) {
            if (state == 1) {
                g.drawImage(imgStar[index], x - tempX, y - tempY, Graphics.VCENTER | Graphics.HCENTER);
            }
        }

        private void run() {
            switch (state) {
                case 0://等待随机延迟后出现
                    // Each star stays hidden for jishiMax ticks plus one, which staggers when the
                    // stars appear.
                    if (++jishi > jishiMax) {
                        state = 1;
                    }
                    break;
                case 1://持续上移直到图片index超出最大值
                    // The star rises 2 pixels every tick, but with delayMax 1 its frame only
                    // advances every second tick.
                    y -= 2;
                    if (++delay > delayMax) {
                        delay = 0;
                        // A star that starts at frame index 0 shows six frames over about twelve
                        // ticks. Reaching the array length counts it once in endAmount and hides
                        // it for good in state 2.
                        if (++index >= length) {
                            ++endAmount;
                            state = 2;
                        }
                    }
                    break;
                case 2:
                    break;
            }
        }

        private void reset() {
            // Position, starting frame and appearance delay are random, so stars start at
            // different frames and rise out of step.
            x = Tools.getRandom(xLeft, xRight);
            y = Tools.getRandom(yTop, yBottom);
            index = Tools.getRandom(0, 2);
            jishiMax = Tools.getRandom(0, 10);
        }
    }
}
