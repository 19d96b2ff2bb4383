/*
 * Plays a looping frame animation from numbered images. The constructor loads one image per entry
 * of _index, run moves to the next frame every third call and wraps to the first, and paint draws
 * the current frame at a given anchor.
 */
package effect;

import HD.tool.ImageReader;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class EffectRun {

    private byte frame;

    private byte time = 1;//时间控制
    private byte num;//帧数
    private Image[] img;

    /**
     * 此类作用是通过图片带顺序的数字为基本结构播放效果
     * @param _str
     * @param _num
     * @param _index
     */
    public EffectRun(String _str, int _num, byte[] _index) {
        // _index must hold at least _num entries; each image name is _str, then the entry, then
        // .png.
        num = (byte)_num;
        img = new Image[_num];
        for (byte index=0; index<_num; index++) {
            img[index] = ImageReader.getImage(_str + String.valueOf(_index[index]) + ".png", ImageReader.BATTLEEFFECT);
        }
    }

    /**
     * 图片播放
     * @param g
     * @param _x
     * @param _y
     */
    public void paint(Graphics g, int _x, int _y, int mode) {
        g.drawImage(img[frame], _x, _y, mode);
    }

    public void run() {
        // time starts at 1, so the first advance comes on the third call. As a byte it wraps from
        // 127 to -128, and -126 % 3 is 0, so that one gap lasts four calls.
        if (time++ % 3 == 0) {
            if (frame < num - 1) {
                frame++;
            } else {
                frame = 0;
            }
        }
    }

    public boolean LastFrame() {
        return frame == (num - 1);
    }

    /**
     * 设定播放到第几针
     * @param i
     */
    public void setFrame(int i) {
        // There is no range check; paint indexes img with this value, so it must lie in 0..num-1.
        frame = (byte)i;
    }


}
