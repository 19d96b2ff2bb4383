/*
 * A stunt label that behaves like the spell label. When enabled, it draws normally and, on press,
 * records its index under "StunkLab" and opens the skill selection screen. When disabled, it draws
 * a cached grey copy of itself and only shows a message. setGray(false) builds the grey copy and
 * setGray(true) drops it. close locks the battle, hides the menu, releases the press and loads a
 * null module.
 */
package HD.battle.ui.menulistbar.functionMenu;

import HD.battle.JBattle;
import HD.battle.screen.SkillSelectiveScreen;
import HD.battle.ui.menulistbar.IconManage;
import HD.battle.ui.menulistbar.MenuIcon;
import HD.messagebox.MessageBox;
import HD.tool.ImageReader;

import torleNia.Brush;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

/**
 * 特技标签(主菜单)
 */
public class StunkLab extends IconManage implements BattleSelectConnect {

	private Image gray;
	// 战斗
	private JBattle battle;
	// 第几个
	private byte numberindex;

	public StunkLab(JBattle bat, String icon, int x, int y, int anchor,
			int number) {
		super(x, y, anchor, "");
		this.icon = new MenuIcon(icon, this.getMiddleX(), getTop() + 55,
				Graphics.HCENTER | Graphics.VCENTER);
		battle_word = getImage("word_teji.png", ImageReader.BATTLE);
		battle = bat;
		numberindex = (byte) number;

	}

	public JBattle getJBattle() {
		return battle;
	}

	@Override
	public void paint(Graphics g) {
		if (getfunction()) {
			super.paint(g);
		} else {
			// If the grey image was never built, a disabled label draws nothing.
			if (gray != null) {
				bk.position(getMiddleX(), getMiddleY(), Graphics.HCENTER
						| Graphics.VCENTER);
				// While pressed, the grey image is offset 2 pixels on each axis, for example a
				// centre of (60,40) draws at (62,42).
				if (bk.ispush()) {
					g.drawImage(gray, bk.getMiddleX() + 2, bk.getMiddleY() + 2,
							Graphics.HCENTER | Graphics.VCENTER);
				} else {
					g.drawImage(gray, bk.getMiddleX(), bk.getMiddleY(),
							Graphics.HCENTER | Graphics.VCENTER);
				}
			}
		}
	}

	/**
	 * 设置图标有灰色
	 * 
	 * @param bool
	 *            true 否，false 为是
	 */
	public void setGray(boolean bool) {
		// true enables the label; false disables it and builds the grey image.
		setfunction(bool);
		if (!getfunction()) {
			gray();
		} else {
			gray = null;
		}

	}

	/**
	 * 使图标灰化
	 */
	public void gray() {
		// Each call with false rebuilds the grey image, even if the label was already disabled.
		gray = GameManage.shadeImage(getWidth(), getHeight());
		// 绘制到离屏图像
		super.paint(gray.getGraphics(), 0, 0, Graphics.TOP | Graphics.LEFT,
				0x00CCCCCC);
		gray = Brush.grayImage(gray, 255);
	}

	@Override
	public void action() {
		push(false);
		// Disabled: shows a message and plays VOICE_BACK; nothing is recorded in the operation data.
		if (!getfunction()) {
			MessageBox.getInstance().sendMessage("当前技能不能使用！");
			OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
		} else {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			battle.getoperationdata().setIndex(numberindex);
			battle.getoperationdata().setData("StunkLab", this);
			// 加载技能选择界面
			GameManage.loadModule(new SkillSelectiveScreen(this, battle));
		}
	}

	@Override
	public void close() {
		// Closing locks the battle and hides the menu before it resets the press and loads a null
		// module.
		battle.lock();
		battle.setshow(false);
		push(false);
		GameManage.loadModule(null);

	}

	@Override
	protected void render(Graphics g) {

	}

	@Override
	public void released() {

	}

	@Override
	public int getX() {
		return this.getMiddleX();
	}

	@Override
	public int getY() {
		return this.getMiddleY();
	}

	@Override
	public int getId() {
		return 0;
	}

	@Override
	public int getSite() {
		return 0;
	}
}
