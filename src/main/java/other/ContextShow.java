/*
 * Reports rewards and learned skills to the player through two channels: a pop-up sent through the
 * MessageBox singleton, and a system line in MapScreenUI.chatWindow. Experience, money, prestige
 * and honour each build a label plus " +amount" string, load an icon from an ImageReader category,
 * send both to the message box, then log the bare amount to chat. Items and skills use
 * RoleManage.itemprompt instead of the message box, and showStudySkillChat and showFuWen write
 * only to chat. Every method reads MapScreenUI.chatWindow, so it must exist before any call.
 */
package other;

import HD.messagebox.MessageBox;
import HD.tool.ImageReader;
import HD.ui.chat.ChatManage;
import HD.ui.map.MapScreenUI;

import javax.microedition.lcdui.Image;

import npc.Npc;
import npc.RoleManage;

public class ContextShow {
	
	/**大图标系统提示*/
	public static void ShowExp(int exp) {
		// The amount is appended as decimal text, so exp 150 gives " +150" after the label, and a
		// negative amount prints as " +-5".
		String stringS = "¤FAFFF0" + "经验" + " +" + exp;
		Image image = ImageReader.getImage("sexp.png", ImageReader.COLLECTHEAD);
		MessageBox.getInstance().sendMessage(image, stringS);
		MapScreenUI.chatWindow.addSystemExpChat( exp);
	}
	public static void showMoney(int money){
		String stringS = "¤FFD700" + "金币" + " +" + money;
		Image image = ImageReader.getImage("icon_money.png", ImageReader.ICON);
		MessageBox.getInstance().sendMessage(image, stringS);
		MapScreenUI.chatWindow.addSystemMoneyChat(money);
	}
	
	public static void showPrestige(int prestige){
		String stringS = "¤DDA0DD" + "声望" + " +" + prestige;
		Image image = ImageReader.getImage("prestige.png", ImageReader.COMPETITIVE);
		MessageBox.getInstance().sendMessage(image, stringS);
		MapScreenUI.chatWindow.addSystemPrestigeChat(prestige);
	}
	public static void showHonour(int honour){
		String stringS = "¤B22222" + "荣誉" + " +" + honour;
		Image image = ImageReader.getImage("425.png", ImageReader.ITEM_ICON);
		MessageBox.getInstance().sendMessage(image, stringS);
		MapScreenUI.chatWindow.addSystemHonourChat(honour);
	}
	public static void showTitle(String title){
		// Title messages carry no icon, so the text-only sendMessage overload is used.
		String stringXi = "获得称号 ¤FFCC33" + title ; 
		MessageBox.getInstance().sendMessage(stringXi);
		MapScreenUI.chatWindow.addSystemTitle(title);
	}
	
	public static void showItem(int icon,String name,int type ,int color){
		
		MapScreenUI.chatWindow.addSystemItemChat(name, type, color);
		// The numeric icon becomes a file name, so icon 12 loads "12.png".
		RoleManage.itemprompt.add(icon+".png",name, 5, type, color);
	}
	public static void showStudySkill(Npc npc,String skillname,String content){
		//记录到聊天栏
		MapScreenUI.chatWindow.addSystemChat(ChatManage.CHAT_SYSTEM, "",  
				"¤009900" + npc.name + "¤ffffff习得新技能'" + "¤ffcc33" + skillname +
				"¤ffffff'。$(¤ffcc33"+skillname+"¤ffffff："+content+")");
		//显示在屏幕上面。
		RoleManage.itemprompt.add("skill.png",skillname, 7, 0, 0);
		
	}
	public static void showStudySkillChat(String can,Npc npc,String skillname,String content){
		//记录到聊天栏
		MapScreenUI.chatWindow.addSystemChat(ChatManage.CHAT_SYSTEM, "",  
				can + "¤009900" + npc.name + "¤ffffff习得新技能'" + "¤ffcc33" + skillname +
				"¤ffffff'。$(¤ffcc33"+skillname+"¤ffffff："+content+")");
		
	}
	public static void showFuWen(String name,int number,int type,String runename,String content){
		// The chat call takes the rune name first, then name, then content.
		MapScreenUI.chatWindow.addSystemRunebrisChat(runename, name,content);
	}
}
