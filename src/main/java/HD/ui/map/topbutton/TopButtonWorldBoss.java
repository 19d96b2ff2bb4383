/*
 * Supplies the world-boss button for the top bar. Both images come from the TOP_BUTTON image
 * group, and a tap plays the confirm sound before it loads a new world-boss screen module.
 */
package HD.ui.map.topbutton;

import HD.screen.worldboss.screen.WorldBossBaseScreen;
import HD.tool.ImageReader;

import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

//顶部-功能性按钮-世界boss
public class TopButtonWorldBoss extends TopBtn {
	
	@Override
	public Image getIconImage() {
		return ImageReader.getImage("topmenu_icon_worldboss.png", ImageReader.TOP_BUTTON);
	}
	
	@Override
	public Image getWordImage() {
		return ImageReader.getImage("topmenu_word_worldboss.png", ImageReader.TOP_BUTTON);
	}
	
	@Override
	public void action() {
		OutMedia.playVoice(OutMedia.VOICE_DEFIND,1);
		GameManage.loadModule(new WorldBossBaseScreen());
	}

}
