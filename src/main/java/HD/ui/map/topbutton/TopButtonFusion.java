/*
 * A top-bar button for the fusion feature that plays the click sound and loads a new fusion base
 * screen.
 */
package HD.ui.map.topbutton;

import HD.screen.fashion.screen.FusionBaseScreen;
import HD.tool.ImageReader;

import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

public class TopButtonFusion extends TopBtn {

	@Override
	public Image getIconImage() {
		return ImageReader.getImage("topmenu_icon_fusion.png", ImageReader.TOP_BUTTON);
	}

	@Override
	public Image getWordImage() {
		return ImageReader.getImage("topmenu_word_fusion.png", ImageReader.TOP_BUTTON);
	}

	@Override
	public void action() {
		OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
		// A new fusion base screen is built on each activation.
		GameManage.loadModule(new FusionBaseScreen());
	}

}
