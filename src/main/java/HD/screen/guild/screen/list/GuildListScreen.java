/*
 * Shows a paged list of guilds fetched from the server and lets the player send a join request for
 * one of them. Building the screen builds Data, whose constructor registers a reply handler and
 * sends the list request. Until that handler sets finish, a Later indicator is drawn and pointer
 * input is ignored. Each frame, paint calls logic, which drops the indicator and hands the parsed
 * GuildData array to the List inside Center. List keeps every row but paints and routes input only
 * to the current page of six, and each GuildComponent row can send an apply request whose reply
 * marks the row or shows an error.
 */
package HD.screen.guild.screen.list;

import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.SendStream;
import HD.ui.object.viewframe.LinearFrame;
import HD.ui.pack.NextPageShell;

import JObject.ImageObject;
import JObject.JObject;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;

public class GuildListScreen extends engineModule.Module{
	public GuildListScreen()
	{
		super();
	}
	
	/**
	 * Column centre offsets from the left edge, shared by the Center header words and the
	 * GuildComponent cells so headers line up over their columns; the second column, for example,
	 * is centred at left + 176.
	 */
	private final int[] SIDE = new int[]{ 64, 176, 276, 384, 504 };

	private Plate plate = new Plate();
	
	private Later	later = new Later();
	
	/**
	 * Constructing Data sends the list request at once; fields initialise in declaration order, so
	 * plate and later already exist by then.
	 */
	private Data data = new Data();
	
	@Override
	public void paint(Graphics g)
	{
		Config.renderBackGround(g);
		
		plate.position(GameCanvas.width>>1, GameCanvas.height>>1, Graphics.VCENTER|Graphics.HCENTER);
		plate.paint(g);
		
		
		// logic runs after the plate is painted, so rows first appear on the frame after finish
		// becomes true.
		logic();
		
		if(later != null)
			later.paint( g );
	}
	
	private void logic()
	{
		// later doubles as the loading flag; once it is null this block never runs again, so the
		// list is filled only once. If guildDatas stayed null, the list stays empty and shows its
		// placeholder text.
		if(later != null && data.finish)
		{
			later = null;
			
			if(data.guildDatas != null)
			{
				plate.center.init(data.guildDatas);
			}
		}
	}
	
	public void pointerPressed(int x, int y){
		// Input is swallowed while the loading indicator is up.
		if(later != null)
			return;
		
		plate.pointerPressed(x, y);
	}
	
	public void pointerReleased(int x, int y){
		if(later != null)
			return;
		
		plate.pointerReleased(x, y);
	}
	public void pointerDragged(int x, int y) {
		if(later != null)
			return;
		
		plate.pointerDragged(x, y);
	}
	
	private class Plate extends InfoPlate
	{
		private Center center;
		
		public Plate()
		{
			super(728, 480);
			
			CString title_ = new CString(Config.FONT_BLOD_ITALIC_28," ● 公会列表");
			title_.setInsideColor(0xffffff);
			setTitle(title_);
			
			addFunctionBtn(new CloseBtn());
			
			center = new Center();
			setContext(center);
		}
		
		private class CloseBtn extends GlassButton
		{

			@Override
			public Image getWordImage() {return getImage("word_close.png",ImageReader.WORD);}

			@Override
			public void action() 
			{
				OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
				GameManage.remove(GuildListScreen.this);
			}
			
		}
		
		private class Center extends JObject
		{
			/**
			 * One header image per column; order and count must match SIDE, because paint indexes
			 * SIDE with the titleWord index.
			 */
			private final String[] SOURCE = new String[]
			{ 
				"word_rank_10.png","word_rank_7.png",
				"word_rank_9.png", "word_rank_12.png",	
				"word_rank_11.png"
			};
			
