/*
 * A bottom-bar button whose paint draws the pushed or normal frame, a looping eleven-frame glow
 * and the write icon. A tap plays a sound and calls Config.testLogic.
 */
package HD.ui.map.bottomfunctionbar;

import HD.tool.Config;
import HD.tool.ImageReader;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import ui.OutMedia;

public class BottomFunctionWrite extends BottomMenuButton {

    /**
     * Number of paint calls since the glow last changed frame.
     */
    private byte count;
    private byte frame;
    
    private Image []light=new Image[11];
    
    public BottomFunctionWrite() {
        for(int i=0;i<light.length;i++){
            // Frames load from skilldelayfx_1.png to skilldelayfx_11.png, so each file number is
            // the array index plus one.
            light[i]=ImageReader.getImage("skilldelayfx_" + (i+1)+".png", ImageReader.CHATUI);
        }
    }

    @Override
    protected Image getIcon() {
        return ImageReader.getImage("menu_icon_write.png", ImageReader.CHATUI);
    }

    @Override
    public void paint(Graphics g) {
        if(ispush()){
            this.button_off.position(getMiddleX()+1, getMiddleY()+1, Graphics.HCENTER|Graphics.VCENTER);
            this.button_off.paint(g);
        }else{
            this.button_on.position(getMiddleX(), getMiddleY(),Graphics.HCENTER|Graphics.VCENTER);
            this.button_on.paint(g);
        }
        g.drawImage(light[frame], getMiddleX(), getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
        g.drawImage(icon, getMiddleX(), getMiddleY(), Graphics.BOTTOM | Graphics.LEFT);
        // 每6次绘制切换一帧光效
        if(count<5){
            count++;
        }else{
            count=0;
            // After the last frame the glow wraps back to frame 0.
            if(frame<light.length-1){
                frame++;
            }else{
                frame=0;
            }
        }
    }

    @Override
    public void action() {
        OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
        Config.testLogic();
    }

}
