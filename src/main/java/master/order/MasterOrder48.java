/*
 * Encodes three pairs, each a byte followed by an int, from three fields shaped like "a,b". Unlike
 * most orders here, it writes no group code. parse reuses one getData to split each field. Each
 * pair is written in field order before the next field is read, and any failure is printed and
 * returns null.
 */
package master.order;

import java.io.ByteArrayOutputStream;

import jalteRen.GameDataOutputStream;

public class MasterOrder48 extends MasterOrder {
	public byte[] parse(String data) {
		try {
			String[] datas = getString(data, 3);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GameDataOutputStream dos = new GameDataOutputStream(baos);
                
                // temp is reused for each field in turn. Example: "2,500" is written as the byte 2
                // and then the int 500.
                String[] temp = getData(datas[0]);
                // Byte.parseByte allows only -128 to 127 for the first part of each pair.
                dos.writeByte(Byte.parseByte(temp[0]));
                dos.writeInt(Integer.parseInt(temp[1]));
                temp = getData(datas[1]);
                dos.writeByte(Byte.parseByte(temp[0]));
                dos.writeInt(Integer.parseInt(temp[1]));
                temp = getData(datas[2]);
                dos.writeByte(Byte.parseByte(temp[0]));
                dos.writeInt(Integer.parseInt(temp[1]));
                
                byte[] data2 = baos.toByteArray();
                baos.close(); dos.close();
				return data2;
		}
		catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
    
    /**
     * Splits on ',' into two text slots. A second comma overflows the array, and a missing value
     * leaves null, which makes the next parse throw.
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
		return 48;
	}
}
