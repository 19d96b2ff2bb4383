/*
 * A top-bar workshop button whose icon is derived once from the config image set; its action plays
 * the click sound and loads a new workshop base screen.
 */
package HD.ui.map.topbutton;

import HD.screen.furnace.screen.WorkshopBaseScreen;
import HD.tool.ImageReader;

import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

public class TopButtonWorkshop extends TopBtn {
	/**
	 * The field has no initializer, so the value stored here while the TopBtn constructor calls
	 * getIconImage stays in place after the subclass fields are set up.
	 */
	private Image icon;

	@Override
	public Image getIconImage() {
		// The derived image is built only on the first call and reused on later calls.
		if(icon == null) {
			icon = Image.createImage(ImageReader.getImage("icon_workshop.png", ImageReader.CONFIG), 52, 52);
		}
		return icon;
	}

	@Override
	public Image getWordImage() {
		return ImageReader.getImage("topmenu_word_workshop.png", ImageReader.TOP_BUTTON);
	}

	@Override
	public void action() {
		OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
		GameManage.loadModule(new WorkshopBaseScreen());
	}

}
