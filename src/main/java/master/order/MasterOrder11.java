/*
 * Encodes "name id chance" as the UTF name, the id as a short and the chance as an int, for
 * command 11; any parse failure returns null, so nothing is sent.
 */
package master.order;

import java.io.ByteArrayOutputStream;

import jalteRen.GameDataOutputStream;

public class MasterOrder11 extends MasterOrder {

	@Override
	public byte[] parse(String str) {
		try {
			String[] strs = getString(str, 3);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			GameDataOutputStream output = new GameDataOutputStream(out);
			output.writeUTF(strs[0]);
			output.writeShort(Integer.parseInt(strs[1]));// ID
			output.writeInt(Integer.parseInt(strs[2]));// 几率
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
		return 11;
	}

}
