/*
 * Animates a map target marker: an 8-frame aim image with a bobbing floating icon above it, both
 * drawn at 0.54 scale. run advances the frame, the bob offset and the fade on a three-tick
 * cadence. Once the alpha has been set below 255, the fade drives it under 20 and the marker
 * removes itself from the shared Vector. paint draws it at the screen offset stored by setsx and
 * setsy.
 */
package map;

import HD.tool.ImageReader;

import Object.ShowConnect;

import android.graphics.Matrix;
import android.graphics.Paint;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MapAim implements ShowConnect{

	private byte frame;
	private byte count;
	private int x;
	private int y;
	public int tempx;
	public int tempy;
	private byte mode;
	private boolean isshow=true;
	private Image[] img_aim;
	private byte index;
	//浮动图标的纵向偏移序列
	private byte[] offy={-1,-4,-7,-10,-13,-16,-16,-16,-13,-10,-7,-4};
	private int alpha=255;
	private byte frameMax=8;
	private Image imgfudong;
	private byte fudongfw;
	private Matrix matrix;
	private int aimhw;
	private int aimhh;
	private int maxy;
	private byte time;
	private byte alphatime;
	private byte updown;
	public Vector vec;
	private byte offx;
	public MapAim(Vector _vec) {
		img_aim=new Image[frameMax];
		for(int i=0;i<frameMax;i++){
			// Loads in reverse, so 1.png fills the last slot and 8.png slot 0.
			img_aim[frameMax-i-1]=ImageReader.getImage((i+1)+".png", ImageReader.PAIM);
		}
		imgfudong=ImageReader.getImage("fudong.png", ImageReader.PAIM);
		fudongfw=(byte) (imgfudong.getWidth()/2);
		matrix=new Matrix();
		matrix.setScale(0.54f, 0.54f);
		// Half of the scaled frame size, used to centre the aim image on x and y.
		aimhw=(int) ((0.54f*img_aim[0].getWidth())/2);
		aimhh=(int) ((0.54f*img_aim[0].getHeight())/2);
		updown=-3;
		vec=_vec;
		offx=9;
	}
	public void setXY(int _x,int _y){
		x=_x;
		y=_y;
		// Integer division, so y=200 gives 4.
		maxy=y/48;
	}
	public void setMode(int _mode){
		mode=(byte) _mode;
	}
	public void setShow(boolean _bool){
		isshow=_bool;
	}
	public void resetframe(){
		frame=0;
		count=0;
	}
	private void render(Graphics g,int sx,int sy,int frame){
		if (!isshow)
			return;
		Paint p = g.getPaint();
		// The Paint belongs to the Graphics, so the alpha is restored to 255 at the end of render.
		p.setAlpha(alpha);
		if(frame<=frameMax-1){
			// The matrix draw has no position argument, so the canvas is translated to the target
			// and translated back afterwards.
			g.translate(x+sx-aimhw, y+sy+(updown)-aimhh);
			g.drawImage(img_aim[frame],matrix);
			g.translate(-(x+sx-aimhw), -(y+sy+(updown)-aimhh));
		}
		// The icon is placed at offx right of centre, 10 pixels above the aim, and moved by the
		// current offy step.
		g.translate(x+sx-fudongfw+offx, y+sy+(updown)-aimhh+offy[index]-10);
		g.drawImage(imgfudong,matrix);
		g.translate(-(x+sx-fudongfw+offx), -(y + sy + (updown) - aimhh + offy[index]-10));
		p.setAlpha(255);
	}
	public void run() {
		// count cycles 0, 1, 2, so the frame advances every third tick and wraps after 8 frames.
		if(count<2){
			count++;
		}else{
			count=0;
			if(frame<frameMax-1){
				frame++;
			}else{
				frame=0;
			}
		}
		runFu();
		if(alphatime<2){
			alphatime++;
		}else{
			alphatime=0;
			// At exactly 255 nothing changes, so the fade starts only after setAlpha sets a lower
			// value. From 254 it goes 152 (×3/5), then 127, 102, 77, 52, 27, 2 (−25 each).
			if(alpha<200){
				alpha-=25;
			}else if(alpha<255){
				alpha=alpha*3/5;
			}
			if(alpha<20){
				// The marker removes itself from the list that holds it, so later ticks and paints
				// skip it.
				vec.removeElement(this);
			}
		}
	}
	public void runFu() {
		if(time<2){
			time++;
		}else{
			time=0;
			if(index<offy.length-1){
				index++;
			}else{
				index=0;
			}
		}
	}
	public void setAlpha(int _alpha){
		alpha=_alpha;
	}
	public int getalpha(){
		return alpha;
	}
	public int getx(){
		return x;
	}
	public int gety(){
		return y;
		
	}
	public void paint(Graphics g) {
		render(g, tempx, tempy, frame);
	}
	public short getCldCol() {
		return 0;
	}
	public short getCldRow() {
		return 0;
	}
	public int getmaxy() {
		return maxy;
	}
	public int getObjCol() {
		return 0;
	}
	public int getObjRow() {
		return 0;
	}
	public byte getOffcol() {
		return 0;
	}
	public byte getOffrow() {
		return 0;
	}
	public void setsx(int _x) {
		tempx=_x;
	}
	public void setsy(int _y) {
		tempy=_y;
	}
	public String getKey() { 
		return null;
	}
	public void paint(Graphics g, int sx, int sy) {
	}
	public byte getType() {
		return 0;
	}
}
