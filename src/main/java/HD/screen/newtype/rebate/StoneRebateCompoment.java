/*
 * A rebate card with no tap action and no image of its own.
 */
package HD.screen.newtype.rebate;

import javax.microedition.lcdui.Image;

/**
 * 宝石打折组件
 *
 */
public class StoneRebateCompoment extends RebateCompoment {
	
	@Override
	public void action() {
		
	}

	@Override
	public Image getImage() {
		return null;
	}
}
