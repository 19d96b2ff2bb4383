/*
 * Encodes one value, the first field parsed as a byte. Byte.parseByte accepts only -128 to 127, so
 * anything outside that range, or non-numeric text, is printed and yields null.
 */
package master.order;

import java.io.ByteArrayOutputStream;

import jalteRen.GameDataOutputStream;

public class MasterOrder40 extends MasterOrder {
	public byte[] parse(String data) {
		try {
			String[] datas = getString(data, 1);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GameDataOutputStream dos = new GameDataOutputStream(baos);
				dos.writeByte(Byte.parseByte(datas[0])); // start sec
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
		return 40;
	}
}
