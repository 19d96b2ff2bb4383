/*
 * Throws a clod of soil from above and to one side down onto (targetX, targetY), then scatters it
 * into eight falling debris pieces. run steps through its states: 0 waits delayMax ticks; 1 flies
 * the clod toward the target with growing speed, trailing a StepSmoke; 2 plays the soil sound once
 * and runs the debris; 3 means finished. isEnd is set together with state 3. paint draws the clod
 * and smoke in state 1 and the debris in state 2. It shifts them by (aerx - targetX, aery -
 * targetY), where aerx and aery come from setX/setY. Debris pieces add to the shared debrisAmount,
 * which run compares with the piece count.
 */
package battle.effect2;

import battle.RunConnect;
import battle.ShowConnect;
import battle.Tools;
import battle.effect.EffectConnect;
import battle.effect.StepSmoke;

import engineModule.GameCanvas;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import melviRa.Triangle;

import belroVel.Voice;

public class ZAerolite implements EffectConnect, ShowConnect, RunConnect {

    private byte state;
    private int x;
    private int y;
    private int targetX;
    private int targetY;
    private int angle;
    private int speed;
    private Image imgSoil;
    private boolean isEnd;
    private int delay;
    private int delayMax;
    private int debrisAmount;
    private Image[] imgSoilDebris;
    private SmallSoil[] smallSoil;
    private StepSmoke stepSmoke;
    private int stepCorrectX;
    private int stepCorrectY;
    private int aerx;
    private int aery;
    private int sortY;
    private boolean isStart;

    /**
     * One debris piece: it moves by speedX each tick and falls under a vertical speed that grows
     * by 1 per tick, then hides and counts once.
     */
    private class SmallSoil {

        private int x;
        private int y;
        private Image imgSoil;
        private int speed;
        private boolean isShow = true;
        private int speedX;

        private SmallSoil(Image imgSoil) {
            this.imgSoil = imgSoil;
            speed = Tools.getRandom(-3, 3);
            speedX = Tools.getRandom(-3, 3);
        }

        private void paint(Graphics g, int vx, int vy) {
            if (isShow) {
                g.drawImage(imgSoil, x - vx, y - vy, Graphics.VCENTER | Graphics.HCENTER);
            }
        }

        /**
         * A piece starting with vertical speed 0 moves down 0, 1, …, 8 px over 9 ticks (36 px).
         * Its speed then exceeds 8, so it hides and increments debrisAmount once.
         */
        private void run() {
            if (isShow) {
                x += speedX;
                y += speed;
                speed++;
                if (speed > 8) {
                    debrisAmount++;
                    isShow = false;
                }
            }
        }
    }

    public ZAerolite(ImageManage im, byte direct, int targetX, int targetY, int index) {
        imgSoil = im.getImage("soil.png");
        this.targetX = targetX;
        this.targetY = targetY;
        // A larger index makes the clod both faster and later: index 0 gives speed 26 with no
        // wait, and index 2 gives speed 46 after a 20-tick wait.
        speed = 16 + 10 + index * 10;
        delayMax = index * 10;
        // direct 0 starts 60 px left of the target and direct 1 starts 60 px right, both half the
        // screen height above it. Any other value leaves the start at (0, 0) with no smoke
        // correction. The angle set here is recomputed on every flying tick.
        if (direct == 0) {
            angle = Triangle.angle(targetX - 80, 0, targetX, targetY);
            x = targetX - 60;
            y = targetY - (GameCanvas.height >> 1);
            stepCorrectX = -20;
            stepCorrectY = -20;
        } else if (direct == 1) {
            x = targetX + 60;
            y = targetY - (GameCanvas.height >> 1);
            stepCorrectX = 20;
            stepCorrectY = -20;
        }
        // The smoke trail starts just behind the clod and is aimed along the line from the clod to
        // the target.
        stepSmoke = new StepSmoke(im);
        stepSmoke.setSmokeDelayMax((byte) 1);
        stepSmoke.setX(x + stepCorrectX);
        stepSmoke.setY(y + stepCorrectY);
        stepSmoke.setAngle(Triangle.angle(targetX, targetY, x, y));
        imgSoilDebris = new Image[5];
        for (int i = 0; i < imgSoilDebris.length; ++i) {
            imgSoilDebris[i] = im.getImage("soil" + i + ".png");
        }
        smallSoil = new SmallSoil[8];
        for (int i = 0; i < smallSoil.length; ++i) {
            // Each piece takes one of the five soil0.png to soil4.png images. Pieces start
            // scattered around the target, in a slightly different x range for each direction.
            smallSoil[i] = new SmallSoil(imgSoilDebris[Tools.getRandom(0, 4)]);
            if (direct == 0) {
                smallSoil[i].x = Tools.getRandom(targetX, targetX + 20);
            } else {
                smallSoil[i].x = Tools.getRandom(targetX - 10, targetX + 16);
            }
            smallSoil[i].y = Tools.getRandom(targetY - 13, targetY + 13);
        }
        Voice.addVoice("/res/music/soil.wav", "soil");
    }

