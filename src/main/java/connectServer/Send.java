/*
 * Buffers writes in memory and sends them to a socket on a background thread. Writes through the
 * inherited DataOutputStream land in baos, and each flush turns the buffered bytes into one queued
 * packet. The constructor starts a thread that sends queued packets in order over the socket's own
 * DataOutputStream. stop clears the loop flag and interrupts that thread.
 */
package connectServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.Vector;

/**
 *发送数据
 */
public class Send extends DataOutputStream implements Runnable{
	private ByteArrayOutputStream baos;
	private Vector<byte[]> data;
	private boolean runable;
	private DataOutputStream dos;
	private Socket socket;
	private Thread sendrun;

	public Send(ByteArrayOutputStream out, Socket socket) {
		super(out);
		baos = out;
		this.socket = socket;
		data = new Vector<byte[]>();
		runable = true;
		try {
			dos = new DataOutputStream(socket.getOutputStream());
		} catch (IOException e) {
			e.printStackTrace();
		}
		sendrun = new Thread(this);
		sendrun.start();
	}
	
	
	@Override
	public void flush() throws IOException {
		// Each flush queues everything written since the previous flush as one packet, even if
		// nothing was written. The reset then makes the next packet start empty.
		data.add(baos.toByteArray());
		baos.reset();
	}
	
	public void stop(){
		runable = false;
		if(sendrun != null)
			sendrun.interrupt();
		sendrun = null;
	}

	/**
	 * 发送数据
	 */
	@Override
	public void run() {
		while(runable){
			while (data.size() > 0) {
				byte[] temp = data.firstElement();
				try {
					// Oversized packets (which already carry their length prefix) go out in
					// send-buffer-sized pieces. With a 1000-byte buffer, 2500 bytes are sent as
					// 1000, 1000, 500.
					if(temp.length > socket.getSendBufferSize()){//若数据过大 拆分 发送
						int byteLen = socket.getSendBufferSize();
						int baoNum = temp.length / byteLen;
						
						for(int i=0; i<baoNum; i++){
							dos.write(temp, i * byteLen, byteLen);
							dos.flush();
						}
						
						// Sends the remainder after the full pieces. For 2500 bytes and a
						// 1000-byte buffer, baoNum is 2, so 500 bytes are sent from offset 2000.
						dos.write(temp, baoNum * byteLen, temp.length-baoNum*byteLen);
						dos.flush();
					}else {
						dos.write(temp);
						dos.flush();
					}
					// A packet leaves the queue only after it is fully written. On any exception
					// the thread returns and stops sending for good, leaving that packet queued.
					data.remove(temp);
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
			}
			try {
				// The loop checks the queue every 40 ms until stop clears runable.
				Thread.sleep(40);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
