/*
 * Reward list entry that uses an IconBattleItem as its background, takes its size and forwards
 * props to it; action, render and close do nothing.
 */
package HD.battle.ui.frame.rewardlab;

import HD.battle.ui.menulistbar.IconManage;
import HD.data.prop.Prop;

import javax.microedition.lcdui.Graphics;

public class RewardList extends IconManage {
	
	public RewardList(int x, int y, int anchor) {
		bk = new IconBattleItem();
		super.initialization(x, y, bk.getWidth(), bk.getHeight(), anchor);
	}
	
	public void paint(Graphics g) {
		bk.position(getMiddleX(), getMiddleY(), Graphics.VCENTER|Graphics.HCENTER);
		bk.paint(g);
	}

	@Override
	public void action() {
	}

	@Override
	protected void render(Graphics g) {
	}

	public void close() {
	}
	
	public void add(Prop prop){
		((IconBattleItem)bk).add(prop);
	}

}
