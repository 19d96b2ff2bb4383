/*
 * Menu tile with the holiday icon and caption from the CONFIG image set. When activated, it sends
 * a network request instead of loading a module.
 */
package HD.screen.activity;

import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.fitting.GlassRectButton;

import java.io.IOException;

import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

public class HolidayActiveBtn extends GlassRectButton{

	@Override
	protected Image getIcon() {
		return getImage("icon_holiday.png",ImageReader.CONFIG);
	}

	@Override
	protected Image getContext() {
		return getImage("word_holiday.png",ImageReader.CONFIG);
	}

	@Override
	public void action() {
		OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
		
		// The screen is locked before the send. An IOException is only printed, and nothing here
		// unlocks the screen in that case.
		try {
			Config.lockScreen();
			GameManage.net.sendData((byte) 99, (byte) 1);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
