/*
 * Builds request 26 for a shop item: the type byte 26, then the item code as an int.
 * ItemInfoScreenData sends these bytes as request 75.
 */
package HD.screen.iteminfo.connect;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import jalteRen.GameDataOutputStream;

public class AdPointShopItemInfo implements ItemInfoConnect {

	private int propCode;

	public AdPointShopItemInfo(int propCode) {
		this.propCode = propCode;
	}

	public byte[] getData() throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		GameDataOutputStream gdos = new GameDataOutputStream(baos);

		gdos.writeByte(26);
		gdos.writeInt(propCode);

		byte[] data = baos.toByteArray();

		baos.close();
		gdos.close();

		return data;
	}

}
