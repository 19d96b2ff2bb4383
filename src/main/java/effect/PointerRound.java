/*
 * Tracks the state of a ring of fading stars that winds up while a touch is held and unwinds on
 * release. setMode(1) restarts the wind-up, and setMode(2) starts the unwind from the current
 * step. run then moves index and starindex one step at a time while turning addDegree by 18 per
 * step. Both modes end in mode 3, where run does nothing. roundNum bounds both the steps and the
 * array of star images.
 */
package effect;

import torleNia.Brush;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import map.Map;

import other.GameConfig;

//方向圈
//方向是以中点改变开始,原点 + 方向点原形， 使点循环转动
public class PointerRound {

    /** 模式 */
    private byte select;

    /** 移动步子 */
    private byte time;

    /**
     * Calls to wait between wind-up steps, set by initTime.
     */
    private int delay;

    /** 循序累积 */
    private byte index;

    /** 环绕 */
    private byte num;

    /** 圆 */
    private byte roundNum;
    /** 旋转半径 */
    private short[] rad;

    /** 星星旋转*/
    private byte starindex;

    /** 星星图片 */
    private Image[] img_star;
    /** 真实旋转角度，包括了累积大圆旋转的度数 */
    private short degree;
    /** 累积度数 */
    private short addDegree;

    private int x,y;

    /**
     * Extra calls held at full wind-up before the stars start to dim.
     */
    private byte count;





    /**
     * 创建游戏中开始层，选择画面方向键
     * @param img
     */
    public PointerRound(Image img) {
    }

    private void createRes() {
        init();
    }

    private void initImage(Image img) {
        //星星旋转效果1.png
        img_star = new Image[roundNum];
        for (byte i = 0; i < roundNum; i ++) {
            // The second argument is (i+1)*255/10, so the first image gets 25 and the tenth gets
            // 255.
            img_star[i] = Brush.shadeImage(img, (i+1)*255/(10),  0, 0, 0);

        }
    }

    private void init() {
        //点个数
        num = 6;

        //度数
        degree = (short)(360 / 6);

        //半径带透明
        rad = new short[]{120, 100, 85,  75,  60, 50, 40, 25, 15, 5 };

        initTime();
    }

    private void initTime() {
        // Touch times up to 300 give delay 1 and up to 600 give 2; longer ones keep the previous
        // delay.
        if (GameConfig.TOUCHTIME <= 300) {
            delay = 1;
        } else if (GameConfig.TOUCHTIME <= 600) {
            delay = 2;
        }
    }

    public void run() {

        switch (select) {
            case 1://点击拖动
                // With delay 1, a step happens every second call. Each step adds 18 degrees, so
                // twenty steps make a full turn, at which point addDegree resets to 0.
                if (time < delay) {//点击控制
                    time++;
                }else {
                    if (index < roundNum-1) {
                        starindex = ++index;

                        time = 0;
                        addDegree += 18;
                        if (addDegree >= 360) addDegree = 0;

                    }else {
                        // At full wind-up time is no longer reset, so each later call comes here.
                        // Two calls raise count, then starindex drops by one per call, and at 0
                        // the mode becomes 3.
                        if (count < 2) {
                            count++;
                        }else {
                            if (starindex > 0) {
                                starindex --;
                            }else {
                                select = 3;
                            }
                        }

                    }

                }

                break;

            case 2://松开
                // Release steps every second call regardless of delay. addDegree at or below 0
                // becomes 360, and at index 0 the index is set back to the top step.
                if (time < 1) {
                    time++;
                }else {
                    if (index > 0) {
                        starindex = --index;
                        time = 0;
                        addDegree -= 18;
                        if (addDegree <= 0) addDegree = (short)360;

                    }else {
                        index = (byte)(roundNum - 1);
                        select = 3;
                    }

                }


                break;
        }




    }
    public void setXY(int _x, int _y) {
        x = _x;
        y = _y;
    }

    public void setMode(int _tcount) {
        select = (byte)_tcount;

        // Mode 1 clears the progress and rereads the touch delay. Mode 2 clears only time, so the
        // unwind starts from wherever the wind-up reached.
        if (select == 1) {
            initTime();
            index = 0;
            starindex = 0;
            time = 0;
            addDegree = 0;
        }else if (select == 2) {
            time = 0;
        }
    }
    public byte getMode() {
        return select;
    }

    /**
     * Returns to mode 0, in which run does nothing; starindex is left as it is.
     */
    public void reset() {
        index = 0;
        time = 0;
        select = 0;
        addDegree = 0;
    }



    public void paint(Graphics gl, int _offx, int _offy, Map m) {
    }

}
