/*
 * Encodes command 24: the first part is written as UTF, and the second part is split at commas
 * into six fields. These are written in order as byte, int, UTF, byte, byte, UTF. Any failure is
 * printed and null is returned.
 */
package master.order;

import java.io.ByteArrayOutputStream;

import jalteRen.GameDataOutputStream;

/**
 * 修改人物信息
 */
public class MasterOrder24 extends MasterOrder{
	public byte[] parse(String strData) {
		try{
			String data[] = getString(strData, 2);		//按两段解析
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			GameDataOutputStream gd = new GameDataOutputStream(byteArrayOutputStream);
			gd.writeUTF(data[0]);
			String newData[] = getData(data[1],6);
			gd.writeByte(Integer.parseInt(newData[0]));
			gd.writeInt(Integer.parseInt(newData[1]));
			gd.writeUTF(newData[2]);
			gd.writeByte(Integer.parseInt(newData[3]));
			gd.writeByte(Integer.parseInt(newData[4]));
			gd.writeUTF(newData[5]);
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
	 * 获取数据
	 */
	private String[] getData(String strData,int size){
		String[] vector = new String[size];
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
		return 24;
	}
}
