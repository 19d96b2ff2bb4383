/*
 * Stand-in for the game's gateway and game server: not the real server. It only lets the
 * client's own code run its jobs on this machine.
 *
 * One accepted socket. Frames both ways are those of torveRo.Net: u16 length (command byte plus
 * payload), the command byte, the payload.
 */
package gameserver;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

public class Link {
	private final Socket socket;
	private final DataInputStream in;
	private final DataOutputStream out;
	private final String name;
	/** the console's "stall": nothing more is sent on this link */
	private volatile boolean stalled;

	public Link(Socket socket, String name) throws IOException {
		this.socket = socket;
		this.name = name;
		socket.setTcpNoDelay(true);
		in = new DataInputStream(socket.getInputStream());
		out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
	}

	/** Reads one frame; the returned stream starts after the command byte, getCommand gives it. */
	public Frame read() throws IOException {
		int len = in.readUnsignedShort();
		byte[] data = new byte[len];
		in.readFully(data);
		if (len == 0)
			return new Frame(-1, new byte[0]);
		byte[] payload = new byte[len - 1];
		System.arraycopy(data, 1, payload, 0, payload.length);
		return new Frame(data[0] & 0xFF, payload);
	}

	public synchronized void send(int command, byte[] payload) throws IOException {
		if (payload.length + 1 > 0xFFFF)
			throw new IOException("frame too long: " + payload.length);
		if (stalled) {
			GameServer.log(name + " stalled, " + command + " not sent");
			return;
		}
		out.writeShort(payload.length + 1);
		out.writeByte(command);
		out.write(payload);
		out.flush();
		GameServer.log(name + " -> " + command + " (" + payload.length + " B)");
	}

	public void send(int command, Out payload) throws IOException {
		send(command, payload.bytes());
	}

	public void stall() {
		stalled = true;
	}

	public void close() {
		try {
			socket.close();
		} catch (IOException e) {
		}
	}

	public String getName() {
		return name;
	}

	/** One received frame. */
	public static class Frame extends DataInputStream {
		public final int command;
		public final int length;

		Frame(int command, byte[] payload) {
			super(new ByteArrayInputStream(payload));
			this.command = command;
			this.length = payload.length;
		}

		/** GameDataInputStream.readByteArray: u16 length, then the bytes. */
		public byte[] readByteArray() throws IOException {
			byte[] b = new byte[readUnsignedShort()];
			readFully(b);
			return b;
		}
	}

	/** Payload builder, the server side of jalteRen.GameDataOutputStream. */
	public static class Out extends DataOutputStream {
		public Out() {
			super(new ByteArrayOutputStream());
		}

		public byte[] bytes() {
			return ((ByteArrayOutputStream) out).toByteArray();
		}

		/** GameDataOutputStream.writeByteArray: u16 length, then the bytes. */
		public Out writeByteArray(byte[] b) throws IOException {
			writeShort(b.length);
			write(b);
			return this;
		}
	}
}
