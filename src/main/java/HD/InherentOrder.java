/*
 * Registers handlers for server messages and turns each message into a client-side effect. The
 * constructor builds the handlers and passes each to GameManage.net.addReply, which pairs it with
 * the key its getKey returns. The same objects are also kept in netReplies so that clearNetReply
 * can later unregister them by key. When a message arrives, the matching readData gets the
 * payload, usually wraps it in a GameDataInputStream and reads fields in a fixed order that must
 * match the sender's layout. The decoded data then updates chat, notices, assets or tasks, loads a
 * screen module, or is answered through SendStream.
 */
package HD;

import A.begin.Begin;

import HD.connect.InputStreamEventConnect;
import HD.connect.PropShellConnect;
import HD.data.ItemData;
import HD.data.JobData;
import HD.data.PropDescribeInfo;
import HD.data.instance.Mercenary;
import HD.data.instance.Skill;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.messagebox.MessageBox;
import HD.order.ORDER_TOURNAMENT;
import HD.rolemove.RunThread;
import HD.screen.ActiveNotifyScreen;
import HD.screen.FirstRechargeScreen;
import HD.screen.RequestScreen;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.component.PropComponentList;
import HD.screen.component.propcomponent.PropBlock;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.newtype.NotifyGuideScreen;
import HD.screen.newtype.OpenRedBagScreen;
import HD.screen.newtype.PickOutScreen;
import HD.service.ASSETS;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.SendStream;
import HD.ui.askframe.SingleRequestFrame;
import HD.ui.chat.ChatManage;
import HD.ui.chat.ChatPanel;
import HD.ui.chat.ChatString;
import HD.ui.chat.Context;
import HD.ui.map.MapScreenUI;
import HD.ui.tracetask.TraceTask;
import HD.ui.tracetask.TraceTask1;
import HD.ui.tracetask.TraceTask2;
import HD.ui.tracetask.TraceTask3;
import HD.ui.tracetask.TraceTask4;
import HD.ui.tracetask.TraceTask5;
import HD.ui.tracetask.TraceTaskManage;

import SMG.ConnectInfo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.EditText;
import android.widget.LinearLayout;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;
import main.Shield;

import map.MapManage;

import master.MasterScreen;

import menu.list.function.dialog.NpcDialogPlate;

import torveRo.NetReply;

import npc.Npc;
import npc.RoleManage;

import other.GameConfig;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;

import ysj.main.CertificationActivity;
import ysj.main.GameActivity;

public class InherentOrder {
	/**
	 * Holds every handler this instance registered, so clearNetReply can remove exactly those
	 * keys. It is set to null once cleared.
	 */
	private Vector netReplies = new Vector();
	/**
	 * The static gameLoginReply and chatReply are created only on the first construction and
	 * reused by later instances, so outside references to them stay valid; every other handler is
	 * new each time.
	 */
	public InherentOrder() {
		if(gameLoginReply == null){
			gameLoginReply = new GameLoginReply();
		}
		if(chatReply == null){
			chatReply = new ChatReply();
		}
		// Each call both registers with the network layer and records the handler locally.
		// Registering through addNetReply rather than GameManage.net directly is what lets
		// clearNetReply undo it.
		addNetReply(chatReply);
		addNetReply(gameLoginReply);
		addNetReply(new ConnectBreakedReply());
		addNetReply(new NoticeReply());
		addNetReply(new MegaphoneReply());
		addNetReply(new TraceTaskReply());
		addNetReply(new PayConnectReply());
		addNetReply(new RefreshAssets());
		addNetReply(new ORDER_TOURNAMENT());
		addNetReply(new CertificationReply());
		addNetReply(new GmOrderReply());
		addNetReply(new PkRequestReply());
		addNetReply(new AddFriendRequestReply());
		addNetReply(new PickoutInfoReply());
		addNetReply(new FestivalActiveReply());
	}
	/**
	 * Registration and local bookkeeping happen together so netReplies always mirrors what this
	 * instance added to GameManage.net.
	 */
	private void addNetReply(NetReply netReply){
		GameManage.net.addReply(netReply);
		netReplies.addElement(netReply);
	}

	/**
	 * Drops whatever handler is registered under the key CertificationReply uses, then registers a
	 * fresh CertificationReply, so only the new one is reachable under that key.
	 */
	public void addCertificationReply() {
		GameManage.net.removeReply(String.valueOf(214));
		addNetReply(new CertificationReply());
	}

	/**
	 * Unregisters each recorded handler by its own key, then discards the list. A second call
	 * finds netReplies null and does nothing.
	 */
	public void clearNetReply() {
		if (netReplies != null) {
			int size = netReplies.size();
			for (int i = 0; i < size; i++) {
				GameManage.net.removeReply(((NetReply) netReplies.elementAt(i)).getKey());
			}
			netReplies.removeAllElements();
			netReplies = null;
		}
	}

	/**
	 * Static handle on the login handler so code elsewhere can attach its stream event through
	 * addEvent.
	 */
	public static GameLoginReply gameLoginReply;
	/**
	 * Forwards the raw payload to whichever InputStreamEventConnect was attached last; a message
	 * that arrives before addEvent is called is dropped.
	 */
	public class GameLoginReply implements NetReply{
		private InputStreamEventConnect event;

		/**
		 * Only one event is kept, so a later call replaces the earlier listener.
		 */
		public void addEvent(InputStreamEventConnect event) {
			this.event = event;
		}

		/**
		 * 消息命令的key
		 */
		public String getKey() {
			return String.valueOf(1);
		}

		/**
		 * The stream is passed on unread; the attached event is responsible for parsing it.
		 */
		public void readData(ByteArrayInputStream bis) {
			if(event != null){
				event.action(bis);
			}
		}
		
	}
	/**
	 * Static handle on the chat handler; MegaphoneReply reads its screen panel through this field,
	 * and chat screens attach or detach their panels here.
	 */
	public static ChatReply chatReply;
	/**
	 * Decodes one chat line, files it under its channel in ChatManage, optionally shows it as an
	 * NPC speech bubble, and copies it to the map and screen chat panels when they are attached.
	 */
	public class ChatReply implements NetReply{

