/*
 * Shows a quick-battle result panel: a background that first grows vertically around the screen
 * center, then two bars of role portraits facing a central VS image. Callers fill the bars with
 * adddata and hand over a result stream with addScript, then set a shake mode and the start flag.
 * Each run step after that shakes the panel for two swings, applies the stream's HP and MP updates
 * to matching portraits, waits five steps, restores the panel position and sends byte 112 through
 * GameManage.net. Portraits whose HP first drops to zero switch to gray images that are built
 * lazily and shared through this panel's fields.
 */
package HD.battle.quick;

import HD.battle.data.BattleRoleData;
import HD.battle.easybattle.ui.LineControl;
import HD.data.JobData;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.object.Bust;
import HD.ui.object.number.NumberN;

import JObject.ImageObject;
import JObject.JObject;

import battle.DrawMpHp;

import engineModule.GameCanvas;

import torleNia.Brush;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import other.Tools;

import jalteRen.GameDataInputStream;

public class QuickAuto extends JObject
{
	private byte			rightnum		= 4;
	private byte			leftnum			= 8;
	private Image			back;
	private ImageObject		image_vs;
	private Image			imgtiao;
	private Image			imghp;
	private Image			imgmp;
	private Image			imageframe;
	private Image			imageframe2;
	/**
	 * Gray copies are built by the first createGray call and reused by every later icon.
	 */
	private Image			imageframegray;
	private Image			imgcha;
	private Image			imghpgray;
	private Image			imgmpgray;
	private Image			imgtiaogray;
	/**
	 * Index 0 holds roles on selfsite, right-anchored left of the VS image; index 1 holds the
	 * other side, to its right.
	 */
	private HeadBar[]		headbar;
	private EPScreen		eps;
	private boolean			isstart;
	/**
	 * Shake amplitude in pixels per axis; each shake step moves the panel by plus or minus this
	 * much.
	 */
	private int				limx			= 2, limy = 2;
	private int				offx, offy;
	/**
	 * Sign of the last applied offset per axis; the switch tests it to flip direction each step.
	 */
	private int				compairoffx, compairoffy;
	/**
	 * Shake pattern: 1 and 2 are vertical, 3 and 4 horizontal, 5 to 8 diagonal; any other value
	 * leaves the panel still and count never grows, so the finish branch is never reached.
	 */
	private byte			mode;
	/**
	 * count is the number of completed swings; shaking stops once it reaches limcount.
	 */
	private byte			count, limcount	= 2;
	private LineControl		linecontrol;
	/**
	 * Pending result stream; it is set to null after the post-shake wait, and a null stream
	 * triggers the reset and the network send.
	 */
	private GameDataInputStream	gdis;
	/**
	 * runScript runs when wait is 0, and the stream is dropped on the step where wait was 4, so
	 * five steps in all.
	 */
	private byte 			wait;
	/**
	 * Panel top-left saved at construction, used to undo the drift the shake leaves.
	 */
	private int				markx,marky;
	
	/**
	 * Gray copies of the ten digit images, built once and shared by every grayed icon.
	 */
	private Image[] graynum;
	
