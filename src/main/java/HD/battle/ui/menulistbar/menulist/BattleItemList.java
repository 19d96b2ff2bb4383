/*
 * Builds one entry of the battle item list from an ItemSelectScreen.PropShell. The constructor
 * takes the icon from the shell's icon code and picks the label font by name length. action clears
 * the pressed look and hides the item screen. It then records this entry in the battle's operation
 * data under "BattleItemList" and opens SelectObjectItemScreen to pick a target. Through
 * BattleSelectConnect, the entry reports its centre point and the item's code.
 */
package HD.battle.ui.menulistbar.menulist;

import HD.battle.JBattle;
import HD.battle.screen.ItemSelectScreen;
import HD.battle.screen.SelectObjectItemScreen;
import HD.battle.ui.menulistbar.BattleItemIcon;
import HD.battle.ui.menulistbar.IconManage;
import HD.battle.ui.menulistbar.functionMenu.BattleSelectConnect;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.Tool;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

/**
 * 对象图标项
 */
public class BattleItemList extends IconManage implements BattleSelectConnect
{
	// 主战斗
	private JBattle                battle;

	private ItemSelectScreen       itemscreen;

	// PropShell类 道具栏类
	private ItemSelectScreen.PropShell shell;

	// 道具栏
	public BattleItemList(ItemSelectScreen.PropShell shell, JBattle battle,
			ItemSelectScreen itemscreen, int x, int y, int anchor)
	{

		super(x, y, anchor, "");

		// 图标
		icon = new BattleItemIcon(shell.getIconCode() + ".png", this
				.getMiddleX(), this.getTop() + 55, Graphics.HCENTER | Graphics.VCENTER);
		// 名称
		if (Tool.getLength(shell.getName()) < 10)
		{
			// A name whose Tool.getLength is under 10 uses FONT_16; a length of 12, for example,
			// falls back to the smaller FONT_14.
			cs_word = new CString(Config.FONT_16, shell.getName());
		}
		else
		{
			cs_word = new CString(Config.FONT_14, shell.getName());
		}
		// 文字颜色
		cs_word.setInsideColor(0xFFFFFF);

		this.battle = battle;
		
		this.shell = shell;

		this.itemscreen = itemscreen;
	}

	// 选项分发
	public void action()
	{
		// 恢复未按下状态
		this.push(false);
		// 隐藏列表
		itemscreen.setshow(false);
		// 设置
		battle.getoperationdata().setData("BattleItemList", this);
		// 进入对象选择
		GameManage.loadModule(new SelectObjectItemScreen(battle,
				this.shell, itemscreen));
	}

	public void released()
	{
		// Frees both the icon and the background image bk.
		icon.clear();
		bk.clear();
	}

	protected void render(Graphics g)
	{

	}

	public int getX()
	{
		// getX and getY return the entry's centre, not its left or top edge.
		return this.getMiddleX();
	}

	public int getY()
	{
		return this.getMiddleY();
	}

	public int getId()
	{
		// The id is the shell's item code, not its icon code.
		return this.shell.getCode();
	}

	public void close()
	{

	}

	public int getSite()
	{

		// The site is always reported as 0.
		return 0;
	}

}
