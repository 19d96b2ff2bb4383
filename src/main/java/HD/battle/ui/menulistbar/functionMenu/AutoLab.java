/*
 * A battle menu label that toggles the shared static flag JBattle.auto between 1 (auto) and -1
 * (manual) and swaps its caption image to match. Turning auto on while the battle has a timer also
 * hides the menu and sends the new state over the network. Turning it off clears any pending
 * auto-walk request. paint draws the background, then the icon pressed whenever auto is not -1,
 * then the caption 98 pixels below the background's top.
 */
package HD.battle.ui.menulistbar.functionMenu;

import HD.battle.JBattle;
import HD.battle.ui.menulistbar.AutoIcon;
import HD.battle.ui.menulistbar.IconManage;
import HD.tool.ImageReader;

import java.io.ByteArrayOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import npc.autowalk.AutoWalkManage;

import jalteRen.GameDataOutputStream;

import ui.OutMedia;

/**
 * 自动标签
 */
public class AutoLab extends IconManage {
	private boolean change;// 是否改变图标
	private AutoIcon icon;// 自动图标
	private Image word_hand;// 手动
	private Image word_auto;// 自动
	private JBattle battle;// 战斗

	/**
	 * 战斗菜单中自动标签
	 * 
	 * @param battle
	 *            JBattle 战斗菜单
	 * @param icon
	 *            String 自动图标文件路径
	 * @param x
	 *            int 菜单x坐标
	 * @param y
	 *            int 菜单Y坐标
	 * @param anchor
	 *            int 点与矩形的关系
	 */
	public AutoLab(JBattle battle, String icon, int x, int y, int anchor) {
		super(x, y, anchor, "");
		this.icon = new AutoIcon(icon, getMiddleX(), getTop() + 55,
				Graphics.HCENTER | Graphics.VCENTER);
		word_hand = getImage("word_shoudong.png", ImageReader.BATTLE);
		word_auto = getImage("word_zidong.png", ImageReader.BATTLE);
		// change() runs before battle is assigned, which works because it reads only the static
		// flag.
		change();
		this.battle = battle;
	}
	
	@Override
	public void paint(Graphics g) {
		bk.position(getMiddleX(), getMiddleY(), Graphics.HCENTER
				| Graphics.VCENTER);
		bk.paint(g);
		if (icon != null) {
			// 绘制自动图标
			icon.position(bk.getMiddleX() - 2, bk.getTop() + 54,
					Graphics.HCENTER | Graphics.VCENTER);
			// Any value other than -1, including 0, draws the icon pressed, while change() shows
			// the auto caption only for exactly 1.
			if (JBattle.auto == -1) {
				icon.push(false);
			} else {
				icon.push(true);
			}

			icon.paint(g);
		}
		if (cs_word != null) {
			cs_word.position(bk.getMiddleX(), bk.getTop() + 98,
					Graphics.HCENTER | Graphics.VCENTER);
			cs_word.paint(g);
		}
		if (battle_word != null) {
			g.drawImage(battle_word, bk.getMiddleX(), bk.getTop() + 98,
					Graphics.HCENTER | Graphics.VCENTER);
		}
		render(g);
	}

	/**
	 * 更改图标
	 */
	public void change() {
		if (JBattle.auto == 1) {
			battle_word = word_auto;
		} else {
			battle_word = word_hand;
		}
	}

	@Override
	public void released() {
		icon.clear();
		bk.clear();
	}

	@Override
	public void action() {
		// Any negative value counts as off and becomes 1; 0 takes the else branch and becomes -1.
		if (JBattle.auto < 0) {
			push(false);
			// With no timer, only the flag and caption change and no request is sent.
			if (battle.getTime() != null) {
				battle.setshow(false);
				JBattle.auto = 1;
				auto(JBattle.auto);
				change();
			} else {
				JBattle.auto = 1;
				change();
			}
		} else {
			push(false);
			JBattle.auto = -1;
			change();
			if (AutoWalkManage.isRequest()) {
				AutoWalkManage.setRequest(false);
			}
		}
		OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
	}

	@Override
	public void close() {
		battle.lock();
	}

	public void setshow(boolean bool) {
		battle.setshow(bool);
	}

	/**
	 * 发送自动设置请求
	 * 
	 * @param bool
	 *            自动状态
	 */
	private void auto(int bool) {
		GameDataOutputStream out = null;
		ByteArrayOutputStream by = null;
		try {
			by = new ByteArrayOutputStream();
			out = new GameDataOutputStream(by);
			// The payload is two bytes, -11 then the state value, sent as message 111.
			out.writeByte(-11);
			out.writeByte(bool);
			byte[] bs = by.toByteArray();
			out.close();
			by.close();
			// The battle is locked before sending. An exception from any step is printed and
			// swallowed, and JBattle.auto keeps the value action already set.
			battle.lock();
			GameManage.net.sendData((byte) 111, bs);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void render(Graphics g) {

	}

}
