/*
 * Turns area and map IDs into display names, and supplies a small dynamic cell table for the tile
 * manager. The area table is static and is filled by the first constructor call. getAreaName
 * therefore needs a Mapclass to have been constructed before it is called.
 */
package map;

import java.util.Hashtable;

/**
 * 地图辅助类
 * 主要根据地图获得区域名称、地图名称
 *
 */
public class Mapclass {
	
	private static Hashtable hashArea; //区域哈希表
	//区域名称数组，根据索引得到区域名称
	private String[] areaName = 
	{"","妖精平原","暮光旷野","迷雾原野","阳光平原","幻之森林","巨木谷地",
		"远古海岸","吸血鬼城堡","神谕林地","梦境之森","利剑峡谷","幻湖森林","草海平原",
		"魔术矿山","远古海滩","巨龙平台","黑暗之地","太阳海湾","巨石旷野",
		"月光林地","金银岛","暮光山脉","翡翠之林","血色之境","死亡海岸",
		"死亡荒漠","沙之绿地","蓝镜海滩","霞光魔境","灵魂岛","元素高原",
		"湖底通道","山脉通道北","山脉通道南","海底通道","蓝镜隧道",
		"太阳城","海湾码头","巨木村","沙漠要塞","月之海港","圣城",
		"众神之殿","灵魂祭坛","叛逃者之监","叛逃者迷宫","地牢"
	};
	
	public int[][] dynamic;
	/**
	 * 地图信息
	 * t_map[n-1][0]  地图路径
	 * t_map[n-1][1]  地图名称
	 */
	String[][] t_map ={{"/res/map/land1.map","\u963f\u98de\u5676"}};
	
	/**
	 * 地图辅助类
	 */
	public Mapclass(){
		// Two rows of four values, read by CellManage in MapCellImage.
		dynamic=new int[][]{
				{222,239,222,194},
				{239,222,194,222},
			};
		//哈希表初始化
		if(hashArea == null){
			hashArea = new Hashtable();
			// IDs 1 to 36 map to the same array index.
			for(byte i = 1; i <= 36; i++){
				hashArea.put(i+"", areaName[i]);
			}
			for(int i = 49; i <= 57; i++){
				// IDs 49 to 57 map to indexes 37 to 45, so 49 gives "太阳城".
				hashArea.put(i+"", areaName[i-12]);
			}
			for(int i = 59; i <= 60; i++){
				// IDs 59 and 60 map to indexes 46 and 47, while 58 is left unmapped.
				hashArea.put(i+"", areaName[i-13]);
			}
		}
	}
	/**
	 * 返回地图信息
	 */
	public String getmapInfo(int _index,int _index2){
		// The first index is 1-based, and t_map has one row, so only 1 is valid.
		return t_map[_index-1][_index2];
	}
	
	/**
	 * 根据区域编号得到区域名称
	 */
	public static String getAreaName(int AreaID){
		// Keys are decimal strings, and unknown IDs return "".
		if(hashArea.containsKey(String.valueOf(AreaID))){
			return (String)hashArea.get(String.valueOf(AreaID));
		}else{
			return "";
		}
	}
	public static String getMapName(int MapID){
		switch(MapID){
		case 1:
			return "太阳城";
		case 2:
			return "神恩大陆";
		case 3:
			return "众神之殿";
		case 4:
			return "沙漠要塞";
		case 5:
			return "巨木村";
		case 6:
			return "圣城";
		case 7:
			return "月之海港";
		case 8:
			return "海湾码头";
		case 9:
			return "湖底通道";
		case 10:
			return "山脉通道-北";
		case 11:
			return "山脉通道-南";
		case 12:
			return "海底通道";
		case 13:
			return "蓝镜隧道";
		case 14:
			return "无地图";
		case 15:
			return "异常空间";
		case 20:
		case 19:
		case 18:
		case 17:
		case 16:
		case 21:
			// IDs 16 to 21 all share this name.
			return "首领房间";
		case 22:
			return "灵魂祭坛";
		case 25:
			return "叛逃者之监";
		case 26:
			return "地牢";
		}
		return "";
	}

}
