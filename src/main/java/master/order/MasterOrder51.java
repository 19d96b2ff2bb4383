/*
 * Encodes six fields: five UTF strings, namely group code, username, caption, topic and
 * description, then a permission value parsed as a byte. The byte must fall in -128 to 127,
 * otherwise the error is printed and the order returns null.
 */
package master.order;

import java.io.ByteArrayOutputStream;

import jalteRen.GameDataOutputStream;

public class MasterOrder51 extends MasterOrder {
	public byte[] parse(String data) {
		try {
			String[] datas = getString(data, 6);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GameDataOutputStream dos = new GameDataOutputStream(baos);
				dos.writeUTF(datas[0]);// group code
                dos.writeUTF(datas[1]); // username
                dos.writeUTF(datas[2]); // caption
                dos.writeUTF(datas[3]); // topic
                dos.writeUTF(datas[4]); // description
                dos.writeByte(Byte.parseByte(datas[5])); // public permission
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
		return 51;
	}
}
