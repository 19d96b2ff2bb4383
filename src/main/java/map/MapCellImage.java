/*
 * Builds the tile manager for maps 0 and 1 from 48×48 cells and the dynamic table of a new
 * Mapclass. Any other map number returns null.
 */
package map;

import HD.tool.ImageReader;

import map.mapcell.CellManage;

/**
 * 地图图块影响图
 *
 */
public class MapCellImage  {
	
	/**
	 * 获得地图管理类
	 * _mapno 输入地图序号，未开发地图返回null
	 */
	public CellManage getCellManage(int _mapno){
		switch(_mapno){
		case 0:
			Mapclass t=new Mapclass();
			CellManage cellmanage=new CellManage(t.dynamic, ImageReader.getImage("map.png", ImageReader.MAP), 48, 48);
			// The sheet leaves the ImageReader cache once CellManage holds the loaded image.
			ImageReader.removeImage("map.png", ImageReader.MAP);
			return cellmanage;
		case 1:
			Mapclass t1=new Mapclass();
			CellManage cellmanage1=new CellManage(t1.dynamic, ImageReader.getImage("mapb.png", ImageReader.MAP), 48, 48);
			ImageReader.removeImage("mapb.png", ImageReader.MAP);
			return cellmanage1;
		}
		return null;
	}

}
