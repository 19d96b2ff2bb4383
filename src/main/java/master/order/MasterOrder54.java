/*
 * Encodes order 54 from its text arguments. The first field becomes a type byte, and only when the
 * type is 1 is the second field parsed and written with writeInt. Any parse or write error is
 * printed and null is returned instead of bytes.
 */
package master.order;

import java.io.ByteArrayOutputStream;

import jalteRen.GameDataOutputStream;

public class MasterOrder54 extends MasterOrder{

	@Override
	public byte getID() {
		return 54;
	}

	@Override
	public byte[] parse(String context) {
		try {
			String[] contexts=getString(context, 2);
			int type=0;
			ByteArrayOutputStream bos=new ByteArrayOutputStream();
			GameDataOutputStream dos=new GameDataOutputStream(bos);
			// Byte.parseByte accepts only -128 to 127; any other value throws, and the method
			// returns null.
			type=Byte.parseByte(contexts[0]);
			dos.writeByte(type);
			// For any other type the output is that single byte.
			if(type==1){
				//获取管理员ID
				int IMEI=Integer.parseInt(contexts[1]);
				//写入管理员ID
				dos.writeInt(IMEI);
			}
			byte[] buf=bos.toByteArray();
			bos.close();
			dos.close();
			return buf;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * 解析指令参数
	 * @param src	带解析的字符串
	 * @return 返回解析完成的参数数组
	 */
	private  String[] getData(String src,int length){
		String[] array=new String[length];
		char[] params=src.toCharArray();
		StringBuffer value=new StringBuffer();
		byte countInsert=0;
		for(int i=0;i<params.length;i++){
			if(params[i]==','){
				array[countInsert]=value.toString();
				value=new StringBuffer();
				countInsert++;
				continue;
			}
			value.append(params[i]);
			if(i==params.length-1){
				array[countInsert]=value.toString();
			}
		}
		return array;
	}
}
