/*
 * Shows one skill's details on a centred plate: a title with icon and name, a scrollable
 * description read from a resource file, and a bottom line with level and experience or a
 * passive-skill note. The module paints the background and then the plate, and it forwards touch
 * events to the plate. Its close button plays a sound and removes the screen from the game
 * manager.
 */
package HD.screen.newtype;

import HD.data.instance.Skill;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.TxtConfigReader;

import JObject.ImageObject;
import JObject.JList;
import JObject.JObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import other.JSlipC;

import ui.OutMedia;

public class SkillInfoScreen extends engineModule.Module {
	private Plate plate;

	public SkillInfoScreen(Skill skill) {
		plate = new Plate(skill);
	}

	public void paint(Graphics g) {
		Config.renderBackGround(g);
		plate.paint(g);
	}

	public void pointerPressed(int x, int y) {
		// Presses outside the plate are dropped, but releases and drags are always forwarded, so a
		// gesture begun inside still gets its release when it ends outside.
		if (plate.collideWish(x, y))
			plate.pointerPressed(x, y);
	}

	public void pointerReleased(int x, int y) {
		plate.pointerReleased(x, y);
	}

	public void pointerDragged(int x, int y) {
		plate.pointerDragged(x, y);
	}

	public void end() {
		if (plate != null)
			plate.clear();
	}

	private void exit() {
		GameManage.remove(SkillInfoScreen.this);
	}

	private class Plate extends InfoPlate {

		public Plate(Skill skill) {
			super(GameCanvas.width >> 1, GameCanvas.height >> 1, 400, 3);
			super.setBgImage(getImage("rect13.png", ImageReader.UI));
			super.addFunctionBtn(new CloseBtn());
			super.setTitle(new Title(skill));
			// The description area is 64 pixels narrower and 136 pixels shorter than the plate.
			super.setContext(new Center(skill, getWidth() - 64, getHeight() - 136));
			super.setBottomContext(new RightBottom(skill));
		}

		private class RightBottom extends JObject {

			private CString lv;
			private CString exp;
			private CString c;

			public RightBottom(Skill skill) {
				// Type 1 gets a level and experience line. Any other type gets the fixed
				// passive-skill message instead.
				if (skill.getType() == 1) {
					// The cast drops any fractional part of the level.
					lv = new CString(Config.FONT_20, "Lv. " + (int) skill.getLevel());
					lv.setInsideColor(0xffffff);
					exp = new CString(Config.FONT_20, "Exp  " + skill.getExp() + "/"
							+ skill.getNextexp());
					exp.setInsideColor(0xffffff);
				} else {
					c = new CString(Config.FONT_20, "被动技能无法提升等级");
					c.setInsideColor(0xffffff);
				}
				initialization(x, y, 320, 24, anchor);
			}

			public void paint(Graphics g) {
				// c is set only for non-type-1 skills, so in the else branch lv and exp are both
				// set.
				if (c != null) {
					c.position(getMiddleX(), getMiddleY(), 3);
					c.paint(g);
				} else {
					lv.position(getLeft(), getMiddleY(), 6);
					lv.paint(g);
					exp.position(getRight(), getMiddleY(), 10);
					exp.paint(g);
				}
			}
		}

		private class Center extends JObject {
			private JList list;
			private JSlipC slip;

			public Center(Skill skill, int w, int h) {
				list = new JList(w, h);
				list.setDelay(8);
				try {
					TxtConfigReader reader = new TxtConfigReader(GameManage
							.getLocalResourceAsStream("jobinfo.dat"));
					// The skill's name is the lookup key into jobinfo.dat.
					String s = reader.replaceWrap(reader.getSkillInfo(skill.getName()), String
							.valueOf('$'));
					CString string = new CString(Config.FONT_22, s, list.getWidth(), 4);
					string.setInsideColor(0xffffff);
					list.addOption(string);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The scroll bar's track is 24 pixels shorter than the visible list.
				slip = new JSlipC(list.getHeight() - 24);
				initialization(x, y, w, h, anchor);
			}

			public void paint(Graphics g) {
				list.position(getMiddleX(), getMiddleY(), 3);
				list.paint(g);
				// The guard is needed because firstElement has no element to return on an empty
				// list.
				if (!list.isEmpty()) {
					slip.position(getRight() - 30, getMiddleY(), 6);
					slip.updataradio(list.getTop(), list.firstElement().getTop(), list
							.getTotalHeight(), list.getHeight(), list.getMoveHeight());
					slip.paint(g);
				}
			}

			public void pointerPressed(int x, int y) {
				if (list.collideWish(x, y))
					list.pointerPressed(x, y);
			}

			public void pointerReleased(int x, int y) {
				list.pointerReleased(x, y);
			}

			public void pointerDragged(int x, int y) {
				list.pointerDragged(x, y);
			}

			protected void released() {
				if (list != null)
					list.clear();
			}
		}

		private class Title extends JObject {
			private ImageObject icon;
			private CString context;

			public Title(Skill skill) {
				// Type 1 icons are named by skill id. Other types use the skill's icon field.
				if (skill.getType() == 1)
					icon = new ImageObject(getImage((int) skill.getId() + ".png", ImageReader.SKILLICON));
				else
					icon = new ImageObject(getImage((int) skill.getIcon() + ".png", ImageReader.SKILLICON));
				context = new CString(Config.FONT_BLOD_ITALIC_28, skill.getName());
				context.setInsideColor(0xffffff);
				// The title width is the icon width plus a 16-pixel gap plus the text width. For
				// example, a 40-pixel icon and 120-pixel text give 176.
				initialization(x, y, icon.getWidth() + 16 + context.getWidth(), context
						.getHeight(), anchor);
			}

			public void paint(Graphics g) {
				icon.position(getLeft(), getMiddleY() + 4, 36);
				icon.paint(g);
				context.position(getRight(), getMiddleY(), 10);
				context.paint(g);
			}
		}

		private class CloseBtn extends GlassButton {
			public Image getWordImage() {
				return getImage("word_close.png", ImageReader.WORD);
			}

			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
				// The outer instance's exit removes the whole screen, not only the plate.
				SkillInfoScreen.this.exit();
			}
		}
	}
}
