/*
 * A card that shows one Mercenary. It draws a background, which is either a selected/unselected
 * pair or one fixed image, then a shadow with the unit's animation standing on it. Job, level and
 * name rows follow, along with optional reincarnation ring and light effects. add() fills the card
 * from a Mercenary and reset() empties it. paint lays out every part relative to the background
 * each frame. When the component is lit, a dark shade and a lock icon are drawn over the card.
 */
package HD.screen.guild;

import HD.UnitAction;
import HD.data.JobData;
import HD.data.instance.Mercenary;
import HD.effect.ReincarnationLightEffect;
import HD.effect.ReincarnationRingEffect;
import HD.layout.Component;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.Tool;
import HD.ui.object.lv.LevelF;
import HD.ui.object.viewframe.ViewFrame;

import JObject.ImageObject;
import JObject.JObject;
import JObject.RgbObject;

import android.graphics.Matrix;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GuarderBlock extends Component
{
	/**
	 * Chooses between bgOn and bgOff, but only when bgImg is null.
	 */
	protected boolean b_selected;
	protected ImageObject bgOn;
	protected ImageObject bgOff;
	/**
	 * Set only by the single-image constructor; when present it overrides selection.
	 */
	protected ImageObject bgImg;
	
	protected ImageObject shadow;
	protected UnitAction role;
	
	protected Option job;
	protected Option level;
	protected Option name;
	
	protected RgbObject shade;
	protected ImageObject lock;
	
	protected ReincarnationRingEffect reincarnationRingEffect;
	protected ReincarnationLightEffect reincarnationLightEffect;
	
	protected Mercenary data;
	
	public GuarderBlock()
	{
		Image img = getImage("rect15.png", ImageReader.UI);
		Image img2 = getImage("rect13.png", ImageReader.UI);
		
		ViewFrame frame = new ViewFrame(img, 124, 104);
		ViewFrame frame2 = new ViewFrame(img2, 124, 104);
		
		img = frame.getImage();
		img2 = frame2.getImage();
		
		bgOn = new ImageObject(img);
		bgOff = new ImageObject(img2);
		
		// The background is anchored to the component's bottom, so the extra 8 px of height sit
		// above it.
		initialization(
				x, y,
				bgOn.getWidth(),
				bgOn.getHeight() + 8, anchor);
		
		init();
	}
	
	public GuarderBlock(Image on, Image off)
	{
		bgOn = new ImageObject(on);
		bgOff = new ImageObject(off);
		
		initialization(
				x, y,
				bgOn.getWidth(),
				bgOn.getHeight() + 8, anchor);
		
		init();
	}
	
	/**
	 * With a single background, select() has no visible effect and no extra height is reserved.
	 */
	public GuarderBlock(Image bg)
	{
		super();
		
		bgImg = new ImageObject(bg);
		initialization(
				x, y, bg.getWidth(), 
				bg.getHeight(), anchor);
		
		init();
	}
	
	/**
	 * Must run after initialization, since the shade is sized from getWidth() and getHeight()
	 * minus 8; for a 124x112 component the shade is 116x104.
	 */
	private void init()
	{
		shadow = new ImageObject(getImage("shadow.png", ImageReader.UI));
		role = new UnitAction();
		
		job = new Option(getImage("line12.png", ImageReader.UI));
		level = new Option(getImage("line12.png", ImageReader.UI));
		name = new Option(getImage("line3.png", ImageReader.UI));
		
		shade = new RgbObject(getWidth() - 8, getHeight() - 8, 0x66000000);
		lock = new ImageObject(getImage("lock.png", ImageReader.UI));
	}
	
	/**
	 * Reincarnation effects are cleared here along with the rest of the card.
	 */
	public void reset()
	{
		// role becomes an empty UnitAction rather than null, so paint can still position and draw
		// it.
		role = new UnitAction();
		reincarnationRingEffect = null;
		reincarnationLightEffect = null;
		job.clean();
		level.clean();
		name.clean();
		data = null;
	}
	
	public void add(Mercenary m)
	{
		data = m;
		role = new UnitAction(m);
		
		//职业
		CString cs = new CString(Config.FONT_18, JobData.getName(m.getJob()));
		cs.setInsideColor(JobData.getJobColorInt(m.getJob()));
		job.set(cs);
		
		//等级
		LevelF cs2 = new LevelF();
		cs2.set(String.valueOf(m.getLevel()));
		level.set(cs2);
		
		//姓名
		Font f = Tool.getLength(m.getName())<12?Config.FONT_18:Config.FONT_14;
		cs = new CString(f, m.getName());
		cs.setInsideColor(0x00FFFFFF);
		name.set(cs);
		
		// Effects are cleared first so a mercenary without a special level does not keep the
		// previous card's effects.
		reincarnationRingEffect = null;
		reincarnationLightEffect = null;
		int mLevel = Config.getSpecialMercenaryLevel(m.getId());
		// Only a positive special level adds effects, both scaled to 65%.
		if(mLevel > 0)
		{
			Matrix matrix = new Matrix();
			matrix.setScale(0.65f, 0.65f);
			reincarnationRingEffect = new ReincarnationRingEffect(mLevel);
			reincarnationLightEffect = new ReincarnationLightEffect(mLevel);
			reincarnationRingEffect.setMatrix(matrix);
			reincarnationLightEffect.setMatrix(matrix);
		}
	}
	
	public Mercenary getData()
	{
		return data;
	}
	
	public boolean isNull()
	{
		return data == null;
	}
	
	public void paint(Graphics g)
	{
		JObject bg = bgImg;
		if(bg == null)
		{
			bg = b_selected?bgOn:bgOff;
		}
		
		// When pressed, the background shifts 1 px right and down, and everything positioned from
		// it follows.
		if(ispush())
		{
			bg.position(getRight()+1, getBottom()+1, Graphics.RIGHT | Graphics.BOTTOM);
		}
		else
		{
			bg.position(getRight(), getBottom(), Graphics.RIGHT | Graphics.BOTTOM);
		}
		
		bg.paint(g);
		
		shadow.position(bg.getLeft() + 28, bg.getTop() + 48, Graphics.HCENTER | Graphics.VCENTER);
		shadow.paint(g);
		
		role.position(shadow.getMiddleX(), shadow.getMiddleY() + 4, Graphics.HCENTER | Graphics.BOTTOM);
		
		// The ring is painted before the unit so it shows behind it; the light is painted after so
		// it shows in front.
		if(reincarnationRingEffect != null)
		{
			reincarnationRingEffect.position(role.getMiddleX() + 12, role.getBottom() + 2, Graphics.HCENTER | Graphics.VCENTER);
			reincarnationRingEffect.paint(g);
		}
		
		role.paint(g);
		
		if(reincarnationLightEffect != null)
		{
			reincarnationLightEffect.position(role.getMiddleX() + 20, role.getBottom() + 52, Graphics.HCENTER | Graphics.BOTTOM);
			reincarnationLightEffect.paint(g);
		}
		
		//职业
		job.position(bg.getRight() - 12, bg.getTop() + 6, Graphics.RIGHT | Graphics.TOP);
		job.paint(g);
		
		//等级
		level.position(job.getRight(), bg.getTop() + 32, Graphics.RIGHT | Graphics.TOP);
		level.paint(g);
		
		//姓名
		name.position(bg.getMiddleX(), role.getBottom() + 12, Graphics.HCENTER | Graphics.TOP);
		name.paint(g);
		
		//被锁
		if(islight() == true)
		{
			if(ispush())
			{
				shade.position(getLeft() + 1, getTop() + 1, Graphics.LEFT | Graphics.TOP);
				lock.position(getLeft() + 5, getTop() + 5, Graphics.LEFT | Graphics.TOP);
			}
			else
			{
				shade.position(getLeft(), getTop(), Graphics.LEFT | Graphics.TOP);
				lock.position(getLeft() + 4, getTop() + 4, Graphics.LEFT | Graphics.TOP);
			}
			
			shade.paint(g);
			lock.paint(g);
		}
	}
	
	public void select(boolean b)
	{
		b_selected = b;
	}
	
	public boolean isSelected()
	{
		return b_selected;
	}
	
	/**
	 * One labelled row: an underline image with optional content drawn above it, 4 px in from the
	 * line's left and 2 px above its top; the row is 24 px tall and as wide as the line.
	 */
	private class Option extends JObject
	{
		private ImageObject line;
		private JObject context;
		
		public Option(Image line)
		{
			this.line = new ImageObject(line);
			initialization(
					x, y, 
					line.getWidth(), 
					24, anchor);
		}
		
		public void set(JObject context)
		{
			this.context = context;
		}
		
		/**
		 * Drops the content; the underline is still painted.
		 */
		public void clean()
		{
			context = null;
		}
		
		public void paint(Graphics g)
		{
			line.position(getMiddleX(), getBottom(), Graphics.HCENTER | Graphics.BOTTOM);
			line.paint(g);
			
			if(context != null)
			{
				context.position(
					line.getLeft() + 4, 
					line.getTop() - 2,
					Graphics.LEFT | Graphics.BOTTOM);
				
				context.paint(g);
			}
		}
	}
}
