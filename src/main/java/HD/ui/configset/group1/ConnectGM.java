/*
 * Settings tile that plays the default sound and then constructs the GM mail screen when
 * activated; its render and close hooks do nothing.
 */
package HD.ui.configset.group1;

import HD.screen.CallGMMailScreen;
import HD.tool.ImageReader;
import HD.ui.configset.SetIcon;

import javax.microedition.lcdui.Graphics;

import ui.OutMedia;

/**
 * 联系GM
 *
 */
public class ConnectGM extends IconManageS1 {

	
	public ConnectGM(int ptx,int pty,int mp) {
		super(ptx,pty,mp);
		icon = new SetIcon("icon_gm.png", "", getMiddleX(), getTop()+55, 3);
		imgword= getImage("word_gm.png",ImageReader.CONFIG);
	}
	

	public void action() {
		OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
		// The screen is only constructed here; no reference is kept and nothing is passed to
		// GameManage.loadModule.
		new CallGMMailScreen();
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
