/*
 * Draws one role's card in an 84×90 box: a framed background with a FlagFrame panel showing the
 * role's bust, name, level and a mercenary label. The RoleConnect given at construction is read
 * again on every paint, so level and mercenary state stay current. released frees the background
 * and the panel.
 */
package npc.selectlist;

import HD.battle.connect.RoleConnect;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.object.Bust;
import HD.ui.object.lv.LevelF;
import HD.ui.object.viewframe.ViewFrame;

import JObject.ImageObject;
import JObject.JObject;

import javax.microedition.lcdui.Graphics;

public class SelectNpcFrame extends JObject {

	private RoleConnect r;

	private ViewFrame background;

	private FlagFrame ff;

	public SelectNpcFrame(RoleConnect r) {
		this(r, 0, 0, Graphics.LEFT | Graphics.TOP);
	}

	public SelectNpcFrame(RoleConnect r, int x, int y, int anchor) {
		this.r = r;
		// The background is as wide as the box but only 63 pixels tall, and paint centres it in
		// the box.
		initialization(x, y, 84, 90, anchor);
		background = new ViewFrame(getImage("r.png", ImageReader.UI), getWidth(), 63);
		ff = new FlagFrame();
	}

	public RoleConnect getRole() {
		return r;
	}

	public void paint(Graphics g) {
		background.position(getMiddleX(), getMiddleY(), 3);
		background.paint(g);
		// The panel centre sits at fixed offsets of 44 and 38 pixels from the background's
		// top-left corner.
		ff.position(background.getLeft() + 44, background.getTop() + 38, 3);
		ff.paint(g);
	}

	public void released() {
		background.clear();
		ff.clear();
	}

	private class FlagFrame extends JObject {

		private Bust bust;

		private ImageObject flag;
		private ImageObject name_strip;

		private ImageObject imgmer;

		private CString name;

		private LevelF level;

		/**
		 * The frame image sets the panel's size. The name uses FONT_14 with style 1 in white.
		 */
		public FlagFrame() {
			flag = new ImageObject(getImage("headframe.png", ImageReader.BATTLE));
			bust = new Bust(r.getHair());
			name_strip = new ImageObject(getImage("name_bar.png", ImageReader.UI));
			name = new CString(Config.FONT_14, r.getName());
			name.setStyle(1);
			name.setColor(0xffffff, 0);
			level = new LevelF();
			level.set(String.valueOf(r.getLevel()));
			initialization(x, y, flag.getWidth(), flag.getHeight(), anchor);
		}

		public void paint(Graphics g) {
			// flag and bust are rebuilt here whenever they are null, before each is positioned.
			if (flag == null) {
				flag = new ImageObject(getImage("headframe.png", ImageReader.BATTLE));
			}
			flag.position(getMiddleX(), getMiddleY(), 3);
			flag.paint(g);
			if (bust == null) {
				bust = new Bust(r.getHair());
			}
			bust.position(flag.getMiddleX(), flag.getMiddleY() - 14, 3);
			bust.paint(g);
			name_strip.position(flag.getMiddleX(), flag.getBottom() - 18, 33);
			name_strip.paint(g);
			name.position(name_strip.getMiddleX(), name_strip.getMiddleY(), 3);
			name.paint(g);
			// The level shows only when it is above 0, and its text is reset from the role on each
			// paint.
			if (r.getLevel() > 0) {
				level.set(String.valueOf(r.getLevel()));
				level.position(bust.getLeft() + 6, bust.getTop(), 17);
				level.paint(g);
			}

			if (r.isMer()) {
				// The mercenary label loads on first use and is placed 3 pixels below the level
				// marker, near the frame's right edge.
				if (imgmer == null) {
					imgmer = new ImageObject(getImage("word_mercenary.png", ImageReader.WORD));
				}
				imgmer.position(flag.getRight() - 3, level.getBottom() + 3, 36);
				imgmer.paint(g);
			}
		}

		public void released() {
			if (flag != null) {
				flag.clear();
			}
			if (bust != null) {
				bust.clear();
			}
			if (name_strip != null) {
				name_strip.clear();
			}
			if (imgmer != null) {
				imgmer.clear();
			}
		}
	}
}
