/*
 * Encodes four fields in order: the group code, a value parsed as a byte, and two UTF strings for
 * caption and description. Byte.parseByte rejects values outside -128 to 127, and any exception
 * returns null.
 */
package master.order;

import java.io.ByteArrayOutputStream;

import jalteRen.GameDataOutputStream;

public class MasterOrder50 extends MasterOrder {
	public byte[] parse(String data) {
		try {
			String[] datas = getString(data, 4);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GameDataOutputStream dos = new GameDataOutputStream(baos);
				dos.writeUTF(datas[0]);// group code
                dos.writeByte(Byte.parseByte(datas[1])); // here
                dos.writeUTF(datas[2]); // caption
                dos.writeUTF(datas[3]); // description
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
		return 50;
	}
}
