/*
 * Loads ability explanations once from expedition_ability.dat into a static table keyed by ID
 * string, then answers lookups from it. init must run before getExplain, and clear drops the table
 * so that the next init reloads it. A bracketed line sets the current ID, and the text lines after
 * it are stored under that ID.
 */
package HD.tool;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;

import main.GameManage;

public class ExpeditionAbilityExplain {
	private static Hashtable explanations;

	public static void init() {
		if (explanations != null)
			return;

		explanations = new Hashtable();

		try {
			InputStream is = GameManage.getLocalResourceAsStream("expedition_ability.dat");
			BufferedReader br = new BufferedReader(new InputStreamReader(is));

			// 技能编号
			String id = "";
			String line = "";
			while (true) {
				// Reading stops at the end of the stream or at the first empty line, so nothing
				// after a blank line is loaded.
				line = br.readLine();
				if (line == null || line.equals(""))
					break;
				line = line.trim();
				if (line.charAt(0) == '[') {
					// 读取技能编号
					id = line.substring(1, line.indexOf(']'));
					continue;
				}
				// Each put replaces the previous value, so only the last text line under an ID is
				// kept.
				explanations.put(id, line);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String getExplain(int serial) {
		// Needs init to have run with no clear since; an unknown serial gives an empty string.
		String s = (String) explanations.get(String.valueOf(serial));
		if (s != null)
			return s;
		return "";
	}

	public static void clear() {
		explanations = null;
	}
}
