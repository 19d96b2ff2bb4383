/*
 * Queues incoming byte chunks handed in through addBuf and serves them one byte at a time as a
 * single stream. read drains the current chunk, then takes the oldest queued chunk. When the queue
 * is empty it waits in place, so it never reports end of stream.
 */
package connectServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 *接收数据
 */
public class Receive extends InputStream{
	private ByteArrayInputStream buf;
	private Vector<byte[]> bufVector = new Vector<byte[]>();
	
	public void addBuf(byte[] date){
		bufVector.add(date);
	}
	
	@Override
	public synchronized int read() throws IOException {
		while(true){
			if(buf != null){
				if(buf.available() > 0){
					return buf.read();
				}else {
					buf.close();
					buf = null;
				}
			}else {
				if(bufVector.size() > 0){
					byte[] temp = bufVector.firstElement();
					bufVector.removeElementAt(0);
					buf = new ByteArrayInputStream(temp);
				}else {
					try{
						// When no data is queued, read polls every 40 ms and ignores interrupts,
						// so the caller blocks until addBuf supplies more bytes.
						Thread.sleep(40);
					}catch (InterruptedException e) {
					}
					continue;
				}
			}
		}
	}

}
