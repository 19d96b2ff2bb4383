/*
 * Builds a sword-wind effect from five DaoFeng pieces of the fenga frames, each with its own turn
 * and position offset taken from tables chosen by the direction. Pieces join one at a time: the
 * first is active at once and another is added every fifth run, up to five. Each active piece is
 * advanced and drawn until it ends, and then it is hidden. The whole effect ends when the fifth
 * piece ends. setX and setY must be called to place the pieces, because they add the offsets to
 * the given point.
 */
package battle.effect;

import battle.RunConnect;
import battle.ShowConnect;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;

public class Edge implements EffectConnect, RunConnect, ShowConnect {

    private DaoFeng picEdge;
    private DaoFeng[] picEdge1;
    /**
     * isShow has one flag per piece, cleared for good once that piece ends.
     */
    private boolean isEnd, isShow[] = {true, true, true, true, true};
    /**
     * delay passes delayMax on every fifth run, which sets the spacing between pieces.
     */
    private int x, y, delayMax = 4, delay, sortY;
    /**
     * The two turn tables mirror each other by swapping turn 0 with 1 and 4 with 5.
     */
    private byte[] turnType1 = {0, 1, 4, 0, 5};
    private byte[] turnType2 = {1, 0, 5, 1, 4};
    private byte[] turnType;
    /**
     * Each row is an {x, y} offset for one piece; the two tables swap the x offsets -35 and -10 to
     * match the mirrored turns.
     */
    private byte[][] correct1 = {{-35, 0}, {-10, 0}, {-10, 41}, {-35, 0}, {-35, 41}};
    private byte[][] correct2 = {{-10, 0}, {-35, 0}, {-35, 41}, {-10, 0}, {-10, 41}};
    private byte[][] correct;
    /**
     * picMax is how many pieces, counted from index 0, are currently run and drawn.
     */
    private byte picMax = 1;
    private byte[][] picCorrect = {{0, 0}, {20, 1}, {32, 20}};

    public Edge(ImageManage im, byte direct) {
        picEdge = new DaoFeng(im, "fenga", 3, 2, picCorrect);
        // direct must be 0 or 1; any other value leaves turnType null, and the loop below then
        // throws a NullPointerException.
        if (direct == 0) {
            turnType = turnType1;
            correct = correct1;
            picEdge.setTurn(turnType[0]);
        } else if (direct == 1) {
            turnType = turnType2;
            correct = correct2;
            picEdge.setTurn(turnType[0]);
        }
        picEdge1 = new DaoFeng[5];
        for (int i = 0; i < picEdge1.length; i++) {
            picEdge1[i] = new DaoFeng(im, "fenga", 3, 2, picCorrect);
            picEdge1[i].setTurn(turnType[i]);
        }
    }

    public void paint(Graphics g, int tempX, int tempY) {
        for (int i = 0; i < picMax; i++) {
            if (isShow[i]) {
                picEdge1[i].paint(g, tempX, tempY);
            }
        }
    }

    public void run() {
        if (!isEnd) {
            // picMax grows before the pieces are run, so a new piece runs in the same tick it
            // joins: piece 1 from run 5, piece 4 from run 20.
            if (++delay > delayMax) {
                delay = 0;
                if (picMax < picEdge1.length) {
                    ++picMax;
                }
            }
            for (int i = 0; i < picMax; i++) {
                if (isShow[i]) {
                    picEdge1[i].run();
                }
                if (picEdge1[i].isEnd()) {
                    isShow[i] = false;
                    // Only the ending of the last piece ends the effect; it starts last, so the
                    // earlier pieces have most likely finished by then.
                    if (i == 4) {
                        isEnd = true;
                    }
                }
            }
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

    public boolean isEnd() {
        return isEnd;
    }

    /**
     * Example with direct 0: setX(100) places the pieces at x 65, 90, 90, 65, 65, and setY(50)
     * places them at y 50, 50, 91, 50, 91.
     */
    public void setX(int x) {
        this.x = x;
        for (int i = 0; i < picEdge1.length; i++) {
            picEdge1[i].setX(x + correct[i][0]);
        }
    }

    public void setY(int y) {
        this.y = y;
        for (int i = 0; i < picEdge1.length; i++) {
            picEdge1[i].setY(y + correct[i][1]);
        }
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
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

    public int getHeight() {
        return 0;
    }

    public int getWidth() {
        return 0;
    }

    public void setTurn(byte turnIndex) {
    }

    public void setSortY(int sortY) {
        this.sortY = sortY;
    }

    public int getSortY() {
        return sortY;
    }

    public byte getType() {
        return 0;
    }
}
