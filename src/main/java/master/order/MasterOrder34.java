/*
 * Encodes command 34 as two UTF strings taken from the two parts of the input. No number is
 * parsed; any other exception is printed and null is returned.
 */
package master.order;

import java.io.ByteArrayOutputStream;

import jalteRen.GameDataOutputStream;

/**
 * 通过账号查看玩家的名称\编号
 */
public class MasterOrder34 extends MasterOrder{
	public byte[] parse(String strData){
		try{
			String data[] = getString(strData, 2);
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			GameDataOutputStream gd = new GameDataOutputStream(byteArrayOutputStream);
			gd.writeUTF(data[0]);
			gd.writeUTF(data[1]);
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
		return 34;
	}
}
