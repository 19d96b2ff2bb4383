/*
 * Abstract menu button whose label image is word_withdraw.png, loaded through getImage from the
 * ImageReader.WORD image set.
 */
package HD.ui.object.functionlist;

import HD.tool.ImageReader;
import HD.ui.object.button.menubtn.RectButton;

import javax.microedition.lcdui.Image;

public abstract class FunctionExtract extends RectButton {

	@Override
	protected Image getWord() {
		return getImage("word_withdraw.png", ImageReader.WORD);
	}
}
