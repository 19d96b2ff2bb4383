/*
 * Turns a text order into a binary payload: a group code, a condition code, and then a counted
 * list of number rows. parse asks the inherited getString for three fields and writes the first
 * two directly. It hands the third field to getData, which splits it into rows on '|' and into
 * values on ','. Every exception, including bad numbers or short rows, is printed and turns into a
 * null return, so callers must check for null.
 */
package master.order;

import java.io.ByteArrayOutputStream;
import java.util.Vector;

import jalteRen.GameDataOutputStream;

public class MasterOrder35 extends MasterOrder {
	public byte[] parse(String data) {
		try {
			String[] datas = getString(data, 3);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GameDataOutputStream dos = new GameDataOutputStream(baos);
				dos.writeUTF(datas[0]);// group code
                dos.writeInt(Integer.parseInt(datas[1]));// condition code
                // Example: "5,2|7,1" becomes {{5,2},{7,1}}, so the row count 2 is written,
                // followed by 5 with 2 and then 7 with 1.
                int[][] sub = getData(datas[2]);
                dos.writeInt(sub.length);
                // Each row must hold at least two values; a one-value row throws
                // ArrayIndexOutOfBoundsException, and the order ends in null.
                for (int i = 0; i < sub.length; i++) {
                    dos.writeShort(sub[i][0]); // rid
                    dos.writeByte(sub[i][1]); // ri count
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
     * An empty string yields zero rows, so parse writes only the count 0.
     */
    private int[][] getData(String str) {
        Vector v = new Vector();
        Vector s = new Vector();
        char[] temp = str.toCharArray();
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < temp.length; i++) {
            if (temp[i] == ',') {
                s.addElement(buf.toString());
                buf = new StringBuffer();
                continue;
            }
            // A '|' closes the current row and starts a fresh one. Text ending in '|' has
            // therefore already stored its last row here.
            if (temp[i] == '|') {
                s.addElement(buf.toString());
                v.addElement(s);
                buf = new StringBuffer();
                s = new Vector();
                continue;
            }
            buf.append(temp[i]);
            // The final value and row are saved only when the last character is not a separator.
            if (i == (temp.length - 1)) {
                s.addElement(buf.toString());
                v.addElement(s);
            }
        }
        int[][] num = new int[v.size()][];
        for (int i = 0; i < v.size(); i++) {
            Vector p = (Vector) v.elementAt(i);
            num[i] = new int[p.size()];
            for (int j = 0; j < p.size(); j++)
                num[i][j] = Integer.parseInt((String) p.elementAt(j));
        }
        return num;
    }
	public byte getID() {
		return 35;
	}
}
