/*
 * A battle menu label that, when chosen, hides the battle menu, records its index and itself under
 * "AttackLab" in the battle's operation data, and opens a target selection screen. The inner event
 * handler gives that screen the battle's role table and skill 31 from the skill library. It locks
 * the battle when the selection event fires. The BattleSelectConnect getters report the label's
 * centre, with id and site fixed at 0.
 */
package HD.battle.ui.menulistbar.functionMenu;

import HD.battle.JBattle;
import HD.battle.connect.SelectObjectEventConnect;
import HD.battle.screen.SelectObjectScreen;
import HD.battle.ui.menulistbar.IconManage;
import HD.battle.ui.menulistbar.MenuIcon;
import HD.data.instance.Skill;
import HD.tool.ImageReader;
import HD.tool.SkillLibrary;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import ui.OutMedia;

/**
 * 攻击标签(战斗菜单主界面)
 */
public class AttackLab extends IconManage implements BattleSelectConnect {
	// 战斗
	private JBattle battle;
	// 第几个
	private byte numberindex;

	/**
	 * 普通攻击菜单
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
	public AttackLab(JBattle bat, String icon, int x, int y, int anchor,
			int number) {
		super(x, y, anchor, "");
		// The icon is centred horizontally on the label, 55 pixels below its top edge.
		this.icon = new MenuIcon(icon, getMiddleX(), getTop() + 55,
				Graphics.HCENTER | Graphics.VCENTER);
		battle_word = getImage("word_gongji.png", ImageReader.BATTLE);
		battle = bat;
		numberindex = (byte) number;
	}

	@Override
	public void action() {
		battle.setshow(false);
		battle.getoperationdata().setIndex(numberindex);
		battle.getoperationdata().setData("AttackLab", this);
		push(false);
		OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
		// Each press builds a new selection screen with its own event handler.
		GameManage.loadModule(new SelectObjectScreen(battle,
				new SelectObjectEvent()));
	}

	@Override
	public void close() {
		// close only queries ispush and ignores the result, so it changes no state here.
		ispush();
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

	private class SelectObjectEvent implements SelectObjectEventConnect {

		@Override
		public Hashtable getHtRole() {
			return battle.htRole;
		}

		@Override
		public void action() {
			// Locking the battle is the only work this handler does when the selection fires; end
			// does nothing.
			battle.lock();
		}

		@Override
		public void end() {

		}

		@Override
		public Skill getSkill() {
			// The skill id is fixed, so every target choice from this label uses skill 31.
			return SkillLibrary.create(31);
		}

	}
}
