/*
 * Plays a one-shot animation of the twelve images mislight1 to mislight12, drawn bottom-centred on
 * the object and stepped every second paint. After the last image it sets the finish flag but
 * keeps drawing that image.
 */
package effect;

import HD.tool.ImageReader;
import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MissionEffect extends JObject{

    private Image[] img = new Image[12];
    private byte count;
    private byte index;
    private boolean isfinish;

    public MissionEffect(){
        for(int i =0;i<img.length;i++){
            img[i] = getImage("mislight"+(i+1)+".png", ImageReader.MISNPCEFFECT);
        }
        // The bounds come from the first image, so every frame is anchored as if it had that size.
        initialization(x, y, img[0].getWidth(), img[0].getHeight(), anchor);
    }


    public void paint(Graphics gl){
        //处理绘制
        gl.drawImage(img[index], getMiddleX(), getBottom(), Graphics.HCENTER | Graphics.BOTTOM);

        //处理行动
        run();
    }

    public void run(){
        // Trace: index rises every second call and reaches 11 on call 22; call 24 then sets
        // isfinish.
        if(count<1){
            count++;
        }else{
            count = 0;
            if(index<img.length-1){
                index ++;
            }else if(index>=img.length-1){
                isfinish = true;
            }
        }
    }

    /**
     * 判断是否播放完毕
     */
    public boolean getfinish(){
        return isfinish;
    }
}
