/*
 * Settings tile that plays the default sound and constructs the present screen when activated;
 * releasing it clears its icon, and its render and close hooks are empty.
 */
package HD.ui.configset.group1;

import HD.screen.newtype.PresentScreen;
import HD.tool.ImageReader;
import HD.ui.configset.ConfigStatus;
import HD.ui.configset.SetIcon;

import javax.microedition.lcdui.Graphics;

import ui.OutMedia;

/**
 * 兑换礼物
 *
 */
public class MenuGift extends IconManageS1{
	
	private ConfigStatus status;

	public MenuGift(ConfigStatus status,int ptx, int pty, int mp) {
		super(ptx, pty, mp);
		this.status = status;
		 icon = new SetIcon("icon_liwu.png", "", getMiddleX(), getTop()+55, 3);
		 imgword =getImage("word_liwu.png",ImageReader.CONFIG);
	}
	
	public void action() {
		OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
		// No reference to the new screen is kept and loadModule is not called here.
		new PresentScreen();
	}

	@Override
	protected void render(Graphics g) {
		
	}

	@Override
	public void released() {
		icon.clear();
	}

	@Override
	public void close() {
		
	}
	

}
