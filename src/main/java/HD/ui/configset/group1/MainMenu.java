/*
 * Settings tile that heads back toward the main menu: it prefers a screen supplied by the SDK and
 * otherwise asks for confirmation through MainRequestToMainMenu.
 */
package HD.ui.configset.group1;

import HD.tool.ImageReader;
import HD.ui.configset.SetIcon;

import engineModule.Module;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import ui.OutMedia;

import ysj.main.GameActivity;

/**
 * 主菜单
 *
 */
public class MainMenu extends IconManageS1{
	
	public MainMenu(int ptx,int pty,int mp) {
		super(ptx,pty,mp);
		icon = new SetIcon("icon_zhucaidan.png", "", getMiddleX(), getTop()+55, 3);
		imgword= getImage("word_zhucaidan.png",ImageReader.CONFIG);
	}
	

	public void action() {
		OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
		// If there is no SDK, or the SDK returns null, the confirmation dialog is loaded; a
		// non-null SDK screen ends the method early.
		if(GameActivity.getSDK() !=null){
			Module tempMo = GameActivity.getSDK().getBackMainMenuScreen();
			if(tempMo!=null){
				GameManage.loadModule(tempMo);
				return ;
			}
		}
		GameManage.loadModule(new MainRequestToMainMenu());
	}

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
