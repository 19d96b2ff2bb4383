/*
 * Writes three UTF strings in order: the group code, then two user fields. All three come from
 * getString, and any exception is printed and returns null.
 */
package master.order;

import java.io.ByteArrayOutputStream;

import jalteRen.GameDataOutputStream;

public class MasterOrder44 extends MasterOrder {
	public byte[] parse(String data) {
		try {
			String[] datas = getString(data, 3);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GameDataOutputStream dos = new GameDataOutputStream(baos);
				dos.writeUTF(datas[0]);// group code
                dos.writeUTF(datas[1]); // user1
                dos.writeUTF(datas[2]); // user2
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
		return 44;
	}
}
