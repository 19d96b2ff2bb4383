/*
 * Resolves numeric image types to image-resource files and serves images from one ImageManage per
 * file. init turns each DATA row into a manager stored in library, keyed by the type number as a
 * decimal string; every lookup converts its int type the same way. getImage counts its callers in
 * imagepool under a "type@id" key, and removeImage releases the image from its manager only when
 * that count falls to zero. getImageBuffer and removeImageBuffer skip the counting, and
 * temporaryHt is a separate name-to-image map. init must run first, since all three tables are
 * null until it does.
 */
package HD.tool;

import torleNia.ImageManage;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

// 图片流读取管理
public class ImageReader {

	/** 图片流读取类型 */
	public static final byte BATTLEMAP = 1, ITEM_ICON = 2, SKILLICON = 3,
			EFFECT = 4, UI = 5, ICON = 6, WORD = 7, NUMBER = 8, COMPETITIVE = 9,
			HEADSTATE = 10 , LEG = 11 , BATTLE = 12 , STATE = 13 ,BUFF = 14 ,
			MAPNAME = 15 ,JOBICON = 16,BUST = 17,SCENARIO = 18,COVER = 19,
			 CONFIG = 20, MAP = 21, BATTLEEFFECT = 22, BATTLESKILLICON = 23, LICON = 24, CLOUD = 25,
			 LOG = 26,HELP = 27,JOB = 28,COLLECTHEAD = 29 ,CHATSCREENUI = 30 , STONE = 31,STATUSMANAGE =32,
			 FACEMANAGE = 33,ITEMPROMPT = 34 , NPCFUNCTION = 35,A_BEGIN = 36,PAIM = 37,EATEFFECT = 38,MISSIONLINE = 39,
			 MISNPCEFFECT = 40,EVSAREN = 41,CPV = 42 , NPCAIM = 43,CALCULATOR = 44,MAP_OBJECT = 45,	BIGMAP = 46, WORLDBOSS = 47,
			 EXPEDITION_SKILL = 48,CHATUI = 49,AUTOWALK = 50,SMALLMAP = 51, INHERENTEEFFECT = 52,TOP_BUTTON =53;
	
