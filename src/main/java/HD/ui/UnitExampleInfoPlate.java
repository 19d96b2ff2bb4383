/*
 * Builds a read-only info panel for one mercenary from a single encoded string: the name comes
 * before the first '&', and every other field is a "key=value&" pair. getInfo parses the string
 * into an InfoData holder, and getSkills parses its comma-separated skill list. The single Context
 * option turns that data into labelled Strip rows and then resizes itself to fit them. When a
 * skill row is tapped, its Strip opens an ExplainInfoScreen.
 */
package HD.ui;

import HD.data.JobData;
import HD.data.MercenaryTitleData;
import HD.data.instance.Mercenary;
import HD.data.instance.Skill;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.SkillLibrary;
import HD.ui.object.button.JButton;

import JObject.JList;
import JObject.JObject;
import JObject.RgbObject;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import main.GameManage;

public class UnitExampleInfoPlate extends JList{
	/**
	 * Column width of 240 px; three columns give the 720 px panel width.
	 */
	private final int RECT_SIZE = 16 * 15;
	private Context content;
	
	public UnitExampleInfoPlate(String info)
	{
		super(720, 256);
		content = new Context();
		content.init(info);
		addOption(content);
	}
	
	/**
	 * Every numeric key must be present, because getData returns null for a missing key and
	 * parseInt then throws; the name must also be followed by '&'.
	 */
	private InfoData getInfo(String str)
	{
		InfoData data = new InfoData();
		data.title = getData(str, "称号");
		data.way = getData(str, "途径");
		data.mercenary.setName(str.substring(0, str.indexOf('&')));
		data.mercenary.setId(Integer.parseInt(getData(str, "编号")));
		data.mercenary.setActionData(new int[]{
				Integer.parseInt(getData(str, "身体")),
				Integer.parseInt(getData(str, "衣服")),
				Integer.parseInt(getData(str, "头发")),
				Integer.parseInt(getData(str, "武器")),
				Integer.parseInt(getData(str, "翅膀")),
				Integer.parseInt(getData(str, "头饰")),
				Integer.parseInt(getData(str, "头盔"))});
		data.mercenary.setJob(Byte.parseByte(getData(str, "职业")));
		data.mercenary.setGrowthStr(Short.parseShort(getData(str, "力量")));
		data.mercenary.setGrowthCon(Short.parseShort(getData(str, "体质")));
		data.mercenary.setGrowthSpi(Short.parseShort(getData(str, "精神")));
		data.mercenary.setGrowthWis(Short.parseShort(getData(str, "睿智")));
		data.mercenary.setGrowthAgi(Short.parseShort(getData(str, "敏捷")));
		data.mercenary.setGrowthLuk(Short.parseShort(getData(str, "幸运")));
		data.mercenary.setSoil(Integer.parseInt(getData(str, "土")));
		data.mercenary.setWater(Integer.parseInt(getData(str, "水")));
		data.mercenary.setFire(Integer.parseInt(getData(str, "火")));
		data.mercenary.setWind(Integer.parseInt(getData(str, "风")));
		// The "附加技" value, for example "12,34", is parsed into skills; if the key is absent, the
		// skills Vector stays empty.
		str = getData(str, "附加技");
		if(str!=null)
		{
			Skill[] skill = getSkills(str);
			for(int i=0; i<skill.length; i++)
				data.skills.addElement(skill[i]);
		}
		return data;
	}
	
	/**
	 * Returns the text between the first "target=" and the next '&', so each value must end with
	 * '&' or substring throws; for example, "a=5&" with target "a" gives "5".
	 */
	private String getData(String sul, String target)
	{
		target += "=";
		if(sul.indexOf(target)==-1)
			return null;
		sul = sul.substring(sul.indexOf(target)+target.length());
		return sul.substring(0, sul.indexOf('&'));
	}
	
	/**
	 * Splits on commas, adding the last token only when the string does not end with a comma:
	 * "12,34" gives 12 and 34, "12," gives only 12, and "" gives none; an id that fails to parse
	 * or look up is printed and leaves a null slot.
	 */
	private Skill[] getSkills(String str)
	{
		Vector vec = new Vector();
		char[] c = str.toCharArray();
		String buf = "";
		for(int i=0; i<c.length; i++)
		{
			if(c[i]==',')
			{
				vec.addElement(buf);
				buf = "";
			}
			else
			{
				if(i==c.length-1)
				{
					buf += c[i];
					vec.addElement(buf);
				}
				else
					buf += c[i];
			}
		}
		Skill[] sk = new Skill[vec.size()];
		for(int i=0; i<sk.length; i++)
			try {
				sk[i] = SkillLibrary.getSkill(Integer.parseInt((String)vec.elementAt(i)));
			} catch (Exception e) {
				e.printStackTrace();
			}
		return sk;
	}
	
