/*
 * Builds request 4 for one recipe material: the type byte, the recipe as a short, the marker byte
 * 1, and the material panel slot.
 */
package HD.screen.iteminfo.connect;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import jalteRen.GameDataOutputStream;

/**
 * 查看配方材料的信息
 */
public class FormulaMaterialItemInfo implements ItemInfoConnect {

	/** 配方代号，材料面版的位置 */
	private short formula;
	private int side;

	/**
	 * 浏览配方材料的信息
	 */
	public FormulaMaterialItemInfo(short formula, int side) {
		this.formula = formula;
		this.side = side;
	}

	public byte[] getData() throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		GameDataOutputStream gdos = new GameDataOutputStream(baos);

		gdos.writeByte(4);
		gdos.writeShort(formula);

		/** 类型是材料类型 */
		gdos.writeByte(1);
		gdos.writeByte(side);

		byte[] data = baos.toByteArray();
		baos.close();
		gdos.close();

		return data;
	}

}
