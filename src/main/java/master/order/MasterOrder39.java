/*
 * Encodes a group code followed by two ints. parse takes two fields, splits the second on ',' with
 * getData, and parses each part as it writes it. Failures are printed and give null.
 */
package master.order;

import java.io.ByteArrayOutputStream;

import jalteRen.GameDataOutputStream;

public class MasterOrder39 extends MasterOrder {
	public byte[] parse(String data) {
		try {
			String[] datas = getString(data, 2);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GameDataOutputStream dos = new GameDataOutputStream(baos);
				dos.writeUTF(datas[0]);// group code
                String[] sub = getData(datas[1]);
                dos.writeInt(Integer.parseInt(sub[0]));
                dos.writeInt(Integer.parseInt(sub[1]));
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
     * Returns the parts as text and leaves parsing to parse. Example: "12,30" gives {"12","30"}. A
     * second comma overflows the two slots. A single value leaves s[1] null, so the second
     * parseInt throws.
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
            // Saves the trailing value only when the text does not end in ','.
            if (i == (temp.length - 1)) {
                s[b] = buf.toString();
            }
        }
        return s;
    }
	public byte getID() {
		return 39;
	}
}
