/*
 * Builds request 13 for an item attached to a mail: the type byte, the mail code, then the item
 * code, both as ints. CheckReply maps reply code 1 to a mail error.
 */
package HD.screen.iteminfo.connect;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import jalteRen.GameDataOutputStream;

/**
 * 邮件中的物品
 */
public class MailItemInfo implements ItemInfoConnect {

	/** 邮件代码，所拥有的道具代码 */
	private int mailCode, propCode;

	/**
	 * 邮件中道具的信息
	 * 
	 * @param _mailCode
	 *            邮件代码
	 * @param _propCode
	 *            道具代码
	 */
	public MailItemInfo(int _mailCode, int _propCode) {
		mailCode = _mailCode;
		propCode = _propCode;
	}

	public byte[] getData() throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		GameDataOutputStream gdos = new GameDataOutputStream(baos);

		gdos.writeByte(13);
		gdos.writeInt(mailCode);
		gdos.writeInt(propCode);

		byte[] data = baos.toByteArray();

		baos.close();
		gdos.close();

		return data;
	}

}
