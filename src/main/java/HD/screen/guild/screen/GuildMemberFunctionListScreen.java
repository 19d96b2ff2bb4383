/*
 * Shows a popup of actions one guild member can take on another member, and runs each action. The
 * constructor builds a centred plate with a close button and a button grid that depends on the
 * viewer's purview bits. Pointer events pass from the module to the plate and then to the grid
 * buttons. The convey and kick actions open confirmation dialogs. Each dialog registers a one-shot
 * NetReply under the command's decimal key before sending a packet carrying the target's name, and
 * the reply maps a result byte to a message. A successful kick is reported through the
 * GuildMemberEventConnect given to setEvent, so the caller's list updates only when setEvent was
 * called.
 */
package HD.screen.guild.screen;

import HD.data.JobData;
import HD.messagebox.MessageBox;
import HD.screen.ChatScreen;
import HD.screen.RequestScreen;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.component.LagerGlassButton;
import HD.screen.guild.GuildMember;
import HD.screen.guild.GuildMemberEventConnect;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.SendStream;
import HD.ui.object.button.JButton;

import JObject.JObject;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;

public class GuildMemberFunctionListScreen extends engineModule.Module 
{

	/**
	 * Receives member removals after a successful kick and is passed on to the appoint screen; it
	 * may stay null, which the kick reply checks.
	 */
	private GuildMemberEventConnect event;
	
	/**
	 * The viewing member; when it is null the grid gets no action buttons at all.
	 */
	private GuildMember own;
	
	/**
	 * The member the actions target; its name is sent in every request and shown in every dialog.
	 */
	private GuildMember member;
	
	private Plate plate;
	
	public GuildMemberFunctionListScreen(
			GuildMember own, GuildMember member)
	{
		this.own = own;
		
		this.member = member;
		
		// The plate height is fixed at 192 no matter how many buttons the grid holds.
		plate = new Plate(192);
		plate.addFunctionBtn(new CloseBtn());
	}
	
	public void setEvent(GuildMemberEventConnect event)
	{
		this.event = event;
	}
	
	public void paint(Graphics g)
	{
		plate.paint(g);
	}
	
	public void pointerPressed(int x, int y) 
	{
		// Presses outside the plate are ignored, but releases and drags are always forwarded, so a
		// press that slides off the plate still gets released.
		if(plate.collideWish(x, y)) {
			plate.pointerPressed(x, y);
		}
	}

	public void pointerReleased(int x, int y) 
	{
		plate.pointerReleased(x, y);
	}
	
	public void pointerDragged(int x, int y)
	{
		plate.pointerDragged(x, y);
	}
	
	private void exit()
	{
		GameManage.remove(this);
	}

	private class Plate extends InfoPlate
	{

		public Plate(int h)
		{
			super(GameCanvas.width >> 1, GameCanvas.height >> 1, h, 3);
			
			setTitle(new Title());
			
			setContext(new Center());
		}
		
		private class Title extends JObject
		{
			private CString word = 
				new CString(Config.FONT_28, " \u25CF 功能列表");
			
			public Title()
			{
				word.setInsideColor(0xFFFFFF);
				
				initialization(x, y, 240, 32, anchor);
			}
			
			public void paint(Graphics g) 
			{
				word.position(getLeft(), getMiddleY(), 6);
				word.paint(g);
			}
		}
		
		private class Center extends JObject
		{

			private Vector btns = new Vector();
			
			public Center()
			{
				if(own != null)
				{
					btns.addElement(new WhisperBtn());
					
					btns.addElement(new ConveyBtn());
					
					// Bit 0x20 of the viewer's purview adds the appoint button and bit 2 adds the
					// kick button; whisper and convey are always offered once own is set.
					if((own.getPurview() & 0x20) == 0x20)
						btns.addElement(new AppointBtn());
					
					if((own.getPurview() & 2) == 2)
						btns.addElement(new KickBtn());
				}
				
				// The height is rows times 80 minus 16, where rows is the button count divided by
				// 5 and rounded up; for example 4 buttons give 1 row and 64, and 6 buttons give 2
				// rows and 144.
				initialization(x, y, 600, 
						(btns.size() % 5 == 0 ? btns.size() / 5 : btns.size() / 5 + 1) * 80 - 16, 
						anchor);
			}
			
