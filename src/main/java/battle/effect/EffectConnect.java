/*
 * Lists what each battle effect here provides: run advances one tick, paint draws with tempX and
 * tempY subtracted from world coordinates, and isEnd reports when the effect is finished.
 * Implementers that have no use for the position, size, frame or turn members return 0 or do
 * nothing.
 */
package battle.effect;

import javax.microedition.lcdui.Graphics;

public interface EffectConnect {

    void paint(Graphics g, int tempX, int tempY);

    void run();

    void reset();

    boolean isEnd();

    void addEffect(byte typeIndex);

    void setAddEffect(byte typeIndex);

    void setFrame(byte index);

    void setRoleDirect(byte direct);

    byte getFrame();

    byte getType();

    void setX(int x);

    void setY(int y);

    int getX();

    int getY();

    void setAngle(int angle);

    void setSpeed(int moveSpeed);

    void setAnchor(int anchor);

    int getHeight();

    int getWidth();

    void setTurn(byte turnIndex);

    void setSortY(int sortY);
}
