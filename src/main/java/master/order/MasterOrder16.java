/*
 * Encodes "name type,value" for command 16 as the UTF name and the type as a byte, then the value
 * as an int when the type is 5 and as a byte otherwise.
 */
package master.order;

import java.io.ByteArrayOutputStream;

import jalteRen.GameDataOutputStream;

public class MasterOrder16 extends MasterOrder {

	@Override
	public byte[] parse(String str) {
		try {
			String[] strs = getString(str, 2);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			GameDataOutputStream output = new GameDataOutputStream(out);
			output.writeUTF(strs[0]);
			int[] dat = getData(strs[1]);
			output.writeByte(dat[0]);// 道具类型
			// For example, "A 5,14011" writes byte 5 then int 14011, while "A 2,3" writes bytes 2
			// and 3.
			if (dat[0] == 5) {
				output.writeInt(dat[1]);// ID
			} else {
				output.writeByte(dat[1]);// 道具部位
			}
			byte[] sendDat = out.toByteArray();
			out.close();
			output.close();
			return sendDat;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Exactly two comma-separated ints are expected: with one value parseInt gets null, and a
	 * third value overflows the array; both lead to a null from parse().
	 */
	private int[] getData(String str) {
		String[] strs = new String[2];
		char[] dat = str.toCharArray();
		StringBuffer bf = new StringBuffer();
		int ID = 0;
		for (int i = 0; i < dat.length; i++) {
			if (dat[i] == ',') {
				strs[ID] = bf.toString();
				bf = new StringBuffer();
				ID++;
				ID = (byte) ID;
				continue;
			} else {
				bf.append(dat[i]);
			}
			if (i == dat.length - 1) {
				strs[ID] = bf.toString();
			}
		}
		int[] data = new int[2];
		for (int i = 0; i < data.length; i++) {
			data[i] = Integer.parseInt(strs[i]);
		}
		return data;
	}

	@Override
	public byte getID() {
		return 16;
	}

}
