/*
 * Encodes order 6 as its single argument written with writeUTF, and returns null if getting or
 * writing that argument throws.
 */
package master.order;

import java.io.ByteArrayOutputStream;

import jalteRen.GameDataOutputStream;

public class MasterOrder6 extends MasterOrder{

	@Override
	public byte getID() {
		return 6;
	}

	@Override
	public byte[] parse(String context) {
		try {
			String[] contexts=getString(context, 1);
			ByteArrayOutputStream bos=new ByteArrayOutputStream();
			GameDataOutputStream dos=new GameDataOutputStream(bos);
			//写入密码
			dos.writeUTF(contexts[0]);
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
