/*
 * A top-bar button that plays the click sound and loads a new expedition screen when its action
 * fires.
 */
package HD.ui.map.topbutton;

import HD.screen.newtype.expedition.ExpeditionScreen;
import HD.tool.ImageReader;

import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

public class TopButtonExpedition extends TopBtn {

	@Override
	public Image getIconImage() {
		return ImageReader.getImage("topmenu_icon_expedition.png", ImageReader.TOP_BUTTON);
	}

	@Override
	public Image getWordImage() {
		return ImageReader.getImage("topmenu_word_expedition.png", ImageReader.TOP_BUTTON);
	}

	@Override
	public void action() {
		OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
		// A fresh expedition screen is created for each activation.
		GameManage.loadModule(new ExpeditionScreen());
	}

}
