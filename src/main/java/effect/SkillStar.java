/*
 * Emits stars at points on a circle. init sets six points 60 degrees apart with radius 15. run
 * adds one Eff_Star every second call, walking from the last point toward the first. paint draws
 * every live star around a given centre, steps it and drops it once it reports its last frame.
 * init must run before run, because the angle table is built there.
 */
package effect;

import Object.Eff_Star;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import melviRa.Triangle;

/**
 *
 *
 * 技能开影线效果
 *
 * 点的移动
 * o-->o---->o---->o---->o
 *            \    /\
 *             o   oo
 *              \ /
 *               o
 *
 *
 *
 * 线的移动
 * o---->o                     o
 *        \                    /\
 *         o-----> oo         oo
 *                 /\          \
 *                o  o          \
 *                 \             o
 *                  o<----------/
 */
public class SkillStar {

    private byte num;
    private byte starNum;//最多六个点    从最后一个点开始，前进到第一个点
    private short[] degree;//六个角度，顺序排列，
    private byte R;
    private byte count;
    private byte limitNum;//剩三个点(max-1/2)不让方位下发星星画线，会连成一条直线，因为真实相连四个点
    //为了在最前一个点画完后，在X*2，回到0
    private byte timemax = 1;
    private byte time;
    private Image[] imgstar;

    private Vector vec = new Vector();

    public SkillStar(Image[] img) {
        imgstar = img;
    }

    public void init() {
        num = (byte)6;
        limitNum = (byte)(num / 2);

        R = (byte)15;
        starNum = (byte)(num - 1);
        degree = new short[num];
        for (byte i=0; i<degree.length; i++) {
            // 360 / 6 * i gives 0, 60, 120, 180, 240 and 300.
            degree[i] = (short)(360 / num * i);
        }

    }

    public void paint(Graphics gl, int _centerx, int _centery) {
        Eff_Star star;

        Enumeration e = vec.elements();
        while (e.hasMoreElements()) {
            star = (Eff_Star)e.nextElement();
            star.paint(gl, _centerx, _centery);
            star.run();
            if (star.isLast()) vec.removeElement(star);
        }

    }

    public void run() {
        addStar();
    }

    public void setR(int _r) {
        // Affects only stars added later; it is stored as a byte, so values above 127 wrap.
        R = (byte)_r;
    }

    /**
     * 添加星星,六个角度
     */
    public void addStar() {
        // A starNum of -1 marks emission as done, and getStarNum exposes it.
        if (starNum < 0) return;
        if (count++ < 1) return;
        count = 0;

        // Offsets come from Triangle.cos and sin of the point's angle scaled by R, so each star
        // sits relative to the centre passed to paint.
        vec.addElement(new Eff_Star(Triangle.cos(degree[starNum], R), Triangle.sin(degree[starNum], R), imgstar));

        if (--starNum < 0) {
            if (time < timemax) {
                time ++;
                starNum = (byte)(num - 1);
            }
        }

        // Trace: the first pass adds points 5 to 0 and sets time to 1. The second pass adds points
        // 5 and 4, and when starNum reaches 3 it is set to -1. So eight stars come out over
        // sixteen calls.
        if (time == timemax && (starNum == limitNum)) {//如果到了最后一个点，就不在画点
            starNum = -1;
        }
    }

    /**
     * 获取点，在最外面一个点触发，释放技能
     * @return
     */
    public byte getStarNum() {
        return starNum;
    }

    /**
     * 星星统共的个数
     */
    public int getVecNum() {
        return vec.size();
    }


}
