/*
 * Loads multiple_use_prop_list.dat into a table that maps each bracketed section title, a prop
 * type as text, to a list of template ids. It then answers whether a type and id pair is listed.
 * getInstance builds the table on first use. A read or parse failure is printed and leaves the
 * table with only the sections stored before the failure.
 */
package HD.service;

import HD.tool.TxtConfigReader;

import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import main.GameManage;

/**
 * 多种使用方式道具列表
 */
public class MULTIPLE_USE_PROP {

	private static MULTIPLE_USE_PROP instance;
	private Hashtable<String, int[]> map;

	public MULTIPLE_USE_PROP() {
		map = new Hashtable<String, int[]>();
		InputStream is = GameManage.getLocalResourceAsStream("multiple_use_prop_list.dat");
		try {
			TxtConfigReader reader = new TxtConfigReader(is);
			String[] titles = reader.getTitles('[', ']').toArray(new String[0]);
			for (String key : titles) {
				map.put(key, getValues(reader.getParagraph(key)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static MULTIPLE_USE_PROP getInstance() {
		if (instance == null) {
			instance = new MULTIPLE_USE_PROP();
		}
		return instance;
	}

	/**
	 * @param type 道具类型
	 * @param id 模板id
	 */
	public boolean inList(int type, int id) {
		// Keys are the section titles, so the type is looked up in its decimal text form.
		String strtype = String.valueOf(type);
		if (map.containsKey(strtype)) {
			int[] ids = map.get(strtype);
			if (ids != null) {
				// A list holding only -1 matches every id of that type.
				if (ids.length == 1 && ids[0] == -1) {
					return true;
				}
				for (int i = 0; i < ids.length; i++) {
					if (ids[i] == id) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Splits a comma-separated list by hand: "3,17,20" collects digits and parses them at each
	 * comma and at the last character, giving {3, 17, 20}. Empty text gives an empty array, a
	 * trailing comma adds nothing after it, and spaces or other non-numeric text make parseInt
	 * throw, which the constructor catches.
	 */
	private int[] getValues(String infor) {
		Vector vector = new Vector();
		char[] list = infor.toCharArray();

		StringBuffer buffer = new StringBuffer();
		int i = 0;
		for (int j = 0; j < list.length; j++) {
			if (list[j] == ',') {
				vector.add(Integer.valueOf(Integer.parseInt(buffer.toString())));
				buffer = new StringBuffer();
			} else {
				// The last number has no comma after it, so it is flushed here.
				if (j == list.length - 1) {
					buffer.append(list[j]);
					vector.add(Integer.valueOf(Integer.parseInt(buffer.toString())));
				} else {
					buffer.append(list[j]);
				}
			}
		}
		int size = vector.size();
		int[] sort = new int[size];
		for (i = 0; i < size; i++) {
			sort[i] = ((Integer) vector.elementAt(i)).intValue();
		}
		return sort;
	}

}
