/*
 * A defend label. When chosen, it locks the battle, hides the menu and stores its index and itself
 * under "Defenselab" in the operation data. It then resets its press and sends byte 15 as message
 * 111 at once, with no target screen. close releases the press only when the label is currently
 * pressed.
 */
package HD.battle.ui.menulistbar.functionMenu;

import HD.battle.JBattle;
import HD.battle.ui.menulistbar.IconManage;
import HD.battle.ui.menulistbar.MenuIcon;
import HD.tool.ImageReader;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import ui.OutMedia;

/**
 * 防御标签（主菜单）
 */
public class Defenselab extends IconManage implements BattleSelectConnect {
	// 战斗
	private JBattle battle;
	// 第几个
	private byte numberindex;

	/**
	 * 
	 * @param bat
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
	public Defenselab(JBattle bat, String icon, int x, int y, int anchor,
			int number) {
		super(x, y, anchor, "");
		this.icon = new MenuIcon(icon, getMiddleX(), getTop() + 55,
				Graphics.HCENTER | Graphics.VCENTER);
		battle_word = getImage("word_fangyu.png", ImageReader.BATTLE);
		battle = bat;
		numberindex = (byte) number;
	}

	@Override
	public void action() {
		// The lock is taken before the request goes out and before the menu is hidden.
		battle.lock();
		battle.setshow(false);
		battle.getoperationdata().setIndex(numberindex);
		battle.getoperationdata().setData("Defenselab", this);
		push(false);
		// A failure from the voice or the send is printed and ignored; the lock and hidden menu
		// stay in place.
		try {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			GameManage.net.sendData((byte) 111, (byte) 15);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void close() {
		boolean ispush = ispush();
		// Checking first means an unpressed label is left untouched.
		if (ispush)
			push(false);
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
