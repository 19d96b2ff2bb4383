/*
 * Menu tile that draws the workshop icon and caption from the CONFIG image set and, when
 * activated, plays VOICE_DEFIND and loads a new WorkshopBaseScreen module.
 */
package HD.screen.activity;

import HD.screen.furnace.screen.WorkshopBaseScreen;
import HD.tool.ImageReader;
import HD.ui.fitting.GlassRectButton;

import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

public class WorkshopBtn extends GlassRectButton {

	@Override
	protected Image getIcon() {
		return getImage("icon_workshop.png", ImageReader.CONFIG);
	}

	@Override
	protected Image getContext() {
		return getImage("word_workshop.png", ImageReader.CONFIG);
	}

	@Override
	public void action() {
		OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
		GameManage.loadModule(new WorkshopBaseScreen());
	}

}
