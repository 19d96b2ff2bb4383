package HD.screen.iteminfo.connect;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import jalteRen.GameDataOutputStream;

/**
 * Builds request 1 for an item in the player's own bag: the type byte 1, then the item code as an
 * int. ItemInfoScreenData sends it as request 75.
 */
public class PackItemInfo implements ItemInfoConnect {
	/** 道具代码 */
	private int propCode;

	/**
	 * 用道具代码获得该道具
	 * 
	 * @param _propCode
	 *            道具代码
	 */
	public PackItemInfo(int _propCode) {
		propCode = _propCode;
	}

	public byte[] getData() throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		GameDataOutputStream gdos = new GameDataOutputStream(baos);
		gdos.writeByte(1);
		gdos.writeInt(propCode);

		byte[] data = baos.toByteArray();
		baos.close();
		gdos.close();

		return data;
	}

}
