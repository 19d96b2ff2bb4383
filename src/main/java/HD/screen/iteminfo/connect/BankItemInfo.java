/*
 * Builds request 10 for an item in the bank: the type byte, then the item code as an int.
 * ItemInfoScreenData sends it.
 */
package HD.screen.iteminfo.connect;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import jalteRen.GameDataOutputStream;

/**
 * 银行中的道具
 */
public class BankItemInfo implements ItemInfoConnect {

	/** 道具代码 */
	private int propCode;

	/**
	 * 银行中道具的信息
	 * 
	 * @param _propCode
	 *            道具代码
	 */
	public BankItemInfo(int _propCode) {
		propCode = _propCode;
	}

	public byte[] getData() throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		GameDataOutputStream gdos = new GameDataOutputStream(baos);

		gdos.writeByte(10);
		gdos.writeInt(propCode);

		byte[] data = baos.toByteArray();

		baos.close();
		gdos.close();

		return data;
	}

}
