/*
 * Builds request 25 for an item in the activity shop: the type byte, then the item code as an int.
 */
package HD.screen.iteminfo.connect;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import jalteRen.GameDataOutputStream;

/**
 * 
 * 查看活动道具的信息
 */
public class ActiveShopItemInfo implements ItemInfoConnect {

	private int propCode;

	public ActiveShopItemInfo(int propCode) {
		this.propCode = propCode;
	}

	public byte[] getData() throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		GameDataOutputStream gdos = new GameDataOutputStream(baos);

		gdos.writeByte(25);
		gdos.writeInt(propCode);

		byte[] data = baos.toByteArray();

		baos.close();
		gdos.close();

		return data;
	}

}
