/*
 * Encodes a group code, an int rid and an amount written with writeByte. parse takes two fields,
 * and getData turns the second, shaped "rid,amount", into two ints. Every error is printed and
 * produces null.
 */
package master.order;

import java.io.ByteArrayOutputStream;

import jalteRen.GameDataOutputStream;

public class MasterOrder4 extends MasterOrder {
	public byte[] parse(String data) {
		try {
			String[] datas = getString(data, 2);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GameDataOutputStream dos = new GameDataOutputStream(baos);
				dos.writeUTF(datas[0]);// group code
                int[] sub = getData(datas[1]);
                dos.writeInt(sub[0]); // rid
                dos.writeByte(sub[1]); // amount
                byte[] temp = baos.toByteArray();
                baos.close(); dos.close();
				return temp;
		}
		catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
    /**
     * Example: "100,3" gives {100,3}. An extra comma overflows the two slots. A missing value
     * leaves null, and Integer.parseInt throws, so parse returns null.
     */
    private int[] getData(String str) {
        String[] s = new String[2];
        char[] temp = str.toCharArray();
        StringBuffer buf = new StringBuffer();
        byte b = 0;
        for (int i = 0; i < temp.length; i++) {
            if (temp[i] == ',') {
                s[b] = buf.toString();
                buf = new StringBuffer();
                b++;
                continue;
            }
            buf.append(temp[i]);
            // The last value is kept only when the text does not end with a comma.
            if (i == (temp.length - 1)) {
                s[b] = buf.toString();
            }
        }
        int[] num = new int[2];
        for (int i = 0; i < 2; i++) {
                num[i] = Integer.parseInt(s[i]);
        }
        return num;
    }
	public byte getID() {
		return 4;
	}
}