	private class Context extends JObject{
		private RoleInfo role;
		private Strip[] base;
		private Vector skill;
		
		public Context()
		{
			initialization(x, y, RECT_SIZE * 3, 256, anchor);
			// The first three rows are 160 px wide, so that, right-aligned in a 240 px column,
			// they leave an 80 px gap at the left for the 79x95 portrait frame drawn in paint.
			base = new Strip[15];
			base[0] = new Strip("名称", RECT_SIZE * 2 / 3, false);
			base[1] = new Strip("称号", RECT_SIZE * 2 / 3, true);
			base[2] = new Strip("职业", RECT_SIZE * 2 / 3, false);
			base[3] = new Strip("星座", RECT_SIZE, true);
			base[4] = new Strip("获取途径", RECT_SIZE, false);
			base[5] = new Strip("力量<成长>", RECT_SIZE, true);
			base[6] = new Strip("体质<成长>", RECT_SIZE, false);
			base[7] = new Strip("精神<成长>", RECT_SIZE, true);
			base[8] = new Strip("风", RECT_SIZE, false);
			base[9] = new Strip("火", RECT_SIZE, true);
			base[10] = new Strip("睿智<成长>", RECT_SIZE, false);
			base[11] = new Strip("敏捷<成长>", RECT_SIZE, true);
			base[12] = new Strip("幸运<成长>", RECT_SIZE, false);
			base[13] = new Strip("水", RECT_SIZE, true);
			base[14] = new Strip("土", RECT_SIZE, false);
			skill = new Vector();
			// Nine blank placeholders, alternately shaded, fill three skill rows even when there
			// are no skills.
			for(int i=0; i<9; i++)
				skill.addElement(new Strip("", RECT_SIZE, (i%2 == 0)));
		}
		
		public void init(String info)
		{
			InfoData data = getInfo(info);
			int h;
			
			// The 79x95 size matches the frame rectangle drawn in paint.
			role = new RoleInfo(data.mercenary, 79, 95);
			
			Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);
			CString name = new CString(font, data.mercenary.getName());
			name.setInsideColor(MercenaryTitleData.getInstance().getTitleColor(data.mercenary.getId()));
			base[0].set(name);
			CString title = new CString(font, data.title);
			title.setInsideColor(MercenaryTitleData.getInstance().getTitleColor(data.mercenary.getId()));
			base[1].set(title);
			CString job = new CString(font, JobData.getName(data.mercenary.getJob()));
			job.setInsideColor(JobData.getJobColorInt(data.mercenary.getJob()));
			base[2].set(job);
			CString constellation = new CString(font, "随机");
			constellation.setInsideColor(0xffffff);
			base[3].set(constellation);
			CString way = new CString(font, data.way);
			way.setInsideColor(0xffffff);
			base[4].set(way);
			CString growstr = new CString(font, data.mercenary.getGrowthStr() + "%");
			growstr.setInsideColor(0xffffff);
			base[5].set(growstr);
			CString growcon = new CString(font, data.mercenary.getGrowthCon() + "%");
			growcon.setInsideColor(0xffffff);
			base[6].set(growcon);
			CString growspi = new CString(font, data.mercenary.getGrowthSpi() + "%");
			growspi.setInsideColor(0xffffff);
			base[7].set(growspi);
			CString wind = new CString(font, String.valueOf(data.mercenary.getWind()));
			wind.setInsideColor(0xffffff);
			base[8].set(wind);
			CString fire = new CString(font, String.valueOf(data.mercenary.getFire()));
			fire.setInsideColor(0xffffff);
			base[9].set(fire);
			CString growwis = new CString(font, data.mercenary.getGrowthWis() + "%");
			growwis.setInsideColor(0xffffff);
			base[10].set(growwis);
			CString growagi = new CString(font, data.mercenary.getGrowthAgi() + "%");
			growagi.setInsideColor(0xffffff);
			base[11].set(growagi);
			CString growluk = new CString(font, data.mercenary.getGrowthLuk() + "%");
			growluk.setInsideColor(0xffffff);
			base[12].set(growluk);
			CString water = new CString(font, String.valueOf(data.mercenary.getWater()));
			water.setInsideColor(0xffffff);
			base[13].set(water);
			CString soil = new CString(font, String.valueOf(data.mercenary.getSoil()));
			soil.setInsideColor(0xffffff);
			base[14].set(soil);
			
