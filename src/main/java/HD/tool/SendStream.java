/*
 * Collects a message body written through getGdos into a byte buffer and sends it with a state
 * code through GameManage.net.
 */
package HD.tool;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import main.GameManage;

import jalteRen.GameDataOutputStream;

// 消息组装
public class SendStream{

	private ByteArrayOutputStream baos;
	private GameDataOutputStream gdos;

	public SendStream(){
		baos = new ByteArrayOutputStream();
		gdos = new GameDataOutputStream(baos);
	}
	
	public GameDataOutputStream getGdos() {
		return gdos;
	}
	// 发送消息
	public void send(byte Statecode){
		try {
			// Takes the bytes written so far through gdos into baos.
			byte data[] = baos.toByteArray();
			GameManage.net.sendData(Statecode, data);
			// Both streams are closed after sending, so each instance serves one message.
			close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/** 关闭数据流 */
	private void close() throws IOException{
		baos.close();
		gdos.close();
	}
}
