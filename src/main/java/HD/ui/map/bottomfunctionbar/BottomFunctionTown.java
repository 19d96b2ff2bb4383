/*
 * A bottom-bar button that plays a click sound and then opens the MainRequestToTown dialog when
 * getoutBattle is true. Otherwise it shows a message that the function is not available during
 * battle.
 */
package HD.ui.map.bottomfunctionbar;

import HD.messagebox.MessageBox;
import HD.tool.ImageReader;
import HD.ui.configset.group1.MainRequestToTown;

import javax.microedition.lcdui.Image;

import main.GameManage;

import map.MapManage;

import ui.OutMedia;

public class BottomFunctionTown extends BottomMenuButton{

	@Override
	protected Image getIcon() {
		return ImageReader.getImage("word_backtown.png", ImageReader.CHATUI);
	}

	@Override
	public void action() {
		OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
		if(MapManage.role.getoutBattle()){
			GameManage.loadModule(new MainRequestToTown());
		}else {
			MessageBox.getInstance().sendMessage("战斗中该功能不可用");
		}
	}

}
