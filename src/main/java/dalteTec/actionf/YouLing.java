/*
 * Animates one monster sprite made of two body images, an eye image and a YingziG shadow. The
 * constructor loads the images from one image set keyed by actionData[0], takes per-act position
 * tables from the inner Data class and picks a random starting pose. run is called once per tick
 * to advance three counters: the body pose toggles every 14 ticks, the whole sprite steps through
 * the act's offset path every 3 ticks, and the shadow advances itself. paint then draws body, eye
 * and shadow from those same counters, so run and paint share frame and picframe.
 */
package dalteTec.actionf;

import dalteTec.DalteTec;

import battle.Tools;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class YouLing implements ActionCon {

    private Image[] imgbody;
    private Image imgeye;
    /**
     * Offset path for the whole sprite, chosen by act in Data.getpicxy and indexed by picframe.
     */
    private short[][] picxy;
    /**
     * Eye offset relative to the body, one row per pose, indexed by frame.
     */
    private byte[][] eyexy;
    /**
     * Body offset per pose, indexed by frame and added under the eye offset as well.
     */
    private byte[][] bodyxy;
    /**
     * Body pose, 0 or 1; it selects the imgbody, bodyxy and eyexy rows and the shadow size.
     */
    private byte frame;
    private int[] actionData;
    private int act;
    private byte delay;  //延迟 
    private byte picdelay;  //图片延迟 
    private byte picframe;  //图片动作帧 
    private YingziG yingzi;   //影子的实例化对象 

    public YouLing(int act, int actionData[]) {

        this.actionData = actionData;
        this.act = act;

        LoadAct();
        yingzi = new YingziG();
        yingzi.settime(6);//设置影子的轮回时间 
        yingzi.setframe(1); //设置影子的播放帧

        Data data = new Data();  //实例化数据对象 
        picxy = data.getpicxy(); //获取图片x y
        eyexy = data.getEye();
        bodyxy = data.getbodyarray();
        // Starts at a random pose from Tools.getRandom over 0 to bodyxy.length - 1, and bodyxy has
        // two rows here.
        frame = (byte) Tools.getRandom(0, bodyxy.length - 1);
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
                // The listed acts run LoadBody twice and all others once; each run replaces
                // imgbody and imgeye from the same set and the same actionData[0].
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
        im = DalteTec.imgcontrol.getImageManage("/res/source/monsteraction18.img");

        // Maps actionData[0] to the first image number: 12 gives 20, 13 gives 10, 14 gives 30, and
        // anything else gives 0.
        switch (actionData[0]) {
            case 12:
                actionID = 21 - 1;
                break;
            case 13:
                actionID = 11 - 1;
                break;
            case 14:
                actionID = 31 - 1;
                break;
            default:
                actionID = 0;
        }

        imgbody = new Image[2];
        for (int i = 0; i < 2; i++) {
            // actionID + i is integer addition before the string join, so actionID 20 loads
            // "20.png" and "21.png".
            imgbody[i] = im.getImage(actionID + i + ".png");
        }
        imgeye = im.getImage("eye.png");
    }

    /**
     * 作用：绘制当前帧
     * return void
     */
    public void paint(Graphics g, int x, int y) {
        // The body goes at the path offset plus the pose offset; with picxy (0,0) and frame 1,
        // bodyxy (2,-1) puts it at x+2, y-1.
        g.drawImage(imgbody[frame], x + picxy[picframe][0] + bodyxy[frame][0], y + picxy[picframe][1] + bodyxy[frame][1], Graphics.TOP | Graphics.LEFT);
        // The eye adds its own offset on top, so frame 1 places it at x+2+8, y-1+11, which is
        // x+10, y+10.
        g.drawImage(imgeye, x + picxy[picframe][0] + eyexy[frame][0] + bodyxy[frame][0], y + picxy[picframe][1] + eyexy[frame][1] + bodyxy[frame][1], Graphics.TOP | Graphics.LEFT);
        
        if(YinSmall())yingzi.setframe(1);
        else yingzi.setframe(0);
        
        // The shadow is centred on imgbody[0]'s width less 3 and placed 38 down, matching
        // getHeight; it follows the path offset but not the pose offset.
        yingzi.paint(g, x + picxy[picframe][0] + imgbody[0].getWidth() / 2-3, y + picxy[picframe][1] + 38);
    }

    /**
     * With a limit of 14, frame flips 0, 1, 0 every 14 calls; picframe advances every 3 calls and
     * wraps at picxy.length, so act 21's eight-step path takes 24 calls.
     */
    public void run() {
        delay++;
        if (delay >= 14) {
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
    }

    /**
     * frame is left as is, so the body pose is not restarted by a reset.
     */
    public void reset() {
        delay = 0;
        picdelay = 0;
        picframe = 0;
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

    public int getHeight() {
        return 38;
    }

    public int getWidth() {
        return 16;
    }

    public class Data {

        /**
         * One row of offsets per act: row 1 for act 21 (8 steps), row 2 for 25, row 3 for 19 (7
         * steps) and row 0 for all others; a one-entry row keeps the sprite still.
         */
        private short[][][] picxy = {
            {
                {0,0}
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
                {28,18},
                {28,18}
            },
            };
        private byte[][] eye = {
            {10,11},{8,11}
        };


        private byte[][] body = {{0, 0}, {2, -1}}; //身体图像起绘点 



        public short[][] getpicxy() {
            switch (act){
                case 21:return picxy[1];
                case 25:return picxy[2];
                case 19:return picxy[3];
            }
            return picxy[0];
        }

        public byte[][] getEye(){
            return eye;
        }
        public byte[][] getbodyarray() {

            return body;
        }
    }
}
