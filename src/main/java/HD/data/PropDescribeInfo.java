/*
 * Loads every prop description from baseinfo.dat into two static tables, one keyed by type and id
 * and one by name, and returns new Prop objects built from the stored entries. Each construction
 * sets the static instance and replaces both tables, so getInstance returns null until the
 * constructor has run once.
 */
package HD.data;

import HD.data.prop.Prop;

import java.io.InputStream;
import java.util.Hashtable;

import main.GameManage;

import jalteRen.GameDataInputStream;

public class PropDescribeInfo {
	private static PropDescribeInfo instance;

	public static Hashtable list;
	public static Hashtable nameList;

	public PropDescribeInfo() {
		instance = this;
		list = new Hashtable();
		nameList = new Hashtable();
		init();
	}

	public static PropDescribeInfo getInstance(){
		return instance;
	}

	public Prop getProp(int type, int id, int value) {
		// createKey drops value, so type 2 and id 200 give 2#200 for any value; records differing
		// only in value overwrite each other, and the later one read wins.
		String key = createKey((byte)type,id,(short)value);
		Prop prop = (Prop)list.get(key);
		if(prop!=null) {
			return new Prop(prop);
		}
		return  null;
	}

	/**
	 * Passing id as value changes nothing, because value is left out of the key.
	 */
	public Prop getProp(int type, int id){
		return getProp(type,id,id);
	}
	
	public Prop getProp(String str) {
		Prop prop = (Prop)nameList.get(str);
		if(prop!=null) {
			return new Prop(prop);
		}
		return null;
	}

	private void init() {
		try{
			InputStream is = GameManage.getLocalResourceAsStream("baseinfo.dat");
			GameDataInputStream dis = new GameDataInputStream(is);
			
			int length = dis.readInt();
			for(int i=0; i < length; i++){
				byte type = dis.readByte();
				// The 0xff mask reads id as unsigned, from 0 to 255, so a stored byte of -1 gives
				// 255.
				int id = dis.readByte()&0xff;
				short value = dis.readShort();
				String name = dis.readUTF();
				int icon = dis.readInt();
				byte grade = dis.readByte();
				String explain = dis.readUTF();
				Prop prop = new Prop();
				// entries of type 7 carry no info block
				if(type != 7){
					// A negative length makes the array allocation throw; the catch prints it and
					// reading stops.
					int descrLen = dis.readInt();
					byte[] info = new byte[descrLen];
					// The block is read byte by byte so that it is always filled completely.
					for(int j=0; j < descrLen; j++){
						info[j] = dis.readByte();
					}
					
					prop.setType(type);
					prop.setId(id);
					prop.setValue(value);
					prop.setName(name);
					prop.setIconCode(icon);
					prop.setGrade(grade);
					prop.setInfo(info);
					prop.setExplain(explain);
				}else{
					prop.setType(type);
					prop.setId(id);
					prop.setValue(value);
					prop.setName(name);
					prop.setIconCode(icon);
					prop.setGrade(grade);
					prop.setExplain(explain);
				}
				String key = createKey(prop.getType(),prop.getId(),(short)prop.getValue());
				list.put(key, prop);
				nameList.put(name, prop);
			}

			dis.close();
			is.close();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	private String createKey(byte type, int id, short value) {
		return type +"#"+id;
	}

}
