/*
 * Encodes an item code as an int, then a card code and a card amount with writeShort. All three
 * are taken from the first field, shaped "item,card,amount", and split by getData. Every failure
 * is printed and returns null.
 */
package master.order;

import java.io.ByteArrayOutputStream;

import jalteRen.GameDataOutputStream;

public class MasterOrder5 extends MasterOrder {
	public byte[] parse(String data) {
		try {
			String[] datas = getString(data, 1);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GameDataOutputStream dos = new GameDataOutputStream(baos);
				int[] data2 = getData(datas[0]);
                dos.writeInt(data2[0]); // item code
                dos.writeShort(data2[1]); // card code
                dos.writeShort(data2[2]); // card amount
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
     * Example: "900,12,3" gives {900,12,3}. A third comma overflows the three slots. Fewer than
     * three values leaves a null slot, so Integer.parseInt throws.
     */
    private int[] getData(String str) {
        String[] s = new String[3];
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
        int[] num = new int[3];
        for (int i = 0; i < 3; i++) {
                num[i] = Integer.parseInt(s[i]);
        }
        return num;
    }
	public byte getID() {
		return 5;
	}
}
