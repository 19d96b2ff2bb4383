/*
 * Encodes "name number" as the UTF name, then the number as one byte, for command 1. It returns
 * null, so send() aborts, when the number is above 127.
 */
package master.order;

import java.io.ByteArrayOutputStream;

import jalteRen.GameDataOutputStream;

public class MasterOrder1 extends MasterOrder {

	@Override
	public byte[] parse(String str) {
		try {
			String[] strs = getString(str, 2);
			if (Integer.parseInt(strs[1]) > 127) {
				return null;
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			GameDataOutputStream output = new GameDataOutputStream(out);
			output.writeUTF(strs[0]);
			output.writeByte(Integer.parseInt(strs[1]));// ID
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
		return 1;
	}

}
