/*
 * Builds request 6 for an item in another player's bag. It writes the type byte, the player name
 * with writeUTF, then the item code as an int.
 */
package HD.screen.iteminfo.connect;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import jalteRen.GameDataOutputStream;

/**
 * 玩家的包中东西的信息
 */
public class OtherPackInfo implements ItemInfoConnect {

	/** 玩家名字，道具代码 */
	private String name;
	private int propCode;

	/**
	 * 玩家的包中东西的信息
	 * 
	 * @param _name
	 *            玩家名字
	 * @param _propCode
	 *            道具代码
	 */
	public OtherPackInfo(String _name, int _propCode) {
		name = _name;
		propCode = _propCode;
	}

	public byte[] getData() throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		GameDataOutputStream gdos = new GameDataOutputStream(baos);

		gdos.writeByte(6);
		gdos.writeUTF(name);
		gdos.writeInt(propCode);

		byte[] data = baos.toByteArray();

		baos.close();
		gdos.close();

		return data;
	}

}
