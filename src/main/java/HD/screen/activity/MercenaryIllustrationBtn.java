/*
 * Menu tile for the mercenary illustration screen, with its own paint layout and an enlarged icon.
 * Activating it plays VOICE_DEFIND and loads a new BossInfoRaidersScreen module.
 */
package HD.screen.activity;

import HD.screen.newtype.BossInfoRaidersScreen;
import HD.tool.ImageReader;
import HD.ui.fitting.GlassRectButton;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

public class MercenaryIllustrationBtn extends GlassRectButton{

	@Override
	protected Image getIcon() {
		Image icon=getImage("icon_mercenary.png",ImageReader.CONFIG);
		// Passes 1.25 times the source width and height, truncated by the int cast, so a 48 by 40
		// icon gives 60 by 50.
		icon = Image.createImage(icon, (int)(icon.getWidth()*1.25f), (int)(icon.getHeight()*1.25f));
		return icon;
	}

	@Override
	protected Image getContext() {
		return getImage("word_mercenary_illustrated.png",ImageReader.WORD);
	}

	/**
	 * A pressed tile shifts one pixel down and right and draws off instead of on. bg is painted
	 * after the state image, and the icon sits 12 left and 13 up from centre with the caption 32
	 * below.
	 */
	@Override
	public void paint(Graphics g) {
		if (ispush()) {
			bg.position(getMiddleX() + 1, getMiddleY() + 1, 3);
			off.position(bg.getMiddleX(), bg.getMiddleY(), 3);
			off.paint(g);
		} else {
			bg.position(getMiddleX(), getMiddleY(), 3);
			on.position(bg.getMiddleX(), bg.getMiddleY(), 3);
			on.paint(g);
		}
		bg.paint(g);
		if (icon != null) {
			icon.position(bg.getMiddleX()-12, bg.getMiddleY()-13, 3);
			icon.paint(g);
		}
		if (context != null) {
			context.position(bg.getMiddleX(), bg.getMiddleY()+32, 3);
			context.paint(g);
		}
	}
	
	@Override
	public void action() {
		OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
		GameManage.loadModule(new BossInfoRaidersScreen());
	}

}
