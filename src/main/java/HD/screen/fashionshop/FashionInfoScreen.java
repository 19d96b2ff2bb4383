/*
 * Shows one FashionPropBlock centred over the game background as a modal screen. A press outside
 * the block followed by a release outside it closes the screen; every other event goes to the
 * block.
 */
package HD.screen.fashionshop;

import HD.tool.Config;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

public class FashionInfoScreen extends engineModule.Module {
	private boolean push;
	private FashionPropBlock block;

	public FashionInfoScreen(FashionProp fusion) {
		block = new FashionPropBlock(fusion);
	}

	public void paint(Graphics g) {
		Config.renderBackGround(g);
		block.position(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
		block.paint(g);
	}

	public void pointerPressed(int x, int y) {
		if (block.collideWish(x, y))
			block.pointerPressed(x, y);
		else
			push = true;
	}

	public void pointerReleased(int x, int y) {
		// push is set only by a press outside the block. A later release outside removes the
		// screen without forwarding the event.
		if (push && !block.collideWish(x, y)) {
			GameManage.remove(this);
			return;
		}
		block.pointerReleased(x, y);
	}

	public void pointerDragged(int x, int y) {
		block.pointerDragged(x, y);
	}

}
