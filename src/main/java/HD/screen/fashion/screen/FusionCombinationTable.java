/*
 * Loads mercenary fusion recipes from the local resource fusion_table.dat at construction and
 * keeps them in a list plus a name index. Each text line is one recipe made of '&'-terminated
 * label=value fields. The fields give the main and auxiliary mercenary ids and star levels, an
 * optional catalyst prop (type, id, amount) and the result mercenary id. A recipe is stored only
 * when all three mercenaries resolve, and it is then indexed under each of their names, so search
 * finds it from any participant.
 */
package HD.screen.fashion.screen;

import HD.data.MercenaryBaseInfo;
import HD.data.PropBaseInfo;
import HD.data.instance.Mercenary;
import HD.data.prop.Prop;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.Vector;

import main.GameManage;

/** -------------${ FusionCombinationTable }-------------         佣兵时装融合组合表         */
public class FusionCombinationTable {
	/** -------------${ Vector table }-------------         组合表         */
	private Vector<FusionCombination> table;
	
	/** -------------${ Hashtable search }-------------         为了加快融合搜索速度         key：佣兵名字         value：融合组合列表         */
	private Hashtable search;

	public FusionCombinationTable() {
		table = new Vector();
		search = new Hashtable();
		init();
	}

	/** -------------${ Vector getTable }-------------         获取所有融合组合表         */
	public Vector<FusionCombination> getTable() {
		// Returns the live internal vector, so changes made by callers alter the table.
		return table;
	}

	/** -------------${ Vector search }-------------         通过佣兵名字查找所有相关的融合组合表         */
	public Vector search(String name) {
		// Returns the indexed vector itself when the name is known and a new empty vector
		// otherwise, so callers never get null.
		if (search.containsKey(name)) {
			return (Vector) search.get(name);
		} else {
			return new Vector();
		}
	}
	
	/** -------------${ Hashtable getCatalystList }-------------          所有涉及到的催化剂列表         */
	public Hashtable<String, Prop> getCatalystList() {
		Hashtable<String, Prop> list = new Hashtable();
		for (int i = 0; i < table.size(); i++) {
			FusionCombination fc = table.elementAt(i);
			if (fc != null) {
				if (fc.prop != null) {
					// Props are deduplicated by type and id, keeping the first recipe's instance
					// along with its required amount.
					String key = fc.prop.getType() + "&" + fc.prop.getId();
					if (!list.containsKey(key)) {
						list.put(key, fc.prop);
					}
				}
			}
		}
		return list;
	}

	// 数据初始化
	private void init() {
		try {
			InputStream is = GameManage.getLocalResourceAsStream("fusion_table.dat");
			// InputStreamReader uses the platform default charset, so the labels below match only
			// if the file is stored in that encoding.
			BufferedReader br = new BufferedReader(new InputStreamReader(is));
			String str = null;
			final String MAIN_MERCENARY = "主佣兵编号=";
			final String MAIN_MERCENARY_LEVEL = "主佣兵星阶=";
			final String AUX_MERCENARY = "副佣兵编号=";
			final String AUX_MERCENARY_LEVEL = "副佣兵星阶=";
			final String PROP_TYPE = "道具类型=";
			final String PROP_ID = "道具编号=";
			final String PROP_AMOUNT = "道具数量=";
			final String RESULT_MERCENARY = "融合所得佣兵编号=";
			// 这里一次循环读取一行数据
			while ((str = br.readLine()) != null) {
				// Only truly empty lines are skipped; whitespace-only lines go on with every value
				// read as 0.
				if (str.equals("")) continue;
				String st = new String(str.trim());
				int mainId = getValue(st, MAIN_MERCENARY);
				byte mainLevel = (byte) getValue(st, MAIN_MERCENARY_LEVEL);
				Mercenary mainMercenary = MercenaryBaseInfo.getInstance().getMercenary(mainId);
				if (mainMercenary == null) {
					continue;
				} else {
					mainMercenary.setEvolutionLevel(mainLevel);
				}
				int auxId = getValue(st, AUX_MERCENARY);
				byte auxLevel = (byte) getValue(st, AUX_MERCENARY_LEVEL);
				Mercenary auxiliaryMercenary = MercenaryBaseInfo.getInstance().getMercenary(auxId);
				if (auxiliaryMercenary == null) {
					continue;
				} else {
					auxiliaryMercenary.setEvolutionLevel(auxLevel);
				}
				Prop prop = null;
				byte propType = (byte) getValue(st, PROP_TYPE);
				int propId = getValue(st, PROP_ID);
				int propAmount = getValue(st, PROP_AMOUNT);
				// A catalyst is looked up only when type, id and amount are all non-zero;
				// otherwise prop stays null and the recipe needs none.
				if (propType != 0 && propId != 0 && propAmount != 0) {
					prop = PropBaseInfo.getInstance().getProp(propType, propId);
					prop.setAmounts(propAmount);
				}
				int resultId = getValue(st, RESULT_MERCENARY);
				Mercenary resultMercenary = MercenaryBaseInfo.getInstance().getMercenary(resultId);
				if (resultMercenary != null) {
					FusionCombination fusionCombination = new FusionCombination();
					fusionCombination.mainMercenary = mainMercenary;
					fusionCombination.auxiliaryMercenary = auxiliaryMercenary;
					fusionCombination.prop = prop;
					fusionCombination.resultMercenary = resultMercenary;
					table.addElement(fusionCombination);
					// If two participants share a name, the recipe is added twice under that name.
					addFusionCombinationForSearch(fusionCombination, mainMercenary.getName());
					addFusionCombinationForSearch(fusionCombination, auxiliaryMercenary.getName());
					addFusionCombinationForSearch(fusionCombination, resultMercenary.getName());
				}
			}
			is.close();
			br.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void addFusionCombinationForSearch(FusionCombination fusionCombination, String name) {
		if (search.containsKey(name)) {
			((Vector) search.get(name)).addElement(fusionCombination);
		} else {
			Vector v = new Vector();
			v.addElement(fusionCombination);
			search.put(name, v);
		}
	}

	/**
	 * Reads the integer after head up to the next '&'. For "A=12&B=3&" with head "A=", it takes
	 * "12&B=3&", cuts at index 2 and returns 12. A missing head, a value with no following '&', or
	 * non-numeric text all yield 0; the last two print the exception first.
	 */
	private int getValue(String str, String head) {
		int value = 0;
		try {
			int index = str.indexOf(head);
			if (index != -1) {
				str = str.substring(index + head.length());
				int end = str.indexOf('&');
				str = str.substring(0, end);
				value = Integer.parseInt(str);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	/** -------------${ Mercenary getResult }-------------         查找融合结果（始终返回null）         */
	public Mercenary getResult(Mercenary mainMercenary, Mercenary auxiliaryMercenary, Prop catalyst) {
		return null;
	}

}
