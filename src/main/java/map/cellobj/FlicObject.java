/*
 * Marks a map cell with a key and type but draws nothing. It is built without a MapShell, reports
 * its own cell and key, and returns zero for collision cells, offsets and sort depth.
 */
package map.cellobj;

import javax.microedition.lcdui.Graphics;

public class FlicObject extends innerObj{
/**
 * The arguments are stored as the cell column and row.
 */
public FlicObject(int _x, int _y,String key,int _type) {
		objcol = _x;
		objrow = _y; 
		strkey = key;
		type = (byte)_type;
	}

	  
	
	
	public void paint(Graphics g) {

	}

	@Override
	public int getObjCol() {
		return objcol;
	}

	@Override
	public int getObjRow() {
		return objrow;
	}
	@Override
	public String getKey() {
		return strkey;
	} 
	@Override
	public void setsx(int x) { }
	@Override
	public void setsy(int y) {  }
	@Override
	public void run() {
		
	}  
	@Override
	public byte getType() {
		return type;
	}
	@Override
	public short getCldCol() { 
		return 0;
	}
	@Override
	public short getCldRow() { 
		return 0;
	}
	@Override
	public byte getOffcol() {
		return 0;
	}
	@Override
	public byte getOffrow() {
		return 0;
	}
	@Override
	public int getmaxy() { 
		return 0;
	}
 
}
