/*
 * Writes three UTF strings in the order getString returns them: group code, caption and
 * description. Any exception is printed and makes parse return null.
 */
package master.order;

import java.io.ByteArrayOutputStream;

import jalteRen.GameDataOutputStream;

public class MasterOrder53 extends MasterOrder {
	public byte[] parse(String data) {
		try {
			String[] datas = getString(data, 3);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GameDataOutputStream dos = new GameDataOutputStream(baos);
				dos.writeUTF(datas[0]);// group code
                dos.writeUTF(datas[1]); // caption
                dos.writeUTF(datas[2]); // description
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
		return 53;
	}
}
