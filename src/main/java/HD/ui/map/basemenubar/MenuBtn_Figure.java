/*
 * Menu tile that plays a sound and loads a newly created figure screen via GameManage.loadModule.
 */
package HD.ui.map.basemenubar;

import HD.screen.figure.screen.FigureScreen;
import HD.tool.ImageReader;

import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

public class MenuBtn_Figure extends BaseMenuButton{

	protected Image getIcon() {
		return getImage("menu_icon_figure_big.png", ImageReader.LICON);
	}
	
	protected Image getWord() {
		return getImage("map_word_menubar_4.png", ImageReader.LICON);
	}
	
	public void action() {
		OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
		// A new screen instance is created for every tap.
		FigureScreen s = new FigureScreen();
		GameManage.loadModule(s);
	}
	
}
