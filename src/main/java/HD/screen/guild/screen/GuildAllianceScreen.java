/*
 * Shows the guild's allied guilds in a plate of LIMIT fixed name slots, laid out in two columns,
 * and lets the user add an ally by name or remove one after a confirmation dialog. The constructor
 * fills the slots from GuildData. Adding and removing follow the same steps: lock the screen,
 * register an AllianceEventReply, then send a packet tagged 11 with an action byte (1 to add, 0 to
 * remove) and the guild name. The reply unlocks the screen and, on success, updates both the
 * visible slots and GuildData, so later duplicate checks see the change. Touches pass from the
 * module to the plate, then to Center, each slot and its delete button.
 */
package HD.screen.guild.screen;

import AndroidInput.AndroidInput;
import AndroidInput.InputAction;

import HD.messagebox.MessageBox;
import HD.screen.RequestScreen;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.component.SmallGlassButton;
import HD.screen.guild.GuildData;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;

import JObject.ImageObject;
import JObject.JObject;

import android.widget.EditText;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;
import main.Shield;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;

public class GuildAllianceScreen extends engineModule.Module
{
	/**
	 * Center builds exactly LIMIT slots, and AddBtn refuses to open the input once the occupied
	 * count reaches it.
	 */
	private final byte LIMIT = 12;
	
	private Plate plate;
	private GuildData data;
	
	public GuildAllianceScreen(GuildData data)
	{
		this.data = data;

		plate = new Plate(GameCanvas.width >> 1,GameCanvas.height >> 1,3);
		// Center.add fills the first empty slot, so if the stored list held more than LIMIT names
		// the extra ones would find no slot and not be shown.
		Vector applications=data.getAlliance();
		for(int i = 0; i < applications.size(); i++){
            String name=(String)applications.elementAt(i);
            plate.center.add(name);
        }
	}

	@Override
	public void paint(Graphics g)
	{
		plate.paint(g);
	}

	@Override
	public void pointerPressed(int px, int py)
	{
		// Only presses inside the plate are forwarded, while release and drag always are, so a
		// press that began on a button still gets its release when the finger ends outside.
		if(plate.collideWish(px, py))
		{
			plate.pointerPressed(px, py);
		}
	}

	@Override
	public void pointerReleased(int px, int py)
	{
		plate.pointerReleased(px, py);
	}

	@Override
	public void pointerDragged(int px, int py)
	{
		plate.pointerDragged(px, py);
	}
	
	private void exit()
	{
		// Removes only this module; callers that need another screen load it themselves.
		GameManage.remove(this);
	}
	
	@Override
	public void end()
	{
		if(plate != null)
		{
			plate.clear();
		}
	}
	
	private class Plate extends InfoPlate
	{
		private Center center = new Center();
		
		public Plate(int px, int py, int anchor)
		{
			super(px, py, 360, anchor);
			addFunctionBtn(new ReturnBtn());
			addFunctionBtn(new AddBtn());
			super.setTitle(new Title());
			super.setContext(center);
		}
		
		private class Title extends JObject
		{
			private CString word = new CString(Config.FONT_28, " ● 同盟公会列表");
			
			public Title()
			{
				word.setInsideColor(0xffffff);
				super.initialization(x, y, 240, 32, anchor);
			}
			
			@Override
			public void paint(Graphics g)
			{
				word.position(getLeft(), getMiddleY(), 6);
				word.paint(g);
			}
		}
		
		private class ReturnBtn extends GlassButton
		{

			@Override
			public Image getWordImage()
			{
				return getImage("word_return.png", ImageReader.WORD);
			}

			@Override
			public void action()
			{
				OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
				GuildAllianceScreen.this.exit();
				// Removal comes before loading GuildScreen, so the two screens are never stacked.
				GameManage.loadModule(new GuildScreen());
			}
		}
		
		private class AddBtn extends GlassButton
		{

			@Override
			public Image getWordImage()
			{
				return getImage("word_add.png", ImageReader.WORD);
			}

			@Override
			public void action()
			{
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				// The count is taken when the button is pressed, before the input dialog opens.
				if(plate.center.size() < LIMIT)
				{
					new AndroidInput("输入公会名称", 10, new InputAction()
					{

						@Override
						public void action(EditText et)
						{
							// The trimmed name is checked against the word filter first, then
							// against the alliance list and then the hostile list. Because the
							// alliance list is checked first, a name in both lists gets type 1.
							// Example: a name found only in the hostile list sets type 2, a
							// message is shown and nothing is sent.
							String name = et.getText().toString().trim();
							if (Shield.hasWord(name))
							{
								MessageBox.getInstance().sendMessage("输入内容不可包含非法词汇");
							}
							else
							{
								int type = 0;
								if(data.getAlliance().indexOf(name) != -1)
								{
									type = 1;
								}
								else if(data.getHostile().indexOf(name) != -1)
								{
									type = 2;
								}
								if(type == 0)
								{
									AddBtn.this.send(name);
								}
								else if(type == 1)
								{
									MessageBox.getInstance().sendMessage("该公会已是你的同盟公会！");
								}
								else if(type == 2)
								{
									MessageBox.getInstance().sendMessage("不可与敌对公会同盟！");
								}
							}
						}
					});
				}
				else
				{
					MessageBox.getInstance().sendMessage("同盟公会已达上限");
				}
			}
			
