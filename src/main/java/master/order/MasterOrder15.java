/*
 * Sends a single text token as UTF under command 15; text containing a space yields a second
 * token, getString throws, and parse() returns null.
 */
package master.order;

import java.io.ByteArrayOutputStream;

import jalteRen.GameDataOutputStream;

public class MasterOrder15 extends MasterOrder {

	@Override
	public byte[] parse(String str) {
		try {
			String[] strs = getString(str, 1);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			GameDataOutputStream output = new GameDataOutputStream(out);
			output.writeUTF(strs[0]);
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
		return 15;
	}

}
