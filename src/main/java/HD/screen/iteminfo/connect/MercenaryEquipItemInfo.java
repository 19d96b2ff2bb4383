/*
 * Builds request 11 for a mercenary's equipment. It writes the type byte, the mercenary code as an
 * int, and the slot as a single byte. The order matters to whoever reads the request.
 */
package HD.screen.iteminfo.connect;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import jalteRen.GameDataOutputStream;

/**
 * 雇佣兵装备的信息
 */
public class MercenaryEquipItemInfo implements ItemInfoConnect {

	/** 雇佣兵代码，部位 */
	private int mercenaryCode, equipmentSide;

	/**
	 * 雇佣兵装备的信息
	 * 
	 * @param _mercenaryCode
	 *            雇佣兵代码
	 * @param _equipmentSide
	 *            装备部位
	 */
	public MercenaryEquipItemInfo(int _mercenaryCode, int _equipmentSide) {
		mercenaryCode = _mercenaryCode;
		equipmentSide = _equipmentSide;
	}

	public byte[] getData() throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		GameDataOutputStream gdos = new GameDataOutputStream(baos);

		gdos.writeByte(11);
		gdos.writeInt(mercenaryCode);
		gdos.writeByte(equipmentSide);

		byte[] data = baos.toByteArray();

		baos.close();
		gdos.close();

		return data;
	}

}
