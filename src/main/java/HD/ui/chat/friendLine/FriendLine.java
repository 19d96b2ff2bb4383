/*
 * Shows a small popup panel for one named friend: on construction it asks the server for that
 * friend's details, and when the answer arrives it builds a panel with the friend's figure, name
 * and buttons to teleport, chat or block. Every constructor calls send(), which registers
 * FriendInfoReply and sends the name. The reply either closes the module with a message, or
 * creates Screen1, whose addInfo stores a new FriendComponent in the outer fc field that paint and
 * the pointer handlers use. Until then fc is null, so nothing is drawn and touches are ignored.
 * The mode field picks LINE (transfer and talk buttons) or CHAT (adds the block button), and the
 * transfer and block buttons open RequestScreen confirmations that send their own request and
 * register a one-shot NetReply to show the result.
 */
package HD.ui.chat.friendLine;

import HD.ActRole;
import HD.data.FriendRMS;
import HD.data.instance.Player;
import HD.layout.Component;
import HD.messagebox.MessageBox;
import HD.screen.ChatScreen;
import HD.screen.RequestScreen;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.SendStream;
import HD.tool.Tool;
import HD.ui.chat.ChatConnect;
import HD.ui.object.button.JButton;

import JObject.ImageObject;
import JObject.JObject;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.MapManage;

import torveRo.NetReply;

import npc.RoleManage;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;

public class FriendLine extends engineModule.Module
{
	/**
	 * Values for mode; the first constructor never sets mode, so it stays 0, which is LINE.
	 */
	public static final byte LINE=0x00;
	public static final byte CHAT=0x01;
	
	/**
	 * Set only by Screen1.addInfo after a status-0 info reply; paint and both pointer handlers
	 * check it for null.
	 */
	private FriendComponent fc;
	/**
	 * Created only by createRes in CHAT mode; RectIcon reads it and has a branch for null.
	 */
	private FriendRMS rms;
	private ChatConnect chatconnect;
	/**
	 * Position and Graphics anchor flags that paint applies to fc on every frame; the first
	 * constructor leaves all three at zero.
	 */
	private int offsetX,offsetY,direction;

	private byte mode;//模式：LINE 或 CHAT

	/**
	 * Sent in the info request, and later read by the teleport prompt, the private-chat hand-off
	 * and the block request, some of which run after exit() has removed this module.
	 */
	private String playername="";
	/**
	 * Chooses the first byte of a teleport request: 2 when true, 0 otherwise; only the last
	 * constructor can set it.
	 */
	private boolean bTerritory;

	public FriendLine(ChatConnect chatconnect,String name)
	{
		super();
		this.chatconnect = chatconnect;
		playername = name;
		send();
	}

	public FriendLine(ChatConnect chatconnect,String name,int offsetX,int offsetY,int direction,int mode)
	{
		super();
		this.offsetX=offsetX;
		this.offsetY=offsetY;
		this.direction=direction;

		this.mode=(byte)mode;
		this.chatconnect = chatconnect;
		playername = name;
		send();
	}

	public FriendLine(ChatConnect chatconnect,String name,int offsetX,int offsetY,int direction,int mode,boolean bTerritory)
	{
		super();
		this.offsetX=offsetX;
		this.offsetY=offsetY;
		this.direction=direction;

		this.mode=(byte)mode;
		this.chatconnect = chatconnect;
		playername = name;
		this.bTerritory = bTerritory;
		send();
	}

	/**
	 * If the info reply is handled before this runs, RectIcon sees rms as null and takes its
	 * fallback branch, which gives the same width.
	 */
	public void createRes()
	{
		if(mode==CHAT)
		{
			rms=new FriendRMS();
		}
	}

