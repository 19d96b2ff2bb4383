/*
 * Builds request 18 for an item in the mystic shop: the type byte, then the item code as an int.
 * ItemInfoScreenData sends these bytes.
 */
package HD.screen.iteminfo.connect;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import jalteRen.GameDataOutputStream;

/**
 * 神秘商店中的道具
 */
public class MysticShopItemInfo implements ItemInfoConnect {

	/** 道具代码 */
	private int propCode;

	public MysticShopItemInfo(int propCode) {
		this.propCode = propCode;
	}

	public byte[] getData() throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		GameDataOutputStream gdos = new GameDataOutputStream(baos);

		gdos.writeByte(18);
		gdos.writeInt(propCode);

		byte[] data = baos.toByteArray();
		baos.close();
		gdos.close();
		return data;
	}

}
