/*
 * The composable effects share this contract: start begins the animation, paint draws one step,
 * finish reports completion, and position and the bounds getters place the effect.
 */
package HD.effect.connect;

import javax.microedition.lcdui.Graphics;

public interface EffectConnect {
    void start();

    boolean finish();

    void paint(Graphics g);

    void position(int x, int y, int anchor);

    void clear();

    int getHeight();

    int getWidth();

    int getLeft();

    int getRight();

    int getBottom();

    int getTop();

    int getMiddleX();

    int getMiddleY();
}