	public QuickAuto()
	{
		// Centered on screen, full screen width and 174 pixels tall.
		initialization(GameCanvas.width >> 1, GameCanvas.height >> 1, GameCanvas.width, 174, Graphics.HCENTER | Graphics.VCENTER);
		eps = new EPScreen();
		back = getImage("bg.png", ImageReader.UI);
		image_vs = new ImageObject(getImage("vs.png", ImageReader.BATTLE), getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
		imgtiao = getImage("tiao.png", ImageReader.BATTLE);
		imghp = getImage("b_hp.png", ImageReader.UI);
		imgmp = getImage("b_mp.png", ImageReader.UI);
		imageframe = getImage("headframe.png", ImageReader.BATTLE);
		imageframe2 = getImage("headframe2.png", ImageReader.BATTLE);
		imgcha = getImage("quickcha.png", ImageReader.BATTLE);
		headbar = new HeadBar[2];
		// Right bar starts at the VS image's right edge and reaches 10 pixels short of the screen
		// edge; its height fits two rows of frames overlapping by 5 pixels.
		headbar[1] = new HeadBar(getMiddleX() + image_vs.getWidth() / 2, getMiddleY(), GameCanvas.width - (getMiddleX() + image_vs.getWidth() / 2) - 10, imageframe.getHeight() * 2 - 5, Graphics.LEFT | Graphics.VCENTER, 1);
		// Left bar mirrors it, right-anchored at the VS image's left edge.
		headbar[0] = new HeadBar(getMiddleX() - image_vs.getWidth() / 2, getMiddleY(), getMiddleX() - image_vs.getWidth() / 2 - 10, imageframe.getHeight() * 2 - 5, Graphics.RIGHT | Graphics.VCENTER, 0);
		linecontrol = new LineControl(getWidth(), getHeight());
		this.markx = getLeft();
		this.marky = getTop();
	}

	public void released()
	{
		// Drops the images cached by the constructor and createGray, then clears the line control
		// and both bars.
		ImageReader.removeImage("bg.png", ImageReader.UI);
		ImageReader.removeImage("vs.png", ImageReader.BATTLE);
		ImageReader.removeImage("tiao.png", ImageReader.BATTLE);
		ImageReader.removeImage("b_hp.png", ImageReader.BATTLE);
		ImageReader.removeImage("b_mp.png", ImageReader.BATTLE);
		ImageReader.removeImage("headframe.png", ImageReader.BATTLE);
		ImageReader.removeImage("headframe2.png", ImageReader.BATTLE);
		ImageReader.removeImage("quickcha.png", ImageReader.BATTLE);
		for (int i = 0; i < 10; i++)
			ImageReader.removeImage("number_n_" + i + ".png", ImageReader.NUMBER);
		linecontrol.clear();
		headbar[0].clear();
		headbar[1].clear();
	}
	
	public void adddata(BattleRoleData[] data, byte selfsite)
	{
		int length = data.length;
		for (int i = 0; i < length; i++)
		{
			// Roles whose direct equals selfsite go to the left bar with headframe, the rest to
			// the right bar with headframe2; each is keyed by its code so runScript can find it.
			if (data[i].getDirect() == selfsite)
				headbar[0].add(new HeadIcon(imageframe, data[i]), data[i].getCode());
			else
				headbar[1].add(new HeadIcon(imageframe2, data[i]), data[i].getCode());
		}
	}

	public void addScript(GameDataInputStream gdis)
	{
		this.gdis = gdis;
	}

	private void runScript()
	{
		try
		{
			// Stream layout: one ignored byte, a signed count byte, then count records of int
			// code, short new HP and short new MP; a negative count reads no records.
			gdis.readByte();
			byte count = gdis.readByte();
			for (int i = 0; i < count; i++)
			{
				int code=gdis.readInt();
				short frecrole_changeHp=gdis.readShort();
				short frecrole_changeMp=gdis.readShort();				
				// Codes found in neither bar are still read, which keeps later records aligned,
				// and are then ignored.
				if(headbar[0].check(code))
				{
					HeadIcon headIcon=headbar[0].getHeadIcon(code);
					// Grays the portrait only when HP goes from nonzero to zero, so a repeated
					// zero does not rebuild it.
					if(frecrole_changeHp==0)
						if(headIcon.getHp()!=0)
							headIcon.createGray();
					// HP and MP are replaced by the streamed values, not added to.
					headIcon.setHp(frecrole_changeHp);
					headIcon.setMp(frecrole_changeMp);
				}else if(headbar[1].check(code))
				{
					HeadIcon headIcon=headbar[1].getHeadIcon(code);
					if(frecrole_changeHp==0)
						if(headIcon.getHp()!=0)
							headIcon.createGray();
					headIcon.setHp(frecrole_changeHp);
					headIcon.setMp(frecrole_changeMp);
				}
			}			
		} catch (IOException e)
		{
			// A read failure ends the loop; records already read keep their updates.
			e.printStackTrace();
		}
	}

	/**
	 * Fills the bars with fixed sample portraits, five on the left and eight on the right, which
	 * puts the right bar into its two-row layout.
	 */
	private void test()
	{
		headbar[0].add(new HeadIcon(imageframe, 2, 0), 0);
		headbar[0].add(new HeadIcon(imageframe, 2, 0), 1);
		headbar[0].add(new HeadIcon(imageframe, 1, 0), 2);
		headbar[0].add(new HeadIcon(imageframe, 3, 0), 3);
		headbar[0].add(new HeadIcon(imageframe, 3, 0), 4);
		headbar[1].add(new HeadIcon(imageframe2, 2, 1), 5);
		headbar[1].add(new HeadIcon(imageframe2, 1, 1), 6);
		headbar[1].add(new HeadIcon(imageframe2, 2, 1), 7);
		headbar[1].add(new HeadIcon(imageframe2, 3, 1), 8);
		headbar[1].add(new HeadIcon(imageframe2, 2, 1), 9);
		headbar[1].add(new HeadIcon(imageframe2, 1, 1), 10);
		headbar[1].add(new HeadIcon(imageframe2, 2, 1), 11);
		headbar[1].add(new HeadIcon(imageframe2, 3, 1), 12);
	}

	public void updataXY()
	{
		if (isstart)
		{
			if (count >= limcount)
			{
				if(gdis != null)
				{
					// Results are applied once, on the first step after the shake.
					if(wait == 0)
						runScript();
					if(wait++ >= 4)
					{
						gdis=null;
						wait=0;
					}
				}
				else
				{
					// Resets the shake state so a later setstart(true) replays from the start;
					// because isstart turns false, the byte 112 message goes out once per start.
					isstart = false;
					count = 0;
					offx = 0;
					offy = 0;
					mode = 0;
					compairoffx=compairoffy=0;
					try
					{
						GameManage.net.sendData((byte) 112);
					} catch (IOException e)
					{
						e.printStackTrace();
					}
				}
				// Snaps back to the saved corner, since the alternating offsets leave net drift:
				// mode 1 moves -2, +2, -2 and ends 2 pixels up.
				this.position(markx,marky, Graphics.TOP | Graphics.LEFT);
			}
			else
			{
				// shake the panel; each completed swing counts once
				switch (mode)
				{
				// Mode 1 with limy 2: offy goes -2 (count 1), +2, -2 (count 2), and then shaking
				// stops; mode 2 mirrors this, starting downward.
				case 1:
					if (compairoffy >= 0)
					{
						offy = compairoffy = -limy;
						count++;
					}
					else
						offy = compairoffy = (limy);
					break;
				case 2:
					if (compairoffy <= 0)
					{
						offy = compairoffy = limy;
						count++;
					}
					else
						offy = compairoffy = (-limy);
					break;
				// Modes 3 and 4 do the same on the x axis.
				case 3:
					if (compairoffx >= 0)
					{
						offx = compairoffx = -limx;
						count++;
					}
					else
						offx = compairoffx = (limx);
					break;
				case 4:
					if (compairoffx <= 0)
					{
						offx = compairoffx = limx;
						count++;
					}
					else
						offx = compairoffx = (-limx);
					break;
				// Diagonal modes toggle both axes each step, but only the x toggle advances count;
				// the four modes differ in the direction each axis starts.
				case 5:
					if (compairoffy >= 0)
						offy = compairoffy = -limy;
					else
						offy = compairoffy = (limy);
					if (compairoffx >= 0)
					{
						offx = compairoffx = -limx;
						count++;
					}
					else
						offx = compairoffx = (limx);
					break;
				case 6:
					if (compairoffy >= 0)
						offy = compairoffy = -limy;
					else
						offy = compairoffy = (limy);
					if (compairoffx <= 0)
					{
						offx = compairoffx = limx;
						count++;
					}
					else
						offx = compairoffx = (-limx);
					break;
				case 7:
					if (compairoffy <= 0)
						offy = compairoffy = limy;
					else
						offy = compairoffy = (-limy);
					if (compairoffx >= 0)
					{
						offx = compairoffx = -limx;
						count++;
					}
					else
						offx = compairoffx = (limx);
					break;
				case 8:
					if (compairoffy <= 0)
						offy = compairoffy = limy;
					else
						offy = compairoffy = (-limy);
					if (compairoffx <= 0)
					{
						offx = compairoffx = limx;
						count++;
					}
					else
						offx = compairoffx = (-limx);
					break;
				}
				// Offsets are applied relative to the current position, so movement accumulates
				// from step to step.
				this.position(getLeft() + offx, getTop() + offy, Graphics.TOP | Graphics.LEFT);
			}
		}
	}

	public void setstart(boolean b)
	{
		isstart = b;
	}

	public void setMode(int mode)
	{
		this.mode = (byte) mode;
	}

	public boolean getisstart()
	{
		return isstart;
	}

	public boolean expandfinish()
	{
		return eps.getfinish();
	}

	public void paint(Graphics g)
	{
		// The background always draws; the lines, VS image and bars appear only after the
		// expansion finishes.
		eps.paint(g);
		if (eps.getfinish())
		{
			linecontrol.paint(g);
			image_vs.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
			image_vs.paint(g);
			// Bars are repositioned on every paint so they follow the panel while it shakes.
			headbar[1].position(getMiddleX() + image_vs.getWidth() / 2 + 5, getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
			headbar[1].paint(g);
			headbar[0].position(getMiddleX() - image_vs.getWidth() / 2 + 4, getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
			headbar[0].paint(g);
			// Zeroing after drawing keeps an axis the current mode does not touch at zero.
			offx = 0;
			offy = 0;
		}
	}

	public void run()
	{
		// Shaking and script handling wait until the opening expansion is done.
		if (eps.getfinish())
			updataXY();
	}

	public Image getgrayImage(Image img, int level)
	{
		return Brush.grayImage(img, level);
	}

	/**
	 * Portrait card with frame, bust, HP and MP bars, level number and name; a role at zero HP
	 * gets a cross drawn over it.
	 */
	public class HeadIcon extends JObject
	{
		private ImageObject imgframe;
		private Bust		bust;
		private CString		cs;
		private int			site;
		private int			hpmax, mpmax;
		private int			hp, mp;
		private DrawMpHp	drawhp;
		private NumberN		number;

		public HeadIcon(Image imageframe, int hair, int site)
		{
			initialization(x, y, imageframe.getWidth(), imageframe.getHeight(), anchor);
			imgframe = new ImageObject(imageframe, getLeft(), getTop(), Graphics.TOP | Graphics.LEFT);
			bust = new Bust(hair);
			// Sample card with a fixed name, level 8, HP 20 of 100 and MP 70 of 100.
			cs = new CString(Config.FONT_12, "\u4e00\u4e8c\u4e09\u56db\u4e94");
			cs.setInsideColor(0xffffff);
			this.site = site;
			hpmax = 100;
			mpmax = 100;
			hp = 20;
			mp = 70;
			drawhp = new DrawMpHp(imgtiao, imghp, imgmp);
			number = new NumberN("8", getLeft() + 15, getTop(), 17);
		}
		
		public HeadIcon(Image imageframe, BattleRoleData role)
		{
			initialization(x, y, imageframe.getWidth(), imageframe.getHeight(), anchor);
			imgframe = new ImageObject(imageframe, getLeft(), getTop(), Graphics.TOP | Graphics.LEFT);
			bust = new Bust(role.getHair());
			cs = new CString(Config.FONT_12, role.getName());
			cs.setInsideColor(JobData.getJobColorInt(role.getJob()));
			// site is the inverse of the role's direct: 0 becomes 1 and any other value becomes 0;
			// it is passed to bust.render.
			site = role.getDirect();
			if(site==0)
				site=1;
			else
				site=0;
			hpmax = role.getHpMax();
			mpmax = role.getMpMax();
			hp = role.getHp();
			mp = role.getMp();
			drawhp = new DrawMpHp(imgtiao, imghp, imgmp);
			number = new NumberN(""+(int) role.getLevel(), getLeft() + 15, getTop(), 17);
		}

		public void paint(Graphics g)
		{
			imgframe.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
			imgframe.paint(g);
			bust.position(imgframe.getMiddleX() + 4, imgframe.getTop() + 15, Graphics.TOP | Graphics.HCENTER);
			bust.render(g, site);
			// Bar widths come from Tools.getPercent applied to the current value, the max value
			// and the tiao image width.
			drawhp.setHpW(Tools.getPercent(hp, hpmax, imgtiao.getWidth()));
			drawhp.setMpW(Tools.getPercent(mp, mpmax, imgtiao.getWidth()));
			drawhp.paint(g, imgframe.getRight() - 9, bust.getTop() + 3, Graphics.BOTTOM | Graphics.RIGHT);
			number.position(getLeft() + 22, getTop() + 7, Graphics.TOP | Graphics.HCENTER);
			number.paint(g);
			cs.position(getMiddleX(), getBottom() - 16, Graphics.BOTTOM | Graphics.HCENTER);
			cs.paint(g);
			if (hp == 0)
				g.drawImage(imgcha, getMiddleX(), getMiddleY(), 3);
		}

		public void setHp(int i)
		{
			this.hp = i;
		}
		
		public void setMp(int i)
		{
			this.mp = i;
		}
		
		public int getHp()
		{
			return hp;
		}
		
		public void createGray()
		{
			// The gray frame is always made from headframe, once, and every grayed icon on either
			// side uses it.
			if (imageframegray == null)
				imageframegray = getgrayImage(imageframe, 0);
			imgframe = new ImageObject(imageframegray, getLeft(), getTop(), Graphics.TOP | Graphics.LEFT);
			// A gray name marks the role as down, replacing its job color.
			cs.setInsideColor(0x777777);
			if (imgtiaogray == null)
			{
				imgtiaogray = getgrayImage(imgtiao, 0);
				imghpgray = getgrayImage(imghp, 0);
				imgmpgray = getgrayImage(imgmp, 0);
			}
			drawhp.setgray(imgtiaogray, imghpgray, imgmpgray);
			if(graynum==null)
			{
				// Loads all ten digit images and grays them; later deaths reuse the array.
				graynum=new Image[10];
				for(int i=0;i<10;i++)
				{
					graynum[i]=getgrayImage(getImage("number_n_"+i+".png",ImageReader.NUMBER),0);
				}
			}
			number.setgray(graynum);
		}
		
		public void released()
		{
			bust.clear();
		}

	}

	/**
	 * Row of portraits: vec keeps insertion order for layout, and hash maps the key as a string to
	 * its icon; a repeated key replaces the hash entry, but both icons stay in vec and are drawn.
	 */
	public class HeadBar extends JObject
	{
		private Hashtable	hash;
		private Vector		vec;
		private byte		site;

		public HeadBar(int x, int y, int widht, int height, int anchor, int site)
		{
			initialization(x, y, widht, height, anchor);
			hash = new Hashtable();
			vec = new Vector();
			this.site = (byte) site;
		}

		public void paint(Graphics g)
		{
			Enumeration e = vec.elements();
			byte index = 0;
			while (e.hasMoreElements())
			{
				HeadIcon headicon = (HeadIcon) e.nextElement();
				// Icons step by frame width minus 6, so neighbours overlap by 6 pixels; up to 5
				// share one centered row, and with more, indices 0-4 fill the top row and index 5
				// onward the bottom row. With a 50-pixel frame on the left bar, index 6 sits at
				// right minus 44, bottom-anchored.
				if (site == 0)
					if (vec.size() <= 5)
						headicon.position(getRight() - (imageframe.getWidth() - 6) * index, getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
					else
					{
						if (index < 5)
							headicon.position(getRight() - (imageframe.getWidth() - 6) * index, getTop() + 3, Graphics.RIGHT | Graphics.TOP);
						else
							headicon.position(getRight() - (index - 5) * (imageframe.getWidth() - 6), getBottom(), Graphics.RIGHT | Graphics.BOTTOM);
					}
				else if (site == 1)
					if (vec.size() <= 5)
						headicon.position(getLeft() + (imageframe.getWidth() - 6) * index - 10, getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
					else
					{
						// The right bar mirrors this layout, growing rightward from 10 pixels left
						// of its left edge.
						if (index < 5)
							headicon.position(getLeft() + (imageframe.getWidth() - 6) * index - 10, getTop() + 3, Graphics.LEFT | Graphics.TOP);
						else
							headicon.position(getLeft() + (index - 5) * (imageframe.getWidth() - 6) - 10, getBottom(), Graphics.LEFT | Graphics.BOTTOM);
					}
				headicon.paint(g);
				index++;
			}
		}

		public void add(HeadIcon e, int key)
		{
			vec.addElement(e);
			hash.put(String.valueOf(key), e);
		}

		public HeadIcon getHeadIcon(int key)
		{
			return (HeadIcon) hash.get(String.valueOf(key));
		}

		public boolean check(int key)
		{
			if (hash.containsKey(String.valueOf(key)))
				return true;
			return false;
		}

		public void released()
		{
			// Clears every icon and empties both the list and the key map.
			Enumeration e = vec.elements();
			while (e.hasMoreElements())
			{
				((HeadIcon) e.nextElement()).clear();
			}
			vec.removeAllElements();
			hash.clear();
		}

	}

	/**
	 * Opening animation that grows the background band around the screen's vertical center,
	 * speeding up each frame.
	 */
	public class EPScreen extends JObject
	{
		private int		speed	= 10;
		private boolean	haveexpand;
		private int		ew;
		private int		eh;
		private int		limith;

		public EPScreen()
		{
			limith = getHeight();
		}

		public void paint(Graphics g)
		{
			// Expansion advances from paint, so it progresses only while the panel is being drawn.
			expand();
			if (!getfinish())
				QuickAuto.this.render(g, back, QuickAuto.this.getLeft(), getTop(), QuickAuto.this.getWidth(), getHeight());
			else
			{
				QuickAuto.this.render(g, back, QuickAuto.this.getLeft(), QuickAuto.this.getTop(), QuickAuto.this.getWidth(), QuickAuto.this.getHeight());
				// Once expanded, white lines are drawn along the panel's top and bottom edges.
				g.setColor(0xffffff);
				g.drawLine(QuickAuto.this.getLeft(), QuickAuto.this.getTop(), QuickAuto.this.getWidth(), QuickAuto.this.getTop());
				g.drawLine(QuickAuto.this.getLeft(), QuickAuto.this.getBottom(), QuickAuto.this.getWidth(), QuickAuto.this.getBottom());
			}
		}

		private void expand()
		{
			// Steps grow by 10, 30, 50, 70 and so on; from h 0 the heights are 10, 40, 90, 160,
			// then clamped to limith, and y recenters the band after each step.
			if (h < limith)
			{
				h += speed;
				speed += 20;
				if(h > limith)
					h = limith;
				y = (GameCanvas.height - h) / 2;
			}
		}
      
		public boolean getfinish()
		{
			 // Finished once h reaches limith, which is the panel height taken at construction.
			 return h >= limith;
		}

	}

	// draws img as a frame cut into 3x3 tiles, repeating edges and center to fill the area
	public final void render(Graphics g, Image img, int x, int y, int width, int height)
	{
		// Each slice is w by h; ww and hh count the tiles that cover the area, rounded up, minus
		// the two border tiles. img must be at least 3 pixels each way, or w or h is 0 and the
		// modulo throws ArithmeticException.
		int w = img.getWidth() / 3;
		int h = img.getHeight() / 3;
		int hh, ww;
		if (width % w == 0)
			ww = width / w;
		else
			ww = width / w + 1;
		if (height % h == 0)
			hh = height / h;
		else
			hh = height / h + 1;
		// With a 30x30 image and width 45, w is 10 and ww goes from 5 to 3, so center columns sit
		// at x+10, x+20 and x+30; the last is clipped to 45-20-20 = 5 pixels and ends where the
		// right border starts at x+35.
		hh -= 2;
		ww -= 2;
		for (int i = 0; i < hh; i++)
		{
			for (int i2 = 0; i2 < ww; i2++)
			{
				// The last row and column are clipped to the remainder so the center does not
				// overlap the borders.
				if (i == hh - 1)
				{
					if (i2 == ww - 1)
						g.setClip(x + w + w * i2, y + h + h * i, width - 2 * w - (ww - 1) * w, height - 2 * h - (hh - 1) * h);
					else
						g.setClip(x + w + w * i2, y + h + h * i, w, height - 2 * h - (hh - 1) * h);
				}
				else
				{
					if (i2 == ww - 1)
						g.setClip(x + w + w * i2, y + h + h * i, width - 2 * w - (ww - 1) * w, h);
					else
						g.setClip(x + w + w * i2, y + h + h * i, w, h);
				}
				// Under the clip, drawing the whole image shifted one slice before the cell shows
				// only its middle slice there.
				g.drawImage(img, x + w * i2, y + h * i, Graphics.TOP | Graphics.LEFT);
			}
		}

		// Top edge tiles use the image's top-middle slice.
		for (int i = 0; i < ww; i++)
		{
			if (i == ww - 1)
				g.setClip(x + w + w * i, y, width - 2 * w - (ww - 1) * w, h);
			else
				g.setClip(x + w + w * i, y, w, h);
			g.drawImage(img, x + w * i, y, Graphics.TOP | Graphics.LEFT);
		}

		// Left edge tiles use the left-middle slice.
		for (int i = 0; i < hh; i++)
		{
			if (i == hh - 1)
				g.setClip(x, y + h + h * i, w, height - 2 * h - (hh - 1) * h);
			else
				g.setClip(x, y + h + h * i, w, h);
			g.drawImage(img, x, y + h * i, Graphics.TOP | Graphics.LEFT);
		}
		for (int i = 0; i < hh; i++)
		{
			if (i == hh - 1)
				g.setClip(x + width - w, y + h + h * i, w, height - 2 * h - (hh - 1) * h);
			else
				g.setClip(x + width - w, y + h + h * i, w, h);
			// Drawing at x + width - 3w places the image's right slice at x + width - w.
			g.drawImage(img, x + width - w * 3, y + h * i, Graphics.TOP | Graphics.LEFT);
		}
		for (int i = 0; i < ww; i++)
		{
			if (i == ww - 1)
				g.setClip(x + w + w * i, y + height - h, width - 2 * w - (ww - 1) * w, h);
			else
				g.setClip(x + w + w * i, y + height - h, w, h);
			// Bottom edge tiles use the bottom-middle slice the same way.
			g.drawImage(img, x + w * i, y + height - h * 3, Graphics.TOP | Graphics.LEFT);
		}
		// Corners are placed with edge anchors so each one shows the matching corner of the image.
		g.setClip(x, y, w, h);
		g.drawImage(img, x, y, Graphics.TOP | Graphics.LEFT);
		g.setClip(x + width - w, y, w, h);
		g.drawImage(img, x + width, y, Graphics.TOP | Graphics.RIGHT);
		g.setClip(x, y + height - h, w, h);
		g.drawImage(img, x, y + height, Graphics.BOTTOM | Graphics.LEFT);
		g.setClip(x + width - w, y + height - h, w, h);
		g.drawImage(img, x + width, y + height, Graphics.BOTTOM | Graphics.RIGHT);
		// Restores the clip so later drawing is not limited to the last corner.
		Config.resetClip(g);
	}
}
