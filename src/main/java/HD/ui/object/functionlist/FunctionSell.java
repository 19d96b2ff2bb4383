package HD.ui.object.functionlist;

import HD.tool.ImageReader;
import HD.ui.object.button.menubtn.RectButton;

import javax.microedition.lcdui.Image;

/**
 * Leaves action() to subclasses; only the label image is fixed here.
 */
public abstract class FunctionSell extends RectButton {

	@Override
	protected Image getWord() {
		return getImage("function_word_sell.png", ImageReader.WORD);
	}
}
