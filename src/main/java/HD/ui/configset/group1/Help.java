/*
 * Settings tile that plays the default sound, calls closeReturnCity on the shared ConfigStatus and
 * loads the game guide screen, the same sequence as GameHelp; releasing it clears its icon.
 */
package HD.ui.configset.group1;

import HD.screen.newtype.GameGuide;
import HD.tool.ImageReader;
import HD.ui.configset.ConfigStatus;
import HD.ui.configset.SetIcon;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import ui.OutMedia;

/**
 * 相关
 *
 */
public class Help extends IconManageS1{
	
	private ConfigStatus status;
	
	public Help(ConfigStatus status,int ptx,int pty,int mp) {
		super(ptx,pty,mp);
		
		icon = new SetIcon("icon_related.png", "", getMiddleX(), getTop()+55, 3);
		imgword= getImage("word_related.png",ImageReader.CONFIG);
		this.status = status;
	}
	
	public void action() {
		OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
		// status is dereferenced without a check, so the constructor must receive a non-null
		// ConfigStatus.
		status.closeReturnCity();
		GameManage.loadModule(new GameGuide());
	}

	@Override
	public void released() {
		icon.clear();
	}
	
	
	
	@Override
	protected void render(Graphics g) {
		
	}
	
	@Override
	public void close() {

	}
}
