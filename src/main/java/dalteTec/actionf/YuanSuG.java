/*
 * Animates a monster built from separate body, head and hand images, plus a YingziG shadow. The
 * constructor loads each part from its own image set keyed by actionData[0]; for act 19 it also
 * loads a six-image hand sequence. Position tables come from the inner Data class. run, called
 * once per tick, advances the body pose, the act's offset path, the shadow and the hand sequence,
 * and paint draws from those same counters. Act 19 is drawn in place with the hand sequence, while
 * other acts follow the offset path and draw two copies of the still hand.
 */
package dalteTec.actionf;

import dalteTec.DalteTec;

import battle.Tools;

import torleNia.ImageManage;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class YuanSuG implements ActionCon {

    private Image imghead;
    private Image imgbody;
    private Image imghand;
    private Image[] imghandS;
    private short[][] picxy;
    private byte[][] headxy;
    private byte[][] bodyxy;
    private byte frame;
    private int[] actionData;
    private int act;
    private byte delay;  //延迟 
    private byte picdelay;  //动作图片延迟 
    private byte handsdelay;  //手部延迟 
    private byte picframe;  //图片动作帧 
    private byte handsframe;  //手部动作帧

    /**
     * Index [0] is the hand drawn in front of the body and [1] the hand drawn behind it; each is
     * then indexed by frame.
     */
    private byte[][][] handxy;
    private byte bodylength; //身子是几帧 
    private Vector vec;
    private YingziG yingzi;   //影子的实例化对象 
    /**
     * Ticks left to hold the hand sequence after it finishes a round; while it is above 0,
     * handsframe does not advance.
     */
    int handspause;
    /**
     * Static, so one value shifts the act-19 hand of every YuanSuG instance; it is added to that
     * hand's draw position.
     */
    public static int hx, hy;

    public YuanSuG(int act, int actionData[]) {

        this.act = act;
        this.actionData = actionData;
        LoadAct();
        LoadHead();
        LoadHand();
        LoadHandS();
        yingzi = new YingziG();
        yingzi.settime(4);//设置影子的轮回时间 
        yingzi.setframe(0); //设置影子的播放帧 

        Data data = new Data();  //实例化数据对象 
        picxy = data.getpicxy(); //获取图片x y 
        headxy = data.getheadxy();
        bodyxy = data.getbodyarray();
        handxy = data.gethandxy();
        // Starts at a random pose from 0 to headxy.length - 1, and headxy has two rows.
        frame = (byte) Tools.getRandom(0, headxy.length - 1);
    }

    /**
    * 作用：加载动作
    * return ImageManage
     */
    private ImageManage LoadAct() {
        ImageManage im = null;
        switch (act) {
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 19:
            case 21:
            case 23:
            case 25:
            case 27:
            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
            case 34:
            case 36:
                // The listed acts run LoadBody twice and all others once; each run reloads imgbody
                // from the same set and the same actionData[0].
                LoadBody(im);
                LoadBody(im);
                break;
            default:
                LoadBody(im);
        }
        return im;
    }

    /**
    * 作用：加载人物身体图片信息
    * return void
     */
    private void LoadBody(ImageManage im) {
        int actionID = 0;
        im = DalteTec.imgcontrol.getImageManage("/res/source/monsteraction111.img");

        // 24 gives 20, 25 gives 10 and 26 gives 30; with no default case, other values keep 0 and
        // load "0.png".
        switch (actionData[0]) {
            case 24:
                actionID = 21 - 1;
                break;
            case 25:
                actionID = 11 - 1;
                break;
            case 26:
                actionID = 31 - 1;
                break;
        }
        imgbody = im.getImage(actionID + ".png");
    }

    /**
     * Uses the same actionData[0] mapping as LoadBody but reads a different set, so the head and
     * body of one variant share a file number.
     */
    private void LoadHead() {
        int actionID = 0;
        ImageManage im = DalteTec.imgcontrol.getImageManage("/res/source/monsteraction333.img");

        switch (actionData[0]) {
            case 24:
                actionID = 21 - 1;
                break;
            case 25:
                actionID = 11 - 1;
                break;
            case 26:
                actionID = 31 - 1;
                break;
        }
        imghead = im.getImage(actionID + ".png");
    }

    private void LoadHand() {
        int actionID = 0;
        ImageManage im = DalteTec.imgcontrol.getImageManage("/res/source/monsteraction227.img");

        switch (actionData[0]) {
            case 24:
                actionID = 21 - 1;
                break;
            case 25:
                actionID = 11 - 1;
                break;
            case 26:
                actionID = 31 - 1;
                break;
        }
        imghand = im.getImage(actionID + ".png");
    }

    /**
     * 作用：加载手部动作图片（仅动作19）
     * return void
     */
    private void LoadHandS() {
        int actionID = 0;
        ImageManage im = DalteTec.imgcontrol.getImageManage("/res/source/monsteraction227.img");
        // Base numbers for the hand sequence: 24 gives 300, 25 gives 200, 26 gives 400 and others
        // 100; for 24 the loop loads "300.png" to "305.png".
        switch (actionData[0]) {
            case 24:
                actionID = 300;
                break;
            case 25:
                actionID = 200;
                break;
            case 26:
                actionID = 400;
                break;
            default:
                actionID = 100;
        }

        if (act == 19) {
            if (imghandS == null) {
                imghandS = new Image[6];
            }
            for (int i = 0; i < 6; i++) {
                imghandS[i] = im.getImage(actionID + i + ".png");
            }
        }
    }

    /**
     * 作用：绘制当前帧
     * return void
     */
    public void paint(Graphics g, int x, int y) {
        // Draw order sets the layering: the back hand (handxy[1]) goes first so the body covers
        // it, then the body, the head and the front hand (handxy[0]) on top.
        if (act != 19) {
            g.drawImage(imghand, x + picxy[picframe][0] + bodyxy[frame][0] + handxy[1][frame][0], y + picxy[picframe][1] + bodyxy[frame][1] + handxy[1][frame][1], Graphics.TOP | Graphics.LEFT);
            g.drawImage(imgbody, x + picxy[picframe][0] + bodyxy[frame][0], y + picxy[picframe][1] + bodyxy[frame][1] + bodyxy[frame][1], Graphics.TOP | Graphics.LEFT);
            g.drawImage(imghead, x + picxy[picframe][0] + headxy[frame][0] + bodyxy[frame][0], y + picxy[picframe][1] + headxy[frame][1] + bodyxy[frame][1], Graphics.TOP | Graphics.LEFT);
            g.drawImage(imghand, x + picxy[picframe][0] + bodyxy[frame][0] + handxy[0][frame][0], y + picxy[picframe][1] + bodyxy[frame][1] + handxy[0][frame][1], Graphics.TOP | Graphics.LEFT);
        } else {
            // Act 19 ignores picxy, so the sprite stays in place and only the hand moves through
            // imghandS.
            g.drawImage(imgbody, x + bodyxy[frame][0], y + bodyxy[frame][1] + bodyxy[frame][1], Graphics.TOP | Graphics.LEFT);
            g.drawImage(imghead, x + headxy[frame][0] + bodyxy[frame][0], y + headxy[frame][1] + bodyxy[frame][1], Graphics.TOP | Graphics.LEFT);
            // handsframe picks the sequence image, which sits 27 right of and 5 above the
            // front-hand point, plus the shared hx, hy.
            g.drawImage(imghandS[handsframe], x + bodyxy[frame][0] + handxy[0][frame][0] + 27 + hx, y + bodyxy[frame][1] + handxy[0][frame][1] - 5 + hy, Graphics.TOP | Graphics.LEFT);
        }
        if (YinSmall()) {
            yingzi.setframe(1);
        } else {
            yingzi.setframe(0);
        }
        if (act != 19) {
            // The shadow is centred on the body width less 2 and placed 36 down; it follows the
            // path offset only outside act 19.
            yingzi.paint(g, x + picxy[picframe][0] + (imgbody.getWidth() / 2) - 2, y + 36);
        } else {
            yingzi.paint(g, x + (imgbody.getWidth() / 2) - 2, y + 36);
        }
    }

    /**
     * The body pose flips every 6 calls, and the path steps every 3 calls, wrapping at
     * picxy.length.
     */
    public void run() {
        delay++;
        if (delay >= 6) {
            delay = 0;
            frame++;
            if (frame >= 2) {
                frame = 0;
            }
        }
        yingzi.run();
        picdelay++;
        if (picdelay >= 3) {
            picdelay = 0;
            picframe++;
            if (picframe >= picxy.length) {
                picframe = 0;
            }
        }
        // 手部动画播放完一轮后停顿30帧
        if (handspause > 0) {
            handspause--;
        } else {
            // handsdelay is 1 after the increment, so the check always passes and handsframe moves
            // on every unpaused call. Five calls move it from 1 to 5, the sixth wraps it to 0 and
            // sets a 30-call hold, so a full cycle is 36 calls. This runs for every act, though
            // only act 19 draws it.
            handsdelay++;
            if (handsdelay >= 0) {
                handsdelay = 0;
                handsframe++;
                if (handsframe >= 6) {
                    handsframe = 0;
                    handspause = 30;
                }
            }
        }
    }

    /**
     * frame, handsframe and handspause are not cleared, so body pose and hand cycle keep their phase
     * across a reset.
     */
    public void reset() {
        delay = 0;
        picdelay = 0;
        picframe = 0;
    }

    private void createHand() {
        vec = new Vector();
    }

    /**
     * True on pose 1; paint uses it to switch the shadow to frame 1.
     */
    public boolean YinSmall() {
        if (frame == 1) {
            return true;
        }
        return false;
    }

    private void Attack() {
    }

    /**
     * Fixed size, independent of the loaded images.
     */
    public int getHeight() {
        return 39;
    }

    public int getWidth() {
        return 16;
    }

    public class Data {

        /**
         * Rows are chosen by act as in getpicxy. Act 19 gets row 3 and run still steps through its
         * 7 entries, but paint does not read it for that act.
         */
        private short[][][] picxy = {
            {
                {0,0},{0,0}
            },
            {
                {-3,-6},
                {-5,-6},
                {-7,-8},
                {-7,-8},
                {-9,-9},
                {-9,-9},
                {-9,-9},
                {-9,-9},},
            {
                {0,0}
            },{
                {0,0},


                   {0,0},
                {10,8},
                {10,8},
                {28,18},
                {28,25},
                {28,25}
            },
            };
        private byte[][] headxy = {{1, -11}, {1, -12}}; //头部图像起绘点 
        private byte[][] body = {{-4, 0}, {-4, 0}}; //身体图像起绘点 
        private byte[][][] handxy = {  {{-5,8},{-5,7}},    {{17,4},{17,3}}    }; //手部图像起绘点 
        private byte[][] handsxy = {{0, 0}, {0, 0}};

        public short[][] getpicxy() {
            switch (act) {
                case 21:
                    return picxy[1];
                case 25:
                    return picxy[2];
                case 19:
                    return picxy[3];
            }
            return picxy[0];
        }

        public byte[][] getheadxy() {

            return headxy;
        }

        public byte[][] getbodyarray() {

            return body;
        }

        public byte[][][] gethandxy() {

            return handxy;
        }
    }

    /**
     * Holds one image and draws it at the given point shifted by ax, ay; its run does nothing.
     */
    public class Attack {

        private Image ackhand;
        private int ax, ay;
        private Random rad;

        public Attack(Image ackhand) {
            this.ackhand = ackhand;
        }
        private short[][][] array = {{{0, 0}, {0, 0}}};

        public void paint(Graphics g, int x, int y) {
            g.drawImage(ackhand, x + ax, y + ay, Graphics.TOP | Graphics.LEFT);
        }

        public void run() {
        }
    }
}
