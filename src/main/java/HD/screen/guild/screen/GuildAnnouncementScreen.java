/*
 * Shows the guild announcement as one wrapped, scrollable text inside a framed panel with a row of
 * buttons. The edit button is added only when the current role's member record has purview bit 4
 * set; the close button is always added. Editing opens a multi-line input, filters the text and
 * keeps it in the announcement field while a packet tagged 9 goes to the server. On a success
 * reply the list is rebuilt from that field and the text is written back to GuildData.
 */
package HD.screen.guild.screen;

import AndroidInput.AndroidInput;
import AndroidInput.InputAction;

import HD.messagebox.MessageBox;
import HD.screen.component.GlassButton;
import HD.screen.guild.GuildData;
import HD.screen.guild.GuildMember;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.object.button.JButton;

import JObject.ImageObject;
import JObject.JList;
import JObject.ViewClipObject;

import android.widget.EditText;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;
import main.Shield;

import map.MapManage;

import torveRo.NetReply;

import other.JSlipC;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;

public class GuildAnnouncementScreen extends engineModule.Module
{
	private GuildData data;
	private ViewClipObject bg;
	private ImageObject line;
	private Vector btns;
	private JList list;
	private JSlipC slip;
	
	public GuildAnnouncementScreen(GuildData data)
	{
		this.data = data;
		bg = new ViewClipObject(ImageReader.getImage("rect5.png", ImageReader.UI), 420, 400);
		line = new ImageObject(ImageReader.getImage("line7.png", ImageReader.UI));
		btns = new Vector();
		// The list sits inside the background with margins, and the scroll bar is six sevenths of
		// the list's height.
		list = new JList(bg.getWidth()-48, bg.getHeight()-104);
		slip=new JSlipC(list.getHeight()*6/7);
		// The member is looked up by the current role's name; if no record is found, no edit
		// button is added.
		GuildMember member = data.getMemberInfo(MapManage.role.getName());
		if(member != null && (member.getPurview()&4) == 4)
		{
			btns.addElement(new EditorBtn());
		}
		btns.addElement(new CloseBtn());
		create(data.getAnnouncement());
	}
	
	private void create(String str)
	{
		// The list is cleared first, so each call replaces the shown text rather than appending to
		// it. The whole announcement becomes one CString wrapped to the list width, with each '\n'
		// changed to '$' before it is passed in.
		list.removeAllElements();
		char[] chars = str.toCharArray();
		for(int i = 0; i < chars.length; i++)
		{
			if(chars[i] == '\n')
			{
				chars[i] = '$';
			}
		}
		String ann = new String(chars);
		CString word = new CString(Config.FONT_18, ann, list.getWidth(), 3);
		word.setInsideColor(0xffffff);
		list.addOption(word);
	}

	@Override
	public void paint(Graphics g)
	{
		bg.position(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
		bg.paint(g);
        bg.paint(g);
        list.position(bg.getMiddleX(), bg.getTop()+24, 17);
        list.paint(g);
        // The scroll bar is drawn only when there is text, since it reads the position of the
        // first element.
        if(!list.isEmpty()){
            slip.position(list.getRight()+4, list.getMiddleY(), 6);
            slip.updataradio(list.getTop(), list.firstElement().getTop(), list.getTotalHeight(), list.getHeight(), list.getMoveHeight());
            slip.paint(g);
        }
		line.position(bg.getMiddleX(), bg.getBottom()-72, 3);
		line.paint(g);
		for(int i = 0; i < btns.size(); i++)
		{
			JButton button = (JButton)btns.elementAt(i);
			// The buttons are centred under the divider, 88 pixels apart. Example: with two
			// buttons the first is at mid - 88 + 44 = mid - 44 and the second at mid + 44; a
			// single button sits at mid.
			button.position(line.getMiddleX()-((btns.size()*88)>>1)+44+i*88, line.getBottom()+4, 17);
			button.paint(g);
		}
	}
	
	@Override
	public void pointerPressed(int px, int py)
	{
		for(int i = 0; i < btns.size(); i++)
		{
			JButton button = (JButton)btns.elementAt(i);
			// Only the first button hit is pushed.
			if(button.collideWish(px, py))
			{
				button.push(true);
				break;
			}
		}
	}
	
	@Override
	public void pointerReleased(int px, int py)
	{
		// Every button is released, and the action fires only if the same button was pushed and is
		// still under the finger.
		for(int i = 0; i < btns.size(); i++)
		{
			JButton button = (JButton)btns.elementAt(i);
			if(button.ispush() && button.collideWish(px, py))
			{
				button.action();
			}
			button.push(false);
		}
	}

	private void exit()
	{
		GameManage.remove(this);
	}
	
	@Override
	public void pointerDragged(int px, int py)
	{
		
	}
	
	private class EditorBtn extends GlassButton
	{

		@Override
		public Image getWordImage()
		{
			return getImage("word_editor.png", ImageReader.WORD);
		}

		@Override
		public void action()
		{
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			String text;
			// A null or empty announcement opens the editor with empty text.
			if(data.getAnnouncement() == null || data.getAnnouncement().equals(""))
			{
				text = "";
			}
			else
			{
				text = data.getAnnouncement();
			}
			new AndroidInput(text, "请输入公会简介，最多100个汉字", 100, new InputAction()
			{
				
				@Override
				public void action(EditText et)
				{
					String input = et.getText().toString();
					if (input != null)
					{
						input = input.trim();
						// Input that is empty after trimming is dropped and nothing is sent.
						if (!input.equals(""))
						{
							String m = Shield.doFilter(input);
							// The filtered text is kept before sending, because the reply applies
							// it only on success.
							announcement = m;
							try
							{
								GameManage.net.addReply(new EidtAnnouncementReply());
								ByteArrayOutputStream baos = new ByteArrayOutputStream();
								GameDataOutputStream dos = new GameDataOutputStream(baos);
								// Packet layout: tag 9, then the filtered text as UTF. The reply
								// checks for the same tag.
								dos.writeByte(9);
								dos.writeUTF(m);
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
				}
			}).setSingleLine(false);
		}
	}
	
	private class CloseBtn extends GlassButton
	{

		@Override
		public Image getWordImage()
		{
			return getImage("word_close.png", ImageReader.WORD);
		}

		@Override
		public void action()
		{
			OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
			exit();
		}
	}
	
	/**
	 * Holds the pending edit, shared between the input callback that sets it and the reply that
	 * applies it.
	 */
	private String announcement;
	
	private class EidtAnnouncementReply implements NetReply
	{

		@Override
		public String getKey()
		{
			return String.valueOf(181);
		}

		@Override
		public void readData(ByteArrayInputStream bais)
		{
			GameManage.net.removeReply(getKey());
			try
			{
				GameDataInputStream dis = new GameDataInputStream(bais);
				byte type = dis.readByte();
				byte code = dis.readByte();
				if(type == 9)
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
						MessageBox.getInstance().sendMessage("修改公告成功");
						// GuildData and the shown list are both updated only on code 0; refusals
						// just show a message.
						if(announcement != null)
						{
							create(announcement);
							data.setAnnouncement(announcement);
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
			// The screen is unlocked after parsing, and also after a parse exception, since this
			// line follows the catch.
			Config.UnlockScreen();
		}
		
	}
}