			public void paint(Graphics g) 
			{
				for(int i = 0; i < btns.size(); i ++)
				{
					JButton button = (JButton)btns.elementAt(i);
					
					// Five buttons fit per row, with a 120-pixel column pitch and an 80-pixel row
					// pitch; the sixth button (i=5) lands at column 0, row 1.
					button.position(
							getLeft() + 120 * (i % 5), 
							getTop() + 80 * (i / 5), 20);
					
					button.paint(g);
				}
			}
			
			public void pointerPressed(int x, int y)
			{
				for(int i = 0; i < btns.size(); i ++)
				{
					JButton button = (JButton)btns.elementAt(i);
					
					if(button.collideWish(x, y))
					{
						// Only the first button under the pointer is pushed.
						button.push(true);
						break;
					}
				}
			}
			
			public void pointerReleased(int x, int y)
			{
				for(int i = 0; i < btns.size(); i ++)
				{
					JButton button = (JButton)btns.elementAt(i);
					
					// The action runs for whichever button lies under the release point; every
					// button is then un-pushed so none stays highlighted.
					if(button.collideWish(x, y)) {
						button.action();
					}
					
					button.push(false);
				}
			}
		}
		
	}

	private class WhisperBtn extends LagerGlassButton
	{

		public Image getWordImage()
		{
			return getImage("chat_icon_type_2.png", ImageReader.CHATSCREENUI);
		}
		
		public void action()
		{
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			
			// This popup is removed before the chat screen for the target loads, and
			// GuildScreen.showNotice is raised only after that.
			GameManage.remove(GuildMemberFunctionListScreen.this);
			
			GameManage.loadModule(null);
			
			GameManage.loadModule(new ChatScreen(member.getName()));
			
			GuildScreen.showNotice = true;
		}
		
	}
	
	private class ConveyBtn extends LagerGlassButton
	{
		
		public Image getWordImage() 
		{
			return getImage("function_icon_convey.png", ImageReader.UI);
		}

		public void action()
		{
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			
			GameManage.loadModule(new ConveyRequest());
		}
		
		private class ConveyRequest extends RequestScreen
		{