			CString words;
			Skill sk;
			for(int i=0; i<data.skills.size(); i++)
			{
				sk = (Skill)data.skills.elementAt(i);
				words = new CString(Config.FONT_16BLODIT, "附加技");
				words.setStyle(3);
				words.setColor(0xffffff, 0xff8000);
				CString s_name = new CString(font, sk.getName());
				s_name.setInsideColor(0xffffff);
				h = (i%2==0)?0:1;
				Strip strip = new Strip(words, RECT_SIZE, h==0);
				strip.set(s_name);
				strip.setExplain(sk.getExplain());
				// Skill i replaces placeholder i and keeps the same shading; skills beyond the
				// ninth are appended.
				if(i<skill.size())
				{
					skill.remove(i);
					skill.insertElementAt(strip, i);
				}
				else
					skill.addElement(strip);
			}
			// Rows are the ceiling of (15 base strips plus skill strips) / 3, each 32 px high:
			// with 24 strips this gives 8 rows, or 256 px; with 25 strips it gives 9 rows, or 288
			// px.
			h = ((base.length + skill.size()) % 3 == 0)?(base.length + skill.size()) / 3:(base.length + skill.size()) / 3 + 1;
			h *= 32;
			initialization(getLeft(), getTop(), getWidth(), h, Graphics.TOP | Graphics.LEFT);
		}
		
		public void paint(Graphics g) 
		{
			for(int i=0; i<base.length; i++)
			{
				// Base strips fill three columns of five rows (column i/5, row i%5), anchored at
				// each column's right edge.
				base[i].position(getLeft() + RECT_SIZE + (i / 5) * RECT_SIZE, getTop() + 32 * (i%5), Graphics.TOP | Graphics.RIGHT);
				base[i].paint(g);
			}
			for(int i=0; i<skill.size(); i++)
			{
				Strip strip = (Strip)skill.elementAt(i);
				// Skill rows start at 160 px, just below the five base rows, and run three per
				// row.
				strip.position(getLeft() + RECT_SIZE + RECT_SIZE * (i%3), getTop() + 8 * 20 + 32 * (i/3), Graphics.TOP | Graphics.RIGHT);
				strip.paint(g);
			}
			g.setColor(0xffffff);
			g.drawRect(getLeft(), getTop(), 79, 95);
			if(role!=null)
			{
				role.position(getLeft() + 40, getTop() + 24, Graphics.VCENTER | Graphics.HCENTER);
				role.paint(g);	
			}
		}
		
		/**
		 * Only skill strips react to the pointer, and only the first strip under the pointer is
		 * pressed.
		 */
		public void pointerPressed(int x, int y) 
		{
			for(int i=0; i<skill.size(); i++)
			{
				Strip s = (Strip)skill.elementAt(i);
				if(s.collideWish(x, y))
				{
					s.push(true);
					break;
				}
			}
		}
		
		/**
		 * The action fires only if the release lands on the strip that was pressed; every strip is
		 * then un-pressed.
		 */
		public void pointerReleased(int x, int y) 
		{
			for(int i=0; i<skill.size(); i++)
			{
				Strip s = (Strip)skill.elementAt(i);
				if(s.ispush() && s.collideWish(x, y))
					s.action();
				s.push(false);
			}
		}
	}
	
	public class Strip extends JButton{
		private JObject context;
		private String explain;
		private RgbObject bg;
		private JObject title;
		
		public Strip(String title, int x, boolean s)
		{
			// The x parameter is the width; the height is fixed at 32 px. When s is true, the
			// strip gets a half-transparent black backing of alpha 0x7F.
			initialization(this.x, this.y, x, 32, anchor);
			if(s)
				bg = new RgbObject(getWidth(), getHeight(), (byte)127 << 24);
			CString t = new CString(Config.FONT_16BLODIT, title);
			t.setStyle(3);
			t.setColor(0xffffff, 0x99);
			this.title = t;
		}
		
		public Strip(JObject title, int x, boolean s)
		{
			initialization(this.x, this.y, x, 32, anchor);
			if(s)
				bg = new RgbObject(getWidth(), getHeight(), (byte)127 << 24);
			this.title = title;
		}
		
		public void setExplain(String e)
		{
			explain = e;
		}
		
		public void paint(Graphics g)
		{
			if(bg!=null)
			{
				bg.position(getLeft(), getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
				bg.paint(g);
			}
			title.position(getLeft() + 8, getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
			title.paint(g);
			if(context!=null)
			{
				context.position(getRight() - 8, getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
				context.paint(g);
			}
		}
		
		public void set(JObject context)
		{
			this.context = context;
		}
		
		/**
		 * Placeholders have no explanation, so tapping one does nothing; the cast holds for skill
		 * strips, whose context is a CString.
		 */
		public void action()
		{
			if(explain!=null)
				GameManage.loadModule(new ExplainInfoScreen(((CString)context).getString(), explain));
		}
	}
	
	private class InfoData{
		public String title;
		public String way;
		public Vector skills;
		public Mercenary mercenary;
		
		public InfoData()
		{
			title = "";
			way = "";
			skills = new Vector();
			mercenary = new Mercenary();
		}
	}
}
