/*
 * Sends one number as a single byte under command 14, e.g. "50" becomes one byte 50; a second
 * token overflows getString's one slot and the send is dropped.
 */
package master.order;

import java.io.ByteArrayOutputStream;

import jalteRen.GameDataOutputStream;

public class MasterOrder14 extends MasterOrder {

	@Override
	public byte[] parse(String str) {
		try {
			String[] strs = getString(str, 1);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			GameDataOutputStream output = new GameDataOutputStream(out);
			output.writeByte(Integer.parseInt(strs[0]));// 几率
			byte[] sendDat = out.toByteArray();
			out.close();
			output.close();
			return sendDat;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public byte getID() {
		return 14;
	}

}
