/*
 * Runs a socket client. connection stores the host and port and starts run on a new thread. run
 * opens the socket, registers with GameCanvas, and loops reading length-prefixed frames into a
 * queue. readData drains that queue, using each frame's first byte as the key for a registered
 * NetReply. Every sendData overload prefixes a command byte and records a send time in Delay, and
 * each frame received clears one of those times. Read or connect failures are reported to
 * InfoConnect, followed by close.
 */
package torveRo;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.SocketConnection;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

public class Net implements Runnable
{
	private SocketConnection st;
	private GameDataInputStream dis;
	private GameDataOutputStream	dos;
	private int rcvbuff = 1024*4;
	private int sndbuff = 1024*4;
	//管理连接状态的接口
	private  InfoConnect ic;
	private String ip;
	
	private String port;
	private boolean connect;
	private Hashtable hash;
	private Vector vec;
	
	//记录延时
	private Delay delay;
	
	public Net(InfoConnect ic)
	{
		this.ic = ic;
		hash = new Hashtable();
		vec = new Vector();
		delay = new Delay();
	}
	
	public void connection(String ip, String port)
	{
		this.ip = ip;
		this.port = port;
		new Thread(this).start();
	}
	
	public void run() 
	{
		try 
		{
			st = (SocketConnection) Connector.open("socket://"+ip+":"+port);
			// Setting DELAY to 0 turns off write batching, so small command frames go out at once.
			st.setSocketOption(SocketConnection.DELAY,0);
			st.setSocketOption(SocketConnection.LINGER ,5);
			st.setSocketOption(SocketConnection.KEEPALIVE ,0);
			st.setSocketOption(SocketConnection.RCVBUF,rcvbuff);
			st.setSocketOption(SocketConnection.SNDBUF,sndbuff);
			dis = new GameDataInputStream(st.openInputStream());
			dos = new GameDataOutputStream(st.openOutputStream());
			GameCanvas.addNet(this);
			connect = true;
			while (connect) 
			{
				try 
				{
					ByteArrayInputStream bais;
					int len = dis.readShort();
					// readShort is signed, so masking turns it into a length from 0 to 65535. For
					// example, -1 becomes 65535.
					len &= 0xFFFF;
					byte[] bs = new byte[len];
					for (int i = 0; i < len; i++) 
					{
						bs[i] = dis.readByte();
					}
					
					bais = new ByteArrayInputStream(bs);
					vec.addElement(bais);
					// Each received frame counts as the reply to the oldest pending send in Delay.
					delay.delCommandTime();
				} 
				catch (EOFException eof) 
				{ 
					
					ic.eofexception(eof);
					// close sets connect to false, which ends the read loop after the callback.
					close();
				} 
				catch (Exception e) 
				{ 
					
					ic.unbeknown(e);
					close();
				}
				
			}
		} 
		catch (Exception e) 
		{ 
			ic.connectFail(e);
			close();
		}
	}
	
	public final void readData()
	{
		/**指令编号*/
		String commandFlag;
		ByteArrayInputStream dis;
		while(vec.size()>0)
		{
			dis = (ByteArrayInputStream)vec.firstElement();
			// The first byte is read as 0 to 255, and its decimal string is the lookup key. For
			// example, byte 0x0A becomes "10", so a handler's getKey must return that exact
			// string.
			commandFlag = String.valueOf(dis.read());
			
			try
			{
				GameCanvas.logOut("收到服务器指令  编号:"+commandFlag + " 长度:" + dis.available());
				((NetReply)hash.get(commandFlag)).readData(dis);
			}
			catch (Exception e) 
			{
				ic.replyException(e, commandFlag);
			}
			finally
			{
				// The frame is dropped even when its handler throws, so a failing frame is never
				// retried.
				vec.removeElement(dis);
			}
		}
	}
	
	public final int getDelay()
	{
		return delay.getDelay();
	}
	
	public final void close() 
	{
		GameCanvas.removeNet(this);
		try 
		{
			connect = false;
			dis.close();
			dos.close();
			st.close();
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}

	/**
	 * Synchronized, so frames from concurrent callers are never interleaved. Each frame is the
	 * command byte followed by the payload bytes.
	 */
	public synchronized void sendData(byte commandFlag,ByteArrayOutputStream bas) throws IOException
	{
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		bos.write(commandFlag);
		bos.write(bas.toByteArray());
		dos.writeByteArray(bos.toByteArray());
		dos.flush();
		delay.addCommandTime();
	}
	
	public synchronized void sendData(byte commandFlag,byte[] bytes) throws IOException
	{
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		bos.write(commandFlag);
		bos.write(bytes);
		dos.writeByteArray(bos.toByteArray());
		dos.flush();
		delay.addCommandTime();
	}
	
	public synchronized void sendData(byte commandFlag,byte data) throws IOException
	{
		// Sends exactly one payload byte after the command byte.
		byte[] bs = new byte[1];
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		bos.write(commandFlag);
		bs[0] = data;
		bos.write(bs);

		dos.writeByteArray(bos.toByteArray());
		dos.flush();
		
		delay.addCommandTime();
	}
	
	/**
	 * Sends a frame that holds only the command byte.
	 */
	public synchronized void sendData(byte commandFlag) throws IOException
	{
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		bos.write(commandFlag);
		
		dos.writeByteArray(bos.toByteArray());
		dos.flush();
		delay.addCommandTime();
	}
	
	/**
	 * Removes every handler; frames received afterwards fail through replyException until handlers
	 * are added again.
	 */
	public void clear()
	{
		hash.clear();
	}
	
	public void addReply(NetReply nr)
	{
		// Hashtable.put replaces any earlier handler with the same key.
		hash.put(nr.getKey(), nr);
	}
	
	public void removeReply(Object key)
	{
		hash.remove(key);
	}
	
	public int getReplySize()
	{
		return hash.size();
	}
}
