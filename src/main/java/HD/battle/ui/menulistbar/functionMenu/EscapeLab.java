/*
 * An escape label that follows the defend label's steps: lock the battle, hide the menu, record
 * its index and itself, reset the press, and send byte 2 as message 111, with no further screen.
 * close releases the press only when pressed. The getters report the label centre, with id and
 * site 0.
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
 * 逃跑标签(战斗)
 */
public class EscapeLab extends IconManage implements BattleSelectConnect {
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
	public EscapeLab(JBattle battle, String icon, int x, int y, int anchor,
			int number) {
		super(x, y, anchor, "");
		this.icon = new MenuIcon(icon, getMiddleX(), getTop() + 55,
				Graphics.HCENTER | Graphics.VCENTER);
		battle_word = getImage("word_taopao.png", ImageReader.BATTLE);
		this.battle = battle;
		numberindex = (byte) number;
	}

	@Override
	public void paint(Graphics g) {
		// Drawing is left entirely to the parent class.
		super.paint(g);
	}

	@Override
	public void action() {
		battle.lock();
		battle.setshow(false);
		battle.getoperationdata().setIndex(numberindex);
		// The key is spelled "Escapelab" with a lower-case l, unlike the class name, so any lookup
		// must use this exact spelling.
		battle.getoperationdata().setData("Escapelab", this);
		push(false);
		// If the voice or the send throws, the battle stays locked and the menu stays hidden.
		try {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			GameManage.net.sendData((byte) 111, (byte) 2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void close() {
		boolean ispush = ispush();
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
