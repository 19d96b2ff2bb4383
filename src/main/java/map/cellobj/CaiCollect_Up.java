/*
 * Holds the name and map cell of the thing being collected and registers itself in the map's value
 * table under "collect". It draws and animates nothing, so its ShowConnect methods only report its
 * cell, a sort depth one row below it, and zero offsets.
 */
package map.cellobj;

import Object.ShowConnect;

import effect.CollectFrame;

import javax.microedition.lcdui.Graphics;

import map.Map;

public class CaiCollect_Up implements ShowConnect{
	/**文字说明:采集物品     ,告诉玩家采集的是什么
	 * 
	 */
	 
	private CollectFrame frame;//动画
	private int x;
	private int y;
	private String name;
	private short col;
	private short row;
	private int objh;
	private Map map;
	  
	/**
	 * Toggles the "collect" entry. If one is already registered, it is removed and this object is
	 * not added; otherwise this object becomes the entry.
	 */
	public CaiCollect_Up(String _name ,int _frame ,int _row ,int _col ,int _objh  ,Map _map	){
		this.name = _name; 
		col = (short)_col; 
		row = (short)_row;
		objh = _objh;  
		map = _map;
		// 已存在则移除,否则登记
		if(_map.getValHash().containsKey("collect")){
			map.getValHash().remove("collect");
		}else{
			_map.getValHash().put("collect", this);
		}
		 
		 
	}
	public void paint(Graphics g) {
	}
	public int getmaxy() {
		
		return row+1;
	}
 
	public void run() {
		
		
	}
	public int getObjCol() {
		 
		return col;
	}
	public int getObjRow() {
		 
		return row;
	}

	public byte getOffcol() {
		 
		return 0;
	}
	public byte getOffrow() {
		 
		return 0;
	}
	public void setsx(int _x) {
		this.x = _x;
	}
	public void setsy(int _y) {
		this.y = _y;
		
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
	 

 

 
}
