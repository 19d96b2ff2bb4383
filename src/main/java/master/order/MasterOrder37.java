/*
 * Wraps only the group code, the first getString field, as a UTF string and returns the bytes. Any
 * exception is printed and yields null.
 */
package master.order;

import java.io.ByteArrayOutputStream;

import jalteRen.GameDataOutputStream;

public class MasterOrder37 extends MasterOrder {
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
		return 37;
	}
}