		/**
		 * Both panels are optional, and each stays null until its add method is called; readData
		 * checks both for null before use.
		 */
		private ChatPanel map_cp;private ChatPanel screen_cp;

		public String getKey() {
			return String.valueOf(155);
		}
		
		public void addMapPanel(ChatPanel panel) {
			this.map_cp = panel;
		}
		
		public void addScreenPanel(ChatPanel panel) {
			this.screen_cp = panel;
		}
		
		public void removeScreenPanel() {
			this.screen_cp = null;
		}
		
		public ChatPanel getScreen_cp() {
			return screen_cp;
		}
		
		public ChatPanel getMap_cp() {
			return map_cp;
		}

		/**
		 * 当数据返回时执行该
		 */
		public void readData(ByteArrayInputStream bis) {
			// Wire order: channel type byte, sender name, sender key int, message text, entry
			// count byte, then for each entry its text, an id int and a quality byte.
			GameDataInputStream gdis = null;
			try {
				gdis = new GameDataInputStream(bis);
				int type = gdis.readByte();
				String name = gdis.readUTF();
				// When IsPing returns true for the sender, the line is discarded after only the
				// type and name are read, and both streams are closed before returning.
				if (MapManage.role.IsPing(name)) {
					gdis.close();
					bis.close();
	                return;
				}
				int key = gdis.readInt();
				// The text gets a "¤A0A0A0" marker plus the local time appended; del later cuts at
				// that marker, so the timestamp can be stripped for the map panel and NPC bubbles.
				String tempSelf = gdis.readUTF() + "¤A0A0A0  " + getTime();
				// tempOther starts as the same text and collects every entry text appended after
				// it; it only feeds the NPC bubble.
				String tempOther = "";
				tempOther += tempSelf;
				ChatString chatString = new ChatString(type, name, tempSelf);
				chatString.addnpckey(key); 
				chatString.addnpccolor(getChatColorInt(type));
				
				// The entry count is read as a signed byte, so a count of zero, or one with the
				// top bit set, runs no entries.
				int SIZE = gdis.readByte();
				
				for(int i = 0 ; i < SIZE ; i++){
					String string  = gdis.readUTF();
					tempOther += string;
					int npcID = gdis.readInt();
					byte quality = gdis.readByte();
					chatString.addtext(string);
					chatString.addkey(npcID);
					// Entry colours come from the item quality byte through
					// ItemData.getLevelColorInt.
					chatString.addcolor(ItemData.getLevelColorInt(0, quality));
				}
				
				// Each entry text found in the message has its first occurrence replaced by
				// Context.WORD_MARKA, e.g. "got [Sword]!" with entry "[Sword]" becomes "got
				// "+WORD_MARKA+"!". Entries not found in the text are removed from the chat data.
				// The loop runs from the last index down so that removing an entry does not shift
				// entries not yet visited.
				if (SIZE > 0) {
					// 去除标签
					for (int i = chatString.getChatdata().getsize() - 1; i >= 0; i--) {
						String string = chatString.getChatdata().gettext(i);
						int endIndex = tempSelf.indexOf(string);
						if (endIndex >= 0) {
							tempSelf = tempSelf.substring(0, endIndex)
									+ Context.WORD_MARKA
									+ tempSelf.substring(endIndex
											+ string.length(), tempSelf
											.length());
						} else {
							chatString.getChatdata().removekey(i);
							chatString.getChatdata().removecolor(i);
							chatString.getChatdata().removetext(string);
						}
					}
				}
				chatString.setContext(tempSelf);
				
				// Public, area and world lines (CHAT_PUBLIC, CHAT_AREA and CHAT_WORLD) whose sender
				// key belongs to a known NPC also show as that NPC's speech bubble, with the timestamp
				// removed.
				if((type==ChatManage.CHAT_PUBLIC
					||type==ChatManage.CHAT_AREA
					||type==ChatManage.CHAT_WORLD) && RoleManage.npcHash!=null){
					if (RoleManage.npcHash.containsKey(String.valueOf(key))) {
						Npc n = (Npc) RoleManage.npcHash.get(String.valueOf(key));
						if (n != null && MapManage.role.getRoleManage() != null) {
							// The bubble text is tempOther passed through Shield.doFilter, with
							// del then cutting at the last "¤A0A0A0" marker so the timestamp and
							// anything after it are dropped.
							String dialog = del(Shield.doFilter(tempOther));
							Log.i("telderen", dialog);
							NpcDialogPlate npcDialogPlate = new NpcDialogPlate(dialog, n);
							MapManage.role.getRoleManage().addDialogFun(npcDialogPlate);
							n.setDialogCon(npcDialogPlate);
						}
					}
				}
				
				// A type with no case is stored in no ChatManage list but still reaches the
				// attached panels below.
				switch (type) {
				case ChatManage.CHAT_PUBLIC:
					ChatManage.addPublic(chatString);
					break;
				case ChatManage.CHAT_AREA:
					ChatManage.addArea(chatString);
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
				case ChatManage.CHAT_WORLD:
					ChatManage.addWorld(chatString);
					break;
				case ChatManage.CHAT_SYSTEM:
					ChatManage.addSystem(chatString);
					break;
				default:
					break;
				}

				// The map panel gets the context with its timestamp removed by del; the screen
				// panel below keeps the full context including the time.
				if (map_cp !=null) {
					map_cp.addChatsmall(chatString.getType(), "" + Context.WORD_NPCNAMEA, del(chatString
							.getContext()), chatString.getChatNpc(),
							chatString.getChatdata());
				}
				
				if (screen_cp !=null) {
					// A screen panel set to CHAT_PUBLIC shows lines of every type. Any other
					// setting shows only lines whose type matches it exactly.
					if (screen_cp.getChatType() == ChatManage.CHAT_PUBLIC) {
						screen_cp.addChat(chatString.getType(), "" + Context.WORD_NPCNAMEA,
								chatString.getContext(), chatString.getChatNpc(),
								chatString.getChatdata());
					} else if (screen_cp.getChatType() == type) {
						screen_cp.addChat(chatString.getType(), "" + Context.WORD_NPCNAMEA,
								chatString.getContext(), chatString.getChatNpc(),
								chatString.getChatdata());
					}
				}
			} catch (Exception e) {
			    e.printStackTrace();
			}
		}

