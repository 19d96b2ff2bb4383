package HD.screen.activity;

import HD.messagebox.MessageBox;
import HD.restrict.RestrictLogic;
import HD.screen.newtype.EveryDayRewardScreen;
import HD.tool.ImageReader;
import HD.ui.fitting.GlassRectButton;

import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

/**
 * Menu tile for daily rewards, gated by the REWARD restriction.
 */
public class EveryDayGlassBtn extends GlassRectButton{

	@Override
	protected Image getIcon() {
		return getImage("icon_reward.png",ImageReader.CONFIG);
	}

	@Override
	protected Image getContext() {
		return getImage("word_everydayreward.png",ImageReader.CONFIG);
	}

	@Override
	public void action() {
		OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
		// When the REWARD restriction is closed, its closing text is shown as a message instead of opening
		// the screen.
		if(RestrictLogic.isOpen(RestrictLogic.REWARD)){
			GameManage.loadModule(new EveryDayRewardScreen());
		}else{
			MessageBox.getInstance().sendMessage(RestrictLogic.getCloseText(RestrictLogic.REWARD));
		}
		
	}

}
