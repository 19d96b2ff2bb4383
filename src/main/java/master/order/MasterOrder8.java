/*
 * Encodes order 8. The first argument is written with writeUTF. The second is a comma-separated
 * list of five numbers, written as three bytes, an int and a byte in that order. getData splits
 * and parses that list, and any malformed list makes parse print the error and return null.
 */
package master.order;

import java.io.ByteArrayOutputStream;

import jalteRen.GameDataOutputStream;

public class MasterOrder8 extends MasterOrder{

	@Override
	public byte getID() {
		return 8;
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
			// For "3,10,12,1001,5" this writes bytes 3, 10 and 12, then int 1001, then byte 5.
			int[] params=getData(contexts[1]);
			//写入地图ID
			dos.writeByte(params[0]);
			//写入管理员初始坐标
			dos.writeByte(params[1]);
			dos.writeByte(params[2]);
			//写入管理员ID
			dos.writeInt(params[3]);
			//写入默认攻击点数
			dos.writeByte(params[4]);
			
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
	private  int[] getData(String src){
		String[] array=new String[5];
		char[] params=src.toCharArray();
		StringBuffer value=new StringBuffer();
		byte countInsert=0;
		for(int i=0;i<params.length;i++){
			// Fewer than five fields leave nulls that parseInt rejects, and a sixth field
			// overflows the array; either case throws.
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
		int[] data=new int[array.length];
		for(int i=0;i<data.length;i++){
			data[i]=Integer.parseInt(array[i]);
		}
		return data;
	}
}
