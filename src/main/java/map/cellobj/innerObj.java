/*
 * Wraps one MapShell placed at a map cell, keeping its cell, offsets, screen position, a depth
 * value maxY and a type. Callers set sx and sy, then paint draws the shell there, plus a name
 * frame for objects built with the second constructor. The first constructor registers a
 * transparency hook on the shell. createFrame and clean work as a pair so that a portal request
 * goes to the server only once.
 */
package map.cellobj;

import Object.AlphaPaintConnect;
import Object.MapShell;
import Object.ShowConnect;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import map.MapManage;

import npc.NameFrame;

import jalteRen.GameDataOutputStream;

/**
 * 对象集合<br>
 * 把一个MapShell对象放入innerObj里<br>
 * 获取相应的坐标和绘制
 */
public class innerObj implements ShowConnect {
	public MapShell ms;//图像
	public int objcol;//列
	public int objrow;//行
	private byte offrow;//行偏移量
	private byte offcol;//列偏移量
	public int sx,sy;//绘制到屏幕的坐标
	public String strkey;
	protected byte type;//类型 0表示一般的装饰  1表示有碰撞的如箩筐，箱子 
	public int maxY;
	public Vector effVec;//粒子集
	
	protected boolean cancollect;
	protected boolean fanzhuan;
	
	private NameFrame nameframe;
	private String f;
	private NameFrame fubenframe;
	
	public innerObj(MapShell _ms,int _col,int _row,String _key,int type){
		this.ms = _ms;
		this.objcol = _col;
		this.objrow = _row;
		this.strkey = _key;
		if(_ms!=null){
			// maxY is the row plus the shell's downy, and getmaxy reports it.
			this.maxY = _row+_ms.downy;
			offrow = _ms.offrow;
			offcol = _ms.offcol;
		}
		this.type = (byte)type;
		// 角色被高大的碰撞物遮挡时把该物体绘制为半透明
		ms.addPaintAlpha(new AlphaPaintConnect() {
			public void paint(Graphics g) {
				// Only type 1 objects on map 2 that are more than 40 pixels taller than the role,
				// and not behind it according to drawobj.front, are considered.
				if(innerObj.this.type==1&&MapManage.role.mapNO==2
						&&innerObj.this.ms.getHeight()>MapManage.role.ac.getHeight()+40){
					if(!MapManage.drawobj.front(MapManage.role, innerObj.this)){
						// The role's box is 80 by 80, starting 40 left of its middle and 8 below
						// it. A middle of (200,300) gives x 160 to 240 and y 308 to 388, and any
						// overlap with the shell draws it at alpha 70.
						int x = MapManage.role.getMiddleX()-40;
						int y = MapManage.role.getMiddleY()+8;
						if(innerObj.this.ms.getLeft()+innerObj.this.ms.getWidth()>=x
								&&innerObj.this.ms.getTop()+innerObj.this.ms.getHeight()>=y
								&&innerObj.this.ms.getLeft()<=x+80
								&&innerObj.this.ms.getTop()<=y+80)
							g.setAlphaValue(70) ;
					}
				}
			}
		}) ;
	}

	public innerObj(MapShell _ms,int _col,int _row,String _key,int type,String funame,int color){
		this.ms = _ms;
		this.f = funame;
		this.objcol = _col;
		this.objrow = _row;
		this.strkey = _key;
		if(_ms!=null){
			this.maxY = _row+_ms.downy;
			offrow = _ms.offrow;
			offcol = _ms.offcol;
		}
		this.type = (byte)type;
		// This constructor registers no transparency hook; the frame takes the given name and
		// colour.
		if(fubenframe==null){
			fubenframe = new NameFrame(funame);
			fubenframe.initColor(color);
		}
		
	}
public innerObj(){};
	
public void paint(Graphics g) {
	ms.paint(g, sx, sy) ;
	if(fubenframe!=null){
		fubenframe.startAlpha(true);
		fubenframe.setFontColor(0x18000000, 6);
		// Anchor 33 is HCENTER|BOTTOM, so the frame is centred 53 pixels right of the shell's
		// middle with its bottom 60 pixels below the shell's top.
		fubenframe.position(ms.getMiddleX()+53, ms.getTop()+60, 33);
		fubenframe.paint(g);
	}
}

public int getmaxy() {
	return maxY;
}
	
public int getObjCol() {
	return objcol;
}
	
public int getObjRow() {
	return objrow;
}

public byte getOffrow() {
	return offrow;
}

public byte getOffcol() {
	return offcol;
}

public String getKey() {
	return strkey;
}
	
public void setsx(int _x){
	sx=_x;
}
	
public void setsy(int _y){
	sy=_y;
}
/**
 * The base type reports no collision cell; UnionStone returns its own.
 */
public short getCldCol(){
	return 0;
}
	
public short getCldRow(){
	return 0;
}
		
public void run() {
	
}
		
public byte getType() {
	return type;
}

public void setheadshow(boolean bool){
	cancollect = bool;
}

public void flip(boolean bool){
	fanzhuan=bool;
}

/**
 * 创建传送门
 */
public void createFrame(int key) {
	// nameframe also marks that the request was sent: message 92 goes out only once, until clean
	// clears it.
	if(nameframe==null){
		try {
			// The payload is the portal key written as a single int.
			GameManage.net.sendData((byte)92, transOrder(key));
		} catch (IOException e) {
			e.printStackTrace();
		}
		nameframe = new NameFrame("传送门",null) ;
	}
}

private byte[] transOrder(int _key){
	ByteArrayOutputStream stream = new ByteArrayOutputStream();
	GameDataOutputStream dataStream = new GameDataOutputStream(stream);
	try {
		dataStream.writeInt(_key);//传送门的标示符
	}catch (Exception e) {}
	return stream.toByteArray() ;
}

public void clean(){
	if(nameframe!=null){
		nameframe.clear();
		nameframe = null ;
	}
}
}
