/*
 * Draws one image as a frame that can fade out. The constructor loads the image, sizes the frame
 * to it and renders it once into an off-screen buffer from GameManage.shadeImage. paint blits that
 * buffer at the frame's top-left. After setdisappear(true), each paint lowers the alpha until it
 * reaches 0 and getfinish turns true; Collect_LevelUp polls that to end its effect.
 */
package effect;

import JObject.ImageObject;
import JObject.JObject;

import android.graphics.Paint;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

/**
 * 升级框 hp mp 框
 *
 */
public class LevelFrame extends JObject {

    private ImageObject imglev;
    private boolean disappear;
    private boolean finish;
    private Image imgbuffer;
    private short alpha = 255;
    private short reducealpha = 10;

    /**
     * 根据图片模型，宽高，显示提示内容
     * @param iconno
     * @param imageIndex
     */
    public LevelFrame(String iconno, int imageIndex) {
        imglev = new ImageObject(getImage(iconno, imageIndex));
        int width = imglev.getWidth();
        int height = imglev.getHeight();
        initialization(x, y, width, height, LEFT | TOP);
        imgbuffer = GameManage.shadeImage(getWidth(),getHeight());
        // The image is rendered into the buffer only here, so later position changes move the
        // buffer, not the image inside it.
        render(imgbuffer.getGraphics());

    }

    public void paint(Graphics gl) {

        if(disappear){
            // Falls by reducealpha per frame while at 10 or above. With the step of 10 it goes 255,
            // 245, ... 5, then drops to 0 and reports finished.
            if(alpha>=10){
                alpha -= reducealpha;
            }
            if(alpha < 10){
                alpha = 0;
                finish = true;
            }

            // The alpha is set on the Graphics' Paint and put back to 255 right after, so later
            // draws on the same Graphics stay opaque.
            Paint p = gl.getPaint();
            p.setAlpha(alpha);
            gl.drawImage(imgbuffer,getLeft(), getTop(),Graphics.TOP|Graphics.LEFT);
            p.setAlpha(255);
        }else{
            gl.drawImage(imgbuffer,getLeft(), getTop(),Graphics.TOP|Graphics.LEFT);
        }
    }
    private void render(Graphics gl){
        imglev.position(getLeft(), getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
        imglev.paint(gl);
    }

    public boolean getfinish() {
        return finish;
    }
    public void setdisappear(boolean bool){
        disappear = bool;
    }
    /**
     * A larger step fades faster. With 30 the alpha goes 255, 225, ... 15; then 15 - 30 is below
     * 10, so it becomes 0 and the frame finishes.
     */
    public void setReduceAlpha(int value){
        reducealpha = (short)(value);
    }
}