			private LinearFrame			titleBg;
			private ImageObject			line;
			private ImageObject[]		titleWord;
			private List				list;
			private NextPage			nextPage;
			
			
			public Center()
			{
				super();
				initialization(x, y, 680, 392, anchor);
				
				titleBg = new LinearFrame(getImage("rect9.png", ImageReader.UI), getWidth());
				line 	= new ImageObject(getImage("line9.png",ImageReader.UI));
				
				titleWord = new ImageObject[SOURCE.length];
				for(int i=0;i<titleWord.length;i++)
				{
					titleWord[i] = new ImageObject(getImage(SOURCE[i],ImageReader.WORD));
				}
				
				// The list is 632 by 296, enough for six 48-pixel rows (288).
				list = new List(getWidth()-48, getHeight()-96);
				
				nextPage = new NextPage(list);
			}
			
			public void init(GuildData[] gd)
			{
				list.init(gd);			
			}
	
			@Override
			public void paint(Graphics g) 
			{
				titleBg.position(getMiddleX(), getTop(), Graphics.HCENTER|Graphics.TOP);
				titleBg.paint(g);
				
				line.position(titleBg.getMiddleX(), titleBg.getBottom(), Graphics.HCENTER|Graphics.BOTTOM);
				line.paint(g);
								
				for(int i=0;i<titleWord.length;i++)
				{
					titleWord[i].position(titleBg.getLeft()+SIDE[i], titleBg.getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
					titleWord[i].paint(g);
				}
				
				// The list starts 8 pixels below the separator line under the header.
				list.position(getMiddleX(), line.getBottom()+8, Graphics.HCENTER|Graphics.TOP);
				list.paint(g);
				
				nextPage.position(list.getMiddleX(),getBottom()-8,Graphics.HCENTER|Graphics.BOTTOM);
				nextPage.paint(g);
			}
	
			public void pointerPressed(int x, int y) 
			{
				list.pointerPressed(x, y);
				
				nextPage.pointerPressed(x, y);
			}
			
			public void pointerReleased(int x, int y) 
			{
				list.pointerReleased(x, y);
				
				nextPage.pointerReleased(x, y);
			}
			public void pointerDragged(int x, int y) 
			{
				list.pointerDragged(x, y);
			}
			
			private class NextPage extends NextPageShell
			{
				private List list;
				
				public NextPage(List list)
				{
					super(400);
					this.list = list;
				}
				
				protected void pageUp()
				{
					if(list != null)
						list.pageUp();
				}
				
				protected void pageDown()
				{
					if(list != null)
						list.pageDown();
				}
				
				protected int getPage()
				{
					if(list != null)
						return list.getPage();
					
					return 0;
				}
				
				/**
				 * Without a list it reports page 0 of 1.
				 */
				protected int getPageLimit()
				{
					if(list != null)
						return list.getPageLimit();
					
					return 1;
				}
			}
			
			private class List extends JObject
			{
				/**
				 * Zero-based index of the page currently shown.
				 */
				private int page;
				
				/**
				 * Rows per page; with 48-pixel rows a page is 288 pixels tall.
				 */
				private final int PAGE_PROP_LIMIT = 6;
				
				/**
				 * all holds every row component in server order; render holds only the slice for
				 * the current page, and only render is painted and receives input.
				 */
				private Vector all;
				private Vector render;
				
				private CString info;
				
				public List(int w, int h)
				{
					super();
					
					initialization(x, y, w, h, anchor);
					
					all 	= new Vector();
					render	= new Vector();
					
					info = new CString(Config.FONT_20, "暂时还没有任何公会"); 
					info.setInsideColor(0xC0C0C0);
				}
				
				/**
				 * Appends to all without clearing it, and gd must be non-null. render stays empty
				 * until the next paint fills it.
				 */
				public void init(GuildData[] gd)
				{
					for(int i=0;i<gd.length;i++)
					{
						GuildComponent component = new GuildComponent();
						component.init(gd[i]);
						
						all.addElement(component);
					}
				}
				
				/**
				 * Clears both vectors and returns to page 0.
				 */
				public void removeAllElements()
				{
					page=0;
					render.removeAllElements();
					all.removeAllElements();
				}
				
				@Override
				public void paint(Graphics g) 
				{
					// Fills render lazily: after init it is empty, so the first paint with data
					// builds page 0. On a last page with fewer than six rows, the check also
					// rebuilds render on every frame.
					if(page*PAGE_PROP_LIMIT<all.size())
					{
						if(render.size()<PAGE_PROP_LIMIT)
						{
							refresh();
						}
					}
					
					// With no guilds at all, the placeholder text is centred in the list area.
					if(all.isEmpty())
					{
						info.position(getMiddleX(), getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
						info.paint(g);
					}
					
					for(int i=0;i<render.size();i++)
					{
						GuildComponent item = (GuildComponent) render.elementAt(i);
						// Rows stack 48 pixels apart from the top of the list.
						item.position(getMiddleX(), getTop()+i*48, Graphics.HCENTER|Graphics.TOP);
						item.paint(g);
					}
				}
				

				public void pointerPressed(int x, int y)
				{ 
					Enumeration elements = render.elements();
					while(elements.hasMoreElements()){
						JObject object = (JObject)elements.nextElement();
						
						// Only the first row under the pointer gets the press.
						if(object.collideWish(x, y))
						{
							object.pointerPressed(x, y);
							
							break;
						}
					}
				}
				
				public void pointerReleased(int x, int y)
				{
					// Every visible row gets the release, so a pressed button is reset even if the
					// pointer slid onto another row.
					Enumeration elements = render.elements();
					while(elements.hasMoreElements()){
						JObject object = (JObject)elements.nextElement();
						object.pointerReleased(x, y);
					}
				} 
				
				private void refresh()
				{
					render.removeAllElements();

					if(page*PAGE_PROP_LIMIT<all.size())
					{
						// end is the start index plus the rows left, capped at six: with 14
						// guilds, page 1 gives 6 + min(6, 8) = 12 and page 2 gives 12 + min(6, 2)
						// = 14.
						int end = page*PAGE_PROP_LIMIT+Math.min(PAGE_PROP_LIMIT, all.size()-page*PAGE_PROP_LIMIT);
						for(int i=page*PAGE_PROP_LIMIT;i<end;i++)
						{
							JObject object = (JObject) all.elementAt(i);
							
							render.addElement(object);
						}
					}			
				}
				
				public void pageUp()
				{
					// Going back from page 0 wraps to the last page: with 14 guilds, (14 - 1) / 6
					// = 2. With no guilds, Java's truncating division gives 0 and end is 0, so
					// nothing is added.
					if(page>0)
						page--;
					else
						page=(all.size()-1)/PAGE_PROP_LIMIT;
					
					render.removeAllElements();
					int end = page*PAGE_PROP_LIMIT+Math.min(PAGE_PROP_LIMIT, all.size()-page*PAGE_PROP_LIMIT);
					for(int i=page*PAGE_PROP_LIMIT;i<end;i++)
					{
						JObject object = (JObject) all.elementAt(i);
						
						render.addElement(object);
					}
				}
				
				public void pageDown()
				{
					// Moves forward only if the next page starts inside all; otherwise it wraps to
					// 0. With 14 guilds on page 2, 18 < 14 fails, so page becomes 0.
					if((page+1)*PAGE_PROP_LIMIT<all.size())
						page++;
					else
						page=0;
					
					render.removeAllElements();
					int end = page*PAGE_PROP_LIMIT+Math.min(PAGE_PROP_LIMIT, all.size()-page*PAGE_PROP_LIMIT);
					for(int i=page*PAGE_PROP_LIMIT;i<end;i++)
					{
						JObject object = (JObject) all.elementAt(i);
						
						render.addElement(object);
					}
				}
				
				public int getPage()
				{
					return page;
				}
				
				public int getPageLimit()
				{
					// Ceiling of size / 6: 14 guilds give 2 + 1 = 3 pages, and 0 guilds give 0.
					return all.size()/PAGE_PROP_LIMIT+(all.size()%PAGE_PROP_LIMIT==0?0:1);
				}
			} 
			
		}
	}
	
