/*
 * Menu tile that draws its icon and caption from the CONFIG image set and, when activated, plays
 * VOICE_DEFIND and loads a new RunRunHappyScreen module.
 */
package HD.screen.activity;

import HD.screen.newtype.RunRunHappyScreen;
import HD.tool.ImageReader;
import HD.ui.fitting.GlassRectButton;

import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

public class RunRunHappyBtn extends GlassRectButton{

	@Override
	protected Image getIcon() {
		return getImage("icon_runrunhappy.png",ImageReader.CONFIG);
	}

	@Override
	protected Image getContext() {
		return getImage("word_runrunhappy.png",ImageReader.CONFIG);
	}

	@Override
	public void action() {
		OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
		GameManage.loadModule(new RunRunHappyScreen());
	}

}
