/*
 * Encodes command 26: the first part is written as UTF, and the second part is split at commas
 * into three fields written as short, UTF, short. Any failure is printed and null is returned.
 */
package master.order;

import java.io.ByteArrayOutputStream;

import jalteRen.GameDataOutputStream;

/**
 * 为人物随机装备
 */
public class MasterOrder26 extends MasterOrder{
	public byte[] parse(String strData){
		try{
			String data[] = getString(strData, 2);
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			GameDataOutputStream gd = new GameDataOutputStream(byteArrayOutputStream);
			gd.writeUTF(data[0]);
			String newData[] = getData(data[1]);
			gd.writeShort(Integer.parseInt(newData[0]));
			gd.writeUTF(newData[1]);
			gd.writeShort(Integer.parseInt(newData[2]));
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
	 * Has three fixed slots. Empty pieces are kept, e.g. "5,,7" gives ["5","","7"]. A fourth field
	 * overflows the array.
	 */
	private String[] getData(String strData){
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
		return vector;
	}
	@Override
	public byte getID() {
		return 26;
	}
}
