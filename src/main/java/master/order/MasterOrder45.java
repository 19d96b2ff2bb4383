/*
 * Encodes a counted list of rid and price pairs. parse asks the inherited length for the field
 * count, then fetches that many fields with getString. It writes the count, splits each field on
 * ',' and writes the rid as an int and the price as a short. Any failure is printed and returns
 * null.
 */
package master.order;

import java.io.ByteArrayOutputStream;

import jalteRen.GameDataOutputStream;

public class MasterOrder45 extends MasterOrder {
	public byte[] parse(String data) {
		try {
            // The same number both sizes the fetch and is written as the count, so the two always
            // agree.
            int number = length(data);
			String[] to = getString(data, number);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GameDataOutputStream dos = new GameDataOutputStream(baos);
				dos.writeByte(number); // count
                for (int i = 0; i < number; i++) {
                    String[] sub = getData(to[i]);
    				dos.writeInt(Integer.parseInt(sub[0])); // rid
                    // Short.parseShort rejects prices outside -32768 to 32767, and the whole order
                    // then ends in null.
                    dos.writeShort(Short.parseShort(sub[1])); // price
                }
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
     * Example: "7,150" gives {"7","150"}. A lone value leaves s[1] null, so parsing the price
     * throws.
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
            if (i == (temp.length - 1)) {
                s[b] = buf.toString();
            }
        }
        return s;
    }
	public byte getID() {
		return 45;
	}
}
