/*
 * Keeps a static set of strings in a Hashtable, each stored as both key and value, and mirrors it
 * to the record store FRIENDSPING_RMS. init must run first to create the table and load saved
 * entries; addRecord and removeRecord change the table and then rewrite the whole record;
 * clearHash drops the table so the next init reloads it from storage.
 */
package HD.ui.chat.friendLine;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import toolPack.Record;

/**
 * 好友记录
 */
public class FriendPing {
	private final static String RECORD_NAME = "FRIENDSPING_RMS";
	
	private static Hashtable friendsping; 
	
	
	/** 初始化记录 */
	public static void init(){
		// Loads only once per table: later calls do nothing until clearHash sets it back to null.
		if(friendsping == null){
			friendsping = new Hashtable();
			
			//读取记录
			if(Record.getRmsState(RECORD_NAME)){
				try {
					byte[] bye = Record.loadDate(RECORD_NAME, (byte[]) null, 1);
					ByteArrayInputStream bais = new ByteArrayInputStream(bye);
					GameDataInputStream gis = new GameDataInputStream(bais);
					
					//读取数量
					short size = gis.readShort();
					// The stored layout is a short count followed by that many UTF strings, the
					// same layout save writes.
					for(int i=0;i<size;i++){
						String date = gis.readUTF();
						friendsping.put(date, date);
					}
					
					bais.close();
					gis.close();
				} catch (Exception e) {
					// A read failure is only printed, leaving whatever entries were read before it
					// in the table.
					e.printStackTrace();
				}
			}
			
		}
		
	}
	
	
	/** 移除记录 */
	public static void removeRecord(String key){
		//移除 数据
		friendsping.remove(key);
		
		//保存
		save(friendsping);
	}


	/** 加入记录 */
	public static void addRecord(String date){
		//加入 数据
		friendsping.put(date, date);
		
		//保存
		save(friendsping);
	}




	/** 保存记录 */
	private static void save(Hashtable friendsping){
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			GameDataOutputStream gos = new GameDataOutputStream(baos);
			
			//写入数量
			gos.writeShort(friendsping.size());
			//写入 数据
			Enumeration key = friendsping.elements();
			while(key.hasMoreElements()){
				gos.writeUTF((String)key.nextElement());
			}

			//保存
			byte[] bye = baos.toByteArray();
			Record.saveDate(RECORD_NAME, bye, 1);
			
			baos.close();
			gos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	

	/** 获取记录信息 */
	public static String getRmsInfo(String name){
		// Returns the string itself when it is recorded and null otherwise, so this works as a
		// membership test.
		return (String)friendsping.get(name);
	}
	
	
	/** 清空friendsping */
	public static void clearHash(){
		if(friendsping!=null){
			friendsping.clear();
			friendsping=null;
		}
	}


	public static Hashtable getHashtable() {
		return friendsping;
	}
	
}
