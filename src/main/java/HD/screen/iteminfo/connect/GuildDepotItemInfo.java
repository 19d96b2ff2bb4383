/*
 * Builds request 17 for an item in the guild depot: the type byte, then the item code as an int.
 * CheckReply maps reply codes 1–3 to no guild, wrong territory and missing item.
 */
package HD.screen.iteminfo.connect;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import jalteRen.GameDataOutputStream;

/**
 * 查看该公会仓库中的道具信息
 */
public class GuildDepotItemInfo implements ItemInfoConnect {

	/** 道具代码 */
	private int propCode;

	/**
	 * 查看该公会仓库中的道具信息
	 * 
	 * @param _propCode
	 *            道具代码
	 */
	public GuildDepotItemInfo(int _propCode) {
		propCode = _propCode;
	}

	public byte[] getData() throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		GameDataOutputStream gdos = new GameDataOutputStream(baos);

		gdos.writeByte(17);
		gdos.writeInt(propCode);

		byte[] data = baos.toByteArray();

		baos.close();
		gdos.close();

		return data;
	}

}