		/**
		 * Builds the current local time as zero-padded HH:MM:SS, e.g. 9:05:30 becomes "09:05:30".
		 */
		private String getTime() {
			Calendar c = Calendar.getInstance();
			Date date = new Date(System.currentTimeMillis());
			c.setTime(date);

			int hour = c.get(Calendar.HOUR_OF_DAY);
			int minuter = c.get(Calendar.MINUTE);
			int second = c.get(Calendar.SECOND);

			// Each of the three parts is padded to two digits when below 10.
			int timenum[] = { hour, minuter, second };
			String time[] = new String[3];
			for (int i = 0; i < 3; i++) {
				if (timenum[i] < 10) {
					time[i] = "0" + timenum[i];
				} else {
					time[i] = String.valueOf(timenum[i]);
				}
			}
			return time[0] + ":" + time[1] + ":" + time[2];
		}
		/**
		 * Cuts the string at the last "**A0A0A0" marker if any, otherwise at the last "¤A0A0A0"
		 * marker. For example "hi¤A0A0A0  12:00:01" becomes "hi". Strings with neither marker are
		 * returned unchanged.
		 */
		private String del(String string) {
			if (string.indexOf("**A0A0A0") != -1) {
				return string.substring(0, string.lastIndexOf("**A0A0A0"));
			}else if (string.indexOf("¤A0A0A0") != -1) {
				return string.substring(0, string.lastIndexOf("¤A0A0A0"));
			}
			return string;
		}
		
		/**
		 * Gives the RGB colour for an NPC's chat type. Any type not listed, including
		 * CHAT_PUBLIC, falls back to white.
		 */
		private int getChatColorInt(int chatType) {
			switch (chatType) {
			case ChatManage.CHAT_WORLD ://世界
				return 0xFF0000;

			case ChatManage.CHAT_TEAM ://队伍
				return 0x6A5ACD;

			case ChatManage.CHAT_GUILD ://公会
				return 0x00FA9A;

			case ChatManage.CHAT_SYSTEM ://系统
				return 0xFFCC33;

			case ChatManage.CHAT_AREA ://区域
				return 0xED9121;

			case ChatManage.CHAT_PRIVATE ://私聊
				return 0xDA70D6;

			default:
				return 0xFFFFFF;
			}
		}
	}
	
	/** 离开接受数据 */
	private class ConnectBreakedReply implements NetReply {

		public String getKey() {
			return "3";
		}

		/**
		 * Only type 1 has an effect: it marks the connection as off in ConnectInfo and loads a
		 * screen whose only exit restarts the game from Begin; other types are read and ignored.
		 */
		public void readData(ByteArrayInputStream bis) {

			GameDataInputStream gdis = null;
			try {
				gdis = new GameDataInputStream(bis);
				byte type = gdis.readByte();
				GameActivity.print(">>>>>>type:"+type);
				switch (type) {
				case 1: {
					ConnectInfo.bool_off = true;
					GameManage.loadModule(new BreakConnectScreen());
				}
					break;

				default:
					break;
				}
				gdis.close();
			} catch (Exception  e) {
				e.printStackTrace();
			}
		}

		/**
		 * Module shown after the server ends the session. It renders one centred request frame
		 * over the background, and the frame's action is the only way out.
		 */
		private class BreakConnectScreen extends engineModule.Module{

			/**
			 * The frame's action plays a sound, closes the game through GameConfig, clears
			 * Begin.hasIntoGame and switches to a new Begin module, which returns the player to
			 * the start.
			 */
			private SingleRequestFrame frame = new SingleRequestFrame("非法操作或使用第三方软件$与服务器断开连接！", GameCanvas.width>>1, GameCanvas.height>>1, 3){
				@Override
				public void action() {
					OutMedia.playVoice(OutMedia.VOICE_DEFIND ,1);
					GameConfig.GameClose();
					Begin.hasIntoGame = false;				
					GameManage.changeModule(new Begin());
				}};
			
			
			@Override
			public void paint(Graphics g) {
				// updataAll runs before drawing so other modules keep updating while this screen
				// is up.
				GameManage.updataAll();
                Config.renderBackGround(g);
				frame.paint(g);

			}
		
			@Override
			public void pointerPressed(int x,int y)
			{
				// Presses outside the frame are ignored, but releases are always forwarded, so the
				// frame sees the release of a press that began inside it.
				if(this.frame.collideWish(x, y))
				{
					this.frame.pointerPressed(x, y);
				}
			}
			@Override
			public void pointerReleased(int x,int y)
			{
				this.frame.pointerReleased(x, y);
			}
			
		}

	}

	/** 公告接受数据 */
	private class NoticeReply implements NetReply {

		public String getKey() {
			return String.valueOf(229);
		}

		/**
		 * Every type reads a sender name and a text; the name is not used. Type 1 posts a plain
		 * notice, type 2 also reads a time byte, and type 3 posts through addNotifyContext. All
		 * three also go to the map chat window.
		 */
		public void readData(ByteArrayInputStream bis) {

			GameDataInputStream gdis = null;
			try {
				gdis = new GameDataInputStream(bis);
				byte type = gdis.readByte();
				String name = gdis.readUTF();
				String context = gdis.readUTF();
				switch (type) {
				case 1:
					
					GameManage.NOTICE.addNotice(context);
					MapScreenUI.chatWindow.addNotice(context);
					break;

				case 2: {
					byte time = gdis.readByte();
					GameManage.NOTICE.addNotice(context);
					MapScreenUI.chatWindow.addNotice(context);
					// Any time above 90 still posts the notice but starts no countdown.
					if (time <= 90) {
						GameManage.NOTICE.countDown(time);
					}
				}
					break;
				case 3: {
					GameManage.NOTICE.addNotifyContext(context);
					MapScreenUI.chatWindow.addNotice(context);
					break;
				}

				default:
					break;
				}

				gdis.close();
				bis.close();
			} catch (Exception  e) {
				e.printStackTrace();
			}
		}

	}
	
	/** 喇叭接受数据 */
	private class MegaphoneReply implements NetReply {

		public String getKey() {
			return String.valueOf(202);
		}

