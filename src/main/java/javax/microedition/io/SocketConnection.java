/*
 * Defines the socket operations the game uses: byte and data streams, close, the local and remote
 * address and port, and numeric options. An option is chosen by one of the byte codes below,
 * passed as the first argument of setSocketOption or getSocketOption.
 */
package javax.microedition.io;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 由 ConnectionS 在 java.net.Socket 上实现
 */
public interface SocketConnection {

	/**
	 * The option codes 0 to 4 are the only values defined here for the option argument.
	 */
	byte DELAY = 0;
	byte LINGER = 1;
	byte KEEPALIVE = 2;
	byte RCVBUF = 3;
	byte SNDBUF = 4;

	InputStream openInputStream() throws IOException;

	DataInputStream openDataInputStream() throws IOException;

	OutputStream openOutputStream() throws IOException;

	DataOutputStream openDataOutputStream() throws IOException;

	void close() throws IOException;

	String getLocalAddress() throws IOException;

	int getLocalPort() throws IOException;

	String getAddress() throws IOException;

	int getPort() throws IOException;

	void setSocketOption(byte option, int value) throws IllegalArgumentException, IOException;

	int getSocketOption(byte option) throws IllegalArgumentException, IOException;
}
