/*
 * Shows a scrollable list of the guild's members with column headers, an online count and a close
 * action that returns to GuildScreen. The constructor copies the member vector and passes it
 * through Plate.create to Center.init, which builds one MemberComponent row per member. Tapping a
 * row looks up the viewer and the chosen member in GuildData by name. When both are found and
 * differ, it opens GuildMemberFunctionListScreen with an Event callback. That callback is how a
 * kick made from the menu updates both the shared GuildData and the rows shown here.
 */
package HD.screen.guild.screen;

import HD.connect.EventConnect;
import HD.screen.component.InfoPlate;
import HD.screen.guild.GuildData;
import HD.screen.guild.GuildMember;
import HD.screen.guild.GuildMemberEventConnect;
import HD.screen.guild.MemberComponent;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.object.viewframe.LinearFrame;

import JObject.ImageObject;
import JObject.JList;
import JObject.JObject;

import engineModule.GameCanvas;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import map.MapManage;

import other.JSlipC;

import ui.OutMedia;

public class GuildMemberScreen extends engineModule.Module
{

	/**
	 * Shared with Event, which removes kicked members from it, and read again on each tap to find
	 * the viewer and the target.
	 */
	private GuildData guildData;
	
	private Plate plate;
	
	public GuildMemberScreen(GuildData guildData)
	{
		this.guildData = guildData;
		
		plate = new Plate(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
		
		// Copies the elements into a fresh Vector, so the rows are built from the roster as it
		// stands when the screen opens.
		Vector data = new Vector();
		
		Enumeration enu = guildData.getGuildMember().elements();
		
		while(enu.hasMoreElements()) {
			data.addElement(enu.nextElement());
		}
		
		plate.create(data);
	}
	
	public void paint(Graphics g)
	{
		plate.paint(g);
	}
	
	public void pointerPressed(int x, int y) 
	{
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
	
	public void end() 
	{
		if(plate != null) {
			plate.clear();
		}
	}

	private class Plate extends InfoPlate
	{
		
		private Center center = new Center(344);
		
		public Plate(int x, int y, int anchor)
		{
			super(x, y, 480, anchor);
			
			// Closing removes this screen and loads a new GuildScreen instead of returning to an
			// existing one.
			setOnCloseListener(new EventConnect()
			{
				public void action() 
				{
					GuildMemberScreen.this.exit();
					
					GameManage.loadModule(
							new GuildScreen());
				}
			});
			
			setTitle(new Title());
			
			setBottomContext(new LeftBottom());
			
			setContext(center);
		}
		
		public void create(Vector data)
		{
			center.init(data);
		}
		
		private class LeftBottom extends JObject
		{

			private CString context;
			
			public LeftBottom()
			{
				Enumeration enu = 
					guildData.getGuildMember().elements();
				
				// Counts members whose getOnline is true, giving text such as 3/10 when 3 of 10
				// are online; the count is taken once, here.
				int onLine = 0;
				
				while(enu.hasMoreElements())
				{
					GuildMember member = (GuildMember)enu.nextElement();
					
					if(member.getOnline()) {
						onLine ++;
					}
				}
				
				context = new CString(Config.FONT_20, 
						"公会成员：" + onLine + "/" + guildData.getGuildMember().size());
				
				context.setInsideColor(0xFFFFFF);
				
				initialization(x, y, context.getWidth(), context.getHeight(), anchor);
			}
			
			public void paint(Graphics g) 
			{
				context.position(getMiddleX(), getMiddleY(), 3);
				context.paint(g);
			}
			
		}
		
		private class Title extends JObject
		{
			private CString word = 
				new CString(Config.FONT_28, " \u25CF 公会成员列表");
			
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
			
			private MemberComponent selected;
			
			// 列表标题资源
			private final String[] SOURCE = 
				{
					"word_rank_2.png", 
					"word_rank_7.png", 
					"word_rank_3.png", 
					"word_title_position.png", 
					"word_rank_4.png"
				};
			
			// 列表标题位置
			private final int[] SIDE = 
				{
					48, 160, 274, 388, 502
				};
			
			/**
			 * Header bar; each of the five titleWord images is centred on it at the SIDE offset
			 * with the same index, measured from the bar's left edge.
			 */
			private LinearFrame titleBg;
			
			private ImageObject line;
			
			private ImageObject[] titleWord;
			
			private JList list;
			
			private JSlipC slip;
			
			public Center(int height)
			{
				initialization(x, y, 560, height, anchor);
				
				titleBg = new LinearFrame(
						this.getImage("rect9.png", ImageReader.UI), this.getWidth());

				line = new ImageObject(this.getImage("line9.png", ImageReader.UI));
				
				titleWord = new ImageObject[SOURCE.length];
				
				for(int i = 0; i < titleWord.length; i ++) {
					titleWord[i] = new ImageObject(this.getImage(SOURCE[i], ImageReader.WORD));
				}
				
				// The list leaves 40 pixels of the centre area for the header, so with height 344
				// the list is 304 tall.
				list = new JList(this.getWidth(), this.getHeight() - 40);
				list.setDelay(4);
				
				// The scrollbar length is six sevenths of the list height, which is 260 for a
				// 304-pixel list after integer division.
				slip = new JSlipC(list.getHeight() * 6 / 7);
			}
			
			public void init(Vector data)
			{
				for(int i = 0; i < data.size(); i ++)
				{
					MemberComponent 
					component = new MemberComponent();
					component.create((GuildMember)data.elementAt(i));
					
					list.addOption(component);
				}
			}
			
			/**
			 * Removes the first row whose member name equals name; rows without data are skipped,
			 * and a name that is not present changes nothing.
			 */
			public void remove(String name)
			{
				for(int i = 0; i < list.size(); i ++)
				{
					MemberComponent 
					component = (MemberComponent)list.elementAt(i);
					
					if(component.getData() != null && 
							component.getData().getName().equals(name))
					{
						list.removeOption(component);
						
						break;
					}
				}
			}
			
			/**
			 * Finds the row by the member's name and rebuilds it in place with the new data; only
			 * the first match is updated.
			 */
			public void editor(GuildMember m)
			{
				for(int i = 0; i < list.size(); i ++)
				{
					MemberComponent 
					component = (MemberComponent)list.elementAt(i);
					
					if(component.getData() != null && 
							component.getData().getName().equals(m.getName()))
					{
						component.create(m);
						
						break;
					}
				}
			}
			
			public void paint(Graphics g) 
			{
				titleBg.position(
						getMiddleX(), getTop(), 17);
				titleBg.paint(g);
				
				line.position(
						titleBg.getMiddleX(), titleBg.getBottom(), 33);
				line.paint(g);
				
				for(int i = 0; i < titleWord.length; i ++)
				{
					titleWord[i].position(
							titleBg.getLeft() + SIDE[i], 
							titleBg.getMiddleY(), 3);
					titleWord[i].paint(g);
				}
				
				list.position(getMiddleX(), titleBg.getBottom() + 8, 17);
				list.paint(g);
				
				// The scrollbar reads firstElement, so it is drawn only when the list has rows; it
				// sits 8 pixels to the right of the list.
				if(!list.isEmpty())
				{
					slip.position(list.getRight() + 8, list.getMiddleY(), 6);
					slip.updataradio(list.getTop(), list.firstElement().getTop(), 
							list.getTotalHeight(), list.getHeight(), list.getMoveHeight());
					slip.paint(g);
				}
			}
			
			public void pointerPressed(int x, int y)
			{
				// Only presses inside the list are handled, and the first row under the pointer
				// becomes the pushed selection.
				if(list.collideWish(x, y))
				{
					list.pointerPressed(x, y);
					
					for(int i = 0; i < list.size(); i ++)
					{
						MemberComponent 
						component = (MemberComponent)list.elementAt(i);
						
						if(component.collideWish(x, y))
						{
							component.push(true);
							
							selected = component;
							
							break;
						}
					}
				}
			}
			
			public void pointerReleased(int x, int y)
			{
				list.pointerReleased(x, y);
				
				if(selected != null)
				{
					// A menu opens only if the selection is still pushed and the release lands on
					// that same row; a long drag un-pushes it first.
					if(selected.ispush())
					{
						if(selected.collideWish(x, y))
						{
							OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
							
							// 自身的公会信息
							GuildMember own = 
								guildData.getMemberInfo(MapManage.role.getName());
							
							// 选中的公会信息
							GuildMember member = selected.getData() == null ? 
									null : guildData.getMemberInfo(selected.getData().getName());
							
							// Both lookups must succeed and return different entries, so the
							// viewer's own row opens nothing when both lookups return the same
							// entry.
							if(own != null && member != null && own != member)
							{
								GuildMemberFunctionListScreen 
								screen = new GuildMemberFunctionListScreen(own, member);
								// The Event lets a kick made from the menu remove the row from
								// this list.
								screen.setEvent(new Event());
								
								GameManage.loadModule(screen);
							}
						}
					}
					
					// The selection is un-pushed on every release but keeps its reference until
					// the next press or a long drag.
					selected.push(false);
				}
			}
			
			public void pointerDragged(int x, int y)
			{
				list.pointerDragged(x, y);
				
				if(list.isDragged()) {
					slip.startTime();
				}
				
				// Once the drag passes the list's threshold, the pending tap is cancelled so that
				// scrolling does not open the menu.
				if(list.overDraggedHeight(y))
				{
					if(selected != null)
					{
						selected.push(false);
						
						selected = null;
					}
				}
			}
			
		}
		
	}
	
	/**
	 * Callback handed to the function list: editorMember refreshes one row, and removeMember drops
	 * the member from the shared data first and then from the visible list.
	 */
	private class Event implements GuildMemberEventConnect
	{

		public void editorMember(GuildMember m)
		{
			plate.center.editor(m);
		}
		
		public void removeMember(String name)
		{
			guildData.removeMember(name);
			
			plate.center.remove(name);
		}
		
	}
	
}
