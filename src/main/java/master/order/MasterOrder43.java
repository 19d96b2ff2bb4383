/*
 * Encodes a group code, an int and a value written with writeByte. Both numbers come from the
 * second field split on ','. Every failure is printed and returns null.
 */
package master.order;

import java.io.ByteArrayOutputStream;

import jalteRen.GameDataOutputStream;

public class MasterOrder43 extends MasterOrder {
	public byte[] parse(String data) {
		try {
			String[] datas = getString(data, 2);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GameDataOutputStream dos = new GameDataOutputStream(baos);
				dos.writeUTF(datas[0]);// group code
                String[] sub = getData(datas[1]);
                dos.writeInt(Integer.parseInt(sub[0]));
                dos.writeByte(Integer.parseInt(sub[1]));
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
     * Example: "8,2" gives {"8","2"}, which parse writes as the int 8 and then 2. A second comma
     * overflows the array, and one value leaves s[1] null, so parseInt throws.
     */
    private String[] getData(String str) {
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
            // The final value lands only when the last character is not ','.
            if (i == (temp.length - 1)) {
                s[b] = buf.toString();
            }
        }
        return s;
    }
	public byte getID() {
		return 43;
	}
}
