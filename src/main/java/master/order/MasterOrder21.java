/*
 * Encodes command 21 from three parts supplied by the inherited getString: a UTF string, a comma
 * triple written as int, byte, byte, and a final byte. Any parse or index error is printed and
 * null is returned.
 */
package master.order;

import java.io.ByteArrayOutputStream;

import jalteRen.GameDataOutputStream;

public class MasterOrder21 extends MasterOrder{
	public byte[] parse(String strData) {
		try{
			String data[] = getString(strData, 3);
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			GameDataOutputStream gd = new GameDataOutputStream(byteArrayOutputStream);
			gd.writeUTF(data[0]);
			int m[] = getData(data[1]);
			gd.writeInt(m[0]);
			gd.writeByte(m[1]);
			gd.writeByte(m[2]);
			gd.writeByte(Integer.parseInt(data[2]));
			byte d[] = byteArrayOutputStream.toByteArray();
			byteArrayOutputStream.close();
			gd.close();
			return d;
		}catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Has three fixed slots, e.g. "1000,2,3" gives [1000,2,3]. Fewer than three values leaves a
	 * null slot, which parseInt rejects. A fourth value overflows the array.
	 */
	private int[] getData(String strData){
		String[] vector = new String[3];
		char array[] = strData.toCharArray();
		StringBuffer sb = new StringBuffer();
		byte count = 0;
		for(int i = 0; i < array.length; i++){
			if(array[i] == ','){
				vector[count] = sb.toString();
				sb = new StringBuffer();
				count++;
				continue;
			}
			sb.append(array[i]);
			if(i == (array.length-1)){
				vector[count] = sb.toString();
			}
		}
		int bArray[] = new int[3];
		for(int i = 0; i < bArray.length; i++){
			bArray[i] = Integer.parseInt(vector[i]);
		}
		return bArray;
	}
	@Override
	public byte getID() {
		return 21;
	}
}
