/*
 * Builds request 14 for a daily-reward item. It writes the type byte, then the reward number as a
 * single byte, unlike the int item codes elsewhere.
 */
package HD.screen.iteminfo.connect;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import jalteRen.GameDataOutputStream;

/**
 * 每日奖励中的道具
 */
public class EveryDayRewardItemInfo implements ItemInfoConnect {
	/** 奖励编号 */
	private int id;

	/**
	 * 构造函数
	 * 
	 * @param _id
	 *            奖励编号
	 */
	public EveryDayRewardItemInfo(int _id) {
		id = _id;
	}

	public byte[] getData() throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		GameDataOutputStream gdos = new GameDataOutputStream(baos);

		gdos.writeByte(14);
		gdos.writeByte(id);
		byte[] data = baos.toByteArray();

		baos.close();
		gdos.close();

		return data;
	}

}
