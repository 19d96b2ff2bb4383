/*
 * Owns one QuickAuto panel, passes role data to it, and on each paint draws the panel and then
 * advances it one step.
 */
package HD.battle.quick;

import HD.battle.data.BattleRoleData;

import javax.microedition.lcdui.Graphics;

public class QuickControl extends engineModule.Module
{
	private QuickAuto quickauto;
	private EffectControl effectcontrol;
	public QuickControl()
	{
		quickauto=new QuickAuto();
	}
	
	public void adddata(BattleRoleData[] data, byte selfsite)
	{
		quickauto.adddata(data,selfsite);
	}

	public void paint(Graphics g)
	{
		quickauto.paint(g);
		quickauto.run();
	}
}
