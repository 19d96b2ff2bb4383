/*
 * Builds a payload of a group code followed by six numbers written with writeShort. parse takes
 * two fields from getString and passes the second to getData, which splits it on ',' into exactly
 * six integers. Every failure is printed and returns null.
 */
package master.order;

import java.io.ByteArrayOutputStream;

import jalteRen.GameDataOutputStream;

public class MasterOrder36 extends MasterOrder {
	public byte[] parse(String data) {
		try {
			String[] datas = getString(data, 2);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GameDataOutputStream dos = new GameDataOutputStream(baos);
				dos.writeUTF(datas[0]);// group code
                int[] sub = getData(datas[1]);
                dos.writeShort(sub[0]);
                dos.writeShort(sub[1]);
                dos.writeShort(sub[2]);
                dos.writeShort(sub[3]);
                dos.writeShort(sub[4]);
                dos.writeShort(sub[5]);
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
     * Example: "1,2,3,4,5,6" gives {1,2,3,4,5,6}. A sixth comma overflows the array. Fewer than
     * six values leaves a null slot, and Integer.parseInt then throws.
     */
    private int[] getData(String str) {
        String[] s = new String[6];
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
            // The last value is stored only when the text does not end with ','.
            if (i == (temp.length - 1)) {
                s[b] = buf.toString();
            }
        }
        int[] num = new int[6];
        for (int i = 0; i < 6; i++) {
                num[i] = Integer.parseInt(s[i]);
        }
        return num;
    }
	public byte getID() {
		return 36;
	}
}
