/*
 * Animates a collection progress bar. Each render reveals more of a fill image over a base image
 * by widening a clip, moves a spinning star along the fill edge, and advances the bar. Callers
 * work it through flags: they read getfinish, hide it with setshow, mark failure, and call
 * removeHash on the map table passed in to drop the keys it used.
 */
package map.cellobj;

import HD.tool.ImageReader;
import JObject.JObject;

import Object.ShowConnect;

import engineModule.GameCanvas;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CaiJin extends JObject implements ShowConnect{
	private Image[] img;
	private byte movex;
	private byte speed;
	private short row;
	private short col;
	private int objh;
	private byte type;//动画样式
	private CaiStar star;
	private int sx;
	private int sy;
	private boolean isshow = true;//是否显示
	private boolean finish;
	private boolean caikeydel; //采集敲进度条用过以后,有key 需要在map里remove移除
	private boolean caifailure ; //采集失败
	private int caikey ; //用过后,需要在map里的一个哈希表中remove的key
	
	private Hashtable hash;    //map里的哈希表
	private ShowConnect sccon;  
	
	public CaiJin(int _row, int _col,int _objh, int _caikey, Hashtable _hash){  
		this.row = (short)_row;
		this.col = (short)_col;
		this.objh = _objh;
		this.caikey = _caikey;
		this.hash = _hash;
 
		img = new Image[2];
		img[0] = getImage("j1.png", ImageReader.COLLECTHEAD);
		img[1] = getImage("j2.png", ImageReader.COLLECTHEAD);
		star = new CaiStar();
		initialization(x,y,img[0].getWidth(),img[1].getHeight(),anchor);
		speed = 2;
	}
 
	public  byte getType(){
		return 0;
	}
	public short getCldCol() {
		return 0;
	}
	public short getCldRow() {
		return 0;
	}
	public String getKey() {
		return null;
	}
	public byte getOffcol() {
		return 0;
	}
	public byte getOffrow() {
		return 0;
	}
	@Override
	public void paint(Graphics g) {
		 
	}
	@Override
	public void setsx(int x) {
		
	}
	@Override
	public void setsy(int y) {
		
	}
	/**
	 * Order matters here. The clip is reset to the full canvas before the star is painted so the
	 * star is not cut off. Because run is called from this method, progress advances once per
	 * rendered frame. While the bar is hidden, the early return also skips run, so progress stops.
	 */
	public void renderobj(Graphics g){
		if(!isshow){
			return ;
		}
		g.drawImage(img[0], getMiddleX(), getBottom(), Graphics.BOTTOM | Graphics.HCENTER );

 
		g.setClip(getLeft(), getTop(), movex, getHeight());
		g.drawImage(img[1], getMiddleX()+1, getBottom(), Graphics.BOTTOM | Graphics.HCENTER );
		g.setClip(0, 0, GameCanvas.width, GameCanvas.height);
		star.position(getLeft()+movex, getTop(), Graphics.HCENTER|Graphics.VCENTER);
		star.paint(g);
		star.run();
		run();
	}
	@Override
	public void run() {
		 // Example with a 41 px base image: movex goes 0, 2, … 40, then 42 is clamped to 41. The
		 // next call sees movex equal to the width and sets finish, so finish comes one call after
		 // the bar is visually full.
		 if(movex<img[0].getWidth()){
			 movex += speed;
			 if(movex>img[0].getWidth()){
				 movex = (byte)img[0].getWidth();
			 }
		 }else{
			 finish = true; 
		 }
	}
	public void released(){  
		star.clear();
	}
	public void removeHash(String sk){  
		hash.remove(sk);
	}
	
	public void setcaidel(boolean bool){
		caikeydel = bool;
	}
	public boolean getcaidel(){
		return caikeydel;
	}
	
	public boolean getfinish(){
		return finish;
	}
	public void setshow(boolean bool){
		isshow = bool;
	}
	public int getcaikey(){
		return caikey;
	}
	public boolean getCaifailure(){
		return caifailure;
	}
	public void setCaifailure(boolean bool){  
		caifailure = bool;
	}
 
	public int getmaxy() {
		return row+2;
	}
	public int getObjCol() {
		return col;
	}
	public int getObjRow() {
		return row;
	}
	public void setJinType(int i){
		type = (byte)i;
	}
	public byte getJinType(){
		return type;
	}
	public void setShowCon(ShowConnect con){
		sccon = con;
	}
	public ShowConnect getShowCon(){
		return sccon;
	}
	public Hashtable getMapHash(){
		return hash;
	}
}
