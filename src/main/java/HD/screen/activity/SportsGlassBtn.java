/*
 * Menu tile whose icon comes from the LICON image set and whose caption comes from CONFIG. When
 * activated, it plays VOICE_DEFIND and loads a new SportsBaseScreen module.
 */
package HD.screen.activity;

import HD.screen.sports.screen.SportsBaseScreen;
import HD.tool.ImageReader;
import HD.ui.fitting.GlassRectButton;

import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

public class SportsGlassBtn extends GlassRectButton {

	@Override
	protected Image getIcon() {
		return getImage("menu_icon_pk_big.png", ImageReader.LICON);
	}

	@Override
	protected Image getContext() {
		return getImage("word_sports.png", ImageReader.CONFIG);
	}

	@Override
	public void action() {
		OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
		GameManage.loadModule(new SportsBaseScreen());
	}
}
