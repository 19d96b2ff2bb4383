/*
 * A top-bar exchange button that loads no screen at all.
 */
package HD.ui.map.topbutton;

import HD.messagebox.MessageBox;
import HD.tool.ImageReader;

import javax.microedition.lcdui.Image;

import ui.OutMedia;

public class TopButtonExchange extends TopBtn {

	@Override
	public Image getIconImage() {
		return ImageReader.getImage("d_icon_heishi.png", ImageReader.NPCFUNCTION);
	}

	@Override
	public Image getWordImage() {
		return ImageReader.getImage("topmenu_word_exchange.png", ImageReader.TOP_BUTTON);
	}

	@Override
	public void action() {
		OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
		// Activation only plays the click sound and posts a message box saying the exchange is
		// closed.
		MessageBox.getInstance().sendMessage("交易所已关闭");
	}

}
