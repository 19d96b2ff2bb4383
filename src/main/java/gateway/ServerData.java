/*
 * Plain holder for one server-list entry as Reply0 parses it: ID, name, state, IP, port, player
 * count, version code and open flag, each with a setter and a getter.
 */
package gateway;

/**
 * 服务器封装数据
 */
public class ServerData {
	/**
	 *服务器ID
	 */
	private int serviceCode;
	/**
	 *服务器名称
	 */
	private String serverName;
	/**
	 *服务器状态
	 */
	private byte serverState;
	/**
	 *端口号
	 */
	private String serverPort;
	/**
	 *服务器IP
	 */
	private String serverIP;
	//在线人数
	private int amount;
	/**
	 * 服务器的版本号由服务器列表中携带
	 */
	private int versionCode;
	/**
	 *服务器是否开放
	 */
	private boolean isOpen;
	public void setServiceCode(int serviceCode){
		this.serviceCode = serviceCode;
	}
	public void setServerName(String serverName){
		this.serverName = serverName;
	}
	public void setAmount(int amount){
		this.amount = amount;
	}
	public void setIsOpen(boolean isOpen){
		this.isOpen = isOpen;
	}
	/**
	 * Reply0 sets this to the version code carried by the same entry.
	 */
	public void setVersionCode(int versionCode){
		this.versionCode = versionCode;
	}
	public void setServerIP(String serverIP){
		this.serverIP = serverIP;
	}
	/**
	 * The port is kept as text; Reply0 converts the int it reads with String.valueOf.
	 */
	public void setServerPort(String serverPort){
		this.serverPort = serverPort;
	}
	public void setServerState(byte serverState){
		this.serverState = serverState;
	}
	public int getServiceCode(){
		return serviceCode;
	}
	public String getServerName(){
		return serverName;
	}
	public int getAmount(){
		return amount;
	}
	public boolean getIsOpen(){
		return isOpen;
	}
	public int getVersionCode(){
		return versionCode;
	}
	public String getServerIP(){
		return serverIP;
	}
	/**
	 * Returns the value stored by setServerPort.
	 */
	public String getPort(){
		return serverPort;
	}
	public byte getServerState(){
		return serverState;
	}
}
