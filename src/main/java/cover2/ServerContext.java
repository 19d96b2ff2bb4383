/*
 * Holds a mutable server address and port pair.
 */
package cover2;

public class ServerContext {
	public String address;
	public int port;
	
	public ServerContext(String address, int port) {
		this.address = address;
		this.port = port;
	}
}
