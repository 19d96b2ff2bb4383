/*
 * Scrollable list of a job's rows: a talent row for each exclusive skill, one progress row per
 * learnable skill, and growth rows added by growth. The list height is cut to whole strips, and
 * paint shades every other strip behind it and updates the slider from the list's scroll state.
 * Pointer events are forwarded to the list. create and growth only add rows; reset clears the
 * rows, the slider and the growth index so the view can be reused.
 */
package HD.screen.figure.playerstatus;

import HD.data.instance.Job;
import HD.data.instance.Skill;
import HD.service.PROFESSION;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;

import JObject.ImageObject;
import JObject.JObject;
import JObject.PreciseList;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import other.JSlipC;

/**
 * 职业信息-用于展示职业的专属技能和升级专属技能的序列 以及 职业成长
 */
public class JobInfo extends JObject {

	// 接口对象
	private PreciseList list;

	private Image strip;

	private JSlipC slip;

	private int index;

	public JobInfo(int x, int y, int w, int h, int p) {
		super();
		initialization(x, y, w, h, p);
		strip = getImage("strip3.png", ImageReader.UI);
		// The list is a whole number of strips high. For example, h 300 with 40 px strips gives 7
		// rows and a 280 px list.
		int couts = h / strip.getHeight();
		list = new PreciseList(w, couts * strip.getHeight());
		slip = new JSlipC(list.getHeight());
	}

	public JobInfo(int w, int h) {
		this(0, 0, w, h, 20);
	}

	/**
	 * Growth rows are inserted at a running index that starts at zero, so successive growth rows
	 * keep their call order.
	 */
	public void growth(String key, int value) {
		Growth c = new Growth(key, value);
		list.insterOption(c, index);
		index++;
	}

	public void create(Job data) {

		PROFESSION profession = new PROFESSION();
		profession.init(data.getId());

		Vector<Skill> exclusives = profession.getExclusive();
		// Each exclusive skill becomes a talent row.
		for (int i = 0; i < exclusives.size(); i++) {
			Talent exclusive = new Talent(exclusives.elementAt(i));
			list.addOption(exclusive);
		}

		Vector<Skill> skills = profession.getSkill();
		if (!skills.isEmpty()) {
			Skill before = null;
			for (int i = 0; i < skills.size(); i++) {
				Skill curr = skills.elementAt(i);
				int last, max;
				// The first skill's total is its own study level, reached up to the player's level.
				if (before == null) {
					before = skills.firstElement();
					last = before.getStudyLevel();
					max = Math.min(last, Math.max(0, data.getLevel()));
				} else {
					// 计算等级
					last = curr.getStudyLevel() - before.getStudyLevel();
					// Later skills count only the levels between the previous skill's study level
					// and their own, capped by how far the player is past the previous one. For
					// example, study levels 10 and 25 at player level 18 give rows of 10/10 and
					// then 8/15.
					max = Math.min(last, Math.max(0, data.getLevel()
							- before.getStudyLevel()));
					before = curr;// 设置为上一个技能
				}
				// SkillInfo receives the reached levels first and the span second.
				SkillInfo item = new SkillInfo(curr, max, last);
				list.addOption(item);
			}
		}
	}

	public void reset() {
		list.clear();
		slip.reset();
		index = 0;
	}

	@Override
	public void paint(Graphics g) {
		// 显示接口
		list.position(getLeft(), getTop(), 20);
		int couts = list.getHeight() / strip.getHeight();
		for (int i = 0; i < couts; i++) {
			// Only even rows get the strip, which gives alternating shading centred on the list.
			if (i % 2 == 0) {
				g.drawImage(
						strip,
						list.getMiddleX(),
						list.getMiddleY() - ((strip.getHeight()) * couts >> 1)
								+ (strip.getHeight() * i), 17);
			}
		}
		if (!list.isEmpty()) {
			list.paint(g);
			// 绘制滑块
			slip.position(list.getRight() - 15, list.getMiddleY(), 6);
			// The slider is only updated and drawn when rows exist, because it reads the first
			// row's top.
			slip.updataradio(list.getTop(),
					list.firstElement().getTop(),
					list.getTotalHeight(), list.getHeight(),
					list.getMoveHeight());
			slip.paint(g);
		}
	}

