/*
 * Builds request 27 for an item picked by kind and slot. It writes the type byte, the kind, the
 * slot and then an int extra value.
 */
package HD.screen.iteminfo.connect;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import jalteRen.GameDataOutputStream;

/**
 * 通过种类和序列号，获得指定的道具属
 */
public class AnyItemInfo implements ItemInfoConnect {

	/** 种类，序列号，附加值 */
	private int type, serical, value;

	/**
	 * 
	 * @param _type
	 *            类型
	 * @param _serical
	 *            物品所在框
	 */
	public AnyItemInfo(int _type, int _serical) {
		type = _type;
		serical = _serical;
	}

	/**
	 * 
	 * @param _type
	 * @param _serical
	 * @param _value
	 */
	public AnyItemInfo(int _type, int _serical, int _value) {
		// The extra value stays 0 when the two-argument constructor is used, but it is always
		// written.
		type = _type;
		serical = _serical;
		value = _value;
	}

	public byte[] getData() throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		GameDataOutputStream gdos = new GameDataOutputStream(baos);

		gdos.writeByte(27);
		/** 设置查看种类 */
		gdos.writeByte(type);
		/** 设置查看的所在框 */
		gdos.writeByte(serical);
		gdos.writeInt(value);

		byte[] data = baos.toByteArray();

		baos.close();
		gdos.close();

		return data;
	}

}
