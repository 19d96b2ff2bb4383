/*
 * Holds the player's SVIP level and end time, set from outside. It reports them as one message,
 * sent both to the message box and to the map chat window as a system line. An active level yields
 * an activation notice naming the level and its formatted end time, and NONE yields an expiry
 * notice.
 */
package svip;

import HD.messagebox.MessageBox;
import HD.tool.Tool;
import HD.ui.chat.ChatString;
import HD.ui.map.MapScreenUI;

/**
 * SVIP管理者
 */
public class SVIPManage {
	public static final byte NONE = 0;
	public static final byte PLATINUM = 1;
	public static final byte GOLD = 2;
	public static final byte DIAMOND = 3; 
	
	public static final byte TEMP_PROMIS = 99;
	
	private byte svip;
	private long endtime;
	
	public void setLevel(byte lv){
		this.svip = lv;
	}
	
	public void setEndtime(long endtime){
		this.endtime = endtime;
	}
	
	/** 是否是SVIP用户 */
	public boolean isSVIP(){
		// Any positive level counts, so the trial value TEMP_PROMIS (99) also makes this true; a
		// negative level makes it false.
		return svip > 0;
	}
	
	/** 是否是体验卡用户 */
	public boolean isTempCard() {
		return svip == TEMP_PROMIS;
	}
	
	public byte getSVIPLevel(){
		return this.svip;
	}
	
	public long getEndTime(){
		return this.endtime;
	}
	
	public void sendNotify(){
		// Values other than 0, 1, 2, 3 and 99 match no case, so nothing is sent.
		switch (svip) {
			case PLATINUM:
			case GOLD:
			case DIAMOND:
			case TEMP_PROMIS:
				String info = "您的"
							  + getLevelString(svip)
							  + "权限已激活，到期日为¤FFFF00"
							  + Tool.getTimeInCnMeticulous(this.endtime);
				MessageBox.getInstance().sendMessage(info);
				ChatString cs = new ChatString(64, "", info);
				MapScreenUI.chatWindow.addSystemChat(cs);
				break;
			case NONE:
				String none = "很抱歉，您的权限已到期";
				MessageBox.getInstance().sendMessage(none);
				ChatString cs_none = new ChatString(64, "", none);
				MapScreenUI.chatWindow.addSystemChat(cs_none);
				break;
		}
	}

	private String getLevelString(int svip) {
		switch (svip) {
			case 1: ;
				return "白金";
			case 2: ;
				return "黄金";
			case 3: ;
				return "钻石";
			case 99: ;
				return "贵宾体验";
			default:
				// Unreachable from sendNotify, which calls this only for the four named levels, so
				// the message never contains "null".
				return null;
		}
	}
}