	private class GuildComponent extends JObject
	{
		private GuildData	data;
		
		private CString name;
		private CString level;
		private CString member;
		private CString base;
		private CString  chairman;
		
		private JObject state;
				
		public GuildComponent()
		{
			super();
			
			// A row spans the full 680-pixel Center width and is 48 pixels high.
			initialization(x, y, 680, 48, anchor);
			
			name 	 = new CString(Config.FONT_22, "");
			name.setInsideColor(0xffffff);
			
			level 	 = new CString(Config.FONT_22, "");
			level.setInsideColor(0xffffff);
			
			member   = new CString(Config.FONT_22, "");
			member.setInsideColor(0xffffff);
			
			base 	 = new CString(Config.FONT_22, "");
			base.setInsideColor(0xffffff);
			
			chairman = new CString(Config.FONT_22, "");
			chairman.setInsideColor(0xffffff);
			
			// state holds the apply button until apply() swaps it for a text label. The pointer
			// handlers test for ApplyBtn, so the label ignores input.
			state = new ApplyBtn();
		}
		
		public void init(GuildData data)
		{
			this.data = data;
			
			name.setString(data.name);
			level.setString(String.valueOf(data.level));
			// Shown as current over limit, e.g. 12 and 30 give "12/30".
			member.setString(data.member+"/"+data.menberlimit);
			base.setString(String.valueOf(data.base));
			chairman.setString(data.chairman);
		}
		