	@Override
	public void pointerPressed(int x, int y) {
		if (list.collideWish(x, y)) {
			list.pointerPressed(x, y);
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		list.pointerReleased(x, y);
	}

	@Override
	public void pointerDragged(int x, int y) {
		list.pointerDragged(x, y);
		// Dragging the list restarts the slider's timer.
		if (list.isDragged()) {
			slip.startTime();
		}
	}

	@Override
	public void released() {
		if (list != null) {
			list.clear();
		}
	}

	/**
	 * Talent row: the skill name, a "(特殊技)" tag for type 1 skills, and a talent word at the right.
	 */
	private class Talent extends JObject {

		private CString name;

		private CString add;

		private ImageObject word;

		public Talent(Skill data) {
			name = new CString(Config.FONT_18, "●  " + data.getName());
			name.setInsideColor(12368252);
			if (data.getType() == 1) {
				add = new CString(Config.FONT_16, "(特殊技)");
				add.setInsideColor(16776960);
			}
			word = new ImageObject(getImage("word_talent.png", ImageReader.WORD));
			initialization(x, y, JobInfo.this.getWidth(), strip.getHeight(), anchor);
		}

		@Override
		public void paint(Graphics g) {
			word.position(getRight() - 24, getMiddleY(), 10);
			word.paint(g);
			name.position(getLeft() + 24, getMiddleY(), 6);
			name.paint(g);
			if (add != null) {
				add.position(getLeft() + 138, getMiddleY(), 6);
				add.paint(g);
			}
		}

	}

	private class SkillInfo extends JObject {

		private CString name;

		private CString point;

		private CString active;

		public SkillInfo(Skill data, int last, int max) {
			name = new CString(Config.FONT_18, "●  " + data.getName());
			name.setInsideColor(16777215);
			StringBuffer buff = new StringBuffer();
			// A partial value, above zero but below the span, is drawn red before the slash. A
			// value of zero dims the whole row, and a full non-zero span adds "已激活".
			if (last > 0 && last < max) {
				buff.append('\u00a4')
						.append("ff0000")
						.append(last)
						.append('\u00a4')
						.append("ffffff")
						.append("/")
						.append(max);
			} else {
				buff.append(last + "/" + max);
			}
			this.point = new CString(Config.FONT_18, buff.toString());
			this.point.setInsideColor(16777215);
			if (last == 0) {
				this.point.setInsideColor(7829367);
				this.name.setInsideColor(7829367);
			}
			if (last != 0 && last == max) {
				active = new CString(Config.FONT_18, "已激活");
				active.setInsideColor(65280);
			}
			initialization(x, y, JobInfo.this.getWidth(), strip.getHeight(), anchor);
		}

		@Override
		public void paint(Graphics g) {
			name.position(getLeft() + 24, getMiddleY(), 6);
			name.paint(g);
			point.position(getRight() - 24, getMiddleY(), 10);
			point.paint(g);
			if (this.active != null) {
				active.position(getLeft() + 204, getMiddleY(), 10);
				active.paint(g);
			}
		}

	}

	/**
	 * Growth row: the attribute name after "【属性】", its percentage, and a growth word at the right.
	 */
	private class Growth extends JObject {

		private ImageObject word;

		private CString context, value;

		public Growth(String key, int grounth) {
			word = new ImageObject(getImage("word_growth.png", ImageReader.WORD));
			context = new CString(Config.FONT_18, "【属性】" + key);
			context.setInsideColor(16449520);
			value = new CString(Config.FONT_18, grounth + "%");
			value.setInsideColor(16449520);
			initialization(x, y, JobInfo.this.getWidth(), strip.getHeight(), anchor);
		}

		@Override
		public void paint(Graphics g) {
			word.position(getRight() - 24, getMiddleY(), 10);
			word.paint(g);
			context.position(getLeft() + 24, getMiddleY(), 6);
			context.paint(g);
			value.position(getLeft() + 192, getMiddleY(), 10);
			value.paint(g);
		}

	}

}
