/*
 * Parses the gateway's server-list reply into ServerData entries, then reads the update address
 * and the notice, and exposes them through getters. Each entry is also put into Config.serviceData
 * under its server name. finish turns true only after the whole reply has been read without an
 * exception.
 */
package gateway;

import HD.tool.Config;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;

/**
 * 服务器列表保存
 */
public class Reply0 implements NetReply{

	private Vector data;//服务器信息集合
	private String notice;
	private String updataURL;
	private boolean finish;
	private int versionCode;//版本号
	private String versionName;//版本名:内部version
	
	
	/** 构造 */
	public Reply0() {
		data = new Vector();
	}

	/** 得到服务器列表 */
	public Vector getData() {
		return data;
	}

	/**得到公告 */
	public String getNotice() {
		return notice;
	}

	/** 得到客户端下载地址 */
	public String getUpdataURL(){
		return updataURL;
	}
	
	/** 读取完成 */
	public boolean finish() {
		return finish;
	}
	/**
	 * 得到版本号
	 * @return
	 */
	public int getVersionCode(){
		return versionCode;
	}
	
	/**
	 * 得到内部版本号
	 */
	public String getVersionName(){
		return versionName;
	}

	/** 读取服务器列表 */
	public void readData(ByteArrayInputStream data) {
		// Clears the previous list so a repeat reply replaces it; if parsing fails midway, the
		// list keeps the entries read so far.
		this.data.removeAllElements();
		try {
			GameDataInputStream dataInputStream = new GameDataInputStream(data);
			//读取服务器列表
			byte count = dataInputStream.readByte();
			ServerData service;
			for(int i = 0; i < count; i++) {
				service = new ServerData();
				int id = dataInputStream.readInt();// 服务器ID
				boolean isOpen = dataInputStream.readBoolean();//服务器有没有开
				String name = dataInputStream.readUTF();// 服务器名称
				byte state = dataInputStream.readByte();// 服务器状态
				String serverIP = dataInputStream.readUTF();// 服务器IP
				int serverPort = dataInputStream.readInt();// 服务器端口
				int amount = dataInputStream.readInt();//人数
				// Every entry carries the version fields, so after the loop they hold the last
				// entry's values.
				versionCode = dataInputStream.readInt();//发布的当前版本号
				versionName = dataInputStream.readUTF();//内部版本号
				service.setServiceCode(id);
				service.setServerName(name);
				service.setServerState(state);
				service.setAmount(amount);
				service.setIsOpen(isOpen);
				service.setVersionCode(versionCode);
				service.setServerIP(serverIP);
				service.setServerPort(String.valueOf(serverPort));
				this.data.addElement(service);
				// Entries with the same name overwrite one another in this map, though all of them
				// stay in the list.
				Config.serviceData.put(service.getServerName(), service);
				Log.i("telderen", service.getServerName() + "  " + service.getServerIP() + ":" + service.getPort());
			}
			//读取资源地址
			updataURL = dataInputStream.readUTF();
			//读取公告
			StringBuffer temp = new StringBuffer();
			short len = dataInputStream.readShort();
			for(int i = 0; i < len; i++) {
				temp.append(dataInputStream.readUTF());
				// Notice lines are joined with '$' between them: lines a, b and c give "a$b$c".
				if(i < len - 1)	
					temp.append('$');			
			}
			notice = temp.toString();
			dataInputStream.close();
			finish = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getKey() {
		return String.valueOf(Gateway.COM_REPLY0);
	}
}
