/*
 * Handles chat messages received under key 155. readData parses one message and turns each
 * embedded item name into a WORD_MARKA placeholder, keeping the item codes and colors alongside.
 * The message then goes to NewDialog and to the ChatManage list for its type. Public, area and
 * world messages from a known NPC also become a speech bubble on that NPC. The map panel gets
 * every message through addChatsmall; the screen panel gets only those that match its filter,
 * through addChat.
 */
package HD.ui.chat;

import HD.data.ItemData;
import HD.data.prop.Prop;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import main.Shield;

import map.MapManage;

import menu.list.function.dialog.NpcDialogPlate;

import torveRo.NetReply;

import newdialog.NewDialog;

import npc.Npc;
import npc.RoleManage;

import jalteRen.GameDataInputStream;

public class ChatReply implements NetReply {
	private ChatPanel screen_cp;
	
	private ChatPanel map_cp;

	public String getKey() {
		return String.valueOf(155);
	}
	
	public void addMapPanel(ChatPanel cp) {
		map_cp = cp;
	}
	public void addScreenPanel(ChatPanel cp) {
		screen_cp = cp;
	}
	public void removeScreenPanel() {
		screen_cp = null;
	}
	
	public ChatPanel getScreen_cp() {
		return screen_cp;
	}
	public ChatPanel getMap_cp() {
		return map_cp;
	}
	public void readData(ByteArrayInputStream bais) {
		try{
			GameDataInputStream gdis = new GameDataInputStream(bais);
			
			byte chatType = gdis.readByte();
			String name = gdis.readUTF();
			// A sender for which MapManage.role.IsPing returns true is dropped before the rest of
			// the message is read.
			if(MapManage.role.IsPing(name)){
				gdis.close();
				bais.close();
				return;
			}
			int npcdiag = gdis.readInt();
			// A grey time stamp is appended here; del cuts it off again for the bubble and the map
			// panel.
			String contextCache = gdis.readUTF() + "¤A0A0A0  " +getTime();
			
			// Collects the raw text plus each item name for the NPC bubble, before any names are
			// replaced.
			String shieldString = contextCache;
			ChatString chatString = new ChatString(chatType, name, contextCache);
			chatString.addnpckey(npcdiag);
			chatString.addnpccolor(getChatColorInt(chatType));

			Prop prop = null;
			Vector props = new Vector();
			// This is a signed byte; a count of 0 or less adds no items and leaves chatdata null.
			byte count = gdis.readByte();
			
			// Each item record is a text, an int code and a level byte. It is stored in chatdata
			// for the panels and as a Prop for NewDialog.
			for(int i=0;i<count;i++) {
				String chatcontext = gdis.readUTF();
				shieldString += chatcontext;
				int code = gdis.readInt();
				byte level = gdis.readByte();
				
				chatString.addtext(chatcontext);
				chatString.addkey(code);
				chatString.addcolor(ItemData.getLevelColorInt(0, level));
				
				prop = new Prop();
				prop.setName(chatcontext);
				prop.setCode(code);
				prop.setGrade(level);
				
				props.add(prop);
			}
			NewDialog.getInstance().addChat(chatType, name, contextCache,props);
			
			int index = 0;
			// The count guard also ensures getChatdata is non-null. Walking backwards lets
			// removekey(i) and removecolor(i) drop an entry without shifting indices still to
			// visit. Each item name's first occurrence becomes WORD_MARKA; a name not found loses
			// its key, color and text.
			if(count>0) {
				for(int i=chatString.getChatdata().getsize()-1;i>=0;i--){
					String key = chatString.getChatdata().gettext(i);
					index = contextCache.indexOf(key);
					if(index >= 0) {
						contextCache = contextCache.substring(0,index)
							+ Context.WORD_MARKA
							+ contextCache
								.substring(index + key.length(),
									contextCache.length());
					}else{
						chatString.getChatdata().removekey(i);
						chatString.getChatdata().removecolor(i);
						chatString.getChatdata().removetext(key);
					}
				}
			}
			chatString.setContext(contextCache);
			
			// Only messages whose npc id is in RoleManage.npcHash get a bubble, using filtered
			// text without the time stamp.
			if((chatType == ChatManage.CHAT_PUBLIC || chatType == ChatManage.CHAT_AREA || chatType==ChatManage.CHAT_WORLD)
			&& (RoleManage.npcHash != null
			&& RoleManage.npcHash.containsKey(String.valueOf(npcdiag)))){
				Npc npc = ((Npc)RoleManage.npcHash.get(String.valueOf(npcdiag)));
				if(npc != null && MapManage.role.getRoleManage()!=null){
					shieldString = del(Shield.doFilter(shieldString));
					Log.i("telderen", shieldString);
					NpcDialogPlate plate = new NpcDialogPlate(shieldString, npc);
					MapManage.role.getRoleManage().addDialogFun(plate);
					npc.setDialogCon(plate);
				}
			}
			// NPC, megaphone and notice messages are not stored in any ChatManage list here.
			switch (chatType) {
			case ChatManage.CHAT_PUBLIC:
				ChatManage.addPublic(chatString);
				break;
			case ChatManage.CHAT_PRIVATE:
				ChatManage.addPrivate(chatString);
				break;
			case ChatManage.CHAT_TEAM:
				ChatManage.addTeam(chatString);
				break;
			case ChatManage.CHAT_GUILD:
				ChatManage.addGuild(chatString);
				break;
			case ChatManage.CHAT_AREA:
				ChatManage.addArea(chatString);
				break;
			case ChatManage.CHAT_WORLD:
				ChatManage.addWorld(chatString);
				break;
			case ChatManage.CHAT_SYSTEM:
				ChatManage.addSystem(chatString);
				break;
			}
			if(map_cp != null) {
				map_cp.addChatsmall(chatString.getType(), Context.WORD_NPCNAMEA + "", del(chatString.getContext()),chatString.getChatNpc(),chatString.getChatdata());
			}
			// A screen panel filtered to public shows every type; any other filter shows only its
			// own type.
			if(screen_cp != null) {
				if(screen_cp.getChatType() == ChatManage.CHAT_PUBLIC) {
					screen_cp.addChat(chatString.getType(), Context.WORD_NPCNAMEA + "", 
							chatString.getContext(),chatString.getChatNpc(),chatString.getChatdata());
				} else if(screen_cp.getChatType() == chatType) {
					screen_cp.addChat(chatString.getType(), Context.WORD_NPCNAMEA + "", 
							chatString.getContext(),chatString.getChatNpc(),chatString.getChatdata());					
				}
			}

		} catch(Exception e) {
			// Any read failure is printed and stops processing of this message.
			e.printStackTrace();
		}
	}
	/**
	 * Returns local time as zero-padded HH:MM:SS; for example, 9:05:07 becomes "09:05:07".
	 */
	private String getTime() {
		Calendar c=Calendar.getInstance();
		c.setTime(new Date(System.currentTimeMillis()));
		int []time={c.get(Calendar.HOUR_OF_DAY),c.get(Calendar.MINUTE),c.get(Calendar.SECOND)};
		String []timestr=new String[3];
		for(int i=0;i<3;i++){
			if(time[i]<10){
				timestr[i]="0"+time[i];
			}else{
				timestr[i]=String.valueOf(time[i]);
			}
		}
		return timestr[0]+":"+timestr[1]+":"+timestr[2];
	}
	/**
	 * Cuts at the last "**A0A0A0" if present, otherwise at the last "¤A0A0A0"; for example,
	 * "hi¤A0A0A0  12:00:00" becomes "hi". A string with neither is returned unchanged.
	 */
	private String del(String str){
		if(str.indexOf("**A0A0A0")!=-1){
			str=str.substring(0,str.lastIndexOf("**A0A0A0"));
		}else{
			if(str.indexOf("¤A0A0A0")!=-1){
				str=str.substring(0,str.lastIndexOf("¤A0A0A0"));
			}
		}
		return str;
	}
	/**
	 * NPC name colors for ChatString. Unlike ChatPanel's table, public falls back to white and
	 * world is red.
	 */
	private int getChatColorInt(int kind) {
		switch(kind) {
		case ChatManage.CHAT_PRIVATE:
			return 0xDA70D6;
		case ChatManage.CHAT_TEAM:
			return 0x6A5ACD;
		case ChatManage.CHAT_GUILD:
			return 0x00FA9A;
		case ChatManage.CHAT_AREA:
			return 0xED9121;
		case ChatManage.CHAT_WORLD:
			return 0xFF0000;
		case ChatManage.CHAT_SYSTEM:
			return 0xFFCC33;
		default:
			return 0xFFFFFF;
		}
	}
}