	/**
	 * Registers FriendInfoReply before the request goes out; the payload is only the UTF-encoded
	 * name under command byte -7. A write failure is only printed, leaving the module open with fc
	 * null.
	 */
	private void send()
	{
		GameManage.net.addReply(new FriendInfoReply());
		try
		{
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			GameDataOutputStream dos = new GameDataOutputStream(baos);

			dos.writeUTF(playername);
			byte[] data = baos.toByteArray();
			baos.close();
			dos.close();
			GameManage.net.sendData((byte)-7,data);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	public void run()
	{

	}

	public void test()//测试
	{
		FriendInfo f=new FriendInfo();
		
		f.player.setName(MapManage.role.name);
		f.player.setJob(MapManage.role.job);
		f.player.setLevel(1);
		f.map="地图";
		f.title="jue";

		int[] d=MapManage.role.getActionData();
		f.player.setActionData(d);
		screen.addInfo(f);
	}

	/**
	 * Created by the info reply; end() clears it only if a reply created it.
	 */
	private Screen1 screen;

	/**
	 * Repositions fc from the stored offsets on every frame, replacing the placement addInfo gave
	 * it.
	 */
	public void paint(Graphics g)
	{
		if(fc!=null)
		{
			fc.position(offsetX,offsetY,direction);
			fc.paint(g);
		}
	}

	/**
	 * Clears screen if present and turns off the friend flag on RoleManage.itemprompt.
	 */
	public void end()
	{
		if(screen!=null)
		{
			screen.clear();
		}

		if(RoleManage.itemprompt!=null)
		{
			RoleManage.itemprompt.setFriend(false);
		}
	}

	private void exit()
	{
		GameManage.remove(this);
	}

	/**
	 * Marks fc as pushed only when the touch starts inside it; pointerReleased relies on that
	 * flag.
	 */
	public void pointerPressed(int ex,int ey)
	{
		if(fc!=null&&fc.collideWish(ex,ey))
		{
			fc.push(true);
			fc.pointerPressed(ex,ey);
		}
	}

	/**
	 * A press that began outside the panel leaves fc unpushed, so the release closes the module; a
	 * press inside forwards the release to the buttons and keeps the module open. The flag is then
	 * cleared for the next touch.
	 */
	public void pointerReleased(int ex,int ey)
	{
		if(fc!=null)
		{
			fc.pointerReleased(ex,ey);
			if(!fc.ispush())
			{
				exit();
			}
			fc.push(false);
		}
	}
	/**好友信息*/
	public class FriendInfo
	{
		/**玩家*/
		public Player player=new Player();
		/**地图*/
		public String map;
		/**称号*/
		public String title;
		/**是否在同个区域*/
		public boolean samearea;
	}
	/**好友信息回应*/
	public class FriendInfoReply implements NetReply
	{
		public FriendInfoReply()
		{
		}

		/**
		 * 0xF9 is 249, the unsigned value of the command byte -7 sent by send(), so the key is the
		 * decimal string "249".
		 */
		public String getKey()//返回指令
		{
			return String.valueOf(0xF9);
		}

		public void readData(ByteArrayInputStream bais)
		{
			// Removed before parsing, so this handler serves one reply only.
			GameManage.net.removeReply(getKey());
			GameDataInputStream dis = new GameDataInputStream(bais);
			try
			{
				// Status 1 or 2 closes the module with a message; 0 is followed by the friend
				// record; any other value leaves the module open with fc still null.
				switch(dis.readByte())
				{
				case 1:
					exit();
					MessageBox.getInstance().sendMessage("对象不在线！");
					return;
				case 2:
					exit();
					MessageBox.getInstance().sendMessage("对方不是好友！");
					return;
				case 0:
					// Field order must match the server record: name, job byte, level byte, map,
					// title, a count byte, that many ints of action data, then the same-area flag.
					screen=new Screen1();
					FriendInfo finfo=new FriendInfo();
					finfo.player.setName(dis.readUTF());
					finfo.player.setJob(dis.readByte());
					finfo.player.setLevel(dis.readByte());
					finfo.map=dis.readUTF();
					finfo.title=dis.readUTF();
					// The count is a signed byte, so it must be 0 to 127; a negative value makes
					// the array allocation throw and the catch closes the module.
					byte le=dis.readByte();
					int[] d=new int[le];
					for(int i=0;i<le;i++)
					{
						d[i]=dis.readInt();
					}
					
					finfo.player.setActionData(d);
					finfo.samearea=dis.readBoolean();
					screen.addInfo(finfo);
					break;
				}
			}
			catch(Exception e)
			{
				// Any read failure, including a truncated record, closes the module.
				e.printStackTrace();
				exit();
			}
		}
	}

	//添加好友回应
	public class AddFriendReply implements NetReply
	{
		private boolean b;
		public AddFriendReply(boolean b)
		{
			this.b=b;
		}

		public String getKey()//返回指令
		{
			return String.valueOf(0xF1);
		}

		public void readData(ByteArrayInputStream bais)
		{
			try
			{
				GameDataInputStream dis = new GameDataInputStream(bais);
				switch(dis.readByte())
				{
				case 0:
					OutMedia.playVoice(OutMedia.VOICE_BUYSUCCESS,1);
					MessageBox.getInstance().sendMessage("添加好友成功");
					break;
				case 1:
					MessageBox.getInstance().sendMessage("对象不在线！");
					break;
				case 2:
					MessageBox.getInstance().sendMessage("对方好友功能未开启!");
					break;
				case 5:
					MessageBox.getInstance().sendMessage("你的好友列表已达上限！");
					break;
				case 6:
					MessageBox.getInstance().sendMessage("对方好友列表已达上限！");
					break;
				case 7:
					MessageBox.getInstance().sendMessage("对方已经是好友了！");
					break;
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			GameManage.net.removeReply(getKey());

		}
	}

	/**
	 * Holder whose addInfo builds the panel; FriendComponent ignores the Image it is given and
	 * builds its own background.
	 */
	public class Screen1 extends JObject
	{
		private Image bg;

		public void addInfo(FriendInfo info)
		{
			fc=new FriendComponent(bg);
			// Right screen edge, vertically centred; paint replaces this with the stored offsets
			// on the next frame.
			fc.position(GameCanvas.width,GameCanvas.height/2,Graphics.LEFT|Graphics.VCENTER);
			// set must follow construction, since it creates the name, figure and layout objects
			// that paint draws.
			fc.set(info);
		}

		public void paint(Graphics g)
		{

		}
	}

	public class FriendComponent extends Component
	{
		private FriendInfo data;
		private Friendlinear bg;

		private ActRole act;
		/**
		 * Width of five 24-point characters, a fixed name slot so RoleRect keeps the same width
		 * whatever the name length.
		 */
		private int rolefontw;
		private CString name;
		/**
		 * Name colour: white, or 0xcccccc grey when the friend record has no map.
		 */
		private int defaultColor=0xffffff;

		private RoleIcon roleicon;
		private RoleRect rolerect;
		private RectIcon recticon;
		
		private BaseBtn transferBtn;
		private BaseBtn talkBtn;
		private BaseBtn pingBtn;
		
		/**
		 * Component height is the background height plus 7 pixels.
		 */
		public FriendComponent(Image bgd)
		{
			bg=new Friendlinear(2);
			transferBtn=new TransferBtn(this);
			talkBtn=new TalkBtn(this);
			pingBtn = new PingBtn(this);
			initialization(x,y,bg.getWidth(),bg.getHeight()+7,anchor);
		}

		/**
		 * Order matters: RoleIcon needs act and name, RoleRect reads roleicon's height, and
		 * RectIcon reads rolerect's width, so they are created in that sequence.
		 */
		public void set(FriendInfo data)
		{
			this.data=data;
			name=new CString(Config.FONT_24,data.player.getName());
			name.setInsideColor(0xffffff);
			rolefontw=Tool.getStringWidth("一一一一一",Config.FONT_24);
			if(data.map==null)
			{
				defaultColor=0xcccccc;
				name.setInsideColor(defaultColor);
			}
			act=new ActRole(this.data.player.getCloth(),this.data.player.getHair(),0);
			roleicon=new RoleIcon();
			rolerect=new RoleRect();
			recticon=new RectIcon();
		}

		public FriendInfo getData()
		{
			return data;
		}

		/**
		 * recticon is drawn only once set has created name, so a component without data shows just
		 * its background.
		 */
		public void paint(Graphics g)
		{
			bg.position(getMiddleX(),getMiddleY(),Graphics.HCENTER|Graphics.VCENTER);
			bg.paint(g);

			if(name!=null)
			{
				recticon.position(bg.getMiddleX(),bg.getMiddleY(),Graphics.HCENTER|Graphics.VCENTER);
				recticon.paint(g);
			}
		}
		
		/**
		 * Only the first button hit, checked in transfer, talk, ping order, is marked pushed.
		 */
		public void pointerPressed(int ex,int ey)
		{
			if(transferBtn.collideWish(ex,ey))
			{
				transferBtn.push(true);
			}
			else if(talkBtn.collideWish(ex,ey))
			{
				talkBtn.push(true);
			}
			else if(pingBtn.collideWish(ex, ey))
			{
				pingBtn.push(true);
			}
		}

		/**
		 * A button fires only if it was pressed and the release is still inside it, so sliding off
		 * a button cancels it; all three flags are then cleared.
		 */
		public void pointerReleased(int ex,int ey)
		{
			if(transferBtn.ispush()&&transferBtn.collideWish(ex,ey))
			{
				transferBtn.action();
			}
			else if(talkBtn.ispush()&&talkBtn.collideWish(ex,ey))
			{
				talkBtn.action();
			}
			else if(pingBtn.ispush()&&pingBtn.collideWish(ex,ey))
			{
				pingBtn.action();
			}
			transferBtn.push(false);
			talkBtn.push(false);
			pingBtn.push(false);
		}

		public void selected(boolean cancel)
		{

		}

		protected void released()
		{
			if(transferBtn!=null)
			{
				transferBtn.clear();
			}
			if(talkBtn!=null)
			{
				talkBtn.clear();
			}
		}

		/**
		 * Shared look of the buttons: a frame image, a highlight while pushed, and a word image
		 * from the subclass. getWord is called in this constructor, before a subclass constructor
		 * body runs, so implementations must not rely on subclass fields such as fc.
		 */
		private abstract class BaseBtn extends JButton
		{
			private ImageObject frame;
			private Image imgLight;
			private Image word;

			public BaseBtn()
			{
				frame=new ImageObject(getImage("frame_button1.png",ImageReader.UI));
				imgLight=getImage("frame_button1_light.png",ImageReader.UI);
				word=getWord();
				// Width is the frame image width minus 24; RectIcon sums these reduced widths.
				initialization(x,y,frame.getWidth()-24,frame.getHeight(),anchor);
			}

			/**
			 * The highlight is drawn first so the frame and word image sit on top of it.
			 */
			public void paint(Graphics g)
			{
				if(ispush())
				{
					g.drawImage(imgLight,frame.getMiddleX(),frame.getMiddleY(),Graphics.HCENTER|Graphics.VCENTER);
				}
				if(frame!=null)
				{
					frame.position(getMiddleX(),getMiddleY(),Graphics.HCENTER|Graphics.VCENTER);
					frame.paint(g);
				}

				if(word!=null)
				{
					g.drawImage(word,getMiddleX(),getMiddleY(),Graphics.HCENTER|Graphics.VCENTER);
				}
			}

			public void action()
			{
				OutMedia.playVoice(OutMedia.VOICE_DEFIND,1);
				event();
			}

			protected abstract Image getWord();

			public abstract void event();
		}

		/**
		 * Its fc field is the component passed in and shadows the outer FriendLine.fc.
		 */
		private class TransferBtn extends BaseBtn
		{
			private FriendComponent fc;
			public TransferBtn(FriendComponent fc)
			{
				this.fc=fc;
			}

			protected Image getWord()
			{
				return getImage("word_transfer.png",ImageReader.WORD);
			}

			/**
			 * A same-area friend gets the plain confirmation; otherwise Request, whose text states
			 * the crystal cost.
			 */
			public void event()
			{
				if(fc!=null)
				{
					if(fc.getData().samearea)
					{
						GameManage.loadModule(new QAskModule());
					}
					else
					{
						GameManage.loadModule(new Request());
					}
				}
			}

			//好友传送回应
			private class FriendTransferReply implements NetReply
			{
				public FriendTransferReply()
				{}

				/**
				 * 0xF7 is 247, the unsigned value of command byte -9 used by both teleport
				 * confirmations.
				 */
				public String getKey()//返回指令
				{
					return String.valueOf(0xF7);
				}

				public void readData(ByteArrayInputStream bais)
				{
					// Unlocked before parsing, so the lock taken in confirm is released even if
					// reading fails.
					Config.UnlockScreen();
					try
					{
						GameDataInputStream dis = new GameDataInputStream(bais);
						// Statuses 1 to 5 each show a message; any other value, such as 0, shows
						// nothing here.
						switch(dis.readByte())
						{
						case 1:
							MessageBox.getInstance().sendMessage("他还不是你的好友！");
							break;
						case 2:
							MessageBox.getInstance().sendMessage("好友不在线！");
							break;
						case 3:
							// Each ¤ marker is followed by a six-digit hex colour for the text
							// after it; here the crystal name is drawn in ba55d8 between white
							// brackets.
							StringBuffer sb=new StringBuffer();
							sb.append('\u00a4');
							sb.append("ffffff\u300e");
							sb.append('\u00a4');
							sb.append("ba55d8");
							sb.append("时空水晶");
							sb.append('\u00a4');
							sb.append("ffffff\u300f不足");
							MessageBox.getInstance().sendMessage(sb.toString());
							break;
						case 4:
							MessageBox.getInstance().sendMessage("不在空闲状态");
							break;
						case 5:
							MessageBox.getInstance().sendMessage("好友所处区域无法传送！");
							break;
						}
						dis.close();
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
					GameManage.net.removeReply(getKey());
				}
			}

			/**
			 * Confirmation for a same-area friend; its text uses FriendLine.playername, while the
			 * request sends the name from the friend record.
			 */
			private class QAskModule extends RequestScreen
			{
				public QAskModule()
				{
					super(GameCanvas.width>>1,GameCanvas.height>>1,Graphics.HCENTER|Graphics.VCENTER);
				}

				protected String getContext()
				{
					return "传送至『"+"\u00a400ffff"+FriendLine.this.playername+"\u00a4ffffff"+"』，确定这样做吗？";
				}

				/**
				 * Closes the dialog, locks the screen until FriendTransferReply unlocks it, and
				 * registers that reply before sending. Payload: one byte, 2 with bTerritory set
				 * and 0 otherwise, then the friend's name, under command -9.
				 */
				protected void confirm()
				{
					GameManage.remove(this);
					Config.lockScreen();
					GameManage.net.addReply(new FriendTransferReply());
					try
					{
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						GameDataOutputStream dos = new GameDataOutputStream(baos);
						dos.writeByte(bTerritory?2:0);
						dos.writeUTF(fc.getData().player.getName());
						byte[] data = baos.toByteArray();
						baos.close();
						dos.close();
						GameManage.net.sendData((byte)-9,data);
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				}

				protected void cancel()
				{
					GameManage.remove(this);
				}
			}

			/**
			 * Sends the same request as QAskModule; only the prompt differs, warning that the move
			 * costs crystals unless the user is privileged.
			 */
			private class Request extends RequestScreen
			{
				public Request()
				{
					super(GameCanvas.width>>1,GameCanvas.height>>1,Graphics.HCENTER|Graphics.VCENTER);
				}

				protected String getContext()
				{
					StringBuffer sb=new StringBuffer();
					sb.append("传送至");
					sb.append('\u00a4');
					sb.append("c79c6e");
					sb.append(fc.getData().player.getName());
					sb.append('\u00a4');
					sb.append("ffffff");
					sb.append("身边，需消耗『");
					sb.append('\u00a4');
					sb.append("ba55d8");
					sb.append("时空水晶");
					sb.append('\u00a4');
					sb.append("ffffff");
					sb.append("』（特权用户不消耗）$确定要传送吗？");
					return sb.toString();
				}

				/**
				 * Same payload and reply handling as QAskModule.confirm.
				 */
				protected void confirm()
				{
					GameManage.remove(this);
					Config.lockScreen();
					GameManage.net.addReply(new FriendTransferReply());
					try
					{
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						GameDataOutputStream dos = new GameDataOutputStream(baos);

						dos.writeByte(bTerritory?2:0);
						dos.writeUTF(fc.getData().player.getName());
						byte[] data = baos.toByteArray();
						baos.close();
						dos.close();
						GameManage.net.sendData((byte)-9,data);
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				}

				protected void cancel()
				{
					GameManage.remove(this);
				}
			}
		}
		
		private class TalkBtn extends BaseBtn
		{
			private FriendComponent fc;
			public TalkBtn(FriendComponent fc)
			{
				this.fc=fc;
			}

			protected Image getWord()
			{
				return getImage("word_talk.png",ImageReader.WORD);
			}

			/**
			 * Closes this module first, then opens a private chat: a new ChatScreen for the
			 * friend's name when no ChatConnect was given, otherwise hands playername to that
			 * ChatConnect.
			 */
			public void event()
			{
				OutMedia.playVoice(OutMedia.VOICE_DEFIND,1);
				GameManage.remove(FriendLine.this);
				if(chatconnect==null)
				{
					GameManage.loadModule(new ChatScreen(fc.getData().player.getName()));
				}
				else
				{
					chatconnect.ClickPrivate(playername);
				}
			}
		}
		
		private class PingBtn extends BaseBtn
		{
			private FriendComponent fc;
			public PingBtn(FriendComponent fc)
			{
				this.fc=fc;
			}

			protected Image getWord()
			{
				return getImage("word_ping.png",ImageReader.WORD);
			}

			/**
			 * Does nothing without loaded friend data; otherwise closes this module before opening
			 * the block confirmation, which still reads playername from it.
			 */
			public void event()
			{
				if(fc.getData()==null||fc.getData().player==null)
					return;

				exit();
				GameManage.loadModule(new PingAskModule());
			}
		}
		
		private class PingAskModule extends RequestScreen
		{
			public PingAskModule()
			{
				super(GameCanvas.width>>1,GameCanvas.height>>1,Graphics.HCENTER|Graphics.VCENTER);
			}

			protected String getContext()
			{
				StringBuffer str = new StringBuffer();
				str.append("屏蔽玩家『");
				str.append("\u00a400ffff" + playername);
				str.append("\u00a4ffffff" + "』，确定这样做吗？");
				
				return str.toString();
			}

			/**
			 * Sends command -38 with a leading byte 1 and the name; the screen stays locked until
			 * ShieldPlayerReply unlocks it.
			 */
			protected void confirm()
			{
				GameManage.remove(this);
				try
				{
					Config.lockScreen();
					GameManage.net.addReply(new ShieldPlayerReply());
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					GameDataOutputStream dos = new GameDataOutputStream(baos);
					dos.writeByte(1);
					dos.writeUTF(playername);
					byte[] data = baos.toByteArray();
					baos.close();
					dos.close();
					GameManage.net.sendData((byte)-38,data);
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}

			protected void cancel()
			{
				GameManage.remove(this);
			}
			
			private class ShieldPlayerReply implements NetReply
			{
				public String getKey()//返回指令
				{
					// 0xDA is 218, the unsigned value of command byte -38.
					return String.valueOf(0xDA);
				}

				public void readData(ByteArrayInputStream bais)
				{
					GameManage.net.removeReply(getKey());
					try
					{
						GameDataInputStream dis = new GameDataInputStream(bais);

						// Only a first byte of 1 is examined further; the second byte is the
						// result, and only 0 adds the name to the local block list via addping.
						if(dis.readByte() == 1)
						{
							switch(dis.readByte())
							{
							case 0:
								OutMedia.playVoice(OutMedia.VOICE_BUYSUCCESS,1);
								MessageBox.getInstance().sendMessage("添加成功");
								MapManage.role.addping(playername);
								break;
							case 1:
								MessageBox.getInstance().sendMessage("屏蔽列表已达上限");
								break;
							case 2:
								MessageBox.getInstance().sendMessage("该玩家已在您的屏蔽列表中");

								break;
							case 3:
								MessageBox.getInstance().sendMessage("查无此人");

								break;

							default:
								MessageBox.getInstance().sendMessage("未知错误");
								break;
							}
						}
						dis.close();

					}
					catch(Exception e)
					{
						e.printStackTrace();
					}

					// Runs after every outcome, including a read failure, releasing the lock taken
					// by confirm.
					Config.UnlockScreen();
				}
			}
		}

		private class FriendBtn extends BaseBtn
		{
			protected Image getWord()
			{
				return getImage("word_friend.png",ImageReader.WORD);
			}

			public void event()
			{
				OutMedia.playVoice(OutMedia.VOICE_DEFIND,1);
				try
				{
					GameManage.net.addReply(new AddFriendReply(true));
					SendStream sendStream = new SendStream();
					GameDataOutputStream dos = sendStream.getGdos();

					dos.writeByte(1);
					dos.writeUTF(data.player.getName());
					sendStream.send((byte)-96);
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		}

		/**
		 * Figure, then the name 16 pixels to its right and 2 below the figure's middle; width is
		 * figure plus name plus 16.
		 */
		public class RoleIcon extends JObject
		{
			public RoleIcon()
			{
				initialization(x,y,act.getWidth()+name.getWidth()+16,name.getHeight(),Graphics.TOP|Graphics.LEFT);
			}

			public void paint(Graphics g)
			{
				act.position(getLeft(),getTop(),Graphics.TOP|Graphics.LEFT);
				act.paint(g);
				name.position(act.getRight()+16,act.getMiddleY()+2,Graphics.LEFT|Graphics.VCENTER);
				name.paint(g);
			}
		}

		/**
		 * Fixed-width slot of figure width plus the five-character width plus 24, so the buttons
		 * do not shift with name length; the RoleIcon is centred inside it.
		 */
		public class RoleRect extends JObject
		{
			public RoleRect()
			{
				initialization(x,y,act.getWidth()+rolefontw+24,roleicon.getHeight(),Graphics.TOP|Graphics.LEFT);
			}

			public void paint(Graphics g)
			{
				roleicon.position(getMiddleX(),getMiddleY(),Graphics.HCENTER|Graphics.VCENTER);
				roleicon.paint(g);
			}
		}

		/**
		 * The role slot followed by the buttons. Width in LINE mode is rolerect plus transfer plus
		 * talk; CHAT adds the ping width; height is always the transfer button's.
		 */
		public class RectIcon extends JObject
		{
			/**
			 * 0 when rms has no stored entry for playername, 1 when it has; stays 0 in LINE mode
			 * or without rms.
			 */
			private byte index;

			public RectIcon()
			{
				if(mode==LINE)
				{
					initialization(x,y,rolerect.getWidth()+transferBtn.getWidth()+talkBtn.getWidth(),transferBtn.getHeight(),Graphics.TOP|Graphics.LEFT);
				}
				else if(mode==CHAT)
				{
					if(rms!=null)
					{
						if(rms.getRmsInfo(playername)==null)
						{
							System.out.println("读取名字"+" null "+playername);
							index=0;
							initialization(x,y,rolerect.getWidth()+transferBtn.getWidth()+talkBtn.getWidth()+pingBtn.getWidth(),transferBtn.getHeight(),Graphics.TOP|Graphics.LEFT);
						}
						else
						{
							index=1;
							initialization(x,y,rolerect.getWidth()+transferBtn.getWidth()+talkBtn.getWidth()+pingBtn.getWidth(),transferBtn.getHeight(),Graphics.TOP|Graphics.LEFT);
						}
					}
					else
					{
						initialization(x,y,rolerect.getWidth()+transferBtn.getWidth()+talkBtn.getWidth()+pingBtn.getWidth(),transferBtn.getHeight(),Graphics.TOP|Graphics.LEFT);
					}
				}
			}

			/**
			 * Buttons are chained left to right from rolerect's right edge, each centred on the
			 * previous one's middle, the first 5 pixels below the role slot's centre.
			 */
			public void paint(Graphics g)
			{
				rolerect.position(getLeft(),getMiddleY(),Graphics.LEFT|Graphics.VCENTER);
				rolerect.paint(g);

				if(mode==LINE)
				{
					transferBtn.position(rolerect.getRight(),rolerect.getMiddleY()+5,Graphics.LEFT|Graphics.VCENTER);
					transferBtn.paint(g);

					talkBtn.position(transferBtn.getRight(),transferBtn.getMiddleY(),Graphics.LEFT|Graphics.VCENTER);
					talkBtn.paint(g);
				}
				else if(mode==CHAT)
				{
					transferBtn.position(rolerect.getRight(),rolerect.getMiddleY()+5,Graphics.LEFT|Graphics.VCENTER);
					transferBtn.paint(g);

					talkBtn.position(transferBtn.getRight(),transferBtn.getMiddleY(),Graphics.LEFT|Graphics.VCENTER);
					talkBtn.paint(g);

					pingBtn.position(talkBtn.getRight(), talkBtn.getMiddleY(), Graphics.LEFT|Graphics.VCENTER);
					pingBtn.paint(g);
				}
			}
		}
	}
}
