/*
 * Picks a background music file from a screen type plus a cover, battle or map kind, then hands it
 * to Media to play. The cover, map and battle constant groups reuse the values 0, 1 and so on, so
 * a value means something only together with its screen type.
 */
package ui;

import belroVel.Media;
import map.Map;

public class MapMedia {

	public static final byte COVER_LOGIN = 0;
	public static final byte COVER_PREVIEW = 1;
	
	public static final byte MAP_GRASSLAND = 0;
	public static final byte MAP_MAZE = 1;
	public static final byte MAP_CAVE = 2;
	public static final byte MAP_HOME = 3;
	public static final byte MAP_MAINCITY = 4;
	public static final byte MAP_HOLYCITY = 5;
	public static final byte MAP_TEMPLE = 6;
	public static final byte MAP_HARBOUR = 7;
	
	public static final byte BATTLE_NORMAL = 0;
	public static final byte BATTLE_BOSS = 1;
	
	public static final byte SCREEN_COVER = 0;
	public static final byte SCREEN_MAP = 1;
	public static final byte SCREEN_BATTLE = 2;
	
	public static void playMedia(int screenType, int cover){
		Media.setPlayName(getPath(screenType, cover));
		// Media.playMusic receives -1 in both overloads.
		Media.playMusic(-1);
	}
	
	/**
	 * 播放地图音乐
	 * @param maptype 为0时按mapId选择音乐，否则按地图类型选择
	 * @param mapId 地图编号
	 */
	public static void playMedia(int screenType, int maptype, int mapId){
		// For the normal world, mapId is first turned into a map kind and resolved under
		// screenType. For example, mapId 10 gives MAP_CAVE and so cave.mid on SCREEN_MAP, but
		// battle.mid on SCREEN_BATTLE, since 2 is not BATTLE_BOSS. Otherwise maptype itself is
		// taken as the map kind and screenType is ignored.
		if (maptype == Map.NORMALWORLD) {
			Media.setPlayName(getPath(screenType, MapMedia.turn(mapId)));
		}else{
			Media.setPlayName(getPath(maptype));
		}
		Media.playMusic(-1);
	}
	
	
	/**
	 * 取地图音乐文件名
	 * @param type 地图类型
	 */
	private static String getPath(int type) {
		// MAP_GRASSLAND has no case of its own, so it shares bigmap.mid with every unknown value;
		// maze is the only mp3 here.
		switch(type){
		case MapMedia.MAP_MAZE:
			return "maze.mp3";
		case MapMedia.MAP_CAVE: 
			return "cave.mid";
		case MapMedia.MAP_HOME: 
			return "home.mid";
		case MapMedia.MAP_MAINCITY:
			return "city.mid";
		case MapMedia.MAP_HOLYCITY:
			return "holycity.mid";
		case MapMedia.MAP_TEMPLE:
			return "temple.mid";
		case MapMedia.MAP_HARBOUR:
			return "harbour.mid";
		default:
			return "bigmap.mid";
		}
	}
	
	/**
	 * 取音乐文件名
	 * @param screenType 界面类型：COVER、MAP、BATTLE
	 * @param type 具体类型
	 */
	private static String getPath(int screenType, int type) {
		// Only SCREEN_MAP forwards type to the map table; battle and cover screens test just for
		// BATTLE_BOSS or COVER_PREVIEW and fall back otherwise.
		switch(screenType){
		case SCREEN_BATTLE:
			if (type == BATTLE_BOSS) {
				return "battleboss.mid";
			}else{
				return "battle.mid";
			}
		case SCREEN_MAP: 
			return getPath(type);
		case SCREEN_COVER:
			if (type == COVER_PREVIEW) {
				return "selman.mid";
			}else{
				return "cover.mid";
			}
		default:
			return "bigmap.mid";
		}
	}
	
	private static int turn(int id){
		// Only map ids 1, 3, 6, 7 and 9 through 13 have their own kind; every other id plays as
		// grassland.
		switch (id) {
		case 1:
			return MAP_MAINCITY;
		case 3:
			return MAP_TEMPLE;
		case 6:
			return MAP_HOLYCITY;
		case 7:
			return MAP_HARBOUR;
		case 9:
		case 10:
		case 11:
		case 12:
		case 13:
			return MAP_CAVE;
		default:
			return MAP_GRASSLAND;
		}
	}
	
}
