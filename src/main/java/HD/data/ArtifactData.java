/*
 * Loads the lines of Artifact.dat once into a lazily created singleton and reports whether an
 * item, keyed as "id#name", is one of those lines.
 */
package HD.data;

import HD.data.prop.Prop;
import HD.tool.TxtReadLine;

import java.util.Vector;

public class ArtifactData {
	private Vector<String> data;
	private static ArtifactData instance;

	public static ArtifactData getInstance() {
		if (instance == null)
			instance = new ArtifactData();
		return instance;
	}

	private ArtifactData() {

		data = new TxtReadLine("Artifact.dat").getSoucre();
	}

	/**
	 * 根据物品id和名称判断是否是神兵利器
	 */
	public boolean isArtifact(Prop it) {
		if (data == null)
			return false;
		// The key must equal a whole stored line, so both the value and the name have to match
		// exactly.
		return data.indexOf(it.getValue() + "#" + it.getName()) != -1;
	}

	/**
	 * 根据装备ID，名称判断是否是神兵
	 */
	public boolean isArtifact(int id, String nn) {
		return data.indexOf(id + "#" + nn) != -1;
	}
}
