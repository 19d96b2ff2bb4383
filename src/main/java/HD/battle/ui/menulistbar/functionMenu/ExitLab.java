/*
 * An exit label that reuses the back icon battle_menu_6.png with the word_exit.png caption and
 * lets the caller mirror that icon; action and close are empty.
 */
package HD.battle.ui.menulistbar.functionMenu;

import HD.battle.ui.menulistbar.BackIcon;
import HD.battle.ui.menulistbar.IconManage;
import HD.tool.ImageReader;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 退出标签
 */
public class ExitLab extends IconManage {
	protected Image imgiconoff;// 默认图标

	public ExitLab(int x, int y, int anchor) {
		super(x, y, anchor, "");
		this.icon = new BackIcon("battle_menu_6.png",
				this.getMiddleX(), getTop() + 55, Graphics.HCENTER
						| Graphics.VCENTER);
		battle_word = getImage("word_exit.png", ImageReader.BATTLE);
	}
	
	/**
	 * The cast holds because the constructor sets icon to a BackIcon; assigning any other icon
	 * type would make this throw ClassCastException.
	 */
	public void Mirror(boolean bool){
		((BackIcon)icon).setisMirror(bool);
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