	/**
	 * Each row pairs a type, as a decimal string, with a resource path; String.valueOf of a byte
	 * gives the same text as of an int, so ITEM_ICON is stored as "2" and found by type 2.
	 */
	private final static String[][] DATA = {
		 {String.valueOf(BATTLEMAP) , "/res/source/battlemap.img"},
		 {String.valueOf(ITEM_ICON) , "/res/source/itemicon.img"},
		 {String.valueOf(EFFECT) , "/res/source/effect.img"},
		 {String.valueOf(UI) , "/res/source/ui.img"},
		 {String.valueOf(ICON) , "/res/source/icon.img"},
		 {String.valueOf(WORD) , "/res/source/word.img"},
		 {String.valueOf(NUMBER) , "/res/source/number.img"},
		 {String.valueOf(HEADSTATE) , "/res/source/headstate.img"},
		 {String.valueOf(BATTLE) , "/res/source/battle.img"},
		 {String.valueOf(STATE) , "/res/source/state.img"},
		 {String.valueOf(BUFF) , "/res/source/buff.img"},
		 {String.valueOf(MAPNAME) , "/res/source/mapname.img"},
		 {String.valueOf(SKILLICON) , "/res/source/skillicon.img"},
		 {String.valueOf(JOBICON) , "/res/source/jobicon.img"},
		 {String.valueOf(BUST) , "/res/source/bust.img"},
		 {String.valueOf(SCENARIO) , "/res/source/scenario.img"},
		 {String.valueOf(COVER) , "/res/source/cover.img"},
		 {String.valueOf(CONFIG) , "/res/source/config.img"},
		 {String.valueOf(MAP) , "/res/source/map.img"},
		 {String.valueOf(BATTLEEFFECT) , "/res/source/battleeffect.img"},
		 {String.valueOf(BATTLESKILLICON) , "/res/source/battleskillicon.img"},
		 {String.valueOf(LICON) , "/res/source/licon.img"},
		 {String.valueOf(CLOUD) , "/res/source/cloud.png"},
		 {String.valueOf(LOG) , "/res/source/npcpart.png"},
		 {String.valueOf(JOB) , "/res/source/jobicon.png"},
		 {String.valueOf(STONE) , "/res/source/stone.png"},
		 {String.valueOf(STATUSMANAGE) , "/res/source/status.png"},
		 {String.valueOf(FACEMANAGE) , "/res/source/face.png"},
		 {String.valueOf(NPCFUNCTION) , "/res/source/npcfunction.img"},
		 {String.valueOf(CHATSCREENUI) , "/res/source/chatscreenui.img"},
		 {String.valueOf(COLLECTHEAD) , "/res/source/collectshow.img"},
		 {String.valueOf(ITEMPROMPT) , "/res/source/itemprompt.img"},
		 {String.valueOf(A_BEGIN) , "/res/source/a_begin.img"},
		 {String.valueOf(PAIM) , "/res/source/paim.img"},
		 {String.valueOf(COMPETITIVE) , "/res/source/competitive.img"},
		 {String.valueOf(LEG) , "/res/source/leg.img"},
		 {String.valueOf(EATEFFECT) , "/res/source/eateffect.img"},
		 {String.valueOf(MISSIONLINE) , "/res/source/missionline.img"},
		 {String.valueOf(MISNPCEFFECT) , "/res/source/misnpceffect.img"},
		 {String.valueOf(EVSAREN) , "/res/source/evsaren.img"},
		 {String.valueOf(CPV) , "/res/source/cpv.img"},
		 {String.valueOf(HELP) , "/res/source/help.img"},
		 {String.valueOf(NPCAIM) , "/res/source/npcaim.img"},
		 {String.valueOf(CALCULATOR) , "/res/source/calculator.img"},
		 {String.valueOf(BIGMAP) , "/res/source/bigmap.img"},
		 {String.valueOf(WORLDBOSS) , "/res/source/worldboss.img"},
		 {String.valueOf(EXPEDITION_SKILL) , "/res/source/expeditionskill.img"},
		 {String.valueOf(CHATUI) , "/res/source/chatui.img"},
		 {String.valueOf(AUTOWALK) , "/res/source/autowalk.img"},
		 {String.valueOf(SMALLMAP) , "/res/source/smallmap.img"},
		 {String.valueOf(INHERENTEEFFECT) , "/res/source/inherenteffect.img"},
		 {String.valueOf(TOP_BUTTON) , "/res/source/topbutton.img"},
		 {String.valueOf(MAP_OBJECT) , "/res/source/object.png"}
	 };	
	/** 图片库 */
	private static Hashtable library;
	/** 图片池 */
	private static Hashtable imagepool;
	/** 特殊图片处理 */
	private static Hashtable temporaryHt;
	/** 图片缓存 */
	private static byte CACHE[] = {ITEM_ICON};
	
	/**
	 * Shared 1x1 placeholder that getImage returns on a miss; it is created on the first miss and
	 * then reused.
	 */
	private static Image buff;
	
