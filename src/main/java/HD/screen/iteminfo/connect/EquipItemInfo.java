/*
 * Builds request 2 for equipment in the bag. It writes the type byte and then the equipment slot
 * as a single byte, not an item code.
 */
package HD.screen.iteminfo.connect;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import jalteRen.GameDataOutputStream;

/**
 * 查找包中装备的信息
 */
public class EquipItemInfo implements ItemInfoConnect {

	/** 装备部位 */
	private int side;

	/**
	 * 包中装备的信息
	 * 
	 * @param _side
	 *            装备部位
	 */
	public EquipItemInfo(int _side) {
		side = _side;
	}

	public byte[] getData() throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		GameDataOutputStream gdos = new GameDataOutputStream(baos);

		gdos.writeByte(2);
		gdos.writeByte(side);

		byte[] data = baos.toByteArray();

		baos.close();
		gdos.close();

		return data;
	}

}
