/*
 * Builds one 344x47 row of the skill table: icon, name, a level/experience cell and a cost cell,
 * placed at the same column centres as the header in SpecialSkill. The constructor decides once
 * from the Skill what each cell shows; paint only positions and draws them, adding a highlight
 * behind the row while it is pushed.
 */
package HD.screen.figure;

import HD.data.instance.Skill;
import HD.layout.Component;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.object.number.NumberF;

import JObject.ImageObject;
import JObject.JObject;
import JObject.RgbObject;

import javax.microedition.lcdui.Graphics;

public class SpecialSkillComponent extends Component{
private Skill data;
private RgbObject selectBg;

private CString name;
private ImageObject icon;

private JObject levelexp;
private JObject expend;

	public SpecialSkillComponent(Skill s){
		this(s, 0, 0, Graphics.TOP|Graphics.LEFT);
	}
	
	public SpecialSkillComponent(Skill s, int x, int y, int anchor) {
		super();
		
		initialization(x, y, 344, 47, anchor);
		
		data=s;
		
		selectBg=new RgbObject(getWidth(), getHeight(), 0x3fffffff);
		
		// getLength counts characters below 255 as one and others as two, so four CJK characters
		// (8) keep the 24 font while five (10) switch to the 18 font.
		if(getLength(s.getName())>=9)
		name=new CString(Config.FONT_18,s.getName());
		else
		name=new CString(Config.FONT_24,s.getName());
		
		name.setInsideColor(0xffffff);
				
		// Type 1 skills get an icon looked up by id, a level/experience bar and a numeric cost
		// unless the cost is 0; every other type gets an icon by its icon field and fixed text
		// labels.
		if(s.getType()==1){
			icon=new ImageObject(getImage((int)s.getId()+".png",ImageReader.SKILLICON));
			
			levelexp=new LevelExp(s.getLevel(), s.getExp(), s.getNextexp(), 0x40);
			if(s.getExpend()==0){
				expend=new CString(Config.FONT_16, "无消耗");
				((CString)expend).setInsideColor(0xffffff);
			}else
			expend=new NumberF(String.valueOf(s.getExpend()));

		}else{
			icon=new ImageObject(getImage((int)s.getIcon()+".png",ImageReader.SKILLICON));
			
			levelexp=new CString(Config.FONT_16, "被动");
			((CString)levelexp).setInsideColor(0xffffff);

			expend=new CString(Config.FONT_16, "无消耗");
			((CString)expend).setInsideColor(0xffffff);
		}
		
	}

	public Skill getData() {
		return data;
	}

	public void paint(Graphics g) {
		
		if(ispush()){
			selectBg.position(getMiddleX(), getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
			selectBg.paint(g);
		}
		
		name.position(getLeft()+96, getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
		name.paint(g);
		
		// The icon follows the name's centre, 64 pixels to its left, so it moves with the name
		// column.
		icon.position(name.getMiddleX()-64, name.getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
		icon.paint(g);
		
		levelexp.position(getLeft()+192, getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
		levelexp.paint(g);
		
		expend.position(getLeft()+280, getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
		expend.paint(g);
	}
	
	private int getLength(String s){
		char[] c=s.toCharArray();
		int length=0;
		
		for(int i=0;i<c.length;i++)
		if(c[i]<255)
			length++;
		else
			length+=2;
		
		return length;
	}
}
