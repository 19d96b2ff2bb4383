/*
 * Static store of chat history per channel. create() must run before any add, clean or
 * getChatList, because the lists stay null until then. Each channel add drops the oldest entry at
 * the limit, appends, then also appends the same ChatString to the comprehensive list, so that
 * list mixes all channels in arrival order. CHAT_NPC, CHAT_MEGAPHONE and CHAT_NOTICE have no list
 * of their own.
 */
package HD.ui.chat;

import java.util.Vector;

public class ChatManage {

	/**
	 * With 50 world messages stored, adding a 51st removes index 0 and appends, leaving 50.
	 */
	public static final byte CHAT_LIMIT = 50;// 最大数
	public static final byte COMPREHENSIVE_LIMIT = 100;
	public static final byte CHAT_NPCLIMIT = 10;
	/**
	 * Channel ids are single bits, with 0x0200 unused, while comprehensive is 0 and so has no bit.
	 */
	public static final short CHAT_COMPREHENSIVE = 0x0000;// 综合
	public static final short CHAT_PUBLIC = 0x0001;// 公共
	public static final short CHAT_PRIVATE = 0x0002;// 私人
	public static final short CHAT_TEAM = 0x0004;// 队伍
	public static final short CHAT_GUILD = 0x0008;// 师门
	public static final short CHAT_AREA = 0x0010;// 地区
	public static final short CHAT_WORLD = 0x0020;// 世界
	public static final short CHAT_SYSTEM = 0x0040;// 系统
	public static final short CHAT_NPC = 0x0080;
	public static final short CHAT_MEGAPHONE = 0x0100;// 喇叭
	public static final short CHAT_NOTICE = 0x0400;// 提示

	/**
	 * The same ChatString object can sit in a channel list and in chat_comprehensive at once.
	 */
	private static Vector chat_comprehensive, chat_public, chat_private,
			chat_team, chat_guild, chat_area, chat_world, chat_system;

	public static void create() {
		chat_comprehensive = new Vector();
		chat_world = new Vector();
		chat_public = new Vector();
		chat_private = new Vector();
		chat_team = new Vector();
		chat_guild = new Vector();
		chat_area = new Vector();
		chat_system = new Vector();
	}

	/**
	 * Unknown ids, including NPC, megaphone and notice, fall back to the comprehensive list.
	 */
	public static Vector getChatList(int _type) {
		switch (_type) {
		case CHAT_COMPREHENSIVE:
			return chat_comprehensive;
		case CHAT_PUBLIC:
			return chat_public;
		case CHAT_PRIVATE:
			return chat_private;
		case CHAT_TEAM:
			return chat_team;
		case CHAT_GUILD:
			return chat_guild;
		case CHAT_AREA:
			return chat_area;
		case CHAT_WORLD:
			return chat_world;
		case CHAT_SYSTEM:
			return chat_system;
		}
		return chat_comprehensive;
	}

	/**
	 * Removes at most one entry per call, so the size stays at or below 100 only while entries
	 * enter through this method.
	 */
	public static void addComprehensive(ChatString _str) {
		if (chat_comprehensive.size() >= COMPREHENSIVE_LIMIT) {
			chat_comprehensive.removeElementAt(0);
		}
		chat_comprehensive.addElement(_str);
	}

	public static void addWorld(ChatString _str) {
		if (chat_world.size() >= CHAT_LIMIT) {
			chat_world.removeElementAt(0);
		}
		chat_world.addElement(_str);
		addComprehensive(_str);
	}

	public static void addPublic(ChatString _str) {
		if (chat_public.size() >= CHAT_LIMIT) {
			chat_public.removeElementAt(0);
		}
		chat_public.addElement(_str);
		addComprehensive(_str);
	}

	public static void addPrivate(ChatString _str) {
		if (chat_private.size() >= CHAT_LIMIT) {
			chat_private.removeElementAt(0);
		}
		chat_private.addElement(_str);
		addComprehensive(_str);
	}

	public static void addTeam(ChatString _str) {
		if (chat_team.size() >= CHAT_LIMIT) {
			chat_team.removeElementAt(0);
		}
		chat_team.addElement(_str);
		addComprehensive(_str);
	}

	public static void addGuild(ChatString _str) {
		if (chat_guild.size() >= CHAT_LIMIT) {
			chat_guild.removeElementAt(0);
		}
		chat_guild.addElement(_str);
		addComprehensive(_str);
	}

	public static void addArea(ChatString _str) {
		if (chat_area.size() >= CHAT_LIMIT) {
			chat_area.removeElementAt(0);
		}
		chat_area.addElement(_str);
		addComprehensive(_str);
	}

	public static void addSystem(ChatString _str) {
		if (chat_system.size() >= CHAT_LIMIT) {
			chat_system.removeElementAt(0);
		}
		chat_system.addElement(_str);
		addComprehensive(_str);
	}

	/**
	 * Empties the lists but keeps the Vector objects, so create() is not needed again.
	 */
	public static void clean() {
		chat_comprehensive.removeAllElements();
		chat_world.removeAllElements();
		chat_public.removeAllElements();
		chat_private.removeAllElements();
		chat_team.removeAllElements();
		chat_guild.removeAllElements();
		chat_area.removeAllElements();
		chat_system.removeAllElements();
	}

	/**
	 * Maps bit-flag ids to consecutive numbers 0 to 8, for example CHAT_GUILD 0x0008 gives 4.
	 */
	public static byte getTransNumber(int _type) {
		switch (_type) {
		case ChatManage.CHAT_COMPREHENSIVE: {
			return 0;
		}
		case ChatManage.CHAT_PUBLIC: {
			return 1;
		}
		case ChatManage.CHAT_PRIVATE: {
			return 2;
		}
		case ChatManage.CHAT_TEAM: {
			return 3;
		}
		case ChatManage.CHAT_GUILD: {
			return 4;
		}
		case ChatManage.CHAT_AREA: {
			return 5;
		}
		case ChatManage.CHAT_WORLD: {
			return 6;
		}
		case ChatManage.CHAT_SYSTEM: {
			return 7;
		}
		case ChatManage.CHAT_NPC: {
			return 8;
		}
		// Megaphone shares 0 with comprehensive.
		case ChatManage.CHAT_MEGAPHONE: {
			return 0;
		}
		}
		// Any other id, such as CHAT_NOTICE, gives 1, the same as CHAT_PUBLIC.
		return 1;
	}
}
