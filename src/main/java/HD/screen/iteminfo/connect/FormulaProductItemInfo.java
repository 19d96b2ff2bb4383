/*
 * Builds request 4 for a recipe's product: the type byte, the recipe as a short, then the marker
 * byte 0. CheckReply reads type 4 with no result code.
 */
package HD.screen.iteminfo.connect;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import jalteRen.GameDataOutputStream;

/**
 * 查看配方产品的信息
 */
public class FormulaProductItemInfo implements ItemInfoConnect {

	/** 配方代号 */
	private short formula;

	/**
	 * 浏览配方产品的信息
	 */
	public FormulaProductItemInfo(short formula) {
		this.formula = formula;
	}

	public byte[] getData() throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		GameDataOutputStream gdos = new GameDataOutputStream(baos);

		gdos.writeByte(4);
		gdos.writeShort(formula);

		/** 类型是产品类型 */
		gdos.writeByte(0);
		byte[] data = baos.toByteArray();
		baos.close();
		gdos.close();
		return data;
	}

}