		/**
		 * Builds one coloured megaphone line from player name, job, text, a name string and a
		 * count, then sends it to the notice bar, the map chat window and, if attached, the chat
		 * screen panel.
		 */
		public void readData(ByteArrayInputStream bis) {

			GameDataInputStream gdis = null;
			try {
				gdis = new GameDataInputStream(bis);
				String playerName = gdis.readUTF();
				byte job = gdis.readByte();
				String content = gdis.readUTF();
				String vipName = gdis.readUTF();
				int index = gdis.readInt();
				// Layout: job colour marker and player name, a "¤" marker followed by vipName, a
				// full-width colon and the text, then a closing "¤E3170D" marker.
				StringBuffer buffer = new StringBuffer();
				buffer.append("¤" + JobData.getJobColor(job));
				buffer.append(playerName);
				buffer.append("¤" + vipName);
				buffer.append("："+content);
				buffer.append("¤E3170D");
				
				// The count is shown only above 1, e.g. index 3 appends " [3]".
				if(index > 1){
					buffer.append(" [" + index + "]");
				}
				
				GameManage.NOTICE.addMegaphone(buffer.toString());
				MapScreenUI.chatWindow.addMegaphone(buffer.toString());
				// The megaphone line also goes to the screen chat panel as CHAT_MEGAPHONE, with no NPC
				// entries attached.
				if (chatReply.getScreen_cp()!=null) {
					ChatString chatString = new ChatString(ChatManage.CHAT_MEGAPHONE,
							"", buffer.toString());
					chatReply.getScreen_cp().addChat(
							chatString.getType(), "",
							chatString.getContext(), null,
							chatString.getChatdata());
				}

				gdis.close();
			} catch (Exception  e) {
				e.printStackTrace();
			}
		}

	}
	
	/** 任务系 接受服务器数据 */
	private class TraceTaskReply implements NetReply {

		public String getKey() {
			return String.valueOf(89);
		}

		/**
		 * Reads a common header of state, type, name and key, then picks the task class from the
		 * type; that object reads the remaining fields itself from the same stream.
		 */
		public void readData(ByteArrayInputStream bis) {

			GameDataInputStream gdis = null;
			try {
				gdis = new GameDataInputStream(bis);
				byte state = gdis.readByte();
				byte type = gdis.readByte();
				String name = gdis.readUTF();
				String key = gdis.readUTF();
				TraceTask tt = null;
				// Only types 1 to 5 are handled; any other type leaves tt null, so the rest of the
				// payload is ignored and no task is added.
				switch (type) {
				case 1:
					tt = new TraceTask1();
					break;
				case 2:
					tt = new TraceTask2();
					break;
				case 3:
					tt = new TraceTask3();
					break;
				case 4:
					tt = new TraceTask4();
					break;
				case 5:
					tt = new TraceTask5();
					break;

				default:
					break;
				}
				if(tt != null){
					tt.setState(state);
					tt.setType(type);
					tt.setName(name);
					tt.setKey(key);
					// stream must come after the header setters because it continues reading where
					// the header ended.
					tt.stream(gdis);
					TraceTaskManage.add(tt);
				}
				gdis.close();
			} catch (Exception  e) {
				e.printStackTrace();
			}
		}

	}
	
	/** 支付 */
	public class PayConnectReply implements NetReply{

		@Override
		public String getKey() {
			return String.valueOf(121);
		}

