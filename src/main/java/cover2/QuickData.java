/*
 * Holds three byte settings and a name for quick registration and sends them to the server as
 * message type 10. The issend flag is only stored and returned here; send does not read or change
 * it.
 */
package cover2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import main.GameManage;

import jalteRen.GameDataOutputStream;

/**
 * 快速注册封装
 */
public class QuickData {	
	private byte[] data = {0,0,0};
	private String name = "";
	private boolean issend;
	
	public void setName(String _str){
		name = _str;
	}
	
	public void setData(int _val,int _type){
		// _type must be 0, 1 or 2, or the array write throws. _val is narrowed to a byte, so 300
		// becomes 44.
		data[_type] = (byte)_val;
	}
	
	public String getName(){
		return name;
	}
	
	public void setSend(boolean _bool){
		issend = _bool;
	}
	
	public boolean getSend(){
		return issend;
	}

	
	public void send(){
		try {
			GameManage.net.sendData((byte) 10,
					transOrder(name,data));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 转化为数据流
	 */
	private byte[] transOrder(String name,byte[] b_data) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		GameDataOutputStream dos = new GameDataOutputStream(baos);

		try {
			// Payload layout: the three bytes in index order, then the name as UTF.
			dos.writeByte(b_data[0]);
			dos.writeByte(b_data[1]);
			dos.writeByte(b_data[2]);
			dos.writeUTF(name);
			
			
		} catch (Exception e1) {
			e1.printStackTrace();
		} 

		// If a write fails, the bytes written before the failure are still returned and sent.
		return baos.toByteArray();
	}
}
