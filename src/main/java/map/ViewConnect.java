/*
 * Exposes an object's map cell (column, row), pixel position and offsets.
 */
package map;

public interface ViewConnect {

	//地图坐标
	public int getCol();
	public int getRow();
	public int getobjx();
	public int getobjy();
//	坐标偏移量
	public int getoffsetx();
	public int getoffsety();
	
}
