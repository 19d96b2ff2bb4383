/*
 * Encodes "name slot id" as the UTF name, the slot as one byte and the id as an int, for command
 * 12; a bad or missing number returns null and cancels the send.
 */
package master.order;

import java.io.ByteArrayOutputStream;

import jalteRen.GameDataOutputStream;

public class MasterOrder12 extends MasterOrder {

	@Override
	public byte[] parse(String str) {
		try {
			String[] strs = getString(str, 3);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			GameDataOutputStream output = new GameDataOutputStream(out);
			output.writeUTF(strs[0]);
			output.writeByte(Integer.parseInt(strs[1]));// 对应的格子
			output.writeInt(Integer.parseInt(strs[2]));// ID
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
		return 12;
	}

}
