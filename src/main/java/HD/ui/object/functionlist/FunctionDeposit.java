/*
 * Abstract menu button whose label image is word_deposit.png, loaded through getImage from the
 * ImageReader.WORD image set.
 */
package HD.ui.object.functionlist;

import HD.tool.ImageReader;
import HD.ui.object.button.menubtn.RectButton;

import javax.microedition.lcdui.Image;

public abstract class FunctionDeposit extends RectButton {

	@Override
	protected Image getWord() {
		return getImage("word_deposit.png", ImageReader.WORD);
	}
}
