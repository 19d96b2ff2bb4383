/*
 * Builds request 8 for an item in a dungeon: the type byte, the dungeon code and the item code.
 * CheckReply handles reply type 8 with codes 1 (dungeon closed) and 2 (view error).
 */
package HD.screen.iteminfo.connect;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import jalteRen.GameDataOutputStream;

/**
 * 查看副本中道具的信息
 */
public class DungeonItemInfo implements ItemInfoConnect {

	/** 副本代码，道具代码 */
	private int dungeonCode, propCode;

	/**
	 * 查看副本中的道具信息
	 * 
	 * @param _dungeonCode
	 *            副本代码
	 * @param _propCode
	 *            道具代码
	 */
	public DungeonItemInfo(int _dungeonCode, int _propCode) {
		dungeonCode = _dungeonCode;
		propCode = _propCode;
	}

	public byte[] getData() throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		GameDataOutputStream gdos = new GameDataOutputStream(baos);

		gdos.writeByte(8);
		gdos.writeInt(dungeonCode);
		gdos.writeInt(propCode);

		byte[] data = baos.toByteArray();

		baos.close();
		gdos.close();

		return data;
	}

}
