/*
 * Menu tile whose icon comes from the CONFIG image set and whose caption comes from the WORD set.
 * When activated, it plays VOICE_DEFIND and loads a new FusionCombinationTableScreen module.
 */
package HD.screen.activity;

import HD.screen.fashion.screen.FusionCombinationTableScreen;
import HD.tool.ImageReader;
import HD.ui.fitting.GlassRectButton;

import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

public class FusionCombinationTableBtn extends GlassRectButton{

	@Override
	protected Image getIcon() {
		return getImage("icon_gonglue.png",ImageReader.CONFIG);
	}

	@Override
	protected Image getContext() {
		return getImage("word_fusion_table.png",ImageReader.WORD);
	}

	@Override
	public void action() {
		OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
		GameManage.loadModule(new FusionCombinationTableScreen());
	}

}
