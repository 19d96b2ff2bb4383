/*
 * Encodes order 9. The first argument is written with writeUTF, and the second is parsed as an int
 * and written with writeInt. A missing or non-numeric second argument, or any write error, makes
 * it print the error and return null.
 */
package master.order;

import java.io.ByteArrayOutputStream;

import jalteRen.GameDataOutputStream;

public class MasterOrder9 extends MasterOrder{

	@Override
	public byte getID() {
		return 9;
	}

	@Override
	public byte[] parse(String context) {
		try {
			String[] contexts=getString(context, 2);
			ByteArrayOutputStream bos=new ByteArrayOutputStream();
			GameDataOutputStream dos=new GameDataOutputStream(bos);
			//获取管理员密码
			String password=contexts[0];
			//写入密码
			dos.writeUTF(password);
			//获取要下线的管理员id
			int IMEI=Integer.parseInt(contexts[1]);
			//写入下线id
			dos.writeInt(IMEI);
			byte[] buf=bos.toByteArray();
			bos.close();
			dos.close();
			return buf;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
