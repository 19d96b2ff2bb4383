/*
 * A return label that shows the back icon battle_menu_6.png over the word_fanhui.png caption;
 * action and close are empty, and released frees the icon and background images.
 */
package HD.battle.ui.menulistbar.functionMenu;

import HD.battle.ui.menulistbar.BackIcon;
import HD.battle.ui.menulistbar.IconManage;
import HD.tool.ImageReader;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 返回标签
 */
public class BackLab extends IconManage {
	protected Image imgiconoff;// 默认图标

	public BackLab(int x, int y, int anchor) {
		super(x, y, anchor, "");
		this.icon = new BackIcon("battle_menu_6.png",
				this.getMiddleX(), getTop() + 55, Graphics.HCENTER
						| Graphics.VCENTER);
		battle_word = getImage("word_fanhui.png", ImageReader.BATTLE);
	}

	@Override
	protected void render(Graphics g) {

	}

	@Override
	public void released() {
		icon.clear();
		bk.clear();
	}

	@Override
	public void action() {

	}

	@Override
	public void close() {

	}

}
