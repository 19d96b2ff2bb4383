/*
 * Encodes command 3 as a UTF string followed by an int parsed from the second part, e.g. "name"
 * and "100". A non-numeric second part throws, which is printed, and null is returned.
 */
package master.order;

import java.io.ByteArrayOutputStream;

import jalteRen.GameDataOutputStream;

/**
 * 添加积分
 */
public class MasterOrder3 extends MasterOrder{
	public byte[] parse(String strData){
		try{
			String data[] = getString(strData, 2);
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			GameDataOutputStream gd = new GameDataOutputStream(byteArrayOutputStream);
			gd.writeUTF(data[0]);
			gd.writeInt(Integer.parseInt(data[1]));
			byte d[] = byteArrayOutputStream.toByteArray();
			byteArrayOutputStream.close();
			gd.close();
			return d;
		}catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	@Override
	public byte getID() {
		return 3;
	}
}