    public void run() {
        switch (state) {
            case 0:
                delay++;
                // With delayMax 0 the first tick already passes this test, so index 0 starts
                // flying at once.
                if (delay >= delayMax) {
                    state = 1;
                }
                break;
            case 1:
                // The smoke is jittered by up to 15 px around the clod on each tick, so the trail
                // looks ragged.
                stepSmoke.setX(x + stepCorrectX + Tools.getRandom(-15, 15));
                stepSmoke.setY(y + stepCorrectY + Tools.getRandom(-15, 15));
                stepSmoke.run();
                // Each axis steps toward the target by its component of the current speed along
                // the target-to-clod angle. An axis snaps exactly onto the target once it is
                // within speed, so the equality test below is sure to be met instead of
                // overshooting.
                angle = Triangle.angle(targetX, targetY, x, y);
                if (Math.abs(targetX - x) > speed) {
                    x -= Triangle.cos(angle, speed);
                } else {
                    x = targetX;
                }
                if (Math.abs(targetY - y) > speed) {
                    y -= Triangle.sin(angle, speed);
                } else {
                    y = targetY;
                }
                if (x == targetX && y == targetY) {
                    state = 2;
                }
                // The speed grows by 1 each flying tick, so the clod accelerates as it falls.
                speed++;
                break;
            case 2:
                // sound is called on every debris tick, but isStart lets the soil sound play only
                // once.
                sound();
                int length = smallSoil.length;
                for (int i = 0; i < length; ++i) {
                    smallSoil[i].run();
                }
                // The effect ends only after all eight pieces have counted themselves out.
                if (debrisAmount >= length) {
                    state = 3;
                    isEnd = true;
                }
        }
    }

    public void paint(Graphics g, int x, int y) {
        int addX;
        int addY;
        switch (state) {
            case 1:
                // aerx/aery set where the target appears: on the arrival tick (this.x == targetX)
                // the clod is drawn at aerx - x.
                addX = this.aerx - targetX;
                addY = this.aery - targetY;
                g.drawImage(imgSoil, this.x - x + addX, this.y - y + addY, Graphics.VCENTER | Graphics.HCENTER);
                stepSmoke.paint(g, x + addX, y + addY);
                break;
            case 2:
                int length = smallSoil.length;
                addX = this.aerx - targetX;
                addY = this.aery - targetY;
                for (int i = 0; i < length; ++i) {
                    smallSoil[i].paint(g, x + addX, y + addY);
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
        this.aerx = x;
    }

    public void setY(int y) {
        this.aery = y;
    }

    /**
     * Exposes the run phase (0 waiting, 1 flying, 2 debris, 3 done), so callers can tell when the
     * clod has landed.
     */
    public byte getFrame() {
        return this.state;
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

    public void setSortY(int y) {
        this.sortY = y;
    }

    public int getSortY() {
        return this.sortY;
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

    public void sound() {
        if (!isStart) {
            isStart = true;
            belroVel.Voice.play("soil", 1);
        }
    }
}
