/*
 * Encodes a group code followed by the second field parsed as an int. Non-numeric text in that
 * field is printed and returns null instead of a payload.
 */
package master.order;

import java.io.ByteArrayOutputStream;

import jalteRen.GameDataOutputStream;

public class MasterOrder41 extends MasterOrder {
	public byte[] parse(String data) {
		try {
			String[] datas = getString(data, 2);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GameDataOutputStream dos = new GameDataOutputStream(baos);
				dos.writeUTF(datas[0]);// group code
                dos.writeInt(Integer.parseInt(datas[1])); // ei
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
		return 41;
	}
}
