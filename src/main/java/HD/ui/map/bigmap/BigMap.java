/*
 * Shows a map image built from raw pixels, forced to one translucency, drawn at twice its size in
 * the middle of the screen inside a two-colour outline. A tap drops the image and calls
 * GameManage.loadModule with null.
 */
package HD.ui.map.bigmap;

import JObject.JObject;

import android.graphics.Matrix;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

public class BigMap extends JObject{
	
	/**地图图片*/
	private Image img_map;
	
	private int x;
	
	private int y;
	
	/**放大两倍并移到左上角的绘制矩阵*/
	private Matrix matrix;
	
	/**透明度*/
	private int alpha=220;
	
	public BigMap(int[]rgb,int w,int h){
		// The pixels pass through adjustAlpha before the image is made, so each pixel's own alpha
		// is replaced by the alpha field, which is already set when the constructor body runs.
		img_map=Image.createRGBImage(adjustAlpha(rgb), w, h, true);
		initialization(GameCanvas.width>>1, GameCanvas.height>>1, img_map.getWidth()<<1, img_map.getHeight()<<1, 3);
		matrix=new Matrix();
		matrix.postScale(2,2);
		// The scale is applied before the translate so the offset stays in screen pixels, and the
		// bounds must be set first so that getLeft and getTop are ready.
		matrix.postTranslate(getLeft(), getTop());
	}
	
	@Override
	public void paint(Graphics g) {
		g.setColor(0xffffff);
		g.drawRect(getLeft(), getTop(), getWidth(),getHeight());
		g.setColor(0x000000);
		g.drawRect(getLeft()+1, getTop()+1, getWidth(),getHeight());
		g.drawImage(img_map,matrix);
	}
	
	/**调整图片的透明度*/
	private int[] adjustAlpha(int[]rgb){
		int l=rgb.length;
		int[]temp=new int[rgb.length];
		for(int i=0;i<l;i++){
			// Keeps only the RGB bits and puts alpha in the top byte, so 0xFF123456 becomes
			// 0xDC123456 with alpha 220.
			temp[i]=(alpha<<24)|(rgb[i]&0xffffff);
		}
		return temp;
	}
	
	@Override
	public void pointerPressed(int px, int py) {
		if(!img_map.getBitmap().isRecycled())
			img_map.isMutable();
		img_map=null;
		GameManage.loadModule(null);
	}

}