			private void send(String name)
			{
				// The screen stays locked until AllianceEventReply.readData unlocks it.
				Config.lockScreen();
				try
				{
					// The handler is registered before the packet goes out, so the server's answer
					// has a handler waiting for it.
					GameManage.net.addReply(new AllianceEventReply(name));
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					GameDataOutputStream dos = new GameDataOutputStream(baos);
					// Packet layout: tag 11, action byte 1 for add, then the UTF name.
					// Request.confirm sends the same layout with action 0, and the reply checks
					// for tag 11.
					dos.writeByte(11);
					dos.writeByte(1);
					dos.writeUTF(name);
					byte[] data = baos.toByteArray();
					baos.close();
					dos.close();
					GameManage.net.sendData((byte) -75, data);
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		}
		
		/**
		 * An empty slot is one whose name is null. Slots are kept in display order, so occupied
		 * slots stay ahead of the empty ones that remove appends.
		 */
		private class Center extends JObject
		{
			private Vector components;
			
			public Center()
			{
				super.initialization(x, y, 560, 280, anchor);
				components = new Vector();
				for(int i = 0; i < LIMIT; i++){
                    components.addElement(new AllianceComponent());
                }
			}
			
			public void add(String name)
			{
				// Stops at the first empty slot; when every slot is taken the call does nothing.
				for(int i = 0; i < components.size(); i++)
				{
					AllianceComponent component=(AllianceComponent)components.elementAt(i);
					if(component.isEmpty())
					{
						component.create(name);
						break;
					}
				}
			}
			
			public void remove(String name)
			{
				// Only the first occupied slot with that exact name is removed, and the slots
				// after it move up one place. Example: [A, B, C, empty…] with B removed becomes
				// [A, C, empty…].
				for(int i = 0; i < components.size(); i++)
				{
					AllianceComponent component = (AllianceComponent)components.elementAt(i);
					if(!component.isEmpty() && component.name.getString().equals(name))
					{
						components.remove(component);
						// an empty slot goes to the end so the list keeps LIMIT slots
						components.addElement(new AllianceComponent());
						break;
					}
				}
			}
			
			/**
			 * Counts occupied slots by walking every slot, because the Vector itself always holds
			 * LIMIT entries.
			 */
			public int size(){
				int size = 0;
				for(int i = 0; i < components.size(); i++){
					AllianceComponent component=(AllianceComponent)components.elementAt(i);
					if(!component.isEmpty())
					{
						size ++;
					}
				}
				
				return size;
			}
			
			@Override
			public void paint(Graphics g)
			{
				for(int i = 0; i < components.size(); i++)
				{
					AllianceComponent component=(AllianceComponent)components.elementAt(i);
					// Even indices go in the left column and odd ones in the right, in rows 40
					// pixels apart. Example: i = 5 goes in the right column at row 5/2 = 2, that
					// is top + 80.
					if(i%2 == 0){
                        component.position(getLeft(), getTop()+(i/2)*40, 20);
                    }else{
                        component.position(getRight(), getTop()+(i/2)*40, 24);
                    }
					component.paint(g);
				}
			}

			@Override
			public void pointerPressed(int px, int py)
			{
				for(int i = 0; i < components.size(); i++)
				{
					AllianceComponent component=(AllianceComponent)components.elementAt(i);
					// Every slot under the point gets the press; empty slots ignore it.
					if(component.collideWish(px, py))
					{
						component.pointerPressed(px, py);
					}
				}
			}

			@Override
			public void pointerReleased(int px, int py)
			{
				for(int i = 0; i < components.size(); i++)
				{
					AllianceComponent component=(AllianceComponent)components.elementAt(i);
					// Every slot gets the release, so a pushed delete button is reset even if the
					// finger moved off it.
					component.pointerReleased(px, py);
				}
			}
			
			@Override
			public void pointerDragged(int px, int py){}
			
			private class AllianceComponent extends JObject
			{
				private CString name;
				private Btn btn;
				private ImageObject line;
				
				public AllianceComponent()
				{
					// Each slot is 248 by 40, so two columns fit in Center's 560 width and LIMIT/2
					// rows fill its 280 height.
					super.initialization(x, y, 248, 40, anchor);
					btn =new Btn();
					line = new ImageObject(getImage("line6.png", ImageReader.UI));
				}
				
				public void create(String name)
				{
					// Filling a slot means creating its name text; isEmpty depends only on this
					// field.
					this.name = new CString(Config.FONT_22, name);
					this.name.setInsideColor(0xffffff);
				}
				
				public boolean isEmpty()
				{
					return name == null;
				}
				
				@Override
				public void paint(Graphics g)
				{
					line.position(getLeft(), getBottom(), 36);
					line.paint(g);
					// An empty slot draws only its divider line; the name and delete button appear
					// only once a name is set.
					if(name != null)
					{
						name.position(line.getMiddleX(), line.getTop()-4, 33);
						name.paint(g);
						btn.position(getRight(), getMiddleY(), 10);
						btn.paint(g);
					}
				}

				@Override
				public void pointerPressed(int px, int py)
				{
					if(name == null)
					{
						return;
					}
					if(btn.collideWish(px, py))
					{
						btn.push(true);
					}
				}

				@Override
				public void pointerReleased(int px, int py)
				{
					if(name == null)
					{
						return;
					}
					// The action fires only when the button was pressed and the release also lands
					// on it; push(false) then clears the pressed state either way.
					if(btn.ispush() && btn.collideWish(px, py))
					{
						btn.action();
					}
					btn.push(false);
				}
				
				private class Btn extends SmallGlassButton
				{

					@Override
					public Image getWordImage()
					{
						return getImage("word_little_delete.png", ImageReader.WORD);
					}

					@Override
					public void action()
					{
						OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
						// Opens a confirmation dialog with this slot's current name; nothing is
						// sent until the dialog confirms.
						GameManage.loadModule(new Request(AllianceComponent.this.name.getString()));
					}
				}
				
				private class Request extends RequestScreen
				{
					private String name;
					
					public Request(String name)
					{
						this.name = name;
						super.init(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
					}

					@Override
					protected String getContext()
					{
						StringBuffer str = new StringBuffer();
						str.append("是否解除与").append("¤f2737f");
						// The guild name is wrapped in brackets and placed between two inline
						// markers inside the prompt text.
						str.append("[" + name + "]").append("¤ffffff");
						str.append("的同盟关系？");
						return str.toString();
					}

					@Override
					protected void confirm()
					{
						// The dialog removes itself first, then sends the same packet as
						// AddBtn.send, with action byte 0.
						GameManage.remove(this);
						Config.lockScreen();
						try
						{
							GameManage.net.addReply(new AllianceEventReply(name));
							ByteArrayOutputStream baos = new ByteArrayOutputStream();
							GameDataOutputStream dos = new GameDataOutputStream(baos);
							dos.writeByte(11);
							dos.writeByte(0);
							dos.writeUTF(name);
							byte[] data = baos.toByteArray();
							baos.close();
							dos.close();
							GameManage.net.sendData((byte) -75, data);
						}
						catch(Exception e)
						{
							e.printStackTrace();
						}
					}

					@Override
					protected void cancel()
					{
						GameManage.remove(this);
					}
				}
			}
		}
	}

	/**
	 * The server's answer does not repeat the guild name, so the name the request was made for is
	 * kept here and applied on success. This reply registers under the same key, "181", as the
	 * announcement screen's reply.
	 */
	private class AllianceEventReply implements NetReply
	{
		private String name;
		public AllianceEventReply(String name)
		{
			this.name = name;
		}
		
		@Override
		public String getKey()
		{
			return String.valueOf(181);
		}

		@Override
		public void readData(ByteArrayInputStream bais)
		{
			// Unlocking and unregistering happen before parsing, so a malformed answer still
			// releases the screen.
			Config.UnlockScreen();
			GameManage.net.removeReply(getKey());
			try
			{
				GameDataInputStream dis = new GameDataInputStream(bais);
				byte type = dis.readByte();
				// Codes 1 and 2 are refusals, 3 and 4 are failed adds, and 0 is success, which
				// carries one more subcode byte.
				byte code = dis.readByte();
				if(type == 11)
				{
					switch(code)
					{
					case 1:
						MessageBox.getInstance().sendMessage("你还没有公会");
						break;
					case 2:
						MessageBox.getInstance().sendMessage("你的权限不足");
						break;
					case 0:
						byte subcode = dis.readByte();
						// Subcode 0 confirms a removal and 1 confirms an add; both update the
						// slots and GuildData. Subcode 2 only shows a message and changes no
						// state.
						switch(subcode)
						{
						case 0:
		            		plate.center.remove(name);
		            		data.removeAlliance(name);
							MessageBox.getInstance().sendMessage("操作成功");
							break;
						case 1:
		            		plate.center.add(name);
							data.addAlliance(name);
							MessageBox.getInstance().sendMessage("添加同盟公会成功");
							break;
						case 2:
							MessageBox.getInstance().sendMessage("添加敌对公会成功");
							break;
						}
						break;
					case 3:
					case 4:
						MessageBox.getInstance().sendMessage("添加同盟公会失败");
						break;
					}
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
