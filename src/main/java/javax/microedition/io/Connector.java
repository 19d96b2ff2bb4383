package javax.microedition.io;

import java.io.IOException;
import java.net.Socket;

public class Connector {

	private Connector() {
	}

	/**
	 * 只支持 "socket://host:port"，返回 java.net.Socket 上的 ConnectionS
	 */
	public static SocketConnection open(String name) throws IOException {
		// The scheme check is case-sensitive, and the exception carries the full name.
		if (!name.startsWith("socket://")) {
			throw new ConnectionNotFoundException(name);
		}
		String address = name.substring("socket://".length());
		int i = address.lastIndexOf(':');
		return new ConnectionS(new Socket(address.substring(0, i), Integer.parseInt(address.substring(i + 1))));
	}
}
