/*
 * Encodes command 32 as a single UTF string from the one part returned by getString. Any exception
 * is printed and null is returned.
 */
package master.order;

import java.io.ByteArrayOutputStream;

import jalteRen.GameDataOutputStream;

/**
 * 服务器连接列表
 */
public class MasterOrder32 extends MasterOrder{
	public byte[] parse(String strData){
		try{
			String data[] = getString(strData, 1);
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			GameDataOutputStream gd = new GameDataOutputStream(byteArrayOutputStream);
			gd.writeUTF(data[0]);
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
		return 32;
	}
}
