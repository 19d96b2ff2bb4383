/*
 * Handles the connection result under key "0". Status 0 sets ConnectInfo.bool_off and runs the
 * optional callback. Status 1, or a read failure, posts the "连接溢出" message through GameActivity.
 * Config.UnlockScreen runs on every path, including unknown status values.
 */
package HD.order;

import HD.connect.EventConnect;
import HD.tool.Config;

import SMG.ConnectInfo;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import main.GameManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;

import ysj.main.GameActivity;

public class ORDER_SERVER_CONNECTED implements NetReply {
	
	/**
	 * Stays null with the no-argument constructor, which is why readData checks it before calling.
	 */
	private EventConnect event;
	
	public ORDER_SERVER_CONNECTED(){
	}
	
	public ORDER_SERVER_CONNECTED(EventConnect _event){
		event = _event;
	}

	@Override
	public String getKey() {
		return String.valueOf(0);
	}

	@Override
	public void readData(ByteArrayInputStream bis) {
		GameManage.net.removeReply(getKey());
		GameDataInputStream gdis = new GameDataInputStream(bis);
		try {
			switch(gdis.readByte()){
			case 0:
				ConnectInfo.bool_off = true;
				if(event!=null){
					event.action();
				}
				break;
			case 1:
				GameActivity.handlerMessage(0, "message", "连接溢出");
				break;
			}
			gdis.close();
		} catch (IOException e) {
			e.printStackTrace();
			
			GameActivity.handlerMessage(0, "message", "连接溢出");
		}
		Config.UnlockScreen();
	}
}
