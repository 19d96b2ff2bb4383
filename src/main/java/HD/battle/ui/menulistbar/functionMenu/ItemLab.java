package HD.battle.ui.menulistbar.functionMenu;

import HD.battle.JBattle;
import HD.battle.screen.ItemSelectScreen;
import HD.battle.ui.menulistbar.IconManage;
import HD.battle.ui.menulistbar.MenuIcon;
import HD.tool.ImageReader;

import torleNia.Brush;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

/**
 * 道具标签(主菜单)
 */
public class ItemLab extends IconManage implements BattleSelectConnect {

	private Image gray;
	// 战斗
	private JBattle battle;
	// 第几个
	private byte numberindex;

	/**
	 * @param battle
	 *            JBattle 战斗对象
	 * @param icon
	 *            String 菜单图标文件路径
	 * @param x
	 *            int 菜单x坐标
	 * @param y
	 *            int 菜单Y坐标
	 * @param anchor
	 *            int 点与矩形的关系
	 * @param number
	 *            int 下标
	 */
	public ItemLab(JBattle battle, String icon, int x, int y, int anchor,
			int number) {
		super(x, y, anchor, "");
		this.icon = new MenuIcon(icon, getMiddleX(), getTop() + 55,
				Graphics.HCENTER | Graphics.VCENTER);
		battle_word = getImage("word_daoju.png", ImageReader.BATTLE);
		this.battle = battle;
		numberindex = (byte) number;
	}

	@Override
	public void paint(Graphics g) {
		// While disabled, only the cached gray image is drawn; if gray() has not run yet, nothing
		// is drawn.
		if (getfunction()) {
			super.paint(g);
		} else {
			if (gray != null) {
				bk.position(getMiddleX(), getMiddleY(), Graphics.HCENTER
						| Graphics.VCENTER);
				// A pressed label shifts its image 2 pixels right and down to look pressed in.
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
		// true enables the label and drops the cached image; false disables it and builds the gray
		// image right away.
		setfunction(bool);
		if (getfunction() == false) {
			gray();
		} else {
			gray = null;
		}

	}

	/**
	 * 使图标灰化
	 */
	public void gray() {
		// Draws the normal label into an offscreen image of the label's own size, then converts
		// that image to gray.
		gray = GameManage.shadeImage(getWidth(), getHeight());
		// 绘制到离屏图像
		super.paint(gray.getGraphics(), 0, 0, Graphics.TOP | Graphics.LEFT,
				0x00CCCCCC);
		gray = Brush.grayImage(gray, 255);
	}

	@Override
	public void action() {
		// A disabled label still gives feedback: the press resets and VOICE_BACK plays instead of
		// opening the item screen.
		push(false);
		if (!getfunction()) {
			OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
		} else {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			battle.getoperationdata().setIndex(numberindex);
			battle.getoperationdata().setData("ItemLab", this);
			// 加载道具选择界面
			GameManage.loadModule(new ItemSelectScreen(battle, this));
		}

	}

	@Override
	protected void render(Graphics g) {

	}

	@Override
	public void released() {

	}

	@Override
	public void close() {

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
