// Test helper: a second player for the job tests, a plain socket client that speaks the game's orders to the
// stand-in server (stubs/gameserver): registers, creates a role, enters the town map, then sends orders and
// collects the frames that come back.
package device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/** 第二个玩家：直接用套接字说游戏指令的客户端，注册、建角色、进入同一张地图 */
public class Player implements Runnable {
	/**
	 * Connects to port 15000 on the same bind address that GameServerProcess gives the server.
	 */
	private final Socket socket;
	private final DataOutputStream out;
	/** 收到的帧：指令字节在前 */
	private final List<byte[]> frames = new ArrayList<byte[]>();
	public final String name;
	/**
	 * Set from the int in the reply to order 12 during the constructor's handshake.
	 */
	public int key;

	public Player(String name) throws Exception {
		this.name = name;
		socket = new Socket(System.getProperty("gameserver.bind", "127.0.0.1"), 15000);
		out = new DataOutputStream(socket.getOutputStream());
		new Thread(this).start();
		// From here each send is followed by await on the reply command it expects. A reply that
		// does not arrive within 10 s fails the test, naming this player and the command.
		await(0);
		send(5, name + "acct", "pw1234");
		await(5);
		send(1, name + "acct", "pw1234", 0);
		assertEquals(0, await(1).readByte());
		send(10, (byte) 1, (byte) 1, (byte) 0, name, (byte) 2);
		assertEquals(0, await(10).readByte());
		send(12, name);
		key = await(12).readInt();
		send(23);
		send(209);
		await(23);
		// 进地图时服务器的公告，和它有几封未读的信
		await(229);
		assertEquals(0, await(135).readByte());
	}

	/**
	 * Reads frames without end: a 2-byte unsigned length, then that many bytes. Any exception,
	 * including the one raised when close() shuts the socket, ends the thread silently.
	 */
	public void run() {
		try {
			DataInputStream in = new DataInputStream(socket.getInputStream());
			while (true) {
				byte[] b = new byte[in.readUnsignedShort()];
				in.readFully(b);
				synchronized (frames) {
					frames.add(b);
				}
			}
		} catch (Exception e) {
		}
	}

	/** 发一条指令：String 写 UTF，Integer 写 int，Byte 写 byte，Short 写 short */
	public void send(int command, Object... fields) throws Exception {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(b);
		// The body is the command byte followed by the fields. For example, send(12, "ab") gives a
		// body of 5 bytes: the command, a 2-byte UTF length and the two characters. That size is
		// written as the frame's 2-byte prefix.
		d.writeByte(command);
		for (Object o : fields) {
			if (o instanceof String) {
				d.writeUTF((String) o);
			} else if (o instanceof Integer) {
				d.writeInt((Integer) o);
			} else if (o instanceof Short) {
				d.writeShort((Short) o);
			} else {
				d.writeByte((Byte) o);
			}
		}
		// Locks out so that frames sent from several threads never interleave.
		synchronized (out) {
			out.writeShort(b.size());
			out.write(b.toByteArray());
			out.flush();
		}
	}

	/** 等 ms 毫秒内来的 command 帧（取走它），没有时为 null */
	public DataInputStream poll(int command, long ms) throws Exception {
		long end = System.currentTimeMillis() + ms;
		do {
			synchronized (frames) {
				for (byte[] b : frames) {
					// The oldest matching frame is taken and removed, so the next await waits for
					// a later one. The returned stream starts after the command byte.
					if ((b[0] & 0xFF) == command) {
						frames.remove(b);
						return new DataInputStream(new ByteArrayInputStream(b, 1, b.length - 1));
					}
				}
			}
			// The list is checked at least once even when ms is 0.
			Thread.sleep(50);
		} while (System.currentTimeMillis() < end);
		return null;
	}

	public DataInputStream await(int command) throws Exception {
		DataInputStream in = poll(command, 10000);
		assertNotNull(name + " got no " + command, in);
		return in;
	}

	public void close() throws Exception {
		socket.close();
	}
}
