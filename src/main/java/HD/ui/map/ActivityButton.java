/*
 * An image button that opens the activity screen. Pressing inside it marks it pushed, and
 * releasing inside while pushed plays a sound and loads a new ActivityScreen.
 */
package HD.ui.map;

import HD.screen.activity.screen.ActivityScreen;
import HD.tool.ImageReader;
import HD.ui.map.uiinterface.UIConnect;
import HD.ui.object.button.JButton;

import JObject.ImageObject;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import ui.OutMedia;

/**
 * 活动入口
 */
public class ActivityButton extends JButton implements UIConnect{
	private ImageObject img;
	
	public ActivityButton(){
		img = new ImageObject(getImage("config_activity.png", ImageReader.CONFIG));
		initialization(x, y, img.getWidth(), img.getHeight(), anchor);
	}
	
	@Override
	public void paint(Graphics g) {
		// When pushed, the image is drawn one pixel right and down to look pressed.
		if(ispush())
			img.position(getMiddleX()+1, getMiddleY()+1, Graphics.HCENTER|Graphics.VCENTER);
		else
			img.position(getMiddleX(), getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
		img.paint(g);
	}

	@Override
	public void action() {
		OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
	
		// A new ActivityScreen instance is built on every activation.
		GameManage.loadModule(new ActivityScreen());
	}

	@Override
	public void pointerPressed(int x, int y) {
		if (collideWish(x, y))
			push(true);
	}

	@Override
	public void pointerReleased(int x, int y) {
		// The action fires only if the press began inside and the release is also inside. push is
		// always reset, so dragging out cancels the action.
		if (ispush() && collideWish(x, y))
			action();
		push(false);
	}

}