	/** 图片流初始化 */
	public static void init(){
		// All three tables are replaced, so calling init again discards earlier reference counts
		// and temporary images.
		imagepool = new Hashtable();
		library = new Hashtable();
		temporaryHt = new Hashtable();
		for(int i = 0 ; i < DATA.length ; i++){
			ImageManage image = null;
			// The file name after the last '/' is used only in the error message, e.g.
			// "/res/source/ui.img" gives "ui.img".
			String name = DATA[i][1].substring(DATA[i][1].lastIndexOf('/')+1);
			try {
				// If construction throws, the row is skipped, so its type has no library entry and
				// later lookups for it find null.
				image = new ImageManage(DATA[i][1]);
			} catch (Exception e) {
				System.out.println("未找到图片流文件<"+name+">");
				e.printStackTrace();
			}
			if(image != null){
				library.put(DATA[i][0], image);
			}
		}
	}
	/** 为某一类型图片关闭缓存 */
	public static void releaseCache(int type){
		try {
			// An unknown type, or one whose file failed in init, yields null here and nothing is
			// closed.
			ImageManage image = (ImageManage)library.get(String.valueOf(type));
			if(image != null){
				image.closeCache();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		/**** 清理内存 ****/
		System.gc();
	}
	/** 移除一类图片 并停止读取 */
	public static void removeLibrary(int type){
		try {
			ImageManage image = (ImageManage)library.get(String.valueOf(type));
			if(image != null){
				image.closeCache();
				// The manager stays registered in library after releaseAll; only its cache and
				// images are cleared.
				image.releaseAll();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.gc();
	}
	
	/** 获取一张图片 */
	public static Image getImageBuffer(String imageid , int type){
		Image image = null;
		try {
			// No reference counting here, so images fetched this way pair with removeImageBuffer
			// rather than removeImage; on a miss the caller gets null, not the placeholder.
			ImageManage imageManage = (ImageManage)library.get(String.valueOf(type));
			if(imageManage != null){
				image = imageManage.getImage(imageid);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(image == null){
			System.out.println("未找到图片<"+imageid+">类型"+type);
		}
		return image;
	}
	
	public static void removeImageBuffer(String id , int type){
		ImageManage imageManage = (ImageManage)library.get(String.valueOf(type));
		if(imageManage != null){
			// Releases at once, whatever counts getImage callers still hold for the same id.
			imageManage.release(id);
		}
	}
	
	/** 获取一张图片 */
	public static Image getImage(String imageid , int type){
		Image image = null;
		try {
			ImageManage image2 = (ImageManage)library.get(String.valueOf(type));
			if(image2 != null){
				image = image2.getImage(imageid);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(image == null){
			System.out.println("未找到图片<"+imageid+">类型"+type);
		}else{
			// Type 5 with id "btn" gives the key "5@btn"; only hits are counted.
			String key = type+"@"+imageid;
			if(!imagepool.containsKey(key)){
				// Three getImage calls for the same key leave the count at 3, so three removeImage
				// calls are needed before the image is released.
				imagepool.put(key, new Integer(1));
			}else{
				Object obj = imagepool.get(key);
				int ch = ((Integer)obj).intValue()+1; 
				imagepool.put(key, new Integer(ch));
			}
		}
		// On a miss the caller never gets null: the shared placeholder is returned and no count is
		// recorded.
		if(image == null){
			if(buff == null){
				buff = Image.createImage(1, 1);
			}
			return buff;
		}
		return image;
	}
	/** 清空图库 */
	public static void release(){
		// Each manager is released but remains in library, so later lookups still reach it.
		for(Enumeration e = library.elements(); e.hasMoreElements(); ){
			ImageManage element = null;
			try {
				element = (ImageManage)e.nextElement();
				element.releaseAll();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			
		}
		// Counts are reset with the images, so the next getImage for an id starts again at 1.
		imagepool.clear();
		System.gc();
	}
	/** 清除单张图片 */
	public static void removeImage(String imageid , int type){
		String key = type+"@"+imageid;
		// A key never counted by getImage is ignored, so ids from getImageBuffer are not released
		// here.
		if(imagepool.containsKey(key)){
			int ch = ((Integer)imagepool.get(key)).intValue()-1;
			// A count of 1 drops to 0, so the key is removed and the manager releases the image.
			if(ch <= 0){
				imagepool.remove(key);
				ImageManage im = (ImageManage)library.get(String.valueOf(type));
				if(im != null){
					im.release(imageid);
				}
			}else{
				imagepool.put(key, new Integer(ch));
			}
		}
	}
	
	/** 获取图片管理器 */
	public static ImageManage getImageManage(byte type){
		// Returns null for a type with no loaded manager.
		return (ImageManage)library.get(String.valueOf(type));
	}
	
	/** 添加特殊图片 */
	public static void addTemporaryImage(String key , Image img){
		// A second put with the same key replaces the earlier image.
		temporaryHt.put(key, img);
	}
	
	public static void removeTemporaryImage(String key){
		// The entry is removed whether or not the image is mutable; an absent key does nothing.
		Image ig = ((Image)temporaryHt.get(key));
		temporaryHt.remove(key);
		if(ig != null){
			if(ig.isMutable()){
				ig = null;
			}
		}
	}
	/** 获取特殊图片 */
	public static Image getTemporaryImage(String key){
		// Returns null when nothing is stored under the key.
		return (Image)temporaryHt.get(key);
	}
}
