/*
 * Draws one slot of a battle lineup: a background frame sized from the given image, the slot
 * number, and on top an optional FlagFrame with the assigned role's portrait, name, level and a
 * mercenary tag. The role field r belongs to the outer frame and is shared with FlagFrame, which
 * reads and writes it through getRole and setRole. FlagFrame draws its portrait block only after a
 * bust has been set.
 */
package HD.battle.ui.teamframe;

import HD.battle.connect.RoleConnect;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.object.Bust;
import HD.ui.object.lv.LevelF;
import HD.ui.object.number.NumberQ;

import JObject.ImageObject;
import JObject.JObject;

import javax.microedition.lcdui.Graphics;

public class BattleSitFrame extends JObject
{
	private RoleConnect r;
	private Bust tempbust;
	private ImageObject framebk;
	private NumberQ numq;
	private FlagFrame ff;
	
	/**
	 * The slot takes its size from io, so it matches its background image. framebk must be
	 * assigned before FlagFrame is built, because that constructor reads framebk's size.
	 */
	public BattleSitFrame(ImageObject io, int x, int y, int anchor, int index)
	{
		initialization(x, y, io.getWidth(), io.getHeight(), anchor);
		framebk = io;
		// The index is turned into text for the number display, so index 0 shows as "0".
		numq = new NumberQ(index + "");
		ff = new FlagFrame();
	}
	
	/**
	 * Layers are painted back to front around the same middle point, so the flag frame covers the
	 * background and the number.
	 */
	public void paint(Graphics g)
	{
		framebk.position(getMiddleX(), getMiddleY(), 3);//背景框
		framebk.paint(g);
		numq.position(getMiddleX(), getMiddleY(), 3);//角色序号
		numq.paint(g);
		if(ff != null)
		{
			ff.position(getMiddleX(), getMiddleY(), 3);//所在位置,角色头像
			ff.paint(g);
		}	
	}
	
	public class FlagFrame extends JObject
	{
		private ImageObject imgmer; 
		private Bust bust;
		private ImageObject flag = new ImageObject(getImage("headframe.png", ImageReader.BATTLE));
		private ImageObject name_strip = new ImageObject(getImage("name_bar.png", ImageReader.UI));
		private CString name = new CString(Config.FONT_14,  " ");
		private LevelF level;
		
		public FlagFrame()
		{
			name.setStyle(1);
			name.setColor(0xffffff, 0);
			level = new LevelF();
			initialization(x, y, framebk.getWidth(), framebk.getHeight(), anchor);
		}
		
		public void paint(Graphics g)
		{
			// Nothing in the portrait block is drawn until setBust has been called with a non-null
			// bust.
			if(bust != null)
			{
				flag.position(getMiddleX(), getMiddleY(), 3);
				flag.paint(g);
				bust.position(flag.getMiddleX(), flag.getMiddleY() - 14, 3);
				bust.paint(g);
				name_strip.position(flag.getMiddleX(), flag.getBottom() - 18, 33);
				name_strip.paint(g);
				name.setString(r.getName());
				name.position(name_strip.getMiddleX(), name_strip.getMiddleY(), 3);
				name.paint(g);
				// The level badge is skipped when the level is 0 or below.
				if(r != null && r.getLevel() > 0)
				{
					level.set(String.valueOf(r.getLevel()));
					level.position(bust.getLeft() + 6, bust.getTop(), 17);
					level.paint(g);
				}	
			}
			if(r != null && r.isMer())
			{
				// The mercenary word image is loaded the first time it is needed and reused after
				// that.
				if(imgmer == null)
				{
					imgmer = new ImageObject(getImage("word_mercenary.png", ImageReader.WORD));
				}
				imgmer.position(framebk.getRight() - 3, level.getBottom() + 3, 36);
				imgmer.paint(g);
			}
			
		}
		
		public void released()
		{
			if (framebk != null)
			{
				framebk.clear();
			}
			if (bust != null)
			{
				bust.clear();
			}
			if (name_strip != null)
			{
				name_strip.clear();
			}
			if (imgmer != null)
			{
				imgmer.clear();
			}
		}
		
		public Bust getBust()
		{
			return bust;
		}
		
		public RoleConnect getRole()
		{
			return r;
		}
		
		public void setBust(Bust _bust)
		{
			this.bust = _bust;
		}

		/**
		 * This stores into the enclosing BattleSitFrame's r, so the role is held by the outer slot
		 * rather than by this FlagFrame.
		 */
		public void setRole(RoleConnect _r)
		{
			r = _r;
		}
	}
	
	public FlagFrame getFlagFrame()
	{
		return ff;
	}
	
	public void setFlagFrame(FlagFrame f)
	{
		this.ff = f;
	}
}
