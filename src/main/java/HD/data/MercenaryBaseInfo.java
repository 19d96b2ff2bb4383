/*
 * Loads mercenary templates once from the local resource mercenary_baseinfo.dat into a table keyed
 * by id, and hands out new Mercenary objects built from them. The first getInstance call triggers
 * the load.
 */
package HD.data;

import HD.data.instance.Mercenary;

import java.io.InputStream;
import java.util.Hashtable;

import main.GameManage;

import jalteRen.GameDataInputStream;

/**
 * 
 * 佣兵
 * 
 * 
 */
public class MercenaryBaseInfo {
	private static MercenaryBaseInfo instance;
	private static Hashtable list;

	public static MercenaryBaseInfo getInstance() {
		if (instance == null) {
			instance = new MercenaryBaseInfo();
		}
		return instance;
	}

	public Mercenary getMercenary(int id) {
		// Keys are id strings, in the same form init stores them. An unknown id gives null;
		// otherwise a new Mercenary is built from the template instead of returning the stored
		// one.
		Mercenary mercenary = (Mercenary) list.get(String.valueOf(id));
		if (mercenary != null) {
			return new Mercenary(mercenary);
		}
		return null;
	}

	private MercenaryBaseInfo() {
		list = new Hashtable();
		init();
	}

	private void init() {
		InputStream in = null;
		try {
			in = GameManage.getLocalResourceAsStream("mercenary_baseinfo.dat");
			GameDataInputStream stream = new GameDataInputStream(in);
			int size = stream.readShort();
			int id;
			String name;
			byte actionCount;
			int[] actionData;
			byte job;
			Mercenary mercenary;
			for (int i = 0; i < size; ++i) {
				// The mask reads ids as unsigned, 0 to 65535, and that masked value is the one
				// used as the key.
				id = stream.readShort() & 0xffff;
				name = stream.readUTF();
				actionCount = stream.readByte();
				actionData = new int[actionCount];
				for (int j = 0; j < actionCount; ++j) {
					actionData[j] = stream.readInt();
				}
				job = stream.readByte();
				
				mercenary = new Mercenary();
				mercenary.setId(id);
				mercenary.setName(name);
				mercenary.setActionData(actionData);
				mercenary.setJob(job);
				// A repeated id replaces the earlier record.
				list.put(String.valueOf(id), mercenary);
			}
			// 释放资源
			stream.close();
			in.close();
		} catch (Exception e) {
			// Errors are only printed, and any records read before the failure stay in the table.
			e.printStackTrace();
		}
	}

}
