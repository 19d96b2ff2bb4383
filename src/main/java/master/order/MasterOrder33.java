/*
 * Encodes command 33 as a UTF string followed by an int parsed from the second part. A non-numeric
 * second part throws, which is printed, and null is returned.
 */
package master.order;

import java.io.ByteArrayOutputStream;

import jalteRen.GameDataOutputStream;

/**
 * 用于查看一个玩家的账号
 */
public class MasterOrder33 extends MasterOrder{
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
		return 33;
	}
}
