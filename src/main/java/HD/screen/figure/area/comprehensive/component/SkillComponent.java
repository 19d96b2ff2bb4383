/*
 * One 320×29 row describing a skill: a translucent background, the name, a level for type 1
 * skills, a type label and the MP cost. loadData builds all the texts once and paint only
 * positions them. push swaps the background colour to show the pressed state.
 */
package HD.screen.figure.area.comprehensive.component;

import HD.data.instance.Skill;
import HD.layout.Component;
import HD.tool.CString;
import HD.tool.Config;

import JObject.RgbObject;

import javax.microedition.lcdui.Graphics;

public class SkillComponent extends Component {

	private Skill data;

	private RgbObject bg;

	private CString name, level, type, depletion;

	public SkillComponent() {
		super();
		initialization(x, y, 320, 29, anchor);
	}

	public void loadData(Skill o) {
		data = o;
		// 生成背景
		bg = new RgbObject(getWidth(), getHeight() - 2, -1728053248);
		// 生成名称
		name = new CString(Config.FONT_16BLODIT, o.getName());
		// Skills with ids below 3500 get one name colour and all others get another.
		if (o.getId() < 3500) {
			name.setInsideColor(8826542);
		} else {
			name.setInsideColor(11674146);
		}
		// 生成等级
		if (o.getType() == 1) {
			level = new CString(Config.FONT_ITALIC_14, "Lv."
					+ (int) o.getLevel());
			level.setInsideColor(16777215);
		}
		// 生成类型
		type = new CString(Config.FONT_16, getType(o));
		type.setInsideColor(getTypeColor(o));
		// 生成耗蓝
		depletion = new CString(Config.FONT_14, "MP: \u00a4ffffff"
				+ (o.getExpend() > 0 ? o.getExpend() : "--"));
		depletion.setInsideColor(16773120);
	}

	public Skill getData() {
		return this.data;
	}

	@Override
	public void paint(Graphics g) {
		bg.position(getLeft(), getMiddleY(), 6);
		bg.paint(g);
		if (name != null) {
			name.position(getLeft() + 8, getMiddleY(), 6);
			name.paint(g);
			if (level != null) {
				// The level sits 8 px right of the name and is bottom-aligned with it.
				level.position(name.getRight() + 8, name.getBottom(), 36);
				level.paint(g);
			}
		}
		if (type != null) {
			type.position(getMiddleX(), getMiddleY(), 3);
			type.paint(g);
		}
		if (depletion != null) {
			depletion.position(getRight() - 64, getMiddleY(), 6);
			depletion.paint(g);
		}
	}

	@Override
	public void push(boolean b) {
		super.push(b);
		if (ispush()) {
			bg = new RgbObject(getWidth(), getHeight() - 2, 1275068416);
		} else {
			bg = new RgbObject(getWidth(), getHeight() - 2, -1728053248);
		}
	}

	private String getType(Skill o) {
		if (o.getType() == 1) {
			// Type 1 gets an empty label, so only other types show the "特殊" text.
			return "";
		} else {
			return "特殊";
		}
	}

	private int getTypeColor(Skill o) {
		if (o.getType() == 1) {
			return 0x00ff00;
		} else {
			return 0x00ff00;
		}
	}

}
