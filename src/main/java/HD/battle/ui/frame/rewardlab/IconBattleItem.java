/*
 * Button background that draws one PropBlock centred on itself, sized to that block; props added
 * go into the block and release clears it.
 */
package HD.battle.ui.frame.rewardlab;

import HD.battle.ui.menulistbar.BKIconBase;
import HD.data.prop.Prop;
import HD.screen.component.propcomponent.PropBlock;

import javax.microedition.lcdui.Graphics;

public class IconBattleItem extends BKIconBase {
	
	private PropBlock block;
	
	public IconBattleItem(){
		block = new PropBlock();
		// Uses the inherited x, y and anchor as they stand; paint recentres the block on this
		// button each frame.
		initialization(x, y, block.getWidth(), block.getHeight(), anchor);
	}

	public void paint(Graphics g) {
		block.position(getMiddleX(), getMiddleY(), Graphics.VCENTER|Graphics.HCENTER);
		block.paint(g);
	}

	public void add(Prop prop) {//显示的道具
		block.add(prop);
	}

	@Override
	protected void released() {
		block.clear();
	}

}
