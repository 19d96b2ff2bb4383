/*
 * Translates sprite-part IDs between a default view and its front-45° and back-45° variants, using
 * triples read from the action_mapping.txt resource. The constructor parses seven named paragraphs
 * through TxtConfigReader into one list of int triples per part type, and getMapping scans the
 * list for the requested type.
 */
package HD.tool;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import main.GameManage;

public class ActionMapping {
	
	// 默认
	public static final byte SIDE_NORMAL = 0;
	// 正面45度
	public static final byte SIDE_FRONT_45 = 1;
	// 背面45度
	public static final byte SIDE_BACK_45 = 2;
	
	private static ActionMapping am;
	
	/**
	 * These are constant variables, so getMapping can use them as switch labels.
	 */
	private final byte NORMAL = SIDE_NORMAL;
	private final byte FRONT = SIDE_FRONT_45;
	private final byte BACK = SIDE_BACK_45;
	
	private TxtConfigReader reader;
	
	private Vector[] mapping;
	
	public ActionMapping () {
		InputStream is = GameManage
		.getLocalResourceAsStream("action_mapping.txt");
		try {
			reader = new TxtConfigReader(is);
		} catch (IOException e) {
			e.printStackTrace();
		}

		// The index order gives getMapping's type argument its meaning: 0 for the 身体 paragraph up
		// to 6 for 头盔.
		this.mapping = new Vector[7];

		for (int i = 0; i < mapping.length; i++) {
			mapping[i] = new Vector();
		}

		mapping[0] = mapping("身体");
		mapping[1] = mapping("衣服");
		mapping[2] = mapping("头发");
		mapping[3] = mapping("武器");
		mapping[4] = mapping("翅膀");
		mapping[5] = mapping("头饰");
		mapping[6] = mapping("头盔");

	}
	
	public static ActionMapping getInstance() {
		if (am == null) 
			am = new ActionMapping();
		return am;
	}
	
	private Vector mapping(String type) {
		Vector vector = new Vector();
		String context = reader.getParagraph(type);
		while (context.indexOf('\n') != -1) {
			String v = context.substring(0, context.indexOf('\n'));
			context = context.substring(context.indexOf('\n') + 1);
			if (context == null || context.equals("")) {
				return vector;
			}
			vector.addElement(getArray(v));
		}
		vector.addElement(getArray(context));
		return vector;
	}
	
	/**
	 * Parses a line like "n:3 f:5 b:7" into {3, 5, 7}; the n value ends at the first 'f' and the f
	 * value at the first 'b', and spaces are trimmed.
	 */
	private int[] getArray(String info) {
		int[] result = new int[3];
		String n = info.substring(info.indexOf("n:") + 2, info.indexOf('f'));
		String f = info.substring(info.indexOf("f:") + 2, info.indexOf('b'));
		String b = info.substring(info.indexOf("b:") + 2);
		result[0] = Integer.parseInt(n.trim());
		result[1] = Integer.parseInt(f.trim());
		result[2] = Integer.parseInt(b.trim());
		return result;
	}
	
	/**
	 * NORMAL searches backward, returning the default ID of the first triple whose front or back
	 * ID equals id; the angled sides map a default ID forward. With {3,5,7}, FRONT of 3 gives 5
	 * and NORMAL of 7 gives 3.
	 */
	public int getMapping(int type, int side, int id) {
		try {
			Vector map = mapping[type];
			for (int i = 0; i < map.size(); i++) {
				int[] n = (int[]) map.elementAt(i);
				switch (side) {
				case NORMAL:
					if (n[1] == id || n[2] == id) {
						return n[0];
					}
					break;
				case FRONT:
					if (n[0] == id) {
						return n[1];
					}
					break;
				case BACK:
					if (n[0] == id) {
						return n[2];
					}
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If nothing matches, or an exception such as an out-of-range type was caught, id comes
		// back unchanged.
		return id;
	}

	
}
