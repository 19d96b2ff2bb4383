/*
 * Builds request 9 for an item in the mall: the type byte, then the item code as an int.
 * ItemInfoScreenData sends it as request 75.
 */
package HD.screen.iteminfo.connect;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import jalteRen.GameDataOutputStream;

/**
 * 商城中的物品
 */
public class MallItemInfo implements ItemInfoConnect {

	/** 道具代码 */
	private int propCode;

	/**
	 * 商城中道具的信息
	 * 
	 * @param _propCode
	 *            道具代码
	 */
	public MallItemInfo(int _propCode) {
		propCode = _propCode;
	}

	public byte[] getData() throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		GameDataOutputStream gdos = new GameDataOutputStream(baos);

		gdos.writeByte(9);
		gdos.writeInt(propCode);

		byte[] data = baos.toByteArray();

		baos.close();
		gdos.close();

		return data;
	}

}
