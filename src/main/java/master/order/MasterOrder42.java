/*
 * Sends only the group code as a UTF string, taken from the single field that getString returns.
 * Exceptions are printed and give null.
 */
package master.order;

import java.io.ByteArrayOutputStream;

import jalteRen.GameDataOutputStream;

public class MasterOrder42 extends MasterOrder {
	public byte[] parse(String data) {
		try {
			String[] datas = getString(data, 1);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GameDataOutputStream dos = new GameDataOutputStream(baos);
				dos.writeUTF(datas[0]);// group code
                byte[] temp = baos.toByteArray();
                baos.close(); dos.close();
				return temp;
		}
		catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	public byte getID() {
		return 42;
	}
}
