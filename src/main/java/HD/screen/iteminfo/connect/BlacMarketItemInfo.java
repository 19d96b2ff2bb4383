/*
 * Builds request 15 for a black-market item. The code is a long, so it is written with writeLong
 * after the type byte, not with writeInt as the shop requests are.
 */
package HD.screen.iteminfo.connect;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import jalteRen.GameDataOutputStream;

/**
 * 黑市道具
 */
public class BlacMarketItemInfo implements ItemInfoConnect {

	/** 道具代码 */
	private long propCode;

	/**
	 * 黑市中道具的信息
	 * 
	 * @param _propCode
	 *            道具代码
	 */
	public BlacMarketItemInfo(long _propCode) {
		propCode = _propCode;
	}

	public byte[] getData() throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		GameDataOutputStream gdos = new GameDataOutputStream(baos);

		gdos.writeByte(15);
		gdos.writeLong(propCode);

		byte[] data = baos.toByteArray();

		baos.close();
		gdos.close();

		return data;
	}

}