			public ConveyRequest()
			{
				super(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
			}

			protected String getContext() 
			{
				// The ¤-prefixed six-digit hex values switch the text colour inline, highlighting
				// the target's name and the item name before switching back to white.
				return 
				new StringBuffer().append
				("传送至").append("¤" + "c79c6e").append(member.getName()).append('¤').append("ffffff").append
				("身边，需消耗『").append("¤" + "ba55d8")
				.append("时空水晶").append("¤" + "ffffff")
				.append("』（特权用户不消耗）").append('$').append
				("确定要传送吗？")
				.toString();
			}

			protected void confirm() 
			{
				GameManage.remove(this);
				
				// The screen stays locked until FriendTransferReply runs and unlocks it.
				Config.lockScreen();
				
				// The reply is registered before sending so a fast response is not missed; its key
				// 247 is the decimal form of the 0xF7 command byte.
				GameManage.net.addReply(new FriendTransferReply());
				
				try
				{
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					GameDataOutputStream dos = new GameDataOutputStream(baos);
					
					// The payload is a leading byte 1 followed by the target's name written as
					// UTF.
					dos.writeByte(1);
					dos.writeUTF(member.getName());
					
					byte[] data = baos.toByteArray();
					baos.close();
					dos.close();
					
					GameManage.net.sendData((byte)0xF7, data);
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
			
			private class FriendTransferReply implements NetReply
			{

				public String getKey() 
				{
					return String.valueOf(247);
				}

				public void readData(ByteArrayInputStream bais) 
				{
					// Removing itself first makes the handler one-shot for each request.
					GameManage.net.removeReply(getKey());
					
					Config.UnlockScreen();
					
					try
					{
						GameDataInputStream dis = new GameDataInputStream(bais);
						
						byte code = dis.readByte();
						
						// Codes 1 to 6 each show their own failure message; any other code,
						// including 0, shows nothing here.
						switch(code) 
						{
							case 1:
								MessageBox.getInstance().sendMessage
								("他还不是你的好友！");
								break;
							case 2:
								MessageBox.getInstance().sendMessage
								("好友不在线！");
								break;
							case 3:
								MessageBox.getInstance().sendMessage
								(new StringBuffer().append
								("¤" + "ffffff").append("『")
								.append("¤" + "ba55d8")
								.append("时空水晶").append("¤" + "ffffff")
								.append("』不足")
								.toString());
								break;
							case 4:
								MessageBox.getInstance().sendMessage
								("不在空闲状态");
								break;
							case 5:
								MessageBox.getInstance().sendMessage
								("好友所处区域无法传送！");
								break;
							case 6:
								MessageBox.getInstance().sendMessage
								("传送失败");
								break;
						}
						
						dis.close();
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				}
				
			}
			
		}
		
	}
	
	private class AppointBtn extends LagerGlassButton
	{

		public Image getWordImage() 
		{
			return getImage("function_icon_appoint.png", ImageReader.UI);
		}

		public void action()
		{
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			
			// The function list closes first and the same event is passed on, so changes made in
			// the appoint screen can reach the caller's member list.
			GuildMemberFunctionListScreen.this.exit();
			
			AuthorizeEventScreen 
			screen = new AuthorizeEventScreen(member);
			screen.setEvent(event);
			
			GameManage.loadModule(screen);
		}
		
	}
	
	private class KickBtn extends LagerGlassButton
	{

		public Image getWordImage() 
		{
			return getImage("function_icon_kick.png", ImageReader.UI);
		}

		public void action()
		{
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			
			GameManage.loadModule(new KickRequest());
		}
		
		private class KickRequest extends RequestScreen
		{

			public KickRequest()
			{
				super(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
			}

			protected String getContext() 
			{
				return new StringBuffer().append
				("是否将").append("¤" + JobData.getJobColor(member.getJob()))
				.append("[" + member.getName() + "]").append("¤" + "ffffff").append
				("驱逐出公会？").toString();
			}

			protected void confirm()
			{
				GameManage.remove(this);
				
				// Both the dialog and the function list close before the request is sent.
				GuildMemberFunctionListScreen.this.exit();
				
				try
				{
					// Key 179 is the decimal form of the 0xB3 command byte, so this reply pairs
					// with the kick response.
					GameManage.net.addReply(new KickReply());
					
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					GameDataOutputStream dos = new GameDataOutputStream(baos);
					
					// The payload is sub-command byte 2 followed by the target's name.
					dos.writeByte(2);
					dos.writeUTF(member.getName());
					
					byte[] data = baos.toByteArray();
					baos.close();
					dos.close();
					
					GameManage.net.sendData((byte)0xB3, data);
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
			
			private class KickReply implements NetReply
			{

				public String getKey()
				{
					return String.valueOf(179);
				}

				public void readData(ByteArrayInputStream bais) 
				{
					GameManage.net.removeReply(getKey());
					
					try
					{
						GameDataInputStream dis = new GameDataInputStream(bais);
						
						byte sort = dis.readByte();
						
						byte code = dis.readByte();
						
						// The reply carries a sort byte before the result code; only sort 2,
						// matching the byte sent, is handled, and other sorts are read and then
						// ignored.
						if(sort == 2)
						{
							switch(code)
							{
								case 1:
									MessageBox.getInstance().sendMessage
									("你还没有公会");
									break;
								case 2:
									MessageBox.getInstance().sendMessage
									("你的权限不足");
									break;
								case 3:
									MessageBox.getInstance().sendMessage
									("未找到该会员");
									break;
								case 4:
									MessageBox.getInstance().sendMessage
									("会长无法被踢出公会");
									break;
								// Code 0 means success: it plays the success sound and, when an
								// event is set, removes the member by name from the guild data and
								// from the caller's list.
								case 0:
									OutMedia.playVoice(OutMedia.VOICE_BUYSUCCESS, 1);
									
									MessageBox.getInstance().sendMessage
									("操作成功");
									
									if(event != null) {
										event.removeMember(member.getName());
									}
									break;
							}
						}
						
						dis.close();
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
					
					// Unlocking after the try block means the screen unlocks even when parsing
					// throws.
					Config.UnlockScreen();
				}
				
			}
			
		}
		
	}
	
	/**
	 * Offers to add the target as a friend through a confirmation dialog; unlike convey and kick,
	 * it sends through SendStream, which supplies the output stream and sends it under the given
	 * command byte.
	 */
	private class FriendBtn extends LagerGlassButton
	{

		public Image getWordImage() 
		{
			return getImage("function_icon_friend.png", ImageReader.UI);
		}

		public void action() 
		{
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			
			GameManage.loadModule(new FriendRequest());
		}
		
		private class FriendRequest extends RequestScreen
		{

			public FriendRequest()
			{
				super(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
			}

			protected String getContext() 
			{
				return new StringBuffer().append
				("是否将").append("¤" + JobData.getJobColor(member.getJob()))
				.append("[" + member.getName() + "]").append("¤" + "ffffff").append
				("添加为你的好友？").toString();
			}

			protected void confirm() 
			{
				GameManage.remove(this);
				
				try
				{
					GameManage.net.addReply(new AddFriendReply());
					
					SendStream ss = new SendStream();
					GameDataOutputStream dos = ss.getGdos();
					
					dos.writeByte(1);
					dos.writeUTF(member.getName());
					
					// The command byte is -96, while the reply is registered under key 241.
					ss.send((byte) -96);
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
			
			public class AddFriendReply implements NetReply
			{
				
				public String getKey()
				{
					return String.valueOf(241);
				}

				public void readData(ByteArrayInputStream bais) 
				{
					GameManage.net.removeReply(getKey());
					
					Config.UnlockScreen();
					
					try
					{
						GameDataInputStream dis = new GameDataInputStream(bais);
						
						byte code = dis.readByte();
						
						// Codes 0, 1, 2, 5, 6 and 7 each show their own message, and 0 also plays
						// the success sound; other codes show nothing.
						switch(code) 
						{
							case 0:
								OutMedia.playVoice(OutMedia.VOICE_BUYSUCCESS, 1);
								
								MessageBox.getInstance().sendMessage
								("添加好友成功");
								break;
							case 1:
								MessageBox.getInstance().sendMessage
								("对象不在线！");
								break;
							case 2:
								MessageBox.getInstance().sendMessage
								("对方好友功能未开启!");
								break;
							case 5:
								MessageBox.getInstance().sendMessage
								("你的好友列表已达上限！");
								break;
							case 6:
								MessageBox.getInstance().sendMessage
								("对方好友列表已达上限！");
								break;
							case 7:
								MessageBox.getInstance().sendMessage
								("对方已经是好友了！");
								break;
						}
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				}
				
			}
			
		}
		
	}
	
	private class CloseBtn extends GlassButton
	{

		public Image getWordImage() 
		{
			return getImage("word_return.png", ImageReader.WORD);
		}

		public void action() 
		{
			// Plays the back sound and closes only this popup.
			OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
			
			GuildMemberFunctionListScreen.this.exit();
		}
		
	}
	
}