		public void apply()
		{
			state = null;
			
			CString _state = new CString(Config.FONT_22,  "已申请");
			_state.setInsideColor(0x00ff00);
			state = _state;
		}
		
		public void paint(Graphics g)
		{
			name.position(getLeft()+SIDE[0], getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
			name.paint(g);
			
			level.position(getLeft()+SIDE[1], getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
			level.paint(g);
			
			member.position(getLeft()+SIDE[2], getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
			member.paint(g);
			
			base.position(getLeft()+SIDE[3], getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
			base.paint(g);
			
			chairman.position(getLeft()+SIDE[4], getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
			chairman.paint(g);
			
			state.position(getRight()-48, getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
			state.paint(g);
		}
		
		public void pointerPressed(int x, int y)
		{
			// A press only arms the button; the action waits for the release.
			if(state != null && (state instanceof ApplyBtn))
			{
				ApplyBtn btn = (ApplyBtn) state;
				
				if(btn.collideWish(x, y))
				{
					btn.push(true);
				}
			}
		}
		
		public void pointerReleased(int x, int y)
		{
			if(state != null && (state instanceof ApplyBtn))
			{
				ApplyBtn btn = (ApplyBtn) state;
				
				// The action fires only when both the press and the release land on the button.
				if(btn.ispush() && btn.collideWish(x, y))
				{
					btn.action();
				}
				
				btn.push(false);
			}
		}
		
		private class ApplyBtn extends GlassButton
		{

			@Override
			public Image getWordImage() 
			{
				return getImage("word_apply.png",ImageReader.WORD);
			}

			@Override
			public void action() 
			{
				OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
				
				if(data != null)
				{
					try{
						// Locks the screen until GuildApplyReply.readData unlocks it.
						Config.lockScreen();
						
				    	// The handler is registered before sending so that a fast reply finds it.
				    	GameManage.net.addReply( new GuildApplyReply(GuildComponent.this) );
				    	
				    	SendStream		sending = new SendStream();
						GameDataOutputStream  	gdos 	= sending.getGdos();
						// Subcommand 3 followed by the guild name; GuildApplyReply switches on the
						// same subcommand.
						gdos.writeByte( 3 );
				    	gdos.writeUTF(data.name);
				    	sending.send((byte)-77);
				    }catch(Exception e){e.printStackTrace();}
				}
				
			}
			
		}
	}
	
	/*============================================[　内部数据节点　]================================================*/
	private class Data
	{
		/**
		 * Set by GuildListReply once the reply has been read; GuildListScreen.logic polls it.
		 */
		public boolean finish;
		
		public Data()
		{
			try{
				// Registered before the request goes out, as in ApplyBtn.action.
				GameManage.net.addReply( new GuildListReply() );
				GameManage.net.sendData((byte)-77, (byte)4);
			}catch(IOException e){e.printStackTrace();}
		}
		
		/**
		 * Stays null until a reply with subcommand 4 is parsed.
		 */
		public GuildData[] guildDatas;
		
		private class GuildListReply implements NetReply{

			@Override
			public String getKey() 
			{
				// Both reply classes use this same key; each one removes itself when its reply
				// arrives.
				return String.valueOf(179);
			}

			@Override
			public void readData(ByteArrayInputStream bais) 
			{
				// Removing the handler first makes it fire once.
				GameManage.net.removeReply( getKey() );
				
				try{
					GameDataInputStream gdis = new GameDataInputStream(bais);
					
					byte cmd = gdis.readByte();
					// Only subcommand 4 is parsed; any other value leaves guildDatas null and the
					// list empty.
					switch(cmd)
					{
						case (byte) 4:
							
							// A count comes first, then per guild: name (UTF), level (byte),
							// member count (int), member limit (int), base (byte) and chairman
							// (UTF). This order must match the sender.
							guildDatas = new GuildData[gdis.readInt()];
							for(int i=0;i<guildDatas.length;i++)
							{
								GuildData gd = new GuildData();
								gd.name = gdis.readUTF();
								gd.level = gdis.readByte();
								gd.member = gdis.readInt();
								gd.menberlimit = gdis.readInt();
								gd.base = gdis.readByte();
								gd.chairman = gdis.readUTF();
								
								guildDatas[i] = gd;
							}
							
					}
					
					gdis.close();
				}catch(Exception e){e.printStackTrace();}
				
				// This sits outside the try, so finish is set even when reading throws, and
				// loading still ends.
				finish = true;
			}
			
		}
	}
	
	private class GuildApplyReply implements NetReply
	{
		/**
		 * The row to mark as applied on success.
		 */
		private GuildComponent gc;
		
		public GuildApplyReply(GuildComponent gc)
		{
			this.gc = gc;
		}
		
		@Override
		public String getKey() {
			return String.valueOf(179);
		}

		@Override
		public void readData(ByteArrayInputStream bais) 
		{
			GameManage.net.removeReply( getKey() );
			
            try {
            	GameDataInputStream gdis = new GameDataInputStream(bais);
	    		
                byte cmd = gdis.readByte();
                switch(cmd)
                {
                	case (byte) 3:

                		// Result code: 0 marks the row applied; 1 shows a general failure, 2 says
                		// the guild does not exist, 3 says its member limit is reached. Other
                		// codes show nothing.
                		switch(gdis.readByte())
                		{
	                		case 0:
	                			gc.apply();
	                			
	                			break;
	                			
	                		case 1: 
	                			MessageBox.getInstance().sendMessage("申请公会失败！");
	                		
	                			break;
	                			
	                		case 2:
	                			MessageBox.getInstance().sendMessage("申请公会不存在！");
	                		
	                			break;
	                			
	                		case 3:
	                			MessageBox.getInstance().sendMessage("申请公会成员已达上限！");
	                		
	                			break;
                		}
                		
                		break;
                }
                
                gdis.close();
			} catch (Exception e) {e.printStackTrace();}
			
			// Runs after the try, so the lock taken in ApplyBtn.action is released even when
			// reading fails.
			Config.UnlockScreen();
		}
		
	}
	
	/**
	 * One guild's row data, filled field by field in GuildListReply.readData and shown by
	 * GuildComponent.init.
	 */
	private class GuildData
	{
		public String name;
		public int level;
		public int member;
		public int menberlimit;
		public int base;
		public String chairman;
	}

}