		@Override
		public void readData(ByteArrayInputStream bis) {
			// The stream is created outside the try, and only IOException is caught here.
			GameDataInputStream gdis = new GameDataInputStream(bis);
			try {
				byte type = gdis.readByte();
				// The SDK object reads the rest of the payload itself; when no SDK is present the
				// remaining bytes are left unread.
				if(GameActivity.getSDK()!=null){
					GameActivity.getSDK().onPayConnect(type, gdis);
				}
				gdis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
	}
	
	public class RefreshAssets implements NetReply {

		@Override
		public String getKey() {
			return String.valueOf(132);
		}

		/**
		 * Payload is two ints, gold first and then gem, each handed to ASSETS.
		 */
		public void readData(ByteArrayInputStream bis) {
			try {
				GameDataInputStream gdis = new GameDataInputStream(bis);
				int gold = gdis.readInt();
				int gem = gdis.readInt();
				ASSETS.UP_GOLD(gold);
				ASSETS.UP_GEM(gem);
				gdis.close();
			} catch (Exception  e) {
				e.printStackTrace();
			}
		}

	}
	
	public class CertificationReply implements NetReply {

		public String getKey() {
			return String.valueOf(214);
		}

		/**
		 * The first byte picks the sub-command: 1 and 2 are status results, 8 and 9 carry a text
		 * for GameActivity, 10 resets RunThread, and 11 carries a list of items shown in
		 * OpenRedBagScreen. Unknown sub-commands read nothing more.
		 */
		public void readData(ByteArrayInputStream bais) {
			try {
				GameDataInputStream gdis = new GameDataInputStream(bais);
				byte cmd = gdis.readByte();

				switch (cmd) {
				// Status 0 posts handler message 4; statuses 4 and 9 both post message 5; any
				// other status does nothing.
				case 1: {
					byte type = gdis.readByte();
					switch (type) {
					case 0:
						GameActivity.handlerMessage(4, "message", "");
						break;
					case 4:
					case 9:
						GameActivity.handlerMessage(5, "message", "");
						break;
					}
				}
					break;
				case 2: {
					byte type = gdis.readByte();
					// Any non-zero value marks the player as certified, and only then is a
					// confirmation message shown.
					CertificationActivity.isCertification = type == 0 ? false : true;
					if (CertificationActivity.isCertification) {
						MessageBox.getInstance().sendMessage("您已完成实名认证");
					}
				}
					break;
				// Besides posting the text, this sets isCertificationAgain on
				// CertificationActivity.
				case 9:
					GameActivity.handlerMessage(3, "message", gdis.readUTF());
					CertificationActivity.isCertificationAgain = true;
					break;
				case 8:
					GameActivity.handlerMessage(2, "message", gdis.readUTF());
					break;
				case 10: {
					RunThread.getInstance().reset();					
				}
					break;
				case 11: {
					Vector vec = new Vector();
					// The count is a signed byte, so at most 127 items are read; a zero or
					// negative count yields an empty list and the screen still opens.
					byte size = gdis.readByte();
					for (int i = 0; i < size; i++) {
						Prop prop = null;
						int code = gdis.readInt();
						String name = gdis.readUTF();
						String explain = gdis.readUTF();
						byte type = gdis.readByte();
						// id and level are masked to 0..255, while amounts is a signed short.
						int id = gdis.readByte() & 0xff;
						int value = gdis.readInt();
						int amounts = gdis.readShort();
						int iconCode = gdis.readInt();
						byte function = gdis.readByte();
						byte grade = gdis.readByte();
						short sellPrice = gdis.readShort();
						int level = gdis.readByte() & 0xff;
						byte createWayType = gdis.readByte();
						String createFrom = gdis.readUTF();
						byte binging = gdis.readByte();

						// Type 7 builds an Equipment and reads its extra stat block right after
						// the common fields; every other type is a plain Prop. The field order
						// here must match the sender's.
						switch (type) {
						case 7 : {
							prop = new Equipment();
							Equipment equ = (Equipment)prop;
							equ.setEquiplevel(gdis.readByte());
							// 装备部位
							equ.setSlot(gdis.readByte());
							// 物攻
							equ.setAtk(gdis.readShort());
							// 魔攻
							equ.setMag(gdis.readShort());
							// 物防
							equ.setDef(gdis.readShort());
							// 魔防
							equ.setInv(gdis.readShort());
							// 暴击
							equ.setCri(gdis.readShort());
							// 技术
							equ.setHit(gdis.readShort());
							// 回避
							equ.setAvo(gdis.readShort());
							// 闪避
							equ.setRat(gdis.readShort());
							// 体力
							equ.setStr(gdis.readShort());
							// 活力
							equ.setCon(gdis.readShort());
							// 智力
							equ.setSpi(gdis.readShort());
							// 灵力
							equ.setWis(gdis.readShort());
							// 敏捷
							equ.setAgi(gdis.readShort());
							// 魅力
							equ.setLuk(gdis.readShort());
							// 卡类型
							equ.setCate(gdis.readByte());
							// 耐久
							equ.setDurable(gdis.readShort());
							// 最大耐久
							equ.setMaxDurable(gdis.readShort());
							equ.setIncreaseLevel(gdis.readByte());
						}
							break;
						default :
							prop = new Prop();
							break;
						}
						if (prop != null) {
							prop.setCode(code);
							prop.setName(name);
							// The prop's type and the description lookup use the item type byte
							// read above.
							prop.setType(type);
							prop.setId(id);
							prop.setValue(value);
							prop.setAmounts(amounts);
							prop.setIconCode(iconCode);
							prop.setFunction(function);
							prop.setGrade(grade);
							prop.setSellPrice(sellPrice);
							prop.setLevel(level);
							prop.setCreateWayType(createWayType);
							prop.setCreateFrom(createFrom);
							prop.setBinging(binging);
							prop.create();
							// An empty or null explanation is replaced by the stored description
							// for the same type and id, if PropDescribeInfo has one.
							if (explain == null || explain.equals("")) {
								Prop temp = PropDescribeInfo.getInstance().getProp(type, id);
								if (temp != null) {
									prop.setExplain(temp.getExplain());
								}
							} else {
								prop.setExplain(explain);
							}
							vec.add(prop);
						}
					}
					// The screen opens only after every item has been read; a read failure is
					// caught by the outer handler, so no screen opens.
					GameManage.loadModule(new OpenRedBagScreen(vec));
				}
					break;
				}
				gdis.close();
			
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
	
	private class GmOrderReply implements NetReply {

		public String getKey() {
			return String.valueOf(254);
		}
		
		@Override
		public void readData(ByteArrayInputStream bais) {
			// Sub-command 30 can switch off quick battle, 32 lists another player's items in
			// OtherPackScreen, and 33 opens item details. The stream is closed after the switch
			// unless an exception escaped it.
			GameDataInputStream gdis = null;
			try {
				gdis = new GameDataInputStream(bais);
				byte gmType = gdis.readByte();
				switch (gmType) {
				case 30 : {
					byte gmIndex = gdis.readByte();
					byte gmFunction = gdis.readByte();
					byte state = gdis.readByte();
					// Only index 1, function 3 and state 0 together turn quick battle off; other
					// combinations are read and ignored.
					if (gmIndex == 1 && gmFunction == 3 && state == 0) {
						GameActivity.quickBattle = false;
						MessageBox.getInstance().sendMessage("快速战斗功能关闭");
					}
				}
					break;
				case 32 :
					Vector vec = new Vector();
					// 读取失败时仍会关闭数据流
					try {
						String name = gdis.readUTF();
						int money = gdis.readInt();
						int gold = gdis.readByte();
						
						// The item count is masked to 0..255 here, unlike the signed count in
						// CertificationReply; each entry also starts with a loc byte.
						int size = gdis.readByte() & 0xff;
						for (int i = 0; i < size; i++) {
							Prop prop = null;
							
							int loc = gdis.readByte() & 0xff;
							int code = gdis.readInt();
							String pName = gdis.readUTF();
							String explain = gdis.readUTF();
							byte type = gdis.readByte();
							int id = gdis.readByte() & 0xff;
							int value = gdis.readInt();
							// amounts is a single unsigned byte in this layout, not a short as in
							// CertificationReply.
							int amounts = gdis.readByte() & 0xff;
							int iconCode = gdis.readInt();
							byte function = gdis.readByte();
							byte grade = gdis.readByte();
							short sellPrice = gdis.readShort();
							int level = gdis.readByte() & 0xff;
							byte createWayType = gdis.readByte();
							String createFrom = gdis.readUTF();
							byte binging = gdis.readByte();

							if (type == 7) {
								prop = new Equipment();
								Equipment equ = (Equipment) prop;

								// 装备等级
								equ.setEquiplevel(gdis.readByte());
								// 装备部位
								equ.setSlot(gdis.readByte());
								// 物攻
								equ.setAtk(gdis.readShort());
								// 魔攻
								equ.setMag(gdis.readShort());
								// 物防
								equ.setDef(gdis.readShort());
								// 魔防
								equ.setInv(gdis.readShort());
								// 暴击
								equ.setCri(gdis.readShort());
								// 技术
								equ.setHit(gdis.readShort());
								// 回避
								equ.setAvo(gdis.readShort());
								// 闪避
								equ.setRat(gdis.readShort());
								// 体力
								equ.setStr(gdis.readShort());
								// 活力
								equ.setCon(gdis.readShort());
								// 智力
								equ.setSpi(gdis.readShort());
								// 灵力
								equ.setWis(gdis.readShort());
								// 敏捷
								equ.setAgi(gdis.readShort());
								// 魅力
								equ.setLuk(gdis.readShort());
								// 卡类型
								equ.setCate(gdis.readByte());
								// 耐久
								equ.setDurable(gdis.readShort());
								// 最大耐久
								equ.setMaxDurable(gdis.readShort());
								equ.setIncreaseLevel(gdis.readByte());
							}

							if (prop == null) {
								prop = new Prop();
							}
							prop.setLoc(loc);
							prop.setCode(code);
							prop.setName(pName);
							// The explanation is used as sent, with no fallback lookup.
							prop.setExplain(explain);
							prop.setType(type);
							prop.setId(id);
							prop.setValue(value);
							prop.setAmounts(amounts);
							prop.setIconCode(iconCode);
							prop.setFunction(function);
							prop.setGrade(grade);
							prop.setSellPrice(sellPrice);
							prop.setLevel(level);
							prop.setCreateWayType(createWayType);
							prop.setCreateFrom(createFrom);
							prop.setBinging(binging);
							prop.create();
							vec.addElement(prop);
						}
						gdis.close();
						// OtherPackScreen is loaded only after the whole list decodes; any failure
						// inside this block is caught here, so no screen opens.
						GameManage.loadModule(new OtherPackScreen(name, vec));
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 33 : {
					byte type = gdis.readByte();
					byte state = gdis.readByte();
					// Only type -2 is handled. With state 0 the remaining stream goes to
					// ItemInfoScreenData to read; any other state shows a failure message.
					if (type == -2) {
						if (state == 0) {
							GameManage.loadModule(new ItemInfoScreenData(gdis));
						} else {
							MessageBox.getInstance().sendMessage("查看信息失败");
						}
					}
				}
					break;
				
				}

			} catch (Exception e) {
				// Returning here skips the close below for any exception that escapes the switch.
				e.printStackTrace();
				return;
			}
			try {
				gdis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * Shows the received items in a scrolling list; tapping an item stores it in prop, and the
		 * detail and reset buttons act on that stored item.
		 */
		private class OtherPackScreen extends engineModule.Module {
			
			private InfoPlate plate;
			private String playerName;
			private Prop prop;
			
			public OtherPackScreen(String playerName, Vector vec) {
				this.playerName = playerName;
				plate = new InfoPlate(GameCanvas.width >> 1, GameCanvas.height >> 1, 480, 3);
				// The list is sized to the plate, 40 narrower and 104 shorter.
				PropList propList = new PropList(plate.getWidth() - 40, plate.getHeight() - 104);
				
				// The close button removes this module from GameManage.
				plate.addFunctionBtn(new GlassButton() {
					@Override
					public void action() {
						OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
						GameManage.remove(OtherPackScreen.this);
					}

					@Override
					public Image getWordImage() {
						return getImage("word_close.png", ImageReader.WORD);
					}
				});
				// Sends a text command through MasterScreen with the player name and the selected
				// item's code; nothing is sent until an item has been tapped.
				plate.addFunctionBtn(new GlassButton() {
					public Image getWordImage() {
						return getImage("word_detailed.png", ImageReader.WORD);
					}

					public void action() {
						OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
						if (OtherPackScreen.this.prop != null) {
							new MasterScreen().readString("查看物品详细信息 " + OtherPackScreen.this.playerName + " " + OtherPackScreen.this.prop.getCode());
						}
					}
				});
				// Opens an Android dialog with one text field; on confirm, the trimmed text is
				// appended to a command with the player name and the item code. Cancel does
				// nothing.
				plate.addFunctionBtn(new GlassButton() {
					EditText serical;
					
					public Image getWordImage() {
						return getImage("word_reset.png", ImageReader.WORD);
					}

					public void action() {
						OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);

						LinearLayout linearLayout = new LinearLayout(GameActivity.activity);
						linearLayout.setOrientation(LinearLayout.VERTICAL);
						serical = new EditText(GameActivity.activity);
						serical.setHint("被动技能编号");
						serical.setSingleLine();
						
						linearLayout.addView(serical);
						AlertDialog.Builder builder = new AlertDialog.Builder(GameActivity.activity);
						// The prop is checked when the button is pressed, not when the dialog
						// opened, so a selection made meanwhile is used.
						builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (OtherPackScreen.this.prop != null) {
									String passiveSerical = serical.getText().toString().trim();
									new MasterScreen().readString("复制装备 " + OtherPackScreen.this.playerName + " " + OtherPackScreen.this.prop.getCode() +  " " + passiveSerical);
								}
							}
						});
						builder.setNegativeButton("返回", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						});
						builder.setView(linearLayout);
						builder.show();
						
					}
				});

				// Each item gets its own PropBlock before being added to the list.
				for (int i = 0; i < vec.size(); i++) {
					Prop prop = (Prop) vec.elementAt(i);
					PropBlock block = new PropBlock();
					block.add(prop);
					propList.addOption(block);
				}
				plate.setContext(propList);
			}
			public void paint(Graphics g) {
				plate.paint(g);
			}
			public void pointerPressed(int x, int y) {
				plate.pointerPressed(x, y);
			}
			public void pointerReleased(int x, int y) {
				plate.pointerReleased(x, y);
			}
			public void pointerDragged(int x, int y) {
				plate.pointerDragged(x, y);
			}
			
			/**
			 * Row and column spacing are fixed at 8 and 24; action records the tapped item for the
			 * buttons above.
			 */
			public class PropList extends PropComponentList {

				public PropList(int clientWidth, int clientHeight) {
					super(clientWidth, clientHeight);
					super.setRowDes(8);
					super.setColDes(24);
				}

				/**
				 * A null connect or a null prop keeps the previous selection.
				 */
				protected void action(PropShellConnect connect) {
					if (connect != null) {
						if (connect.getProp() != null) {
							OtherPackScreen.this.prop = connect.getProp();
						}
					}
				}

			}
		}
		
	}
	
	public class PkRequestReply implements NetReply {
		public String getKey() {
			return String.valueOf(66);
		}
		
		@Override
		public void readData(ByteArrayInputStream bis) {
			try {
				GameDataInputStream gdis = new GameDataInputStream(bis);
				byte type = gdis.readByte();
				
				// Type 1 reports the result of the player's own challenge, type 2 is an incoming
				// challenge, and type 3 is the opponent's answer.
				switch (type) {
				case 1 :
					byte state = gdis.readByte();
					switch (state) {
					case 0 :
						MessageBox.getInstance().sendMessage("已向对方发起挑战申请");
						break;
					case 1 :
						MessageBox.getInstance().sendMessage("对方不在线");
						break;
					case 2 :
						MessageBox.getInstance().sendMessage("对方不在身边");
						break;
					case 3 :
						MessageBox.getInstance().sendMessage("对方不在空闲状态");
						break;
					case 4 :
						MessageBox.getInstance().sendMessage("对方正在队伍中且不是队长");
						break;
					}
					break;
				case 2 :
					// The challenger is looked up by key among known NPCs; if absent, only a
					// message is shown.
					int key = gdis.readInt();
					Npc npc = (Npc) RoleManage.npcHash.get(String.valueOf(key));
					if (npc != null) {
						GameManage.loadModule(new PkRequestScreen(npc));
					} else {
						MessageBox.getInstance().sendMessage("挑战对象不存在");
					}
					break;
				case 3 :
					// An answer of 0 means accepted: the id read next is sent back at once under
					// command -125; any other answer shows the refusal message.
					if (gdis.readByte() == 0) {
						int id = gdis.readInt();
						try {
							SendStream stream = new SendStream();
							stream.getGdos().writeInt(id);
							stream.send((byte) -125);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						MessageBox.getInstance().sendMessage("对方拒绝了你的挑战");
					}
					break;
				}
				
				gdis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * Asks the player to accept or refuse a challenge from the given NPC; either choice
		 * removes the screen first, then reports the result.
		 */
		private class PkRequestScreen extends RequestScreen {
			
			private Npc npc;
			
			public PkRequestScreen(Npc npc) {
				this.npc = npc;
				init(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
			}
			
			@Override
			protected String getContext() {
				StringBuffer buffer = new StringBuffer();
				buffer.append("玩家『");
				buffer.append("¤" + JobData.getJobColor(npc.job));
				buffer.append(npc.getName());
				buffer.append("¤ffffff");
				buffer.append("[等级." + npc.level + "]』");
				buffer.append("向你发起挑战，是否接受？");
				return buffer.toString();
			}
			
			@Override
			protected void confirm() {
				GameManage.remove(this);
				send(0);
			}
			
			@Override
			protected void cancel() {
				GameManage.remove(this);
				send(1);
			}
			
			/**
			 * Reply layout: 3, then 0 to accept or 1 to refuse, then the challenger key, sent
			 * under 66, the same key PkRequestReply answers to.
			 */
			private void send(int operate) {
				try {
					SendStream stream = new SendStream();
					GameDataOutputStream gdos = stream.getGdos();
					gdos.writeByte(3);
					gdos.writeByte(operate);
					gdos.writeInt(npc.key);
					stream.send((byte) 66);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	public class AddFriendRequestReply implements NetReply {
		public String getKey() {
			return String.valueOf(160);
		}
		
		@Override
		public void readData(ByteArrayInputStream bais) {
			try {
				GameDataInputStream gdis = new GameDataInputStream(bais);
				byte type = gdis.readByte();
				
				// Type 1 reports the result of the player's own request, type 2 is an incoming
				// request, and type 3 is the other side's answer.
				switch (type) {
				case 1 :
					// type is reused here to hold the result code, 0 to 6; other codes show
					// nothing.
					type = gdis.readByte();
					
					switch (type) {
					case 0 :
						MessageBox.getInstance().sendMessage("发送请求成功，等待对方响应。");
						break;
					case 1 :
						MessageBox.getInstance().sendMessage("对象不在线！");
						break;
					case 2 :
						MessageBox.getInstance().sendMessage("你的好友列表已达上限！");
						break;
					case 3 :
						MessageBox.getInstance().sendMessage("对方好友列表已达上限！");
						break;
					case 4 :
						MessageBox.getInstance().sendMessage("对方已经是好友了！");
						break;
					case 5 :
						MessageBox.getInstance().sendMessage("对方不在空闲状态！");
						break;
					case 6 :
						MessageBox.getInstance().sendMessage("对方好友功能尚未开启！");
						break;
					}
					break;
				case 2 :
					int id = gdis.readInt();
					int job = gdis.readInt();
					String name = gdis.readUTF();
					byte level = gdis.readByte();
					GameManage.loadModule(new AddFriendRequestScreen(id, job, name, level));
					break;
				case 3 :
					// On 0 the name read next is sent at once under command -15 and success is
					// shown; any other value shows the refusal message.
					boolean accept = gdis.readByte() == 0;
					if (accept) {
						String strName = gdis.readUTF();
						
						try {
							SendStream stream = new SendStream();
							stream.getGdos().writeUTF(strName);
							stream.send((byte) -15);
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						MessageBox.getInstance().sendMessage("添加好友成功");
					} else {
						MessageBox.getInstance().sendMessage("对方拒绝了你的好友申请");
					}
					break;
				}
				
				gdis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * Asks the player to accept or refuse a friend request; either choice removes the screen
		 * first, then sends the answer.
		 */
		private class AddFriendRequestScreen extends RequestScreen {
			
			private int key;
			private int job;
			private String name;
			private byte level;
			
			public AddFriendRequestScreen(int key, int job, String name, byte level) {
				this.key = key;
				this.job = job;
				this.name = name;
				this.level = level;
				init(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
			}
			
			@Override
			protected String getContext() {
				StringBuffer buffer = new StringBuffer();
				buffer.append("玩家『");
				buffer.append("¤" + JobData.getJobColor(job));
				buffer.append(name);
				buffer.append("¤ffffff");
				buffer.append("[等级." + level + "]』");
				buffer.append("申请成为你的好友，是否接受？");
				return buffer.toString();
			}
			
			@Override
			protected void confirm() {
				GameManage.remove(this);
				send(0);
			}
			
			@Override
			protected void cancel() {
				GameManage.remove(this);
				send(1);
			}
			
			/**
			 * Reply layout: 3, then 0 to accept or 1 to refuse, then the requester name, sent
			 * under -96.
			 */
			private void send(int operate) {
				try {
					SendStream stream = new SendStream();
					GameDataOutputStream gdos = stream.getGdos();
					gdos.writeByte(3);
					gdos.writeByte(operate);
					gdos.writeUTF(name);
					stream.send((byte) -96);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	

	private class PickoutInfoReply implements NetReply {
		@Override
		public String getKey() {
			return String.valueOf(201);
		}

		@Override
		public void readData(ByteArrayInputStream bais) {
			try {
				GameDataInputStream gdis = new GameDataInputStream(bais);
				// type, energy and followPartnerId come first and are handed straight to
				// PickOutScreen; everything after builds one Mercenary.
				byte type = gdis.readByte();
				int energy = gdis.readInt();
				String followPartnerId = gdis.readUTF();
				
				Mercenary partner = new Mercenary();
				// 伙伴编号
				partner.setCode(gdis.readInt());
				partner.setId(gdis.readInt());
				// 伙伴名字
				partner.setName(gdis.readUTF());
				// 伙伴动作数据
				int[] f = new int[gdis.readByte()];
				// The action data length is a signed byte, so zero or a value with the top bit set
				// gives an empty array.
				for (int i = 0; i < f.length; i++) {
					f[i] = gdis.readInt();
				}
				partner.setActionData(f);
				// 伙伴能力
				partner.setStr(gdis.readShort());
				partner.setCon(gdis.readShort());
				partner.setSpi(gdis.readShort());
				partner.setWis(gdis.readShort());
				partner.setAgi(gdis.readShort());
				partner.setLuk(gdis.readShort());
				partner.setConstellation(gdis.readUTF());
				partner.setJob(JobData.getJobType(gdis.readUTF()));
				partner.setType(gdis.readByte());
				partner.setLevel(gdis.readByte());
				partner.setExp(gdis.readInt());
				partner.setNextexp(gdis.readInt());
				partner.setHp(gdis.readShort());
				partner.setMaxhp(gdis.readShort());
				partner.setMp(gdis.readShort());
				partner.setMaxmp(gdis.readShort());
				partner.setAtk(gdis.readShort());
				partner.setDef(gdis.readShort());
				partner.setMag(gdis.readShort());
				partner.setInv(gdis.readShort());
				partner.setHit(gdis.readShort());
				partner.setAvo(gdis.readShort());
				partner.setRat(gdis.readShort());
	
				// These nine values come as ints and are narrowed to short, so only their low 16
				// bits are kept.
				partner.setLoa((short) gdis.readInt());
				partner.setPar((short) gdis.readInt());
				partner.setCtk((short) gdis.readInt());
				partner.setSwi((short) gdis.readInt());
				partner.setFoc((short) gdis.readInt());
				partner.setMed((short) gdis.readInt());
				partner.setSna((short) gdis.readInt());
				partner.setCom((short) gdis.readInt());
				partner.setEve((short) gdis.readInt());

				// 伙伴技能
				int skillNum = gdis.readByte();
				// Each skill is read as id, name, level, icon and type, and its study level is
				// always set to 1.
				for (int i = 0; i < skillNum; i++) {
					Skill skill = new Skill();
					skill.setId(gdis.readShort());
					skill.setName(gdis.readUTF());
					skill.setLevel(gdis.readByte());
					skill.setIcon(gdis.readShort());
					skill.setType(gdis.readByte());
					skill.setStudyLevel((short) 1);
					partner.addSkill(skill);
				}
				
				// 成长
				partner.setGrowthStr(gdis.readShort());
				partner.setGrowthCon(gdis.readShort());
				partner.setGrowthSpi(gdis.readShort());
				partner.setGrowthWis(gdis.readShort());
				partner.setGrowthAgi(gdis.readShort());
				partner.setGrowthLuk(gdis.readShort());
				
				// 伙伴好感度
				partner.setLoyalty(gdis.readByte());
				
				partner.setWater(gdis.readInt());
				partner.setFire(gdis.readInt());
				partner.setWind(gdis.readInt());
				partner.setSoil(gdis.readInt());
				
				gdis.close();

				// The screen opens only after the whole partner decodes and the stream is closed;
				// any read error skips it.
				GameManage.loadModule(new PickOutScreen(partner, type, energy, followPartnerId));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	private class FestivalActiveReply implements NetReply {
		@Override
		public String getKey() {
			return String.valueOf(99);
		}

		@Override
		public void readData(ByteArrayInputStream bais) {
			// Type 1 lists the activity lines, numbered from 1 (e.g. "1. text"); 2 and 4 load
			// guide or recharge screens; 3 adds a guide button to the map's top bar.
			Vector con = new Vector();
			try {
				GameDataInputStream gdis = new GameDataInputStream(bais);
				byte type = gdis.readByte();
				switch(type) {
				case 1 :
					// The line count is a full int here; zero gives an empty list, and the screen
					// still opens.
					int size = gdis.readInt();
					for (int i = 0; i < size; i++) {
						con.add((i + 1) + ". " + gdis.readUTF());
					}
					GameManage.loadModule(new ActiveNotifyScreen(con));
					break;
				case 2 :
					// 首冲活动
					GameManage.loadModule(new FirstRechargeScreen());
					break;
				case 3 :
					MapScreenUI.topBtns.addGuideBtn();
					break;
				// The screen is loaded from a new thread after a one second sleep, so readData
				// returns without waiting.
				case 4 :
				    // 延迟一秒再打开
				    new Thread() {
				        public void run() {
				            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
				            GameManage.loadModule(new NotifyGuideScreen());
				        }
				    }.start();
                    break;
				}
				
				gdis.close();
				

			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// Runs after every message from this handler, even when decoding threw, because it
			// sits outside the try.
			Config.UnlockScreen();
		}
	}
	
}
