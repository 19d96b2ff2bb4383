/*
 * Draws an HP bar image, with an MP bar image at the bottom of the object's box. Each bar is
 * squeezed horizontally by a Matrix scale set from current and max values.
 */
package battle;

import HD.tool.ImageReader;

import JObject.JObject;

import android.graphics.Matrix;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class DrawMpHp2 extends JObject{

	private Image img_hp,img_mp;

	private int hph,mph;

	private byte type;
	private Matrix matmp,mathp;
	public DrawMpHp2(){
        img_hp=getImage("hp2.png", ImageReader.UI);
        img_mp=getImage("mp2.png", ImageReader.UI);
        hph=img_hp.getHeight();
        mph=img_mp.getHeight();
        // Both matrices start at scale 1, so the bars are full until setHpW or setMpW is called.
        if(matmp==null){
            matmp=new Matrix();
            matmp.setScale(1,1);
        }
        if(mathp==null){
            mathp=new Matrix();
            mathp.setScale(1,1);
        }
		initialization(x, y, img_hp.getWidth(), img_hp.getHeight()+img_mp.getHeight(), anchor);
	}
	@Override
	public void paint(Graphics g) {
        // The screen translation is added just for drawing and subtracted afterwards, so only the
        // scale stays stored between frames; otherwise the offsets would pile up on every paint.
        if(mathp!=null){
            mathp.postTranslate(getLeft(), getTop());
        }
        if(matmp!=null){
            matmp.postTranslate(getLeft(), getBottom()-mph);
        }
        g.drawImage(img_hp, mathp);
        g.drawImage(img_mp, matmp);

        if(mathp!=null){
            mathp.postTranslate(-getLeft(), -getTop());
        }
        if(matmp!=null){
            matmp.postTranslate(-getLeft(), -(getBottom()-mph));
        }
	}

	public void setMpW(int current,int max) {
        if(matmp==null){
            matmp=new Matrix();
        }
        // For 30 of 120 the bar is drawn at a quarter of its width from its left edge; negative
        // values clamp to 0.
        float scale=(float)current/max;
        if(scale<0){
            scale=0;
        }
        matmp.setScale(scale, 1);
	}
	public void setHpW(int current,int max) {
        if(mathp==null){
            mathp=new Matrix();
        }
        float scale=(float)current/max;
        if(scale<0){
            scale=0;
        }
        mathp.setScale(scale, 1);
	}


	public void setType(int _type) {
		type = (byte) _type;
	}

}
